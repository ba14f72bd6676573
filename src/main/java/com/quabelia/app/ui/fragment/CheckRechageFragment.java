/*
 * Displays one order category as a paged list. loadData posts state, a one-based start and a page
 * size to the order-details endpoint through the presenter, and handleOrderList parses the
 * returned "list" into beans that replace or extend the adapter's rows. The inherited loaded,
 * loading and page fields, set outside this class, control whether a request goes out and which
 * branch handles the answer. refreshData restarts at page 0. The hosting activity must be
 * CheckAllOrdersActivity.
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
import com.quabelia.app.bean.NewUpdateOrderDetailsBean;
import com.quabelia.app.ui.activity.CheckAllOrdersActivity;
import com.quabelia.app.ui.adapter.CheckRechageAdapter;
import com.test.CheckRechargePresenter;
import com.test.RechargePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类别:已充值
 */
public class CheckRechageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Used as the pagenum sent and as the size threshold for responses. For example, 2 rows
     * against 10 takes the adapter.d() path and 10 rows takes adapter.e().
     */
    public int pageSize = 10;

    public RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;

    // 适配器
    public CheckRechageAdapter adapter;//已充值
    public CheckRechargePresenter.Contract touchListener; //已充值

    public SwipeRefreshLayout refreshLayout;

    /**
     * This layout must contain id_recycler_view and srl_bottom_home, because initView looks both
     * up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.check_recharge;
    }

    /**
     * initData and loadData cast presenter to CheckRechargePresenter, so this return type must
     * match those casts.
     */
    @Override
    public CheckRechargePresenter makePresenter() {
        return new CheckRechargePresenter(this);
    }

    /**
     * loadData casts model to RechargePresenter to reset errorShown.
     */
    @Override
    public RechargePresenter newModel(){
        return new RechargePresenter(this);
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void initData() {
        // 绑定事件监听接口
        touchListener = ((CheckRechargePresenter) presenter).attachTouchListener();
    }

    @Override
    public void loadData() {
        // No request is made while the inherited loaded flag is false. Past the guard, both error
        // counters are set to 0 first, and requireNonNull throws if the fragment is detached.
        if (!loaded) {
            return;
        }
        ((RechargePresenter) model).errorShown = 0;
        ((CheckAllOrdersActivity) Objects.requireNonNull(getActivity())).errorTipShown = 0;
        // start is page plus one, so page 0 sends "1" and page 3 sends "4". The state is constant
        // for this list.
        HashMap<String,String> params = new HashMap<>();
        params.put("state", "4");
        params.put("start", (page + 1) + "");
        params.put("pagenum", pageSize + "");
        ((CheckRechargePresenter) presenter).request(params, "api/v1/AppOrderDetails/orderdetails");
    }

    // 处理JSON
    public void handleOrderList(JSONObject responseObj) {
        // optJSONArray returns null if "list" is missing or not an array; that is treated as an
        // empty list.
        JSONArray data= responseObj.optJSONArray("list");
        if (data == null) {
            data = new JSONArray();
        }
        // An empty result shows the toast and then continues, so the adapter is still updated
        // below.
        if(data.length() == 0) {
            Toast.makeText(MyApplication.instance, "暂无数据", Toast.LENGTH_SHORT).show();
        }
        {
            // The array is turned into text and parsed by Gson, with a TypeToken naming the
            // element type.
            ArrayList<NewUpdateOrderDetailsBean> orders = helper.fromJson(data.toString(), new TypeToken<ArrayList<NewUpdateOrderDetailsBean>>() {
            }.getType());
            // loading is reset here, so a later response is treated as a refresh unless loading is
            // set again.
            if (loading) { // 加载更多
                loading = false;
                adapter.b(orders);
                if (orders.size() < pageSize) { // 没有数据了
                    adapter.d();
                } else {
                    adapter.e();
                }
            } else { // 刷新重置
                // For an empty refresh, the early return skips notifyDataSetChanged.
                if (orders.size() == 0) { // 刷新数据为空
                    adapter.a((List) null);
                    adapter.d();
                    return;
                }
                adapter.a(orders);
                adapter.notifyDataSetChanged();
                if (orders.size() < pageSize) {
                    adapter.d();
                } else {
                    adapter.e();
                }
            }
        }
    }

    // 初始化视图
    @Override
    public void initView() {
        // 获取recycler view
        recyclerView = rootView.findViewById(R.id.id_recycler_view);
        // 新建适配器
        adapter = new CheckRechageAdapter(R.layout.item_all_orders,null,this);
        // The value is passed as an int, so later changes to pageSize do not reach the adapter.
        adapter.c(pageSize);

        // 获取控件
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(refreshLayout);
        adapter.a(new FragmentLoadMoreListener());
        adapter.d(1);
        layoutManager = new LinearLayoutManager(getActivity());
        // 设置layout manager
        recyclerView.setLayoutManager(layoutManager);
        // The adapter begins with null data, so rows show only after handleOrderList runs.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Only request code 1 with result code 100 stores "fromdetail" as the host's detailResult.
        if (requestCode == 1 && resultCode == 100){
            ((CheckAllOrdersActivity) Objects.requireNonNull(getActivity())).detailResult = data.getStringExtra("fromdetail");
        }
    }


    /**
     * Goes back to the first page, so the request sends start "1". It is still blocked while
     * loaded is false.
     */
    public void refreshData() {
        page = 0;
        loadData();
    }
}
