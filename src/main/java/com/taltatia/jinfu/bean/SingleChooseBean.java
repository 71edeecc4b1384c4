/*
 * Links an option's text to its TextView and to whether it is selected. Because it holds a view,
 * it lasts only as long as one screen.
 */
package com.taltatia.jinfu.bean;

import android.widget.TextView;

/**
 * One option button of a single-choice filter row, with its selection state. Lives only on the
 * screen; it is never serialized.
 */
public class SingleChooseBean {

    /** The option's text, the same as the button's. */
    public String name;

    public TextView tv;

    public boolean isSingleChoose;
}
