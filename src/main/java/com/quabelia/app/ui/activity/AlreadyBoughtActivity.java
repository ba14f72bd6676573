/*
 * Shows the user's purchased packages. initView binds the avatar, name, login-method text and the
 * container for package names. When the launching intent carries a non-empty "title" extra, that
 * text goes into the login field. loadData asks the presenter for purchased packages with an empty
 * parameter map. memberLayout and tv4Text are public, left for other classes to fill from the
 * result.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.utils.sunUi.circularImage.CircularImage;
import com.test.AlreadyBoughtPresenter;
import com.test.PurchasedPackageCallback;

import java.util.HashMap;

public class AlreadyBoughtActivity extends BaseActivity implements View.OnClickListener {
    //用户头像
    private CircularImage photoImage;
    //用户名称
    private TextView nameText;
    //用户登录方式
    private TextView loginText;
    //用户已购套餐名集合容器
    public LinearLayout memberLayout;

    public TextView tv4Text;
    //左侧返回键
    private ImageView backButton;

    @Override
    public AlreadyBoughtPresenter createPresenter() {
        return new AlreadyBoughtPresenter(this);
    }

    @Override
    public PurchasedPackageCallback createModel() {
        return new PurchasedPackageCallback(this);
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));
        //左侧返回键
        backButton = (ImageView) findViewById(R.id.left_back);
        tv4Text = (TextView) findViewById(R.id.tv4);
        //用户头像
        photoImage = (CircularImage) findViewById(R.id.iv_photo);
        //用户姓名
        nameText = (TextView) findViewById(R.id.tv_name);
        //用户登录方式
        loginText = (TextView) findViewById(R.id.tv_login);
        //用户已购套餐名集合容器
        memberLayout = (LinearLayout) findViewById(R.id.ll_member);

        // Any exception while reading the intent is printed and skipped, so loginText keeps its
        // layout text.
        try {
            Intent intent = getIntent();
            String username = intent.getStringExtra("title");
            // Null and "" both leave the layout text unchanged; a title of "abc" would show "abc".
            if (!(username == null || username.equals(""))) {
                loginText.setText(username);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        //点击返回
        backButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // The map stays empty; only the path selects what the presenter fetches.
        HashMap<String, String> params = new HashMap<String, String>();
        ((AlreadyBoughtPresenter) presenter).request(params, "api/v1/payment/purchased_package");
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is registered in initData, so it is the only case handled.
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_already_bought;
    }


}
