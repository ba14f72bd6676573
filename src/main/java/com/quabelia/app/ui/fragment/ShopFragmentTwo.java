/*
 * Shows shops of type "1" from api/v1/shop/shoplist as a paged vertical list hosted by
 * StoreActivity. A ShopTwoOverscroll acts as presenter and supplies an OverscrollTouchListener in
 * initData, while a ShopTwoListCallback is the model whose errorShown loadData resets. Each
 * loadData call sends the start, pagenum and type values. handleShopList decodes the top-level
 * "list" array into HotShopListBean objects and updates the adapter, depending on the loading flag
 * and on whether the page was full.
 */
package com.quabelia.app.ui.fragment;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.bean.HotShopListBean;
import com.quabelia.app.ui.activity.StoreActivity;
import com.quabelia.app.ui.adapter.ShopFragmentTwoAdapter;
import com.test.ShopTwoListCallback;
import com.test.ShopTwoOverscroll;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopFragmentTwo extends BaseFragment {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;

    public LinearLayoutManager layoutManager;
    public ShopFragmentTwoAdapter adapter;
    public ShopTwoOverscroll.OverscrollTouchListener touchListener;
    /**
     * With 10 as the page size, a reply of 10 shops ends at adapter.e, and anything smaller ends
     * at adapter.d.
     */
    public int pageSize = 10;

    @Override
    public int getLayoutId() {
        return R.layout.shop_fragment_two;
    }

    /**
     * The object from makePresenter is cast to ShopTwoOverscroll in initData and loadData, so its
     * type must not change.
     */
    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    /**
     * loadData casts model to ShopTwoListCallback, so createStateHolder must keep returning that
     * type.
     */
    @Override
    public Object createModel() {
        return createStateHolder();
    }

    protected ShopTwoOverscroll makePresenter() {
        return new ShopTwoOverscroll(this);
    }

    protected ShopTwoListCallback createStateHolder() {
        return new ShopTwoListCallback(this);
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.id_recycler_view);
        // The adapter is given this fragment and a null starting list; handleShopList supplies the
        // shops later.
        adapter = new ShopFragmentTwoAdapter(R.layout.item_shop_fragment_whole, null, this);
        adapter.c(pageSize);
        swipeRefreshLayout = rootView.findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(swipeRefreshLayout);
        adapter.a(new FragmentLoadMoreListener());
        adapter.d(1);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // touchListener stays null until this call and holds whatever bindTouchListener returns.
        touchListener = ((ShopTwoOverscroll) presenter).bindTouchListener();
    }

    @Override
    public void loadData() {
        // Returns early while loaded is false. Otherwise errorShown on the callback and
        // errorTipShown on StoreActivity are both reset to 0, and requireNonNull throws if no
        // activity is attached.
        if (!loaded) {
            return;
        }
        ((ShopTwoListCallback)model).errorShown = 0;
        ((StoreActivity) Objects.requireNonNull(getActivity())).errorTipShown = 0;
        HashMap<String, String> map = new HashMap<>();
        // Page 0 gives start "1", since start is always the inherited page plus one.
        map.put("start", (page + 1) + "");
        map.put("pagenum", pageSize + "");
        map.put("type", "1");
        ((ShopTwoOverscroll) presenter).request(map, "api/v1/shop/shoplist");
    }

    public void handleShopList(JSONObject response) {
        // Reads "list" at the top level; optJSONArray returns null when the key is absent or not
        // an array.
        JSONArray jsonArray = response.optJSONArray("list");
        // An empty page only adds a toast; the block below is not an else and still runs.
        if (jsonArray.length() == 0) {
            Toast.makeText(MyApplication.instance, "暂无数据", Toast.LENGTH_SHORT).show();
        }
        {
            Type type = new TypeToken<ArrayList<HotShopListBean>>() {
            }.getType();
            ArrayList<HotShopListBean> shops = (ArrayList<HotShopListBean>) helper.fromJson(jsonArray.toString(), type);
            // A true loading flag sends the page to adapter.b and clears the flag. Otherwise
            // adapter.a receives the shops, or null for an empty page.
            if (loading) {
                loading = false;
                adapter.b(shops);
                if (shops.size() < pageSize) {
                    adapter.d();
                    return;
                }
            } else {
                if (shops.size()==0){
                    // The cast picks the List overload of adapter.a rather than the one given a
                    // FragmentLoadMoreListener in initView.
                    adapter.a((List<HotShopListBean>) null);
                    adapter.d();
                    return;
                } else {
                    adapter.a(shops);
                    adapter.notifyDataSetChanged();
                }
                if (shops.size() < pageSize) {
                    adapter.d();
                    return;
                }
            }
            adapter.e();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 1 with result 100, storing the "fromdetail" extra, or null if
        // absent, in StoreActivity.detailResult.
        if (requestCode == 1) {
            if (resultCode == 100) {
                ((StoreActivity) Objects.requireNonNull(getActivity())).detailResult = data.getStringExtra("fromdetail");
            }
        }
    }

}
