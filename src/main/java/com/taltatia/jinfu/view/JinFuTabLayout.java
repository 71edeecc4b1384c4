/*
 * TabLayout scrolls its tab strip horizontally. This subclass passes each change of that scroll
 * offset, with the old values, to one optional listener and gives itself as the source.
 */
package com.taltatia.jinfu.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * TabLayout that reports the horizontal scrolling of its tab strip to a listener.
 */
public class JinFuTabLayout extends TabLayout {

    public interface ScrollViewListener {
        void onScrollChanged(TabLayout tabLayout, int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener scrollViewListener;

    public JinFuTabLayout(Context context) {
        super(context);
    }

    public JinFuTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // super runs first, so the base class has handled the scroll before the listener is told.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            // Without a listener the layout behaves like a plain TabLayout.
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
