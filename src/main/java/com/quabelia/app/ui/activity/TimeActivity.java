/*
 * A date picker screen built directly on AppCompatActivity, not BaseActivity. It limits the choice
 * to between today and the same day two calendar months later. The chosen date is kept in
 * selectedYear, selectedMonth (one-based) and selectedDay, and is updated by the picker's
 * listener. Save returns the three values as strings under key1, key2 and key3 with result code
 * 1200.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;

import com.quabelia.app.R;

import java.util.Calendar;

public class TimeActivity extends AppCompatActivity{
    public ImageView backButton;
    public DatePicker datePicker;
    public int currentMonth;
    public Button saveButton;
    public int currentYear;
    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);

        initViews();
    }

    protected void initViews() {
        saveButton = (Button) findViewById(R.id.save_input);

        backButton = (ImageView) findViewById(R.id.left_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveButton = (Button) findViewById(R.id.save_input);
        datePicker = (DatePicker) findViewById(R.id.dp);
        final int day;
        ViewGroup rootView = (ViewGroup) datePicker.getChildAt(0);
        ViewGroup subView = (ViewGroup) rootView.getChildAt(1);
        subView.getChildAt(2);
        // 获取当前的日期
        Calendar c = Calendar.getInstance();
        currentYear = c.get(Calendar.YEAR);
        currentMonth = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // c keeps the current time of day, so the minimum is this moment today.
        c.set(currentYear, currentMonth, day);
        datePicker.setMinDate(c.getTimeInMillis());
        // Month 11 (December) maps to year + 1 and month 1, which is February; any other month
        // adds 2 in the same year, e.g. month 3, day 15 gives month 5, day 15. For month 10, the
        // value 12 rolls into January of the next year because Calendar is lenient by default.
        if (currentMonth == 12) {
            c.set(currentYear + 1, currentMonth - 10, day);
        } else {
            if (currentMonth == 11) {
                if (currentMonth == 11) {
                    c.set(currentYear + 1, currentMonth - 10, day);
                }
            } else {
                c.set(currentYear, currentMonth + 2, day);
            }
        }
        datePicker.setMaxDate(c.getTimeInMillis());

        // 初始化当前的月份日期
        selectedYear = currentYear;
        // Stored one-based to match the picker listener's conversion, so the returned month reads
        // 1 to 12.
        selectedMonth = currentMonth + 1;
        selectedDay = day;
        // 初始化日期监听事件
        datePicker.init(currentYear, currentMonth, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                selectedYear = year;
                selectedMonth = monthOfYear + 1;
                selectedDay = dayOfMonth;

            }

        });
        // 点击保存按钮，返回所选日期
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No zero padding is added, so month 3 is returned as "3", not "03".
                String year = String.valueOf(selectedYear);
                String month = String.valueOf(selectedMonth);
                String day = String.valueOf(selectedDay);

                Intent intent = new Intent();
                intent.putExtra("key1", year);
                intent.putExtra("key2", month);
                intent.putExtra("key3", day);
                Log.i("yyy",year + month + day + "0");
                // Callers must check for result code 1200, not RESULT_OK, to read key1 to key3.
                setResult(1200, intent);
                finish();
            }
        });
    }
}
