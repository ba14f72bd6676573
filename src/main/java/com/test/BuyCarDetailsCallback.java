/*
 * Fills the used-machine detail screen from the server's info reply and handles the follow,
 * unfollow, contact-request and phone-lookup replies for it. onResponse routes each reply by its
 * endpoint string. The info reply goes through renderCarDetail, which reads the data as a
 * JSONObject, copies selected values into public fields and writes labels, visibilities, an HTML
 * description and a photo into the activity. The phone reply goes through storeContactPhone, whose
 * stored resultCode and call_phone onResponse then reads to choose between a dialog and the
 * dialer. onError mirrors the same endpoints with a tip dialog showing the message.
 */
package com.test;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.BuyCarDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class BuyCarDetailsCallback extends BasePresenter3<BuyCarDetailsActivity> {
    /**
     * These public fields keep the last info reply's values for other code to read.
     */
    public String phone;
    public int uId;
    public int is_follow;// 	是否已关注，1是
    public int state; 	//状态，4已出售
    public String machine_name;
    public String price;
    public String province_name;
    public String city_name;
    public String area_name;
    public String address = "";
    public String use_hours;
    public String photo_url;
    /**
     * call_phone and resultCode are written only by storeContactPhone; call_phone keeps its
     * previous value when a phone reply has a non-zero cscode.
     */
    public String call_phone;
    public int resultCode;
    /**
     * Both formatters take Unix seconds converted to milliseconds: sdf keeps only the year for the
     * factory time, dateSdf the full day for the publish time, each in the device's default time
     * zone and locale.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
    private final SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy-MM-dd");

    public BuyCarDetailsCallback(BuyCarDetailsActivity activity) {
        super(activity);
    }

    /**
     * Missing keys don't throw: optInt and optLong give 0 and optString an empty string. Any
     * exception, such as data that is not a JSON object, abandons the remaining steps, so widgets
     * after that point keep their old content, and a toast reports the failure.
     */
    public void renderCarDetail(BaseCallBackBean baseCallBackBean) {
        try {
            JSONObject jsonObject=new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
            Log.i("BeanArrayList",String.valueOf(jsonObject));
            // carKey comes from the activity, not from the response.
            activityRef.get().idText.setText("编号：" + activityRef.get().carKey);
            uId = jsonObject.optInt("u_id");
            machine_name = jsonObject.optString("machine_name");
            price = jsonObject.optString("price");
            province_name = jsonObject.optString("province_name");
            city_name = jsonObject.optString("city_name");
            area_name = jsonObject.optString("area_name");
            state = jsonObject.optInt("state");
            // State 4 marks a sold machine: the call button is hidden and the sold marker is
            // shown. letCallButton stays visible in both branches.
            if (state == 4) {
                activityRef.get().letCallButton.setVisibility(View.VISIBLE);
                activityRef.get().callButton.setVisibility(View.GONE);
                activityRef.get().txtSellState.setText("已出售");
                activityRef.get().sellImage.setVisibility(View.VISIBLE);
            } else {

                activityRef.get().letCallButton.setVisibility(View.VISIBLE);
                activityRef.get().callButton.setVisibility(View.VISIBLE);
                activityRef.get().sellImage.setVisibility(View.GONE);
            }
            // Only is_follow 1 shows the followed label with the cancel control; any other value,
            // including a missing key, shows the follow control.
            is_follow = jsonObject.optInt("is_follow");
            if (is_follow == 1) {
                activityRef.get().txtAddAtt.setText("已关注");
                activityRef.get().cancelConcernRadio.setVisibility(View.VISIBLE);
                activityRef.get().concernRadio.setVisibility(View.GONE);
            } else {
                activityRef.get().txtAddAtt.setText("加关注");
                activityRef.get().cancelConcernRadio.setVisibility(View.GONE);
                activityRef.get().concernRadio.setVisibility(View.VISIBLE);
            }
            activityRef.get().modelNameText.setText(jsonObject.optString("machine_name"));
            // The server signals a negotiable price with -999 in either of two text forms, which
            // gets a fixed label; any other value, including an empty string, gets the unit suffix
            // appended, so "12.5" shows as 12.5 followed by the unit.
            String optPrice =	(jsonObject.optString("price"));
            if (optPrice.equals("-999") || optPrice.equals("-999.00")) {
                activityRef.get().priceText.setText("面议");
            } else {
                activityRef.get().priceText.setText(jsonObject.optString("price") + "万元");
            }
               // The oil and hammer flags each toggle their own label, while the free text in
               // other goes straight into accessoryText3.
               int is_oil = jsonObject.optInt("oil");
                int hammer = jsonObject.optInt("hammer");
               String other = jsonObject.optString("other");
                activityRef.get().accessoryText3.setText(other);
                if (is_oil == 0){
                    activityRef.get().txtHuan.setVisibility(View.GONE);
                }else {
                    activityRef.get().txtHuan.setVisibility(View.VISIBLE);
                }
                if (hammer == 0){
                    activityRef.get().accessoryText2.setVisibility(View.GONE);
                } else {
                    activityRef.get().accessoryText2.setVisibility(View.VISIBLE);
                }
                // With no oil, no hammer and empty other, txtHuan is made visible again and reused
                // to show the none placeholder, so the accessory row still shows a value.
                if (is_oil == 0 && hammer == 0 && (other == null || other.equals(""))){
                    activityRef.get().txtHuan.setVisibility(View.VISIBLE);
                    activityRef.get().txtHuan.setText("无");
                }
             // factory_time is in seconds, and multiplying by 1000L turns it into milliseconds in
             // long arithmetic: 1593561600 becomes a Date in July 2020 and shows as 2020. A zero
             // or missing value shows the none placeholder instead.
             long factoryTime = jsonObject.optLong("factory_time");
                if (factoryTime== 0) {
                    activityRef.get().manufactureTimeText.setText("无");
                } else {
                    activityRef.get().manufactureTimeText.setText(sdf.format(new Date(factoryTime * 1000L)));
                }
                //去掉小数点后多余的0
                use_hours = trimTrailingZeros(jsonObject.optString("use_hours"));
               activityRef.get().useTimeText.setText(use_hours);
            // create_time is also in seconds and is shown as a full year-month-day date.
            long create_time = jsonObject.optLong("create_time");
               activityRef.get().publishTimeText.setText(dateSdf.format(new Date(create_time * 1000L)));
            address = jsonObject.optString("address");
            address = address.trim();
            // The location parts are read again from the JSON rather than from the fields. Each is
            // trimmed, then every space is removed, and the four are joined with no separator, so
            // " Hebei " and "Shi jiazhuang" give "HebeiShijiazhuang".
            String provincePart = jsonObject.optString("province_name");
            String cityPart = jsonObject.optString("city_name");
            String areaPart = jsonObject.optString("area_name");
            provincePart = provincePart.trim();
            cityPart = cityPart.trim();
            areaPart = areaPart.trim();
            provincePart = provincePart.replaceAll(" ", "");
            cityPart = cityPart.replaceAll(" ", "");
            areaPart = areaPart.replaceAll(" ", "");
            String addressPart = address.replaceAll(" ", "");
            activityRef.get().provinceAreaText.setText(provincePart + cityPart + areaPart + addressPart);
            // Each flag below maps to a pair of labels. The first four test for 1, so only 1 gives
            // the positive label; the rest test for 0, so any non-zero value gives the positive
            // label.
            int  test_drive = jsonObject.optInt("test_drive");
            if (test_drive ==1){
                activityRef.get().tryUseText.setText("可试驾");
            } else {
                activityRef.get().tryUseText.setText("不可试驾");
            }
            int  test = jsonObject.optInt("test");
            if (test ==1){
                activityRef.get().agreeOthersText.setText("同意");
            } else {
                activityRef.get().agreeOthersText.setText("不同意");
            }
            int  car_loan = jsonObject.optInt("car_loan");
            if (car_loan ==1){
                activityRef.get().loanText.setText("有车贷");
            } else {
                activityRef.get().loanText.setText("无车贷");
            }
            int  car_safe = jsonObject.optInt("car_safe");
            if (car_safe ==1){
                activityRef.get().insuranceText.setText("有车险");
            } else {
                activityRef.get().insuranceText.setText("无车险");
            }
            int  no_renovation = jsonObject.optInt("no_renovation");
            if (no_renovation ==0){
                activityRef.get().refuelText.setText("否");
            } else {
                activityRef.get().refuelText.setText("是");
            }
            int  overhaul = jsonObject.optInt("overhaul");
            if (overhaul ==0){
                activityRef.get().repairText.setText("否");
            } else {
                activityRef.get().repairText.setText("是");
            }
            int  stonework = jsonObject.optInt("stonework");
            if (stonework ==0){
                activityRef.get().transferText.setText("否");
            } else {
                activityRef.get().transferText.setText("是");
            }
            int  earthwork = jsonObject.optInt("earthwork");
            if (earthwork ==0){
                activityRef.get().dumpText.setText("否");
            } else {
                activityRef.get().dumpText.setText("是");
            }
            int  no_fire = jsonObject.optInt("no_fire");
            if (no_fire ==0){
                activityRef.get().burnText.setText("否");
            } else {
                activityRef.get().burnText.setText("是");
            }
            int  no_blister = jsonObject.optInt("no_blister");
            if (no_blister ==0){
                activityRef.get().waterText.setText("否");
            } else {
                activityRef.get().waterText.setText("是");
            }
            int  oil_leak = jsonObject.optInt("oil_leak");
            if (oil_leak ==0){
                activityRef.get().louyouText.setText("否");
            } else {
                activityRef.get().louyouText.setText("是");
            }
            int  certificate = jsonObject.optInt("certificate");
            if (certificate ==0){
                activityRef.get().hegezhengText.setText("无");
            } else {
                activityRef.get().hegezhengText.setText("有");
            }
            int  invoice = jsonObject.optInt("invoice");
            if (invoice ==0){
                activityRef.get().fapiaoText.setText("无");
            } else {
                activityRef.get().fapiaoText.setText("有");
            }
            // phone is trimmed and kept in the field, while the dialer uses call_phone from the
            // separate phone lookup.
            phone = jsonObject.optString("phone");
            phone = phone.trim();
            WebView webView = (WebView) activityRef.get().findViewById(R.id.webview);
            String describe = jsonObject.optString("describe");
            Log.d("describe",describe);
            // The description HTML is loaded with a null base URL and declared as UTF-8 text/html.
            webView.loadDataWithBaseURL(null, HtmlFormatter.adaptHtmlForWebView(describe, webView), "text/html", "utf-8", null);
            String o_id = String.valueOf(jsonObject.optInt("id"));
            photo_url = jsonObject.optString("photo");
            // RoundedCorners(3) rounds the photo's corners with a 3-pixel radius before the image
            // goes into photoImage.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
            ImageLoader.with(activityRef.get())
                    .load(jsonObject.optString("photo"))
                    .apply(options)
                    .into(activityRef.get().photoImage);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MyApplication.instance, "买车详情数据解析失败", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onResponse(String type, BaseCallBackBean baseCallBackBean) {
        // The info check is a separate if, so the chain below is still tested for it, though none
        // of its endpoints match. The loading dialog closes and the scroll view appears only after
        // rendering, even when rendering failed and showed its toast.
        if ("api/v1/BuyyCar/info".equals(type)) {
            renderCarDetail(baseCallBackBean);
            activityRef.get().loadingDialog.dismiss();
            activityRef.get().scrollView.setVisibility(View.VISIBLE);
        }
        if ("api/v1/AppFollow/appfollow".equals(type)) {
            // bottomFlag is set to "2" together with the followed controls and to "1" with the
            // unfollowed ones.
            activityRef.get().bottomFlag = "2";
            activityRef.get().txtAddAtt.setText("已关注");
            activityRef.get().cancelConcernRadio.setVisibility(View.VISIBLE);
            activityRef.get().concernRadio.setVisibility(View.GONE);
            activityRef.get().showConfirmDialog("温馨提示", "关注成功");
        } else if ("api/v1/AppFollow/cancel".equals(type)) {
            activityRef.get().bottomFlag = "1";
            activityRef.get().txtAddAtt.setText("加关注");
            activityRef.get().concernRadio.setVisibility(View.VISIBLE);
            activityRef.get().cancelConcernRadio.setVisibility(View.GONE);
            activityRef.get().showConfirmDialog("温馨提示", "取消关注成功");
        } else if ("api/v1/contactme/contactme".equals(type)) {
            activityRef.get().sendingDialog.dismiss();
            // cscode 1 and 3 get refusal messages (own listing, already requested); every other
            // code gets the request-sent message.
            if (baseCallBackBean.cscode == 1) {
                activityRef.get().showConfirmDialog("温馨提示", "亲，这是您自己发布的车，不需要联系自己哦" );
            } else if (baseCallBackBean.cscode == 3) {
                activityRef.get().showConfirmDialog("温馨提示", "您已下过单，不能重复下单" );
            }else {
                activityRef.get().showConfirmDialog("温馨提示", "您的请求已发送，请耐心等待" );
            }
        } else if ("api/v1/BuyyCar/phone".equals(type)) {
            // storeContactPhone has to run first because the checks below read the resultCode it
            // stores: 1 means the caller's own number, any other non-zero code a failure, and only
            // 0 opens the dialer with tel: plus call_phone.
            storeContactPhone(baseCallBackBean);
            if (resultCode == 1) {
                activityRef.get().showConfirmDialog("温馨提示", "亲，这是您自己的电话，不可以自己联系自己哦" );
                return;
            }
            if (resultCode != 0) {
                activityRef.get().showConfirmDialog("温馨提示", "获取电话失败，请稍后再试" );
                return;
            }
            try {
                // ACTION_DIAL opens the dialer with the number filled in without placing the call;
                // if no activity can take it, the exception is printed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + call_phone));
                activityRef.get().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable throwable, int i, String type) {
        // Only the info failure dismisses the loading dialog and only the contact failure
        // dismisses the sending dialog, matching the dialogs their success paths close.
        if ("api/v1/BuyyCar/info".equals(type)) {
            activityRef.get().loadingDialog.dismiss();
            TipDialogUtils.showNoCancelTip(activityRef.get(), throwable.getMessage());
        } else if ("api/v1/AppFollow/appfollow".equals(type)) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), throwable.getMessage());
        } else if ("api/v1/AppFollow/cancel".equals(type)) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), throwable.getMessage());
        } else if ("api/v1/contactme/contactme".equals(type)) {
            activityRef.get().sendingDialog.dismiss();
            TipDialogUtils.showNoCancelTip(activityRef.get(), throwable.getMessage());
        } else if ("api/v1/BuyyCar/phone".equals(type)) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), throwable.getMessage());
        }
    }

    @Override
    public void onFinish() {

    }
    /**
     * Records cscode for onResponse and reads data as the phone string only when the code is 0.
     */
    public void storeContactPhone(BaseCallBackBean baseCallBackBean) {
        resultCode = baseCallBackBean.cscode;
        if (baseCallBackBean.cscode ==0){
            call_phone = (String) baseCallBackBean.data;
        }
    }
    /**
     * Strips trailing zeros only when a dot appears after the first character. The first regex
     * removes the run of zeros at the end, and the second removes a dot left last. For example
     * "12.50" becomes "12.5", and "12.00" becomes "12." and then "12", while "1200" has no dot and
     * is untouched.
     */
    public static String trimTrailingZeros(String number) {
        if (number.indexOf(".") > 0) {
            number = number.replaceAll("0+?$", "");//去掉后面无用的零
            number = number.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }
        return number;
    }
}
