/*
 * Shows and edits the user's profile settings: name, sex, avatar, password, addresses, a sound
 * toggle and logout. Name and sex are edited in SettingNameActivity and SettingSexActivity, which
 * return their values to onActivityResult with result codes 2000 and 3000. Those values are only
 * held here until tv_confirm_change sends name, head_photo and sex to "api/v1/AppSetup/appsetup"
 * through SettingAvatarPresenter. Avatar selection starts with the presenter's openImagePicker. A
 * permission result with code 100 opens the picker through the model, and a picked image arrives
 * as request code 300, whose file path goes to uploadImage. The confirm action reads any uploaded
 * URL from the SettingCallback model's uploadedUrl.
 */
package com.quabelia.app.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.utils.sunUi.circularImage.CircularImage;
import com.test.BottomDialog;
import com.test.LoadingDialog;
import com.test.SettingAvatarPresenter;
import com.test.SettingCallback;
import com.test.SpUtil;
import com.test.ToastUtil;
import com.test.UriPathUtils;
import com.test.UserCacheManager;

import java.util.HashMap;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return createSettingModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected SettingAvatarPresenter makePresenter() {
        return new SettingAvatarPresenter(this);
    }

    protected SettingCallback createSettingModel() {
        return new SettingCallback(this);
    }

    /**
     * newName, headPhoto and sexCode are sent by the confirm action and, once saved, are also
     * handed to the caller through setResult(5).
     */
    public String newName = "";
    public String headPhoto;
    public String placeholder = "";
    /**
     * Holds "0" or "1" once the value is known from the cached profile or from SettingSexActivity.
     * It stays "" when the cached sex is neither, and confirm then sends "3".
     */
    public String sexCode = "";
    public String sexText;

    public ImageView backButton;
    private Switch soundSwitch;
    public RelativeLayout nameLayout;
    public RelativeLayout sexLayout;
    public Button logoutButton;

    public RelativeLayout passwordLayout;
    public RelativeLayout addressLayout;
    public RelativeLayout photoLayout;
    public CircularImage photoView;
    public TextView nameView;
    public TextView sexView;
    public TextView confirmChangeView;
    public TextView passwordView;
    public LoadingDialog logoutDialog;
    public LoadingDialog uploadDialog;

    @Override
    public void initView() {
        // The logout dialog cannot be cancelled by the back key or by touching outside it. The
        // upload dialog gets no such calls.
        logoutDialog = new LoadingDialog(this);
        logoutDialog.setMessage("退出登录中...");
        logoutDialog.setCancelable(false);
        logoutDialog.setCanceledOnTouchOutside(false);

        uploadDialog = new LoadingDialog(this);
        uploadDialog.setMessage("上传图片中...");

        backButton = (ImageView) findViewById(R.id.left_back);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_setting_name);
        sexLayout = (RelativeLayout) findViewById(R.id.rl_set_sex);
        passwordLayout = (RelativeLayout) findViewById(R.id.change_password_rl1);
        addressLayout = (RelativeLayout) findViewById(R.id.change_address_rl2);
        photoLayout = (RelativeLayout) findViewById(R.id.rl_my_photo);
        photoView = (CircularImage) findViewById(R.id.my_photo);
        nameView = (TextView) findViewById(R.id.tv_name);
        soundSwitch = (Switch) findViewById(R.id.sound);
        // soundOff stores the sound setting: 0 means on and 1 means off. Any other value
        // leaves the switch at its layout default.
        if (MyApplication.soundOff == 0) {
            soundSwitch.setChecked(true);
        } else if (MyApplication.soundOff == 1) {
            soundSwitch.setChecked(false);
        }
        // The name label is filled from the cached user data. The confirm action later reads this
        // label back, so it also carries any name returned from SettingNameActivity.
        nameView.setText(UserCacheManager.getUserData().username);
        sexView = (TextView) findViewById(R.id.tv_sex);
        confirmChangeView = (TextView) findViewById(R.id.tv_confirm_change);
        logoutButton = (Button) findViewById(R.id.log_out);
        passwordView = (TextView) findViewById(R.id.password);

        fixTitlePadding(findViewById(R.id.rl_title));
    }

    @Override
    public void initData() {
        // 给View设置监听器，实现点击事件功能
        backButton.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        nameView.setOnClickListener(this);
        sexView.setOnClickListener(this);
        confirmChangeView.setOnClickListener(this);
        photoView.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        // 个人信息设置
        Glide.with(this).load(UserCacheManager.getUserData().photo).into(photoView);
        // Only sex values 0 and 1 set both the label and sexCode. Any other cached value leaves
        // the label at its layout text and sexCode as "".
        if (UserCacheManager.getUserData().sex == 0) {
            sexView.setText("男");
            sexCode = String.valueOf(UserCacheManager.getUserData().sex);
        } else if (UserCacheManager.getUserData().sex == 1) {
            sexView.setText("女");
            sexCode = String.valueOf(UserCacheManager.getUserData().sex);
        }
        // A pwd of 1 marks an account that already has a password. The same test in onClick
        // chooses ChangePasswordActivity over SetPasswordActivity.
        if (UserCacheManager.getUserData().pwd != 1) {
            passwordView.setText("设置密码");
        }
    }

    @Override
    public void loadData() {
        // sound
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This is the inverse of the mapping in initView: checked stores 0 and unchecked
                // stores 1. The listener is added here, apart from the setChecked calls in
                // initView, and a setChecked made before it is attached writes nothing to
                // soundOff.
                if (isChecked) {
                    MyApplication.soundOff = 0;
                } else {
                    MyApplication.soundOff = 1;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.left_back:
                finish();
                break;
            // 姓名
            case R.id.tv_name:
            case R.id.rl_setting_name:
                // The current label text is sent as "backname" so the editor starts from it.
                // SettingNameActivity answers with result code 2000, which onActivityResult
                // handles whatever the request code, here 1000.
                Intent intent = new Intent(SettingActivity.this, SettingNameActivity.class);
                intent.putExtra("backname", nameView.getText().toString());
                startActivityForResult(intent, 1000);
                break;
            // 性别
            case R.id.rl_set_sex:
                // SettingSexActivity answers with result code 3000 and "sex" set to "0" or "1". It
                // starts from "0" whatever label is passed in.
                Intent intent2 = new Intent(SettingActivity.this, SettingSexActivity.class);
                intent2.putExtra("backname", sexView.getText().toString());
                startActivityForResult(intent2, 1000);
                break;
            // 头像
            case R.id.rl_my_photo:
            case R.id.my_photo:
                photoView.toString();
                // 设置头像
                ((SettingAvatarPresenter) presenter).openImagePicker();
                break;
            // 修改密码
            case R.id.change_password_rl1:
                if (UserCacheManager.getUserData().pwd == 1) {
                    startActivity(new Intent(SettingActivity.this, ChangePasswordActivity.class));
                } else {
                    startActivity(new Intent(SettingActivity.this, SetPasswordActivity.class));
                }
                break;
            // 地址
            case R.id.change_address_rl2:
                startActivity(new Intent(SettingActivity.this, ManageAddressActivity.class));
                break;
            // 退出登录
            case R.id.log_out:
                showLogoutDialog();
                break;
            case R.id.tv_confirm_change:
                newName = nameView.getText().toString().trim();
                // An empty uploadedUrl on the model means there is no new avatar, so the cached
                // photo URL is sent. A non-empty one replaces it.
                if (((SettingCallback) model).uploadedUrl.equals("")) {
                    headPhoto = UserCacheManager.getUserData().photo;
                } else {
                    headPhoto = ((SettingCallback) model).uploadedUrl;
                }
                // An empty name falls back to the cached username and an empty photo to the cached
                // photo URL. A missing sex code is sent as "3".
                if (newName == null || newName.equals("")) {
                    newName = UserCacheManager.getUserData().username;
                }
                if (headPhoto == null || headPhoto.equals("")) {
                    headPhoto = UserCacheManager.getUserData().photo;
                }
                if (sexCode == null || sexCode.equals("")) {
                    sexCode = String.valueOf(3);
                }
                // Example: a blank name label, no new avatar and a cached sex of 2 send the cached
                // username, the cached photo URL and "3".
                HashMap<String, String> params = new HashMap<>();
                params.put("name", newName);
                params.put("head_photo", headPhoto);
                params.put("sex", sexCode);
                ((SettingAvatarPresenter) presenter).requestData(params, "api/v1/AppSetup/appsetup");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes are checked before request codes. Codes 2000 and 3000 come from the name
        // and sex screens whatever request code started them, and only RESULT_OK is also tied to
        // request code 300.
        if (resultCode == 2000 && data != null) {
            nameView.setText(data.getStringExtra("name"));
        } else if (resultCode == 3000 && data != null) {
            sexCode = data.getStringExtra("sex");
            // Any value other than "0" shows as 女, so "1" and any other string get the same label,
            // while sexCode keeps the raw value.
            if (sexCode.equals("0")) {
                sexView.setText("男");
            } else {
                sexView.setText("女");
            }
            sexText = sexView.getText().toString().trim();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 300) {
            if (null != data) {
                // If the picked Uri cannot be resolved to a file path, the pick is rejected with a
                // toast and nothing is uploaded.
                String pathResult = UriPathUtils.getPath(MyApplication.instance, data.getData());
                if (pathResult == null) {
                    Toast.makeText(MyApplication.instance, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The extension runs from the last dot to the end. "/sdcard/a.b/pic.webp" gives
                // ".webp" and is rejected, while a path with no dot gives "" and is uploaded. Only
                // the exact lowercase ".webp" is refused.
                int dotIndex = pathResult.lastIndexOf(".");
                String extension = dotIndex < 0 ? "" : pathResult.substring(dotIndex, pathResult.length());
                if (extension.equals(".webp")) {
                    ToastUtil.showToastForDuration(MyApplication.instance, "请上传jpg或png格式的图片", 1000);
                    return;
                }
                ((SettingAvatarPresenter) presenter).uploadImage(pathResult);
             } else {
                Toast.makeText(MyApplication.instance, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission state is read fresh from the context rather than from grantResults. Both
        // storage permissions must be granted at this moment for the picker to open.
        boolean readGranted = (ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        boolean writeGranted = (ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (requestCode == 100) {
            if (readGranted && writeGranted) {
                ((SettingCallback) model).openImagePicker();
            } else {
                Toast.makeText(MyApplication.instance, "打开系统相册需设置必要权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void showLogoutDialog() {
        BottomDialog dialog = BottomDialog.getInstance();
        dialog.init(this);
        dialog.show(R.layout.logout_dialog, 285, 165, new BottomDialog.DialogViewCallback() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onViewCreated(View view) {
                view.findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logout runs in this order: the dialog closes, the message client stops,
                        // and the server is told to close the socket using the cached token. Then
                        // notifications are cleared, the cached user is logged out and the stored
                        // "UserData" json is cleared. The token is therefore read before
                        // UserCacheManager.logout() runs.
                        dialog.dismiss();
                        MyApplication.messageClient.stop();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("token", UserCacheManager.getUserData().token);
                        ((SettingAvatarPresenter) presenter).requestData(params, "api/v1/login/closewebsoket");
                        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        mNotificationManager.cancelAll();
                        UserCacheManager.logout();
                        SpUtil.save(MyApplication.instance, "UserData", "json", null);
                        Intent intent = new Intent(MyApplication.instance, LoginRegisterActivity.class);
                        // NEW_TASK combined with CLEAR_TASK clears the task before the login
                        // screen starts, so pressing back there cannot return to the logged-in
                        // screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });
                view.findViewById(R.id.tv_nologout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }
}
