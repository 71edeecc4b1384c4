package com.taltatia.jinfu.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * Bubble shown above the selected chart value: the value, led by its x label when the chart is
 * known through {@link #setChart(Chart)} (e.g. "易变现：12.50").
 * <p>
 * The text goes into the TextViews of the given layout, in layout order, whatever their ids; a
 * layout without a TextView gets one made here, on a dark rounded bubble.
 */
public class ChartMarkerView extends MarkerView {
    private final ArrayList<TextView> textViews = new ArrayList<TextView>();
    private final ChartValueFormatter formatter = new ChartValueFormatter();
    private Chart<?> chart;

    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        collectTextViews(this);
        if (textViews.isEmpty()) {
            float density = context.getResources().getDisplayMetrics().density;
            int h = (int) (8 * density);
            int v = (int) (4 * density);
            TextView text = new TextView(context);
            text.setTextColor(Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            text.setPadding(h, v, h, v);
            addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textViews.add(text);
            GradientDrawable bubble = new GradientDrawable();
            bubble.setColor(Color.argb(204, 51, 51, 51));
            bubble.setCornerRadius(4 * density);
            setBackground(bubble);
        }
    }

    private void collectTextViews(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                textViews.add((TextView) child);
            } else if (child instanceof ViewGroup) {
                collectTextViews((ViewGroup) child);
            }
        }
    }

    /** The chart whose x labels lead the value. */
    public void setChart(Chart<?> chart) {
        this.chart = chart;
    }

    /** Drawable resource behind the text (on the layout's root). */
    public void setMarkerViewBackground(int resId) {
        View target = getChildCount() > 0 ? getChildAt(0) : this;
        target.setBackgroundResource(resId);
        if (target != this) {
            setBackground(null);
        }
    }

    public void setTextViewColor(int color) {
        for (TextView text : textViews) {
            text.setTextColor(color);
        }
    }

    @Override
    public void refreshContent(Entry e, int dataSetIndex) {
        String value = format(e.getVal());
        String label = chartXLabel(e.getXIndex());
        showLines(label == null ? value : label + "：" + value);
    }

    /** Centred over the value. */
    @Override
    public int getXOffset() {
        return -getMeasuredWidth() / 2;
    }

    /** Above the value. */
    @Override
    public int getYOffset() {
        return -getMeasuredHeight();
    }

    protected String format(float value) {
        return formatter.getFormattedValue(value);
    }

    /** The chart's x label at an index, or null. */
    protected String chartXLabel(int xIndex) {
        if (chart == null) {
            return null;
        }
        ChartData<?> data = chart.getData();
        List<String> xVals = data == null ? null : data.getXVals();
        if (xVals == null || xIndex < 0 || xIndex >= xVals.size()) {
            return null;
        }
        return xVals.get(xIndex);
    }

    /** One line per TextView; the last TextView takes the remaining lines, unused ones hide. */
    protected void showLines(String... lines) {
        int n = textViews.size();
        for (int i = 0; i < n; i++) {
            TextView text = textViews.get(i);
            if (i >= lines.length) {
                text.setVisibility(View.GONE);
                continue;
            }
            StringBuilder sb = new StringBuilder(lines[i]);
            if (i == n - 1) {
                for (int j = i + 1; j < lines.length; j++) {
                    sb.append('\n').append(lines[j]);
                }
            }
            text.setText(sb);
            text.setVisibility(View.VISIBLE);
        }
    }
}
