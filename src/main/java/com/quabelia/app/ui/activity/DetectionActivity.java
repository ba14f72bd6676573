/*
 * Shows a fixed explanation screen chosen by the "key" string extra. Keys "2" to "5" put one of
 * four help paragraphs into the main text view, key "6" instead reveals three more text views, and
 * any other key leaves the layout as it is. The button and the back arrow both just close the
 * screen. No presenter or model is used, and all setup happens in initView.
 */
package com.quabelia.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

public class DetectionActivity extends BaseActivity {

    Button introduceButton;
    TextView contentThreeView;
    TextView contentFourView;
    TextView contentFifView;
    TextView contentView;
    ImageView leftBackButton;
    String intentKey;


    @Override
    public Object createPresenter() {
        // No presenter or model: the screen only shows static text and closes.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detection;
    }

    @Override
    public Object createModel() {
        return null;
    }

    @Override
    public void initView() {
        contentThreeView = (TextView) findViewById(R.id.tv_content_three);
        contentFourView = (TextView) findViewById(R.id.tv_content_four);
        contentFifView = (TextView) findViewById(R.id.tv_content_fif);
        contentView = (TextView) findViewById(R.id.tv_content);
        introduceButton = (Button) findViewById(R.id.btn_introduce);
        introduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fixTitlePadding(findViewById(R.id.linearlayout2));
        leftBackButton = (ImageView) findViewById(R.id.left_back);
        leftBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The caller must supply the "key" extra, since every comparison below calls equals on it.
        intentKey = getIntent().getStringExtra("key");
        // Keys map to paragraphs by subtracting two: "2" gives introduceTexts[0] and "5" gives
        // introduceTexts[3].
        if (intentKey.equals("2")) {
            contentView.setText(introduceTexts[0]);
        } else if (intentKey.equals("3")) {
            contentView.setText(introduceTexts[1]);
        } else if (intentKey.equals("4")) {
            contentView.setText(introduceTexts[2]);
        } else if (intentKey.equals("5")) {
            contentView.setText(introduceTexts[3]);
        } else if (intentKey.equals("6")) {
            contentThreeView.setVisibility(View.VISIBLE);
            contentFourView.setVisibility(View.VISIBLE);
            contentFifView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Four help paragraphs, read only by initView. As a field initializer the array is set when
     * the object is constructed, before initView runs.
     */
    String[] introduceTexts = {"在app注册页面注册的账号类型如果是合伙人/商家/广告商，合伙人和商家账号类型需要去app个人中心→认证申请里认证，认证成功后可获得收费邀请码，如果账号类型是合伙人-兼职，需要升级为合伙人-全职并且认证成功后才能获得收费邀请码，广告商注册充值成功后，并且充值金额不低于1000元，可获得收费邀请码。",
            "在app注册页面账号注册成功后，进入个人中心-财富邀请，激活免费邀请码，用免费邀请码邀请他人成为合伙人/商家/广告商，受邀人如果注册为合伙人/商家，需要去app个人中心→认证申请里认证，认证成功后可获得收费邀请码，受邀人如果注册为合伙人-兼职，需要升级为合伙人-全职并且认证成功后才能获得收费邀请码，受邀人如果注册为广告商，需要去个人中心→我要充值页面充值广告费，并且充值金额不低于1000元，充值成功后可激活收费邀请码。",
            "账号注册成功后，在首页，我要卖车和我要出租里，发布50台卖车或出租信息，在个人中心-发布管理里可看到发布的卖车和出租信息及信息总条数，达到50条后，可激活收费邀请码。",
            "注册账号后，激活免费邀请码，邀请3人使用免费邀请码注册该软件，注册什么账号类型都可以，受邀的3人须完成个人中心→财富邀请里的充值条件，充值200元激活收费邀请码，或去首页→我要卖车/我要出租发布50条卖车或出租信息激活收费邀请码。",};

    @Override
    public void initData() {
    }

    @Override
    public void loadData() {

    }
}
