package com.taltatia.jinfu.mbean;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

/**
 * Binds the settings screen: a title bar, five clickable rows and one text view.
 */
public class BeanSettingLayout extends AutoLayoutBase {
    public TitleBar titleBar = (TitleBar) findView(2131624039);
    public RelativeLayout relativeLayout = (RelativeLayout) findView(2131625916);
    public RelativeLayout relativeLayout2 = (RelativeLayout) findView(2131625917);
    public RelativeLayout relativeLayout3 = (RelativeLayout) findView(2131625918);
    /**
     * The only text view here. It sits among the rows and is found by id, not through its parent
     * row.
     */
    public TextView textView = (TextView) findView(2131625919);
    public RelativeLayout relativeLayout4 = (RelativeLayout) findView(2131625920);
    public RelativeLayout relativeLayout5 = (RelativeLayout) findView(2131625925);

    public BeanSettingLayout(Object contentView) {
        super(contentView);
    }
}
