// Stand-in for MPAndroidChart 2.1's BarChart: bars grouped per x-value, drawn as rectangles.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class BarChart extends Chart<BarData> {
    private boolean drawBarShadow;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }

    /** Width of one bar's slot within an x-value's group. */
    private float barSlot() {
        int n = Math.max(1, data.getDataSets().size());
        return slotWidth() / (n + data.getGroupSpace() / 100f);
    }

    /** Left edge of a set's bar slot at an x-index. */
    private float barLeft(int dataSetIndex, int xIndex) {
        int n = Math.max(1, data.getDataSets().size());
        float bar = barSlot();
        return content.left + xIndex * slotWidth() + (slotWidth() - n * bar) / 2 + dataSetIndex * bar;
    }

    @Override
    protected PointF getPosition(int dataSetIndex, Entry e) {
        return new PointF(barLeft(dataSetIndex, e.getXIndex()) + barSlot() / 2, yPos(e.getVal()));
    }

    /**
     * Each entry is drawn at its full value from the zero line, with no animation phase and no
     * stacked segments, though the library's BarChart applies both when an animation runs or an
     * entry holds several values.
     */
    @Override
    protected void drawData(Canvas c) {
        List<BarDataSet> sets = data.getDataSets();
        float bar = barSlot();
        float zero = yPos(Math.max(yMin, Math.min(yMax, 0f)));
        paint.setStyle(Paint.Style.FILL);
        for (int j = 0; j < sets.size(); j++) {
            BarDataSet set = sets.get(j);
            List<BarEntry> entries = set.getYVals();
            float space = bar * set.getBarSpacePercent() / 100f;
            for (int k = 0; k < entries.size(); k++) {
                BarEntry e = entries.get(k);
                float l = barLeft(j, e.getXIndex()) + space / 2;
                float r = l + bar - space;
                if (drawBarShadow) {
                    paint.setColor(set.getBarShadowColor());
                    c.drawRect(l, content.top, r, content.bottom, paint);
                }
                float y = yPos(e.getVal());
                paint.setColor(set.getColor(k));
                c.drawRect(l, Math.min(y, zero), r, Math.max(y, zero), paint);
                if (highlight != null && highlight.getDataSetIndex() == j && highlight.getXIndex() == e.getXIndex()) {
                    paint.setColor(set.getHighLightColor());
                    paint.setAlpha(120);
                    c.drawRect(l, Math.min(y, zero), r, Math.max(y, zero), paint);
                    paint.setAlpha(255);
                }
                if (set.isDrawValuesEnabled()) {
                    drawValue(c, set, e.getVal(), (l + r) / 2, Math.min(y, zero));
                }
            }
        }
    }
}
