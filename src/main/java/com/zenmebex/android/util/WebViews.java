package com.zenmebex.android.util;

import android.app.Activity;
import android.webkit.WebView;

public final class WebViews {

    public static void setupWebView(Activity activity, WebView webView) {
        // Used for content that names no encoding of its own.
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
    }

    /**
     * Shows an HTML fragment, such as a page body, in the web view.
     */
    public static void displayFragment(Activity activity, WebView webView, String fragment) {
        // No base URL and no history URL. The fragment is read as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, fragment, "text/html", "UTF-8", null);
    }
}
