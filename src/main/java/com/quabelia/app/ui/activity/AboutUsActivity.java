/*
 * About screen. initView binds the contact, clause and version views, shows
 * MyApplication.versionName and asks the presenter to load the about endpoint with an empty
 * parameter map. initData then wires the back button and the two clause rows to onClick.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.AboutUsModel;
import com.test.AboutUsPresenter;

import java.util.HashMap;

public class AboutUsActivity extends BaseActivity<AboutUsPresenter, AboutUsModel> implements View.OnClickListener {

    @Override
    public AboutUsPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public AboutUsModel createModel() {
        return newModel();
    }

    /**
     * Protected factories behind createPresenter and createModel, so a subclass can supply
     * different presenter or model types; each receives this activity.
     */
    protected AboutUsPresenter newPresenter() {
        return new AboutUsPresenter(this);
    }


    protected AboutUsModel newModel() {
        return new AboutUsModel(this);
    }

    private TextView dianwoText;

    public TextView backButton;
    public RelativeLayout privacyClauseLayout, userAgreementLayout;
    public TextView phoneText, mailboxText, qqText, wechatText, privacyClauseText, userClauseText, customerServiceLabel, customerServiceText;
    public TextView mcPhoneText, mcMailboxText, mcQqText, mcWechatText, editionText, mcEditionText;

    @Override
    public void initView() {

        fixTitlePadding(findViewById(R.id.rl_title));

        backButton = findViewById(R.id.left_back);
        privacyClauseLayout = findViewById(R.id.privacy_clause);
        userAgreementLayout = findViewById(R.id.user_agreement);
        phoneText = findViewById(R.id.phone);
        mailboxText = findViewById(R.id.mailbox);
        qqText = findViewById(R.id.QQ);
        wechatText = findViewById(R.id.wechat);
        privacyClauseText = findViewById(R.id.privacy_clause1);
        userClauseText = findViewById(R.id.user_clause);
        customerServiceLabel = findViewById(R.id.tv_kefu);
        customerServiceText = findViewById(R.id.kefu);
        mcPhoneText = findViewById(R.id.mc_phone);
        mcMailboxText = findViewById(R.id.mc_mailbox);
        mcQqText = findViewById(R.id.mc_qq);
        mcWechatText = findViewById(R.id.mc_wechat);
        editionText = findViewById(R.id.edition);
        mcEditionText = findViewById(R.id.mc_edition);
        dianwoText = findViewById(R.id.dianwo);


        mcEditionText.setText(MyApplication.versionName);

        HashMap<String, String > map = new HashMap<>();

        // The presenter must already exist when initView runs, since the request is sent from here
        // and not from loadData, which is empty.
        presenter.request(map, "api/v1/Appabout/about");


    }

    @Override
    public void initData() {
        // Depends on initView having bound these views first; otherwise setOnClickListener would
        // hit null.
        backButton.setOnClickListener(this);
        privacyClauseLayout.setOnClickListener(this);
        userAgreementLayout.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {
        // The privacy_clause row opens UserAgreementActivity and the user_agreement row opens
        // TermsService. Both go through this activity's startActivity, so no new-task flag is
        // needed even though the Intent is built from the application context.
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;

            case R.id.privacy_clause:
                startActivity(new Intent(MyApplication.instance, UserAgreementActivity.class));
                break;

            case R.id.user_agreement:
                startActivity(new Intent(MyApplication.instance, TermsService.class));
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }
}
