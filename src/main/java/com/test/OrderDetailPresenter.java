/*
 * Loads and renders one order's details. An order_details reply with cscode 0 is decoded into
 * public fields and written into the activity's labels, image and state-driven buttons. A cancel
 * reply reloads the page and toasts the outcome. Both callbacks dismiss the loading dialog first,
 * whatever the URL. Values such as orderId, sellcarId, state, priceText, factoryTime and
 * fullAddress stay readable on the presenter after rendering.
 */
package com.test;

import android.view.View;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.CarOrderDetail;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailPresenter extends BasePresenter<CarOrderDetail> {

    /**
     * Only sphoneOne starts as an empty string. The others stay null until fillDetails runs, and
     * sphoneOne stays empty when the order has no second phone.
     */
    public String orderStr, machineName, orderId, sellcarId, username,
            phone, name, sphone, sphoneOne = "";
    public String state;
    public String thumb, factoryTime, useHours, priceText;
    public String fullAddress = "";

    /**
     * SimpleDateFormat is not thread-safe, so each presenter keeps its own instances. Both format
     * in the device's default time zone.
     */
    private final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

    public OrderDetailPresenter(CarOrderDetail view) {
        super(view);
    }

    /**
     * Runs only for order_details with cscode 0. A price that does not parse as a double is
     * shown as negotiable.
     */
    public void fillDetails(BaseCallBackBean rs) {
        try {
            JSONObject orderDetails = new JSONObject(JsonUtil.decode(rs.data));

            // optInt returns 0 for a missing key. A missing state therefore becomes "0", which
            // matches no case in the switch below.
            orderId = String.valueOf(orderDetails.optInt("id"));
            orderStr = orderDetails.optString("order_str");
            machineName = orderDetails.optString("machine_name");
            sellcarId = String.valueOf(orderDetails.optInt("sellcar_id"));
            username = orderDetails.optString("username");
            phone = orderDetails.optString("phone");
            state = String.valueOf(orderDetails.optInt("state"));
            thumb = orderDetails.optString("thum");

            String price = orderDetails.optString("price");
            String address = orderDetails.optString("address");
            name = orderDetails.optString("name");
            sphone = orderDetails.optString("sphone");
            String sphoneone = orderDetails.optString("sphoneone");
            String provinceName = orderDetails.optString("province_name");
            String cityName = orderDetails.optString("city_name");
            String areaName = orderDetails.optString("area_name");
            String states = String.valueOf(orderDetails.optInt("states"));
            // Both times are in seconds since the epoch, hence the * 1000 below. A missing value
            // reads as 0.
            Long createTime = orderDetails.optLong("create_time");
            Long factoryTimeMillis = orderDetails.optLong("factory_time");
            useHours = String.valueOf(orderDetails.optInt("use_hours"));

            view.get().orderStrText.setText(orderStr);
            double priceValue;
            try {
                // For example, "12.5" parses and shows as "12.5万". Empty or non-numeric text
                // throws, becomes -999.0 and shows as negotiable, as does a price of exactly -999.
                priceValue = Double.parseDouble(price);
            } catch (NumberFormatException e) {
                priceValue = -999.0;
            }
            if (priceValue != -999.0) {
                view.get().priceText.setText(price + "万");
                priceText = price + "万";
            } else {
                view.get().priceText.setText("面议");
                priceText = "面议";
            }
            view.get().brandMarqueeText.setText(machineName);
            // A factory time of 0 formats to "1970-01" at UTC or east of it and is then shown as
            // "无".
            if (!monthFormat.format(new Date(factoryTimeMillis * 1000)).equals("1970-01")) {
                view.get().factoryTimeText.setText(monthFormat.format(new Date(factoryTimeMillis * 1000)));
                factoryTime = monthFormat.format(new Date(factoryTimeMillis * 1000));
            } else {
                view.get().factoryTimeText.setText("无");
                factoryTime = "无";
            }
            view.get().useHoursText.setText(useHours + "小时");
            // No check for a missing create time, so 0 renders as a 1970 timestamp.
            view.get().orderTimeText.setText(dateTimeFormat.format(new Date(createTime * 1000)));
            //获取到地址省市区
            fullAddress = StringJoinUtils.joinWithDash(provinceName, cityName, areaName);
            view.get().provinceText.setText(fullAddress);
            view.get().usernameText.setText(username);
            view.get().phoneText.setText(phone);
            view.get().nameText.setText(name);
            view.get().carPhoneText.setText(sphone);
            view.get().carAddressText.setText(address);
            // optString gives "" for a missing key, so the second phone row is shown only when the
            // value is non-empty.
            if (sphoneone != null && !sphoneone.equals("")) {
                view.get().carPhone2Layout.setVisibility(View.VISIBLE);
                view.get().carPhone2Text.setText(sphoneone);
                sphoneOne = sphoneone;
            } else {
                view.get().carPhone2Layout.setVisibility(View.GONE);
            }

            // 传递 RequestOptions
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(3));

            ImageLoader.with(view.get()).load(thumb).apply(requestOptions).into(view.get().photoImage);

            // states "4" is a separate status field. For state 1 to 3 it hides the confirm button.
            // For state 4 it swaps the auditor label for the cancel button. For example, state "4"
            // with states "4" shows cancel and hides confirm and auditor.
            switch (state) {
                case "1":
                    view.get().stateText.setText("待看车");
                    view.get().confirmText.setText("上传带看协议");
                    if (states.equals("4")) {
                        view.get().confirmText.setVisibility(View.GONE);
                    } else {
                        view.get().confirmText.setVisibility(View.VISIBLE);
                    }
                    break;
                case "2":
                    view.get().stateText.setText("待签合同");
                    view.get().confirmText.setText("上传合同");
                    if (states.equals("4")) {
                        view.get().confirmText.setVisibility(View.GONE);
                    } else {
                        view.get().confirmText.setVisibility(View.VISIBLE);
                    }
                    break;
                case "3":
                    view.get().stateText.setText("待付款");
                    view.get().confirmText.setText("上传付款凭证");
                    if (states.equals("4")) {
                        view.get().confirmText.setVisibility(View.GONE);
                    } else {
                        view.get().confirmText.setVisibility(View.VISIBLE);
                    }
                    break;
                case "4":
                    view.get().stateText.setText("审核中");
                    view.get().cancelText.setVisibility(View.GONE);
                    view.get().confirmText.setVisibility(View.GONE);
                    view.get().auditorText.setVisibility(View.VISIBLE);
                    if (states.equals("4")) {
                        view.get().auditorText.setVisibility(View.GONE);
                        view.get().cancelText.setVisibility(View.VISIBLE);
                    }
                    break;
                case "5":
                    // Finished and cancelled orders hide the whole action area instead of toggling
                    // single buttons.
                    view.get().stateText.setText("已完成");
                    view.get().hideLayout.setVisibility(View.GONE);
                    break;
                case "6":
                    view.get().stateText.setText("已取消");
                    view.get().hideLayout.setVisibility(View.GONE);
                    break;
            }

            // The sell icon depends only on states, whatever the main state is.
            if (states.equals("4")) {
                view.get().sellIcon.setVisibility(View.VISIBLE);
            } else {
                view.get().sellIcon.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onResponse(String url, BaseCallBackBean baseCallBack) {
        // Dismissed for every URL, including ones this class does not otherwise handle.
        view.get().loadingDialog.dismiss();
        if ("api/v1/news/order_details".equals(url)) {
            // The layout is revealed even for a non-zero cscode, in which case the fields stay
            // unfilled.
            view.get().orderLayout.setVisibility(View.VISIBLE);
            if (baseCallBack.cscode == 0) {
                fillDetails(baseCallBack);
            }
        } else if ("api/v1/financialorder/cancel".equals(url)) {
            // The reload runs before the code is checked, so the page refreshes whether or not the
            // cancel succeeded.
            view.get().refreshData();
            if (baseCallBack.cscode == 0) {
                ToastUtil.showToastForDuration(MyApplication.instance, "取消订单成功", 1000);
            } else {
                ToastUtil.showToastForDuration(MyApplication.instance, "取消订单失败", 1000);
            }
        }
    }

    @Override
    public void onError(Throwable error, int cscode, String url) {
        // As in onResponse, the dialog closes for any URL before the endpoint is checked.
        view.get().loadingDialog.dismiss();
        if ("api/v1/news/order_details".equals(url)) {
            TipDialogUtils.showNoCancelTip(view.get(), error.getMessage());
        } else if ("api/v1/financialorder/cancel".equals(url)) {
            TipDialogUtils.showNoCancelTip(view.get(), error.getMessage());
        }
    }

}
