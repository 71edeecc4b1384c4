/*
 * Binds the asset-chart screen: a title bar, a scroll view, a bar chart with four summary labels,
 * six half-circle rate panels, three pie charts with name and percent labels, and an included
 * assets list. Each rate panel repeats one pattern: ImageView, HalfCircleChart, LinearLayout,
 * TextView, value TextView, plain View, TextView, description TextView. The constructor looks up
 * every view by id, then wraps the included ViewGroup in a BeanAssetsListLayout. The list's texts
 * are reached through assetsListLayout, not through fields on this class.
 */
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

public class BeanAssetChartLayout extends AutoLayoutBase {
    public TitleBar titleBar;
    public JinFuScrollView scrollView;
    public ImageView imageView1;
    /**
     * BarChart comes from the MPAndroidChart library (com.github.mikephil.charting), while the
     * half-circle and pie charts here are project widgets.
     */
    public BarChart barChart;
    public TextView easyAssetsText;
    public TextView notEasyAssetsText;
    public TextView totalDebtText;
    public TextView netAssetsText;
    public ImageView imageView2;
    public HalfCircleChart debtRateChart;
    public LinearLayout linearLayout1;
    public TextView textView5;
    public TextView debtRateText;
    public View view1;
    public TextView textView7;
    public TextView debtRateDescText;
    public ImageView imageView3;
    public HalfCircleChart assetStructRateChart;
    public LinearLayout linearLayout2;
    public TextView textView9;
    public TextView assetStructRateText;
    public View view2;
    public TextView textView11;
    public TextView assetStructRateDescText;
    public ImageView imageView4;
    public HalfCircleChart bearRateChart;
    public LinearLayout linearLayout3;
    public TextView textView13;
    public TextView bearRateText;
    public View view3;
    public TextView textView15;
    public TextView bearRateDescText;
    public ImageView imageView5;
    public HalfCircleChart flowRateChart;
    public LinearLayout linearLayout4;
    public TextView textView17;
    public TextView flowRateText;
    public View view4;
    public TextView textView19;
    public TextView flowRateDescText;
    public ImageView imageView6;
    public HalfCircleChart savingRateChart;
    public LinearLayout linearLayout5;
    public TextView textView21;
    public TextView savingRateText;
    public View view5;
    public TextView textView23;
    public TextView savingRateDescText;
    public ImageView imageView7;
    public HalfCircleChart financeFreeChart;
    public LinearLayout linearLayout6;
    public TextView textView25;
    public TextView financeFreeText;
    public View view6;
    public TextView textView27;
    public TextView financeFreeDescText;
    public ImageView imageView8;
    public TextView outcomeNameText;
    public TextView outcomePercentText;
    public PieView pieView;
    public TextView incomeNameText;
    public TextView incomePercentText;
    public PieViewSecond pieViewSecond;
    public TextView expenseNameText;
    public TextView expensePercentText;
    public PieViewThird pieViewThird;
    /**
     * Both fields refer to the same included block: assetsListView is the raw group, and
     * assetsListLayout is the wrapper built from it that binds the block's fifteen texts and two
     * rows.
     */
    public ViewGroup assetsListView;
    public BeanAssetsListLayout assetsListLayout;

    /**
     * Every lookup is independent except the last, which needs assetsListView. A
     * ClassCastException from any cast aborts construction, so no half-built object reaches the
     * caller.
     */
    public BeanAssetChartLayout(Object target) {
        super(target);
        titleBar = (TitleBar) findView(R.id.titleBar);
        scrollView = (JinFuScrollView) findView(R.id.assetchart_scrollView);
        imageView1 = (ImageView) findView(R.id.assetchart_iv1);
        barChart = (BarChart) findView(R.id.assetchart_barChart);
        // Bar label names and ids cross over. easyAssetsText and notEasyAssetsText take bar_left
        // and bar_right, while totalDebtText and netAssetsText take bar_lefttext and
        // bar_righttext.
        easyAssetsText = (TextView) findView(R.id.assetchart_bar_left);
        notEasyAssetsText  = (TextView) findView(R.id.assetchart_bar_right);
        totalDebtText = (TextView) findView(R.id.assetchart_bar_lefttext);
        netAssetsText = (TextView) findView(R.id.assetchart_bar_righttext);
        // Image ids are not in field order. imageView2 takes assetchart_iv11, and imageView3
        // through imageView8 take iv(N-1); for example imageView5 is iv4 and imageView8 is iv7.
        imageView2 = (ImageView) findView(R.id.assetchart_iv11);
        // Chart and row ids use the assetschart prefix with an extra s, while the texts use
        // assetchart. halfcirclechartK and llK belong to panel K, from K=1 for debt rate to K=6
        // for finance free.
        debtRateChart = (HalfCircleChart) findView(R.id.assetschart_halfcirclechart1);
        linearLayout1 = (LinearLayout) findView(R.id.assetschart_ll1);
        // The fields still numbered textViewN map to assetchart_tv(N-4); for example textView5
        // maps to tv1 and textView27 to tv23.
        textView5 = (TextView) findView(R.id.assetchart_tv1);
        // Panel K uses assetchart_tv(4K-3) to tv(4K) in the order label, value, label,
        // description. For K=3, bear rate takes tv9 to tv12, with bearRateText on tv10 and
        // bearRateDescText on tv12.
        debtRateText = (TextView) findView(R.id.assetchart_tv2);
        // viewK is stored as a plain View with no cast, so any view class may sit under
        // assetchart_viewK.
        view1 = findView(R.id.assetchart_view1);
        textView7 = (TextView) findView(R.id.assetchart_tv3);
        debtRateDescText = (TextView) findView(R.id.assetchart_tv4);
        imageView3 = (ImageView) findView(R.id.assetchart_iv2);
        assetStructRateChart = (HalfCircleChart) findView(R.id.assetschart_halfcirclechart2);
        linearLayout2 = (LinearLayout) findView(R.id.assetschart_ll2);
        textView9 = (TextView) findView(R.id.assetchart_tv5);
        assetStructRateText = (TextView) findView(R.id.assetchart_tv6);
        view2 = findView(R.id.assetchart_view2);
        textView11 = (TextView) findView(R.id.assetchart_tv7);
        assetStructRateDescText = (TextView) findView(R.id.assetchart_tv8);
        imageView4 = (ImageView) findView(R.id.assetchart_iv3);
        bearRateChart = (HalfCircleChart) findView(R.id.assetschart_halfcirclechart3);
        linearLayout3 = (LinearLayout) findView(R.id.assetschart_ll3);
        textView13 = (TextView) findView(R.id.assetchart_tv9);
        bearRateText = (TextView) findView(R.id.assetchart_tv10);
        view3 = findView(R.id.assetchart_view3);
        textView15 = (TextView) findView(R.id.assetchart_tv11);
        bearRateDescText = (TextView) findView(R.id.assetchart_tv12);
        imageView5 = (ImageView) findView(R.id.assetchart_iv4);
        flowRateChart = (HalfCircleChart) findView(R.id.assetschart_halfcirclechart4);
        linearLayout4 = (LinearLayout) findView(R.id.assetschart_ll4);
        textView17 = (TextView) findView(R.id.assetchart_tv13);
        flowRateText = (TextView) findView(R.id.assetchart_tv14);
        view4 = findView(R.id.assetchart_view4);
        textView19 = (TextView) findView(R.id.assetchart_tv15);
        flowRateDescText = (TextView) findView(R.id.assetchart_tv16);
        imageView6 = (ImageView) findView(R.id.assetchart_iv5);
        savingRateChart = (HalfCircleChart) findView(R.id.assetschart_halfcirclechart5);
        linearLayout5 = (LinearLayout) findView(R.id.assetschart_ll5);
        textView21 = (TextView) findView(R.id.assetchart_tv17);
        savingRateText = (TextView) findView(R.id.assetchart_tv18);
        view5 = findView(R.id.assetchart_view5);
        textView23 = (TextView) findView(R.id.assetchart_tv19);
        savingRateDescText = (TextView) findView(R.id.assetchart_tv20);
        imageView7 = (ImageView) findView(R.id.assetchart_iv6);
        financeFreeChart = (HalfCircleChart) findView(R.id.assetschart_halfcirclechart6);
        linearLayout6 = (LinearLayout) findView(R.id.assetschart_ll6);
        textView25 = (TextView) findView(R.id.assetchart_tv21);
        financeFreeText = (TextView) findView(R.id.assetchart_tv22);
        view6 = findView(R.id.assetchart_view6);
        textView27 = (TextView) findView(R.id.assetchart_tv23);
        financeFreeDescText = (TextView) findView(R.id.assetchart_tv24);
        imageView8 = (ImageView) findView(R.id.assetchart_iv7);
        // After the six panels the text numbering continues in pairs, each looked up just before
        // its pie: tv25/tv26 go with PieView, tv27/tv28 with PieViewSecond, and tv29/tv30 with
        // PieViewThird.
        outcomeNameText = (TextView) findView(R.id.assetchart_tv25);
        outcomePercentText = (TextView) findView(R.id.assetchart_tv26);
        // The three pies are distinct classes, PieView, PieViewSecond and PieViewThird. Each id
        // must hold the matching class or its cast throws.
        pieView = (PieView) findView(R.id.assetchartplate_pieview);
        incomeNameText = (TextView) findView(R.id.assetchart_tv27);
        incomePercentText = (TextView) findView(R.id.assetchart_tv28);
        pieViewSecond = (PieViewSecond) findView(R.id.assetchartplate_pieviewsecond);
        expenseNameText = (TextView) findView(R.id.assetchart_tv29);
        expensePercentText = (TextView) findView(R.id.assetchart_tv30);
        pieViewThird = (PieViewThird) findView(R.id.assetchartplate_pieviewthird);
        // The include is stored as a ViewGroup and passed below as the target of
        // BeanAssetsListLayout.
        assetsListView = (ViewGroup) findView(R.id.assetschart_include);
        // Must run after assetsListView is set; the nested object looks up its asrch ids only inside
        // the included group.
        assetsListLayout = new BeanAssetsListLayout(assetsListView);
    }
}
