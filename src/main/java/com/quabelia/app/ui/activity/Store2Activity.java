/*
 * Hosts a WebView that loads a fixed web page and shows the page title in the action bar. All the
 * work happens in onCreate: it finds the views, starts a first load, applies the WebSettings,
 * loads again, and installs a WebChromeClient and a WebViewClient. onDestroy destroys the WebView,
 * and initView, initData and loadData are empty.
 */
package com.quabelia.app.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.Store2Callback;
import com.test.Store2Presenter;
import com.test.UserCacheManager;

/**
 * 商城网页
 */

public class Store2Activity extends BaseActivity<Store2Presenter,Store2Callback> {

    /**
     * Null-checked in onDestroy before destroy() is called.
     */
    private WebView webView;

    private ProgressBar progressBar;

    @Override
    protected Store2Presenter makePresenter() {
        return new Store2Presenter(this);
    }

    @Override
    protected Store2Callback buildModel() {
        return new Store2Callback(this);
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressBar = (ProgressBar)findViewById(R.id.progressbar);
        webView = (WebView)findViewById(R.id.webview);



        String token = UserCacheManager.getUserData().token;

        // This load starts before the settings below are applied.
        webView.loadUrl("https://www.jd.com");

        WebSettings webSettings = webView.getSettings();

        webView.requestFocusFromTouch();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); //提高网页的渲染级别优先度
        webSettings.setUseWideViewPort(true); //支持viewport
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕大小
        webSettings.setSupportZoom(true);//WebView 是否支持缩放
        webSettings.setBuiltInZoomControls(true);//使用内置缩放
        webSettings.setDisplayZoomControls(false);//隐藏缩放控件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//排版方式
        webSettings.supportMultipleWindows();//查询是否支持多窗口
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy when one exists, even if it has expired, and
        // goes to the network otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //优先使用缓存
        webSettings.setAllowFileAccess(true);//文件访问允许
        webSettings.setNeedInitialFocus(true);//获取焦点
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js自动打开窗口
        webSettings.setLoadsImagesAutomatically(true);//自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//字符编码设置

        // This second load runs with JavaScript, zoom and cache settings already in place.
        webView.loadUrl("https://www.jd.com/");



        WebChromeClient webChromeClient = new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // Each received page title replaces the action bar title.
                getSupportActionBar().setTitle(title);
            }
        };
        webView.setWebChromeClient(webChromeClient);


        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing
        // URLs to another app.
        WebViewClient client = new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        };
        webView.setWebViewClient(client);


    }

    @Override
    public void onDestroy() {
        // destroy() runs after super.onDestroy, and only when the WebView was found.
        super.onDestroy();
        if (webView != null){
            webView.destroy();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_store2;
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void initView() {

    }
}
