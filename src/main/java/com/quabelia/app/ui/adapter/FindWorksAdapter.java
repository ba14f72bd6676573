/*
 * Renders each FindWorksListBean into a row with post, pay, creation date, address and head photo,
 * and hands the row's click, touch and long-press events to three private helpers.
 * openRecruitmentInfo starts RecruitmentInfoActivity with the bean's id under "key2". recordTouch
 * saves the ACTION_DOWN point into mX and mY, and handleLongClick forwards the bound position with
 * that point to clickListener if one is set. The point lives in adapter fields shared by all rows.
 * It is only meaningful because ACTION_DOWN reaches recordTouch before the long press fires.
 */
package com.quabelia.app.ui.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.FindWorksListBean;
import com.quabelia.app.ui.activity.LookingForJobsActivity;
import com.quabelia.app.ui.activity.RecruitmentInfoActivity;
import com.quabelia.app.utils.sunUi.circularImage.CircularImage;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FindWorksAdapter extends BaseQuickAdapter<FindWorksListBean, BaseViewHolder> {
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Image loading and the tap handler both get the activity through get(), which returns it
     * until the collector clears the reference.
     */
    SoftReference<LookingForJobsActivity> activityRef;
    private float mX;
    private float mY;
    private NewUpdateExcavatorAdapter.ItemLongPressListener clickListener;
    public FindWorksAdapter(@LayoutRes int layoutResId, @Nullable List<FindWorksListBean> data, LookingForJobsActivity activity) {
        super(layoutResId, data);
        activityRef = new SoftReference<LookingForJobsActivity>(activity);
    }

    @Override
    protected void a(BaseViewHolder viewHolder, FindWorksListBean findWorksListBean, final int item_position) {
        viewHolder.setText(R.id.work, findWorksListBean.post);
        viewHolder.setText(R.id.pay_price, findWorksListBean.money);
        // Seconds become milliseconds as a long, so create_time 60 becomes 60000. The result
        // prints as a yyyy-MM-dd day, with the time dropped.
        viewHolder.setText(R.id.tv_time, dateFormat.format(new Date(findWorksListBean.create_time * 1000L)));
        viewHolder.setText(R.id.workplace, findWorksListBean.address);

        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
        CircularImage iv_img = viewHolder.getView(R.id.iv_img);
        ImageLoader.with(activityRef.get()).load(findWorksListBean.head_photo).apply(options).into(iv_img);
        // Computed on each bind, so every row's lambdas capture that row's own id and position.
        final String id = String.valueOf(findWorksListBean.id);
        viewHolder.getView(R.id.item_view).setOnClickListener((View v) -> openRecruitmentInfo(id, v));
        viewHolder.getView(R.id.item_view).setOnTouchListener((v, event) -> recordTouch(v, event));
        viewHolder.getView(R.id.item_view).setOnLongClickListener((View view) -> handleLongClick(item_position, view));
    }

    private void openRecruitmentInfo(String id, View v) {
        //noinspection UnnecessaryLocalVariable
        LookingForJobsActivity activity = activityRef.get();
        // The context here only supplies the package for the explicit target class; the activity
        // itself launches the intent.
        Intent intent = new Intent(MyApplication.instance, RecruitmentInfoActivity.class);
        intent.putExtra("key2", id);
        activity.startActivity(intent);
    }

    private boolean recordTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mX = event.getX();  //直接获取相对手指触点的XY
            // getX is relative to the item view, while getRawY is relative to the screen.
            mY = event.getRawY();
        }
        //注意return值，如果为false，UP事件不会被消费，true则消费掉当前ITEM UP事件。导致CLICK无法触发
        return false;
    }

    private boolean handleLongClick(int item_position, View view) {
        // The long press is consumed whether or not a listener is set.
        if (clickListener != null) {

            clickListener.onItemLongPress(item_position, mX, mY);
        }

        //设置该事件是否被消费掉。false: 代表事件没有被消费，会继续传递下去，所以会触发Click事件。
        // true 则代表事件被消费，则不会触发Click。LongClick 一般都需要return true
        return true;
    }

}
