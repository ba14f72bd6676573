/*
 * Shows one shop product detail from the api/v1/AppShops/loanlist response. showDetail parses the
 * data payload, fills the name, price and shop phone views, maps the numeric type to a label,
 * stores the type and the trimmed phone in fields, loads the HTML description into the WebView and
 * loads the thumbnail. A parse or view error is printed and reported with a toast. A failure on
 * the loanlist path shows its message in a tip dialog.
 */
package com.test;

import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.InsuresDetailsActivity;

import org.json.JSONObject;

public class InsuresDetailsCallback extends BasePresenter3<InsuresDetailsActivity> {
    public InsuresDetailsCallback(InsuresDetailsActivity activity) {
        super(activity);
    }
    /**
     * Holds the last parsed "type". optInt gives 0 when the key is missing or not numeric.
     */
    public int goodsType;
    public String phone;
    public void showDetail(BaseCallBackBean baseCallBackBean) {
        try {

            JSONObject dataObject = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));

            viewRef.get().goodsName.setText(dataObject.optString("goods_name"));
            viewRef.get().goodsName2.setText(dataObject.optString("goods_name"));

            viewRef.get().price.setText(dataObject.optString("price"));//商品价格

            viewRef.get().shopPhone.setText(dataObject.optString("shop_phone"));


            goodsType = dataObject.optInt("type");

            // The type code picks the label: for example 2 shows "保险", and a missing type (0)
            // shows "配件". Codes outside 0 to 3 leave the type view as it was.
            if (goodsType == 0) {
                viewRef.get().type.setText("配件");//商品类型
            } else if (goodsType == 1) {
                viewRef.get().type.setText("油品");
            } else if (goodsType == 2) {
                viewRef.get().type.setText("保险");
            } else if (goodsType == 3) {
                viewRef.get().type.setText("油品商家");
            }

            // Reads shop_phone, the same key shown in the shopPhone view, but trims it before
            // storing it.
            phone = dataObject.optString("shop_phone").trim();

            WebView webView = viewRef.get().findViewById(R.id.webview);
            String goods_desc = dataObject.optString("goods_desc");
            Log.d("goods_desc",goods_desc);

            webView.loadDataWithBaseURL(null, goods_desc, "text/html", "utf-8", null);

            String id = String.valueOf(dataObject.optInt("id"));
            //图片库
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
            ImageLoader.with(viewRef.get()).load(dataObject.optString("goods_thum")).apply(options).into(viewRef.get().goodsThum);

        } catch (Exception e) {
            e.printStackTrace();
            // The toast uses the application context, so it does not depend on the activity.
            Toast.makeText(MyApplication.instance, "详情数据解析失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(String path, BaseCallBackBean baseCallBackBean) {
        try {
            if ("api/v1/AppShops/loanlist".equals(path)) {
                showDetail(baseCallBackBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable t, int errno, String url) {
        if ("api/v1/AppShops/loanlist".equals(url)) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), t.getMessage());
        }
    }

    @Override
    public void onFinish() {

    }
}
