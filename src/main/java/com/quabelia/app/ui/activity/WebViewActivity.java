/*
 * Screen without a title bar that shows a web address passed in the intent and lets the page call
 * back into the app. onCreate reads webUrl and webTitle and prepares the loading dialog before the
 * base onCreate. initView clears session cookies, configures the WebView, registers a JavaScript
 * bridge and calls loadPage. loadPage installs a WebViewClient that keeps links inside this
 * WebView, refuses pages with certificate errors and, after a page finishes, passes the user token
 * to pages on webUrl's host. Back walks the WebView history first, and results from other
 * activities are forwarded to the Tencent SDK with the presenter's qqListener.
 */
package com.quabelia.app.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.tencent.tauth.Tencent;
import com.test.LoadingDialog;
import com.test.UserCacheManager;
import com.test.WebViewPresenter;
import com.test.WebViewPresenter2;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    public String webUrl;
    public String webTitle;
    public WebView webView;
    public TextView titleView;
    public LoadingDialog loadingDialog;

    @Override
    public Object createPresenter() {
        return createWebPresenter();
    }

    @Override
    public Object createModel() {
        return this.createWebModel();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setFullScreen(boolean fullScreen) {
        // Window features can only be requested before content is added to the window, which is
        // why onCreate calls this ahead of super.onCreate. Below KitKat, or with false, nothing
        // changes.
        if (fullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setFullScreen(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Runs before super.onCreate, so webUrl, webTitle and loadingDialog are already set for
        // the setup that follows.
        this.parseArguments();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText("正在加载");
        super.onCreate(savedInstanceState);
    }

    protected WebViewPresenter2 createWebPresenter() {
        return new WebViewPresenter2(this);
    }

    protected WebViewPresenter createWebModel() {
        return new WebViewPresenter(this);
    }


    private void parseArguments() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, webUrl and webTitle stay null, so the title shows empty and loadPage is
        // called with null.
        if (bundle == null) {
            return;
        }
        webUrl = bundle.getString("webUrl");
        webTitle = bundle.getString("webTitle");
    }


    @JavascriptInterface
    @Override
    public void initView() {

        /**
         * 清除Cookie
         */
        CookieSyncManager.createInstance(this);
        // Session cookies are removed each time the view is set up, so no session cookie from an
        // earlier page carries over into this one.
        CookieSyncManager.getInstance().startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();

        titleView = (TextView) this.findViewById(R.id.tv_public_title);
        titleView.setText(webTitle);
        findViewById(R.id.iv_public_right).setVisibility(View.GONE);

        webView = (WebView) findViewById(R.id.webview);

        webView.setBackgroundColor(Color.TRANSPARENT);
        this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings webSettings = webView.getSettings();
        // Caching is turned off, and the wide viewport with overview mode scales the page to fit
        // the screen; the user agent is replaced by a fixed string.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUserAgentString("dtdk_android");

        webSettings.setJavaScriptEnabled(true);
        // Page scripts reach WebJsInterface as the global MYOBJECT, and only its methods marked
        // @JavascriptInterface can be called.
        webView.addJavascriptInterface(new WebJsInterface(), "MYOBJECT");
        ((WebViewPresenter2) presenter).enableMultiWindow(webSettings);
        ((WebViewPresenter2) presenter).allowMixedContent(webSettings);
        webView.setWebChromeClient(((WebViewPresenter2) presenter).chromeClient);
        loadPage(webUrl);

        fixTitlePadding(findViewById(R.id.web_view_title));
    }


    @Override
    public void initData() {
        findViewById(R.id.img_public_left).setOnClickListener(this);
    }

    @Override
    public void loadData() {
    }

    /**
     * Methods called from page JavaScript; the WebView runs them on a background thread, not the
     * UI thread.
     */
    final class WebJsInterface {

        @JavascriptInterface
        public void jsmystore() {
            finish();
        }

        @JavascriptInterface
        public void showDescription(String str) {

        }

        @JavascriptInterface
        public void cill(String str) {

        }

        @JavascriptInterface
        public void click() {

        }

        @JavascriptInterface
        public void jsintent(String s) {
            // "1" and "2" only close the screen. "3" to "6" open IndexActivity with kid "2", "3",
            // "1" and "4" respectively and then close; for example, jsintent("5") starts
            // IndexActivity with kid "1". Any other string is shown as a long toast.
            switch (s) {
                case "1":
                case "2":
                    finish();
                    break;
                case "3":
                    Intent intent3 = new Intent(MyApplication.instance, IndexActivity.class);
                    intent3.putExtra("kid", "2");
                    startActivity(intent3);
                    finish();
                    break;
                case "4":
                    Intent intent4 = new Intent(MyApplication.instance, IndexActivity.class);
                    intent4.putExtra("kid", "3");
                    startActivity(intent4);
                    finish();
                    break;
                case "5":
                    Intent intent5 = new Intent(MyApplication.instance, IndexActivity.class);
                    intent5.putExtra("kid", "1");
                    startActivity(intent5);
                    finish();
                    break;
                case "6":
                    Intent intent6 = new Intent(MyApplication.instance, IndexActivity.class);
                    intent6.putExtra("kid", "4");
                    startActivity(intent6);
                    finish();
                    break;
                default:
                    Toast.makeText(MyApplication.instance, s, Toast.LENGTH_LONG).show();

            }
        }
    }

    @SuppressLint("JavascriptInterface")

    public void loadPage(String url) {
        // Each call installs a new client, replacing any earlier one.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                handler.cancel(); // 证书无效时不加载页面
            }

            /**
             * 所有链接跳转会走此方法
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link inside this WebView
                // instead of handing it to another app.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                String host = Uri.parse(url).getHost();
                // The token is injected only when the finished page has the same host as webUrl.
                // For example, a same-host page with cached token t1 receives
                // javascript:getToken('t1'), where the single quotes make a JavaScript string
                // literal; pages on other hosts get no token.
                if (host != null && webUrl != null && host.equals(Uri.parse(webUrl).getHost())) {
                    String token = "'" + UserCacheManager.getUserData().token + "'";
                    webView.loadUrl("javascript:getToken(" + token + ")");
                }
                view.getTitle();
                // Both scripts run after every page load, whatever the host, passing the page's
                // inner HTML and the src of the img with id tilimg to window.android.
                view.loadUrl("javascript:window.android.showSource(document.getElementsByTagName('html')[0].innerHTML);");
                view.loadUrl("javascript:window.android.showDescription(document.querySelector('img[id=\"tilimg\"]').getAttribute('src'));");
                ((WebViewPresenter) model).hideProgress();
                super.onPageFinished(view, url);
            }
        });

        ((WebViewPresenter) model).showProgress();
        // Progress is shown before the load starts and hidden again in onPageFinished.
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history, and only when there is none does the key fall
        // through to the default handling, which closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {  //表示按返回键 时的操作
            webView.goBack();   //后退

            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_public_left) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before the screen closes, and clearCache(true) also removes
            // the WebView's cached disk files.
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            webView.clearCache(true);
            webView.clearView();
            this.finish();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.single_webview;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (this.webView != null) {
            // The layer type is switched back to software before destroy, undoing the hardware
            // layer set in initView; the null check covers a destroy before initView assigned the
            // view.
            this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            this.webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to Tencent.onActivityResultData with the presenter's qqListener.
        // For request code 10100 with result 10103, 10104 or 11103, the data is also handed to
        // Tencent.handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, ((WebViewPresenter2) presenter).qqListener);
        if (requestCode == 10100) {
            if (resultCode == 10103 ||
                    resultCode == 10104 ||
                    resultCode == 11103) {
                Tencent.handleResultData(data, ((WebViewPresenter2) presenter).qqListener);
            }
        }
    }

}
