package com.taltatia.jinfu.mbean;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

/**
 * Binds the wealth-target screen: two inputs with their labels, followed by a container.
 * The heir, amounts, method and level use the ids WealthTargetActivity reads when saving.
 */
public class BeanWealthTargetLayout extends AutoLayoutBase {
    public TitleBar titleBar = (TitleBar) findView(R.id.title_bar);
    public TextView textView = (TextView) findView(R.id.tv_content);
    public EditText editText = (EditText) findView(R.id.et_content);
    public TextView textView2 = (TextView) findView(R.id.tv_wealth_total_unit);
    public EditText editText2 = (EditText) findView(R.id.et_content2);
    public TextView textView3 = (TextView) findView(R.id.tv_wealth_low_unit);
    /**
     * This id is shared with the support-target layout.
     */
    public LinearLayout linearLayout = (LinearLayout) findView(R.id.ll_startyear);
    public TextView textView4 = (TextView) findView(R.id.tv_content3);
    /**
     * These three ids are shared with the pension-target and support-target layouts.
     */
    public TextView textView5 = (TextView) findView(R.id.tv_dengji);
    public TextView textView6 = (TextView) findView(R.id.textView1);
    public TextView textView7 = (TextView) findView(R.id.tv_content6);

    public BeanWealthTargetLayout(Object contentView) {
        super(contentView);
    }
}
