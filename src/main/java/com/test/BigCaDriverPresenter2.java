package com.test;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.BigCaDriverActivity;

import org.json.JSONObject;

/**
 * Presenter for the shop detail screen. It fills in the details, answers contact and service
 * requests, and opens the dialer.
 */
public class BigCaDriverPresenter2 extends BasePresenter3<BigCaDriverActivity> {

    public String corporateName;

    public BigCaDriverPresenter2(BigCaDriverActivity bigCaDriverActivity) {
        super(bigCaDriverActivity);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String apiName, BaseCallBackBean baseCallBackBean) {
        try {
            if ("api/v1/shop/details".equals(apiName)) {
                viewRef.get().leaseLayout.setVisibility(View.VISIBLE);
                // INVISIBLE, unlike GONE, keeps the included layout's space in the screen.
                viewRef.get().includeLayout.setVisibility(View.INVISIBLE);
                fillShopDetails(baseCallBackBean);
            } else if ("api/v1/contactme/contactme".equals(apiName) || "api/v1/shop/repair_info"
                    .equals(apiName) || "api/v1/shop/test_info".equals(apiName) ||
                    "api/v1/shop/technology_info".equals(apiName)) {
                // cscode 0 means the request was sent and 1 means the item is the user's own. Any
                // other code shows nothing.
                if (baseCallBackBean.cscode == 0) {
                    TipDialogUtils.showNoCancelTip(viewRef.get(), "您的请求已发送，请耐心等待");
                } else if (baseCallBackBean.cscode == 1) {
                    TipDialogUtils.showNoCancelTip(viewRef.get(), "不能点击自己发布的");
                }

            }else if ("api/v1/managerOrder/appcall".equals(apiName)) {
                String call_phone;
                JSONObject jsonObject = new JSONObject(JsonUtil.decode(baseCallBackBean.data));
                call_phone = jsonObject.optString("phone");
                try {
                    Uri uri = Uri.parse("tel:" + call_phone);
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    viewRef.get().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MyApplication.instance, "抱歉，该功能启用失败，请说明手机型号反馈", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String apiName) {
        // Every failure shows its message in a tip dialog, whatever the API name. The branches
        // below add nothing to that.
        TipDialogUtils.showNoCancelTip(viewRef.get(), t.getMessage());
        if ("api/v1/shop/details".equals(apiName)) {
        } else if ("api/v1/contactme/contactme".equals(apiName) ||
                "api/v1/shop/technology_info".equals(apiName) || "api/v1/shop/technology_info".equals
                (apiName) || "api/v1/shop/test_info".equals(apiName)) {
        }
    }

    public void fillShopDetails(BaseCallBackBean baseCallBackBean) {
        try {
            JSONObject jsonObject = new JSONObject(JsonUtil.decode(baseCallBackBean.data));
            String price;
            corporateName = jsonObject.optString("corporate_name");
            viewRef.get().userId = String.valueOf(jsonObject.optInt("u_id"));
            viewRef.get().shopPhone = jsonObject.optString("phone");//手機號
            price = jsonObject.optString("price");
            // reserveTwo keeps the raw price text, so a "-999" value is stored unchanged even
            // though it is not displayed.
            viewRef.get().reserveTwo = jsonObject.optString("price");
            viewRef.get().reserveOne = jsonObject.optString("address");//地址
            viewRef.get().shopNameText.setText(jsonObject.optString("corporate_name"));
            viewRef.get().userNameText.setText(jsonObject.optString("username"));
            viewRef.get().phoneText.setText(jsonObject.optString("phone"));//手机
            viewRef.get().provinceText.setText(jsonObject.optString("address"));//地址
            viewRef.get().detailsText.setText(jsonObject.optString("describe"));//详情
            //圆角
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(3));
            ImageLoader.with(viewRef.get()).load(jsonObject.optString("thum")).apply
                    (requestOptions).into(viewRef.get().thumbImage);
            // An empty price, or -999 in any of its three text forms, shows "面议". Any other value
            // is shown with a ￥ prefix; for example, "1200.00" becomes "￥1200.00".
            if (price != null && !price.equals("") && !price.equals("-999.00") && !price.equals("-999.0") && !price
                    .equals("-999")) {
                viewRef.get().priceText.setText("￥" + price);
            } else {
                viewRef.get().priceText.setText("面议");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
