// Stand-in for MPAndroidChart 2.x's DataSet: a labelled list of entries with its colours and value style.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.List;

public abstract class DataSet<T extends Entry> {
    private final List<T> yVals;
    private final String label;
    private int[] colors = { Color.rgb(140, 234, 255) };
    private boolean drawValues = true;
    private ValueFormatter valueFormatter;
    private AxisDependency axisDependency = AxisDependency.LEFT;
    private int highLightColor = Color.rgb(255, 187, 115);

    protected DataSet(List<T> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public List<T> getYVals() { return yVals; }
    public String getLabel() { return label; }

    /** The colour of the entry at position i of the list (colours repeat). */
    public int getColor(int i) { return colors[i % colors.length]; }
    public int getColor() { return colors[0]; }

    public void setColor(int color) { colors = new int[] { color }; }

    public void setColors(int[] colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors;
        }
    }

    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public boolean isDrawValuesEnabled() { return drawValues; }

    public void setValueFormatter(ValueFormatter f) { valueFormatter = f; }
    public ValueFormatter getValueFormatter() { return valueFormatter; }

    public void setAxisDependency(AxisDependency dependency) { axisDependency = dependency; }
    public AxisDependency getAxisDependency() { return axisDependency; }

    public void setHighLightColor(int color) { highLightColor = color; }
    public int getHighLightColor() { return highLightColor; }

    /** The entry at x-index xIndex, or null. */
    public T getEntryForXIndex(int xIndex) {
        // Exact match or null here; MPAndroidChart 2.x binary-searches and returns the closest
        // entry when none matches.
        for (T e : yVals) {
            if (e.getXIndex() == xIndex) return e;
        }
        return null;
    }
}
