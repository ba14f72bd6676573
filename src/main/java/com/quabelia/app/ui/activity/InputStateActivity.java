/*
 * Lets the user pick a listing-state filter and returns it to the caller. initView reads the "s"
 * extra and shows the third and fourth states only when it equals "1". onClick returns result code
 * 3 with a "state" code from "1" to "5" and a display "name", where "5" stands for all states.
 * Back finishes with no result.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

public class InputStateActivity extends BaseActivity implements View.OnClickListener{

    TextView backButton;
    TextView state1Text;
    TextView state2Text;
    TextView state3Text;
    TextView state4Text;
    TextView allText;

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
        backButton = (TextView) this.findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        state1Text = (TextView)this.findViewById(R.id.state1);
        state2Text = (TextView)this.findViewById(R.id.state2);
        state3Text = (TextView)this.findViewById(R.id.state3);
        state4Text = (TextView)this.findViewById(R.id.state4);
        allText = (TextView)this.findViewById(R.id.all);
//        判断车辆类型的提供
        Intent intent = getIntent();
        // The caller sends "1" only for car model "1". Any other value hides states 3 and 4, and
        // GONE views cannot be tapped, so those codes never come back in that case.
        String s = intent.getStringExtra("s");
        if(s.equals("1")){
            state3Text.setVisibility(View.VISIBLE);
            state4Text.setVisibility(View.VISIBLE);
        }else {
            state3Text.setVisibility(View.GONE);
            state4Text.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        state1Text.setOnClickListener(this);
        state2Text.setOnClickListener(this);
        state3Text.setOnClickListener(this);
        state4Text.setOnClickListener(this);
        allText.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {
      // Each state case builds its own intent. The name string goes straight into the caller's
      // filter label.
      switch (view.getId()){
          case R.id.left_back:
              finish();
              break;
          case R.id.state1:
              Intent intent1 = new Intent();
              intent1.putExtra("state", "1");
              intent1.putExtra("name", "已上架");
              // Result code 3 is what InputMyCarsActivity checks for on request code 3.
              setResult(3, intent1);
              finish();
              break;
          case R.id.state2:
              Intent intent2 = new Intent();
              intent2.putExtra("state", "2");
              intent2.putExtra("name", "已下架");
              setResult(3, intent2);
              finish();
              break;
          case R.id.state3:
              Intent intent3 = new Intent();
              intent3.putExtra("state", "3");
              intent3.putExtra("name", "审核中");
              setResult(3, intent3);
              finish();
              break;
          case R.id.state4:
              Intent intent4 = new Intent();
              intent4.putExtra("state", "4");
              intent4.putExtra("name", "已出售");
              setResult(3, intent4);
              finish();
              break;
          case R.id.all:
              Intent intent5 = new Intent();
              // The caller turns state "5" into a null filter.
              intent5.putExtra("state", "5");
              intent5.putExtra("name", "全部");
              setResult(3, intent5);
              finish();
              break;
      }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_state;
    }
}
