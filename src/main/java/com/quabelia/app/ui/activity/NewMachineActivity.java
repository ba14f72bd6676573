/*
 * Holds a screen with a back arrow and a publish button. The arrow closes the screen, and publish
 * opens HelpSellCarActivity while this activity stays below it on the back stack. initView finds
 * both views and initData makes this activity their listener, so the lookups must come first.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.NewMachineCallback;
import com.test.NewMachinePresenter;

public class NewMachineActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;
    public TextView publishButton;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Adds nothing to the base onCreate.
        super.onCreate(savedInstanceState);
    }

    protected NewMachinePresenter makePresenter() {
        return new NewMachinePresenter(this);
    }

    protected NewMachineCallback newModel() {
        return new NewMachineCallback(this);
    }

    @Override
    public void initView() {


        backButton = findViewById(R.id.left_back);
        publishButton = findViewById(R.id.fabu);
        fixTitlePadding(findViewById(R.id.ll_title));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_machine;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.fabu:
                // The Intent is built with the application instance as its context. startActivity
                // is still called on this activity, so no new-task flag is needed.
                Intent intent = new Intent(MyApplication.instance, HelpSellCarActivity.class);
                startActivity(intent);
                break;
            default:
        }
    }

}
