/*
 * Adapter for a list of BottomBuyCarBean rows whose creation and binding both depend on the
 * displayType of a HomeSearchTwo held through a soft reference. When displayType is 1, the
 * holder-creating override inflates item_search_list, and the binding override passes price,
 * factory month, hours, region, name and photo to the holder under view ids. Tapping a row opens
 * BuyCarDetailsActivity with the item id. A touch on the row stores its coordinates, and a long
 * press hands them to longClickListener together with the row position.
 */
package com.quabelia.app.ui.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BottomBuyCarBean;
import com.quabelia.app.ui.activity.BuyCarDetailsActivity;
import com.quabelia.app.ui.activity.HomeSearchTwo;
import com.test.ImageLoader;
import com.test.StringJoinUtils;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BuyCarTwoAdapter extends BaseQuickAdapter<BottomBuyCarBean, BaseViewHolder> {

    /**
     * Both overrides and openDetail call get() on this each time, so the activity must still be
     * reachable whenever a row is created, bound or tapped.
     */
    SoftReference<HomeSearchTwo> activityRef;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
    /**
     * Holds the last holder this adapter created; when displayType is not 1 the creating override
     * returns whatever is stored here.
     */
    private BaseViewHolder viewHolder;

    @Override
    public BaseViewHolder a(ViewGroup parent, final int viewType) {

        if (activityRef.get().displayType == 1) {
            viewHolder = new BaseViewHolder(View.inflate(activityRef.get(), R.layout.item_search_list, null));
        }

        return viewHolder;
    }


    @Override
    protected void a(BaseViewHolder viewHolder, BottomBuyCarBean itemData, int position) {
        if (activityRef.get().displayType == 1) {
            viewHolder.a(R.id.price,itemData.price+"万元");
            // factory_time is read as seconds and multiplied by 1000 for Date. A formatted month
            // equal to "1970-01" is shown as "无"; a time of 0 gives that month in zones at or
            // ahead of UTC.
            if (dateFormat.format(new Date(itemData.factory_time * 1000L)) == null || dateFormat.format(new Date(itemData.factory_time * 1000L)).equals("1970-01")||dateFormat.format(new Date(itemData.factory_time * 1000L)) == "1970-01") {
                viewHolder.a(R.id.years,"无");
            } else {
                viewHolder.a(R.id.years,dateFormat.format(new Date(itemData.factory_time * 1000L)));
            }
            // The hours text starts with a slash, so a use_hours of 1200 gives "/1200小时".
            viewHolder.a(R.id.hours,"/"+itemData.use_hours +"小时");
            viewHolder.a(R.id.areas_province, StringJoinUtils.joinWithDash(itemData.province_name,itemData.city_name,itemData.area_name));
            viewHolder.a(R.id.name,itemData.machine_name);
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
            ImageLoader.with(activityRef.get()).load(itemData.photo).apply(options).into((ImageView) viewHolder.a(R.id.iv_img));
            // The id is captured as a string at bind time, so the click opens the item this row
            // was last bound with.
            final String id = String.valueOf(itemData.id);
            viewHolder.a(R.id.item_view).setOnClickListener(view -> openDetail(id, view));
        }
        // The touch and long-click listeners are set for every displayType, not only for 1.
        viewHolder.a(R.id.item_view).setOnTouchListener((view, event) -> recordTouchPosition(view, event));
        viewHolder.a(R.id.item_view).setOnLongClickListener(view -> notifyLongClick(position, view));




    }

    private void openDetail(String id, View view) {
            Intent intent= new Intent(MyApplication.appContext, BuyCarDetailsActivity.class);
            Log.i("id-----",id);
            // The detail screen receives the id as a string under the extra "key".
            intent.putExtra("key", id);
            activityRef.get().startActivity(intent);

    }

    private float touchX, touchY;
    private NewUpdateExcavatorAdapter.ItemLongPressListener longClickListener;
    /**
     * Stores the press position on ACTION_DOWN only: X relative to the view, Y as the raw screen
     * coordinate. Returning false leaves the event to the click and long-click handling.
     */
    private boolean recordTouchPosition(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 记录点击位置
            touchX = event.getX();
            touchY = event.getRawY();
        }
        return false;
    }

    /**
     * Returns true to consume the long press even when no listener is set, so no click follows it.
     */
    private boolean notifyLongClick(int position, View view) {
        if (longClickListener != null) {
            longClickListener.onItemLongPress(position, touchX, touchY);
        }
        return true;
    }

    /**
     * Passes 0 to the superclass as the layout id; for displayType 1 the row layout is inflated in
     * the creating override instead.
     */
    protected BuyCarTwoAdapter() {
        super(0);
    }

}
