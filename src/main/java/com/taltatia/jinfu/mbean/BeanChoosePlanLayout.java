/*
 * Binds a title bar and the grid under the generic gridView id, both cast from findView results
 * after super(target).
 */
package com.taltatia.jinfu.mbean;

import android.widget.GridView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanChoosePlanLayout extends AutoLayoutBase {
    public TitleBar titleBar;
    public GridView gridView;

    public BeanChoosePlanLayout(Object target) {
        super(target);
        titleBar = (TitleBar) findView(R.id.titleBar);
        gridView = (GridView) findView(R.id.gridView);
    }
}
