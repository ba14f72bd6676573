/*
 * Shows the buying-information screen. It pairs a BuyingInfoRef presenter and a
 * BuyingInformationCallback model with its layout and pads the title bar, while initData and
 * loadData are left empty.
 */
package com.quabelia.app.ui.activity;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.BuyingInfoRef;
import com.test.BuyingInformationCallback;

/**
 * 求购信息
 */
public class BuyingInformationActivity extends BaseActivity {


    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return makeModel();
    }

    /**
     * Called by createPresenter; the presenter receives this activity.
     */
    protected BuyingInfoRef makePresenter() {
        return new BuyingInfoRef(this);
    }

    protected BuyingInformationCallback makeModel() {
        return new BuyingInformationCallback(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_buying_information;
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.ll_buying_information_title));
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }
}
