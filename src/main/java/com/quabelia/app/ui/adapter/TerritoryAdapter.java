/*
 * Binds each AgencyBean into a row of name, phone and the areas it covers, one line per entry, and
 * wires a delete button. Pressing bt_delete sends the agency id through the activity's presenter;
 * the adapter's own list is left unchanged here. A touch-down on item_view stores the finger
 * position, and a long press passes it with the row position to TerritoryLongPressListener.
 */
package com.quabelia.app.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.R;
import com.quabelia.app.bean.AgencyBean;
import com.quabelia.app.ui.activity.TerritoryActivity;
import com.test.TerritoryOverscrollPresenter;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TerritoryAdapter extends BaseQuickAdapter<AgencyBean, BaseViewHolder> {
    private TerritoryLongPressListener longPressListener;
    private float lastTouchX;
    private float lastTouchRawY;
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat dotDayFormat = new SimpleDateFormat("yyyy.MM.dd");
    SoftReference<TerritoryActivity> activityRef;

    public TerritoryAdapter(@LayoutRes int layoutResId, @Nullable List<AgencyBean> data, TerritoryActivity context) {
        super(layoutResId, data);
        activityRef = new SoftReference(context);

    }

    @Override
    protected void a(BaseViewHolder helper, AgencyBean item, int p) {
        helper.a(R.id.tv_username, item.name);
        helper.a(R.id.tv_phone, item.phone);
        ArrayList<com.quabelia.app.bean.AgencyBean.AddressCoverage> list = item.address;
        StringBuilder name = new StringBuilder();
        // Each coverage entry becomes province-city, plus -area when area_name is not null, the
        // text "null" or empty. A newline goes between entries but not after the last. Example:
        // (A, B, null) and (C, D, E) give "A-B" then "C-D-E".
        for (int i = 0; i < list.size(); i++) {
            name.append(list.get(i).province_name);
            name.append('-');
            name.append(list.get(i).city_name);
            if (list.get(i).area_name == null || list.get(i).area_name.equals("null") || list.get(i).area_name.equals("")) {

            } else {
                name.append('-');
                name.append(list.get(i).area_name);
            }

            if (i != list.size() - 1) {
                name.append("\n");
            }
        }
        helper.a(R.id.tv_territory, name);

        helper.a(R.id.bt_delete).setOnClickListener(view -> deleteAgency(item, view));
        helper.a(R.id.item_view).setOnTouchListener((v, event) -> recordTouch(v, event));
        helper.a(R.id.item_view).setOnLongClickListener(v -> onItemLongClick(p, v));
    }

    /**
     * Builds a one-entry map holding the id, casts the activity's presenter to
     * TerritoryOverscrollPresenter, and asks it to request the delete endpoint.
     */
    private void deleteAgency(AgencyBean agencyBean, View view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(agencyBean.id));
        TerritoryOverscrollPresenter territoryOverscrollPresenter =
                (TerritoryOverscrollPresenter) activityRef.get().presenter;
        territoryOverscrollPresenter.request(map, "api/v1/applicationagency/delagent");
    }

    /**
     * X is relative to the row view and Y is the raw screen position; both are read by the next
     * long press.
     */
    private boolean recordTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getX();
            lastTouchRawY = event.getRawY();
        }
        return false; // 不消费事件，让RecyclerView继续处理
    }

    private boolean onItemLongClick(int position, View v) {
        if (longPressListener != null) {
            longPressListener.onLongPress(position, lastTouchX, lastTouchRawY);
        }
        // Returning true consumes the long press, so no click follows on item_view.
        return true;
    }
    public interface TerritoryLongPressListener{
        void onLongPress(int position, float touchX, float touchY);
    }
}
