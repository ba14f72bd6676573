/*
 * Shows a paged list of goods orders in a RecyclerView, fetched from the goods_order_list endpoint
 * with no state filter and behind a blocking loading dialog. initView builds the adapter, refresh
 * layout and dialog, and initData takes a touch listener from the presenter. loadData sends start
 * and pagenum through GoodsOrdersAllTouchHelper, and handleListResponse turns the reply's list
 * array into GoodsOrderListBean objects for the adapter. The page, loaded, loading, helper,
 * presenter, model and rootView members come from BaseFragment, and both data methods depend on
 * them.
 */
package com.quabelia.app.ui.fragment;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.bean.GoodsOrderListBean;
import com.quabelia.app.ui.activity.GoodsOrderActivity;
import com.quabelia.app.ui.adapter.GoodsOrderAllAdapter;
import com.test.GoodsOrdersAllCallback;
import com.test.GoodsOrdersAllTouchHelper;
import com.test.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全部
 */
public class GoodsOrdersAllFragment extends BaseFragment implements View.OnClickListener {
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Sent as pagenum, and also the cut-off in handleListResponse: a reply holding fewer items
     * than this takes the d() path, while a full page takes e().
     */
    public int pageSize = 10;
    public GoodsOrderAllAdapter orderAdapter;
    public GoodsOrdersAllTouchHelper.BottomPullListener touchListener;
    public SwipeRefreshLayout refreshLayout;
    public LoadingDialog progressDialog;

    @Override
    public Object makePresenter() {
        return createPresenter();
    }

    @Override
    public Object newModel() {
        return createModel();
    }

    /**
     * makePresenter returns this object, and initData and loadData cast the presenter field to
     * GoodsOrdersAllTouchHelper, so an override must keep returning that type or a subclass or
     * those casts throw ClassCastException.
     */
    protected GoodsOrdersAllTouchHelper createPresenter() {
        return new GoodsOrdersAllTouchHelper(this);
    }

    protected GoodsOrdersAllCallback createModel() {
        return new GoodsOrdersAllCallback(this);
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.id_recycler_view);
        orderAdapter = new GoodsOrderAllAdapter(R.layout.item_goods_order, null, this);
        // pageSize reaches the adapter here, before any data exists, since the adapter starts with
        // a null list.
        orderAdapter.c(pageSize);

        // 初始化下拉刷新控件
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_bottom_home);
        // 注册刷新控件
        setupRefreshLayout(refreshLayout);

        //自定义的底部加载
        orderAdapter.a(new FragmentLoadMoreListener());
        orderAdapter.d(1);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(orderAdapter);

        // Neither Back nor a tap outside closes the dialog, so it stays up until code dismisses
        // it.
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.setLoadingText("页面加载中...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void initData() {
        //初始化监听回调
        touchListener = ((GoodsOrdersAllTouchHelper) presenter).attachTouchListener();
    }

    @Override
    public void loadData() {
        // Nothing is sent until the base fragment's loaded flag is true, and reload passes through
        // this same guard.
        if (!loaded) return;
        ((GoodsOrdersAllCallback) model).errorShown = 0;
        // requireNonNull throws when the fragment is detached, and the cast throws if the host is
        // not GoodsOrderActivity. Both error counters are reset to 0 before each request.
        GoodsOrderActivity activity = (GoodsOrderActivity) Objects.requireNonNull(getActivity());
        activity.errorTipShown = 0;

        HashMap<String, String> params = new HashMap<>();
        // start is one-based: page 0 sends start=1 and page 2 sends start=3. No state parameter is
        // added, unlike the other order lists.
        params.put("start", String.valueOf(page + 1));
        params.put("pagenum", String.valueOf(pageSize));
        ((GoodsOrdersAllTouchHelper) presenter).sendRequest(params, "api/v1/AppGoodsOrder/goods_order_list");

        // The dialog is shown only after sendRequest has returned.
        progressDialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_orde_all;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 100 for request code 1 copies the fromdetail extra into the activity's
        // detailResult.
        if (requestCode == 1 && resultCode == 100) {
            GoodsOrderActivity activity = (GoodsOrderActivity) Objects.requireNonNull(getActivity());
            // data is used without a check, so a result of 100 on request 1 must carry an Intent.
            activity.detailResult = data.getStringExtra("fromdetail");
        }
    }

    public void handleListResponse(JSONObject jsonObject) {
        // A reply with no list array counts as an empty page, so it raises the no-data toast and
        // yields an empty list.
        JSONArray array = jsonObject.optJSONArray("list");
        if (array == null) array = new JSONArray();
        if(array.length() == 0){
            Toast.makeText(MyApplication.instance,"暂无数据",Toast.LENGTH_SHORT).show();
        }
        // helper.fromJson rebuilds the array as an ArrayList of GoodsOrderListBean using the
        // TypeToken type. The size checks below need it to be non-null.
        List<GoodsOrderListBean> list = (ArrayList<GoodsOrderListBean>) helper.fromJson(array.toString(), new TypeToken<ArrayList<GoodsOrderListBean>>() {
        }.getType());
        // If loading is set, it is cleared and the page goes to b(). With pageSize 10, a 7-item
        // page then calls d() and a 10-item page calls e().
        if(loading) {
            loading = false;
            orderAdapter.b(list);
            if (list.size() < pageSize) orderAdapter.d();
            else orderAdapter.e();
        }else{
            // Otherwise, an empty page calls a(null) then d(), and a non-empty page calls a(list),
            // refreshes the whole adapter and runs the same length check.
            if (list.size() == 0) {
                orderAdapter.a((List) null);
                orderAdapter.d();
            }else{
                orderAdapter.a(list);
                orderAdapter.notifyDataSetChanged();
                if (list.size() < pageSize) orderAdapter.d();
                else orderAdapter.e();
            }
        }
    }

    /**
     * Setting page to 0 makes the next request send start=1. The call still does nothing while
     * loaded is false.
     */
    public void reload() {
        page = 0; // 重置页码
        loadData(); // 重新加载数据
    }
}
