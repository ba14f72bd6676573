/*
 * Binds each team member to a row showing the name and a rounded head_photo. A tap starts
 * MyTeamActivity with the member's id and username, and a long press reports the position and the
 * last touch-down point. The softly held MyWholeFragment provides the context for image loading
 * and for starting the activity.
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
import com.quabelia.app.ui.fragment.MyWholeFragment;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.List;

public class MyWholeAdapter extends BaseQuickAdapter<MyTeamBean, BaseViewHolder> {
    SoftReference<MyWholeFragment> fragmentRef;
    public MyWholeAdapter(@LayoutRes int layoutResId, @Nullable List<MyTeamBean> data, MyWholeFragment fragment) {
        super(layoutResId, data);
        fragmentRef = new SoftReference<>(fragment);
    }


    @Override
    protected void a(BaseViewHolder helper, final MyTeamBean item, int position) {
        helper.setText(R.id.tv_person_name, item.username);
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(3));
        ImageLoader.with(fragmentRef.get()).load(item.head_photo).apply(requestOptions).into((ImageView) helper.getView(R.id.im_person));
        helper.getView(R.id.item_view).setOnClickListener(v -> openTeamDetail(item, v));


        helper.getView(R.id.item_view).setOnTouchListener((v, event) -> recordTouchPosition(v, event));
        helper.getView(R.id.item_view).setOnLongClickListener(v -> notifyLongPress(position, v));
    }

    /**
     * The "id" and "name" extras come straight from the bound item. The launch goes through the
     * fragment rather than the application context used to build the Intent.
     */
    private void openTeamDetail(MyTeamBean item, View view) {
        Intent intent = new Intent(MyApplication.instance, MyTeamActivity.class);
        intent.putExtra("id", item.id);
        intent.putExtra("name", item.username);
        fragmentRef.get().startActivity(intent);
    }


    private float touchX;
    private float touchRawY;

    /**
     * Stores the ACTION_DOWN point and returns false, so the press also reaches long-click
     * handling.
     */
    private boolean recordTouchPosition(View v, MotionEvent event){
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchRawY = event.getRawY();
        }
        return false;
    }
    /**
     * Consuming the long press with true keeps the tap from also opening MyTeamActivity.
     */
    private boolean notifyLongPress(int pos, View v){
        if (listener != null) {
            listener.onItemLongPress(pos, touchX, touchRawY);
        }
        return true;
    }
    private NewUpdateExcavatorAdapter.ItemLongPressListener listener;
}
