/*
 * Binds HotShopListBean shop records to rows of a list hosted by a ShopFragmentTwo. Each row shows
 * the shop name, its description, a creation date, an optional distance in kilometres, a rounded
 * logo, and the province and city. Three listeners are set on each row. A click on item_view1 asks
 * the fragment to start a detail screen for a result. A touch on item_view stores the press-down
 * coordinates, and a long press on item_view passes those stored coordinates to longPressListener.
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
import com.quabelia.app.ui.fragment.ShopFragmentTwo;
import com.test.ShopIntents;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShopFragmentTwoAdapter extends BaseQuickAdapter<HotShopListBean, BaseViewHolder> {
    private NewUpdateExcavatorAdapter.ItemLongPressListener longPressListener;
    private float touchX;
    private float touchRawY;
    /**
     * Held through a SoftReference, so this field alone does not keep the fragment reachable;
     * every use calls get() and dereferences the result at once.
     */
    SoftReference<ShopFragmentTwo> fragmentRef;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public ShopFragmentTwoAdapter(@LayoutRes int layoutResId, @Nullable List<HotShopListBean> data,ShopFragmentTwo fragment) {
        super(layoutResId, data);
        this.fragmentRef=new SoftReference<>(fragment);
    }

    @Override
    protected void a(BaseViewHolder helper, HotShopListBean item, int position) {
        helper.setText(R.id.shop_name,item.shop_name);
        helper.setText(R.id.describe,item.describe);
        // create_time is in seconds, and multiplying by 1000L in long arithmetic gives the
        // milliseconds Date expects; for example 1600000000 becomes 1600000000000.
        helper.setText(R.id.tv_time,dateFormat.format(new Date(item.create_time*1000L)));
        // A value of -1 means no distance is shown; INVISIBLE keeps the view's space so the row
        // does not shift. Rows are reused, so the else branch must set VISIBLE again. Other values
        // are divided by 1000 and shown with one decimal, for example 2360 gives 距离：2.4km.
        if(item.distances==-1)
        {
            helper.getView(R.id.distances).setVisibility(View.INVISIBLE);
        }else {
            helper.getView(R.id.distances).setVisibility(View.VISIBLE);
            helper.setText(R.id.distances, "距离："+String.format("%.1f",item.distances/1000.0)+"km");
        }
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
        ImageLoader.with(fragmentRef.get()).load(item.thum_logo).apply(options).into((ImageView) helper.getView(R.id.iv_order_img));
        helper.setText(R.id.province_name,item.province_name+item.city_name);
        helper.getView(R.id.item_view1).setOnClickListener(v -> openDetail(item,v));
        helper.getView(R.id.item_view).setOnTouchListener((v, event) -> recordTouch(v,event));
        helper.getView(R.id.item_view).setOnLongClickListener(v -> dispatchLongClick(position,v));
    }
    private void openDetail(HotShopListBean item, View v)
    {
        Intent intent = new Intent();
        // Starting through the fragment with request code 1 routes the result back to that
        // fragment rather than to its activity.
        fragmentRef.get().startActivityForResult(
                ShopIntents.buildDetailIntent(String.valueOf(item.type),String.valueOf(item.id), intent), 1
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
     * Returns true even when no listener is set, so the long press is always treated as consumed.
     * The coordinates passed on are the ones recordTouch stored on the latest ACTION_DOWN.
     */
    private boolean dispatchLongClick(int position,View v)
    {
        if (longPressListener != null) {
            longPressListener.onItemLongPress(position,touchX, touchRawY);
        }
        return true;
    }
}
