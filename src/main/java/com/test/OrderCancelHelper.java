/*
 * Two entry points, one for an activity and one for a fragment, pass the screen's presenter to
 * showDialog, which binds the sheet's views. The checked radio button sets cancelReason, and the
 * confirm button checks it, builds the request parameters and sends them through that presenter.
 */
package com.test;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.base.baseui.BaseFragment;

import java.util.HashMap;

/**
 * Cancels a deal order: shows the cancel-reason sheet and posts api/v1/financialorder/cancel
 * through the screen's presenter, so the screen's own callbacks handle the answer.
 */
public class OrderCancelHelper {

    /**
     * Code of the checked reason, "1" to "4"; null until a radio button in the sheet is checked.
     */
    private String cancelReason;

    public void cancelOrder(BaseActivity<?, ?> activity, String orderId, String state) {
        // The activity's presenter must be a GenericBasePresenter, or the cast throws before the
        // sheet opens.
        showDialog(activity, (GenericBasePresenter<?>) activity.presenter, orderId, state);
    }

    public void execute(BaseActivity<?, ?> activity, String orderId, String state) {
        cancelOrder(activity, orderId, state);
    }

    public void showCancelDialog(BaseFragment<?, ?> fragment, String orderId, String state) {
        // Uses the fragment's host activity for the sheet and the fragment's own presenter for the
        // request.
        showDialog(fragment.getActivity(), (GenericBasePresenter<?>) fragment.presenter, orderId, state);
    }

    private void showDialog(Activity activity, GenericBasePresenter<?> presenter, String orderId, String state) {
        BottomDialog dialog = BottomDialog.getInstance();
        dialog.init(activity);
        dialog.show(R.layout.cancel_orders_dialog, new BottomDialog.DialogViewCallback() {
            @Override
            public void onBindView(View view) {
                RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
                // Maps the checked button's trimmed label to a code, e.g. 价格太高 gives "2"; a label
                // outside the three known ones gives "4".
                radioGroup.setOnCheckedChangeListener((group, checkedId) ->
                        cancelReason = reasonCode(((RadioButton) view.findViewById(checkedId)).getText().toString().trim()));
                view.findViewById(R.id.confirm).setOnClickListener(v -> {
                    String otherReasons = ((EditText) view.findViewById(R.id.input_reason)).getText().toString().trim();
                    if (cancelReason == null) {
                        ToastUtil.showToastForDuration(MyApplication.instance, "请选择取消原因", 1000);
                        return;
                    }
                    // Code "4" is the free-text reason, so it needs text in input_reason; codes 1
                    // to 3 may send an empty other_reasons.
                    if (otherReasons.equals("") && cancelReason.equals("4")) {
                        ToastUtil.showToastForDuration(MyApplication.instance, "请填写取消原因", 1000);
                        return;
                    }
                    // cancel_type is the step after the order's current state.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", orderId);
                    // state must be a decimal integer string, e.g. "1" sends cancel_type "2";
                    // otherwise parseInt throws inside the click listener and nothing is sent.
                    params.put("cancel_type", String.valueOf(Integer.parseInt(state) + 1));
                    params.put("cancel_reason", cancelReason);
                    params.put("other_reasons", otherReasons);
                    presenter.request(params, "api/v1/financialorder/cancel");
                    // The sheet closes once the request has been handed to the presenter.
                    dialog.dismiss();
                });
                view.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
            }
        });
    }

    /**
     * The reason codes of CancelOrderActivity: the three listed labels give "1" to "3", any other "4".
     */
    private static String reasonCode(String label) {
        if (label.equals("对车辆不满意")) {
            return "1";
        } else if (label.equals("价格太高")) {
            return "2";
        } else if (label.equals("车辆和实际不符")) {
            return "3";
        }
        return "4";
    }
}
