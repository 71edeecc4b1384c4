package com.taltatia.jinfu.mbean;

import android.widget.ProgressBar;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.DfheWebView;

public class BeanTeachLayout extends AutoLayoutBase {
    /**
     * Binds a teaching web page: a DfheWebView and a progress bar under its own id. Unlike the
     * lecture and sign-in bindings, the progress bar here does not use wv_progressbar.
     */
    public ProgressBar progressBar = (ProgressBar) findView(R.id.wv_progressbar_teach);
    public DfheWebView dfheWebView = (DfheWebView) findView(R.id.wv_teach);

    public BeanTeachLayout(Object contentView) {
        super(contentView);
    }
}
