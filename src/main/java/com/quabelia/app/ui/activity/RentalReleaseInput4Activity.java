/*
 * Screen with a back icon, an EditText and a save button for one more rental input, built without
 * a presenter or model. Unlike the other input screens, it does not prefill the EditText from an
 * extra, and back finishes without setting a result.
 */
package com.quabelia.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

public class RentalReleaseInput4Activity extends BaseActivity implements View.OnClickListener {
    public android.widget.ImageView backIcon;
    public android.widget.EditText inputEdit;
    public android.widget.Button saveButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rental_release_input4;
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
        // Both click targets are looked up here so that initData can register them.
        backIcon = (ImageView) findViewById(R.id.left_back);
        inputEdit = (EditText) findViewById(R.id.input_text);
        saveButton = (Button) findViewById(R.id.save_input);
        fixTitlePadding(findViewById(R.id.tl_rental_release_input4));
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
        // Back is the one case handled here, and it closes the screen without returning a result.
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
        }
    }
}
