/*
 * Stand-in for the rich editor module's WebDataActivity (a local module of the app, not served by
 * any registry): previews the HTML passed in the "diarys" extra in a full-screen WebView.
 */
package com.example.zhouqiong.richeditotandroid.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebDataActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String html = getIntent().getStringExtra("diarys");
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "UTF-8", null);
    }
}
