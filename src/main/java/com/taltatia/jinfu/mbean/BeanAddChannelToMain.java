/*
 * Binds a title bar and the list under the generic listView id, with both casts done in the
 * constructor right after super(target).
 */
package com.taltatia.jinfu.mbean;

import android.widget.ListView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanAddChannelToMain extends AutoLayoutBase {
    public TitleBar titleBar;
    public ListView listView;

    public BeanAddChannelToMain(Object target) {
        super(target);
        titleBar = (TitleBar) findView(R.id.titleBar);
        listView = (ListView) findView(R.id.listView);
    }
}
