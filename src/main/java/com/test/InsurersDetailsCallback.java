/*
 * Shows one product detail record from the api/v1/AppShops/loanlistdetail response. onSuccess
 * passes it to showDetail, which fills the name, price and type views, keeps the phone number in a
 * field, loads the HTML description into the WebView and loads the thumbnail image with rounded
 * corners. A failure on that path shows its message in a tip dialog. Parse or view errors are
 * printed and stop the remaining steps.
 */
package com.test;

import android.util.Log;
import android.webkit.WebView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.InsurersDetailsActivity;

import org.json.JSONObject;

public class InsurersDetailsCallback extends BasePresenter3<InsurersDetailsActivity> {
    public InsurersDetailsCallback(InsurersDetailsActivity activity) {
        super(activity);
    }
    /**
     * Holds the trimmed "phone" value from the last shown record. It is an empty string when the
     * key is absent and null until showDetail succeeds that far.
     */
    public String phone;
    public void showDetail(BaseCallBackBean baseCallBackBean) {
        try {
            JSONObject dataObject = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));

            // The same goods_name is written to two separate views.
            viewRef.get(). goodsNameText.setText(dataObject.optString("goods_name"));
            viewRef.get(). goodsName2Text.setText(dataObject.optString("goods_name"));

            viewRef.get().priceText.setText(dataObject.optString("price"));//商品价格

            viewRef.get().typeText.setText(dataObject.optString("type"));//商品类型
            phone = dataObject.optString("phone").trim();

            WebView webView = viewRef.get().findViewById(R.id.webview);
            String goods_desc = dataObject.optString("goods_desc");
            Log.d("goods_desc",goods_desc);

            // The description is loaded as HTML text with a null base URL and utf-8 encoding. An
            // absent key loads an empty page.
            webView.loadDataWithBaseURL(null, goods_desc, "text/html", "utf-8", null);

            String id = String.valueOf(dataObject.optInt("id"));

            // These options apply a RoundedCorners transform with radius 3 to the thumbnail loaded
            // from goods_thum.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
            ImageLoader.with(viewRef.get()).load(dataObject.optString("goods_thum")).apply(options).into(viewRef.get().  goodsThumbImage);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSuccess(String path, BaseCallBackBean baseCallBackBean) {
        try {
            if ("api/v1/AppShops/loanlistdetail".equals(path)) {
                showDetail(baseCallBackBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable t, int errno, String url) {
        if ("api/v1/AppShops/loanlistdetail".equals(url)) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), t.getMessage());
        }
    }

    @Override
    public void onFinish() {

    }
}
