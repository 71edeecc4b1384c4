package com.taltatia.jinfu.mbean;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.PullRefreshAndLoadMoreListView;
import com.taltatia.jinfu.widget.TitleBar;

/**
 * Binds the planning-record list screen. The list view and the relative layout below it are found
 * separately, so each can be shown or hidden on its own.
 */
public class BeanPlanningRecordLayout extends AutoLayoutBase {
    public TitleBar titleBar = (TitleBar) findView(2131624039);
    /**
     * The cast requires this id to resolve to PullRefreshAndLoadMoreListView.
     */
    public PullRefreshAndLoadMoreListView pullRefreshAndLoadMoreListView = (PullRefreshAndLoadMoreListView) findView(2131625783);
    public RelativeLayout relativeLayout = (RelativeLayout) findView(2131625784);
    public ImageView imageView = (ImageView) findView(2131625785);

    public BeanPlanningRecordLayout(Object contentView) {
        super(contentView);
    }
}
