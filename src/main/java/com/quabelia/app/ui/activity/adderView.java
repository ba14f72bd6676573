/*
 * Compound view with minus and plus buttons around a number, which is held both in the value field
 * and in the text of tv_count. Each click moves the value one step within minValue and maxValue,
 * rewrites the text through setValue, and then calls the registered ValueChangeListener with "2"
 * for reduce or "1" for increase.
 */
package com.quabelia.app.ui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.app.R;

public class adderView extends LinearLayout implements View.OnClickListener {
    /**
     * 数字的最小值默认从0开始
     */
    private int value = 0;
    private int minValue = 0;
    private int maxValue = 1000000;
    private final TextView countView;
    public ImageView reduceButton;//减法的ImageView
    private ValueChangeListener listener;

    public adderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.number_adder, this);
        reduceButton = (ImageView) view.findViewById(R.id.btn_reduce);
        countView = (TextView) view.findViewById(R.id.tv_count);
        ImageView addButton = (ImageView) view.findViewById(R.id.btn_add); // 加法

        reduceButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // Reads the number the inflated layout already shows into value, then redraws it so the
        // minus button's visibility matches.
        setValue(getValue());
    }

    /**
     * 减法操作
     */
    private void reduce() {
        // At the lower bound the value is left unchanged, but the listener is still called; for
        // example, at 0 with minValue 0, a tap reports (0, "2").
        if (value > minValue) {
            value--;
        }
        setValue(value);
        if (listener != null) {
            listener.onValueChange(value, "2");
        }
    }

    /**
     * 加法操作
     */
    private void increase() {
        if (value < maxValue) {
            value++;
        }
        setValue(value);
        if (listener != null) {
            listener.onValueChange(value, "1");
        }
    }

    /**
     * 获取当前值
     *
     * @return value
     */
    public int getValue() {
        String chazhi = countView.getText().toString().trim();
        if (chazhi != null) {
            // Parses the displayed text and overwrites the field, so text set on countView
            // directly wins over the stored value.
            value = Integer.valueOf(chazhi);
        }
        return value;
    }

    /**
     * 设置当前值
     */
    public void setValue(int value) {
        // No clamping to minValue or maxValue happens here. The minus button is hidden at 0 and
        // shown for positive values; for negative values its visibility stays as it was.
        this.value = value;
        countView.setText(value + "");
        if (String.valueOf(value).equals("0")) {
            reduceButton.setVisibility(View.INVISIBLE);
        } else if (value > 0) {
            reduceButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取最小值
     */
    public int getMinValue() {
        return minValue;
    }

    /**
     * 设置最小值
     */
    public void setMinValue(int minValue) {
        // Changing either bound leaves the current value as it is; only later clicks are limited
        // by it.
        this.minValue = minValue;
    }

    /**
     * 获取最大值
     */
    public int getMaxValue() {
        return maxValue;
    }

    /**
     * 设置最大值
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * 数值变化的监听
     */
    public interface ValueChangeListener {
        /**
         * type is "1" after a plus click and "2" after a minus click, even when the value did not
         * change.
         */
        void onValueChange(int value, String type);
    }

    /**
     * 加减法按钮的点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reduce:
                reduce();
                break;
            case R.id.btn_add:
                increase();
                break;
        }
    }

    /**
     * 设置加法和减法的监听事件
     *
     * @param valueChangeListener 加法和减法界面
     */

    public void setOnValueChangeListene(ValueChangeListener valueChangeListener) {
        listener = valueChangeListener;
    }
}
