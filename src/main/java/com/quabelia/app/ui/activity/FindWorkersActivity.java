/*
 * Lists job postings page by page in a RecyclerView and lets the user filter them by post name.
 * loadData sends the page number, page size and current filter to the FindWorkersTouchHelper
 * presenter. onDataLoaded turns the returned data array into beans and either replaces or extends
 * the adapter's list. A search round trip through JobSearchActivity, or the clear icon, resets
 * page to zero, hides the list and reloads from the first page, while the fabu view opens
 * PostRelaseActivity.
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
import com.quabelia.app.bean.FindPeopleListBean;
import com.quabelia.app.ui.adapter.FindPeopleAdapter;
import com.test.FindWorkersCallback;
import com.test.FindWorkersTouchHelper;
import com.test.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindWorkersActivity extends BaseActivity implements View.OnClickListener {
    public FindWorkersTouchHelper.BottomPullListener touchListener;
    private TextView searchText;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public FindPeopleAdapter adapter;
    private String postName;
    private ImageView clean;
    private ImageView iv_search;
    public LoadingDialog loadingDialog;

    public TextView tv_time;

    public ImageView left_back;
    public TextView fabu;
    public TextView pay_price;
    /**
     * Rows requested per page. It is also the adapter's preload count and the size below which a
     * page is treated as the last one.
     */
    public int pageSize = 10;

    @Override
    public Object initPresenter() {
        return makePresenter();
    }

    @Override
    public Object initModel() {
        return createModel();
    }

    protected FindWorkersTouchHelper makePresenter()
    {
        return new FindWorkersTouchHelper(this);
    }

    protected FindWorkersCallback createModel()
    {
        return new FindWorkersCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.findworkers;
    }

    @Override
    public void initView() {
        tv_time = (TextView) findViewById(R.id.tv_time);
        clean = (ImageView) findViewById(R.id.clean);
        iv_search = (ImageView) findViewById(R.id.iv_search);//搜索框图标
        searchText = (TextView) findViewById(R.id.et_search);
        // The dialog is shown as soon as the view is built, and tapping outside it does not cancel
        // it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("页面加载中...");
        loadingDialog.show();
        loadingDialog.setCanceledOnTouchOutside(false);
        left_back = (ImageView) findViewById(R.id.left_back);
        fabu = (TextView) findViewById(R.id.fabu);
        pay_price = (TextView) findViewById(R.id.pay_price);
        fixTitlePadding(findViewById(R.id.ll_title));
        recyclerView = (RecyclerView) findViewById(R.id.id_recycler_view);
        // The adapter starts with no data; rows arrive through onDataLoaded.
        adapter = new FindPeopleAdapter(R.layout.item_job_list, null, this);
        adapter.setPreloadCount(pageSize);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(refreshLayout);
        adapter.setLoadMoreListener(new BaseActivity.ActivityLoadMoreListener(), recyclerView);
        adapter.setAnimationType(1);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        left_back.setOnClickListener(this);
        fabu.setOnClickListener(this);
        // The presenter builds the touch listener; the activity only keeps the reference.
        touchListener = ((FindWorkersTouchHelper) presenter).attachTouchListener();
        searchText.setOnClickListener(this);
        clean.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        HashMap<String, String> params = new HashMap<>();
        // The server counts pages from 1 while page counts from 0, so page 0 requests start=1 with
        // pagenum=10.
        params.put("start", "" + (page + 1));
        params.put("pagenum", "" + pageSize);
        // postName is null until a search returns a term, and the clear icon sets it back to null.
        params.put("post_name", postName);
        ((FindWorkersTouchHelper) presenter).request(params, "api/v1/AppRecruit/select");
    }

    public void onDataLoaded(JSONObject object) {
        JSONArray data = object.optJSONArray("data");
        // helper.fromJson with a Gson TypeToken turns the data array into a list of
        // FindPeopleListBean.
        ArrayList list = (ArrayList) this.helper.fromJson(data.toString(), (new TypeToken<ArrayList<FindPeopleListBean>>() {
        }).getType());
        // While loading is set, the page replaces the whole list. A page shorter than pageSize,
        // say 7 of 10 rows, ends load-more, while a full page of 10 leaves it open.
        if (this.loading) {
            this.loading = false;
            this.adapter.setNewData(list);
            if (list.size() < this.pageSize) {
                this.adapter.loadMoreEnd();
            } else {
                this.adapter.loadMoreComplete();
            }
        } else if (list.size() == 0) {
            this.adapter.addData((List) null);
            this.adapter.loadMoreEnd();
        } else {
            // A non-empty later page is appended and follows the same short-page rule as the first
            // page.
            this.adapter.addData(list);
            this.adapter.notifyDataSetChanged();
            if (list.size() < this.pageSize) {
                this.adapter.loadMoreEnd();
            } else {
                this.adapter.loadMoreComplete();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search:
                Intent intent2 = new Intent(MyApplication.instance, JobSearchActivity.class);
                intent2.putExtra("string", postName);
                // The current filter is passed under the string key, and request code 44 must
                // match the check in onActivityResult.
                startActivityForResult(intent2, 44);
                break;
            case R.id.clean:
                searchText.setText("可搜索职位");
                postName = null;
                iv_search.setVisibility(View.VISIBLE);
                // Resetting page to 0 makes loadData fetch the first page of the unfiltered list.
                page = 0;
                loadingDialog.show();
                recyclerView.setVisibility(View.INVISIBLE);
                loadData();
                break;
            case R.id.left_back:
                finish();
                break;
            case R.id.fabu:
                Intent intent1 = new Intent(MyApplication.instance, PostRelaseActivity.class);
                startActivity(intent1);
                break;

            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search is applied only when both codes are 44. The specific_model_name extra becomes
        // the filter, the search icon is hidden and the list reloads from page 0.
        if (requestCode == 44 && resultCode == 44) {
            loadingDialog.show();
            postName = data.getStringExtra("specific_model_name");
            searchText.setText(postName);
            iv_search.setVisibility(View.GONE);
            page = 0;
            recyclerView.setVisibility(View.INVISIBLE);
            loadData();
        }

    }
}
