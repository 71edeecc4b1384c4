package com.taltatia.jinfu.mbean;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.PullRefreshAndLoadMoreListView;
import com.taltatia.jinfu.widget.TitleBar;

/**
 * Binds the product-buy screen: a text view above a pull-to-refresh list, plus a relative layout
 * holding an image.
 */
public class BeanProductBuyLayout extends AutoLayoutBase {
    public TitleBar titleBar = (TitleBar) findView(2131624039);
    public TextView textView = (TextView) findView(2131625806);
    /**
     * The cast fails when the object is built if this id resolves to another view class.
     */
    public PullRefreshAndLoadMoreListView pullRefreshAndLoadMoreListView = (PullRefreshAndLoadMoreListView) findView(2131625808);
    public RelativeLayout relativeLayout = (RelativeLayout) findView(2131625809);
    public ImageView imageView = (ImageView) findView(2131625810);

    public BeanProductBuyLayout(Object contentView) {
        super(contentView);
    }
}
