/*
 * Shows each search suggestion's name and, on tap, hands that name to the HomeSearch screen held
 * in searchRef. Touch-down coordinates are stored so a long press can pass them on with the row
 * position.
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
import com.quabelia.app.ui.activity.HomeSearch;

import java.lang.ref.SoftReference;
import java.util.List;

public class HomeSearchAdapter extends BaseQuickAdapter<HomeSearchBean, BaseViewHolder> {
    SoftReference<HomeSearch> searchRef;
    /**
     * While null, long presses are consumed without any callback.
     */
    private NewUpdateExcavatorAdapter.ItemLongPressListener longPressListener;
    /**
     * touchX is relative to the row view, touchRawY to the screen; both are overwritten on every
     * ACTION_DOWN.
     */
    private float touchX;
    private float touchRawY;

    public HomeSearchAdapter(int layoutResId, @Nullable List<HomeSearchBean> data, HomeSearch search) {
        super(layoutResId, data);
        searchRef = new SoftReference<>(search);
    }

    @Override
    protected void a(BaseViewHolder helper, HomeSearchBean item, int position) {
        helper.setText(R.id.home_tv, item.name);
        helper.getView(R.id.item_view).setOnClickListener(view -> onItemClick(item, view));
        helper.getView(R.id.item_view).setOnTouchListener((view, event) -> recordTouch(view, event));
        helper.getView(R.id.item_view).setOnLongClickListener(view -> onItemLongPress(position, view));


    }

    /**
     * Records the term as searchText and fills the input, but does not start a search.
     */
    private void onItemClick(HomeSearchBean item, View view) {
        // searchText and the input both receive the same name, so they agree until the user edits
        // the field.
        searchRef.get().searchText = (item.name);
        Log.i("ssss", item.name);
        searchRef.get().searchInput.setText(item.name);

    }

    private boolean recordTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchRawY = event.getRawY();
        }
        // Returning false keeps the event flowing to the long-click listener, which reads the
        // coordinates recorded here.
        return false;
    }

    private boolean onItemLongPress(int position, View view) {
        if (longPressListener != null) {
            longPressListener.onItemLongPress(position, touchX, touchRawY);
        }
        return true; // 返回 true 表示事件被消费
    }

}
