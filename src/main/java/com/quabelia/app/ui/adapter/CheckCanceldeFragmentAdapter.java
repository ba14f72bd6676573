/*
 * Adapter for order rows (NewUpdateOrderDetailsBean) inside CheckCanceledFragment, which it
 * reaches through a soft reference. Binding passes the order string, a price text, machine name,
 * hours, factory month, region and photo to the holder. It then maps the state code to a label and
 * shows the iv_sell mark only when states is "4". Tapping item_view1 opens CarOrderDetail with the
 * order id, while the touch and long-press handlers sit on item_view and share the stored press
 * coordinates.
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
import com.quabelia.app.bean.NewUpdateOrderDetailsBean;
import com.quabelia.app.ui.activity.CarOrderDetail;
import com.quabelia.app.ui.fragment.CheckCanceledFragment;
import com.test.ImageLoader;
import com.test.StringJoinUtils;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CheckCanceldeFragmentAdapter extends BaseQuickAdapter<NewUpdateOrderDetailsBean, BaseViewHolder> {

    /**
     * get() is called at bind time to load the photo and at tap time to start the detail screen.
     */
    SoftReference<CheckCanceledFragment> fragmentRef;

    public CheckCanceldeFragmentAdapter(@LayoutRes int layoutResId, @Nullable List<NewUpdateOrderDetailsBean> data, CheckCanceledFragment fragment) {
        super(layoutResId, data);
        fragmentRef = new SoftReference<>(fragment);
    }   //调用父类的

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");

    @Override
    protected void a(BaseViewHolder viewHolder, NewUpdateOrderDetailsBean itemData, int position) {
        viewHolder.a(R.id.order_str, itemData.order_str);
        // price must parse as a double, so null or non-numeric text throws. A value of -999 shows
        // "面议". Any other value shows the original string with "万" appended, so "12.50" shows as
        // "12.50万" rather than the parsed number.
        double price = Double.parseDouble(itemData.price);
        if (price == -999 || price == -999) {
            viewHolder.a(R.id.tv_machine_price, "面议");
        } else {
            viewHolder.a(R.id.tv_machine_price, itemData.price + "万");
        }
        viewHolder.a(R.id.tv_machine_brand,itemData.machine_name);
        // A use_hours of 800 gives "800小时".
        viewHolder.a(R.id.tv_use_hours,itemData.use_hours+"小时");
        // factory_time is in seconds and multiplied by 1000. A month that formats as "1970-01" is
        // shown as "无".
        if (dateFormat.format(new Date(itemData.factory_time * 1000L)).equals("1970-01")) {
            viewHolder.a(R.id.tv_factory_time,"无");
        } else {
            viewHolder.a(R.id.tv_factory_time,dateFormat.format(new Date(itemData.factory_time * 1000L)));
        }
        viewHolder.a(R.id.tv_machine_province, StringJoinUtils.joinWithDash(itemData.province_name,itemData.city_name,itemData.area_name));

        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
        ImageLoader.with(fragmentRef.get()).load(itemData.photo).apply(options).into((ImageView) viewHolder.a(R.id.iv_order_img));
        // Maps state codes "1"–"6" to labels. Any other code clears the label text; a
        // null state throws.
        switch (itemData.state) {
            case "1":
                viewHolder.a(R.id.state, "待看车");
                break;
            case "2":
                viewHolder.a(R.id.state, "待签合同");
                break;
            case "3":
                viewHolder.a(R.id.state, "待付款");
                break;
            case "4":
                viewHolder.a(R.id.state, "审核中");
                break;
            case "5":
                viewHolder.a(R.id.state, "已完成");
                break;
            case "6":
                viewHolder.a(R.id.state, "已取消");
                break;
            default:
                viewHolder.a(R.id.state, "");
                break;
        }


        // The mark is hidden first and then set again below. states must be non-null, and only an
        // exact "4" makes the mark visible.
        viewHolder.a(R.id.iv_sell).setVisibility(View.GONE);
        if (itemData.states.equals("4")) {
            viewHolder.a(R.id.iv_sell).setVisibility(View.VISIBLE);
        } else {
            viewHolder.a(R.id.iv_sell).setVisibility(View.GONE);
        }

        // The click listener goes on item_view1, while the touch and long-press listeners go on
        // item_view.
        viewHolder.a(R.id.item_view1).setOnClickListener(view -> openDetail(itemData, view));

        viewHolder.a(R.id.item_view).setOnTouchListener((view, event) -> recordTouchPosition(view, event));
        viewHolder.a(R.id.item_view).setOnLongClickListener(view -> notifyLongClick(position, view));
    }

    private void openDetail(NewUpdateOrderDetailsBean itemData, View view) {
        Intent intent = new Intent(MyApplication.appContext, CarOrderDetail.class);
        // The orderid extra carries id with its field type unchanged.
        intent.putExtra("orderid", itemData.id);
        fragmentRef.get().startActivity(intent);
    }

    private float touchX, touchRawY;
    private NewUpdateExcavatorAdapter.ItemLongPressListener longClickListener;
    /**
     * Stores X relative to the view and raw Y on ACTION_DOWN, and returns false so the long press
     * on the same view still runs.
     */
    private boolean recordTouchPosition(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 记录点击位置
            touchX = event.getX();
            touchRawY = event.getRawY();
        }
        return false;
    }

    /**
     * Passes the row position and the last stored press point, and returns true so the long press
     * is consumed even with no listener set.
     */
    private boolean notifyLongClick(int position, View view) {
        if (longClickListener != null) {
            longClickListener.onItemLongPress(position, touchX, touchRawY);
        }
        return true;
    }

}
