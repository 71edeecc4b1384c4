/*
 * Binds the views of a loan-entry screen to public fields. Each field is looked up by id through
 * the inherited findView. Java runs these field initializers right after super(contentView)
 * returns, so every lookup can use the content the base constructor received. If the view found
 * under an id is not of the cast type, a ClassCastException is thrown while the object is built.
 */
package com.taltatia.jinfu.mbean;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanNewLoanLayout extends AutoLayoutBase {
    public TitleBar titleBar = (TitleBar) findView(R.id.title_bar);
    public EditText editText = (EditText) findView(R.id.et_loan_left_money);
    /**
     * There are two repayment choices. Each is a RelativeLayout row with a label and an icon, and
     * each id matches an LL group below: every_year goes with ll_every_year_repay and one_time
     * goes with ll_one_time_repay.
     */
    public RelativeLayout relativeLayout = (RelativeLayout) findView(R.id.rel_every_year_repay);
    public TextView textView = (TextView) findView(R.id.tv_every_year_repay);
    public ImageView imageView = (ImageView) findView(R.id.iv_every_year_repay);
    public RelativeLayout relativeLayout2 = (RelativeLayout) findView(R.id.rel_one_time_repay);
    public TextView textView2 = (TextView) findView(R.id.tv_one_time_repay);
    public ImageView imageView2 = (ImageView) findView(R.id.iv_one_time_repay);
    public LinearLayout linearLayout = (LinearLayout) findView(R.id.ll_every_year_repay);
    public EditText editText2 = (EditText) findView(R.id.et_repay_money);
    public EditText editText3 = (EditText) findView(R.id.et_start_repay_year);
    /**
     * The end year is bound as a TextView, while the start year above is an EditText, so code
     * using this field gets only the TextView API.
     */
    public TextView textView3 = (TextView) findView(R.id.tv_end_repay_year);
    public LinearLayout linearLayout2 = (LinearLayout) findView(R.id.ll_one_time_repay);
    public EditText editText4 = (EditText) findView(R.id.et_repay_year);

    public BeanNewLoanLayout(Object contentView) {
        super(contentView);
    }
}
