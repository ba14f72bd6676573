/*
 * Binds each CheDaiShopDetailsBean into a text-only row of goods name, description and price, with
 * no image. Tapping item_view opens CheDaiDetailsActivity with the item's id under the "key"
 * extra. A touch-down stores the finger position, and a long press hands it, with the row
 * position, to longPressListener.
 */
package com.quabelia.app.ui.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.CheDaiShopDetailsBean;
import com.quabelia.app.ui.activity.CheDaiDetailsActivity;
import com.quabelia.app.ui.activity.SuccessListActivity;

import java.lang.ref.SoftReference;

public class SuccessReleaseAdapter extends BaseQuickAdapter<CheDaiShopDetailsBean, BaseViewHolder> {
    private float lastTouchX;
    private float lastTouchRawY;
    private NewUpdateExcavatorAdapter.ItemLongPressListener longPressListener;
    SoftReference<SuccessListActivity> activityRef;

    @Override
    protected void a(BaseViewHolder helper, CheDaiShopDetailsBean item, int p) {
        helper.a(R.id.goods_name, item.goods_name);
        helper.a(R.id.goods_desc, item.goods_desc);
        helper.a(R.id.price, item.price);

        String key = String.valueOf(item.id);
        helper.a(R.id.item_view).setOnClickListener(view -> openDetail(key, view));
        helper.a(R.id.item_view).setOnTouchListener((v, event) -> recordTouch(v, event));
        helper.a(R.id.item_view).setOnLongClickListener(v -> onItemLongClick(p, v));
    }

    private void openDetail(String key, View view) {
        Intent intent = new Intent(MyApplication.instance, CheDaiDetailsActivity.class);
        intent.putExtra("key", key);
        // The activity from activityRef starts the screen; the application context only names the
        // target class.
        activityRef.get().startActivity(intent);
    }

    private boolean recordTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getX();
            lastTouchRawY = event.getRawY();
        }
        return false; // 不消费事件，让RecyclerView继续处理
    }

    private boolean onItemLongClick(int position, View v) {
        if (longPressListener != null) {
            longPressListener.onItemLongPress(position, lastTouchX, lastTouchRawY);
        }
        // Returning true consumes the long press, so the row's click does not also open the
        // details.
        return true;
    }

    protected SuccessReleaseAdapter() {
        super(0);
    }
}
