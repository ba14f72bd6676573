/*
 * Builds a bottom-anchored dialog in code, with a cancel/title/confirm bar over a DatePicker and
 * an optional TimePicker. The bounds are parsed once in the constructor. The setters only store
 * flags, which show reads when it builds a new dialog, so they must be called before show. On
 * confirm, the picked fields are assembled in a cleared Calendar and passed on as milliseconds.
 */
package com.test;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date (and optionally time) picker dialog limited to [startDate, endDate], both "yyyy-MM-dd HH:mm".
 * show(current) opens it at that time; confirm reports the picked time in milliseconds.
 */
public class DateTimePicker {

    public interface TimeSelectListener {
        void onTimeSelected(long timestamp);
    }

    private final Activity activity;
    private final TimeSelectListener listener;
    /**
     * Parsed once, and 0 if startDate is null or unparseable.
     */
    private final long startMillis;
    /**
     * Parsed once, and the construction time if endDate is null or unparseable.
     */
    private final long endMillis;
    private boolean showTime;
    private boolean cancelable = true;
    private boolean cancelOnOutside = true;
    private boolean showAnim;
    private boolean use24Hour = true;
    private boolean displayTitle;

    public DateTimePicker(Activity activity, TimeSelectListener listener, String startDate, String endDate) {
        this.activity = activity;
        this.listener = listener;
        this.startMillis = parse(startDate, 0);
        // The same helper is used for both bounds and differs only in its fallback.
        this.endMillis = parse(endDate, System.currentTimeMillis());
    }

    /** Whether hours and minutes are picked too. */
    public void setShowTime(boolean show) {
        showTime = show;
    }

    /**
     * Aliases that all set the same showTime flag.
     */
    public void setCanShowPreciseTime(boolean show) { setShowTime(show); }
    public void showSpecificTime(boolean show) { setShowTime(show); }
    public void setTimeControllable(boolean show) { setShowTime(show); }

    /** The framework date and time pickers used here have no wrap setting; accepted and ignored. */
    public void setScrollLoop(boolean loop) {
    }

    /**
     * Each of these aliases ends in the no-op setScrollLoop.
     */
    public void setCyclic(boolean loop) { setScrollLoop(loop); }
    public void setYearLoop(boolean loop) { setScrollLoop(loop); }
    public void setMonthLoop(boolean loop) { setScrollLoop(loop); }
    public void setDayLoop(boolean loop) { setScrollLoop(loop); }
    public void setWrapAll(boolean loop) { setScrollLoop(loop); }

    public void setCanShowAnim(boolean anim) {
        showAnim = anim;
    }

    /** Whether back (and a touch outside) closes the dialog. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        // Also overwrites cancelOnOutside, so a later setCancelOnOutside call is needed to make
        // the two differ.
        this.cancelOnOutside = cancelable;
    }

    public void setCancelOnOutside(boolean cancel) {
        cancelOnOutside = cancel;
    }

    public void setUse24Hour(boolean use24Hour) {
        this.use24Hour = use24Hour;
    }

    public void setDisplayTitle(boolean display) {
        displayTitle = display;
    }

    public void show(String current) {
        Calendar calendar = Calendar.getInstance();
        // current is clamped into the bounds. With bounds 1000 and 5000, 9000 gives min(5000,
        // 9000) = 5000, and max(1000, 5000) = 5000. If start exceeds end, the result is start.
        calendar.setTimeInMillis(Math.max(startMillis, Math.min(endMillis, parse(current, System.currentTimeMillis()))));

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnOutside);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(activity);
        TextView cancel = text("取消");
        // When displayTitle is false the title is empty but still fills the weighted middle, which
        // keeps cancel and confirm at opposite ends.
        TextView title = text(displayTitle ? "选择时间" : "");
        TextView confirm = text("确定");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        final DatePicker datePicker = new DatePicker(activity);
        // Only the calendar date is bounded this way. The hour and minute picked later are not
        // checked against the bounds.
        datePicker.setMinDate(startMillis);
        datePicker.setMaxDate(endMillis);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        root.addView(datePicker);
        final TimePicker timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(use24Hour);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        // The time picker is always built and seeded, but it is hidden when showTime is false.
        timePicker.setVisibility(showTime ? View.VISIBLE : View.GONE);
        root.addView(timePicker);

        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            Calendar picked = Calendar.getInstance();
            // Clearing first zeroes every time field, so a date-only pick returns local midnight,
            // and seconds and ms are 0 in both modes.
            picked.clear();
            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            if (showTime) {
                picked.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                picked.set(Calendar.MINUTE, timePicker.getCurrentMinute());
            }
            // The dialog is dismissed before the listener runs.
            dialog.dismiss();
            listener.onTimeSelected(picked.getTimeInMillis());
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        // Sized full width and content height, and combined with the gravity this pins the sheet
        // to the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Uses the platform's input-method slide animation only when setCanShowAnim(true) was
        // called.
        if (showAnim) window.setWindowAnimations(android.R.style.Animation_InputMethod);
        dialog.show();
    }

    private TextView text(String value) {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        // 12 dp in px. At density 3 that gives 36 px of padding on each side.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /** "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" (out-of-range fields roll over); otherwise fallback. */
    private static long parse(String value, long fallback) {
        if (value == null) return fallback;
        // The longer form is tried first. A date-only string fails it and matches the second form.
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(value);
                // parse reads from the start of the string, so trailing text after a match is
                // ignored.
                return date.getTime();
            } catch (ParseException e) {
                // try the next form
            }
        }
        // Null and text that fits neither form both end here.
        return fallback;
    }
}
