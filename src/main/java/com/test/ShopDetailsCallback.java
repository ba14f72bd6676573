/*
 * Handles three requests for AdvertiserStoreActivity's shop page. shop/details shows leaseLayout,
 * hides includeLeaseLayout, and fills the page through fillShopDetails. contactme_shop reports
 * cscode 0 as sent and 1 as the user's own shop. ManagerOrder/call opens the dialer with the
 * returned phone unless data is an empty JSON array. Exceptions in both methods are logged and
 * swallowed. Every failure shows its error message in a tip.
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
import com.quabelia.app.ui.activity.AdvertiserStoreActivity;

import org.json.JSONObject;

public class ShopDetailsCallback extends BasePresenter3<AdvertiserStoreActivity> {

    public ShopDetailsCallback(AdvertiserStoreActivity ref) {
        super(ref);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        try {
            if ("api/v1/shop/details".equals(url)) {
                activityRef.get().leaseLayout.setVisibility(View.VISIBLE);
                // INVISIBLE, unlike GONE, keeps the included layout's space in the page.
                activityRef.get().includeLeaseLayout.setVisibility(View.INVISIBLE);
                fillShopDetails(baseCallBackBean);
            } else if ("api/v1/appshops/contactme_shop".equals(url)) {
                int code = baseCallBackBean.cscode;
                // Codes other than 0 and 1 show nothing.
                if (code == 0) {
                    TipDialogUtils.showNoCancelTip(activityRef.get(), "提醒已发送");
                } else if (code == 1) {
                    //不能联系自己
                    TipDialogUtils.showNoCancelTip(activityRef.get(), "不能点击自己发布的");
                }

            } else if ("api/v1/ManagerOrder/call".equals(url)) {
                String data = JsonUtil.parseJson(baseCallBackBean.data);
                // An empty array in data takes the own-number branch. Any other text is parsed as
                // an object with a phone key, and non-object text throws into the outer catch.
                if (data.equals("[]")) {
                    TipDialogUtils.showNoCancelTip(activityRef.get(), "自己不能拨打自己的电话");
                } else {
                    final JSONObject jsonObject = new JSONObject(data);
                    final String phone = jsonObject.optString("phone");

                    // The inner try turns a failure to start the dialer, such as no app handling
                    // ACTION_DIAL, into a toast instead of a silent log.
                    try {
                        Uri uri = Uri.parse("tel:" + phone);
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        activityRef.get().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MyApplication.instance, "抱歉，该功能启用失败，请说明手机型号反馈", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //填充汽店详情
    public void fillShopDetails(BaseCallBackBean baseCallBackBean) {
        try {
            String data = JsonUtil.parseJson(baseCallBackBean.data);
            final JSONObject jsonObject = new JSONObject(data);
            // All fields come from the nested list object. If it is absent, datalist is null and
            // the catch below skips the rest, leaving the views unchanged.
            JSONObject datalist = jsonObject.optJSONObject("list");
            // userId, phone, title and logo are kept on the activity as well as shown in views.
            activityRef.get().userId = String.valueOf(datalist.optInt("u_id"));
            activityRef.get().shopPhone = datalist.optString("phone");
            String price = datalist.optString("price");
            activityRef.get().shopTitle = datalist.optString("shop_name");
            activityRef.get().shopLogo = datalist.optString("thum_logo");
            //设置店铺名字
            activityRef.get().shopNameText.setText(datalist.optString("shop_name"));
            //设置店主名字
            activityRef.get().usernameText.setText(datalist.optString("username"));
            //店主手机号
            activityRef.get().phoneText.setText(datalist.optString("phone"));
            //铺面地址
            activityRef.get().provinceNameText.setText(datalist.optString("address"));
            //铺面简介
            activityRef.get().detailsText.setText(datalist.optString("describe"));
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
            //铺面照片
            String thum = datalist.optString("thum");
            ImageLoader.with(activityRef.get())
                    .load(thum)
                    .apply(options)
                    .into(activityRef.get().thumbImage);
            // optString never returns null here. An empty value or any of the three -999 spellings
            // shows the negotiable-price label. For example, -999.00 gives that label, while 120
            // shows 120元.
            if (price != null && !price.equals("") && !price.equals("-999.00") && !price.equals("-999.0") && !price.equals("-999")) {
                activityRef.get().priceText.setText(price + "元");
            } else {
                activityRef.get().priceText.setText("面议");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable t, int code, String url) {
        // The tip is shown for any failing URL, including the call request.
        TipDialogUtils.showNoCancelTip(activityRef.get(), t.getMessage());
        if (!"api/v1/shop/details".equals(url)) {
            "api/v1/appshops/contactme_shop".equals(url);
        }
    }
}
