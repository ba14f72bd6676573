/*
 * Stretches the footer of the activity's recycler view when the user keeps dragging upward at the
 * end of the list, then springs it back. bindTouchListener installs PullTouchListener on the
 * recycler view. Each move calls refreshTargets, which measures the attached rows and, on first
 * success, caches the footer view and load state of the adapter chosen by the activity's
 * buttonType. A move that passes every gate turns the upward drag into bottom padding on that
 * footer, and onRelease animates the padding back to 0. The listener, the animator and the
 * controller all share the public fields, and canPull blocks new pulls while a spring-back runs.
 */
package com.test;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.quabelia.app.ui.activity.SearchBuyActivity;

public class SearchBuyPullController extends BasePresenter2<SearchBuyActivity> {
    /**
     * False from the start of a spring-back until the animated padding reaches 0. While it is
     * false, moves are ignored and a release only resets the padding.
     */
    public boolean canPull = true;

    /**
     * Bottom padding in pixels last applied to pullView. A value above 0 at release is what starts
     * the spring-back.
     */
    public int paddingOffset;
    /**
     * Raw-Y distance from touchStartY; negative when the finger has moved up.
     */
    public float deltaY;
    /**
     * Footer of the adapter picked by buttonType. refreshTargets fills it only while it is null,
     * so a later change of buttonType does not replace it.
     */
    public View pullView;
    /**
     * Load state of the same adapter, cached the same way. A pull goes ahead only while it is
     * null, not IDLE, or the activity's loading flag is set.
     */
    public LoadState pullState;
    /**
     * Sum of the heights of the rows currently attached to the layout manager, written by
     * refreshTargets.
     */
    public int listHeight;

    /**
     * Raw Y of the first move in the current gesture that passed every gate. 0 means no origin
     * yet, and each release restores 0.
     */
    public float touchStartY;

    public SearchBuyPullController(SearchBuyActivity activity) {
        super(activity);
    }

    /**
     * 添加touch事件监听，绑定上拉刷新功能
     */
    public PullTouchListener bindTouchListener() {
        // Setting it replaces whatever touch listener the recycler view had. The listener is
        // returned so the caller can reach onRelease.
        PullTouchListener touchListener = new PullTouchListener();
        activityRef.get().recyclerView.setOnTouchListener (touchListener);
        return touchListener;
    }

    public class PullTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only MOVE, UP and CANCEL are handled. Every path returns false, so the recycler view
            // still receives each event and scrolls normally.
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    //确定list底部与其父布局底部对齐后才开始拉动
                    refreshTargets();
                    if (!canPull){
                        return false;
                    }
                    /**滚动到最底部时才响应滑动事件*/
                    if(activityRef.get().buttonType.equals("1")){
                        // Returns early unless the last fully visible row is the last data item,
                        // that is, the list is scrolled to its end. A buttonType outside "1" to
                        // "6" skips this check entirely.
                        if(activityRef.get().layoutManager.findLastCompletelyVisibleItemPosition() < activityRef.get().buyCarAdapter.getData().size()-1){
                            return false;
                        }
                    }else if(activityRef.get().buttonType.equals("2")){
                        if(activityRef.get().layoutManager.findLastCompletelyVisibleItemPosition() < activityRef.get().sellCarAdapter.getData().size()-1){
                            return false;
                        }
                    }else if(activityRef.get().buttonType.equals("3")){
                        if(activityRef.get().layoutManager.findLastCompletelyVisibleItemPosition() < activityRef.get().letAdapter.getData().size()-1){
                            return false;
                        }
                    }else if(activityRef.get().buttonType.equals("4")){
                        if(activityRef.get().layoutManager.findLastCompletelyVisibleItemPosition() < activityRef.get().leaseCarAdapter.getData().size()-1){
                            return false;
                        }
                    }else if(activityRef.get().buttonType.equals("5")){
                        if(activityRef.get().layoutManager.findLastCompletelyVisibleItemPosition() < activityRef.get().findWorksAdapter.getData().size()-1){
                            return false;
                        }
                    }else if(activityRef.get().buttonType.equals("6")){
                        if(activityRef.get().layoutManager.findLastCompletelyVisibleItemPosition() < activityRef.get().findPeopleAdapter.getData().size()-1){
                            return false;
                        }
                    }
                    // A list shorter than the refresh layout never pulls. listHeight is measured
                    // in refreshTargets on every move.
                    if (listHeight < activityRef.get().swipeRefreshLayout.getHeight()) {
                        return false;
                    }
                    //正在加载时滑动RecyclerView只将列表滑动到底部不更新
                    if (pullState != null && pullState.getState() == LoadState.IDLE &&
                            !activityRef.get().loading) {
                        return false;
                    }
                    // The first qualifying move only records the origin, because ACTION_DOWN is
                    // not handled here. The pull is therefore measured from where the gates were
                    // first passed, not from the touch-down point.
                    if (touchStartY == 0) {
                        touchStartY = event.getRawY();
                        deltaY = 0;
                        break;
                    }
                    deltaY = event.getRawY() - touchStartY;
                    //当滑动高度小于屏幕高度的30%时才继续上拉
                    if (deltaY < 0 && deltaY > -ScreenUtil.getScreenHeight() * 0.30f) {
                        // The drag is damped to 60 percent and rounded: a drag of -100 px gives
                        // (int)(60 + 0.5) = 60 px of padding. Past 30 percent of the screen height
                        // the padding keeps its last value, and a downward drag changes nothing.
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
            return false;
        }
        /**
         * Runs on UP or CANCEL. It springs a stretched footer back or resets it, and in both cases
         * clears touchStartY so the next gesture records a new origin.
         */
        public void    onRelease() {
            boolean canDoRefresh = paddingOffset > 0 &&
                    canPull;
            if (canDoRefresh) {
                //拉动距离大于0且不在回弹中
                canPull = false;
                // Refreshes listHeight and fills pullView if it is still null, before the animator
                // starts writing padding to it.
                refreshTargets();
                ValueAnimator animator = ValueAnimator.ofInt(paddingOffset, 0);
                // Duration is the offset times a factor that shrinks as the offset grows, so long
                // pulls return faster per pixel. For example, if dpToPx(12.0) were 36 and
                // dpToPx(30.0) were 90, an offset of 60 px falls in the second band and lasts
                // (long)(60 * 3 + 0.5) = 180 ms.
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
                        // Each frame writes the animated value to both the footer padding and
                        // paddingOffset. paddingOffset therefore ends at 0, and a later release
                        // without a new pull takes the reset branch.
                        int dis = (Integer) animation.getAnimatedValue();
                        if (pullView != null) {
                            pullView.setPadding(0, 0, 0, dis);
                        }
                        paddingOffset = dis;
                        // Reaching 0 re-enables pulling. Until then every move returns at the
                        // canPull check.
                        if (dis <= 0) {
                            canPull = true;
                        }
                    }
                });
                animator.start();
            } else {
                //未拉动或正在回弹时直接复原
                if (pullView != null) {
                    // Setting 1 first makes the call with 0 always a change in padding, even when
                    // the padding was already 0.
                    pullView.setPadding(0, 0, 0, 1);
                    pullView.setPadding(0, 0, 0, 0);
                }
            }
            touchStartY = 0;
        }

        /**
         * 目标为空时查找并进行赋值
         */
        private void refreshTargets() {
            //获取recyclerview的子view的总高度来判断列表有没有超过屏幕
            listHeight = 0;
            // Sums the heights of the children currently attached, again on every call, so a
            // change in the data is counted.
            int childCount = activityRef.get().layoutManager.getChildCount();
            // Only attached children are counted, so rows that have scrolled off and been detached
            // add nothing.
            for (int i = 0; i < childCount; i++) {
                listHeight += activityRef.get().layoutManager.getChildAt(i).getHeight();
            }
            if (pullView == null) {
                // The lookup runs only while pullView is null. An unmatched buttonType leaves it
                // null, so the lookup repeats on the next call.
                if(activityRef.get().buttonType.equals("1")){
                    pullView = activityRef.get().buyCarAdapter.footerView;
                }else  if(activityRef.get().buttonType.equals("2")){
                    pullView = activityRef.get().sellCarAdapter.footerView;
                }else  if(activityRef.get().buttonType.equals("3")){
                    pullView = activityRef.get().letAdapter.footerView;
                }else  if(activityRef.get().buttonType.equals("4")){
                    pullView = activityRef.get().leaseCarAdapter.footerView;
                }else  if(activityRef.get().buttonType.equals("5")){
                    pullView = activityRef.get().findWorksAdapter.footerView;
                }else  if(activityRef.get().buttonType.equals("6")){
                    pullView = activityRef.get().findPeopleAdapter.footerView;
                }
            }
            if (pullState == null) {
                // Same selection by buttonType as for the footer. It also runs only while
                // pullState is null, and an unmatched type leaves it null.
                if(activityRef.get().buttonType.equals("1")){
                    pullState = activityRef.get().buyCarAdapter.loadState;
                }else  if(activityRef.get().buttonType.equals("2")){
                    pullState = activityRef.get().sellCarAdapter.loadState;
                }else  if(activityRef.get().buttonType.equals("3")){
                    pullState = activityRef.get().letAdapter.loadState;
                }else  if(activityRef.get().buttonType.equals("4")){
                    pullState = activityRef.get().leaseCarAdapter.loadState;
                }else  if(activityRef.get().buttonType.equals("5")){
                    pullState = activityRef.get().findWorksAdapter.loadState;
                }else  if(activityRef.get().buttonType.equals("6")){
                    pullState = activityRef.get().findPeopleAdapter.loadState;
                }
            }
        }
    }
}
