/*
 * Binds a title bar and the changecertificate_listView list, both cast from findView results right
 * after super(target).
 */
package com.taltatia.jinfu.mbean;

import android.widget.ListView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanChangeCertificate extends AutoLayoutBase {
    public TitleBar titleBar;
    public ListView listView;

    public BeanChangeCertificate(Object target) {
        super(target);
        titleBar = (TitleBar) findView(R.id.titleBar);
        listView = (ListView) findView(R.id.changecertificate_listView);
    }
}
