/*
 * Binds HotShopListBean shop records to rows of a list hosted by a ShopFragmentWholeFragment. Each
 * row shows the name, description, date, optional distance, logo and region, plus a monthly sales
 * line that depends on the shop type. A click on item_view1 starts a detail screen for a result
 * through the fragment. A touch on item_view records where the finger went down, and a long press
 * on item_view forwards that point, with the row position, to longPressListener.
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
import com.quabelia.app.R;
import com.quabelia.app.bean.HotShopListBean;
import com.quabelia.app.ui.fragment.ShopFragmentWholeFragment;
import com.test.ShopIntents;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShopFragmentWholeAdapter extends BaseQuickAdapter<HotShopListBean, BaseViewHolder> {
    /**
     * SoftReference to the hosting fragment; each use dereferences get() directly, so the fragment
     * must still be reachable while rows bind or are clicked.
     */
    SoftReference<ShopFragmentWholeFragment> fragmentRef;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private NewUpdateExcavatorAdapter.ItemLongPressListener longPressListener;
    private float touchX;
    private float touchRawY;

    public ShopFragmentWholeAdapter(@LayoutRes int layoutResId, @Nullable List<HotShopListBean> data, ShopFragmentWholeFragment fragment) {
        super(layoutResId, data);
        this.fragmentRef = new SoftReference<>(fragment);
    }

    @Override
    protected void a(BaseViewHolder helper, HotShopListBean item, int position) {
        helper.setText(R.id.shop_name, item.shop_name);
        helper.setText(R.id.describe, item.describe);
        // Seconds are turned into milliseconds in long arithmetic before formatting as yyyy-MM-dd
        // in the default time zone.
        helper.setText(R.id.tv_time, dateFormat.format(new Date(item.create_time * 1000L)));
        // -1 hides the distance but keeps its space. Any other value is treated as metres and
        // shown as kilometres with one decimal, for example 2360 gives 2.4km. Both branches set
        // visibility because rows are recycled.
        if (item.distances == -1) {
            helper.getView(R.id.distances).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.distances).setVisibility(View.VISIBLE);
            helper.setText(R.id.distances, "距离：" + String.format("%.1f", item.distances / 1000.0) + "km");
        }
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
        ImageLoader.with(fragmentRef.get()).load(item.thum_logo).apply(options).into((ImageView) helper.getView(R.id.iv_order_img));
        helper.setText(R.id.province_name, item.province_name + item.city_name);
        // The switch matches on the decimal text of item.type, so a type of 3 becomes "3".
        String type = String.valueOf(item.type);
        // Only types 3 and 4 hide ll_2 and show monthly sales. Every other type shows ll_2 and
        // hides monthly sales.
        switch (type) {
            case "3":
                helper.getView(R.id.ll_2).setVisibility(View.GONE);
                helper.getView(R.id.monthly_sales).setVisibility(View.VISIBLE);
                // For example, a count of 25 shows 月销25单.
                helper.setText(R.id.monthly_sales, "月销" + item.count + "单");
                break;
            case "4":
                helper.getView(R.id.ll_2).setVisibility(View.GONE);
                helper.getView(R.id.monthly_sales).setVisibility(View.VISIBLE);
                helper.setText(R.id.monthly_sales, "月销" + item.count + "单");
                break;
            // Both views are set here because a recycled row may still carry the type 3 or type 4
            // state.
            default:
                helper.getView(R.id.ll_2).setVisibility(View.VISIBLE);
                helper.getView(R.id.monthly_sales).setVisibility(View.GONE);
                break;
        }
        helper.getView(R.id.item_view1).setOnClickListener(v -> openDetail(item, v));
        helper.getView(R.id.item_view).setOnTouchListener((v, event) -> recordTouch(v, event));
        helper.getView(R.id.item_view).setOnLongClickListener(v -> dispatchLongClick(position, v));
    }

    private void openDetail(HotShopListBean item, View v) {
        String type = String.valueOf(item.type);
        Intent intent = new Intent();
        // Request code 1 through the fragment sends the result back to the fragment. The type and
        // id are passed as strings to ShopIntents.buildDetailIntent, which returns the intent to
        // start.
        fragmentRef.get().startActivityForResult(
                ShopIntents.buildDetailIntent(type, String.valueOf(item.id), intent), 1
        );
    }

    private boolean recordTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX(); // 记录触摸点相对于item左上角的X坐标
            touchRawY = event.getRawY(); // 记录触摸点相对于整个屏幕的Y坐标
        }
        return false; // 事件未消耗，向下传递
    }

    /**
     * Always returns true, consuming the long press whether or not a listener is present.
     */
    private boolean dispatchLongClick(int position, View v) {
        if (longPressListener != null) {
            longPressListener.onItemLongPress(position, touchX, touchRawY);
        }
        return true;
    }


}
