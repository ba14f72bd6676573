/*
 * Shows a screen whose content area is filled with a TransferOneFragment as soon as the views are
 * bound, with a back control that closes it.
 */
package com.quabelia.app.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.ui.fragment.TransferOneFragment;
import com.test.ChangePropertyHelper;
import com.test.ChangePropertyPresenter;

public class ChangePropertyActivity extends BaseActivity implements View.OnClickListener {


    public TextView mLeftBack;
    public FrameLayout mContainer;

    @Override
    public Object makePresenter() {
        return createHelper();
    }

    @Override
    public Object getModel() {
        return createPresenter();
    }

    /**
     * Factories are protected so a subclass can supply different objects; makePresenter returns
     * the helper and getModel the presenter.
     */
    protected ChangePropertyPresenter createPresenter() {
        return new ChangePropertyPresenter(this);
    }

    protected ChangePropertyHelper createHelper() {
        return new ChangePropertyHelper(this);
    }

    @Override
    public void initView() {
        mLeftBack = findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        // The fragment replaces anything already in this container and is tagged with its simple
        // class name, so it can be looked up by that tag.
        mContainer = findViewById(R.id.container);
        //进入页面时默认显示TransferOneFragment
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new TransferOneFragment(), TransferOneFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void initData() {
        mLeftBack.setOnClickListener(this);
        // The container also gets this listener, but onClick has no case for it, so its taps fall
        // to default.
        mContainer.setOnClickListener(this);


    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_property;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;

            default:
                break;
        }

    }
}
