package com.taltatia.jinfu.mbean;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

/**
 * Binds a dream target screen: five inputs, nine labels and two row layouts.
 */
public class BeanFreedreamTargetLayout extends AutoLayoutBase {
    /** 标题 */
    public TitleBar titleBar;
    public EditText inputOne;
    public LinearLayout layoutOne;
    public TextView labelOne;
    public LinearLayout layoutTwo;
    public TextView labelTwo;
    public EditText inputTwo;
    public TextView labelThree;
    public EditText inputThree;
    public TextView labelFour;
    public EditText inputFour;
    public TextView labelFive;
    public EditText inputFive;
    public TextView labelSix;
    public TextView labelSeven;
    public TextView labelEight;
    public TextView labelNine;

    public BeanFreedreamTargetLayout(Object target) {
        super(target);
        titleBar = ((TitleBar) findView(R.id.title_bar));
        inputOne = ((EditText) findView(R.id.dream_input_one));
        // The first row is looked up with target_layout_one, the id used by the education target
        // layout, not a dream_ id.
        layoutOne = ((LinearLayout) findView(R.id.target_layout_one));
        labelOne = ((TextView) findView(R.id.dream_label_one));
        layoutTwo = ((LinearLayout) findView(R.id.dream_layout_two));
        labelTwo = ((TextView) findView(R.id.dream_label_two));
        inputTwo = ((EditText) findView(R.id.dream_input_two));
        labelThree = ((TextView) findView(R.id.dream_label_three));
        inputThree = ((EditText) findView(R.id.dream_input_three));
        labelFour = ((TextView) findView(R.id.dream_label_four));
        inputFour = ((EditText) findView(R.id.dream_input_four));
        labelFive = ((TextView) findView(R.id.dream_label_five));
        inputFive = ((EditText) findView(R.id.dream_input_five));
        labelSix = ((TextView) findView(R.id.dream_label_six));
        // Labels seven to nine use target_label_six to target_label_eight, so their numbers are
        // shifted by one from the ids.
        labelSeven = ((TextView) findView(R.id.target_label_six));
        labelEight = ((TextView) findView(R.id.target_label_seven));
        labelNine = ((TextView) findView(R.id.target_label_eight));
    }
}
