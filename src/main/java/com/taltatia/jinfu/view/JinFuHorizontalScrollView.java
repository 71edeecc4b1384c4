/*
 * HorizontalScrollView that passes every change of scroll offset, with the new and old values, to
 * one optional listener. It passes itself as the source, so one listener can serve several views.
 */
package com.taltatia.jinfu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports its scroll position to a listener.
 */
public class JinFuHorizontalScrollView extends HorizontalScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(JinFuHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener scrollViewListener;

    public JinFuHorizontalScrollView(Context context) {
        super(context);
    }

    public JinFuHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // super runs first, so the view's own scroll handling is done before the listener sees the
        // new offsets.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            // With no listener set, scrolling works as in the base class.
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
