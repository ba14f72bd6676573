/*
 * Fills a row for one goods order: shop name, total price and item count, then the first goods
 * entry's name, unit price, quantity and thumbnail, and a status label chosen from the order's
 * state code. Tapping the shop name opens ShopParetsDelete for that shop. Tapping item_view1 opens
 * GoodsOrderDetailActivity for a result with request code 1, and that result goes back to the
 * owning fragment. A touch listener stores the ACTION_DOWN point in mX and mY, and a long press
 * sends that point with the row position to clickListener if one is set. Only the first element of
 * goods is shown, however many the order holds.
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
import com.quabelia.app.ui.fragment.GoodsOrdersCancelFragment;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class GoodsCancelAdapter extends BaseQuickAdapter<GoodsOrderListBean, BaseViewHolder> {
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The fragment that loads thumbnails and launches both screens; get() yields it until the
     * reference is cleared.
     */
    SoftReference<GoodsOrdersCancelFragment> fragmentRef;
    private float mX;
    private float mY;
    private NewUpdateExcavatorAdapter.ItemLongPressListener clickListener;
    public GoodsCancelAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsOrderListBean> data, GoodsOrdersCancelFragment fragment) {
        super(layoutResId, data);
        fragmentRef = new SoftReference<GoodsOrdersCancelFragment>(fragment);
    }

    @Override
    protected void a(BaseViewHolder viewHolder, GoodsOrderListBean bean, final int item_position) {
        viewHolder.setText(R.id.name, bean.shop_name);
        viewHolder.setText(R.id.order_total_price, bean.price);
        // For example, num 3 renders as "共3件商品".
        viewHolder.setText(R.id.order_total_number, "共" + bean.num + "件商品");

        ArrayList<GoodsOrderListgoodBean> goods = bean.goods;
        // goods must be non-null. On an empty list the first-goods views are cleared and the
        // name view shows "暂无数据".
        if (goods.toArray().length == 0) {
            viewHolder.setText(R.id.tv_machine_brand, "暂无数据");
            viewHolder.setText(R.id.order_total_price2, "");
            viewHolder.setText(R.id.num, "");
            ImageView emptyImage = viewHolder.getView(R.id.iv_order_img);
            // Clearing cancels any load still pending for this reused view, so an earlier row's
            // thumbnail can't land here.
            Glide.with(emptyImage).clear(emptyImage);
        } else {
            viewHolder.setText(R.id.tv_machine_brand, goods.get(0).goods_name);
            // Only the first entry is read: price "25" shows as "¥25" and goods_num 2 as "X2".
            viewHolder.setText(R.id.order_total_price2, "¥" + goods.get(0).price);
            viewHolder.setText(R.id.num, "X" + goods.get(0).goods_num);
            // RoundedCorners takes a radius in pixels, so the thumbnail gets 3-pixel corners.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
            ImageLoader.with(fragmentRef.get()).load(goods.get(0).thum).apply(options).into((ImageView) viewHolder.getView(R.id.iv_order_img));
        }
        // A null state throws NullPointerException in a string switch. Any code other than "1" to
        // "4" leaves the label and all visibility as they were.
        switch (bean.state) {
            case "1":
                viewHolder.setText(R.id.state, "已下单");
                // Cases "1" and "2" only make their one button visible; they never hide the other
                // button or change ll_hide.
                viewHolder.getView(R.id.tv_order_cancel).setVisibility(View.VISIBLE);
                break;
            case "2":
                viewHolder.setText(R.id.state, "已发货");
                viewHolder.getView(R.id.tv_order_confirm).setVisibility(View.VISIBLE);
                break;
            case "3":
                viewHolder.setText(R.id.state, "已完成");
                // States "3" and "4" hide the whole ll_hide block instead of showing a button.
                viewHolder.getView(R.id.ll_hide).setVisibility(View.GONE);
                break;
            case "4":
                viewHolder.setText(R.id.state, "已取消");
                viewHolder.getView(R.id.ll_hide).setVisibility(View.GONE);
                break;
        }
        // The lambda captures the bean from this bind, so the tap acts on the order the row last
        // showed.
        viewHolder.getView(R.id.name).setOnClickListener((View v) -> openShopParts(bean, v));

        viewHolder.getView(R.id.item_view1).setOnClickListener((View v) -> openOrderDetail(bean, v));
        viewHolder.getView(R.id.item_view).setOnTouchListener((v, event) -> recordTouch(v, event));
        viewHolder.getView(R.id.item_view).setOnLongClickListener((View view) -> handleLongClick(item_position, view));
    }

    private void openShopParts(GoodsOrderListBean order, View v) {
        //noinspection UnnecessaryLocalVariable
        GoodsOrdersCancelFragment fragment = fragmentRef.get();
        // The context only gives the package for the explicit target; the fragment starts the
        // intent.
        Intent intent = new Intent(MyApplication.instance, ShopParetsDelete.class);
        intent.putExtra("id", order.shop_id);
        intent.putExtra("type", String.valueOf(order.shop_type));
        intent.putExtra("u_id", String.valueOf(order.seller_uid));
        fragment.startActivity(intent);
    }

    private void openOrderDetail(GoodsOrderListBean gl, View v) {
        //noinspection UnnecessaryLocalVariable
        GoodsOrdersCancelFragment fragment = fragmentRef.get();
        Intent intent = new Intent(MyApplication.instance, GoodsOrderDetailActivity.class);
        intent.putExtra("state", gl.state);
        intent.putExtra("order_str", gl.id);
        // Started through the fragment, so its result handler receives request code 1 when the
        // detail screen finishes.
        fragment.startActivityForResult(intent, 1);
    }

    private boolean recordTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mX = event.getX();  //直接获取相对手指触点的XY
            // getX is measured from the item view's edge, while getRawY is measured from the
            // screen's top.
            mY = event.getRawY();
        }
        //注意return值，如果为false，UP事件不会被消费，true则消费掉当前ITEM UP事件。导致CLICK无法触发
        return false;
    }

    private boolean handleLongClick(int item_position, View view) {
        // Returning true whether or not a listener is set marks every long press as handled.
        if (clickListener != null) {

            clickListener.onItemLongPress(item_position, mX, mY);
        }

        //设置该事件是否被消费掉。false: 代表事件没有被消费，会继续传递下去，所以会触发Click事件。
        // true 则代表事件被消费，则不会触发Click。LongClick 一般都需要return true
        return true;
    }

}
