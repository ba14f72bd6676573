/*
 * Adds a bottom overscroll effect to this earnings fragment's list. While the last item is fully
 * visible and loading is not idle, an upward drag enlarges the footer's bottom padding, and
 * release animates it back to zero. setupTouchListener hooks the inner listener onto the
 * fragment's RecyclerView. Move and release handling share the presenter's fields, and canPull
 * stays false during a spring-back, so moves are dropped until the padding has returned to zero.
 */
package com.test;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.quabelia.app.ui.fragment.EarningFragmentFour;

public class EarningFourPresenter extends BasePresenter2<EarningFragmentFour> {

    /**
     * False from the start of a spring-back until its padding reaches zero.
     */
    public boolean canPull = true;
    /**
     * Raw Y of the pull's first move; 0 marks that no start has been recorded.
     */
    public float downY;
    public float deltaY;
    public int paddingOffset;
    public View paddingTarget;
    public int listHeight;
    public LoadState loadState;

    public EarningFourPresenter(EarningFragmentFour earningFragmentFour) {
        super(earningFragmentFour);
    }

    public EarningFourPresenter.OverscrollTouchListener setupTouchListener() {
        EarningFourPresenter.OverscrollTouchListener touchListener = new EarningFourPresenter.OverscrollTouchListener();
        viewRef.get().recyclerView.setOnTouchListener(touchListener);
        return touchListener;
    }


    // Pads the footer when the list is dragged up past its end, then springs back on release
    public class OverscrollTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    prepareViews();
                    if (!canPull) {
                        return false;
                    }

                    // A pull needs the adapter's final item to be fully visible.
                    if (!(viewRef.get().layoutManager.findLastCompletelyVisibleItemPosition() >= (viewRef.get().adapter.getData().size()) - 1)) {
                        return false;
                    }

                    // Content shorter than the refresh layout never pulls. listHeight is summed
                    // from the attached children until it reaches that height.
                    if (listHeight >= viewRef.get().swipeRefreshLayout.getHeight()) {
                        // Only an idle load state together with no loading in progress blocks the
                        // pull; a null load state lets it through.
                        if (loadState != null && loadState.getState() == LoadState.IDLE && !viewRef.get().loading) {
                            return false;
                        }
                    } else {
                        return false;
                    }


                    if (downY == 0) {
                        downY = event.getRawY();
                        deltaY = 0;
                    } else {
                        deltaY = event.getRawY() - downY;
                        if ((deltaY < 0) && (deltaY > -(ScreenUtil.getScreenHeight() * 0.3f))) {
                            // Padding follows 60% of the upward drag, rounded: −150 px gives 90
                            // px. A drag beyond 30% of the screen height keeps the previous
                            // padding.
                            paddingOffset = (int) ((Math.abs(deltaY) * 0.6f)+0.5f);
                            if (paddingTarget != null) {
                                paddingTarget.setPadding(0, 0, 0, paddingOffset);
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopLoading();
                    break;

            }
            // Every event is passed on to the RecyclerView by returning false, so scrolling is
            // unaffected.
            return false;
        }

        public void stopLoading() {
            // Springs back only with leftover padding and no animation already running; otherwise
            // the padding is just set to zero.
            if ((paddingOffset > 0) && canPull) {
                canPull = false;
                prepareViews();
                ValueAnimator animator = ValueAnimator.ofInt(paddingOffset, 0);
                // The duration rate drops in steps as the offset grows. Where 100 dp is 300 px, a
                // 400 px offset takes 1.1 × 400 + 0.5 = 440 ms.
                if (paddingOffset <= ScreenUtil.dpToPx(12.0)) {
                    animator.setDuration((long) ((5f * paddingOffset) + 0.5));
                } else if (paddingOffset <= ScreenUtil.dpToPx(30.0)) {
                    animator.setDuration((long) ((3f * paddingOffset) + 0.5));
                } else if (paddingOffset <= ScreenUtil.dpToPx(100.0)) {
                    animator.setDuration((long) ((1.7f * paddingOffset) + 0.5));
                } else {
                    animator.setDuration((long) ((1.1f * paddingOffset) + 0.5));
                }
                animator.addUpdateListener(animation -> {
                    int value = (int) animation.getAnimatedValue();
                    if (paddingTarget != null) {
                        paddingTarget.setPadding(0, 0, 0, value);
                    }
                    // Keeping paddingOffset equal to the animated value lets a later release start
                    // from the true padding.
                    paddingOffset = value;
                    if (paddingOffset <= 0) {
                        canPull = true;
                    }
                });
                animator.start();
            } else {
                if (paddingTarget != null) {
                    paddingTarget.setPadding(0, 0, 0, 1);
                    paddingTarget.setPadding(0, 0, 0, 0);
                }
            }
            // With the start point cleared, the next move begins a fresh pull.
            downY = 0;
        }

        private void prepareViews() {
            // Summed again while shorter than the refresh layout, so a list that gains data is
            // measured again on later moves.
            if (listHeight == 0 || listHeight < viewRef.get().swipeRefreshLayout.getHeight()) {
                listHeight = 0;
                int i = 0;
                while (i < viewRef.get().layoutManager.getChildCount()) {
                    listHeight += viewRef.get().layoutManager.getChildAt(i).getHeight();
                    i++;
                }
            }

            // Footer and load state are taken from the adapter once and reused; null results are
            // retried on later calls.
            if (paddingTarget == null) {
                paddingTarget = viewRef.get().adapter.footerView;
            }

            if (loadState == null) {
                loadState = viewRef.get().adapter.loadState;
            }
        }
    }
}
