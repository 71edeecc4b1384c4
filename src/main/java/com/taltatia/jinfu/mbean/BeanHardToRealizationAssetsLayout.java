package com.taltatia.jinfu.mbean;

import android.widget.EditText;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;

/**
 * Binds four amount inputs. The ids are shared with the income layout's first input.
 */
public class BeanHardToRealizationAssetsLayout extends AutoLayoutBase {
    public EditText inputOne;
    public EditText inputTwo;
    public EditText inputThree;
    public EditText inputFour;
    public BeanHardToRealizationAssetsLayout(Object object) {
        super(object);
        // amount_input_one is also bound by BeanIncomeLayout.inputOne, so both screens rely on
        // that id.
        inputOne = (EditText) findView(R.id.amount_input_one);
        inputTwo = (EditText) findView(R.id.amount_input_two);
        inputThree = (EditText) findView(R.id.amount_input_three);
        inputFour = (EditText) findView(R.id.amount_input_four);
    }
}
