/*
 * Shows a store's details with a paged list of its goods. initView prepares the list, asks
 * StoresActivityCallback to inflate the store item, reads the store id from the Intent and
 * requests the myshopsdetal endpoint. loadData then requests one page of goods for the same id.
 * renderStoreList turns the returned JSON array into CheDaiShopDetailsBean objects for the
 * adapter: a continuation batch when loading is set, otherwise a fresh list. A result 100 for
 * request 100 restarts the list from the first page.
 */
package com.quabelia.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.CheDaiShopDetailsBean;
import com.quabelia.app.ui.adapter.MyStoreAdapter;
import com.test.MyStoresActivityPresenter;
import com.test.StoresActivityCallback;
import com.test.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

//我的店铺详情
public class MyStoresActivity extends BaseActivity implements View.OnClickListener {
    //信息----------------------------------------------------------------------------
    public String shopPhone;
    public TextView fansCountView;
    public TextView ownerNameView;
    public TextView shopTypeView;
    public TextView addressView;
    public TextView telView;
    public TextView describeView;
    public TextView expandHintView;
    public ImageView imageView;
    public TextView nameView;

    //筛选----------------------------------------------------------------------------
    public LinearLayout collapsedLayout;
    public LinearLayout expandedLayout;
    public TextView fullDescribeView;

    //列表----------------------------------------------------------------------------

    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView backButton;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public MyStoreAdapter adapter;

    /**
     * pageSize is both the pagenum sent with each goods request and the threshold in
     * renderStoreList. A batch smaller than it takes a different adapter call than a full one.
     */
    public int pageSize = 10;

    public String id;
    public LinearLayout topLayout;
    public LinearLayout centerLayout;
    public MyStoresActivityPresenter.MyStoresPullListener touchListener;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected MyStoresActivityPresenter makePresenter() {
        return new MyStoresActivityPresenter(this);
    }

    protected StoresActivityCallback newModel() {
        return new StoresActivityCallback(this);
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        //信息----------------------------------------------------------------------------
        backButton = findViewById(R.id.left_back);
        topLayout = findViewById(R.id.ll_top);
        centerLayout = findViewById(R.id.ll_center);
        //列表----------------------------------------------------------------------------
        recyclerView = findViewById(R.id.id_recycler_view);
        // The adapter starts with no data; rows arrive only through renderStoreList.
        adapter = new MyStoreAdapter(R.layout.item_chedai_details_list, null, this);
        adapter.c(pageSize);
        swipeRefreshLayout = findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(swipeRefreshLayout);
        adapter.a(new MyStoresActivity.ActivityLoadMoreListener(), recyclerView);
        adapter.d(1);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        ((StoresActivityCallback) model).inflateStoreItem();

        // The id read here feeds this details request and every later loadData call. If the extra
        // is missing it stays null, and requests carry a null "id".
        try {
            id = getIntent().getStringExtra("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("id", id);
        ((MyStoresActivityPresenter) presenter).requestData(requestParams, "api/v1/appshops/myshopsdetal");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_stores;
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        fullDescribeView.setOnClickListener(this);
        collapsedLayout.setOnClickListener(this);
        // The touch listener comes from the presenter and is kept in a public field; initData runs
        // after initView has set up the views it needs.
        touchListener = ((MyStoresActivityPresenter) presenter).bindTouchListener();
    }

    @Override
    public void loadData() {
        HashMap<String, String> requestParamUser = new HashMap<String, String>();
        requestParamUser.put("id", id);
        // page is sent one-based, so page 0 asks for page 1. onActivityResult relies on this when
        // it resets page to 0.
        requestParamUser.put("page", (page + 1) + "");
        requestParamUser.put("pagenum", pageSize + "");
        ((MyStoresActivityPresenter) presenter).requestData(requestParamUser, "api/v1/goods/appgoodslist");
    }

    public void renderStoreList(JSONArray jsonArray) {
        // An empty array only triggers the toast. Processing continues, so an empty result still
        // reaches the adapter branches below.
        if (String.valueOf(jsonArray).equals("[]")) {
            ToastUtil.showToastForDuration(this, "暂无数据", 1000);
        }
        // Gson parses with the TypeToken's generic type, so the elements become
        // CheDaiShopDetailsBean objects rather than plain maps.
        ArrayList<CheDaiShopDetailsBean> cheDaiShopDetailsBeans = (ArrayList<CheDaiShopDetailsBean>) helper.fromJson(jsonArray.toString(), new TypeToken<ArrayList<CheDaiShopDetailsBean>>() {
        }.getType());
        // A load-more batch goes to adapter.b. loading is cleared before the early return, so the
        // next response counts as a fresh list unless loading is set again.
        if (loading) {
            loading = false;
            adapter.b(cheDaiShopDetailsBeans);
            // With pageSize 10, a batch of 7 calls adapter.d() and a batch of 10 calls
            // adapter.e().
            if (cheDaiShopDetailsBeans.size() < pageSize) {
                adapter.d();
            } else {
                adapter.e();
            }
            return;
        }
        // A fresh response with no items passes null to adapter.a instead of the empty list.
        if (cheDaiShopDetailsBeans.size() == 0) {
            adapter.a((List<CheDaiShopDetailsBean>) null);
            adapter.d();

        } else {
            adapter.a(cheDaiShopDetailsBeans);

            // notifyDataSetChanged makes the RecyclerView rebind every row after the new list is
            // set.
            adapter.notifyDataSetChanged();
            if (cheDaiShopDetailsBeans.size() < pageSize) {
                adapter.d();
            } else {
                adapter.e();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two layouts are swapped so that only one of the collapsed and expanded
            // description views is visible at a time.
            case R.id.ll_first:
                collapsedLayout.setVisibility(View.GONE);
                expandedLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.describe2:
                collapsedLayout.setVisibility(View.VISIBLE);
                expandedLayout.setVisibility(View.GONE);
                break;
            case R.id.left_back:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 100. Resetting page to 0 before loadData makes the request ask for
        // page 1 again.
        if (requestCode == 100 && resultCode == 100) {
            page = 0;
            loadData();
        }
    }
}
