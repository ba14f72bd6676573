/*
 * Binds team-member rows for MyPersonageFragment; each row shows the username and a rounded head
 * photo, and a tap opens MyTeamActivity with the member's id and name. A touch listener stores
 * where each press began. The long-press handler hands the position and those coordinates to an
 * ItemLongPressListener when one is set.
 */
package com.quabelia.app.ui.adapter;

import android.content.Intent;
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
import com.quabelia.app.bean.MyTeamBean;
import com.quabelia.app.ui.activity.MyTeamActivity;
import com.quabelia.app.ui.fragment.MyPersonageFragment;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.List;

public class PersonageAdapter extends BaseQuickAdapter<MyTeamBean, BaseViewHolder> {

    private NewUpdateExcavatorAdapter.ItemLongPressListener itemLongPressListener;
    private float touchX, touchRawY;
    /**
     * Held softly; image loading and navigation both go through get().
     */
    SoftReference<MyPersonageFragment> fragmentRef;

    public PersonageAdapter(int layoutResId, @Nullable List<MyTeamBean> data, MyPersonageFragment fragment) {
        super(layoutResId, data);
        fragmentRef = new SoftReference<>(fragment);
    }

    /**
     * Listeners are rebound on each bind and capture this item and position.
     */
    @Override
    protected void a(BaseViewHolder helper, MyTeamBean item, int position) {

        //用户昵称
        helper.a(R.id.tv_person_name,item.username);

        //使用RequestOptions来指定圆角大小
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
        // RoundedCorners(3) rounds the head photo with a 3-pixel corner radius.
        ImageLoader.with(fragmentRef.get()).load(item.head_photo).apply(options).into((ImageView) helper.a(R.id.im_person));

        helper.a(R.id.item_view).setOnClickListener(v -> openTeamDetail(item,v));
        helper.a(R.id.item_view).setOnTouchListener((v, e) -> recordTouch(v,e));
        helper.a(R.id.item_view).setOnLongClickListener(v -> onItemLongClick(position,v));
    }

    /**
     * Passes item.id and item.username as extras; the Intent uses the application object as
     * context and is started by the fragment.
     */
    private void openTeamDetail(MyTeamBean item,View v){
        // 点击事件
        Intent intent = new Intent(MyApplication.instance, MyTeamActivity.class);
        intent.putExtra("", item.id);
        intent.putExtra("name", item.username);
        fragmentRef.get().startActivity(intent);
    }

    /**
     * Keeps the ACTION_DOWN coordinates and does not consume the event.
     */
    private boolean recordTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchRawY = event.getRawY();
        }
        return false;
    }
    /**
     * Returns true so the long press is consumed and no click follows it.
     */
    private boolean onItemLongClick(int position,View v) {
        if (itemLongPressListener != null) {
            itemLongPressListener.onItemLongPress(position, touchX, touchRawY);
        }
        return true;
    }
}
