/*
 * Drives a paged list of one order category. loadData sends state, start and page size to the
 * order-details endpoint through the presenter, and the answer arrives in handleOrderList, which
 * parses "list" and either swaps or extends the adapter rows. Inherited loaded, loading and page
 * fields, maintained outside this class, gate each request and choose how its response is applied.
 * refreshData restarts at page 0. The host must be CheckAllOrdersActivity, because its error
 * counter and detailResult are written here.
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
import com.quabelia.app.ui.adapter.CheckReachAgreementAdapter;
import com.test.CheckReachAgreementPresenter;
import com.test.ReachAgreementPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类别:已约定
 */
public class CheckReachAgreementFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Sent as pagenum and compared with each response's size. For example, 6 rows against 10 goes
     * to adapter.d() and 10 rows goes to adapter.e().
     */
    public int pageSize = 10;

    public RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;

    // 适配器
    public CheckReachAgreementAdapter adapter;//已约定
    public CheckReachAgreementPresenter.Contract touchListener;//已约定

    public SwipeRefreshLayout refreshLayout;

    /**
     * initView reads id_recycler_view and srl_bottom_home from this layout, so it must provide
     * both.
     */
    @Override
    public int getLayoutId() {
        return R.layout.check_reach_agreement;
    }

    /**
     * initData and loadData cast presenter to CheckReachAgreementPresenter, so this factory's type
     * must stay in step with those casts.
     */
    @Override
    public CheckReachAgreementPresenter makePresenter() {
        return new CheckReachAgreementPresenter(this);
    }

    /**
     * loadData casts model to ReachAgreementPresenter to clear errorShown.
     */
    @Override
    public ReachAgreementPresenter newModel(){
        return new ReachAgreementPresenter(this);
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void initData() {
        // 绑定事件监听接口
        touchListener = ((CheckReachAgreementPresenter) presenter).attachTouchListener();
    }

    @Override
    public void loadData() {
        // Until the inherited loaded flag is true, calls return without sending anything. After
        // the guard, both error counters are zeroed for the new request, and requireNonNull throws
        // without an attached activity.
        if (!loaded) {
            return;
        }
        ((ReachAgreementPresenter) model).errorShown = 0;
        ((CheckAllOrdersActivity) Objects.requireNonNull(getActivity())).errorTipShown = 0;
        // page counts from zero, so page 0 sends start "1". The state value never changes for this
        // list.
        HashMap<String,String> params = new HashMap<>();
        params.put("state", "3");
        params.put("start", (page + 1) + "");
        params.put("pagenum", pageSize + "");
        ((CheckReachAgreementPresenter) presenter).request(params, "api/v1/AppOrderDetails/orderdetails");
    }

    // 处理JSON
    public void handleOrderList(JSONObject responseObj) {
        // optJSONArray returns null if "list" is missing or not an array; that is treated as an
        // empty list.
        JSONArray data= responseObj.optJSONArray("list");
        if (data == null) {
            data = new JSONArray();
        }
        // The toast is only a notice: an empty array continues into parsing and adapter handling.
        if(data.length() == 0) {
            Toast.makeText(MyApplication.instance, "暂无数据", Toast.LENGTH_SHORT).show();
        }
        {
            // Gson parses the array's text with a TypeToken, so the list keeps its bean element
            // type.
            ArrayList<NewUpdateOrderDetailsBean> orders = helper.fromJson(data.toString(), new TypeToken<ArrayList<NewUpdateOrderDetailsBean>>() {
            }.getType());
            // loading is cleared as soon as a load-more response arrives, so the next one defaults
            // to refresh handling.
            if (loading) { // 加载更多
                loading = false;
                adapter.b(orders);
                if (orders.size() < pageSize) { // 没有数据了
                    adapter.d();
                } else {
                    adapter.e();
                }
            } else { // 刷新重置
                // An empty refresh returns here without reaching notifyDataSetChanged.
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
        adapter = new CheckReachAgreementAdapter(R.layout.item_all_orders,null,this);
        // pageSize is handed over as an int value, so later field changes are not visible to the
        // adapter.
        adapter.c(pageSize);

        // 获取控件
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(refreshLayout);
        adapter.a(new FragmentLoadMoreListener());
        adapter.d(1);
        layoutManager = new LinearLayoutManager(getActivity());
        // 设置layout manager
        recyclerView.setLayoutManager(layoutManager);
        // The list stays empty until handleOrderList fills the adapter, which was created with
        // null data.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Only request code 1 with result code 100 copies "fromdetail" into the host's
        // detailResult; other results change nothing.
        if (requestCode == 1 && resultCode == 100){
            ((CheckAllOrdersActivity) Objects.requireNonNull(getActivity())).detailResult = data.getStringExtra("fromdetail");
        }
    }


    /**
     * Starts again from the first page, so the request sends start "1". Nothing is sent while
     * loaded is false.
     */
    public void refreshData() {
        page = 0;
        loadData();
    }
}
