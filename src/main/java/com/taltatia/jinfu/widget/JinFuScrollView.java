/*
 * ScrollView subclass that only forwards the code and XML-inflation constructors and adds no
 * behaviour of its own.
 */
package com.taltatia.jinfu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the chart and report screens.
 */
public class JinFuScrollView extends ScrollView {

    public JinFuScrollView(Context context) {
        super(context);
    }

    public JinFuScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
