/*
 * Lists the job seekers matching a post, job nature and address passed in through the Intent.
 * initView shows those filters and builds the list adapter with a load-more listener. loadData
 * sends the three filters to the matching endpoint through the presenter. onDataLoaded parses the
 * returned list into beans and fills the adapter, branching on the base class's loading flag and
 * on whether fewer than pageSize items arrived.
 */
package com.quabelia.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.FindWorksListBean;
import com.quabelia.app.ui.adapter.SuccessFindJobsAdapter;
import com.test.SuccessFindJobsCallback;
import com.test.SuccessFindJobsPresenter;
import com.test.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 求职
 */
public class SuccessFindJobsActivity extends BaseActivity<SuccessFindJobsPresenter, SuccessFindJobsCallback> implements View.OnClickListener {

    public TextView backView;//返回
    public TextView postText;
    public TextView jobNatureText;
    public TextView addressText;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SuccessFindJobsAdapter adapter;

    public String jobPost;
    public String jobNature;
    public String jobAddress;
    public SuccessFindJobsPresenter.SuccessFindJobsBounceListener touchListener;
    /**
     * Threshold in onDataLoaded for telling a full page from a short one; unlike the buy-car
     * screen, loadData does not send it.
     */
    public int pageSize = 10;


    @Override
    public SuccessFindJobsPresenter makePresenter() {
        return new SuccessFindJobsPresenter(this);
    }

    @Override
    public SuccessFindJobsCallback buildModel() {
        return new SuccessFindJobsCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_success_findworkers;
    }

    @Override
    public void initView() {
        backView = (TextView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        postText = (TextView) findViewById(R.id.tv_post);
        jobNatureText = (TextView) findViewById(R.id.tv_job_nature);
        addressText = (TextView) findViewById(R.id.tv_address);
        Intent intent = getIntent();
        jobPost = intent.getStringExtra("post");
        jobNature = intent.getStringExtra("job_nature");
        jobAddress = intent.getStringExtra("address");
        postText.setText(jobPost);
        // The job_nature extra is required, since a null value makes equals throw; "0" shows the
        // part-time label and any other value, not just "1", shows full-time.
        if(jobNature.equals("0")){
            jobNatureText.setText("兼职");
        }else{
            jobNatureText.setText("全职");
        }

        addressText.setText(jobAddress);
        adapter = new SuccessFindJobsAdapter(R.layout.item_work_list, null, this);
        recyclerView = (RecyclerView) findViewById(R.id.id_recycler_view);
        adapter.c(pageSize);
        // Registers a load-more listener of type ActivityLoadMoreListener together with the
        // RecyclerView; that type's code is not in this class.
        adapter.a(new ActivityLoadMoreListener(), recyclerView);
        adapter.d(1);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        backView.setOnClickListener(this);
        touchListener = presenter.attachTouchListener();
    }

    @Override
    public void loadData() {
        // Only the three filter values are sent; there is no start or page-size parameter, so the
        // request does not depend on page.
        HashMap<String, String> params = new HashMap<>();
        params.put("post", jobPost);
        params.put("job_nature", jobNature);
        params.put("address", jobAddress);
        presenter.request(params, "api/v1/AppJobWanted/matching");
    }

    /**
     * Requires a "data" object in the response, as the following lookup on it throws
     * NullPointerException when it is missing. The toast shows only for a present but empty list,
     * because a missing list gives the string "null". When loading is set, the flag is cleared and
     * the list goes to adapter.b. Otherwise an empty result calls a(null) then d(), and a
     * non-empty one calls a(list) and refreshes. In both non-empty paths a page shorter than
     * pageSize (e.g. 4 of 10) calls d(), and a full page calls e().
     */
    public void onDataLoaded(JSONObject jsonObject) {
        jsonObject = jsonObject.optJSONObject("data");
        Log.i("jsonObject```````++++", String.valueOf(jsonObject));
        JSONArray listArray = jsonObject.optJSONArray("list");
        Log.i("JSONArray-------++++++", String.valueOf(listArray));
        if (String.valueOf(listArray).equals("[]")) {
            ToastUtil.showToastForDuration(this,"暂无数据",2000);
        }
        // Replacing a missing list with an empty array lets toString and the Gson parse yield an
        // empty bean list rather than fail.
        if (listArray == null) {
            listArray = new JSONArray();
        }
        ArrayList<FindWorksListBean> list = helper.fromJson(listArray.toString(), new TypeToken<ArrayList<FindWorksListBean>>() {
        }.getType());
        if (loading) {
            loading = false;
            adapter.b(list);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
        }
    }

}
