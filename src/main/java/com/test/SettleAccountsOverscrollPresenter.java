/*
 * Gives the activity's list an elastic pull-up at its bottom: while a finger drags upward with the
 * last item fully visible and the laid-out rows at least as tall as the view, the footer's bottom
 * padding grows with the drag, and on release it animates back to zero. attachTouchListener
 * installs the inner listener on recyclerView; onTouch stretches on ACTION_MOVE and calls
 * finishLoad on ACTION_UP or ACTION_CANCEL. Gesture state sits in the presenter's public fields,
 * shared by the listener, the animator and outside callers, and footerView and loadStatus stay
 * null until measureContent reads them from the adapter. Separately, finishDelayed schedules a
 * finish of GoodsSettleAccountsActivity.instance.
 */
package com.test;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.quabelia.app.ui.activity.GoodsSettleAccountsActivity;

/**
 * ==========================================================================================
 * V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V
 *
 *         描    述：上拉回弹效果处理类
 *
 * ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^
 * ==========================================================================================
 */

public class SettleAccountsOverscrollPresenter extends BasePresenter2<GoodsSettleAccountsActivity> {

    /**
     * Raw Y of the stretch anchor; 0 means unanchored, so the next qualifying move sets it and
     * finishLoad clears it.
     */
    public float touchStartY;
    public float dragDistance;
    public int listContentHeight;
    public int bottomPadding;
    public View footerView;
    /**
     * False while a spring-back runs, which blocks new stretching and a second animation; the
     * animator restores it at padding 0.
     */
    public boolean canPullUp = true;
    /**
     * While non-null, a move stretches only if its state isn't LoadState.IDLE or the activity's
     * loading flag is set.
     */
    public LoadState loadStatus;

    public SettleAccountsOverscrollPresenter(GoodsSettleAccountsActivity view) {
        super(view);
    }

    /**
     * Replaces any touch listener already on recyclerView. The returned listener lets callers run
     * finishLoad themselves.
     */
    public OverscrollTouchListener attachTouchListener() {
        OverscrollTouchListener touchListener = new OverscrollTouchListener();
        viewRef.get().recyclerView.setOnTouchListener(touchListener);
        return touchListener;
    }

    public class OverscrollTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every path returns false, so the event is never consumed and recyclerView's own
            // handling still runs.
            switch (event.getAction()) {

                // Falls through, so a cancelled gesture springs back just like a lifted finger.
                case MotionEvent.ACTION_CANCEL:

                case MotionEvent.ACTION_UP: // 手指松开
                    finishLoad();
                    break;

                // 手指移动
                case MotionEvent.ACTION_MOVE:

                    // 测量内容高度
                    measureContent();

                    // 不能上拉
                    if (!canPullUp) return false;

                    // 没有滑到最后
                    int lastVisibleItemPosition = viewRef.get().layoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastVisibleItemPosition < viewRef.get().adapter.getData().size() - 1) return false;

                    // 列表内容没有列表高
                    if (listContentHeight < viewRef.get().recyclerView.getHeight()) return false;

                    // 特定加载状态下不处理上拉
                    if (loadStatus != null && loadStatus.getState() == LoadState.IDLE && !viewRef.get().loading) return false;

                    // Anchored at the first move that passes every check, not at ACTION_DOWN, so
                    // earlier travel doesn't count; the anchor then holds until finishLoad, even
                    // across moves that return early.
                    if (touchStartY == 0) { // 手指一下按下
                        touchStartY = event.getRawY();
                        dragDistance = 0;
                    } else { // 手指滑动距离
                        dragDistance = event.getRawY() - touchStartY;
                    }

                    // 往上拉
                    if (dragDistance < 0) {

                        // 不能往上拉小于屏幕高度30%距离的距离
                        if (dragDistance <= -ScreenUtil.getScreenHeight() * 0.3f) return false;

                        // 缓冲拉伸
                        bottomPadding = (int) (Math.abs(dragDistance) * 0.6f + 0.5f);
                        // Example: a -100 px drag gives 100 × 0.6 + 0.5 = 60.5, stored as 60; on a
                        // 2000 px screen updates stop once the drag reaches -600 px, so padding
                        // tops out near 360.
                        if (footerView != null) {
                            footerView.setPadding(0, 0, 0, bottomPadding);
                        }
                    }
                    break;
            }
            return false;
        }

        /**
         * 将拉伸的距离回弹
         */
        public void finishLoad() {
            if (bottomPadding > 0 && canPullUp) {
                canPullUp = false;
                measureContent();
                ValueAnimator valueAnimator = ValueAnimator.ofInt(bottomPadding, 0);
                // Fewer ms per pixel as the stretch grows: if dpToPx gave 36, 90 and 300 px, a 60
                // px stretch takes 60 × 3 + 0.5 → 180 ms and a 400 px one takes 400 × 1.1 + 0.5 →
                // 440 ms.
                if (bottomPadding <= ScreenUtil.dpToPx(12.0)) {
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
                        int paddingBottom = (int) animation.getAnimatedValue();
                        if (footerView != null) footerView.setPadding(0, 0, 0, paddingBottom);
                        bottomPadding = paddingBottom;
                        if (paddingBottom <= 0) canPullUp = true;
                    }
                });
                valueAnimator.start();
            } else if (footerView != null){
                // Also reached while a spring-back is still running, since canPullUp is false
                // then.
                footerView.setPadding(0, 0, 0, 1);
                footerView.setPadding(0, 0, 0, 0);
            }
            touchStartY = 0;
        }

        /**
         * 测量内容高度
         */
        private void measureContent() {
            // Summed again on every call from the children laid out at that moment.
            listContentHeight = 0;
            for (int i = 0; i < viewRef.get().layoutManager.getChildCount(); i++) {
                listContentHeight += viewRef.get().layoutManager.getChildAt(i).getHeight();
            }
            if (footerView == null) {
                // Kept once non-null; if the adapter later swaps its footerView, this still holds
                // the old one.
                footerView = viewRef.get().adapter.footerView;
            }
            if (loadStatus == null) {
                loadStatus = viewRef.get().adapter.loadState;
            }
        }
    }

    /**
     * 延迟finish商品结算页面
     */
    public void finishDelayed(long delay) {
        if (GoodsSettleAccountsActivity.instance != null) {
            // Posted to the main looper, so finish runs on the UI thread whatever thread calls
            // this; delay is in milliseconds.
            new Handler(Looper.getMainLooper()).postDelayed(() -> finishActivity(), delay);
        }
    }

    /**
     * finish商品结算页面
     */
    private static void finishActivity() {
        // Checked again because the static instance may be null by the time the delay ends.
        if (GoodsSettleAccountsActivity.instance != null) {
            GoodsSettleAccountsActivity.instance.finish();
        }
    }

}
