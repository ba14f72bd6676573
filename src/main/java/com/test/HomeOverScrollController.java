/*
 * Adds a pull-up overscroll effect to the home fragment's list. The listener pads the bottom of
 * excavatorAdapter's footerView while the finger drags up past the last item, then animates the
 * padding back to zero on release. Unlike the other screens, the listener reaches every piece of
 * state through its controller field rather than through the enclosing instance. That field must
 * point at a controller before any event arrives; attachTouchListener sets it before installing
 * the listener.
 */
package com.test;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.quabelia.app.ui.fragment.BottomHomeFragment;

public class HomeOverScrollController extends BasePresenter2<BottomHomeFragment> {
    /**
     * Raw Y of the drag anchor; 0 means unanchored, and springBack resets it to 0 after each
     * gesture.
     */
    public float downY;
    public float deltaY;
    public int padding;
    public int listHeight;
    /**
     * False while the spring-back animation plays, which makes onTouch ignore moves.
     */
    public boolean atRest = true;
    /**
     * Footer view from excavatorAdapter, cached by captureViews the first time it is non-null.
     */
    public View bottomView;
    public LoadState loadState;

    public class HomeOverScrollListener implements View.OnTouchListener {
        // Controller whose state this listener reads and updates
        HomeOverScrollController controller;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    captureViews();
                    // Moves are dropped mid-animation so the drag and the animator never write the
                    // padding at the same time.
                    if (!controller.atRest) return false;
                    // A drag is allowed only with the last item fully visible, the visible
                    // children at least as tall as refreshLayout, and the load state not IDLE
                    // unless the fragment is loading.
                    if (controller.viewRef.get().layoutManager.findLastCompletelyVisibleItemPosition()
                            < controller.viewRef.get().excavatorAdapter.getData().size()-1)
                        return false;
                    if (controller.listHeight < controller.viewRef.get().refreshLayout.getHeight()) return false;
                    if (controller.loadState != null && controller.loadState.getState() == LoadState.IDLE
                            && (!controller.viewRef.get().loading)) return false;
                    if (controller.downY == 0) {
                        controller.downY = event.getRawY();
                        controller.deltaY = 0;
                    } else {
                        controller.deltaY = event.getRawY() - controller.downY;
                        // Only upward drags under 30% of the screen height change the padding; the
                        // 0.6 factor makes the footer lag the finger. Example: deltaY -80 gives
                        // 80*.6+.5 = 48.5, so padding is 48 px.
                        if (controller.deltaY < 0 && controller.deltaY > -ScreenUtil.getScreenHeight() * .3f) {
                            controller.padding = (int) (Math.abs(controller.deltaY) * .6f + .5f);
                            if (controller.bottomView != null) controller.bottomView.setPadding(0, 0, 0, controller.padding);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    springBack();
                    break;
            }
            // Returning false lets the list keep handling every event.
            return false;
        }

        public void springBack() {
            if (controller.padding > 0 && controller.atRest) {
                controller.atRest = false;
                captureViews();
                ValueAnimator animator = ValueAnimator.ofInt(controller.padding, 0);
                // The duration comes from the padding, with a smaller factor in each higher tier;
                // e.g. 60 px inside the 100 dp tier lasts 60*1.7+.5, cast to 102 ms.
                if (controller.padding <= ScreenUtil.dpToPx(12.0)) animator.setDuration((long)(controller.padding * 5f + .5));
                else if (controller.padding <= ScreenUtil.dpToPx(30.0)) animator.setDuration((long)(controller.padding * 3f + .5));
                else if (controller.padding <= ScreenUtil.dpToPx(100.0)) animator.setDuration((long)(controller.padding * 1.7f + .5));
                else animator.setDuration((long)(controller.padding * 1.1f + .5));
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int padding = (int) animation.getAnimatedValue();
                        if (controller.bottomView != null) controller.bottomView.setPadding(0, 0, 0, padding);
                        // Keeps the controller's padding in step with the footer on every frame.
                        controller.padding = padding;
                        // Reaching 0 ends the animation's block on new drags.
                        if (padding <= 0) controller.atRest = true;
                    }
                });
                animator.start();
            } else {
                if (controller.bottomView != null) {
                    // Reset padding, forcing a relayout even when it is already 0
                    controller.bottomView.setPadding(0, 0, 0, 1);
                    controller.bottomView.setPadding(0, 0, 0, 0);
                }
            }
            controller.downY = 0;
        }

        /**
         * Fills each view cache only while unset; listHeight is summed from visible children on
         * every call.
         */
        private void captureViews() {
            controller.listHeight = 0;
            for (int i=0; i<controller.viewRef.get().layoutManager.getChildCount(); i++)
                controller.listHeight += controller.viewRef.get().layoutManager.getChildAt(i).getHeight();
            if (controller.bottomView == null) controller.bottomView = controller.viewRef.get().excavatorAdapter.footerView;
            if (controller.loadState == null) controller.loadState = controller.viewRef.get().excavatorAdapter.loadState;
        }
    }
    public HomeOverScrollController(BottomHomeFragment view) {
        super(view);
    }

    /**
     * Sets the listener on the home list, replacing any other touch listener; the returned
     * listener lets the screen's model call springBack.
     */
    public HomeOverScrollListener attachTouchListener() {
        HomeOverScrollListener listener = new HomeOverScrollListener();
        // Must be set before the listener is installed, since every handler dereferences it.
        listener.controller = this;
        viewRef.get().listRecycler.setOnTouchListener(listener);
        return listener;
    }
}
