/*
 * Screen with a text field and a photo slot: tapping the photo checks storage permissions, opens
 * PickerPhotoActivity for a result, and shows the first returned image in the slot with Glide.
 * Control runs from onClick to checkPermissionAndPick, through requestPermissions and
 * onRequestPermissionsResult when needed, then to openImagePicker and finally onActivityResult.
 * The picker's selection index and check state are kept in fields between launches. The back arrow
 * finishes without a result.
 */
package com.quabelia.app.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.myapplication.imagePicker.zhiMyDiyPackage.PickerPhotoActivity;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.LoadingDialog;
import com.test.SelectionIntents;

import java.util.ArrayList;
import java.util.List;

public class HelpSellCarInput5Activity extends BaseActivity implements View.OnClickListener {


    public ImageView backView;
    public EditText inputEdit;
    public Button saveButton;
    /**
     * Uris from the last picker result; null until the picker returns OK with extras.
     */
    List<Uri> selectedUris;
    /**
     * Created in initView with an upload-in-progress message.
     */
    public LoadingDialog loadingDialog;
    public ImageView pictureView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_sell_car_input5;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public Object createModel() {
        return null;
    }

    @Override
    public void initView() {

        this.backView = findViewById(R.id.left_back);
        this.inputEdit = findViewById(R.id.input_text);
        this.saveButton = findViewById(R.id.save_input);
        fixTitlePadding(findViewById(R.id.tl_help_sell_car_input5));
        // loading dialog
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("上传图片中...");
        pictureView = (ImageView) findViewById(R.id.real_picture);

    }


    @Override
    public void initData() {
        this.backView.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        pictureView.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;

            case R.id.real_picture:
                pictureView.toString();
                checkPermissionAndPick();
                break;
        }
    }

    /**
     * From API 23 (M) on, storage access is a runtime permission, so the picker opens only when
     * both read and write are already granted; otherwise both are requested with code 100 and
     * onRequestPermissionsResult continues. Below API 23 these are granted at install time, so the
     * picker opens at once.
     */
    public void checkPermissionAndPick() {
        //需不需要申请读写权限标志位
        boolean needRequestReadWritePermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean readPermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean writePermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (readPermission && writePermission) {
                needRequestReadWritePermission = false;
            } else {
                needRequestReadWritePermission = true;
            }
            if (!needRequestReadWritePermission) {
                //去选择图片
                openImagePicker();
            } else
                this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        100);
        } else {
            openImagePicker();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // As when they were asked for, both read and write storage must be granted.
        boolean readPermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean writePermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (requestCode == 100 && readPermission && writePermission) {
            openImagePicker();
        }
    }
    //*****************相册选择照片
    private int selectionIndex;
    private boolean checkState;

    public void openImagePicker() {
        Intent intent = new Intent(MyApplication.instance, PickerPhotoActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<Uri> selectedList = new ArrayList<>();
        // The selection list is always sent empty, so earlier picks are not preselected; only the
        // index and check state carry over.
        bundle.putParcelableArrayList("state_selection", selectedList);
        bundle.putInt("state_current_selection", selectionIndex);
        bundle.putBoolean("checkState", checkState);
        intent.putExtras(bundle);
        // Request code 23 is the one onActivityResult matches.
        startActivityForResult(intent, 23);
    }
    // 图片选择器返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //相册返回
        if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
            // A cancelled pick (result not OK) or a result without extras leaves the previous
            // state and image unchanged.
            if (data == null || data.getExtras() == null) {
                return;
            }
            // Falls back to false when the picker sends no such key.
            checkState = data.getBooleanExtra("checkState", false);
            selectionIndex =data.getExtras().getInt("state_current_selection");
            selectedUris = SelectionIntents.getUris(data);

            Toast.makeText(MyApplication.instance, "图片" + selectedUris, Toast.LENGTH_SHORT).show();
            Log.d("Matisse", "mSelected: " + selectedUris);
            // Only the first Uri is shown, even when several come back.
            Glide.with(HelpSellCarInput5Activity.this).load(selectedUris.get(0)).into(pictureView);
        }
    }
}
