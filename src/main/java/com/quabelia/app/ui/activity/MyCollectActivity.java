/*
 * Shows a paged list fetched from api/v1/renewalmanagement/renewal_list, parsed into MyCollBean
 * rows drawn with item_xufei, with swipe refresh set up by the inherited setupRefreshLayout.
 * loadData sends a 1-based page number and a fixed page size of 10. onListLoaded reads the
 * top-level data array and feeds it to the adapter, branching on the inherited loading flag. An
 * empty first page shows a short toast, and a new intent reloads the current page.
 */
package com.quabelia.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.MyCollBean;
import com.quabelia.app.ui.adapter.MyCollectRecycleviewAdapter;
import com.test.MyCollectPresenter;
import com.test.ToastUtil;
import com.test.MyCollectModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity<MyCollectPresenter,MyCollectModel> implements View.OnClickListener {       //我的收藏


    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;
    public MyCollectRecycleviewAdapter adapter;

    public TextView backTextView;

    /**
     * Used for c() and the batch-size checks, while loadData sends a literal "10", so both must be
     * changed together.
     */
    public int pageSize = 10;
    public MyCollectModel.ListCallback touchListener;

    @Override
    public MyCollectModel newModel() {
        return new MyCollectModel(this);
    }

    @Override
    public MyCollectPresenter createPresenter() {
        return new MyCollectPresenter(this);
    }

    @Override
    public void initView() {
        backTextView = (TextView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        recyclerView = (RecyclerView) findViewById(R.id.my_collect_rv);
        adapter = new MyCollectRecycleviewAdapter(R.layout.item_xufei,null,this);
        adapter.c(pageSize);
        layoutManager = new LinearLayoutManager(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_collect);
        setupRefreshLayout(refreshLayout);
        adapter.a( new ActivityLoadMoreListener());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        touchListener = model.attachTouchListener();
        backTextView.setOnClickListener(this);
    }


    @Override
    public void loadData() {
        HashMap<String,String> params = new HashMap<>();
        // page 0 sends "1". This endpoint takes the page number as page, not start.
        params.put("page",page+1+"");
        params.put("pagenum","10");
        model.request(params, "api/v1/renewalmanagement/renewal_list");
    }

    public void onListLoaded(JSONObject result) {
        // data must be an array; a missing one yields null, and data.toString() below then throws.
        JSONArray data = result.optJSONArray("data");
        // String.valueOf of a null array gives "null", so the toast (no records, shown 1500 ms)
        // appears only for a real empty array on the first page.
        if(String.valueOf(data).equals("[]") && page == 0){
            ToastUtil.showToastForDuration(MyApplication.instance,"暂无记录",1500);
        }
        ArrayList<MyCollBean> beanList = (ArrayList<MyCollBean>) helper.fromJson(data.toString(),
                new TypeToken<ArrayList<MyCollBean>>() {}.getType());
        // Same flow as the other lists: 4 items against pageSize 10 call d(), a full 10 call e(),
        // and an empty non-loading batch calls a(null) then d().
        if (loading) {
            loading = false;
            adapter.b(beanList);
            if (beanList.size() < pageSize) {
                adapter.d();
            } else {
                adapter.e();
            }
        } else {
            if (beanList.size() == 0) {
                adapter.a((List) null);
                adapter.d();
            } else {
                adapter.a(beanList);
                adapter.notifyDataSetChanged();
                if (beanList.size() < pageSize) {
                    adapter.d();
                } else {
                    adapter.e();
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // Reloads using the current page without resetting it.
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collect;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_back:
                finish();
                break;
            default:
                break;
        }
    }
}
