/*
 * Shows the apply_for_transfer_two form, where tapping the picture view starts an image pick.
 * initView finds the picture view, the content layout and the confirm button, and initData makes
 * this fragment the click listener of all three. A tap on the picture asks the
 * TransferTwoFragmentPresenter to pick an image with permission. For request code 100,
 * onRequestPermissionsResult then opens the picker through the TransferTwoFragmentCallback model,
 * but only when storage read and write are both granted; otherwise it shows a long toast.
 */
package com.quabelia.app.ui.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.test.LoadingDialog;
import com.test.TransferTwoFragmentCallback;
import com.test.TransferTwoFragmentPresenter;

public class TransferTwoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These fields stay null until initView runs, and initData needs them set.
     */
    public ImageView uploadPictureView;
    public LinearLayout contentLayout;
    public Button confirmButton;


    @Override
    public int getLayoutId() {
        return R.layout.apply_for_transfer_two;
    }

    @Override
    public void initView() {
        uploadPictureView = rootView.findViewById(R.id.upload_picture);
        contentLayout = rootView.findViewById(R.id.content);
        confirmButton = rootView.findViewById(R.id.bt_confirm);
    }

    @Override
    public Object createPresenter() {
        return this.makePresenter();
    }

    @Override
    public Object createModel() {
        return this.makeModel();
    }

    protected TransferTwoFragmentPresenter makePresenter() {
        return new TransferTwoFragmentPresenter(this);
    }

    protected TransferTwoFragmentCallback makeModel() {
        return new TransferTwoFragmentCallback(this);
    }

    @Override
    public void initData() {
        uploadPictureView.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }


    public LoadingDialog loadingDialog;

    @Override
    public void onClick(View v) {
        // Only the picture view has a case; clicks on the content layout and the confirm button
        // fall through the switch with no effect.
        switch (v.getId()) {
            case R.id.upload_picture:
                uploadPictureView.toString();
                ((TransferTwoFragmentPresenter) presenter).pickImageWithPermission();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 权限是否开放
        boolean readGranted = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean writeGranted = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        //调用系统打开相册
        if (requestCode == 100) {
            // Both permissions are required; if either is missing, the toast is shown instead of
            // opening the picker.
            if (readGranted && writeGranted) {
                ((TransferTwoFragmentCallback)model).openImagePicker();
            } else {
                Toast.makeText(MyApplication.instance, "打开系统相册需设置必要权限", Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public void loadData() {

    }

}
