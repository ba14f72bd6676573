/*
 * Shows the result of a worker-matching search. The post, job nature and address from the
 * launching Intent are displayed at the top and sent to the AppRecruit matching endpoint, and the
 * matches fill a paged RecyclerView. initView must run before loadData, because loadData sends the
 * fields that initView reads from the Intent. SuccessFindWorkersPresenter issues the request.
 * handleResponse turns the JSON reply into FindPeopleListBean rows and, depending on the inherited
 * loading flag, either replaces the list or appends a page.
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
import com.quabelia.app.bean.FindPeopleListBean;
import com.quabelia.app.ui.adapter.SuccessFindPeopleAdapter;
import com.test.SuccessFindWorkersCallback;
import com.test.ToastUtil;
import com.test.SuccessFindWorkersPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuccessFindWorkersActivity extends BaseActivity implements View.OnClickListener {
    public TextView backButton,post_text,job_nature_text,address_text;
    public RecyclerView mRecyclerView;
    public LinearLayoutManager mLayoutManager;
    public SuccessFindPeopleAdapter mAdapter;
    public  String post,job_nature,address;
    /**
     * Page size shared by the adapter and handleResponse; a reply with fewer rows than this ends
     * paging.
     */
    public int pageSize = 10;
    public SuccessFindWorkersPresenter.SuccessFindWorkersBounceListener touchListener;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    /**
     * Kept apart from createPresenter so a subclass can supply a different
     * SuccessFindWorkersPresenter while createPresenter keeps its Object signature.
     */
    protected SuccessFindWorkersPresenter makePresenter() {
        return new SuccessFindWorkersPresenter(this);
    }

    protected SuccessFindWorkersCallback newModel() {
        return new SuccessFindWorkersCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_success_findworkers;
    }
    @Override
    public void initView() {
        backButton = (TextView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        post_text = (TextView) findViewById(R.id.tv_post);
        job_nature_text = (TextView) findViewById(R.id.tv_job_nature);
        address_text = (TextView) findViewById(R.id.tv_address);

        Intent intent = getIntent();
        post = intent.getStringExtra("post");
        job_nature = intent.getStringExtra("job_nature");
        address = intent.getStringExtra("address");

        post_text.setText(post);
        // Only the exact string "0" selects the part-time label. Any other value, including a
        // missing extra (null), shows full-time.
        if ("0".equals(job_nature)) {
            job_nature_text.setText("兼职");
        }else {
            job_nature_text.setText("全职");
        }
        address_text.setText(address);

        // Created with no data; rows arrive later through setNewData or addData in handleResponse.
        mAdapter = new SuccessFindPeopleAdapter(R.layout.item_job_list, null, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recycler_view);
        mAdapter.setPageSize(pageSize);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        touchListener = ((SuccessFindWorkersPresenter) presenter).attachTouchListener();
    }

    @Override
    public void loadData() {
        // Keys are the matching endpoint's field names. Values are the raw Intent extras and are
        // null for any extra the launcher left out.
        HashMap<String, String> args = new HashMap<>();
        args.put("post",post);
        args.put("job_nature",job_nature);
        args.put("address",address);
        ((SuccessFindWorkersPresenter) presenter).request(args,"api/v1/AppRecruit/matching");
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
        // Treats a missing list like an empty one, so the parsing step below receives "[]" rather
        // than null.
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        // An empty result only shows a short notice. Processing continues so the adapter still
        // gets an empty list and paging is closed.
        if (String.valueOf(jsonArray).equals("[]")) {
            ToastUtil.showToastForDuration(this, "暂无匹配的数据", 1500);
        }
        // The anonymous TypeToken subclass carries the full generic type
        // ArrayList<FindPeopleListBean>, so the elements are built as beans.
        ArrayList<FindPeopleListBean> dataList = (ArrayList<FindPeopleListBean>) helper.fromJson(jsonArray.toString(), new TypeToken<ArrayList<FindPeopleListBean>>() {
        }.getType());
        // When the inherited loading flag is set, this reply is the first page: it replaces the
        // list and the flag is cleared. With pageSize 10, a reply of 7 rows calls loadMoreEnd and
        // a reply of 10 rows calls loadMoreComplete.
        if (loading == true) {
            loading = false;
            mAdapter.setNewData(dataList);
            if (dataList.size() < pageSize) {
                mAdapter.loadMoreEnd();
            } else {
                mAdapter.loadMoreComplete();
            }
        } else {
            // Otherwise the reply is a further page appended to the existing rows, and an empty
            // page ends paging.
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
