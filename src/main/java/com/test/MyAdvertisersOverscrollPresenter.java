/*
 * Adds a pull-up stretch to MyAdvertisersFragment's list. attachTouchListener puts an inner
 * listener on the fragment's recyclerView. On MOVE, that listener reads the fragment's
 * layoutManager, advAdapter, refreshLayout and loading flag through viewRef, and once every gate
 * passes it grows the bottom padding of the adapter's footer. UP or CANCEL calls onLoadComplete,
 * which animates that padding back to 0. The listener and its animator share the presenter's
 * public fields, and the listener never consumes events, so the list keeps scrolling.
 */
package com.test;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.quabelia.app.ui.fragment.MyAdvertisersFragment;

public class MyAdvertisersOverscrollPresenter extends BasePresenter2<MyAdvertisersFragment> {

    /**
     * 0 means no anchor, so the next MOVE that passes the gates records the raw Y instead of
     * measuring from it.
     */
    public float touchStartY;
    public float touchDeltaY;
    public int listContentHeight;
    public int overscrollPadding;

    public View bottomView;
    public LoadState loadState;
    /**
     * Set to false when a spring-back starts and back to true when the animator reaches 0, so
     * drags in between are ignored.
     */
    public boolean pullUpEnabled = true;

    public MyAdvertisersOverscrollPresenter(MyAdvertisersFragment fragment) {
        super(fragment);
    }

    public OverscrollTouchListener attachTouchListener() {
        OverscrollTouchListener listener = new OverscrollTouchListener();
        // This replaces any touch listener already on the recycler view. The returned listener
        // lets the caller run onLoadComplete directly.
        viewRef.get().recyclerView.setOnTouchListener(listener);
        return listener;
    }

    public class OverscrollTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Runs before the gates so the loadState test sees the adapter's state and the
                    // height test sees the current children.
                    captureViewState();
                    if (!pullUpEnabled) return false; // 正在回弹中

                    if (viewRef.get().layoutManager.findLastCompletelyVisibleItemPosition() < viewRef.get().advAdapter.getData().size() - 1)
                        return false; // 未滑到最后一项

                    if (listContentHeight < viewRef.get().refreshLayout.getHeight()) return false; // 内容高度不足一屏

                    // No stretch while loadState reports IDLE and the view is not loading.
                    if (loadState != null && loadState.getState() == LoadState.IDLE && !viewRef.get().loading)
                        return false;

                    if (touchStartY == 0) {
                        touchStartY = event.getRawY();
                        touchDeltaY = 0;
                    } else {
                        touchDeltaY = event.getRawY() - touchStartY;

                        // Only upward travel shorter than 30% of the screen height changes the
                        // padding; past that limit the last value stays.
                        if (touchDeltaY < 0 && touchDeltaY > -ScreenUtil.getScreenHeight() * 0.3f) {
                            // The padding is 60% of the travel, rounded: a delta of -101 gives
                            // 101*0.6+0.5 = 61.1, so 61 px.
                            overscrollPadding = (int) (Math.abs(touchDeltaY) * 0.6f + 0.5f);
                            if (bottomView != null)
                                bottomView.setPadding(0, 0, 0, overscrollPadding);
                        }
                    }

                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onLoadComplete();
                    break;
            }

            return false;   // 由RecyclerView继续处理事件
        }

        /**
         * 回弹
         */
        public void onLoadComplete() {

            if (overscrollPadding > 0 && pullUpEnabled) {
                pullUpEnabled = false;
                captureViewState();

                ValueAnimator anim = ValueAnimator.ofInt(overscrollPadding, 0);
                // The milliseconds per pixel fall as the stretch grows (5, 3, 1.7, then 1.1).
                // Example: a 400 px stretch past the dpToPx(100) bound gives 400*1.1+0.5 = 440.5,
                // so 440 ms.
                if (overscrollPadding <= ScreenUtil.dpToPx(12)) anim.setDuration((long) (overscrollPadding * 5f + 0.5));
                else if (overscrollPadding <= ScreenUtil.dpToPx(30)) anim.setDuration((long) (overscrollPadding * 3f + 0.5));
                else if (overscrollPadding <= ScreenUtil.dpToPx(100)) anim.setDuration((long) (overscrollPadding * 1.7f + 0.5));
                else anim.setDuration((long) (overscrollPadding * 1.1f + 0.5));

                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        if (bottomView != null) bottomView.setPadding(0, 0, 0, value);
                        overscrollPadding = value;
                        if (value <= 0) pullUpEnabled = true;
                    }
                });

                anim.start();
            } else if (bottomView != null) {
                // 重置底部内边距
                bottomView.setPadding(0, 0, 0, 1);
                // Going through 1 makes the step to 0 a real change even when the padding was
                // already 0, so the footer lays out again.
                bottomView.setPadding(0, 0, 0, 0);
            }

            touchStartY = 0;
        }

        /**
         * 抓取关键参数
         */
        private void captureViewState() {

            // Summed again on every call from the laid-out children.
            listContentHeight = 0;
            for (int i = 0; i < viewRef.get().layoutManager.getChildCount(); i++) {
                listContentHeight += viewRef.get().layoutManager.getChildAt(i).getHeight();
            }

            // Taken once and then kept; if the adapter has no footerView yet, this is tried again
            // on the next call.
            if (bottomView == null) bottomView = viewRef.get().advAdapter.footerView;
            if (loadState == null) loadState = viewRef.get().advAdapter.loadState;
        }
    }
}
