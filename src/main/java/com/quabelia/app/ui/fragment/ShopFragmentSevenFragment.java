/*
 * Pages through shops of type "7" from api/v1/shop/shoplist and shows them in a vertical
 * RecyclerView inside StoreActivity. The create methods supply a ShopSevenPresenter and a
 * ShopSevenListCallback, which loadData casts back from the inherited presenter and model fields.
 * loadData resets error state on both the callback and the activity, then requests one page.
 * handleShopList decodes the reply's "list" array and passes the shops to the adapter, choosing
 * the call by the loading flag and the page size.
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
import com.quabelia.app.ui.adapter.ShopFragmentSevenAdapter;
import com.test.ShopSevenListCallback;
import com.test.ShopSevenPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopFragmentSevenFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;

    public LinearLayoutManager layoutManager;
    public ShopFragmentSevenAdapter adapter;
    public ShopSevenPresenter.Listener touchListener;
    /**
     * Sent as "pagenum" and used as the full-page threshold in handleShopList. With 10, a reply of
     * 10 shops ends at adapter.e, while 3 shops end at adapter.d.
     */
    public int pageSize = 10;

    @Override
    public int getLayoutId() {
        return R.layout.shop_fragment_seven;
    }

    /**
     * initData and loadData cast presenter to ShopSevenPresenter, so makePresenter must keep
     * returning that type.
     */
    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    /**
     * loadData casts model to ShopSevenListCallback to reset errorShown, so createStateHolder must
     * keep building one.
     */
    @Override
    public Object createModel() {
        return createStateHolder();
    }

    protected ShopSevenPresenter makePresenter() {
        return new ShopSevenPresenter(this);
    }

    protected ShopSevenListCallback createStateHolder() {
        return new ShopSevenListCallback(this);
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.id_recycler_view);
        // Rows use item_shop_fragment_whole, and the adapter starts with no items until
        // handleShopList supplies them.
        adapter = new ShopFragmentSevenAdapter(R.layout.item_shop_fragment_whole, null, this);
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
        touchListener = ((ShopSevenPresenter) presenter).attachTouchListener();
    }

    @Override
    public void loadData() {
        // While loaded is false no request goes out and neither error counter is touched.
        // Otherwise errorShown on the callback and errorTipShown on StoreActivity both return to
        // 0, and requireNonNull throws if no activity is attached.
        if (!loaded) {
            return;
        }
        ((ShopSevenListCallback)model).errorShown = 0;
        ((StoreActivity) Objects.requireNonNull(getActivity())).errorTipShown = 0;
        HashMap<String, String> map = new HashMap<>();
        // Start is the inherited page value plus one, so page 0 sends "1".
        map.put("start", (page + 1) + "");
        map.put("pagenum", pageSize + "");
        map.put("type", "7");
        ((ShopSevenPresenter) presenter).request(map, "api/v1/shop/shoplist");
    }



    public void handleShopList(JSONObject response) {
        JSONArray jsonArray = response.optJSONArray("list");
        // A toast marks an empty array, but the block below is not an else and still runs for it.
        if (jsonArray.length() == 0) {
            Toast.makeText(MyApplication.instance, "暂无数据", Toast.LENGTH_SHORT).show();
        }
        {
            Type type = new TypeToken<ArrayList<HotShopListBean>>() {
            }.getType();
            ArrayList<HotShopListBean> shops = (ArrayList<HotShopListBean>) helper.fromJson(jsonArray.toString(), type);
            // When loading is set, the flag is cleared and the shops go to adapter.b. Otherwise an
            // empty page sends null to adapter.a and stops at adapter.d.
            if (loading) {
                loading = false;
                adapter.b(shops);
                if (shops.size() < pageSize) {
                    adapter.d();
                    return;
                }
            } else {
                if (shops.size() == 0) {
                    adapter.a((List<HotShopListBean>) null);
                    adapter.d();
                    return;
                }else {
                    // Only this branch calls notifyDataSetChanged after handing shops to
                    // adapter.a.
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
        // Only request code 1 with result 100 stores the "fromdetail" extra, or null if missing,
        // in StoreActivity.detailResult.
        if (requestCode == 1) {
            if (resultCode == 100) {
                ((StoreActivity) Objects.requireNonNull(getActivity())).detailResult = data.getStringExtra("fromdetail");
            }
        }
    }
}
