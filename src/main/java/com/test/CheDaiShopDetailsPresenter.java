package com.test;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.CheDaiShopDetailsActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the shop page. It handles details, goods list, follow, contact and dial.
 */
public class CheDaiShopDetailsPresenter extends BasePresenter<CheDaiShopDetailsActivity> {

    public CheDaiShopDetailsPresenter(CheDaiShopDetailsActivity view) {
        super(view);
    }

    public void fillShopDetails(BaseCallBackBean baseCallBack) {
        try {
            //解析数据
            String decode = JsonUtil.decode(baseCallBack.data);
            JSONObject obj = new JSONObject(decode);
            // optJSONObject returns null when "list" is missing. The NullPointerException that
            // follows is caught and ignored in onResponse.
            JSONObject shopDetail = obj.optJSONObject("list");
            view.get().followState = String.valueOf(shopDetail.optInt("is_follow"));
            // Each branch only makes one button visible and never hides the other. Any other value
            // leaves both unchanged.
            if (view.get().followState.equals("0") || view.get().followState.equals("0.0")) {
                view.get().concernButton.setVisibility(View.VISIBLE);
                view.get().concernText.setText("加关注");
            } else if (view.get().followState.equals("1") || view.get().followState.equals("1.0")) {
                view.get().unconcernButton.setVisibility(View.VISIBLE);
                view.get().concernText.setText("已关注");
            }
            view.get().fansCount = String.valueOf(shopDetail.optInt("num"));
            view.get().fansCountText.setText(view.get().fansCount);
            view.get().userId = String.valueOf(shopDetail.optInt("u_id"));
            view.get().shopNameText.setText(shopDetail.optString("shop_name"));
            view.get().shopFullNameText.setText(shopDetail.optString("username"));
            view.get().shopAreaText.setText(shopDetail.optString("address"));
            view.get().shopTelText.setText(shopDetail.optString("phone"));
            // selectedItemId holds the shop phone.
            view.get().selectedItemId = shopDetail.optString("phone");
            view.get().shopStatus = shopDetail.optString("describe");
            view.get().describeText.setText(shopDetail.optString("describe"));
            view.get().describeSecondText.setText(shopDetail.optString("describe"));
            // A describe of 10 characters or fewer hides the expand marker and disables the first
            // layout.
            if (shopDetail.optString("describe").length() <= 10) {
                view.get().pointsText.setVisibility(View.GONE);
                view.get().firstLayout.setEnabled(false);
            }

            // 传递 RequestOptions
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(3));

            ImageLoader.with(view.get()).load(shopDetail.optString("thum_logo")).apply(requestOptions).into(view.get().shopLogo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onResponse(String url, BaseCallBackBean baseCallBack) {
        try {
            if (url.equals("api/v1/AppFollow/appfollow")) {
                ToastUtil.showToastForDuration(MyApplication.instance, "关注成功", 1000);
            } else if (url.equals("api/v1/AppFollow/cancel")) {
                ToastUtil.showToastForDuration(MyApplication.instance, "已取消关注", 1000);
            } else if (url.equals("api/v1/shop/details")) {
                fillShopDetails(baseCallBack);
            } else if (url.equals("api/v1/goods/goodslist")) {
                view.get().leaseLayout.setVisibility(View.VISIBLE);

                // INVISIBLE keeps the include's space in the layout, unlike GONE.
                view.get().includeLease.setVisibility(View.INVISIBLE);

                view.get().refreshLayout7.setRefreshing(false);
                view.get().pagingInfo.reset();

                view.get().showShopList(new JSONObject(JsonUtil.decodeBean(baseCallBack)));
            } else if ("api/v1/appshops/contactme_shop".equals(url)) {
                // cscode 1 means the shop is the user's own. Other codes show nothing.
                if (baseCallBack.cscode == 0) {
                    TipDialogUtils.showNoCancelTip(view.get(), "提醒已发送");
                } else if (baseCallBack.cscode == 1) {
                    TipDialogUtils.showNoCancelTip(view.get(), "不能点击自己发布的");
                }
            } else if ("api/v1/ManagerOrder/call".equals(url)) {
                String decode = JsonUtil.decode(baseCallBack.data);
                String telPhone = new JSONObject(decode).optString("phone");
                // Only a dial failure shows the toast. A parse failure above goes to the outer
                // catch silently.
                try {
                    Uri uri = Uri.parse("tel:" + telPhone);
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    view.get().startActivity(it);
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
    public void onError(Throwable error, int cscode, String url) {
        if (url.equals("api/v1/AppFollow/appfollow")) {
            TipDialogUtils.showNoCancelTip(view.get(), error.getMessage());
        } else if (url.equals("api/v1/AppFollow/cancel")) {
            TipDialogUtils.showNoCancelTip(view.get(), error.getMessage());
        } else if (url.equals("api/v1/shop/details")) {
        } else if (url.equals("api/v1/goods/goodslist")) {
            view.get().refreshLayout7.setRefreshing(false);
            view.get().pagingInfo.reset();
            TipDialogUtils.showNoCancelTip(view.get(), error.getMessage());
        } else if ("api/v1/appshops/contactme_shop".equals(url)) {
            TipDialogUtils.showNoCancelTip(view.get(), error.getMessage());
        }
    }


}
