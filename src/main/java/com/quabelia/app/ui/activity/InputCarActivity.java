/*
 * Lets the user pick one of six car types and hands the choice back to the screen that started it.
 * initView binds the back button and six labels, and initData routes all of their clicks to
 * onClick. onClick either closes the screen or returns result code 1 with a "model" value from "1"
 * to "6" and a "name" taken from the tapped label. No presenter, model or data load is used.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

public class InputCarActivity extends BaseActivity  implements View.OnClickListener {

    TextView backButton;
    /**
     * Labels textcar1 to textcar6. Their trimmed text becomes the returned name, so whatever the
     * layout shows is what the caller displays as its car label.
     */
    TextView car1Text;
    TextView car2Text;
    TextView car3Text;
    TextView car4Text;
    TextView car5Text;
    TextView car6Text;

    /**
     * Returns no presenter or model, because this screen only relays a selection.
     */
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
        backButton = (TextView)this.findViewById(R.id.left_back);
        car1Text =(TextView)this.findViewById(R.id.textcar1);
        car2Text =(TextView)this.findViewById(R.id.textcar2);
        car3Text =(TextView)this.findViewById(R.id.textcar3);
        car4Text =(TextView)this.findViewById(R.id.textcar4);
        car5Text =(TextView)this.findViewById(R.id.textcar5);
        car6Text =(TextView)this.findViewById(R.id.textcar6);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        car1Text.setOnClickListener(this);
        car2Text.setOnClickListener(this);
        car3Text.setOnClickListener(this);
        car4Text.setOnClickListener(this);
        car5Text.setOnClickListener(this);
        car6Text.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_back:
                // Finishing without setResult leaves the default RESULT_CANCELED. The caller does
                // not act on that code, so its filters stay unchanged.
                finish();
                break;
            // Each car case follows the same steps. The model string is tied to the view id rather
            // than to the label text, so tapping textcar4, for example, returns model "4" whatever
            // that view shows.
            case R.id.textcar1:
                String name = car1Text.getText().toString().trim();
                Intent intent=new Intent();
                intent.putExtra("model","1");
                intent.putExtra("name",name);
                // Result code 1 is the value InputMyCarsActivity checks for on request code 1. On
                // a match it stores model and name, then reloads its list from the first page.
                setResult(1,intent);
                finish();
                break;
            case R.id.textcar2:
                String name2 = car2Text.getText().toString().trim();
                Intent intent2=new Intent();
                intent2.putExtra("model","2");
                intent2.putExtra("name",name2);
                setResult(1,intent2);
                finish();
                break;
            case R.id.textcar3:
                String name3 = car3Text.getText().toString().trim();
                Intent intent3=new Intent();
                intent3.putExtra("model","3");
                intent3.putExtra("name",name3);
                setResult(1,intent3);
                finish();
                break;
            case R.id.textcar4:
                String name4 = car4Text.getText().toString().trim();
                Intent intent4=new Intent();
                intent4.putExtra("model","4");
                intent4.putExtra("name",name4);
                setResult(1,intent4);

                finish();
                break;
            case R.id.textcar5:
                String name5 = car5Text.getText().toString().trim();
                Intent intent5=new Intent();
                intent5.putExtra("model","5");
                intent5.putExtra("name",name5);
                setResult(1,intent5);
                finish();
                break;
            case R.id.textcar6:
           String name6 = car6Text.getText().toString().trim();
            Intent intent6=new Intent();
            intent6.putExtra("model","6");
            intent6.putExtra("name",name6);
            setResult(1,intent6);
                finish();
                break;

        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_car;
    }
}
