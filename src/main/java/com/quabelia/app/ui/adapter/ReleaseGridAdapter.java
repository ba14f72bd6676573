/*
 * Fills a grid of publish entries. Each HeadViewData cell passes its desc to helper.a, loads its
 * url image with Glide into the cell's ImageView, and gets a click listener. A click dispatches on
 * the exact desc text to start a screen from the IndexActivity held in activityRef, adding a
 * string extra where one screen serves several kinds. The agency entry depends on
 * MyApplication.agentRole and either opens a screen or issues a request through the activity's
 * presenter.
 */
package com.quabelia.app.ui.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.HeadViewData;
import com.quabelia.app.ui.activity.AgencyManagerActivity;
import com.quabelia.app.ui.activity.ChangeAreaActivity;
import com.quabelia.app.ui.activity.CreatResumeActivity;
import com.quabelia.app.ui.activity.HelpFindCarActivity;
import com.quabelia.app.ui.activity.HelpSellCarActivity;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.LeaseReleaseActivity;
import com.quabelia.app.ui.activity.LetRelease;
import com.quabelia.app.ui.activity.PostRelaseActivity;
import com.quabelia.app.ui.activity.PublishingShopsActivity;
import com.test.IndexPresenter;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

/**首页发布功能的宫格适配器
 */

public class ReleaseGridAdapter extends BaseQuickAdapter<HeadViewData, BaseViewHolder> {
    /**
     * SoftReference to the hosting activity; every click reads it through get() for the context
     * and to start activities.
     */
    SoftReference<IndexActivity> activityRef = null;

    public ReleaseGridAdapter(int layoutResId, @Nullable List<HeadViewData> data, IndexActivity indexActivity) {
        super(layoutResId, data);
        activityRef = new SoftReference<>(indexActivity);
    }

    @Override
    protected void a(BaseViewHolder helper, final HeadViewData item, int position) {
        helper.a(R.id.tv_grid_content, item.desc);
        // The view from helper.a is cast to ImageView, so iv_grid_img must be an ImageView in the
        // layout or a ClassCastException is thrown.
        Glide.with(i).load(item.url).into((ImageView) helper.a(R.id.iv_grid_img));

        // The lambda captures this bind's item, so a click acts on the item the cell showed when
        // it was last bound.
        helper.a(R.id.item_view).setOnClickListener((v -> handleItemClick(item, v)));
    }

    private void handleItemClick(HeadViewData item, View view) {
        // A String switch compares with equals, so desc must match a case exactly and must not be
        // null, which throws NullPointerException; text that matches no case does nothing.
        switch (item.desc) {
            case "我要出租":
                // Entries without extras start their screen from a new explicit Intent with the
                // activity as context.
                activityRef.get().startActivity(new Intent(activityRef.get(), LeaseReleaseActivity.class));
                break;
            case "我要求租":
                activityRef.get().startActivity(new Intent(activityRef.get(), LetRelease.class));
                break;
            case "我要卖车":
                // This Intent uses the application instance as its context rather than the
                // activity, and the extra car is the string "1".
                Intent it = new Intent(MyApplication.instance, HelpSellCarActivity.class);
                it.putExtra("car", "1");
                activityRef.get().startActivity(it);
                break;
            case "我要买车":
                activityRef.get().startActivity(new Intent(activityRef.get(), HelpFindCarActivity.class));
                break;
            case "我要转场":
                activityRef.get().startActivity(new Intent(activityRef.get(), ChangeAreaActivity.class));
                break;
            case "我要求职":
                activityRef.get().startActivity(new Intent(activityRef.get(), CreatResumeActivity.class));
                break;
            case "我要招人":
                activityRef.get().startActivity(new Intent(activityRef.get(), PostRelaseActivity.class));
                break;
            case "保险咨询":
                // Shop kinds share PublishingShopsActivity and differ only in the type extra,
                // which is put as a String such as "2", so it must be read back with
                // getStringExtra rather than as an int.
                Intent intent_baoxian = new Intent(activityRef.get(), PublishingShopsActivity.class);
                intent_baoxian.putExtra("type", "2");
                activityRef.get().startActivity(intent_baoxian);
                break;
            case "油品商家":
                Intent intentsJy = new Intent(activityRef.get(), PublishingShopsActivity.class);
                intentsJy.putExtra("type", "4");
                activityRef.get().startActivity(intentsJy);
                break;
            case "配件商家":
                Intent intentPJ = new Intent(activityRef.get(), PublishingShopsActivity.class);
                intentPJ.putExtra("type", "3");
                activityRef.get().startActivity(intentPJ);
                break;
            case "维修救援":
                Intent intent_wxjy = new Intent(activityRef.get(), PublishingShopsActivity.class);
                intent_wxjy.putExtra("type", "5");
                activityRef.get().startActivity(intent_wxjy);

                break;
            case "检测服务":
                Intent intent_js = new Intent(activityRef.get(), PublishingShopsActivity.class);
                intent_js.putExtra("type", "6");
                activityRef.get().startActivity(intent_js);
                break;
            case "大车司机":
                Intent intent_dc = new Intent(activityRef.get(), PublishingShopsActivity.class);
                intent_dc.putExtra("type", "7");
                activityRef.get().startActivity(intent_dc);

                break;
            case "技术培训":
                Intent intent_jspx = new Intent(activityRef.get(), PublishingShopsActivity.class);
                // The type strings are not consecutive; this case passes "12".
                intent_jspx.putExtra("type", "12");
                activityRef.get().startActivity(intent_jspx);
                break;
            case "我要代理":
                // agentRole 2 opens the agency screen directly. Any other value sends a request
                // with empty parameters instead, which needs the activity's presenter to be an
                // IndexPresenter or the cast throws ClassCastException.
                if (MyApplication.agentRole == 2) {
                    activityRef.get().startActivity(new Intent(activityRef.get(), AgencyManagerActivity.class));
                } else {
                    ((IndexPresenter) activityRef.get().presenter).request(new HashMap<String, String>(), "api/v1/applicationagency/applystate");
                }
                break;
            default:
                break;
        }
    }
}
