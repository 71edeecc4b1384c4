/*
 * Both constructors lead to the two-argument one, which turns on JavaScript and DOM storage for
 * every instance, whether it is made in code or inflated from XML.
 */
package com.taltatia.jinfu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView with JavaScript and DOM storage turned on.
 */
public class DfheWebView extends WebView {

    public DfheWebView(Context context) {
        // A null AttributeSet gives a plain view with default attributes.
        this(context, null);
    }

    public DfheWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
