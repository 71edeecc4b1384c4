/*
 * Binds the add-client form: a title bar, twelve TextViews, four EditTexts, a FlowLayout, a
 * LinearLayout and two Buttons, all as public fields. Each numbered field maps to the addclient id
 * with the same number: textViewN to addclient_tvN, editTextN to addclient_etN, buttonN to
 * addclient_buttonN. Renumbering a field therefore means changing its id too.
 */
package com.taltatia.jinfu.mbean;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.FlowLayout;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanAddClientLayout extends AutoLayoutBase {
    public TitleBar titleBar;
    public TextView textView1;
    public EditText editText1;
    public TextView textView2;
    public EditText editText2;
    public TextView textView3;
    public TextView textView4;
    public TextView textView5;
    public TextView textView6;
    public EditText editText3;
    public TextView textView7;
    public TextView textView8;
    public TextView textView9;
    /**
     * flowLayout has the project's FlowLayout type from the view package, not an Android widget.
     * The cast fails at runtime if another class sits under addclient_fl.
     */
    public FlowLayout flowLayout;
    public TextView textView10;
    public TextView textView11;
    public TextView textView12;
    public EditText editText4;
    public LinearLayout linearLayout;
    public Button button1;
    public Button button2;

    /**
     * Lookups follow field declaration order. No lookup uses another's result, so only running
     * after super(target) is required.
     */
    public BeanAddClientLayout(Object target) {
        super(target);
        titleBar = (TitleBar) findView(R.id.titleBar);
        textView1 = (TextView) findView(R.id.addclient_tv1);
        editText1 = (EditText) findView(R.id.addclient_et1);
        textView2 = (TextView) findView(R.id.addclient_tv2);
        editText2 = (EditText) findView(R.id.addclient_et2);
        textView3 = (TextView) findView(R.id.addclient_tv3);
        textView4 = (TextView) findView(R.id.addclient_tv4);
        textView5 = (TextView) findView(R.id.addclient_tv5);
        textView6 = (TextView) findView(R.id.addclient_tv6);
        editText3 = (EditText) findView(R.id.addclient_et3);
        textView7 = (TextView) findView(R.id.addclient_tv7);
        textView8 = (TextView) findView(R.id.addclient_tv8);
        textView9 = (TextView) findView(R.id.addclient_tv9);
        flowLayout = (FlowLayout) findView(R.id.addclient_fl);
        textView10 = (TextView) findView(R.id.addclient_tv10);
        textView11 = (TextView) findView(R.id.addclient_tv11);
        textView12 = (TextView) findView(R.id.addclient_tv12);
        editText4 = (EditText) findView(R.id.addclient_et4);
        linearLayout = (LinearLayout) findView(R.id.addclient_linear);
        button1 = (Button) findView(R.id.addclient_button1);
        button2 = (Button) findView(R.id.addclient_button2);
    }
}
