/*
 * Binds a total-amount text and the balance_et input. The text reuses asrch_tv14, the id
 * BeanAssetsListLayout binds to its own totalAmountText.
 */
package com.taltatia.jinfu.mbean;

import android.widget.EditText;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;

public class BeanBalancesLayout extends AutoLayoutBase {
    public TextView totalAmountText;
    public EditText maxAddSurplusInput;

    public BeanBalancesLayout(Object target) {
        super(target);
        totalAmountText = (TextView) findView(R.id.asrch_tv14);
        maxAddSurplusInput = (EditText) findView(R.id.balance_et);
    }
}
