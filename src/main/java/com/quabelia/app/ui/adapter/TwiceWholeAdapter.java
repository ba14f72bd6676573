/*
 * Binds MyTeamBean items to rows showing a username and a rounded head photo, loaded through the
 * fragment held by a SoftReference. Every item_view gets a touch listener that saves the
 * ACTION_DOWN point into touchX and touchRawY, shared across rows, and a long-click listener that
 * then reports this point and the bound position to an ItemLongPressListener declared by
 * NewUpdateExcavatorAdapter.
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
import com.quabelia.app.bean.MyTeamBean;
import com.quabelia.app.ui.fragment.TwiceWholeFragment;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.List;

public class TwiceWholeAdapter extends BaseQuickAdapter<MyTeamBean, BaseViewHolder> {

    /**
     * get() is called on each bind to supply ImageLoader with its fragment.
     */
    SoftReference<TwiceWholeFragment> fragmentRef;

    /**
     * Notified on long press; while null, the long click is consumed with nothing reported.
     */
    private NewUpdateExcavatorAdapter.ItemLongPressListener longPressListener;
    /**
     * Start of the latest press: x relative to the view, y in screen coordinates.
     */
    private float touchX, touchRawY;

    public TwiceWholeAdapter(@LayoutRes int layoutResId, @Nullable List<MyTeamBean> data, TwiceWholeFragment fragment) {
        super(layoutResId, data);

        fragmentRef = new SoftReference<>(fragment);
    }

    @Override
    protected void a(BaseViewHolder helper, MyTeamBean item, int position) {
        helper.setText(R.id.tv_person_name,item.username);
        // Head photo gets corners of radius 3; no override of its size.
        final RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));

        ImageLoader.with(fragmentRef.get())
                .load(item.head_photo)
                .apply(options)
                .into((ImageView) helper.getView(R.id.im_person));
        // Returning false from the touch handler lets the long click on the same view go on.
        helper.getView(R.id.item_view).setOnTouchListener((view, motionEvent) -> recordTouchPosition(view, motionEvent));

        // position is frozen at the moment the row is bound.
        helper.getView(R.id.item_view).setOnLongClickListener(view -> onItemLongClick(position, view));
    }

    // Remembers where the item was pressed so the long-press callback can use it
    private boolean recordTouchPosition(View view, MotionEvent motionEvent) {
        // Stores just the ACTION_DOWN location, ignoring later movement.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = motionEvent.getX();
            touchRawY = motionEvent.getRawY();
        }
        return false;
    }

    /**
     * true consumes the long click so no ordinary click follows it.
     */
    private boolean onItemLongClick(int position, View view) {
        if (longPressListener != null) {
            longPressListener.onItemLongPress(position, touchX, touchRawY);
        }
        return true;
    }
}
