/*
 * Binds a title bar and an input under the changecompany_et id, both cast from findView results
 * after super(target).
 */
package com.taltatia.jinfu.mbean;

import android.widget.EditText;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanChangeEmployer extends AutoLayoutBase {
    public TitleBar titleBar;
    public EditText editText;

    public BeanChangeEmployer(Object target) {
        super(target);
        titleBar = (TitleBar) findView(R.id.titleBar);
        editText = (EditText) findView(R.id.changecompany_et);
    }
}
