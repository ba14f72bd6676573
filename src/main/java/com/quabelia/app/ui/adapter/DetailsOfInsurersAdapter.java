/*
 * Displays a shop's CheDaiShopDetailsBean goods as rows for DetailsOfInsurersActivity, each with a
 * name, a price and a rounded thumbnail, and opens ShopProductsGoodActivity when a row is tapped.
 * The activity is held through a soft reference and supplies the shopId and shopPhone passed to
 * the opened screen. Touch and long-press listeners on the same row record the press point and,
 * when a listener is set, forward it with the position.
 */
package com.quabelia.app.ui.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.CheDaiShopDetailsBean;
import com.quabelia.app.ui.activity.DetailsOfInsurersActivity;
import com.quabelia.app.ui.activity.ShopProductsGoodActivity;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.List;

public class DetailsOfInsurersAdapter extends BaseQuickAdapter<CheDaiShopDetailsBean, BaseViewHolder> {
    /**
     * Used only through get(), which returns null once the soft referent is cleared.
     */
    SoftReference<DetailsOfInsurersActivity> activityRef;
    /**
     * touchX is view-relative (getX) and touchY is screen-relative (getRawY), both taken at
     * ACTION_DOWN.
     */
    private float touchX, touchY;
    private NewUpdateExcavatorAdapter.ItemLongPressListener itemLongPressListener;
    public DetailsOfInsurersAdapter(@LayoutRes int layoutResId, @Nullable List<CheDaiShopDetailsBean> data, DetailsOfInsurersActivity activity) {
        super(layoutResId, data);
        this.activityRef = new SoftReference<>(activity);
    }


    @Override
    protected void a(BaseViewHolder helper, final CheDaiShopDetailsBean item, final int position) {
        helper.setText(R.id.goods_name, item.goods_name);
        // The price is compared as a string, so exactly -999.00 or -999 blanks it; a null price
        // throws NullPointerException.
        if(!item.price.equals("-999.00") && !item.price.equals("-999")){
            helper.setText(R.id.price, item.price);
        }else {
            helper.setText(R.id.price, "");
        }

        // Glide rounds the thumbnail corners by 3 px, with the activity as the load's owner.
        RequestOptions mRequestOptions = RequestOptions.bitmapTransform(new RoundedCorners(3));
        ImageView imageView = helper.getView(R.id.goods_thum);
        ImageLoader.with(activityRef.get())
                .load(item.goods_thum)
                .apply(mRequestOptions)
                .into(imageView);

        helper.getView(R.id.item_view).setOnClickListener(v -> {
            Intent intent = new Intent(MyApplication.instance, ShopProductsGoodActivity.class);
            // The id is sent as a String, and shop_id and phone are read from the activity when
            // the row is tapped, not when it is bound.
            intent.putExtra("id", String.valueOf(item.id));
            intent.putExtra("shop_id", activityRef.get().shopId);
            intent.putExtra("u_id", item.u_id);
            intent.putExtra("phone",  activityRef.get().shopPhone);
            activityRef.get().startActivity(intent);
        });
        // Returning false keeps the click and long-click listeners working after the press point
        // is saved.
        helper.getView(R.id.item_view).setOnTouchListener((v, ev) -> {
            if (ev.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                // 记录触摸时的坐标
                touchX = ev.getX();
                touchY = ev.getRawY();
            }
            return false;
        });
        helper.getView(R.id.item_view).setOnLongClickListener((v) -> {
            if (itemLongPressListener != null) {
                itemLongPressListener.onItemLongPress(position, touchX, touchY); // 传递触摸坐标
            }
            return true; // 返回true以告知系统事件已被消费
        });

    }
}
