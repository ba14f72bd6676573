/*
 * Binds each SellCarsBean as a wanted-to-buy row: title, creation date, price or a negotiable
 * label, the poster's round photo and a joined location. A tap opens SellCarDetails for a result.
 * Most binding sits in a try block whose exceptions are only printed. The touch and long-press
 * listeners are attached after that block, so they are set even when binding throws.
 */
package com.quabelia.app.ui.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.SellCarsBean;
import com.quabelia.app.ui.activity.InputMyCarsActivity;
import com.quabelia.app.ui.activity.SellCarDetails;
import com.quabelia.app.utils.sunUi.circularImage.CircularImage;
import com.test.ImageLoader;
import com.test.StringJoinUtils;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InputReleaseBuyCarAdapter extends BaseQuickAdapter<SellCarsBean, BaseViewHolder> {
    SoftReference<InputMyCarsActivity> activityRef;
    private NewUpdateExcavatorAdapter.ItemLongPressListener longPressListener;
    private float touchX;
    private float touchRawY;
    /**
     * Applied to create_time once it is converted from seconds to milliseconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


    @Override
    protected void a(BaseViewHolder helper, SellCarsBean item, int position) {
        try {
            // 求购 means wanted to buy and is put before the machine name.
            helper.setText(R.id.tv_machine_name, ("求购 " + item.machine_name));

            // 1000L makes the multiplication long, so the seconds-to-milliseconds product is not
            // held in int range.
            helper.setText(R.id.machine_message, dateFormat.format(new Date(item.create_time * 1000L)));
            // Three spellings of the negotiable price, -999.00, -0.10 and -999, all show 面议; any
            // other string gets 万元 (ten thousand yuan) appended, so 12.5 reads 12.5万元.
            if (item.price.equals("-999.00") || item.price.equals("-0.10") || item.price.equals("-999")) {
                helper.setText(R.id.money, "面议");
            } else {
                helper.setText(R.id.money, item.price + "万元");
            }

            RequestOptions optionss = RequestOptions.bitmapTransform(new RoundedCorners(3));
            ImageLoader.with(activityRef.get())
                    .load((item.head_photo))
                    .apply(optionss)
                    .into((CircularImage) helper.getView(R.id.im_machine));
            helper.setText(R.id.add, StringJoinUtils.joinWithDash(item.province_name, item.city_name, item.area_name));
            String id = String.valueOf(item.id);
            helper.getView(R.id.item_view).setOnClickListener(view -> openDetail(id, view));
        } catch (Exception e) {
            e.printStackTrace();
        }

        helper.getView(R.id.item_view).setOnTouchListener((view, event) -> recordTouch(view, event));
        helper.getView(R.id.item_view).setOnLongClickListener(view -> onItemLongPress(position, view));
    }

    private void openDetail(String id, View view) {
        Intent intent = new Intent(MyApplication.instance, SellCarDetails.class);
        intent.putExtra("key", id);
        // Request code 1 returns the detail screen's result to the activity's onActivityResult.
        activityRef.get().startActivityForResult(intent, 1);
    }

    private boolean recordTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchRawY = event.getRawY();
        }
        // Returning false keeps the long-click listener firing on the same gesture.
        return false;
    }

    private boolean onItemLongPress(int position, View view) {
        if (longPressListener != null) {
            longPressListener.onItemLongPress(position, touchX, touchRawY);
        }
        return true; // 返回 true 表示事件被消费
    }

    protected InputReleaseBuyCarAdapter() {
        super(0);
    }

}
