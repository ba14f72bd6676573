/*
 * Third text-entry screen following the same pattern. Save sends the typed text back to the
 * launching activity under "input3" with result code 2003, and back finishes without a result.
 * Views are bound in initView and listeners are attached in initData, so initData relies on
 * initView having run first.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

public class HelpFindCarInput3Activity extends BaseActivity implements View.OnClickListener {


    public ImageView backView;
    public EditText inputText;
    public Button saveButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_find_car_input3;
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
        backView = findViewById(R.id.left_back);
        inputText = findViewById(R.id.input_text);
        saveButton = findViewById(R.id.save_input);
        fixTitlePadding(findViewById(R.id.tl_help_find_car_input3));
    }

    @Override
    public void initData() {

        backView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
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
                // The text is read inside the save case only, so a back tap never touches the
                // field.
                String shuru3 = inputText.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("input3", shuru3);
                // Code 2003 separates this result from the 2000 and 2002 codes of the other input
                // screens. The caller must read the extra by the key "input3".
                setResult(2003,intent);
                finish();
                break;
        }
    }
}
