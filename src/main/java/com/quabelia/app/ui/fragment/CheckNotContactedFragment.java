/*
 * Presents one category of orders in a paged list and can open a pending order's detail screen on
 * first view. loadData sends state, start and page size to the order-details endpoint through the
 * presenter, and handleOrderList parses the "list" array into beans that either replace or extend
 * the adapter's rows. Inherited loaded, loading and page fields, set outside this class, gate
 * requests and pick the branch and page. refreshData restarts at page 0. The host must be
 * CheckAllOrdersActivity, which supplies pendingOrderId and receives errorTipShown and
 * detailResult.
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
import com.quabelia.app.ui.activity.CarOrderDetail;
import com.quabelia.app.ui.activity.CheckAllOrdersActivity;
import com.quabelia.app.ui.adapter.NewUpdateCheckOrdersNCAdapter;
import com.test.CheckNotContactedPresenter;
import com.test.NotContactedPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类别:未联系
 */
public class CheckNotContactedFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Sent as pagenum and reused as the threshold in handleOrderList. For example, 3 rows against
     * 10 takes the adapter.d() path and 10 rows takes adapter.e().
     */
    public int pageSize = 10;

    public RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;

    // 适配器
    public NewUpdateCheckOrdersNCAdapter adapter;//未联系
    public CheckNotContactedPresenter.Contract touchListener;//未联系

    public SwipeRefreshLayout refreshLayout;

    /**
     * initView finds id_recycler_view and srl_bottom_home in this layout, so both ids must exist
     * in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.check_not_contacted_orders;
    }

    /**
     * initData and loadData cast presenter to CheckNotContactedPresenter, so this factory's return
     * type must match those casts.
     */
    @Override
    public CheckNotContactedPresenter makePresenter() {
        return new CheckNotContactedPresenter(this);
    }

    /**
     * loadData casts model to NotContactedPresenter to reset errorShown.
     */
    @Override
    public NotContactedPresenter newModel(){
        return new NotContactedPresenter(this);
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void initData() {
        // 绑定事件监听接口
        touchListener = ((CheckNotContactedPresenter) presenter).attachTouchListener();
    }

    @Override
    public void loadData() {
        // Requests are skipped until the inherited loaded flag is true. Once past it, both error
        // counters are set back to 0 before the new request, and requireNonNull throws if the
        // fragment has no activity.
        if (!loaded) {
            return;
        }
        ((NotContactedPresenter) model).errorShown = 0;
        ((CheckAllOrdersActivity) Objects.requireNonNull(getActivity())).errorTipShown = 0;
        // page is zero-based, so page 0 sends start "1". The state value is fixed for this list.
        HashMap<String,String> params = new HashMap<>();
        params.put("state", "1");
        params.put("start", (page + 1) + "");
        params.put("pagenum", pageSize + "");
        ((CheckNotContactedPresenter) presenter).request(params, "api/v1/AppOrderDetails/orderdetails");
    }

    // 处理JSON
    public void handleOrderList(JSONObject responseObj) {
        // optJSONArray returns null if "list" is missing or not an array; that is treated as an
        // empty list.
        JSONArray data= responseObj.optJSONArray("list");
        if (data == null) {
            data = new JSONArray();
        }
        // The toast does not stop processing: an empty array is still parsed and passed through
        // the adapter branches below.
        if(data.length() == 0) {
            Toast.makeText(MyApplication.instance, "暂无数据", Toast.LENGTH_SHORT).show();
        }
        {
            // Gson parses the array's text form, with the TypeToken giving it the list's element
            // type.
            ArrayList<NewUpdateOrderDetailsBean> orders = helper.fromJson(data.toString(), new TypeToken<ArrayList<NewUpdateOrderDetailsBean>>() {
            }.getType());
            // loading is reset here, so only a response that follows a fresh load-more request
            // takes this branch again.
            if (loading) { // 加载更多
                loading = false;
                adapter.b(orders);
                if (orders.size() < pageSize) { // 没有数据了
                    adapter.d();
                } else {
                    adapter.e();
                }
            } else { // 刷新重置
                // An empty refresh returns before notifyDataSetChanged.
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
        adapter = new NewUpdateCheckOrdersNCAdapter(R.layout.item_all_orders,null,this);
        // pageSize reaches the adapter as an int value, so later changes to the field are not
        // picked up.
        adapter.c(pageSize);

        // 获取控件
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(refreshLayout);
        adapter.a(new FragmentLoadMoreListener());
        adapter.d(1);
        layoutManager = new LinearLayoutManager(getActivity());
        // 设置layout manager
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // 有待打开的订单时直接进入订单详情
        if (MyApplication.openPendingOrder == 0){
            return;
        } else {
            String orderId = ((CheckAllOrdersActivity) Objects.requireNonNull(getActivity())).pendingOrderId;
            // A null or empty id opens nothing, but the flag below is still cleared.
            if (orderId != null && !orderId.equals("")){
                Intent intent = new Intent(MyApplication.instance, CarOrderDetail.class);
                intent.putExtra("orderid",orderId);
                // startActivity is used rather than startActivityForResult, so this launch does
                // not deliver a result to onActivityResult.
                startActivity(intent);
            }
            // Clearing the shared flag means the pending order is opened at most once, not again
            // when the view is rebuilt.
            MyApplication.openPendingOrder = 0;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Only request code 1 with result code 100 copies "fromdetail" into the host's
        // detailResult.
        if (requestCode == 1 && resultCode == 100){
            ((CheckAllOrdersActivity) Objects.requireNonNull(getActivity())).detailResult = data.getStringExtra("fromdetail");
        }
    }




    /**
     * Resets paging to the first page, so the request sends start "1". It still does nothing while
     * loaded is false.
     */
    public void refreshData() {
        page = 0;
        loadData();
    }
}
