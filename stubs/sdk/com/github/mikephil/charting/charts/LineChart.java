// Stand-in for MPAndroidChart 2.1's LineChart: each data set drawn as a polyline in its colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends Chart<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PointF getPosition(int dataSetIndex, Entry e) {
        return new PointF(content.left + (e.getXIndex() + 0.5f) * slotWidth(), yPos(e.getVal()));
    }

    /**
     * Each set becomes a polyline of straight segments, with no cubic smoothing, no fill below the
     * line and no animation, though the library's LineChart draws these when the data set enables
     * them or an animation runs.
     */
    @Override
    protected void drawData(Canvas c) {
        List<LineDataSet> sets = data.getDataSets();
        for (int j = 0; j < sets.size(); j++) {
            LineDataSet set = sets.get(j);
            List<Entry> entries = set.getYVals();
            if (entries.isEmpty()) continue;
            Path path = new Path();
            for (int k = 0; k < entries.size(); k++) {
                PointF p = getPosition(j, entries.get(k));
                if (k == 0) path.moveTo(p.x, p.y); else path.lineTo(p.x, p.y);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * density);
            paint.setColor(set.getColor());
            c.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            float radius = set.getCircleSize() * density;
            for (Entry e : entries) {
                PointF p = getPosition(j, e);
                if (set.isDrawCirclesEnabled() && radius > 0) {
                    paint.setColor(set.getCircleColor());
                    c.drawCircle(p.x, p.y, radius, paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        paint.setColor(Color.WHITE);
                        c.drawCircle(p.x, p.y, radius / 2, paint);
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    drawValue(c, set, e.getVal(), p.x, p.y);
                }
            }
            if (highlight != null && highlight.getDataSetIndex() == j) {
                Entry e = set.getEntryForXIndex(highlight.getXIndex());
                if (e != null) {
                    PointF p = getPosition(j, e);
                    paint.setStrokeWidth(density);
                    paint.setColor(set.getHighLightColor());
                    c.drawLine(p.x, content.top, p.x, content.bottom, paint);
                    c.drawLine(content.left, p.y, content.right, p.y, paint);
                }
            }
        }
    }
}
