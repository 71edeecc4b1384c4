/*
 * Binds the self-introduction editor: a title bar, the self_introduction_et input and the
 * self_introduction_tv text. Each is cast from a findView result after the base constructor
 * receives the target.
 */
package com.taltatia.jinfu.mbean;

import android.widget.EditText;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanChangeIntroduceMyself extends AutoLayoutBase {
    public TitleBar titleBar;
    public EditText editText;
    public TextView textView;

    public BeanChangeIntroduceMyself(Object target) {
        super(target);
        titleBar = (TitleBar) findView(R.id.titleBar);
        editText = (EditText) findView(R.id.self_introduction_et);
        textView = (TextView) findView(R.id.self_introduction_tv);
    }
}
