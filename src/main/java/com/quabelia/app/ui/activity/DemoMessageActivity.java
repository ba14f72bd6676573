/*
 * Message screen shell that supplies DemoMessagePresenter and DemoMessagePresenter2 as presenter
 * and model and inflates activity_my_message. Its view setup, data loading and click handling are
 * all empty, so the layout appears with no wired behaviour.
 */
package com.quabelia.app.ui.activity;

import android.view.View;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.DemoMessagePresenter;
import com.test.DemoMessagePresenter2;

/**
 * 消息
 */

public class DemoMessageActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_message;
    }

    @Override
    public void loadData() {

    }

    protected DemoMessagePresenter newPresenter() {
        return new DemoMessagePresenter(this);
    }

    protected DemoMessagePresenter2 newModel() {
        return new DemoMessagePresenter2(this);
    }



    /**
     * 初始化视图
     */
    @Override
    public void initView() {

    }

    /**
     * 设置点击事件
     */
    @Override
    public void initData() {

    }

    /**
     * Ignores every click.
     */
    @Override
    public void onClick(View v) {

    }
}
