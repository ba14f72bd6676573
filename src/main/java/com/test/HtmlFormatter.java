/*
 * Sets up a WebView for rich text, then rewrites the HTML so images scale to the view width. The
 * settings give a wide viewport, overview mode, a 100% text zoom and a default font size of 45.
 * The returned string is jsoup's re-serialized document.
 */
package com.test;

import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class HtmlFormatter {
    public static String adaptHtmlForWebView(String html, WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 设置富文本字体缩放为100%
        webSettings.setTextZoom(100);

        // 设置默认文字大小
        webSettings.setDefaultFontSize(45);

        // Jsoup.parse wraps a fragment in html, head and body, so the result is a full document
        // even when a snippet is passed in.
        Document parse = Jsoup.parse(html);
        // Every img tag is rewritten: <img src="a.png" width="800"> becomes width="100%"
        // height="auto", overriding any size given in the source.
        for (Element element : parse.getElementsByTag("img")) {
            element.attr("width", "100%").attr("height", "auto");
        }
        Log.d("VACK", parse.toString());

        return parse.toString();
    }
}
