/*
 * Shows a membership purchase screen: both confirm buttons open MoneyToPayActivity for a result,
 * and the back arrow closes the screen. initView looks up the views and, once a fixed time has
 * passed, puts a different price line in text2View. initData then makes this activity the listener
 * of the buttons, so initView must run first or those calls hit null fields. When the payment
 * screen returns result 100 for request 1, this screen opens AlreadyBoughtActivity and closes
 * itself.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.MyMemberPresenter;
import com.test.MyMemberPresenter2;

public class MyMemberActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private Button affirmButton;
    private Button secondAffirmButton;
    private TextView text3View;
    private TextView text2View;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected MyMemberPresenter2 makePresenter() {
        return new MyMemberPresenter2(this);
    }

    protected MyMemberPresenter newModel() {
        return new MyMemberPresenter(this);
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));
        backButton = findViewById(R.id.left_back);
        affirmButton = findViewById(R.id.btn_affirm);
        secondAffirmButton = findViewById(R.id.btn_affirm0);
        text3View = findViewById(R.id.tv_text3);
        text2View = findViewById(R.id.tv_text2);
        // once this Unix time (seconds) has passed, show the yearly price text
        Long deadline=1577808000L;
        // Milliseconds are divided by 1000 so both sides are in seconds. For example, a current
        // time 10 seconds past the deadline gives deadline-currentTime = -10, which takes the
        // branch.
        long currentTime=System.currentTimeMillis()/1000;
        if (deadline-currentTime<0){
            text2View.setText("¥200/年  车主接活专用哦");
        }
    }

    @Override
    public void initData() {
        affirmButton.setOnClickListener(this);
        secondAffirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_affirm:
                // Request code 1 is the value onActivityResult checks, so changing it here must be
                // matched there.
                startActivityForResult(new Intent(this, MoneyToPayActivity.class), 1);
                break;
            case R.id.btn_affirm0:
                // Uses the same target and request code as the first button, so either button
                // leads to the same result handling.
                startActivityForResult(new Intent(this, MoneyToPayActivity.class), 1);
                break;
                case R.id.left_back:
                finish();
                break;
                default:
                    break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair request 1 and result 100 moves on. Any other result code leaves this
        // screen as it was.
        if (requestCode==1&&resultCode==100){
            startActivity(new Intent(this, AlreadyBoughtActivity.class));
            // Finishing after the start removes this screen from the back stack, so going back
            // from AlreadyBoughtActivity does not return here.
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_members;
    }
}
