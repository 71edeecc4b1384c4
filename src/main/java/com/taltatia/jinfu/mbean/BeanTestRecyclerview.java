package com.taltatia.jinfu.mbean;

import android.support.v7.widget.RecyclerView;

import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

/**
 * Binds a screen with a title bar and a RecyclerView from the v7 support library.
 */
public class BeanTestRecyclerview extends AutoLayoutBase {
    public TitleBar titleBar = (TitleBar) findView(2131624039);
    public RecyclerView recyclerView = (RecyclerView) findView(2131625975);

    public BeanTestRecyclerview(Object contentView) {
        super(contentView);
    }
}
