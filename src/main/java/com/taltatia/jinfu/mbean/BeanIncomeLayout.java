/*
 * Binds the income inputs of one form, split into a first LinearLayout group and a spouse group
 * under income_layout_two, all looked up by id in the constructor.
 */
package com.taltatia.jinfu.mbean;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;

public class BeanIncomeLayout extends AutoLayoutBase {
    public LinearLayout layoutOne;
    public EditText annualIncomeInput;
    public EditText annualOtherIncomeInput;
    public EditText inputThree;
    public LinearLayout spouseIncomeLayout;
    public EditText spouseAnnualIncomeInput;
    public EditText spouseAnnualOtherIncomeInput;
    public BeanIncomeLayout(Object target) {
        super(target);
        layoutOne = ((LinearLayout) findView(R.id.income_layout_one));
        // annualIncomeInput breaks the income_ naming and reads amount_input_one; the other inputs
        // run from income_input_two to income_input_five.
        annualIncomeInput = ((EditText) findView(R.id.amount_input_one));
        annualOtherIncomeInput = ((EditText) findView(R.id.income_input_two));
        inputThree = ((EditText) findView(R.id.income_input_three));
        spouseIncomeLayout = ((LinearLayout) findView(R.id.income_layout_two));
        spouseAnnualIncomeInput = ((EditText) findView(R.id.income_input_four));
        spouseAnnualOtherIncomeInput = ((EditText) findView(R.id.income_input_five));
    }
}
