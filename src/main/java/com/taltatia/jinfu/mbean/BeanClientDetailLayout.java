/*
 * Binds the client detail screen: a title bar, two LinearLayouts, three ImageViews, fifteen
 * TextViews, a FlowLayout, two RelativeLayouts and a Button. textViewN maps to clientdetail_tvN
 * and imageViewN to clientdetail_imN throughout, so the numbers read straight across to the ids.
 */
package com.taltatia.jinfu.mbean;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.FlowLayout;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanClientDetailLayout extends AutoLayoutBase {
    public TitleBar titleBar;
    public LinearLayout linearLayout1;
    public ImageView imageView1;
    public TextView textView1;
    public TextView textView2;
    public TextView textView3;
    public TextView textView4;
    /**
     * flowLayout is the project FlowLayout from the view package, the same class
     * BeanAddClientLayout binds. It is looked up between textView4 and textView5.
     */
    public FlowLayout flowLayout;
    public TextView textView5;
    public TextView textView6;
    public TextView textView7;
    public TextView textView8;
    public TextView textView9;
    public TextView textView10;
    public TextView textView11;
    public TextView textView12;
    public TextView textView13;
    public TextView textView14;
    /**
     * The two rows use the short ids rl1 and rl2, without the clientdetail prefix. Each is looked
     * up just before its image: rl1 before im2, and rl2 before im3.
     */
    public RelativeLayout firstRelativeLayout;
    public ImageView imageView2;
    public RelativeLayout secondRelativeLayout;
    public ImageView imageView3;
    public TextView textView15;
    public LinearLayout linearLayout2;
    public Button button;

    /**
     * A layout whose view class differs from a cast here throws ClassCastException during
     * construction. An example would be a plain ViewGroup under clientdetail_flowlayout.
     */
    public BeanClientDetailLayout(Object target){
        super(target);
        titleBar = (TitleBar) findView(R.id.titleBar);
        linearLayout1 = (LinearLayout) findView(R.id.clientdetail_linear1);
        imageView1 = (ImageView) findView(R.id.clientdetail_im1);
        textView1 = (TextView) findView(R.id.clientdetail_tv1);
        textView2 = (TextView) findView(R.id.clientdetail_tv2);
        textView3 = (TextView) findView(R.id.clientdetail_tv3);
        textView4 = (TextView) findView(R.id.clientdetail_tv4);
        flowLayout = (FlowLayout) findView(R.id.clientdetail_flowlayout);
        textView5 = (TextView) findView(R.id.clientdetail_tv5);
        textView6 = (TextView) findView(R.id.clientdetail_tv6);
        textView7 = (TextView) findView(R.id.clientdetail_tv7);
        textView8 = (TextView) findView(R.id.clientdetail_tv8);
        textView9 = (TextView) findView(R.id.clientdetail_tv9);
        textView10 = (TextView) findView(R.id.clientdetail_tv10);
        textView11 = (TextView) findView(R.id.clientdetail_tv11);
        textView12 = (TextView) findView(R.id.clientdetail_tv12);
        textView13 = (TextView) findView(R.id.clientdetail_tv13);
        textView14 = (TextView) findView(R.id.clientdetail_tv14);
        firstRelativeLayout = (RelativeLayout) findView(R.id.rl1);
        imageView2 = (ImageView) findView(R.id.clientdetail_im2);
        secondRelativeLayout = (RelativeLayout) findView(R.id.rl2);
        imageView3 = (ImageView) findView(R.id.clientdetail_im3);
        textView15 = (TextView) findView(R.id.clientdetail_tv15);
        linearLayout2 = (LinearLayout) findView(R.id.clientdetail_linear2);
        // button is the only Button field and takes clientdetail_button. linearLayout2
        // (clientdetail_linear2) is looked up right before it.
        button = (Button) findView(R.id.clientdetail_button);
    }
}
