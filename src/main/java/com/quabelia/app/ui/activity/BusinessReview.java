/*
 * Shows a paged, pull-to-refresh list of business review records in a RecyclerView. loadData sends
 * the next page number and pageSize to "api/v1/businessaudit/businessaudit_list" through the
 * presenter, and onDataLoaded takes the returned JSON array. It decodes the array into
 * BusinessReviewBean items. Depending on the inherited loading flag it hands them to the adapter's
 * b or a method, and it then calls d() when the page is shorter than pageSize and e() otherwise.
 */
package com.quabelia.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.BusinessReviewBean;
import com.quabelia.app.ui.adapter.BusinessReviewAdapter;
import com.test.BusinessReviewCallback;
import com.test.BusinessReviewOverScrollController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 业务审核
 */
public class BusinessReview extends BaseActivity
        implements View.OnClickListener {
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    private ImageView backButton;
    public BusinessReviewAdapter adapter;
    /**
     * Sent as pagenum, and compared with each returned page's length to choose between d() and
     * e().
     */
    public int pageSize = 10; // 每页加载个数
    public BusinessReviewOverScrollController.BusinessReviewOverScrollListener touchListener;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newBusinessReviewModel();
    }

    protected BusinessReviewOverScrollController makePresenter() {
        return new BusinessReviewOverScrollController(this);
    }

    protected BusinessReviewCallback newBusinessReviewModel() {
        return new BusinessReviewCallback(this);
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));
        backButton = (ImageView) findViewById(R.id.left_back);
        recyclerView = (RecyclerView) findViewById(R.id.id_recycler_view);
        adapter = new BusinessReviewAdapter(R.layout.item_business_review, null,this);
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
        touchListener = ((BusinessReviewOverScrollController) presenter).attachTouchListener();
    }

    @Override
    public void loadData() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The server page is one more than the inherited page field, e.g. page 0 requests page 1.
        hashMap.put("page", page + 1 + "");
        hashMap.put("pagenum", pageSize + "");
        ((BusinessReviewOverScrollController) presenter).request(hashMap, "api/v1/businessaudit/businessaudit_list");
    }

    public void reloadData() {
        // Resetting page to 0 makes the next request fetch the first page again.
        page = 0;
        loadData();
    }

    public void onDataLoaded(JSONArray jsonArray) {
        String data = jsonArray + "";
        // An empty array is detected by its string form; it only shows a toast and leaves the
        // adapter unchanged.
        if (data.equals("[]")) {
            Toast.makeText(MyApplication.INSTANCE, "暂无数据", Toast.LENGTH_SHORT).show();
        } else {
            ArrayList<BusinessReviewBean> hotDatas = (ArrayList<BusinessReviewBean>) helper.fromJson(data, new TypeToken<ArrayList<BusinessReviewBean>>() {
            }.getType());
            // A set loading flag marks this reply as a load-more answer; the flag is cleared
            // before the items reach the adapter.
            if (loading) {//加载更多
                loading = false;
                adapter.b(hotDatas);
                // Fewer items than pageSize, e.g. 7 when pageSize is 10, takes the d() branch; a
                // full page of 10 takes e().
                if (hotDatas.size() < pageSize) {
                    adapter.d();
                } else {
                    adapter.e();
                }
            } else {
                // A decoded list with no items is passed to the adapter as null, followed by d().
                if (hotDatas.size() == 0) {
                    adapter.a((List) null);
                    adapter.d();
                } else {
                    adapter.a(hotDatas);//为adapter加入数据
                    adapter.notifyDataSetChanged();//调用此方法设置数据
                    if (hotDatas.size() < pageSize) {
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
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.business_review;
    }
}
