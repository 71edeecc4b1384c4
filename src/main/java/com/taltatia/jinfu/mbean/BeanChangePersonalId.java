/*
 * Binds a title bar and an input under the generic changitem_et id, both cast from findView
 * results after super(target).
 */
package com.taltatia.jinfu.mbean;

import android.widget.EditText;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanChangePersonalId extends AutoLayoutBase {
    public TitleBar titleBar;
    public EditText editText;

    public BeanChangePersonalId(Object target) {
        super(target);
        titleBar = (TitleBar) findView(R.id.titleBar);
        editText = (EditText) findView(R.id.changitem_et);
    }
}
