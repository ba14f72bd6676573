/*
 * Lets the user pay a service fee, either at a fixed price or at an amount they type, and opens
 * the payment history. Both payment paths start MoneyToPayActivity for a result with request code
 * 100. They send the same "good_type" "12" and "cost_type" extras and differ only in the "price"
 * extra. The other-amount path takes two taps: btn_Other_amount only reveals the input row, and
 * confirm_success then reads the input. initView has to run before initData, because initData
 * registers listeners on the views that initView looks up.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.ServiceChargeCallback;
import com.test.ServiceChargePresenter;
import com.test.ToastUtil;

public class ServiceChargeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return createServiceModel();
    }

    protected ServiceChargePresenter makePresenter() {
        return new ServiceChargePresenter(this);
    }

    protected ServiceChargeCallback createServiceModel() {
        return new ServiceChargeCallback(this);
    }

    private ImageView backButton;
    private Button serviceChargeButton;
    private Button otherAmountButton;
    /**
     * Unlike the other views, this field is package-private. It becomes visible when
     * btn_Other_amount is clicked, and nothing in this class hides it again.
     */
    RelativeLayout otherAmountLayout;
    private Button confirmButton;
    private TextView paymentHistoryView;
    private EditText priceInput;

    @Override
    public void initView() {
        // 处理状态栏
        fixTitlePadding(findViewById(R.id.rl_title));

        backButton = (ImageView) findViewById(R.id.left_back);
        serviceChargeButton = (Button) findViewById(R.id.btn_service_charge);
        otherAmountButton = (Button) findViewById(R.id.btn_Other_amount);
        confirmButton = (Button) findViewById(R.id.confirm_success);
        paymentHistoryView = (TextView) findViewById(R.id.payment_history);
        priceInput = (EditText) findViewById(R.id.et_price);
        otherAmountLayout = (RelativeLayout) findViewById(R.id.rl_other);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        serviceChargeButton.setOnClickListener(this);
        otherAmountButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        paymentHistoryView.setOnClickListener(this);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        Intent it;
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.btn_service_charge:
                it = new Intent(ServiceChargeActivity.this, MoneyToPayActivity.class);
                // The fixed-fee path always sends the string "2000" as the price, whatever the
                // input field holds.
                it.putExtra("price", "2000");
                it.putExtra("good_type", "12");
                it.putExtra("cost_type", "服务费");
                startActivityForResult(it, 100);
                break;
            case R.id.payment_history:
                it = new Intent(ServiceChargeActivity.this, AlreadyBoughtActivity.class);
                it.putExtra("title", "支付历史");
                startActivity(it);
                break;
            case R.id.btn_Other_amount:
                otherAmountLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.confirm_success:
                // Any non-blank text passes through as the price after trimming, so "  50 " is
                // sent as "50". Nothing here checks that the text is a number.
                String price = priceInput.getText().toString().trim();
                // Input made only of spaces trims to "" and is rejected with a toast shown for
                // 1000 ms, and no payment screen opens.
                if (price.equals("")) {
                    ToastUtil.showToastForDuration(MyApplication.instance, "请输入其他金额", 1000);
                    return;
                }
                it = new Intent(ServiceChargeActivity.this, MoneyToPayActivity.class);
                it.putExtra("price", price);
                it.putExtra("good_type", "12");
                it.putExtra("cost_type", "服务费");
                startActivityForResult(it, 100);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_charge;
    }
}
