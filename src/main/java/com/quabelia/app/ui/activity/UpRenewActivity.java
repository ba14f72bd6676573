/*
 * Runs a renewal screen that loads existing renewal details or general info, then submits an
 * amount plus a voucher image. A renewal id read from the intent picks both endpoints. With no id,
 * loadData queries api/v1/renewalmanagement/info and a submission goes to submission. With an id,
 * loadData queries listdetails and a submission goes to userreupload. Picking an image uses the
 * same permission-code 100 and result-code 300 path as the transfer screens, and the upload result
 * is read back from model.imageUrl when submitting.
 */
package com.quabelia.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.LoadingDialog;
import com.test.RenewalCallback;
import com.test.ToastUtil;
import com.test.UpRenewPresenter;
import com.test.UriPathUtils;

import java.util.HashMap;

public class UpRenewActivity extends BaseActivity<UpRenewPresenter, RenewalCallback> implements View.OnClickListener {

    public TextView usernameView, typeView, phoneView;
    public EditText moneyEdit;
    Button  uploadButton;
    public ImageView screenshotView;
    public TextView leftBackView;
    /**
     * Null or empty means a first submission; any other value means this screen edits or
     * re-uploads an existing renewal record.
     */
    public String renewalId;
    public LinearLayout hideLayout;
    /**
     * One dialog is reused for both the initial load and the later submit, with only its message
     * changed in between.
     */
    public LoadingDialog loadingDialog;
    @Override
    protected UpRenewPresenter makePresenter() {
        return new UpRenewPresenter(this);
    }

    @Override
    protected RenewalCallback newModel() {
        return new RenewalCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_up_renew;
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));
        hideLayout=(LinearLayout) findViewById(R.id.ll_content);
        // The content area starts hidden, with the loading dialog shown over it.
        hideLayout.setVisibility(View.GONE);
        loadingDialog=new LoadingDialog(this);
        loadingDialog.setMessage("加载中...");
        // The dialog is shown in initView, before the views below are bound, so it is already
        // visible when loadData sends its first request.
        loadingDialog.show();
        loadingDialog.setCanceledOnTouchOutside(false);
        usernameView = (TextView) findViewById(R.id.username_tv);
        typeView = (TextView) findViewById(R.id.type_tv);
        phoneView = (TextView) findViewById(R.id.phone_tv);
        leftBackView = (TextView) findViewById(R.id.left_back);
        uploadButton = (Button) findViewById(R.id.upload_recharge_message);
        moneyEdit = (EditText) findViewById(R.id.money);
        screenshotView = (ImageView) findViewById(R.id.im_recharge_screenshoot);

        // If the intent has no "id" extra, renewalId ends up null, and any exception thrown while
        // reading or logging it is printed and swallowed.
        try {
            renewalId = getIntent().getStringExtra("id");
            Log.i("id", renewalId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        uploadButton.setOnClickListener(this);
        screenshotView.setOnClickListener(this);
        leftBackView.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // An empty-string id is treated exactly like a missing one, so the info endpoint is called
        // with an empty parameter map.
        if (renewalId == null || renewalId.equals("")) {
            HashMap<String, String> map = new HashMap<>();
            presenter.submit(map, "api/v1/renewalmanagement/info");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", renewalId);
            presenter.submit(map, "api/v1/renewalmanagement/listdetails");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.upload_recharge_message:
                // After trim, an input of only spaces becomes empty and triggers the amount
                // prompt.
                String price = moneyEdit.getText().toString().trim();
                if (price == null || price.equals("")) {
                    ToastUtil.showToastForDuration(MyApplication.appContext, "请输入续费金额", 1000);
                    // return and break have the same effect here, since nothing follows the
                    // switch.
                    return;
                }
                // A selected image only counts once the model holds a non-empty imageUrl, so a
                // pick whose upload has not finished still fails this check.
                if (model.imageUrl == null || model.imageUrl.equals("")) {
                    ToastUtil.showToastForDuration(MyApplication.appContext, "请选择凭证图片", 1000);
                    return;
                }
                // The shared dialog is relabelled for the request and shown again before the
                // branch picks an endpoint.
                loadingDialog.setMessage("请求中...");
                loadingDialog.show();
                // For example, renewalId "7" and price "100" send {id=7, price=100, thum=url} to
                // userreupload, while no id sends {price=100, thum=url} to submission.
                if (renewalId == null || renewalId.equals("")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("price", price);
                    map.put("thum", model.imageUrl);
                    presenter.submit(map, "api/v1/renewalmanagement/submission");
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", renewalId);
                    map.put("price", price);
                    map.put("thum",model.imageUrl);
                    presenter.submit(map, "api/v1/renewalmanagement/userreupload");
                }
                break;
            case R.id.im_recharge_screenshoot:
                // Permission handling and picker launch are left to the presenter, and their
                // results come back through the two callbacks below.
                presenter.pickImageWithPermission();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Grant state is queried afresh instead of taken from grantResults, so both read and write
        // must be granted for the picker to open.
        boolean readGranted = ContextCompat.checkSelfPermission(MyApplication.appContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean writeGranted = ContextCompat.checkSelfPermission(MyApplication.appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (requestCode == 100) {
            if (readGranted && writeGranted) {
                model.openImagePicker();
            } else {
                //用户不同意，向用户展示该权限作用
                Toast.makeText(MyApplication.appContext, "打开系统相册需设置必要权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with result code 300 starts an upload; cancelled picks are
        // ignored.
        if (resultCode == RESULT_OK && requestCode == 300) {
            if (data != null) {
                Uri mImageCaptureUri = data.getData();
                String filePath = UriPathUtils.getPath(MyApplication.appContext, mImageCaptureUri);
                presenter.uploadImage(filePath);
            } else {
                Toast.makeText(MyApplication.appContext, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
