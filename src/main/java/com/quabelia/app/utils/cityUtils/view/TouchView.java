/*
 * A LinearLayout that maps vertical touch positions to row indexes of a 27-row strip. onMeasure
 * sets the height of one row. onTouchEvent divides the touch y by that height and reports the
 * index to the listener, together with down and up events. A listener must be set before the first
 * touch, because onTouchEvent calls it without a null check.
 */
package com.quabelia.app.utils.cityUtils.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class TouchView extends LinearLayout {

    private OnSelectedPositionListener listener;
    private int mPerHeight;

    public TouchView(Context context) {
        super(context);
        init();
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TouchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

    }

    /**
     * mPerHeight is recomputed on every measure, from the height this pass has just measured.
     * Integer division: 540 px / 27 gives 20 px per row.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // heightMeasureSpec is the packed mode-and-size int, and getHeight still holds the
        // previous layout's height at this point.
        Log.e("positionAA", "  height  " + heightMeasureSpec);
        Log.e("positionAA", "  getHeight  " + getHeight());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // height of one of the 27 index rows
        mPerHeight = getMeasuredHeight() / 27;
        Log.e("positionAA", " mPerHeight  " + mPerHeight + "  getMeasuredHeight() " + getMeasuredHeight());
    }

    public void setOnSelectedPositionListener(OnSelectedPositionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // y is measured from this view's top edge and truncated to whole pixels.
        int y = (int) event.getY();
        Log.e("positionAA", " y  " + y);
        // Down and up are reported before the position, so on a down event the listener receives
        // onTouchDown and then onPositionChanged for the same y.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            listener.onTouchUp();
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            listener.onTouchDown();
        }
        // mPerHeight is 0 before the first measure, or when the view is under 27 px tall.
        // Positions are skipped then, which avoids dividing by zero. Example: y 130 with 20 px
        // rows gives 6. y is not clamped, so a drag past the edges can give -1 or less, or 27 and
        // above.
        if (mPerHeight > 0) {
            listener.onPositionChanged(y / mPerHeight);
        }
        // Returning true claims the whole gesture, so move and up events keep arriving here.
        return true;
    }

    /**
     * onPositionChanged may fire several times for the same index while a finger moves within one
     * row.
     */
    public interface OnSelectedPositionListener {
        void onPositionChanged(int position);

        void onTouchUp();

        void onTouchDown();
    }
}
