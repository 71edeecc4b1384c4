/*
 * Resolves the widgets of a business card settings page under a ScrollView and stores them in
 * public fields, with one findView and cast per widget in the constructor. The page has nine
 * numbered RelativeLayout rows, the first holding a CircularImage avatar, with card labels, two
 * arrow icons and two LinearLayout groups interleaved among the rows in lookup order.
 */
package com.taltatia.jinfu.mbean;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.CircularImage;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanMicroBusinessCardSetting extends AutoLayoutBase {
    public TitleBar titleBar;
    /** 滚动视图 */
    public ScrollView scrollView;
    public RelativeLayout rowOneLayout;
    public CircularImage avatarImage;
    public RelativeLayout rowTwoLayout;
    public TextView labelOne;
    public ImageView arrowOne;
    public LinearLayout layoutTwo;
    public RelativeLayout rowThreeLayout;
    public TextView labelTwo;
    public RelativeLayout rowFourLayout;
    public TextView labelThree;
    public RelativeLayout rowFiveLayout;
    public TextView labelFour;
    public RelativeLayout rowSixLayout;
    public TextView labelFive;
    public ImageView arrowTwo;
    public LinearLayout layoutThree;
    public RelativeLayout rowSevenLayout;
    public TextView labelSix;
    public RelativeLayout rowEightLayout;
    public TextView labelSeven;
    public RelativeLayout rowNineLayout;
    public TextView labelEight;
    public TextView labelNine;
    public BeanMicroBusinessCardSetting(Object object) {
        super(object);
        titleBar = ((TitleBar)findView(R.id.title_bar));
        scrollView = ((ScrollView)findView(R.id.scrollView));
        rowOneLayout = ((RelativeLayout)findView(R.id.row_one_layout));
        avatarImage = ((CircularImage)findView(R.id.avatar_image));
        // Row and label numbers drift apart: row two holds card_label_one, and from row three on
        // each row's label is one number lower than the row.
        rowTwoLayout = ((RelativeLayout)findView(R.id.row_two_layout));
        labelOne = ((TextView)findView(R.id.card_label_one));
        arrowOne = ((ImageView)findView(R.id.arrow_one));
        // card_layout_two and card_layout_three are LinearLayouts looked up after row two and row
        // six; their fields, layoutTwo and layoutThree, have no layoutOne to match.
        layoutTwo = ((LinearLayout)findView(R.id.card_layout_two));
        rowThreeLayout =  ((RelativeLayout)findView(R.id.row_three_layout));
        labelTwo = ((TextView)findView(R.id.card_label_two));
        rowFourLayout = ((RelativeLayout)findView(R.id.row_four_layout));
        labelThree = ((TextView)findView(R.id.card_label_three));
        rowFiveLayout = ((RelativeLayout)findView(R.id.row_five_layout));
        labelFour = ((TextView)findView(R.id.card_label_four));
        rowSixLayout = ((RelativeLayout)findView(R.id.row_six_layout));
        labelFive = ((TextView)findView(R.id.card_label_five));
        arrowTwo = ((ImageView)findView(R.id.arrow_two));
        layoutThree = ((LinearLayout)findView(R.id.card_layout_three));
        rowSevenLayout = ((RelativeLayout)findView(R.id.row_seven_layout));
        labelSix = ((TextView)findView(R.id.card_label_six));
        rowEightLayout = ((RelativeLayout)findView(R.id.row_eight_layout));
        labelSeven = ((TextView)findView(R.id.card_label_seven));
        rowNineLayout = ((RelativeLayout)findView(R.id.row_nine_layout));
        labelEight = ((TextView)findView(R.id.card_label_eight));
        // Label eight is taken right after row_nine_layout, and labelNine follows it with no row
        // of its own.
        labelNine = ((TextView)findView(R.id.card_label_nine));
    }
}
