/*
 * Shows a search-input screen that hands the typed text back to the screen that opened it. An
 * optional "string" extra prefills the field and puts the cursor at its end. The confirm view
 * trims the text and returns it as "specific_model_name" with result code 44. Cancel finishes
 * without setting a result. No presenter or model is used: both factories return null.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

public class JobSearchActivity extends BaseActivity implements View.OnClickListener {


    public EditText et_input_search;
    public ImageView iv_cancel_order_btn;
    private TextView textview;
    private String inputInfo;


    @Override
    public int getLayoutId() {
        return R.layout.activity_job_search;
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
        et_input_search = (EditText) findViewById(R.id.et_input_search);
        iv_cancel_order_btn = (ImageView) findViewById(R.id.iv_cancel_order_btn);
        textview = (TextView) findViewById(R.id.textview);

        // If the "string" extra is absent, inputInfo.length() throws; the catch only logs it, and
        // the screen still opens.
        try {
            inputInfo = getIntent().getStringExtra("string");
            et_input_search.setText(inputInfo);
            // Places the cursor after the prefilled text so typing continues at its end.
            et_input_search.setSelection(inputInfo.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        findViewById(R.id.tv_cancel_search_order_ac).setOnClickListener(this);

        textview.setOnClickListener(this);
        iv_cancel_order_btn.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_search_order_ac:

                // No setResult call here, so the caller receives the default cancelled result.
                finish();
                break;
            case R.id.iv_cancel_order_btn:

                // Only clears the field; the screen stays open.
                et_input_search.setText("");
                break;
            case R.id.textview:
                // Trimming turns "  abc " into "abc", and blank input is returned as an empty
                // string.
                String input = et_input_search.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("specific_model_name", input);
                // The caller must check for result code 44 to read the "specific_model_name"
                // extra.
                setResult(44, intent);
                finish();
                break;
        }
    }

}
