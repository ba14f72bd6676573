/*
 * Acts as a menu of two message categories: tapping the notice row opens NoticeMessageActivity and
 * tapping the orders row opens OrderMessageActivity. initView finds both rows and initData makes
 * this activity their click listener, so the rows must be looked up before initData runs.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.MyMessagePresenter;
import com.test.MyMessagePresenter2;

public class MyMessageActivity extends BaseActivity
        implements View.OnClickListener {
    public RelativeLayout noticeLayout;
    public RelativeLayout ordersLayout;


    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected MyMessagePresenter2 makePresenter() {
        return new MyMessagePresenter2(this);
    }

    protected MyMessagePresenter newModel() {
        return new MyMessagePresenter(this);
    }


    @Override
    public void initView() {
        noticeLayout = findViewById(R.id.rl_notice_message);
        ordersLayout = findViewById(R.id.rl_orders_message);
        fixTitlePadding(findViewById(R.id.rl_title));

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_message;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {
        noticeLayout.setOnClickListener(this);
        ordersLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by view id. A tap reaching this listener from any other view falls
        // to the default case and does nothing.
        switch (v.getId()) {
            case R.id.rl_notice_message:
                startActivity(new Intent(this, NoticeMessageActivity.class));
                break;
            case R.id.rl_orders_message:
                startActivity(new Intent(this, OrderMessageActivity.class));
                break;
            default:
                break;
        }
    }
}
