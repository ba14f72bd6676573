/*
 * Shows a paged list requested from api/v1/complaint/getcomplaintlist in a RecyclerView inside a
 * SwipeRefreshLayout. initView builds the adapter, attaches the load-more listener and shows a
 * loading dialog that cannot be cancelled. loadData asks the presenter for one page. onDataLoaded
 * receives the JSON array, converts it to HistorySuggestBean items and hands them to the adapter
 * along a path chosen by the inherited loading flag. The presenter and the model object are
 * created through protected factory methods.
 */
package com.quabelia.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.HistorySuggestBean;
import com.quabelia.app.ui.adapter.HistorySuggestAdapter;
import com.test.HistorySuggestPresenter;
import com.test.HistorySuggestPresenter2;
import com.test.LoadingDialog;
import com.test.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class HistorySuggestActivity extends BaseActivity implements View.OnClickListener {


    public TextView backView;
    /**
     * Sent as pagenum and also used in onDataLoaded as the threshold: a page shorter than this
     * calls d() on the adapter, and a full page calls e().
     */
    public int pageSize = 10;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public HistorySuggestAdapter adapter;
    public LinearLayoutManager layoutManager;
    public HistorySuggestPresenter2.OverscrollPaddingListener touchListener;
    public LoadingDialog loadingDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_history_suggest;
    }

    @Override
    public void loadData() {


        // The requested page is one more than the inherited page counter, so page 0 sends page=1
        // with pagenum=10.
        HashMap<String, String> map = new HashMap<>();
        map.put("page", (page + 1) + "");
        map.put("pagenum", pageSize + "");
        ((HistorySuggestPresenter2) presenter).requestData(map, "api/v1/complaint/getcomplaintlist");

    }

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return createHistoryModel();
    }

    /**
     * Protected so a subclass can supply its own objects; note that createModel also returns a
     * presenter type, HistorySuggestPresenter.
     */
    protected HistorySuggestPresenter2 makePresenter() {
        return new HistorySuggestPresenter2(this);
    }

    protected HistorySuggestPresenter createHistoryModel() {
        return new HistorySuggestPresenter(this);
    }


    @Override
    public void initView() {
        backView = (TextView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        recyclerView = (RecyclerView) findViewById(R.id.id_recycler_view);
        // Starts with no data; items only arrive through onDataLoaded.
        adapter = new HistorySuggestAdapter(R.layout.item_history_suggest, null, this);
        adapter.c(pageSize);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(refreshLayout);
        adapter.a(new ActivityLoadMoreListener(), recyclerView);
        adapter.d(1);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // With setCancelable(false) and setCanceledOnTouchOutside(false), neither the back key nor
        // a touch outside closes it.
        loadingDialog = new LoadingDialog(HistorySuggestActivity.this);
        loadingDialog.setLoadingText("页面加载中...");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

    }

    @Override
    public void initData() {
        backView.setOnClickListener(this);

        // The cast matches what makePresenter returns; an override returning another type would
        // throw ClassCastException here and in loadData.
        touchListener = ((HistorySuggestPresenter2) presenter).attachTouchListener();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
        }
    }


    public void onDataLoaded(JSONArray data) {
        // An empty first page only shows a toast and leaves the adapter untouched. An empty later
        // page falls through, parses to an empty list and ends at d() in either branch.
        if (data.toString().equals("[]") && page == 0) {
            ToastUtil.showToastForDuration(MyApplication.instance, "暂无数据", 1000);
        } else {
            ArrayList<HistorySuggestBean> listData = (ArrayList<HistorySuggestBean>) helper.fromJson(data.toString(), new TypeToken<ArrayList<HistorySuggestBean>>() {
            }.getType());
            // Example with pageSize 10: while loading is set, 7 items go to b() and then d(), and
            // 10 items go to b() and then e(). With the flag clear, a non-empty list goes to a()
            // followed by a full redraw.
            if (loading) {
                loading = false;
                adapter.b(listData);
                if (listData.size() < pageSize) {
                    adapter.d();
                } else {
                    adapter.e();
                }
            } else {
                if (listData.size() == 0) {
                    adapter.a((List) null);
                    adapter.d();
                } else {
                    adapter.a(listData);
                    adapter.notifyDataSetChanged();
                    if (listData.size() < pageSize) {
                        adapter.d();
                    } else {
                        adapter.e();
                    }
                }
            }

        }


    }
}
