/*
 * Collects a personal identity form of name, ID number and a picture, and submits it to
 * api/v1/auth/auth with type "0". Tapping the picture asks the presenter to open an image picker.
 * The permission callback for request code 100 opens the picker through the model once both
 * storage permissions are granted. The activity result for code 300 turns the chosen Uri into a
 * path and hands it to the presenter's uploadImage. Submitting requires the model's ossUrl to be
 * filled, so the upload must finish before the form can be sent.
 */
package com.quabelia.app.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.test.ImageUploadPresenter;
import com.test.UriPathUtils;
import com.test.LoadingDialog;
import com.test.RealPersonalUploadPresenter;

import java.util.HashMap;

public class RealPersonalFragment extends BaseFragment implements View.OnClickListener {
    public ImageView imageView;
    public EditText nameEdit;
    public EditText idNumberEdit;
    public Button submitButton;
    public Button cancelButton;
    /**
     * Created in initView with the image-upload text; no other method of this class uses it.
     */
    public LoadingDialog loadingDialog;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return createModelInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.real_personal;
    }

    @Override
    public void initView() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setLoadingText("上传图片中...");
        imageView = (ImageView) rootView.findViewById(R.id.real_picture);
        idNumberEdit = (EditText) rootView.findViewById(R.id.real_p_idnumber);
        nameEdit = (EditText) rootView.findViewById(R.id.real_p_name);
        submitButton = (Button) rootView.findViewById(R.id.success_real);
        cancelButton = (Button) rootView.findViewById(R.id.abandon_real);
    }

    protected RealPersonalUploadPresenter makePresenter() {
        return new RealPersonalUploadPresenter(this);
    }

    protected ImageUploadPresenter createModelInstance() {
        return new ImageUploadPresenter(this);
    }

    @Override
    public void initData() {
        imageView.setOnClickListener(this);
        // Both edit texts also get this listener, but their ids fall through to onClick's default
        // branch and do nothing.
        idNumberEdit.setOnClickListener(this);
        nameEdit.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.real_picture://添加图片
                imageView.toString();
                ((RealPersonalUploadPresenter) presenter).openImagePicker();
                break;
            case R.id.success_real:
                // Trimming means input made only of spaces counts as empty and is rejected.
                String name = nameEdit.getText().toString().trim();
                String idNumber = idNumberEdit.getText().toString().trim();
                ImageUploadPresenter uploadModel = (ImageUploadPresenter) model;
                // Checks run in order: name, then ID number, then picture. Only the first failing
                // check shows its toast, and no request is sent until all three pass.
                if (name.equals("")) {
                    Toast.makeText(MyApplication.instance, "姓名不能为空", Toast.LENGTH_SHORT).show();
                } else if (idNumber.equals("")) {
                    Toast.makeText(MyApplication.instance, "身份证号不能为空", Toast.LENGTH_SHORT).show();
                } else if (uploadModel.ossUrl == null || uploadModel.ossUrl.equals("")) {
                    Toast.makeText(MyApplication.instance, "银行卡照片不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("user_name", name);
                    params.put("id_card", idNumber);
                    // The value stored in the model's ossUrl is sent as the thum parameter.
                    params.put("thum", uploadModel.ossUrl);
                    params.put("type", "0");
                    ((RealPersonalUploadPresenter) presenter).requestData(params, "api/v1/auth/auth");
                }
                break;
            case R.id.abandon_real:
                // Hands the cancel action to the host's back handling instead of finishing it
                // directly.
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both permissions are read again from the system instead of from grantResults. The picker
        // opens only if read and write storage are both granted at this moment.
        int permissionCheck_r = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean hasPermission_r = (permissionCheck_r == PackageManager.PERMISSION_GRANTED);
        int permissionCheck_w = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasPermission_w = (permissionCheck_w == PackageManager.PERMISSION_GRANTED);
        // Only request code 100 is handled; results for any other code are ignored.
        if (requestCode == 100) {
            if (!(hasPermission_r && hasPermission_w)) {
                Toast.makeText(MyApplication.instance, "打开系统相册需设置必要权限", Toast.LENGTH_LONG).show();
            } else {
                ((ImageUploadPresenter) model).openImagePicker();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 300 is handled, so a cancelled pick does nothing. An
        // OK result with null data shows the damaged-image toast.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 300) {
                if (data != null) {
                    Uri uri = data.getData();
                    // UriPathUtils.getPath turns the returned Uri into a path string, which is
                    // passed to the presenter's uploadImage.
                    String path = UriPathUtils.getPath(MyApplication.instance, uri);
                    ((RealPersonalUploadPresenter) presenter).uploadImage(path);
                } else {
                    Toast.makeText(MyApplication.instance, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
