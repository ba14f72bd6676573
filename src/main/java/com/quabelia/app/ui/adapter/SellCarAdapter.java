/*
 * Binds each SellCarsBean to a row of the list shown by SellCarsActivity: a title prefixed with
 * 求购, a header line built from factory year, emission code, source code and city, a price or 面议
 * label, a rounded photo, a dash-joined location and a creation date. Tapping a row opens
 * SellCarDetails for that id through the activity and expects a result back. A touch listener
 * stores each ACTION_DOWN point in touchX and touchY, and the long-click handler later passes
 * those with the row position to longPressListener, so it relies on the down event arriving first.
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
import com.quabelia.app.bean.SellCarsBean;
import com.quabelia.app.ui.activity.SellCarDetails;
import com.quabelia.app.ui.activity.SellCarsActivity;
import com.quabelia.app.utils.sunUi.circularImage.CircularImage;
import com.test.StringJoinUtils;
import com.test.ImageLoader;
import com.test.PriceUtils;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SellCarAdapter extends BaseQuickAdapter<SellCarsBean, BaseViewHolder> {

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy年");
    private final SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Held softly so the adapter itself does not pin the activity; get() is dereferenced both for
     * image loading and for starting the details screen.
     */
    SoftReference<SellCarsActivity> activityRef;

    /**
     * layoutResId and data go straight to BaseQuickAdapter; the activity is the host used later
     * for image loads and for starting SellCarDetails.
     */
    public SellCarAdapter(int layoutResId, @Nullable List<SellCarsBean> data, SellCarsActivity activity) {
        super(layoutResId, data);
        activityRef = new SoftReference<>(activity);
    }

    /**
     * Called once per bound row with its bean and adapter position. The touch and long-press
     * listeners are attached after the try, so they are set even when an earlier binding throws.
     */
    @Override
    protected void a(BaseViewHolder helper, SellCarsBean item, int position) {
        // Any exception inside the try skips the rest of this row's bindings.
        try {
            helper.setText(R.id.tv_machine_name, "求购 " + item.machine_name);
            StringBuilder header = new StringBuilder();
            // A factory_time of 0 means no year is shown; any other value is seconds, scaled by
            // 1000 into the milliseconds Date expects, and printed as the four-digit year followed
            // by 年.
            if(item.factory_time != 0L){
                header.append(yearFormat.format(new Date(item.factory_time * 1000L)));
                header.append(' ');
            }
            // Discharge codes 1 to 7 each add one label and a space, and any other code adds
            // nothing. For example, factory_time 0, discharge 3, vehicle_source 2 and city X give
            // "国三排放 个人车源 X ".
            switch (item.discharge) {
                case 1:
                    header.append("国一排放");
                    header.append(' ');
                    break;
                case 2:
                    header.append("国二排放");
                    header.append(' ');
                    break;
                case 3:
                    header.append("国三排放");
                    header.append(' ');
                    break;
                case 4:
                    header.append("国四排放");
                    header.append(' ');
                    break;
                case 5:
                    header.append("国五排放");
                    header.append(' ');
                    break;
                case 6:
                    header.append("国六排放");
                    header.append(' ');
                    break;
                case 7:
                    header.append("不限排放");
                    header.append(' ');
                    break;
            }
            // Only source codes 1 to 3 add a label; other values leave the header unchanged.
            switch (item.vehicle_source){
                case 1:
                    header.append("企业车源");
                    header.append(' ');
                    break;
                case 2:
                    header.append("个人车源");
                    header.append(' ');
                    break;
                case 3:
                    header.append("不限车源");
                    header.append(' ');
                    break;
            }
            // StringBuilder.append writes the text "null" when the city name is null, and the
            // trailing space stays in the displayed header.
            header.append(item.vehicle_city_name);
            header.append(' ');

            helper.setText(R.id.machine_message, header);
            // A parsed price at or below zero shows 面议; otherwise the original price string is
            // shown with 万元 appended, so "12.5" becomes "12.5万元".
            if (PriceUtils.parsePrice(item.price) <= 0) {
                helper.setText(R.id.money, "面议");
            } else {
                helper.setText(R.id.money, item.price + "万元");
            }
            // Rounds the photo's corners with a 3-pixel radius and requests a 300 by 300 image.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3)).override(300, 300);
            ImageLoader.with(activityRef.get()).load(item.head_photo).apply(options).into((CircularImage) helper.getView(R.id.im_machine));
            helper.setText(R.id.add, StringJoinUtils.joinWithDash(item.province_name, item.city_name, item.area_name));
            // create_time is also in seconds, hence the 1000 multiplier, and is shown as
            // year/month/day.
            helper.setText(R.id.tv_create_time, slashDateFormat.format(new Date(item.create_time * 1000L)));
            // The id is turned into a String once, so the click lambda captures only that String
            // and not the whole bean.
            String sellId = String.valueOf(item.id);
            helper.getView(R.id.item_view).setOnClickListener(v -> openDetails(sellId, v));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Touch and long-click listeners are reattached on every bind, so a recycled view always
        // carries the position of the row it now shows.
        helper.getView(R.id.item_view).setOnTouchListener((v, event) -> recordTouch(v, event));
        helper.getView(R.id.item_view).setOnLongClickListener(v -> dispatchLongPress(position, v));
    }

    /**
     * The application context builds the Intent, and the id travels under the extra "key". The
     * activity receives the outcome under request code 1.
     */
    private void openDetails(String id, View v) {
        Intent intent = new Intent(MyApplication.instance, SellCarDetails.class);
        intent.putExtra("key", id);
        activityRef.get().startActivityForResult(intent, 1);
    }

    /**
     * These hold the last ACTION_DOWN point and are shared by all rows. x is relative to the
     * touched view, while y is the raw screen coordinate.
     */
    private float touchX;
    private float touchY;
    /**
     * Only records the down point. Returning false leaves the event unconsumed, so click and
     * long-click detection still run.
     */
    private boolean recordTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getRawY();
        }
        return false;
    }

    /**
     * While this is null, long presses are still consumed but no callback is made.
     */
    private SellCarAdapter.LongPressListener longPressListener;

    /**
     * Receives the pressed row's position and the coordinates of the touch-down that started the
     * press.
     */
    public interface LongPressListener {
        void onLongPress(int position, float touchX, float touchY);
    }

    /**
     * Returning true consumes the long click, so the row's click listener does not also fire when
     * the press is released.
     */
    private boolean dispatchLongPress(int position, View v) {
        if (longPressListener != null) {
            longPressListener.onLongPress(position, touchX, touchY);
        }
        return true;
    }

}
