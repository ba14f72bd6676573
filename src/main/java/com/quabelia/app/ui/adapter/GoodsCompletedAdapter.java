/*
 * Binds one goods order into a row on the completed-orders screen. The row shows the shop name,
 * total price and item count, the first goods entry's name, price, quantity and thumbnail, and a
 * status label from the state code. A tap on the shop name opens ShopParetsDelete for that seller.
 * A tap on item_view1 opens GoodsOrderDetailActivity through the fragment with request code 1, so
 * the fragment's result handler hears back. On item_view, recordTouch saves the ACTION_DOWN point
 * in the shared fields mX and mY, and handleLongClick later hands that point and the bound
 * position to clickListener when one is set.
 */
package com.quabelia.app.ui.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.GoodsOrderListBean;
import com.quabelia.app.bean.GoodsOrderListgoodBean;
import com.quabelia.app.ui.activity.GoodsOrderDetailActivity;
import com.quabelia.app.ui.activity.ShopParetsDelete;
import com.quabelia.app.ui.fragment.GoodsOrdersCompletedFragment;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class GoodsCompletedAdapter extends BaseQuickAdapter<GoodsOrderListBean, BaseViewHolder> {
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Holds the fragment used to load images and start screens; get() returns it until the
     * reference is cleared.
     */
    SoftReference<GoodsOrdersCompletedFragment> fragmentRef;
    private float mX;
    private float mY;
    private NewUpdateExcavatorAdapter.ItemLongPressListener clickListener;
    public GoodsCompletedAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsOrderListBean> data, GoodsOrdersCompletedFragment fragment) {
        super(layoutResId, data);
        fragmentRef = new SoftReference<GoodsOrdersCompletedFragment>(fragment);
    }

    @Override
    protected void a(BaseViewHolder viewHolder, GoodsOrderListBean goodsOrderListBean, final int item_position) {
        viewHolder.setText(R.id.name, goodsOrderListBean.shop_name);
        viewHolder.setText(R.id.order_total_price, goodsOrderListBean.price);
        // For example, num 4 renders as "共4件商品".
        viewHolder.setText(R.id.order_total_number, "共" + goodsOrderListBean.num + "件商品");
        ArrayList<GoodsOrderListgoodBean> goodsOrderListgoodBeans = goodsOrderListBean.goods;
        // goods must be non-null. An empty list shows "暂无数据" in the goods name and clears the
        // other first-goods views.
        if (goodsOrderListgoodBeans.toArray().length == 0) {
            viewHolder.setText(R.id.tv_machine_brand, "暂无数据");
            viewHolder.setText(R.id.order_total_price2, "");
            viewHolder.setText(R.id.num, "");
            ImageView emptyImg = viewHolder.getView(R.id.iv_order_img);
            // Clearing cancels any pending load on this reused view, so a thumbnail meant for an
            // earlier row can't arrive late.
            Glide.with(emptyImg).clear(emptyImg);
            // Also drops whatever drawable is still set, so the view shows nothing rather than the
            // last row's picture.
            emptyImg.setImageDrawable(null);
        } else {
            viewHolder.setText(R.id.tv_machine_brand, goodsOrderListgoodBeans.get(0).goods_name);
            // Only index 0 is read: price "18" shows as "¥18" and goods_num 5 as "X5".
            viewHolder.setText(R.id.order_total_price2, "¥" + goodsOrderListgoodBeans.get(0).price);
            viewHolder.setText(R.id.num, "X" + goodsOrderListgoodBeans.get(0).goods_num);
            // Glide's RoundedCorners radius is in pixels, so the corners are 3 pixels.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
            ImageLoader.with(fragmentRef.get()).load(goodsOrderListgoodBeans.get(0).thum).apply(options).into((ImageView) viewHolder.getView(R.id.iv_order_img));
        }
        String state = goodsOrderListBean.state;
        // The switch throws NullPointerException on a null state. Codes outside "1" to "4" match
        // no case and change neither the label nor any visibility.
        switch (state) {
            case "1":
                viewHolder.setText(R.id.state, "已下单");
                // "1" and "2" each make only their own button visible; nothing here hides the
                // other button or changes ll_hide.
                viewHolder.getView(R.id.tv_order_cancel).setVisibility(View.VISIBLE);
                break;
            case "2":
                viewHolder.setText(R.id.state, "已发货");
                viewHolder.getView(R.id.tv_order_confirm).setVisibility(View.VISIBLE);
                break;
            case "3":
                viewHolder.setText(R.id.state, "已完成");
                // "3" and "4" hide the whole ll_hide block.
                viewHolder.getView(R.id.ll_hide).setVisibility(View.GONE);
                break;
            case "4":
                viewHolder.setText(R.id.state, "已取消");
                viewHolder.getView(R.id.ll_hide).setVisibility(View.GONE);
                break;
        }
        // The captured bean is the one from this bind, so the tap acts on the order currently
        // shown.
        viewHolder.getView(R.id.name).setOnClickListener((View v) -> openShopParts(goodsOrderListBean, v));

        viewHolder.getView(R.id.item_view1).setOnClickListener((View v) -> openOrderDetail(goodsOrderListBean, v));
        viewHolder.getView(R.id.item_view).setOnTouchListener((v, event) -> recordTouch(v, event));
        viewHolder.getView(R.id.item_view).setOnLongClickListener((View view) -> handleLongClick(item_position, view));
    }

    private void openShopParts(GoodsOrderListBean goodsOrderListBean, View v) {
        //noinspection UnnecessaryLocalVariable
        GoodsOrdersCompletedFragment fragment = fragmentRef.get();
        // The application context only names the package for the explicit target; the fragment
        // does the launch.
        Intent intent = new Intent(MyApplication.instance, ShopParetsDelete.class);
        intent.putExtra("id", goodsOrderListBean.shop_id);
        intent.putExtra("type", String.valueOf(goodsOrderListBean.shop_type));
        intent.putExtra("u_id", String.valueOf(goodsOrderListBean.seller_uid));
        fragment.startActivity(intent);
    }

    private void openOrderDetail(GoodsOrderListBean gl, View v) {
        //noinspection UnnecessaryLocalVariable
        GoodsOrdersCompletedFragment fragment = fragmentRef.get();
        Intent intent = new Intent(MyApplication.instance, GoodsOrderDetailActivity.class);
        intent.putExtra("state", gl.state);
        intent.putExtra("order_str", gl.id);
        // Launching from the fragment routes the result with request code 1 back to this fragment
        // rather than to its activity.
        fragment.startActivityForResult(intent, 1);
    }

    private boolean recordTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // getX is relative to the item view, while getRawY is relative to the screen.
            mX = event.getX();  //直接获取相对手指触点的XY
            mY = event.getRawY();
        }
        // False leaves the event unconsumed, so item_view's own click and long-press detection
        // still run.
        return false;
    }

    private boolean handleLongClick(int item_position, View view) {
        // The long press is reported as handled even when no listener is set.
        if (clickListener != null) {

            clickListener.onItemLongPress(item_position, mX, mY);
        }

        //设置该事件是否被消费掉。false: 代表事件没有被消费，会继续传递下去，所以会触发Click事件。
        // true 则代表事件被消费，则不会触发Click。LongClick 一般都需要return true
        return true;
    }

}
