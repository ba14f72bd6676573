/*
 * Adds a pull-up stretch to LookingForJobsActivity's job list. JobListCallback, installed by
 * attachTouchListener, re-measures the list on each move through measureContent and checks that
 * the last item is fully visible, that the list fills the recycler view and that a load is under
 * way or no more can be asked. It then maps the upward drag to bottom padding on the adapter's
 * footer. On release or cancel, finishLoading animates the padding to 0 and re-arms canDrag on the
 * last frame. The public fields carry this state between touch events.
 */
package com.test;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.quabelia.app.ui.activity.LookingForJobsActivity;

/**
 * Sends the job list request and pulls up at the list end: an upward drag grows the footer's
 * bottom padding, and release animates it back to 0.
 */
public class LookingForJobsPresenter extends BasePresenter2<LookingForJobsActivity> {

    /**
     * Current footer padding in px, set by the drag and then by each animation frame.
     */
    public int bottomPadding;
    /**
     * Raw Y of the drag start; 0 while no drag is running, reset by finishLoading.
     */
    public float touchDownY;
    /**
     * False while the release animation runs; it returns to true when the padding reaches 0.
     */
    public boolean canDrag = true;
    public float dragDistance;
    /**
     * This, loadState and the footer lookups are filled lazily by measureContent and kept once
     * non-null.
     */
    public View paddingTarget;
    public LoadState loadState;
    /**
     * Sum of the heights of the children the layout manager holds, recomputed on each call to
     * measureContent.
     */
    public int contentHeight;

    public LookingForJobsPresenter(LookingForJobsActivity activity) {
        super(activity);
    }

    /**
     * The listener is also returned, so finishLoading can be called when a page arrives.
     */
    public JobListCallback attachTouchListener() {
        JobListCallback listener = new JobListCallback();
        viewRef.get().recyclerView.setOnTouchListener(listener);
        return listener;
    }

    public class JobListCallback implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Measured before the canDrag check, so the height and footer are fresh on
                    // every move.
                    measureContent();
                    if (!canDrag) {
                        return false;
                    }
                    // Only pull once the last item is fully visible.
                    if (viewRef.get().layoutManager.findLastCompletelyVisibleItemPosition() < viewRef.get().worksAdapter.getData().size() - 1) {
                        return false;
                    }
                    // Compared with the recycler view's own height, so a list shorter than its
                    // view never stretches.
                    if (contentHeight < viewRef.get().recyclerView.getHeight()) {
                        return false;
                    }
                    // With IDLE and no load running there is nothing to wait for, so no stretch is
                    // drawn.
                    if (loadState != null && loadState.getState() == LoadState.IDLE && !viewRef.get().loading) {
                        return false;
                    }
                    // The first qualifying move only records the start; the padding follows from
                    // the next move.
                    if (touchDownY == 0) {
                        touchDownY = event.getRawY();
                        dragDistance = 0;
                    } else {
                        dragDistance = event.getRawY() - touchDownY;
                        // Upward drags within 30% of the screen height; padding is 60% of the drag.
                        if (dragDistance < 0 && dragDistance > -ScreenUtil.getScreenHeight() * 0.3f) {
                            // Example: a 1600 px screen allows up to 480 px of drag; a -200 px
                            // drag gives (int)(120 + 0.5) = 120 px of padding.
                            bottomPadding = (int) (Math.abs(dragDistance) * 0.6f + 0.5f);
                            if (paddingTarget != null) {
                                paddingTarget.setPadding(0, 0, 0, bottomPadding);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Up and cancel both end the drag through the same path that is used when a
                    // page arrives.
                    finishLoading();
                    break;
                default:
                    break;
            }
            // Never consumes the event, so the recycler view still scrolls.
            return false;
        }

        public void finishLoading() {
            // If nothing was stretched, or an animation is already running, the padding is set
            // straight to 0 instead.
            if (bottomPadding > 0 && canDrag) {
                canDrag = false;
                measureContent();
                final ValueAnimator animator = ValueAnimator.ofInt(bottomPadding, 0);
                // Fewer ms per px for larger paddings. If dpToPx(30) is 90, a 60 px padding falls
                // in the second band and lasts 180 ms.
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
                        // Tracking each frame keeps bottomPadding equal to the footer, and the
                        // final frame at 0 lets dragging start again.
                        bottomPadding = value;
                        if (value <= 0) {
                            canDrag = true;
                        }
                    }
                });
                animator.start();
            } else {
                if (paddingTarget != null) {
                    // Going through 1 forces a real padding change, so a layout is requested even
                    // when the padding was already 0.
                    paddingTarget.setPadding(0, 0, 0, 1);
                    paddingTarget.setPadding(0, 0, 0, 0);
                }
            }
            // Clears the start so the next qualifying move begins a new drag.
            touchDownY = 0;
        }

        private void measureContent() {
            // Only attached children count, so this is the height of what is laid out rather than
            // of all data.
            contentHeight = 0;
            for (int i = 0; i < viewRef.get().layoutManager.getChildCount(); i++) {
                contentHeight += viewRef.get().layoutManager.getChildAt(i).getHeight();
            }
            if (paddingTarget == null) {
                paddingTarget = viewRef.get().worksAdapter.footerView;
            }
            if (loadState == null) {
                loadState = viewRef.get().worksAdapter.loadState;
            }
        }
    }
}
