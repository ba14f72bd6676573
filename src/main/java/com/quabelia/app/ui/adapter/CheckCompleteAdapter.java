/*
 * Adapter for order rows (NewUpdateOrderDetailsBean) shown in CheckCompleteFragment, which it
 * reaches through a soft reference. Each bind passes order string, price text, machine name,
 * hours, factory month, region and photo to the holder, labels the state code, and shows the
 * iv_sell mark only when states is "4". A tap on item_view1 opens CarOrderDetail with the order
 * id. Touch and long-press handlers on item_view share the press coordinates kept in the adapter's
 * fields.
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
import com.quabelia.app.ui.fragment.CheckCompleteFragment;
import com.test.ImageLoader;
import com.test.StringJoinUtils;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CheckCompleteAdapter extends BaseQuickAdapter<NewUpdateOrderDetailsBean, BaseViewHolder> {

    /**
     * Resolved with get() when a row's photo loads and when a tap starts the detail screen.
     */
    SoftReference<CheckCompleteFragment> fragmentRef;

    public CheckCompleteAdapter(@LayoutRes int layoutResId, @Nullable List<NewUpdateOrderDetailsBean> data, CheckCompleteFragment fragment) {
        super(layoutResId, data);
        fragmentRef = new SoftReference<>(fragment);
    }   //调用父类的

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");

    @Override
    protected void a(BaseViewHolder viewHolder, NewUpdateOrderDetailsBean itemData, int position) {
        viewHolder.a(R.id.order_str, itemData.order_str);
        // Null or non-numeric price text throws here. -999 shows "面议"; otherwise the unparsed
        // string gets "万", so "7" becomes "7万".
        double price = Double.parseDouble(itemData.price);
        if (price == -999 || price == -999) {
            viewHolder.a(R.id.tv_machine_price, "面议");
        } else {
            viewHolder.a(R.id.tv_machine_price, itemData.price + "万");
        }
        viewHolder.a(R.id.tv_machine_brand,itemData.machine_name);
        // The hours text is the number followed by "小时", such as "800小时" for 800.
        viewHolder.a(R.id.tv_use_hours,itemData.use_hours+"小时");
        // Seconds become milliseconds by multiplying by 1000, and a result that formats as
        // "1970-01" is shown as "无".
        if (dateFormat.format(new Date(itemData.factory_time * 1000L)).equals("1970-01")) {
            viewHolder.a(R.id.tv_factory_time,"无");
        } else {
            viewHolder.a(R.id.tv_factory_time,dateFormat.format(new Date(itemData.factory_time * 1000L)));
        }
        viewHolder.a(R.id.tv_machine_province, StringJoinUtils.joinWithDash(itemData.province_name,itemData.city_name,itemData.area_name));

        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
        ImageLoader.with(fragmentRef.get()).load(itemData.photo).apply(options).into((ImageView) viewHolder.a(R.id.iv_order_img));
        // Codes "1" to "6" get fixed labels. Unknown codes clear the label, and a null
        // state throws in the switch.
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


        // The mark starts hidden and is then set again below; states must not be null, and only
        // "4" shows it.
        viewHolder.a(R.id.iv_sell).setVisibility(View.GONE);
        if (itemData.states.equals("4")) {
            viewHolder.a(R.id.iv_sell).setVisibility(View.VISIBLE);
        } else {
            viewHolder.a(R.id.iv_sell).setVisibility(View.GONE);
        }

        // Clicks are taken on item_view1, while touch and long press are handled on item_view.
        viewHolder.a(R.id.item_view1).setOnClickListener(view -> openDetail(itemData, view));

        viewHolder.a(R.id.item_view).setOnTouchListener((view, event) -> recordTouchPosition(view, event));
        viewHolder.a(R.id.item_view).setOnLongClickListener(view -> notifyLongClick(position, view));
    }

    private void openDetail(NewUpdateOrderDetailsBean itemData, View view) {
        Intent intent = new Intent(MyApplication.appContext, CarOrderDetail.class);
        // The id is put into the intent under "orderid" as its own field type.
        intent.putExtra("orderid", itemData.id);
        fragmentRef.get().startActivity(intent);
    }

    private float touchX, touchRawY;
    private NewUpdateExcavatorAdapter.ItemLongPressListener longClickListener;
    /**
     * On ACTION_DOWN this stores the view-relative X and the raw Y. It returns false so the press
     * still reaches the long-click handling.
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
     * Reports the row position with the stored press point, and returns true so no click follows
     * the long press.
     */
    private boolean notifyLongClick(int position, View view) {
        if (longClickListener != null) {
            longClickListener.onItemLongPress(position, touchX, touchRawY);
        }
        return true;
    }

}
