/*
 * Shows one month of profit detail records, requested with type "1", in a paged list under three
 * summary figures, using its own layout and view ids. initView binds the views, sets up the list
 * and refresh layout, and writes the current year and month into the time view. loadData sends
 * that text, the type and the next page number through the presenter to the profitdetails
 * endpoint. showProfitDetails converts a response object into summary text and beans for the
 * adapter. A popup on the time view switches between the current and two earlier months, resetting
 * the inherited page counter and reloading.
 */
package com.quabelia.app.ui.fragment;

import com.google.gson.reflect.TypeToken;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.bean.EarningsDetailsBean;
import com.quabelia.app.ui.activity.EarningsDetailsActivity;
import com.quabelia.app.ui.adapter.EarningTwoAdapter;
import com.test.EarningFragmentTwoCallback;
import com.test.EarningTwoTouchHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class EarningFragmentTwo extends BaseFragment<EarningTwoTouchHelper, EarningFragmentTwoCallback> implements View.OnClickListener {
    /**
     * Page length; a response with fewer records takes an early return in showProfitDetails.
     */
    public int pageSize = 10;


    public EarningTwoAdapter adapter;
    public TextView timeView;
    /**
     * "year-month" labels for the popup, recomputed per tap and read by the menu listener later.
     */
    public String firstMonth;
    public String secondMonth;
    public String thirdMonth;
    /**
     * Fixed when initView runs; currentMonth is 1 to 12, and the popup months derive from these
     * two values.
     */
    public int currentYear;
    public int currentMonth;
    public String timestamp;

    public TextView allOrdersView;
    public TextView successOrdersView;
    public TextView otherOrdersView;
    public RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout refreshLayout;
    public EarningTwoTouchHelper.BottomPullListener touchListener;

    @Override
    public int getLayoutId() {
        // Unlike the other earning fragments, this one has its own layout, so its ids carry the
        // "_two" suffix.
        return R.layout.earning_fragment_two;
    }

    @Override
    public EarningTwoTouchHelper createPresenter() {
        return new EarningTwoTouchHelper(this);
    }

    @Override
    public EarningFragmentTwoCallback createModel() {
        return new EarningFragmentTwoCallback(this);
    }

    @Override
    public void initView() {

        allOrdersView = rootView.findViewById(R.id.tv_all_orders_two);
        successOrdersView = rootView.findViewById(R.id.tv_success_orders_two);
        otherOrdersView = rootView.findViewById(R.id.tv_orther_orders_two);
        recyclerView = rootView.findViewById(R.id.let_rv);
        // Passed null for its data; records come from showProfitDetails.
        adapter = new EarningTwoAdapter(R.layout.item_earnings_details, null, this);
        layoutManager = new LinearLayoutManager(getContext());
        adapter.c(pageSize);
        refreshLayout = rootView.findViewById(R.id.srl_let);
        setupRefreshLayout(refreshLayout);
        adapter.a(new FragmentLoadMoreListener());
        adapter.d(1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        timeView = rootView.findViewById(R.id.time_two);
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Adding 1 converts Calendar.MONTH from 0-based to 1 to 12.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        // Unpadded month: the eleventh month of year Y reads "Y-11", the second "Y-2", and this
        // text is sent as payment_time.
        String date = currentYear + "-" + currentMonth;
        timeView.setText(date);
        timestamp = toTimestamp(date);
        Log.i("aaa",timestamp);
    }

    @Override
    public void initData() {
        touchListener = presenter.attachTouchListener();
        // The month popup can only be opened once this listener is set.
        timeView.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Nothing is requested while the inherited loaded flag is false.
        if (!loaded) {
            return;
        }
        // Resets the model's error flag and the host activity's errorTipShown before every request.
        // This fails if the fragment is detached or hosted by another activity.
        model.errorShown = 0;
        ((EarningsDetailsActivity) Objects.requireNonNull(getActivity())).errorTipShown = 0;
        // The month is taken from the label, so any change must be written there first.
        String date = timeView.getText().toString().trim();
        Log.i("string----", date);
        HashMap<String, String> map = new HashMap<>();
        // The endpoint's page is 1-based: an inherited page of 0 sends "1". Order of puts does not
        // matter in a HashMap.
        map.put("page", "" + (page + 1));
        map.put("type","1");
        map.put("payment_time", date);
        presenter.requestData(map, "api/v1/OrderInfo/profitdetails");


    }

    /**
     * Without a "data" object only a no-data toast appears; otherwise the summaries and list are
     * filled from it.
     */
    public void showProfitDetails(JSONObject response) {
        JSONObject jsonObject = response.optJSONObject("data");
        Log.i("accessibility----", String.valueOf(jsonObject));
        if (jsonObject == null) {
            // This path still reaches the adapter call at the end of the method.
            Toast.makeText(MyApplication.instance, "暂无数据", Toast.LENGTH_SHORT).show();
        } else {
            JSONArray list = jsonObject.optJSONArray("list");
            // Absent "list" becomes an empty array so parsing below always has "[]" at least.
            if (list == null) { list = new JSONArray(); }
            try {
                // The array's JSON text equal to "[]" counts as empty and zeroes the summaries.
                if (String.valueOf(list) != null && !String.valueOf(list).equals("[]")) {
                    // Missing keys yield 0 from optInt and "" from optString.
                    String count = String.valueOf(jsonObject.optInt("count"));
                    String summoney = jsonObject.optString("summoney");
                    String dividemoney = jsonObject.optString("dividemoney");
                    Log.i("accessibility----count", count);
                    Log.i("accessibility----count", summoney);
                    Log.i("accessibility----count", dividemoney);
                    allOrdersView.setText(count);
                    successOrdersView.setText(summoney);
                    otherOrdersView.setText(dividemoney);

                } else {
                    allOrdersView.setText("0");
                    successOrdersView.setText("0.00");
                    otherOrdersView.setText("0.00");
                }
            } catch (Exception e) {
                // A failure here is only printed; records are still parsed afterwards.
                e.printStackTrace();
            }

            String currentMonthData = list.toString();
            // TypeToken preserves the generic list type for the inherited helper.
            ArrayList<EarningsDetailsBean> data = helper.fromJson(currentMonthData, new TypeToken<ArrayList<EarningsDetailsBean>>() {
            }.getType());
            // The inherited loading flag picks this branch and is reset right away.
            if (loading) {
                loading = false;
                adapter.b(data);
                // With pageSize 10, 9 records return here while exactly 10 reach the final adapter
                // call.
                if (data.size() < pageSize) {
                    adapter.d();
                    return;
                }
            } else {
                // An empty page passes null to the adapter and ends early.
                if (data.size() == 0) {
                    adapter.a((List) null);
                    adapter.d();
                    return;
                }
                adapter.a(data);
                adapter.notifyDataSetChanged();
                if (data.size() < pageSize) {
                    adapter.d();
                    return;
                }
            }
        }
        // Only reached for a missing "data" object or a full page.
        adapter.e();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_two:


                //判断月份
                if (currentMonth == 1) {
                    firstMonth = currentYear + "-" + currentMonth;
                    secondMonth = (currentYear - 1) + "-" + (currentMonth + 11);
                    thirdMonth = (currentYear - 1) + "-" + (currentMonth + 10);
                } else if (currentMonth == 2) {
                    firstMonth = currentYear + "-" + currentMonth;
                    secondMonth = currentYear + "-" + (currentMonth - 1);
                    thirdMonth = (currentYear - 1) + "-" + (currentMonth + 10);
                } else {
                    firstMonth = currentYear + "-" + currentMonth;
                    secondMonth = currentYear + "-" + (currentMonth - 1);
                    thirdMonth = currentYear + "-" + (currentMonth - 2);
                }
                //实例化PopupMenu
                PopupMenu popupMenu = new PopupMenu(getContext(), timeView);
                //获取Menu实例
                Menu menu = popupMenu.getMenu();
                MenuInflater menuInflater = popupMenu.getMenuInflater();
                //设置菜单的数据
                menuInflater.inflate(R.menu.month, menu);
                // The month menu must contain at least three items or getItem throws.
                menu.getItem(0).setTitle(firstMonth);
                menu.getItem(1).setTitle(secondMonth);
                menu.getItem(2).setTitle(thirdMonth);
                //绑定菜单项的点击事件
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.one:
                                timeView.setText(firstMonth);
                                // Paging restarts at the first page for the new month.
                                page = 0;
                                // Follows setText since loadData reads the label.
                                loadData();
                                break;
                            case R.id.two:
                                timeView.setText(secondMonth);
                                page = 0;
                                loadData();
                                break;
                            case R.id.three:
                                timeView.setText(thirdMonth);
                                page = 0;
                                loadData();
                                break;
                        }

                        return false;
                    }
                });

                //弹出菜单
                popupMenu.show();

                break;
        }
    }

    //将时间转化为时间戳
    public String toTimestamp(String time) {
        // Parses "year-month" text, one- or two-digit month, to the first instant of that month in
        // the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        String seconds = null;
        try {
            Date date = sdf.parse(time);
            // Keeping the first 10 digits of the 13-digit millisecond value gives seconds; on a
            // parse exception null is returned.
            seconds = String.valueOf(date.getTime()).substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return seconds;
    }
}
