/*
 * Builds three equal-width wheels side by side, each fed a label array such as 1980年 or 3月. A
 * selection is held only as wheel indexes, and getSelectedDate turns them back into numbers by
 * adding the first value of each range. A change on the year or month wheel rebuilds the day
 * wheel's labels to fit that month's length.
 */
package com.taltatia.jinfu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.taltatia.jinfu.widget.wheelview.OnWheelChangedListener;
import com.taltatia.jinfu.widget.wheelview.StrericWheelAdapter;
import com.taltatia.jinfu.widget.wheelview.WheelView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year, month and day wheels (1900 to this year); the day wheel follows the month's length.
 */
public class JinFuBirthdayDateWheelView extends LinearLayout implements OnWheelChangedListener {

    private static final int FIRST_YEAR = 1900;

    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;

    public JinFuBirthdayDateWheelView(Context context) {
        this(context, null);
    }

    public JinFuBirthdayDateWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The year range ends at the current year, read once at construction.
        yearWheel = addWheel(context, labels(FIRST_YEAR, Calendar.getInstance().get(Calendar.YEAR), "年"));
        monthWheel = addWheel(context, labels(1, 12, "月"));
        dayWheel = addWheel(context, labels(1, 31, "日"));
        // Starts on 1980. This runs before the listeners are added, so it does not rebuild the day
        // wheel.
        yearWheel.setCurrentItem(1980 - FIRST_YEAR);
        yearWheel.addChangingListener(this);
        monthWheel.addChangingListener(this);
    }

    private WheelView addWheel(Context context, String[] items) {
        WheelView wheel = new WheelView(context);
        wheel.setAdapter(new StrericWheelAdapter(items));
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static String[] labels(int from, int to, String unit) {
        // The range is inclusive: from=1 and to=12 give 12 labels, 1月 to 12月.
        String[] labels = new String[to - from + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = (from + i) + unit;
        }
        return labels;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        Calendar month = Calendar.getInstance();
        month.clear();
        // Calendar months are 0-based, matching the month wheel index. clear() drops the time
        // fields, so only year, month and day 1 are set. For example, year index 100 (2000) and
        // month index 1 give February 2000, whose actual maximum is 29.
        month.set(FIRST_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        // A new adapter replaces the old one on every change, even when the month length stays the
        // same.
        dayWheel.setAdapter(new StrericWheelAdapter(labels(1, month.getActualMaximum(Calendar.DAY_OF_MONTH), "日")));
    }

    /** The chosen date as yyyy-MM-dd. */
    public String getSelectedDate() {
        // Indexes map back by offset: year index 80, month 0 and day 4 give 1980-01-05. Locale.US
        // keeps the digits ASCII.
        return String.format(Locale.US, "%d-%02d-%02d", FIRST_YEAR + yearWheel.getCurrentItem(),
                monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1);
    }
}
