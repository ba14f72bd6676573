/*
 * attachToActivity must run first, since it sets the activity and content fields that onTouchEvent
 * moves and finishes. onInterceptTouchEvent takes a gesture away from the children once it turns
 * into a rightward, mostly sideways drag. onTouchEvent then moves the content with the finger and
 * settles it on release or cancel.
 */
package com.quabelia.app.utils.slideLayoutUtils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content so that dragging it to the right closes the activity: released
 * past a third of the width it slides out and finishes, otherwise it springs back.
 */
public class SlidingLayout extends FrameLayout {

    /**
     * Minimum rightward travel in pixels before a gesture counts as a drag, so taps and small
     * jitters still reach the children.
     */
    private final int touchSlop;
    private Activity activity;
    private View content;
    private float downX;
    private float downY;
    private boolean dragging;

    public SlidingLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Moves the window's content into this layout and puts this layout in its place. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        // The content must leave the decor view before addView, because a view can have only one
        // parent.
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                // Intercepts only rightward moves beyond the slop that are more sideways than
                // vertical: with a slop of 8, dx 20 and dy 5 intercepts, while dx 20 and dy 30
                // does not.
                if (dx > touchSlop && dx > Math.abs(ev.getRawY() - downY)) {
                    dragging = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                content.setTranslationX(Math.max(0, event.getRawX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A 900 px wide layout gives a threshold of 300, so releasing at 350 slides the
                // content out and releasing at 250 springs it back.
                if (dragging && content.getTranslationX() > getWidth() / 3f) {
                    content.animate().translationX(getWidth()).withEndAction(() -> {
                        activity.finish();
                        // Zero animations stop the system's closing transition from playing after
                        // the content has already slid away.
                        activity.overridePendingTransition(0, 0);
                    });
                } else {
                    content.animate().translationX(0);
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
