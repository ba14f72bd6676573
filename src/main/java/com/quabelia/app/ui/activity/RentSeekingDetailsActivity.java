/*
 * Screen shell for rent-seeking details: it supplies its layout, creates a
 * RentSeekingDetailsActivityPresenter and a RentSeekingDetailsPresenter through overridable
 * factories, and only adjusts the title bar padding, loading no data itself.
 */
package com.quabelia.app.ui.activity;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.RentSeekingDetailsActivityPresenter;
import com.test.RentSeekingDetailsPresenter;

public class RentSeekingDetailsActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_rent_seeking_details;
    }

    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    /**
     * Factory hooks behind createPresenter and createModel; override them to supply other
     * instances of these types.
     */
    protected RentSeekingDetailsActivityPresenter newPresenter(){
        return new RentSeekingDetailsActivityPresenter(this);
    }

    protected RentSeekingDetailsPresenter newModel(){
        return new RentSeekingDetailsPresenter(this);
    }
    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }
}
