/*
 * Binds a purchase list screen: a title bar, a default text label, a pull-to-refresh, load-more
 * list and an empty-state block. It has the same shape as the planning-record binding plus one
 * TextView.
 */
package com.taltatia.jinfu.mbean;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.PullRefreshAndLoadMoreListView;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanProductBuyLayout extends AutoLayoutBase {
    public TitleBar titleBar = (TitleBar) findView(R.id.title_bar);
    /**
     * A plain TextView bound beside the list; nothing here decides when it or the list is shown.
     */
    public TextView textView = (TextView) findView(R.id.tv_product_buy_default);
    public PullRefreshAndLoadMoreListView pullRefreshAndLoadMoreListView = (PullRefreshAndLoadMoreListView) findView(R.id.lv_product_buy);
    public RelativeLayout relativeLayout = (RelativeLayout) findView(R.id.rel_empty_product_buy);
    public ImageView imageView = (ImageView) findView(R.id.iv_empty_product_buy);

    public BeanProductBuyLayout(Object contentView) {
        super(contentView);
    }
}
