/*
 * Binds each goods line of an order detail screen to a row. A tap opens a product page whose
 * extras combine that goods entry's fields with shop and seller fields read from the host
 * activity. Row touches record the down position in shared fields, and a long press forwards the
 * row position and that position to a listener when one is set.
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
import com.quabelia.app.bean.GoodsOrderListgoodBean;
import com.quabelia.app.ui.activity.GoodsOrderDetailActivity;
import com.quabelia.app.ui.activity.ShopProductsParetsDeleteActivity;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.List;

public class GoodsOrderDetailAdapter extends BaseQuickAdapter<GoodsOrderListgoodBean,BaseViewHolder>{
    /**
     * Host activity, held softly; its shop and seller fields are read when a row is tapped, not
     * when it is bound, so they reflect the activity's values at tap time.
     */
    SoftReference<GoodsOrderDetailActivity> activityRef;
    private NewUpdateExcavatorAdapter.ItemLongPressListener itemLongPressListener;
    private float x;
    private float y;
    public GoodsOrderDetailAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsOrderListgoodBean> data, GoodsOrderDetailActivity activity) {
        super(layoutResId, data);
        this.activityRef=new SoftReference<GoodsOrderDetailActivity>(activity);
    }

    @Override
    protected void a(BaseViewHolder helper, GoodsOrderListgoodBean goodsOrderListgoodBean, int position) {
        helper.setText(R.id.tv_machine_brand,goodsOrderListgoodBean.goods_name);
        helper.setText(R.id.unit_price,goodsOrderListgoodBean.price+"");
        helper.setText(R.id.num,goodsOrderListgoodBean.goods_num+"");
        // RoundedCorners takes its radius in pixels, so thumbnails get 3 px corners whatever the
        // screen density.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
        ImageLoader.with(activityRef.get()).load(goodsOrderListgoodBean.thum)
                .apply(options)//请求参数2（上面创建的设置）
                .into((ImageView) helper.getView(R.id.iv_order_img)); //装载的控件

        helper.getView(R.id.item_view1).setOnClickListener(v -> {
            Intent intent = new Intent(MyApplication.context, ShopProductsParetsDeleteActivity.class);
            intent.putExtra("shop_id", activityRef.get().shopId);
            intent.putExtra("u_id", activityRef.get().sellerUid);
            intent.putExtra("good_id", goodsOrderListgoodBean.goods_id);
            intent.putExtra("phone", activityRef.get().sellerPhone);
            String shop_type = activityRef.get().shopType;
            // shopType must be non-null and contain a dot: the text before the first dot is kept,
            // so "2.0" becomes "2", while a value without a dot gives indexOf -1 and substring
            // throws StringIndexOutOfBoundsException.
            int n = shop_type.indexOf(".");
                shop_type=shop_type.substring(0,n);
            intent.putExtra("shop_type", shop_type);
            intent.putExtra("goods_thum", goodsOrderListgoodBean.thum);
            intent.putExtra("goods_name", goodsOrderListgoodBean.goods_name);
            intent.putExtra("shop_name",  activityRef.get().shopName);
            intent.putExtra("thum_logo", activityRef.get().shopLogo);
            intent.putExtra("goods_desc", goodsOrderListgoodBean.goods_desc);
            intent.putExtra("price", goodsOrderListgoodBean.price);
            intent.putExtra("type", goodsOrderListgoodBean.type);
            // Started through the activity with request code 1, so the result returns to its
            // onActivityResult.
            activityRef.get().startActivityForResult(intent, 1);
        });
        // Records the down position, x relative to the view and y in screen coordinates, and
        // returns false so the long press is still detected.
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
     * Calls the listener with the position and the last recorded coordinates only when one is set.
     */
    private boolean onItemLongPress(int position, View v) {
        if (itemLongPressListener != null) {
            itemLongPressListener.onItemLongPress(position, x, y);
        }
        return true;
    }
}
