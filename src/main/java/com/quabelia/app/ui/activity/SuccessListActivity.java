/*
 * Shows the result of a transfer-matching search. The province and city from the launching Intent
 * are displayed, and the route ids, price, description and other extras are posted to the
 * AppTransfer matching endpoint through SuccessListPresenter. handleResponse parses the reply's
 * data.list into HotShopListBean rows in a paged RecyclerView, replacing the list on the first
 * page and appending on later ones. initView must run before loadData, because loadData sends the
 * fields initView reads.
 */
package com.quabelia.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.HotShopListBean;
import com.quabelia.app.ui.adapter.SuccessListAdapter;
import com.test.SuccessListCallback;
import com.test.SuccessListPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuccessListActivity extends BaseActivity implements View.OnClickListener {
    public TextView backButton,province_text,city_text;
    public RecyclerView mRecyclerView;
    public LinearLayoutManager mLayoutManager;
    public SuccessListAdapter mAdapter;
    /**
     * Shared by the adapter and handleResponse; a reply with fewer rows than this ends paging.
     */
    public int pageSize = 10;
    public SuccessListPresenter.SuccessListBounceListener touchListener;

    /**
     * Request parameters copied unchanged from the Intent. Any missing extra stays null and goes
     * into the request map as null.
     */
    public String beginProvinceId,beginCityId,endProvinceId,endCityId,money,describe,name,ten,transitionTime;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected SuccessListPresenter makePresenter() {
        return new SuccessListPresenter(this);
    }

    protected SuccessListCallback newModel() {
        return new SuccessListCallback(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_success_release;
    }
    @Override
    public void initView() {
        backButton = (TextView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        province_text = (TextView) findViewById(R.id.province);
        city_text = (TextView) findViewById(R.id.city);

        Intent intent = getIntent();
        // Province and city are only displayed. The request uses the separate begin and end id
        // extras instead.
        String province = intent.getStringExtra("province");
        String city = intent.getStringExtra("city");
        beginProvinceId = intent.getStringExtra("begin_province_id");
        beginCityId = intent.getStringExtra("begin_city_id");
        endProvinceId = intent.getStringExtra("end_province_id");
        endCityId = intent.getStringExtra("end_city_id");
        money = intent.getStringExtra("money");
        describe = intent.getStringExtra("describe");
        name = intent.getStringExtra("name");
        ten = intent.getStringExtra("ten");
        transitionTime = intent.getStringExtra("transition_time");

        province_text.setText(province);
        city_text.setText(city);

        mRecyclerView = (RecyclerView) findViewById(R.id.id_recycler_view);
        // Starts empty; handleResponse supplies the rows through setNewData or addData.
        mAdapter = new SuccessListAdapter(R.layout.item_shop_fragment_whole, null, this);
        mAdapter.setPageSize(pageSize);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        touchListener = ((SuccessListPresenter) presenter).attachTouchListener();
    }

    @Override
    public void loadData() {
        // Keys are the server's field names. Values are passed through as received, so a format
        // such as that of transition_time is whatever the launching screen supplied.
        HashMap<String, String> args = new HashMap<>();
        args.put("begin_province_id",beginProvinceId);
        args.put("begin_city_id",beginCityId);
        args.put("transition_time",transitionTime);
        args.put("ten",ten);
        args.put("end_province_id",endProvinceId);
        args.put("end_city_id",endCityId);
        args.put("money",money);
        args.put("describe",describe);
        args.put("name",name);
        ((SuccessListPresenter) presenter).request(args,"api/v1/AppTransfer/matching");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
        }
    }

    /**
     * Expects the response to hold a "data" object, which is dereferenced directly; a missing
     * "list" array counts as an empty one.
     */
    public void handleResponse(JSONObject response) {
        JSONObject jsonObject = response.optJSONObject("data");
        Log.i("jsonObject```````++++",String.valueOf(jsonObject));
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        Log.i("JSONArray-------++++++",String.valueOf(jsonArray));
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        // An empty list shows a long toast using the application context. Processing still
        // continues, so the adapter is updated and paging is closed.
        if (String.valueOf(jsonArray).equals("[]")) {
            Toast.makeText(MyApplication.instance, "暂无数据", Toast.LENGTH_LONG).show();
        }
        // The anonymous TypeToken subclass keeps the element type, so the JSON objects become
        // HotShopListBean instances.
        ArrayList<HotShopListBean> dataList = (ArrayList<HotShopListBean>) helper.fromJson(jsonArray.toString(), new TypeToken<ArrayList<HotShopListBean>>() {
        }.getType());
        // The first page replaces the list and clears the loading flag. With pageSize 10, 12 rows
        // call loadMoreComplete so more may load, while 3 rows call loadMoreEnd.
        if (loading == true) {
            loading = false;
            mAdapter.setNewData(dataList);
            if (dataList.size() < pageSize) {
                mAdapter.loadMoreEnd();
            } else {
                mAdapter.loadMoreComplete();
            }
        } else {
            // A later page is appended to the current rows, and an empty page only ends paging.
            if (dataList.size() == 0) {
                mAdapter.addData((List) null);
                mAdapter.loadMoreEnd();
            } else {
                mAdapter.addData(dataList);
                mAdapter.notifyDataSetChanged();
                if (dataList.size() < pageSize) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        }
    }
}
