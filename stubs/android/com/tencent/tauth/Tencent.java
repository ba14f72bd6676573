/*
 * Stand-in for the QQ SDK's Tencent entry class (not served by any registry). There is no QQ
 * client here, so no QQ sign-in or share ever completes: a result handed back for QQ's request
 * code is reported to the listener as cancelled.
 */
package com.tencent.tauth;

import android.content.Intent;

public class Tencent {

    /** QQ's sign-in request code, as the app's result handler checks it. */
    private static final int REQUEST_QQ = 10100;

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ) return false;
        return handleResultData(data, listener);
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (listener != null) listener.onCancel();
        return true;
    }
}
