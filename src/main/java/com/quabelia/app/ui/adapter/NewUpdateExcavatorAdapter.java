/*
 * Binds excavator listings for BottomHomeFragment and declares the long-press callback interface
 * that the sibling adapters also use. Each row shows the machine name, a rounded photo, a
 * year-and-hours line, the joined location and the price. Tapping a row opens
 * BuyCarDetailsActivity for a result. A touch listener records where each press starts, so the
 * long-press handler can pass those coordinates to ItemLongPressListener.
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
import com.quabelia.app.bean.NewUpdateExcavatorBean;
import com.quabelia.app.ui.activity.BuyCarDetailsActivity;
import com.quabelia.app.ui.fragment.BottomHomeFragment;
import com.test.ImageLoader;
import com.test.StringJoinUtils;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewUpdateExcavatorAdapter extends BaseQuickAdapter<NewUpdateExcavatorBean, BaseViewHolder> {

    /**
     * Formats only the year, in the device's default time zone.
     */
    private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

    private ItemLongPressListener itemLongPressListener;
    private float touchX, touchRawY;

    SoftReference<BottomHomeFragment> fragmentRef;

    public NewUpdateExcavatorAdapter(@LayoutRes int layoutResId, @Nullable List<NewUpdateExcavatorBean> data,BottomHomeFragment fragment) {
        super(layoutResId, data);
        fragmentRef = new SoftReference<>(fragment);
    }

    /**
     * Binds one row; the listeners capture this row's id and position at bind time.
     */
    @Override
    protected void a(BaseViewHolder helper, NewUpdateExcavatorBean item, int position) {

        //标题
        helper.a(R.id.tv_excavator_title,item.machine_name);

        //使用RequestOptions来指定圆角大小
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
        ImageLoader.with(fragmentRef.get()).load(item.photo).apply(options).into((ImageView) helper.a(R.id.iv_excavator_img));

        // factory_time is in seconds; a value of 0 formats as 1970 in time zones at or east of
        // UTC, and then only use_hours is shown. Otherwise the year and use_hours are joined with
        // a slash.
        if (yearFormat.format(new Date(item.factory_time * 1000L)).equals("1970")){
            helper.a(R.id.tv_excavator_info,""+item.use_hours+"");
        }else {
            helper.a(R.id.tv_excavator_info,yearFormat.format(new Date(item.factory_time * 1000L))+ "/" + item.use_hours +"");
        }

        //城市 省 区域 拼接字符串显示
        helper.a(R.id.tv_excavator_info_add, StringJoinUtils.joinWithDash(item.province_name,item.city_name,item.area_name));
        // Only the exact spellings -999 and -999.00 are matched, so -999.0 is shown as it is, and
        // a null price makes equals throw.
        if (item.price.equals("-999") || item.price.equals("-999.00")){
            helper.a(R.id.tv_excavator_price,"");
        }else {
            helper.a(R.id.tv_excavator_price,item.price+"");
        }

        // The last row, where position is one less than f().size(), passes false for bottom_line;
        // every other row passes true.
        if (position == f().size() - 1){
            helper.a(R.id.bottom_line,false);
        }else {
            helper.a(R.id.bottom_line,true);
        }

        String buyCarId = String.valueOf(item.id);

        helper.a(R.id.item_view).setOnClickListener(v -> openBuyCarDetails(buyCarId,v));
        helper.a(R.id.item_view).setOnTouchListener((v, e) -> recordTouch(v,e));
        helper.a(R.id.item_view).setOnLongClickListener(v -> onItemLongClick(position,v));
    }

    private void openBuyCarDetails(String buyCarId, View v){
        Intent intent = new Intent(MyApplication.instance, BuyCarDetailsActivity.class);
        intent.putExtra("key", buyCarId);
        // Request code 1 is what the fragment's onActivityResult receives when the detail screen
        // finishes.
        fragmentRef.get().startActivityForResult(intent,1);
    }
    /**
     * Stores the press point on ACTION_DOWN and returns false, so the long click still fires.
     */
    private boolean recordTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchRawY = event.getRawY();
        }
        return false;
    }
    /**
     * Consumes the long click by returning true; nothing is reported when no listener is set.
     */
    private boolean onItemLongClick(int position,View v) {
        if (itemLongPressListener != null) {
            itemLongPressListener.onItemLongPress(position, touchX, touchRawY);
        }
        return true;
    }

    /** 长按事件监听回调接口 */
    public interface ItemLongPressListener {
        /**
         * touchX is relative to the pressed view and touchY is the screen-relative raw Y, both
         * recorded on ACTION_DOWN.
         */
        void onItemLongPress(int position, float touchX, float touchY);
    }
}
