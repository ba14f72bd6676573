/*
 * Presenter for the parts product detail screen, handling only the goods details path. Its
 * response swaps the lease panels and fills the activity's fields and views from the data. The
 * price is shown with a ¥ prefix, and the adapted description is loaded into the WebView. A failed
 * details request shows its message in a tip; other paths are ignored in both callbacks.
 */
package com.test;

import android.view.View;
import android.webkit.WebView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.ShopProductsParetsDeleteActivity;

import org.json.JSONObject;

public class ShopProductsParetsDeleteCallback extends BasePresenter<ShopProductsParetsDeleteActivity> {


    public ShopProductsParetsDeleteCallback(ShopProductsParetsDeleteActivity activity) {
        super(activity);
    }

    @Override
    public void onStart() {

    }


    @Override
    public void onResponse(String url, BaseCallBackBean baseCallBackBean) {
        try {
            if ("api/v1/goods/details".equals(url)) {
                activityRef.get().ll_lease.setVisibility(View.VISIBLE);
                activityRef.get().include_lease.setVisibility(View.INVISIBLE);
                // Panels are swapped before parsing, so they change even if showProductInfo fails.
                showProductInfo(baseCallBackBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProductInfo(BaseCallBackBean baseCallBackBean) {
        try {
            // Any exception below is only printed, so fields assigned before the failure keep
            // their new values and the rest keep their old ones.
            JSONObject commodityinfo = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
            String desc = commodityinfo.optString("goods_desc");

            // optInt yields 0 for a missing key, so a missing u_id, id or app_shops_id is stored
            // as "0".
            activityRef.get().userId = String.valueOf(commodityinfo.optInt("u_id"));
            activityRef.get().goodsId = String.valueOf(commodityinfo.optInt("id"));
            activityRef.get().itemId = String.valueOf(commodityinfo.optInt("app_shops_id"));
            activityRef.get().goodsName = commodityinfo.optString("goods_name");
            activityRef.get().goods_name.setText(commodityinfo.optString("goods_name"));
            activityRef.get().thumbnail = commodityinfo.optString("goods_thum");
            // unitPrice keeps the raw string, for example "-999", even when the label shows the
            // fixed text.
            activityRef.get().unitPrice = commodityinfo.optString("price");
            activityRef.get().extraText = commodityinfo.optString("type");
            activityRef.get().goods_type.setText(commodityinfo.optString("type"));

            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
            ImageLoader.with(activityRef.get()).load(commodityinfo.optString("goods_thum")).apply(options).into(activityRef.get().iv_img);

            // Prefixes ¥, so "120.00" shows as "¥120.00". A price of -999 is negotiable (面议), as
            // in the shop's list.
            if (commodityinfo.optString("price").equals("-999.00") || commodityinfo.optString("price").equals("-999")) {
                activityRef.get().price.setText("面议");
            } else {
                activityRef.get().price.setText("¥" + commodityinfo.optString("price"));
            }
            // goodsDesc keeps the raw HTML; only the WebView gets the adapted version.
            activityRef.get().goodsDesc = desc;
            WebView webView = activityRef.get().findViewById(R.id.webview);
            webView.loadDataWithBaseURL(null, HtmlFormatter.adaptHtmlForWebView(desc, webView), "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable e, int errorNo, String url) {
        if ("api/v1/goods/details".equals(url)) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), e.getMessage());
        }
    }
}
