/*
 * Looks up each widget of an education target screen by id in the constructor and stores it in a
 * public field for the owning screen to read and fill.
 */
package com.taltatia.jinfu.mbean;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

/**
 * Binds a target screen: one row layout, three inputs and eight labels.
 * The learner, the inputs and the level use the ids EducationTargetActivity reads when saving.
 */
public class BeanEducationTargetLayout extends AutoLayoutBase {
    /** 标题 */
    public TitleBar titleBar;
    public TextView labelOne;
    public LinearLayout layoutOne;
    public TextView labelTwo;
    public EditText inputOne;
    public TextView labelThree;
    public EditText inputTwo;
    public TextView labelFour;
    public EditText inputThree;
    public TextView labelFive;
    public TextView labelSix;
    public TextView labelSeven;
    public TextView labelEight;
    public BeanEducationTargetLayout(Object target) {
        super(target);
        titleBar = ((TitleBar)findView(R.id.title_bar));
        // The ids are mixed: labelOne reads text_learner, labelEight reads text_level, the inputs
        // read edit_age, edit_year_to_spend and edit_min_cost_year, and the rest use numbered
        // target_label_ or target_layout_ ids.
        labelOne = ((TextView)findView(R.id.text_learner));
        layoutOne = ((LinearLayout)findView(R.id.target_layout_one));
        labelTwo = ((TextView)findView(R.id.target_label_two));
        inputOne = ((EditText)findView(R.id.edit_age));
        labelThree = ((TextView)findView(R.id.target_label_three));
        inputTwo = ((EditText)findView(R.id.edit_year_to_spend));
        labelFour = ((TextView)findView(R.id.target_label_four));
        inputThree = ((EditText)findView(R.id.edit_min_cost_year));
        labelFive = ((TextView)findView(R.id.target_label_five));
        // target_layout_one, target_label_six and target_label_seven are also read by
        // BeanFreedreamTargetLayout, so both screens depend on these ids.
        labelSix = ((TextView)findView(R.id.target_label_six));
        labelSeven = ((TextView)findView(R.id.target_label_seven));
        labelEight = ((TextView)findView(R.id.text_level));
    }
}
