/*
 * Gives the category-four shop list an elastic pull-up at its bottom. A touch listener on the
 * fragment's RecyclerView turns upward drags past the last item into bottom padding on the
 * adapter's footer view. On release it animates that padding back to zero. The public fields hold
 * the gesture state that onTouch, onRelease and refreshTargets share, and the shop list callback
 * also calls onRelease after each load.
 */
package com.test;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.quabelia.app.ui.fragment.ShopFragmentFour;

/**
 * 店铺列表（类别四）：列表底部上拉回弹，结果交给页面的 model
 */
public class ShopFragmentFourPresenter extends BasePresenter2<ShopFragmentFour> {
    /**
     * Cleared when a spring-back starts and set again by the animator once the padding reaches 0.
     */
    public boolean canPull = true;

    /**
     * Current footer bottom padding in px, 0.6 of the drag distance; the animator lowers it frame
     * by frame.
     */
    public int paddingOffset;
    public float deltaY;
    public View pullView;
    public LoadState pullState;
    public int listHeight;

    /**
     * Raw Y where the pull began; 0 means no pull is in progress.
     */
    public float touchStartY;

    public ShopFragmentFourPresenter(ShopFragmentFour activity) {
        super(activity);
    }

    /**
     * The returned listener is the one the list callback reaches through the fragment's
     * touchListener.
     */
    public ShopListCallback bindTouchListener() {
        ShopListCallback touchListener = new ShopListCallback();
        activityRef.get().shopRecyclerView.setOnTouchListener (touchListener);
        return touchListener;
    }

    public class ShopListCallback implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    //确定list底部与其父布局底部对齐后才开始拉动
                    refreshTargets();
                    if (!canPull){
                        return false;
                    }
                    /**滚动到最底部时才响应滑动事件*/
                    if(activityRef.get().layoutManager.findLastCompletelyVisibleItemPosition() < activityRef.get().shopAdapter.getData().size()-1){
                        return false;
                    }
                    // A pull also needs the last item fully visible and the summed child heights
                    // at least the refresh layout's height, so a list that fits gets no pull.
                    if (listHeight < activityRef.get().refreshLayout.getHeight()) {
                        return false;
                    }
                    //正在加载时滑动RecyclerView只将列表滑动到底部不更新
                    if (pullState != null && pullState.getState() == LoadState.IDLE &&
                            !activityRef.get().loading) {
                        // Reached when the adapter state is IDLE and no load runs, so pulling
                        // works only while the state is not IDLE or loading is true.
                        return false;
                    }
                    // The first qualifying move only records its start and leaves the padding
                    // alone.
                    if (touchStartY == 0) {
                        touchStartY = event.getRawY();
                        deltaY = 0;
                        break;
                    }
                    deltaY = event.getRawY() - touchStartY;
                    //当滑动高度小于屏幕高度的30%时才继续上拉
                    if (deltaY < 0 && deltaY > -ScreenUtil.getScreenHeight() * 0.30f) {
                        // Example: a 100 px upward drag gives deltaY -100 and padding (int)(60 +
                        // 0.5) = 60; on a 2000 px screen, drags of 600 px or more keep the last
                        // padding.
                        paddingOffset = (int) (Math.abs(deltaY) * 0.6f + 0.5f);
                        if (pullView != null) {
                            pullView.setPadding(0, 0, 0, paddingOffset);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onRelease();
                    break;
            }
            // Never consumes the event, so the RecyclerView still scrolls as usual.
            return false;
        }
        public void    onRelease() {
            boolean canDoRefresh = paddingOffset > 0 &&
                    canPull;
            if (canDoRefresh) {
                //拉动距离大于0且不在回弹中
                canPull = false;
                refreshTargets();
                ValueAnimator animator = ValueAnimator.ofInt(paddingOffset, 0);
                // Rate per px falls as distance grows: 20 px in the first band lasts (long)(100 +
                // 0.5) = 100 ms, and 200 px in the last band lasts 220 ms.
                if (paddingOffset <= ScreenUtil.dpToPx(12.0)) {
                    //滑动距离小于12dp
                    animator.setDuration((long) (paddingOffset * 5f + 0.5));
                } else if (paddingOffset <= ScreenUtil.dpToPx(30.0)) {
                    //滑动距离12--30dp
                    animator.setDuration((long) (paddingOffset * 3f + 0.5));
                } else if (paddingOffset <= ScreenUtil.dpToPx(100.0)) {
                    //滑动距离30--100
                    animator.setDuration((long) (paddingOffset * 1.7f + 0.5));
                } else {
                    //滑动距离大于100
                    animator.setDuration((long) (paddingOffset * 1.1f + 0.5));
                }
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int dis = (Integer) animation.getAnimatedValue();
                        if (pullView != null) {
                            pullView.setPadding(0, 0, 0, dis);
                        }
                        paddingOffset = dis;
                        // The last frame reaches 0, which re-enables pulling.
                        if (dis <= 0) {
                            canPull = true;
                        }
                    }
                });
                animator.start();
            } else {
                //未拉动或正在回弹时直接复原
                if (pullView != null) {
                    // Going to 1 and then 0 changes the padding twice, so the footer ends at 0
                    // even if it already held 0.
                    pullView.setPadding(0, 0, 0, 1);
                    pullView.setPadding(0, 0, 0, 0);
                }
            }
            // Cleared on every release so the next gesture records a new start.
            touchStartY = 0;
        }

        /**
         * 目标为空时查找并进行赋值
         */
        private void refreshTargets() {
            //获取recyclerview的子view的总高度来判断列表有没有超过屏幕
            listHeight = 0;
            int childCount = activityRef.get().layoutManager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                listHeight += activityRef.get().layoutManager.getChildAt(i).getHeight();
            }
            // Footer and load state are looked up once and then reused; only attached children are
            // summed.
            if (pullView == null) {
                pullView = activityRef.get().shopAdapter.footerView;
            }
            if (pullState == null) {
                pullState = activityRef.get().shopAdapter.loadState;
            }
        }
    }

}
