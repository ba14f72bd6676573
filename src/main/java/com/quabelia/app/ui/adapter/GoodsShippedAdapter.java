/*
 * Binds each shipped-goods order to a list row and routes the row's taps. The override a fills the
 * shop, total and count text and previews only the first goods entry. It then sets the state label
 * and which action button shows from the state code. Taps on the name or the row body open the
 * shop page or the order detail through the fragment in fragmentRef. The confirm button stores the
 * order id and opens a receipt dialog that sends that id to the fragment's presenter.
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
import com.quabelia.app.ui.fragment.GoodsShippedFragment;
import com.test.BottomDialog;
import com.test.ImageLoader;
import com.test.ShippedOrdersOverscrollPresenter;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsShippedAdapter extends BaseQuickAdapter<GoodsOrderListBean, BaseViewHolder> {
    /**
     * Written by onConfirmClick just before the dialog opens and read only when the dialog's
     * confirm button is tapped, so the request carries whichever order was confirmed last.
     */
    public String orderId;
    /**
     * The fragment is reached through this SoftReference; navigation, the dialog and the presenter
     * request each dereference it with get() at the moment they run.
     */
    SoftReference<GoodsShippedFragment> fragmentRef;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * While this is null a long press is still consumed but nothing is forwarded.
     */
    private NewUpdateExcavatorAdapter.ItemLongPressListener longPressListener;
    /**
     * Set on ACTION_DOWN: touchX is relative to the touched view, touchRawY is in screen
     * coordinates.
     */
    private float touchX;
    private float touchRawY;

    public GoodsShippedAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsOrderListBean> data, GoodsShippedFragment fragment) {
        super(layoutResId, data);
        this.fragmentRef = new SoftReference<>(fragment);
    }

    @Override
    protected void a(BaseViewHolder helper, GoodsOrderListBean item, int position) {
        helper.setText(R.id.name, item.shop_name);
        helper.setText(R.id.order_total_price, (item.price));
        helper.setText(R.id.order_total_number, ("共" + item.num + "件商品"));
        ArrayList<GoodsOrderListgoodBean> goodsChildrenBean = item.goods;
        // With an empty goods list the goods name shows "暂无数据" and the price, count and image
        // views are cleared.
        if (goodsChildrenBean.toArray().length == 0) {
            helper.setText(R.id.tv_machine_brand, "暂无数据");
            helper.setText(R.id.order_total_price2, "");
            helper.setText(R.id.num, "");
            ImageView emptyImage = helper.getView(R.id.iv_order_img);
            Glide.with(emptyImage).clear(emptyImage);
        } else {
            // Only the first goods entry is previewed; with price 12.5 and goods_num 2 the row
            // shows ¥12.5 and X2, whatever other entries the list holds.
            helper.setText(R.id.tv_machine_brand, (goodsChildrenBean.get(0).goods_name));
            helper.setText(R.id.order_total_price2, ("¥" + goodsChildrenBean.get(0).price));
            helper.setText(R.id.num, ("X" + goodsChildrenBean.get(0).goods_num));
            RequestOptions optionss = RequestOptions.bitmapTransform(new RoundedCorners(3));
            ImageLoader.with(fragmentRef.get())
                    .load((goodsChildrenBean.get(0).thum))
                    .apply(optionss)
                    .into((ImageView) helper.getView(R.id.iv_order_img));
        }
        String state = item.state;
        // Codes 1 and 2 show ll_hide with one action each, cancel for a placed order and confirm
        // for a shipped one; 3 (completed) and 4 (cancelled) hide ll_hide. Any other value matches
        // no case, leaving the state text and button visibility as they were.
        switch (state) {
            case "1":
                helper.setText(R.id.state, "已下单");
                helper.getView(R.id.ll_hide).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_order_cancel).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_order_confirm).setVisibility(View.GONE);
                break;
            case "2":
                helper.setText(R.id.state, "已发货");
                helper.getView(R.id.ll_hide).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_order_confirm).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_order_cancel).setVisibility(View.GONE);
                break;
            case "3":
                helper.setText(R.id.state, "已完成");
                helper.getView(R.id.ll_hide).setVisibility(View.GONE);
                break;
            case "4":
                helper.setText(R.id.state, "已取消");
                helper.getView(R.id.ll_hide).setVisibility(View.GONE);
                break;

        }
        helper.getView(R.id.name).setOnClickListener(view -> openShopPage(item, view));
        helper.getView(R.id.item_view1).setOnClickListener(view -> openOrderDetail(item, view));
        helper.getView(R.id.tv_order_confirm).setOnClickListener(view -> onConfirmClick(item, view));
        // Touch and long click are both on item_view: recordTouch stores the press point and lets
        // the event continue, so the long-click listener can read it afterwards.
        helper.getView(R.id.item_view).setOnTouchListener((view, event) -> recordTouch(view, event));
        helper.getView(R.id.item_view).setOnLongClickListener(view -> onItemLongPress(position, view));
    }

    private void openShopPage(GoodsOrderListBean item, View view) {
        // The Intent is built with the application context but started from the fragment;
        // shop_type and seller_uid are sent as Strings.
        Intent intent = new Intent(MyApplication.instance, ShopParetsDelete.class);
        intent.putExtra("id", item.shop_id);
        intent.putExtra("type", String.valueOf(item.shop_type));
        intent.putExtra("u_id", String.valueOf(item.seller_uid));
        fragmentRef.get().startActivity(intent);

    }

    private void openOrderDetail(GoodsOrderListBean item, View view) {
        Intent intent = new Intent(MyApplication.instance, GoodsOrderDetailActivity.class);
        intent.putExtra("state", item.state);
        intent.putExtra("order_str", item.id);
        // Request code 1 sends the detail screen's result back to the fragment's onActivityResult.
        fragmentRef.get().startActivityForResult(intent, 1);
    }

    private void onConfirmClick(GoodsOrderListBean item, View view) {
        orderId = item.id;
        showReceiptDialog();
    }

    private boolean recordTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchRawY = event.getRawY();
        }
        // Returning false leaves the event unconsumed, so the view's own click and long-click
        // handling still runs.
        return false;
    }

    private boolean onItemLongPress(int position, View view) {
        if (longPressListener != null) {
            longPressListener.onItemLongPress(position, touchX, touchRawY);
        }
        return true; // 返回 true 表示事件被消费
    }


    /**
     * 弹出确认收货对话框
     */
    public void showReceiptDialog() {
        // The dialog is initialised with the fragment's host activity before show inflates
        // goods_receipt_dialog.
        BottomDialog dialog = BottomDialog.getInstance();
        dialog.init(fragmentRef.get().getActivity());
        dialog.show(R.layout.goods_receipt_dialog, new BottomDialog.DialogViewCallback() {
            @Override
            public void onViewCreated(View view) {

                view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String id = orderId;

                        // The body holds one key, id, and goes to the complete endpoint through
                        // the fragment's presenter, which must be a
                        // ShippedOrdersOverscrollPresenter for the cast to succeed; the dialog
                        // closes after the request call returns.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", id);
                        ((ShippedOrdersOverscrollPresenter) fragmentRef.get().presenter).request(map, "api/v1/AppGoodsOrder/complete");

                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onDismiss() {

            }
        });


    }

}
