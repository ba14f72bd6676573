/*
 * Shows the user's income for a chosen month. initView labels the month view with the current year
 * and month, unpadded, such as "Y-5". loadData sends that label as the "month" parameter to the
 * presenter's income endpoint. Tapping the label opens a popup listing the current month and the
 * two before it; choosing one rewrites the label and calls loadData again. The year and month
 * fields are captured once in initView, so the popup always offers the same three months,
 * whichever one was last picked.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.EarningPresenter;
import com.test.EarningPresenter2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 收益
 */
public class EarningActivity extends BaseActivity implements View.OnClickListener {
    public Button detailsButton;
    public TextView allOrdersView;
    public TextView successOrdersView;
    public TextView otherOrdersView;
    public TextView monthView;
    public TextView leftBackView;
    /**
     * Seconds value from parsing the first label; null if parsing failed.
     */
    public String monthTimestamp;
    public int year;
    public int month;
    public String currentMonthLabel;
    public String previousMonthLabel;
    public String earlierMonthLabel;

    @Override
    public int getLayoutId() {
        return R.layout.earning_activity;
    }

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return buildModel();
    }

    protected EarningPresenter makePresenter() {
        return new EarningPresenter(this);
    }

    protected EarningPresenter2 buildModel() {
        return new EarningPresenter2(this);
    }


    @Override
    public void initView() {
        leftBackView = (TextView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        detailsButton = (Button) findViewById(R.id.button);
        allOrdersView = (TextView) findViewById(R.id.tv_all_orders);
        successOrdersView = (TextView) findViewById(R.id.tv_success_orders);
        otherOrdersView = (TextView) findViewById(R.id.tv_orther_orders);
        monthView = (TextView) findViewById(R.id.month);
        Calendar date = Calendar.getInstance();
        year = date.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12, matching the label format.
        month = date.get(Calendar.MONTH) + 1;
        String startTime = year + "-" + month;
        monthView.setText(startTime);
        monthTimestamp = formatMonthToTimestamp(startTime);
    }

    @Override
    public void initData() {
        detailsButton.setOnClickListener(this);
        monthView.setOnClickListener(this);
        leftBackView.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // This local month is the label text, such as "Y-5", and hides the int field. It is
        // trimmed before being sent.
        String month = monthView.getText().toString().trim();
        HashMap<String, String> map = new HashMap<>();
        map.put("month", month);
        ((EarningPresenter) presenter).requestData(map, "api/v1/OrderInfo/myincome");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.button:
                startActivity(new Intent(this, EarningsDetailsActivity.class));

                break;

            case R.id.month:
                // Wrap-around is handled by hand. Month 1 gives "Y-1", "(Y-1)-12", "(Y-1)-11".
                // Month 2 gives "Y-2", "Y-1", "(Y-1)-12". Month 5 gives "Y-5", "Y-4", "Y-3". The
                // year arithmetic happens before the string joins because evaluation runs left to
                // right.
                if (month == 1) {
                    currentMonthLabel = year + "-" + month;
                    previousMonthLabel = year - 1 + "-" + (month + 11);
                    earlierMonthLabel = year - 1 + "-" + (month + 10);
                } else if (month == 2) {
                    currentMonthLabel = year + "-" + month;
                    previousMonthLabel = year + "-" + (month - 1);
                    earlierMonthLabel = year - 1 + "-" + (month + 10);
                } else {
                    currentMonthLabel = year + "-" + month;
                    previousMonthLabel = year + "-" + (month - 1);
                    earlierMonthLabel = year + "-" + (month - 2);
                }
                // The menu resource needs at least three items. Titles are set here by position,
                // while the click handler matches the ids one, two and three.
                PopupMenu popupMenu = new PopupMenu(this, monthView);
                popupMenu.getMenuInflater().inflate(R.menu.month, popupMenu.getMenu());
                popupMenu.getMenu().getItem(0).setTitle(currentMonthLabel);
                popupMenu.getMenu().getItem(1).setTitle(previousMonthLabel);
                popupMenu.getMenu().getItem(2).setTitle(earlierMonthLabel);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.one:
                                monthView.setText(currentMonthLabel);
                                loadData();
                                break;

                            case R.id.two:
                                monthView.setText(previousMonthLabel);
                                loadData();
                                break;

                            case R.id.three:
                                monthView.setText(earlierMonthLabel);
                                loadData();
                                break;
                        }

                        // Returning false after handling leaves the event unconsumed.
                        return false;
                    }
                });
                popupMenu.show();
                break;
        }
    }

    /**
     * Parses a "year-month" label with the pattern yyyy-MM in the China locale and returns epoch
     * seconds as a string, or null on any failure.
     */
    public String formatMonthToTimestamp(String monthStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        Date date;
        String timestamp = null;
        try {
            date = simpleDateFormat.parse(monthStr);
            // Keeping the first ten characters of a 13-digit millisecond count drops the last
            // three digits, which leaves whole seconds. A shorter value throws inside the try and
            // yields null.
            timestamp = String.valueOf(date.getTime()).substring(0, 10);// 秒
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }


}
