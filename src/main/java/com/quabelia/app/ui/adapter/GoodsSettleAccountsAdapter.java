/*
 * Binds each goods entry of a settlement list to a row showing its name, formatted price, quantity
 * and rounded thumbnail. Touches on a row store the down position, and a long press forwards the
 * row position and that position to a listener when one is set.
 */
package com.quabelia.app.ui.adapter;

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
import com.quabelia.app.bean.ShopDataListBean;
import com.quabelia.app.ui.activity.GoodsSettleAccountsActivity;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.List;

public class GoodsSettleAccountsAdapter extends BaseQuickAdapter<ShopDataListBean, BaseViewHolder> {
    /**
     * Host activity, held softly; image loads reach it through get().
     */
    SoftReference<GoodsSettleAccountsActivity> activityRef;
    private NewUpdateExcavatorAdapter.ItemLongPressListener itemLongPressListener;
    /**
     * Down position of the latest touch on any row; x is relative to the view.
     */
    private float x;

    /**
     * Comes from getRawY, in screen coordinates.
     */
    private float y;
    public GoodsSettleAccountsAdapter(@LayoutRes int layoutResId, @Nullable List<ShopDataListBean> data, GoodsSettleAccountsActivity activity) {
        super(layoutResId, data);
        this.activityRef=new SoftReference<GoodsSettleAccountsActivity>(activity);
    }

    @Override
    protected void a(BaseViewHolder helper, ShopDataListBean item, int position) {
        helper.setText(R.id.tv_machine_brand,item.goods_name);
        helper.setText(R.id.unit_price, "" +String.format("", Double.valueOf(item.price)));
        helper.setText(R.id.num,item.num+"");
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
        ImageLoader.with(activityRef.get()).load(item.thum)
                .apply(options)//请求参数2（上面创建的设置）
                .into((ImageView) helper.getView(R.id.iv_order_img)); //装载的控件
        // Returning false leaves the event to the view, so long-press detection still runs.
        helper.getView(R.id.item_view).setOnTouchListener((v,m)->{
            if (m.getAction() == MotionEvent.ACTION_DOWN) {
                x = m.getX();
                y = m.getRawY();
            }
            return false;
        });
        helper.getView(R.id.item_view).setOnLongClickListener((v)->{
          onItemLongPress(position, v);
            return true;
        });
    }
    /**
     * Forwards the position and stored coordinates only when a listener is set.
     */
    private boolean onItemLongPress(int position, View v) {
        if (itemLongPressListener != null) {
            itemLongPressListener.onItemLongPress(position, x, y);
        }
        return true;
    }
}
