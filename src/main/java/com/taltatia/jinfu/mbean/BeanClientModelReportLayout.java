/*
 * Binds every widget of a model report page to a public field, finding each by resource id and
 * casting it in the constructor. Under a TitleBar and a JinFuScrollView it mixes texts, icons, a
 * ProgressBar with percent and value texts, two NoScrollGridViews, a PieChart and a PieView, a
 * FlowLayout and a NoScrollListView, ending with a footer text. Nothing here sets data; the owner
 * of this object fills the fields.
 */
package com.taltatia.jinfu.mbean;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.FlowLayout;
import com.taltatia.jinfu.view.NoScrollGridView;
import com.taltatia.jinfu.view.NoScrollListView;
import com.taltatia.jinfu.widget.JinFuScrollView;
import com.taltatia.jinfu.widget.PieChart;
import com.taltatia.jinfu.widget.PieView;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanClientModelReportLayout extends AutoLayoutBase {
    /** 标题 */
    public TitleBar titleBar;
    /** 滚动视图 */
    public JinFuScrollView scrollView;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public TextView titleText;
    public TextView subtitleText;
    public TextView infoText;
    /** 进度 */
    public ProgressBar progressBar;
    public TextView percentText;
    public TextView valueText;
    public ImageView iconOne;
    public ImageView iconTwo;
    public TextView captionText;
    public NoScrollGridView gridOne;
    public NoScrollGridView gridTwo;
    public TextView nameText;
    public ImageView iconThree;
    public TextView textOne;
    public TextView textTwo;
    public PieChart pieChart;
    public PieView pieView;
    public TextView textThree;
    public TextView textFour;
    public TextView textFive;
    public TextView textSix;

    public FlowLayout flowLayout;
    public NoScrollListView listView;
    public TextView footerText;

    public BeanClientModelReportLayout(Object target) {
        super(target);
        titleBar = ((TitleBar) findView(R.id.title_bar));
        scrollView = ((JinFuScrollView) findView(R.id.scrollview));
        leftIcon = ((ImageView) findView(R.id.left_icon));
        rightIcon = ((ImageView) findView(R.id.right_icon));
        // The title and the progress bar read report_title_text and report_progress_bar instead of
        // unprefixed ids, so renaming them in the layout means changing these two lookups as well.
        titleText = ((TextView) findView(R.id.report_title_text));
        subtitleText=(TextView)findView(R.id.subtitle_text);
        infoText = ((TextView) findView(R.id.info_text));
        progressBar = ((ProgressBar) findView(R.id.report_progress_bar));
        percentText = ((TextView) findView(R.id.percent_text));
        valueText = ((TextView) findView(R.id.value_text));
        iconOne = ((ImageView) findView(R.id.icon_one));
        iconTwo = ((ImageView) findView(R.id.icon_two));
        captionText = ((TextView) findView(R.id.caption_text));
        // Both grids are cast to NoScrollGridView; a plain GridView under grid_one or grid_two
        // would fail the cast with a ClassCastException.
        gridOne = ((NoScrollGridView) findView(R.id.grid_one));
        gridTwo = ((NoScrollGridView) findView(R.id.grid_two));
        nameText = ((TextView) findView(R.id.name_text));
        iconThree = ((ImageView) findView(R.id.icon_three));
        textOne = ((TextView) findView(R.id.text_one));
        textTwo = ((TextView) findView(R.id.text_two));
        // The pie chart and the pie view are separate widgets under pie_chart and pie_view; both
        // are bound, so both ids have to resolve to those classes for the casts to pass.
        pieChart = ((PieChart) findView(R.id.pie_chart));
        pieView = ((PieView) findView(R.id.pie_view));
        textThree = ((TextView) findView(R.id.text_three));
        textFour = ((TextView) findView(R.id.text_four));
        textFive = ((TextView) findView(R.id.text_five));
        textSix = ((TextView) findView(R.id.text_six));
        flowLayout = ((FlowLayout) findView(R.id.flow_layout));
        listView = ((NoScrollListView) findView(R.id.listview));
        footerText = ((TextView) findView(R.id.footer_text));
    }
}
