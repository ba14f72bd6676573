/*
 * Adds a pull-up stretch to the category-six shop list. Once the last item is fully visible and
 * the content fills the refresh layout, an upward drag grows the bottom padding of the adapter's
 * footer, and release animates it back to zero. attachTouchListener installs the Listener on the
 * recycler view and returns it, so a request callback can also call releaseAndAnimate. The drag,
 * padding and lazily fetched footer and load state live in public presenter fields shared by the
 * touch handler, the animator and measureContent.
 */
package com.test;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.quabelia.app.ui.fragment.ShopFragmentSix;

/**
 * 店铺列表（类别六）：列表底部上拉回弹，结果交给页面的 model
 */
public class ShopSixPresenter extends BasePresenter2<ShopFragmentSix> {
    /**
     * Cleared when a spring-back starts and set again by its final frame, so moves are ignored
     * while it runs.
     */
    public boolean pullEnabled = true;
    //划动距离
    public float touchStartY, touchDeltaY;
    //要补齐的滑动距离
    public int paddingOffset;
    //列表内容高度
    public int listContentHeight;
    //补齐滑动的对象
    public View paddingTarget;
    /**
     * Taken lazily from the adapter. While it reports IDLE and the fragment is not loading, no
     * stretch is applied.
     */
    public LoadState loadStatus;

    public ShopSixPresenter(ShopFragmentSix view) {
        super(view);
    }

    public Listener attachTouchListener() {
        Listener touchListener = new Listener();
        // Replaces any touch listener already set on the recycler view.
        viewRef.get().recyclerView.setOnTouchListener(touchListener);
        return touchListener;
    }

    public class Listener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE: {
                    // Re-measured on every move so the height check uses the current children;
                    // this also fetches the footer and load state the first time.
                    measureContent();
                    if (!pullEnabled) {
                        return false;
                    }
                    //判断列表是否已经到列表底部
                    int lastVisibleItemPosition = viewRef.get().layoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastVisibleItemPosition < viewRef.get().adapter.getItems().size() - 1) {
                        return false;
                    }
                    //判断列表是否需要滑动
                    if (listContentHeight < viewRef.get().swipeRefreshLayout.getHeight()) {
                        // Content shorter than the refresh layout has nothing to pull past.
                        return false;
                    }
                    //判断是否开放加载下一页
                    if (null != loadStatus && loadStatus.getState() == LoadState.IDLE && !viewRef.get().loading) {
                        // Reached only when loadStatus is known, reports IDLE and no load is
                        // running. A null loadStatus lets the stretch go on.
                        return false;
                    }
                    //判断划动的方向
                    if (touchStartY == 0) {
                        // A start of 0 marks a new drag, so the first qualifying move only records
                        // the position.
                        touchStartY = event.getRawY();
                        touchDeltaY = 0;
                    } else {
                        // Negative when the finger moves up. Upward drags of 30% of the screen
                        // height or more leave the last padding as it was.
                        touchDeltaY = event.getRawY() - touchStartY;
                        //上拉，划动最大不超过屏幕高度的30%
                        if (touchDeltaY < 0 && touchDeltaY > -ScreenUtil.getScreenHeight() * 0.3f) {
                            //偏移距离按照一定的比例补齐
                            paddingOffset = (int) (Math.abs(touchDeltaY) * 0.6f + 0.5f);
                            if (null != paddingTarget) {
                                // The padding is 60% of the drag, rounded: a 100 px upward drag
                                // gives (int)(60 + 0.5) = 60 px.
                                paddingTarget.setPadding(0, 0, 0, paddingOffset);
                            }
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // Both lifting and cancelling end the drag and spring back.
                    releaseAndAnimate();
                    break;
                }
            }
            // Always false, so the RecyclerView still receives every event and scrolls normally.
            return false;
        }

        /**
         * Also called from the list callbacks after each response. It animates an existing stretch
         * back to 0, or else sets the footer padding to 0, and always resets the drag start.
         */
        public void releaseAndAnimate() {
            //超出范围，当前需要回弹补齐的距离
            if (paddingOffset > 0 && pullEnabled) {
                pullEnabled = false;
                // Measured first so paddingTarget is fetched even if no move has run yet.
                measureContent();
                // Bigger paddings get fewer ms per pixel. 20 px within 12 dp lasts (long)(100.5) =
                // 100 ms, and 200 px past 100 dp lasts (long)(220.5) = 220 ms.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(paddingOffset, 0);
                //动画计时
                if (paddingOffset <= ScreenUtil.dpToPx(12.0)) {
                    valueAnimator.setDuration((long) (paddingOffset * 5f + 0.5));
                } else if (paddingOffset <= ScreenUtil.dpToPx(30.0)) {
                    valueAnimator.setDuration((long) (paddingOffset * 3f + 0.5));
                } else if (paddingOffset <= ScreenUtil.dpToPx(100.0)) {
                    valueAnimator.setDuration((long) (paddingOffset * 1.7f + 0.5));
                } else {
                    valueAnimator.setDuration((long) (paddingOffset * 1.1f + 0.5));
                }

                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int val = (int) animation.getAnimatedValue();
                        if (paddingTarget != null) {
                            paddingTarget.setPadding(0, 0, 0, val);
                        }
                        // Tracking the animated value means a call made mid-animation sees
                        // pullEnabled false and skips the animated branch.
                        paddingOffset = val;
                        if (paddingOffset <= 0) {
                            // Stretching is allowed again only once the animation reaches 0.
                            pullEnabled = true;
                        }
                    }
                });
                valueAnimator.start();
            } else {
                //回弹补齐重置
                if (paddingTarget != null) {
                    // Reached with no stretch or while a spring-back runs. In the second case a
                    // running animation sets the padding again on its next frame.
                    paddingTarget.setPadding(0, 0, 0, 1);
                    paddingTarget.setPadding(0, 0, 0, 0);
                }
            }

            // The next qualifying move starts a fresh drag.
            touchStartY = 0;
        }

        private void measureContent() {
            //计算列表高度
            listContentHeight = 0;
            // Sums only the laid-out children, not every adapter item.
            for (int i = 0; i < viewRef.get().layoutManager.getChildCount(); i++) {
                listContentHeight += viewRef.get().layoutManager.getChildAt(i).getHeight();
            }
            //获取footer布局作为跟随回弹目标
            if (null == paddingTarget) {
                // Fetched only while null and then kept.
                paddingTarget = viewRef.get().adapter.footerView;
            }
            //获取加载状态
            if (null == loadStatus) {
                // Fetched only while null and then kept.
                loadStatus = viewRef.get().adapter.loadState;
            }
        }


    }
}
