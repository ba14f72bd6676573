/*
 * Binds MyTeamBean rows showing the username and a rounded head photo. Tapping item_view opens
 * MyTeamActivity with the member's id and username as the "id" and "name" extras, started through
 * the fragment held in fragmentRef. The touch and long-press listeners work as a pair. The touch
 * listener saves the down point in downX and downY, shared by all rows, and a long press passes
 * that point with the row position to callback when it is set.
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
import com.quabelia.app.bean.MyTeamBean;
import com.quabelia.app.ui.activity.MyTeamActivity;
import com.quabelia.app.ui.fragment.MyAdvertisersFragment;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.List;

public class MyAdvAdapter extends BaseQuickAdapter<MyTeamBean, BaseViewHolder> {

    SoftReference<MyAdvertisersFragment> fragmentRef;

    public MyAdvAdapter(@LayoutRes int layoutResId, @Nullable List<MyTeamBean> data, MyAdvertisersFragment fragment) {
        super(layoutResId, data);
        this.fragmentRef = new SoftReference<>(fragment);
    }

    @Override
    protected void a(BaseViewHolder helper, MyTeamBean item, int position) {
        helper.a(R.id.tv_person_name, item.username);
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
        ImageLoader.with(fragmentRef.get()).load(item.head_photo).apply(options).into((ImageView) helper.a(R.id.im_person));
        helper.a(R.id.item_view).setOnClickListener((v) -> openTeamDetail(item, v));
        helper.a(R.id.item_view).setOnTouchListener((v, event) -> recordTouch(v, event));
        helper.a(R.id.item_view).setOnLongClickListener((v) -> notifyLongClick(position, v));
    }

    private void openTeamDetail(MyTeamBean mineTeam, View view) {
        Intent intent = new Intent(MyApplication.instance, MyTeamActivity.class);
        intent.putExtra("id", mineTeam.id);
        intent.putExtra("name", mineTeam.username);
        // Fragment.startActivity needs the fragment to still be attached to an activity at the
        // moment of the click.
        fragmentRef.get().startActivity(intent);
    }

    private float downX, downY;

    // Remembers where the finger went down so a long press can report the position.
    private boolean recordTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getRawY();
        }
        // false keeps the event unconsumed for the click and long-click listeners; downX is
        // view-relative while downY is a screen coordinate.
        return false;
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
