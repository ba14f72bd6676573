/*
 * Binds job-seeker rows in a list hosted by SearchBuyActivity: post, pay and workplace text plus a
 * circular photo. A tap opens ApplicantInfoActivity with the row id under the extra "key". A touch
 * listener records where each press goes down, and the long-click listener passes that point and
 * the row position to longClickListener when one is set.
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
import com.quabelia.app.ui.activity.SearchBuyActivity;
import com.quabelia.app.utils.sunUi.circularImage.CircularImage;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 找人
 */

public class SearchFindPeopleAdapter extends BaseQuickAdapter<FindPeopleListBean, BaseViewHolder> {
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private NewUpdateExcavatorAdapter.ItemLongPressListener longClickListener;
    private float downX, downY; // 按下的点坐标
    /**
     * Soft reference to the host activity, used as the image-loading context and to start the
     * detail screen.
     */
    SoftReference<SearchBuyActivity> activityRef;

    public SearchFindPeopleAdapter(@LayoutRes int layoutResId, @Nullable List<FindPeopleListBean> data, SearchBuyActivity activity) {
        super(layoutResId, data);
        this.activityRef = new SoftReference<>(activity);
    }

    @Override
    protected void a(BaseViewHolder helper, FindPeopleListBean item, int position) {
        //添加子布局点击事件
        helper.a(R.id.name, item.post);
        helper.a(R.id.pay_price, item.money);
        helper.a(R.id.workplace, item.address);

        // The photo is sized to 300 by 300 pixels and given 3-pixel rounded corners before it goes
        // into the circular image view.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(3)).override(300, 300);
        CircularImage imageView = helper.a(R.id.iv_img);
        ImageLoader.with(activityRef.get()).load(item.photo).apply(requestOptions).into(imageView);
        // Captured on each bind, so a recycled row opens the id it currently shows.
        String id = String.valueOf(item.id);
        helper.a(R.id.item_view).setOnClickListener(view -> onItemClick(id, view));
        helper.a(R.id.item_view).setOnTouchListener((view, event) -> onItemTouch(view, event)); //获取触摸点坐标
        helper.a(R.id.item_view).setOnLongClickListener(view -> onItemLongClick(position, view));
    }

    private void onItemClick(String id, View view) {
        Intent intent = new Intent(MyApplication.appContext, ApplicantInfoActivity.class);
        intent.putExtra("key", id);
        // A plain start, so no result comes back to the search activity.
        activityRef.get().startActivity(intent);
    }

    private boolean onItemTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // X is relative to the touched view, while Y is the raw screen coordinate. Both are
            // kept until the next press.
            downX = event.getX();
            downY = event.getRawY();
        }
        // Returning false keeps the view's click and long-click detection working.
        return false;
    }

    private boolean onItemLongClick(int position, View view) {
        if (longClickListener != null) {
            longClickListener.onItemLongPress(position, downX, downY);
        }
        // True consumes the long press, so the click handler does not also run.
        return true;
    }
}
