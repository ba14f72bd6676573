/*
 * Hub for entering a new product. Five rows each open their own input screen, and a content field
 * shows a live character count. The back arrow and the cancel button both close the screen.
 * initView looks up every view and initData attaches all listeners to those fields, so initView
 * has to run before initData.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.AddNewProduceCallback;
import com.test.AddNewProducePresenter;

public class AddNewProduceActivity extends BaseActivity implements View.OnClickListener {

    public ImageView leftBackView;
    public Button confirmButton;
    public Button cancelButton;
    public LinearLayout input1Layout;
    public LinearLayout input2Layout;
    public LinearLayout input3Layout;
    public LinearLayout input4Layout;
    public LinearLayout input5Layout;
    public TextView contentCountText;
    public EditText contentInput;

    /**
     * makePresenter and makeModel both return null, so this screen runs with no presenter and
     * no model.
     */
    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return makeModel();
    }


    @Override
    public void initView() {
        leftBackView = (ImageView) findViewById(R.id.left_back);
        // button1 is kept as confirmButton and gets the click listener, but onClick has no case
        // for its id, so tapping it does nothing.
        confirmButton = (Button) findViewById(R.id.button1);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        input1Layout = (LinearLayout) findViewById(R.id.input_1);
        input2Layout = (LinearLayout) findViewById(R.id.input_2);
        input3Layout = (LinearLayout) findViewById(R.id.input_3);
        input4Layout = (LinearLayout) findViewById(R.id.input_4);
        input5Layout = (LinearLayout) findViewById(R.id.input_5);
        contentCountText = (TextView) findViewById(R.id.tv_produce_content_count);
        contentInput = (EditText) findViewById(R.id.et_produce_content);
        fixTitlePadding(findViewById(R.id.rl_title));
    }

    @Override
    public void initData() {
        leftBackView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        input1Layout.setOnClickListener(this);
        input2Layout.setOnClickListener(this);
        input3Layout.setOnClickListener(this);
        input4Layout.setOnClickListener(this);
        input5Layout.setOnClickListener(this);
        // The count label also gets this listener with no matching case in onClick, so tapping it
        // has no effect.
        contentCountText.setOnClickListener(this);
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters after trimming, so leading and trailing spaces are not
                // counted: for "  ab c " the label shows 4. Each edit recounts the whole text.
                contentCountText.setText(s.toString().trim().length()+"");
            }
        });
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
            case R.id.input_1:
                // Each row starts its screen with the application context from
                // MyApplication.instance rather than this activity, and none of them returns a
                // result here.
                startActivity(new Intent(MyApplication.instance,AddNewProduceInput1Activity.class));
                break;
            case R.id.input_2:
                startActivity(new Intent(MyApplication.instance,AddNewProduceInput2Activity.class));
                break;
            case R.id.input_3:
                startActivity(new Intent(MyApplication.instance,AddNewProduceInput3Activity.class));
                break;
            case R.id.input_4:
                startActivity(new Intent(MyApplication.instance,AddNewProduceInput4Activity.class));
                break;
            case R.id.input_5:
                startActivity(new Intent(MyApplication.instance,AddNewProduceInput5Activity.class));
                break;
            // Cancel closes the screen just like the back arrow, without saving anything.
            case R.id.cancel_button:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_produce;
    }

    /**
     * Returning null leaves the screen without a presenter; a subclass that overrides this changes
     * what createPresenter returns.
     */
    protected AddNewProducePresenter makePresenter() {
        return null;
    }

    protected AddNewProduceCallback makeModel() {
        return null;
    }
}
