/*
 * Province list screen built on a RecyclerView inside a SwipeRefreshLayout. initView shows a
 * loading dialog straight away, binds the views, and creates the adapter with no data. It also
 * registers a load-more listener and calls model.addHeaderView before attaching the adapter.
 * initData keeps the touch listener returned by presenter.attachTouchListener and wires the back
 * button, and loadData calls model.loadProvinces. As on the product screen, the presenter and
 * model come from protected factories that a subclass can override.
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
import com.quabelia.app.ui.adapter.ProvinceAdapter;
import com.test.LoadingDialog;
import com.test.ProvinceDragPresenter;
import com.test.ProvincePresenter;

/**
 *@description: 省份列表
 */
public class ProvinceActivity extends BaseActivity<ProvinceDragPresenter,ProvincePresenter> implements View.OnClickListener{
    public RecyclerView provinceList;//recyclerview的列表
    public ProvinceAdapter adapter;
    public LinearLayoutManager layoutManager;
    public LinearLayout emptyLayout;
    public SwipeRefreshLayout refreshLayout;
    public TextView leftBackText;
    public ProvinceDragPresenter.DragTouchListener touchListener;
    public LoadingDialog loadingDialog;


    @Override
    public ProvinceDragPresenter createPresenter() {
        return makePresenter();
    }

    protected ProvinceDragPresenter makePresenter() {
      return new ProvinceDragPresenter(this);
    }

    @Override
    public  ProvincePresenter createModel() {
       return newProvincePresenter();
    }

    protected ProvincePresenter newProvincePresenter() {
        return new ProvincePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_province;
    }

    @Override
    public void initView() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText("页面加载中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        // Shown before loadData runs. setCancelable is not called, so the back key can still
        // dismiss it, while touches outside cannot.
        loadingDialog.show();
        leftBackText = (TextView) this.findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        provinceList = (RecyclerView)findViewById(R.id.rv_province);
        // Created with a null data list.
        adapter = new ProvinceAdapter(R.layout.item_model,null);
        layoutManager = new LinearLayoutManager(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_province);
        setupRefreshLayout(refreshLayout);
        adapter.setOnLoadMoreListener(new ActivityLoadMoreListener(), provinceList);
        provinceList.setLayoutManager(layoutManager);
        // Called before setAdapter, once the layout manager and load-more listener are in place.
        model.addHeaderView();

        provinceList.setAdapter(adapter);

    }

    @Override
    public void initData() {
        // The returned listener is kept in touchListener.
        touchListener = presenter.attachTouchListener();
        leftBackText.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        model.loadProvinces();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_back:
                finish();
                break;
                default:
                    break;
        }
    }


}
