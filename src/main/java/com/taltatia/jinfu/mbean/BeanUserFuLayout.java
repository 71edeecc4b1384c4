/*
 * Binds a points screen: a title bar, a balance row with its number label, a GridView of goods and
 * a ListView of tasks. No adapters are set here.
 */
package com.taltatia.jinfu.mbean;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanUserFuLayout extends AutoLayoutBase {
    public TitleBar titleBar = (TitleBar) findView(R.id.title_bar);
    public RelativeLayout relativeLayout = (RelativeLayout) findView(R.id.rel_user_fu_balance);
    public TextView textView = (TextView) findView(R.id.tv_user_fu_balance_num);
    /**
     * The grid and the list are separate AdapterViews, so each needs its own adapter from the
     * caller.
     */
    public GridView gridView = (GridView) findView(R.id.gridView_userfu_merchandis);
    public ListView listView = (ListView) findView(R.id.lv_userfu_task);

    public BeanUserFuLayout(Object contentView) {
        super(contentView);
    }
}
