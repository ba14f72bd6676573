/*
 * Shows one buy/sell listing and lets the viewer follow it, ask the seller to call back, or
 * request the seller's phone number. The listing id arrives as the "key" intent extra, and
 * loadData sends it to "api/v1/BuyyCar/info" through BuyCarDetailsRef. The follow, cancel-follow,
 * contact-me and phone buttons send their own requests through the same presenter, and contact-me
 * takes its seller, price and place fields from BuyCarDetailsCallback. The title back button and
 * the hardware back key both finish with result code 100 and the extras bottomdetail and
 * fromdetail set to "1".
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.BuyCarDetailsCallback;
import com.test.BuyCarDetailsRef;
import com.test.ClickGuard;
import com.test.ConfirmDialog;
import com.test.LoadingDialog;

import java.util.HashMap;

/**
 * 购车-供求信息详情
 */
public class BuyCarDetailsActivity extends BaseActivity implements View.OnClickListener {

    public TextView idText;
    public ImageView sellImage, backImage;
    public LinearLayout sellLayout;
    /**
     * sendingDialog covers the screen while a contact request is sent; loadingDialog is shown as
     * soon as the views are bound.
     */
    public LoadingDialog sendingDialog, loadingDialog;
    public String bottomFlag = "1";
    // 车辆信息
    public TextView modelNameText;
    public TextView priceText;//价格
    public TextView txtHuan;
    public TextView accessoryText2;//易损配件、具体信息
    public TextView manufactureTimeText;//出厂时间
    public TextView useTimeText;//使用时间
    public TextView publishTimeText, provinceAreaText;//发布时间 、省市县
    public TextView accessoryText3;
    public LinearLayout buyLayout, focusLayout;
    public TextView tryUseText, agreeOthersText, loanText, insuranceText;//试用、可否共享、车贷、车险
    public TextView refuelText, repairText, transferText, dumpText, burnText, waterText;
    public TextView louyouText, hegezhengText, fapiaoText;//漏油、合格证、发票
    public TextView describeText;//描述
    public ImageView photoImage;//车图片
    public Button letCallButton, callButton;
    public ScrollView scrollView;
    /**
     * The listing id from the "key" extra, sent as sellcar_id in the follow and cancel requests
     * and as id in the contact and phone requests.
     */
    public String carKey;
    public RadioButton concernRadio, cancelConcernRadio;
    public TextView txtAddAtt;
    public TextView txtSellState;


    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newBuyCarDetailsModel();
    }

    protected BuyCarDetailsRef makePresenter() {
        return new BuyCarDetailsRef(this);
    }

    protected BuyCarDetailsCallback newBuyCarDetailsModel() {
        return new BuyCarDetailsCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_car_details;
    }

    @Override
    public void initView() {
        idText = (TextView) findViewById( R.id.id_tv );
        sellImage = (ImageView) findViewById( R.id.iv_sell );
        sellLayout = (LinearLayout) findViewById( R.id.ll_sell );
        sendingDialog = new LoadingDialog(this);
        sendingDialog.setLoadingText("消息发送中...");
        sendingDialog.setCancelable(false);//退出返回键点不掉提示框
        sendingDialog.setCanceledOnTouchOutside(false);//提示框以外的区域是否可以点掉提示框
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText("页面加载中...");
        // Unlike sendingDialog, setCancelable(false) is not applied here; only an outside tap is
        // blocked.
        loadingDialog.setCanceledOnTouchOutside(false);//提示框以外的区域是否可以点掉提示框
        loadingDialog.show();
        scrollView = (ScrollView) findViewById( R.id.scrollView );
        buyLayout = (LinearLayout) findViewById( R.id.ll_buy );
        accessoryText3 = (TextView) findViewById( R.id.tv_peijian3 );
        focusLayout = (LinearLayout) findViewById( R.id.focus );
        fixTitlePadding(findViewById(R.id.real_linearlayout1));
        modelNameText = (TextView) findViewById( R.id.et_specific_model_name );
        priceText = (TextView) findViewById( R.id.tv_price );
        txtHuan = (TextView) findViewById( R.id.tv_peijian );
        accessoryText2 = (TextView) findViewById( R.id.tv_peijian2 );
        manufactureTimeText = (TextView) findViewById( R.id.tv_chuchang_time );
        useTimeText = (TextView) findViewById( R.id.tv_use_time );
        publishTimeText = (TextView) findViewById( R.id.tv_fabu_time );
        provinceAreaText = (TextView) findViewById( R.id.tv_province_area );
        tryUseText = (TextView) findViewById( R.id.tv_try_use );
        agreeOthersText = (TextView) findViewById( R.id.tv_agree_others );
        loanText = (TextView) findViewById( R.id.tv_chedai );
        insuranceText = (TextView) findViewById( R.id.tv_chexian );

        refuelText = (TextView) findViewById( R.id.tv_fanxin );
        repairText = (TextView) findViewById( R.id.tv_daxiu );
        transferText = (TextView) findViewById( R.id.tv_shifang );
        dumpText = (TextView) findViewById( R.id.tv_tufang );
        burnText = (TextView) findViewById( R.id.tv_huoshao );
        waterText = (TextView) findViewById( R.id.tv_shuipao );

        louyouText = (TextView) findViewById( R.id.tv_louyou );
        hegezhengText = (TextView) findViewById( R.id.tv_hegezheng );
        fapiaoText = (TextView) findViewById( R.id.tv_fapiao );
        describeText = (TextView) findViewById(R.id.describe);
        photoImage = (ImageView) findViewById(R.id.photo);
        letCallButton = (Button) findViewById(R.id.let_call);
        callButton = (Button) findViewById(R.id.call);

        //关注、取消关注
        concernRadio = (RadioButton) findViewById(R.id.iv_concern);
        // Both follow buttons start hidden here.
        concernRadio.setVisibility(View.GONE);
        cancelConcernRadio = (RadioButton) findViewById(R.id.iv_concern2);
        cancelConcernRadio.setVisibility(View.GONE);
        backImage = (ImageView) findViewById( R.id.register_imageback );
        carKey = getIntent().getStringExtra( "key" );
        txtAddAtt = (TextView) findViewById( R.id.concern_tv );
        txtSellState = (TextView) findViewById( R.id.tv_sell_state );
    }

    @Override
    public void initData() {

        focusLayout.setOnClickListener(this);
        letCallButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        concernRadio.setOnClickListener(this);
        cancelConcernRadio.setOnClickListener(this);
        backImage.setOnClickListener(this);
        photoImage.setOnClickListener( this );
    }

    @Override
    public void loadData() {
        // The info request is sent only while the inherited page field is 0.
        if (page == 0) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("id", getIntent().getStringExtra("key"));
            ((BuyCarDetailsRef) presenter).request(hashMap, "api/v1/BuyyCar/info");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_imageback:
                Intent intent3 = new Intent();
                intent3.putExtra("bottomdetail", "1");
                intent3.putExtra("fromdetail", "1");
                // Sends the same result, code 100 with bottomdetail and fromdetail "1", that
                // onKeyDown sends for the back key.
                setResult(100, intent3);
                finish();
                break;
            case R.id.iv_concern:                  //关注

                // Both follow requests go out only when ClickGuard.allowClick returns true.
                if (ClickGuard.allowClick()) {
                    HashMap<String, String> hashMap2 = new HashMap<>();
                    hashMap2.put( "sellcar_id", carKey );
                    // Following also sends model "1"; the cancel request carries only sellcar_id.
                    hashMap2.put( "model","1" );
                    ((BuyCarDetailsRef) presenter).request(hashMap2, "api/v1/AppFollow/appfollow");
                }
                break;
            case R.id.iv_concern2:                  //取消关注

                if (ClickGuard.allowClick()) {
                    HashMap<String, String> hashMap2 = new HashMap<>();
                    hashMap2.put( "sellcar_id", carKey );
                    ((BuyCarDetailsRef) presenter).request(hashMap2, "api/v1/AppFollow/cancel");
                }
                break;
            case R.id.let_call:              //让卖家联系我
                // Skipped while the model's state is 4. The remaining fields are read from the
                // model at the moment of the click.
                if (ClickGuard.allowClick() && ((BuyCarDetailsCallback) model).state != 4) {
                    sendingDialog.show();
                    HashMap<String, String> hashMap = new HashMap<>();
                    // module "2" and the seller's u_id are sent together with this listing's id,
                    // name, price and place names.
                    hashMap.put("module", "2");
                    hashMap.put("u_id", ((BuyCarDetailsCallback) model).uId + "");
                    hashMap.put("name", ((BuyCarDetailsCallback) model).machine_name);
                    hashMap.put("id", carKey);
                    hashMap.put("price", ((BuyCarDetailsCallback) model).price);
                    hashMap.put("province_name", ((BuyCarDetailsCallback) model).province_name);
                    hashMap.put("city_name", ((BuyCarDetailsCallback) model).city_name);
                    hashMap.put("area_name", ((BuyCarDetailsCallback) model).area_name);
                    ((BuyCarDetailsRef) presenter).request(hashMap, "api/v1/contactme/contactme");
                }
                break;
            case R.id.call:               //电话卖家
                // Any exception while building or sending the phone request is caught, logged and
                // reported with a long toast, and the screen stays open.
                try {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("id", carKey);
                    ((BuyCarDetailsRef) presenter).request(hashMap, "api/v1/BuyyCar/phone");
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MyApplication.INSTANCE, "抱歉，该功能启用失败，请说明手机型号反馈", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a confirm dialog with title s, the given content, and 确定 and 取消 buttons, then hands
     * every choice to onConfirmChoice.
     */
    public void showConfirmDialog(String s,String content) {
        ConfirmDialog dialog = new ConfirmDialog(this
                , s
                , content
        , "确定"
        , "取消"
        , false);
        dialog.setOnChoiceListener(chosen -> onConfirmChoice(dialog, chosen)
        );
        dialog.show();
    }

    /**
     * tv_out and tv_enter both only dismiss the dialog; any other id is ignored.
     */
    private static void onConfirmChoice(ConfirmDialog dialog, int chosen) {
        switch (chosen) {
            case R.id.tv_out:
                dialog.dismiss();
                break;
            case R.id.tv_enter:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }



    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down counts, so holding back does not repeat the result; returning
        // true consumes the event so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //点击返回键的操作
            Intent intent3 = new Intent();
            intent3.putExtra("bottomdetail", "1");
            intent3.putExtra("fromdetail", "1");
            setResult(100, intent3);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
