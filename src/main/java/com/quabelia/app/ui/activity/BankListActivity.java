/*
 * Shows a paged list fed by requests to the browse details endpoint, with pull-to-refresh and
 * load-more. initView wires the RecyclerView, adapter, layout manager and refresh layout. initData
 * takes the touch listener from the presenter. loadData builds each request from the inherited
 * page counter and pageSize.
 */
package com.quabelia.app.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.ui.adapter.BankAdapter;
import com.test.BankListPresenter;
import com.test.BankListPresenter2;

import java.util.HashMap;

public class BankListActivity extends BaseActivity<BankListPresenter, BankListPresenter2> {

    public RecyclerView recyclerView;
    public BankAdapter adapter;
    public LinearLayoutManager layoutManager;
    public BankListPresenter.BankListTouchListener touchListener;

    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Rows per request: sent as pagenum in loadData and also handed to the adapter in initView.
     */
    public int pageSize = 10;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_list;
    }


    @Override
    public BankListPresenter makePresenter() {
        return new BankListPresenter(this);
    }

    @Override
    public BankListPresenter2 createModel() {
        return new BankListPresenter2(this);
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_model);
        adapter = new BankAdapter(R.layout.item_brand);
        layoutManager = new LinearLayoutManager(this);
        adapter.c(pageSize);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_model);
        setupRefreshLayout(swipeRefreshLayout);
        adapter.a(new ActivityLoadMoreListener());
        adapter.d(1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Kept in a field so the listener returned by the presenter stays referenced for the life
        // of the screen.
        touchListener = presenter.attachTouchListener();
    }

    @Override
    public void loadData() {
        HashMap<String, String> params = new HashMap<>();
        // start is one more than the inherited page counter, so page 0 sends start=1 and
        // pagenum=10, and page 2 sends start=3.
        params.put("start", (page + 1) + "");
        params.put("pagenum", pageSize + "");
        presenter.requestData(params, "api/v1/browse/details");
    }
}
