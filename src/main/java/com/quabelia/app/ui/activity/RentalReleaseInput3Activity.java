/*
 * Edits the model number for the rental form: the EditText is prefilled from the backinput extra
 * when present, cursor at the end, and save returns the text as extra input3 with result code
 * 2003, which RentalReleaseActivity shows in its model number label. Back closes without setting a
 * result, so the caller keeps its value.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

public class RentalReleaseInput3Activity extends BaseActivity implements View.OnClickListener {
    public android.widget.ImageView backIcon;
    public android.widget.EditText inputEdit;
    public android.widget.Button saveButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rental_release_input3;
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
        backIcon = (ImageView) findViewById(R.id.left_back);
        inputEdit = (EditText) findViewById(R.id.input_text);
        String current = getIntent().getStringExtra("backinput");
        // A missing backinput leaves the field untouched; otherwise the cursor lands after the
        // prefilled text.
        if (current != null) {
            inputEdit.setText(current);
            inputEdit.setSelection(current.length());
        }
        saveButton = (Button) findViewById(R.id.save_input);
        fixTitlePadding(findViewById(R.id.tl_rental_release_input3));
    }

    @Override
    public void initData() {
        backIcon.setOnClickListener(this);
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
                Intent intent3 = new Intent();
                // The key input3 and code 2003 have to match what RentalReleaseActivity reads, or
                // the entered text is lost.
                intent3.putExtra("input3", inputEdit.getText().toString());
                setResult(2003, intent3);
                finish();
                break;
        }
    }
}
