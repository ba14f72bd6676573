/*
 * Binds ShopParetsBean goods to rows of a list hosted by a ShopParetsDelete activity, showing the
 * name, the price or 面议, and a rounded thumbnail. A click on item_view opens
 * ShopProductsGoodActivity with the goods id plus the shop id, user id and phone read from the
 * host activity. The same item_view also records the touch-down point and, on a long press,
 * forwards it to longPressListener.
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
import com.quabelia.app.bean.ShopParetsBean;
import com.quabelia.app.ui.activity.ShopParetsDelete;
import com.quabelia.app.ui.activity.ShopProductsGoodActivity;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.List;

public class ShopParetsAdapter extends BaseQuickAdapter<ShopParetsBean, BaseViewHolder>  {
    /**
     * Soft reference to the host activity; besides starting screens, its shopId, uId and shopPhone
     * fields feed the click intent.
     */
    SoftReference<ShopParetsDelete> deleteActivityRef;
    private NewUpdateExcavatorAdapter.ItemLongPressListener longPressListener;
    private float touchX;
    private float touchRawY;

    public ShopParetsAdapter(int layoutResId, @Nullable List<ShopParetsBean> data, ShopParetsDelete deleteActivity) {
        super(layoutResId, data);
        this.deleteActivityRef=new SoftReference<>(deleteActivity);
    }

    @Override
    protected void a(BaseViewHolder helper, ShopParetsBean item, int position) {
      helper.setText(R.id.goods_name,item.goods_name);
        // The strings -999 and -999.00 are treated as marking a negotiable price and show 面议. Any
        // other string is shown as given, with no unit. price must not be null, since equals is
        // called on it.
        if(item.price.equals("-999.00")||item.price.equals("-999"))
        {
            helper.setText(R.id.price,"面议");
        }else {
            helper.setText(R.id.price,item.price);
        }
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
        ImageLoader.with(deleteActivityRef.get()).load(item.goods_thum).apply(options).into((ImageView) helper.getView(R.id.goods_thum));
        // The id is turned into a string before the lambda captures it, so the click sends the
        // text form, for example 42 becomes "42".
        String goods_id=String.valueOf(item.id);
        helper.getView(R.id.item_view).setOnClickListener(v -> openProductDetail(goods_id,v));
        helper.getView(R.id.item_view).setOnTouchListener((v, event) -> recordTouch(v,event));
        helper.getView(R.id.item_view).setOnLongClickListener(v -> dispatchLongClick(position,v));
    }
    private void openProductDetail(String id,View v)
    {
        // The intent is built with the application context but started from the activity. The
        // detail screen reads the extras shop_id, u_id, id and phone.
        Intent intent=new Intent(MyApplication.instance, ShopProductsGoodActivity.class);
        intent.putExtra("shop_id",deleteActivityRef.get().shopId);
        intent.putExtra("u_id",deleteActivityRef.get().uId);
        intent.putExtra("id",id);
        intent.putExtra("phone",deleteActivityRef.get().shopPhone);
        deleteActivityRef.get().startActivity(intent);

    }
    private boolean recordTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX(); // 记录触摸点相对于item左上角的X坐标
            touchRawY = event.getRawY(); // 记录触摸点相对于整个屏幕的Y坐标
        }
        return false; // 事件未消耗，向下传递
    }
    /**
     * Returning true marks the long press as consumed, which keeps the click on the same item_view
     * from firing when the finger lifts.
     */
    private boolean dispatchLongClick(int position,View v)
    {
        if (longPressListener != null) {
            longPressListener.onItemLongPress(position,touchX, touchRawY);
        }
        return true;
    }
}
