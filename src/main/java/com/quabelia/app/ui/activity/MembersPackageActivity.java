/*
 * Builds its screen from the cached user and fixed package tiles; loadData is empty, so nothing is
 * requested when the screen opens. initView reads UserCacheManager.getUserData() for the avatar
 * and the name. initData registers this activity as the click listener on the back and affirm
 * buttons, the already-bought link and all nine tiles, and onClick sends each view id to its
 * action. The only network call is the already_purchased request, sent with an empty map.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.utils.sunUi.circularImage.CircularImage;
import com.test.MembersPackageModel;
import com.test.MembersPackagePresenter;
import com.test.UserCacheManager;

import java.util.HashMap;

/**
 * Membership package menu. It shows the cached user's avatar and name, and opens
 * PackageIntroductionActivity with a type code for the tapped package. The affirm button asks the
 * server whether a package was bought before; MembersPackagePresenter opens the member page.
 */
public class MembersPackageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private Button affirmButton;
    private CircularImage avatarView;
    private TextView nameView;
    private TextView alreadyBoughtView;
    /**
     * packageLayout1 to packageLayout9 hold the tappable tiles ll_1 to ll_9, which onClick matches
     * by view id.
     */
    private LinearLayout packageLayout1;
    private LinearLayout packageLayout2;
    private LinearLayout packageLayout3;
    private LinearLayout packageLayout4;
    private LinearLayout packageLayout5;
    private LinearLayout packageLayout6;
    private LinearLayout packageLayout7;
    private LinearLayout packageLayout8;
    private LinearLayout packageLayout9;



    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected MembersPackagePresenter  makePresenter() {
        return new MembersPackagePresenter(this);
    }

    protected MembersPackageModel newModel() {
        return new  MembersPackageModel(this);
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));
        backButton =  findViewById(R.id.left_back);
        affirmButton = (Button) findViewById(R.id.btn_affirm);
        avatarView = (CircularImage) findViewById(R.id.iv_photo);
        nameView = (TextView) findViewById(R.id.tv_name);
        // Glide loads the cached photo value into the circular avatar view.
        Glide.with(this).load(UserCacheManager.getUserData().photo).into(avatarView);
        // A null or empty username shows the placeholder text. The null check must come first, or
        // equals would throw on a null name.
        if (UserCacheManager.getUserData().username==null||UserCacheManager.getUserData().username.equals("")) {
            nameView.setText("未设置");
        } else {
            nameView.setText(UserCacheManager.getUserData().username);
        }
        alreadyBoughtView = (TextView) findViewById(R.id.already_bought);
        packageLayout1 = (LinearLayout) findViewById(R.id.ll_1);
        packageLayout2 = (LinearLayout) findViewById(R.id.ll_2);
        packageLayout3 = (LinearLayout) findViewById(R.id.ll_3);
        packageLayout4 = (LinearLayout) findViewById(R.id.ll_4);
        packageLayout5 = (LinearLayout) findViewById(R.id.ll_5);
        packageLayout6 = (LinearLayout) findViewById(R.id.ll_6);
        packageLayout7 = (LinearLayout) findViewById(R.id.ll_7);
        packageLayout8 = (LinearLayout) findViewById(R.id.ll_8);
        // No cast is written here; the generic findViewById takes its type from the LinearLayout
        // field.
        packageLayout9= findViewById(R.id.ll_9);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        affirmButton.setOnClickListener(this);
        alreadyBoughtView.setOnClickListener(this);
        packageLayout1.setOnClickListener(this);
        packageLayout2.setOnClickListener(this);
        packageLayout3.setOnClickListener(this);
        packageLayout4.setOnClickListener(this);
        packageLayout5.setOnClickListener(this);
        packageLayout6.setOnClickListener(this);
        packageLayout7.setOnClickListener(this);
        packageLayout8.setOnClickListener(this);
        packageLayout9.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_members_package;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.btn_affirm:
                ((MembersPackagePresenter) presenter).request(new HashMap<String, String>(), "api/v1/setmeal/already_purchased");
                break;
            // Each tile starts PackageIntroductionActivity with a type string that is not the
            // tile's position. For example, ll_1 sends 1, ll_2 sends 3 and ll_9 sends 10, so a
            // tile and its code must be matched by hand whenever a tile is added or moved.
            case R.id.ll_1:
                Intent intent = new Intent(this, PackageIntroductionActivity.class);
                intent.putExtra("type","1");
                startActivity(intent);
                break;
            case R.id.ll_2:
                Intent intent2 = new Intent(this, PackageIntroductionActivity.class);
                intent2.putExtra("type","3");
                startActivity(intent2);
                break;
            case R.id.ll_3:
                Intent intent3= new Intent(this, PackageIntroductionActivity.class);
                intent3.putExtra("type","4");
                startActivity(intent3);
                break;
            case R.id.ll_4:
                Intent intent4 = new Intent(this, PackageIntroductionActivity.class);
                intent4.putExtra("type","5");
                startActivity(intent4);
                break;
            case R.id.ll_5:
                Intent intent5 = new Intent(this, PackageIntroductionActivity.class);
                intent5.putExtra("type","6");
                startActivity(intent5);
                break;
            case R.id.ll_7:
                Intent intent7 = new Intent(this, PackageIntroductionActivity.class);
                intent7.putExtra("type","8");
                startActivity(intent7);
                break;
            case R.id.ll_8:
                Intent intent8 = new Intent(this, PackageIntroductionActivity.class);
                intent8.putExtra("type","9");
                startActivity(intent8);
                break;
            case R.id.ll_9:
                Intent intent9 = new Intent(this, PackageIntroductionActivity.class);
                intent9.putExtra("type","10");
                startActivity(intent9);
                break;
            // Opens the list of bought packages with no extras.
            case R.id.already_bought:
                startActivity(new Intent(this, AlreadyBoughtActivity.class));
                break;

        }
    }
}
