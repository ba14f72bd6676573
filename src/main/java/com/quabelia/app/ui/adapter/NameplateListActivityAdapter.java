/*
 * Shows each record's creation date and first thumbnail, and a tap opens ImagePreviewActivity over
 * all of its images. A long press passes the position and the last touch-down point to this
 * class's own LongPressListener. The softly held NameplateListActivity supplies the image-load
 * context and starts the preview.
 */
package com.quabelia.app.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.myapplication.imagePicker.bean.Item;
import com.example.myapplication.imagePicker.preview.ImagePreviewActivity;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.AgencyBean;
import com.quabelia.app.ui.activity.NameplateListActivity;
import com.test.ToastUtil;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NameplateListActivityAdapter extends BaseQuickAdapter<AgencyBean, BaseViewHolder> {
    SoftReference<NameplateListActivity> activityRef;

    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");

    public NameplateListActivityAdapter(@LayoutRes int layoutResId, @Nullable List<AgencyBean> data, NameplateListActivity activity) {
        super(layoutResId, data);
        activityRef = new SoftReference<>(activity);
    }

    @Override
    protected void a(BaseViewHolder helper, AgencyBean item, int position) {
        // create_time is in seconds and is scaled to milliseconds before formatting as
        // "yyyy.MM.dd", so 86400 shows "1970.01.02" in UTC.
        helper.setText(R.id.tv_create_time, sdf2.format(new Date(item.create_time*1000L)));
        // thum is treated as a list of image path strings and must not be null. Only the first is
        // shown. An empty list clears the recycled view's previous image.
        List imageList = item.thum;
        if (imageList.size() > 0) {
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(3)).override(300,300);
            ImageLoader.with(activityRef.get()).load((String) imageList.get(0)).apply(requestOptions).into((ImageView) helper.getView(R.id.iv_img));
        } else {
            ImageView imageView = helper.getView(R.id.iv_img);
            // Clearing through Glide also cancels any load still pending for this recycled view,
            // so an earlier row's image cannot arrive after the reset.
            Glide.with(imageView).clear(imageView);
            imageView.setImageDrawable(null);
        }

        // The click lambda keeps this row's list, so the preview later reads the same list object
        // the row was bound with.
        helper.getView(R.id.item_view).setOnClickListener(v -> openImagePreview(imageList, v));


        helper.getView(R.id.item_view).setOnTouchListener((v, event) -> recordTouchPosition(v, event));
        helper.getView(R.id.item_view).setOnLongClickListener(v -> notifyLongPress(position, v));
    }

    /**
     * An empty list, or a first path equal to "", only shows a toast for 1000 ms. Otherwise each
     * element becomes an "image" Item whose path is String.valueOf of that element, and the
     * preview opens at index 0 with request code 0xff01.
     */
    private void openImagePreview(List imageList, View view) {
        if (imageList.size() <= 0 || ((String) imageList.get(0)).equals("")) {
            ToastUtil.showToastForDuration(MyApplication.instance, "没有图片可以展示", 1000);
        } else {
            try {
                ArrayList<Item> images = new ArrayList<>();
                for (int i = 0; i < imageList.size(); i++) {
                    Item item = new Item("image");
                    item.setPath(String.valueOf(imageList.get(i)));
                    images.add(item);
                }
                if (images.size() > 0) {
                    ImagePreviewActivity.start(activityRef.get(), images, 0, 0xff01);
                }
            }catch (Exception e) {
                // Any failure while building the list or starting the preview is only printed, and
                // nothing else happens.
                e.printStackTrace();
            }

        }
    }

    private float touchX;
    private float touchRawY;

    /**
     * Stores the ACTION_DOWN point and returns false, so the event still reaches long-click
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
     * Returns true even when no listener is set, so a long press never falls through to the
     * preview click.
     */
    private boolean notifyLongPress(int pos, View v){
        if (listener != null) {
            listener.onLongPress(pos, touchX, touchRawY);
        }
        return true;
    }
    private LongPressListener listener;
    /**
     * Receives the adapter position, the touch-down x relative to the row, and the raw screen y.
     */
    public interface LongPressListener {
        void onLongPress(int pos, float touchX, float touchRawY);
    }
}
