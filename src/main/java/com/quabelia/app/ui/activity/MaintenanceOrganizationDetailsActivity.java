/*
 * Shows a fixed details layout whose only wired control is the back button, which finishes the
 * activity. loadData requests nothing, so everything on screen comes from the layout itself.
 */
package com.quabelia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.MaintenanceOrganizationDetailsPresenter;
import com.test.OrganizationDetailsPresenter;

public class MaintenanceOrganizationDetailsActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Adds nothing to BaseActivity's onCreate, which drives the initView, initData and
        // loadData hooks below.
        super.onCreate(bundle);
    }

    protected MaintenanceOrganizationDetailsPresenter makePresenter() {
        return new MaintenanceOrganizationDetailsPresenter(this);
    }

    protected OrganizationDetailsPresenter newModel() {
        return new OrganizationDetailsPresenter(this);
    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.left_back);
        // Adjusts the padding of the rl_title bar through the BaseActivity helper, as the other
        // screens do with their title bars.
        fixTitlePadding(findViewById(R.id.rl_title));
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_maintenance_organization_details;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
        }
    }
}
