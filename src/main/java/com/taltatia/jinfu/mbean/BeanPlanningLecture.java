/*
 * Binds a lecture page made of a progress bar and a DfheWebView, with no title bar. Both are found
 * after super(contentView) runs.
 */
package com.taltatia.jinfu.mbean;

import android.widget.ProgressBar;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.DfheWebView;

public class BeanPlanningLecture extends AutoLayoutBase {
    public ProgressBar progressBar = (ProgressBar) findView(R.id.wv_progressbar);
    public DfheWebView dfheWebView = (DfheWebView) findView(R.id.wv_planning_lecture);

    public BeanPlanningLecture(Object contentView) {
        super(contentView);
    }
}
