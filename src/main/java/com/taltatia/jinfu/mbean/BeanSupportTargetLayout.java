package com.taltatia.jinfu.mbean;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

/**
 * Binds the support-target screen. Three LinearLayout and TextView pairs come before the three
 * EditText inputs.
 */
public class BeanSupportTargetLayout extends AutoLayoutBase {
    public TitleBar titleBar = (TitleBar) findView(2131624039);
    public TextView textView = (TextView) findView(2131625956);
    public LinearLayout linearLayout = (LinearLayout) findView(2131625957);
    public TextView textView2 = (TextView) findView(2131625958);
    public LinearLayout linearLayout2 = (LinearLayout) findView(2131625959);
    public TextView textView3 = (TextView) findView(2131625960);
    /**
     * This id is also bound in the wealth-target layout.
     */
    public LinearLayout linearLayout3 = (LinearLayout) findView(2131624520);
    public TextView textView4 = (TextView) findView(2131624948);
    public EditText editText = (EditText) findView(2131625961);
    public TextView textView5 = (TextView) findView(2131625962);
    public EditText editText2 = (EditText) findView(2131625963);
    public TextView textView6 = (TextView) findView(2131625964);
    public EditText editText3 = (EditText) findView(2131625965);
    public TextView textView7 = (TextView) findView(2131625966);
    /**
     * These three ids are shared with the pension-target and wealth-target layouts.
     */
    public TextView textView8 = (TextView) findView(2131624549);
    public TextView textView9 = (TextView) findView(2131624550);
    public TextView textView10 = (TextView) findView(2131624551);

    public BeanSupportTargetLayout(Object contentView) {
        super(contentView);
    }
}
