package com.taltatia.jinfu.mbean;

import android.widget.EditText;
import android.widget.TextView;

import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

/**
 * Binds the visit-diary detail screen: five read-only text views followed by two editable fields.
 */
public class BeanVisitDiaryDetailLayout extends AutoLayoutBase {
    public TitleBar titleBar = (TitleBar) findView(2131624039);
    public TextView textView = (TextView) findView(2131626113);
    public TextView textView2 = (TextView) findView(2131626114);
    public TextView textView3 = (TextView) findView(2131626115);
    public TextView textView4 = (TextView) findView(2131626116);
    public TextView textView5 = (TextView) findView(2131626117);
    public EditText editText = (EditText) findView(2131626118);
    public TextView textView6 = (TextView) findView(2131626119);
    /**
     * An EditText, so this field can be changed by the user.
     */
    public EditText editText2 = (EditText) findView(2131626120);

    public BeanVisitDiaryDetailLayout(Object contentView) {
        super(contentView);
    }
}
