/*
 * Screen whose only wired control is the back arrow, which closes it. It still builds an
 * AddNewCarsPresenter and an AddNewCarsCallback bound to this activity, and it shows the
 * activity_lease_release layout.
 */
package com.quabelia.app.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.AddNewCarsCallback;
import com.test.AddNewCarsPresenter;

public class AddNewCarsActivity extends BaseActivity implements View.OnClickListener {
    public ImageView leftBackView;

    /**
     * The presenter and model come from makePresenter and makeModel, as AddNewCarsPresenter
     * and AddNewCarsCallback bound to this activity.
     */
    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return makeModel();
    }

    protected AddNewCarsPresenter makePresenter() {
        return new AddNewCarsPresenter(this);
    }

    protected AddNewCarsCallback makeModel() {
        return new AddNewCarsCallback(this);
    }

    @Override
    public void initView() {
        leftBackView = (ImageView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
    }

    @Override
    public void initData() {
        leftBackView.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Every other id falls to default, so the back arrow is the only active control.
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        // The layout resource is activity_lease_release, so changes to that file show up on this
        // screen.
        return R.layout.activity_lease_release;
    }
}
