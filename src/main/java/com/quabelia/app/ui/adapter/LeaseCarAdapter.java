/*
 * Binds each LeaseCarBean as a lease row: poster name and round photo, machine name, joined
 * location, price with its unit, and creation date. A tap opens LeaseCarDetails with the item id.
 * Prices pass through formatPrice, which trims a decimal tail. Touch-down coordinates are kept and
 * forwarded with the row position to the adapter's own ItemLongPressListener.
 */
package com.quabelia.app.ui.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.LeaseCarBean;
import com.quabelia.app.ui.activity.LeaseCarDetails;
import com.quabelia.app.ui.activity.LeaseCarsActivity;
import com.quabelia.app.utils.sunUi.circularImage.CircularImage;
import com.test.ImageLoader;
import com.test.StringJoinUtils;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LeaseCarAdapter extends BaseQuickAdapter<LeaseCarBean, BaseViewHolder> {
    SoftReference<LeaseCarsActivity> activityRef;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * While null, long presses are consumed without any callback.
     */
    private ItemLongPressListener longPressListener;
    private float touchX;
    private float touchRawY;

    public LeaseCarAdapter(int layoutResId, @Nullable List<LeaseCarBean> data, LeaseCarsActivity activity) {
        super(layoutResId, data);
        activityRef = new SoftReference<>(activity);
    }


    @Override
    protected void a(BaseViewHolder helper, LeaseCarBean item, int position) {
        helper.setText(R.id.lease_name, item.username);
        // Besides the 3 px corners, override(300, 300) asks Glide to decode the photo at 300 by
        // 300 pixels.
        RequestOptions optionss = RequestOptions.bitmapTransform(new RoundedCorners(3)).override(300, 300);
        ImageLoader.with(activityRef.get())
                .load((item.head_photo))
                .apply(optionss)
                .into((CircularImage) helper.getView(R.id.lease_iv));
        helper.setText(R.id.lease_xinghao, item.machine_name);
        helper.setText(R.id.lease_add, StringJoinUtils.joinWithDash(item.province_name, item.city_name, item.area_name));
        // Only the exact string -999.00 shows 面议; otherwise the trimmed price is followed by
        // price_type, so 80.50 becomes 80.5 and then the type text.
        if (item.price.equals("-999.00")) {
            helper.setText(R.id.lease_money, "面议");
        } else {
            helper.setText(R.id.lease_money, (formatPrice(item.price) + item.price_type));
        }

        // 1000L keeps the seconds-to-milliseconds product in long arithmetic.
        helper.setText(R.id.lease_time, (dateFormat.format(new Date(item.create_time * 1000L))));
        String id = String.valueOf(item.id);
        helper.getView(R.id.item_view).setOnClickListener(view -> openDetail(id, view));

        helper.getView(R.id.item_view).setOnTouchListener((view, event) -> recordTouch(view, event));
        helper.getView(R.id.item_view).setOnLongClickListener(view -> onItemLongPress(position, view));

    }

    private void openDetail(String id, View view) {
        Intent intent = new Intent(MyApplication.instance, LeaseCarDetails.class);
        intent.putExtra("id", id);
        activityRef.get().startActivity(intent);
    }

    private boolean recordTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchRawY = event.getRawY();
        }
        // Returning false lets the long-click listener fire and read these coordinates.
        return false;
    }

    private boolean onItemLongPress(int position, View view) {
        if (longPressListener != null) {
            longPressListener.onItemLongPress(position, touchX, touchRawY);
        }
        return true; // 返回 true 表示事件被消费
    }

    /**
     * Receives the row position, the view-relative touch X and the screen-relative touch Y.
     */
    public interface ItemLongPressListener {
        void onItemLongPress(int position, float touchX, float touchRawY);
    }

    public static String formatPrice(String price) {
        String str = price;
        // The dot must be past index 0, so whole numbers keep their zeros: 120.50 becomes 120.5,
        // 120.00 becomes 120. and then 120, while 1200 has no dot and stays 1200.
        if (str.indexOf(".") > 0) {
            //去掉多余的0
            str = str.replaceAll("0+?$", "");
            //如最后一位是.则去掉
            str = str.replaceAll("[.]$", "");
        }
        return str;
    }
}
