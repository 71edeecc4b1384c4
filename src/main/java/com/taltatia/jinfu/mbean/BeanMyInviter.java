/*
 * Binds the TitleBar and the single inviter EditText of one screen, both looked up by id in the
 * constructor and read as public fields.
 */
package com.taltatia.jinfu.mbean;

import android.widget.EditText;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanMyInviter extends AutoLayoutBase {
    public TitleBar titleBar;
    public EditText inviterInput;
    public BeanMyInviter(Object object) {
        super(object);
        titleBar = ((TitleBar)findView(R.id.title_bar));
        inviterInput = ((EditText)findView(R.id.inviter_input));
    }
}
