/*
 * Binds a TitleBar and a SwipePullRefreshListView for a family information list, both resolved by
 * id in the constructor and read through public fields.
 */
package com.taltatia.jinfu.mbean;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.SwipePullRefreshListView;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanFamilyInformationListLayout extends AutoLayoutBase {
    /** 标题 */
    public TitleBar titleBar;
    /** 刷新 */
    public SwipePullRefreshListView listView;
    public BeanFamilyInformationListLayout(Object target) {
        super(target);

        titleBar = ((TitleBar) findView(R.id.title_bar));
        listView = ((SwipePullRefreshListView) findView(R.id.family_listView));
    }
}
