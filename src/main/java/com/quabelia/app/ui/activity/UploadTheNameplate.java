/*
 * Lets the user pick or photograph nameplate images, preview them, and submit them as one
 * comma-joined "thum" value; another tap opens the nameplate list. The upload tap asks the
 * presenter to check permissions. On request code 100 with storage and camera granted,
 * openPhotoPicker starts the picker, whose result is accepted only when its code equals the
 * requestCode field. Each returned URI is resolved to a path and handed to the presenter's
 * uploadImage. photoPaths is cleared before each batch and is read by the preview and submit
 * branches; nothing in this class adds to it.
 */
package com.quabelia.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.myapplication.imagePicker.bean.Item;
import com.example.myapplication.imagePicker.preview.ImagePreviewActivity;
import com.example.myapplication.imagePicker.zhiMyDiyPackage.PickerPhotoActivity;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.UploadNameplateCallback;
import com.test.ToastUtil;
import com.test.UriPathUtils;
import com.test.LoadingDialog;
import com.test.SelectionIntents;
import com.test.UploadNameplatePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UploadTheNameplate extends BaseActivity implements View.OnClickListener {
    public ImageView uploadImage;
    private TextView namePlateText;
    private Button addButton;
    private TextView reviewText;
    public ImageView backImage;
    public LoadingDialog uploadDialog;
    /**
     * Set back to 0 at the start of each upload batch in uploadSelectedPhotos.
     */
    public int uploadProgress = 0;
    /**
     * Entries of the current batch in order. The preview and submit branches both only show a
     * toast while this list is empty.
     */
    public ArrayList<String> photoPaths = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.upload_the_nameplate;
    }


    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return createModelInstance();
    }

    protected UploadNameplateCallback createModelInstance() {
        return new UploadNameplateCallback(UploadTheNameplate.this);
    }

    protected UploadNameplatePresenter makePresenter() {
        return new UploadNameplatePresenter(UploadTheNameplate.this);
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));
        backImage = (ImageView) findViewById(R.id.left_back);
        reviewText = (TextView) findViewById(R.id.tv_review);
        namePlateText = (TextView) findViewById(R.id.name_plate);
        addButton = (Button) findViewById(R.id.bt_add);
        uploadImage = (ImageView) findViewById(R.id.iv_upload);
        uploadDialog = new LoadingDialog(this);
        uploadDialog.setLoadingText("上传图片中0%");
    }

    @Override
    public void initData() {
        backImage.setOnClickListener(this);
        addButton.setOnClickListener(this);
        uploadImage.setOnClickListener(this);
        reviewText.setOnClickListener(this);
        namePlateText.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        StringBuilder builder;
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            //跳转铭牌列表
            case R.id.name_plate:
                Intent intent = new Intent(this, NameplateListActivity.class);
                startActivity(intent);
                break;
            //上传照片
            case R.id.iv_upload:
                ((UploadNameplatePresenter) presenter).checkPermissionAndCapture();
                break;
            //查看
            case R.id.tv_review:
                if (photoPaths.size() < 1) {
                    ToastUtil.showToastForDuration(MyApplication.instance, "请上传图片", 1000);
                } else {
                    //查看
                    try {
                        // Every entry becomes an image Item, and the preview opens at index 0 with
                        // request code 65281. Any exception here is printed instead of closing the
                        // screen.
                        ArrayList<Item> toShowItems = new ArrayList<>();
                        for (int i = 0; i < photoPaths.size(); i++) {
                            Item item = new Item("image");
                            item.setPath(photoPaths.get(i) + "");
                            toShowItems.add(item);
                        }
                        if (toShowItems.size() > 0) {
                            ImagePreviewActivity.start(this, toShowItems, 0, 65281);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            //提交铭牌
            case R.id.bt_add:
                if (photoPaths.size() < 1) {
                    ToastUtil.showToastForDuration(MyApplication.instance, "请上传图片", 1000);
                } else {
                     // Example: ["a.jpg", "b.jpg", "c.jpg"] joins to "a.jpg,b.jpg,c.jpg". A comma
                     // follows every entry except the last, so a single entry is sent with no
                     // comma.
                     builder = new StringBuilder();
                    for (int i = 0; i < photoPaths.size(); i++) {
                        if (i == photoPaths.size() - 1) {
                            builder.append(photoPaths.get(i));
                        } else {
                            builder.append(photoPaths.get(i));
                            builder.append(',');
                        }
                    }

                    HashMap<String, String> params2 = new HashMap<>();
                    params2.put("thum", builder.toString());
                    ((UploadNameplatePresenter) presenter).request(params2, "api/v1/applicationagency/add_nameplate");
                }
                break;
        }
    }


    /**
     * Sends an empty selection list together with the selection index and check state saved from
     * the last picker result. It starts the picker with the requestCode field so that
     * onActivityResult can match the reply.
     */
    public void openPhotoPicker() {
        Intent intent = new Intent(MyApplication.instance, PickerPhotoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("state_selection", new ArrayList<>());
        bundle.putInt("state_current_selection", selectionCurrent);
        bundle.putBoolean("checkState", checkState);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //是否拥有存储功能
        boolean hasStorage = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        //是否拥有写入读取存储文件功能
        boolean hasWhiteRead = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean hasCarama = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

        switch (requestCode) {
            case 100:
                // Read storage, write storage and camera must all be granted; otherwise a long
                // toast is shown and no picker opens. Only request code 100 is handled.
                if (hasStorage && hasWhiteRead && hasCarama) {
                    openPhotoPicker();
                } else {
                    Toast.makeText(MyApplication.instance, "打开系统相册需设置必要权限", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Stored from each picker result and handed back to the picker the next time openPhotoPicker
     * runs; false and 0 before the first result.
     */
    private boolean checkState;
    private int selectionCurrent;
    /**
     * Request code for the picker, 0 unless changed. The callbacks' own requestCode parameters
     * shadow this field, which is why onActivityResult compares against this.requestCode.
     */
    int requestCode = 0;
    public List<Uri> selectedUris;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            //存入已选择的图片
            if (data != null && data.getExtras() != null) {
                checkState = data.getBooleanExtra("checkState", false);
                selectionCurrent = data.getExtras().getInt("state_current_selection");
                selectedUris = SelectionIntents.getUris(data);
                // A null or empty URI list skips uploadSelectedPhotos, so the previous photoPaths
                // is left as it was.
                if (selectedUris != null && selectedUris.size() > 0) {
                    uploadSelectedPhotos();
                }
            }
        }
    }


    /**
     * Clears the previous batch and resets the progress counter before uploading, so a new
     * selection replaces the old set instead of extending it. Each URI is resolved to a file path
     * in selection order and passed to the presenter's uploadImage. selectedUris must be non-null
     * here; onActivityResult checks that before calling.
     */
    public void uploadSelectedPhotos() {
        photoPaths.clear();
        uploadProgress = 0;

        for (int i = 0; i < selectedUris.size(); i++) {
            Uri uri = selectedUris.get(i);
            String photoPath = UriPathUtils.getPath(MyApplication.instance, uri);
            new File(photoPath);
            ((UploadNameplatePresenter) presenter).uploadImage(photoPath);
        }
    }
}
