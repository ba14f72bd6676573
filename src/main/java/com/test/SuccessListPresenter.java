/*
 * Gives the activity's list, mRecyclerView, a bottom bounce. attachTouchListener installs a touch
 * listener that, while the last item is fully visible, maps an upward drag onto bottom padding of
 * mAdapter's footer view, and on release or cancel springBack animates the padding back to zero.
 * The public fields hold the drag start, current overscroll, captured footer view and load state,
 * and canPull, which blocks drags during the spring-back. captureViews fills the footer references
 * lazily on the first move.
 */
package com.test;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.quabelia.app.ui.activity.SuccessListActivity;

public class SuccessListPresenter extends BasePresenter2<SuccessListActivity> {
    
    public View bottomView;
    public LoadState footerState;
    /**
     * Raw Y where the current drag began; 0 marks no active drag, and springBack returns it to 0.
     */
    public float startY;
    public float deltaY;
    public int overscrollPx;
    public int listHeight;
    /**
     * False from the start of the spring-back until the animated padding reaches 0; moves are
     * ignored meanwhile.
     */
    public boolean canPull = true;

    public SuccessListPresenter(SuccessListActivity view) {
        super(view);
    }

    public SuccessListBounceListener attachTouchListener() {
        SuccessListBounceListener listener = new SuccessListBounceListener();
        viewRef.get().mRecyclerView.setOnTouchListener(listener);
        return listener;
    }

    /**
     * 列表弹跳效果监听器
     */
    public class SuccessListBounceListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Runs before the checks so the footer and its load state are available from
                    // the first move.
                    captureViews();
                    
                    if (!canPull) {
                        return false;
                    }
                    
                    int last = viewRef.get().mLayoutManager.findLastCompletelyVisibleItemPosition();
                    // Bounce only when the final item is fully visible; an earlier last position
                    // means the list can still scroll.
                    if (last < viewRef.get().mAdapter.getData().size() - 1) {
                        return false;
                    }
                    
                    // A footer in state IDLE blocks the bounce unless the activity is loading.
                    if (footerState != null && footerState.getState() == LoadState.IDLE 
                            && !viewRef.get().loading) {
                        return false;
                    }
                    
                    // The first move that passes the checks only records where the drag started.
                    if (startY == 0) {
                        startY = event.getRawY();
                        deltaY = 0;
                    } else {
                        deltaY = event.getRawY() - startY;
                        
                        if (deltaY < 0 && deltaY > -ScreenUtil.getScreenHeight() * 0.3f) {
                            // Padding is 60% of the upward drag, rounded: deltaY -50 gives
                            // (int)(30 + 0.5) = 30 px; beyond 30% of screen height the padding
                            // stays at its last value.
                            overscrollPx = (int) (Math.abs(deltaY) * 0.6f + 0.5f);
                            if (bottomView != null) {
                                bottomView.setPadding(0, 0, 0, overscrollPx);
                            }
                        }
                    }
                    break;
                    
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    springBack();
                    break;
            }
            // Always false, so the RecyclerView still handles each event and scrolls as usual.
            return false;
        }

        /**
         * 弹回动画
         */
        public void springBack() {
            if (overscrollPx > 0 && canPull) {
                canPull = false;
                captureViews();
                
                ValueAnimator anim = ValueAnimator.ofInt(overscrollPx, 0);
                
                // Smaller pulls spend more milliseconds per pixel: 20 px within 12 dp gives
                // (long)(100.5) = 100 ms; 300 px beyond 100 dp gives 330 ms.
                if (overscrollPx <= ScreenUtil.dpToPx(12.0)) {
                    anim.setDuration((long) (overscrollPx * 5f + 0.5));
                } else if (overscrollPx <= ScreenUtil.dpToPx(30.0)) {
                    anim.setDuration((long) (overscrollPx * 3f + 0.5));
                } else if (overscrollPx <= ScreenUtil.dpToPx(100.0)) {
                    anim.setDuration((long) (overscrollPx * 1.7f + 0.5));
                } else {
                    anim.setDuration((long) (overscrollPx * 1.1f + 0.5));
                }
                
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int padding = (Integer) valueAnimator.getAnimatedValue();
                        if (bottomView != null) {
                            bottomView.setPadding(0, 0, 0, padding);
                        }
                        overscrollPx = padding;
                        // The animator ends on 0, so its last update turns pulling back on.
                        if (overscrollPx <= 0) {
                            canPull = true;
                        }
                    }
                });
                anim.start();
            } else {
                if (bottomView != null) {
                    // With no animation, padding is set to 1 then 0, so at least one call changes
                    // it and it ends at 0.
                    bottomView.setPadding(0, 0, 0, 1);
                    bottomView.setPadding(0, 0, 0, 0);
                }
            }
            
            startY = 0;
        }

        private void captureViews() {
            // Adds up the heights of the currently laid out children, only while the total is 0;
            // four 150 px children give 600.
            if (listHeight == 0) {
                for (int i = 0; i < viewRef.get().mLayoutManager.getChildCount(); i++) {
                    listHeight += viewRef.get().mLayoutManager.getChildAt(i).getHeight();
                }
            }
            
            if (bottomView == null) {
                bottomView = viewRef.get().mAdapter.footerView;
            }

            if (footerState == null) {
                footerState = viewRef.get().mAdapter.loadState;
            }
        }
    }
}
