package com.quabelia.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quabelia.app.MyApplication;
import com.quabelia.app.ui.activity.MoneyToPayActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The screen WeChat opens, by this name, with the result of a payment. The result goes back to
 * MoneyToPayActivity, brought to the top again, as type "wei_xin_pay" with WeChat's code under
 * "errCord" (0 paid, -1 failed, -2 cancelled), and this screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        MyApplication.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent(this, MoneyToPayActivity.class);
            intent.putExtra("type", "wei_xin_pay");
            intent.putExtra("errCord", resp.errCode);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        finish();
    }
}
