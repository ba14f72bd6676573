/*
 * Contact screen: on start it requests the direct-complaint endpoint with an empty parameter map,
 * and taps on the zuoji row or the rl_two row open the phone dialer with the number shown in the
 * matching text view. The back text view finishes the screen.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.ImmediateSuggestCallback;
import com.test.ImmediateSuggestPresenter;

import java.util.HashMap;

public class ImmediateSuggestActivity extends BaseActivity implements View.OnClickListener {

    public TextView backButton;
    public TextView zuojiNumber;
    public TextView directorNumber;
    public TextView yxText;
    public TextView phone1Text;

    RelativeLayout zuojiLayout;
    RelativeLayout oneLayout;
    RelativeLayout twoLayout;

    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected ImmediateSuggestPresenter newPresenter() {
        return new ImmediateSuggestPresenter(this);
    }

    protected ImmediateSuggestCallback newModel() {
        return new ImmediateSuggestCallback(this);
    }

    @Override
    public void initView() {
        zuojiLayout = findViewById(R.id.rl_zuoji);
        backButton=(TextView)findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        oneLayout=findViewById(R.id.rl_one);
        twoLayout=findViewById(R.id.rl_two);
        zuojiNumber = (TextView)findViewById(R.id.zuoji);
        directorNumber=(TextView)findViewById(R.id.director_phone);
        yxText=(TextView)findViewById(R.id.yx);
        phone1Text=(TextView)findViewById(R.id.phone1);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this);
        oneLayout.setOnClickListener(this);
        twoLayout.setOnClickListener(this);
        phone1Text.setOnClickListener(this);
        zuojiLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The request carries no parameters; the endpoint path alone selects the data.
        HashMap<String, String> params = new HashMap<>();
        ((ImmediateSuggestPresenter) presenter).request(params, "api/v1/complaint/directcomplaint");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_immediate_suggest;
    }

    @Override
    public void onClick(View view) {
        // Only the back view, the zuoji row and rl_two have cases here; clicks from rl_one and
        // phone1 reach the switch and match none.
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.rl_zuoji:
                // Builds a tel: URI from the trimmed displayed text; ACTION_DIAL opens the dialer
                // with the number filled in but does not place the call, so no call permission is
                // needed.
                Uri uri = Uri.parse("tel:" + zuojiNumber.getText().toString().trim());
                Intent intent = new Intent(Intent.ACTION_DIAL,uri);
                startActivity(intent);
                break;
            case R.id.rl_two:
                // rl_two dials the director_phone text in the same way.
                Uri uri2 = Uri.parse("tel:" + directorNumber.getText().toString().trim());
                Intent intent2 = new Intent(Intent.ACTION_DIAL,uri2);
                startActivity(intent2);
                break;
        }
    }
}
