/*
 * Lets the user pick a date range and returns it with result code 2 and a "time" code.
 * InputMyCarsActivity maps "1" to no date limit, "2" to the last seven days and "3" to the last
 * thirty days. Back finishes with no result.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

public class InputTimeActivity extends BaseActivity  implements View.OnClickListener{

    TextView time1Text;
    TextView time2Text;
    TextView time3Text;
    TextView backButton;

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
        fixTitlePadding(findViewById(R.id.rl_title));
        backButton = (TextView) this.findViewById(R.id.left_back);
        time1Text = (TextView)this.findViewById(R.id.time1);
        time2Text = (TextView)this.findViewById(R.id.time2);
        time3Text = (TextView)this.findViewById(R.id.time3);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        time1Text.setOnClickListener(this);
        time2Text.setOnClickListener(this);
        time3Text.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {
        // Only the code is returned; the caller sets its own label for each choice.
        switch (view.getId()){
            case R.id.left_back:
                finish();
                break;
            case R.id.time1:
                Intent intent1 = new Intent();
                intent1.putExtra("time", "1");
                // Result code 2 must match the caller's check on request code 2, or the choice is
                // dropped.
                setResult(2, intent1);
                finish();
                break;
            case R.id.time2:
                Intent intent2 = new Intent();
                intent2.putExtra("time", "2");
                setResult(2, intent2);
                finish();
                break;
            case R.id.time3:
                Intent intent3 = new Intent();
                intent3.putExtra("time", "3");
                setResult(2, intent3);
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_time;
    }
}
