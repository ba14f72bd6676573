/*
 * Lists versions for a single brand. initView builds the list and refresh layout, has the model
 * add a header before the adapter is attached, and reads brand_id and brand_name from the intent.
 * initData attaches the presenter's touch listener and the back handler, and loadData posts
 * brand_id to the version endpoint. Unlike VersionActivity, it sends no specific_model_id,
 * requests on every loadData call without a page check, and has no add action.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.ui.adapter.ModelAdapter;
import com.test.ModelVersionPresenter;
import com.test.VersionListPullPresenter;

import java.util.HashMap;

public class VersionList extends BaseActivity implements View.OnClickListener {

    public RecyclerView modelRecycler;
    public ModelAdapter modelAdapter;
    public LinearLayoutManager layoutManager;

    public VersionListPullPresenter.ListPullTouchListener touchListener;
    public String brandId, brandName;
    public TextView leftBackView;
    public LinearLayout contentLayout;
    public SwipeRefreshLayout refreshLayout;

    @Override
    public Object createPresenter() {
        return createListPresenter();
    }

    @Override
    public Object createModel() {
        return createListModel();
    }

    /**
     * Protected factories behind createPresenter and createModel, which a subclass can override.
     * The model object here is a ModelVersionPresenter, and initView casts it to that type.
     */
    protected VersionListPullPresenter createListPresenter() {
        return new VersionListPullPresenter(this);
    }

    protected ModelVersionPresenter createListModel() {
        return new ModelVersionPresenter(this);
    }

    @Override
    public void initView() {

        leftBackView = (TextView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));

        modelRecycler = (RecyclerView) findViewById(R.id.rv_model);
        modelAdapter = new ModelAdapter(R.layout.item_model, null);
        layoutManager = new LinearLayoutManager(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_model);

        setupRefreshLayout(refreshLayout);

        // Load-more is registered without passing the RecyclerView, unlike in VersionActivity.
        modelAdapter.setOnLoadMoreListener(new ActivityLoadMoreListener());
        modelRecycler.setLayoutManager(layoutManager);

        ((ModelVersionPresenter) model).addHeaderView();
        modelRecycler.setAdapter(modelAdapter);

        Intent intent = getIntent();
        // A missing extra leaves the field null, and that null is then put into the request map as
        // brand_id.
        brandId = intent.getStringExtra("brand_id");
        brandName = intent.getStringExtra("brand_name");

    }

    @Override
    public void initData() {
        touchListener = ((VersionListPullPresenter) presenter).attachTouchListener();

        leftBackView.setOnClickListener(this);
    }

    @Override
    public void loadData() {

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("brand_id", brandId);
        ((VersionListPullPresenter) presenter).request(hashMap, "api/v1/province/version");

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_version;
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
