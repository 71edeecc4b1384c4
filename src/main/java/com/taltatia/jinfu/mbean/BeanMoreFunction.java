/*
 * Binds a TitleBar, a ProgressBar and a DfheWebView, found by id in the constructor; the web view
 * is read from more_web_view, while the progress bar shares progress_bar with BeanDataStatistics.
 */
package com.taltatia.jinfu.mbean;

import android.widget.ProgressBar;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.DfheWebView;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanMoreFunction extends AutoLayoutBase {
    /** 标题 */
    public TitleBar titleBar;
    public ProgressBar progressBar;
    /** 网页 */
    public DfheWebView webView;
    public BeanMoreFunction(Object object) {
        super(object);
        titleBar = ((TitleBar)findView(R.id.title_bar));
        progressBar = ((ProgressBar)findView(R.id.progress_bar));
        webView = ((DfheWebView)findView(R.id.more_web_view));
    }
}
