/*
 * Binds a client search screen. It holds an outer RelativeLayout, a title bar with a divider line
 * below it, and a search row with an input and a cancel label. It also holds a pull-to-refresh,
 * load-more result list and an empty-state block. Lookups run after super(contentView).
 */
package com.taltatia.jinfu.mbean;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.PullRefreshAndLoadMoreListView;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanSelectAndSearchClientLayout extends AutoLayoutBase {
    public RelativeLayout relativeLayout = (RelativeLayout) findView(R.id.rl_select_and_search_client);
    public TitleBar titleBar = (TitleBar) findView(R.id.title_bar);
    /**
     * This field is declared as a plain View, so it takes findView's result with no narrowing
     * cast, and any view type under this id fits.
     */
    public View view = findView(R.id.diliver_line_below_title_bar);
    public RelativeLayout relativeLayout2 = (RelativeLayout) findView(R.id.rl_select_and_serach_client_title);
    /**
     * The input and the cancel label sit in the search-row RelativeLayout bound just above; the
     * ids spell serach, and they must stay as written to match the layout.
     */
    public EditText editText = (EditText) findView(R.id.et_select_and_serach_client);
    public TextView textView = (TextView) findView(R.id.tv_select_and_serach_client_cancel);
    public PullRefreshAndLoadMoreListView pullRefreshAndLoadMoreListView = (PullRefreshAndLoadMoreListView) findView(R.id.prlv_select_and_serache_client_infos);
    public RelativeLayout relativeLayout3 = (RelativeLayout) findView(R.id.rel_empty_search_client);
    public ImageView imageView = (ImageView) findView(R.id.iv_empty_search_client);

    public BeanSelectAndSearchClientLayout(Object contentView) {
        super(contentView);
    }
}
