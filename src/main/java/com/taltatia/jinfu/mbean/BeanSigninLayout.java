/*
 * Binds a sign-in web page: a title bar, a progress bar under the shared wv_progressbar id, and a
 * DfheWebView.
 */
package com.taltatia.jinfu.mbean;

import android.widget.ProgressBar;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.DfheWebView;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanSigninLayout extends AutoLayoutBase {
    public TitleBar titleBar = (TitleBar) findView(R.id.title_bar);
    public ProgressBar progressBar = (ProgressBar) findView(R.id.wv_progressbar);
    public DfheWebView dfheWebView = (DfheWebView) findView(R.id.wv_signin);

    public BeanSigninLayout(Object contentView) {
        super(contentView);
    }
}
