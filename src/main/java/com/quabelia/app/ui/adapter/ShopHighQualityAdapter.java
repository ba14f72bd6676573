/*
 * Binds HotShopListBean company records to rows of a list hosted by a ShopHighQualityActivity.
 * Each row shows the company name, the contact name and phone, a business-type label, a yyyy/MM/dd
 * date, a logo loaded at 300 by 300, and a dash-joined region. A click on item_view1 starts a
 * detail activity with no result expected. Touch and long-press handling on item_view follow the
 * same sequence as the sibling adapters: the ACTION_DOWN point is saved, then handed to
 * longPressListener, whose type is declared at the end of this class.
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
import com.quabelia.app.R;
import com.quabelia.app.bean.HotShopListBean;
import com.quabelia.app.ui.activity.ShopHighQualityActivity;
import com.test.StringJoinUtils;
import com.test.ShopIntents;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShopHighQualityAdapter extends BaseQuickAdapter<HotShopListBean, BaseViewHolder> {
    /**
     * Soft reference to the host activity; get() is dereferenced without a check when images load
     * and when a row is clicked.
     */
    SoftReference<ShopHighQualityActivity> activityRef;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * This slash pattern is the format used for tv_time in each row.
     */
    private final SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd");
    private ItemLongPressListener longPressListener;
    private float touchX, touchRawY;

    public ShopHighQualityAdapter(@LayoutRes int layoutResId, @Nullable List<HotShopListBean> data, ShopHighQualityActivity activity) {
        super(layoutResId, data);
        this.activityRef = new SoftReference<>(activity);
    }

    @Override
    protected void a(BaseViewHolder helper, HotShopListBean item, int position) {
        helper.setText(R.id.shop_name, item.corporate_name);
        helper.setText(R.id.tv_name, item.username);
        helper.setText(R.id.tv_phone, item.phone);
        // Visibility is set before the switch so that a recycled row hidden by the default branch
        // shows its label again. Types 2 through 7 and 12 get a label, and any other value hides
        // it.
        helper.getView(R.id.type).setVisibility(View.VISIBLE);
        switch (item.type) {
            case 2:
                helper.setText(R.id.type, "保险咨询");
                break;
            case 3:
                helper.setText(R.id.type, "配件");
                break;
            case 4:
                helper.setText(R.id.type, "油品");
                break;
            case 5:
                helper.setText(R.id.type, "维修救援");
                break;
            case 6:
                helper.setText(R.id.type, "检测服务");
                break;
            case 7:
                helper.setText(R.id.type, "大车司机");
                break;
            case 12:
                helper.setText(R.id.type, "技术培训");
                break;
            default:
                helper.getView(R.id.type).setVisibility(View.GONE);

        }
        // create_time is converted from seconds to milliseconds in long arithmetic, for example
        // 1600000000 becomes 1600000000000.
        helper.setText(R.id.tv_time, slashDateFormat.format(new Date(item.create_time * 1000L)));
        // Besides rounding the corners by 3, override asks Glide to size the image to 300 by 300
        // pixels.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3)).override(300,300);
        ImageLoader.with(activityRef.get()).load(item.thum_logo).apply(options).into((ImageView) helper.getView(R.id.iv_order_img));
        // Province, city and area names are passed together to StringJoinUtils.joinWithDash
        // instead of being concatenated directly as in the sibling adapters.
        helper.setText(R.id.province_name, StringJoinUtils.joinWithDash(item.province_name, item.city_name, item.area_name));
        helper.getView(R.id.item_view1).setOnClickListener(v -> openDetail(item, v));
        helper.getView(R.id.item_view).setOnTouchListener((v, event) -> recordTouch(v, event));
        helper.getView(R.id.item_view).setOnLongClickListener(v -> dispatchLongClick(position, v));


    }
    private void openDetail(HotShopListBean item, View v) {
        Intent intent = new Intent();
        // Uses startActivity, not startActivityForResult, so this screen receives no result from
        // the detail page.
        activityRef.get().startActivity(
                ShopIntents.buildDetailIntent(String.valueOf(item.type), String.valueOf(item.id), intent));
    }

    private boolean recordTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchRawY = event.getRawY();
        }
        return false;
    }

    /**
     * Returns true even with no listener set, so every long press counts as handled.
     */
    private boolean dispatchLongClick(int position, View v) {
        if (longPressListener != null) {
            longPressListener.onItemLongPress(position, touchX, touchRawY);
        }
        return true;
    }

    /**
     * Callback for a row long press: the adapter position, the X offset inside the item and the
     * raw screen Y saved by recordTouch.
     */
    public interface ItemLongPressListener {
        void onItemLongPress(int position, float touchX, float touchRawY);
    }
}
