/*
 * Hub for three payout accounts: Alipay, WeChat and bank card. On start it shows a loading dialog
 * and requests income info with no parameters. Tapping a row opens that account's edit screen with
 * request code 1, 2 or 3 and passes the values held so far. When an editor returns a result code
 * equal to its request code, onActivityResult stores the returned values and updates that row's
 * text. realName is shared by all three rows.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.BindingInfoPresenter;
import com.test.BingdingPresenter;
import com.test.LoadingDialog;

import java.util.HashMap;

public class BingdingActivity extends BaseActivity<BingdingPresenter,BindingInfoPresenter> implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_bingding;
    }

    @Override
    public BingdingPresenter makePresenter() {
        return new BingdingPresenter(this);
    }

    @Override
    public BindingInfoPresenter createModel() {
        return new BindingInfoPresenter(this);
    }

    ImageView backImage;
    /**
     * Tappable rows, one for each account kind.
     */
    LinearLayout alipayLayout, wxLayout, cardLayout;
    /**
     * Public, so code outside this class can reach the dialog.
     */
    public LoadingDialog loadingDialog;
    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_bingding));
        backImage = (ImageView) findViewById(R.id.fanhui);
        alipayLayout = (LinearLayout) findViewById(R.id.company_zfb_ll);
        wxLayout = (LinearLayout) findViewById(R.id.company_wx_ll);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Shown before any request is sent. Only touches outside are blocked, so back can still
        // cancel the dialog.
        loadingDialog.show();
        alipayText = (TextView) findViewById(R.id.company_alipay_tv);
        wxText = (TextView) findViewById(R.id.company_wx_tv);
        cardText = (TextView) findViewById(R.id.company_card_tv);
        cardLayout = (LinearLayout) findViewById(R.id.company_card_ll);
    }

    @Override
    public void loadData() {
        HashMap<String, String> params = new HashMap<>();
        presenter.requestData(params, "api/v1/invitationcode/incomeinfo");
    }

    @Override
    public void initData() {
        alipayLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        backImage.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.company_card_ll:
                intent = new Intent(this, BankActivity.class);
                // Only non-null values are put into the intent, so the editor receives no extra
                // for data that isn't known yet.
                if (cardId != null) {
                    intent.putExtra("card_id" , cardId);
                }
                if (realName != null) {
                    intent.putExtra("name", realName);
                }
                if (cardNumber != null) {
                    intent.putExtra("card_number" , cardNumber);
                }
                if (openingBank != null) {
                    intent.putExtra("opening_bank" , openingBank);
                }
                if (cardName != null) {
                    intent.putExtra("card_name" , cardName);
                }
                // Request codes: 3 is the bank card, 1 is Alipay and 2 is WeChat. onActivityResult
                // accepts a result only when its code equals the request code.
                startActivityForResult(intent,3);
                break;
            case R.id.company_zfb_ll:
                intent = new Intent(this, BindDingZFBActivity.class);
                if (alipayAccount != null) {
                    intent.putExtra("alipay", alipayAccount);
                }
                if (realName != null) {
                    intent.putExtra("name", realName);
                }
                startActivityForResult(intent, 1);
                break;
            case R.id.company_wx_ll:
                intent = new Intent(this, BingDingWXActivity.class);
                if (wxAccount != null) {
                    intent.putExtra("weixin", wxAccount);
                }
                if (realName != null) {
                    intent.putExtra("name", realName);
                }
                startActivityForResult(intent, 2);
                break;
            case R.id.fanhui:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An editor closed with finish alone returns RESULT_CANCELED (0), so it matches none of
        // these branches and no field changes.
        if (requestCode == 1 && resultCode ==1) {
            // Each accepted result overwrites realName, so the name from the latest saved editor
            // is passed to every row after that.
            realName = data.getStringExtra("name");
            alipayAccount = data.getStringExtra("alipay");
            alipayText.setText(alipayAccount);
        }
        if (requestCode == 2 && resultCode == 2) {
            realName = data.getStringExtra("name");
            wxAccount = data.getStringExtra("weixin");
            wxText.setText(wxAccount);
        }
        if (requestCode == 3 && resultCode == 3) {
            realName = data.getStringExtra("name");
            cardId = data.getStringExtra("card_id");
            cardName = data.getStringExtra("card_name");
            cardNumber = data.getStringExtra("card_number");
            openingBank = data.getStringExtra("opening_bank");
            // The card row shows the card name, not the number. The id, number and bank are kept
            // so they can be passed back into the editor next time.
            cardText.setText(cardName);
        }
    }


    /**
     * Row texts, updated in onActivityResult.
     */
    public TextView alipayText, wxText, cardText;
    /**
     * Current account values, set only from editor results in onActivityResult, and passed as
     * extras when a row is tapped.
     */
    public String realName, alipayAccount, wxAccount, cardId, cardName, openingBank, cardNumber;
}
