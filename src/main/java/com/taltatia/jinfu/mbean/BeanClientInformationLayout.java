/*
 * Caches the widgets of a client details form in public fields, resolved one by one in the
 * constructor by resource id and cast to their widget classes. Most entries pair a label or an
 * input with a row LinearLayout, so callers reach both the value widget and its row. The field
 * names follow the content, while the ids follow a position count from one to twelve. A TitleBar
 * comes first and a confirm button last.
 */
package com.taltatia.jinfu.mbean;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

/**
 * Binds the fields of a long form. The rows layout_one to layout_four keep the numbers of their
 * ids, because the screens that share this holder put different fields in them.
 */
public class BeanClientInformationLayout extends AutoLayoutBase {
    /** 标题 */
    public TitleBar titleBar;
    public EditText nameInput;
    public LinearLayout nameLayout;
    public EditText phoneInput;
    public LinearLayout phoneLayout;
    public TextView relationLabel;
    public LinearLayout layoutOne;
    public TextView genderLabel;
    public EditText ageInput;
    public LinearLayout layoutTwo;
    public TextView birthdayLabel;
    public LinearLayout layoutThree;
    public TextView marriageLabel;
    public LinearLayout layoutFour;
    public TextView residenceLabel;
    public LinearLayout residenceLayout;
    public TextView socialSecurityLocationLabel;
    public LinearLayout socialSecurityLocationLayout;
    public TextView householdLocationLabel;
    public LinearLayout householdLocationLayout;
    public TextView educationLabel;
    public LinearLayout educationLayout;
    public TextView careerLabel;
    public LinearLayout careerLayout;
    public TextView socialSecurityTypeLabel;
    public LinearLayout socialSecurityTypeLayout;
    /**
     * Of the ids numbered eleven only the input (e-mail) and the label (remark) are bound, with no
     * row layout; of those numbered twelve only the input (remark) and the row (spouse).
     */
    public EditText emailInput;
    public TextView remarkLabel;
    public EditText remarkInput;
    public LinearLayout spouseLayout;
    public Button confirmButton;
    /**
     * Takes the object the superclass resolves views against; every field below is assigned once
     * from it and is not reassigned anywhere in this class.
     */
    public BeanClientInformationLayout(Object target) {
        super(target);
        titleBar = ((TitleBar) findView(R.id.title_bar));
        nameInput = ((EditText) findView(R.id.name_input));
        nameLayout = ((LinearLayout) findView(R.id.name_layout));
        phoneInput = ((EditText) findView(R.id.phone_input));
        phoneLayout = ((LinearLayout) findView(R.id.phone_layout));
        // The numbered ids map to named fields here: label_one becomes relationLabel, label_two
        // genderLabel, input_two ageInput, label_three birthdayLabel and label_four marriageLabel,
        // so renaming a field does not change which id it reads.
        relationLabel = ((TextView) findView(R.id.label_one));
        layoutOne = ((LinearLayout) findView(R.id.layout_one));
        genderLabel = ((TextView) findView(R.id.label_two));
        // Row two binds both a label and an input, while rows one, three and four bind only a
        // label with their layout.
        ageInput = ((EditText) findView(R.id.input_two));
        layoutTwo = ((LinearLayout) findView(R.id.layout_two));
        birthdayLabel = ((TextView) findView(R.id.label_three));
        layoutThree = ((LinearLayout) findView(R.id.layout_three));
        marriageLabel = ((TextView) findView(R.id.label_four));
        layoutFour = ((LinearLayout) findView(R.id.layout_four));
        // From five to ten each position binds exactly one label and one row layout, label_five
        // with layout_five and so on up to label_ten with layout_ten, and the field names switch
        // from numbered layouts to named ones such as residenceLayout.
        residenceLabel = ((TextView) findView(R.id.label_five));
        residenceLayout = ((LinearLayout) findView(R.id.layout_five));
        socialSecurityLocationLabel = ((TextView) findView(R.id.label_six));
        socialSecurityLocationLayout = ((LinearLayout) findView(R.id.layout_six));
        householdLocationLabel = ((TextView) findView(R.id.label_seven));
        householdLocationLayout = ((LinearLayout) findView(R.id.layout_seven));
        educationLabel = ((TextView) findView(R.id.label_eight));
        educationLayout = ((LinearLayout) findView(R.id.layout_eight));
        careerLabel = ((TextView) findView(R.id.label_nine));
        careerLayout = ((LinearLayout) findView(R.id.layout_nine));
        socialSecurityTypeLabel = ((TextView) findView(R.id.label_ten));
        socialSecurityTypeLayout = ((LinearLayout) findView(R.id.layout_ten));
        emailInput = ((EditText) findView(R.id.input_eleven));
        remarkLabel = ((TextView) findView(R.id.label_eleven));
        remarkInput = ((EditText) findView(R.id.input_twelve));
        spouseLayout = ((LinearLayout) findView(R.id.layout_twelve));
        confirmButton = ((Button) findView(R.id.confirm_button));
    }
}
