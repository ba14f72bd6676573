/*
 * Binds each SellCarsBean to a compact row for BottomSellCarsFragment: a 求购 title, the creation
 * date as year-month-day, a price or 面议, a corner-rounded photo and a dash-joined location.
 * Tapping a row starts SellCarDetails from the fragment, so the result returns to that fragment
 * under request code 1. Each touch-down is stored in shared fields, and the long-click handler
 * reads them together with the row position.
 */
package com.quabelia.app.ui.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.SellCarsBean;
import com.quabelia.app.ui.activity.SellCarDetails;
import com.quabelia.app.ui.fragment.BottomSellCarsFragment;
import com.quabelia.app.utils.sunUi.circularImage.CircularImage;
import com.test.StringJoinUtils;
import com.test.ImageLoader;
import com.test.PriceUtils;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SellCarAdapter2 extends BaseQuickAdapter<SellCarsBean, BaseViewHolder> {

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public String keyword = "";
    public String region = "";
    public String category = "";
    SoftReference<BottomSellCarsFragment> fragmentRef;

    /**
     * The fragment passed in must be a BottomSellCarsFragment, or the cast throws
     * ClassCastException during construction.
     */
    public SellCarAdapter2(int layoutResId, @Nullable List<SellCarsBean> data, Fragment fragment) {
        super(layoutResId, data);
        fragmentRef = new SoftReference<BottomSellCarsFragment>((BottomSellCarsFragment) fragment);
    }

    /**
     * Only the bindings that read item fields sit inside the try. The touch and long-press
     * listeners follow it and are attached even if an earlier binding throws.
     */
    @Override
    protected void a(BaseViewHolder helper, SellCarsBean item, int position) {
        // An exception here skips the rest of this row's bindings.
        try {
            helper.setText(R.id.tv_machine_name, "求购 " + item.machine_name);
            // create_time holds seconds; multiplying by 1000 gives the milliseconds Date expects,
            // and the result is formatted as year-month-day.
            helper.setText(R.id.machine_message, dateFormat.format(new Date(item.create_time * 1000L)));
            // A parsed price at or below zero reads 面议; any other value shows the original string
            // followed by 万元.
            if (PriceUtils.parsePrice(item.price) <= 0) {
                helper.setText(R.id.money, "面议");
            } else {
                helper.setText(R.id.money, item.price + "万元");
            }
            // Applies only the 3-pixel corner rounding, with no size override.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
            ImageLoader.with(fragmentRef.get()).load(item.head_photo).apply(options).into((CircularImage) helper.getView(R.id.im_machine));
            helper.setText(R.id.add, StringJoinUtils.joinWithDash(item.province_name, item.city_name, item.area_name));
            String sellId = String.valueOf(item.id);
            helper.getView(R.id.item_view).setOnClickListener(v -> openDetails(sellId, v));

        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.getView(R.id.item_view).setOnTouchListener((v, event) -> recordTouch(v, event));
        helper.getView(R.id.item_view).setOnLongClickListener(v -> dispatchLongPress(position, v));
    }

    private void openDetails(String id, View v) {
        Intent intent = new Intent(MyApplication.instance, SellCarDetails.class);
        intent.putExtra("key", id);
        // Starting the activity from the fragment routes onActivityResult back to that fragment
        // rather than to its activity.
        fragmentRef.get().startActivityForResult(intent, 1);
    }

    /**
     * These hold the coordinates of the most recent ACTION_DOWN on any row: x relative to the view
     * and y in raw screen space.
     */
    private float touchX;
    private float touchY;
    /**
     * Typed with the listener interface declared in NewUpdateExcavatorAdapter. While it is null,
     * long presses are consumed without a callback.
     */
    private NewUpdateExcavatorAdapter.ItemLongPressListener longPressListener;

    /**
     * Returning false lets the touch continue on to click and long-click handling.
     */
    private boolean recordTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getRawY();
        }
        return false;
    }

    /**
     * Returns true so the long click is consumed and no click follows it on release.
     */
    private boolean dispatchLongPress(int position, View v) {
        if (longPressListener != null) {
            longPressListener.onItemLongPress(position, touchX, touchY);
        }
        return true;
    }

}
