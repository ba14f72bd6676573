/*
 * Lists earnings details page by page in a RecyclerView with pull-to-refresh and load-more, plus a
 * filter panel set up in onCreate. initView builds the adapter with a page size of 10 and wires
 * the refresh layout and the load-more listener. loadData sends a request through the
 * EarningsDetailsLoader, and showEarningsData takes the JSON response, parses its "data" array and
 * either replaces or appends rows. The inherited loading flag picks which of the two happens, and
 * the row count against pageSize decides whether more pages are offered.
 */
package com.quabelia.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.EarningsDetailsBean;
import com.quabelia.app.ui.adapter.EarningsDetailsAdapter;
import com.test.EarningsDetailsLoader;
import com.test.EarningsDetailsPresenter;
import com.test.FilterPanel;
import com.test.PupListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收益明细
 */
public class CheckEarningsDetailsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public Object createPresenter() {
        return createDetailsPresenter();
    }

    @Override
    public Object createModel() {
        return createEarningsModel();
    }
    public FilterPanel statusHelper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener only prints the chosen value and name; picking a filter does not reload the
        // list.
        statusHelper = FilterPanel.create(this, new FilterPanel.FilterListener() {
            @Override
            public void onFilterSelected(String value, String name) {
                System.out.println("======"+value+"========="+name);

            }

            @Override
            public void onFilterItemClick(PupListAdapter adapter, View v) {

            }

        });
        statusHelper.setColor(R.color.color_999);

        statusHelper.setVisible(true);
        statusHelper.setName("name");
        statusHelper.setCode("code");
        // The first request is sent straight from onCreate once the panel is configured.
        loadData();//加载数据

    }
    protected EarningsDetailsLoader createDetailsPresenter() {
        return new EarningsDetailsLoader(this);
    }

    protected EarningsDetailsPresenter createEarningsModel() {
        return new EarningsDetailsPresenter(this);
    }
    public TextView backButton;
    public RecyclerView recyclerView;
    /**
     * Rows in a full page; showEarningsData compares each response against it to detect the last
     * page.
     */
    public int pageSize = 10;

    public EarningsDetailsLoader.DataModel touchListener;

    @Override
    public void initView() {
        backButton = (TextView) findViewById(R.id.left_back);


        fixTitlePadding(findViewById(R.id.rl_title));
        recyclerView =  findViewById(R.id.id_recycler_view);
        adapter = new EarningsDetailsAdapter(R.layout.item_earnings_details, null, null);
        adapter.setPageSize(pageSize);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(refreshLayout);//添加刷新监听

            adapter.setOnLoadMoreListener(new ActivityLoadMoreListener());

            adapter.setType(1);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }
    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        // Assumes the presenter field holds the EarningsDetailsLoader from createDetailsPresenter.
        touchListener = ((EarningsDetailsLoader) presenter).attachTouchListener();

    }
   //创建请求参数
    @Override
    public void loadData() {
        // The map stays empty, so no page number or filter value is sent with this request.
        HashMap<String, String> paramsData = new HashMap<>();
        ((EarningsDetailsLoader) presenter).request(paramsData, "api/v1/OrderInfo/info");
    }

    public SwipeRefreshLayout refreshLayout;
    public LinearLayoutManager layoutManager;

    public EarningsDetailsAdapter adapter;
    public void showEarningsData(JSONObject bean) {
        // optJSONArray returns null when "data" is missing or not an array; an empty array is used
        // instead so parsing yields an empty list rather than failing.
        JSONArray array = bean.optJSONArray("data");
        if (array == null) {
            array = new JSONArray();
        }
        ArrayList<EarningsDetailsBean> beans = helper.fromJson(array.toString(), new TypeToken<ArrayList<EarningsDetailsBean>>() {
        }.getType());

        // When loading is true the parsed rows replace the whole list and the flag is cleared, so
        // the next response is appended instead.
        if (loading) {
            loading = false;
            adapter.setNewData(beans);
            // With pageSize 10, a response of 7 rows ends load-more, while exactly 10 marks the
            // page complete so another page may be requested.
            if(beans.size() < pageSize){
                adapter.loadMoreEnd();
            }else {
                adapter.loadMoreComplete();
            }
        } else {
            // An empty appended page closes load-more and returns before notifyDataSetChanged.
            if (beans.size() == 0) {
                adapter.addData((List<EarningsDetailsBean>)null);
                adapter.loadMoreEnd();
                return;
            }
            adapter.addData(beans);
            adapter.notifyDataSetChanged();
            if(beans.size() < pageSize){
                adapter.loadMoreEnd();
            }else {
                adapter.loadMoreComplete();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back://退出按钮
                finish();
                break;


        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_earnings_details;
    }
}
