/*
 * Shows regional statistics for a chosen time range: summary figures in three text views and a
 * paged list of items. The range is held as start and end times in epoch seconds, defaulting to
 * the start of the current UTC day through now. The two buttons share one date-time picker, and
 * pickTarget records which end a selection updates. Every load sends the range to the overview
 * endpoint, then the range plus paging to the item endpoint. loadOverview renders the item pages
 * into the adapter.
 */
package com.quabelia.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.AgencyBean;
import com.quabelia.app.ui.adapter.RegionalDataStatisticsAdapter;
import com.test.DateFormatUtil;
import com.test.DateTimePicker;
import com.test.RegionalDataPresenter;
import com.test.RegionalDataStatisticsPullPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class RegionalDataStatistics extends BaseActivity implements View.OnClickListener {

    public RegionalDataStatisticsAdapter adapter;

    private ImageView backView;
    private Button startButton;
    private Button endButton;

    public TextView countView;

    public TextView dealPriceView;
    public TextView totalShareView;

    public RecyclerView recyclerView;
    public int pageSize = 10;
    public LinearLayoutManager layoutManager;

    public RegionalDataStatisticsPullPresenter.RegionalPullListener touchListener;
    public SwipeRefreshLayout refreshLayout;

    private DateTimePicker datePicker;

    private String startTime;
    private String endTime;
    /**
     * Fixed once when the activity is created, so the default range ends at the moment the screen
     * was opened.
     */
    private final long nowSeconds = System.currentTimeMillis() / 1000;
    private int pickTarget = 0; //0.不选择 1.开始时间 2.结束时间

    @Override
    public RegionalDataStatisticsPullPresenter makePresenter() {
        return new RegionalDataStatisticsPullPresenter(this);
    }

    @Override
    public RegionalDataPresenter createModel() {
        return new RegionalDataPresenter(this);
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));
        backView = (ImageView) findViewById(R.id.left_back);
        startButton = (Button) findViewById(R.id.btn_start);
        endButton = (Button) findViewById(R.id.btn_end);

        countView = (TextView) findViewById(R.id.statisticsinfocount);
        dealPriceView = (TextView) findViewById(R.id.dealprice);
        totalShareView = (TextView) findViewById(R.id.total_share);

        recyclerView = (RecyclerView) findViewById(R.id.id_recycler_view);

        // Built with null data; rows only arrive through loadOverview.
        adapter = new RegionalDataStatisticsAdapter(R.layout.item_regional_d_s, null, this);

        adapter.setPageSize(pageSize);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(refreshLayout);
        adapter.setOnLoadMoreListener(new ActivityLoadMoreListener(), recyclerView);
        adapter.setLoadMode(1);

        layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        initDatePicker();

        // Example: nowSeconds 100000 gives 100000 % 86400 = 13600, so startSeconds is 86400, the
        // last day boundary at or before now.
        long startSeconds = nowSeconds - nowSeconds % (24 * 60 * 60); //当天零点(UTC)
        startTime = String.valueOf(startSeconds);
        endTime = String.valueOf(nowSeconds);
        // The stored times are seconds but the formatter takes milliseconds, hence the multiply by
        // 1000. The picker later reads this text back as its starting value.
        startButton.setText(DateFormatUtil.formatTime(startSeconds * 1000, true));
        endButton.setText(DateFormatUtil.formatTime(nowSeconds * 1000, true));
    }

    @Override
    public void initData() {
        backView.setOnClickListener(this);
        startButton.setOnClickListener(this);
        endButton.setOnClickListener(this);

        touchListener = ((RegionalDataStatisticsPullPresenter) presenter).bindTouchListener();
    }

    @Override
    public void loadData() {
        // Both requests share this map: the overview request is issued with only the two times,
        // then page and pagenum are added to the same map object for the item request.
        HashMap<String, String> map = new HashMap<>();
        map.put("start_time", startTime);
        map.put("end_time", endTime);

        ((RegionalDataStatisticsPullPresenter) presenter).request(map, "api/v1/applicationagency/regional_overview");

        // Page is one-based: inherited page 0 sends page=1.
        map.put("page", "" + (page + 1));
        map.put("pagenum", "" + pageSize);

        ((RegionalDataStatisticsPullPresenter) presenter).request(map, "api/v1/applicationagency/overviewofitems");
    }


    /**
     * Handles one item-list page. When loading is set, the rows are replaced; otherwise they are
     * appended. Fewer than pageSize rows ends load-more. An empty array shows the toast and, after
     * a load-more, ends load-more.
     */
    public void loadOverview(JSONArray overview) {
        // When loading is clear, an empty page only raises the toast; load-more is neither ended
        // nor completed and no rows change.
        if (overview.length() <= 0) {
            Toast.makeText(MyApplication.instance, "暂无数据", Toast.LENGTH_SHORT).show();
            if (loading) {
                loading = false;
                adapter.loadMoreEnd();
            }
        } else {
            ArrayList<AgencyBean> items = (ArrayList<AgencyBean>) helper.fromJson(overview.toString(), new TypeToken<ArrayList<AgencyBean>>() {
            }.getType());
            if (loading) {
                loading = false;
                adapter.setNewData(items);
                if (items.size() < pageSize) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            } else {
                // Reached only when a non-empty array parses to an empty list.
                if (items.size() == 0) {
                    adapter.addData((List<AgencyBean>) null);
                    adapter.loadMoreEnd();
                    return;
                }
                adapter.addData(items);
                adapter.notifyDataSetChanged();
                if (items.size() < pageSize) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                this.finish();
                break;
            case R.id.btn_start:
                // The picker opens at the button's current text; pickTarget tells the selection
                // callback which end to update.
                datePicker.show(startButton.getText().toString());
                pickTarget = 1;
                break;
            case R.id.btn_end:
                datePicker.show(endButton.getText().toString());
                pickTarget = 2;
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.regional_data_statistics;
    }

    private void initDatePicker() {
        String latestTime = DateFormatUtil.formatTime(System.currentTimeMillis(), true);
        datePicker = new DateTimePicker(this, new DateTimePicker.TimeSelectListener() {
            @Override
            public void onTimeSelected(long millis) {
                // While pickTarget is 0, nothing has been tapped yet and a selection is ignored.
                switch (pickTarget) {
                    case 1:
                        startButton.setText(DateFormatUtil.formatTime(millis, true));
                        // Stored in seconds to match the request parameters. page resets to 0 so
                        // the reload starts again from page=1.
                        startTime = String.valueOf(millis / 1000);
                        page = 0;
                        loadData();
                        break;
                    case 2:
                        endButton.setText(DateFormatUtil.formatTime(millis, true));
                        endTime = String.valueOf(millis / 1000);
                        page = 0;
                        loadData();
                        break;
                }
            }
        }, "2020-01-01 00:00", latestTime);

        datePicker.setShowTime(true);
        datePicker.setScrollLoop(true);
        datePicker.setCanShowAnim(true);
        datePicker.setCancelable(true);
    }
}
