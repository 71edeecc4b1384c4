/*
 * Resolves four EditText amount inputs for a hard-to-realize assets form in its constructor and
 * exposes them as public fields.
 */
package com.taltatia.jinfu.mbean;

import android.widget.EditText;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;

public class BeanHardToRealizationAssetsLayout extends AutoLayoutBase {
    public EditText notSellHouseValueInput;
    public EditText carValueInput;
    public EditText sellHouseValueInput;
    public EditText collectionValueInput;
    public BeanHardToRealizationAssetsLayout(Object object) {
        super(object);
        // amount_input_one is also bound by BeanIncomeLayout.annualIncomeInput, so both screens rely on
        // that id.
        notSellHouseValueInput = (EditText) findView(R.id.amount_input_one);
        // amount_input_two to amount_input_four go to the car, sell-house and collection values in
        // that order, matching the order of the field declarations.
        carValueInput = (EditText) findView(R.id.amount_input_two);
        sellHouseValueInput = (EditText) findView(R.id.amount_input_three);
        collectionValueInput = (EditText) findView(R.id.amount_input_four);
    }
}
