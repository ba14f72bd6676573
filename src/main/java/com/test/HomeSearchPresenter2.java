/*
 * Stretches the footer of buyCarAdapter while the user drags up past the end of a full bottomList,
 * then animates the padding back to zero on release. The touch handler, releasePull and
 * captureViews share the public fields; contentHeight is measured on the first move after each
 * release and kept for the rest of that gesture. attachTouchListener must install the listener
 * before any of it runs.
 */
package com.test;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.quabelia.app.ui.activity.HomeSearch;

public class HomeSearchPresenter2 extends BasePresenter2<HomeSearch> {

    public HomeSearchPresenter2(HomeSearch activity) {
        super(activity);
    }

    /**
     * Start Y of the gesture; 0 doubles as not recorded yet and is restored by releasePull.
     */
    public float downY;
    public float dragDelta;
    /**
     * Cleared for the length of the release animation so moves are ignored; reset when the padding
     * reaches 0.
     */
    public boolean canPull = true;
    /**
     * Sum of child heights, summed again on the first move after each release.
     */
    public int contentHeight;
    public int bottomPadding;
    public LoadState scrollState;
    public View paddingView;
    /**
     * Returns the listener so callers can invoke releasePull directly; it replaces any earlier
     * touch listener on bottomList.
     */
    public OverscrollPaddingListener attachTouchListener() {
        OverscrollPaddingListener listener = new OverscrollPaddingListener();
        activityRef.get().bottomList.setOnTouchListener(listener);
        return listener;
    }

    public class OverscrollPaddingListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The handler never consumes an event: every path returns false.
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    captureViews();

                    // 1. 检查canPull状态
                    if (!canPull) {
                        return false;
                    }

                    // Only stretches once the last data item is fully visible, e.g. position 4 or
                    // more for 5 items.
                    int lastPosition = activityRef.get().buyCarLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastPosition < activityRef.get().buyCarAdapter.getDataList().size() -1) {
                        return false;
                    }


                    if (contentHeight < activityRef.get().refreshLayout.getHeight()) {
                        return false;
                    }


                    // An idle load state with no load running blocks the stretch; a null one does
                    // not.
                    if (scrollState != null && scrollState.getState() == LoadState.IDLE
                            && !activityRef.get().loading) {
                        return false;
                    }

                    if (downY == 0) {
                        downY = event.getRawY();
                        dragDelta = 0;
                    } else {
                        dragDelta = event.getRawY() - downY;
                        // Upward drags under 30% of screen height set padding to 0.6 of the
                        // distance, rounded: 50 px up gives (int)(30 + 0.5) = 30 px; past the
                        // limit the last value stays.
                        if (dragDelta < 0 && dragDelta > -ScreenUtil.getScreenHeight() * 0.3f) {
                            bottomPadding = (int) (Math.abs(dragDelta) * 0.6f + 0.5f);
                            if (paddingView != null) {
                                paddingView.setPadding(0, 0, 0, bottomPadding);
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    releasePull();
                    break;
            }
            return false;
        }

        // 在动画执行期间禁止拉动
        public void releasePull() {
            if (bottomPadding > 0 && canPull) {
                canPull = false; // 设置为禁止拉动

                captureViews();
                ValueAnimator animator = ValueAnimator.ofInt(bottomPadding, 0);

                // Milliseconds per pixel drop as padding grows: 5, 3, 1.7, 1.1. A 20 px padding in
                // the first tier lasts (long)(100.5) = 100 ms.
                if (bottomPadding <= ScreenUtil.dpToPx(12.0)) {
                    animator.setDuration((long) (bottomPadding * 5f + 0.5));
                } else if (bottomPadding <= ScreenUtil.dpToPx(30.0)) {
                    animator.setDuration((long) (bottomPadding * 3f + 0.5));
                } else if (bottomPadding <= ScreenUtil.dpToPx(100.0)) {
                    animator.setDuration((long) (bottomPadding * 1.7f + 0.5));
                } else {
                    animator.setDuration((long) (bottomPadding * 1.1f + 0.5));
                }

                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int animatedValue = (int) animation.getAnimatedValue();
                        if (paddingView != null) {
                            paddingView.setPadding(0, 0, 0, animatedValue);
                        }
                        bottomPadding = animatedValue;

                        // 动画结束后重新允许拉动
                        if (animatedValue <= 0) {
                            canPull = true; // 允许下次拉动
                        }
                    }
                });
                animator.start();
            } else {
                if (paddingView != null) {
                    // 先设为1再设为0，强制刷新底部内边距
                    paddingView.setPadding(0, 0, 0, 1);
                    paddingView.setPadding(0, 0, 0, 0);
                }
            }
            downY = 0;
            // Clearing the height here makes captureViews measure the children again on the next
            // gesture.
            contentHeight = 0;
        }

        private void captureViews() {
            // A sum of 0, as with no laid-out children, is measured again on the next call.
            if (contentHeight == 0) {
                for (int i = 0; i < activityRef.get().buyCarLayoutManager.getChildCount(); i++) {
                    contentHeight += activityRef.get().buyCarLayoutManager.getChildAt(i).getHeight();
                }
            }
            if (paddingView == null) {
                paddingView = activityRef.get().buyCarAdapter.footerView;
            }
            if (scrollState == null) {
                scrollState = activityRef.get().buyCarAdapter.loadState;
            }
        }
    }




}
