/*
 * Binds a TitleBar, a LinearLayout tab bar and a NoScrollViewPager for an asset screen, each found
 * by id in the constructor.
 */
package com.taltatia.jinfu.mbean;

import android.widget.LinearLayout;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.NoScrollViewPager;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanDifferentAssetsLayout extends AutoLayoutBase {
    /** 标题 */
    public TitleBar titleBar;
    public LinearLayout tabBar;
    public NoScrollViewPager viewPager;

    public BeanDifferentAssetsLayout(Object target) {
        super(target);
        titleBar = ((TitleBar) findView(R.id.title_bar));
        // The tabBar field is bound to the plain id layout, not to a tab-specific id.
        tabBar = ((LinearLayout) findView(R.id.layout));
        viewPager = ((NoScrollViewPager) findView(R.id.assets_viewPager));
    }
}
