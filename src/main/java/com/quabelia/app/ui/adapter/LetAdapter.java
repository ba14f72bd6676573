/*
 * Binds LetBean rows into a list: each bind formats the creation date, the first coverage area,
 * the price and the location, loads the thumbnail, and wires click, touch and long-press listeners
 * on item_view. A click starts LetDatail from the activity in activityRef, passing the row id as
 * the "id" string extra. The touch listener stores the press point in downX and downY, which every
 * row shares. The long-press listener later hands that point and the row position to callback when
 * one is set.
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
import com.quabelia.app.bean.LetBean;
import com.quabelia.app.ui.activity.LetActivity;
import com.quabelia.app.ui.activity.LetDatail;
import com.test.ImageLoader;
import com.test.StringJoinUtils;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LetAdapter extends BaseQuickAdapter<LetBean, BaseViewHolder> {
    /**
     * The pattern gives year, month and day separated by slashes, in the device's default time
     * zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    SoftReference<LetActivity> activityRef;

    public LetAdapter(int layoutResId, @Nullable List<LetBean> data, LetActivity activity) {
        super(layoutResId, data);
        this.activityRef = new SoftReference<>(activity);
    }

    @Override
    protected void a(BaseViewHolder helper, LetBean item, int position) {
        // create_time is multiplied by 1000 to get the milliseconds Date expects; 86400 becomes
        // 86,400,000, one day after the epoch. The L suffix keeps the product in long.
        helper.a(R.id.tv_time, dateFormat.format(new Date(item.create_time * 1000L)));
        ArrayList<LetBean.AddressCoverage> addressCoverage = item.address;
        StringBuilder stringBuilder = new StringBuilder();
        // Only the first coverage entry is used, and an empty list leaves the text empty. If its
        // province_name equals "全国" the city is left out; otherwise province and city are joined
        // by one space.
        if (addressCoverage.size() > 0) {
            if (addressCoverage.get(0).province_name.equals("全国")) {
                stringBuilder.append(addressCoverage.get(0).province_name);
            } else {
                stringBuilder.append(addressCoverage.get(0).province_name);
                stringBuilder.append(' ');
                stringBuilder.append(addressCoverage.get(0).city_name);
            }
        }
        helper.a(R.id.tv_coverage, stringBuilder);
        // Only exactly -999 shows "面议"; any other value, including zero or negatives, goes through
        // price + price_type.
        if (item.price == -999) {
            helper.a(R.id.machine_price, "面议");
        } else {
            helper.a(R.id.machine_price, item.price + item.price_type);
        }
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3)).override(300, 300);
        ImageLoader.with(activityRef.get()).load(item.thum).apply(options).into((ImageView) helper.a(R.id.im_machine));
        helper.a(R.id.tv_machine_name, item.machine_name);
        helper.a(R.id.machine_message1, StringJoinUtils.joinWithDash(item.province_name, item.city_name, item.area_name));
        // The id becomes a string here, so each row's click lambda captures its own value.
        String key = String.valueOf(item.id);
        helper.a(R.id.item_view).setOnClickListener(view -> openDetail(key, view));
        helper.a(R.id.item_view).setOnTouchListener((v, event) -> recordTouch(v, event));
        helper.a(R.id.item_view).setOnLongClickListener((v) -> notifyLongClick(position, v));
    }

    private void openDetail(String key, View view) {
        Intent intent = new Intent(MyApplication.instance, LetDatail.class);
        intent.putExtra("id", key);
        activityRef.get().startActivity(intent);
    }

    private float downX, downY;

    // Remembers where the finger went down so a long press can report the position.
    private boolean recordTouch(View v, MotionEvent event) {
        // downX is relative to the touched view while downY is a screen coordinate.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getRawY();
        }
        // Returning false leaves the event unconsumed, so the click and long-press listeners still
        // receive it.
        return false;
    }

    private NewUpdateExcavatorAdapter.ItemLongPressListener callback;

    private boolean notifyLongClick(int position, View v) {
        if (callback != null) {
            callback.onItemLongPress(position, downX, downY);
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
