/*
 * Handles the network replies for GoodsSettleAccountsActivity. The address list reply fills
 * address, collectPeople and phone from the default entry, then triggers loadGoods. A placed order
 * stores orderId, opens a bottom dialog and calls the presenter's finishDelayed with 3000 ms. That
 * dialog's buttons post "api/v1/managerOrder/appcall" or "api/v1/ordergoods/contactme" through the
 * activity's presenter, and those replies come back here: appcall opens the dialer with the
 * returned phone, and contactme shows a toast. Every failure dismisses the loading dialog first.
 */
package com.test;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.bean.ManageAddressListBean;
import com.quabelia.app.ui.activity.GoodsSettleAccountsActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsSettleAccountsCallback extends BasePresenter3<GoodsSettleAccountsActivity> {

    /**
     * phone, collectPeople and address are copied from the default address in applyDefaultAddress,
     * and they stay null if no entry matches.
     */
    public String phone;
    public String collectPeople;
    public String address;
    /**
     * Holds the order id from the ordergoods reply, cut at its first "."; the contactme button
     * reads it.
     */
    public String orderId;

    public GoodsSettleAccountsCallback(GoodsSettleAccountsActivity goodsSettleAccountsActivity) {
        super(goodsSettleAccountsActivity);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {

        try {
            if (url.equals("api/v1/AppSetup/selectaddress")) {
                viewRef.get().refreshLayout.setRefreshing(false);
                viewRef.get().touchListener.finishLoad();
                // The indicators stop before the address data is parsed, so a parse failure cannot
                // leave the screen refreshing.
                applyDefaultAddress(baseCallBackBean);
            } else if (url.equals("api/v1/ordergoods/ordergoods")) {
                viewRef.get().loadingDialog.dismiss();

                if (baseCallBackBean.cscode == 0) {
                    JSONObject obj = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
                    JSONObject orderObj = obj.optJSONObject("orderinfo");
                    // optJSONObject returns null when "orderinfo" is absent. The
                    // NullPointerException that follows is caught by the outer catch and only
                    // printed.
                    String id = orderObj.optString("id");

                    // Keeps the text before the first ".", so "123.0" becomes "123". If there is
                    // no ".", indexOf gives -1 and substring throws, which the outer catch prints,
                    // so no dialog appears.
                    this.orderId = id.substring(0, id.indexOf("."));

                    // The dialog is shown before finishDelayed is called on the activity's
                    // presenter. The cast to SettleAccountsOverscrollPresenter throws
                    // ClassCastException if the presenter is of another type.
                    showOrderSubmitDialog();
                    ((SettleAccountsOverscrollPresenter) viewRef.get().presenter).finishDelayed(3000L);
                } else {
                    ToastUtil.showToastForDuration(MyApplication.instance, "提交订单失败！", 1000);
                }

            } else if ("api/v1/AppShops/parts_Contactme".equals(url)) {
                // Both contact endpoints handle only cscode 0 and 1, each with its own toast; any
                // other code gets no feedback.
                if (baseCallBackBean.cscode == 0) {
                    ToastUtil.showToastForDuration(MyApplication.instance, "提醒已发送！", 1000);
                } else if (baseCallBackBean.cscode == 1) {
                    ToastUtil.showToastForDuration(MyApplication.instance, "不能点击自己发布的！", 1000);
                }
            } else if ("api/v1/AppShops/Oils_Contactme".equals(url)) {
                if (baseCallBackBean.cscode == 0) {
                    ToastUtil.showToastForDuration(MyApplication.instance, "提醒已发送！", 1000);
                } else if (baseCallBackBean.cscode == 1) {
                    ToastUtil.showToastForDuration(MyApplication.instance, "不能点击自己发布的！", 1000);
                }
            } else if ("api/v1/managerOrder/appcall".equals(url)) {
                JSONObject root = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
                String mNumber = root.optString("phone");

                try {
                    Uri phoneNum = Uri.parse("tel:" + mNumber);
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call. The inner catch covers a failure to start it, for example when no
                    // app handles the intent.
                    Intent call = new Intent(Intent.ACTION_DIAL, phoneNum);
                    viewRef.get().startActivity(call);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MyApplication.instance, "抱歉，该功能启用失败，请说明手机型号反馈", Toast.LENGTH_SHORT).show();
                }
            } else if ("api/v1/ordergoods/contactme".equals(url)) {
                ToastUtil.showToastAndLogDuration(viewRef.get(), "\u6d88\u606f\u53d1\u9001\u6210\u529f", 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable th, int i, String str) {
        // This runs for every failing URL before the branches, so no error leaves the loading
        // dialog on screen.
        viewRef.get().loadingDialog.dismiss();
        if (str.equals("api/v1/AppSetup/selectaddress")) {
            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.finishLoad();
            TipDialogUtils.showNoCancelTip(viewRef.get(), th.getMessage());
        } else if (str.equals("api/v1/ordergoods/ordergoods")) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), th.getMessage());
        } else if ("api/v1/AppShops/parts_Contactme".equals(str)) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), th.getMessage());
        } else if ("api/v1/AppShops/Oils_Contactme".equals(str)) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), th.getMessage());
        } else if ("api/v1/ordergoods/contactme".equals(str)) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), th.getMessage());
        }
    }

    /**
     * Uses the first address whose state is "0" and joins province, city, area and detailed
     * address with no separator, so "A", "B", "C" and "D" give "ABCD". loadGoods runs whether or
     * not a match was found, but it is skipped if anything before it throws, such as a null state.
     */
    public void applyDefaultAddress(BaseCallBackBean baseCallBackBean) {

        try {
            String dataJson = JsonUtil.toJson(baseCallBackBean.data);
            JSONObject root = new JSONObject(dataJson);
            // optJSONArray returns null when "list" is absent. jsonArray.toString() then throws,
            // and the catch skips loadGoods.
            final JSONArray jsonArray = root.optJSONArray("list");

            // The anonymous TypeToken subclass passes the full ArrayList<ManageAddressListBean>
            // type to JsonUtil.fromJson, which a plain class literal could not carry because of
            // generic type erasure.
            ArrayList<ManageAddressListBean> manageAddress = (ArrayList<ManageAddressListBean>) JsonUtil.fromJson(jsonArray.toString(), new TypeToken<ArrayList<ManageAddressListBean>>() {
            }.getType());

            for (int i = 0; i < manageAddress.size(); i++) {
                // State "0" marks the default address
                if (manageAddress.get(i).state.equals("0")) {
                    StringBuilder builder = new StringBuilder();

                    builder.append(manageAddress.get(i).province_name).append(manageAddress.get(i).city_name).append(manageAddress.get(i).area_name).append(manageAddress.get(i).detailed_address);

                    this.address = builder.toString();
                    viewRef.get().addressText.setText(this.address);
                    this.collectPeople = manageAddress.get(i).collect_people;
                    this.phone = manageAddress.get(i).phone;
                    viewRef.get().address = address;

                    // Stopping at the first match means the earliest entry wins when several
                    // addresses have state "0".
                    break;
                }
            }

            viewRef.get().loadGoods();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates goods_order_submit in a BottomDialog tied to the activity. Each button closes the
     * dialog and posts a request through the activity's presenter. Confirm sends style "22" with
     * the activity's goodsId and sellerUid to appcall, and onSuccess turns the reply into a dialer
     * intent. Cancel sends orderId to contactme, and its reply is a toast.
     */
    public void showOrderSubmitDialog() {
        final BottomDialog dialog = BottomDialog.newInstance();
        dialog.setActivity(viewRef.get());
        dialog.showLayout(R.layout.goods_order_submit, new BottomDialog.DialogViewCallback() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onViewCreated(View view) {
                view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.close();

                        HashMap<String, String> param = new HashMap<>();
                        param.put("style", "22");
                        param.put("id", viewRef.get().goodsId);
                        param.put("u_id", viewRef.get().sellerUid);
                        ((SettleAccountsOverscrollPresenter) viewRef.get().presenter).postRequest(param, "api/v1/managerOrder/appcall");
                    }
                });
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.close();
                        HashMap<String, String> param = new HashMap<>();
                        // orderId is read when the button is clicked, so it holds the value set by
                        // the ordergoods reply that opened this dialog.
                        param.put("order_id", orderId);
                        ((SettleAccountsOverscrollPresenter) viewRef.get().presenter).postRequest(param, "api/v1/ordergoods/contactme");
                    }
                });
            }
        });
    }
}
