/*
 * Drives the order message detail screen: it renders one order into contentLayout and handles the
 * accept and cancel replies. addHeaderView supplies the contentLayout that bindOrderItem clears
 * and fills. An info reply reaches bindOrderItem after the loading and refresh indicators stop.
 * The card's buttons either send the accept request through the activity's presenter or hand
 * cancelling to OrderCancelHelper. A successful accept opens CheckAllOrdersActivity. orderId and
 * orderStr are shared state, filled by binding and by cancelling.
 */
package com.test;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.CheckAllOrdersActivity;
import com.quabelia.app.ui.activity.OrderMessageInfoActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class OrderMessageInfoCallback extends BasePresenter<OrderMessageInfoActivity> {
    /**
     * Formats create_time as month and day with hour and minute.
     */
    private final SimpleDateFormat createTimeFormat = new SimpleDateFormat("MM月dd日  HH:mm");
    /**
     * Year-month format for factory_time; its output is also compared against the epoch month.
     */
    private final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    /**
     * Order id read from the last bound reply, or "0" when id is missing. It is sent to
     * CheckAllOrdersActivity after a successful accept and on a row click.
     */
    public String orderId;
    /**
     * Holds the order id last passed to cancelOrder.
     */
    public String orderStr;

    public OrderMessageInfoCallback(OrderMessageInfoActivity view) {
        super(view);
    }

    public void dismissProgress() {
        viewRef.get().loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean data) {
        try {
            if ("api/v1/news/info".equals(url)) {
                dismissProgress();
                /*先刷新布局，再进行消息的显示*/
                viewRef.get().refreshLayout.setRefreshing(false);/*关闭刷新事件*/
                viewRef.get().touchListener.animateBack();/*结束核心操作*/
                bindOrderItem(data);
            } else if ("api/v1/contactme/receipt".equals(url)) {
                // A successful accept returns result code 100 to the opener. It then opens
                // CheckAllOrdersActivity with kid "1" and the id from the last bind, sets
                // openPendingOrder to 1 and finishes this screen.
                Intent intent = new Intent();/*向订单信息传值*/
                viewRef.get().setResult(100, intent);
                ToastUtil.showToastForDuration(MyApplication.instance, "接单成功", 1000);
                Intent intent1 = new Intent(MyApplication.instance, CheckAllOrdersActivity.class);
                intent1.putExtra("kid", "1");
                intent1.putExtra("id", orderId);
                MyApplication.openPendingOrder = 1;/*当点击去结算后将之前跳转的方式更换*/
                viewRef.get().startActivity(intent1);
                viewRef.get().finish();
            } else if ("api/v1/financialorder/cancel".equals(url)) {
                // A successful cancel returns result code 200, a different code from the accept
                // path, and closes this screen.
                Intent intent = new Intent();/*向订单信息传值*/
                viewRef.get().setResult(200, intent);/*返回到上一页面*/
                viewRef.get().finish();
                ToastUtil.showToastForDuration(MyApplication.instance, "取消订单成功", 1000);/*弹出取消订单成功的提示*/
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the card on every call. A reply that fails to parse leaves the old card in place. A
     * failure after the clear leaves contentLayout empty, because the new card is added only near
     * the end.
     */
    public void bindOrderItem(BaseCallBackBean baseCallBackBean) {
        try {
            /*先清空控件*/
            JSONObject jsonObject = new JSONObject(JsonUtil.toJsonString(baseCallBackBean.data));
            viewRef.get().contentLayout.removeAllViews();
            View view = View.inflate(MyApplication.instance, R.layout.item_message_orderinfo, null);
            TextView name = (TextView) view.findViewById(R.id.tv_machine_name);
            TextView orderTime = (TextView) view.findViewById(R.id.tv_order_time);
            TextView price = (TextView) view.findViewById(R.id.tv_price);
            TextView orderStr = (TextView) view.findViewById(R.id.order_str);
            TextView username1 = (TextView) view.findViewById(R.id.username);
            TextView message1 = (TextView) view.findViewById(R.id.machine_message1);
            TextView message2 = (TextView) view.findViewById(R.id.machine_message2);
            TextView message3 = (TextView) view.findViewById(R.id.machine_message3);
            TextView cancel = (TextView) view.findViewById(R.id.tv_order_cancel);
            TextView confirm = (TextView) view.findViewById(R.id.tv_order_confirm);
            ImageView thumbImage = (ImageView) view.findViewById(R.id.im_img);
            RelativeLayout rrIntent = view.findViewById(R.id.rr_intent);
            LinearLayout errorPanel = (LinearLayout) view.findViewById(R.id.ll_hide);
            TextView state = view.findViewById(R.id.state);
            // The error panel starts hidden and is shown only for state 0.
            errorPanel.setVisibility(View.GONE);
            name.setText(jsonObject.optString("machine_name"));
            // A missing or unparsable price reads as 0. Zero or less shows "面议". Any other
            // value uses Double formatting, so "12" shows "12.0万".
            Double prices = jsonObject.optDouble("price", 0);
            if (prices <= 0) {
                price.setText("面议");
            } else {
                price.setText(prices + "万");
            }
            orderStr.setText("订单编号: " + jsonObject.optString("order_str"));
            // optInt gives 0 when state is missing, so such an order takes the state 0 branch.
            // States above 6 keep the layout's default state text.
            String currengState = String.valueOf(jsonObject.optInt("state"));/*获取订单的状态*/
            orderId = String.valueOf(jsonObject.optInt("id"));/*获取订单的id*/
            if (currengState == null || currengState.equals("")) {
                return;
            }
            switch (currengState) {
                case "0":
                    errorPanel.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    state.setText("待看车");
                    break;
                case "2":
                    state.setText("待签合同");
                    break;
                case "3":
                    state.setText("待付款");
                    break;
                case "4":
                    state.setText("审核中");
                    break;
                case "5":
                    state.setText("已完成");
                    break;
                case "6":
                    state.setText("已取消");
                    break;
            }
            username1.setText(jsonObject.optString("username"));/*根据时间戳转化成时间*/
            // Timestamps arrive in seconds and are multiplied by 1000 because Date takes
            // milliseconds; for example, 60 becomes 60000. A missing create_time reads as 0, the
            // epoch.
            orderTime.setText(createTimeFormat.format(new Date(jsonObject.optLong("create_time") * 1000)));/*厂家时间*/
            // A missing or zero factory_time gives the epoch, and when that formats as the month
            // 1970-01 it is shown as "无" (none).
            if (!monthFormat.format(new Date(jsonObject.optLong("factory_time") * 1000)).equals("1970-01")) {
                message1.setText(monthFormat.format(new Date(jsonObject.optLong("factory_time") * 1000)));
            } else {
                message1.setText("无");
            }
            String use_hour = jsonObject.optString("use_hours");
            // Keeps the whole hours before the ".", so "1234.50" shows "1234小时". A value with no
            // "." is shown whole.
            message2.setText((use_hour.contains(".") ? use_hour.substring(0, use_hour.indexOf(".")) : use_hour) + "小时");
            // Joins the province, city and area names into one location string.
            message3.setText(StringJoinUtils.joinWithDash(jsonObject.optString("province_name"), jsonObject.optString("city_name"), jsonObject.optString("area_name")));/*机械所在地*/
            // RoundedCorners takes its radius of 3 in pixels.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
            ImageLoader.with(viewRef.get()).load(jsonObject.optString("thum")).apply(options).into(thumbImage);
            viewRef.get().contentLayout.addView(view);
            // Accept and cancel use the activity's orderId, captured now. The row click below uses
            // this class's orderId, which comes from the reply.
            final String orderIdTemp = this.viewRef.get().orderId;
            confirm.setOnClickListener(v -> submitReceipt(orderIdTemp, v));
            cancel.setOnClickListener(v -> cancelOrder(orderIdTemp, currengState, v));
            // Only states 1 to 6 make the row open the order detail. State 0 and unknown states
            // leave the row without a click handler.
            if (currengState.equals("1") || currengState.equals("2") || currengState.equals("3") || currengState.equals("4") || currengState.equals("5") || currengState.equals("6")) {
                rrIntent.setOnClickListener(v -> openOrderDetail(currengState, orderId, v));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores clicks that ClickGuard rejects. Otherwise it posts order_id to the accept endpoint
     * through the activity's presenter; onSuccess has the branch for that URL.
     */
    private void submitReceipt(String orderId, View v) {
        if (ClickGuard.isClickAllowed()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("order_id", orderId);
            ((OrderMessageInfoDragPresenter) viewRef.get().presenter).postRequest(map, "api/v1/contactme/receipt");
        }
    }

    /**
     * Stores the id in orderStr and hands the activity, the id and the current state to
     * OrderCancelHelper.
     */
    private void cancelOrder(String str, String currengState, View v) {
        if (ClickGuard.isClickAllowed()) {
            orderStr = str;
            new OrderCancelHelper().execute(viewRef.get(),orderStr,currengState);
        }
    } /*取消订单*/

    /**
     * Returns result code 100 and opens CheckAllOrdersActivity with kid set to the order state and
     * the given id, then finishes. The accept path does the same but always passes kid "1".
     */
    private void openOrderDetail(String kid, String id, View v) {
        Intent intent = new Intent();/*向订单信息传值*/
        viewRef.get().setResult(100, intent);
        Intent intent1 = new Intent(MyApplication.instance, CheckAllOrdersActivity.class);
        intent1.putExtra("kid", kid);
        intent1.putExtra("id", id);
        MyApplication.openPendingOrder = 1;/*当点击去结算后将之前跳转的方式更换*/
        viewRef.get().startActivity(intent1);
        viewRef.get().finish();
    } /*查看订单详情*/

    /**
     * For the info request it also stops the loading and refresh indicators, as onSuccess does. A
     * failed accept shows nothing.
     */
    @Override
    public void onError(Throwable e, int code, String url) {
        if ("api/v1/news/info".equals(url)) {
            dismissProgress();
            viewRef.get().refreshLayout.setRefreshing(false);/*关闭刷新事件*/
            viewRef.get().touchListener.animateBack();/*结束核心操作*/
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        } else if ("api/v1/contactme/receipt".equals(url)) {
            /*接单失败时不提示*/
        } else if ("api/v1/financialorder/cancel".equals(url)) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        }
    }

    /**
     * Sets the activity's contentLayout to a view inside the inflated header, which bindOrderItem
     * later clears and fills, then adds the header to the adapter.
     */
    public void addHeaderView() {/*在头部添加一个布局*/
        View headerView = View.inflate(MyApplication.instance, R.layout.message_orderinfo_header, null);
        viewRef.get().contentLayout = (LinearLayout) headerView.findViewById(R.id.ll_new_update_order_detail);
        viewRef.get().adapter.addHeaderView(headerView);
    }

    @Override
    public void onDestroy() {

    }
}
