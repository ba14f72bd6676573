/*
 * Binds FindWorksListBean job posts to rows of a list hosted by a SuccessFindJobsActivity. Each
 * row shows the post, the monthly pay or 面议, the workplace address, a yyyy-MM-dd date and a
 * rounded head photo. A click on item_view opens RecruitmentInfoActivity for the post. A touch on
 * item_view saves the press-down point, and a long press forwards it with the row position to
 * longPressListener.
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
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.FindWorksListBean;
import com.quabelia.app.ui.activity.RecruitmentInfoActivity;
import com.quabelia.app.ui.activity.SuccessFindJobsActivity;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SuccessFindJobsAdapter extends BaseQuickAdapter<FindWorksListBean, BaseViewHolder> {
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Soft reference to the host activity; get() is used directly for image loading and for
     * starting the detail screen.
     */
    SoftReference<SuccessFindJobsActivity> activityRef;
    private NewUpdateExcavatorAdapter.ItemLongPressListener longPressListener;
    private float touchX;
    private float touchRawY;

    public SuccessFindJobsAdapter(@LayoutRes int layoutResId, @Nullable List<FindWorksListBean> data, SuccessFindJobsActivity activity) {
        super(layoutResId, data);
        this.activityRef = new SoftReference<>(activity);
    }

    @Override
    protected void a(BaseViewHolder helper, FindWorksListBean item, int position) {
        helper.setText(R.id.work, item.post);
        // -999 and -999.00 show 面议; any other string gets 元/月 appended, for example "8000" becomes
        // 8000元/月. price must not be null.
        if (item.price.equals("-999") || item.price.equals("-999.00")) {
            helper.setText(R.id.pay_price, "面议");
        } else {
            helper.setText(R.id.pay_price, item.price + "元/月");
        }
        helper.setText(R.id.workplace, item.address);
        // create_time is in seconds, so it is multiplied by 1000L to get milliseconds before
        // formatting.
        helper.setText(R.id.tv_time, dateFormat.format(new Date(item.create_time * 1000L)));
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
        ImageLoader.with(activityRef.get()).load(item.head_photo).apply(options).into((ImageView) helper.getView(R.id.iv_img));
        String workerId = String.valueOf(item.id);
        helper.getView(R.id.item_view).setOnClickListener(v -> openJobDetail(workerId, v));
        helper.getView(R.id.item_view).setOnTouchListener((v, event) -> recordTouch(v, event));
        helper.getView(R.id.item_view).setOnLongClickListener(v -> dispatchLongClick(position, v));

    }

    private void openJobDetail(String id, View v) {
        Intent intent = new Intent(MyApplication.instance, RecruitmentInfoActivity.class);
        // The id travels under the extra name key2, not key as in the other success adapters, so
        // RecruitmentInfoActivity must read key2.
        intent.putExtra("key2", id);
        activityRef.get().startActivity(intent);
    }

    private boolean recordTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX(); // 记录触摸点相对于item左上角的X坐标
            touchRawY = event.getRawY(); // 记录触摸点相对于整个屏幕的Y坐标
        }
        return false; // 事件未消耗，向下传递
    }

    /**
     * Returns true so the long press is consumed even when no listener is set.
     */
    private boolean dispatchLongClick(int position, View v) {
        if (longPressListener != null) {      //这里进行判断,特别注意，防止空指针异常
            longPressListener.onItemLongPress(position, touchX, touchRawY);
        }
        return true;
    }

}
