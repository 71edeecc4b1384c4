package com.taltatia.jinfu.mbean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.HalfCircleChart;
import com.taltatia.jinfu.widget.JinFuScrollView;
import com.taltatia.jinfu.widget.PieView;
import com.taltatia.jinfu.widget.PieViewSecond;
import com.taltatia.jinfu.widget.PieViewThird;
import com.taltatia.jinfu.widget.TitleBar;
import com.github.mikephil.charting.charts.BarChart;

/**
 * Holds the asset chart screen: a bar chart, six half-circle chart blocks, three pie views and an
 * embedded asset list.
 */
public class BeanAssetChartLayout extends AutoLayoutBase {
    public TitleBar titleBar;
    public JinFuScrollView scrollView;
    public ImageView imageView1;
    public BarChart barChart;
    public TextView textView1;
    public TextView textView2;
    public TextView textView3;
    public TextView textView4;
    public ImageView imageView2;
    public HalfCircleChart halfCircleChart1;
    public LinearLayout linearLayout1;
    public TextView textView5;
    public TextView textView6;
    public View view1;
    public TextView textView7;
    public TextView textView8;
    public ImageView imageView3;
    public HalfCircleChart halfCircleChart2;
    public LinearLayout linearLayout2;
    public TextView textView9;
    public TextView textView10;
    public View view2;
    public TextView textView11;
    public TextView textView12;
    public ImageView imageView4;
    public HalfCircleChart halfCircleChart3;
    public LinearLayout linearLayout3;
    public TextView textView13;
    public TextView textView14;
    public View view3;
    public TextView textView15;
    public TextView textView16;
    public ImageView imageView5;
    public HalfCircleChart halfCircleChart4;
    public LinearLayout linearLayout4;
    public TextView textView17;
    public TextView textView18;
    public View view4;
    public TextView textView19;
    public TextView textView20;
    public ImageView imageView6;
    public HalfCircleChart halfCircleChart5;
    public LinearLayout linearLayout5;
    public TextView textView21;
    public TextView textView22;
    public View view5;
    public TextView textView23;
    public TextView textView24;
    public ImageView imageView7;
    public HalfCircleChart halfCircleChart6;
    public LinearLayout linearLayout6;
    public TextView textView25;
    public TextView textView26;
    public View view6;
    public TextView textView27;
    public TextView textView28;
    public ImageView imageView8;
    public TextView textView29;
    public TextView textView30;
    public PieView pieView;
    public TextView textView31;
    public TextView textView32;
    public PieViewSecond pieViewSecond;
    public TextView textView33;
    public TextView textView34;
    public PieViewThird pieViewThird;
    public ViewGroup assetsListView;
    public BeanAssetsListLayout assetsListLayout;

    /**
     * The lookups run in screen order, and every cast must match the layout's view type for that
     * id.
     */
    public BeanAssetChartLayout(Object target) {
        super(target);
        titleBar = (TitleBar) findView(R.id.titleBar);
        scrollView = (JinFuScrollView) findView(R.id.assetchart_scrollView);
        imageView1 = (ImageView) findView(R.id.assetchart_iv1);
        barChart = (BarChart) findView(R.id.assetchart_barChart);
        // The bar chart's side labels use named ids (left, right, lefttext, righttext), not
        // numbered ones.
        textView1 = (TextView) findView(R.id.assetchart_bar_left);
        textView2  = (TextView) findView(R.id.assetchart_bar_right);
        textView3 = (TextView) findView(R.id.assetchart_bar_lefttext);
        textView4 = (TextView) findView(R.id.assetchart_bar_righttext);
        // imageView2 maps to assetchart_iv11, while imageView3 to imageView8 map to iv2 to iv7:
        // field numbers run one ahead of id numbers.
        imageView2 = (ImageView) findView(R.id.assetchart_iv11);
        // Each half-circle block takes the same six lookups: chart, container, two labels, a plain
        // View and two more labels; block N uses halfcirclechartN, llN and viewN.
        halfCircleChart1 = (HalfCircleChart) findView(R.id.assetschart_halfcirclechart1);
        linearLayout1 = (LinearLayout) findView(R.id.assetschart_ll1);
        // textView5 onwards map to assetchart_tv(N-4); for example textView5 maps to tv1 and
        // textView34 to tv30.
        textView5 = (TextView) findView(R.id.assetchart_tv1);
        textView6 = (TextView) findView(R.id.assetchart_tv2);
        // The view1 to view6 fields are plain Views with no cast, so any view type under these ids
        // works.
        view1 = findView(R.id.assetchart_view1);
        textView7 = (TextView) findView(R.id.assetchart_tv3);
        textView8 = (TextView) findView(R.id.assetchart_tv4);
        imageView3 = (ImageView) findView(R.id.assetchart_iv2);
        halfCircleChart2 = (HalfCircleChart) findView(R.id.assetschart_halfcirclechart2);
        linearLayout2 = (LinearLayout) findView(R.id.assetschart_ll2);
        textView9 = (TextView) findView(R.id.assetchart_tv5);
        textView10 = (TextView) findView(R.id.assetchart_tv6);
        view2 = findView(R.id.assetchart_view2);
        textView11 = (TextView) findView(R.id.assetchart_tv7);
        textView12 = (TextView) findView(R.id.assetchart_tv8);
        imageView4 = (ImageView) findView(R.id.assetchart_iv3);
        halfCircleChart3 = (HalfCircleChart) findView(R.id.assetschart_halfcirclechart3);
        linearLayout3 = (LinearLayout) findView(R.id.assetschart_ll3);
        textView13 = (TextView) findView(R.id.assetchart_tv9);
        textView14 = (TextView) findView(R.id.assetchart_tv10);
        view3 = findView(R.id.assetchart_view3);
        textView15 = (TextView) findView(R.id.assetchart_tv11);
        textView16 = (TextView) findView(R.id.assetchart_tv12);
        imageView5 = (ImageView) findView(R.id.assetchart_iv4);
        halfCircleChart4 = (HalfCircleChart) findView(R.id.assetschart_halfcirclechart4);
        linearLayout4 = (LinearLayout) findView(R.id.assetschart_ll4);
        textView17 = (TextView) findView(R.id.assetchart_tv13);
        textView18 = (TextView) findView(R.id.assetchart_tv14);
        view4 = findView(R.id.assetchart_view4);
        textView19 = (TextView) findView(R.id.assetchart_tv15);
        textView20 = (TextView) findView(R.id.assetchart_tv16);
        imageView6 = (ImageView) findView(R.id.assetchart_iv5);
        halfCircleChart5 = (HalfCircleChart) findView(R.id.assetschart_halfcirclechart5);
        linearLayout5 = (LinearLayout) findView(R.id.assetschart_ll5);
        textView21 = (TextView) findView(R.id.assetchart_tv17);
        textView22 = (TextView) findView(R.id.assetchart_tv18);
        view5 = findView(R.id.assetchart_view5);
        textView23 = (TextView) findView(R.id.assetchart_tv19);
        textView24 = (TextView) findView(R.id.assetchart_tv20);
        imageView7 = (ImageView) findView(R.id.assetchart_iv6);
        halfCircleChart6 = (HalfCircleChart) findView(R.id.assetschart_halfcirclechart6);
        linearLayout6 = (LinearLayout) findView(R.id.assetschart_ll6);
        textView25 = (TextView) findView(R.id.assetchart_tv21);
        textView26 = (TextView) findView(R.id.assetchart_tv22);
        view6 = findView(R.id.assetchart_view6);
        textView27 = (TextView) findView(R.id.assetchart_tv23);
        textView28 = (TextView) findView(R.id.assetchart_tv24);
        imageView8 = (ImageView) findView(R.id.assetchart_iv7);
        textView29 = (TextView) findView(R.id.assetchart_tv25);
        textView30 = (TextView) findView(R.id.assetchart_tv26);
        // The three pie views are separate classes, so each id must hold exactly that class.
        pieView = (PieView) findView(R.id.assetchartplate_pieview);
        textView31 = (TextView) findView(R.id.assetchart_tv27);
        textView32 = (TextView) findView(R.id.assetchart_tv28);
        pieViewSecond = (PieViewSecond) findView(R.id.assetchartplate_pieviewsecond);
        textView33 = (TextView) findView(R.id.assetchart_tv29);
        textView34 = (TextView) findView(R.id.assetchart_tv30);
        pieViewThird = (PieViewThird) findView(R.id.assetchartplate_pieviewthird);
        // The included asset-list section is looked up as a ViewGroup, and that group is used as
        // the target of a nested layout object.
        assetsListView = (ViewGroup) findView(R.id.assetschart_include);
        // Must run after assetsListView is set; the nested object looks up its asrch ids only inside
        // the included group.
        assetsListLayout = new BeanAssetsListLayout(assetsListView);
    }
}
