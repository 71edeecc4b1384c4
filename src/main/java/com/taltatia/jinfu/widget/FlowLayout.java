package com.taltatia.jinfu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * view.FlowLayout that also keeps its laid-out rows: allViews holds one list of child views per
 * line, refreshed on every layout.
 */
public class FlowLayout extends com.taltatia.jinfu.view.FlowLayout {

    public final List<List<View>> allViews = new ArrayList<List<View>>();

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        allViews.clear();
        int lineTop = Integer.MIN_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // A child's line starts at its top minus its top margin.
            int top = child.getTop() - ((MarginLayoutParams) child.getLayoutParams()).topMargin;
            if (top != lineTop) {
                allViews.add(new ArrayList<View>());
                lineTop = top;
            }
            allViews.get(allViews.size() - 1).add(child);
        }
    }
}
