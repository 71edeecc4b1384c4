/*
 * Binds a title bar and a support-library RecyclerView. No layout manager or adapter is set here,
 * and the list shows nothing until one is.
 */
package com.taltatia.jinfu.mbean;

import android.support.v7.widget.RecyclerView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanTestRecyclerview extends AutoLayoutBase {
    public TitleBar titleBar = (TitleBar) findView(R.id.title_bar);
    public RecyclerView recyclerView = (RecyclerView) findView(R.id.test_recycler);

    public BeanTestRecyclerview(Object contentView) {
        super(contentView);
    }
}
