/*
 * Shows a ConfirmDialog with a fixed title and fixed button texts around a given message. The two
 * methods differ only in the last constructor argument, false or true.
 */
package com.test;

import android.app.Activity;

import com.quabelia.app.R;

public class TipDialogUtils {
    public static void showNoCancelTip(final Activity context, String text){
        final ConfirmDialog dialog = new ConfirmDialog(context, "温馨提示",
                text, "确定", "取消", false);
        // The tv_out and tv_enter buttons both just dismiss the dialog; any other id is ignored.
        dialog.setOnButtonClickListener((viewId) -> {
            switch (viewId) {
                case R.id.tv_out:
                    dialog.dismiss();
                    break;
                case R.id.tv_enter:
                    dialog.dismiss();
                    break;
            }
        });
        dialog.show();
    }

    public static void showCancelableTip(final Activity context, String text){
        final ConfirmDialog dialog = new ConfirmDialog(context, "温馨提示",
                text, "确定", "取消", true);
        dialog.setOnButtonClickListener((viewId) -> {
            switch (viewId) {
                case R.id.tv_out:
                    dialog.dismiss();
                    break;
                case R.id.tv_enter:
                    dialog.dismiss();
                    break;
            }
        });
        dialog.show();
    }

}
