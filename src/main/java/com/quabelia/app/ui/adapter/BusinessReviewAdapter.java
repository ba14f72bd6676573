/*
 * Shows business review rows with company name, creation date, logo, a type label and a review
 * state, and lets a pending review be approved. The BusinessReview activity is held through a
 * SoftReference; it supplies the image-loading context and also the presenter that sends the
 * approve request. recordTouch stores the touch-down point on the adapter, and a long press hands
 * that point and the row position to longClickListener.
 */
package com.quabelia.app.ui.adapter;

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
import com.quabelia.app.bean.BusinessReviewBean;
import com.quabelia.app.ui.activity.BusinessReview;
import com.test.BusinessReviewOverScrollController;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BusinessReviewAdapter extends BaseQuickAdapter<BusinessReviewBean, BaseViewHolder> {

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    SoftReference<BusinessReview> reviewRef;
    private OnLongClickPositionListener longClickListener;
    private float touchX;
    private float touchY;

    public BusinessReviewAdapter(@LayoutRes int layoutResId, @Nullable List<BusinessReviewBean> data, BusinessReview activity) {
        super(layoutResId, data);
        reviewRef = new SoftReference<>(activity);
    }

    @Override
    protected void a(BaseViewHolder h, BusinessReviewBean item, int i) {
        h.a(R.id.corporate_name, item.corporate_name);
        // create_time is in seconds; the long multiplier turns it into milliseconds without int
        // overflow, so 1600000000 becomes 1600000000000.
        h.a(R.id.create_time, dotDateFormat.format(new Date(item.create_time * 1000L)));
        // Rounds the corners by 3 pixels and loads the logo at 300 by 300.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3)).override(300, 300);
        ImageLoader.with(reviewRef.get()).load(item.thum_logo).apply(options).into((ImageView) h.a(R.id.thum_logo));

        // The label is made visible first because a recycled row may have been hidden by the
        // default branch. Any code other than 2 to 7 and 12 hides it.
        h.a(R.id.type).setVisibility(View.VISIBLE);
        switch(item.type) {
            case 2:
                h.a(R.id.type, "保险咨询");
                break;
            case 3:
                h.a(R.id.type, "配件商家");
                break;
            case 4:
                h.a(R.id.type, "油品商家");
                break;
            case 5:
                h.a(R.id.type, "维修救援");
                break;
            case 6:
                h.a(R.id.type, "检测服务");
                break;
            case 7:
                h.a(R.id.type, "大车司机");
                break;
            case 12:
                h.a(R.id.type, "技术培训");
                break;
            default:
                h.a(R.id.type).setVisibility(View.GONE);
        }

        // Only states 1 and 2 show a label.
        if (item.state == 1) {
            h.a(R.id.state).setVisibility(View.VISIBLE);
            h.a(R.id.state, "审核中");
        } else if (item.state == 2) {
            h.a(R.id.state).setVisibility(View.VISIBLE);
            h.a(R.id.state, "审核通过");
        } else {
            h.a(R.id.state).setVisibility(View.GONE);
        }

        h.a(R.id.state).setOnClickListener(vi -> approveReview(item, vi));
        h.a(R.id.item_view).setOnTouchListener(this::recordTouch);
        h.a(R.id.item_view).setOnLongClickListener(v -> handleLongClick(i, v));
    }

    /**
     * Sends the approve request only for state 1, with the review id as the id parameter, so
     * clicks on an approved label do nothing. This method does not change item.state.
     */
    private void approveReview(BusinessReviewBean item, View view) {
        if (item.state == 1) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", String.valueOf(item.id));
            ((BusinessReviewOverScrollController)reviewRef.get().presenter).request(map, "api/v1/businessaudit/approved");
        }
    }

    /**
     * Returns false so the touch is not consumed and the view can still detect the long click. X
     * is relative to the touched view, while Y is the raw screen coordinate.
     */
    private boolean recordTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchX = event.getX();
            this.touchY = event.getRawY();
        }

        return false;
    }

    /**
     * Returns true to consume the long press, so no click follows. The listener gets the position
     * captured at bind time and the last recorded touch point.
     */
    private boolean handleLongClick(int i, View v) {
        if (this.longClickListener != null) {
            this.longClickListener.onLongClick(i, this.touchX, this.touchY);
        }

        return true;
    }

    /**
     * Receives the long-pressed row position with the touch-down point recorded by recordTouch.
     */
    public interface OnLongClickPositionListener {
        void onLongClick(int position, float x, float y);
    }
}
