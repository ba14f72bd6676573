/*
 * Shows the transfer list page by page, with pull-to-refresh and load-more, and opens
 * ChangeAreaActivity to post a new entry. loadData asks the ChangeAreaListPullHelper made in
 * createPresenter for page page+1 with pageSize rows. handleListData turns the returned "data"
 * array into ChangeAreaListBean objects and hands them to the adapter. The loading flag decides
 * whether the rows go through adapter.b or adapter.a, and in both paths the row count compared
 * with pageSize picks between adapter.d and adapter.e.
 */
package com.quabelia.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.ChangeAreaListBean;
import com.quabelia.app.ui.adapter.ChangeAreaListAdapter;
import com.test.ChangeAreaListPresenter;
import com.test.ChangeAreaListPullHelper;
import com.test.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangeAreaListActivity extends BaseActivity implements View.OnClickListener {
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ChangeAreaListAdapter adapter;
    public ImageView backButton;
    public LinearLayoutManager layoutManager;
    public TextView publishButton;
    public LoadingDialog loadingDialog;
    public TextView descText;
    public ChangeAreaListPullHelper.PullTouchListener touchListener;
    /**
     * One value serves three uses: the pagenum sent with each request, the number passed to the
     * adapter, and the size check in handleListData.
     */
    public int pageSize = 10;
    public TextView descKmText;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected ChangeAreaListPullHelper makePresenter() {
        return new ChangeAreaListPullHelper(this);
    }

    protected ChangeAreaListPresenter newModel() {
        return new ChangeAreaListPresenter(this);
    }

    @Override
    public void initView() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText("页面加载中...");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        backButton = (ImageView) findViewById(R.id.left_back);
        publishButton = (TextView) findViewById(R.id.fabu);
        descText = (TextView) findViewById(R.id.desc);
        descKmText = (TextView) findViewById(R.id.desc_km);
        fixTitlePadding(findViewById(R.id.rl_title));
        recyclerView = (RecyclerView) findViewById(R.id.id_recycler_view);
        // Starts with null data; rows only arrive later through handleListData.
        adapter = new ChangeAreaListAdapter(R.layout.item_change_area_list, null, this);
        adapter.c(pageSize);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(refreshLayout);
        //加载更多
        adapter.a(new ActivityLoadMoreListener(), recyclerView);


        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        touchListener = ((ChangeAreaListPullHelper) presenter).attachTouchListener();
    }

    @Override
    public void loadData() {
        HashMap<String, String> map = new HashMap<>();
        // start is page + 1, so a page value of 0 sends start=1 with pagenum=10.
        map.put("start", (page + 1) + "");
        map.put("pagenum", pageSize + "");
        ((ChangeAreaListPullHelper) presenter).request(map, "api/v1/AppTransfer/transferlist");
    }

    /**
     * The "data" array is converted back to JSON text and read by helper.fromJson with a
     * TypeToken, so the result is a typed ArrayList of ChangeAreaListBean.
     */
    public void handleListData(JSONObject jsonObject) {

        JSONArray jsonArray = jsonObject.optJSONArray("data");
        ArrayList<ChangeAreaListBean> arrayList = (ArrayList<ChangeAreaListBean>) helper.fromJson(jsonArray.toString(), new TypeToken<ArrayList<ChangeAreaListBean>>() {
        }.getType());
        // When the loading flag is set it is cleared first and the rows go to adapter.b; with 7
        // rows and pageSize 10 adapter.d follows, with 10 rows adapter.e.
        if (loading) {
            loading = false;
            adapter.b(arrayList);

            if (arrayList.size() < pageSize)
                adapter.d();
            else
                adapter.e();
        } else {
            // Otherwise an empty array calls adapter.a with null and then adapter.d and returns,
            // while a non-empty one goes to adapter.a and notifyDataSetChanged before the same
            // size check.
            if (arrayList.size() == 0) {
                adapter.a((List) null);
                adapter.d();
                return;
            }
            adapter.a(arrayList);
            adapter.notifyDataSetChanged();

            if (arrayList.size() < pageSize)
                adapter.d();
            else
                adapter.e();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            // The publish button opens the posting form, starting it from the application context.
            case R.id.fabu:
                startActivity(new Intent(MyApplication.instance, ChangeAreaActivity.class));
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.change_area_list;
    }

}
