/*
 * Stretches the footer of the activity's single adapter when the user keeps dragging upward at the
 * end of the list, then animates it back. bindTouchListener installs PullTouchListener on the
 * recycler view. Every move runs refreshTargets, which remeasures the attached rows and caches the
 * adapter's footer and load state once. Moves that pass the gates write damped drag distance into
 * the footer's bottom padding, and onRelease springs that padding back to 0. canPull,
 * paddingOffset and touchStartY are shared between the listener and the animator.
 */
package com.test;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.quabelia.app.ui.activity.SellCarsActivity;

public class SellCarsPullController extends BasePresenter2<SellCarsActivity> {
    /**
     * Cleared when a spring-back starts and set again by the animator when the padding reaches 0.
     * While it is false, moves are ignored.
     */
    public boolean canPull = true;

    public int paddingOffset;
    public float deltaY;
    public View pullView;
    /**
     * Cached load state of the adapter. A pull proceeds only while it is null, not IDLE, or the
     * activity's loading flag is set.
     */
    public LoadState pullState;
    public int listHeight;

    /**
     * Raw Y of the first qualifying move in a gesture. 0 means unset, and onRelease resets it to
     * 0.
     */
    public float touchStartY;

    public SellCarsPullController(SellCarsActivity activity) {
        super(activity);
    }
    /**
     * 添加touch事件监听，绑定上拉刷新功能
     */
    public PullTouchListener bindTouchListener() {
        PullTouchListener touchListener = new PullTouchListener();
        // Replaces any existing touch listener on the recycler view and returns the new one to the
        // caller.
        activityRef.get().recyclerView.setOnTouchListener (touchListener);
        return touchListener;
    }

    public class PullTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    //确定list底部与其父布局底部对齐后才开始拉动
                    refreshTargets();
                    if (!canPull){
                        return false;
                    }
                    /**滚动到最底部时才响应滑动事件*/
                        if(activityRef.get().layoutManager.findLastCompletelyVisibleItemPosition() < activityRef.get().adapter.getData().size()-1){
                            // Bails out unless the last fully visible row is the adapter's last
                            // data item, meaning the list sits at its end.
                            return false;
                        }

                    // A list shorter than refreshLayout never pulls; listHeight is measured
                    // on every move.
                    if (listHeight < activityRef.get().refreshLayout.getHeight()) {
                        return false;
                    }
                    //正在加载时滑动RecyclerView只将列表滑动到底部不更新
                    if (pullState != null && pullState.getState() == LoadState.IDLE &&
                            !activityRef.get().loading) {
                        return false;
                    }
                    // The first qualifying move only sets the origin and stops. ACTION_DOWN is not
                    // handled, so the origin comes from here.
                    if (touchStartY == 0) {
                        touchStartY = event.getRawY();
                        deltaY = 0;
                        break;
                    }
                    deltaY = event.getRawY() - touchStartY;
                    //当滑动高度小于屏幕高度的30%时才继续上拉
                    if (deltaY < 0 && deltaY > -ScreenUtil.getScreenHeight() * 0.30f) {
                        // The drag is scaled by 0.6 and rounded: a drag of -50 px gives (int)(30 +
                        // 0.5) = 30 px. Once the drag goes past 30 percent of the screen height
                        // the padding stays where it was.
                        paddingOffset = (int) (Math.abs(deltaY) * 0.6f + 0.5f);
                        if (pullView != null) {
                            pullView.setPadding(0, 0, 0, paddingOffset);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onRelease();
                    break;
            }
            return false;
        }
        /**
         * Runs on UP and CANCEL. It either animates a stretched footer back or snaps it to 0, and
         * in both cases clears touchStartY.
         */
        public void    onRelease() {
            boolean canDoRefresh = paddingOffset > 0 &&
                    canPull;
            if (canDoRefresh) {
                //拉动距离大于0且不在回弹中
                canPull = false;
                refreshTargets();
                ValueAnimator animator = ValueAnimator.ofInt(paddingOffset, 0);
                // Per-pixel duration falls as the offset grows. For example, if dpToPx(100.0) were
                // 300, an offset of 320 px takes the last band, lasting (long)(320 * 1.1 + 0.5) =
                // 352 ms.
                if (paddingOffset <= ScreenUtil.dpToPx(12.0)) {
                    //滑动距离小于12dp
                    animator.setDuration((long) (paddingOffset * 5f + 0.5));
                } else if (paddingOffset <= ScreenUtil.dpToPx(30.0)) {
                    //滑动距离12--30dp
                    animator.setDuration((long) (paddingOffset * 3f + 0.5));
                } else if (paddingOffset <= ScreenUtil.dpToPx(100.0)) {
                    //滑动距离30--100
                    animator.setDuration((long) (paddingOffset * 1.7f + 0.5));
                } else {
                    //滑动距离大于100
                    animator.setDuration((long) (paddingOffset * 1.1f + 0.5));
                }
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Mirrors the animated value into paddingOffset, so it reaches 0 and the
                        // next release without a pull takes the reset branch.
                        int dis = (Integer) animation.getAnimatedValue();
                        if (pullView != null) {
                            pullView.setPadding(0, 0, 0, dis);
                        }
                        paddingOffset = dis;
                        if (dis <= 0) {
                            canPull = true;
                        }
                    }
                });
                animator.start();
            } else {
                //未拉动或正在回弹时直接复原
                if (pullView != null) {
                    // Setting 1 before 0 guarantees that the second call changes the padding, even
                    // when it was already 0.
                    pullView.setPadding(0, 0, 0, 1);
                    pullView.setPadding(0, 0, 0, 0);
                }
            }
            touchStartY = 0;
        }

        /**
         * 目标为空时查找并进行赋值
         */
        private void refreshTargets() {
            //获取recyclerview的子view的总高度来判断列表有没有超过屏幕
            listHeight = 0;
            // Measured again on every call from the attached children.
            int childCount = activityRef.get().layoutManager.getChildCount();
            // Only children currently attached to the layout manager are summed.
            for (int i = 0; i < childCount; i++) {
                listHeight += activityRef.get().layoutManager.getChildAt(i).getHeight();
            }
            if (pullView == null) {
                // Cached once; later calls keep the first non-null footer.
                pullView = activityRef.get().adapter.footerView;
            }
            if (pullState == null) {
                pullState = activityRef.get().adapter.loadState;
            }
        }
    }

}
