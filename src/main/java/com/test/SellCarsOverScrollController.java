/*
 * Adds a pull-up overscroll effect to the sell-cars fragment's list. A drag up past the last item
 * pads the bottom of the adapter's footerView, and lifting or cancelling animates the padding back
 * to zero. The controller's fields hold the anchor, the current padding and an at-rest flag,
 * shared between the listener and the animator. Each event reads layoutManager, adapter,
 * refreshLayout and loading from the fragment through viewRef.
 */
package com.test;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.quabelia.app.ui.fragment.BottomSellCarsFragment;

public class SellCarsOverScrollController extends BasePresenter2<BottomSellCarsFragment> {
    /**
     * Drag anchor in raw screen Y; 0 signals that the next qualifying move should anchor.
     */
    public float downY;
    public float deltaY;
    public int padding;
    public int listHeight;
    /**
     * False while padding animates back; moves are ignored until the last frame sets it again.
     */
    public boolean atRest = true;
    public View bottomView;
    public LoadState loadState;

    public class SellCarsOverScrollListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    captureViews();
                    if (!atRest) return false;
                    // Overscroll applies only when the last item is completely visible, the
                    // visible children fill refreshLayout, and the load state is not IDLE unless
                    // the fragment is loading.
                    if (viewRef.get().layoutManager.findLastCompletelyVisibleItemPosition()
                            < viewRef.get().adapter.getData().size() -1 )
                        return false;
                    if (listHeight < viewRef.get().refreshLayout.getHeight()) return false;
                    if (loadState != null && loadState.getState() == LoadState.IDLE
                            && (!viewRef.get().loading)) return false;
                    if (downY == 0) {
                        downY = event.getRawY();
                        deltaY = 0;
                    } else {
                        deltaY = event.getRawY() - downY;
                        // Upward drags under 30% of the screen height set the padding; larger or
                        // downward moves keep the last one. Example: deltaY -10 gives 10*.6+.5 =
                        // 6.5, truncated to 6 px.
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
            // Returning false leaves scrolling to the list.
            return false;
        }

        public void springBack() {
            if (padding > 0 && atRest) {
                atRest = false;
                captureViews();
                ValueAnimator animator = ValueAnimator.ofInt(padding, 0);
                // Larger paddings use smaller per-pixel factors; e.g. 10 px inside the 12 dp tier
                // lasts 10*5+.5, cast to 50 ms.
                if (padding <= ScreenUtil.dpToPx(12.0)) animator.setDuration((long)(padding * 5f + .5));
                else if (padding <= ScreenUtil.dpToPx(30.0)) animator.setDuration((long)(padding * 3f + .5));
                else if (padding <= ScreenUtil.dpToPx(100.0)) animator.setDuration((long)(padding * 1.7f + .5));
                else animator.setDuration((long)(padding * 1.1f + .5));
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int padding = (int) animation.getAnimatedValue();
                        if (bottomView != null) bottomView.setPadding(0, 0, 0, padding);
                        SellCarsOverScrollController.this.padding = padding;
                        // The final frame reaches 0 and allows new drags.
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

        /**
         * Re-sums listHeight from the attached children on every call; footerView and loadState
         * are cached from the adapter only while still null.
         */
        private void captureViews() {
            listHeight = 0;
            for (int i=0; i<viewRef.get().layoutManager.getChildCount(); i++)
                listHeight += viewRef.get().layoutManager.getChildAt(i).getHeight();
            if (bottomView == null) bottomView = viewRef.get().adapter.footerView;
            if (loadState == null) loadState = viewRef.get().adapter.loadState;
        }
    }

    public SellCarsOverScrollController(BottomSellCarsFragment view) {
        super(view);
    }

   /**
    * Replaces any touch listener on recyclerView and returns the listener so callers can call
    * springBack.
    */
   public  SellCarsOverScrollListener attachTouchListener() {
       SellCarsOverScrollListener listener = new SellCarsOverScrollListener();
        viewRef.get().recyclerView.setOnTouchListener(listener);
        return listener;
    }

}
