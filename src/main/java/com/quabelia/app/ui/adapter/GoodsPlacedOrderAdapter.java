/*
 * Binds each placed goods order to a row showing the shop, totals, the first goods entry and
 * state-dependent buttons, and lets the user open the shop page, open the order detail or cancel
 * the order. A cancel tap stores the order id in a shared field and opens a bottom dialog. Its
 * radio group sets cancelType, and its confirm button validates the choice and reason before
 * handing the parameters and endpoint path to the host fragment's presenter. Row touches store the
 * down position for the long-press callback.
 */
package com.quabelia.app.ui.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.GoodsOrderListBean;
import com.quabelia.app.ui.activity.GoodsOrderDetailActivity;
import com.quabelia.app.ui.activity.ShopParetsDelete;
import com.quabelia.app.ui.fragment.GoodsPlacedAnOrderFragment;
import com.test.BottomDialog;
import com.test.ImageLoader;
import com.test.PlacedOrdersOverscrollPresenter;
import com.test.ToastUtil;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

public class GoodsPlacedOrderAdapter extends BaseQuickAdapter<GoodsOrderListBean, BaseViewHolder> {
    /**
     * Host fragment, held softly and dereferenced with get() at each use.
     */
    SoftReference<GoodsPlacedAnOrderFragment> fragmentRef;
    private final SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
    private NewUpdateExcavatorAdapter.ItemLongPressListener longPressListener;
    /**
     * Set by a row's cancel tap and read later by the dialog's confirm handler, so the request
     * carries the id of the last row tapped.
     */
    public String orderId;
    /**
     * Null until a reason is checked in a cancel dialog and never reset, so an earlier dialog's
     * choice carries over.
     */
    public String cancelType;
    public EditText reasonInput;
    /**
     * Down position from the latest touch on any row; touchX comes from getX, relative to the
     * view.
     */
    private float touchX;

    /**
     * Comes from getRawY, in screen coordinates.
     */
    private float touchRawY;

    public GoodsPlacedOrderAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsOrderListBean> datas, GoodsPlacedAnOrderFragment fragment) {
        super(layoutResId, datas);
        this.fragmentRef = new SoftReference<GoodsPlacedAnOrderFragment>(fragment);
    }

    /**
     * Called for each row shown, recycled ones included, so every varying view and listener is set
     * again for this item.
     */
    @Override
    protected void a(BaseViewHolder helper, GoodsOrderListBean item, int position) {
        helper.setText(R.id.name, item.shop_name);
        helper.setText(R.id.order_total_price, item.price);
        helper.setText(R.id.order_total_number, item.num + "");
        // goods must be non-null; when it is empty, clearing the image view with Glide stops a
        // recycled row from showing an earlier order's picture.
        if (item.goods.toArray().length == 0) {
            helper.setText(R.id.tv_machine_brand, "暂无数据");
            helper.setText(R.id.order_total_price2, "");
            helper.setText(R.id.num, "");
            ImageView emptyImage = helper.getView(R.id.iv_order_img);
            Glide.with(emptyImage).clear(emptyImage);
        } else {
            // Only the first goods entry is shown in the row.
            helper.setText(R.id.tv_machine_brand, item.goods.get(0).goods_name);
            helper.setText(R.id.order_total_price2, item.goods.get(0).price + "");
            helper.setText(R.id.num, item.goods.get(0).goods_num + "");
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
            ImageLoader.with(fragmentRef.get()).load(item.goods.get(0).thum)
                    .apply(options)//请求参数2（上面创建的设置）
                    .into((ImageView) helper.getView(R.id.iv_order_img)); //装载的控件

        }
        String state = item.state;
        // A null state throws NullPointerException here. "1" shows the cancel button, "2" the
        // confirm button, "3" and "4" hide ll_hide, and other values keep the previous bind's
        // visibility.
        switch (state) {
            case "1":
                helper.setText(R.id.state, "");
                helper.getView(R.id.ll_hide).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_order_cancel).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_order_confirm).setVisibility(View.GONE);
                break;
            case "2":
                helper.setText(R.id.state, "");
                helper.getView(R.id.ll_hide).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_order_confirm).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_order_cancel).setVisibility(View.GONE);
                break;
            case "3":
                helper.setText(R.id.state, "");
                helper.getView(R.id.ll_hide).setVisibility(View.GONE);
                break;
            case "4":
                helper.setText(R.id.state, "");
                helper.getView(R.id.ll_hide).setVisibility(View.GONE);
                break;
        }
        helper.getView(R.id.name).setOnClickListener(v -> {
                Intent intent = new Intent(MyApplication.context, ShopParetsDelete.class);
                intent.putExtra("id", item.shop_id);//商店ID
                intent.putExtra("type", String.valueOf(item.shop_type));
                intent.putExtra("u_id", String.valueOf(item.seller_uid));
                fragmentRef.get().startActivity(intent);
        });
        helper.getView(R.id.item_view1).setOnClickListener(v -> {
            Intent intent = new Intent(MyApplication.context, GoodsOrderDetailActivity.class);
            intent.putExtra("state", item.state);
            intent.putExtra("order_str", item.id);
            // Request code 1 through the fragment routes the detail screen's result to the
            // fragment's onActivityResult.
            fragmentRef.get().startActivityForResult(intent, 1);
        });
        //取消订单
        helper.getView(R.id.tv_order_cancel).setOnClickListener(v -> {
            orderId = item.id;
            showCancelDialog();
        });

        // Returning false keeps the event unconsumed, so the long press that reads these
        // coordinates still fires.
        helper.getView(R.id.item_view).setOnTouchListener((v,m)->{
            if (m.getAction() == MotionEvent.ACTION_DOWN) {
                touchX = m.getX();
                touchRawY = m.getRawY();
            }
            return false;
        });
        // Returning true consumes the long press, so no click follows on release.
        helper.getView(R.id.item_view).setOnLongClickListener((v)->{
          onItemLongPress(position, v);
            return true;
        });

    }
    private boolean onItemLongPress(int position, View v) {
        if (longPressListener != null) {
            longPressListener.onItemLongPress(position, touchX, touchRawY);
        }
        return true;
    }
    //取消订单弹框
    public void showCancelDialog() {
        // The dialog is initialised with the fragment's activity and shown with the cancel layout;
        // all views are looked up inside the view passed to onBindView.
        BottomDialog dialog=BottomDialog.getInstance();
        dialog.init(fragmentRef.get().getActivity());
        dialog.show(R.layout.good_cancel_orders_dialog, new BottomDialog.DialogViewCallback() {

            @Override
            public void onBindView(View view) {
                RadioGroup group = (RadioGroup) view.findViewById(R.id.radioGroup);
                group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // The checked button's trimmed label picks which branch assigns
                        // cancelType.
                        RadioButton rb = (RadioButton) view.findViewById(checkedId);
                        String s = rb.getText().toString().trim();
                        if (s.equals("对商品不满意")) {
                            cancelType = "";
                        } else if (s.equals("")) {
                            cancelType = "";
                        } else if (s.equals("已有更优惠的商品")) {
                            cancelType = "";
                        } else {
                            cancelType = "";
                        }
                    }
                });

                view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reasonInput = (EditText) view.findViewById(R.id.input_reason);
                        String reason = reasonInput.getText().toString().trim();
                        // Two checks run before sending: no checked reason, then an empty reason
                        // with cancel type "4"; either shows a toast and leaves the dialog open.
                        if (cancelType == null) {
                            ToastUtil.showToastForDuration(MyApplication.context, "", 1000);
                        } else {
                            if (reason.equals("") && cancelType.equals("4")) {
                                ToastUtil.showToastForDuration(MyApplication.context, "", 1000);
                            } else {
                                // The order id from the row tap, the chosen type and the trimmed
                                // reason, possibly empty, go to the cancel endpoint through the
                                // presenter cast to PlacedOrdersOverscrollPresenter.
                                HashMap<String, String> params = new HashMap<>();
                                params.put("id", orderId);
                                params.put("cancel_type", cancelType);
                                params.put("other_reasons", reason);

                                ((PlacedOrdersOverscrollPresenter)fragmentRef.get().presenter).request(params,"api/v1/order/cancel");

                                // Only a request that passed both checks closes the dialog.
                                dialog.dismiss();
                            }

                        }
                    }
                });
                // Cancel closes the dialog without a request and without clearing orderId or
                // cancelType.
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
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
