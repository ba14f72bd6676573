/*
 * Gives the order message list a stretchy bottom edge: while the user drags up past the last item,
 * the footer's bottom padding grows with the finger, and on release it animates back to zero.
 * attachTouchListener installs DragTouchListener on the activity's recyclerView. onTouch calls
 * measureContent on every move before deciding whether to stretch, and animateBack runs on up or
 * cancel. All drag state lives in the presenter's public fields, and canDrag blocks new stretching
 * while a return animation runs.
 */
package com.test;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.quabelia.app.ui.activity.OrderMessageActivity;

public class OrderMessageDragPresenter extends BasePresenter2<OrderMessageActivity> {

    public OrderMessageDragPresenter(OrderMessageActivity activity) {
        super(activity);
    }

    /**
     * Stretches the footer's bottom padding while the list is dragged up past its end
     * and animates it back when the finger is lifted.
     */
    public class DragTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    animateBack();
                    break;
                case MotionEvent.ACTION_MOVE:
                    measureContent();

                    // Every guard below returns false and leaves the event to the list. This one
                    // blocks stretching while the return animation is still running.
                    if (!canDrag) {
                        return false;
                    }

                    // Stretch only once the last item is fully visible; before that the list can
                    // still scroll normally.
                    if (viewRef.get().layoutManager.findLastCompletelyVisibleItemPosition() < viewRef.get().adapter.getData().size() - 1) {
                        return false;
                    }

                    // Attached children shorter than the refresh layout do not fill it, so there
                    // is no overscroll to show.
                    if (contentHeight < viewRef.get().refreshLayout.getHeight()) {
                        return false;
                    }

                    if (loadState != null && loadState.getState() == LoadState.IDLE && !viewRef.get().loading) {
                        return false;
                    }

                    // A downY of zero means no anchor yet. The first move that passes the guards
                    // records it, and later moves measure from it.
                    if (downY == 0) {
                        downY = event.getRawY();
                        deltaY = 0;
                    } else {
                        deltaY = event.getRawY() - downY;

                        // Only upward drags (negative delta) under 30% of the screen height change
                        // the padding, at 60% of the distance, rounded. For example, a delta of
                        // -200 gives (int) 120.5 = 120 px. Longer drags keep the last padding.
                        if (deltaY < 0 && deltaY > -ScreenUtil.getScreenHeight() * 0.3f) {
                            paddingPx = (int) (Math.abs(deltaY) * 0.6f + 0.5f);

                            if (targetView != null) {
                                targetView.setPadding(0, 0, 0, paddingPx);
                            }
                        }
                    }
                    break;
            }
            // Always false, so the RecyclerView still receives every event and scrolls as usual.
            return false;
        }

        private void measureContent() {
            // Measured again on every call from the children attached at that moment.
            contentHeight = 0;
            for (int i = 0; i < viewRef.get().layoutManager.getChildCount(); i++) {
                contentHeight += viewRef.get().layoutManager.getChildAt(i).getHeight();
            }

            if(targetView == null) {
                targetView = viewRef.get().adapter.footerView;
            }

            if(loadState == null) {
                loadState = viewRef.get().adapter.loadState;
            }
        }

        public void animateBack() {
            // Animates only when there is a stretch and no animation is already running. Clearing
            // canDrag makes onTouch ignore moves until the animator reaches zero.
            if (paddingPx > 0 && canDrag) {

                canDrag = false;

                measureContent();

                ValueAnimator valueAnimator = ValueAnimator.ofInt(paddingPx, 0);

                // Time per pixel drops as the pull grows (5, 3, 1.7, then 1.1 ms per px past the
                // 12, 30 and 100 dp bounds). For example, 30 px within the first bound gives
                // (long) 150.5 = 150 ms.
                if(paddingPx <= ScreenUtil.dpToPx(12.0)) {
                    valueAnimator.setDuration((long)(paddingPx * 5f + 0.5));
                } else if(paddingPx <= ScreenUtil.dpToPx(30.0)) {
                    valueAnimator.setDuration((long)(paddingPx * 3f + 0.5));
                } else if(paddingPx <= ScreenUtil.dpToPx(100.0)) {
                    valueAnimator.setDuration((long)(paddingPx * 1.7f + 0.5));
                } else {
                    valueAnimator.setDuration((long)(paddingPx * 1.1f + 0.5));
                }

                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        if (targetView != null) {
                            targetView.setPadding(0, 0, 0, value);
                        }

                        paddingPx = value;

                        if (value <= 0) {

                            canDrag = true;

                        }

                    }
                });
                valueAnimator.start();

            } else if (targetView != null) {
                // With no stretch, or with an animation already running, the padding is set to 1
                // and then to 0, so it ends at zero through a real change.
                targetView.setPadding(0, 0, 0, 1);
                targetView.setPadding(0, 0, 0, 0);
            }

            // Clears the anchor in every case, so the next gesture measures from scratch.
            downY = 0;
        }
    }

    /**
     * Each call builds a new listener that replaces the recyclerView's touch listener and returns
     * it.
     */
    public DragTouchListener attachTouchListener() {

        DragTouchListener dragTouchListener = new DragTouchListener();

        viewRef.get().recyclerView.setOnTouchListener(dragTouchListener);

        return dragTouchListener;

    }

    public View targetView;

    public LoadState loadState;

    public float downY;

    public float deltaY;

    /**
     * Current stretch in pixels. It is also the start value of the return animation, and the
     * update listener keeps it in step with the shown padding.
     */
    public int paddingPx;

    public int contentHeight;

    public boolean canDrag = true;
}
