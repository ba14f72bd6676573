/*
 * Binds each followed entry to a RecyclerView row, choosing the text, image and click target from
 * the item's mode. Mode 1 shows the machine name, factory month, hours and a price in 万元; mode 3
 * shows an address and a price per day; mode 2 shows a shop. Each click listener captures its own
 * string ID at bind time and passes it to a private opener. The opener builds an Intent and starts
 * it through the softly held MyConcernActivity. Every row also records where a touch went down, so
 * a later long press can report that point together with the row's position.
 */
package com.quabelia.app.ui.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.MyConcernBean;
import com.quabelia.app.ui.activity.BuyCarDetailsActivity;
import com.quabelia.app.ui.activity.DetailsOfInsurersActivity;
import com.quabelia.app.ui.activity.LetDatail;
import com.quabelia.app.ui.activity.MyConcernActivity;
import com.quabelia.app.ui.activity.ShopParetsDelete;
import com.test.StringJoinUtils;
import com.test.ImageLoader;
import com.test.PriceUtils;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的关注
 */
public class MyConcernRecycleviewAdapter extends BaseQuickAdapter<MyConcernBean, BaseViewHolder> {


    /**
     * Held softly so the reference can be cleared under memory pressure. It supplies the context
     * for image loads and starts every detail screen.
     */
    SoftReference<MyConcernActivity> activityRef;
    public MyConcernRecycleviewAdapter(int layoutResId, @Nullable List<MyConcernBean> data, MyConcernActivity activity) {
        super(layoutResId, data);
        activityRef = new SoftReference<>(activity);
    }

    /**
     * Formats only year and month, so any timestamp within January 1970 produces the same
     * "1970-01" string that the date check compares against.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
    /**
     * type, id and shopType are overwritten on every bind, so they hold only the last bound row's
     * values. Click handling uses captured locals instead.
     */
    public int type;
    public int id;
    public int shopType;
    @Override
    protected void a(BaseViewHolder helper, final MyConcernBean item, int position) {
        type = item.mode;
        if (type == 1) {//二手车

            helper.itemView.findViewById(R.id.ll_zuce).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_machine_name, item.machine_name);
            //时间
            if (sdf.format(new Date(item.factory_time*1000L)) != "1970-01" && !sdf.format(new Date(item.factory_time*1000L)).equals("1970-01") ) {
                // factory_time is in seconds and is scaled to milliseconds before formatting. A
                // value of 0 formats as "1970-01" in time zones at or east of UTC, and that case
                // shows "无/" instead of a month.
                helper.setText(R.id.machine_message1, sdf.format(new Date(item.factory_time*1000L)) + "/");
            } else {
                helper.setText(R.id.machine_message1, "无" + "/");
            }
            helper.setText(R.id.machine_message2, item.use_hours + "小时");
            // RoundedCorners(3) rounds the thumbnail corners with a 3-pixel radius; a new options
            // object is built on each bind.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(3));
            ImageLoader.with(activityRef.get()).load(item.photo).apply(requestOptions).into((ImageView) helper.getView(R.id.im_machine));
            // A price that isn't numeric, zero or a negative value shows "面议" instead of an
            // amount.
            if (PriceUtils.parsePrice(item.price) <= 0) {
                helper.setText(R.id.machine_price, "面议");
            } else {
                // The raw price string is appended without reformatting, so "12.5" is shown as
                // "12.5万元".
                helper.setText(R.id.machine_price, item.price + "万元");
            }
            helper.setText(R.id.machine_message3, StringJoinUtils.joinWithDash(item.province_name, item.city_name, item.area_name));

            // For this mode the ID is sellcar_id, turned into a String because
            // BuyCarDetailsActivity receives it as the "key" extra.
            id = item.sellcar_id;
            String sellcardId = String.valueOf(id);
            // The lambda captures sellcardId rather than the shared id field, so each row opens
            // its own entry even after later binds overwrite id.
            helper.getView(R.id.item_view).setOnClickListener(view -> openBuyCarDetails(sellcardId, view));

        } else  if (type == 3) {

            helper.setText(R.id.tv_machine_name, item.machine_name);
            helper.setText(R.id.machine_message2, item.address);
            // Mode 3 hides ll_zuce, which is why modes 1 and 2 set it back to VISIBLE when a
            // holder is reused.
            helper.itemView.findViewById(R.id.ll_zuce).setVisibility(View.GONE);
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(3));
            // This mode loads thum, whereas mode 1 loads photo and mode 2 loads thum_logo.
            ImageLoader.with(activityRef.get()).load(item.thum).apply(requestOptions).into((ImageView) helper.getView(R.id.im_machine));
            helper.setText(R.id.machine_message3, StringJoinUtils.joinWithDash(item.province_name, item.city_name, item.area_name));
            if (PriceUtils.parsePrice(item.price) <= 0) {
                helper.setText(R.id.machine_price, "面议");
            } else {
                // A positive price is shown per day, so "300" becomes "300元/天".
                helper.setText(R.id.machine_price, item.price + "元/天");
            }

            id = item.release_id;
            String releaseId = String.valueOf(id);
            // release_id goes to LetDatail under "id", unlike mode 1, which uses "key".
            helper.getView(R.id.item_view).setOnClickListener(view -> openLetDetail(releaseId, view));

        } else  if (type == 2) {//车代 保险

            // Shop types 1, 2, 9 and 10 open insurer details, and 3 and 4 open ShopParetsDelete.
            // Any other type clears the click listener left on the recycled holder.
            shopType = item.type;
            helper.itemView.findViewById(R.id.ll_zuce).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_machine_name, item.shop_name);
            helper.setText(R.id.machine_message3, StringJoinUtils.joinWithDash(item.province_name, item.city_name, item.area_name));
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(3));
            ImageLoader.with(activityRef.get()).load(item.thum_logo).apply(requestOptions).into((ImageView) helper.getView(R.id.im_machine));
            // The same shop_id feeds every shop branch; a shop type outside 1, 2, 3, 4, 9 and 10
            // never uses it.
            id = item.shop_id;
            //车代 || 保险
            if (shopType == 1 || shopType == 2 || shopType == 9 || shopType == 10){
                String shopId = String.valueOf(id);
                helper.getView(R.id.item_view).setOnClickListener(view -> openInsurerDetails(item, shopId, view));

            } else if (shopType == 3) {  //车配
                String shopId = String.valueOf(id);
                helper.getView(R.id.item_view).setOnClickListener(view -> openShopPartsDelete(shopId, item, view));
            } else if (shopType == 4) {  //车配
                String shopId = String.valueOf(id);
                helper.getView(R.id.item_view).setOnClickListener(view -> openShopPartsDeleteByShop(shopId, item, view));
            } else {
                helper.getView(R.id.item_view).setOnClickListener(null);
            }
        }


        // The touch handler returns false, so the press still reaches click and long-click
        // handling. Its only job is to record the ACTION_DOWN point that the long-press callback
        // reports.
        helper.getView(R.id.item_view).setOnTouchListener((v, event) -> recordTouchPosition(v, event));
        // position is captured when the row is bound and is not recomputed when the long press
        // fires.
        helper.getView(R.id.item_view).setOnLongClickListener(v -> notifyLongPress(position, v));

    }

    /**
     * The application context only resolves the target class; the launch itself goes through the
     * held activity.
     */
    private void openBuyCarDetails(String sellcardId, View view) {
        Intent intent = new Intent(MyApplication.instance, BuyCarDetailsActivity.class);
        intent.putExtra("key", sellcardId);
        activityRef.get().startActivity(intent);
    }

    private void openLetDetail(String releaseId, View view) {
        Intent intent = new Intent(MyApplication.instance, LetDatail.class);
        intent.putExtra("id", releaseId);
        activityRef.get().startActivity(intent);
    }

    /**
     * Sends the shop's fields as extras, with type converted to a String and the shop ID under
     * "id". It then logs each extra value under its own key before launching.
     */
    private void openInsurerDetails(MyConcernBean item, String shopId, View view) {
        Intent intent = new Intent(MyApplication.instance, DetailsOfInsurersActivity.class);
        intent.putExtra("shop_name", item.shop_name);
        intent.putExtra("thum_logo", item.thum_logo);
        intent.putExtra("phone", item.phone);
        intent.putExtra("count", item.count);
        intent.putExtra("username", item.username);
        intent.putExtra("type", String.valueOf(item.type));
        intent.putExtra("describe", item.describe);
        intent.putExtra("address", item.address);
        intent.putExtra("is_follow", item.is_follow);
        intent.putExtra("id", shopId);
        Log.i("shop_name",item.shop_name+"");
        Log.i("thum_logo",item.thum_logo+"");
        Log.i("phone",item.phone+"");
        Log.i("count",item.count+"");
        Log.i("username",item.username+"");
        Log.i("type",item.type+"");
        Log.i("describe",item.describe+"");
        Log.i("address",item.address+"");
        Log.i("is_follow",item.is_follow+"");
        Log.i("id",shopId);

        activityRef.get().startActivity(intent);
    }

    /**
     * For shop type 3, count and type are both sent as Strings under the same keys that the
     * insurer details launch uses.
     */
    private void openShopPartsDelete(String shopId, MyConcernBean item, View view) {
        Intent intent = new Intent(MyApplication.instance, ShopParetsDelete.class);
        intent.putExtra("id", shopId);
        intent.putExtra("shop_name", item.shop_name);
        intent.putExtra("thum_logo", item.thum_logo);
        intent.putExtra("phone", item.phone);
        intent.putExtra("count", String.valueOf(item.count));
        intent.putExtra("username", item.username);
        intent.putExtra("type", String.valueOf(item.type));
        intent.putExtra("describe", item.describe);
        intent.putExtra("address", item.address);
        intent.putExtra("is_follow", item.is_follow);
        activityRef.get().startActivity(intent);
        Log.i("type",item.type+"---");
        Log.i("count",item.count+"---");
    }

    /**
     * Shop type 4 builds exactly the same Intent as openShopPartsDelete; the two differ only in
     * which branch calls them.
     */
    private void openShopPartsDeleteByShop(String shopId, MyConcernBean item, View view) {
        Intent intent = new Intent(MyApplication.instance, ShopParetsDelete.class);
        intent.putExtra("id", shopId);
        intent.putExtra("shop_name", item.shop_name);
        intent.putExtra("thum_logo", item.thum_logo);
        intent.putExtra("phone", item.phone);
        intent.putExtra("count", String.valueOf(item.count));
        intent.putExtra("username", item.username);
        intent.putExtra("type", String.valueOf(item.type));
        intent.putExtra("describe", item.describe);
        intent.putExtra("address", item.address);
        intent.putExtra("is_follow", item.is_follow);
        activityRef.get().startActivity(intent);
        Log.i("type",item.type+"---");
        Log.i("count",item.count+"---");
    }

    /**
     * Set on each ACTION_DOWN and shared by all rows, so they hold the most recent press anywhere
     * in this adapter.
     */
    private float touchX;
    private float touchRawY;

    private boolean recordTouchPosition(View v, MotionEvent event){
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchRawY = event.getRawY();
        }
        return false;
    }
    /**
     * Returns true to consume the long press, so the row's click listener does not also run when
     * the finger lifts.
     */
    private boolean notifyLongPress(int pos, View v){
        if (listener != null) {
            listener.onItemLongPress(pos, touchX, touchRawY);
        }
        return true;
    }
    /**
     * Receives long presses. When it is null, long presses are still consumed but nothing is
     * reported.
     */
    private NewUpdateExcavatorAdapter.ItemLongPressListener listener;

}
