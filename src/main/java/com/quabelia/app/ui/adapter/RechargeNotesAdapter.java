/*
 * Binds recharge records for RechargeNotesActivity; each row shows a rounded screenshot, the
 * amount, the creation time and a state view. The state view's call to b receives Color.RED for
 * state 2 and 0xff333333 for any other state. Rows have no tap action. The touch and long-press
 * handlers only report the press position to an ItemLongPressListener when one is set.
 */
package com.quabelia.app.ui.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.R;
import com.quabelia.app.bean.RechargeNotesListBean;
import com.quabelia.app.ui.activity.RechargeNotesActivity;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RechargeNotesAdapter extends BaseQuickAdapter<RechargeNotesListBean, BaseViewHolder> {

    /**
     * create_time is in seconds; rows show it to the second in the default time zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Overwritten on each bind, so it holds the state of the last bound row, not of any particular
     * record.
     */
    public int state;

    private NewUpdateExcavatorAdapter.ItemLongPressListener itemLongPressListener;
    private float touchX, touchRawY;
    SoftReference<RechargeNotesActivity> activityRef;

    public RechargeNotesAdapter(int layoutResId, @Nullable List<RechargeNotesListBean> data, RechargeNotesActivity activity) {
        super(layoutResId, data);
        activityRef = new SoftReference<>(activity);
    }

    @Override
    protected void a(BaseViewHolder helper, RechargeNotesListBean item, int position) {

        //使用RequestOptions来指定圆角大小
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
        // thum is loaded through the activity reference with a 3-pixel corner radius.
        ImageLoader.with(activityRef.get()).load(item.thum).apply(options).into((ImageView) helper.a(R.id.im_recharge_screenshoot));

        //充值金额
        helper.a(R.id.tv_recharge_money,item.price);

        //创建时间
        helper.a(R.id.tv_create_time,dateFormat.format(new Date(item.create_time * 1000L)));

        // State 2 is the only case that passes Color.RED to b; state 4 and all other states pass
        // 0xff333333.
        state = item.state;
        if(state == 4){
            helper.a(R.id.state,"");
            helper.b(R.id.state,0xff333333);
        }else if (state == 2){
            helper.a(R.id.state,"");
            helper.b(R.id.state,Color.RED);
        }else {
            helper.a(R.id.state,"");
            helper.b(R.id.state,0xff333333);
        }

        // Only touch and long-press handlers are attached here; a plain tap on the row starts
        // nothing.
        helper.a(R.id.item_view).setOnTouchListener((v, e) -> recordTouch(v,e));
        helper.a(R.id.item_view).setOnLongClickListener(v -> onItemLongClick(position,v));
    }

    /**
     * Saves the ACTION_DOWN point and returns false, so the long click can still be detected.
     */
    private boolean recordTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchRawY = event.getRawY();
        }
        return false;
    }
    /**
     * Consumes the long press; nothing is reported when itemLongPressListener is null.
     */
    private boolean onItemLongClick(int position,View v) {
        if (itemLongPressListener != null) {
            itemLongPressListener.onItemLongPress(position, touchX, touchRawY);
        }
        return true;
    }
}
