/*
 * Backs a sell-car detail screen. onRequestSuccess dispatches on the API path after closing the
 * loading dialog. The details response is bound to the activity's views, and the contact and phone
 * responses produce tips or a dialer. The shelf response shows a confirm dialog whose buttons
 * finish the activity with result 100. Results from bindSellCarDetails and handlePhoneResult are
 * kept in public fields: phoneCscode and phone are read right after they are set in
 * onRequestSuccess.
 */
package com.test;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.SellCarDetails;

import org.json.JSONObject;

public class SellCarDetailsPresenter extends BasePresenter3<SellCarDetails> {
    /**
     * Holds the cscode of the latest contact request: 1 shows the self-contact tip, and any other
     * value shows the request-sent tip.
     */
    public int contactCscode;
    /**
     * Holds the cscode of the latest phone request: 0 opens the dialer, 1 means the number is the
     * user's own, and other values mean failure.
     */
    public int phoneCscode;
    public String phone;
    public String areaName;
    public String cityName;
    /**
     * Set from u_id in the details response; it is not read within this class.
     */
    public int uId;
    /**
     * machineName, price and the vehicle location fields are copied from the details response and
     * are not read within this class.
     */
    public String machineName;
    public String price;
    public String vehicleProvinceName;
    public String vehicleCityName;
    public SellCarDetailsPresenter(SellCarDetails activity) {
        super(activity);
    }

    /**
     * 生成详情信息界面
     *
     * @param data 接口返回数据
     */
    public void bindSellCarDetails(BaseCallBackBean data) {
        // The area row is hidden until parsing reaches the address fields, so a parse error before
        // that point leaves it hidden.
        activityRef.get().areaText.setVisibility(View.GONE);
        try {
            String str = JsonUtil.decode(data.data);
            JSONObject item = new JSONObject(str);
            // The number shown comes from the activity's carId, not from the response.
            activityRef.get().codeText.setText("编号：" + activityRef.get().carId);
            uId = item.optInt("u_id");
            activityRef.get().nameText.setText(item.optString("username"));
            // A price of 0 or below shows the negotiable label; for example 12.5 shows as
            // "12.5万元".
            if (item.optDouble("price") <= 0) {
                activityRef.get().priceText.setText("面议");
            } else {
                activityRef.get().priceText.setText(item.optString("price") + "万元");
            }
            machineName=item.optString("machine_name");
            price=item.optString("price");
            vehicleProvinceName=item.optString("vehicle_province_name");
            vehicleCityName=item.optString("vehicle_city_name");
            activityRef.get().modelNameText.setText("求购：" + item.optString("machine_name"));
            String provinceName = item.optString("province_name");
            activityRef.get().areaText.setVisibility(View.VISIBLE);
            try {
                cityName = item.optString("city_name");
                areaName = item.optString("area_name");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (areaName == null) {
                areaName = "";
            } else if (cityName == null) {
                cityName = "";
            }
            // The province, city and area names are combined by StringJoinUtils.joinWithDash into
            // the address line.
            String fullAddress = StringJoinUtils.joinWithDash(provinceName, cityName, areaName);
            activityRef.get().addressText.setText(fullAddress);
            // 创建圆角选项
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(3));
            // The head photo is loaded with 3 px rounded corners into storeImage.
            ImageLoader.with(activityRef.get())
                    .load(item.optString("head_photo"))
                    .apply(requestOptions)
                    .into(activityRef.get().storeImage);
        } catch (Exception e) {
            // Any error is only printed, and the views already set keep their values.
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {

    }

    /**
     * 处理电话号码返回结果
     *
     * @param data 接口返回数据
     */
    public void handlePhoneResult(BaseCallBackBean data) {
        // The cscode is stored first so onRequestSuccess can branch on it right after this call.
        phoneCscode = data.cscode;
        // data.data is cast to String. A payload of another type throws ClassCastException, which
        // the catch in onRequestSuccess prints.
        phone = (String) data.data;
    }

    /**
     * 处理联系请求
     *
     * @param data 接口返回数据
     */
    public void handleContactResult(BaseCallBackBean data) {
        // Only code 1 is treated specially; every other code, including errors, shows the
        // request-sent tip.
        contactCscode = data.cscode;
        // 弹出提示
        if (contactCscode == 1) {
            TipDialogUtils.showNoCancelTip(
                    activityRef.get(), "亲，这是您自己发布的车，自己不能联系自己哦!");
        } else {
            TipDialogUtils.showNoCancelTip(activityRef.get(), "您的请求已发送，请耐心等待");
        }
    }
    /**
     * @param api 请求的api
     * @param data 接口数据
     */
    @Override
    public void onRequestSuccess(String api, BaseCallBackBean data) {
        // The dialog is dismissed for every path before dispatching, so no branch below needs to
        // close it.
        activityRef.get().loadingDialog.dismiss();
        try {
            if ("api/v1/AppSellCar/details".equals(api)) {
                bindSellCarDetails(data);
                // The main layout is revealed even if bindSellCarDetails caught a parse error.
                activityRef.get().mainLayout.setVisibility(View.VISIBLE);
            } else if ("api/v1/contactme/contactme".equals(api)) {
                handleContactResult(data);
            } else if ("api/v1/appsellcar/phone".equals(api)) {
                handlePhoneResult(data);

                if (phoneCscode == 1) {
                    TipDialogUtils.showNoCancelTip(activityRef.get(), "亲，这是您自己的电话，不可以自己联系自己哦");
                } else if (phoneCscode != 0) {
                    // Any nonzero code other than 1 shows a generic failure tip.
                    TipDialogUtils.showNoCancelTip(activityRef.get(), "获取电话失败，请稍后再试");
                } else {
                    // 跳转拨号界面
                    Uri uri = Uri.parse("tel:" + phone);

                    // ACTION_DIAL only opens the dialer with the number filled in; it does not
                    // place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    activityRef.get().startActivity(intent);
                }
            }else if ("api/v1/releasemanager/uppershelf".equals(api)){
                // The server's msg becomes the body of a confirm dialog, and either button closes
                // the screen.
                showConfirmDialog("温馨提示", data.msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param throwable 错误
     * @param code 错误码
     * @param api 请求的api
     */
    @Override
    public void onRequestFailure(Throwable throwable, int code, String api) {
        // Failure handling closes the dialog for any path, then shows the throwable's message for
        // the four known APIs.
        activityRef.get().loadingDialog.dismiss();
        if ("api/v1/AppSellCar/details".equals(api)) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), throwable.getMessage());
        } else if ("api/v1/contactme/contactme".equals(api)) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), throwable.getMessage());
        } else if ("api/v1/appsellcar/phone".equals(api)) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), throwable.getMessage());
        } else if ("api/v1/releasemanager/uppershelf".equals(api)) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), throwable.getMessage());
        }
    }
    /**
     * 显示对话框
     *
     * @param title 标题
     * @param msg 消息
     */
    public void showConfirmDialog(String title, String msg) {
        // The dialog gets confirm and cancel labels; clicks report a view id that
        // onConfirmDialogClick switches on.
        ConfirmDialog confirmDialog =
                new ConfirmDialog(activityRef.get(),
                        title,
                        msg, "确定",
                        "取消",
                        false);
        confirmDialog.setOnButtonClickListener(viewId -> {
            onConfirmDialogClick(confirmDialog, viewId);
        });
        confirmDialog.show();
    }
    private void onConfirmDialogClick(ConfirmDialog confirmDialog, int viewId) {
        // Both button ids behave the same: dismiss, set result code 100 with an empty Intent and
        // finish. Any other id does nothing.
        switch (viewId) {
            case R.id.tv_out:
                confirmDialog.dismiss();
                Intent intent = new Intent();
                activityRef.get().setResult(100, intent);
                activityRef.get().finish();
                break;
            case R.id.tv_enter:
                confirmDialog.dismiss();
                Intent intent1 = new Intent();
                activityRef.get().setResult(100, intent1);
                activityRef.get().finish();
                break;
        }
    }

}
