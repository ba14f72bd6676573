/*
 * Binds HotShopListBean rows into a list through BaseQuickAdapter, filling each row with its
 * creation date, company name, phone, a type label, a rounded logo, an optional review-state badge
 * and a region line. The host activity is held through a SoftReference and read on every bind and
 * every tap, for image loading, for starting screens and for its shopType. That shopType decides
 * both whether the state badge is set and which screen a tap opens. A touch listener and a
 * long-click listener on the same item view share touchX and touchRawY, so the press point
 * recorded on ACTION_DOWN is what the later long-press callback receives.
 */
package com.quabelia.app.ui.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.R;
import com.quabelia.app.bean.HotShopListBean;
import com.quabelia.app.ui.activity.MyOnlyStoreActivity;
import com.quabelia.app.ui.activity.MyStoresActivity;
import com.quabelia.app.ui.activity.TestingOrganizationActivity;
import com.test.ImageLoader;
import com.test.ShopIntents;
import com.test.StringJoinUtils;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TestingOrganizationAdapter extends BaseQuickAdapter<HotShopListBean, BaseViewHolder> {

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Slash-separated pattern used for the tv_time text; this single instance is reused for every
     * row bound.
     */
    private final SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Dereferenced with get() on each bind and click to reach the activity's shopType, its context
     * for ImageLoader and its startActivity.
     */
    SoftReference<TestingOrganizationActivity> activityRef;

    /**
     * Receives long presses together with the stored touch point; while it is null a long click is
     * still consumed but nobody is notified.
     */
    private LongPressListener longPressListener;
    /**
     * Point of the last ACTION_DOWN on any row: x relative to the touched view, y in screen
     * coordinates; the fields are shared by all rows, so they hold the most recently pressed one.
     */
    private float touchX, touchRawY;

    public TestingOrganizationAdapter(@LayoutRes int layoutResId, @Nullable List<HotShopListBean> data, TestingOrganizationActivity activity) {
        super(layoutResId, data);
        activityRef = new SoftReference<>(activity);
    }

    @Override
    protected void a(BaseViewHolder helper, HotShopListBean item, int position) {
        long createTime = item.create_time;
        // create_time is treated as seconds and scaled to the milliseconds Date expects, so a
        // value of 90 becomes 90000 ms.
        String sdate = slashDateFormat.format(new Date(createTime * 1000));
        helper.setText(R.id.tv_time, sdate);
        helper.setText(R.id.shop_name,item.corporate_name);
        helper.setText(R.id.tv_phone,item.phone);
        // Shown again before the switch because rows are recycled: a view hidden by the default
        // branch for an earlier item must reappear for a known type.
        helper.getView(R.id.type).setVisibility(View.VISIBLE);
        // Types 2 to 7 and 12 each get a fixed label; any other value, such as 1 or 8, falls to
        // the default branch and hides the label.
        switch (item.type) {
            case 2:
                helper.setText(R.id.type, "保险咨询");
                break;
            case 3:
                helper.setText(R.id.type, "配件");
                break;
            case 4:
                helper.setText(R.id.type, "油品");
                break;
            case 5:
                helper.setText(R.id.type, "维修救援");
                break;
            case 6:
                helper.setText(R.id.type, "检测服务");
                break;
            case 7:
                helper.setText(R.id.type, "大车司机");
                break;
            case 12:
                helper.setText(R.id.type, "技术培训");
                break;
            default:
                helper.getView(R.id.type).setVisibility(View.GONE);
                break;
        }
        // Logo is cropped to corners of radius 3 and requested at 300 by 300 pixels.
        final RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3)).override(300, 300);

        ImageLoader.with(activityRef.get())
            .load(item.thum_logo)
            .apply(options)
            .into((ImageView) helper.getView(R.id.iv_order_img));

        // The state badge is only touched when the host's shopType is "02": state 1 and 2 each
        // show their own text, any other state hides it; for other shop types its visibility is
        // not changed here.
        if(activityRef.get().shopType.equals("02")){
            if(item.state==1){
                helper.getView(R.id.state).setVisibility(View.VISIBLE);
                helper.setText(R.id.state,"审核中");
            }else if(item.state==2){
                helper.getView(R.id.state).setVisibility(View.VISIBLE);
                helper.setText(R.id.state,"审核通过");
            }else{
                helper.getView(R.id.state).setVisibility(View.GONE);
            }
        }

        // Province, city and area names are merged by the helper into one dash-joined line.
        helper.setText(R.id.province_name, StringJoinUtils.joinWithDash(
            item.province_name,
            item.city_name,
            item.area_name));

        // With shopType "02", types 2, 3 and 4 open MyStoresActivity and types 5, 6, 7 and 12 open
        // MyOnlyStoreActivity, both with the id as a string extra; other types do nothing. For any
        // other shopType, ShopIntents builds the detail intent from type and id as strings, e.g.
        // type 6 and id 42 are passed as "6" and "42".
        helper.getView(R.id.item_view1).setOnClickListener(view -> {
            if(activityRef.get().shopType.equals("02")){
                if(item.type==2||item.type==3||item.type==4){
                    Intent intent = new Intent(activityRef.get(), MyStoresActivity.class);
                    intent.putExtra("id",String.valueOf(item.id));
                    activityRef.get().startActivity(intent);
                }else if(item.type==5||item.type==6||item.type==7||item.type==12){
                    Intent intent = new Intent(activityRef.get(), MyOnlyStoreActivity.class);
                    intent.putExtra("id",String.valueOf(item.id));
                    activityRef.get().startActivity(intent);
                }
            }else{
                Intent intent = new Intent();
                activityRef.get().startActivity(ShopIntents.buildDetailIntent(String.valueOf(item.type),String.valueOf(item.id),intent));
            }
        });

        // The touch point comes from item_view, the same view that carries the long-click
        // listener, while taps are handled on item_view1.
        helper.getView(R.id.item_view).setOnTouchListener((view, motionEvent) -> recordTouchPosition(view, motionEvent));

        // position is captured when the row is bound, so the callback reports the index the row
        // had at its last bind.
        helper.getView(R.id.item_view).setOnLongClickListener(view -> onItemLongClick(position, view));
    }

    // Remembers where the item was pressed so the long-press callback can use it
    private boolean recordTouchPosition(View view, MotionEvent motionEvent) {
        // Only the down event is stored, so the point is where the press began, not where the
        // finger later moved.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = motionEvent.getX();
            touchRawY = motionEvent.getRawY();
        }
        // Not consuming the event lets the view's own long-click detection run after the point is
        // saved.
        return false;
    }

    /**
     * Returning true consumes the long click, so no ordinary click fires on this view after it.
     */
    private boolean onItemLongClick(int position, View view) {
        if (longPressListener != null) {
            longPressListener.onLongPress(position, touchX, touchRawY);
        }
        return true;
    }


    /**
     * Called with the adapter position, the x offset within the row and the raw screen y of the
     * press.
     */
    public interface LongPressListener {
        void onLongPress(int position, float touchX, float touchRawY);
    }
}
