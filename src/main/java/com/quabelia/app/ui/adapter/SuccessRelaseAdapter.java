/*
 * Binds each LetBean into a row: daily price or 面议, creation day, rounded machine image, machine
 * name and a province-city line. Tapping item_view opens LetDatail with the item's id. A
 * touch-down stores the finger position, and a long press passes it with the row position to
 * longPressListener. Images and the detail screen both go through the activity in activityRef.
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
import com.quabelia.app.ui.activity.LetDatail;
import com.quabelia.app.ui.activity.SuccessReleaseActivity;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SuccessRelaseAdapter extends BaseQuickAdapter<LetBean, BaseViewHolder> {
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private float lastTouchX;
    private float lastTouchRawY;
    private NewUpdateExcavatorAdapter.ItemLongPressListener longPressListener;

    SoftReference<SuccessReleaseActivity> activityRef;

    @Override
    protected void a(BaseViewHolder helper, LetBean item, int p) {
        String price = String.valueOf(item.price);
        // The price is turned into a string and compared with "-999", which shows 面议 (negotiable);
        // any other value is shown followed by 元/天.
        if (price == "-999" || price.equals("-999")) {
            helper.a(R.id.machine_price, "面议");
        } else {
            helper.a(R.id.machine_price, price + "元/天");
        }
        // create_time is in seconds; multiplying by 1000L gives the milliseconds Date needs.
        helper.a(R.id.tv_time, dateFormat.format(new Date(item.create_time * 1000L)));
        //圆角
        RequestOptions mRequestOption = RequestOptions.bitmapTransform(new RoundedCorners(3));
        ImageLoader.with(activityRef.get()).load(item.thum)
                .apply(mRequestOption)
                .into((ImageView) helper.a(R.id.im_machine));

        helper.a(R.id.tv_machine_name, item.machine_name);
        // Province and city are each followed by one space, including a trailing one.
        helper.a(R.id.machine_message1, item.province_name + " " + item.city_name + " ");
        String id = String.valueOf(item.id);
        helper.a(R.id.item_view).setOnClickListener(view -> openDetail(id, view));
        helper.a(R.id.item_view).setOnTouchListener((v, event) -> recordTouch(v, event));
        helper.a(R.id.item_view).setOnLongClickListener(v -> onItemLongClick(p, v));
    }

    private void openDetail(String id, View v) {
        Intent intent = new Intent(MyApplication.instance, LetDatail.class);
        intent.putExtra("id", id);
        activityRef.get().startActivity(intent);
    }

    /**
     * On ACTION_DOWN, stores X relative to the row and raw screen Y for the next long press to
     * report.
     */
    private boolean recordTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getX();
            lastTouchRawY = event.getRawY();
        }
        return false; // 不消费事件，让RecyclerView继续处理
    }

    private boolean onItemLongClick(int position, View v) {
        if (longPressListener != null) {
            longPressListener.onItemLongPress(position, lastTouchX, lastTouchRawY);
        }
        return true;
    }

    protected SuccessRelaseAdapter() {
        super(0);
    }
}
