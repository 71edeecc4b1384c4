/*
 * Binds the single annual expense input, found under the generic id R.id.input, for the screen
 * that owns this holder.
 */
package com.taltatia.jinfu.mbean;

import android.widget.EditText;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;

public class BeanExpenseLayout extends AutoLayoutBase{
    /** 输入 */
    public EditText  annualExpendInput;
    public BeanExpenseLayout(Object target) {
        super(target);
        annualExpendInput=((EditText)findView(R.id.input));
    }
}
