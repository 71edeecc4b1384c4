// Stand-in for MPAndroidChart 2.x's ChartData: x-value labels plus the data sets drawn against them.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    private final List<String> xVals;
    private final List<T> dataSets;
    private float valueTextSize = 10f;
    private int valueTextColor = Color.BLACK;

    protected ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() { return xVals; }
    public List<T> getDataSets() { return dataSets; }

    public int getXValCount() { return xVals == null ? 0 : xVals.size(); }

    /** Value text size in dp. */
    public void setValueTextSize(float size) { valueTextSize = size; }
    public float getValueTextSize() { return valueTextSize; }

    /**
     * Only stored here, like the text size; MPAndroidChart's ChartData instead sets both on each
     * of its data sets.
     */
    public void setValueTextColor(int color) { valueTextColor = color; }
    public int getValueTextColor() { return valueTextColor; }
}
