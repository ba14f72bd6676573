/*
 * Shows the payment screen for one order and pays it through Alipay or WeChat. loadData sends
 * client_type, good_type and price to api/v1/pay/getpayorder; good_type and price come from the
 * launching intent, read in initView. The next button sends presenter.orderId with the chosen
 * payType to api/v1/pay/payorder_app. payWithAlipay and payWithWeChat build the payment from
 * fields held on the presenter, so those fields must be set before either is called. The Alipay
 * outcome returns through handler on the main thread and the WeChat outcome through onNewIntent;
 * on success both show a centered toast, set result code 100 and finish.
 */
package com.quabelia.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.test.MoneyToPayPresenter;
import com.test.PayResult;
import com.test.LoadingDialog;
import com.test.MoneyToPayModel;

import java.util.HashMap;
import java.util.Map;

public class MoneyToPayActivity extends BaseActivity<MoneyToPayPresenter, MoneyToPayModel> implements View.OnClickListener {


    public LinearLayout contentLayout;
    /**
     * Payment channel, sent as the type field of payorder_app: onClick sets "1" for the WeChat
     * check image and "0" for the Alipay one, and "1" is the starting value.
     */
    public  String payType = "1";

    public TextView orderTextView,moneyTextView,typeTextView;
    public Button nextButton;
    public LoadingDialog loadingDialog;
    ImageView wxCheckImage,zfbCheckImage;
    ImageView backImage;

    /**
     * Both are replaced in initView by the price and good_type extras; an absent extra gives null,
     * and loadData then puts that null into its request map.
     */
    String price = "";
    String goodType = "0";

    private IWXAPI wxApi;
    /**
     * Built on the thread that creates the activity, so handleMessage runs on the main thread even
     * though payWithAlipay posts to it from a worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // msg.obj is the map returned by payV2, which payWithAlipay sends under what
                    // 1.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // TextUtils.equals tolerates a null status, which falls into the failure
                    // branch; only the exact string "9000" counts as paid.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast toast = Toast.makeText(MyApplication.instance, "支付成功", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL , 0, 0);
                        toast.show();
                        // Result code 100 with an empty intent lets the calling screen learn that
                        // the payment went through before this screen closes.
                        Intent resultIntent = new Intent();
                        setResult(100,resultIntent);
                        finish();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        Toast toast = Toast.makeText(MyApplication.instance, "支付失败", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL , 0, 0);
                        toast.show();
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    @Override
    public MoneyToPayModel newModel() {
        return new MoneyToPayModel(this);
    }

    @Override
    public MoneyToPayPresenter createPresenter() {
        return new MoneyToPayPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * setIntent keeps later getIntent calls in step with the new intent. Only a "type" of
     * "wei_xin_pay" is acted on, and only once model exists. errCord 0 finishes with result 100
     * like the Alipay path, -1 shows a failure toast and -2 a cancel toast; any other code shows
     * nothing. A missing errCord defaults to -1 and so reads as failure.
     */
    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        setIntent(intent);

        if(intent.getStringExtra("type") !=null&& model != null){
            if (intent.getStringExtra("type").equals("wei_xin_pay")){
                int intExtra = intent.getIntExtra("errCord", -1);
                if(intExtra == 0){
                    Toast toast = Toast.makeText(MyApplication.instance, "支付成功", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL , 0, 0);
                    toast.show();
                    setResult(100,new Intent());
                    finish();
                }else if(intExtra == -1){
                    Toast toast = Toast.makeText(MyApplication.instance, "支付失败", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL , 0, 0);
                    toast.show();
                } else if(intExtra == -2){
                    Toast toast = Toast.makeText(MyApplication.instance, "取消支付", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL , 0, 0);
                    toast.show();
                }
            }
        }
    }

    @Override
    public void initView() {
        orderTextView = (TextView) findViewById(R.id.order_tv);
        moneyTextView = (TextView) findViewById(R.id.tv_money);
        typeTextView = (TextView) findViewById(R.id.tv_type_o_c);
        // The loading dialog is opened here and an outside touch cannot dismiss it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        fixTitlePadding(findViewById(R.id.linearlayout2));
        backImage = (ImageView) findViewById(R.id.left_back);
        nextButton = (Button) findViewById(R.id.button_next);
        wxCheckImage = (ImageView) findViewById(R.id.wx_chexk_true);
        zfbCheckImage = (ImageView) findViewById(R.id.zfb_chexk_true);
        // The extras are read inside try, so an exception is only printed and the remaining steps
        // in the block are skipped. A null cost_type still renders, as the prefix followed by the
        // text null.
        try{
            Intent intent = getIntent();
            goodType = intent.getStringExtra("good_type");
            price = intent.getStringExtra("price");
            String costType = intent.getStringExtra("cost_type");

            typeTextView.setText("费用类型：" + costType);


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * All four clickable views share onClick, which dispatches on the view id.
     */
    @Override
    public void initData() {
        backImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        wxCheckImage.setOnClickListener(this);
        zfbCheckImage.setOnClickListener(this);
    }

    /**
     * client_type is always "1". goodType and price are the values set in initView, which must run
     * first for the extras to reach this request.
     */
    @Override
    public void loadData() {
        HashMap<String,String> parmas = new HashMap<>();
        parmas.put("client_type","1");
        parmas.put("good_type",goodType);
        parmas.put("price",price);
        model.request(parmas, "api/v1/pay/getpayorder");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_money_to_pay;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.left_back:
                finish();
                break;

            // The WeChat and Alipay images form a two-way choice: tapping one sets payType and
            // swaps both icons, so only the tapped one shows the checked image.
            case R.id.wx_chexk_true:
                payType = "1";

                zfbCheckImage.setImageResource(R.mipmap.icon_checkbox_false);
                wxCheckImage.setImageResource(R.mipmap.icon_check_true);

                break;
            case R.id.zfb_chexk_true:
                payType = "0";
                wxCheckImage.setImageResource(R.mipmap.icon_checkbox_false);
                zfbCheckImage.setImageResource(R.mipmap.icon_check_true);
                break;
            // Sends whatever orderId the presenter holds together with the current payType; no
            // payment SDK is called from this branch.
            case R.id.button_next:
                HashMap<String,String> parmams = new HashMap<>();
                parmams.put("id",presenter.orderId);
                parmams.put("type",payType);
                model.request(parmams, "api/v1/pay/payorder_app");
                break;
            default:

                break;
        }
    }

    /**
     * 支付宝支付业务
     */
    public void payWithAlipay() {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. orderInfo is read
        // from the presenter before the thread starts, and the result map goes back to handler as
        // message what 1.
        final String orderInfo = presenter.payResult;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MoneyToPayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Registers the app id, then sends a PayReq on a new thread. The request combines the
     * presenter's partnerId, prepayId, nonceStr, timestamp and sign with the fixed package value
     * "Sign=WXPay". This method does not wait for an answer; onNewIntent is where this activity
     * reacts to a wei_xin_pay result.
     */
    public void payWithWeChat(){
        wxApi = WXAPIFactory.createWXAPI(this, MyApplication.wxAppId);
        wxApi.registerApp(MyApplication.wxAppId);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayReq req = new PayReq();

                req.appId = MyApplication.wxAppId;
                req.partnerId = presenter.partnerId;
                req.prepayId = presenter.prepayId;
                req.packageValue = "Sign=WXPay";
                req.nonceStr = presenter.nonceStr;
                req.timeStamp = presenter.timestamp;
                req.sign = presenter.sign;
                wxApi.sendReq(req);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
