/*
 * Supplies WebView settings and callbacks to the web-view activity. Two helpers change WebSettings
 * to allow popup windows and mixed content. chromeClient asks the user before a page gets location
 * access and sends popup windows back into the opening view. qqListener reports errors from the QQ
 * SDK as a toast and ignores completion and cancel.
 */
package com.test;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.ui.activity.WebViewActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class WebViewPresenter2 extends BasePresenter2<WebViewActivity> {

    public WebViewPresenter2(WebViewActivity activity) {
        super(activity);
    }

    public void enableMultiWindow(WebSettings settings) {
        // Multiple-window support makes the WebView call onCreateWindow, and automatic window
        // opening lets scripts open windows without a user gesture.
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    public void allowMixedContent(WebSettings settings) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure content; the call is
            // skipped below Lollipop, where the method does not exist.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //兼容模式
        }
    }

    public WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Allow grants access; deny and cancel refuse it. The retain flag is false, so the
            // choice is not remembered.
            new AlertDialog.Builder(viewRef.get())
                    .setMessage("是否允许 " + origin + " 获取您的位置？")
                    .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                    .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                    .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // A new WebView is handed back through the transport, and sendToTarget delivers it.
            // Its client catches each URL the popup tries to load and loads it in the original
            // view, so popups open in place. Returning true reports that a window was created.
            WebView.WebViewTransport webViewTransport = (WebView.WebViewTransport) resultMsg.obj;
            WebView popup = new WebView(view.getContext());
            popup.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView popupView, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            webViewTransport.setWebView(popup);
            resultMsg.sendToTarget();
            return true;
        }
    };

    /**
     * QQ回调
     */
    public IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError uiError) {
            // Only errors reach the user; completion and cancel do nothing.
            Toast.makeText(MyApplication.instance, "onError: " + uiError.errorMessage, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel() {
        }
    };
}
