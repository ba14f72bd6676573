/*
 * Lists recommended entrepreneurs page by page, with pull-to-refresh, load-more and a header view
 * that the model adds after the adapter is attached. loadData posts a one-based page number and
 * the page size through the pull presenter. loadEntrepreneurs turns the returned array into
 * AgencyBean rows that replace or extend the list. The add button opens AddEntrepreneurActivity
 * for a result, and a result of 200 for request 200 restarts paging from the first page.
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
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.AgencyBean;
import com.quabelia.app.ui.adapter.RecommendEntrepreneursAdapter;
import com.test.RecommendEntrepreneursPresenter;
import com.test.RecommendEntrepreneursPullPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class RecommendEntrepreneurs extends BaseActivity implements View.OnClickListener {

    public RecommendEntrepreneursAdapter adapter;
    private ImageView backView;
    private TextView addButton;
    public RecyclerView recyclerView;
    public int pageSize = 10;
    public LinearLayoutManager layoutManager;

    public RecommendEntrepreneursPullPresenter.RecommendEntrepreneursPullListener touchListener;

    public SwipeRefreshLayout refreshLayout;

    @Override
    public RecommendEntrepreneursPullPresenter makePresenter() {
        return new RecommendEntrepreneursPullPresenter(this);
    }

    @Override
    public RecommendEntrepreneursPresenter createModel() {
        return new RecommendEntrepreneursPresenter(this);
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));
        backView = (ImageView) findViewById(R.id.left_back);
        addButton = (TextView) findViewById(R.id.bt_add);
        recyclerView = (RecyclerView) findViewById(R.id.id_recycler_view);

        // Built with null data; rows only arrive through loadEntrepreneurs.
        adapter = new RecommendEntrepreneursAdapter(R.layout.item_recommend, null, this);

        adapter.setPageSize(pageSize);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(refreshLayout);
        adapter.setOnLoadMoreListener(new ActivityLoadMoreListener(), recyclerView);
        adapter.setLoadMode(1);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        ((RecommendEntrepreneursPresenter) model).addHeaderView();
    }

    @Override
    public void initData() {

        backView.setOnClickListener(this);
        addButton.setOnClickListener(this);

        touchListener = ((RecommendEntrepreneursPullPresenter) presenter).bindTouchListener();

    }

    @Override
    public void loadData() {
        HashMap<String, String> map = new HashMap<>();
        // Page numbers are one-based: inherited page 0 sends page=1.
        map.put("page", "" + (page + 1));
        map.put("pagenum", "" + pageSize);

        ((RecommendEntrepreneursPullPresenter) presenter).request(map, "api/v1/applicationagency/entrepreneurs_list");
    }

    public void loadEntrepreneurs(JSONArray jsonArray) {
        // An empty array ends load-more without parsing. After a load-more, with loading clear, a
        // null list is appended. After a refresh nothing is replaced, so the rows already shown
        // stay on screen.
        if (jsonArray.length() == 0) {
            Toast.makeText(MyApplication.instance, "暂无数据", Toast.LENGTH_SHORT).show();
            if (!loading) adapter.addData((List<AgencyBean>) null);
            loading = false;
            adapter.loadMoreEnd();
        } else {
            ArrayList<AgencyBean> entrepreneursList = (ArrayList<AgencyBean>) helper.fromJson(jsonArray.toString(), new TypeToken<ArrayList<AgencyBean>>() {
            }.getType());
            // A set loading flag marks a refresh: the rows are replaced and the flag is cleared.
            if (loading) {
                loading = false;
                adapter.setNewData(entrepreneursList);
                // With pageSize 10, a 4-row page ends load-more, while a 10-row page completes it
                // so a further page can be requested.
                if (entrepreneursList.size() < pageSize) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            } else {
                // Reached only when the array held entries but parsed to an empty list.
                if (entrepreneursList.size() == 0) {
                    adapter.addData((List<AgencyBean>) null);
                    adapter.loadMoreEnd();
                    return;
                }
                adapter.addData(entrepreneursList);
                adapter.notifyDataSetChanged();
                if (entrepreneursList.size() < pageSize) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.bt_add:
                Intent intent = new Intent(this, AddEntrepreneurActivity.class);
                // Request code 200 is the one onActivityResult matches.
                startActivityForResult(intent, 200);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The non-short-circuit & still requires both codes to equal 200. Only then is page reset
        // to 0 and the first page reloaded. This method does not touch the loading flag, which
        // decides in loadEntrepreneurs whether the rows replace or extend the list.
        if (requestCode == 200 & resultCode == 200) {
            page = 0;
            loadData();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.recommend_entrepreneurs;
    }


}
