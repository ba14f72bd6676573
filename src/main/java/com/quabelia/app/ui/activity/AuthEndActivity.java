/*
 * Shows a mostly static layout with a back button and no presenter or model; both factory
 * overrides return null on the raw BaseActivity type. An "a" extra of "1" hides both auth layouts,
 * and loadData writes and then reads a shared-preference value.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.SpUtil;

public class AuthEndActivity extends BaseActivity {


    public LinearLayout authOneLayout,authTwoLayout;
    public ImageView backView;// 返回

    @Override
    public Object makePresenter() {
        return null;
    }

    @Override
    public Object createModel() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_end;
    }

    @Override
    public void initView() {

        authOneLayout = (LinearLayout) findViewById(R.id.ll_auth_one);
        authTwoLayout = (LinearLayout) findViewById(R.id.ll_auth_two);

        backView = (ImageView) findViewById(R.id.register_imageback);
        fixTitlePadding(findViewById(R.id.real_linearlayout1));
        // The back handler is attached here as an anonymous listener because this class implements
        // no click interface and initData is empty.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        Intent intent = getIntent();
        // Without an "a" extra, a1 is null and equals throws a NullPointerException that the catch
        // swallows, so both layouts stay visible. Only the exact value "1" hides them.
        try {
            getIntent();
            String a1 = intent.getStringExtra("a");
            if (a1.equals("1")){
                authOneLayout.setVisibility(View.GONE);
                authTwoLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {
        // "0" is stored under key "jstr" in the "UseupgradeData" store, and the same key is read
        // back right after.
        SpUtil.putString(MyApplication.instance,"UseupgradeData", "jstr", "0");
        SpUtil.getString(MyApplication.instance,"UseupgradeData", "jstr");
    }
}
