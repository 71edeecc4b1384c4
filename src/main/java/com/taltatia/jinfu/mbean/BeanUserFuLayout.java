package com.taltatia.jinfu.mbean;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

/**
 * Binds a screen that holds both a grid and a list, each bound separately under its own id.
 */
public class BeanUserFuLayout extends AutoLayoutBase {
    public TitleBar titleBar = (TitleBar) findView(2131624039);
    public RelativeLayout relativeLayout = (RelativeLayout) findView(2131626101);
    public TextView textView = (TextView) findView(2131626102);
    public GridView gridView = (GridView) findView(2131626103);
    public ListView listView = (ListView) findView(2131626104);

    public BeanUserFuLayout(Object contentView) {
        super(contentView);
    }
}
