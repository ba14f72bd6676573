/*
 * Shows a paged list of shops of type "5" from api/v1/shop/shoplist in a RecyclerView with swipe
 * refresh and load-more. loadData builds each request from the base page counter. loadShopList
 * receives the response JSON, parses the list, and either replaces the rows on a fresh load or
 * appends them. The host must be a StoreActivity, whose error counter and detailResult this
 * fragment writes.
 */
package com.quabelia.app.ui.fragment;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.bean.HotShopListBean;
import com.quabelia.app.ui.activity.StoreActivity;
import com.quabelia.app.ui.adapter.ShopFragmentFifAdapter;
import com.test.ShopFifListCallback;
import com.test.ShopFragmentPullController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopFragmentFif extends BaseFragment {

    public RecyclerView shopRecyclerView;

    /**
     * Sent as pagenum and compared with each page's size; a page shorter than this ends load-more.
     */
    public int pageSize = 10;

    public LinearLayoutManager layoutManager;

    public SwipeRefreshLayout refreshLayout;

    public ShopFragmentFifAdapter shopAdapter;

    public ShopFragmentPullController.PullTouchListener touchListener;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected ShopFragmentPullController makePresenter() {
        return new ShopFragmentPullController(this);
    }

    protected ShopFifListCallback newModel() {
        return new ShopFifListCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_fragment_three;
    }

    @Override
    public void initView() {
        refreshLayout = rootView.findViewById(R.id.srl_concern);

        //获取RecyclerView和Adapter，并对其进行数据的绑定
        shopRecyclerView = rootView.findViewById(R.id.my_concern_rv);
        // The adapter starts with null data; rows arrive only through loadShopList.
        shopAdapter = new ShopFragmentFifAdapter(R.layout.item_shop_fragment_whole, null, this);
        layoutManager = new LinearLayoutManager(getActivity());

        shopAdapter.setPageSize(pageSize);

        setupRefreshLayout(refreshLayout);
        shopAdapter.setOnLoadMoreListener(new FragmentLoadMoreListener());
        shopAdapter.setAnimationType(1);
        shopRecyclerView.setLayoutManager(layoutManager);
        shopRecyclerView.setAdapter(shopAdapter);
    }

    @Override
    public void initData() {
        touchListener = ((ShopFragmentPullController) presenter).bindTouchListener();
    }

    @Override
    public void loadData() {

        // Returns until the base loaded flag is set. After that, each call zeroes errorShown on
        // the model and errorTipShown on the host, which must be a non-null StoreActivity.
        if (!loaded) {
            return;
        }

        ((ShopFifListCallback) model).errorShown = 0;

        ((StoreActivity) Objects.requireNonNull(getActivity())).errorTipShown = 0;

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "5");
        // page + 1 is added as integers before the string concatenation, so page 0 sends start
        // "1".
        hashMap.put("start", page + 1 + "");
        hashMap.put("pagenum", pageSize + "");
        ((ShopFragmentPullController) presenter).request(hashMap, "api/v1/shop/shoplist");
    }

    public void loadShopList(JSONObject jsonObject) {

        JSONObject data = jsonObject.optJSONObject("data");

        JSONArray jsonArray = data.optJSONArray("list");

        Log.i("jsonArray", String.valueOf(jsonArray));
        // The toast only reports an empty page; the block below runs either way, so an empty list
        // still reaches the adapter.
        if (jsonArray.length() == 0) {
            Toast.makeText(MyApplication.instance, "暂无数据", Toast.LENGTH_SHORT).show();
        }
        {

            // Parsed with a Gson TypeToken so the list keeps its HotShopListBean element type.
            ArrayList<HotShopListBean> hotShopListBeans = (ArrayList<HotShopListBean>) helper.fromJson(jsonArray.toString(), new TypeToken<ArrayList<HotShopListBean>>() {}.getType());

            // loading marks a fresh load: the page replaces the adapter data and the flag is
            // cleared. With pageSize 10, a page of 7 rows calls loadMoreEnd and a page of 10 calls
            // loadMoreComplete.
            if (loading) {
                loading = false;
                shopAdapter.setNewData(hotShopListBeans);
                if (hotShopListBeans.size() < pageSize) {
                    shopAdapter.loadMoreEnd();
                } else {
                    shopAdapter.loadMoreComplete();
                }
            } else {
                // An empty later page ends load-more. A non-empty one is appended and then ends or
                // completes by the same size rule.
                if (hotShopListBeans.size() == 0) {
                    shopAdapter.addData(null);
                    shopAdapter.loadMoreEnd();
                } else {
                    shopAdapter.addData(hotShopListBeans);
                    shopAdapter.notifyDataSetChanged();
                    if (hotShopListBeans.size() < pageSize) {
                        shopAdapter.loadMoreEnd();
                    } else {
                        shopAdapter.loadMoreComplete();
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result code 100 copies the fromdetail extra into the host
        // StoreActivity's detailResult.
        if (requestCode == 1 && resultCode == 100){
            ((StoreActivity) Objects.requireNonNull(getActivity())).detailResult = data.getStringExtra("fromdetail");
        }
    }
}
