/*
 * Adds a pull-up overscroll effect to the business review list. Upward drags past the last item
 * pad the bottom of the adapter's footerView, and on release an animator shrinks that padding back
 * to zero. The controller's public fields carry the drag state between touch events and the inner
 * listener. Each event reads layoutManager, adapter, refreshLayout and loading from the screen
 * through viewRef.
 */
package com.test;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.quabelia.app.ui.activity.BusinessReview;

public class BusinessReviewOverScrollController extends BasePresenter2<BusinessReview> {
    /**
     * Anchor Y for the drag in raw screen coordinates; 0 marks no anchor, so a move at raw Y 0 is
     * also treated as the start of a drag.
     */
    public float downY;
    public float deltaY;
    public int padding;
    public int listHeight;
    /**
     * Cleared while padding animates back to zero; moves are ignored until the last frame sets it
     * again.
     */
    public boolean atRest = true;
    public View bottomView;
    public LoadState loadState;

    public class BusinessReviewOverScrollListener implements View.OnTouchListener {


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    captureViews();
                    if (!atRest) return false;
                    // Overscroll starts only at the list's end: last item completely visible,
                    // visible children at least as tall as refreshLayout, and the load state not
                    // IDLE unless loading is set.
                    if (viewRef.get().layoutManager.findLastCompletelyVisibleItemPosition()
                            < viewRef.get().adapter.getData().size() - 1)
                        return false;
                    if (listHeight < viewRef.get().refreshLayout.getHeight()) return false;
                    if (loadState != null && loadState.getState() == LoadState.IDLE
                            && (!viewRef.get().loading)) return false;
                    if (downY == 0) {
                        downY = event.getRawY();
                        deltaY = 0;
                    } else {
                        deltaY = event.getRawY() - downY;
                        // Negative deltaY means the finger moved up; drags of 30% of the screen
                        // height or more leave padding unchanged. Example: deltaY -50 gives
                        // 50*.6+.5 = 30.5, so padding is 30 px.
                        if (deltaY < 0 && deltaY > -ScreenUtil.getScreenHeight() * .3f) {
                            padding = (int) (Math.abs(deltaY) * .6f + .5f);
                            if (bottomView != null) bottomView.setPadding(0, 0, 0, padding);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    springBack();
                    break;
            }
            // Always false, so the RecyclerView keeps handling the gesture itself.
            return false;
        }

        public void springBack() {
            if (padding > 0 && atRest) {
                atRest = false;
                captureViews();
                ValueAnimator animator = ValueAnimator.ofInt(padding, 0);
                // Four tiers scale the duration from the padding, with smaller factors for larger
                // pulls; e.g. 200 px past the 100 dp tier lasts 200*1.1+.5, cast to 220 ms.
                if (padding <= ScreenUtil.dpToPx(12.0))
                    animator.setDuration((long) (padding * 5f + .5));
                else if (padding <= ScreenUtil.dpToPx(30.0))
                    animator.setDuration((long) (padding * 3f + .5));
                else if (padding <= ScreenUtil.dpToPx(100.0))
                    animator.setDuration((long) (padding * 1.7f + .5));
                else animator.setDuration((long) (padding * 1.1f + .5));
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int padding = (int) animation.getAnimatedValue();
                        if (bottomView != null) bottomView.setPadding(0, 0, 0, padding);
                        BusinessReviewOverScrollController.this.padding = padding;
                        // Reaching 0 ends the spring-back and lets the next drag begin.
                        if (padding <= 0) atRest = true;
                    }
                });
                animator.start();
            } else {
                if (bottomView != null) {
                    // Reset padding, forcing a relayout even when it is already 0
                    bottomView.setPadding(0, 0, 0, 1);
                    bottomView.setPadding(0, 0, 0, 0);
                }
            }
            downY = 0;
        }

        /**
         * Recomputes listHeight from the attached children on each call; bottomView and loadState
         * are fetched from the adapter only while still null.
         */
        private void captureViews() {
            listHeight = 0;
            for (int i = 0; i < viewRef.get().layoutManager.getChildCount(); i++)
                listHeight += viewRef.get().layoutManager.getChildAt(i).getHeight();
            if (bottomView == null) bottomView = viewRef.get().adapter.footerView;
            if (loadState == null) loadState = viewRef.get().adapter.loadState;
        }
    }

    public BusinessReviewOverScrollController(BusinessReview view) {
        super(view);
    }

    /**
     * Replaces any touch listener on recyclerView; the returned listener lets callers call
     * springBack().
     */
    public BusinessReviewOverScrollListener attachTouchListener() {
        BusinessReviewOverScrollListener listener = new BusinessReviewOverScrollListener();
        viewRef.get().recyclerView.setOnTouchListener(listener);
        return listener;
    }
}
