/*
 * Adds nothing to PieView beyond its two constructors, so it can be named on its own in layouts.
 */
package com.taltatia.jinfu.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Pie of the client model report layout; behaves as {@link PieView}. */
public class PieChart extends PieView {

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
