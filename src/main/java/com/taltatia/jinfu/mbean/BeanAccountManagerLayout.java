/*
 * Binds the account-manager screen to public fields: a title bar, five RelativeLayout rows and
 * four TextView labels. The constructor fills each field by casting a findView result. A view of
 * another class under an id throws ClassCastException; a null result leaves the field null.
 */
package com.taltatia.jinfu.mbean;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanAccountManagerLayout extends AutoLayoutBase {
    public TitleBar titleBar;
    public RelativeLayout firstRelativeLayout;
    public TextView firstTextView;
    public RelativeLayout secondRelativeLayout;
    public TextView secondTextView;
    public RelativeLayout thirdRelativeLayout;
    /**
     * The ordinal names drift here. The third row (change_password) has no label field, so the
     * fourth row (my_inviter) pairs with thirdTextView (tv_invite_code), and the fifth row with
     * fourthTextView.
     */
    public RelativeLayout fourthRelativeLayout;
    public TextView thirdTextView;
    public RelativeLayout fifthRelativeLayout;
    public TextView fourthTextView;

    public BeanAccountManagerLayout(Object target) {
        super(target);
        titleBar = (TitleBar) findView(R.id.titleBar);
        firstRelativeLayout = (RelativeLayout) findView(R.id.rel_account_manager_change_mobile_again);
        firstTextView = (TextView) findView(R.id.tv_account_manager_mobile);
        secondRelativeLayout = (RelativeLayout) findView(R.id.rel_account_manager_change_email_again);
        secondTextView = (TextView) findView(R.id.tv_account_manager_email);
        thirdRelativeLayout = (RelativeLayout) findView(R.id.rel_account_manager_change_password);
        fourthRelativeLayout = (RelativeLayout) findView(R.id.rel_account_manager_my_inviter);
        thirdTextView = (TextView) findView(R.id.tv_invite_code);
        // The fifth row and fourth label use login_success ids, not the rel_account_manager ids of the
        // other rows.
        fifthRelativeLayout = (RelativeLayout) findView(R.id.login_success_layout);
        fourthTextView = (TextView) findView(R.id.login_success_tv);
    }
}
