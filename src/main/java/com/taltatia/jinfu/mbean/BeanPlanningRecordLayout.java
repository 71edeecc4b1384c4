/*
 * Binds a record list screen: a title bar, a pull-to-refresh, load-more list, and an empty-state
 * RelativeLayout with its ImageView.
 */
package com.taltatia.jinfu.mbean;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.PullRefreshAndLoadMoreListView;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanPlanningRecordLayout extends AutoLayoutBase {
    public TitleBar titleBar = (TitleBar) findView(R.id.title_bar);
    public PullRefreshAndLoadMoreListView pullRefreshAndLoadMoreListView = (PullRefreshAndLoadMoreListView) findView(R.id.lv_planning_record);
    /**
     * This class sets no visibility, so the list and the empty-state views are simply bound side
     * by side.
     */
    public RelativeLayout relativeLayout = (RelativeLayout) findView(R.id.rel_empty_planning_record);
    public ImageView imageView = (ImageView) findView(R.id.iv_empty_planning_record);

    public BeanPlanningRecordLayout(Object contentView) {
        super(contentView);
    }
}
