package com.taltatia.jinfu.mbean;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

/**
 * Binds the fields of a long form. The label, input and row fields are numbered in the same order
 * as their ids.
 */
public class BeanClientInformationLayout extends AutoLayoutBase {
    /** 标题 */
    public TitleBar titleBar;
    public EditText nameInput;
    public LinearLayout nameLayout;
    public EditText phoneInput;
    public LinearLayout phoneLayout;
    public TextView labelOne;
    public LinearLayout layoutOne;
    public TextView labelTwo;
    public EditText inputTwo;
    public LinearLayout layoutTwo;
    public TextView labelThree;
    public LinearLayout layoutThree;
    public TextView labelFour;
    public LinearLayout layoutFour;
    public TextView labelFive;
    public LinearLayout layoutFive;
    public TextView labelSix;
    public LinearLayout layoutSix;
    public TextView labelSeven;
    public LinearLayout layoutSeven;
    public TextView labelEight;
    public LinearLayout layoutEight;
    public TextView labelNine;
    public LinearLayout layoutNine;
    public TextView labelTen;
    public LinearLayout layoutTen;
    /**
     * Only the eleventh row is bound as an input and a label with no row layout, while the twelfth
     * has an input and a row but no label.
     */
    public EditText inputEleven;
    public TextView labelEleven;
    public EditText inputTwelve;
    public LinearLayout layoutTwelve;
    public Button confirmButton;
    /**
     * Every field is set once, in declaration order. Renaming an id in the layout XML means
     * updating the matching line here, or that field is left null.
     */
    public BeanClientInformationLayout(Object target) {
        super(target);
        // The id title_bar is shared by many screens in this package, so each screen's layout
        // resource must contain exactly one view with it.
        titleBar = ((TitleBar) findView(R.id.title_bar));
        nameInput = ((EditText) findView(R.id.name_input));
        nameLayout = ((LinearLayout) findView(R.id.name_layout));
        phoneInput = ((EditText) findView(R.id.phone_input));
        phoneLayout = ((LinearLayout) findView(R.id.phone_layout));
        labelOne = ((TextView) findView(R.id.label_one));
        layoutOne = ((LinearLayout) findView(R.id.layout_one));
        labelTwo = ((TextView) findView(R.id.label_two));
        inputTwo = ((EditText) findView(R.id.input_two));
        layoutTwo = ((LinearLayout) findView(R.id.layout_two));
        labelThree = ((TextView) findView(R.id.label_three));
        layoutThree = ((LinearLayout) findView(R.id.layout_three));
        labelFour = ((TextView) findView(R.id.label_four));
        layoutFour = ((LinearLayout) findView(R.id.layout_four));
        labelFive = ((TextView) findView(R.id.label_five));
        layoutFive = ((LinearLayout) findView(R.id.layout_five));
        labelSix = ((TextView) findView(R.id.label_six));
        layoutSix = ((LinearLayout) findView(R.id.layout_six));
        labelSeven = ((TextView) findView(R.id.label_seven));
        layoutSeven = ((LinearLayout) findView(R.id.layout_seven));
        labelEight = ((TextView) findView(R.id.label_eight));
        layoutEight = ((LinearLayout) findView(R.id.layout_eight));
        labelNine = ((TextView) findView(R.id.label_nine));
        layoutNine = ((LinearLayout) findView(R.id.layout_nine));
        labelTen = ((TextView) findView(R.id.label_ten));
        layoutTen = ((LinearLayout) findView(R.id.layout_ten));
        inputEleven = ((EditText) findView(R.id.input_eleven));
        labelEleven = ((TextView) findView(R.id.label_eleven));
        inputTwelve = ((EditText) findView(R.id.input_twelve));
        layoutTwelve = ((LinearLayout) findView(R.id.layout_twelve));
        confirmButton = ((Button) findView(R.id.confirm_button));
    }
}
