/*
 * Shows a list of districts or counties for a city id passed in through the launching intent. The
 * three factory overrides give BaseActivity its presenter, model and layout. initView builds the
 * list with pull-to-refresh and load-more and puts up a loading dialog. initData wires the back
 * button and stores the presenter's touch listener, and loadData asks the model for the areas of
 * the given city. initView calls the model, so the model must already exist when that hook runs.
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
import com.quabelia.app.ui.adapter.AreaAdapter;
import com.test.AreaCallback;
import com.test.AreaPresenter;
import com.test.LoadingDialog;

public class AreaActivity extends BaseActivity<AreaPresenter, AreaCallback> implements View.OnClickListener{

    public LoadingDialog loadingDialog;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public AreaAdapter adapter;
    public LinearLayout linearLayout;
    public TextView leftBack;
    public AreaPresenter.AreaTouchListener touchListener;
    public SwipeRefreshLayout swipeRefreshLayout;


    @Override
    public AreaPresenter makePresenter() {
        return new AreaPresenter(this);
    }

    @Override
    public AreaCallback createModel() {
        return new AreaCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_model;
    }

    @Override
    public void initView() {
        // The dialog is shown at once and cannot be dismissed by a touch outside it; nothing in
        // this class hides it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("页面加载中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        leftBack = (TextView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        TextView tvMessage = (TextView) findViewById(R.id.my_message);
        tvMessage.setText("区/县");

        recyclerView = (RecyclerView) findViewById(R.id.rv_model);
        // The adapter is created with no data, so the list starts empty until the model supplies
        // rows.
        adapter = new AreaAdapter(R.layout.item_model, null);
        layoutManager = new LinearLayoutManager(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_model);
        setupRefreshLayout(swipeRefreshLayout);
        adapter.setOnLoadMoreListener(new ActivityLoadMoreListener(), recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        // This runs after the layout manager is set and before the adapter is attached, and it
        // goes through the model, which must be non-null here.
        model.addListHeader();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        touchListener = presenter.attachTouchListener();
        leftBack.setOnClickListener(this);

    }

    @Override
    public void loadData() {
        //请求区县列表
        String city_id = getIntent().getStringExtra("city_id");
        // If the intent has no "city_id" extra, city_id is null and is passed to the model
        // unchanged.
        model.showAreaList(city_id);
    }

    @Override
    public void onClick(View v) {
        // This listener is registered only on the back button, so only that id is handled.
        switch (v.getId()){
            case R.id.left_back:
                finish();
                break;
        }
    }

}
