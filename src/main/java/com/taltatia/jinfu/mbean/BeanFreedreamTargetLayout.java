package com.taltatia.jinfu.mbean;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

/**
 * Binds a dream target screen: five inputs, nine labels and two row layouts.
 * The inputs and the level use the ids FreeDreamTargetActivity reads when saving.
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
        inputOne = ((EditText) findView(R.id.edt_dream_name));
        // The first row is looked up with target_layout_one, the id used by the education target
        // layout, not a dream_ id.
        layoutOne = ((LinearLayout) findView(R.id.target_layout_one));
        labelOne = ((TextView) findView(R.id.dream_label_one));
        layoutTwo = ((LinearLayout) findView(R.id.dream_layout_two));
        labelTwo = ((TextView) findView(R.id.dream_label_two));
        inputTwo = ((EditText) findView(R.id.free_rate_et));
        labelThree = ((TextView) findView(R.id.dream_label_three));
        inputThree = ((EditText) findView(R.id.total_nums_et));
        labelFour = ((TextView) findView(R.id.dream_label_four));
        inputFour = ((EditText) findView(R.id.pay_of_times_et));
        labelFive = ((TextView) findView(R.id.dream_label_five));
        inputFive = ((EditText) findView(R.id.pay_low_of_times_et));
        labelSix = ((TextView) findView(R.id.dream_label_six));
        // Labels seven and eight use target_label_six and target_label_seven, so their numbers
        // are shifted by one from the ids.
        labelSeven = ((TextView) findView(R.id.target_label_six));
        labelEight = ((TextView) findView(R.id.target_label_seven));
        labelNine = ((TextView) findView(R.id.tv_ph_level));
    }
}
