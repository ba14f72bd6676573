/*
 * Binds MessageBean rows to a list with a formatted time, indented content and an unread marker
 * driven by state. Tapping a row whose state is 0 first sends its id to the host activity's
 * presenter and hides the marker; every tap then opens OrderMessageInfoActivity for a result with
 * the order id. The host activity is reached through a SoftReference on each click. A touch
 * listener saves the down point in fields shared by all rows, which the long-click handler passes
 * to its listener with the row position.
 */
package com.quabelia.app.ui.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.MessageBean;
import com.quabelia.app.ui.activity.OrderMessageActivity;
import com.quabelia.app.ui.activity.OrderMessageInfoActivity;
import com.test.OrderMessageDragPresenter;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ordermessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
    /**
     * Minute-precision pattern; the single instance is reused for every bind.
     */
    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Read on each click for its presenter and to start the detail screen for a result.
     */
    SoftReference<OrderMessageActivity> activityRef;

    /**
     * Long-press receiver; if null the long click is still consumed with no callback.
     */
    private NewUpdateExcavatorAdapter.ItemLongPressListener longPressListener;
    /**
     * Last down point: x relative to the touched view, y in screen coordinates.
     */
    private float touchX, touchRawY;

    public ordermessageAdapter(@LayoutRes int layoutResId, @Nullable List<MessageBean> data, OrderMessageActivity activity) {
        super(layoutResId, data);

        activityRef= new SoftReference<>(activity);

    }

    @Override
    protected void a(BaseViewHolder helper, MessageBean item, int position) {
        long createTime = item.create_time;
        // create_time is treated as seconds and scaled to milliseconds, so 60 becomes 60000 ms.
        String date = dateTimeFormat.format(new Date(createTime * 1000));
        helper.setText(R.id.time,date);
        // Two ideographic spaces (U+3000) prefix the content, indenting its first line by two
        // full-width characters.
        helper.setText(R.id.content, "\u3000\u3000" + item.content);
        // Values are converted to strings once and captured by the click lambda, so a tap acts on
        // the item as bound.
        final String id = String.valueOf(item.id);
        final String state = String.valueOf(item.state);
        final String orderid = String.valueOf(item.order_id);

        // State "0" shows the marker and "1" hides it; any other value leaves its visibility as it
        // was.
        if(state.equals("0")){
            helper.getView(R.id.tv_sys_num).setVisibility(View.VISIBLE);
        }else if (state.equals("1")){
            helper.getView(R.id.tv_sys_num).setVisibility(View.GONE);
        }
        helper.getView(R.id.item_view).setOnClickListener(view ->
                onItemClick(state, id, helper, orderid, view));

        helper.getView(R.id.item_view).setOnTouchListener((view, motionEvent) -> recordTouchPosition(view, motionEvent));

        helper.getView(R.id.item_view).setOnLongClickListener(view -> onItemLongClick(position, view));

    }

    /**
     * For state "0", posts the id to api/v1/news/clickdetails through the host's presenter, cast
     * to OrderMessageDragPresenter, and hides the marker at once without waiting for a reply.
     * Every tap then opens the detail screen with the order id under "key" and request code 1.
     */
    private void onItemClick(String state, String id, BaseViewHolder helper, String orderid, View view) {
        if(state.equals("0")){
            HashMap<String, String> map = new HashMap<>();
            map.put("id", id);
            ((OrderMessageDragPresenter)activityRef.get().presenter).request(map, "api/v1/news/clickdetails");
            helper.getView(R.id.tv_sys_num).setVisibility(View.GONE);
        }
        // Built on the application context but started from the activity, so the result returns to
        // that activity.
        Intent intent = new Intent(MyApplication.instance, OrderMessageInfoActivity.class);
        intent.putExtra("key",orderid);
        activityRef.get().startActivityForResult(intent,1);
    }

    // Remembers where the item was pressed so the long-press callback can use it
    private boolean recordTouchPosition(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN is kept, so the point marks where the press started.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = motionEvent.getX();
            touchRawY = motionEvent.getRawY();
        }
        return false;
    }

    /**
     * Returning true consumes the long click so no normal click fires after it.
     */
    private boolean onItemLongClick(int position, View view) {
        if (longPressListener != null) {
            longPressListener.onItemLongPress(position, touchX, touchRawY);
        }
        return true;
    }

}
