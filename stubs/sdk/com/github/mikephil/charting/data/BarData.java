// Stand-in for MPAndroidChart 2.x's BarData: bar data sets grouped per x-value.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {
    private float groupSpace = 80f;

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        super(xVals, dataSets);
    }

    /** Space between groups, in percent of one bar's width. */
    public void setGroupSpace(float percent) { groupSpace = percent; }
    public float getGroupSpace() { return groupSpace; }
}
