// Stand-in for MPAndroidChart 2.x's BarDataSet: bars with a shadow colour and a space between bars.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private int barShadowColor = Color.rgb(215, 215, 215);
    private float barSpacePercent = 15f;

    /**
     * Highlight colour stays DataSet's default; MPAndroidChart's BarDataSet constructor makes it
     * black.
     */
    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setBarShadowColor(int color) { barShadowColor = color; }
    public int getBarShadowColor() { return barShadowColor; }

    /** Space left free in each bar's slot, in percent of the slot. */
    public void setBarSpacePercent(float percent) { barSpacePercent = percent; }
    public float getBarSpacePercent() { return barSpacePercent; }
}
