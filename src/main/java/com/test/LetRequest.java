/*
 * Gives LetActivity's list a pull-up stretch at its end. attachTouchListener installs a
 * DataCallback on the recycler view. Each move re-measures the list through captureViews, checks
 * that a stretch is allowed, and turns the upward drag into bottom padding on the adapter's
 * footer. On release or cancel, onComplete animates that padding back to 0. The public fields are
 * the state the callback keeps between events: the drag start, the current padding and the canPull
 * flag that blocks new stretches while the animation runs.
 */
package com.test;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.quabelia.app.ui.activity.LetActivity;

/**
 * Sends the rent list request and stretches the list footer's bottom padding while the user drags
 * up past the last item, then animates it back.
 */
public class LetRequest extends BasePresenter2<LetActivity> {

    public LetRequest(LetActivity activity) {
        super(activity);
    }

    /**
     * Raw Y where the current drag started; 0 means no drag is in progress.
     */
    public float downY;
    /**
     * Raw Y of the latest move minus downY; negative for an upward drag.
     */
    public float dragDelta;
    /**
     * Cleared when the release animation starts and set again by the frame that reaches 0, so
     * moves during the spring-back stretch nothing.
     */
    public boolean canPull = true;
    public int contentHeight;
    /**
     * Footer padding in px, written by the drag and then by each animation frame; onComplete
     * animates only when it is above 0.
     */
    public int bottomPadding;
    /**
     * This and paddingView are fetched lazily by captureViews and kept once non-null.
     */
    public LoadState scrollState;
    public View paddingView;

    /**
     * Replaces any touch listener already on the list; the returned callback's onComplete ends a
     * pull.
     */
    public DataCallback attachTouchListener() {
        DataCallback callback = new DataCallback();
        activityRef.get().recyclerView.setOnTouchListener(callback);
        return callback;
    }

    public class DataCallback implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Runs before the canPull check, so the content height and footer are current
                    // on every move.
                    captureViews();
                    if (!canPull) {
                        return false;
                    }
                    // Stretch only once the last item is fully visible.
                    int lastPosition = activityRef.get().layoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastPosition < activityRef.get().adapter.getData().size() - 1) {
                        return false;
                    }
                    // Stretches only when the laid-out items are at least as tall as the refresh
                    // layout, so a short list never pulls.
                    if (contentHeight < activityRef.get().refreshLayout.getHeight()) {
                        return false;
                    }
                    if (scrollState != null && scrollState.getState() == LoadState.IDLE
                            && !activityRef.get().loading) {
                        return false;
                    }
                    // A downY of 0 makes the first qualifying move only record the start; padding
                    // follows from the next move on.
                    if (downY == 0) {
                        downY = event.getRawY();
                        dragDelta = 0;
                    } else {
                        dragDelta = event.getRawY() - downY;
                        // Upward drags within 30% of the screen height; padding is 60% of the drag.
                        if (dragDelta < 0 && dragDelta > -ScreenUtil.getScreenHeight() * 0.3f) {
                            // Example: a 2000 px screen gives a 600 px limit; a drag from 1500 to
                            // 1350 is -150, so the padding is (int)(90 + 0.5) = 90.
                            bottomPadding = (int) (Math.abs(dragDelta) * 0.6f + 0.5f);
                            if (paddingView != null) {
                                paddingView.setPadding(0, 0, 0, bottomPadding);
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Release and cancel both end the pull, whether or not a stretch happened.
                    onComplete();
                    break;
            }
            // Returning false leaves every event to the recycler view, so it keeps scrolling
            // normally.
            return false;
        }

        public void onComplete() {
            // With no stretch, or while an animation already runs, the else branch just sets the
            // padding to 0.
            if (bottomPadding > 0 && canPull) {
                canPull = false;
                captureViews();
                ValueAnimator animator = ValueAnimator.ofInt(bottomPadding, 0);
                // Fewer ms per px as the padding grows. If dpToPx(12) is 36, a 30 px padding lasts
                // 150 ms; a 400 px padding past the 100 dp band lasts 440 ms.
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
                        // Keeps bottomPadding equal to what the footer shows, so a later
                        // onComplete starts from the shown value.
                        bottomPadding = animatedValue;
                        if (animatedValue <= 0) {
                            canPull = true;
                        }
                    }
                });
                animator.start();
            } else {
                if (paddingView != null) {
                    // Setting 1 before 0 makes the padding really change, so the view requests a
                    // layout even if it was already 0.
                    paddingView.setPadding(0, 0, 0, 1);
                    paddingView.setPadding(0, 0, 0, 0);
                }
            }
            downY = 0;
        }

        private void captureViews() {
            // Reset before summing; only children the layout manager holds now are counted, not
            // the whole data set.
            contentHeight = 0;
            for (int i = 0; i < activityRef.get().layoutManager.getChildCount(); i++) {
                contentHeight += activityRef.get().layoutManager.getChildAt(i).getHeight();
            }
            if (paddingView == null) {
                paddingView = activityRef.get().adapter.footerView;
            }
            if (scrollState == null) {
                scrollState = activityRef.get().adapter.loadState;
            }
        }
    }
}
