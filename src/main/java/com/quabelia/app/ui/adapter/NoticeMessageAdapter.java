/*
 * Binds notification messages for NoticeMessageActivity and opens each one in NewsDetail. A row
 * shows the formatted creation time, content and module name, and shows the tv_sys_num badge for
 * state 0. A tap that ClickGuard allows starts NewsDetail with the message fields. For a message
 * still in state 0 it also posts the id to api/v1/news/clickdetails and hides that row's badge.
 * Touch and long-press handling match the other adapters.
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
import com.quabelia.app.ui.activity.NewsDetail;
import com.quabelia.app.ui.activity.NoticeMessageActivity;
import com.test.ClickGuard;
import com.test.NoticeMessageActivityPresenter;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NoticeMessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    /**
     * create_time is in seconds and is formatted to minute precision in the default time zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private NewUpdateExcavatorAdapter.ItemLongPressListener itemLongPressListener;
    private float touchX, touchRawY;

    SoftReference<NoticeMessageActivity> activityRef;

    public NoticeMessageAdapter(@LayoutRes int layoutResId, @Nullable List<MessageBean> data, NoticeMessageActivity activity) {
        super(layoutResId, data);
        activityRef = new SoftReference<>(activity);
    }

    @Override
    protected void a(BaseViewHolder helper, MessageBean item, int position) {

        //时间
        String createTime = dateFormat.format(new Date(item.create_time * 1000L));
        // The same formatted text is passed to NewsDetail as the time extra, so the row and the
        // detail screen show one string.
        helper.a(R.id.time,createTime);

        //消息内容
        helper.a(R.id.content,item.content);

        //消息标题
        helper.a(R.id.module_type,item.module_name);

        String id = String.valueOf(item.id);
        String state = String.valueOf(item.state);
        // State 0 shows the badge and state 1 hides it; any other value leaves the view as the
        // recycled holder had it.
        if (state.equals("0")){
            helper.a(R.id.tv_sys_num).setVisibility(View.VISIBLE);
        }else if (state.equals("1")){
            helper.a(R.id.tv_sys_num).setVisibility(View.GONE);
        }

        helper.a(R.id.item_view).setOnClickListener(v -> openNewsDetail(createTime,item,state,id,helper,v));
        helper.a(R.id.item_view).setOnTouchListener((v, e) -> recordTouch(v,e));
        helper.a(R.id.item_view).setOnLongClickListener(v -> onItemLongClick(position,v));
    }

    /**
     * state, id and helper are the values captured at bind time; ClickGuard.canClick() gates the
     * whole action, so a rejected tap neither navigates nor sends the request.
     */
    private void openNewsDetail(String createTime,MessageBean item,String state,String id,BaseViewHolder helper,View view){

        if (ClickGuard.canClick()) {
            // 点击事件
            Intent intent = new Intent(MyApplication.instance, NewsDetail.class);
            intent.putExtra("time", createTime);
            intent.putExtra("content", item.content);
            intent.putExtra("module_name", item.module_name);
            intent.putExtra("order_id", item.order_id);
            intent.putExtra("module_type", item.module_type);
            activityRef.get().startActivity(intent);
            // Only messages still in state 0 trigger the request and hide the badge; the presenter
            // must be a NoticeMessageActivityPresenter or the cast throws.
            if (state.equals("0")) {
                HashMap<String, String> map = new HashMap<>();
                map.put("id", id);
                ((NoticeMessageActivityPresenter) activityRef.get().presenter).request(map, "api/v1/news/clickdetails");
                helper.a(R.id.tv_sys_num).setVisibility(View.GONE);
            }
        }

    }
    /**
     * Records the press point on ACTION_DOWN and returns false, so the event goes on to long-click
     * detection.
     */
    private boolean recordTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchRawY = event.getRawY();
        }
        return false;
    }
    /**
     * Returns true so the long press is consumed; with no listener set, nothing is reported.
     */
    private boolean onItemLongClick(int position,View v) {
        if (itemLongPressListener != null) {
            itemLongPressListener.onItemLongPress(position, touchX, touchRawY);
        }
        return true;
    }
}
