/*
 * Lets the user write a complaint or suggestion of 2 to 500 characters, attach up to three images,
 * and post it. The BaseActivity hooks run in order: initView finds the views and builds the two
 * loading dialogs, initData wires the click listeners, and loadData attaches the
 * remaining-character counter. Tapping an image slot records its index and asks the presenter for
 * storage permission. A granted permission opens the model's image picker, and a picked image
 * under request code 300 is resolved to a file path and handed to the presenter's uploadImage. On
 * submit, firstImage, image1 and image2 (read but never assigned here) are joined into one
 * comma-separated string and posted with the text.
 */
package com.quabelia.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.LoadingDialog;
import com.test.SuggestionsCallback;
import com.test.SuggestionsPresenter;
import com.test.UriPathUtils;

import java.util.HashMap;

/**
 * 投诉建议
 */

public class SuggestionsActivity extends BaseActivity
        implements View.OnClickListener {


    public TextView backButton;
    public TextView immediateSuggestView;
    public EditText contentEdit;
    public TextView contentCountView;
    public Button postButton;
    public TextView historyView;

    /**
     * Comma-separated image list, rebuilt on every submit from firstImage, image1 and image2.
     */
    public String thumbnails;
    public ImageView pictureView;
    public ImageView picture1View;
    public ImageView picture2View;
    public LoadingDialog submitDialog;
    public LoadingDialog uploadDialog;

    /**
     * Set to 0, 1 or 2 by the tapped image slot before permission is requested; this class only
     * writes it.
     */
    public int imageIndex = 0;//当前操作的图片编号

    /**
     * An empty string means the slot has no image; the join on submit relies on that to skip
     * separators.
     */
    public String firstImage = "";//用于暂存图片路径
    public String image1 = "";
    public String image2 = "";


    @Override
    public int getLayoutId() {
        return R.layout.activity_suggestions;
    }

    protected SuggestionsPresenter newPresenter() {
        return new SuggestionsPresenter(this);
    }

    protected SuggestionsCallback newModel() {
        return new SuggestionsCallback(this);
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));
        // The submit dialog cannot be dismissed by back or an outside touch, so it stays up until
        // the request's code hides it; the upload dialog keeps the default cancel behaviour.
        submitDialog = new LoadingDialog(this);
        submitDialog.setMessage("提交中...");
        submitDialog.setCancelable(false);
        submitDialog.setCanceledOnTouchOutside(false);
        uploadDialog = new LoadingDialog(this);
        uploadDialog.setMessage("上传图片中...");
        historyView = (TextView) findViewById(R.id.history);
        backButton = ((TextView) findViewById(R.id.left_back));
        contentEdit = ((EditText) findViewById(R.id.et_suggest_content));
        contentCountView = ((TextView) findViewById(R.id.tv_suggest_content_count));
        postButton = ((Button) findViewById(R.id.btn_post));
        immediateSuggestView = ((TextView) findViewById(R.id.tv_immediate_suggest));
        pictureView = (ImageView) findViewById(R.id.iv_img);
        picture1View = (ImageView) findViewById(R.id.iv_img1);
        picture2View = (ImageView) findViewById(R.id.iv_img2);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        immediateSuggestView.setOnClickListener(this);
        postButton.setOnClickListener(this);
        historyView.setOnClickListener(this);
        pictureView.setOnClickListener(this);
        picture1View.setOnClickListener(this);
        picture2View.setOnClickListener(this);

    }

    @Override
    public void loadData() {
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is recomputed from the full length after every edit, e.g. 120
                // characters shows 380 remaining.
                int textNum = s.length();
                contentCountView.setText("剩余字数：" + (500 - textNum));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_immediate_suggest:
                startActivity(new Intent(this, ImmediateSuggestActivity.class));
                break;
            case R.id.btn_post:
                String content = contentEdit.getText().toString().trim();
                // The check runs on the trimmed text, so "  a  " counts as one character and is
                // rejected with the toast below.
                if (!content.equals("") && content.length() >= 2) {

                    // Only image1 and image2 get a leading comma; e.g. firstImage "a", image1 "",
                    // image2 "c" gives "a" + "" + ",c" = "a,c".
                    String part1 = image1;
                    String part2 = image2;
                    if (!image1.equals("")) {
                        part1 = "," + image1;
                    }
                    if (!image2.equals("")) {
                        part2 = "," + image2;
                    }

                    thumbnails = firstImage + part1 + part2;

                    // Handles an empty firstImage: "" + ",b" becomes ",b" and is cut to "b"; with
                    // all three empty, thumbnails stays "" and is still sent.
                    if (!thumbnails.equals("") && thumbnails.substring(0, 1).equals(",")) {
                        thumbnails = thumbnails.substring(1);
                    }
                    // The dialog is shown before the request starts and is not hidden anywhere in
                    // this class.
                    submitDialog.show();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("why", content);
                    params.put("thum", thumbnails);
                    ((SuggestionsPresenter) presenter).request(params, "api/v1/Complaint/complaint");
                } else {
                    Toast.makeText(MyApplication.instance, "内容不能少于两个字", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.history:
                Intent intent = new Intent(this, HistorySuggestActivity.class);
                // Request code 100 pairs with the check at the top of onActivityResult, which
                // ignores a return from history with result code 200.
                startActivityForResult(intent, 100);
                break;

            case R.id.iv_img:
                // Each slot stores its own index and then runs the same permission request.
                imageIndex = 0;
                ((SuggestionsPresenter) presenter).requestStoragePermission();
                break;

            case R.id.iv_img1:
                imageIndex = 1;
                ((SuggestionsPresenter) presenter).requestStoragePermission();
                break;

            case R.id.iv_img2:
                imageIndex = 2;
                ((SuggestionsPresenter) presenter).requestStoragePermission();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips the history screen's 100/200 return; otherwise only a RESULT_OK picker result
        // under request code 300 is handled.
        if (requestCode != 100 || resultCode != 200) {
            if (resultCode == RESULT_OK) {
                if (requestCode == 300) {
                    if (data != null) {
                        Uri uri = data.getData();
                        // The picked content Uri is turned into a file path before upload; an
                        // intent without data shows the toast "image damaged, please choose
                        // again".
                        String filePath = UriPathUtils.getPath(MyApplication.instance, uri);
                        ((SuggestionsPresenter) presenter).uploadImage(filePath);
                    } else {
                        Toast.makeText(MyApplication.instance, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both permissions are re-queried instead of reading grantResults, and both must be
        // granted for request code 100 before the picker opens.
        boolean readPermissionsAllowed = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean writePermissionsAllowed = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (requestCode == 100) {
            if (readPermissionsAllowed && writePermissionsAllowed) {
                ((SuggestionsCallback) model).openImagePicker();
            } else {
                Toast.makeText(MyApplication.instance, "打开系统相册需设置必要权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Base-class hooks that delegate to the protected factories, so the presenter and model are
     * both built around this activity.
     */
    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }
}
