/*
 * Presenter for the product detail screen. A goods details response swaps the lease panels and
 * fills the name, price, image, type and HTML description. It stores ids, name, category and phone
 * on the activity, and price and goodsId in this class. The contactme, parts_info and oils_info
 * paths show a tip chosen by cscode, and appcall opens the dialer with the returned phone. Any
 * failure shows its message in a tip.
 */
package com.test;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.ShopProductsGoodActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopProductsGoodCallback extends BasePresenter<ShopProductsGoodActivity> {

    /**
     * Raw price string from the last details response, kept even when the label shows a fixed
     * text.
     */
    public String price;
    /**
     * Goods id as text; a missing id becomes "0".
     */
    public String goodsId;

    public ShopProductsGoodCallback(ShopProductsGoodActivity activity) {
        super(activity);
    }

    @Override
    public void onStart() {

    }

    /**
     * 显示网络请求数据
     */
    public void showGoodsInfo(BaseCallBackBean baseCallBackBean) {
        try {
            JSONObject commodityInfo = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
            activityRef.get().userId = commodityInfo.optInt("u_id") + "";
            goodsId = String.valueOf(commodityInfo.optInt("id"));
            activityRef.get().goodsName = commodityInfo.optString("goods_name");
            activityRef.get().goods_name.setText(activityRef.get().goodsName);

            price = commodityInfo.optString("price");
            // Only these exact strings swap in the fixed label, so "-999.0" or "-999.5" would
            // display as they are.
            if (price.equals("-999.00") || price.equals("-999")) {
                activityRef.get().price.setText("面议");
            } else {
                activityRef.get().price.setText(price);
            }

            String goods_thum = commodityInfo.optString("goods_thum");
            String goods_desc = commodityInfo.optString("goods_desc");

            WebView webView = activityRef.get().findViewById(R.id.webview);
            webView.loadDataWithBaseURL(null, HtmlFormatter.adaptHtmlForWebView(goods_desc, webView),
                    "text/html", "utf-8", null);

            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
            ImageLoader.with(activityRef.get()).load(goods_thum).apply(options).into(activityRef.get().iv_img);

            activityRef.get().goodsCategory = commodityInfo.optString("type");
            activityRef.get().goods_type.setText(activityRef.get().goodsCategory);
            activityRef.get().shopPhone = commodityInfo.optString("phone");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResponse(String url, BaseCallBackBean baseCallBackBean) {
        try {
            if ("api/v1/contactme/contactme".equals(url)
                    || "api/v1/shop/parts_info".equals(url)
                    || "api/v1/shop/oils_info".equals(url)) {

                // Codes other than 0 and 1 show nothing.
                if (baseCallBackBean.cscode == 0) {
                    TipDialogUtils.showNoCancelTip(activityRef.get(), "您的请求已发送，请耐心等待");
                } else if (baseCallBackBean.cscode == 1) {
                    TipDialogUtils.showNoCancelTip(activityRef.get(), "不能点击自己发布的");
                }

            } else if ("api/v1/managerOrder/appcall".equals(url)) {
                // optString gives "" for a missing phone, so the dialer would open with "tel:" and
                // no number.
                JSONObject json = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
                String phone = json.optString("phone");
                try {
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    Uri uri = Uri.parse("tel:" + phone);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    activityRef.get().startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(MyApplication.instance, "抱歉，该功能启用失败，请说明手机型号反馈", Toast.LENGTH_SHORT).show();
                }
            } else if ("api/v1/goods/details".equals(url)) {
                activityRef.get().ll_lease.setVisibility(View.VISIBLE);
                activityRef.get().include_lease.setVisibility(View.INVISIBLE);
                showGoodsInfo(baseCallBackBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable e, int errorNo, String url) {
        // Shown for any failed request, whatever its path.
        TipDialogUtils.showNoCancelTip(activityRef.get(), e.getMessage());
        if (url.equals("api/v1/contactme/contactme")) {

        } else if ("api/v1/goods/details".equals(url)) {

        }
    }
}
