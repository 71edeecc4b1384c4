/*
 * Binds an about screen's title bar, progress bar and DfheWebView to public fields. Each one is
 * cast from a findView result on its id, after super(target) has run.
 */
package com.taltatia.jinfu.mbean;

import android.widget.ProgressBar;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.DfheWebView;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanAboutLayout extends AutoLayoutBase {
    public TitleBar titleBar;
    public ProgressBar progressBar;
    public DfheWebView webView;

    public BeanAboutLayout(Object target) {
        super(target);
        titleBar = (TitleBar) findView(R.id.titleBar);
        progressBar = (ProgressBar) findView(R.id.about_progressBar);
        webView = (DfheWebView) findView(R.id.about_webView);
    }
}
