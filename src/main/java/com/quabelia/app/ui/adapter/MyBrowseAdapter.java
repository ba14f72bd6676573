/*
 * Binds browse-history rows for MyBrowseActivity and keeps a multi-select edit mode in step with
 * that activity. Each bind reads the activity's isEditing to show or hide the row's check box. It
 * attaches a listener that adds or removes the row's sellcar_id in selectedSellCarIds and sets
 * item.isCheck. It then restores the box from isCheck and rewrites numTextView and deleteTextView
 * from the list size. The rest fills in name, build month, price, hours, location and photo, and
 * wires a click to BuyCarDetailsActivity plus the shared touch and long-press listeners.
 */
package com.quabelia.app.ui.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.MyBrowseBean;
import com.quabelia.app.ui.activity.BuyCarDetailsActivity;
import com.quabelia.app.ui.activity.MyBrowseActivity;
import com.test.ImageLoader;
import com.test.StringJoinUtils;
import com.test.PriceUtils;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Binds browse history rows with an edit mode. Checked sellcar_ids live in the activity's
 * selectedSellCarIds, and each item's isCheck mirrors that list.
 */
public class MyBrowseAdapter extends BaseQuickAdapter<MyBrowseBean, BaseViewHolder> {
    /**
     * Holds the check box of the row bound most recently; each bind overwrites it.
     */
    CheckBox checkBox;

    SoftReference<MyBrowseActivity> activityRef;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");


    public MyBrowseAdapter(int layoutResId, @Nullable List<MyBrowseBean> data, MyBrowseActivity activity) {
        super(layoutResId, data);
        this.activityRef = new SoftReference<>(activity);
    }

    /**
     * Set when a checked id is already in selectedSellCarIds. It is reset right after, so it never
     * carries over to the next check.
     */
    boolean checkSkipped = false;

    private List<Boolean> checkStates = new ArrayList<>();

    @Override
    protected void a(BaseViewHolder helper, MyBrowseBean item, int position) {



        checkBox = (CheckBox) helper.a(R.id.rdButtonlist);
        checkBox.setOnCheckedChangeListener(null);
        // When not editing, GONE hides the box and removes it from the layout, though its listener
        // is still attached.
        if (activityRef.get().isEditing) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // On uncheck, only the first entry equal to this row's sellcar_id is removed, and
                // the loop stops there.
                if (!b) {
                    item.isCheck = false;
                    for (int i = 0; i < activityRef.get().selectedSellCarIds.size(); i++) {
                        if (activityRef.get().selectedSellCarIds.get(i) == item.sellcar_id) {
                            activityRef.get().selectedSellCarIds.remove(i);
                            break;
                        }
                    }

                } else {
                    // Only add the id if it is not already selected.
                    if (activityRef.get().selectedSellCarIds.size() > 0) {
                        for (int i = 0; i < activityRef.get().selectedSellCarIds.size(); i++) {
                            if (activityRef.get().selectedSellCarIds.get(i) == item.sellcar_id) {
                                checkSkipped = true;
                                break;
                            }
                        }
                    }
                    // Example: with [7, 9] listed, checking row 7 finds a match, adds nothing and
                    // clears the flag; checking row 4 gives [7, 9, 4].
                    if (!checkSkipped) {
                        activityRef.get().selectedSellCarIds.add(item.sellcar_id);
                    } else {
                        checkSkipped = false;
                    }
                    item.isCheck = true;
                }

                // The counts come from the list size, so they cover every selected id, not just
                // rows on screen; three ids give "3" and "删除(3)".
                String countString = String.valueOf(activityRef.get().selectedSellCarIds.size());
                activityRef.get().numTextView.setText(countString);
                activityRef.get().deleteTextView.setText("删除(" + countString + ")");

            }
        });
        helper.a(R.id.tv_machine_name, item.machine_name);
        // The build month uses the yyyy-MM pattern in the device time zone. A value falling in
        // January 1970 shows "无/"; any other shows its year-month followed by a slash.
        if(dateFormat.format(new Date(item.factory_time * 1000L))=="1970-01"||dateFormat.format(new Date(item.factory_time * 1000L)).equals("1970-01")){
            helper.a(R.id.machine_message1,"无/");
        }else{
            helper.a(R.id.machine_message1,dateFormat.format(new Date(item.factory_time * 1000L))+"/");
        }

        // A price that isn't numeric, zero or below shows "面议"; above zero gets "万元"
        // appended.
        if (PriceUtils.parsePrice(item.price) <= 0) {
            helper.a(R.id.machine_price, "面议");
        } else {
            helper.a(R.id.machine_price, item.price + "万元");
        }
        helper.a(R.id.machine_message2, item.use_hours + "小时");
        helper.a(R.id.machine_message3, StringJoinUtils.joinWithDash(item.province_name, item.city_name, item.area_name));
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
        ImageLoader.with(activityRef.get()).load(item.photo).apply(options).into((ImageView) helper.a(R.id.im_machine));
        helper.a(R.id.item_view).setOnTouchListener((v, event) -> recordTouch(v, event));
        // selectedId ends up holding the sellcar_id of the last row bound. key is captured
        // locally, so each click still opens its own row.
        selectedId = item.sellcar_id;
        String key = String.valueOf(selectedId);
        helper.a(R.id.item_view).setOnClickListener((v) -> openDetail(key, v));
        helper.a(R.id.item_view).setOnLongClickListener((v) -> notifyLongClick(position, v));


        // Because the new listener is already attached, changing a recycled box's state here runs
        // it. true goes through the duplicate check above, and false removes this row's id if it
        // is listed.
        if (item.isCheck) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        // This runs on every bind, so the counts are refreshed even when no box changes.
        String countString = String.valueOf(activityRef.get().selectedSellCarIds.size());
        activityRef.get().numTextView.setText(countString);
        activityRef.get().deleteTextView.setText("删除(" + countString + ")");


    }

    private float downX, downY;

    // Remembers where the finger went down so a long press can report the position.
    private boolean recordTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getRawY();
        }
        // false keeps the event unconsumed; downX is view-relative while downY is a screen
        // coordinate.
        return false;
    }

    /**
     * Public, and overwritten on every bind with the current row's sellcar_id.
     */
    public int selectedId;

    private void openDetail(String key, View view) {
        Intent intent = new Intent(MyApplication.instance, BuyCarDetailsActivity.class);
        // The id travels as a string under "key", unlike the "id" extra the other adapters use.
        intent.putExtra("key", key);
        activityRef.get().startActivity(intent);
    }

    private NewUpdateExcavatorAdapter.ItemLongPressListener callback;

    private boolean notifyLongClick(int position, View v) {
        if (callback != null) {
            callback.onItemLongPress(position, downX, downY);
        }
        // true consumes the long press, so no click follows it.
        return true;
    }
}
