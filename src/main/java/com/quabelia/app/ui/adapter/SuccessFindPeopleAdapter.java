/*
 * Binds FindPeopleListBean records to rows of a list hosted by a SuccessFindWorkersActivity. Each
 * row shows the post, the monthly pay or 面议, the address, a yyyy-MM-dd date and a rounded head
 * photo. A click on item_view opens ApplicantInfoActivity for the record. A touch on item_view
 * saves where the finger went down, and a long press hands that point, with the row position, to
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
import com.quabelia.app.bean.FindPeopleListBean;
import com.quabelia.app.ui.activity.ApplicantInfoActivity;
import com.quabelia.app.ui.activity.SuccessFindWorkersActivity;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SuccessFindPeopleAdapter extends BaseQuickAdapter<FindPeopleListBean, BaseViewHolder> {
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Soft reference to the host activity; image loading and the click handler call get() and use
     * the result directly.
     */
    SoftReference<SuccessFindWorkersActivity> activityRef;
    private NewUpdateExcavatorAdapter.ItemLongPressListener longPressListener;
    private float touchX;
    private float touchRawY;

    public SuccessFindPeopleAdapter(@LayoutRes int layoutResId, @Nullable List<FindPeopleListBean> data, SuccessFindWorkersActivity activity) {
        super(layoutResId, data);
        this.activityRef = new SoftReference<>(activity);
    }

    @Override
    protected void a(BaseViewHolder helper, FindPeopleListBean item, int position) {
       helper.setText(R.id.name,item.post);
        // The price strings -999.00 and -999 show 面议; any other value gets 元/月 appended, for
        // example "6500" becomes 6500元/月. price must not be null.
        if (item.price.equals("-999.00") || item.price.equals("-999")) {
            helper.setText(R.id.pay_price, "面议");
        } else {
            helper.setText(R.id.pay_price, item.price + "元/月");
        }
        helper.setText(R.id.workplace, item.address);
        // Seconds times 1000L give milliseconds in long arithmetic, for example 1600000000 becomes
        // 1600000000000.
        helper.setText(R.id.tv_time, dateFormat.format(new Date(item.create_time * 1000L)));
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
        ImageLoader.with(activityRef.get()).load(item.head_photo).apply(options).into((ImageView) helper.getView(R.id.iv_img));
        String workerId = String.valueOf(item.id);
        helper.getView(R.id.item_view).setOnClickListener(v -> openApplicantDetail(workerId, v));
        helper.getView(R.id.item_view).setOnTouchListener((v, event) -> recordTouch(v, event));
        helper.getView(R.id.item_view).setOnLongClickListener(v -> dispatchLongClick(position, v));

    }

    private void openApplicantDetail(String id,View v)
    {
        // ApplicantInfoActivity receives the record id as text under the extra name key.
        Intent intent = new Intent(MyApplication.instance, ApplicantInfoActivity.class);
        intent.putExtra("key", id);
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
     * Always returns true, consuming the long press whether or not a listener is present.
     */
    private boolean dispatchLongClick(int position, View v) {
        if (longPressListener != null) {      //这里进行判断,特别注意，防止空指针异常
            longPressListener.onItemLongPress(position, touchX, touchRawY);
        }
        return true;
    }
}
