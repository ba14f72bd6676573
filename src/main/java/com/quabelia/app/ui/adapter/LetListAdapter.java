/*
 * Binds LetBean rows with the stored price, a rounded thumbnail, the machine name and a
 * province-city line. A click on item_view starts LetDatail from the activity in activityRef, with
 * the row id as the "id" string extra.
 */
package com.quabelia.app.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.LetBean;
import com.quabelia.app.ui.activity.LetDatail;
import com.quabelia.app.ui.activity.SuccessReleaseActivity;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;

public class LetListAdapter extends BaseQuickAdapter<LetBean, BaseViewHolder> {
      SoftReference<SuccessReleaseActivity> activityRef;
    @Override
    protected void a(BaseViewHolder helper, LetBean item, int position) {
        // String.valueOf shows the price as stored, with no value given special text.
        helper.a(R.id.machine_price, String.valueOf(item.price));
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
        ImageLoader.with(activityRef.get()).load(item.thum).apply(options).into((ImageView) helper.a(R.id.im_machine));
        helper.a(R.id.tv_machine_name, item.machine_name);
        // Plain concatenation, so province "A" and city "B" give "A-B".
        helper.a(R.id.machine_message1, item.province_name + "-" +item.city_name);
        String key = String.valueOf(item.id);
        helper.a(R.id.item_view).setOnClickListener((v) -> openDetail(key, v));
    }
    private void openDetail(String key, View view) {
        Intent intent = new Intent(MyApplication.instance, LetDatail.class);
        intent.putExtra("id", key);
        activityRef.get().startActivity(intent);
    }

    /**
     * Passes 0 as the layout id and no data list; being protected, it can only be called from
     * subclasses or from this package.
     */
    protected LetListAdapter() {
        super(0);
    }
}
