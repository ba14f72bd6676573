/*
 * Fills the MyOnlyStoreActivity shop screen from the shop detail response and reports the outcome
 * of the contact request. bindShopInfo copies fields from the response data into the activity's
 * views, maps the numeric type to a label, and loads the logo with rounded corners. onSuccess
 * sends the shop-detail URL to bindShopInfo and turns the contact result's cscode into a sent or
 * not-sent tip. A failure for either URL shows the Throwable's message.
 */
package com.test;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.MyOnlyStoreActivity;

import org.json.JSONObject;

public class OnlyStoreCallback extends BasePresenter3<MyOnlyStoreActivity> {
    /**
     * Holds the last shop type as a decimal string, set by bindShopInfo. It stays null until a
     * detail response has been bound.
     */
    public String typeCode;

    /**
     * 构造函数
     */
    public OnlyStoreCallback(MyOnlyStoreActivity obj) {
        super(obj);
    }

    public void bindShopInfo(BaseCallBackBean baseCallBackBean) {
        try {
            JSONObject jSONObject = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
            viewRef.get().shopNameView.setText(jSONObject.optString("corporate_name"));
            // The price text is fixed here, not read from the response.
            viewRef.get().priceView.setText("面议");
            viewRef.get().usernameView.setText(jSONObject.optString("username"));
            // optInt gives 0 for a missing or non-numeric type, so typeCode becomes "0" and
            // matches no branch, leaving typeView's earlier text. For example, type 7 becomes "7"
            // and picks the third label. Only 5, 6, 7, 8 and 12 set a label.
            typeCode = String.valueOf(jSONObject.optInt("type"));
            if (typeCode.equals("5")) {
                viewRef.get().typeView.setText("维修救援");
            } else if (typeCode.equals("6")) {
                viewRef.get().typeView.setText("第三方检测机构");
            } else if (typeCode.equals("7")) {
                viewRef.get().typeView.setText("大车司机");
            } else if (typeCode.equals("8")) {
                viewRef.get().typeView.setText("广告商店铺");
            } else if (typeCode.equals("12")) {
                viewRef.get().typeView.setText("技术培训");
            }
            viewRef.get().provinceView.setText(jSONObject.optString("address"));
            viewRef.get().detailsView.setText(jSONObject.optString("describe"));
            viewRef.get().phoneView.setText(jSONObject.optString("phone"));
            // The logo is drawn through a RoundedCorners transform with radius 3.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
            ImageLoader.with(viewRef.get()).load(jSONObject.optString("thum_logo")).apply(options).into(viewRef.get().thumbView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSuccess(String requestUrl, BaseCallBackBean baseCallBackBean) {
        try {
            if ("api/v1/appshops/contactme_shop".equals(requestUrl)) {
                // cscode 0 counts as sent. Any other value shows the failure tip.
                if (baseCallBackBean.cscode == 0) {
                    TipDialogUtils.showNoCancelTip(viewRef.get(), "提醒已发送");
                } else {
                    TipDialogUtils.showNoCancelTip(viewRef.get(), "提醒发送失败！");
                }
            } else if ("api/v1/appshops/contactme_shop".equals(requestUrl)) {
                if (baseCallBackBean.cscode == 0) {
                    TipDialogUtils.showNoCancelTip(viewRef.get(), "提醒已发送");
                } else {
                    TipDialogUtils.showNoCancelTip(viewRef.get(), "提醒发送失败！");
                }
            } else if ("api/v1/appshops/contactme_shop".equals(requestUrl)) {
                if (baseCallBackBean.cscode == 0) {
                    TipDialogUtils.showNoCancelTip(viewRef.get(), "提醒已发送");
                } else {
                    TipDialogUtils.showNoCancelTip(viewRef.get(), "提醒发送失败！");
                }
            } else if ("api/v1/appshops/myshopsdetal".equals(requestUrl)) {
                // bindShopInfo has its own catch, so a bad payload there never reaches this one.
                bindShopInfo(baseCallBackBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable th, int i, String requestUrl) {
        // Each failure only shows the Throwable's message in a tip; no loading UI is reset on
        // these paths.
        if ("api/v1/appshops/contactme_shop".equals(requestUrl)) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), th.getMessage());
        } else if ("api/v1/appshops/contactme_shop".equals(requestUrl)) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), th.getMessage());
        } else if ("api/v1/appshops/contactme_shop".equals(requestUrl)) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), th.getMessage());
        } else if ("api/v1/appshops/myshopsdetal".equals(requestUrl)) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), th.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }
}
