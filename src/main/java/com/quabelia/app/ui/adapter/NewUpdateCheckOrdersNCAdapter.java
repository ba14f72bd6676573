/*
 * Binds order beans to list rows in the same way as the all-orders list: row text, photo, state
 * label and sell badge, plus handlers that open detail screens or report long presses. Cancelling
 * runs in two steps. cancelOrder stores the row's id and state and clears any earlier reason, then
 * showCancelDialog opens a bottom dialog. In that dialog, radio selections write cancelReason and
 * the confirm button validates it before sending a cancel request through the fragment's
 * presenter. Because the dialog reads orderId, orderState and cancelReason from adapter fields,
 * these must be set before it is shown.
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
import com.quabelia.app.ui.fragment.CheckNotContactedFragment;
import com.test.StringJoinUtils;
import com.test.ToastUtil;
import com.test.BottomDialog;
import com.test.ImageLoader;
import com.test.CheckNotContactedPresenter;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class NewUpdateCheckOrdersNCAdapter extends BaseQuickAdapter<NewUpdateOrderDetailsBean, BaseViewHolder> {

    /**
     * The cancel dialog casts this fragment's host activity and its presenter, so the fragment
     * must be attached and reachable when cancel is tapped.
     */
    SoftReference<CheckNotContactedFragment> fragmentRef;

    /**
     * Year-month format in the default time zone, shared by row binding and the detail Intent.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
    private String factoryTimeText;
    private float touchX;
    private float touchRawY;
    private NewUpdateExcavatorAdapter.ItemLongPressListener longClickListener;

    /**
     * Shared between cancelOrder and the dialog callbacks. cancelReason stays null until a radio
     * button is checked, and reasonInput is looked up only when confirm is pressed.
     */
    public String orderId;
    public String orderState;
    public String cancelReason;
    public EditText reasonInput;

    public NewUpdateCheckOrdersNCAdapter(@LayoutRes int layoutResId, @Nullable List<NewUpdateOrderDetailsBean> data, CheckNotContactedFragment fragment) {
        super(layoutResId, data);
        fragmentRef = new SoftReference<>(fragment);
    }

    /**
     * Runs for every bind of a recycled row, so every view is set each time to avoid showing the
     * previous bean's data.
     */
    @Override
    protected void a(BaseViewHolder helper, NewUpdateOrderDetailsBean item, int position) {
        helper.setText(R.id.order_str, item.order_str);

        // Requires a numeric price string, because parseDouble throws otherwise. "-999" gives
        // -999.0 and takes the first branch. Other values such as "80" are displayed as the
        // original string.
        double parseDouble = Double.parseDouble(item.price);
        if (parseDouble == -999d) {
            helper.setText(R.id.tv_machine_price, "");
        } else if (parseDouble == -999d) {
            helper.setText(R.id.tv_machine_price, "");
        } else {
            helper.setText(R.id.tv_machine_price, item.price + "");
        }
        helper.setText(R.id.tv_machine_brand, item.machine_name);
        helper.setText(R.id.tv_use_hours, item.use_hours + "");
        // Converts factory_time from seconds to milliseconds in long arithmetic before formatting
        // it as year-month.
        if (dateFormat.format(new Date(item.factory_time * 1000L)).equals("")) {
            helper.setText(R.id.tv_factory_time, "");
            factoryTimeText = "";
        } else {
            helper.setText(R.id.tv_factory_time, dateFormat.format(new Date(item.factory_time * 1000L)));
            factoryTimeText = dateFormat.format(new Date(item.factory_time * 1000L));
        }
        helper.setText(R.id.tv_machine_province, StringJoinUtils.joinWithDash(item.province_name, item.city_name, item.area_name));
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(3));
        ImageLoader.with(fragmentRef.get()).load(item.photo).apply(requestOptions).into((ImageView) helper.getView(R.id.iv_order_img));
        // A null state would throw in this switch. Codes outside "1" to "6" leave the recycled
        // label unchanged.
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
        }
        helper.getView(R.id.iv_sell).setVisibility(View.GONE);
        // The badge is shown only when states equals "4". states must be non-null.
        if (item.states.equals("4")) {
            helper.getView(R.id.iv_sell).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_sell).setVisibility(View.GONE);
        }
        // This list has no recharge-details button. Only these three clicks plus touch and long
        // press are wired.
        helper.getView(R.id.item_view1).setOnClickListener(view -> openCarOrderDetail(item, view));
        helper.getView(R.id.tv_order_confirm).setOnClickListener(view -> openOrderDetails(item, view));
        helper.getView(R.id.tv_order_cancel).setOnClickListener(view -> cancelOrder(item, view));
        helper.getView(R.id.item_view).setOnTouchListener((view, event) -> recordTouch(view, event));
        helper.getView(R.id.item_view).setOnLongClickListener(view -> handleLongClick(position, view));
    }

    private void openCarOrderDetail(NewUpdateOrderDetailsBean item, View view) {
        Intent carOrderDetail = new Intent(MyApplication.instance,
                CarOrderDetail.class);
        carOrderDetail.putExtra("orderid", item.id);
        fragmentRef.get().startActivity(carOrderDetail);
    }

    /**
     * Unlike the all-orders list, this screen also receives model, brand, version and location
     * names.
     */
    private void openOrderDetails(NewUpdateOrderDetailsBean item, View view) {
        Intent orderDetailsActivity = new Intent(MyApplication.instance,
                OrderDetailsActivity.class);
        orderDetailsActivity.putExtra("id", item.id);
        orderDetailsActivity.putExtra("phone", item.phone);
        // The second phone extra is omitted when it is null or empty.
        if (item.phoneone != null && !item.phoneone.equals("")) {
            orderDetailsActivity.putExtra("car_phone2", item.phoneone);
        }
        orderDetailsActivity.putExtra("username", item.username);
        orderDetailsActivity.putExtra("name", item.name);
        orderDetailsActivity.putExtra("car_phone", item.car_phone);
        orderDetailsActivity.putExtra("state", item.state);
        orderDetailsActivity.putExtra("photo", item.photo);
        orderDetailsActivity.putExtra("order_str", item.order_str);
        orderDetailsActivity.putExtra("machine_name", item.machine_name);
        orderDetailsActivity.putExtra("specific_model_name", item.specific_model_name);
        orderDetailsActivity.putExtra("brand_name", item.brand_name);
        orderDetailsActivity.putExtra("version_name", item.version_name);

        orderDetailsActivity.putExtra("price", item.price);
        orderDetailsActivity.putExtra("factory_time", dateFormat.format(new Date(item.factory_time * 1000L)));
        orderDetailsActivity.putExtra("use_hours", item.use_hours);
        orderDetailsActivity.putExtra("province_name", item.province_name);
        orderDetailsActivity.putExtra("city_name", item.city_name);
        orderDetailsActivity.putExtra("area_name", item.area_name);
        fragmentRef.get().startActivity(orderDetailsActivity);
    }

    /**
     * Resetting cancelReason to null before showing the dialog means a reason picked for an
     * earlier order cannot be reused. The confirm check then requires a fresh selection.
     */
    private void cancelOrder(NewUpdateOrderDetailsBean item, View view) {
        orderId = String.valueOf(item.id);
        orderState = String.valueOf(item.state);
        cancelReason = null;
        showCancelDialog();
    }

    // Remembers where the item was touched so the long-press callback can position itself
    private boolean recordTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN updates the coordinates, so a long press reports the point where the
        // finger first landed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchRawY = event.getRawY();
        }
        // Returning false leaves the event unconsumed, so the long-click listener on the same view
        // still fires.
        return false;
    }

    private boolean handleLongClick(int position, View view) {
        // Forwards the bound position and the last recorded press point. This does nothing while
        // no listener is assigned.
        if (longClickListener != null) {
            longClickListener.onItemLongPress(position, touchX, touchRawY);
        }
        // Consumes the long press, so no click follows it.
        return true;
    }

    public void showCancelDialog() {
        BottomDialog bd = BottomDialog.getInstance();
        // requireNonNull throws if the fragment is detached. The cast requires the fragment to be
        // hosted by CheckAllOrdersActivity.
        bd.setActivity((CheckAllOrdersActivity) Objects.requireNonNull(fragmentRef.get().getActivity()));
        bd.show(R.layout.cancel_orders_dialog, new BottomDialog.DialogViewCallback() {
            @Override
            public void onBind(View view) {
                RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
                radioGroup
                        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(RadioGroup group,
                                                         int checkedId) {
                                // Looks up the checked button inside the dialog view by the id the
                                // group reports, then matches its trimmed label against the listed
                                // texts.
                                RadioButton radioButton = view.findViewById(checkedId);
                                String checkString = radioButton.getText()
                                        .toString().trim();
                                // Each branch assigns a non-null value, so any selection is enough
                                // to pass the null check on confirm.
                                if (checkString.equals("对车辆不满意")) {
                                    cancelReason = "";

                                } else if (checkString.equals("")) {
                                    cancelReason = "";

                                } else if (checkString.equals("车辆和实际不符")) {
                                    cancelReason = "";

                                } else {
                                    cancelReason = "";

                                }
                            }
                        });
                view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The input is read at confirm time, so whatever text the user typed last
                        // is sent.
                        reasonInput = view.findViewById(R.id.input_reason);
                        String editInputString = reasonInput.getText().toString().trim();
                        // The cancel type is the current state plus one, for example state "2"
                        // gives "3". orderState must parse as an integer, or this throws before
                        // either validation runs.
                        String statusChangeString = String.valueOf(Integer.parseInt(orderState) + 1);

                        // A null reason means no radio button was checked since cancelOrder
                        // cleared it, so the dialog stays open and only a toast is shown.
                        if (cancelReason == null) {
                            ToastUtil.showToastForDuration(MyApplication.instance, "", 1000);
                            return;
                        }
                        // The free-text field is required only when the reason equals "4". An
                        // empty input with any other reason is allowed.
                        if (editInputString.equals("") && cancelReason.equals("4")) {
                            ToastUtil.showToastForDuration(MyApplication.instance, "", 1000);
                            return;
                        }
                        // Sends id, cancel type, chosen reason and free text to the cancel
                        // endpoint through the fragment's presenter. The presenter is cast to
                        // CheckNotContactedPresenter, which must be its actual type.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("id", orderId);
                        params.put("cancel_type", statusChangeString);
                        params.put("cancel_reason", cancelReason);
                        params.put("other_reasons", editInputString);
                        ((CheckNotContactedPresenter) fragmentRef.get().presenter).request(params, "api/v1/financialorder/cancel");
                        // Dismisses only after the request is handed off. Both validation failures
                        // return earlier and leave the dialog open.
                        bd.dismiss();
                    }
                });

                // The cancel button only closes the dialog. orderId and orderState stay as set
                // until the next cancelOrder.
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bd.dismiss();
                    }
                });
            }

            @Override
            public void onDismiss() {

            }
        });
    }
}
