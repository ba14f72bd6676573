/*
 * Turns a ViewPager into a carousel that advances on its own and wraps around through padding
 * pages supplied by an ImmortalvpAdapter. A PageScrollHandler message drives each automatic step.
 * The step switches the injected CustomDurationScroller to the auto-scroll duration factor, moves
 * one page, restores the swipe factor and queues the next step. When a scroll settles,
 * onPageScrolled jumps without animation from a padding copy at either end to the matching real
 * page and moves the adapter's indicator dot. Touches pause the cycle on press and resume it on
 * release, and the border modes decide whether the parent may take drags that run past the first
 * or last page.
 */
package com.galrarel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import com.test.CustomDurationScroller;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager {
    /**
     * Posts message 0 for each automatic step; it holds this view only weakly, see
     * PageScrollHandler.
     */
    private Handler handler;
    private long interval = DEFAULT_INTERVAL;

    private int direction = RIGHT;
    private boolean cycle = true;
    private boolean stopScrollWhenTouch = true;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean borderAnimation = true;
    /**
     * Multiplier set on the scroller only while an automatic step runs; swipeScrollDurationFactor
     * is the one left in place for user drags.
     */
    private double autoScrollDurationFactor = 6.0;
    private double swipeScrollDurationFactor = 1.0;

    /**
     * Set only when a press paused a running auto scroll, so only the matching release restarts
     * it.
     */
    private boolean stoppedByTouch = false;
    /**
     * Stays null if replaceScroller fails, since the exception there is only printed.
     */
    private CustomDurationScroller scroller = null;
    private ImmortalvpAdapter pagerAdapter;

    /**
     * Counts padded pages, so three real pages plus their two end copies give 5.
     */
    private int pageCount;  //轮动的数量
    private int lastPage; //记录上一张位置 防止出现左右移动来回颠倒
    private boolean autoScrolling = false;

    private static final int LEFT = 0;
    private static final int RIGHT = 1;

    private static final int SLIDE_BORDER_MODE_NONE = 0;
    private static final int SLIDE_BORDER_MODE_CYCLE = 1;
    private static final int SLIDE_BORDER_MODE_TO_PARENT = 2;
    private static final long DEFAULT_INTERVAL = 2500;

    /**
     * X of the latest event and of the last ACTION_DOWN, compared in dispatchTouchEvent to tell a
     * drag past the first page from one past the last.
     */
    private float touchX = 0.f, downX = 0.f;

    public AutoScrollViewPager(Context context) {
        super(context);
        init();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Runs in both constructors, so the handler and the replaced scroller exist before any
        // adapter or touch arrives.
        this.handler = new PageScrollHandler(this);
        replaceScroller();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must be an ImmortalvpAdapter; any other type throws ClassCastException here.
        this.pagerAdapter = (ImmortalvpAdapter) getAdapter();
        // Captured at this moment; pages set later are counted again only by startAutoScroll.
        this.pageCount = pagerAdapter.getCount();
    }

    public void startAutoScroll() {
        // Re-reads the count so pages set after setAdapter take part; one real page gets no
        // padding, so a count of 1 leaves autoScrolling false.
        pageCount = pagerAdapter.getCount();
        if (pageCount > 1) {
            autoScrolling = true;
        } else {
            autoScrolling = false;
        }
        // The first delay adds a share of the scroller duration: with a duration of 600 ms,
        // factors 6.0 and 1.0 and the default interval it is 2500 + 600 / 6.0 * 1.0 = 2600 ms.
        double firstScrollShare = scroller.getDuration() / autoScrollDurationFactor * swipeScrollDurationFactor;
        scheduleNextScroll((long) (interval + firstScrollShare));
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        // Removing the pending message ends the chain, because each step is queued only by the
        // handling of the one before.
        handler.removeMessages(0);
    }

    public void setSwipeScrollDurationFactor(double factor) {
        swipeScrollDurationFactor = factor;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // With one page or none there are no padding copies, so nothing is remapped.
        if (pageCount <= 1) {
            return;
        }
        // Acts only once the pager has settled on a page, not during a drag or animation.
        if (positionOffset == 0.0F && pageCount > 1) {
            // With three real pages (count 5, views [copy of 2, 0, 1, 2, copy of 0]), settling on
            // 4 jumps to 1, selects dot 0 and clears dot 2 = 5 - 3.
            if (position == pageCount - 1) {
                setCurrentItem(1, false);  //滚动到第二个位置元素
                pagerAdapter.updateIndicator(0, pageCount - 3);
                lastPage = 0;
            } else if (position == 0) {
                setCurrentItem(pageCount - 2, false); //滚动到倒数第二个元素
                pagerAdapter.updateIndicator(pageCount - 3, 0);
                lastPage = pageCount - 3;
            } else {
                // Pages 1 .. count - 2 map to dots 0 .. count - 3.
                position--;
                // updateIndicator selects the current dot and then clears the previous one, so
                // equal indices would leave no dot selected; clearing another dot instead avoids that.
                if (position == lastPage) {
                    lastPage = position == 0 ? 1 : 0;
                }
                pagerAdapter.updateIndicator(position, lastPage);
                lastPage = position;
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setAutoScrollDurationFactor(double factor) {
        autoScrollDurationFactor = factor;
    }

    private void scheduleNextScroll(long delayMillis) {
        // Clearing first keeps at most one step queued, so repeated starts do not stack timers.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, delayMillis);
    }

    private void replaceScroller() {
        try {
            // Swaps ViewPager's private scroller for a CustomDurationScroller that uses the same
            // interpolator, which lets the duration factors change page animation speed; the field
            // names must match the ViewPager in use or the lookup throws.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new CustomDurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, this.scroller);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void scrollToNextPage() {
        PagerAdapter adapter = getAdapter();
        int item = getCurrentItem();
        if (adapter != null) {
            int itemCount = adapter.getCount();
            if (itemCount > 1) {
                // Any direction other than LEFT moves forward.
                if (direction == LEFT) {
                    item--;
                } else {
                    item++;
                }
                // Stepping past either end wraps to the other end only when cycle is set, animated
                // according to borderAnimation; with cycle off the pager stays where it is.
                if (item < 0) {
                    if (cycle) {
                        setCurrentItem(itemCount - 1, borderAnimation);
                    }
                } else if (item == itemCount) {
                    if (cycle) {
                        setCurrentItem(0, borderAnimation);
                    }
                } else {
                    setCurrentItem(item, true);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        if (stopScrollWhenTouch) {
            // Auto scroll pauses on press only if it is running, and resumes on release only after
            // a touch paused it.
            if ((action == MotionEvent.ACTION_DOWN) && (autoScrolling)) {
                stoppedByTouch = true;
                stopAutoScroll();
            } else if ((event.getAction() == MotionEvent.ACTION_UP) && (stoppedByTouch)) {
                stoppedByTouch = false;
                startAutoScroll();
            }
        }
        // Both border modes record where the drag started and compare it with the current x to
        // spot a pull beyond the first or last page.
        if ((this.slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) || (this.slideBorderMode == SLIDE_BORDER_MODE_CYCLE)) {
            this.touchX = event.getX();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.downX = this.touchX;
            }
            int currentItem = getCurrentItem();
            PagerAdapter adapter = getAdapter();
            int itemCount;
            if (adapter == null) {
                itemCount = 0;
            } else {
                itemCount = adapter.getCount();
            }
            // At page 0 a drag to the right (downX <= touchX), or at the last page a drag to the
            // left, counts as a pull past the border; && binds tighter than ||, so each pair is
            // tested on its own.
            if ((currentItem == 0) && (this.downX <= this.touchX) || (currentItem == itemCount - 1) && (this.downX >= this.touchX)) {
                if (this.slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
                    // Lets an enclosing scrolling parent take over the drag.
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    if (itemCount > 1) {
                        // Jumps to the mirror page: 0 goes to itemCount-1 and itemCount-1 goes
                        // to 0.
                        setCurrentItem(itemCount - currentItem - 1, borderAnimation);
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);

                }
            } else {
                // Inside the range the pager keeps the gesture for itself.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return super.dispatchTouchEvent(event);
        }
        // With border mode NONE the parent is always told not to intercept.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public int getDirection() {
        // Any stored value other than LEFT reads back as RIGHT.
        return this.direction == LEFT ? LEFT : RIGHT;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public int getSlideBorderMode() {
        return this.slideBorderMode;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }


    public void setScrollDurationFactor(int fcator) {
        // Lasts only until the next automatic step, which sets the auto factor and then the swipe
        // factor again.
        scroller.setScrollDurationFactor(fcator);
    }

    static class PageScrollHandler extends Handler {
        /**
         * A weak reference, so a queued message does not keep the pager alive; once the pager is
         * collected the step is skipped and nothing further is queued.
         */
        private final WeakReference<AutoScrollViewPager> WeakViewRef;

        public PageScrollHandler(AutoScrollViewPager pager) {
            this.WeakViewRef = new WeakReference<>(pager);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                AutoScrollViewPager autoScrollViewPager = WeakViewRef.get();
                if (autoScrollViewPager != null) {
                    autoScrollViewPager.scroller.setScrollDurationFactor(autoScrollViewPager.autoScrollDurationFactor);  //使用自动滚动的时长系数
                    autoScrollViewPager.scrollToNextPage();  //滚动到下一页
                    autoScrollViewPager.scroller.setScrollDurationFactor(autoScrollViewPager.swipeScrollDurationFactor); //恢复手动滑动的时长系数
                    // The delay is interval plus the duration the scroller reports after this
                    // step, for example 2500 + 600 = 3100 ms.
                    autoScrollViewPager.scheduleNextScroll(autoScrollViewPager.interval + autoScrollViewPager.scroller.getDuration()); //下一次轮动
                }
            }
        }
    }
}
