/*
 * Presenter for the ShopParetsDelete screen that dispatches each response and failure by comparing
 * its request path. A goods list response stops the refresh and loading indicators, shows ll_lease
 * and passes the parsed array to renderList. A shop details response rebuilds the shop header
 * inside ll_result, the container that addHeaderView creates. The header's follow buttons change
 * the fan count and labels on screen, then send the follow or cancel request, whose responses only
 * show toasts. isFollow is written and read only inside showShopInfo.
 */
package com.test;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.ShopParetsDelete;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopDetailCallback extends BasePresenter<ShopParetsDelete> {

    /**
     * Follow flag as text, taken from optInt("is_follow"), so 1 becomes "1" and a missing key
     * becomes "0".
     */
    private String isFollow = "";

    public ShopDetailCallback(ShopParetsDelete activity) {
        super(activity);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResponse(String url, BaseCallBackBean baseCallBackBean) {
        try {
            // Indicators are stopped and panels switched before parsing, so a payload that is not
            // a JSON array still leaves refresh off; the exception reaches the catch below, which
            // shows its message in a tip.
            if (url.equals("api/v1/goods/goodslist")) {
                activityRef.get().ll_lease.setVisibility(View.VISIBLE);
                // INVISIBLE keeps include_lease's space in the layout, unlike GONE.
                activityRef.get().include_lease.setVisibility(View.INVISIBLE);
                activityRef.get().srl_bottom.setRefreshing(false);
                activityRef.get().touchListener.stopLoading();
                JSONArray zuniuList = new JSONArray(JsonUtil.toJson(baseCallBackBean.data));
                activityRef.get().renderList(zuniuList);
            } else if ("api/v1/shop/details".equals(url)) {
                showShopInfo(baseCallBackBean);
            } else if ("api/v1/AppFollow/appfollow".equals(url)) {
                // The click listeners in showShopInfo have already changed the count and buttons,
                // so success here only shows a toast.
                ToastUtil.showToastForDuration(activityRef.get(), "关注成功", 1000);
            } else if ("api/v1/AppFollow/cancel".equals(url)) {
                ToastUtil.showToastForDuration(activityRef.get(), "已取消关注", 1000);
            }

        } catch (Exception e) {
            e.printStackTrace();
            TipDialogUtils.showNoCancelTip(activityRef.get(), e.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable e, int errorNo, String url) {

        // A goods list failure also stops both indicators, so they don't keep running after the
        // error tip.
        if (url.equals("api/v1/goods/goodslist")) {
            activityRef.get().srl_bottom.setRefreshing(false);
            activityRef.get().touchListener.stopLoading();
            TipDialogUtils.showNoCancelTip(activityRef.get(), e.getMessage());
        } else if ("api/v1/shop/details".equals(url)) {

        } else if ("api/v1/AppFollow/appfollow".equals(url)) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), e.getMessage());
        } else if ("api/v1/AppFollow/cancel".equals(url)) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), e.getMessage());
        }
    }

    /**
     * Builds the shop header inside ll_result, so addHeaderView must have run first to assign
     * ll_result.
     */
    public void showShopInfo(BaseCallBackBean baseCallBackBean) {
        try {
            // Any exception from here on is caught at the end and shown as a toast rather than a
            // tip dialog.
            JSONObject wuliuInfo = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
            // The new header is added only at the end, so an exception after this line leaves
            // ll_result empty.
            activityRef.get().ll_result.removeAllViews();
            View view = View.inflate(MyApplication.instance, R.layout.activity_shopping_trolley_header_top, null);
            RadioButton rbFollow = view.findViewById(R.id.iv_concern);
            RadioButton rbCancelFollow = view.findViewById(R.id.iv_concern2);
            TextView followText = view.findViewById(R.id.concern_tv);
            ImageView logo = view.findViewById(R.id.shop_logo);
            TextView shopName = view.findViewById(R.id.shop_name);
            TextView fans = view.findViewById(R.id.fensi);
            TextView username = view.findViewById(R.id.user1_name);
            TextView type = view.findViewById(R.id.shop1_type);
            TextView shopAddress = view.findViewById(R.id.shop_address);
            TextView phone = view.findViewById(R.id.shop_tel);
            TextView shopDes = view.findViewById(R.id.describe);

            // optInt yields 0 for a missing or non-numeric value.
            isFollow = String.valueOf(wuliuInfo.optInt("is_follow"));
            fans.setText(String.valueOf(wuliuInfo.optInt("num")));
            // These values are stored on the activity for its own use; the header shows
            // corporate_name as the title, while shop_name is only stored.
            activityRef.get().uId = String.valueOf(wuliuInfo.optInt("u_id"));
            activityRef.get().shopName = wuliuInfo.optString("shop_name");
            activityRef.get().shopLogo = wuliuInfo.optString("thum_logo");
            activityRef.get().shopPhone = wuliuInfo.optString("phone");
            shopName.setText(wuliuInfo.optString("corporate_name"));
            phone.setText(wuliuInfo.optString("phone"));
            activityRef.get().describeStr = wuliuInfo.optString("describe");
            shopDes.setText(wuliuInfo.optString("describe"));

            username.setText(wuliuInfo.optString("username"));
            shopAddress.setText(wuliuInfo.optString("address"));
            // Only shopType (the "type" extra) "3" and "4" set a label. Any other value leaves the layout's own text.
            if (activityRef.get().shopType.equals("3")) {
                type.setText("配件商家");
            } else if (activityRef.get().shopType.equals("4")) {
                type.setText("油品商家");
            }
            // Only "1" and "0" set the button visibility and label; any other value keeps the
            // layout's defaults.
            if (isFollow.equals("1")) {
                rbCancelFollow.setVisibility(View.VISIBLE);
                rbFollow.setVisibility(View.GONE);
                followText.setText("已关注");
            } else if (isFollow.equals("0")) {
                rbFollow.setVisibility(View.VISIBLE);
                rbCancelFollow.setVisibility(View.GONE);
                followText.setText("加关注");
            }
            // Glide draws the logo with corners of radius 3 pixels.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
            ImageLoader.with(activityRef.get()).load(wuliuInfo.optString("thum_logo")).apply(options).into(logo);
            rbFollow.setOnClickListener(view1 -> {
                // Clicks that ClickGuard rejects do nothing.
                if (ClickGuard.isClickAllowed()) {
                    // fans was set from optInt("num") as a decimal string, so parseInt reads it;
                    // for example "12" becomes "13" here, and "12" becomes "11" in the cancel
                    // listener.
                    fans.setText(String.valueOf(Integer.parseInt(fans.getText().toString()) + 1));
                    followText.setText("已关注");
                    rbCancelFollow.setVisibility(View.VISIBLE);
                    rbFollow.setVisibility(View.GONE);
                    HashMap<String, String> params = new HashMap<>();
                    // shopId is read from the activity at click time, not when the header was
                    // built.
                    params.put("shop_id", activityRef.get().shopId);
                    params.put("model", "2");
                    // Sent through the activity's presenter; the result comes back to onResponse
                    // or onFailure under this path.
                    activityRef.get().presenter.sendRequest(params, "api/v1/AppFollow/appfollow");

                }
            });
            rbCancelFollow.setOnClickListener(view12 -> {
                if (ClickGuard.isClickAllowed()) {
                    fans.setText(String.valueOf(Integer.parseInt(fans.getText().toString()) - 1));
                    followText.setText("加关注");
                    rbFollow.setVisibility(View.VISIBLE);
                    rbCancelFollow.setVisibility(View.GONE);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("shop_id", activityRef.get().shopId);
                    activityRef.get().presenter.sendRequest(params, "api/v1/AppFollow/cancel");

                }
            });

            // Added last, after the listeners are set. It is the only view ll_result holds
            // after this call.
            activityRef.get().ll_result.addView(view);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToastForDuration(MyApplication.instance, e.getMessage(), 1000);
        }
    }

    /**
     * 添加头部View
     */
    public void addHeaderView() {
        // The header's LinearLayout becomes ll_result, which showShopInfo clears and fills on
        // each details response.
        View view = View.inflate(MyApplication.instance, R.layout.activity_shopping_trolley_header, null);
        activityRef.get().ll_result = (LinearLayout) view.findViewById(R.id.ll_new_update_insurers);
        activityRef.get().adapter.addHeader(view);
    }
}
