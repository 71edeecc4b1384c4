/*
 * Fetches the widgets of an education stage form by id in the constructor and exposes them as
 * public fields. Under a TitleBar come four groups, each starting with a RelativeLayout and
 * holding labels and one EditText, with one more label after the fourth input.
 */
package com.taltatia.jinfu.mbean;

import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanEducationAddStageLayout extends AutoLayoutBase {
    /** 标题 */
    public TitleBar titleBar;
    public RelativeLayout layoutOne;
    public TextView labelOne;
    public EditText inputOne;
    public RelativeLayout layoutTwo;
    public TextView labelTwo;
    public EditText inputTwo;
    public TextView labelThree;
    public RelativeLayout layoutThree;
    public TextView labelFour;
    public EditText inputThree;
    public TextView labelFive;
    public RelativeLayout layoutFour;
    public TextView labelSix;
    public EditText inputFour;
    public TextView labelSeven;
    public BeanEducationAddStageLayout(Object target) {
        super(target);
        titleBar = ((TitleBar)findView(R.id.title_bar));
        layoutOne = ((RelativeLayout)findView(R.id.stage_layout_one));
        labelOne = ((TextView)findView(R.id.stage_label_one));
        inputOne = ((EditText)findView(R.id.stage_input_one));
        layoutTwo = ((RelativeLayout)findView(R.id.stage_layout_two));
        labelTwo = ((TextView)findView(R.id.stage_label_two));
        inputTwo = ((EditText)findView(R.id.stage_input_two));
        // From here the label numbers run ahead of the input numbers: labelThree is looked up
        // before layoutThree, and inputThree sits between labelFour and labelFive, so a label's
        // number does not tell which input it goes with.
        labelThree = ((TextView)findView(R.id.stage_label_three));
        layoutThree = ((RelativeLayout)findView(R.id.stage_layout_three));
        labelFour = ((TextView)findView(R.id.stage_label_four));
        inputThree = ((EditText)findView(R.id.stage_input_three));
        labelFive = ((TextView)findView(R.id.stage_label_five));
        layoutFour = ((RelativeLayout)findView(R.id.stage_layout_four));
        labelSix = ((TextView)findView(R.id.stage_label_six));
        inputFour = ((EditText)findView(R.id.stage_input_four));
        labelSeven = ((TextView)findView(R.id.stage_label_seven));
    }
}
