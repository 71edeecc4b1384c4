package com.taltatia.jinfu.mbean;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;

/**
 * Holds the asset list section; BeanAssetChartLayout builds it with the included ViewGroup as its
 * target.
 */
public class BeanAssetsListLayout extends AutoLayoutBase {
    public TextView textView1;
    public TextView textView2;
    public TextView textView3;
    public TextView textView4;
    public TextView textView5;
    public TextView textView6;
    public TextView textView7;
    public TextView textView8;
    public LinearLayout linearLayout1;
    public TextView textView9;
    public TextView textView10;
    public LinearLayout linearLayout2;
    public TextView textView11;
    public TextView textView12;
    public TextView textView13;
    public TextView textView14;
    public TextView textView15;

    /**
     * Fields map one to one to ids: textViewN to asrch_tvN and linearLayoutN to asrch_llN.
     */
    public BeanAssetsListLayout(Object target) {
        super(target);
        textView1 = (TextView) findView(R.id.asrch_tv1);
        textView2 = (TextView) findView(R.id.asrch_tv2);
        textView3 = (TextView) findView(R.id.asrch_tv3);
        textView4 = (TextView) findView(R.id.asrch_tv4);
        textView5 = (TextView) findView(R.id.asrch_tv5);
        textView6 = (TextView) findView(R.id.asrch_tv6);
        textView7 = (TextView) findView(R.id.asrch_tv7);
        textView8 = (TextView) findView(R.id.asrch_tv8);
        // The two containers sit in the sequence after tv8 and after tv10, in the same order as
        // the lookups.
        linearLayout1 = (LinearLayout) findView(R.id.asrch_ll1);
        textView9 = (TextView) findView(R.id.asrch_tv9);
        textView10 = (TextView) findView(R.id.asrch_tv10);
        linearLayout2 = (LinearLayout) findView(R.id.asrch_ll2);
        textView11 = (TextView) findView(R.id.asrch_tv11);
        textView12 = (TextView) findView(R.id.asrch_tv12);
        textView13 = (TextView) findView(R.id.asrch_tv13);
        textView14 = (TextView) findView(R.id.asrch_tv14);
        textView15 = (TextView) findView(R.id.asrch_tv15);
    }
}
