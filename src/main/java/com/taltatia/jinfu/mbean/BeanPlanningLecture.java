package com.taltatia.jinfu.mbean;

import android.widget.ProgressBar;

import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.DfheWebView;

/**
 * Binds a screen made of a progress bar and a web view, with no title bar.
 */
public class BeanPlanningLecture extends AutoLayoutBase {
    /**
     * This progress-bar id is also used by the sign-in layout.
     */
    public ProgressBar progressBar = (ProgressBar) findView(2131624040);
    public DfheWebView dfheWebView = (DfheWebView) findView(2131625777);

    public BeanPlanningLecture(Object contentView) {
        super(contentView);
    }
}
