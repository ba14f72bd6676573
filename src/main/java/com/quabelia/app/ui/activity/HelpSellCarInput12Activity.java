/*
 * Year-and-month picker: a DatePicker limited to 1970-01-01 through today, with its day column
 * hidden. The change listener tracks the chosen year and month in returnY and returnM. On save,
 * both are returned as strings under "key1" and "key2" with result code 1200. The back arrow
 * finishes without a result.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

import java.util.Calendar;

public class HelpSellCarInput12Activity extends BaseActivity implements View.OnClickListener {


    public ImageView backView;
    public Button saveButton;
    public DatePicker datePicker;
    // 监听datePicker 时间变化，用于后面保存数值

    public int    currentYear;
    public int    currentMonth ;
    /**
     * Year and 1-based month sent on save; initView sets them to today, so saving without touching
     * the picker returns the current month.
     */
    public int returnY;
    public int returnM;
    @Override
    public int getLayoutId() {
        return R.layout.activity_help_sell_car_input12;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public Object createModel() {
        return null;
    }

    @Override
    public void initView() {

        this.backView = findViewById(R.id.left_back);

        this.saveButton = findViewById(R.id.save_input);
        fixTitlePadding(findViewById(R.id.tl_title));
        datePicker = (DatePicker) findViewById(R.id.dp);
        // Relies on the picker's nested layout: its first child holds a group whose third child is
        // taken to be the day column. A different layout would fail the casts or hide another
        // view.
        ViewGroup rootView = (ViewGroup)datePicker.getChildAt(0);
        ViewGroup firstRealRootView = (ViewGroup)rootView.getChildAt(0);
        firstRealRootView.getChildAt(2).setVisibility(View.GONE);//隐藏第三列

        Calendar c = Calendar.getInstance();
         currentYear = c.get(Calendar.YEAR);
         currentMonth = c.get(Calendar.MONTH);
         int currentDayOfMonth = c.get(Calendar.DAY_OF_MONTH);
         //         设置如果没有选择时间的默认值
        returnY = currentYear;
        // Calendar months are 0-based, so December (11) is stored as 12.
        returnM = currentMonth+1;
        // 设置时间起点为1970 1月
        c.set(Calendar.YEAR, 1970);
        c.set(Calendar.MONTH, 0);
        c.set(Calendar.DAY_OF_MONTH,1);
        datePicker.setMinDate(c.getTimeInMillis());
        //         设置时间终点为当前时间
        c.set(Calendar.YEAR, currentYear);
        c.set(Calendar.MONTH, currentMonth);
        c.set(Calendar.DAY_OF_MONTH,currentDayOfMonth);
        datePicker.setMaxDate(c.getTimeInMillis());
        datePicker.init(currentYear,currentMonth,currentDayOfMonth ,new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                returnY = year;
                // Example: choosing March 2015 gives year 2015 and month 2, stored as returnY 2015
                // and returnM 3; the save branch turns these into "2015" and "3", with no zero
                // padding.
                returnM = month+1;
            }
        });
    }



    @Override
    public void initData() {
        this.backView.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.save_input:
                String year = String.valueOf(returnY);
                String month = String.valueOf(returnM);

                Intent intent = new Intent();
                intent.putExtra("key1", year);
                intent.putExtra("key2", month);
                setResult(1200, intent);

                finish();
                break;
        }
    }




}
