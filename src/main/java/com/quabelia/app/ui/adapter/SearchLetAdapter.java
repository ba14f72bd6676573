/*
 * Binds rental rows in a list hosted by SearchBuyActivity: creation date, price, first coverage
 * area, photo, machine name and region. A tap opens LetDatail with the id under "id". A touch
 * listener saves each press point, and the long-click listener passes it with the row position to
 * longClickListener when one is set.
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
import com.quabelia.app.ui.activity.LetDatail;
import com.quabelia.app.ui.activity.SearchBuyActivity;
import com.test.ImageLoader;
import com.test.StringJoinUtils;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 租车
 */

public class SearchLetAdapter extends BaseQuickAdapter<LetBean, BaseViewHolder> {
    /**
     * Year/month/day with slashes, applied to create_time after scaling seconds to milliseconds.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    private NewUpdateExcavatorAdapter.ItemLongPressListener longClickListener;
    private float downX, downY; // 按下的点坐标
    SoftReference<SearchBuyActivity> activityRef;

    public SearchLetAdapter(int layoutResId, @Nullable List<LetBean> data, SearchBuyActivity activity) {
        super(layoutResId, data);
        this.activityRef = new SoftReference<>(activity);
    }

    @Override
    protected void a(BaseViewHolder helper, LetBean item, int position) {
        //添加子布局点击事件
        helper.a(R.id.tv_time, dateFormat.format(new Date(item.create_time * 1000L)));
        // Here price is compared as a number: -999 shows 面议. Any other value is followed directly
        // by price_type, with no space between them.
        if (item.price == -999) {
            helper.a(R.id.machine_price, "面议");
        } else {
            helper.a(R.id.machine_price, item.price + item.price_type);
        }
        // Only the first coverage entry is shown. 全国 appears alone, and any other province is
        // followed by a space and its city. An empty list leaves the text blank.
        ArrayList<LetBean.AddressCoverage> address = item.address;
        StringBuilder stringBuilder = new StringBuilder();
        if (address.size() > 0) {
            if (address.get(0).province_name.equals("全国")) {
                stringBuilder.append(address.get(0).province_name);
            } else {
                stringBuilder.append(address.get(0).province_name).append(' ').append(address.get(0).city_name);
            }
        }
        // The StringBuilder is passed as the text itself, not converted first.
        helper.a(R.id.tv_coverage, stringBuilder);

        // The thumbnail is sized to 300 by 300 pixels with 3-pixel corners.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(3)).override(300, 300);
        ImageView imageView = helper.a(R.id.im_machine);
        ImageLoader.with(activityRef.get()).load(item.thum).apply(requestOptions).into(imageView);
        helper.a(R.id.tv_machine_name, item.machine_name);
        helper.a(R.id.machine_message1, StringJoinUtils.joinWithDash(item.province_name, item.city_name, item.area_name));
        // The id is captured per bind, so the tap opens the row's current item.
        String id = String.valueOf(item.id);
        helper.a(R.id.item_view).setOnClickListener(view -> onItemClick(id, view));
        helper.a(R.id.item_view).setOnTouchListener((view, event) -> onItemTouch(view, event)); //获取触摸点坐标
        helper.a(R.id.item_view).setOnLongClickListener(view -> onItemLongClick(position, view));
    }

    private void onItemClick(String id, View view) {
        Intent intent = new Intent(MyApplication.appContext, LetDatail.class);
        intent.putExtra("id", id);
        activityRef.get().startActivity(intent);
    }

    private boolean onItemTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            // Keeps view-relative X and screen Y of the latest press for the long-click listener.
            downY = event.getRawY();
        }
        // Not consuming the press lets click and long-click detection run.
        return false;
    }

    private boolean onItemLongClick(int position, View view) {
        if (longClickListener != null) {
            longClickListener.onItemLongPress(position, downX, downY);
        }
        // Consuming the long press stops the click listener from firing as well.
        return true;
    }
}
