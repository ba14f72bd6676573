/*
 * Adds an elastic bottom stretch to the fragment's recyclerView. Dragging up past the adapter's
 * last item increases the footer's bottom padding, and release animates it back to zero. The inner
 * PullTouchListener shares the helper's fields, so the origin, the padding and the canPull lock
 * carry across events. Each MOVE refreshes measurements and must pass the last-item, fill-height
 * and load-state checks before the padding changes; UP or CANCEL calls finishLoading to run the
 * snap-back.
 */
package com.test;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.quabelia.app.ui.fragment.CheckCanceledFragment;

public class CheckCanceledPullHelper extends BasePresenter2<CheckCanceledFragment> {
    /**
     * Footer from the adapter that carries the stretch as bottom padding; it is fetched once it is
     * non-null.
     */
    public View bottomPaddingView;
    /**
     * Origin of the drag in raw screen Y; the value 0 means no origin yet.
     */
    public float touchStartY;
    public float dragDistance;
    /**
     * Locked during the snap-back animation so that MOVE events return early; it unlocks when the
     * animation reaches 0.
     */
    public boolean canPull = true;
    /**
     * Padding currently applied in pixels, written by both the drag and the animation.
     */
    public int bottomPadding;
    public int listHeight;
    public LoadState loadState;

    public CheckCanceledPullHelper(CheckCanceledFragment view) {
        super(view);
    }

    /**
     * Takes over recyclerView's single touch listener slot, and returns the listener so the
     * snap-back can also be called directly.
     */
    public PullTouchListener attachTouchListener() {
        PullTouchListener listener = new PullTouchListener();
        viewRef.get().recyclerView.setOnTouchListener(listener);
        return listener;
    }

    public class PullTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Refreshing first gives the checks below current children and a current footer.
                case MotionEvent.ACTION_MOVE:
                    // 更新动画所需数据
                    updateMeasurements();
                    if (!canPull) {
                        return false;
                    }
                    // 只有当可见的最后项为最后一项时才执行
                    if (viewRef.get().layoutManager.findLastCompletelyVisibleItemPosition() <
                            viewRef.get().adapter.getData().size() - 1) {
                        // Empty data makes the threshold -1, and no position is below it, so an
                        // empty list is not stopped here.
                        return false;
                    }
                    // 可见列表高度不小于父布局时才执行
                    if (listHeight < viewRef.get().refreshLayout.getHeight()) {
                        return false;
                    }
                    // 加载状态为 IDLE 且当前未在加载时不执行
                    if (loadState != null && loadState.getState() == LoadState.IDLE && !viewRef.get().loading) {
                        // While loadState is null this test does not apply, so pulling is allowed.
                        return false;
                    }
                    // 记录起始坐标
                    if (touchStartY == 0) {
                        // The first MOVE that passes only records the origin; the padding moves
                        // from the next MOVE.
                        touchStartY = event.getRawY();
                        dragDistance = 0;
                    } else {
                        // 计算当前位移
                        dragDistance = event.getRawY() - touchStartY;
                        // 上滑 且 移动距离小于屏幕高度的 30%
                        if (dragDistance < 0 && dragDistance > -ScreenUtil.getScreenHeight() * 0.3f) {
                            // 底部间距取位移的 0.6 倍
                            bottomPadding = (int) (Math.abs(dragDistance) * 0.6f + 0.5f);
                            // 应用滑动后距离
                            if (bottomPaddingView != null) {
                                // Example: origin 1000, now 950, so dragDistance is -50 and the
                                // padding is (int)(30.5) = 30. Moves past 30% of the screen
                                // height, and downward moves, leave the padding unchanged.
                                bottomPaddingView.setPadding(0, 0, 0, bottomPadding);
                            }
                        }
                    }
                    break;
                // Release and cancel both snap the footer back.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 执行动画
                    finishLoading();
                    break;
            }
            // Returning false lets the RecyclerView handle scrolling as usual.
            return false;
        }

        // 回弹动画
        public void finishLoading() {
            // Requires some padding and no animation already in progress; otherwise the padding is
            // only cleared.
            if (bottomPadding > 0 && canPull) {
                canPull = false;
                updateMeasurements();
                ValueAnimator valueAnimator = ValueAnimator.ofInt(bottomPadding, 0);
                // 动画时间根据移动距离分段计算
                if (bottomPadding <= ScreenUtil.dpToPx(12.0)) {
                    // Bigger stretches use smaller rates per pixel (5, 3, 1.7, 1.1 ms). For
                    // example, 30 px in the second band lasts (long)(90.5) = 90 ms.
                    valueAnimator.setDuration((long) (bottomPadding * 5f + 0.5));
                } else if (bottomPadding <= ScreenUtil.dpToPx(30.0)) {
                    valueAnimator.setDuration((long) (bottomPadding * 3f + 0.5));
                } else if (bottomPadding <= ScreenUtil.dpToPx(100.0)) {
                    valueAnimator.setDuration((long) (bottomPadding * 1.7f + 0.5));
                } else {
                    valueAnimator.setDuration((long) (bottomPadding * 1.1f + 0.5));
                }
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int animatedValue = (int) animation.getAnimatedValue();
                        // 应用滑动后距离
                        if (bottomPaddingView != null) {
                            bottomPaddingView.setPadding(0, 0, 0, animatedValue);
                        }
                        // Each frame updates bottomPadding so a later release sees the stretch
                        // that remains.
                        bottomPadding = animatedValue;
                        // 复位开关
                        if (animatedValue <= 0) {
                            // The animation ends exactly at 0, so this unlocks pulling on the last
                            // frame.
                            canPull = true;
                        }
                    }
                });
                valueAnimator.start();
            } else {
                // 最后 UP 多余移动，清除
                if (bottomPaddingView != null) {
                    bottomPaddingView.setPadding(0, 0, 0, 1);
                    // Since setPadding relayouts only on change, setting 1 first makes the 0 take
                    // effect as a change even if the padding already reads 0.
                    bottomPaddingView.setPadding(0, 0, 0, 0);
                }
            }
            // A cleared origin makes the next gesture start counting afresh.
            touchStartY = 0;
        }

        private void updateMeasurements() {
            // Measured again on every call from the children attached at that moment.
            listHeight = 0;
            // Only laid-out children are summed, so listHeight reflects the visible content.
            for (int i = 0; i < viewRef.get().layoutManager.getChildCount(); i++) {
                listHeight += viewRef.get().layoutManager.getChildAt(i).getHeight();
            }
            if (bottomPaddingView == null) {
                bottomPaddingView = viewRef.get().adapter.footerView;
            }
            if (loadState == null) {
                loadState = viewRef.get().adapter.loadState;
            }
        }
    }
}
