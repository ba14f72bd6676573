/*
 * Presenter for the lease-listing detail screen. It routes each network callback by its endpoint
 * url: the detail response fills the activity's views, the phone and contact responses map the
 * server's cscode to a dialog or a dial intent, and the shelf response shows a dialog that
 * finishes the screen. The fields are filled by loadDetail and stay on the presenter after the
 * detail response. Every callback reaches the activity through viewRef.get().
 */
package com.test;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.LeaseCarDetails;
import com.quabelia.app.ui.activity.MembersPackageActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class LeaseCarDetailsPresenter extends BasePresenter3<LeaseCarDetails>  {
    public LeaseCarDetailsPresenter(LeaseCarDetails activity) {
        super(activity);
    }

    public int id;
    /**
     * Formats only the day part of the creation time shown on screen.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Starts empty and is only set by handlePhone, from the phone endpoint's data.
     */
    public String phone="";
    public String userId;
    public String username="";
    public String provinceName="";
    public String cityName="";
    public String areaName="";
    public String price;
    public String machineName;

    @Override
    public void refresh() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean obj) {
        // Both dialogs are dismissed before the url is checked, so any response, including an
        // unrecognised url, clears them.
        viewRef.get().loadingDialog.dismiss();
        viewRef.get().sendingDialog.dismiss();
        try {
            if("api/v1/AppRelease/leasedetail".equals(url)){
                loadDetail(obj);
                viewRef.get().loadingDialog.dismiss();
                viewRef.get().titleLayout.setVisibility(View.VISIBLE);

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // This check sits outside the if/else-if chain below, but the urls differ, so a response
        // matches at most one branch.
        if ("api/v1/contactme/contactme".equals(url)) {
            handleContact(obj);
        }
        if("api/v1/AppRent/phone".equals(url)){//拨打电话
            handlePhone(obj);
        }else if("api/v1/releasemanager/uppershelf".equals(url)){//上架
            showFinishDialog("温馨提示", obj.msg);
        }

    }

    /**
     * Reads the response data by serialising obj.data back to JSON and parsing it with org.json.
     * The opt* getters return "" or 0 for missing keys, so absent fields show as empty text
     * instead of throwing. Any exception stops the rest of the view updates, and views set before
     * it keep their new values.
     */
    public void loadDetail(BaseCallBackBean obj) {
        try {
            JSONObject jsonObject = new JSONObject(JsonUtil.toJson(obj.data));
            Log.i("jsonObject", String.valueOf(jsonObject));
            id = jsonObject.optInt("id");
            // A missing or empty username is replaced by a fixed placeholder label before it is
            // shown.
            if (jsonObject.optString("username").equals("")) {
                username = "未设置";
            } else {
                username = jsonObject.optString("username");
            }
            viewRef.get().nameView.setText(username);
            Log.i("adfafdsfa", String.valueOf(jsonObject));

            String photo = jsonObject.optString("head_photo");
            // Rounds the avatar corners by 3 pixels.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
            ImageLoader.with(viewRef.get()).load(photo)
                    .apply(options)
                    .into(viewRef.get().ownerImage);
            // optInt returns 0 when u_id is absent, so userId becomes "0" instead of null.
            userId = String.valueOf(jsonObject.optInt("u_id"));
            provinceName = jsonObject.optString("province_name");
            cityName = jsonObject.optString("city_name");
            areaName = jsonObject.optString("area_name");
            price = jsonObject.optString("price");
            machineName = jsonObject.optString("machine_name");
            // phoneView shows the listing id; the phone field keeps its value.
            viewRef.get().phoneView.setText(String.valueOf(id));
            // The exact string "-999.00" shows a fixed label in place of a number. Any other price
            // is shown with price_type appended, for example "300" plus "元/天" gives "300元/天".
            if (jsonObject.optString("price").equals("-999.00")){
                viewRef.get().priceView.setText("面议");
            }else {
                viewRef.get().priceView.setText(jsonObject.optString("price") + (jsonObject.optString("price_type","")));
            }

            // create_time 为秒级时间戳
            long longTime = jsonObject.optLong("create_time") ;
            // create_time is in seconds and Date takes milliseconds, so 1,500 seconds becomes
            // 1,500,000 ms.
            Date date = new Date(longTime * 1000);
            viewRef.get().releaseTimeView.setText("发布时间："+dateFormat.format(date));
            viewRef.get().modelView.setText("所需机型：" + jsonObject.optString("machine_name"));
            viewRef.get().workView.setText(jsonObject.optString("working_hours"));
            viewRef.get().timeView.setText(jsonObject.optString("car_renta"));
            String province = jsonObject.optString("province_name");
            String city = jsonObject.optString("city_name");
            String area_name = jsonObject.optString("area_name");
            // Joins the three region names with dashes into one address line.
            viewRef.get().addressView.setText(StringJoinUtils.joinWithDash(province,city,area_name));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void handlePhone(BaseCallBackBean obj){
        // Only cscode 0 opens the dialer. 1, -1 and -2 show a tip, -3 offers the membership
        // purchase, and any other code does nothing.
        if (obj.cscode == 1) {
            showTipDialog("温馨提示", "亲，这是您自己的电话，不可以自己联系自己哦!");
        }else if(obj.cscode==-1){
            showTipDialog("温馨提示","登录已过期，请重新登录");
        }else if(obj.cscode==-2){
            showTipDialog("温馨提示","会员已过期，请续费可继续用");
        }else if(obj.cscode==-3){
            showBuyDialog("温馨提示","您还不是我们的会员,请到个人中心购买会员套餐");
        }
        else if (obj.cscode == 0) {
            // For cscode 0 the data is expected to be the phone number string itself.
            phone = (String) obj.data;
            try {
                Uri localUri = Uri.parse("tel:" + phone);
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                Intent localIntent = new Intent(Intent.ACTION_DIAL, localUri);
                viewRef.get().startActivity(localIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Uses the same cscode mapping as handlePhone, except that 0 only confirms that the request
     * was sent.
     */
    public void handleContact(BaseCallBackBean obj){
        viewRef.get().sendingDialog.dismiss();
        if (obj.cscode == 1) {
            showTipDialog("温馨提示","亲，这是您自己的电话，不可以自己联系自己哦!");
        }else if(obj.cscode==-1){
            showTipDialog("温馨提示","登录已过期，请重新登录");
        }else if(obj.cscode==-2){
            showTipDialog("温馨提示","会员已过期，请续费可继续用");
        }else if(obj.cscode==-3){
            showBuyDialog("温馨提示","您还不是我们的会员,请到个人中心购买会员套餐");
        }
        else if (obj.cscode == 0) {
            showTipDialog("温馨提示", "您的请求已发送，请耐心等待");
        }


    }

    @Override
    public void onError(Throwable e,int type, String url) {
        // Only the detail, contact and phone urls show the error message. Errors from other urls
        // just close the dialogs.
        viewRef.get().loadingDialog.dismiss();
        viewRef.get().sendingDialog.dismiss();
        if("api/v1/AppRelease/leasedetail".equals(url)){
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        }else if ("api/v1/contactme/contactme".equals(url)) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        }else if("api/v1/AppRent/phone".equals(url)){//拨打电话
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        }
    }

    /**
     * Both buttons only dismiss the dialog.
     */
    public  void  showTipDialog(String title,String body){
        final ConfirmDialog confirmDialog = new ConfirmDialog(viewRef.get(),title, body, "确定", "取消",false);
        confirmDialog.setOnButtonClickListener(id -> {
            switch (id){
                case R.id.tv_out:
                    confirmDialog.dismiss();
                    break;

                case R.id.tv_enter:
                    confirmDialog.dismiss();
                    break;
            }
        });

        confirmDialog.show();
    }
    /**
     * Both buttons set result code 100 and finish the activity, so the caller gets 100 whichever
     * button the user taps.
     */
    public  void showFinishDialog(String title,String body){

        final ConfirmDialog confirmDialog = new ConfirmDialog(viewRef.get(),title, body, "确定", "取消",false);
        confirmDialog.setOnButtonClickListener(id -> {
            switch (id){
                case R.id.tv_out:

                    confirmDialog.dismiss();
                    Intent result = new Intent();
                    viewRef.get().setResult(100,result);
                    viewRef.get().finish();

                    break;

                case R.id.tv_enter:
                    confirmDialog.dismiss();
                    Intent result1 = new Intent();
                    viewRef.get().setResult(100,result1);
                    viewRef.get().finish();
                    break;

            }
        });

        confirmDialog.show();

    }
    /**
     * Only the confirm button (tv_enter) opens the membership package screen. The other button
     * just closes the dialog.
     */
    public  void showBuyDialog(String title,String body){

        final ConfirmDialog confirmDialog = new ConfirmDialog(viewRef.get(),title, body, "去购买", "再想想",false);
        confirmDialog.setOnButtonClickListener(id -> {
            switch (id){
                case R.id.tv_out:
                    confirmDialog.dismiss();
                    break;

                case R.id.tv_enter:
                    confirmDialog.dismiss();
                    // 前往购买页面
                    Intent intent=new Intent(viewRef.get(), MembersPackageActivity.class);
                    viewRef.get().startActivity(intent);
                    break;
            }
        });

        confirmDialog.show();
    }

    public void release() {

    }

}
