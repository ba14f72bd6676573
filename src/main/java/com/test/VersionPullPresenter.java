/*
 * Gives the version screen's recycler an elastic bottom over-scroll. attachTouchListener sets a
 * PullTouchListener on the recycler. Move events that meet the end-of-list conditions turn upward
 * finger travel into bottom padding on the adapter's footer, and release or cancel animates that
 * padding back to zero. The public fields carry the drag anchor, padding and rebound flag between
 * these steps, and measureContent loads the footer and load state from the adapter the first time
 * they are needed.
 */
package com.test;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.quabelia.app.ui.activity.VersionActivity;

public class VersionPullPresenter extends BasePresenter2<VersionActivity> {
    /**
     * Anchor y of the drag in raw screen coordinates; 0 means unset, and it is cleared on every
     * release.
     */
    public float touchDownY;
    /**
     * Current travel from the anchor; upward movement makes it negative.
     */
    public float dragOffset;
    /**
     * Total height of the currently attached children, refreshed by measureContent.
     */
    public int listContentHeight;
    public View bottomPaddingView;
    /**
     * Bottom padding applied to the footer, in pixels.
     */
    public int bottomPadding;
    public LoadState loadState;
    /**
     * Stays false from the start of a rebound until the padding returns to 0, so drags and extra
     * animations are ignored meanwhile.
     */
    public boolean reboundFinished = true;

    public VersionPullPresenter(VersionActivity activity) {
        super(activity);
    }


    public PullTouchListener attachTouchListener(){
        PullTouchListener pullTouchListener = new PullTouchListener();
        viewRef.get().modelRecycler.setOnTouchListener(pullTouchListener);
        return pullTouchListener;
    }

    public class PullTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The listener never consumes an event, so normal scrolling continues alongside the
            // stretch.
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    measureContent();
                    // The stretch needs a finished rebound, the last item fully shown, content at
                    // least as tall as the refresh layout, and a load state that is unknown, not
                    // idle, or an activity that is loading.
                    if (reboundFinished && viewRef.get().layoutManager.findLastCompletelyVisibleItemPosition() >= viewRef.get().modelAdapter.getData().size() - 1 && listContentHeight >= viewRef.get().refreshLayout.getHeight()
                            && (loadState == null || loadState.getState() != LoadState.IDLE || viewRef.get().loading)) {
                        // An unset anchor is taken from this move, and the drag measures from it
                        // afterwards.
                        if (touchDownY == 0) {
                            touchDownY = event.getRawY();
                            dragOffset = 0;
                        } else {
                            dragOffset = event.getRawY() - touchDownY;
                            // Upward travel below 30% of the screen height sets the padding to 60%
                            // of the travel, rounded. For 50 px up, that is (int)(50 * 0.6 + 0.5)
                            // = 30 px.
                            if (dragOffset < 0 && dragOffset > -ScreenUtil.getScreenHeight() * 0.3f) {
                                bottomPadding = (int) (Math.abs(dragOffset) * 0.60f + 0.5f);
                                if (bottomPaddingView != null) {
                                    bottomPaddingView.setPadding(0, 0, 0, bottomPadding);
                                }
                            }
                        }
                    } else {
                        // Failing the conditions leaves any anchor in place until release.
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onTouchUp();
                    break;
            }
            return false;
        }

        public void onTouchUp() {
            // With zero padding or a rebound already running, no new animation starts.
            if (bottomPadding > 0 && reboundFinished) {
                reboundFinished = false;
                measureContent();
                ValueAnimator valueAnimator = ValueAnimator.ofInt(bottomPadding, 0);
                // The factor per pixel falls as the padding grows: 30 px under the 12dp limit
                // would last (long)(30 * 5 + 0.5) = 150 ms.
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
                        int repairValue = (int) animation.getAnimatedValue();
                        if (bottomPaddingView != null) {
                            bottomPaddingView.setPadding(0, 0, 0, repairValue);
                        }
                        // Keeping bottomPadding in step with the animator means the flag flips
                        // back once the value hits 0.
                        bottomPadding = repairValue;
                        if (bottomPadding <= 0) {
                            reboundFinished = true;
                        }
                    }
                });
                valueAnimator.start();
            } else if (bottomPaddingView != null) {
                // Changing the padding to 1 and back to 0 forces a fresh layout of the footer even
                // when it already had no padding.
                bottomPaddingView.setPadding(0, 0, 0, 1);
                bottomPaddingView.setPadding(0, 0, 0, 0);
            }
            touchDownY = 0;
        }

        private void measureContent() {
            // Only attached children are summed. The footer and load state, once found, are not
            // fetched again.
            listContentHeight = 0;
            for (int i = 0; i < viewRef.get().layoutManager.getChildCount(); i++) {
                listContentHeight += viewRef.get().layoutManager.getChildAt(i).getHeight();
            }
            if (bottomPaddingView == null) {
                bottomPaddingView = viewRef.get().modelAdapter.footerView;
            }
            if (loadState == null) {
                loadState = viewRef.get().modelAdapter.loadState;
            }
        }
    }

}
