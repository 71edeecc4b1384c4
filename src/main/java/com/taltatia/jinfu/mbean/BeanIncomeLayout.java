package com.taltatia.jinfu.mbean;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;

/**
 * Binds two row groups of income inputs.
 */
public class BeanIncomeLayout extends AutoLayoutBase {
    public LinearLayout layoutOne;
    public EditText inputOne;
    public EditText inputTwo;
    public EditText inputThree;
    public LinearLayout layoutTwo;
    public EditText inputFour;
    public EditText inputFive;
    public BeanIncomeLayout(Object target) {
        super(target);
        layoutOne = ((LinearLayout) findView(R.id.income_layout_one));
        // The first input uses amount_input_one rather than an income_ id, the same id as the hard
        // to realize assets layout.
        inputOne = ((EditText) findView(R.id.amount_input_one));
        inputTwo = ((EditText) findView(R.id.income_input_two));
        inputThree = ((EditText) findView(R.id.income_input_three));
        layoutTwo = ((LinearLayout) findView(R.id.income_layout_two));
        inputFour = ((EditText) findView(R.id.income_input_four));
        inputFive = ((EditText) findView(R.id.income_input_five));
    }
}
