package com.taltatia.jinfu.mbean;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.PullRefreshAndLoadMoreListView;
import com.taltatia.jinfu.widget.TitleBar;

/**
 * Binds the client select-and-search screen. The outer relative layout is declared before the
 * title bar, but the order of these lookups has no effect, since each one searches the whole
 * content view.
 */
public class BeanSelectAndSearchClientLayout extends AutoLayoutBase {
    public RelativeLayout relativeLayout = (RelativeLayout) findView(2131624223);
    public TitleBar titleBar = (TitleBar) findView(2131624039);
    /**
     * Kept as a plain View, so no cast is needed and any view type with this id is accepted.
     */
    public View view = findView(2131624224);
    public RelativeLayout relativeLayout2 = (RelativeLayout) findView(2131624225);
    public EditText editText = (EditText) findView(2131624227);
    public TextView textView = (TextView) findView(2131625902);
    public PullRefreshAndLoadMoreListView pullRefreshAndLoadMoreListView = (PullRefreshAndLoadMoreListView) findView(2131625903);
    /**
     * These last two ids fall outside the range used by the fields above, which means they may
     * come from an included layout.
     */
    public RelativeLayout relativeLayout3 = (RelativeLayout) findView(2131624218);
    public ImageView imageView = (ImageView) findView(2131624219);

    public BeanSelectAndSearchClientLayout(Object contentView) {
        super(contentView);
    }
}
