// Stand-in for MPAndroidChart 2.x's Legend: when enabled, the chart draws each set's colour and label.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
