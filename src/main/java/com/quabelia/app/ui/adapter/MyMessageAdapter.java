/*
 * Binds no item content to message rows. Each row only records where a touch went down and, on a
 * long press, reports that point and the row's position to an optional listener.
 */
package com.quabelia.app.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.R;
import com.quabelia.app.bean.MessageBean;

/**
 * 我的消息
 */
public class MyMessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
    @Override
    protected void a(BaseViewHolder helper, MessageBean item, int position) {


        // The touch handler returns false and leaves the event to long-click handling, which
        // returns true to consume it.
        helper.getView(R.id.item_view).setOnTouchListener((v, event) -> recordTouchPosition(v, event));
        helper.getView(R.id.item_view).setOnLongClickListener(v -> notifyLongPress(position, v));
    }

    private float touchX;
    private float touchRawY;

    private boolean recordTouchPosition(View v, MotionEvent event){
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchRawY = event.getRawY();
        }
        return false;
    }
    private boolean notifyLongPress(int pos, View v){
        if (listener != null) {
            listener.onItemLongPress(pos, touchX, touchRawY);
        }
        return true;
    }
    private NewUpdateExcavatorAdapter.ItemLongPressListener listener;

    protected MyMessageAdapter() {
        super(0);
    }

}
