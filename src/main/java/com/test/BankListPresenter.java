/*
 * Lets the bank list stretch past its end. While the last item is fully visible and the content
 * fills swipeRefreshLayout, an upward drag grows the bottom padding of the adapter's footer view,
 * and on release that padding animates back to zero. The presenter's fields are shared with the
 * listener: pullStartY of 0 means no drag has begun, and pullEnabled is false while the
 * spring-back runs.
 */
package com.test;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.quabelia.app.ui.activity.BankListActivity;

public class BankListPresenter extends BasePresenter2<BankListActivity> {
    public BankListPresenter(BankListActivity activity) {
        super(activity);
    }


    /**
     * The listener is returned so callers can also call releasePull on it directly.
     */
    public BankListTouchListener attachTouchListener() {
        BankListTouchListener touchListener = new BankListTouchListener();
        viewRef.get().recyclerView.setOnTouchListener(touchListener);
        return touchListener;
    }
    public int bottomPadding;
    public int contentHeight;
    /**
     * loadState and paddingTarget are read from the adapter on first use and then kept, since
     * prepareContent only fills them while null.
     */
    public LoadState loadState;
    public View paddingTarget;
    public float pullDistance;
    /**
     * The raw Y where the drag began; 0 means no drag has begun, so the next qualifying move
     * records a new start.
     */
    public float pullStartY;
    public boolean pullEnabled = true;

    public class BankListTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // This runs before the checks, so the height, footer and load state are
                    // current even when the move is then ignored.
                    prepareContent();
                    if (!pullEnabled)
                        return false;
                    // Stretching starts only once the last adapter item is completely visible.
                    if (viewRef.get().layoutManager.findLastCompletelyVisibleItemPosition() < viewRef.get().adapter
                            .getData().size() - 1)
                        return false;
                    // A list shorter than swipeRefreshLayout never stretches.
                    if (contentHeight < viewRef.get().swipeRefreshLayout.getHeight())
                        return false;
                    // 判断当前视图的加载状态
                    if (loadState != null && loadState.getState() == LoadState.IDLE &&
                            !viewRef.get().loading) {
                        // An idle load state with no load running blocks the stretch; a null
                        // state, any other state, or loading lets it go on.
                        return false;
                    }
                    if (pullStartY == 0) {
                        pullStartY = event.getRawY();
                        pullDistance = 0;
                    } else {
                        // The distance is negative when the finger has moved up the screen.
                        pullDistance = event.getRawY() - pullStartY;
                        // Only upward drags shorter than 30% of the screen height change the
                        // padding. On a 2000 px screen, drags past 600 px leave the last padding
                        // in place.
                        if (pullDistance < 0 &&
                                pullDistance > -(ScreenUtil.getScreenHeight() * 0.3f)) {
                            // The padding is 0.6 of the drag, rounded: a 200 px drag gives 120.5,
                            // which is cast to 120.
                            bottomPadding = (int) (Math.abs(pullDistance) * 0.6f + 0.5f);
                            if (paddingTarget != null)
                                paddingTarget.setPadding(0, 0, 0, bottomPadding);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    releasePull();
                    break;
            }
            // The method always returns false, so the RecyclerView still handles every event and
            // scrolls normally.
            return false;
        }

        /**
         * Child heights are summed again on every call, from the children attached at that
         * moment.
         */
        private void prepareContent() {
            contentHeight = 0;
            for (int i = 0; i < viewRef.get().layoutManager.getChildCount(); i++) {
                contentHeight += viewRef.get().layoutManager.getChildAt(i).getHeight();
            }
            if (paddingTarget == null) {
                paddingTarget = viewRef.get().adapter.footerView;
            }
            if (loadState == null) {
                loadState = viewRef.get().adapter.loadState;
            }
        }

        public void releasePull() {
            if (bottomPadding > 0 && pullEnabled) {
                // This is cleared before animating, so moves are ignored during the spring-back.
                // The frame that reaches 0 sets it back.
                pullEnabled = false;
                prepareContent();
                ValueAnimator valueAnimator = ValueAnimator.ofInt(bottomPadding, 0);
                // The duration factor falls as the stretch grows. If 30 dp is 90 px and 100 dp is
                // 300 px, 120 px lands in the third band and lasts 120 × 1.7 + 0.5 = 204 ms.
                if (bottomPadding <= ScreenUtil.dpToPx(12.0)) {
                    valueAnimator.setDuration((long) (bottomPadding * 5.0f + 0.5));
                } else if (bottomPadding <= ScreenUtil.dpToPx(30.0)) {
                    valueAnimator.setDuration((long) (bottomPadding * 3.0f + 0.5));
                } else if (bottomPadding <= ScreenUtil.dpToPx(100.0)) {
                    valueAnimator.setDuration((long) (bottomPadding * 1.7f + 0.5));
                } else {
                    valueAnimator.setDuration((long) (bottomPadding * 1.1f + 0.5));
                }
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        if (paddingTarget != null)
                            paddingTarget.setPadding(0, 0, 0, value);
                        // This keeps bottomPadding equal to the padding on screen.
                        bottomPadding = value;
                        if (value <= 0)
                            pullEnabled = true;
                    }
                });
                valueAnimator.start();
            } else if (paddingTarget != null) {
                // 重置底部内边距
                paddingTarget.setPadding(0, 0, 0, 1);
                // Passing through 1 makes this final call a real change, even when the padding was
                // already 0.
                paddingTarget.setPadding(0, 0, 0, 0);
            }
            // Ends the drag, so the next qualifying move records a fresh start.
            pullStartY = 0;
        }
    }
}
