/*
 * Shows the review progress of an asset transfer application. initView reads the "id" extra, and
 * loadData sends it to the asset details endpoint. refreshStatus reads auditProcess from the model
 * and hides or relabels the four progress rows, their icons and the four buttons, so it is only
 * meaningful once the model has filled that value. The edit-contract and edit-voucher buttons open
 * the second and third transfer steps, passing the model's integer assetId.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.TransferFourCallback;
import com.test.TransferFourPresenter;

import java.util.HashMap;

/**
 * 申请转让资产，审核进度
 */

public class TransferFourActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public TextView line1View;
    public TextView line2View;
    public TextView line3View;
    public TextView line4View;
    public TextView button1;
    public TextView button2;
    public TextView button3;
    public TextView button4;
    public ImageView icon1View;
    public ImageView icon2View;
    public ImageView icon3View;
    public ImageView icon4View;

    /**
     * A String from the "id" extra, used only as the request parameter; it can be null if the
     * extra is absent.
     */
    public String assetId;
    /**
     * A copy of the model's auditProcess, taken at the start of refreshStatus.
     */
    public int status;

    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected TransferFourPresenter newPresenter() {
        return new TransferFourPresenter(this);
    }

    protected TransferFourCallback newModel() {
        return new TransferFourCallback(this);
    }

    @Override
    public void initView() {
        backButton = ((ImageView) findViewById(R.id.left_back));
        fixTitlePadding(findViewById(R.id.rl_title));

        line1View = (TextView) findViewById(R.id.textview1);
        line2View = (TextView) findViewById(R.id.textview2);
        line3View = (TextView) findViewById(R.id.textview3);
        line4View = (TextView) findViewById(R.id.textview4);

        button1 = (TextView) findViewById(R.id.btn1);
        button2 = (TextView) findViewById(R.id.btn2);
        button3 = (TextView) findViewById(R.id.btn3);
        button4 = (TextView) findViewById(R.id.btn4);

        icon1View = (ImageView) findViewById(R.id.iv1);
        icon2View = (ImageView) findViewById(R.id.iv2);
        icon3View = (ImageView) findViewById(R.id.iv3);
        icon4View = (ImageView) findViewById(R.id.iv4);

        Intent intent = getIntent();
        assetId = intent.getStringExtra("id");
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", assetId);
        ((TransferFourPresenter) presenter).request(params, "api/v1/asset/assetdetails");
    }

    /**
     * 1: contract under review, rows 1–2 shown, all buttons hidden, icon 2 marked. 2: contract
     * rejected in red, only btn2 left visible. 3: rows 1–3 shown, icon 3 marked, all buttons
     * hidden. 4: payment rejected in red on row 3, only btn3 left visible. 5 and 6 are identical:
     * all rows shown, icon 4 marked, all buttons hidden. Any other value leaves the layout's
     * defaults.
     */
    public void refreshStatus() {
        status = ((TransferFourCallback) model).auditProcess;
        if (status == 1) {
            line2View.setText("合同审核中");
            icon3View.setVisibility(View.INVISIBLE);
            icon4View.setVisibility(View.INVISIBLE);
            line3View.setVisibility(View.INVISIBLE);
            line4View.setVisibility(View.INVISIBLE);
            button1.setVisibility(View.INVISIBLE);
            button2.setVisibility(View.INVISIBLE);
            button3.setVisibility(View.INVISIBLE);
            button4.setVisibility(View.INVISIBLE);
            icon2View.setBackgroundResource(R.drawable.yuandian);
        } else if (status == 2) {
            icon3View.setVisibility(View.INVISIBLE);
            icon4View.setVisibility(View.INVISIBLE);
            line2View.setText("合同审核失败");
            line2View.setTextColor(Color.RED);
            line3View.setVisibility(View.INVISIBLE);
            line4View.setVisibility(View.INVISIBLE);
            button1.setVisibility(View.INVISIBLE);
            button3.setVisibility(View.INVISIBLE);
            button4.setVisibility(View.INVISIBLE);
            icon2View.setBackgroundResource(R.drawable.yuandian);

        }else if(status == 3) {
            line4View.setVisibility(View.INVISIBLE);
            icon4View.setVisibility(View.INVISIBLE);
            button1.setVisibility(View.INVISIBLE);
            button2.setVisibility(View.INVISIBLE);
            button3.setVisibility(View.INVISIBLE);
            button4.setVisibility(View.INVISIBLE);
            icon3View.setBackgroundResource(R.drawable.yuandian);
        }else if(status == 4) {
            line3View.setText("付款审核失败");
            line3View.setTextColor(Color.RED);
            line4View.setVisibility(View.INVISIBLE);
            icon4View.setVisibility(View.INVISIBLE);
            button1.setVisibility(View.INVISIBLE);
            button2.setVisibility(View.INVISIBLE);
            button4.setVisibility(View.INVISIBLE);
        }else if(status == 5){
            icon4View.setBackgroundResource(R.drawable.yuandian);
            button1.setVisibility(View.INVISIBLE);
            button2.setVisibility(View.INVISIBLE);
            button3.setVisibility(View.INVISIBLE);
            button4.setVisibility(View.INVISIBLE);
        }else if(status == 6){
            icon4View.setBackgroundResource(R.drawable.yuandian);
            button1.setVisibility(View.INVISIBLE);
            button2.setVisibility(View.INVISIBLE);
            button3.setVisibility(View.INVISIBLE);
            button4.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.apply_for_transfer_four;
    }

    @Override
    public void onClick(View v) {
        // Read before the switch, so it is fetched even for back; it is sent as an int extra,
        // unlike the String "id" this screen receives.
        int id = ((TransferFourCallback) model).assetId;
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            // The braces scope each intent variable to its case, so both cases can use the same
            // name.
            case R.id.btn2: {//修改合同
                Intent intent = new Intent(this, TransferTwoActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
            break;
            case R.id.btn3: {//修改凭证
                Intent intent = new Intent(this, TransferThreeActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
            break;
        }
    }
}
