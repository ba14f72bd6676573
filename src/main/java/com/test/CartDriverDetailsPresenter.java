/*
 * Handles the network replies for a company detail screen. The details reply fills the view's
 * labels and thumbnail, then reveals the scroll layout. A contact reply shows a "sent" notice, and
 * a call reply either warns the user or opens the dialer. Parsed values such as companyId, phone
 * and trimmedPhone stay in public fields after the reply is handled. Errors for the details and
 * contact endpoints show the throwable's message in a tip dialog, and errors for the call endpoint
 * get no handling here.
 */
package com.test;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.CartDriverDetailsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CartDriverDetailsPresenter extends BasePresenter<CartDriverDetailsActivity> {
    /**
     * Set from the details reply. callPhone later overwrites phone with the number that the call
     * endpoint returns.
     */
    public String price, phone, corporateName;
    public int companyId;
    /**
     * Holds the last cscode seen by callPhone, where 1 means the number belongs to the current
     * user.
     */
    public int resultCode;
    /**
     * A whitespace-trimmed copy of the details phone, kept apart from phone so that a later call
     * reply does not change it.
     */
    public String trimmedPhone;
    public CartDriverDetailsPresenter(CartDriverDetailsActivity view) {
        super(view);
    }



    @Override
    public void onFinish() {

    }

    @Override
    public void onResponse(String url, BaseCallBackBean baseCallBack) {
        try {
            if (url.equals("api/v1/AppTransfer/details")) {
               // fillCompanyDetails catches its own exceptions, so the loading dialog below is
               // dismissed and the layout shown even when parsing fails.
               fillCompanyDetails(baseCallBack);
                view.get().loadingDialog.dismiss();
                view.get().scrollLayout.setVisibility(View.VISIBLE);
            } else if (url.equals("api/v1/contactme/contactme")) {

                TipDialogUtils.showNoCancelTip(view.get(),"您的请求已发送，请耐心等待");

            } else if (url.equals("api/v1/managerOrder/appcall")) {
                callPhone(baseCallBack);
            }

        } catch (Exception e) {
            // Any exception from a branch, including one from the view lookups, only prints its
            // trace here.
            e.printStackTrace();
        }

    }

    @Override
    public void onError(Throwable error, int cscode, String url) {
        // Only the details request shows a loading dialog, so only this branch dismisses one.
        if (url.equals("api/v1/AppTransfer/details")) {
            view.get().loadingDialog.dismiss();
            TipDialogUtils.showNoCancelTip(view.get(), error.getMessage());
        } else if (url.equals("api/v1/contactme/contactme")) {
            TipDialogUtils.showNoCancelTip(view.get(), error.getMessage());
        }
    }

    public void fillCompanyDetails(BaseCallBackBean baseCallBack) {
        try {
            // The data field is run through JsonUtil.decode before parsing. The opt getters return
            // 0 or an empty string for absent keys instead of throwing.
            JSONObject dataObj = new JSONObject(JsonUtil.decode(baseCallBack.data));
            companyId = dataObj.optInt("id");
            view.get().shopName.setText(dataObj.optString("corporate_name"));
            price = dataObj.optString("price");
            // The price label always gets this fixed text, whatever the parsed price.
            view.get().price.setText("面议");
            phone = dataObj.optString("phone");
            corporateName = dataObj.optString("corporate_name");
            view.get().userId = String.valueOf(dataObj.optInt("u_id"));
            view.get().userName.setText(dataObj.optString("username"));
            view.get().type.setText(dataObj.optString("type"));
            // type arrives as text such as "3.0". The raw value set above stays only when it
            // matches none of "1.0" to "8.0". Otherwise it is replaced by the matching label.
            String type = dataObj.optString("type");
            if (type.equals("1.0")) {
                view.get().type.setText("贷款机构");
            } else if (type.equals("2.0")) {
                view.get().type.setText("保险机构");
            } else if (type.equals("3.0")) {
                view.get().type.setText("配件商家");
            } else if (type.equals("4.0")) {
                view.get().type.setText("油品商家");
            } else if (type.equals("5.0")) {
                view.get().type.setText("维修救援");
            } else if (type.equals("6.0")) {
                view.get().type.setText("第三方检测机构");
            } else if (type.equals("7.0")) {
                view.get().type.setText("大车司机");
            } else if (type.equals("8.0")) {
                view.get().type.setText("广告商店铺");
            }
            view.get().phone.setText(dataObj.optString("phone"));
            trimmedPhone = dataObj.optString("phone").toString().trim();
            view.get().provinceName.setText(dataObj.optString("province_name"));
            view.get().cityName.setText(dataObj.optString("city_name"));
            view.get().areaName.setText(dataObj.optString("area_name"));
            view.get().details.setText(dataObj.optString("describe"));
            String.valueOf(dataObj.optInt("id"));

            // 传递 RequestOptions
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(3));

            // The thumbnail is loaded with its corners rounded to a radius of 3 pixels.
            ImageLoader.with(view.get()).load(dataObj.optString("thum")).apply(requestOptions).into(view.get().thumbnail);
        } catch (Exception e) {
            e.printStackTrace();
            // Uses the application context for the toast rather than the activity.
            Toast.makeText(MyApplication.instance, "详情数据解析失败", Toast.LENGTH_SHORT).show();

        }

    }

    public void callPhone(BaseCallBackBean baseCallBack) {
        try {
            resultCode = baseCallBack.cscode;
            // Any code other than 1 is treated as success, and its data is parsed for the number
            // to dial.
            if (resultCode == 1) {
                TipDialogUtils.showNoCancelTip(view.get(), "亲，这是您自己的电话，不可以自己联系自己哦");
            } else {
                JSONObject callObj = new JSONObject(JsonUtil.decode(baseCallBack.data));
                phone = callObj.optString("phone");

                // 打开拨号界面
                Uri uri = Uri.parse("tel:" + phone);
                Intent intent = new Intent();
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(uri);
                view.get().startActivity(intent);
            }
        } catch (JSONException e) {
            // Only JSONException is caught here. Other failures reach the catch in onResponse.
            e.printStackTrace();
        }
    }

}
