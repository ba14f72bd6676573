/*
 * Presents a shop detail screen. It builds a header with the shop's name, contact data, follower
 * count and follow state, and lets the user follow or unfollow with the counter updated on the
 * spot. It also handles the replies for follow, unfollow, shop details, the goods list, the
 * contact request and the phone lookup. loadHeader must run first, because it places the container
 * that showShopDetails clears and refills. isFollowed carries the follow state between the header
 * and the two click handlers.
 */
package com.test;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.DetailsOfInsurersActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsurerDetailsPresenter extends BasePresenter3<DetailsOfInsurersActivity> {

    public InsurerDetailsPresenter(DetailsOfInsurersActivity view) {
        super(view);
    }

    @Override
    public void onStart() {

    }

    /**
     * 是否加关注
     */
    private String isFollowed = "";

    /**
     * 商家详情
     *
     * @param bean 返回数据
     */
    public void showShopDetails(BaseCallBackBean bean) {
        try {
            JSONObject jsonObject = new JSONObject(JsonUtil.toJsonString(bean.data));
            //清除布局中所有View
            activityRef.get().searchLayout.removeAllViews();
            //重新创建头试图
            View searchHeaderView = View.inflate(MyApplication.instance, R.layout.activity_insurers_header_top, null);
            RadioButton iv_concern = (RadioButton) searchHeaderView.findViewById(R.id.iv_concern);//加关注
            RadioButton iv_concern2 = (RadioButton) searchHeaderView.findViewById(R.id.iv_concern2);//已关注
            TextView concern_tv = (TextView) searchHeaderView.findViewById(R.id.concern_tv);//关注文本
            ImageView shop_logo = (ImageView) searchHeaderView.findViewById(R.id.shop_logo);//店铺logo
            TextView shopName = (TextView) searchHeaderView.findViewById(R.id.shop_name);//店铺名
            TextView fensi = (TextView) searchHeaderView.findViewById(R.id.fensi);//粉丝
            TextView username = (TextView) searchHeaderView.findViewById(R.id.username);//用户名
            TextView shop_type = (TextView) searchHeaderView.findViewById(R.id.shop_type);//店铺类型
            TextView address = (TextView) searchHeaderView.findViewById(R.id.address);//店铺地址
            TextView phone = (TextView) searchHeaderView.findViewById(R.id.phone);//店铺电话
            TextView describe = (TextView) searchHeaderView.findViewById(R.id.describe);//店铺简介

            // optInt yields 0 for a missing num, so the counter always starts as an integer string
            // that follow and unfollow can parse.
            activityRef.get().fansCount = String.valueOf(jsonObject.optInt("num"));
            fensi.setText(activityRef.get().fansCount);
            activityRef.get().userId = String.valueOf(jsonObject.optInt("u_id"));
            shopName.setText(jsonObject.optString("corporate_name"));
            username.setText(jsonObject.optString("username"));
            address.setText(jsonObject.optString("address"));
            phone.setText(jsonObject.optString("phone"));
            activityRef.get().shopPhone = jsonObject.optString("phone");
            isFollowed = jsonObject.optString("is_follow");
            describe.setText(jsonObject.optString("describe"));
            //店铺缩略图
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
            ImageLoader.with(activityRef.get()).load(jsonObject.optString("thum_logo")).apply(options).into(shop_logo);
            // The label comes from the type the activity already holds, not from the reply. Values
            // other than 1, 2, 9 and 10 leave the layout's default text.
            if (activityRef.get().type.equals("1")) {
                shop_type.setText("贷款机构");
            } else if (activityRef.get().type.equals("2")) {
                shop_type.setText("保险咨询");
            } else if (activityRef.get().type.equals("9")) {
                shop_type.setText("精品商家");
            } else if (activityRef.get().type.equals("10")) {
                shop_type.setText("其他");
            }
            //加关注
            iv_concern2.setVisibility(View.GONE);
            iv_concern.setVisibility(View.GONE);
            if (isFollowed.equals("0") || isFollowed.equals("0.0")) {
                iv_concern.setVisibility(View.VISIBLE);
                concern_tv.setText("加关注");
            } else if (isFollowed.equals("1") || isFollowed.equals("1.0")) {
                iv_concern2.setVisibility(View.VISIBLE);
                concern_tv.setText("已关注");
            }
            // Tapping either button hides it and reveals the other, because each handler receives
            // the pair in swapped order.
            iv_concern.setOnClickListener(v -> {
                follow(fensi, concern_tv, iv_concern2, iv_concern, v);
            });
            iv_concern2.setOnClickListener(v -> {
                unfollow(fensi, concern_tv, iv_concern, iv_concern2, v);
            });
            //把第一个头视图add到搜索布局中
            activityRef.get().searchLayout.addView(searchHeaderView);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加关注
     */
    private void follow(TextView fensi, TextView concern_tv, RadioButton radioButton2, RadioButton radioButton1, View v) {
        // ClickGuard.isAllowed gates repeated taps. A refused tap changes nothing and sends no
        // request.
        if (!ClickGuard.isAllowed()) {
            return;
        }
        // The counter and buttons change before the request is sent. onFailure only displays the
        // message and does not change them back.
        int fansCount = Integer.parseInt(fensi.getText().toString().trim());
        // The counter goes up by one, so 12 becomes 13, and isFollowed now reads "1".
        fensi.setText(String.valueOf(fansCount + 1));
        isFollowed = "1";
        //改变文本内容
        concern_tv.setText("已关注");
        //切换关注状态
        radioButton2.setVisibility(View.VISIBLE);
        radioButton1.setVisibility(View.GONE);
        // The request is posted through the activity's presenter cast to
        // DetailsOfInsurersPresenter. The cast throws ClassCastException if the activity holds
        // another presenter type.
        HashMap<String, String> params = new HashMap<>();
        params.put("shop_id", activityRef.get().shopId);
        params.put("model", "2");
        ((DetailsOfInsurersPresenter) activityRef.get().presenter).postRequest(params, "api/v1/AppFollow/appfollow");

    }

    /**
     * 取消关注
     */
    private void unfollow(TextView fensi, TextView concern_tv,
                          RadioButton radioButton1, RadioButton radioButton2, View v) {
        if (!ClickGuard.isAllowed()) {
            return;
        }
        // Mirrors follow with the same tap guard. The counter drops by one (13 becomes 12), the
        // state becomes "0", and the cancel request carries only shop_id.
        int fansCount = Integer.parseInt(fensi.getText().toString().trim());
        fensi.setText(String.valueOf(fansCount - 1));
        isFollowed = "0";

        //改变文本内容
        concern_tv.setText("加关注");
        //切换关注状态
        radioButton1.setVisibility(View.VISIBLE);
        radioButton2.setVisibility(View.GONE);

        HashMap<String, String> params = new HashMap<>();
        params.put("shop_id", activityRef.get().shopId);
        ((DetailsOfInsurersPresenter) activityRef.get().presenter).postRequest(params, "api/v1/AppFollow/cancel");

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean bean) {
        // All replies are routed inside one try, so an exception in any branch, including parsing
        // the goods list, is only printed.
        try {
            if (url.equals("api/v1/AppFollow/appfollow")) {
                ToastUtil.showToastForDuration(MyApplication.instance, "关注成功", 1000);
            } else if (url.equals("api/v1/AppFollow/cancel")) {
                ToastUtil.showToastForDuration(MyApplication.instance, "已取消关注", 1000);
            } else if (url.equals("api/v1/shop/details")) {
                showShopDetails(bean);
            } else if (url.equals("api/v1/goods/goodslist")) {
                // The goods-list reply reveals leaseLayout and hides includeLease while keeping
                // its space. It then ends refresh and load-more and passes the parsed array to the
                // activity.
                activityRef.get().leaseLayout.setVisibility(View.VISIBLE);
                activityRef.get().includeLease.setVisibility(View.INVISIBLE);
                activityRef.get().refreshLayout.setRefreshing(false);
                activityRef.get().touchListener.onLoadComplete();
                activityRef.get().onGoodsLoaded(new JSONArray(JsonUtil.toJsonString(bean.data)));
            } else if ("api/v1/appshops/contactme_shop".equals(url)) {
                // cscode 0 and 1 each show their own tip; any other code shows nothing.
                if (bean.cscode == 0) {
                    TipDialogUtils.showNoCancelTip(activityRef.get(), "提醒已发送");
                } else if (bean.cscode == 1) {
                    TipDialogUtils.showNoCancelTip(activityRef.get(), "不能点击自己发布的！");
                }
            } else if ("api/v1/managerOrder/appcall".equals(url)) {
                // The phone number from the reply is opened in the dialer with ACTION_DIAL, which
                // fills in the number without placing the call. A failure to launch is caught by
                // the inner try and reported by toast.
                JSONObject json= new JSONObject(JsonUtil.toJsonString(bean.data));
                String phone = json.optString("phone");
                try {
                    Uri uri = Uri.parse("tel:" + phone);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    //启动
                    activityRef.get().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();

                    Toast.makeText(MyApplication.instance,"抱歉，该功能启用失败，请说明手机型号反馈",Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Throwable t, int errorNo, String url) {
        // Failures of the shop-details request are silent. A goods-list failure also ends refresh
        // and load-more, so those indicators stop.
        if (url.equals("api/v1/AppFollow/appfollow")) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), t.getMessage());
        } else if (url.equals("api/v1/AppFollow/cancel")) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), t.getMessage());
        } else if (url.equals("api/v1/shop/details")) {
        } else if (url.equals("api/v1/goods/goodslist")) {
            activityRef.get().refreshLayout.setRefreshing(false);
            activityRef.get().touchListener.onLoadComplete();
            TipDialogUtils.showNoCancelTip(activityRef.get(), t.getMessage());
        } else if ("api/v1/appshops/contactme_shop".equals(url)) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), t.getMessage());
        }
    }

    /**
     * Inflates a container layout and keeps its inner LinearLayout as searchLayout for
     * showShopDetails. It then adds the container to the adapter as a header, so it has to run
     * before any shop-details reply arrives.
     */
    public void loadHeader() {
        //定义头试图
        View searchHeaderView = View.inflate(MyApplication.instance, R.layout.activity_insurers_header, null);
        activityRef.get().searchLayout = (LinearLayout) searchHeaderView.findViewById(R.id.ll_new_update_insurers);
        activityRef.get().adapter.addHeaderView(searchHeaderView);
    }
}
