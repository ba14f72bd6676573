/*
 * Shows an information screen with four text views and a back image. initData asks the
 * ExplainHelper presenter for the api/v1/auth/message endpoint with no parameters, and the back
 * image closes the activity. None of the four text views is filled in within this class.
 */
package com.quabelia.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.ExplainCallback;
import com.test.ExplainHelper;

import java.util.HashMap;

public class ExplainActivity extends BaseActivity implements View.OnClickListener {
    public TextView cartdriver;
    public TextView business;
    public TextView mechanism;
    public TextView notes;
    public ImageView register_imageback;

    @Override
    public Object initPresenter() {
        return makePresenter();
    }

    @Override
    public Object initModel() {
        return createModel();
    }

    protected ExplainHelper makePresenter()
    {
        return new ExplainHelper(this);
    }

    protected ExplainCallback createModel()
    {
        return new ExplainCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.explain_activity;
    }

    @Override
    public void initView() {
        // Title padding is applied to the header container before the views inside it are looked
        // up.
        fixTitlePadding(findViewById(R.id.real_linearlayout1));
        cartdriver = (TextView) findViewById(R.id.cartdriver);
        business = (TextView) findViewById(R.id.business);
        mechanism = (TextView) findViewById(R.id.mechanism);
        notes = (TextView) findViewById(R.id.notes);
        register_imageback = (ImageView) findViewById(R.id.register_imageback);
    }

    @Override
    public void initListener() {
        register_imageback.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The request carries no parameters; the map is empty but not null.
        HashMap<String, String> params = new HashMap<>();
        ((ExplainHelper) presenter).request(params, "api/v1/auth/message");
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, so every other id falls through to
        // the empty default.
        switch (v.getId()) {
            case R.id.register_imageback:
                finish();
                break;

            default:
                break;
        }
    }


}
