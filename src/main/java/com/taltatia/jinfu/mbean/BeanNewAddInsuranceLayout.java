/*
 * Binds a TitleBar, a LinearLayout and a NoScrollViewPager for an add-insurance screen in its
 * constructor; the structure matches BeanDifferentAssetsLayout, but the ids insurance_layout and
 * insurance_viewPager are its own.
 */
package com.taltatia.jinfu.mbean;

import android.widget.LinearLayout;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.NoScrollViewPager;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanNewAddInsuranceLayout extends AutoLayoutBase {
    /** 标题 */
    public TitleBar titleBar;
    public LinearLayout layout;
    public NoScrollViewPager viewPager;

    public BeanNewAddInsuranceLayout(Object target) {
        super(target);
        titleBar = ((TitleBar) findView(R.id.title_bar));
        layout = ((LinearLayout) findView(R.id.insurance_layout));
        viewPager = ((NoScrollViewPager) findView(R.id.insurance_viewPager));
    }
}
