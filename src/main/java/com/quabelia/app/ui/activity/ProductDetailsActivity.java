/*
 * Product details screen whose only visible behaviour is striking through the text1 view. The
 * presenter and model are created through the protected makePresenter and newDetailsPresenter,
 * which a subclass can override to supply other instances. The initView, initData and loadData
 * hooks are empty.
 */
package com.quabelia.app.ui.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.ProductDetailsPresenter;
import com.test.ProductDetailsPresenter2;

public class ProductDetailsActivity extends BaseActivity<ProductDetailsPresenter,ProductDetailsPresenter2> {

    /**
     * Bound in onCreate rather than in initView.
     */
    private TextView  priceText;
    @Override
    public int getLayoutId() {
        return R.layout.activity_product_details;
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public  ProductDetailsPresenter2 createModel() {
        return newDetailsPresenter();
    }

    /**
     * Protected factory behind createModel, which a subclass can override to supply another model.
     */
    protected ProductDetailsPresenter2 newDetailsPresenter() {
        return new ProductDetailsPresenter2(this);
    }

    @Override
    public  ProductDetailsPresenter createPresenter() {
        // Delegates to the protected makePresenter factory, which a subclass can override to
        // supply another presenter.
        return makePresenter();
    }

    protected  ProductDetailsPresenter makePresenter() {
        return new  ProductDetailsPresenter(this);
    }

@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        priceText = (TextView) findViewById(R.id.text1);
        // Runs after super.onCreate. setFlags adds strike-through to the paint's existing
        // flag set.
        priceText.getPaint().setFlags(priceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }


    @Override
    public void initView() {

    }
}
