/*
 * Binds the workroom info-setting screen to public fields: a title bar, three RelativeLayout rows
 * and one TextView. Each is looked up by its workroom_ id after the base constructor takes the
 * target.
 */
package com.taltatia.jinfu.mbean;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanActivityWorkroomInfoSettingLayout extends AutoLayoutBase {
    public TitleBar titleBar;
    public RelativeLayout firstRelativeLayout;
    public RelativeLayout secondRelativeLayout;
    public TextView textView;
    public RelativeLayout thirdRelativeLayout;

    public BeanActivityWorkroomInfoSettingLayout(Object target) {
        super(target);
        titleBar = (TitleBar) findView(R.id.titleBar);
        firstRelativeLayout = (RelativeLayout) findView(R.id.workroom_first_layout);
        secondRelativeLayout = (RelativeLayout) findView(R.id.workroom_second_layout);
        // textView is the only label bound on this screen. It is looked up between the second and
        // third rows, in field order.
        textView = (TextView) findView(R.id.workroom_tv);
        thirdRelativeLayout = (RelativeLayout) findView(R.id.workroom_third_layout);
    }
}
