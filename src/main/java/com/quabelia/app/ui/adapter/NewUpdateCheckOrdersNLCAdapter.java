/*
 * Binds order rows for CheckNotLookCarsFragment and runs the cancel flow for a single order. The
 * binding override fills each row from a NewUpdateOrderDetailsBean and toggles the sell marker. It
 * also wires three tap targets: one opens CarOrderDetail, one opens OrderDetailsActivity with the
 * order's fields as extras, and one starts cancellation. Cancellation takes two steps in a fixed
 * order: onCancelOrderClick stores the order's id and state in fields and clears cancelReason,
 * then showCancelDialog reads those fields on confirm and sends them through the fragment's
 * presenter. The fragment is held through a SoftReference and serves image loading, navigation and
 * the dialog's host activity.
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

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.NewUpdateOrderDetailsBean;
import com.quabelia.app.ui.activity.CarOrderDetail;
import com.quabelia.app.ui.activity.CheckAllOrdersActivity;
import com.quabelia.app.ui.activity.OrderDetailsActivity;
import com.quabelia.app.ui.fragment.CheckNotLookCarsFragment;
import com.test.ApiRequester;
import com.test.BottomDialog;
import com.test.ImageLoader;
import com.test.StringJoinUtils;
import com.test.ToastUtil;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class NewUpdateCheckOrdersNLCAdapter extends BaseQuickAdapter<NewUpdateOrderDetailsBean, BaseViewHolder> {

    /**
     * Receives the position and the last recorded touch coordinates on a long press; the
     * long-click handler checks it for null and reports nothing when it is absent.
     */
    private NewUpdateExcavatorAdapter.ItemLongPressListener itemLongPressListener;
    /**
     * Coordinates of the latest ACTION_DOWN on any row; all rows share them, so a long press
     * reports where the most recent press began.
     */
    private float touchX, touchRawY;

    /**
     * Set by onCancelOrderClick and read by the dialog's confirm handler, so both must be assigned
     * before showCancelDialog runs.
     */
    public String orderId;
    public String orderState;
    /**
     * Overwritten on every bind, so it holds the month text of the most recently bound row rather
     * than of a particular order.
     */
    private String factoryTimeText;
    /**
     * Formats year and month in the device's default time zone; used by both binding and
     * openOrderDetails.
     */
    private final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    /**
     * Null until a radio button is chosen in the cancel dialog; the confirm handler refuses to
     * submit while it is null.
     */
    public String cancelReason;
    /**
     * Looked up again from the dialog view each time confirm is tapped.
     */
    public EditText reasonInput;

    /**
     * Held softly; every image load, navigation and dialog attach dereferences get() directly.
     */
    SoftReference<CheckNotLookCarsFragment> fragmentRef;

    public NewUpdateCheckOrdersNLCAdapter(@LayoutRes int layoutResId, @Nullable List<NewUpdateOrderDetailsBean> data, CheckNotLookCarsFragment fragment) {
        super(layoutResId, data);
        fragmentRef = new SoftReference<>(fragment);
    }

    /**
     * Binds one row; the listeners are replaced on every bind and capture this item and position,
     * so taps act on the item last bound to the holder.
     */
    @Override
    protected void a(BaseViewHolder helper, NewUpdateOrderDetailsBean item, int position) {

        helper.a(R.id.order_str,item.order_str);

        // Double.parseDouble throws on a null or non-numeric price, so each bound item needs a
        // numeric price string; a value that parses to -999 is replaced by an empty string.
        if (Double.parseDouble(item.price) == -999.0 || Double.parseDouble(item.price) == -999.0000){
            helper.a(R.id.tv_machine_price,"");
        }else {
            helper.a(R.id.tv_machine_price,item.price+"");
        }

        helper.a(R.id.tv_machine_brand,item.machine_name);

        //使用时间
        helper.a(R.id.tv_use_hours,item.use_hours+"");
        //出厂时间
        if (!monthFormat.format(new Date(item.factory_time * 1000L)).equals("")){
            // factory_time is in seconds and is scaled to milliseconds; for example 1600000000
            // becomes 1600000000000 ms and formats as 2020-09.
            helper.a(R.id.tv_factory_time,monthFormat.format(new Date(item.factory_time * 1000L)));
            factoryTimeText = monthFormat.format(new Date(item.factory_time * 1000L));
        }else {
            helper.a(R.id.tv_factory_time,"");
            factoryTimeText = "";
        }

        //上架地址 拼接字符串显示
        helper.a(R.id.tv_machine_province, StringJoinUtils.joinWithDash(item.province_name,item.city_name,item.area_name));

        //使用RequestOptions来指定圆角大小
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
        // RoundedCorners(3) rounds the loaded photo with a 3-pixel corner radius.
        ImageLoader.with(fragmentRef.get()).load(item.photo).apply(options).into((ImageView) helper.a(R.id.iv_order_img));

        // A switch on a null state throws NullPointerException; a state outside 1 to 6 makes no
        // call, so a recycled holder keeps the value from its previous row.
        switch (item.state) {
            case "1":
                helper.a(R.id.state, "");
                break;
            case "2":
                helper.a(R.id.state,"");
                break;
            case "3":
                helper.a(R.id.state,"");
                break;
            case "4":
                helper.a(R.id.state,"");
                break;
            case "5":
                helper.a(R.id.state,"");
                break;
            case "6":
                helper.a(R.id.state,"");
                break;
        }

        // The marker is hidden first and shown only when states equals 4; states must be non-null,
        // or equals throws.
        helper.a(R.id.iv_sell).setVisibility(View.GONE);
        if (item.states.equals("4")){
            helper.a(R.id.iv_sell).setVisibility(View.VISIBLE);
        }else {
            helper.a(R.id.iv_sell).setVisibility(View.GONE);
        }

        // The detail tap is bound to item_view1, while the touch and long-press handlers go on
        // item_view.
        helper.a(R.id.item_view1).setOnClickListener(v -> openCarOrderDetail(item,v));
        helper.a(R.id.tv_order_confirm).setOnClickListener(v -> openOrderDetails(item,v));
        helper.a(R.id.tv_order_cancel).setOnClickListener(v -> onCancelOrderClick(item,v));
        helper.a(R.id.item_view).setOnTouchListener((v, e) -> recordTouch(v,e));
        helper.a(R.id.item_view).setOnLongClickListener(v -> onItemLongClick(position,v));
    }

    /**
     * Sends only the order id, under the key orderid; the Intent uses the application object as
     * context and is started through the fragment.
     */
    private void openCarOrderDetail(NewUpdateOrderDetailsBean item, View v){
        Intent intent = new Intent(MyApplication.instance, CarOrderDetail.class);
        intent.putExtra("orderid",item.id);
        fragmentRef.get().startActivity(intent);
    }

    /**
     * Copies the order's fields into extras; here the id goes under the key id, not orderid as in
     * openCarOrderDetail.
     */
    private void openOrderDetails(NewUpdateOrderDetailsBean item, View v){
        Intent intent = new Intent(MyApplication.instance, OrderDetailsActivity.class);
        intent.putExtra("id",item.id);
        intent.putExtra("phone",item.phone);
        // car_phone2 is added only for a non-null, non-empty phoneone, so the receiving screen
        // must cope with the extra being absent.
        if (item.phoneone != null && !item.phoneone.equals("")){
            intent.putExtra("car_phone2",item.phoneone);
        }
        intent.putExtra("username",item.username);
        intent.putExtra("name",item.name);
        intent.putExtra("car_phone",item.car_phone);
        intent.putExtra("state",item.state);
        intent.putExtra("photo",item.photo);
        intent.putExtra("order_str", item.order_str);
        intent.putExtra("machine_name", item.machine_name);
        intent.putExtra("specific_model_name", item.specific_model_name);
        intent.putExtra("brand_name", item.brand_name);
        intent.putExtra("version_name", item.version_name);
        intent.putExtra("price", item.price);
        // factory_time is sent as the formatted yyyy-MM text, not as the raw seconds value.
        intent.putExtra("factory_time", monthFormat.format(new Date(item.factory_time * 1000L)));
        intent.putExtra("use_hours",item.use_hours);
        intent.putExtra("province_name", item.province_name);
        intent.putExtra("city_name", item.city_name);
        intent.putExtra("area_name", item.area_name);

        fragmentRef.get().startActivity(intent);
    }

    /**
     * Clearing cancelReason keeps a choice made in an earlier dialog from being submitted for this
     * order.
     */
    private void onCancelOrderClick(NewUpdateOrderDetailsBean item, View v){
        orderId = String.valueOf(item.id);
        orderState = String.valueOf(item.state);
        cancelReason = null;
        this.showCancelDialog();

    }
    /**
     * Records the press point on ACTION_DOWN and returns false, so the event is not consumed and
     * the view can still detect the long click.
     */
    private boolean recordTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchRawY = event.getRawY();
        }
        return false;
    }
    /**
     * Returns true to consume the long click, so the view does not also perform a click when the
     * press is released.
     */
    private boolean onItemLongClick(int position,View v) {
        if (itemLongPressListener != null) {
            itemLongPressListener.onItemLongPress(position, touchX, touchRawY);
        }
        return true;
    }

    /**
     * Requires the fragment to be attached, because requireNonNull throws on a null activity. It
     * must also be hosted by CheckAllOrdersActivity, because the cast throws otherwise.
     */
    public void showCancelDialog() {
        BottomDialog dialog = BottomDialog.getInstance();
        dialog.attach((CheckAllOrdersActivity)Objects.requireNonNull(fragmentRef.get().getActivity()));
        dialog.show(R.layout.cancel_orders_dialog, new BottomDialog.DialogViewCallback() {
            @Override
            public void onBindView(View view) {
                RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Every branch assigns cancelReason, so after any selection it is non-null
                        // and the confirm handler's null check passes.
                        RadioButton radioButton = view.findViewById(checkedId);
                        String str = radioButton.getText().toString().trim();
                        if (str.equals("对车辆不满意")) {
                            cancelReason = "";
                        } else if (str.equals("")) {
                            cancelReason = "";
                        } else if (str.equals("车辆和实际不符")) {
                            cancelReason = "";
                        } else{
                            cancelReason = "";
                        }
                    }
                });

                // 确认按钮 退出dialog
                view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reasonInput = view.findViewById(R.id.input_reason);
                        String reason = reasonInput.getText().toString().trim();
                        // cancel_type is the order state plus one, for example state 2 gives 3;
                        // Integer.parseInt throws on a non-numeric orderState.
                        String cancelType = String.valueOf(Integer.parseInt(orderState) + 1);
                        // On either failed check a toast appears and the dialog stays open; it is
                        // dismissed only after the request is sent.
                        if (cancelReason == null) {
                            ToastUtil.showToastForDuration(MyApplication.instance, "", 1000);
                            return;
                        } else if (reason.equals("") && cancelReason.equals("4")) {
                            ToastUtil.showToastForDuration(MyApplication.instance, "", 1000);
                            return;
                        }
                        // Sends id, cancel_type, cancel_reason and other_reasons through the
                        // fragment's presenter, which must be an ApiRequester or the cast throws.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", orderId);
                        map.put("cancel_type", cancelType);
                        map.put("cancel_reason", cancelReason);
                        map.put("other_reasons", reason);
                        ((ApiRequester) fragmentRef.get().presenter).request(map, "api/v1/financialorder/cancel");
                        dialog.dismiss();
                    }
                });

                // 点击取消按钮 退出dialog
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes without sending anything; cancelReason keeps its value until the
                        // next onCancelOrderClick clears it.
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
