/*
 * Binds a title bar and the changcertificatenum_et input (id spelled as shown), both cast from
 * findView results after super(target).
 */
package com.taltatia.jinfu.mbean;

import android.widget.EditText;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanChangeCertificateNum extends AutoLayoutBase {
    public TitleBar titleBar;
    public EditText editText;

    public BeanChangeCertificateNum(Object target) {
        super(target);
        titleBar = (TitleBar) findView(R.id.titleBar);
        editText = (EditText) findView(R.id.changcertificatenum_et);
    }
}
