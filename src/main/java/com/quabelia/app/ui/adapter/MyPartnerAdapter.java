/*
 * Shows each team member's name and rounded avatar. A tap opens MyTeamActivity with that member's
 * id and username, and a long press reports the position and the last touch-down point to a
 * listener. The softly held fragment supplies both the image-load context and the activity launch.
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
import com.quabelia.app.ui.fragment.MyPersonnelFragment;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.List;

public class MyPartnerAdapter extends BaseQuickAdapter<MyTeamBean, BaseViewHolder> {

    SoftReference<MyPersonnelFragment> fragmentRef;
    public MyPartnerAdapter(@LayoutRes int layoutResId, @Nullable List<MyTeamBean> data, MyPersonnelFragment fragment) {
        super(layoutResId, data);
        fragmentRef = new SoftReference<>(fragment);
    }


    @Override
    protected void a(BaseViewHolder helper, final MyTeamBean item, int position) {
        helper.setText(R.id.tv_person_name, item.username);
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(3));
        ImageLoader.with(fragmentRef.get()).load(item.head_photo).apply(requestOptions).into((ImageView) helper.getView(R.id.im_person));
        helper.getView(R.id.item_view).setOnClickListener(v -> openTeamDetail(item, v) );

        helper.getView(R.id.item_view).setOnTouchListener((v, event) -> recordTouchPosition(v, event));
        helper.getView(R.id.item_view).setOnLongClickListener(v -> notifyLongPress(position, v));
    }

    /**
     * The application context only resolves MyTeamActivity. The launch goes through the fragment
     * and passes the "id" and "name" extras.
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
     * Records the point of each ACTION_DOWN and returns false, so click and long-click handling
     * still receive the event.
     */
    private boolean recordTouchPosition(View v, MotionEvent event){
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchRawY = event.getRawY();
        }
        return false;
    }
    /**
     * Returns true so a long press is consumed and does not also trigger the tap that opens the
     * team screen.
     */
    private boolean notifyLongPress(int pos, View v){
        if (listener != null) {
            listener.onItemLongPress(pos, touchX, touchRawY);
        }
        return true;
    }
    private NewUpdateExcavatorAdapter.ItemLongPressListener listener;
}
