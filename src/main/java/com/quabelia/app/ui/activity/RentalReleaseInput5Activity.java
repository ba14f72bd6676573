/*
 * Lets the user edit one text value and hand it back to the calling screen. The field is
 * pre-filled from the "backinput" extra. Save returns the text under "input5" with result code
 * 2005. The back arrow finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

public class RentalReleaseInput5Activity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public EditText inputText;

    public Button saveButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rental_release_input5;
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
    public void loadData() {

    }

    @Override
    public void initData() {
        // backButton and saveButton are assigned in initView, so that must already have run or
        // these calls dereference null.
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }


    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.left_back);
        inputText = (EditText) findViewById(R.id.input_text);
        String current = getIntent().getStringExtra("backinput");
        // Without the extra the field keeps its layout text; otherwise the cursor goes to the end,
        // e.g. "abc" puts the selection at index 3.
        if (current != null) {
            inputText.setText(current);
            inputText.setSelection(current.length());
        }
        saveButton = (Button) findViewById(R.id.save_input);
        fixTitlePadding(findViewById(R.id.tl_rental_release_input5));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.save_input:
                Intent i = new Intent();
                i.putExtra("input5", inputText.getText().toString());
                // The caller must match 2005 rather than RESULT_OK; an empty field still returns
                // an empty string, never null.
                setResult(2005, i);
                finish();
                break;
        }
    }
}
