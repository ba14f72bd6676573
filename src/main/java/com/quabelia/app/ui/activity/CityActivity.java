/*
 * Shows the cities of one province in a RecyclerView inside a SwipeRefreshLayout, under the title
 * "城市". initView shows a loading dialog and builds the list, initListener wires the back button,
 * and initData passes the "province_id" extra to CityPresenter.showCities. The base class's
 * presenter field holds a CityBasePresenter and its model field holds a CityPresenter, as the
 * casts show.
 */
package com.quabelia.app.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.ui.adapter.CityAdapter1;
import com.test.CityBasePresenter;
import com.test.CityPresenter;
import com.test.LoadingDialog;

public class CityActivity extends BaseActivity implements View.OnClickListener {

    public TextView backButton;

    public RecyclerView recyclerView;
    public CityAdapter1 cityAdapter;

    public SwipeRefreshLayout refreshLayout;

    public LinearLayoutManager layoutManager;

    public LinearLayout containerLayout;

    public CityBasePresenter.Callback touchListener;

    public LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_model;
    }

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected CityBasePresenter makePresenter() {
        return new CityBasePresenter(this);
    }

    protected CityPresenter newModel() {
        return new CityPresenter(this);
    }

    @Override
    public void initView() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage("页面加载中...");
        loadingDialog.show();

        TextView textView = (TextView) findViewById(R.id.my_message);
        textView.setText("城市");

        backButton = (TextView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));

        recyclerView = (RecyclerView) findViewById(R.id.rv_model);
        // The adapter starts with no data, so rows only appear once CityPresenter supplies them.
        cityAdapter = new CityAdapter1(R.layout.item_province, null);
        layoutManager = new LinearLayoutManager(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_model);
        setupRefreshLayout(refreshLayout);


        // The load-more listener is bound to recyclerView, and the header is added through the
        // model before setAdapter attaches the adapter.
        cityAdapter.setLoadMoreListener(new ActivityLoadMoreListener(), recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        ((CityPresenter) model).addHeader();
        recyclerView.setAdapter(cityAdapter);
    }

    @Override
    public void initListener() {
        // touchListener is taken from the presenter, which createPresenter must already have built.
        touchListener = ((CityBasePresenter) presenter).attachTouchListener();
        backButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The extra may be absent, in which case null is passed on to showCities.
        String province_id = getIntent().getStringExtra("province_id");
        ((CityPresenter) model).showCities(province_id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
        }
    }

}
