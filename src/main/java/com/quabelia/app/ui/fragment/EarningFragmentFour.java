/*
 * Shows one month of earnings details from the profitdetails endpoint with type 3: three summary
 * figures and a paged RecyclerView list. initView binds the views and writes the current
 * year-month into the time label. loadData sends that label text, untrimmed, as payment_time
 * together with a one-based page number. handleResponse turns the reply into summaries and adapter
 * calls. A tap on the label offers the starting month and the two before it as popup items; a pick
 * rewrites the label, sets page to 0 and requests again.
 */
package com.quabelia.app.ui.fragment;

import com.google.gson.reflect.TypeToken;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.quabelia.app.ui.adapter.EarningFourAdapter;
import com.test.EarningFourPresenter;
import com.test.EarningFragmentFourPresenter;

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

public class EarningFragmentFour extends BaseFragment implements View.OnClickListener{
    /**
     * Page length; a batch shorter than this ends paging through adapter.d() in handleResponse.
     */
    public int pageSize = 10;
    public TextView allOrdersView;
    public TextView successOrdersView;
    public TextView otherOrdersView;
    public int month;
    public int year;
    public TextView timeView;
    /**
     * Computed in initView and logged there; this class sends the label text, never this value.
     */
    public String timestamp;
    /**
     * Rebuilt on every tap of the label and read back by the menu listener when an item is chosen.
     */
    public String currentMonthLabel;
    public String previousMonthLabel;
    public String twoMonthsAgoLabel;
    public RecyclerView recyclerView;
    public EarningFourAdapter adapter;
    public LinearLayoutManager layoutManager;
    public EarningFourPresenter.OverscrollTouchListener touchListener;
    public SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public Object createPresenter() {
        return this.makePresenter();
    }

    @Override
    public Object createModel() {
        return this.makeModel();
    }

    protected EarningFourPresenter makePresenter() {
        return new EarningFourPresenter(this);
    }

    protected EarningFragmentFourPresenter makeModel() {
        return new EarningFragmentFourPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.earning_fragment_four;
    }

    @Override
    public void initView() {
        this.allOrdersView = (TextView)this.rootView.findViewById(R.id.tv_all_orders_four);
        this.successOrdersView = (TextView)this.rootView.findViewById(R.id.tv_success_orders_four);
        this.otherOrdersView = (TextView)this.rootView.findViewById(R.id.tv_orther_orders_four);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.let_rv);
        this.adapter = new EarningFourAdapter(R.layout.item_earnings_details, null, this);
        this.layoutManager = new LinearLayoutManager(this.getContext());
        this.adapter.c(this.pageSize);
        this.swipeRefreshLayout = (SwipeRefreshLayout) this.rootView.findViewById(R.id.srl_let);
        this.setupRefreshLayout(this.swipeRefreshLayout);
        this.adapter.a(new BaseFragment.FragmentLoadMoreListener());
        this.adapter.d(1);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        this.timeView = (TextView)this.rootView.findViewById(R.id.time_four);
        Calendar calendar = Calendar.getInstance();
        // MONTH is zero-based, hence the +1 giving 1 to 12.
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH) + 1;
        // Unpadded year-month text such as year-3; loadData reads it back from timeView as the
        // filter.
        String time = this.year + "-" + this.month;
        this.timeView.setText(time);
        this.timestamp = toTimestamp(time);
        Log.i("aaa", this.timestamp);
    }

    @Override
    public void initData() {
        // The click listener depends on initView having bound timeView first.
        this.touchListener = ((EarningFourPresenter) this.presenter).setupTouchListener();
        this.timeView.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Nothing is requested until the base class marks the fragment loaded. Each request resets
        // the model's errorShown and the host's errorTipShown to 0. requireNonNull throws once the
        // fragment is detached, and the host must be an EarningsDetailsActivity.
        if (!this.loaded)
            return;
        ((EarningFragmentFourPresenter) this.model).errorShown = 0;
        ((EarningsDetailsActivity) Objects.requireNonNull(this.getActivity())).errorTipShown = 0;
        // Sent without trimming, exactly as the label shows it.
        String timeString = this.timeView.getText().toString();
        Log.i("string----", timeString);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "3");
        // page is zero-based here and one-based on the wire: page 0 requests page 1.
        hashMap.put("page", "" + (this.page + 1));
        hashMap.put("payment_time", timeString);
        ((EarningFourPresenter) this.presenter).requestData(hashMap, "api/v1/OrderInfo/profitdetails");
    }

    public void handleResponse(JSONObject result) {
        JSONObject data = result.optJSONObject("data");
        // A reply without data only raises the no-data toast and then falls through to
        // adapter.e().
        if (data == null) {
            Toast.makeText(MyApplication.instance, "暂无数据", Toast.LENGTH_SHORT).show();
        }else {
            JSONArray ja = data.optJSONArray("list");
            Log.i("accessibility----", String.valueOf(ja));
            try {
                // A null or empty list shows "0", "0.00" and "0.00" no matter what count or sums
                // the reply holds. Otherwise optInt gives 0 for a missing count, and optString
                // gives an empty string for a missing sum.
                if (ja == null || String.valueOf(ja).equals("[]")) {
                    this.allOrdersView.setText("0");
                    this.successOrdersView.setText("0.00");
                    this.otherOrdersView.setText("0.00");

                } else {
                    String orderCount = String.valueOf(data.optInt("count"));
                    String totalMoney = data.optString("summoney");
                    String dividedMoney = data.optString("dividemoney");
                    Log.i("accessibility----count", orderCount);
                    Log.i("accessibility----count", totalMoney);
                    Log.i("accessibility----count", dividedMoney);
                    this.allOrdersView.setText(orderCount);
                    this.successOrdersView.setText(totalMoney);
                    this.otherOrdersView.setText(dividedMoney);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null list is parsed as "[]", so the batch below is an empty list rather than a
            // failed parse.
            ArrayList<EarningsDetailsBean> earningsDetailsBeans = (ArrayList<EarningsDetailsBean>) this.helper.fromJson(ja == null ? "[]" : ja.toString(),
                    (new TypeToken<ArrayList<EarningsDetailsBean>>() {
                    }).getType());
            // If loading is set, the flag is cleared and the batch goes to b(). Otherwise an empty
            // batch calls a(null) and d(), and any other batch goes through a() and a redraw. A
            // batch smaller than pageSize, e.g. 4 of 10, calls d() and returns early; a full 10
            // reaches e().
            if (this.loading) {
                this.loading = false;
                this.adapter.b(earningsDetailsBeans);
                if (earningsDetailsBeans.size() < this.pageSize) {
                    this.adapter.d();
                    return;
                }
            } else if (earningsDetailsBeans.size() == 0) {
                this.adapter.a((List) null);
                this.adapter.d();
                return;
            }else {
                this.adapter.a(earningsDetailsBeans);
                this.adapter.notifyDataSetChanged();
                if (earningsDetailsBeans.size() < this.pageSize) {
                    this.adapter.d();
                    return;
                }
            }
        }
        // Runs after a full page or a missing data object.
        this.adapter.e();
    }

    /**
     * The "yyyy-MM" text is parsed in the default time zone. Cutting the 13-digit millisecond
     * value to ten digits gives seconds. A parse error leaves timestamp null after printing the
     * trace.
     */
    public String toTimestamp(String timeStr) {
        String timestamp = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        try {
            Date date = sdf.parse(timeStr);
            timestamp = String.valueOf(date.getTime()).substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    @Override
    public void onClick(View v) {
        // Labels are derived from year and month stored in initView, not from the current label,
        // so the three choices never move.
        if (v.getId() == R.id.time_four) {
            // Month 1 needs both earlier months in the previous year: year-1, (year-1)-12,
            // (year-1)-11.
            if (this.month == 1) {
                this.currentMonthLabel = this.year + "-" + this.month;
                this.previousMonthLabel = (this.year - 1) + "-" + (this.month + 11);
                this.twoMonthsAgoLabel = (this.year - 1) + "-" + (this.month + 10);
            } else if (this.month == 2) {
                this.currentMonthLabel = this.year + "-" + this.month;
                this.previousMonthLabel = this.year + "-" + (this.month - 1);
                this.twoMonthsAgoLabel = (this.year - 1) + "-" + (this.month + 10);
            } else {
                this.currentMonthLabel = this.year + "-" + this.month;
                this.previousMonthLabel = this.year + "-" + (this.month - 1);
                this.twoMonthsAgoLabel = this.year + "-" + (this.month - 2);
            }
            //1.构造PopupMenu对象
            PopupMenu popupMenu = new PopupMenu(getContext(), this.timeView);
            //2.指定菜单布局
            popupMenu.getMenuInflater().inflate(R.menu.month, popupMenu.getMenu());
            //3.设置子项标题并指定点击监听
            popupMenu.getMenu().getItem(0).setTitle(this.currentMonthLabel);
            popupMenu.getMenu().getItem(1).setTitle(this.previousMonthLabel);
            popupMenu.getMenu().getItem(2).setTitle(this.twoMonthsAgoLabel);
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.one:
                            EarningFragmentFour.this.timeView.setText(EarningFragmentFour.this.currentMonthLabel);
                            page = 0;
                            loadData();
                            break;
                        case R.id.two:
                            EarningFragmentFour.this.timeView.setText(EarningFragmentFour.this.previousMonthLabel);
                            page = 0;
                            loadData();
                            break;
                        case R.id.three:
                            EarningFragmentFour.this.timeView.setText(EarningFragmentFour.this.twoMonthsAgoLabel);
                            page = 0;
                            loadData();
                            break;
                    }
                    return false;
                }
            });
            //4.显示菜单
            popupMenu.show();

        }
    }
}
