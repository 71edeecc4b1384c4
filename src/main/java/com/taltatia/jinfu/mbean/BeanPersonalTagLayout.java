package com.taltatia.jinfu.mbean;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.FlowLayout;
import com.taltatia.jinfu.widget.TitleBar;

/**
 * Binds the personal-tag screen, including the FlowLayout that holds the tags.
 */
public class BeanPersonalTagLayout extends AutoLayoutBase {
    public TitleBar titleBar = (TitleBar) findView(2131624039);
    public TextView textView = (TextView) findView(2131624747);
    public EditText editText = (EditText) findView(2131624748);
    public EditText editText2 = (EditText) findView(2131624749);
    public TextView textView2 = (TextView) findView(2131624750);
    public Button button = (Button) findView(2131624751);
    public TextView textView3 = (TextView) findView(2131624752);
    /**
     * The cast fails at construction if this id does not resolve to a FlowLayout.
     */
    public FlowLayout flowLayout = (FlowLayout) findView(2131624753);

    public BeanPersonalTagLayout(Object contentView) {
        super(contentView);
    }
}
