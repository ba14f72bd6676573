/*
 * Shows one category of orders as a paged list. loadData sends a state, a one-based start and a
 * page size to the order-details endpoint through the presenter, and handleOrderList turns the
 * returned "list" array into beans that replace or extend the adapter's rows. The inherited
 * loaded, loading and page fields, which are set outside this class, decide whether a request goes
 * out, which branch a response takes and which page is asked for. The host must be
 * CheckAllOrdersActivity, because this fragment writes that activity's errorTipShown and
 * detailResult fields.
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
import com.quabelia.app.ui.adapter.CheckCanceldeFragmentAdapter;
import com.test.CanceledOrdersPresenter;
import com.test.CheckCanceledPullHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类别:已取消
 */
public class CheckCanceledFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Used both as the pagenum sent to the server and as the size threshold in handleOrderList.
     * For example, 7 rows against 10 takes the adapter.d() path, while 10 rows takes adapter.e().
     */
    public int pageSize = 10;

    public RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;

    // 适配器
    public CheckCanceldeFragmentAdapter adapter;//已取消

    public CheckCanceledPullHelper.PullTouchListener touchListener;//已取消

    public SwipeRefreshLayout refreshLayout;

    /**
     * initView looks up id_recycler_view and srl_bottom_home in this layout, so the layout must
     * contain both.
     */
    @Override
    public int getLayoutId() {
        return R.layout.check_canceled;
    }

    /**
     * loadData and initData cast presenter to CheckCanceledPullHelper, so this factory must keep
     * returning that type or those casts throw ClassCastException.
     */
    @Override
    public CheckCanceledPullHelper makePresenter() {
        return new CheckCanceledPullHelper(this);
    }

    /**
     * loadData casts model to CanceledOrdersPresenter to reset its errorShown counter, so this
     * return type must stay in step with that cast.
     */
    @Override
    public CanceledOrdersPresenter newModel(){
        return new CanceledOrdersPresenter(this);
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void initData() {
        // 绑定事件监听接口
        touchListener = ((CheckCanceledPullHelper) presenter).attachTouchListener();
    }

    @Override
    public void loadData() {
        // Calls made before the inherited loaded flag is true are dropped, not queued. Past the
        // guard, both error counters are reset to 0 before the request is sent. requireNonNull
        // throws if the fragment is detached.
        if (!loaded) {
            return;
        }
        ((CanceledOrdersPresenter) model).errorShown = 0;
        ((CheckAllOrdersActivity) Objects.requireNonNull(getActivity())).errorTipShown = 0;
        // page counts from zero, so page 0 sends start "1" and page 2 sends "3". The state value
        // is fixed for this list.
        HashMap<String,String> params = new HashMap<>();
        params.put("state", "6");
        params.put("start", (page + 1) + "");
        params.put("pagenum", pageSize + "");
        ((CheckCanceledPullHelper) presenter).request(params, "api/v1/AppOrderDetails/orderdetails");
    }

    // 处理JSON
    public void handleOrderList(JSONObject responseObj) {
        // optJSONArray returns null if "list" is missing or not an array; that is treated as an
        // empty list.
        JSONArray data= responseObj.optJSONArray("list");
        if (data == null) {
            data = new JSONArray();
        }
        // The toast does not end the method: the empty array still goes through parsing and the
        // load-more or refresh branch below.
        if(data.length() == 0) {
            Toast.makeText(MyApplication.instance, "暂无数据", Toast.LENGTH_SHORT).show();
        }
        {
            // The array is turned back into text and parsed with a Gson TypeToken, so the element
            // type survives erasure.
            ArrayList<NewUpdateOrderDetailsBean> orders = helper.fromJson(data.toString(), new TypeToken<ArrayList<NewUpdateOrderDetailsBean>>() {
            }.getType());
            // loading is cleared here, so the next response goes to the refresh branch unless
            // something sets the flag again.
            if (loading) { // 加载更多
                loading = false;
                adapter.b(orders);
                if (orders.size() < pageSize) { // 没有数据了
                    adapter.d();
                } else {
                    adapter.e();
                }
            } else { // 刷新重置
                // An empty refresh returns early, so notifyDataSetChanged below runs only for
                // non-empty refreshes.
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
        adapter = new CheckCanceldeFragmentAdapter(R.layout.item_all_orders,null,this);
        // pageSize is passed as an int value, so changing the field later does not change what the
        // adapter received.
        adapter.c(pageSize);

        // 获取控件
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(refreshLayout);
        adapter.a(new FragmentLoadMoreListener());
        adapter.d(1);
        layoutManager = new LinearLayoutManager(getActivity());
        // 设置layout manager
        recyclerView.setLayoutManager(layoutManager);
        // The adapter was created with null data, so rows appear only after the first
        // handleOrderList call.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Only request code 1 with result code 100 copies the "fromdetail" extra into the host's
        // detailResult; other results leave it unchanged.
        if (requestCode == 1 && resultCode == 100){
            ((CheckAllOrdersActivity) Objects.requireNonNull(getActivity())).detailResult = data.getStringExtra("fromdetail");
        }
    }

}
