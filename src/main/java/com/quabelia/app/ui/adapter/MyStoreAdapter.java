/*
 * Lists the goods in the host's store, showing the name, description, a price or "面议", and a
 * 300-pixel rounded thumbnail. Tapping a row copies the goods fields into an Intent for
 * CheDaiDetailsActivity and starts it for a result from the softly held MyStoresActivity. A long
 * press reports the position and the last touch-down point to a listener.
 */
package com.quabelia.app.ui.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.CheDaiShopDetailsBean;
import com.quabelia.app.ui.activity.CheDaiDetailsActivity;
import com.quabelia.app.ui.activity.MyStoresActivity;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 我的店铺
 */
public class MyStoreAdapter extends BaseQuickAdapter<CheDaiShopDetailsBean, BaseViewHolder> {

    SoftReference<MyStoresActivity> activityRef;
    public MyStoreAdapter(int layoutResId, @Nullable List<CheDaiShopDetailsBean> data, MyStoresActivity activity) {
        super(layoutResId, data);
        activityRef = new SoftReference<>(activity);
    }

    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void a(BaseViewHolder helper, final CheDaiShopDetailsBean item, int position) {
        helper.setText(R.id.goods_name, item.goods_name);
        helper.setText(R.id.goods_desc, item.goods_desc);
        // Only "-999" and "-999.00" are shown as "面议". Any other string, such as "0" or "15", gets
        // a "￥" prefix unchanged. price must not be null, because equals is called on it.
        if (item.price.equals("-999") || item.price.equals("-999.00")) {
            helper.setText(R.id.price, "面议");
        } else {
            helper.setText(R.id.price, "￥" + item.price);
        }
        // override(300, 300) asks Glide for a 300 by 300 pixel target size in addition to the
        // rounded corners.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(3)).override(300, 300);
        ImageLoader.with(activityRef.get()).load(item.goods_thum).apply(requestOptions).into((ImageView) helper.getView(R.id.goods_thum));
        // The fields are copied into locals at bind time, so a tap sends this item's values; state
        // is still read from item when the tap happens.
        String id = String.valueOf(item.id);
        String goods_name = item.goods_name;
        String goods_desc = item.goods_desc;
        String price = item.price;
        String goods_thum = item.goods_thum;
        String type = item.type;

        helper.getView(R.id.item_view).setOnClickListener(v -> openCheDaiDetails(id, goods_name, goods_desc, type, price, item, goods_thum, v));

        helper.getView(R.id.item_view).setOnTouchListener((v, event) -> recordTouchPosition(v, event));
        helper.getView(R.id.item_view).setOnLongClickListener(v -> notifyLongPress(position, v));
    }

    /**
     * The "phone" extra carries the host activity's shopPhone. Request code 100 returns the result
     * to MyStoresActivity's onActivityResult.
     */
    private void openCheDaiDetails(String id, String goods_name, String goods_desc, String type, String price, CheDaiShopDetailsBean item, String goods_thum, View view) {
        // The "a" extra is always the string "1", and "key" holds the goods ID converted to a
        // String.
        Intent intent = new Intent(MyApplication.instance, CheDaiDetailsActivity.class);
        intent.putExtra("key", id);
        intent.putExtra("a", "1");
        intent.putExtra("goods_name", goods_name);
        intent.putExtra("goods_desc", goods_desc);
        intent.putExtra("type", type);
        intent.putExtra("price", price);
        intent.putExtra("state", item.state);
        intent.putExtra("goods_thum", goods_thum);
        intent.putExtra("phone", activityRef.get().shopPhone);
        activityRef.get().startActivityForResult(intent,100);
    }


    private float touchX;
    private float touchRawY;

    /**
     * Only ACTION_DOWN updates the stored point. Returning false leaves the event for click and
     * long-click handling.
     */
    private boolean recordTouchPosition(View v, MotionEvent event){
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchRawY = event.getRawY();
        }
        return false;
    }
    /**
     * Returns true so the long press is consumed and no detail screen opens when the finger lifts.
     */
    private boolean notifyLongPress(int pos, View v){
        if (listener != null) {
            listener.onItemLongPress(pos, touchX, touchRawY);
        }
        return true;
    }
    private NewUpdateExcavatorAdapter.ItemLongPressListener listener;

}
