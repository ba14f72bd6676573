/*
 * Shows a paged list of shops of one type in a RecyclerView inside a SwipeRefreshLayout. initView
 * reads the type and an optional title from the launching intent. loadData then asks
 * "api/v1/shop/shoplist" for the next page of pageSize items through ShopHighQualityOverscroll.
 * showShopList turns the returned JSON array into HotShopListBean objects for the adapter, and the
 * inherited loading flag chooses between two adapter paths.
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
import com.quabelia.app.ui.adapter.ShopHighQualityAdapter;
import com.test.ShopHighQualityOverscroll;
import com.test.ShopListCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ShopHighQualityActivity extends BaseActivity {

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return createShopModel();
    }

    protected ShopHighQualityOverscroll makePresenter() {
        return new ShopHighQualityOverscroll(this);
    }

    protected ShopListCallback createShopModel() {
        return new ShopListCallback(this);
    }

    private ImageView backButton;
    private TextView titleView;
    public RecyclerView recyclerView;
    /**
     * Sets both the "pagenum" value in the request and the short-page threshold in showShopList,
     * so changing it changes both.
     */
    public int pageSize = 10;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayoutManager layoutManager;

    public ShopHighQualityAdapter adapter;
    public ShopHighQualityOverscroll.OverscrollTouchListener touchListener;

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));
        backButton = (ImageView) findViewById(R.id.left_back);
        titleView = (TextView) findViewById(R.id.tv_login);

        recyclerView = (RecyclerView) findViewById(R.id.id_recycler_view);
        adapter = new ShopHighQualityAdapter(R.layout.item_shop_fragment_one, null, this);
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

        try {
            Intent intent = getIntent();
            // loadData sends nothing while shopType is null, as happens when the intent has no
            // "type" extra.
            shopType = intent.getStringExtra("type");
            String title = intent.getStringExtra("title");
            if (title != null) {
                titleView.setText(title);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void initData() {
        touchListener = ((ShopHighQualityOverscroll) presenter).bindTouchListener();
    }

    private String shopType;

    @Override
    public void loadData() {
        if (shopType == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The request asks for the inherited page value plus one, so page 0 requests "1". A
        // pageSize of 10 goes out as "pagenum" "10".
        params.put("page", "" + (page + 1));
        params.put("pagenum", "" + pageSize);
        params.put("model", shopType);
        ((ShopHighQualityOverscroll) presenter).requestData(params, "api/v1/shop/shoplist");
    }

    public void showShopList(JSONArray data) {
        // The toast does not stop processing: the block below still parses the empty array and
        // passes the empty list on.
        if (data.length() == 0) {
            Toast.makeText(MyApplication.instance, "暂无数据", Toast.LENGTH_SHORT).show();
        }
        {
            ArrayList<HotShopListBean> shopListBeans = (ArrayList<HotShopListBean>) helper.fromJson(data.toString(), new TypeToken<ArrayList<HotShopListBean>>() {
            }.getType());
            // With pageSize 10, a response of 10 items reaches the e() call and a response of 7
            // reaches the d() call, in either branch.
            if (loading) {
                // 清空loading状态
                loading = false;
                // 将请求的数据传入适配器
                adapter.b(shopListBeans);
                // 处理数据加载完毕的效果
                if (shopListBeans.size() < pageSize) {
                    adapter.d();
                } else {
                    adapter.e();
                }
            } else {
                // When not loading, an empty result hands the adapter null rather than the empty
                // list.
                if (shopListBeans.size() == 0) {
                    adapter.a((List) null);
                    adapter.d();
                } else {
                    adapter.a(shopListBeans);
                    adapter.notifyDataSetChanged();
                    if (shopListBeans.size() < pageSize) {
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
        return R.layout.activity_store_high_quality;
    }
}
