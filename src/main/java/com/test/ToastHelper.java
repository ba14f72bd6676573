/*
 * Shows a centered, long-duration toast with the custom item_toast_bg layout as soon as the object
 * is constructed. Callers write new ToastHelper(context, text) only for that effect; the instance
 * has no other public behavior.
 */
package com.test;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.R;

import java.lang.ref.SoftReference;

public class ToastHelper {
    private Context context;
    private String message;
    private SoftReference<Toast> toastRef;
    private SoftReference<TextView> textRef;
    private boolean shown = true;

    public ToastHelper(Context context, String message) {
        this.context = context;
        this.message = message;

        showToast(context, message);
    }


    /**
     * 显示自定义Toast
     */
    @SuppressLint("WrongConstant")
    private void showToast(Context context, String message) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the view is handed to the Toast rather than attached
        // to a hierarchy.
        View view = inflater.inflate(R.layout.item_toast_bg, null);
        TextView tv_toast_text = view.findViewById(R.id.tv_toast_text);
        textRef = new SoftReference<>(tv_toast_text);

        toastRef = new SoftReference<>(new Toast(context));
        toastRef.get().setGravity(Gravity.CENTER, 0, 0);
        toastRef.get().setDuration(Toast.LENGTH_LONG);
        toastRef.get().setView(view);
        textRef.get().setText(message);
        toastRef.get().show();
    }

}
