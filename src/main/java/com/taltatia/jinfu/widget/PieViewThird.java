/*
 * A thin subclass that only forwards both constructors to PieView, so it draws and behaves exactly
 * as PieView does.
 */
package com.taltatia.jinfu.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The expense-structure pie of the assets chart screen; behaves as {@link PieView}. */
public class PieViewThird extends PieView {

    public PieViewThird(Context context) {
        super(context);
    }

    public PieViewThird(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
