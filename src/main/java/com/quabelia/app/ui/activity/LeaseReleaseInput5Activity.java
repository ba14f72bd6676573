/*
 * Lets the user type one value and send it back: save returns the text under "input5" with result
 * code 2005, and back closes the screen with no result set.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

public class LeaseReleaseInput5Activity extends BaseActivity implements View.OnClickListener {

    public ImageView backView;
    public EditText inputEdit;
    public Button saveButton;

    @Override
    public void initView() {
        backView = (ImageView)findViewById(R.id.left_back);
        inputEdit = (EditText)findViewById(R.id.input_text);
        saveButton = (Button)findViewById(R.id.save_input);
        fixTitlePadding(findViewById(R.id.tl_title));
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {
        // Assumes initView already ran; before that, backView and saveButton are null.
        backView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_back:
                finish();
                break;
            case R.id.save_input:
                Intent intent1 = new Intent();
                // The text goes back without trimming or checks, so an empty field is returned as
                // "".
                intent1.putExtra("input5",inputEdit.getText().toString()) ;
                setResult(2005, intent1);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lease_release_input5;
    }

    @Override
    public Object createPresenter() {
        // No presenter or model; both factory methods here return null.
        return null;
    }

    @Override
    public Object createModel() {
        return null;
    }


}
