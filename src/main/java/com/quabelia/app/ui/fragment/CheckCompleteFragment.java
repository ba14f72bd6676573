/*
 * Lists one order category page by page. loadData asks the order-details endpoint for a given
 * state, start and page size through the presenter, and the response comes back to
 * handleOrderList, which parses "list" and either replaces or appends adapter rows. Inherited
 * fields such as loaded, loading and page, maintained outside this class, gate the request, choose
 * the response branch and pick the page. The hosting activity must be CheckAllOrdersActivity,
 * whose error counter and detailResult this fragment sets.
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
import com.quabelia.app.ui.adapter.CheckCompleteAdapter;
import com.test.CheckCompletePullHelper;
import com.test.CompleteOrdersPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类别:已完成
 */
public class CheckCompleteFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Sent as pagenum and also compared with each response's row count. For example, 4 rows
     * against 10 goes to adapter.d() and a full 10 goes to adapter.e().
     */
    public int pageSize = 10;

    public RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;

    // 适配器
    public CheckCompleteAdapter adapter;//已完成
    public CheckCompletePullHelper.PullTouchListener touchListener;//已完成

    public SwipeRefreshLayout refreshLayout;

    /**
     * initView expects id_recycler_view and srl_bottom_home inside this layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.check_complete;
    }

    /**
     * loadData and initData cast presenter back to CheckCompletePullHelper, so a different return
     * type here would make those casts throw.
     */
    @Override
    public CheckCompletePullHelper makePresenter() {
        return new CheckCompletePullHelper(this);
    }

    /**
     * loadData casts model to CompleteOrdersPresenter before zeroing errorShown, so this must keep
     * returning that type.
     */
    @Override
    public CompleteOrdersPresenter newModel(){
        return new CompleteOrdersPresenter(this);
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void initData() {
        // 绑定事件监听接口
        touchListener = ((CheckCompletePullHelper) presenter).attachTouchListener();
    }

    @Override
    public void loadData() {
        // Nothing is requested until the inherited loaded flag is set. After the guard, both error
        // counters go back to 0 for the new request, and requireNonNull throws if no activity is
        // attached.
        if (!loaded) {
            return;
        }
        ((CompleteOrdersPresenter) model).errorShown = 0;
        ((CheckAllOrdersActivity) Objects.requireNonNull(getActivity())).errorTipShown = 0;
        // start is page plus one, so page 0 requests start "1". The state value stays the same for
        // every request from this list.
        HashMap<String,String> params = new HashMap<>();
        params.put("state", "5");
        params.put("start", (page + 1) + "");
        params.put("pagenum", pageSize + "");
        ((CheckCompletePullHelper) presenter).request(params, "api/v1/AppOrderDetails/orderdetails");
    }

    // 处理JSON
    public void handleOrderList(JSONObject responseObj) {
        // optJSONArray returns null if "list" is missing or not an array; that is treated as an
        // empty list.
        JSONArray data= responseObj.optJSONArray("list");
        if (data == null) {
            data = new JSONArray();
        }
        // An empty result shows a toast but still falls through, so the adapter is updated below
        // as for any other response.
        if(data.length() == 0) {
            Toast.makeText(MyApplication.instance, "暂无数据", Toast.LENGTH_SHORT).show();
        }
        {
            // The JSONArray is serialized to text and parsed with a Gson TypeToken to keep the
            // generic element type.
            ArrayList<NewUpdateOrderDetailsBean> orders = helper.fromJson(data.toString(), new TypeToken<ArrayList<NewUpdateOrderDetailsBean>>() {
            }.getType());
            // A load-more response clears loading at once, so a following response is handled as a
            // refresh unless loading is set again.
            if (loading) { // 加载更多
                loading = false;
                adapter.b(orders);
                if (orders.size() < pageSize) { // 没有数据了
                    adapter.d();
                } else {
                    adapter.e();
                }
            } else { // 刷新重置
                // For an empty refresh the method returns before notifyDataSetChanged, after
                // adapter.a(null) and adapter.d().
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
        adapter = new CheckCompleteAdapter(R.layout.item_all_orders,null,this);
        // The current pageSize is handed over as an int value, so later edits to the field are not
        // seen by the adapter.
        adapter.c(pageSize);

        // 获取控件
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(refreshLayout);
        adapter.a(new FragmentLoadMoreListener());
        adapter.d(1);
        layoutManager = new LinearLayoutManager(getActivity());
        // 设置layout manager
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with null data and shows rows only once handleOrderList has run.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Only request code 1 with result code 100 stores the "fromdetail" extra as the host's
        // detailResult.
        if (requestCode == 1 && resultCode == 100){
            ((CheckAllOrdersActivity) Objects.requireNonNull(getActivity())).detailResult = data.getStringExtra("fromdetail");
        }
    }

}
