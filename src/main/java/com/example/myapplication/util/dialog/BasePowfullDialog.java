/*
 * A DialogFragment whose content and window placement come from a Builder that is set before
 * showing and read while the fragment is created. build stores the Builder in a new fragment and
 * applies cancelable, and show adds the fragment to the Builder's FragmentManager. The view comes
 * from the PageLifecycle's onCreateView when that returns non-null, and otherwise from inflating
 * layoutId. onViewCreated wires up the close view, and onStart, where the dialog's window already
 * exists, applies gravity, width, height, offset and animation. Each lifecycle override calls
 * super first and then the matching PageLifecycle method.
 */
package com.example.myapplication.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.test.PageLifecycle;

/**
 * Dialog fragment showing one layout with the window placement its Builder sets (gravity, width as
 * a share of the screen, height, offset). A view with the close id dismisses it; each lifecycle
 * stage is forwarded to the PageLifecycle given by setLifecycle.
 */
public class BasePowfullDialog extends DialogFragment {

    /**
     * Its settings are plain fields that the fragment reads directly; only cancelable is copied
     * out at build. The defaults are cancelable, cancel on outside touch, full width, wrap-content
     * height, gravity 0, no animation and an offset of (0, 0).
     */
    public static class Builder {
        private final int layoutId;
        private final FragmentManager fragmentManager;
        private int gravity;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private double widthPercent = 1.0;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean animated;
        private int[] location = new int[]{0, 0};

        public Builder(int layoutId, Context context, FragmentManager fragmentManager) {
            this.layoutId = layoutId;
            this.fragmentManager = fragmentManager;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        /** Width as a share of the screen width, 1.0 = full width. */
        public Builder setWidthPercent(double widthPercent) {
            // For example, 0.8 on a screen 1080 px wide gives a window 864 px wide in onStart.
            // Values above 1.0 are not clamped.
            this.widthPercent = widthPercent;
            return this;
        }

        /** Height in pixels. */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setAnimated(boolean animated) {
            this.animated = animated;
            return this;
        }

        /** Window offset {x, y} in pixels from the gravity edge. */
        public Builder setLocation(int[] location) {
            // The array is stored, not copied, and needs at least two entries, because onStart
            // reads indexes 0 and 1.
            this.location = location;
            return this;
        }

        /**
         * Each build makes a new fragment that shares this Builder, so setters called later change
         * what already-built dialogs read at their next onStart.
         */
        public BasePowfullDialog build() {
            BasePowfullDialog dialog = new BasePowfullDialog();
            dialog.builder = this;
            // Cancelable is applied to the fragment, and DialogFragment passes it on to the Dialog
            // it creates.
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }

    /**
     * Only build sets this, so it is null in an instance the system recreated; the null checks
     * below depend on that.
     */
    private Builder builder;
    /**
     * 0 means there is no close view.
     */
    private int closeViewId;
    private PageLifecycle lifecycle;

    /**
     * Must be called before the view is created, because onViewCreated reads it only once.
     */
    public BasePowfullDialog setCloseViewId(int closeViewId) {
        this.closeViewId = closeViewId;
        return this;
    }

    /**
     * Must be set before show so that onAttach and onCreateView reach it. It is not kept when the
     * system recreates the fragment.
     */
    public BasePowfullDialog setLifecycle(PageLifecycle lifecycle) {
        this.lifecycle = lifecycle;
        return this;
    }

    public void show() {
        // Works only for instances from build, where builder is set. Every instance uses the same
        // fixed tag.
        show(builder.fragmentManager, "BasePowfullDialog");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (lifecycle != null) lifecycle.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placement lives only in this instance; one recreated by the system has nothing to show.
        if (builder == null) dismissAllowingStateLoss();
        if (lifecycle != null) lifecycle.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With no Builder this falls back to canceling on outside touch, so a recreated instance
        // does not fail here before its dismissal takes effect.
        dialog.setCanceledOnTouchOutside(builder == null || builder.canceledOnTouchOutside);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view from the lifecycle takes priority, and null from it falls back to the layout.
        // With no lifecycle view and no Builder, null is returned and the dialog has no content.
        View view = lifecycle == null ? null : lifecycle.onCreateView(inflater, container, savedInstanceState);
        if (view == null && builder != null) view = inflater.inflate(builder.layoutId, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViewById gives null when the id is not in this view, so a wrong id simply leaves the
        // dialog without a close view.
        View close = closeViewId == 0 ? null : view.findViewById(closeViewId);
        if (close != null) close.setOnClickListener(v -> dismiss());
        if (lifecycle != null) lifecycle.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can be null, for example when the fragment is not shown as a dialog; then only
        // the lifecycle call runs.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null && builder != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = builder.gravity;
            // The pixel width is truncated: 1080 × 0.75 gives 810.
            params.width = (int) (getResources().getDisplayMetrics().widthPixels * builder.widthPercent);
            params.height = builder.height;
            // These offsets are measured from the edge that gravity selects.
            params.x = builder.location[0];
            params.y = builder.location[1];
            // Only set when animated is true; otherwise the window keeps its default animation.
            if (builder.animated) params.windowAnimations = android.R.style.Animation_Dialog;
            window.setAttributes(params);
        }
        if (lifecycle != null) lifecycle.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (lifecycle != null) lifecycle.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecycle != null) lifecycle.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifecycle != null) lifecycle.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lifecycle != null) lifecycle.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (lifecycle != null) lifecycle.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifecycle != null) lifecycle.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (lifecycle != null) lifecycle.onDetach();
    }
}
