/*
 * Shows a paged list of goods orders in a RecyclerView, requesting goods_order_list with state 2,
 * and shows a no-data toast on an empty page. initView sets up the adapter and refresh layout, and
 * initData keeps the touch listener from ShippedOrdersOverscrollPresenter. loadData sends start,
 * pagenum and state through that presenter, and handleListResponse maps the reply's list array to
 * GoodsOrderListBean objects for the adapter. reload goes back to the first page. loadData casts
 * model to GoodsShippedCallback and the host to GoodsOrderActivity, so those types must match.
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
import com.quabelia.app.ui.adapter.GoodsShippedAdapter;
import com.test.GoodsShippedCallback;
import com.test.ShippedOrdersOverscrollPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsShippedFragment extends BaseFragment implements View.OnClickListener {
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    //页面请求长度
    public int pageSize = 10;
    public GoodsShippedAdapter orderAdapter;
    public ShippedOrdersOverscrollPresenter.OverscrollTouchListener touchListener;
    public SwipeRefreshLayout refreshLayout;

    @Override
    public Object makePresenter() {
        return createPresenter();
    }

    @Override
    public Object newModel() {
        return createModel();
    }

    protected ShippedOrdersOverscrollPresenter createPresenter() {
        // The presenter field is cast to ShippedOrdersOverscrollPresenter in initData and
        // loadData, so an override of this factory must keep that return type.
        return new ShippedOrdersOverscrollPresenter(this);
    }

    protected GoodsShippedCallback createModel() {
        return new GoodsShippedCallback(this);
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.id_recycler_view);
        orderAdapter = new GoodsShippedAdapter(R.layout.item_goods_shipped, null,this);
        // The adapter receives pageSize before any list exists. The same value becomes pagenum and
        // the full-page threshold in handleListResponse.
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
    }

    @Override
    public void initData() {
        //初始化监听回调
        touchListener = ((ShippedOrdersOverscrollPresenter) presenter).attachTouchListener();
    }

    @Override
    public void loadData() {
        // Requests are held back until the base fragment sets loaded.
        if (!loaded) return;
        ((GoodsShippedCallback) model).errorShown = 0;
        // The non-null check fails on a detached fragment, and the cast fails under any host but
        // GoodsOrderActivity. The two error counters are reset before sending.
        GoodsOrderActivity activity = (GoodsOrderActivity) Objects.requireNonNull(getActivity());
        activity.errorTipShown = 0;

        HashMap<String, String> params = new HashMap<>();
        // start is page + 1, so after reload page 0 yields start=1. state is fixed at 2.
        params.put("start", String.valueOf(page + 1));
        params.put("pagenum", String.valueOf(pageSize));
        params.put("state", String.valueOf(2));
        ((ShippedOrdersOverscrollPresenter) presenter).sendRequest(params, "api/v1/AppGoodsOrder/goods_order_list");
    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_shipped;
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
            // The Intent is read without a null test, so result 100 for request 1 has to provide
            // one.
            activity.detailResult = data.getStringExtra("fromdetail");
        }
    }

    public void handleListResponse(JSONObject jsonObject) {
        JSONArray array = jsonObject.optJSONArray("list");
        // An absent list array is treated as empty and so triggers the no-data toast.
        if (array == null) array = new JSONArray();
        if(array.length() == 0){
            Toast.makeText(MyApplication.instance,"暂无数据",Toast.LENGTH_SHORT).show();
        }
        // The TypeToken type lets fromJson produce an ArrayList of GoodsOrderListBean from the
        // array text. Later size calls need this to be non-null.
        List<GoodsOrderListBean> list = (ArrayList<GoodsOrderListBean>) helper.fromJson(array.toString(), new TypeToken<ArrayList<GoodsOrderListBean>>() {
        }.getType());
        // If loading was set, it is cleared and the items go to b(). With pageSize 10, 6 items
        // take d() and 10 items take e().
        if(loading) {
            loading = false;
            orderAdapter.b(list);
            if (list.size() < pageSize) orderAdapter.d();
            else orderAdapter.e();
        }else{
            // If not, an empty page calls a(null) and d(). A non-empty page calls a(list),
            // notifyDataSetChanged, and the same pageSize test.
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
     * Sets page to 0 so loadData sends start=1. It still stops at the loaded guard.
     */
    public void reload() {
        page = 0; // 重置页码
        loadData(); // 重新加载数据
    }
}
