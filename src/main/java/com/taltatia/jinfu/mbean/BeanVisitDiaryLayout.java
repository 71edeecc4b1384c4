/*
 * Binds the visit-diary list: a title bar, a swipeable pull-to-refresh list, and an empty-state
 * RelativeLayout with its image.
 */
package com.taltatia.jinfu.mbean;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.SwipePullRefreshListView;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanVisitDiaryLayout extends AutoLayoutBase {
    public TitleBar titleBar = (TitleBar) findView(R.id.title_bar);
    /**
     * This is a SwipePullRefreshListView, not the PullRefreshAndLoadMoreListView used by the other
     * list bindings here.
     */
    public SwipePullRefreshListView swipePullRefreshListView = (SwipePullRefreshListView) findView(R.id.lv_visit_diary);
    public RelativeLayout relativeLayout = (RelativeLayout) findView(R.id.rel_empty_visit_diary);
    public ImageView imageView = (ImageView) findView(R.id.iv_empty_visit_diary);

    public BeanVisitDiaryLayout(Object contentView) {
        super(contentView);
    }
}
