/*
 * Shows a paged list of order details in a recycler view. loadData sends start and pagenum to the
 * orderdetails endpoint through the presenter. handleOrderList parses a JSON object's list array
 * into NewUpdateOrderDetailsBean items and passes them to the adapter, branching on the loading
 * flag and on page size. reloadData restarts from the first page.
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
import com.quabelia.app.ui.adapter.NewUpdateCheckAllOrdersAdapter;
import com.test.AllOrdersPresenter;
import com.test.CheckAllOrdersPullHelper;
import com.test.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckAllOrdersFragment extends BaseFragment implements View.OnClickListener {

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public CheckAllOrdersPullHelper.PullTouchListener touchListener;
    public LinearLayoutManager layoutManager;
    public NewUpdateCheckAllOrdersAdapter adapter;
    /**
     * Sent as pagenum and compared with each parsed page size.
     */
    public int pageSize = 10;
    public LoadingDialog loadingDialog;

    @Override
    public Object createPresenter() {
        // initData and loadData cast presenter to CheckAllOrdersPullHelper, so makePresenter must
        // keep returning that type.
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newOrderDetailsModel();
    }

    protected CheckAllOrdersPullHelper makePresenter() {
        return new CheckAllOrdersPullHelper(this);
    }

    protected AllOrdersPresenter newOrderDetailsModel() {
        return new AllOrdersPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.check_all_orders;
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.id_recycler_view);
        adapter = new NewUpdateCheckAllOrdersAdapter(R.layout.item_all_orders, null, CheckAllOrdersFragment.this);
        adapter.c(pageSize);
        refreshLayout = rootView.findViewById(R.id.srl_bottom_home);

        setupRefreshLayout(refreshLayout);
        adapter.a(new FragmentLoadMoreListener());
        adapter.d(1);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The dialog cannot be cancelled by back or an outside touch, and it is shown as soon as
        // the view is set up.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage("页面加载中...");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show(); // 显示加载对话框

    }

    @Override
    public void initData() {
        touchListener = ((CheckAllOrdersPullHelper) presenter).attachTouchListener();
    }

    @Override
    public void loadData() {

        // No request is sent until the base class sets loaded.
        if (!loaded) return;
        ((AllOrdersPresenter) model).errorShown = 0;
        ((CheckAllOrdersActivity) Objects.requireNonNull(getActivity())).errorTipShown = 0;
        HashMap<String, String> params = new HashMap<>();
        // One-based start index, so page 0 asks for start=1.
        params.put("start", "" + (page + 1));
        params.put("pagenum", "" + pageSize);
        ((CheckAllOrdersPullHelper) presenter).requestData(params, "api/v1/AppOrderDetails/orderdetails");
    }

    public void handleOrderList(JSONObject jsonObject) {

        JSONArray orderList = jsonObject.optJSONArray("list");//获取键名为list的数组
        // A missing list key is treated as an empty array, so the toast fires and parsing receives
        // "[]".
        if (orderList == null) {
            orderList = new JSONArray();
        }
        if (orderList.toString().equals("[]"))
        {
            Toast.makeText(MyApplication.instance, "暂无数据", Toast.LENGTH_SHORT).show();
        }
        ArrayList<NewUpdateOrderDetailsBean> list = (ArrayList<NewUpdateOrderDetailsBean>) helper.fromJson(orderList.toString(), (new TypeToken<ArrayList<NewUpdateOrderDetailsBean>>() {
        }).getType());

        // With pageSize 10, a 4-item page leads to adapter.d() and a 10-item page to adapter.e().
        // An empty non-loading result gives adapter.a a null list.
        if (loading) {
            loading = false;
            adapter.b(list);
            if (list.size() < pageSize) {
                adapter.d();
            } else {
                adapter.e();
            }
        } else {
            if (list.size() == 0) {
                adapter.a((List<NewUpdateOrderDetailsBean>) null);
                adapter.d();
            } else {
                adapter.a(list);
                adapter.notifyDataSetChanged();
                if (list.size() < pageSize) {
                    adapter.d();
                } else {
                    adapter.e();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 100 from request 1 stores the fromdetail extra on CheckAllOrdersActivity; no
        // reload follows.
        if (requestCode == 1 && resultCode == 100) {
            ((CheckAllOrdersActivity) Objects.requireNonNull(getActivity())).detailResult = data.getStringExtra("fromdetail");

        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Resets to the first page before loadData, so the next request asks for start=1.
     */
    public void reloadData() {
        page = 0;
        loadData();
    }

}
