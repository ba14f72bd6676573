/*
 * Extends ViewPager so a vertical drag becomes a drag-to-dismiss gesture, shown by shifting the
 * pager's own padding up or down. onInterceptTouchEvent measures the drag from ACTION_DOWN and
 * reports a fade value to the VerticalScrollListener while moving. On release, one of two
 * ValueAnimators either springs the padding back to 0 or carries it to the full height, and
 * reaching the full height calls onDismiss. A second finger cancels the drag and springs back.
 * IllegalArgumentException thrown by the base touch handling is printed and swallowed.
 */
package com.example.myapplication.imagePicker.preview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.test.ScreenUtil;

public class PreviewViewPager extends ViewPager {

    /**
     * Raw screen Y recorded at ACTION_DOWN, the origin of every drag distance.
     */
    private float downY;
    /**
     * Reset to 0 when a finger lifts or a second finger lands.
     */
    public  int scrollOffset = 0; //触摸事件中的偏移量
    private ValueAnimator topAnimator;
    private ValueAnimator bottomAnimator;
    private VerticalScrollListener scrollListener;
    public View touchedView = null;
    /**
     * Cleared by a second finger so later moves in that gesture do nothing until the next
     * ACTION_DOWN or ACTION_UP.
     */
    boolean touchEnabled = true;
    /**
     * Padding at or beyond this distance on release dismisses instead of springing back.
     */
    public float dragThreshold = ScreenUtil.dpToPx(90.0);

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimators(context);
    }

    public PreviewViewPager(Context context) {
        this(context, null);
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Records the last view the base class checked for horizontal scrolling.
        touchedView = v;
        return super.canScroll(v, checkV, dx, x, y);
    }

    public void initAnimators(Context context) {
        // Each start call first sets the real range with setIntValues, so these initial values are
        // always replaced.
        topAnimator = ValueAnimator.ofInt(50, 0);
        topAnimator.setDuration(200);
        topAnimator.addUpdateListener(
                PreviewViewPager.this::onTopAnimUpdate
        );

        bottomAnimator = ValueAnimator.ofInt(50, 0);
        bottomAnimator.setDuration(200);
        bottomAnimator.addUpdateListener(
                PreviewViewPager.this::onBottomAnimUpdate
        );
    }

    private void onTopAnimUpdate(ValueAnimator animation) {
        // Top padding equal to the offset and bottom padding of minus the offset shifts the
        // content down. Alpha is 20% of the height divided by the offset, e.g. height 2000 and
        // offset 100 gives 4. Reaching the full height calls onDismiss instead.
        int animOffset = (int) animation.getAnimatedValue();
        if (null != scrollListener) {
            if (animOffset < getHeight()) {
                float difference = (float) getHeight() * 0.2f;
                float alpha = difference / animOffset;

                scrollListener.onDrag(alpha);

                setPadding(0, animOffset, 0, -animOffset);
            } else {
                scrollListener.onDismiss();
            }
        }
    }


    private void onBottomAnimUpdate(ValueAnimator animation) {

        // Mirror of onTopAnimUpdate for upward drags: negative top padding and positive bottom
        // padding shift the content up.
        int animOffset = (int) animation.getAnimatedValue();
        if (null != scrollListener) {
            if (animOffset < getHeight()) {
                float difference = (float) getHeight() * 0.2f;
                float alpha = difference / animOffset;
                scrollListener.onDrag(alpha);
                setPadding(0, -animOffset, 0, animOffset);
            } else {
                scrollListener.onDismiss();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // A second pointer ends the drag, animates any offset back to 0, and stops further
            // moves from dragging.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN:
            case MotionEvent.ACTION_POINTER_3_DOWN:
                touchEnabled = false;
                if (topAnimator != null && bottomAnimator != null && scrollListener != null) {
                    if (getPaddingTop() > 0 ){
                        topAnimator.setIntValues(getPaddingTop(), 0);
                        topAnimator.start();
                    }else if (getPaddingBottom() > 0){
                        bottomAnimator.setIntValues(getPaddingBottom(), 0);
                        bottomAnimator.start();
                    }
                }
                scrollOffset = 0;
                break;

            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                touchEnabled = true;
                break;

            case MotionEvent.ACTION_UP:
                touchEnabled = true;
                // A release at or beyond dragThreshold animates from the current padding to the
                // full height, which ends in onDismiss; a shorter drag animates back to 0.
                if (getPaddingTop() >= dragThreshold || getPaddingBottom() >= dragThreshold) {
                    if (getPaddingTop() >= dragThreshold && topAnimator != null) {
                        topAnimator.setIntValues(getPaddingTop(), getHeight());
                        topAnimator.start();
                    } else if (getPaddingBottom() >= dragThreshold && bottomAnimator != null) {
                        bottomAnimator.setIntValues(getPaddingBottom(), getHeight());
                        bottomAnimator.start();
                    }
                } else {
                    if (topAnimator != null && bottomAnimator != null) {
                        if (getPaddingTop() > 0) {
                            topAnimator.setIntValues(getPaddingTop(), 0);
                            topAnimator.start();
                        } else if (getPaddingBottom() > 0) {
                            bottomAnimator.setIntValues(getPaddingBottom(), 0);
                            bottomAnimator.start();
                        }
                    }
                }
                scrollOffset = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                if (!touchEnabled) {
                    break;
                }
                // The first 50 px of vertical movement are a dead zone, and the padding is the
                // distance beyond it. For example, moving 150 px down sets top padding 100 and
                // bottom padding -100; with height 2000 this reports alpha 400 / 100 = 4.
                scrollOffset = (int) (ev.getRawY() - downY);
                if (null != scrollListener && scrollOffset >= 50) { // 向下拖动
                    float difference = (float) getHeight() * 0.2f;
                    float alpha = difference / (scrollOffset-50);
                    scrollListener.onDrag(alpha);
                    setPadding(0, scrollOffset-50, 0, -(scrollOffset-50));
                } else if (null != scrollListener && scrollOffset <= -50) { // 向上拖动
                    float difference = (float) getHeight() * 0.2f;
                    float alpha = difference / (Math.abs(scrollOffset) - 50);
                    scrollListener.onDrag(alpha);
                    setPadding(0, -(Math.abs(scrollOffset) - 50), 0, Math.abs(scrollOffset) - 50);
                }
                break;
        }

        // The event still reaches the base class so horizontal paging keeps working alongside the
        // vertical drag.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException exception) {
            exception.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        {
            try {
                return super.onTouchEvent(event);
            } catch (IllegalArgumentException exception) {
                exception.printStackTrace();
            }

            return false;
        }

    }


    public void setVerticalScrollListener(VerticalScrollListener listener) {
        scrollListener = listener;
    }

    public interface VerticalScrollListener {
        void onDrag(float alpha);

        void onDismiss();
    }
}
