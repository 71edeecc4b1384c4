// Stand-in for MPAndroidChart 2.1's chart base (Chart/BarLineChartBase): keeps its data and draws it plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;
import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T data;
    /**
     * The description is empty by default in this stub, so nothing is drawn until one is set; the
     * library's default description is the text "Description".
     */
    private String description = "";
    private String noDataTextDescription;
    private boolean highlightEnabled = true;
    private boolean touchEnabled = true;
    private boolean highlightPerDrag = true;
    private boolean drawGridBackground = true;
    private MarkerView markerView;
    private OnChartValueSelectedListener selectionListener;
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected Highlight highlight;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    /** Area the data is drawn in, set at each draw. */
    protected final RectF content = new RectF();
    protected float yMin;
    protected float yMax;
    private final DecimalFormat valueFormat = new DecimalFormat("###,###,##0.0");
    private final DecimalFormat axisFormat = new DecimalFormat("###,###,##0.##");

    public Chart(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setDescription(String description) { this.description = description; }
    public void setNoDataTextDescription(String text) { noDataTextDescription = text; }
    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setHighlightPerDragEnabled(boolean enabled) { highlightPerDrag = enabled; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }

    /** The stand-in neither drags nor zooms. */
    public void setDragEnabled(boolean enabled) { }
    public void setScaleEnabled(boolean enabled) { }
    public void setPinchZoom(boolean enabled) { }
    public void setDoubleTapToZoomEnabled(boolean enabled) { }

    public void setMarkerView(MarkerView v) { markerView = v; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { selectionListener = l; }

    public void setData(T data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public T getData() { return data; }

    /** Drops the data; the chart shows its no-data text. */
    public void clear() {
        data = null;
        highlight = null;
        invalidate();
    }

    public Legend getLegend() { return legend; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }

    /** Draws the data sets inside {@link #content}. */
    protected abstract void drawData(Canvas c);

    /** Where an entry of a data set is drawn, in view pixels. */
    protected abstract PointF getPosition(int dataSetIndex, Entry e);

    protected int xCount() { return data == null ? 0 : data.getXValCount(); }

    protected float slotWidth() { return content.width() / Math.max(1, xCount()); }

    protected float yPos(float v) {
        return content.bottom - (v - yMin) / (yMax - yMin) * content.height();
    }

    protected void drawValue(Canvas c, DataSet<? extends Entry> set, float v, float x, float y) {
        ValueFormatter f = set.getValueFormatter();
        String text = f != null ? f.getFormattedValue(v) : valueFormat.format(v);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(data.getValueTextColor());
        paint.setTextSize(data.getValueTextSize() * density);
        paint.setTextAlign(Paint.Align.CENTER);
        c.drawText(text, x, y - 4 * density, paint);
    }

    private boolean hasEntries() {
        if (data == null || data.getXValCount() == 0 || data.getDataSets() == null) return false;
        for (DataSet<? extends Entry> s : data.getDataSets()) {
            if (s.getYVals() != null && !s.getYVals().isEmpty()) return true;
        }
        return false;
    }

    /**
     * Every set's values share one range built from the left axis's settings, unlike the library,
     * which keeps a separate range for sets that depend on the right axis.
     */
    private void computeRange() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (DataSet<? extends Entry> s : data.getDataSets()) {
            for (Entry e : s.getYVals()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        }
        if (axisLeft.isStartAtZeroEnabled()) {
            min = Math.min(0f, min);
            max = Math.max(0f, max);
        }
        if (max <= min) max = min + 1f;
        max += (max - min) * axisLeft.getSpaceTop() / 100f;
        if (axisLeft.getAxisMinValue() != null) min = axisLeft.getAxisMinValue();
        if (axisLeft.getAxisMaxValue() != null) max = axisLeft.getAxisMaxValue();
        if (max <= min) max = min + 1f;
        yMin = min;
        yMax = max;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        float w = getWidth();
        float h = getHeight();
        paint.setStyle(Paint.Style.FILL);
        if (!hasEntries()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            c.drawText("No chart data available.", w / 2, h / 2, paint);
            if (!TextUtils.isEmpty(noDataTextDescription)) {
                c.drawText(noDataTextDescription, w / 2, h / 2 + 16 * density, paint);
            }
            return;
        }
        computeRange();
        List<String> xVals = data.getXVals();
        int labelCount = axisLeft.getLabelCount();
        float textSize = 10 * density;
        paint.setTextSize(textSize);

        // Layout: y labels on the left, x labels above or below, legend and description at the bottom.
        float labelWidth = 0;
        if (axisLeft.isEnabled()) {
            for (int i = 0; i < labelCount; i++) {
                float v = yMin + (yMax - yMin) * i / (labelCount - 1);
                labelWidth = Math.max(labelWidth, paint.measureText(axisFormat.format(v)));
            }
        }
        boolean xTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float xLabelHeight = xAxis.isEnabled() ? textSize + 6 * density : 0;
        float bottomExtra = (legend.isEnabled() ? textSize + 8 * density : 0)
                + (TextUtils.isEmpty(description) ? 0 : textSize + 4 * density);
        content.set(getPaddingLeft() + labelWidth + 8 * density,
                getPaddingTop() + 10 * density + (xTop ? xLabelHeight : 0),
                w - getPaddingRight() - 10 * density,
                h - getPaddingBottom() - 6 * density - bottomExtra - (xTop ? 0 : xLabelHeight));
        if (content.width() <= 0 || content.height() <= 0) return;

        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            c.drawRect(content, paint);
        }
        paint.setStrokeWidth(density);

        // Y grid and labels.
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < labelCount; i++) {
            float v = yMin + (yMax - yMin) * i / (labelCount - 1);
            float y = yPos(v);
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(axisLeft.getGridColor());
                c.drawLine(content.left, y, content.right, y, paint);
            }
            // Labels always go outside, left of the content, because the stored YAxisLabelPosition
            // is never read here; the library draws them inside for INSIDE_CHART.
            if (axisLeft.isEnabled()) {
                paint.setColor(axisLeft.getTextColor());
                c.drawText(axisFormat.format(v), content.left - 4 * density, y + textSize / 3, paint);
            }
        }

        // X grid and labels.
        int count = xCount();
        float slot = slotWidth();
        float widest = 0;
        for (String s : xVals) widest = Math.max(widest, paint.measureText(s == null ? "" : s));
        widest += xAxis.getSpaceBetweenLabels() * paint.measureText("h");
        int step = Math.max(1, (int) Math.ceil(widest / slot));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            float x = content.left + (i + 0.5f) * slot;
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(xAxis.getGridColor());
                c.drawLine(x, content.top, x, content.bottom, paint);
            }
            if (xAxis.isEnabled() && i % step == 0 && xVals.get(i) != null) {
                paint.setColor(xAxis.getTextColor());
                float y = xTop ? content.top - 4 * density : content.bottom + textSize + 2 * density;
                c.drawText(xVals.get(i), x, y, paint);
            }
        }

        // Axis lines.
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            float y = xTop ? content.top : content.bottom;
            c.drawLine(content.left, y, content.right, y, paint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            paint.setColor(axisLeft.getAxisLineColor());
            c.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
        // The right axis adds only its line in this stub; the library also draws its labels and
        // grid lines.
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            paint.setColor(axisRight.getAxisLineColor());
            c.drawLine(content.right, content.top, content.right, content.bottom, paint);
        }

        c.save();
        c.clipRect(content.left, getPaddingTop(), content.right, content.bottom);
        drawData(c);
        c.restore();

        // Legend: a colour square and the label of each set.
        float baseline = h - getPaddingBottom() - 6 * density;
        paint.setTextSize(textSize);
        if (!TextUtils.isEmpty(description)) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(Color.BLACK);
            c.drawText(description, content.right, baseline, paint);
            baseline -= textSize + 4 * density;
        }
        if (legend.isEnabled()) {
            float x = content.left;
            paint.setTextAlign(Paint.Align.LEFT);
            for (DataSet<? extends Entry> s : data.getDataSets()) {
                paint.setColor(s.getColor());
                c.drawRect(x, baseline - textSize * 0.8f, x + textSize * 0.8f, baseline, paint);
                x += textSize + 2 * density;
                paint.setColor(Color.BLACK);
                String label = s.getLabel() == null ? "" : s.getLabel();
                c.drawText(label, x, baseline, paint);
                x += paint.measureText(label) + 10 * density;
            }
        }

        drawMarker(c);
    }

    private void drawMarker(Canvas c) {
        if (markerView == null || highlight == null) return;
        int ds = highlight.getDataSetIndex();
        if (ds >= data.getDataSets().size()) return;
        Entry e = data.getDataSets().get(ds).getEntryForXIndex(highlight.getXIndex());
        if (e == null) return;
        markerView.refreshContent(e, ds);
        markerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int mw = markerView.getMeasuredWidth();
        int mh = markerView.getMeasuredHeight();
        markerView.layout(0, 0, mw, mh);
        PointF p = getPosition(ds, e);
        float x = Math.max(0, Math.min(p.x + markerView.getXOffset(), getWidth() - mw));
        float y = Math.max(0, Math.min(p.y + markerView.getYOffset(), getHeight() - mh));
        c.save();
        c.translate(x, y);
        markerView.draw(c);
        c.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (highlightPerDrag) select(ev.getX(), ev.getY());
                return true;
            case MotionEvent.ACTION_UP:
                select(ev.getX(), ev.getY());
                performClick();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Selects the entry nearest to a touch point, or nothing. */
    private void select(float x, float y) {
        if (!highlightEnabled || !hasEntries() || content.width() <= 0) return;
        int xIndex = (int) Math.floor((x - content.left) / slotWidth());
        Entry best = null;
        int bestSet = -1;
        float bestDist = Float.MAX_VALUE;
        if (xIndex >= 0 && xIndex < xCount()) {
            List<? extends DataSet<? extends Entry>> sets = data.getDataSets();
            for (int j = 0; j < sets.size(); j++) {
                Entry e = sets.get(j).getEntryForXIndex(xIndex);
                if (e == null) continue;
                PointF p = getPosition(j, e);
                float d = Math.abs(p.x - x) + Math.abs(p.y - y);
                if (d < bestDist) {
                    bestDist = d;
                    best = e;
                    bestSet = j;
                }
            }
        }
        if (best == null) {
            if (highlight != null) {
                highlight = null;
                invalidate();
                if (selectionListener != null) selectionListener.onNothingSelected();
            }
            return;
        }
        // Touching the value that is already selected keeps it selected here; a tap on it in the
        // library clears the highlight instead.
        if (highlight != null && highlight.getXIndex() == xIndex && highlight.getDataSetIndex() == bestSet) return;
        highlight = new Highlight(xIndex, bestSet);
        invalidate();
        if (selectionListener != null) selectionListener.onValueSelected(best, bestSet, highlight);
    }
}
