/*
 * Edit screen for an hours value: the field is pre-filled from the "price" extra. On save,
 * non-empty text is returned as "input" with result code 300; otherwise a toast shows and the
 * screen stays open. The back arrow finishes without a result.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.ToastUtil;

public class HelpSellCarInput3Activity extends BaseActivity implements View.OnClickListener {


    public ImageView backView;
    public EditText inputEdit;
    public Button saveButton;
    public String hours;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_sell_car_input3;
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
        this.inputEdit = findViewById(R.id.input_text);
        this.saveButton = findViewById(R.id.save_input);
        fixTitlePadding(findViewById(R.id.tl_help_sell_car_input3));

        //将上一个页面的数据传过来，并设置上
        Intent intent = getIntent();
        // String concatenation turns a missing extra into "null---" in the log rather than
        // failing.
        Log.i("price",intent.getStringExtra("price")+"---");
        if (intent.getStringExtra("price") != null) {
            inputEdit.setText(intent.getStringExtra("price"));
        }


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
        // Kept in a field and refreshed on each click, so it holds the text from the most recent
        // click.
        hours = this.inputEdit.getText().toString();


        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.save_input:
                // Only the exact empty string is rejected; the text is not parsed, so non-numeric
                // content is returned as is.
                if (!hours.equals("")) {
                    Intent intent = new Intent();
                    intent.putExtra("input", hours);
                    setResult(300, intent);
                    finish();
                } else {
                    ToastUtil.showToastForDuration(this, "小时数不能为空", 1000);
                }
                break;
        }
    }
}
