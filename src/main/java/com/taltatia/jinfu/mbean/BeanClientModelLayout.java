/*
 * Collects the widgets of a client model screen into public fields, each found by resource id and
 * cast in the constructor. Four rows each bind a RelativeLayout, a label and a value text,
 * followed by a JinFuNomarlDistributionView and three cash-flow labels, with a TitleBar on top;
 * callers fill these fields after construction.
 */
package com.taltatia.jinfu.mbean;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.JinFuNomarlDistributionView;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanClientModelLayout extends AutoLayoutBase {
    /** 标题 */
    public TitleBar titleBar;
    /** 行一 */
    public RelativeLayout careerLayout;
    public TextView careerLabel;
    public TextView careerValue;
    /** 行二 */
    public RelativeLayout familyStructureLayout;
    public TextView familyStructureLabel;
    public TextView familyStructureValue;
    /** 行三 */
    public RelativeLayout familyPeriodLayout;
    public TextView familyPeriodLabel;
    public TextView familyPeriodValue;
    /** 行四 */
    public RelativeLayout investAssetLayout;
    public TextView investAssetLabel;
    public TextView investAssetValue;
    public JinFuNomarlDistributionView distributionView;
    public TextView normalCashFlowLabel;
    public TextView specialCashFlowLabel;
    public TextView cashFlowDescLabel;

    public BeanClientModelLayout(Object target) {
        super(target);
        titleBar = ((TitleBar) findView(R.id.title_bar));
        // Row ids run model_layout_one to model_layout_four and model_label_one to
        // model_label_four, but the value texts use the unprefixed value_one to value_four, so
        // both naming schemes have to exist in R for this class to compile.
        careerLayout = ((RelativeLayout) findView(R.id.model_layout_one));
        careerLabel = ((TextView) findView(R.id.model_label_one));
        careerValue = ((TextView) findView(R.id.value_one));
        familyStructureLayout = ((RelativeLayout) findView(R.id.model_layout_two));
        familyStructureLabel = ((TextView) findView(R.id.model_label_two));
        familyStructureValue = ((TextView) findView(R.id.value_two));
        familyPeriodLayout = ((RelativeLayout) findView(R.id.model_layout_three));
        familyPeriodLabel = ((TextView) findView(R.id.model_label_three));
        familyPeriodValue = ((TextView) findView(R.id.value_three));
        investAssetLayout = ((RelativeLayout) findView(R.id.model_layout_four));
        investAssetLabel = ((TextView) findView(R.id.model_label_four));
        investAssetValue = ((TextView) findView(R.id.value_four));
        distributionView = ((JinFuNomarlDistributionView) findView(R.id.distribution_view));
        // The cash-flow labels continue the model_label count at five, six and seven after the
        // four row labels, with no row layouts of their own.
        normalCashFlowLabel = ((TextView) findView(R.id.model_label_five));
        specialCashFlowLabel = ((TextView) findView(R.id.model_label_six));
        cashFlowDescLabel = ((TextView) findView(R.id.model_label_seven));
    }
}
