// Stand-in for MPAndroidChart 2.1's YAxis: value range and label layout of a vertical axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private final AxisDependency side;
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean startAtZero = true;
    private int labelCount = 6;
    private Float axisMinValue;
    private Float axisMaxValue;
    private float spaceTop = 10f;

    public YAxis(AxisDependency side) {
        this.side = side;
    }

    public AxisDependency getAxisDependency() { return side; }

    public void setPosition(YAxisLabelPosition position) { this.position = position; }
    public YAxisLabelPosition getLabelPosition() { return position; }

    public void setStartAtZero(boolean startAtZero) { this.startAtZero = startAtZero; }
    public boolean isStartAtZeroEnabled() { return startAtZero; }

    /**
     * Only the lower bound of 2 applies here; the library also caps the count at 25.
     */
    public void setLabelCount(int count) { labelCount = Math.max(2, count); }
    public int getLabelCount() { return labelCount; }

    public void setAxisMinValue(float min) { axisMinValue = min; }
    public void setAxisMaxValue(float max) { axisMaxValue = max; }

    /** Fixed minimum, or null when taken from the data. */
    public Float getAxisMinValue() { return axisMinValue; }
    /** Fixed maximum, or null when taken from the data. */
    public Float getAxisMaxValue() { return axisMaxValue; }

    /** Space above the highest value, in percent of the range. */
    public void setSpaceTop(float percent) { spaceTop = percent; }
    public float getSpaceTop() { return spaceTop; }
}
