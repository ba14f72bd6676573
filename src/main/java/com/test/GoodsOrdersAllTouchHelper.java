/*
 * Lets the user drag the end of a RecyclerView upward to grow bottom padding on the order
 * adapter's footer, then animates it back to zero. attachTouchListener installs a
 * BottomPullListener on the fragment's recyclerView. Each ACTION_MOVE refreshes measurements, runs
 * early-return checks and maps the upward drag to padding, and ACTION_UP or ACTION_CANCEL calls
 * finishLoad. The public fields hold state shared by the listener, its animator callback and
 * outside callers.
 */
package com.test;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.quabelia.app.ui.fragment.GoodsOrdersAllFragment;

public class GoodsOrdersAllTouchHelper extends BasePresenter2<GoodsOrdersAllFragment> {

    /**
     * Bottom padding in pixels on paddingTarget, written by drags and animation frames.
     */
    public int bottomPadding;
    public float touchDownY;
    /**
     * False while a return animation runs; only its frame at 0 sets it back to true.
     */
    public boolean canDrag = true;
    public float dragDistance;
    public View paddingTarget;
    public LoadState loadState;
    public int contentHeight;

    public GoodsOrdersAllTouchHelper(GoodsOrdersAllFragment fragment) {
        super(fragment);
    }

    public BottomPullListener attachTouchListener() {
        BottomPullListener listener = new BottomPullListener();
        // The listener is also returned, so finishLoad can be called outside a touch.
        viewRef.get().recyclerView.setOnTouchListener(listener);
        return listener;
    }

    public class BottomPullListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Runs before the canDrag check so paddingTarget and loadState are set before
                    // padding is written.
                    measureContent();
                    if (!canDrag) {
                        return false;
                    }

                    // Pulls only with the last order fully visible: with 12 orders and position 10
                    // the last full one, 10 < 11 returns.
                    if (viewRef.get().layoutManager.findLastCompletelyVisibleItemPosition() < viewRef.get().orderAdapter.getData().size() - 1) {
                        return false;
                    }

                    // Also returns when the attached children sum to less than the RecyclerView's
                    // height.
                    if (contentHeight < viewRef.get().recyclerView.getHeight()) {
                        return false;
                    }

                    // No pull while loadState reports IDLE and loading is false.
                    if (loadState != null && loadState.getState() == LoadState.IDLE && !viewRef.get().loading) {
                        return false;
                    }

                    // 0 means no anchor yet: the first move records the start, and finishLoad
                    // clears it.
                    if (touchDownY == 0) {
                        touchDownY = event.getRawY();
                        dragDistance = 0;
                    } else {
                        dragDistance = event.getRawY() - touchDownY;
                        // Negative means the finger moved up; drags past 30% of screen height
                        // leave the padding unchanged, e.g. a height of 2000 sets the limit at
                        // -600.
                        if (dragDistance < 0 && dragDistance > -ScreenUtil.getScreenHeight() * 0.3f) {
                            // Padding is 60% of the drag, rounded: -300 gives 180.5, cast to 180.
                            bottomPadding = (int) (Math.abs(dragDistance) * 0.6f + 0.5f);
                            if (paddingTarget != null) {
                                paddingTarget.setPadding(0, 0, 0, bottomPadding);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    finishLoad();
                    break;
                default:
                    break;
            }
            // Returning false keeps the RecyclerView's own scrolling working.
            return false;
        }

        public void finishLoad() {
            // Animates only when something was pulled and no animation is in progress.
            if (bottomPadding > 0 && canDrag) {
                canDrag = false;
                measureContent();
                final ValueAnimator animator = ValueAnimator.ofInt(bottomPadding, 0);

                // Shorter pulls get more ms per pixel; if dpToPx(12) were 36, a padding of 30
                // takes 5*30+0.5 = 150.5, so 150 ms.
                if (bottomPadding <= ScreenUtil.dpToPx(12.0)) {
                    animator.setDuration((long) (5.0f * bottomPadding + 0.5));
                } else if (bottomPadding <= ScreenUtil.dpToPx(30.0)) {
                    animator.setDuration((long) (3.0f * bottomPadding + 0.5));
                } else if (bottomPadding <= ScreenUtil.dpToPx(100.0)) {
                    animator.setDuration((long) (1.7f * bottomPadding + 0.5));
                } else {
                    animator.setDuration((long) (1.1f * bottomPadding + 0.5));
                }

                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int value = (int) valueAnimator.getAnimatedValue();
                        if (paddingTarget != null) {
                            paddingTarget.setPadding(0, 0, 0, value);
                        }
                        bottomPadding = value;
                        if (value <= 0) {
                            canDrag = true;
                        }
                    }
                });
                animator.start();
            } else {
                // Reached when nothing was pulled or an animation is still running.
                if (paddingTarget != null) {
                    // toggle the padding so the view is laid out again
                    paddingTarget.setPadding(0, 0, 0, 1);
                    paddingTarget.setPadding(0, 0, 0, 0);
                }
            }
            // Clears the anchor so the next gesture's first qualifying move records a new start.
            touchDownY = 0;
        }

        private void measureContent() {
            // Sums the heights of the attached children on every call, so later layout changes
            // are counted.
            contentHeight = 0;
            for (int i = 0; i < viewRef.get().layoutManager.getChildCount(); i++) {
                contentHeight += viewRef.get().layoutManager.getChildAt(i).getHeight();
            }
            // Footer and loadState are taken from orderAdapter only while null, then kept.
            if (paddingTarget == null) {
                paddingTarget = viewRef.get().orderAdapter.footerView;
            }
            if (loadState == null) {
                loadState = viewRef.get().orderAdapter.loadState;
            }
        }
    }
}
