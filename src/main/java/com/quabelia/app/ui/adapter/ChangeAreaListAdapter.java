/*
 * Adapter for ChangeAreaListBean shop rows, tied to a ChangeAreaListActivity through a soft
 * reference. Binding formats the creation day and shows or hides the distance block. It passes
 * description, shop name and location, and loads the logo at 300 by 300 with rounded corners. A
 * tap opens CartDriverDetailsActivity with the row's id and u_id, while the touch and long-press
 * handlers share the press coordinates stored in the adapter's fields.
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
import com.quabelia.app.bean.ChangeAreaListBean;
import com.quabelia.app.ui.activity.CartDriverDetailsActivity;
import com.quabelia.app.ui.activity.ChangeAreaListActivity;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChangeAreaListAdapter extends BaseQuickAdapter<ChangeAreaListBean, BaseViewHolder> {

    /**
     * Read with get() at bind time for image loading and at tap time for startActivity, so the
     * activity must still be reachable then.
     */
    SoftReference<ChangeAreaListActivity> activityRef;

    public ChangeAreaListAdapter(@LayoutRes int layoutResId, @Nullable List<ChangeAreaListBean> data, ChangeAreaListActivity activity) {
        super(layoutResId, data);
        activityRef = new SoftReference<>(activity);
    }


    /**
     * create_time is read as seconds, multiplied by 1000 and formatted as year-month-day in the
     * device's default zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private String uId;

    @Override
    protected void a(BaseViewHolder viewHolder, ChangeAreaListBean itemData, int position) {
        viewHolder.a(R.id.tv_time,dateFormat.format(new Date(itemData.create_time * 1000L)));
        // A distances value of -1 means no distance, and the number and both of its labels are
        // hidden. Any other value makes them visible again.
        if (itemData.distances==-1){
            viewHolder.a(R.id.distances).setVisibility(View.INVISIBLE);
            viewHolder.a(R.id.desc).setVisibility(View.INVISIBLE);
            viewHolder.a(R.id.desc_km).setVisibility(View.INVISIBLE);
        }else {
            viewHolder.a(R.id.distances).setVisibility(View.VISIBLE);
            viewHolder.a(R.id.desc).setVisibility(View.VISIBLE);
            viewHolder.a(R.id.desc_km).setVisibility(View.VISIBLE);
            // The distance is divided by 1000 and printed with one decimal, so 2345 shows as "2.3"
            // and 1500 as "1.5".
            viewHolder.a(R.id.distances,String.format("%.1f",itemData.distances/1000.0));
        }
        viewHolder.a(R.id.describe,itemData.describe);
        viewHolder.a(R.id.name,itemData.shop_name);
        // Province and city are concatenated with no separator between them.
        viewHolder.a(R.id.province,itemData.province_name + itemData.city_name);
        // override(300, 300) asks for a 300 by 300 pixel image, which then gets 3-pixel rounded
        // corners.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3)).override(300, 300);
        ImageLoader.with(activityRef.get()).load(itemData.thum_logo).apply(options).into((ImageView) viewHolder.a(R.id.iv_img));
        final String id = String.valueOf(itemData.id);
        viewHolder.a(R.id.item_view).setOnClickListener(view -> openDetail(itemData, id, view));

        viewHolder.a(R.id.item_view).setOnTouchListener((view, event) -> recordTouchPosition(view, event));
        viewHolder.a(R.id.item_view).setOnLongClickListener(view -> notifyLongClick(position, view));
    }

    private void openDetail(ChangeAreaListBean itemData, String id, View view) {
        Intent intent= new Intent(MyApplication.appContext, CartDriverDetailsActivity.class);
        // uId is overwritten on each tap, so the field holds the last tapped row's user id. The
        // detail screen gets the row id as "key2" and the user id as "u_id", both as strings.
        uId = String.valueOf(itemData.u_id);
        intent.putExtra("key2", id);
        intent.putExtra("u_id",uId);
        activityRef.get().startActivity(intent);
    }

    private float touchX, touchRawY;
    private NewUpdateExcavatorAdapter.ItemLongPressListener longClickListener;
    /**
     * On ACTION_DOWN this stores X relative to the view and Y as a raw screen coordinate. It
     * returns false so the click and long-click handlers still run.
     */
    private boolean recordTouchPosition(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 记录点击位置
            touchX = event.getX();
            touchRawY = event.getRawY();
        }
        return false;
    }

    /**
     * Reports the position with the last stored press point, and returns true so the long press is
     * consumed whether or not a listener is set.
     */
    private boolean notifyLongClick(int position, View view) {
        if (longClickListener != null) {
            longClickListener.onItemLongPress(position, touchX, touchRawY);
        }
        return true;
    }

}
