/*
 * Drives the MyStoresActivity screen. inflateStoreItem builds a header from my_store_item, stores
 * its child views in the activity's fields and adds the header to the adapter. bindStoreInfo later
 * writes a shop detail object into those same fields, so the header must be inflated first for the
 * data to reach the header that is on screen. onSuccess sends the goods-list result to
 * renderStoreList after stopping refresh and load-more. It sends the shop-detail result to
 * bindStoreInfo when cscode is 0 and shows a toast otherwise.
 */
package com.test;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.MyStoresActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoresActivityCallback extends BasePresenter3<MyStoresActivity> {
    /**
     * Last type code read by bindStoreInfo. It is 0 when the field is missing and keeps its old
     * value if binding fails before it is read.
     */
    public int shopType;

    /**
     * 构造函数
     */
    public StoresActivityCallback(MyStoresActivity obj) {
        super(obj);
    }


    public void bindStoreInfo(JSONObject store) {
        try {
            // optInt gives 0 for a missing num, so the count view then shows "0".
            String fansCount = String.valueOf(store.optInt("num"));
            // The phone is kept on the activity as well as shown in telView.
            viewRef.get().shopPhone = store.optString("phone");
            viewRef.get().fansCountView.setText(fansCount);
            viewRef.get().nameView.setText(store.optString("corporate_name"));
            viewRef.get().ownerNameView.setText(store.optString("username"));
            viewRef.get().addressView.setText(store.optString("address"));
            viewRef.get().telView.setText(store.optString("phone"));
            // Both description views get the same text.
            viewRef.get().describeView.setText(store.optString("describe"));
            viewRef.get().fullDescribeView.setText(store.optString("describe"));
            String describeText = store.optString("describe");
            // A description of 10 characters or fewer hides expandHintView and disables
            // collapsedLayout. Nothing here shows or enables them again if a later description is
            // longer.
            if (describeText.length() <= 10) {
                viewRef.get().expandHintView.setVisibility(View.GONE);
                viewRef.get().collapsedLayout.setEnabled(false);
            }
            // Codes 1 to 12 each map to a label. Any other value, including the default 0, leaves
            // shopTypeView's earlier text in place.
            shopType = store.optInt("type", 0);
            if (shopType == 1) {
                viewRef.get().shopTypeView.setText("贷款机构");
            } else if (shopType == 2) {
                viewRef.get().shopTypeView.setText("保险机构");
            } else if (shopType == 3) {
                viewRef.get().shopTypeView.setText("配件商家");
            } else if (shopType == 4) {
                viewRef.get().shopTypeView.setText("油品商家");
            } else if (shopType == 5) {
                viewRef.get().shopTypeView.setText("维修救援");
            } else if (shopType == 6) {
                viewRef.get().shopTypeView.setText("第三方检测机构");
            } else if (shopType == 7) {
                viewRef.get().shopTypeView.setText("大车司机");
            } else if (shopType == 8) {
                viewRef.get().shopTypeView.setText("广告商店铺");
            } else if (shopType == 9) {
                viewRef.get().shopTypeView.setText("精品商家");
            } else if (shopType == 10) {
                viewRef.get().shopTypeView.setText("其他");
            } else if (shopType == 11) {
                viewRef.get().shopTypeView.setText("紧急救援");
            } else if (shopType == 12) {
                viewRef.get().shopTypeView.setText("技术培训");
            }
            // The logo is rounded with radius 3 and sized to 300 by 300 before loading into
            // imageView.
            RequestOptions logoOptions = RequestOptions.bitmapTransform(new RoundedCorners(3)).override(300, 300);
            ImageLoader.with(viewRef.get()).load(store.optString("thum_logo")).apply(logoOptions).into(viewRef.get().imageView);
        } catch (Exception e) {
            // Errors are only printed here. Views set before the failure keep their new values.
            e.printStackTrace();
        }
    }


    @Override
    public void onSuccess(String requestUrl, BaseCallBackBean baseCallBackBean) {
        try {
            // requestUrl must not be null. Here the exception is caught and shown in a tip, but in
            // onFailure it would propagate.
            if (requestUrl.equals("api/v1/goods/appgoodslist")) { // 获取商品列表
                viewRef.get().swipeRefreshLayout.setRefreshing(false);
                viewRef.get().touchListener.finishLoading();
                // 处理数据
                JSONArray jSONArray = new JSONArray(JsonUtil.toJson(baseCallBackBean.data));
                viewRef.get().renderStoreList(jSONArray);
            } else if (requestUrl.equals("api/v1/appshops/myshopsdetal")) {
                // Only cscode 0 binds the details. Any other code leaves the header as it was and
                // shows the toast below.
                if (baseCallBackBean.cscode == 0) {
                    bindStoreInfo(new JSONObject(JsonUtil.toJson(baseCallBackBean.data)));
                } else {
                    // The short toast uses the application context rather than the activity.
                    Toast.makeText(MyApplication.instance, "您未成功开通店铺，请联系客服010-12345678", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception message is shown in a tip, unlike bindStoreInfo's own catch, which
            // only prints.
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        }
    }


    @Override
    public void onFailure(Throwable th, int code, String requestUrl) {
        // As in NoticeMessageCallback, a null requestUrl throws here, because this method has no
        // catch.
        if (requestUrl.equals("api/v1/goods/appgoodslist")) {
            viewRef.get().swipeRefreshLayout.setRefreshing(false);
            viewRef.get().touchListener.finishLoading();
            TipDialogUtils.showNoCancelTip(viewRef.get(), th.getMessage());
        } else if (requestUrl.equals("api/v1/appshops/myshopsdetal")) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), th.getMessage());
        }
    }

    public void inflateStoreItem() {
        // Inflated against the application context with no parent. The adapter attaches it as a
        // header at the end of this method.
        View header = View.inflate(MyApplication.instance, R.layout.my_store_item, null);
        viewRef.get().imageView = (ImageView) header.findViewById(R.id.shop_logo);
        viewRef.get().nameView = (TextView) header.findViewById(R.id.shop_name);
        viewRef.get().fansCountView = (TextView) header.findViewById(R.id.fensi);
        viewRef.get().ownerNameView = (TextView) header.findViewById(R.id.shops_name);
        viewRef.get().shopTypeView = (TextView) header.findViewById(R.id.shop_sytle);
        viewRef.get().addressView = (TextView) header.findViewById(R.id.shop_area);
        viewRef.get().telView = (TextView) header.findViewById(R.id.shop_tel);
        viewRef.get().describeView = (TextView) header.findViewById(R.id.describe);
        viewRef.get().fullDescribeView = (TextView) header.findViewById(R.id.describe2);
        viewRef.get().collapsedLayout = (LinearLayout) header.findViewById(R.id.ll_first);
        viewRef.get().expandedLayout = (LinearLayout) header.findViewById(R.id.ll_last);
        viewRef.get().expandHintView = (TextView) header.findViewById(R.id.tv_points);
        // The header is added only after every field points at its views. A second call inflates a
        // fresh header and points all the fields at the new views.
        viewRef.get().adapter.addHeaderView(header);
    }

    @Override
    public void onComplete() {
    }
}
