/*
 * Holds the widgets of a name certification page under a ScrollView, each resolved by id and cast
 * in the constructor. Two RelativeLayout rows carry labels, three more carry icons, and a submit
 * button closes the page.
 */
package com.taltatia.jinfu.mbean;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanNameCertificationLayout extends AutoLayoutBase {
    public TitleBar titleBar;
    /** 滚动视图 */
    public ScrollView scrollView;
    public RelativeLayout layoutOne;
    public TextView labelOne;
    public RelativeLayout layoutTwo;
    public TextView labelTwo;
    public RelativeLayout layoutThree;
    public ImageView iconOne;
    public RelativeLayout layoutFour;
    public ImageView iconTwo;
    public RelativeLayout layoutFive;
    public ImageView iconThree;
    public Button submitButton;
    public BeanNameCertificationLayout(Object target) {
        super(target);
        titleBar = ((TitleBar) findView(R.id.title_bar));
        scrollView = ((ScrollView) findView(R.id.scrollView));

        // Every id from here on uses the cert_ prefix; only title_bar and scrollView above are
        // shared with other holders in this package.
        layoutOne = ((RelativeLayout) findView(R.id.cert_layout_one));
        labelOne = ((TextView) findView(R.id.cert_label_one));
        layoutTwo = ((RelativeLayout) findView(R.id.cert_layout_two));
        labelTwo = ((TextView) findView(R.id.cert_label_two));

        // Layouts three to five pair with icons one to three, so a layout's number is two above
        // its icon's, and cert_submit_button is read last.
        layoutThree = ((RelativeLayout) findView(R.id.cert_layout_three));
        iconOne = ((ImageView) findView(R.id.cert_icon_one));
        layoutFour = ((RelativeLayout) findView(R.id.cert_layout_four));
        iconTwo = ((ImageView) findView(R.id.cert_icon_two));
        layoutFive = ((RelativeLayout) findView(R.id.cert_layout_five));
        iconThree = ((ImageView) findView(R.id.cert_icon_three));
        submitButton = ((Button) findView(R.id.cert_submit_button));
    }
}
