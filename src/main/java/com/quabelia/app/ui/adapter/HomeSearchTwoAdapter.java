/*
 * Shows each search suggestion's name. Tapping one copies it into the HomeSearchTwo screen's
 * keyword and edit field, then starts that screen's search. Touch-down coordinates are kept for
 * the long-press callback with the row position.
 */
package com.quabelia.app.ui.adapter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.R;
import com.quabelia.app.bean.HomeSearchBean;
import com.quabelia.app.ui.activity.HomeSearchTwo;

import java.lang.ref.SoftReference;
import java.util.List;

public class HomeSearchTwoAdapter extends BaseQuickAdapter<HomeSearchBean, BaseViewHolder> {
    SoftReference<HomeSearchTwo> twoRef;
    /**
     * While null, long presses are consumed without any callback.
     */
    private NewUpdateExcavatorAdapter.ItemLongPressListener longPressListener;
    /**
     * Overwritten on every ACTION_DOWN: touchX relative to the row, touchRawY relative to the
     * screen.
     */
    private float touchX;
    private float touchRawY;

    public HomeSearchTwoAdapter(int layoutResId, @Nullable List<HomeSearchBean> data, HomeSearchTwo two) {
        super(layoutResId, data);
        twoRef = new SoftReference<>(two);
    }

    @Override
    protected void a(BaseViewHolder helper, HomeSearchBean item, int position) {
        helper.setText(R.id.home_tv, item.name);
        helper.getView(R.id.item_view).setOnClickListener(view -> onItemClick(item, view));
        helper.getView(R.id.item_view).setOnTouchListener((view, event) -> recordTouch(view, event));
        helper.getView(R.id.item_view).setOnLongClickListener(view -> onItemLongPress(position, view));

    }

    /**
     * Order matters: keyword and the text are set before openSearch runs.
     */
    private void onItemClick(HomeSearchBean item, View view) {
        twoRef.get().keyword = (item.name);
        Log.i("ssss", item.name);
        twoRef.get().mEditText.setText(item.name);
        // setSelection runs after setText because the index must lie within the new text; for abc
        // the cursor goes to index 3, the end.
        twoRef.get().mEditText.setSelection(item.name.length());
        twoRef.get().openSearch();

    }

    private boolean recordTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchRawY = event.getRawY();
        }
        // Returning false leaves the gesture to the click and long-click listeners.
        return false;
    }

    private boolean onItemLongPress(int position, View view) {
        if (longPressListener != null) {
            longPressListener.onItemLongPress(position, touchX, touchRawY);
        }
        return true; // 返回 true 表示事件被消费
    }

}
