/*
 * Gives the buy-cars list a rubber-band effect at its bottom. Dragging up past the last item adds
 * bottom padding to the adapter's footerView in proportion to the drag, and lifting or cancelling
 * animates it back to zero. State is shared through the controller's fields: the listener anchors
 * the drag, tracks padding and blocks new drags while the animation runs. Each touch reads
 * layoutManager, adapter and refreshLayout from the screen through viewRef.
 */
package com.test;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.quabelia.app.ui.activity.BuyCarsActivity;

public class BuyCarsOverScrollController extends BasePresenter2<BuyCarsActivity> {
    /**
     * Raw Y where the drag was anchored; 0 means no drag is in progress yet.
     */
    public float downY;
    public float deltaY;
    public int padding;
    public int listHeight;
    /**
     * False during the spring-back animation; onTouch ignores moves until the padding returns to
     * 0.
     */
    public boolean atRest = true;
    public View bottomView;
    public LoadState loadState;

    public class BuyCarsOverScrollListener implements View.OnTouchListener {


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    captureViews();
                    if (!atRest) return false;
                    // Overscroll needs the last item completely visible, the visible children
                    // filling refreshLayout, and the load state not IDLE unless the screen is
                    // loading.
                    if (viewRef.get().layoutManager.findLastCompletelyVisibleItemPosition()
                            < viewRef.get().adapter.getData().size()-1)
                        return false;
                    if (listHeight < viewRef.get().refreshLayout.getHeight()) return false;
                    if (loadState != null && loadState.getState() == LoadState.IDLE
                            && (!viewRef.get().loading)) return false;
                    if (downY == 0) {
                        downY = event.getRawY();
                        deltaY = 0;
                    } else {
                        deltaY = event.getRawY() - downY;
                        // Only upward drags shorter than 30% of the screen height change the
                        // padding. Example: deltaY -200 gives 200*.6+.5 = 120.5, truncated to 120
                        // px.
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
            // Returning false keeps the list's own scrolling working.
            return false;
        }

        public void springBack() {
            if (padding > 0 && atRest) {
                atRest = false;
                captureViews();
                ValueAnimator animator = ValueAnimator.ofInt(padding, 0);
                // Per-pixel duration shrinks across the tiers as padding grows; e.g. 40 px inside
                // the 30 dp tier lasts 40*3+.5, cast to 120 ms.
                if (padding <= ScreenUtil.dpToPx(12.0)) animator.setDuration((long)(padding * 5f + .5));
                else if (padding <= ScreenUtil.dpToPx(30.0)) animator.setDuration((long)(padding * 3f + .5));
                else if (padding <= ScreenUtil.dpToPx(100.0)) animator.setDuration((long)(padding * 1.7f + .5));
                else animator.setDuration((long)(padding * 1.1f + .5));
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int padding = (int) animation.getAnimatedValue();
                        if (bottomView != null) bottomView.setPadding(0, 0, 0, padding);
                        BuyCarsOverScrollController.this.padding = padding;
                        // The last frame reaches 0 and unblocks dragging.
                        if (padding <= 0) atRest = true;
                    }
                });
                animator.start();
            } else {
                if (bottomView != null){
                    // Reset padding, forcing a relayout even when it is already 0
                    bottomView.setPadding(0, 0, 0, 1);
                    bottomView.setPadding(0, 0, 0, 0);
                }
            }
            downY = 0;
        }

        private void captureViews() {
            listHeight = 0;
            for (int i=0; i<viewRef.get().layoutManager.getChildCount(); i++)
                listHeight += viewRef.get().layoutManager.getChildAt(i).getHeight();
            // Fills each view cache only while unset; listHeight sums visible children on every call.
            if (bottomView == null) bottomView = viewRef.get().adapter.footerView;
            if (loadState == null) loadState = viewRef.get().adapter.loadState;
        }
    }

    public BuyCarsOverScrollController(BuyCarsActivity view) {
        super(view);
    }

    /**
     * Replaces any touch listener on recyclerView and returns the listener so callers can invoke
     * springBack.
     */
    public BuyCarsOverScrollListener attachTouchListener() {
        BuyCarsOverScrollListener listener = new BuyCarsOverScrollListener();
        viewRef.get().recyclerView.setOnTouchListener(listener);
        return listener;
    }
}
