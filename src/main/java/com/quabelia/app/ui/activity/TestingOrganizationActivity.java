/*
 * Shows a paged list of shops whose source depends on the intent's "type" extra. A type of "02"
 * requests the user's own shops, any other non-null type requests the general shop list filtered
 * by model=type, and a null type sends no request at all. An optional "title" extra replaces the
 * header text. updateUI parses each returned JSON page into HotShopListBean items and appends or
 * replaces the list, depending on the inherited loading flag, the same way as the territory list.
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
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.HotShopListBean;
import com.quabelia.app.ui.adapter.TestingOrganizationAdapter;
import com.test.TestingOrganizationCallback;
import com.test.TestingOrganizationOverscrollPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 测试机构列表
 */

public class TestingOrganizationActivity extends BaseActivity {


    private ImageView backButton;
    private TextView titleView;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Sent as pagenum and compared with each batch's size to decide whether more pages may follow.
     */
    public int pageSize = 10;

    public TestingOrganizationAdapter adapter;
    public TestingOrganizationOverscrollPresenter.TestingOrgTouchListener touchListener;
    /**
     * Read from the "type" extra in initView; loadData branches on it.
     */
    public String shopType;

    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected TestingOrganizationOverscrollPresenter newPresenter() {
        return new TestingOrganizationOverscrollPresenter(this);
    }

    protected TestingOrganizationCallback newModel() {
        return new TestingOrganizationCallback(this);
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));
        backButton = (ImageView) findViewById(R.id.left_back);
        titleView = (TextView) findViewById(R.id.tv_login);
        recyclerView = (RecyclerView) findViewById(R.id.id_recycler_view);
        // The adapter starts with null data and is configured with pageSize and a load-more
        // listener bound to recyclerView before being attached.
        adapter = new TestingOrganizationAdapter(R.layout.item_shop_fragment_whole, null, this);
        adapter.c(pageSize);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(refreshLayout);
        adapter.a(new ActivityLoadMoreListener(), recyclerView);
        adapter.d(1);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Extras are read inside try/catch, so a failure here only prints a stack trace, and
        // shopType stays null.
        try {
            Intent intent = getIntent();
            shopType = intent.getStringExtra("type");
            String title = intent.getStringExtra("title");
            // Without a title extra, the layout's own header text is kept.
            if (title != null) {
                titleView.setText(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // The presenter creates the touch listener, and the activity keeps the returned instance.
        touchListener = ((TestingOrganizationOverscrollPresenter) presenter).attachTouchListener();
    }

    @Override
    public void loadData() {
        // With no type, nothing is requested, so the list stays empty.
        if (shopType == null) {
            return;
        }

        // "02" is the only type that uses the my-shops endpoint, and it sends no model parameter.
        if (shopType.equals("02")) {
            HashMap<String, String> params = new HashMap<>();
            // page is zero-based here and one-based on the server, so page 0 is sent as "1".
            params.put("page", page + 1 + "");
            params.put("pagenum", pageSize + "");
            ((TestingOrganizationOverscrollPresenter) presenter).request(params, "api/v1/appshops/myshops");

        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", page + 1 + "");
            params.put("pagenum", pageSize + "");
            params.put("model", shopType);
            ((TestingOrganizationOverscrollPresenter) presenter).request(params, "api/v1/shop/shoplist");
        }
    }

    /**
     * An empty page clears the list only when not in load-more mode; loading is always reset.
     */
    public void updateUI(JSONArray dataArray) {
        if (dataArray.length() == 0) {
            Toast.makeText(MyApplication.instance, "暂无数据", Toast.LENGTH_SHORT).show();
            if (!loading) adapter.a((List) null);
            loading = false;
            adapter.d();
        } else {
            ArrayList<HotShopListBean> list = (ArrayList<HotShopListBean>) helper.fromJson(dataArray.toString(), new TypeToken<ArrayList<HotShopListBean>>() {
            }.getType());
            // In load-more mode the batch goes to adapter.b; otherwise it replaces the data
            // through adapter.a and notifyDataSetChanged.
            if (loading) {
                loading = false;
                adapter.b(list);
                // A batch shorter than pageSize picks adapter.d, e.g. 4 of 10, while a full batch
                // of 10 picks adapter.e.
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
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_test_organizaion;
    }
}
