/*
 * Binds the buy-house target form to public fields: five EditTexts with their labels, a
 * CustomSwitchButton, a level text and further labels. The constructor fills each field by casting
 * a findView result. The inputs use unnumbered et_ ids named per value (et_tatal_price,
 * et_accept_price, et_credit_scale, et_credit_year_num, et_credit_rate), so their order carries no
 * numbering.
 */
package com.taltatia.jinfu.mbean;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.CustomSwitchButton;
import com.taltatia.jinfu.widget.TitleBar;

/**
 * Holds the buy-house target form; several of its views are looked up under buycartarget ids. The
 * five inputs and the level use the ids BuyHouseTargetActivity reads when saving.
 */
public class BeanBuyhouseTargetLayout extends AutoLayoutBase {
    public TitleBar titleBar;
    public LinearLayout linearLayout;
    public TextView textView1;
    public EditText totalPriceInput;
    public TextView textView2;
    public EditText acceptPriceInput;
    public TextView textView3;
    public TextView textView4;
    public CustomSwitchButton switchButton;
    public EditText creditScaleInput;
    public TextView textView5;
    public EditText creditYearNumInput;
    public TextView textView6;
    public EditText creditRateInput;
    public TextView textView7;
    public TextView textView8;
    public TextView textView9;
    public TextView textView10;
    public TextView textView11;
    public TextView levelText;

    public BeanBuyhouseTargetLayout(Object target) {
        super(target);
        titleBar = (TitleBar) findView(R.id.titleBar);
        // linearLayout takes buycartarget_linear1, the id BeanBuycarTargetLayout binds to
        // linearLayout1. textView4 (tv8), switchButton, and textView8 to textView11 (tv2, tv3,
        // tv12, tv13) share ids with that class in the same way.
        linearLayout = (LinearLayout) findView(R.id.buycartarget_linear1);
        // For the six buyhousetarget labels, textViewN equals buyhousetarget_tvN (N = 1 to 3 and 5
        // to 7). textView4 is the exception and uses buycartarget_tv8.
        textView1 = (TextView) findView(R.id.buyhousetarget_tv1);
        totalPriceInput = (EditText) findView(R.id.et_tatal_price);
        textView2  = (TextView) findView(R.id.buyhousetarget_tv2);
        acceptPriceInput = (EditText) findView(R.id.et_accept_price);
        textView3 = (TextView) findView(R.id.buyhousetarget_tv3);
        textView4 = (TextView) findView(R.id.buycartarget_tv8);
        switchButton = (CustomSwitchButton) findView(R.id.buycartarget_switch);
        // There is no buyhousetarget_tv4 lookup; creditScaleInput follows the switch directly.
        creditScaleInput = (EditText) findView(R.id.et_credit_scale);
        textView5 = (TextView) findView(R.id.buyhousetarget_tv5);
        creditYearNumInput = (EditText) findView(R.id.et_credit_year_num);
        textView6  = (TextView) findView(R.id.buyhousetarget_tv6);
        creditRateInput = (EditText) findView(R.id.et_credit_rate);
        textView7 = (TextView) findView(R.id.buyhousetarget_tv7);
        textView8 = (TextView) findView(R.id.buycartarget_tv2);
        textView9 = (TextView) findView(R.id.buycartarget_tv3);
        textView10 = (TextView) findView(R.id.buycartarget_tv12);
        textView11 = (TextView) findView(R.id.buycartarget_tv13);
        // levelText uses the bare id textView12 with no screen prefix. By contrast, the field
        // textView10 maps to buycartarget_tv12.
        levelText = (TextView) findView(R.id.textView12);
    }
}
