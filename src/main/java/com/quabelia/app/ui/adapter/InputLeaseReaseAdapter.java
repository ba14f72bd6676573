/*
 * Binds each LetBean as a row with a price per day, a rounded thumbnail, the machine name and a
 * joined location. A tap opens LetDatail with the item id. The screen context comes from
 * activityRef, and touch-down coordinates are kept for the long-press callback.
 */
package com.quabelia.app.ui.adapter;

import android.content.Intent;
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
import com.quabelia.app.ui.activity.InputMyCarsActivity;
import com.quabelia.app.ui.activity.LetDatail;
import com.test.ImageLoader;
import com.test.StringJoinUtils;

import java.lang.ref.SoftReference;

public class InputLeaseReaseAdapter extends BaseQuickAdapter<LetBean, BaseViewHolder> {
    SoftReference<InputMyCarsActivity> activityRef;
    /**
     * While null, long presses are consumed without any callback.
     */
    private NewUpdateExcavatorAdapter.ItemLongPressListener longPressListener;
    private float touchX;
    private float touchRawY;

    @Override
    protected void a(BaseViewHolder helper, LetBean item, int position) {
        // -999 is shown as 面议 (negotiable); any other price gets a per-day suffix, so 150 reads
        // 150元/天.
        if (item.price == -999) {
            helper.setText(R.id.machine_price, "面议");
        } else {
            helper.setText(R.id.machine_price, item.price + "元/天");
        }
        RequestOptions optionss = RequestOptions.bitmapTransform(new RoundedCorners(3));
        ImageLoader.with(activityRef.get())
                .load((item.thum))
                .apply(optionss)
                .into((ImageView) helper.getView(R.id.im_machine));
        helper.setText(R.id.tv_machine_name, (item.machine_name));
        helper.setText(R.id.machine_message1, StringJoinUtils.joinWithDash(item.province_name, item.city_name, item.area_name));
        // The id is converted to a String here and captured by the click lambda, which passes it
        // as the id extra.
        String id = String.valueOf(item.id);

        helper.getView(R.id.item_view).setOnClickListener(view -> openDetail(id, view));

        helper.getView(R.id.item_view).setOnTouchListener((view, event) -> recordTouch(view, event));
        helper.getView(R.id.item_view).setOnLongClickListener(view -> onItemLongPress(position, view));

    }

    private void openDetail(String id, View view) {
        Intent intent = new Intent(MyApplication.instance, LetDatail.class);
        intent.putExtra("id", id);
        activityRef.get().startActivity(intent);
    }

    private boolean recordTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchRawY = event.getRawY();
        }
        // Returning false lets the long-click listener still fire and read the stored coordinates.
        return false;
    }

    private boolean onItemLongPress(int position, View view) {
        if (longPressListener != null) {
            longPressListener.onItemLongPress(position, touchX, touchRawY);
        }
        return true; // 返回 true 表示事件被消费
    }

    protected InputLeaseReaseAdapter() {
        // Passes layout id 0 and no data to the parent constructor.
        super(0);
    }

}
