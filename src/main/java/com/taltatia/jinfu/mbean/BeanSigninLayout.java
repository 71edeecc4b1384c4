package com.taltatia.jinfu.mbean;

import android.widget.ProgressBar;

import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.DfheWebView;
import com.taltatia.jinfu.widget.TitleBar;

/**
 * Binds the sign-in web page with a title bar and a progress bar.
 */
public class BeanSigninLayout extends AutoLayoutBase {
    public TitleBar titleBar = (TitleBar) findView(2131624039);
    public ProgressBar progressBar = (ProgressBar) findView(2131624040);
    /**
     * Its web view id differs from the ones in the lecture and teach layouts.
     */
    public DfheWebView dfheWebView = (DfheWebView) findView(2131624146);

    public BeanSigninLayout(Object contentView) {
        super(contentView);
    }
}
