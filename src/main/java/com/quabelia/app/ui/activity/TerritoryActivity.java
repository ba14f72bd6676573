/*
 * Shows a paged list of agencies with a swipe-refresh layout and an add button. loadData sends two
 * requests: a detail request with no parameters and the next page of the agent list, built from
 * the inherited page counter. updateUI takes a JSON array, parses it into AgencyBean items, and
 * either appends it or replaces the list, depending on the inherited loading flag. Returning from
 * AddTerritoryActivity with request code 200 and result code 200 resets page to 0 and reloads both
 * requests.
 */
package com.quabelia.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.AgencyBean;
import com.quabelia.app.ui.adapter.TerritoryAdapter;
import com.test.TerritoryCallback;
import com.test.TerritoryOverscrollPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class TerritoryActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private Button addButton;

    public TextView areaView;
    public TextView myView;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout refreshLayout;


    /**
     * Sent as pagenum and compared with each batch's size to decide whether more pages may follow.
     */
    public int pageSize = 10;

    public TerritoryAdapter adapter;
    public TerritoryOverscrollPresenter.TerritoryTouchListener touchListener;

    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected TerritoryOverscrollPresenter newPresenter() {
        return new TerritoryOverscrollPresenter(this);
    }

    protected TerritoryCallback newModel() {
        return new TerritoryCallback(this);
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));
        backButton = (ImageView) findViewById(R.id.left_back);
        addButton = (Button) findViewById(R.id.bt_add);

        areaView = (TextView) findViewById(R.id.tv_area);
        myView = (TextView) findViewById(R.id.tv_my);

        recyclerView = (RecyclerView) findViewById(R.id.id_recycler_view);
        // The adapter starts with null data and is configured with pageSize and a load-more
        // listener bound to recyclerView before the layout manager and adapter are attached.
        adapter = new TerritoryAdapter(R.layout.item_territory2, null, this);
        adapter.c(pageSize);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(refreshLayout);
        adapter.a(new ActivityLoadMoreListener(), recyclerView);
        adapter.d(1);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // The presenter creates the touch listener, and the activity keeps the returned instance.
        touchListener = ((TerritoryOverscrollPresenter) presenter).attachTouchListener();
    }


    @Override
    public void loadData() {
        // The detail request carries no parameters; a fresh map is built for the list request so
        // its keys do not leak into it.
        HashMap<String, String> params = new HashMap<>();
        ((TerritoryOverscrollPresenter) presenter).request(params, "api/v1/applicationagency/app_agent_managementdtail");


        params = new HashMap<>();
        // page is zero-based here and one-based on the server, so page 0 is sent as "1".
        params.put("page", page + 1 + "");
        params.put("pagenum", pageSize + "");
        ((TerritoryOverscrollPresenter) presenter).request(params, "api/v1/applicationagency/agentlist");
    }

    /**
     * Resetting page before loadData makes the list request fetch the first page again.
     */
    public void reloadData() {
        page = 0;
        loadData();
    }

    /**
     * With an empty array, the list is cleared only when not in load-more mode, so the existing
     * rows stay when a later page comes back empty; loading is always reset.
     */
    public void updateUI(JSONArray dataArray) {
        if (dataArray.length() == 0) {
            Toast.makeText(MyApplication.instance, "暂无数据", Toast.LENGTH_SHORT).show();
            if (!loading) adapter.a((List) null);
            loading = false;
            adapter.d();
        } else {
            // Gson parses the array text into AgencyBean objects through the TypeToken's generic
            // type.
            ArrayList<AgencyBean> list = (ArrayList<AgencyBean>) helper.fromJson(dataArray.toString(), new TypeToken<ArrayList<AgencyBean>>() {
            }.getType());
            // In load-more mode the batch goes to adapter.b; otherwise it replaces the data
            // through adapter.a and notifyDataSetChanged.
            if (loading) {
                loading = false;
                adapter.b(list);
                // A short batch picks adapter.d and a full one picks adapter.e: 7 items with
                // pageSize 10 gives d, and exactly 10 gives e.
                if (list.size() < pageSize) {
                    adapter.d();
                } else {
                    adapter.e();
                }
            } else {
                if (list.size() == 0) {
                    adapter.a((List) null);
                    adapter.d();
                } else {
                    adapter.a(list);
                    adapter.notifyDataSetChanged();
                    if (list.size() < pageSize) {
                        adapter.d();
                    } else {
                        adapter.e();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.bt_add:
                startActivityForResult(new Intent(this, AddTerritoryActivity.class), 200);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when both codes are 200; any other return leaves the list as it is.
        if (requestCode == 200) {
            if (resultCode == 200) {
                reloadData();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_territory;
    }
}
