/*
 * Binds lease rows in a list hosted by SearchBuyActivity: user name, circular head photo, machine
 * name, region, price and creation date. A tap opens LeaseCarDetails with the id under "id".
 * trimTrailingZeros shortens the price text before price_type is appended. A touch listener
 * records each press point, which the long-click listener passes with the row position to
 * longClickListener when set.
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
import com.quabelia.app.bean.LeaseCarBean;
import com.quabelia.app.ui.activity.LeaseCarDetails;
import com.quabelia.app.ui.activity.SearchBuyActivity;
import com.quabelia.app.utils.sunUi.circularImage.CircularImage;
import com.test.ImageLoader;
import com.test.StringJoinUtils;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SearchLeaseCarAdapter extends BaseQuickAdapter<LeaseCarBean, BaseViewHolder> {
    /**
     * Formats dates as year/month/day with slashes.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    private NewUpdateExcavatorAdapter.ItemLongPressListener longClickListener;
    private float downX, downY; // 按下的点坐标
    SoftReference<SearchBuyActivity> activityRef;

    public SearchLeaseCarAdapter(int layoutResId, @Nullable List<LeaseCarBean> data, SearchBuyActivity activity) {
        super(layoutResId, data);
        this.activityRef = new SoftReference<>(activity);
    }

    @Override
    protected void a(BaseViewHolder helper, LeaseCarBean item, int position) {
        //添加子布局点击事件
        helper.a(R.id.lease_name, item.username);

        // The head photo is sized to 300 by 300 pixels with 3-pixel corners.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(3)).override(300, 300);
        CircularImage imageView = helper.a(R.id.lease_iv);
        ImageLoader.with(activityRef.get()).load(item.head_photo).apply(requestOptions).into(imageView);
        helper.a(R.id.lease_xinghao, item.machine_name);
        helper.a(R.id.lease_add, StringJoinUtils.joinWithDash(item.province_name, item.city_name, item.area_name));
        // Only the exact string "-999.00" shows 面议, so "-999" would go through trimming and
        // display as a number. Other prices are trimmed, and price_type follows with no space.
        if (item.price.equals("-999.00")) {
            helper.a(R.id.lease_money, "面议");
        } else {
            helper.a(R.id.lease_money, trimTrailingZeros(item.price) + item.price_type);
        }
        // create_time is a long in seconds, so the multiply cannot overflow.
        helper.a(R.id.lease_time, dateFormat.format(new Date(item.create_time * 1000L)));
        String id = String.valueOf(item.id);
        helper.a(R.id.item_view).setOnClickListener(view -> onItemClick(id, view));
        helper.a(R.id.item_view).setOnTouchListener((view, event) -> onItemTouch(view, event)); //获取触摸点坐标
        helper.a(R.id.item_view).setOnLongClickListener(view -> onItemLongClick(position, view));
    }

    /**
     * Strips trailing zeros after a decimal point, then a bare trailing point. "12.500" becomes
     * "12.5", "12.00" becomes "12", and "100" has no point so it stays. A point at index 0, as in
     * ".50", fails the check and the string comes back unchanged.
     */
    public static String trimTrailingZeros(String value) {

        if (value.indexOf(".") > 0) {

            // Although the quantifier is reluctant, the $ anchor forces the match to extend to the
            // end, so the whole run of trailing zeros goes in one match.
            value = value.replaceAll("0+?$", "");
            // Runs after the zeros are gone and removes a point left behind by a whole number.
            value = value.replaceAll("[.]$", "");

        }
        return value;

    }

    private void onItemClick(String id, View view) {
        Intent intent = new Intent(MyApplication.appContext, LeaseCarDetails.class);
        // The receiving screen reads the id from the extra "id".
        intent.putExtra("id", id);
        activityRef.get().startActivity(intent);
    }

    private boolean onItemTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            // View-relative X and raw screen Y of the latest press, kept for the long-click
            // report.
            downY = event.getRawY();
        }
        // False leaves the event to the click and long-click handlers.
        return false;
    }

    private boolean onItemLongClick(int position, View view) {
        if (longClickListener != null) {
            longClickListener.onItemLongPress(position, downX, downY);
        }
        // True consumes the long press, so no click follows.
        return true;
    }
}
