/*
 * Binds each HotShopListBean into a shop row: name, description, a distance in km or a hidden
 * distance field, a rounded logo, province, city and area, and type-dependent visibility of
 * monthly sales, description and ll_2. Tapping item_view1 opens BigCaDriverActivity with the
 * shop's id and type as strings. The touch and long-press listeners sit on item_view: a touch-down
 * stores the finger position, and a long press forwards it with the row position to
 * longPressListener. The activity held softly in activityRef loads the logo and starts the detail
 * screen.
 */
package com.quabelia.app.ui.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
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
import com.quabelia.app.bean.HotShopListBean;
import com.quabelia.app.ui.activity.BigCaDriverActivity;
import com.quabelia.app.ui.activity.SuccessListActivity;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.List;

public class SuccessListAdapter extends BaseQuickAdapter<HotShopListBean, BaseViewHolder> {
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private float lastTouchX;
    private float lastTouchRawY;
    private NewUpdateExcavatorAdapter.ItemLongPressListener longPressListener;
    SoftReference<SuccessListActivity> activityRef;

    /**
     * Keeps the activity in a SoftReference so the adapter alone does not hold it strongly; every
     * image load and screen start goes through it.
     */
    public SuccessListAdapter(@LayoutRes int layoutResId, @Nullable List<HotShopListBean> data, SuccessListActivity context) {
        super(layoutResId, data);
        activityRef = new SoftReference(context);

    }

    @Override
    protected void a(BaseViewHolder helper, HotShopListBean item, int p) {
        String type = String.valueOf(item.type);
        helper.a(R.id.shop_name, item.shop_name);
        helper.a(R.id.describe, item.describe);
        // A distance of -1 hides the field with INVISIBLE, which keeps its space in the layout.
        // Other values are divided by 1000, formatted with one decimal place and prefixed with
        // 距离：.
        if (item.distances == -1) {
            helper.a(R.id.distances).setVisibility(View.INVISIBLE);
        } else {
            helper.a(R.id.distances).setVisibility(View.VISIBLE);
            helper.a(R.id.distances, "距离：" + String.format("%.1f", item.distances / 1000) + "km");
        }
        //圆角
        RequestOptions mRequestOption = RequestOptions.bitmapTransform(new RoundedCorners(3));
        ImageLoader.with(activityRef.get()).load(item.thum_logo)
                .apply(mRequestOption)
                .into((ImageView) helper.a(R.id.iv_order_img));
        helper.a(R.id.province_name, item.province_name);
        helper.a(R.id.city_name, item.city_name);
        helper.a(R.id.area_name, item.area_name);
        // Types "3" and "4" show monthly sales and hide the description. "7" shows ll_2. Any other
        // type shows the description and hides ll_2 and the sales.
        helper.a(R.id.describe).setVisibility(View.VISIBLE);
        helper.a(R.id.ll_2).setVisibility(View.GONE);
        helper.a(R.id.monthly_sales).setVisibility(View.GONE);
        switch (type) {
            case "3":
                helper.a(R.id.monthly_sales).setVisibility(View.VISIBLE);
                helper.a(R.id.monthly_sales, "月销" + item.count + "单");
                helper.a(R.id.describe).setVisibility(View.INVISIBLE);
                break;
            case "4":
                helper.a(R.id.monthly_sales).setVisibility(View.VISIBLE);
                helper.a(R.id.monthly_sales, "月销" + item.count + "单");
                helper.a(R.id.describe).setVisibility(View.INVISIBLE);
                break;
            case "7":
                helper.a(R.id.ll_2).setVisibility(View.VISIBLE);
                break;
        }

        // The click goes on item_view1 while touch and long press go on item_view, so the two
        // gestures are bound to different views.
        helper.a(R.id.item_view1).setOnClickListener(view -> openDetail(item, view));
        helper.a(R.id.item_view).setOnTouchListener((v, event) -> recordTouch(v, event));
        helper.a(R.id.item_view).setOnLongClickListener(v -> onItemLongClick(p, v));
    }

    private void openDetail(HotShopListBean item, View v) {
        Intent intent = new Intent(MyApplication.instance, BigCaDriverActivity.class);
        intent.putExtra("id", String.valueOf(item.id));
        intent.putExtra("type", String.valueOf(item.type));
        // Starting from the activity rather than the application context lets the detail screen
        // open in its task without FLAG_ACTIVITY_NEW_TASK.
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
            longPressListener.onItemLongPress(position, lastTouchX, lastTouchRawY);
        }
        // Returning true consumes the long press, so no click follows on item_view.
        return true;
    }
}
