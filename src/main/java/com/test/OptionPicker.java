/*
 * OptionPickerBuilder only records settings in its fields, and build wraps that same builder, so
 * show reads whatever values the builder holds when show runs. A list must be set through one of
 * the setPicker aliases before show, which does nothing while the list is null or empty. Each show
 * call builds a fresh dialog and NumberPicker. Confirm reports the wheel index, with zero for the
 * second and third positions.
 */
package com.test;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * Bottom dialog for picking one entry of a list: cancel, title and confirm on top, the entries
 * below. Confirm reports the chosen index. Built by OptionPickerBuilder.
 */
public class OptionPicker {

    /**
     * Only options1 carries data from this class: options2 and options3 are always 0, and v is the
     * confirm button.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class OptionPickerBuilder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int selected;
        /**
         * Passed to setWrapSelectorWheel, so true lets the wheel wrap from the last entry back to
         * the first.
         */
        private boolean cyclic;
        private boolean outSideCancelable = true;
        private int submitColor = Color.BLUE;
        private int cancelColor = Color.DKGRAY;
        private int titleColor = Color.BLACK;
        private int bgColor = Color.WHITE;
        private int titleBgColor = Color.WHITE;
        /**
         * Sizes are plain numbers handed to TextView.setTextSize, which reads them as sp.
         */
        private int contentTextSize = 17;
        private int submitTextSize = 15;
        private int cancelTextSize = 15;
        private int titleTextSize = 17;
        /**
         * An empty title still gets its centre TextView. An empty or null label adds no unit view
         * at all.
         */
        private String title = "";
        private String label = "";

        public OptionPickerBuilder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public OptionPickerBuilder setSelectedIndex(int index) {
            selected = index;
            return this;
        }

        public OptionPickerBuilder setSelection(int index) { return setSelectedIndex(index); }
        public OptionPickerBuilder setSelectedOption(int index) { return setSelectedIndex(index); }

        public OptionPickerBuilder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public OptionPickerBuilder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public OptionPickerBuilder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public OptionPickerBuilder setThemeColor(int color) { return setSubmitColor(color); }

        public OptionPickerBuilder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public OptionPickerBuilder setTextColor(int color) { return setCancelColor(color); }

        public OptionPickerBuilder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public OptionPickerBuilder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public OptionPickerBuilder setBackgroundColor(int color) { return setBgColor(color); }

        public OptionPickerBuilder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public OptionPickerBuilder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        public OptionPickerBuilder setSubmitTextSize(int size) {
            submitTextSize = size;
            return this;
        }

        public OptionPickerBuilder setCancelTextSize(int size) {
            cancelTextSize = size;
            return this;
        }

        /** Size of both buttons. */
        public OptionPickerBuilder setButtonTextSize(int size) {
            submitTextSize = size;
            cancelTextSize = size;
            return this;
        }

        public OptionPickerBuilder setTextSize(int size) { return setButtonTextSize(size); }

        public OptionPickerBuilder setTitleTextSize(int size) {
            titleTextSize = size;
            return this;
        }

        public OptionPickerBuilder setTitleSize(int size) { return setTitleTextSize(size); }

        public OptionPickerBuilder setTitleText(String title) {
            this.title = title;
            return this;
        }

        /** Unit shown after the entries; only the first column exists here. */
        public OptionPickerBuilder setLabels(String label1, String label2, String label3) {
            label = label1;
            return this;
        }

        public OptionPicker build() {
            return new OptionPicker(this);
        }
    }

    /**
     * Kept by reference, not copied, and read on each show.
     */
    private final OptionPickerBuilder builder;
    private List<String> items;

    private OptionPicker(OptionPickerBuilder builder) {
        this.builder = builder;
    }

    /** Only the first column is shown; the picker's callers give no second or third. */
    public void setPicker(List<String> options1, List<List<String>> options2, List<List<List<String>>> options3) {
        items = options1;
    }

    public void setPicker(List<String> options) {
        items = options;
    }

    public void setOptions(List<String> options) { setPicker(options); }
    public void setData(List<String> options) { setPicker(options); }
    public void setItems(List<String> options) { setPicker(options); }

    public void show() {
        // Returning here keeps the wheel's max value from becoming -1; the listener is not called.
        if (items == null || items.isEmpty()) return;
        Context context = builder.context;
        final Dialog dialog = new Dialog(context);
        // Removes the dialog's own title area, so the bar built below is the only header.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.bgColor);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(builder.titleBgColor);
        TextView cancel = button(context, "取消", builder.cancelColor, builder.cancelTextSize);
        TextView titleView = button(context, builder.title, builder.titleColor, builder.titleTextSize);
        final TextView submit = button(context, "确定", builder.submitColor, builder.submitTextSize);
        bar.addView(cancel);
        // Zero width with weight 1 gives the title all the space left between the two buttons,
        // which keeps cancel at the left edge and confirm at the right.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        final NumberPicker picker = new NumberPicker(context);
        // Blocking descendant focus stops the wheel's inner text field from taking focus and
        // raising the keyboard.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(0);
        picker.setMaxValue(items.size() - 1);
        // Each index from 0 to size-1 shows its string, so the value read on confirm is the list
        // index, not the text.
        picker.setDisplayedValues(items.toArray(new String[0]));
        picker.setWrapSelectorWheel(builder.cyclic);
        // Clamped to 0..size-1: -3 selects the first entry, and 99 in a five-entry list selects
        // index 4.
        picker.setValue(Math.min(Math.max(builder.selected, 0), items.size() - 1));
        content.addView(picker);
        // The unit uses the title colour but the content text size, and sits beside the wheel in
        // the centred row.
        if (builder.label != null && !builder.label.isEmpty()) content.addView(button(context, builder.label, builder.titleColor, builder.contentTextSize));
        root.addView(content);

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            // Dismisses first, then reports the wheel index. Cancel, or an outside tap when
            // allowed, only dismisses and never calls the listener.
            dialog.dismiss();
            builder.listener.onOptionsSelect(picker.getValue(), 0, 0, submit);
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // Bottom gravity with full width and wrapped height pins the sheet to the screen's bottom
        // edge, filled with the content colour.
        window.setBackgroundDrawable(new ColorDrawable(builder.bgColor));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void showPicker() {
        show();
    }

    /**
     * Used for the buttons, the title and the label alike; only cancel and confirm get click
     * listeners.
     */
    private static TextView button(Context context, String text, int color, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(sizeSp);
        view.setGravity(Gravity.CENTER);
        // Twelve dp converted by screen density: at density 3 this is 36 px on every side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
