/*
 * Binds each HotShopListBean to a shop row for ShopFragmentFour: creation date, name, description,
 * an optional distance, a rounded logo, and province plus city. For types 3 and 4 the second row
 * is replaced by a monthly-sales line, while describe is never changed by the type switch. Tapping
 * item_view1 starts the intent from ShopIntents for the shop's type and id through the fragment
 * with request code 1. Long presses on item_view report the row position with the last touch-down
 * point.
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
import com.quabelia.app.R;
import com.quabelia.app.bean.HotShopListBean;
import com.quabelia.app.ui.fragment.ShopFragmentFour;
import com.test.ShopIntents;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShopFragmentFourAdapter extends BaseQuickAdapter<HotShopListBean, BaseViewHolder> {

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Soft reference to the host fragment, dereferenced for image loads and for opening the shop
     * screen.
     */
    SoftReference<ShopFragmentFour> fragmentRef;

    public ShopFragmentFourAdapter(int layoutResId, @Nullable List<HotShopListBean> data, ShopFragmentFour fragment) {
        super(layoutResId, data);
        fragmentRef = new SoftReference<>(fragment);
    }

    /**
     * Runs without a try block, so a failing field binding propagates out of this method.
     */
    @Override
    protected void a(BaseViewHolder helper, HotShopListBean item, int position) {
        // create_time is seconds, converted to milliseconds for a year-month-day label.
        helper.setText(R.id.tv_time, dateFormat.format(new Date(item.create_time * 1000L)));
        helper.setText(R.id.shop_name, item.shop_name);
        helper.setText(R.id.describe, item.describe);
        // -1 means no distance. INVISIBLE hides the text but keeps its space in the row.
        if (item.distances == -1) {
            helper.getView(R.id.distances).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.distances).setVisibility(View.VISIBLE);
            // Otherwise distances is divided by 1000 and shown with one decimal place between 距离：
            // and km.
            helper.setText(R.id.distances, "距离：" + String.format("%.1f", item.distances / 1000) + "km");
        }
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
        // Loads the logo with 3-pixel rounded corners, hosted by the fragment from the soft
        // reference.
        ImageLoader.with(fragmentRef.get()).load(item.thum_logo).apply(options).into((ImageView) helper.getView(R.id.iv_order_img));

        // Province and city are concatenated with no separator.
        helper.setText(R.id.province_name, item.province_name + item.city_name);
        // Shop types 3 and 4 show monthly sales in place of the second row
        switch (String.valueOf(item.type)) {
            // Type 3 hides ll_2 and shows the sales count between 月销 and 单, so a count of 5 gives
            // 月销5单.
            case "3": {
                helper.getView(R.id.ll_2).setVisibility(View.GONE);
                helper.getView(R.id.monthly_sales).setVisibility(View.VISIBLE);
                helper.setText(R.id.monthly_sales,"月销"+item.count+"单");
            }
            break;
            // Type 4 is handled identically to type 3.
            case "4": {
                helper.getView(R.id.ll_2).setVisibility(View.GONE);
                helper.getView(R.id.monthly_sales).setVisibility(View.VISIBLE);
                helper.setText(R.id.monthly_sales,"月销"+item.count+"单");
            }
            break;
            // Every other type restores ll_2 and hides monthly_sales, which resets recycled rows
            // previously bound to a type 3 or 4 shop.
            default: {
                helper.getView(R.id.ll_2).setVisibility(View.VISIBLE);
                helper.getView(R.id.monthly_sales).setVisibility(View.GONE);
            }
            break;
        }

        // The click is set on item_view1, while the touch and long-click listeners are set on
        // item_view.
        helper.getView(R.id.item_view1).setOnClickListener(v -> openShop(item, v));
        helper.getView(R.id.item_view).setOnTouchListener((v, event) -> recordTouch(v, event));
        helper.getView(R.id.item_view).setOnLongClickListener(v -> dispatchLongPress(position, v));
    }

    /**
     * ShopIntents.build fills the empty Intent from the type and id strings, and the fragment
     * starts it with request code 1 so its onActivityResult receives the outcome.
     */
    private void openShop(HotShopListBean item, View v) {
        Intent intent = new Intent();
        fragmentRef.get().startActivityForResult(ShopIntents.build(String.valueOf(item.type), String.valueOf(item.id), intent), 1);
    }

    /**
     * These hold the most recent ACTION_DOWN on any row: x relative to the view and y as the raw
     * screen coordinate.
     */
    private float touchX;
    private float touchY;
    /**
     * Uses the listener interface from NewUpdateExcavatorAdapter; a null value means long presses
     * notify no one.
     */
    private NewUpdateExcavatorAdapter.ItemLongPressListener longPressListener;

    /**
     * Stores only the down point and returns false, leaving the event for click and long-click
     * detection.
     */
    private boolean recordTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getRawY();
        }
        return false;
    }

    /**
     * Returning true consumes the long click, so no click follows when the finger lifts.
     */
    private boolean dispatchLongPress(int position, View v) {
        if (longPressListener != null) {
            longPressListener.onItemLongPress(position, touchX, touchY);
        }
        return true;
    }
}
