package com.taltatia.jinfu.widget;

/**
 * Told by a {@link PieView} which sector is selected: once as each (re)start animation begins,
 * and each time the user taps a sector. Called on the main thread.
 */
public interface ChartPropChangeListener {
    void onChartPropChanged(ChartProp prop);
}
