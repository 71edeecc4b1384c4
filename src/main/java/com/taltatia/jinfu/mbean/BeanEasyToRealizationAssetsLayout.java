/*
 * Resolves the widgets of an easy-to-realize assets form in its constructor and keeps them in
 * public fields. There are four amount inputs, a CustomSwitchButton for loans, a RelativeLayout
 * row stored as addLoanButton with its icon, and a container with a SwipePullRefreshListView and
 * an empty text. The screen that owns this holder reads and fills these fields.
 */
package com.taltatia.jinfu.mbean;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.SwipePullRefreshListView;
import com.taltatia.jinfu.widget.CustomSwitchButton;

public class BeanEasyToRealizationAssetsLayout extends AutoLayoutBase {
    public EditText cashInput;
    public EditText guardInvestmentInput;
    public EditText balanceInvestmentInput;
    public EditText upInvestmentInput;

    public CustomSwitchButton haveLoanCheckBox;

    public RelativeLayout addLoanButton;
    public ImageView rowIcon;

    public LinearLayout containerLayout;
    /** 列表 */
    public FrameLayout frameLayout;
    public SwipePullRefreshListView loanListView;
    public TextView emptyText;
    public BeanEasyToRealizationAssetsLayout(Object object) {
        super(object);
        // The four inputs take easy_input_one to easy_input_four in the same order as the field
        // declarations above.
        cashInput = (EditText) findView(R.id.easy_input_one);
        guardInvestmentInput = (EditText) findView(R.id.easy_input_two);
        balanceInvestmentInput = (EditText) findView(R.id.easy_input_three);
        upInvestmentInput = (EditText) findView(R.id.easy_input_four);
        haveLoanCheckBox = (CustomSwitchButton) findView(R.id.toggleSwitch);
        // addLoanButton is a RelativeLayout, not a Button, so any click listener attaches to the
        // row view itself.
        addLoanButton = (RelativeLayout) findView(R.id.row_layout);
        rowIcon = (ImageView) findView(R.id.row_icon);
        containerLayout = (LinearLayout) findView(R.id.container_layout);
        frameLayout = (FrameLayout) findView(R.id.frame_layout);
        loanListView = (SwipePullRefreshListView) findView(R.id.refresh_listview);
        emptyText = (TextView) findView(R.id.easy_empty_text);
    }
}
