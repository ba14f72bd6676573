/*
 * Fills one list row from a FindPeopleListBean: post, pay, creation date, address and a rounded
 * photo, then puts three listeners on the row's item_view. A tap opens ApplicantInfoActivity with
 * the bean's id. The touch listener records where the finger went down, and a long press passes
 * the row position and that point to clickListener when one is set. mX and mY are adapter fields
 * shared by all rows, so a long press reads whichever ACTION_DOWN came last; this works because
 * ACTION_DOWN always arrives before the long press.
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
import com.quabelia.app.bean.FindPeopleListBean;
import com.quabelia.app.ui.activity.ApplicantInfoActivity;
import com.quabelia.app.ui.activity.FindWorkersActivity;
import com.quabelia.app.utils.sunUi.circularImage.CircularImage;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FindPeopleAdapter extends BaseQuickAdapter<FindPeopleListBean, BaseViewHolder> {
    /**
     * One formatter serves every row; it prints the day only, so the time of day is dropped.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * get() returns the activity until the garbage collector clears the reference; image loading
     * and the tap handler both go through it.
     */
    SoftReference<FindWorkersActivity> activityRef;
    private float mX;
    private float mY;
    private NewUpdateExcavatorAdapter.ItemLongPressListener clickListener;
    public FindPeopleAdapter(@LayoutRes int layoutResId, @Nullable List<FindPeopleListBean> data, FindWorkersActivity activity) {
        super(layoutResId, data);
        activityRef = new SoftReference<FindWorkersActivity>(activity);
    }

    @Override
    protected void a(BaseViewHolder viewHolder, FindPeopleListBean findPeopleListBean, final int item_position) {
        viewHolder.setText(R.id.name, findPeopleListBean.post);
        viewHolder.setText(R.id.pay_price, findPeopleListBean.money);
        // create_time counts seconds. Multiplying by 1000L gives milliseconds as a long, so 1500
        // becomes 1500000, and large values can't wrap the way int math would.
        viewHolder.setText(R.id.tv_time, dateFormat.format(new Date(findPeopleListBean.create_time * 1000L)));

        viewHolder.setText(R.id.workplace, findPeopleListBean.address);
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
        CircularImage iv_img = viewHolder.getView(R.id.iv_img);
        ImageLoader.with(activityRef.get()).load(findPeopleListBean.photo).apply(options).into(iv_img);
        // Converted on every bind, so the click lambda captures this row's own id.
        final String id = String.valueOf(findPeopleListBean.id);
        viewHolder.getView(R.id.item_view).setOnClickListener((View v) ->{
                Intent intent = new Intent(MyApplication.instance, ApplicantInfoActivity.class);
                intent.putExtra("key", id);
                activityRef.get().startActivity(intent);
        });
        viewHolder.getView(R.id.item_view).setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mX = event.getX();  //直接获取相对手指触点的XY
                    // mX is measured from the item view's edge, while mY is measured from the
                    // screen's top.
                    mY = event.getRawY();
                }
                //注意return值，如果为false，UP事件不会被消费，true则消费掉当前ITEM UP事件。导致CLICK无法触发
                return false;
        });
        viewHolder.getView(R.id.item_view).setOnLongClickListener((View view) -> {

                // The long press returns true with or without a listener, so it is consumed either
                // way.
                if (clickListener != null) {

                    clickListener.onItemLongPress(item_position, mX, mY);
                }

                //设置该事件是否被消费掉。false: 代表事件没有被消费，会继续传递下去，所以会触发Click事件。
                // true 则代表事件被消费，则不会触发Click。LongClick 一般都需要return true
                return true;
        });

    }

}
