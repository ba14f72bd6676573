/*
 * Binds certification records to the same six-step timeline views as RecordOneFragmentAdapter,
 * chosen by upgrade_type. Type 1 shows a two-step row: step two is relabelled 认证成功, and the later
 * steps and connectors view2 to view5 are hidden. Types 2 to 4 first call
 * RecordOneFragmentAdapter.showAllSteps to undo that, then fill six times and relabel step six
 * 认证成功. Values outside 1 to 4 change only the listeners. Touch and long-click handlers share the
 * recorded down point, as in the other adapters.
 */
package com.quabelia.app.ui.adapter;

import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.R;
import com.quabelia.app.bean.RecordOneFragmentBean;
import com.quabelia.app.ui.fragment.RecordTwoFragment;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecordTwoFragmentAdapter extends BaseQuickAdapter<RecordOneFragmentBean, BaseViewHolder> {
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private NewUpdateExcavatorAdapter.ItemLongPressListener listener;
    private float touchX, touchRawY;
    SoftReference<RecordTwoFragment> fragmentRef = null;

    /**
     * Holds the type of the most recently bound row; it is overwritten on each bind.
     */
    private int upgradeType;

    public RecordTwoFragmentAdapter(int layoutResId, @Nullable List<RecordOneFragmentBean> data, RecordTwoFragment recordTwoFragment) {
        super(layoutResId, data);
        fragmentRef = new SoftReference<>(recordTwoFragment);
    }

    @Override
    protected void a(BaseViewHolder helper, final RecordOneFragmentBean item, int position) {

        upgradeType = item.upgrade_type;

        // Type 1 needs no showAllSteps call, since it sets the step-two label and hides steps
        // three to six itself; any textview_sex label left from another type stays hidden.
        if (upgradeType == 1) {
            helper.a(R.id.tv_one,"合伙人兼职认证");
            //资料提交
            helper.a(R.id.time_one, dateFormat.format(new Date(1000L * item.datasubmitting)));
            helper.a(R.id.time_two, dateFormat.format(new Date(1000L * item.datasubmitting)));

            helper.a(R.id.textview_two,"认证成功");

            // INVISIBLE keeps the hidden views' space, so steps one and two keep their positions.
            helper.a(R.id.textview_three).setVisibility(View.INVISIBLE);
            helper.a(R.id.textview_four).setVisibility(View.INVISIBLE);
            helper.a(R.id.textview_fif).setVisibility(View.INVISIBLE);
            helper.a(R.id.textview_sex).setVisibility(View.INVISIBLE);

            helper.a(R.id.view2).setVisibility(View.INVISIBLE);
            helper.a(R.id.view3).setVisibility(View.INVISIBLE);
            helper.a(R.id.view4).setVisibility(View.INVISIBLE);
            helper.a(R.id.view5).setVisibility(View.INVISIBLE);

        } else if (upgradeType == 2) {
            helper.a(R.id.tv_one,"合伙人全职认证");
            // Called after tv_one and before the times; it restores step two's 上传合同 label and the
            // hidden steps, and leaves textview_sex alone, whose label is set at the end of this
            // branch.
            RecordOneFragmentAdapter.showAllSteps(helper);
            helper.a(R.id.time_one, dateFormat.format(new Date(1000L * item.datasubmitting)));
            helper.a(R.id.time_two, dateFormat.format(new Date(1000L * item.uploadcontract)));
            helper.a(R.id.time_three, dateFormat.format(new Date(1000L * item.uploadcredentials)));

            helper.a(R.id.time_fout, dateFormat.format(new Date(1000L * item.contractaudit)));

            helper.a(R.id.time_fif, dateFormat.format(new Date(1000L * item.financialvoucher)));
            helper.a(R.id.time_sex, dateFormat.format(new Date(1000L * item.upgradesuccess)));

            // Set on each bind of types 2 to 4, so this label needs no reset between them.
            helper.a(R.id.textview_sex,"认证成功");
        } else if (upgradeType == 3) {
            helper.a(R.id.tv_one,"商家普通认证");
            RecordOneFragmentAdapter.showAllSteps(helper);
            helper.a(R.id.time_one, dateFormat.format(new Date(1000L * item.datasubmitting)));
            helper.a(R.id.time_two, dateFormat.format(new Date(1000L * item.uploadcontract)));
            helper.a(R.id.time_three, dateFormat.format(new Date(1000L * item.uploadcredentials)));
            helper.a(R.id.time_fout, dateFormat.format(new Date(1000L * item.contractaudit)));
            helper.a(R.id.time_fif, dateFormat.format(new Date(1000L * item.financialvoucher)));
            helper.a(R.id.time_sex, dateFormat.format(new Date(1000L * item.upgradesuccess)));

            helper.a(R.id.textview_sex,"认证成功");
        } else if (upgradeType == 4) {
            helper.a(R.id.tv_one,"商家VIP认证");
            RecordOneFragmentAdapter.showAllSteps(helper);
            helper.a(R.id.time_one, dateFormat.format(new Date(1000L * item.datasubmitting)));
            helper.a(R.id.time_two, dateFormat.format(new Date(1000L * item.uploadcontract)));
            helper.a(R.id.time_three, dateFormat.format(new Date(1000L * item.uploadcredentials)));
            helper.a(R.id.time_fout, dateFormat.format(new Date(1000L * item.contractaudit)));
            helper.a(R.id.time_fif, dateFormat.format(new Date(1000L * item.financialvoucher)));
            helper.a(R.id.time_sex, dateFormat.format(new Date(1000L * item.upgradesuccess)));

            helper.a(R.id.textview_sex,"认证成功");
        }


        // Reattached on each bind so the captured position matches the row's latest bind.
        helper.a(R.id.item_view).setOnTouchListener((v, event) -> handleTouch(v, event));
        helper.a(R.id.item_view).setOnLongClickListener(v -> handleLongClick(position, v));

    }

    /**
     * Records the down point and returns false so the long press is still detected.
     */
    private boolean handleTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchX = event.getX();
            this.touchRawY = event.getRawY();
        }

        return false;
    }

    /**
     * Returns true, consuming the long click, whether or not a listener is set.
     */
    private boolean handleLongClick(int position, View v) {
        if (null != listener) {
            listener.onItemLongPress(position, touchX, touchRawY);
        }

        return true;
    }
}
