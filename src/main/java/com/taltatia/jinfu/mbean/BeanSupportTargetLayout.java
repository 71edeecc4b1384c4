package com.taltatia.jinfu.mbean;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

/**
 * Binds the support-target screen. Three LinearLayout and TextView pairs come before the three
 * EditText inputs.
 * The person, birth and start years, amounts and count use the ids SupportTargetActivity reads
 * when saving.
 */
public class BeanSupportTargetLayout extends AutoLayoutBase {
    public TitleBar titleBar = (TitleBar) findView(R.id.title_bar);
    /**
     * tvIncomeNumber is bound as a TextView before the three row pairs that follow.
     */
    public TextView textView = (TextView) findView(R.id.tvIncomeNumber);
    public LinearLayout linearLayout = (LinearLayout) findView(R.id.ll_support_sex);
    public TextView textView2 = (TextView) findView(R.id.tv_support_sex);
    public LinearLayout linearLayout2 = (LinearLayout) findView(R.id.ll_bothyear);
    /**
     * The ids editText7 and editText3 are cast to TextView. An EditText in the layout would also
     * pass, since EditText extends TextView.
     */
    public TextView textView3 = (TextView) findView(R.id.editText7);
    public LinearLayout linearLayout3 = (LinearLayout) findView(R.id.ll_startyear);
    public TextView textView4 = (TextView) findView(R.id.editText3);
    /**
     * Only these three fields are typed EditText. The third one, editText3, maps to the id
     * editText4, so the field suffix and the id suffix differ.
     */
    public EditText editText = (EditText) findView(R.id.editText);
    public TextView textView5 = (TextView) findView(R.id.tv_suuport_yearPay_unit);
    public EditText editText2 = (EditText) findView(R.id.editText2);
    public TextView textView6 = (TextView) findView(R.id.tv_suuport_low_unit);
    public EditText editText3 = (EditText) findView(R.id.editText4);
    public TextView textView7 = (TextView) findView(R.id.tv_support_nums_unit);
    /**
     * tv_dengji and textView1 are the same ids the pension and wealth target bindings use.
     * tv_level is bound only in this class.
     */
    public TextView textView8 = (TextView) findView(R.id.tv_dengji);
    public TextView textView9 = (TextView) findView(R.id.textView1);
    public TextView textView10 = (TextView) findView(R.id.tv_level);

    public BeanSupportTargetLayout(Object contentView) {
        super(contentView);
    }
}
