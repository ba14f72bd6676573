/*
 * Grows a footer's bottom padding while the user drags upward past the end of the list, and
 * animates it back to 0 when the touch ends. bindTouchListener sets an inner listener on
 * recyclerView that works on this presenter's shared fields: the gesture start, the current
 * padding and the enable flag. Each move re-measures the attached children and caches the adapter
 * footer. It then skips the move unless the last item is fully visible, the content reaches
 * refreshLayout's height and loading is still possible. finishLoading, called on up or cancel or
 * directly through the returned listener, starts the timed spring-back.
 */
package com.test;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.quabelia.app.ui.activity.RegionalDataStatistics;

public class RegionalDataStatisticsPullPresenter extends BasePresenter2<RegionalDataStatistics> {

    public RegionalDataStatisticsPullPresenter(RegionalDataStatistics mRegionalDataStatistics) {
        super(mRegionalDataStatistics);
    }

    /**
     * Blocks drag padding during the spring-back animation; the animator sets it true again at
     * padding 0.
     */
    public boolean pullEnabled = true;
    //滑动距离
    public float dragDistance;
    //滑动距离换算padding后的值
    public int pullPadding;
    //滑动控制器
    public RegionalPullListener bindTouchListener() {
        // Replaces any touch listener already set on recyclerView; the listener is returned so
        // callers can call finishLoading() directly.
        RegionalPullListener pullListener = new RegionalPullListener();
        // Installs a fresh listener each time; every listener works on the same presenter fields.
        activityRef.get().recyclerView.setOnTouchListener(pullListener);
        return pullListener;
    }
    //滑动触屏开始位置
    public float touchStartY;
    //内容高度
    public int contentHeight;
    //底部视图，通过padding实现上拉效果
    public View paddingTarget;
    //底部加载更多控制器
    public LoadState footerState;

    public class RegionalPullListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Runs ahead of the enable check so the footer and its state are cached even
                    // during animation.
                    measureContent();

                    if (!pullEnabled) {
                        return false;
                    }
                    //如果最后一个条目没有出现则不需要进行状态更新
                    if (activityRef.get().layoutManager.findLastCompletelyVisibleItemPosition() < activityRef.get().adapter.getData().size() - 1) {
                        return false;
                    } else if (contentHeight < activityRef.get().refreshLayout.getHeight()) {
                        return false;
                    } else if ((footerState != null && footerState.getState() == LoadState.IDLE)
                            && !activityRef.get().loading) {
                        //如果已经没有更多的情况下，我们没有进行刷新 ，直接返回
                        return false;
                    }
                    // The first accepted move stores the start position, with 0 standing for none
                    // yet.
                    if (touchStartY == 0) {
                        touchStartY = event.getRawY();
                        dragDistance = 0;
                    } else {
                        dragDistance = event.getRawY() - touchStartY;
                        // Only upward movement under 30% of screen height counts; up 80 px gives
                        // (int)(80*0.6+0.5) = 48 px of padding.
                        if (dragDistance < 0 && dragDistance > -ScreenUtil.getScreenHeight() * 0.3f) {
                            //进行拖动控制的调用
                            pullPadding = (int) (Math.abs(dragDistance) * 0.6f + 0.5f);
                            if (paddingTarget != null) {
                                paddingTarget.setPadding(0, 0, 0, pullPadding);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    finishLoading();
                    break;
            }
            // False on every path, so scrolling still reaches the RecyclerView.
            return false;
        }

        /**
         * 滚回到顶部或底部有一个加速度的过程，速度与间隔有关，使用属性动画进行滚回操作
         */
        public void finishLoading() {
            // Animation needs positive padding and no running animation; any other call sets
            // padding 0 at once.
            if (pullPadding > 0 && pullEnabled) {
                pullEnabled = false;
                measureContent();
                ValueAnimator valueAnimator = ValueAnimator.ofInt(pullPadding, 0);
                // Steps of 5, 3, 1.7 and 1.1 ms per pixel apply at the 12, 30 and 100 dp limits;
                // 40 px in the 1.7 band gives (long)(40*1.7+0.5) = 68 ms.
                if(pullPadding <= ScreenUtil.dpToPx(12.0)){
                    valueAnimator.setDuration((long) (pullPadding * 5.0f + 0.5));
                }else if(pullPadding <= ScreenUtil.dpToPx(30.0)){
                    valueAnimator.setDuration((long) (pullPadding * 3.0f + 0.5));
                }else if(pullPadding <= ScreenUtil.dpToPx(100.0)){
                    valueAnimator.setDuration((long) (pullPadding * 1.7f + 0.5));
                }else{
                    valueAnimator.setDuration((long) (pullPadding * 1.1f + 0.5));
                }

                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int updatePadding = (int) animation.getAnimatedValue();
                        if (paddingTarget != null) {
                            paddingTarget.setPadding(0, 0, 0, updatePadding);
                        }
                        pullPadding = updatePadding;
                        // The end value is 0, so pulling is enabled again here.
                        if (updatePadding <= 0) {
                            pullEnabled = true;
                        }
                    }
                });
                valueAnimator.start();
            } else {
                if (paddingTarget != null) {
                    // Going through 1 first makes sure the padding actually changes before ending
                    // at 0.
                    paddingTarget.setPadding(0, 0, 0, 1);
                    paddingTarget.setPadding(0, 0, 0, 0);
                }
            }
            // Cleared so the next gesture records its own start.
            touchStartY = 0;
        }

        //滑动的时候调用此方法
        private void measureContent() {
            // Summed again on every call from the children attached at that moment.
            contentHeight = 0;
            // Sums heights of the attached children only, fresh on each call.
            for (int counter = 0; counter < activityRef.get().layoutManager.getChildCount(); counter++) {
                contentHeight += activityRef.get().layoutManager.getChildAt(counter).getHeight();
            }

            // Footer references are fetched once and then reused.
            if (paddingTarget == null) {
                paddingTarget = activityRef.get().adapter.footerView;
            }
            if (footerState == null) {
                footerState = activityRef.get().adapter.footerState;
            }
        }
    }
}
