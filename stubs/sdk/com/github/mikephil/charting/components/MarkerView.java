// Stand-in for MPAndroidChart 2.1's MarkerView: a layout drawn by the chart at the selected value.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Called before each draw with the selected entry. */
    public abstract void refreshContent(Entry e, int dataSetIndex);

    /** Horizontal offset of the marker from the selected point, in px. */
    public abstract int getXOffset();

    /** Vertical offset of the marker from the selected point, in px. */
    public abstract int getYOffset();
}
