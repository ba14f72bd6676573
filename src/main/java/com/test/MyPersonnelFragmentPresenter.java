/*
 * Grows the footer view's bottom padding while the user drags up past the last list item, then
 * animates it back to zero on release. bindTouchListener puts the inner listener on the host's
 * recyclerView; each move refreshes cached list state, passes the guards and sets the padding, and
 * finishLoading settles it. The outer fields are the state shared by the listener, its animator
 * callback and the host.
 */
package com.test;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.quabelia.app.ui.fragment.MyPersonnelFragment;

public class MyPersonnelFragmentPresenter extends BasePresenter2<MyPersonnelFragment> {
    /**
     * Raw Y of the first move that passed every guard; each later move measures touchDeltaY
     * against it.
     */
    public float touchStartY;
    public float touchDeltaY;
    /**
     * Footer padding in pixels from the last move or animation frame; finishLoading animates only
     * while it is above 0.
     */
    public int bottomPadding;
    public int listContentHeight;
    /**
     * False while a settle animation runs, so onTouch ignores moves and finishLoading skips the
     * animation meanwhile.
     */
    public boolean pullEnabled = true;
    /**
     * bottomView and loadStatus start null and are copied from the adapter by measureListState on
     * the first call that finds them non-null.
     */
    public View bottomView;
    public LoadState loadStatus;

    public MyPersonnelFragmentPresenter(MyPersonnelFragment fragment) {
        super(fragment);
    }

    /**
     * Replaces any touch listener already on recyclerView; the returned listener also exposes
     * finishLoading.
     */
    public MyPersonnelMyPullListener bindTouchListener() {
        MyPersonnelMyPullListener listener = new MyPersonnelMyPullListener();
        ref.get().recyclerView.setOnTouchListener(listener);
        return listener;
    }

    public class MyPersonnelMyPullListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // ACTION_DOWN sets nothing, so a pull begins at the first move that clears the guards,
            // not where the finger landed.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    finishLoading();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Called before the guards so the footer and load state get cached even on
                    // moves that are then ignored.
                    measureListState();

                    if (!pullEnabled)
                        return false;

                    //最后一条未完全显示时不处理
                    if (ref.get().layoutManager.findLastCompletelyVisibleItemPosition() < ref.get().adapter.getData().size() - 1)
                        return false;

                    //列表内容高度不足一屏时，不允许上拉
                    if (listContentHeight < ref.get().swipeRefreshLayout.getHeight())
                        return false;

                    //加载状态为 IDLE 且未在加载时不处理
                    if (loadStatus != null && loadStatus.getState() == LoadState.IDLE && !ref.get().loading)
                        return false;

                    // 获取到 Start
                    if (touchStartY == 0)
                    {
                        // A touchStartY of 0 means no start point yet; finishLoading resets
                        // it to 0 on every call.
                        touchStartY = event.getRawY();
                        touchDeltaY = 0;
                    } else { // 获取到 偏移
                        touchDeltaY = event.getRawY() - touchStartY;

                        //限制向上偏移距离不能滑的太大
                        if (touchDeltaY < 0 && touchDeltaY > -ScreenUtil.getScreenHeight() * .3f)
                        {
                            // A drag of -100 px gives 100 * 0.6 + 0.5 = 60.5, cast to 60; on a
                            // 2000 px screen a drag of 600 px or more leaves the padding at its
                            // last value.
                            bottomPadding = (int) (Math.abs(touchDeltaY) * .6f + 0.5f);
                            if (bottomView != null)
                                bottomView.setPadding(0, 0, 0, bottomPadding);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Never consumes the event, so the recycler view keeps scrolling normally under the
            // pull.
            return false;
        }

        /**
         * 修正底部 偏移状态
         */
        public void finishLoading() {
            // Needs leftover padding and no running settle; otherwise the footer is zeroed at once
            // without animation.
            if (bottomPadding > 0 && pullEnabled) {
                pullEnabled = false;    //防止连续拉动，在动画结束前不再触发

                measureListState();

                ValueAnimator animator = ValueAnimator.ofInt(bottomPadding, 0);

                // Duration in ms is the padding times a factor that falls as the padding grows: if
                // dpToPx(12.0) is 36 and dpToPx(30.0) is 90, a padding of 60 takes 60 * 3 + 0.5,
                // cast to 180 ms.
                if (bottomPadding <= ScreenUtil.dpToPx(12.0))
                    animator.setDuration((long) (bottomPadding * 5f + .5));
                else if (bottomPadding <= ScreenUtil.dpToPx(30.0))
                    animator.setDuration((long) (bottomPadding * 3f + .5));
                else if (bottomPadding <= ScreenUtil.dpToPx(100.0))
                    animator.setDuration((long) (bottomPadding * 1.7f + .5));
                else
                    animator.setDuration((long) (bottomPadding * 1.1f + .5));
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int padding = (int) animation.getAnimatedValue();
                        if (bottomView != null)
                            bottomView.setPadding(0, 0, 0, padding);

                        bottomPadding = padding;

                        if (padding <= 0)
                            pullEnabled = true; //动画结束后，允许再次触发上拉动作
                    }
                });
                animator.start();

            } else {
                if (bottomView != null) {
                    bottomView.setPadding(0, 0, 0, 1);  //先设为 1 再归零，强制刷新 Padding
                    bottomView.setPadding(0, 0, 0, 0);
                }
            }

            touchStartY = 0;
        }

        /**
         * sdk没有提供列表内容总高度计算，手动计算一下
         */
        private void measureListState() {
            // Sums only the children currently laid out, and is measured again on every call.
            listContentHeight = 0;
                // With no laid-out children the sum stays 0, so the full-screen check in onTouch
                // rejects every move.
                for (int i = 0; i < ref.get().layoutManager.getChildCount(); i++)
                    listContentHeight += ref.get().layoutManager.getChildAt(i).getHeight();

            if (bottomView == null)
                bottomView = ref.get().adapter.footerView;
            if (loadStatus == null)
                loadStatus = ref.get().adapter.loadState;
        }
    }

}
