package com.taltatia.jinfu.widget;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

/** Chart value text with thousands separators and two decimals, e.g. 12345.6 -> "12,345.60". */
public class ChartValueFormatter implements ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.00");

    @Override
    public String getFormattedValue(float value) {
        return format.format(value);
    }
}
