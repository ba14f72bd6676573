/*
 * Lists shops of type "2" from api/v1/shop/shoplist in a vertically paged RecyclerView hosted by
 * StoreActivity. initView wires the adapter, the swipe layout and the layout manager, and initData
 * keeps a listener obtained from the ShopOnePresenter. loadData posts the start, pagenum and type
 * values through that presenter. handleShopList decodes the "list" array of a response into
 * HotShopListBean objects and feeds the adapter, choosing the call from the inherited loading flag
 * and the page length.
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
import com.quabelia.app.ui.adapter.ShopFragmentOneAdapter;
import com.test.ShopOneListCallback;
import com.test.ShopOnePresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopFragmentOneFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;

    public LinearLayoutManager layoutManager;
    public ShopFragmentOneAdapter adapter;
    public ShopOnePresenter.Listener touchListener;
    /**
     * Each request asks for this many shops, and handleShopList compares a reply's size with it to
     * choose between adapter.d and adapter.e.
     */
    public int pageSize = 10;

    @Override
    public int getLayoutId() {
        return R.layout.shop_fragment_one;
    }

    /**
     * The object from makePresenter is cast to ShopOnePresenter in initData and loadData, so the
     * types must match.
     */
    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return createStateHolder();
    }

    protected ShopOnePresenter makePresenter() {
        return new ShopOnePresenter(this);
    }

    protected ShopOneListCallback createStateHolder() {
        return new ShopOneListCallback(this);
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.id_recycler_view);
        // The adapter starts with a null item list; shops only arrive later through
        // handleShopList.
        adapter = new ShopFragmentOneAdapter(R.layout.item_shop_fragment_one, null, this);
        adapter.c(pageSize);
        swipeRefreshLayout = rootView.findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(swipeRefreshLayout);
        adapter.a(new FragmentLoadMoreListener());
        adapter.d(1);
        // A RecyclerView lays out no rows until it has a layout manager, so one is set before the
        // adapter.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initData() {
        touchListener = ((ShopOnePresenter) presenter).attachTouchListener();
    }

    @Override
    public void loadData() {
        // Returns at once while the inherited loaded flag is false. Otherwise it zeroes
        // StoreActivity.errorTipShown before building the request, and requireNonNull fails with
        // NullPointerException when no activity is attached.
        if (!loaded) {
            return;
        }
        ((StoreActivity) Objects.requireNonNull(getActivity())).errorTipShown = 0;
        HashMap<String, String> map = new HashMap<>();
        map.put("start", (page + 1) + "");
        map.put("pagenum", pageSize + "");
        // The type value is all that sets this list apart from the sibling shop fragments, which
        // call the same endpoint.
        map.put("type", "2");
        ((ShopOnePresenter) presenter).request(map, "api/v1/shop/shoplist");
    }


    public void handleShopList(JSONObject response) {
        // Expects "list" at the top level of the response; optJSONArray gives null when that key
        // is missing or holds no array.
        JSONArray jsonArray = response.optJSONArray("list");
        if (jsonArray.length() == 0) {
            Toast.makeText(MyApplication.instance, "暂无数据", Toast.LENGTH_SHORT).show();
        }
        {
            // The anonymous TypeToken subclass keeps the ArrayList<HotShopListBean> type past
            // erasure, so it can be passed to helper.fromJson as a Type.
            Type type = new TypeToken<ArrayList<HotShopListBean>>() {
            }.getType();
            ArrayList<HotShopListBean> shops = (ArrayList<HotShopListBean>) helper.fromJson(jsonArray.toString(), type);
            if (loading) {
                loading = false;
                adapter.b(shops);
                if (shops.size() < pageSize) {
                    adapter.d();
                    return;
                }
            } else {
                if (shops.size() == 0) {
                    // The cast picks the List overload of adapter.a; a bare null could also match
                    // the overload that initView passes a FragmentLoadMoreListener to.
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
            // Reached only when the page held at least pageSize shops, whether or not loading was
            // set.
            adapter.e();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 1 and result code 100, storing the "fromdetail" extra (null
        // when absent) in StoreActivity.detailResult.
        if (requestCode == 1) {
            if (resultCode == 100) {
                ((StoreActivity) Objects.requireNonNull(getActivity())).detailResult = data.getStringExtra("fromdetail");
            }
        }
    }

}
