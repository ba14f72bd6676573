/*
 * Binds each SellCarsBean to a row in SearchBuyActivity's results: a 求购 title, a header built from
 * factory year, emission code, source code and city, a price or 面议, a photo requested at 300
 * pixels, a dash-joined location and a creation date. Tapping a row starts SellCarDetails for its
 * id without waiting for a result. A touch listener records each ACTION_DOWN in touchX and touchY,
 * and the long-click handler passes those with the row position to longPressListener, so it relies
 * on the down event coming first.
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
import com.quabelia.app.ui.activity.SearchBuyActivity;
import com.quabelia.app.ui.activity.SellCarDetails;
import com.quabelia.app.utils.sunUi.circularImage.CircularImage;
import com.test.StringJoinUtils;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SerachSellCarAdapter extends BaseQuickAdapter<SellCarsBean, BaseViewHolder> {

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy年");
    private final SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd");
    public String keyword = "";
    public String region = "";
    public String category = "";
    /**
     * Soft reference to the host activity, dereferenced when loading images and when opening
     * details.
     */
    SoftReference<SearchBuyActivity> activityRef;

    /**
     * The activity becomes the host for image loading and for starting the details screen.
     */
    public SerachSellCarAdapter(int layoutResId, @Nullable List<SellCarsBean> data, SearchBuyActivity activity) {
        super(layoutResId, data);
        activityRef = new SoftReference<>(activity);
    }

    @Override
    protected void a(BaseViewHolder helper, SellCarsBean item, int position) {
        // An exception inside the try skips every later binding of this row. A price that fails
        // Double.parseDouble is handled on its own and does not.
        try {
            helper.setText(R.id.tv_machine_name, "求购 " + item.machine_name);
            StringBuilder header = new StringBuilder();
            // Zero marks an unknown factory date. Other values are seconds, scaled to milliseconds
            // and shown as the year followed by 年.
            if(item.factory_time != 0L){
                header.append(yearFormat.format(new Date(item.factory_time * 1000L)));
                header.append(' ');
            }
            // Emission codes 1 to 7 each map to one label followed by a space, and other codes add
            // nothing. For example, factory_time 0, discharge 7, vehicle_source 1 and city X give
            // "不限排放 企业车源 X ".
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
            // Only source codes 1 to 3 add a label.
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
            // A null city name is appended as the text "null" by StringBuilder.
            header.append(item.vehicle_city_name);
            header.append(' ');

            helper.setText(R.id.machine_message, header);
            // The price is parsed inside its own try. Null throws NullPointerException and text
            // such as "abc" throws NumberFormatException; both are caught here and shown as 面议, so
            // the photo, location, date and click bindings below still run.
            try {
                // "0" or "-3" show 面议, while "12.5" shows "12.5万元". The displayed text comes from
                // the original string, not from the parsed number.
                if (Double.parseDouble(item.price) <= 0) {
                    helper.setText(R.id.money, "面议");
                } else {
                    helper.setText(R.id.money, item.price + "万元");
                }
            } catch (NumberFormatException | NullPointerException e) {
                helper.setText(R.id.money, "面议");
            }
            // Uses a 3-pixel corner radius and a 300 by 300 requested size.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3)).override(300, 300);
            ImageLoader.with(activityRef.get()).load(item.head_photo).apply(options).into((CircularImage) helper.getView(R.id.im_machine));
            helper.setText(R.id.add, StringJoinUtils.joinWithDash(item.province_name, item.city_name, item.area_name));
            // create_time is in seconds; the 1000 multiplier converts it to milliseconds for a
            // year/month/day label.
            helper.setText(R.id.tv_create_time, slashDateFormat.format(new Date(item.create_time * 1000L)));

            String sellId = String.valueOf(item.id);
            helper.getView(R.id.item_view).setOnClickListener(v -> openDetails(sellId, v));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set after the try so long-press handling works even on rows whose binding threw.
        // Rebinding each time keeps the captured position current for recycled views.
        helper.getView(R.id.item_view).setOnTouchListener((v, event) -> recordTouch(v, event));
        helper.getView(R.id.item_view).setOnLongClickListener(v -> dispatchLongPress(position, v));
    }

    /**
     * Uses the application context for the Intent and passes the id under the extra "key". Because
     * this calls startActivity, no result comes back here.
     */
    private void openDetails(String id, View v) {
        Intent intent = new Intent(MyApplication.instance, SellCarDetails.class);
        intent.putExtra("key", id);
        activityRef.get().startActivity(intent);
    }

    /**
     * These hold the down point of the latest touch on any row: x is view-relative and y is the
     * raw screen position.
     */
    private float touchX;
    private float touchY;
    private SerachSellCarAdapter.LongPressListener longPressListener;
    /**
     * Records only ACTION_DOWN and returns false, so the event still reaches click and long-click
     * handling.
     */
    private boolean recordTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getRawY();
        }
        return false;
    }

    /**
     * Consumes the long click by returning true, which stops the click from firing on release. A
     * null listener means no callback is made.
     */
    private boolean dispatchLongPress(int position, View v) {
        if (longPressListener != null) {
            longPressListener.onLongPress(position, touchX, touchY);
        }
        return true;
    }

    /**
     * Callback that receives the long-pressed position and the stored touch-down coordinates.
     */
    public interface LongPressListener {
        void onLongPress(int position, float touchX, float touchY);
    }
}
