/*
 * Binds a title bar and the changeworkaddressdetails_et input, both cast from findView results
 * after super(target).
 */
package com.taltatia.jinfu.mbean;

import android.widget.EditText;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanChangeWorkAddressDetails extends AutoLayoutBase {
    public TitleBar titleBar;
    public EditText editText;

    public BeanChangeWorkAddressDetails(Object target) {
        super(target);
        titleBar = (TitleBar) findView(R.id.titleBar);
        editText = (EditText) findView(R.id.changeworkaddressdetails_et);
    }
}
