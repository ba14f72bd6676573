package com.test;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.lang.ref.WeakReference;

/**
 * Shows a layout in a dialog: as a full-width sheet at the bottom, or centred with a given size.
 * The callback binds the inflated view and hears when the dialog goes away.
 */
public class BottomDialog {

    /**
     * The bind hook is written as onBindView, onViewCreated or onBind by different screens; all
     * three are called with the inflated view, so whichever one a screen overrides runs.
     */
    public interface DialogViewCallback {
        default void onBindView(View view) {
        }

        default void onViewCreated(View view) {
        }

        default void onBind(View view) {
        }

        default void onDismiss() {
        }
    }

    private static BottomDialog instance;
    private WeakReference<Activity> activityRef;
    private Dialog dialog;

    public static BottomDialog getInstance() {
        if (instance == null) instance = new BottomDialog();
        return instance;
    }

    public static BottomDialog newInstance() {
        return new BottomDialog();
    }

    public void init(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setActivity(Activity activity) {
        init(activity);
    }

    public void attach(Activity activity) {
        init(activity);
    }

    public void show(int layoutId, DialogViewCallback callback) {
        show(layoutId, 0, 0, callback);
    }

    public void showLayout(int layoutId, DialogViewCallback callback) {
        show(layoutId, 0, 0, callback);
    }

    /**
     * @param width  dialog width in dp; 0 shows a full-width sheet at the bottom
     * @param height dialog height in dp (used with a width)
     */
    public void show(int layoutId, int width, int height, final DialogViewCallback callback) {
        dismiss();
        Activity activity = activityRef.get();
        View view = LayoutInflater.from(activity).inflate(layoutId, null, false);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        if (width > 0) {
            float density = activity.getResources().getDisplayMetrics().density;
            window.setLayout((int) (width * density), (int) (height * density));
        } else {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setOnDismissListener(d -> callback.onDismiss());
        callback.onBindView(view);
        callback.onViewCreated(view);
        callback.onBind(view);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public void close() {
        dismiss();
    }
}
