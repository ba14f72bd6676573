/*
 * Binds each SellCarsBean into a wanted-to-buy row. The row shows the machine name prefixed 求购,
 * and a summary line of build year, emission standard, vehicle source and city. It also shows a
 * price in 万元 or 面议, a 300 px rounded avatar, a dash-joined location and the creation day. The
 * click listener for SellCarDetails is bound first and the touch and long-press listeners last,
 * around a try block that fills the fields. A touch-down stores the finger position, and a long
 * press passes it with the row position to SellCarLongPressListener.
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
import com.quabelia.app.ui.activity.SuccessSellCarsActivity;
import com.quabelia.app.utils.sunUi.circularImage.CircularImage;
import com.test.ImageLoader;
import com.test.StringJoinUtils;
import com.test.PriceUtils;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SuccessSellCarAdapter extends BaseQuickAdapter<SellCarsBean, BaseViewHolder> {
    private SellCarLongPressListener longPressListener;
    private float lastTouchX;
    private float lastTouchRawY;
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy年");
    private final SimpleDateFormat slashDayFormat = new SimpleDateFormat("yyyy/MM/dd");
    SoftReference<SuccessSellCarsActivity> activityRef;

    /**
     * The activity is held softly and used for every image load and detail-screen start.
     */
    public SuccessSellCarAdapter(int layoutResId, @Nullable List<SellCarsBean> data, SuccessSellCarsActivity context) {
        super(layoutResId, data);
        activityRef = new SoftReference(context);

    }

    @Override
    protected void a(BaseViewHolder helper, SellCarsBean item, int p) {
        String key = String.valueOf(item.id);
        helper.a(R.id.item_view).setOnClickListener(view -> openDetail(key, view));
        // Any exception stops the rest of this block. The click listener is bound before it, so
        // the row can still be opened.
        try {
            helper.a(R.id.tv_machine_name, "求购 " + item.machine_name);
            StringBuilder machineMessage = new StringBuilder();
            // A factory_time of 0 leaves the year out; otherwise the seconds become a date and
            // only the year plus 年 is shown.
            if (item.factory_time != 0) {
                machineMessage.append(yearFormat.format(new Date(item.factory_time * 1000L))).append(' ');
            }
            // Codes 1 to 6 add 国一排放 to 国六排放 and 7 adds 不限排放; any other code adds nothing. Example:
            // discharge 3, vehicle_source 2 and city X with no factory time give "国三排放 个人车源 X ".
            switch (item.discharge) {
                case 1:
                    machineMessage.append("国一排放").append(' ');
                    break;
                case 2:
                    machineMessage.append("国二排放").append(' ');
                    break;
                case 3:
                    machineMessage.append("国三排放").append(' ');
                    break;
                case 4:
                    machineMessage.append("国四排放").append(' ');
                    break;
                case 5:
                    machineMessage.append("国五排放").append(' ');
                    break;
                case 6:
                    machineMessage.append("国六排放").append(' ');
                    break;
                case 7:
                    machineMessage.append("不限排放").append(' ');
                    break;
            }
            // Source 1 is 企业车源 (company), 2 is 个人车源 (individual) and 3 is 不限车源; other values add
            // nothing.
            switch (item.vehicle_source) {
                case 1:
                    machineMessage.append("企业车源").append(' ');
                    break;
                case 2:
                    machineMessage.append("个人车源").append(' ');
                    break;
                case 3:
                    machineMessage.append("不限车源").append(' ');
                    break;
            }
            // Each part ends with a space, so the summary line always ends with one.
            machineMessage.append(item.vehicle_city_name).append(' ');
            helper.a(R.id.machine_message, machineMessage);
            // Zero, negative, missing or non-numeric prices show 面议. Otherwise the value is shown
            // in 万元, e.g. "12.5" gives "12.5万元".
            if (PriceUtils.parsePrice(item.price) <= 0) {
                helper.a(R.id.money, "面议");
            } else {
                helper.a(R.id.money, item.price + "万元");
            }

            // Rounds the corners with a 3 px radius and sizes the image to 300 by 300 px before it
            // goes into the CircularImage.
            RequestOptions mRequestOption = RequestOptions.bitmapTransform(new RoundedCorners(3)).override(300, 300);
            ImageLoader.with(activityRef.get()).load(item.head_photo)
                    .apply(mRequestOption)
                    .into((CircularImage) helper.a(R.id.im_machine));
            helper.a(R.id.add, StringJoinUtils.joinWithDash(item.province_name, item.city_name, item.area_name));

            // create_time is in seconds; multiplying by 1000L gives milliseconds, shown as
            // year/month/day.
            helper.a(R.id.tv_create_time, slashDayFormat.format(new Date(item.create_time * 1000L)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Bound after the try block, so a failure while filling the fields still leaves touch and
        // long press working.
        helper.a(R.id.item_view).setOnTouchListener((v, event) -> recordTouch(v, event));
        helper.a(R.id.item_view).setOnLongClickListener(v -> onItemLongClick(p, v));
    }

    private void openDetail(String key, View v) {
        Intent intent = new Intent(MyApplication.instance, SellCarDetails.class);
        intent.putExtra("key", key);
        // Starting from the activity rather than the application context avoids needing
        // FLAG_ACTIVITY_NEW_TASK.
        activityRef.get().startActivity(intent);
    }

    private boolean recordTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getX();
            lastTouchRawY = event.getRawY();
        }
        return false; // 不消费事件，让RecyclerView继续处理
    }

    private boolean onItemLongClick(int position, View v) {
        if (longPressListener != null) {
            longPressListener.onLongPress(position, lastTouchX, lastTouchRawY);
        }
        return true;
    }

    /**
     * Receives the row position, the touch X relative to the row view, and the raw screen Y from
     * the last touch-down.
     */
    public interface SellCarLongPressListener{
        void onLongPress(int position, float touchX, float touchY);
    }

    public String filterKeyword = "";
    public String filterSort = "";
    public String filterRegion = "";
}
