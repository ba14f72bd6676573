/*
 * Presents shops of type "10" from api/v1/shop/shoplist as a paged vertical list in StoreActivity.
 * The ShopTenPresenter and ShopTenListCallback come from the create methods and are read back
 * through the inherited presenter and model fields. initView prepares the adapter and swipe
 * layout, and loadData resets error state and requests one page. handleShopList turns the
 * top-level "list" array into HotShopListBean objects and updates the adapter, based on the
 * loading flag and on whether the page was full.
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
import com.quabelia.app.ui.adapter.ShopFragmentTenAdapter;
import com.test.ShopTenListCallback;
import com.test.ShopTenPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopFragmentTen extends BaseFragment {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;

    public LinearLayoutManager layoutManager;
    public ShopFragmentTenAdapter adapter;
    public ShopTenPresenter.Listener touchListener;
    /**
     * A reply with fewer shops than this makes handleShopList call adapter.d and skip adapter.e.
     * With 10, a reply of 9 does so.
     */
    public int pageSize = 10;

    @Override
    public int getLayoutId() {
        return R.layout.shop_fragment_ten;
    }

    /**
     * The presenter from makePresenter is cast to ShopTenPresenter in initData and loadData, so
     * the types must agree.
     */
    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    /**
     * loadData casts model to ShopTenListCallback to clear errorShown, so createStateHolder must
     * keep returning that type.
     */
    @Override
    public Object createModel() {
        return createStateHolder();
    }

    protected ShopTenPresenter makePresenter() {
        return new ShopTenPresenter(this);
    }

    protected ShopTenListCallback createStateHolder() {
        return new ShopTenListCallback(this);
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.id_recycler_view);
        // Built with item_shop_fragment_one rows and a null starting list; pageSize reaches the
        // adapter before any listener.
        adapter = new ShopFragmentTenAdapter(R.layout.item_shop_fragment_one, null, this);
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
        touchListener = ((ShopTenPresenter) presenter).attachTouchListener();
    }

    @Override
    public void loadData() {
        // A false loaded flag skips everything below. Otherwise the callback's errorShown and
        // StoreActivity.errorTipShown are zeroed before the map is built, and requireNonNull
        // throws if getActivity is null.
        if (!loaded) {
            return;
        }
        ((ShopTenListCallback)model).errorShown = 0;
        ((StoreActivity) Objects.requireNonNull(getActivity())).errorTipShown = 0;
        HashMap<String, String> map = new HashMap<>();
        // Page 0 gives start "1", because start is always page plus one.
        map.put("start", (page + 1) + "");
        map.put("pagenum", pageSize + "");
        map.put("type", "10");
        ((ShopTenPresenter) presenter).request(map, "api/v1/shop/shoplist");
    }


    public void handleShopList(JSONObject response) {
        // Reads "list" directly from the response; optJSONArray gives null if the key is missing.
        JSONArray jsonArray = response.optJSONArray("list");
        if (jsonArray.length() == 0) {
            Toast.makeText(MyApplication.instance, "暂无数据", Toast.LENGTH_SHORT).show();
        }
        {
            // The anonymous subclass keeps the generic element type, so helper.fromJson receives
            // ArrayList<HotShopListBean> instead of a raw list type.
            Type type = new TypeToken<ArrayList<HotShopListBean>>() {
            }.getType();
            ArrayList<HotShopListBean> shops = (ArrayList<HotShopListBean>) helper.fromJson(jsonArray.toString(), type);
            // With loading set, adapter.b takes the page and the flag resets. Otherwise a
            // non-empty page goes to adapter.a followed by notifyDataSetChanged.
            if (loading) {
                loading = false;
                adapter.b(shops);
                if (shops.size() < pageSize) {
                    adapter.d();
                    return;
                }
            } else {
                if (shops.size()==0){
                    // The explicit List cast is needed to choose between the two single-argument
                    // adapter.a overloads.
                    adapter.a((List<HotShopListBean>) null);
                    adapter.d();
                    return;
                }else {
                    adapter.a(shops);
                    adapter.notifyDataSetChanged();
                }
                if (shops.size() < pageSize) {
                    adapter.d();
                    return;
                }
            }
            // Reached only when the page was full, meaning at least pageSize shops.
            adapter.e();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Only request code 1 with result code 100 stores the "fromdetail" extra in
            // StoreActivity.detailResult; a missing extra stores null.
            if (resultCode == 100) {
                ((StoreActivity) Objects.requireNonNull(getActivity())).detailResult = data.getStringExtra("fromdetail");
            }
        }
    }
}
