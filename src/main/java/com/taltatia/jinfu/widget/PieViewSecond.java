/*
 * A thin subclass that only forwards both constructors to PieView, so it draws and behaves exactly
 * as PieView does.
 */
package com.taltatia.jinfu.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The income-structure pie of the assets chart screen; behaves as {@link PieView}. */
public class PieViewSecond extends PieView {

    public PieViewSecond(Context context) {
        super(context);
    }

    public PieViewSecond(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
