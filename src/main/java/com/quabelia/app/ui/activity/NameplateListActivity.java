/*
 * Shows a paged list of AgencyBean items. initView configures the RecyclerView, adapter and
 * refresh layout, and loadData requests one page from the appnameplate_list endpoint.
 * renderNameplates parses the returned array and passes it to the adapter. The inherited loading
 * flag decides whether a batch goes to adapter.b or to adapter.a as a fresh list, and loading is
 * false on every return path of renderNameplates.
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
import com.quabelia.app.bean.AgencyBean;
import com.quabelia.app.ui.adapter.NameplateListActivityAdapter;
import com.test.NameplateListActivityPresenter;
import com.test.NameplateListCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class NameplateListActivity extends BaseActivity implements View.OnClickListener {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayoutManager layoutManager;
    public NameplateListActivityAdapter adapter;
    private ImageView backButton;
    public NameplateListActivityPresenter.NameplateListPullListener touchListener;

    /**
     * pageSize is both the pagenum sent to the server and the threshold for a short batch in
     * renderNameplates.
     */
    public int pageSize = 10;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected NameplateListActivityPresenter makePresenter() {
        return new NameplateListActivityPresenter(this);
    }

    protected NameplateListCallback newModel() {
        return new NameplateListCallback(this);
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));
        backButton = findViewById(R.id.left_back);
        recyclerView = findViewById(R.id.id_recycler_view);
        adapter = new NameplateListActivityAdapter(R.layout.item_nameplate_list, null, this);
        adapter.c(pageSize);
        swipeRefreshLayout = findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(swipeRefreshLayout);
        adapter.a(new NameplateListActivity.ActivityLoadMoreListener(), recyclerView);
        adapter.d(1);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nameplate_list;
    }



    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        // The touch listener is built by the presenter after the views exist, and is kept in a
        // public field.
        touchListener = ((NameplateListActivityPresenter) presenter).bindTouchListener();
    }

    @Override
    public void loadData() {
        HashMap<String, String> requestParamUser = new HashMap<>();
        // page is sent one-based: a page counter of 0 asks for page 1.
        requestParamUser.put("page", (page + 1) + "");
        requestParamUser.put("pagenum", pageSize + "");
        ((NameplateListActivityPresenter) presenter).requestData(requestParamUser, "api/v1/applicationagency/appnameplate_list");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
        }
    }

    public void renderNameplates(JSONArray result) {
        // The emptiness check uses the raw array length, so an empty page skips Gson parsing
        // entirely.
        if (result.length() == 0) {
            Toast.makeText(MyApplication.instance, "暂无数据", Toast.LENGTH_SHORT).show();
            // An empty page still ends load-more, and an empty first page clears the list.
            if (!loading) adapter.a((List<AgencyBean>) null);
            loading = false;
            adapter.d();
        } else {
            // Gson parses with the TypeToken's generic type, so the elements become AgencyBean
            // objects rather than plain maps.
            ArrayList<AgencyBean> agencyBeen = (ArrayList<AgencyBean>) helper.fromJson(result.toString(), new TypeToken<ArrayList<AgencyBean>>() {
            }.getType());
            // A load-more batch goes to adapter.b. loading is cleared first, so the next response
            // is treated as a fresh list unless loading is set again.
            if (loading) {
                loading = false;
                adapter.b(agencyBeen);
                // With pageSize 10, a batch of 3 calls adapter.d() and a batch of 10 calls
                // adapter.e().
                if (agencyBeen.size() < pageSize) {
                    adapter.d();
                } else {
                    adapter.e();
                }
                return;
            }
            if (agencyBeen.size() == 0) {
                adapter.a((List<AgencyBean>) null);
                adapter.d();
            } else {
                // A fresh batch goes to adapter.a, and notifyDataSetChanged then rebinds every
                // row.
                adapter.a(agencyBeen);

                adapter.notifyDataSetChanged();
                if (agencyBeen.size() < pageSize) {
                    adapter.d();
                } else {
                    adapter.e();
                }
            }
        }

    }
}
