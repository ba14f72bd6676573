/*
 * Builds a bottom action sheet in code, with no layout file. setTitle and setOptions store what to
 * show, and setListenerAndShow gets the activity from the weak reference, builds a vertical
 * LinearLayout with one TextView row per entry through row, and shows it in a title-less Dialog
 * pinned to the bottom at full width. Options come from createOption, and their text and iconRes
 * are filled in directly. A click on a row closes the dialog and then calls the listener with that
 * option's array index; the title row has no click handler, so the indexes count options only.
 */
package com.example.myapplication.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Action sheet at the bottom of the screen: an optional title, then one row per option. A tap on a
 * row closes the sheet and reports the row's index in setOptions order.
 */
public class PublishDialogHelper {

    /** How a row looks: plain centred text, text with an icon, red centred text, or the cancel row. */
    public enum SelectLayout {
        NORMAL_CONTENT_CENTER, NORMAL_CONTENT_IMG, RED_CONTENT_CENTER, CANCEL
    }

    /**
     * A mutable row description. layout is fixed at creation, while text and iconRes can be set at
     * any point before show; an iconRes of 0 means no icon.
     */
    public static class Option {
        public String text;
        public int iconRes;
        final SelectLayout layout;

        Option(SelectLayout layout) {
            this.layout = layout;
        }
    }

    public interface OnOptionClickListener {
        void onClick(int index);
    }

    /**
     * Weak so that a helper kept longer than its activity does not hold on to it; once the
     * activity is collected, show does nothing.
     */
    private final WeakReference<Activity> activityRef;
    private String title;
    /**
     * Empty by default, so showing without setOptions gives a sheet with only the title row, if
     * there is one.
     */
    private Option[] options = new Option[0];

    public PublishDialogHelper(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    public Option createOption(SelectLayout layout) {
        return new Option(layout);
    }

    public PublishDialogHelper setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * The varargs array is stored as a reference, so changes made to it before show are what show
     * uses.
     */
    public PublishDialogHelper setOptions(Option... options) {
        this.options = options;
        return this;
    }

    public void setListenerAndShow(final OnOptionClickListener listener) {
        Activity activity = activityRef.get();
        // The activity is already gone: nothing is shown and the listener is never called.
        if (activity == null) return;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // The title row uses the same 1 dp gap as normal rows and gets no click listener.
        if (title != null) root.addView(row(activity, title, Color.GRAY, 1));
        for (int i = 0; i < options.length; i++) {
            Option option = options[i];
            int color = option.layout == SelectLayout.RED_CONTENT_CENTER ? Color.RED : Color.BLACK;
            // CANCEL rows get an 8 dp gap instead of 1, so a wider band of the grey root
            // background separates them from the rows above.
            TextView row = row(activity, option.text, color, option.layout == SelectLayout.CANCEL ? 8 : 1);
            // The icon is drawn left of the text only for NORMAL_CONTENT_IMG; an iconRes set on
            // any other layout is ignored.
            if (option.layout == SelectLayout.NORMAL_CONTENT_IMG && option.iconRes != 0) {
                row.setCompoundDrawablesWithIntrinsicBounds(option.iconRes, 0, 0, 0);
            }
            // A copy of i, because the lambda needs an effectively final value.
            final int index = i;
            row.setOnClickListener(v -> {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog does so after this one is closed.
                dialog.dismiss();
                if (listener != null) listener.onClick(index);
            });
            root.addView(row);
        }
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /** A white row with the given gap above it, in dp. */
    private static TextView row(Context context, String text, int color, int gapDp) {
        // Converts dp to pixels. With density 3.0, the 14 dp padding becomes 42 px and an 8 dp gap
        // becomes 24 px; the int casts drop any fraction.
        float density = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        view.setPadding(0, (int) (14 * density), 0, (int) (14 * density));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (gapDp * density);
        view.setLayoutParams(lp);
        return view;
    }
}
