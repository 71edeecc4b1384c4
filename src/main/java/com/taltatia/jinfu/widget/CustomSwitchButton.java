package com.taltatia.jinfu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * On/off switch of the forms and filters (isChecked, setChecked, OnCheckedChangeListener).
 */
public class CustomSwitchButton extends Switch {

    public CustomSwitchButton(Context context) {
        super(context);
    }

    public CustomSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
