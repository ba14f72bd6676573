/*
 * Shows a finished-order page whose only action is leaving it. Both the back image and the
 * hardware back key start CheckAllOrdersActivity with the extra "kid" set to "5" and then finish
 * this page, so the order list replaces it. The static instance gives other code a handle on the
 * live page: onCreate sets it and onDestroy clears it. No presenter or model is created, and
 * loadData does nothing.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

/**
 * 订单结束页面，返回时跳转到全部订单
 */
public class OrderEnd extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy when it still refers to this page, so a destroyed
     * page is not kept alive.
     */
    public static OrderEnd instance;
    public ImageView backImage;
    private LinearLayout layoutOne;
    private LinearLayout layoutTwo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the reference is already in place while the base
        // setup runs.
        instance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // A newer page may already have replaced the reference; clearing it unconditionally would
        // drop that newer page.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_end;
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.real_linearlayout1));
        backImage = (ImageView) findViewById(R.id.register_imageback);
        layoutOne = (LinearLayout) findViewById(R.id.llone);
        layoutTwo = (LinearLayout) findViewById(R.id.lltwo);
    }

    @Override
    public void initData() {
        backImage.setOnClickListener(this);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_imageback:
                // Builds the same intent as the back-key handler below, and the two must stay in
                // step.
                Intent intent = new Intent(MyApplication.instance, CheckAllOrdersActivity.class);
                intent.putExtra("kid", "5");
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first key-down of a held back key is handled, so holding the key does not open
        // the list repeatedly. Returning true stops the default back handling, which would
        // otherwise just close this page.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            Intent intent = new Intent(MyApplication.instance, CheckAllOrdersActivity.class);
            intent.putExtra("kid", "5");
            startActivity(intent);
            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public Object createModel() {
        return null;
    }
}
