/*
 * Binds the buy-car target form: a title bar, three LinearLayouts, nine EditTexts, fourteen
 * TextViews, three RelativeLayouts, two ImageViews and a CustomSwitchButton. Every lookup uses a
 * buycartarget id whose suffix and number match the field: linearN, etN, tvN, relateN and imN map
 * to linearLayoutN, editTextN, textViewN, relativeLayoutN and imageViewN.
 */
package com.taltatia.jinfu.mbean;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.CustomSwitchButton;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanBuycarTargetLayout extends AutoLayoutBase {
    public TitleBar titleBar;
    public LinearLayout linearLayout1;
    public EditText editText1;
    public EditText editText2;
    public TextView textView1;
    /**
     * relativeLayout1 and relativeLayout2 are each followed by a TextView and an ImageView
     * (tv2/im1, tv3/im2). relativeLayout3 has no image and is followed by tv12 to tv14.
     */
    public RelativeLayout relativeLayout1;
    public TextView textView2;
    public ImageView imageView1;
    public RelativeLayout relativeLayout2;
    public TextView textView3;
    public ImageView imageView2;
    /**
     * In lookup order, linearLayout2 is followed by four input-label pairs (et3/tv4 to et6/tv7),
     * so each label is one ahead of its input. linearLayout3 is followed by three pairs (et7/tv9
     * to et9/tv11), so each label is two ahead.
     */
    public LinearLayout linearLayout2;
    public EditText editText3;
    public TextView textView4;
    public EditText editText4;
    public TextView textView5;
    public EditText editText5;
    public TextView textView6;
    public EditText editText6;
    public TextView textView7;
    public TextView textView8;
    /**
     * BeanBuyhouseTargetLayout looks up this same buycartarget_switch id. It also shares
     * buycartarget_tv2, tv3, tv8, tv12, tv13 and linear1.
     */
    public CustomSwitchButton switchButton;
    public LinearLayout linearLayout3;
    public EditText editText7;
    public TextView textView9;
    public EditText editText8;
    public TextView textView10;
    public EditText editText9;
    public TextView textView11;
    public RelativeLayout relativeLayout3;
    public TextView textView12;
    public TextView textView13;
    public TextView textView14;

    /**
     * Lookups run in field order and none depends on another. A layout whose view class differs
     * from a cast throws ClassCastException here.
     */
    public BeanBuycarTargetLayout(Object target) {
        super(target);
        titleBar = (TitleBar) findView(R.id.titleBar);
        linearLayout1 = (LinearLayout) findView(R.id.buycartarget_linear1);
        editText1 = (EditText) findView(R.id.buycartarget_et1);
        editText2 = (EditText) findView(R.id.buycartarget_et2);
        textView1 = (TextView) findView(R.id.buycartarget_tv1);
        relativeLayout1 = (RelativeLayout) findView(R.id.buycartarget_relate1);
        textView2 = (TextView) findView(R.id.buycartarget_tv2);
        imageView1 = (ImageView) findView(R.id.buycartarget_im1);
        relativeLayout2 = (RelativeLayout) findView(R.id.buycartarget_relate2);
        textView3 = (TextView) findView(R.id.buycartarget_tv3);
        imageView2 = (ImageView) findView(R.id.buycartarget_im2);
        linearLayout2 = (LinearLayout) findView(R.id.buycartarget_linear2);
        editText3 = (EditText) findView(R.id.buycartarget_et3);
        textView4 = (TextView) findView(R.id.buycartarget_tv4);
        editText4 = (EditText) findView(R.id.buycartarget_et4);
        textView5 = (TextView) findView(R.id.buycartarget_tv5);
        editText5 = (EditText) findView(R.id.buycartarget_et5);
        textView6 = (TextView) findView(R.id.buycartarget_tv6);
        editText6 = (EditText) findView(R.id.buycartarget_et6);
        textView7 = (TextView) findView(R.id.buycartarget_tv7);
        textView8 = (TextView) findView(R.id.buycartarget_tv8);
        switchButton = (CustomSwitchButton) findView(R.id.buycartarget_switch);
        linearLayout3 = (LinearLayout) findView(R.id.buycartarget_linear3);
        editText7 = (EditText) findView(R.id.buycartarget_et7);
        textView9 = (TextView) findView(R.id.buycartarget_tv9);
        editText8 = (EditText) findView(R.id.buycartarget_et8);
        textView10 = (TextView) findView(R.id.buycartarget_tv10);
        editText9 = (EditText) findView(R.id.buycartarget_et9);
        textView11 = (TextView) findView(R.id.buycartarget_tv11);
        relativeLayout3 = (RelativeLayout) findView(R.id.buycartarget_relate3);
        textView12 = (TextView) findView(R.id.buycartarget_tv12);
        textView13 = (TextView) findView(R.id.buycartarget_tv13);
        textView14 = (TextView) findView(R.id.buycartarget_tv14);
    }
}
