/*
 * Binds upgrade records to a six-step timeline row, choosing the labels, times and visible steps
 * from upgrade_type. Types 1 and 3 to 6 show six step times taken from the bean's second-based
 * timestamps. Type 2 relabels step two, fills two times and hides steps three to six with their
 * connectors. showAllSteps undoes those type 2 changes, runs before the branch on every bind, and
 * is also called by RecordTwoFragmentAdapter. Touch and long-click handlers share the stored down
 * point, which a long press passes on with the row position.
 */
package com.quabelia.app.ui.adapter;

import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.R;
import com.quabelia.app.bean.RecordOneFragmentBean;
import com.quabelia.app.ui.fragment.RecordOneFragment;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecordOneFragmentAdapter extends BaseQuickAdapter<RecordOneFragmentBean, BaseViewHolder> {
    /**
     * Formats in the device's default time zone with a 24-hour clock; a seconds value such as
     * 1,600,000,000 is multiplied by 1000 into milliseconds before it reaches this format.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private NewUpdateExcavatorAdapter.ItemLongPressListener listener;
    /**
     * Set on ACTION_DOWN and read on the following long click; one pair is shared by every row.
     */
    private float touchX, touchRawY;
    SoftReference<RecordOneFragment> fragmentRef = null;

    /**
     * Overwritten on each bind, so it holds the type of the most recently bound row, which need
     * not be any particular row on screen.
     */
    public int upgradeType;

    public RecordOneFragmentAdapter(int layoutResId, @Nullable List<RecordOneFragmentBean> data, RecordOneFragment recordOneFragment) {
        super(layoutResId, data);
        fragmentRef = new SoftReference<>(recordOneFragment);
    }

    @Override
    protected void a(BaseViewHolder helper, final RecordOneFragmentBean item, int position) {

        upgradeType = item.upgrade_type;

        // A recycled row may still show the two-step layout of type 2, so all six steps are
        // shown again first.
        showAllSteps(helper);

        // Types 1 and 3 to 6 fill all six step times, and type 2 fills only two. Any other value
        // sets no type label or time; only the listeners below are attached.
        if (upgradeType == 1) {
            // Each branch sets tv_one to the type label first, then passes the step times in order
            // time_one to time_sex, each seconds value multiplied by 1000L into milliseconds.
            helper.a(R.id.tv_one,"个人--合伙人全职 ");
            //资料提交
            helper.a(R.id.time_one, dateFormat.format(new Date(1000L * item.datasubmitting)));
            //上传合同
            helper.a(R.id.time_two, dateFormat.format(new Date(1000L * item.uploadcontract)));
            //上传证件
            helper.a(R.id.time_three, dateFormat.format(new Date(1000L * item.uploadcredentials)));
            //合同审核
            helper.a(R.id.time_fout, dateFormat.format(new Date(1000L * item.contractaudit)));
            //财务审核
            helper.a(R.id.time_fif, dateFormat.format(new Date(1000L * item.financialvoucher)));
            //完成升级
            helper.a(R.id.time_sex, dateFormat.format(new Date(1000L * item.upgradesuccess)));

        } else if (upgradeType == 2) {
            helper.a(R.id.tv_one,"个人--合伙人兼职");
            //升级申请
            helper.a(R.id.time_one, dateFormat.format(new Date(1000L * item.datasubmitting)));
            //升级成功
            helper.a(R.id.time_two, dateFormat.format(new Date(1000L * item.datasubmitting)));

            // Relabels step two; without the showAllSteps call at the start of the next bind, a
            // recycled row of another type would keep this label.
            helper.a(R.id.textview_two,"升级成功");

            // INVISIBLE, unlike GONE, keeps each hidden view's space, so steps one and two keep
            // their positions.
            helper.a(R.id.textview_three).setVisibility(View.INVISIBLE);
            helper.a(R.id.textview_four).setVisibility(View.INVISIBLE);
            helper.a(R.id.textview_fif).setVisibility(View.INVISIBLE);
            helper.a(R.id.textview_sex).setVisibility(View.INVISIBLE);

            // The four connectors view2 to view5 are hidden along with the steps; showAllSteps
            // makes these same eight views visible again.
            helper.a(R.id.view2).setVisibility(View.INVISIBLE);
            helper.a(R.id.view3).setVisibility(View.INVISIBLE);
            helper.a(R.id.view4).setVisibility(View.INVISIBLE);
            helper.a(R.id.view5).setVisibility(View.INVISIBLE);

        } else if (upgradeType == 3) {
            helper.a(R.id.tv_one,"个人--商家普通");
            helper.a(R.id.time_one, dateFormat.format(new Date(1000L * item.datasubmitting)));
            helper.a(R.id.time_two, dateFormat.format(new Date(1000L * item.uploadcontract)));
            helper.a(R.id.time_three, dateFormat.format(new Date(1000L * item.uploadcredentials)));
            helper.a(R.id.time_fout, dateFormat.format(new Date(1000L * item.contractaudit)));
            helper.a(R.id.time_fif, dateFormat.format(new Date(1000L * item.financialvoucher)));
            helper.a(R.id.time_sex, dateFormat.format(new Date(1000L * item.upgradesuccess)));

        } else if (upgradeType == 4) {
            helper.a(R.id.tv_one,"个人--商家VIP");
            helper.a(R.id.time_one, dateFormat.format(new Date(1000L * item.datasubmitting)));
            helper.a(R.id.time_two, dateFormat.format(new Date(1000L * item.uploadcontract)));
            helper.a(R.id.time_three, dateFormat.format(new Date(1000L * item.uploadcredentials)));
            helper.a(R.id.time_fout, dateFormat.format(new Date(1000L * item.contractaudit)));
            helper.a(R.id.time_fif, dateFormat.format(new Date(1000L * item.financialvoucher)));
            helper.a(R.id.time_sex, dateFormat.format(new Date(1000L * item.upgradesuccess)));
        } else if (upgradeType == 5) {
            helper.a(R.id.tv_one,"合伙人兼职--合伙人全职");
            helper.a(R.id.time_one, dateFormat.format(new Date(1000L * item.datasubmitting)));
            helper.a(R.id.time_two, dateFormat.format(new Date(1000L * item.uploadcontract)));
            helper.a(R.id.time_three, dateFormat.format(new Date(1000L * item.uploadcredentials)));

            helper.a(R.id.time_fout, dateFormat.format(new Date(1000L * item.contractaudit)));

            helper.a(R.id.time_fif, dateFormat.format(new Date(1000L * item.financialvoucher)));
            helper.a(R.id.time_sex, dateFormat.format(new Date(1000L * item.upgradesuccess)));
        } else if (upgradeType == 6) {
            helper.a(R.id.tv_one,"商家普通--商家VIP");
            helper.a(R.id.time_one, dateFormat.format(new Date(1000L * item.datasubmitting)));
            helper.a(R.id.time_two, dateFormat.format(new Date(1000L * item.uploadcontract)));
            helper.a(R.id.time_three, dateFormat.format(new Date(1000L * item.uploadcredentials)));
            helper.a(R.id.time_fout, dateFormat.format(new Date(1000L * item.contractaudit)));
            helper.a(R.id.time_fif, dateFormat.format(new Date(1000L * item.financialvoucher)));
            helper.a(R.id.time_sex, dateFormat.format(new Date(1000L * item.upgradesuccess)));
        }


        // Listeners are attached on every bind because views are recycled; the lambda captures
        // this bind's position, so a long press reports the position the row had when it was last
        // bound.
        helper.a(R.id.item_view).setOnTouchListener((v, event) -> handleTouch(v, event));
        helper.a(R.id.item_view).setOnLongClickListener(v -> handleLongClick(position, v));

    }

    /**
     * Stores the down point and returns false, so the event still reaches long-click detection.
     */
    private boolean handleTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchX = event.getX();
            this.touchRawY = event.getRawY();
        }

        return false;
    }

    /**
     * Passes the position with the coordinates stored by the latest ACTION_DOWN, and returns true
     * so the long click counts as handled even with no listener set.
     */
    private boolean handleLongClick(int position, View v) {
        if (null != listener) {
            listener.onItemLongPress(position, touchX, touchRawY);
        }

        return true;
    }

    /**
     * Restores the steps, connectors and step two label (the layout's 上传合同) that a two-step
     * row of item_record changes.
     */
    static void showAllSteps(BaseViewHolder helper) {
        // Static, so RecordTwoFragmentAdapter can reset a row with it; it touches only the
        // step-two label and the visibility of steps three to six and view2 to view5, leaving the
        // times and tv_one as they are.
        helper.a(R.id.textview_two,"上传合同");
        helper.a(R.id.textview_three).setVisibility(View.VISIBLE);
        helper.a(R.id.textview_four).setVisibility(View.VISIBLE);
        helper.a(R.id.textview_fif).setVisibility(View.VISIBLE);
        helper.a(R.id.textview_sex).setVisibility(View.VISIBLE);
        helper.a(R.id.view2).setVisibility(View.VISIBLE);
        helper.a(R.id.view3).setVisibility(View.VISIBLE);
        helper.a(R.id.view4).setVisibility(View.VISIBLE);
        helper.a(R.id.view5).setVisibility(View.VISIBLE);
    }
}
