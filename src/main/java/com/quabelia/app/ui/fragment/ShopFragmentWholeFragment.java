/*
 * Shows the shop list as a paged RecyclerView. initView builds the adapter, the refresh layout and
 * a loading dialog, and initData takes a touch listener from the ShopWholeOverscroll presenter.
 * loadData posts start and pagenum to api/v1/shop/shoplist through that presenter.
 * handleListResponse parses the response's list array into HotShopListBean rows. While the
 * inherited loading flag is set, those rows replace the adapter data; otherwise they are appended
 * as the next page. The host activity must be a StoreActivity, because this fragment writes its
 * errorTipShown and detailResult fields.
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
import com.quabelia.app.ui.adapter.ShopFragmentWholeAdapter;
import com.test.LoadingDialog;
import com.test.ShopWholeListCallback;
import com.test.ShopWholeOverscroll;
import com.test.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 综合
 */

public class ShopFragmentWholeFragment extends BaseFragment {
    /**
     * Sets the number of rows asked for per page and the size below which a response counts as the
     * last page; initView also hands it to the adapter.
     */
    public int pageSize = 10;

    @Override
    public int getLayoutId() {
        return R.layout.shop_fragment_whole;
    }
    @Override
    public Object createPresenter() {
        // Delegates to makePresenter so a subclass can supply its own ShopWholeOverscroll;
        // initData and loadData cast the inherited presenter to that type.
        return this.makePresenter();
    }

    @Override
    public Object createModel() {
        return this.makeModel();
    }

    protected ShopWholeOverscroll makePresenter() {
        return new ShopWholeOverscroll(this);
    }

    protected ShopWholeListCallback makeModel() {
        return new ShopWholeListCallback(this);
    }

    public RecyclerView recyclerView;
    public ShopFragmentWholeAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayoutManager layoutManager;
    public ShopWholeOverscroll.OverscrollTouchListener touchListener;
    public LoadingDialog progressDialog;

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.id_recycler_view);
        // The adapter starts with no data; rows only arrive through handleListResponse.
        adapter = new ShopFragmentWholeAdapter(R.layout.item_shop_fragment_whole, null,this);
        adapter.setPageSize(pageSize);
        swipeRefreshLayout = rootView.findViewById(R.id.srl_bottom_home);
        this.setupRefreshLayout(swipeRefreshLayout);
        //上拉加载
        adapter.setOnLoadMoreListener(new FragmentLoadMoreListener());
        adapter.setMode(1);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        progressDialog = new LoadingDialog(this.getActivity());
        progressDialog.setMessage("页面加载中...");
        // With both cancel flags off, the back key and touches outside the dialog do not close it,
        // and it is shown as soon as the view is built.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void initData() {
        touchListener = ((ShopWholeOverscroll) presenter).bindTouchListener();
    }

    @Override
    public void loadData() {
        // No request is sent until the inherited loaded flag is set.
        if (!loaded) {
            return;
        }
        ((ShopWholeListCallback)model).errorShown = 0;
        ((StoreActivity)Objects.requireNonNull(getActivity())).errorTipShown=0;
        HashMap<String, String> params = new HashMap<>();
        // start is one above the inherited page counter, e.g. page 0 sends start=1 with
        // pagenum=10.
        params.put("start", String.valueOf(page + 1));
        params.put("pagenum", String.valueOf(pageSize));
        ((ShopWholeOverscroll) presenter).request(params, "api/v1/shop/shoplist");
    }

    public void handleListResponse(JSONObject responseObj) {
        JSONArray list = responseObj.optJSONArray("list");
        // An empty list only adds a toast; the block below still runs, so the adapter is updated
        // either way.
        if (list.length() == 0) {
            ToastUtil.showToastForDuration(MyApplication.instance, "暂无数据", 1000);
        }
        {
            final List<HotShopListBean> items = (List<HotShopListBean>) helper.fromJson(list.toString(), new TypeToken<ArrayList<HotShopListBean>>() {
            }.getType());
            // On this path the response replaces every row and the loading flag is cleared; e.g. 7
            // items against pageSize 10 calls loadMoreEnd, and 10 items calls loadMoreComplete.
            if (loading) {
                loading = false;
                adapter.setNewData(items);
                if (items.size() < pageSize) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            } else {
                // When appending, an empty page ends load-more and returns before any rows are
                // added.
                if (items.size() == 0) {
                    adapter.addData((List) null);
                    adapter.loadMoreEnd();
                    return;
                }
                adapter.addData(items);
                // A page that is not full, e.g. 3 of 10 items, ends load-more once the rows are
                // added.
                adapter.notifyDataSetChanged();
                if (items.size() < pageSize) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //根据上面发送过去的请求吗来区别
        if (requestCode == 1) {
            // Only request code 1 with result 100 copies "fromdetail" into the host's
            // detailResult. data must be non-null here.
            if (resultCode == 100) {
                ((StoreActivity)Objects.requireNonNull(getActivity())).detailResult=data.getStringExtra("fromdetail");
            }
        }
    }

}
