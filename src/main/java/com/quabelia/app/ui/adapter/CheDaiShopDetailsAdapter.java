/*
 * Adapter that lists the goods of a shop shown by CheDaiShopDetailsActivity, which it holds
 * through a soft reference. Binding passes the goods name, a fixed price text and the thumbnail
 * with 3-pixel rounded corners. A tap builds an intent for ShopProductsGoodActivity from the
 * item's fields plus the activity's shopPhone and shop_type. Touches store the press position,
 * which a long press reports along with the row position.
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
import com.quabelia.app.bean.CheDaiShopDetailsBean;
import com.quabelia.app.ui.activity.CheDaiShopDetailsActivity;
import com.quabelia.app.ui.activity.ShopProductsGoodActivity;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.List;

public class CheDaiShopDetailsAdapter extends BaseQuickAdapter<CheDaiShopDetailsBean, BaseViewHolder> {

    /**
     * Read with get() both when a row is bound and when it is tapped.
     */
    SoftReference<CheDaiShopDetailsActivity> activityRef;

    public CheDaiShopDetailsAdapter(@LayoutRes int layoutResId, @Nullable List<CheDaiShopDetailsBean> data, CheDaiShopDetailsActivity activity) {
        super(layoutResId, data);
        activityRef = new SoftReference<>(activity);
    }

    @Override
    protected void a(BaseViewHolder viewHolder, CheDaiShopDetailsBean itemData, int position) {
        viewHolder.a(R.id.goods_name,itemData.goods_name);
        // Every row gets the same price text, "面议", whatever the item holds.
        viewHolder.a(R.id.price,"面议");
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
        ImageLoader.with(activityRef.get()).load(itemData.goods_thum).apply(options).into((ImageView) viewHolder.a(R.id.goods_thum));
        // The bound item is captured by the listener, so a tap sends the fields of the item this
        // row was last bound with.
        viewHolder.a(R.id.item_view).setOnClickListener(view -> openDetail(itemData, view));

        viewHolder.a(R.id.item_view).setOnTouchListener((view, event) -> recordTouchPosition(view, event));
        viewHolder.a(R.id.item_view).setOnLongClickListener(view -> notifyLongClick(position, view));
    }

    /**
     * Reads shopPhone and shop_type from the activity at click time, so activityRef must still
     * resolve. "leixing" is always "2".
     */
    private void openDetail(CheDaiShopDetailsBean itemData, View view) {
        Intent intent = new Intent(MyApplication.appContext, ShopProductsGoodActivity.class);
        // id is sent as a string, while u_id, goods fields and type go in with their own field
        // types.
        intent.putExtra("id",String.valueOf(itemData.id));
        intent.putExtra("leixing","2");
        intent.putExtra("u_id",itemData.u_id);
        intent.putExtra("phone",activityRef.get().shopPhone);
        intent.putExtra("shop_type",activityRef.get().shop_type);
        intent.putExtra("goods_thum",itemData.goods_thum);
        intent.putExtra("goods_name",itemData.goods_name);
        intent.putExtra("goods_desc",itemData.goods_desc);
        intent.putExtra("type",itemData.type);

        activityRef.get().startActivity(intent);
    }

    private float touchX, touchRawY;
    private NewUpdateExcavatorAdapter.ItemLongPressListener longClickListener;
    /**
     * Only ACTION_DOWN updates the stored point, with X relative to the view and Y raw. Returning
     * false keeps the click and long-click working.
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
     * Returns true to consume the long press, so no click fires after it.
     */
    private boolean notifyLongClick(int position, View view) {
        if (longClickListener != null) {
            longClickListener.onItemLongPress(position, touchX, touchRawY);
        }
        return true;
    }

}
