/*
 * Fills one row per HotShopListBean with date, name, description, distance, rounded logo and
 * region. For types 3 and 4 it also swaps ll_2 for a monthly sales count while the description
 * stays shown. A tap on item_view1 starts the detail activity for a result through the fragment in
 * fragmentRef. item_view saves the down point of each touch, and a long press sends it with the
 * row position to longPressListener when that is non-null.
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
import com.quabelia.app.R;
import com.quabelia.app.bean.HotShopListBean;
import com.quabelia.app.ui.fragment.ShopFragmentThree;
import com.test.ImageLoader;
import com.test.ShopIntents;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShopFragmentThreeAdapter extends BaseQuickAdapter<HotShopListBean, BaseViewHolder> {

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Soft reference to the fragment. It is the image loader's context and the caller of
     * startActivityForResult.
     */
    SoftReference<ShopFragmentThree> fragmentRef;

    public ShopFragmentThreeAdapter(int layoutResId, @Nullable List<HotShopListBean> data, ShopFragmentThree fragment) {
        super(layoutResId, data);
        fragmentRef = new SoftReference<>(fragment);

    }

    @Override
    protected void a(BaseViewHolder helper, HotShopListBean item, int position) {
        // create_time is in seconds, and 1000L turns it into milliseconds as a long before date
        // formatting.
        helper.setText(R.id.tv_time,  dateFormat.format(new Date(item.create_time * 1000L)));
        helper.setText(R.id.shop_name, item.shop_name);
        helper.setText(R.id.describe, item.describe);
        // -1 hides the label and keeps its space. The else branch shows it again for a row reused
        // from such an item.
        if (item.distances == -1) {
            helper.getView(R.id.distances).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.distances).setVisibility(View.VISIBLE);
            // The value over 1000 is shown with one decimal: 1260 gives 距离：1.3km.
            helper.setText(R.id.distances, "距离：" + String.format("%.1f", item.distances / 1000) + "km");
        }

        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));

        ImageLoader.with(fragmentRef.get()).load(item.thum_logo).apply(options).into((ImageView) helper.getView(R.id.iv_order_img));
        //区域/省
        helper.setText(R.id.province_name, item.province_name + item.city_name);

        // For types 3 and 4, ll_2 is removed and a count of 12 shows as 月销12单, while the
        // description stays visible. Other types show ll_2 and hide monthly_sales.
        switch (String.valueOf(item.type)) {
            // String.valueOf lets the int type match the text cases. "3" and "4" run the same
            // steps.
            case "3":
                helper.getView(R.id.ll_2).setVisibility(View.GONE);
                helper.getView(R.id.monthly_sales).setVisibility(View.VISIBLE);
                // count is appended unchanged, so 12 gives 月销12单.
                helper.setText(R.id.monthly_sales, "月销" + item.count + "单");
                break;
            case "4":
                helper.getView(R.id.ll_2).setVisibility(View.GONE);
                helper.getView(R.id.monthly_sales).setVisibility(View.VISIBLE);
                helper.setText(R.id.monthly_sales, "月销" + item.count + "单");
                break;
            default:
                // ll_2 and monthly_sales are set both ways because a recycled row keeps the
                // visibility of its last item. monthly_sales keeps old text but is hidden.
                helper.getView(R.id.ll_2).setVisibility(View.VISIBLE);
                helper.getView(R.id.monthly_sales).setVisibility(View.GONE);
                break;
        }

        helper.getView(R.id.item_view1).setOnClickListener(view -> {
            startDetail(item, view);
        });
        // recordTouch returns false, so item_view goes on to detect the long click.
        helper.getView(R.id.item_view).setOnTouchListener((view, event)->{
            return recordTouch(view,event);
        });
        helper.getView(R.id.item_view).setOnLongClickListener(view -> {
            return notifyLongPress(position,view);
        });
    }

    private void startDetail(HotShopListBean item, View v) {
        Intent startDetail = new Intent();
        // Passes type and id as strings and uses request code 1, so the fragment receives the
        // result.
        fragmentRef.get().startActivityForResult(ShopIntents.createDetailIntent(String.valueOf(item.type), String.valueOf(item.id),startDetail),1);

    }

    /**
     * Only notifyLongPress reads this, and it skips the call while it is null.
     */
    private NewUpdateExcavatorAdapter.ItemLongPressListener longPressListener;

    /**
     * Set on ACTION_DOWN, with x relative to item_view and y relative to the screen, then read by
     * notifyLongPress.
     */
    private float touchX;
    private float touchY;

    /**
     * 记录每次触摸的位置
     */
    private boolean recordTouch( View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the down event writes the pair, so a long press reports where the finger first
            // landed.
            touchX = event.getX();
            touchY = event.getRawY();
        }
        return false;
    }

    private boolean notifyLongPress(int position, View view) {
        if (longPressListener != null) {
            longPressListener.onItemLongPress(position, touchX, touchY);
        }
        // true marks the long press as consumed whether or not a listener was called.
        return true;
    }


}
