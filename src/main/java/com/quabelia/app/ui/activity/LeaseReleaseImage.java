/*
 * Shows an image passed in under the "photo" extra, lets the user pick a replacement from the
 * gallery and returns the current image URL to the caller. Tapping the picture asks the presenter
 * to check permissions and pick. The permission callback (request code 100) rechecks storage
 * access and calls the model's pickImage. The gallery result (request code 300) becomes a file
 * path that, unless it ends in .webp, goes to the presenter's compressAndUpload. The model's
 * imageUrl field is the shared state: it is seeded in initView and read when confirming.
 */
package com.quabelia.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.LeaseReleaseImagePresenter;
import com.test.LeaseReleaseImagePresenter2;
import com.test.LoadingDialog;
import com.test.ToastUtil;
import com.test.UriPathUtils;

public class LeaseReleaseImage extends BaseActivity implements View.OnClickListener {

    public ImageView pictureView;
    public LoadingDialog loadingDialog;
    public Button confirmButton;
    public TextView backView;

    /**
     * The presenter is a LeaseReleaseImagePresenter2 and the model is a
     * LeaseReleaseImagePresenter. Every cast in this class relies on that pairing, so swapping
     * the two factories fails at runtime.
     */
    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected LeaseReleaseImagePresenter2 makePresenter() {
        return new LeaseReleaseImagePresenter2(this);
    }

    protected LeaseReleaseImagePresenter newModel() {
        return new LeaseReleaseImagePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lease_release_image;
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));
        loadingDialog = new LoadingDialog(this);
        // The message means "Uploading image..".
        loadingDialog.setMessage("上传图片中..");
        pictureView = (ImageView) findViewById(R.id.real_picture);
        confirmButton = (Button)findViewById(R.id.btn);
        backView = (TextView)findViewById(R.id.left_back);
        // The cast of model, the extra lookup and the Glide load sit in one try; any exception,
        // such as a ClassCastException if createModel returned another type, is only printed and
        // the screen still opens.
        try {
            Intent intent = getIntent();
            ((LeaseReleaseImagePresenter) model).imageUrl = intent.getStringExtra("photo");
            Glide.with(this).load(((LeaseReleaseImagePresenter) model).imageUrl).into(pictureView);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {
        // Relies on initView having run first, because the three view fields are null until then.
        pictureView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.real_picture:
                pictureView.toString();
                ((LeaseReleaseImagePresenter2) presenter).checkPermissionAndPick();
                break;
            case R.id.btn:
                // Confirm is refused while imageUrl is null or empty: a toast meaning "please
                // upload an image" shows for 1000 ms and the activity stays open.
                if (((LeaseReleaseImagePresenter) model).imageUrl == null || ((LeaseReleaseImagePresenter) model).imageUrl.equals("")){
                    ToastUtil.showToastForDuration(this, "请上传图片", 1000);
                    return;
                }
                // The URL goes back under the same "photo" key it arrived with, with result code
                // 7, which the starting activity receives in its onActivityResult.
                Intent intent = new Intent();
                intent.putExtra("photo",((LeaseReleaseImagePresenter) model).imageUrl);
                setResult(7,intent);
                finish();
                // falls through
            case R.id.left_back:
                finish();
                break;
            default:
                break;
        }
    }

    //授权后回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission state is read directly rather than from grantResults, so access that was
        // already held counts even if this request did not ask for it.
        boolean readGranted = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean writeGranted = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        switch (requestCode){
            case 100:
                // The model opens the picker only if both read and write storage access are held;
                // otherwise a long toast says the system album needs permissions.
                if (readGranted && writeGranted){
                    ((LeaseReleaseImagePresenter) model).pickImage();
                }else {
                    Toast.makeText(MyApplication.instance, "打开系统相册需设置必要权限", Toast.LENGTH_LONG).show();
                }
            break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick, meaning any result other than RESULT_OK, is ignored without
        // a message.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 300:
                    if (data != null) {
                        String path = UriPathUtils.getPath(MyApplication.instance, data.getData());
                        // If the Uri cannot be turned into a path, handling ends without any
                        // message.
                        if (path == null) return;

                        // The extension is everything from the last dot. "/sdcard/DCIM/a.webp"
                        // gives ".webp" and is rejected with a toast asking for jpg or png.
                        // "/sdcard/a.jpg" gives ".jpg", and a path with no dot gives "", and both
                        // go on to compressAndUpload.
                        int dotIndex = path.lastIndexOf(".");
                        String extension = dotIndex >= 0 ? path.substring(dotIndex) : "";
                        if (extension.equals(".webp")){
                            ToastUtil.showToastForDuration(MyApplication.instance,"请上传jpg或png格式的图片",1000);
                            return;
                        }else {
                            ((LeaseReleaseImagePresenter2) presenter).compressAndUpload(path);
                        }

                    } else {
                        // A null result Intent shows a short toast saying the image is damaged and
                        // asking the user to choose again.
                        Toast.makeText(MyApplication.instance, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
