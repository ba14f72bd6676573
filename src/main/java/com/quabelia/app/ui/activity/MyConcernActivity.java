/*
 * Shows the user's follow list, fetched page by page from api/v1/AppFollow/follows and parsed into
 * MyConcernBean rows. loadData clears presenter.errorShown and sends a 1-based start page with
 * pageSize. onListLoaded dismisses the loading dialog opened in initView, reads data.list and
 * hands it to the adapter, choosing b() or a() by the inherited loading flag. Only the back button
 * has a click handler.
 */
package com.quabelia.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.MyConcernBean;
import com.quabelia.app.ui.adapter.MyConcernRecycleviewAdapter;
import com.test.MyConcernPresenter;
import com.test.LoadingDialog;
import com.test.MyConcernModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的关注
 */
public class MyConcernActivity extends BaseActivity<MyConcernPresenter,MyConcernModel> implements View.OnClickListener {  //我的关注
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public MyConcernRecycleviewAdapter adapter;
    public TextView backTextView;
    public LoadingDialog loadingDialog;
    public LinearLayout includeLayout;
    /**
     * pageSize is sent as pagenum and compared with each batch size.
     */
    public int pageSize = 10,pageIndex = 0;
    public MyConcernModel.ListCallback touchListener;

    @Override
    public MyConcernModel newModel() {
        return new MyConcernModel(this);
    }

    @Override
    public MyConcernPresenter createPresenter() {
        return new MyConcernPresenter(this);
    }

    @Override
    public void initView() {
        includeLayout = (LinearLayout) findViewById(R.id.include);
        // Stays open until onListLoaded dismisses it; an outside touch cannot close it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("页面加载中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        backTextView = (TextView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        recyclerView = (RecyclerView) findViewById(R.id.my_concern_rv);
        adapter = new MyConcernRecycleviewAdapter(R.layout.item_my_concern,null,this);
        layoutManager = new LinearLayoutManager(this);
        adapter.c(pageSize);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_concern);
        setupRefreshLayout(refreshLayout);
        adapter.a(new ActivityLoadMoreListener(), recyclerView);
        adapter.d(1);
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
        // Reset to 0 before every request, so each request starts with errorShown cleared.
        presenter.errorShown = 0;
        HashMap<String,String> params = new HashMap<>();
        // page 0 sends start "1", page 1 sends "2".
        params.put("start",page+1+"");
        params.put("pagenum",pageSize+"");
        model.request(params, "api/v1/AppFollow/follows");
    }

    public void onListLoaded(JSONObject result) {
        // Dismissed before parsing, so the dialog closes even if the response lacks data or list
        // and a later line throws.
        loadingDialog.dismiss();
        JSONObject jsonObject = result.optJSONObject("data");
        // data must be an object holding a list array; otherwise a null reaches
        // jsonArray.toString() and throws.
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        Log.i("jsonArray",String.valueOf(jsonArray));
        ArrayList<MyConcernBean> myConcernBeans = (ArrayList<MyConcernBean>) helper.fromJson(jsonArray.toString(),
                new TypeToken<ArrayList<MyConcernBean>>() {}.getType());
        String arr = String.valueOf(jsonArray);
        if(arr.equals("[]")){

        }
        Log.i("myConcernBeans",String.valueOf(myConcernBeans));
        // A first-load batch of 3 with pageSize 10 goes to b() then d(); a later empty batch calls
        // a(null) then d(), and a full 10 ends with e().
        if (loading) {
            loading = false;
            adapter.b(myConcernBeans);
            if (myConcernBeans.size() < pageSize) {
                adapter.d();
            } else {
                adapter.e();
            }
        } else {
            if (myConcernBeans.size() == 0) {
                adapter.a((List) null);
                adapter.d();
            } else {
                adapter.a(myConcernBeans);
                adapter.notifyDataSetChanged();
                if (myConcernBeans.size() < pageSize) {
                    adapter.d();
                } else {
                    adapter.e();
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_concern;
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
