package com.taltatia.jinfu.mbean;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.SwipePullRefreshListView;
import com.taltatia.jinfu.widget.TitleBar;

/**
 * Binds the visit-diary list. It uses SwipePullRefreshListView instead of the pull-and-load-more
 * list used elsewhere.
 */
public class BeanVisitDiaryLayout extends AutoLayoutBase {
    public TitleBar titleBar = (TitleBar) findView(2131624039);
    public SwipePullRefreshListView swipePullRefreshListView = (SwipePullRefreshListView) findView(2131626126);
    /**
     * The relative layout holding an image is separate from the list, so it can be shown when the
     * list is empty.
     */
    public RelativeLayout relativeLayout = (RelativeLayout) findView(2131626127);
    public ImageView imageView = (ImageView) findView(2131626128);

    public BeanVisitDiaryLayout(Object contentView) {
        super(contentView);
    }
}
