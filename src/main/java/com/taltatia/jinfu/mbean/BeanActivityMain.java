/*
 * Holds the main container screen's title bar, content FrameLayout, bottom LinearLayout and
 * divider, each found by id in the constructor.
 */
package com.taltatia.jinfu.mbean;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanActivityMain extends AutoLayoutBase {
    public TitleBar titleBar;
    public FrameLayout frameLayout;
    public LinearLayout linearLayout;
    public View divider;

    public BeanActivityMain(Object target) {
        super(target);
        titleBar = (TitleBar) findView(R.id.titleBar);
        frameLayout = (FrameLayout) findView(R.id.container_frameContent);
        linearLayout = (LinearLayout) findView(R.id.container_linearBottom);
        // The divider is stored as a plain View with no cast, so any view class under
        // container_divider is accepted.
        divider = findView(R.id.container_divider);
    }
}
