/*
 * Shows the final upgrade screen with a back button. When it is opened with the "a" extra set to
 * "1", the first and second step layouts are hidden.
 */
package com.quabelia.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

public class UpgradeEnd extends BaseActivity implements View.OnClickListener {
    /************* 图片显示 IMAGE VIEWS **************/
    public ImageView backImage;

    // 第1步和第2步的布局
    private LinearLayout stepOneLayout;
    private LinearLayout stepTwoLayout;

    @Override
    public void initView() {
        // 初始化控件
        backImage = (ImageView) findViewById(R.id.register_imageback);
        //动态调整标题栏适配
        fixTitlePadding(findViewById(R.id.real_linearlayout1));
        // 初始化第1步和第2步的布局
        stepOneLayout = (LinearLayout) findViewById(R.id.llone);
        stepTwoLayout = (LinearLayout) findViewById(R.id.lltwo);

        // When "a" is absent, getStringExtra returns null and equals throws. The catch prints the
        // trace, and both layouts stay visible.
        try {
            // 从上一个Activity获取传递的参数
            String param = getIntent().getStringExtra("a");
            if (param.equals("1")) {
                stepOneLayout.setVisibility(View.GONE);
                stepTwoLayout.setVisibility(View.GONE);
                // 参数为1时隐藏第1步和第2步的布局
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//初始化view

    @Override
    public void initData() {
        backImage.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.register_imageback) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upgrade_end;
    }

    @Override
    public Object createPresenter() {
        // This screen creates no presenter and no model.
        return null;
    }

    @Override
    public Object createModel() {
        return null;
    }
}
