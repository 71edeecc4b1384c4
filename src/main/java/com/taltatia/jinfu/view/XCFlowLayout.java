package com.taltatia.jinfu.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Wrapping row of chips (recent searches); same layout rules as FlowLayout.
 */
public class XCFlowLayout extends FlowLayout {

    public XCFlowLayout(Context context) {
        super(context);
    }

    public XCFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
