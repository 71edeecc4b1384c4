/*
 * Binds a title bar and the changename_et input as public fields, each cast from a findView result
 * after super(target).
 */
package com.taltatia.jinfu.mbean;

import android.widget.EditText;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanChangeName extends AutoLayoutBase {
    public TitleBar titleBar;
    public EditText editText;

    public BeanChangeName(Object target) {
        super(target);
        titleBar = (TitleBar) findView(R.id.titleBar);
        editText = (EditText) findView(R.id.changename_et);
    }
}
