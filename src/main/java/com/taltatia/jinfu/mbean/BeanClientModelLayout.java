package com.taltatia.jinfu.mbean;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.JinFuNomarlDistributionView;
import com.taltatia.jinfu.widget.TitleBar;

/**
 * Binds four label and value rows, a distribution chart and three more labels.
 */
public class BeanClientModelLayout extends AutoLayoutBase {
    /** 标题 */
    public TitleBar titleBar;
    /** 行一 */
    public RelativeLayout layoutOne;
    public TextView labelOne;
    public TextView valueOne;
    /** 行二 */
    public RelativeLayout layoutTwo;
    public TextView labelTwo;
    public TextView valueTwo;
    /** 行三 */
    public RelativeLayout layoutThree;
    public TextView labelThree;
    public TextView valueThree;
    /** 行四 */
    public RelativeLayout layoutFour;
    public TextView labelFour;
    public TextView valueFour;
    public JinFuNomarlDistributionView distributionView;
    public TextView labelFive;
    public TextView labelSix;
    public TextView labelSeven;

    public BeanClientModelLayout(Object target) {
        super(target);
        titleBar = ((TitleBar) findView(R.id.title_bar));
        // The row ids carry a model_ prefix, but the value ids do not, so value_one to value_four
        // must stay unique in whichever layout this binds.
        layoutOne = ((RelativeLayout) findView(R.id.model_layout_one));
        labelOne = ((TextView) findView(R.id.model_label_one));
        valueOne = ((TextView) findView(R.id.value_one));
        layoutTwo = ((RelativeLayout) findView(R.id.model_layout_two));
        labelTwo = ((TextView) findView(R.id.model_label_two));
        valueTwo = ((TextView) findView(R.id.value_two));
        layoutThree = ((RelativeLayout) findView(R.id.model_layout_three));
        labelThree = ((TextView) findView(R.id.model_label_three));
        valueThree = ((TextView) findView(R.id.value_three));
        layoutFour = ((RelativeLayout) findView(R.id.model_layout_four));
        labelFour = ((TextView) findView(R.id.model_label_four));
        valueFour = ((TextView) findView(R.id.value_four));
        // The cast type keeps the class name as spelled, JinFuNomarlDistributionView. It must
        // match the view declared in the XML.
        distributionView = ((JinFuNomarlDistributionView) findView(R.id.distribution_view));
        labelFive = ((TextView) findView(R.id.model_label_five));
        labelSix = ((TextView) findView(R.id.model_label_six));
        labelSeven = ((TextView) findView(R.id.model_label_seven));
    }
}
