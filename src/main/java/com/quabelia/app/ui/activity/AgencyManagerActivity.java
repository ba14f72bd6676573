/*
 * Menu screen for managing downstream agents. Six buttons each open another activity, and the back
 * arrow closes this one. initView binds the views, initData makes this activity the click listener
 * for all seven, and onClick maps each view id to its target screen. loadData makes a single
 * request with an empty parameter map. tvTextView is bound here but never written in this class.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.AgencyManagerPresenter;
import com.test.AgencyNumCallback;

import java.util.HashMap;

/**
 * 下游机构代理商管理
 */

public class AgencyManagerActivity extends BaseActivity implements View.OnClickListener {

    //左侧返回键
    private ImageView backButton;

    //下游代理商管理所用到的按钮
    private Button addButton;

    /**
     * Each of these buttons is matched by view id to exactly one target activity in onClick.
     */
    private Button recommendButton;
    private Button territoryButton;
    private Button regionalButton;
    private Button uploadButton;
    private Button confirmButton;

    /**
     * Public so that code outside this class can write into it once loadData's request returns.
     */
    public TextView tvTextView;

    @Override
    public AgencyManagerPresenter createPresenter() {
        return new AgencyManagerPresenter(this);
    }

    @Override
    public AgencyNumCallback createModel() {
        return new AgencyNumCallback(this);
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));

        backButton = (ImageView) findViewById(R.id.left_back);

        addButton = (Button) findViewById(R.id.bt_add);

        recommendButton = (Button) findViewById(R.id.btn_recommend);
        // The id is spelled btn_territoty and must match the layout id exactly; the same spelling
        // is the case label in onClick.
        territoryButton = (Button) findViewById(R.id.btn_territoty);
        regionalButton = (Button) findViewById(R.id.btn_regional_d_s);
        uploadButton = (Button) findViewById(R.id.btn_upload_t_n);
        confirmButton = (Button) findViewById(R.id.confirm_success);
        tvTextView = (TextView) findViewById(R.id.tv_text);


    }

    /**
     * Uses fields bound in initView, so it must run after initView; all seven views share this
     * activity as their single listener.
     */
    @Override
    public void initData() {
        //点击返回键
        backButton.setOnClickListener(this);
        //点击添加下游
        addButton.setOnClickListener(this);
        //点击推荐创业合伙人
        recommendButton.setOnClickListener(this);
        //点击查看区域内的下游
        territoryButton.setOnClickListener(this);
        //点击查看区域数据统计
        regionalButton.setOnClickListener(this);
        //点击上传铭牌号
        uploadButton.setOnClickListener(this);
        //点击修改收费标准
        confirmButton.setOnClickListener(this);

    }

    /**
     * Nothing from the intent is read on this screen, so the request carries only the path and an
     * empty map.
     */
    @Override
    public void loadData() {
        ((AgencyManagerPresenter) presenter).request(new HashMap<String, String>(), "api/v1/applicationagency/entrepreneursnum");

    }

    @Override
    public void onClick(View view) {
        // Each case calls startActivity without finish, so this activity stays on the back stack
        // and pressing back on the opened screen returns here.
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.bt_add://添加下游
                // AgencyManagerActivity.this is the same object as this here, because the activity
                // is itself the listener.
                startActivity(new Intent(AgencyManagerActivity.this, AddEntrepreneurActivity.class));
                break;
            case R.id.btn_recommend://推荐创业合伙人
                startActivity(new Intent(AgencyManagerActivity.this, RecommendEntrepreneurs.class));
                break;
            case R.id.btn_territoty://查看区域内下游
                startActivity(new Intent(AgencyManagerActivity.this, TerritoryActivity.class));
                break;
            case R.id.btn_regional_d_s://查看区域数据统计
                startActivity(new Intent(AgencyManagerActivity.this, RegionalDataStatistics.class));
                break;
            case R.id.btn_upload_t_n:// 铭牌号上传
                startActivity(new Intent(AgencyManagerActivity.this, UploadTheNameplate.class));
                break;

            case R.id.confirm_success://修改收费标准
                startActivity(new Intent(AgencyManagerActivity.this, ServiceChargeActivity.class));
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_agency_manager;
    }
}
