/*
 * Binds one used-machine listing per row of the list shown in SearchBuyActivity: name, price,
 * factory month, hours, region and a rounded photo. Tapping a row opens BuyCarDetailsActivity for
 * a result. A touch listener records where each press goes down, and the long-click listener
 * passes that point and the row position to longClickListener when one is set. Both handlers share
 * downX and downY, so the press must be recorded before the long click fires, which Android's
 * touch order provides.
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
import com.quabelia.app.bean.BottomBuyCarBean;
import com.quabelia.app.ui.activity.BuyCarDetailsActivity;
import com.quabelia.app.ui.activity.SearchBuyActivity;
import com.test.ImageLoader;
import com.test.StringJoinUtils;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SearchBuyAdapter extends BaseQuickAdapter<BottomBuyCarBean, BaseViewHolder> {
    /**
     * Each adapter has its own SimpleDateFormat instance, and row binding runs on the UI thread,
     * so the non-thread-safe formatter is not shared across threads.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
    private NewUpdateExcavatorAdapter.ItemLongPressListener longClickListener;
    private float downX, downY; // 按下的点坐标
    /**
     * Held softly, so the adapter does not on its own keep the activity reachable. It serves as
     * the image-loading context and starts the details screen.
     */
    SoftReference<SearchBuyActivity> activityRef;

    public SearchBuyAdapter(int layoutResId, @Nullable List<BottomBuyCarBean> data, SearchBuyActivity activity) {
        super(layoutResId, data);
        this.activityRef = new SoftReference<>(activity);
    }

    @Override
    protected void a(BaseViewHolder helper, BottomBuyCarBean item, int position) {
        //添加子布局点击事件
        try {
            helper.a(R.id.name, item.machine_name);
            // Both string forms of the -999 sentinel show 面议. Any other price string gets 万元
            // appended, so "12.5" becomes "12.5万元".
            if (item.price.equals("-999") || item.price.equals("-999.00")) {
                helper.a(R.id.price, "面议");
            } else {
                helper.a(R.id.price, item.price + "万元");
            }
            // factory_time is in seconds. Anything formatting to 1970-01, such as 0, shows 无.
            if (dateFormat.format(new Date(item.factory_time * 1000L)) == "1970-01" || dateFormat.format(new Date(item.factory_time * 1000L)).equals("1970-01")) {
                helper.a(R.id.years, "无");
            } else {
                helper.a(R.id.years, dateFormat.format(new Date(item.factory_time * 1000L)));
            }
            helper.a(R.id.hours, "/" + item.use_hours + "小时");
            helper.a(R.id.areas_province, StringJoinUtils.joinWithDash(item.province_name, item.city_name, item.area_name));

            // The loaded photo gets 3-pixel rounded corners before it is placed in iv_img.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(3));
            ImageView imageView = helper.a(R.id.iv_img);
            ImageLoader.with(activityRef.get()).load(item.photo).apply(requestOptions).into(imageView);
            // The id is turned into a string once per bind and captured by the lambda, so a tap
            // opens the item the row showed when it was last bound.
            String id = String.valueOf(item.id);
            helper.a(R.id.item_view).setOnClickListener(view -> onItemClick(id, view));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These two listeners are set outside the try block, so a row whose data throws during
        // binding still records presses and reports long presses.
        helper.a(R.id.item_view).setOnTouchListener((view, event) -> onItemTouch(view, event)); //获取触摸点坐标
        helper.a(R.id.item_view).setOnLongClickListener(view -> onItemLongClick(position, view));
    }

    private void onItemClick(String id, View view) {
        Intent intent = new Intent(MyApplication.appContext, BuyCarDetailsActivity.class);
        intent.putExtra("key", id);
        // Started for a result with request code 1, so the details screen's outcome returns to the
        // search activity's onActivityResult.
        activityRef.get().startActivityForResult(intent, 1);
    }

    private boolean onItemTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getRawY();
        }
        // Returning false leaves the event unconsumed, so the view's own click and long-click
        // detection still run.
        return false;
    }

    private boolean onItemLongClick(int position, View view) {
        if (longClickListener != null) {
            longClickListener.onItemLongPress(position, downX, downY);
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
