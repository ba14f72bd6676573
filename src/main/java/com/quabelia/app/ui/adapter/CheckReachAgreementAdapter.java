/*
 * Renders NewUpdateOrderDetailsBean orders as list rows for a CheckReachAgreementFragment and
 * turns taps on a row into navigation or an order cancellation. Binding fills the text, image and
 * badge views, then attaches click, touch and long-press listeners that capture the bound item.
 * Tapping cancel writes the item's id and state into the public orderId and orderState fields and
 * clears cancelReason before opening the bottom dialog. The dialog's confirm handler reads those
 * fields later, so they always describe whichever row's cancel was tapped last. Confirm builds a
 * parameter map and passes it to the fragment's presenter for the cancel endpoint.
 */
package com.quabelia.app.ui.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.NewUpdateOrderDetailsBean;
import com.quabelia.app.ui.activity.CarOrderDetail;
import com.quabelia.app.ui.activity.OrderDetailsActivity;
import com.quabelia.app.ui.fragment.CheckReachAgreementFragment;
import com.test.BottomDialog;
import com.test.CheckReachAgreementPresenter;
import com.test.ImageLoader;
import com.test.StringJoinUtils;
import com.test.ToastUtil;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CheckReachAgreementAdapter extends BaseQuickAdapter<NewUpdateOrderDetailsBean, BaseViewHolder> {
    /**
     * Pattern keeps only year and month, and this one formatter serves both the row text and the
     * factory_time extra sent to the next screen.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
    /**
     * Every use of the fragment goes through get(), which returns null once the soft referent has
     * been cleared.
     */
    SoftReference<CheckReachAgreementFragment> fragmentRef;
    /**
     * orderId, orderState and cancelReason are shared between a row's cancel click, which writes
     * them, and the dialog's confirm handler, which reads them.
     */
    public String orderId;
    public String orderState;
    public String cancelReason;
    public EditText reasonInput;
    /**
     * Position of the last ACTION_DOWN on a row, kept for the long-press handler; touchX comes
     * from getX (relative to the view) while touchY comes from getRawY (relative to the screen).
     */
    private float touchX, touchY;
    /**
     * When this is null, long presses are still consumed but nobody is notified.
     */
    private NewUpdateExcavatorAdapter.ItemLongPressListener itemLongPressListener;
    /**
     * Formatted factory date of the most recently bound row, overwritten on every bind.
     */
    private String factory_time;

    /**
     * The fragment is wrapped in a SoftReference and later used to start activities, own image
     * loads and reach the presenter.
     */
    public CheckReachAgreementAdapter(@LayoutRes int layoutResId, @Nullable List<NewUpdateOrderDetailsBean> data, CheckReachAgreementFragment fragment) {
        super(layoutResId, data);
        this.fragmentRef = new SoftReference<>(fragment);
    }

    /**
     * Binds one order row: fills the text views, loads the photo, sets badge visibility and
     * attaches listeners that close over this item and position.
     */
    @Override
    protected void a(BaseViewHolder helper, final NewUpdateOrderDetailsBean item, int position) {
        helper.setText(R.id.order_str, item.order_str);
        // Throws NumberFormatException for a non-numeric price and NullPointerException for a null
        // one; a parsed value of -999 leaves the price text blank, and any other value shows the
        // original string.
        double price = Double.parseDouble(item.price);
        if (price != -999 && price != -999) {
            helper.setText(R.id.tv_machine_price, item.price + "");
        } else {
            helper.setText(R.id.tv_machine_price, "");
        }
        helper.setText(R.id.tv_machine_brand, item.machine_name);
        helper.setText(R.id.tv_use_hours, item.use_hours + "");
        // factory_time is in seconds and Date takes milliseconds, hence the 1000L factor: 90
        // becomes 90000 ms, and the long literal keeps the product from overflowing int.
        if (!sdf.format(new Date(item.factory_time * 1000L)).equals("")) {
            helper.setText(R.id.tv_factory_time, sdf.format(new Date(item.factory_time * 1000L)));
            factory_time = sdf.format(new Date(item.factory_time * 1000L));
        } else {
            helper.setText(R.id.tv_factory_time, "");
            factory_time = "";
        }


        // Province, city and area are merged into one location line by
        // StringJoinUtils.joinWithDash.
        helper.setText(R.id.tv_machine_province, StringJoinUtils.joinWithDash(item.province_name, item.city_name, item.area_name));
        // Glide's RoundedCorners rounds the thumbnail by 3 px, and the load is tied to the
        // fragment taken from the soft reference.
        RequestOptions mRequestOptions = RequestOptions.bitmapTransform(new RoundedCorners(3));
        ImageView imageView = helper.getView(R.id.iv_order_img);
        ImageLoader.with(fragmentRef.get())
                .load(item.photo)
                .apply(mRequestOptions)
                .into(imageView);
        // A state outside 1 to 6 falls to default and leaves the label untouched, so a recycled
        // row keeps whatever text it had before.
        switch (item.state) {
            case "1":
                helper.setText(R.id.state, "");
                break;
            case "2":
                helper.setText(R.id.state, "");
                break;
            case "3":
                helper.setText(R.id.state, "");
                break;
            case "4":
                helper.setText(R.id.state, "");
                break;
            case "5":
                helper.setText(R.id.state, "");
                break;
            case "6":
                helper.setText(R.id.state, "");
                break;
            default:
                break;
        }
        // Visibility is set in both branches on every bind because a recycled row can carry the
        // previous row's badge; the badge is driven by states, not state, and shows only for 4.
        helper.getView(R.id.iv_sell).setVisibility(View.GONE);
        if (item.states.equals("4")) {
            helper.getView(R.id.iv_sell).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.iv_sell).setVisibility(View.GONE);
        }
        // Tapping the row header opens CarOrderDetail with the item id under the key orderid.
        helper.getView(R.id.item_view1).setOnClickListener(v -> {
            Intent intent = new Intent(MyApplication.instance, CarOrderDetail.class);
            intent.putExtra("orderid", item.id);
            fragmentRef.get().startActivity(intent);
        });
        //确认预约
        helper.getView(R.id.tv_order_confirm).setOnClickListener(v -> {
            // Copies the order's fields into extras for OrderDetailsActivity; factory_time goes
            // out already formatted as year-month rather than as raw seconds.
            Intent intent = new Intent(MyApplication.instance, OrderDetailsActivity.class);
            intent.putExtra("id", item.id);
            intent.putExtra("phone", item.phone);
            // car_phone2 is added only when phoneone is non-null and non-empty; otherwise the
            // receiver gets no such extra at all.
            if (item.phoneone != null && !item.phoneone.equals("")) {
                intent.putExtra("car_phone2", item.phoneone);
            }
            intent.putExtra("username", item.username);
            intent.putExtra("name", item.name);
            intent.putExtra("car_phone", item.car_phone);
            intent.putExtra("state", item.state);
            intent.putExtra("photo", item.photo);
            intent.putExtra("order_str", item.order_str);
            intent.putExtra("machine_name", item.machine_name);
            intent.putExtra("specific_model_name", item.specific_model_name);
            intent.putExtra("brand_name", item.brand_name);
            intent.putExtra("version_name", item.version_name);
            intent.putExtra("price", item.price);
            intent.putExtra("factory_time", sdf.format(new Date(item.factory_time * 1000L)));
            intent.putExtra("use_hours", item.use_hours);
            intent.putExtra("province_name", item.province_name);
            intent.putExtra("city_name", item.city_name);
            intent.putExtra("area_name", item.area_name);

            fragmentRef.get().startActivity(intent);
        });
        //取消订单
        helper.getView(R.id.tv_order_cancel).setOnClickListener(v -> {
            // Records which order the dialog acts on and resets cancelReason to null, so confirm
            // is refused until a reason button is picked.
            orderId = String.valueOf(item.id);
            orderState = String.valueOf(item.state);
            cancelReason = null;
            showCancelOrderDialog();
        });
        // Returns false so the touch is not consumed, and the click and long-click listeners still
        // fire after the coordinates are stored.
        helper.getView(R.id.item_view).setOnTouchListener((v, ev) -> {
            if (ev.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                // 记录触摸时的坐标
                touchX = ev.getX();
                touchY = ev.getRawY();
            }
            return false;
        });
        // Reports the position captured at bind time together with the coordinates stored from
        // this gesture's ACTION_DOWN.
        helper.getView(R.id.item_view).setOnLongClickListener((v) -> {
            if (itemLongPressListener != null) {
                itemLongPressListener.onItemLongPress(position, touchX, touchY); // 传递触摸坐标
            }
            return true; // 返回true以告知系统事件已被消费
        });

    }

    /**
     * Shows the cancel-reason bottom sheet for the order recorded in orderId and orderState, so
     * those must be set first, as the cancel click does.
     */
    public void showCancelOrderDialog() {
        BottomDialog dialog = BottomDialog.getInstance();
        // The dialog is initialised with the fragment's activity before show inflates
        // cancel_orders_dialog and hands its root view to onBindView.
        dialog.init(fragmentRef.get().getActivity());
        dialog.show(R.layout.cancel_orders_dialog, new BottomDialog.DialogViewCallback() {

            @Override
            public void onBindView(final View view) {
                RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Each change of the checked button overwrites cancelReason based on the
                        // button's trimmed label; this takes it off null and lets confirm proceed.
                        String content = ((RadioButton) view.findViewById(checkedId)).getText().toString().trim();

                        if (content.equals("对车辆不满意")) {
                            cancelReason = "";
                        } else if (content.equals("")) {
                            cancelReason = "";
                        } else if (content.equals("车辆和实际不符")) {
                            cancelReason = "";
                        } else{
                            cancelReason = "";
                        }
                    }
                });
                view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        // The free-text reason is read from the dialog view at confirm time, and
                        // the EditText is also kept in the public reasonInput field.
                        reasonInput = view.findViewById(R.id.input_reason);
                        String content = reasonInput.getText().toString().trim();
                        String id = orderId;
                        // cancel_type is the order state plus one, so state 2 gives 3; a
                        // non-numeric orderState throws NumberFormatException before any check
                        // runs.
                        String cancel_type = String.valueOf(Integer.parseInt(orderState) + 1);
                        // No reason has been chosen since the cancel click, so a toast is shown
                        // and the dialog stays open.
                        if (cancelReason == null) {
                            ToastUtil.showToastForDuration(MyApplication.instance, "", 1000);
                            return;
                        }
                        // When cancelReason is 4, typed text is required; empty input shows a
                        // toast and returns without sending.
                        if (content.equals("") && cancelReason.equals("4")) {
                            ToastUtil.showToastForDuration(MyApplication.instance, "", 1000);
                            return;
                        }

                        // Parameters are the order id, the computed cancel_type, the chosen reason
                        // and the free text, which is sent even when empty.
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("id", id);
                        hashMap.put("cancel_type", cancel_type);
                        hashMap.put("cancel_reason", cancelReason);
                        hashMap.put("other_reasons", content);
                        // The fragment's presenter field is cast to CheckReachAgreementPresenter,
                        // which throws ClassCastException for any other type; the dialog is
                        // dismissed as soon as request returns.
                        CheckReachAgreementPresenter presenter = (CheckReachAgreementPresenter) fragmentRef.get().presenter;
                        presenter.request(hashMap, "api/v1/financialorder/cancel");
                        dialog.dismiss();
                    }
                });
                // Cancel only dismisses the dialog; orderId, orderState and cancelReason keep
                // their values until the next cancel click overwrites them.
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }

            // Nothing is reset when the dialog closes.
            @Override
            public void onDismiss() {

            }
        });
    }
}
