/*
 * Loads shops of type "3" from api/v1/shop/shoplist into a paged vertical list inside
 * StoreActivity. Its presenter is a ShopThreeOverscroll that provides an OverscrollTouchListener,
 * and the layout uses my_concern_rv and srl_concern in place of the ids used by most sibling
 * fragments. loadData clears error state and requests a page. handleShopList reads the shops from
 * a nested "data" object and passes them to the adapter, depending on the loading flag and the
 * page size.
 */
package com.quabelia.app.ui.fragment;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.bean.HotShopListBean;
import com.quabelia.app.ui.activity.StoreActivity;
import com.quabelia.app.ui.adapter.ShopFragmentThreeAdapter;
import com.test.ShopThreeListCallback;
import com.test.ShopThreeOverscroll;
import com.test.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopFragmentThree extends BaseFragment {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;

    public ShopFragmentThreeAdapter adapter;
    public LinearLayoutManager layoutManager;
    public ShopThreeOverscroll.OverscrollTouchListener touchListener;
    /**
     * Requested as "pagenum", given to adapter.c, and used as the full-page size in
     * handleShopList. With 10, a reply of 6 shops ends at adapter.d.
     */
    public int pageSize = 10;

    @Override
    public int getLayoutId() {
        return R.layout.shop_fragment_three;
    }

    /**
     * initData and loadData cast presenter to ShopThreeOverscroll, so makePresenter must keep
     * returning one.
     */
    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    /**
     * loadData casts model to ShopThreeListCallback, so createStateHolder must keep returning that
     * type.
     */
    @Override
    public Object createModel() {
        return createStateHolder();
    }

    protected ShopThreeOverscroll makePresenter() {
        return new ShopThreeOverscroll(this);
    }

    protected ShopThreeListCallback createStateHolder() {
        return new ShopThreeListCallback(this);
    }

    @Override
    public void initView() {
        // This layout names its views my_concern_rv and srl_concern, so the ids differ from the
        // siblings that use id_recycler_view.
        recyclerView = rootView.findViewById(R.id.my_concern_rv);
        adapter = new ShopFragmentThreeAdapter(R.layout.item_shop_fragment_whole, null,this);
        // The layout manager is created early but only attached after the adapter setup; it must
        // be set before the list can show rows.
        layoutManager = new LinearLayoutManager(getActivity());
        adapter.c(pageSize);
        swipeRefreshLayout = rootView.findViewById(R.id.srl_concern);
        setupRefreshLayout(swipeRefreshLayout);
        adapter.a(new FragmentLoadMoreListener());
        adapter.d(1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Uses bindTouchListener, so touchListener stays null until initData runs.
        touchListener = ((ShopThreeOverscroll) presenter).bindTouchListener();
    }

    @Override
    public void loadData() {
        // Nothing changes while loaded is false. Otherwise errorShown on the callback and
        // errorTipShown on StoreActivity return to 0, and requireNonNull throws for a detached
        // fragment.
        if (!loaded) {
            return;
        }
        ((ShopThreeListCallback)model).errorShown = 0;
        ((StoreActivity) Objects.requireNonNull(getActivity())).errorTipShown = 0;
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "3");
        // Start is page plus one, so the inherited page 0 maps to "1".
        map.put("start", (page+1)+"");
        map.put("pagenum", pageSize + "");

        ((ShopThreeOverscroll) presenter).request(map, "api/v1/shop/shoplist");
    }

    public void handleShopList(JSONObject response) {
        // Expects the list under a "data" object; either opt call gives null when its key is
        // absent.
        JSONArray jsonArray = response.optJSONObject("data").optJSONArray("list");
        if (jsonArray.length() == 0) {
            // The toast only flags an empty page; the following block still runs, because it is
            // not an else.
            ToastUtil.showToastForDuration(MyApplication.instance,"暂无数据", 1000);
        }
        {
            Type type = new TypeToken<ArrayList<HotShopListBean>>() {
            }.getType();
            ArrayList<HotShopListBean> shops = (ArrayList<HotShopListBean>) helper.fromJson(jsonArray.toString(), type);

            // loading true clears the flag and gives the page to adapter.b. Otherwise an empty
            // page sends null to adapter.a and stops at adapter.d, and a filled page goes to
            // adapter.a with a full redraw.
            if (loading) {
                loading = false;
                adapter.b(shops);
                if (shops.size() < pageSize) {
                    adapter.d();
                    return;
                }
            } else {
                if (shops.size()==0){
                    adapter.a((List<HotShopListBean>) null);
                    adapter.d();
                    return;
                }else {
                    adapter.a(shops);
                    adapter.notifyDataSetChanged();
                }

                if (shops.size() < pageSize) { //列表已到底、显示没有更多数据的提示
                    adapter.d();
                    return;
                }
            }
            // Reached only when at least pageSize shops arrived.
            adapter.e();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result 100 copies "fromdetail" (null when missing) into
        // StoreActivity.detailResult.
        if (requestCode == 1) {
            if (resultCode == 100) {
                ((StoreActivity) Objects.requireNonNull(getActivity())).detailResult = data.getStringExtra("fromdetail");
            }
        }
    }

}
