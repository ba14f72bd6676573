/*
 * Fetches shops of type "6" from api/v1/shop/shoplist page by page into a vertical RecyclerView
 * hosted by StoreActivity. Unlike most sibling fragments, it reads the list from a nested "data"
 * object and shows its empty-page toast through ToastUtil. initView sets up the adapter and swipe
 * layout, and initData keeps the listener from the ShopSixPresenter. loadData clears error state
 * and posts the request, and handleShopList hands the decoded HotShopListBean objects to the
 * adapter according to the loading flag and the page size.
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
import com.quabelia.app.ui.adapter.ShopFragmentSixAdapter;
import com.test.ShopSixListCallback;
import com.test.ShopSixPresenter;
import com.test.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopFragmentSix extends BaseFragment {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;

    public LinearLayoutManager layoutManager;
    public ShopFragmentSixAdapter adapter;
    public ShopSixPresenter.Listener touchListener;
    /**
     * Used as the "pagenum" value, passed to adapter.c, and compared with each reply's size. With
     * 10, any reply shorter than 10 reaches adapter.d and returns.
     */
    public int pageSize = 10;

    @Override
    public int getLayoutId() {
        return R.layout.shop_fragment_six;
    }

    /**
     * initData and loadData cast presenter to ShopSixPresenter, so makePresenter must keep
     * building one.
     */
    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    /**
     * loadData casts model to ShopSixListCallback, so createStateHolder must keep producing that
     * type.
     */
    @Override
    public Object createModel() {
        return createStateHolder();
    }

    protected ShopSixPresenter makePresenter() {
        return new ShopSixPresenter(this);
    }

    protected ShopSixListCallback createStateHolder() {
        return new ShopSixListCallback(this);
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.id_recycler_view);
        adapter = new ShopFragmentSixAdapter(R.layout.item_shop_fragment_whole, null, this);
        adapter.c(pageSize);
        swipeRefreshLayout = rootView.findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(swipeRefreshLayout);
        adapter.a(new FragmentLoadMoreListener());
        adapter.d(1);
        // getContext is used where the sibling fragments call getActivity. While attached, both
        // give the host's context.
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        touchListener = ((ShopSixPresenter) presenter).attachTouchListener();
    }

    @Override
    public void loadData() {
        // With loaded false the method returns before any state changes. Otherwise errorShown on
        // the callback and errorTipShown on StoreActivity are set to 0, and requireNonNull throws
        // when the fragment has no activity.
        if (!loaded) {
            return;
        }
        ((ShopSixListCallback)model).errorShown = 0;
        ((StoreActivity) Objects.requireNonNull(getActivity())).errorTipShown = 0;
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "6");
        // Start is one more than the inherited page, so page 0 becomes "1"; the order of the map
        // entries has no effect.
        map.put("start", (page+1)+"");
        map.put("pagenum", pageSize + "");
        ((ShopSixPresenter) presenter).request(map, "api/v1/shop/shoplist");
    }

    public void handleShopList(JSONObject response) {
        // The list sits under "data" here, not at the top level. optJSONObject and optJSONArray
        // give null when their key is absent.
        JSONArray jsonArray = response.optJSONObject("data").optJSONArray("list");
        if (jsonArray.length() == 0) {
            // The empty-page toast passes 1000 as its duration. Processing continues afterwards,
            // since the next block is not an else.
            ToastUtil.showToastForDuration(MyApplication.instance,"暂无数据", 1000);
        }
        {
            Type type = new TypeToken<ArrayList<HotShopListBean>>() {
            }.getType();
            ArrayList<HotShopListBean> shops = (ArrayList<HotShopListBean>) helper.fromJson(jsonArray.toString(), type);

            // loading true means adapter.b gets the page and the flag is cleared. Otherwise
            // adapter.a gets it, or null when the page is empty, which ends at adapter.d.
            if (loading) {
                loading = false;
                adapter.b(shops);
                if (shops.size() < pageSize) {
                    adapter.d();
                    return;
                }
            } else {
                if (shops.size()==0){
                    // The cast selects the List overload of adapter.a over the one that takes the
                    // load-more listener.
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
            // Reached only when the page had at least pageSize shops.
            adapter.e();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result 100 is the only case that copies "fromdetail" (null if
        // absent) into StoreActivity.detailResult.
        if (requestCode == 1) {
            if (resultCode == 100) {
                ((StoreActivity) Objects.requireNonNull(getActivity())).detailResult = data.getStringExtra("fromdetail");
            }
        }
    }
}
