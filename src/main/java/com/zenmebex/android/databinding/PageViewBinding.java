/*
 * Inflates the page_view layout with no parent, then keeps its WebView root and the page_body
 * WebView found inside it.
 */
package com.zenmebex.android.databinding;

import android.view.LayoutInflater;
import android.webkit.WebView;

import com.zenmebex.android.R;

/**
 * View binding for res/layout/page_view.xml, in the shape that the generator gives.
 */
public final class PageViewBinding {
    private final WebView rootView;
    public final WebView pageBody;

    private PageViewBinding(WebView rootView, WebView pageBody) {
        this.rootView = rootView;
        this.pageBody = pageBody;
    }

    public WebView getRoot() {
        return rootView;
    }

    public static PageViewBinding inflate(LayoutInflater inflater) {
        // A null parent with attach false leaves adding the root to the caller; the cast fails
        // unless the layout's root is a WebView.
        WebView root = (WebView) inflater.inflate(R.layout.page_view, null, false);
        return new PageViewBinding(root, root.findViewById(R.id.page_body));
    }
}
