/*
 * Holds the views of a contacts import screen as public fields, resolved by id in the constructor.
 * A top area carries the TitleBar, a divider and a search row with a ClearEditText and a cancel
 * text; a list area holds a FrameLayout with a ListView and an emptyText view, plus a SideBar.
 */
package com.taltatia.jinfu.mbean;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.ClearEditText;
import com.taltatia.jinfu.view.SideBar;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanContactsImportLayout extends AutoLayoutBase {

    public LinearLayout topLayout;
    /** 标题 */
    public TitleBar titleBar;
    public View divider;
    public LinearLayout searchLayout;
    public ClearEditText searchInput;
    public TextView  cancelText;
    /** 列表 */
    public LinearLayout listLayout;
    public FrameLayout listContainer;
    public ListView listView;
    public TextView emptyText;

    public SideBar sideBar;
    public BeanContactsImportLayout(Object target) {
        super(target);
        topLayout=((LinearLayout)findView(R.id.contacts_top_layout));
        titleBar = ((TitleBar) findView(R.id.title_bar));
        // The divider is kept as a plain View with no cast, so any view class under that id is
        // accepted.
        divider = findView(R.id.divider);
        searchLayout = ((LinearLayout) findView(R.id.contacts_search_layout));
        searchInput = (ClearEditText) findView(R.id.search_input);
        cancelText = ((TextView)findView(R.id.cancel_text));
        listLayout = ((LinearLayout) findView(R.id.list_layout));
        listContainer = ((FrameLayout) findView(R.id.list_container));
        listView = ((ListView) findView(R.id.listView));
        emptyText = ((TextView) findView(R.id.empty_text));
        sideBar = ((SideBar) findView(R.id.sidBar));
    }
}
