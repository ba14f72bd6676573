/*
 * Drives a shop detail screen by dispatching follow, unfollow, details, goods-list, contact and
 * call replies on their URL. The details reply fills labels, follow icon and logo from its "list"
 * object. It also stores follow state, fan count, user id, phone and description on the activity.
 * The goods-list reply and its error both stop refreshing and reset the touch listener. A call
 * reply opens the dialer with the returned phone. Errors for details and call show nothing.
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
import com.quabelia.app.ui.activity.CheDaiShopDetailsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CheDaiShopDetailsPresenter extends BasePresenter<CheDaiShopDetailsActivity> {

    public CheDaiShopDetailsPresenter(CheDaiShopDetailsActivity view) {
        super(view);
    }

    public void fillShopDetails(BaseCallBackBean baseCallBack) {
        try {
            //解析数据
            JSONObject obj = new JSONObject(JsonUtil.decode(baseCallBack.data));
            // optJSONObject gives null when "list" is missing, and the next line then throws
            // NullPointerException. That is not a JSONException, so it escapes to the catch in
            // onResponse.
            JSONObject shopDetail = obj.optJSONObject("list");
            view.get().follow_state = String.valueOf(shopDetail.optInt("is_follow"));
            // Any follow value other than 0 or 1 shows neither icon and leaves the label as it
            // was.
            if (view.get().follow_state.equals("0") || view.get().follow_state.equals("0.0")) {
                view.get().mIvConcern.setVisibility(View.VISIBLE);
                view.get().mConcernTv.setText("加关注");
            } else if (view.get().follow_state.equals("1") || view.get().follow_state.equals("1.0")) {
                view.get().mIvConcern2.setVisibility(View.VISIBLE);
                view.get().mConcernTv.setText("已关注");
            }
            view.get().fansCount = String.valueOf(shopDetail.optInt("num"));
            view.get().mFensi.setText(view.get().fansCount);
            view.get().userId = String.valueOf(shopDetail.optInt("u_id"));
            view.get().mShopName.setText(shopDetail.optString("shop_name"));
            view.get().mShopsName.setText(shopDetail.optString("username"));
            view.get().mShopArea.setText(shopDetail.optString("address"));
            view.get().mShopTel.setText(shopDetail.optString("phone"));
            view.get().shopPhone = shopDetail.optString("phone");
            view.get().shopDescribe = shopDetail.optString("describe");
            view.get().mDescribe.setText(shopDetail.optString("describe"));
            view.get().mDescribe2.setText(shopDetail.optString("describe"));
            // A description of 10 characters or fewer hides mTvPoints and disables mFirstLayout.
            // Longer ones keep whatever state the activity set.
            if (shopDetail.optString("describe").length() <= 10) {
                view.get().mTvPoints.setVisibility(View.GONE);
                view.get().mFirstLayout.setEnabled(false);
            }

            // 传递 RequestOptions
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(3));

            ImageLoader.with(view.get()).load(shopDetail.optString("thum_logo")).apply(requestOptions).into(view.get().mShopLogo);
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
                view.get().mLlLease.setVisibility(View.VISIBLE);

                // INVISIBLE hides the include but keeps its space in the layout, unlike GONE.
                view.get().mIncludeLease.setVisibility(View.INVISIBLE);

                view.get().refreshLayout.setRefreshing(false);
                view.get().touchListener.reset();

                // The whole reply bean is decoded and passed on, not only its data field.
                view.get().showShopList(new JSONObject(JsonUtil.decodeBean(baseCallBack)));
            } else if ("api/v1/appshops/contactme_shop".equals(url)) {
                // Codes other than 0 and 1 show nothing.
                if (baseCallBack.cscode == 0) {
                    TipDialogUtils.showNoCancelTip(view.get(), "提醒已发送");
                } else if (baseCallBack.cscode == 1) {
                    TipDialogUtils.showNoCancelTip(view.get(), "不能点击自己发布的");
                }
            } else if ("api/v1/ManagerOrder/call".equals(url)) {
                // A bad payload throws here and is caught by the outer handler. The inner try
                // guards only the dialer start, which fails when no app handles ACTION_DIAL.
                String telPhone = new JSONObject(JsonUtil.decode(baseCallBack.data)).optString("phone");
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
            // Mirrors the success path's reset so the list leaves its refreshing state on failure
            // too.
            view.get().refreshLayout.setRefreshing(false);
            view.get().touchListener.reset();
            TipDialogUtils.showNoCancelTip(view.get(), error.getMessage());
        } else if ("api/v1/appshops/contactme_shop".equals(url)) {
            TipDialogUtils.showNoCancelTip(view.get(), error.getMessage());
        }
    }


}
