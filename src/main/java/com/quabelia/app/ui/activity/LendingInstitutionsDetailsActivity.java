/*
 * Details screen whose own code only pads the title bar and names its layout; createPresenter and
 * createModel each delegate to one of the protected factories below.
 */
package com.quabelia.app.ui.activity;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.LendingInstitutionsDetailsPresenter;
import com.test.LendingInstitutionsDetailsPresenter2;

public class LendingInstitutionsDetailsActivity extends BaseActivity {
    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return makeModel();
    }

    /**
     * Here the model factory builds a LendingInstitutionsDetailsPresenter2 and the presenter
     * factory builds a LendingInstitutionsDetailsPresenter; an override must keep these return
     * types.
     */
    protected LendingInstitutionsDetailsPresenter2 makeModel() {
        return new LendingInstitutionsDetailsPresenter2(this);
    }

    protected LendingInstitutionsDetailsPresenter makePresenter() {
        return new LendingInstitutionsDetailsPresenter(this);
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lending_institutions_details;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {

    }


}
