/*
 * On every call, installs a new LoaderWebViewClient built from the activity, replacing any client
 * the WebView had, and only then starts loading the URL.
 */
package jp.sydatro.shop.android.utils;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Loads a URL into a WebView inside the app, with the loader shown while the page loads.
 * loadPage and loadUrl do the same.
 */
public class WebLinkHelper {

    public static void loadPage(Activity activity, WebView webView, String url) {
        webView.setWebViewClient(new LoaderWebViewClient(activity));
        webView.loadUrl(url);
    }

    public static void loadUrl(Activity activity, WebView webView, String url) {
        loadPage(activity, webView, url);
    }
}
