/*
 * Builds the marker text each time the chart selects an entry: refreshContent collects lines in
 * order and hands them to the base's showLines. The x label comes from the setXAxisList list when
 * the index is in range, or else from the base's chartXLabel, and has the unit appended. The
 * series lists are searched by x index, so they must hold the same x indexes as the chart data.
 */
package com.taltatia.jinfu.widget;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

/**
 * Line-chart bubble for the selected x position: the x value (from {@link #setXAxisList} with
 * {@link #setUnit}, e.g. "65岁"), then the named values of up to two series at that position
 * (e.g. "余额：12.50" and "支出：3.20"), or the selected value alone when no series is given.
 */
public class MarkViewWithXAxisValue extends ChartMarkerView {
    private ArrayList<String> xAxisList;
    /**
     * Empty rather than null, so the x label never ends in "null".
     */
    private String unit = "";
    private ArrayList<Entry> firstLine;
    private String firstName;
    private ArrayList<Entry> secondLine;
    private String secondName;

    public MarkViewWithXAxisValue(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    /** The x value shown for each x index. */
    public void setXAxisList(ArrayList<String> xAxisList) {
        this.xAxisList = xAxisList;
    }

    /** Appended to the x value. */
    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
    }

    public void setFirstLine(ArrayList<Entry> entries, String name) {
        firstLine = entries;
        firstName = name;
    }

    public void setSecondLine(ArrayList<Entry> entries, String name) {
        secondLine = entries;
        secondName = name;
    }

    @Override
    public void refreshContent(Entry e, int dataSetIndex) {
        int x = e.getXIndex();
        ArrayList<String> lines = new ArrayList<String>();
        // A missing list or an out-of-range index falls back to chartXLabel; a null result leaves
        // the x line out.
        String xLabel = xAxisList != null && x >= 0 && x < xAxisList.size() ? xAxisList.get(x) : chartXLabel(x);
        if (xLabel != null) {
            lines.add(xLabel + unit);
        }
        // With no series set, the selected entry's own value is shown, formatted by the base's
        // format.
        if (firstLine == null && secondLine == null) {
            lines.add(format(e.getVal()));
        } else {
            addSeriesLine(lines, firstName, firstLine, x);
            addSeriesLine(lines, secondName, secondLine, x);
        }
        showLines(lines.toArray(new String[lines.size()]));
    }

    private void addSeriesLine(ArrayList<String> lines, String name, ArrayList<Entry> entries, int x) {
        if (entries == null) {
            return;
        }
        // A linear scan: only the first entry with this x index is used, and a series without one
        // adds no line.
        for (Entry entry : entries) {
            if (entry.getXIndex() == x) {
                // A null name gives the bare value, with no colon.
                lines.add((name == null ? "" : name + "：") + format(entry.getVal()));
                return;
            }
        }
    }
}
