/*
 * Binds a TitleBar and nine TextViews of an invite friends screen, each found by id in the
 * constructor and exposed as a public field.
 */
package com.taltatia.jinfu.mbean;

import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanInviteFriendsLayout extends AutoLayoutBase {
    /** 标题 */
    public TitleBar titleBar;

    public TextView textOne;
    public TextView textTwo;
    public TextView textThree;
    public TextView textFour;
    public TextView textFive;
    public TextView textSix;
    public TextView textSeven;
    public TextView textEight;
    public TextView textNine;
    public BeanInviteFriendsLayout(Object target) {
        super(target);
        titleBar = ((TitleBar)findView(R.id.title_bar));
        // textOne to textNine map one to one, in order, onto invite_text_one to invite_text_nine;
        // adding a text means adding both a field and a lookup, since nothing iterates over them.
        textOne = ((TextView)findView(R.id.invite_text_one));
        textTwo = ((TextView)findView(R.id.invite_text_two));
        textThree = ((TextView)findView(R.id.invite_text_three));
        textFour = ((TextView)findView(R.id.invite_text_four));
        textFive = ((TextView)findView(R.id.invite_text_five));
        textSix = ((TextView)findView(R.id.invite_text_six));
        textSeven = ((TextView)findView(R.id.invite_text_seven));
        textEight = ((TextView)findView(R.id.invite_text_eight));
        textNine = ((TextView)findView(R.id.invite_text_nine));
    }
}
