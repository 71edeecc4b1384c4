package com.taltatia.jinfu.mbean;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.SwipePullRefreshListView;
import com.taltatia.jinfu.widget.CustomSwitchButton;

/**
 * Binds four amount inputs, a switch, a clickable row and a refreshable list with its empty text.
 * This class has no title bar.
 */
public class BeanEasyToRealizationAssetsLayout extends AutoLayoutBase {
    public EditText inputOne;
    public EditText inputTwo;
    public EditText inputThree;
    public EditText inputFour;

    public CustomSwitchButton toggleSwitch;

    public RelativeLayout rowLayout;
    public ImageView rowIcon;

    public LinearLayout containerLayout;
    /** 列表 */
    public FrameLayout frameLayout;
    public SwipePullRefreshListView refreshListView;
    public TextView emptyText;
    public BeanEasyToRealizationAssetsLayout(Object object) {
        super(object);
        inputOne = (EditText) findView(R.id.easy_input_one);
        inputTwo = (EditText) findView(R.id.easy_input_two);
        inputThree = (EditText) findView(R.id.easy_input_three);
        inputFour = (EditText) findView(R.id.easy_input_four);
        toggleSwitch = (CustomSwitchButton) findView(R.id.toggleSwitch);
        rowLayout = (RelativeLayout) findView(R.id.row_layout);
        rowIcon = (ImageView) findView(R.id.row_icon);
        containerLayout = (LinearLayout) findView(R.id.container_layout);
        frameLayout = (FrameLayout) findView(R.id.frame_layout);
        refreshListView = (SwipePullRefreshListView) findView(R.id.refresh_listview);
        // The empty text id has an easy_ prefix, which keeps it from colliding with empty_text
        // used by the contacts screen.
        emptyText = (TextView) findView(R.id.easy_empty_text);
    }
}
