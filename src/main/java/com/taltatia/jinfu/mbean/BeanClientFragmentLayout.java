/*
 * Holds the views of one screen as public fields, each found by resource id and cast to its widget
 * class once in the constructor, so callers read the fields directly afterward. It groups a header
 * with a title and a search area, three tab texts with a tab icon beside a NoScrollViewPager, and
 * a bottom area with a side bar, a menu and a submit button.
 */
package com.taltatia.jinfu.mbean;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.NoScrollViewPager;
import com.taltatia.jinfu.view.SideBar;

public class BeanClientFragmentLayout extends AutoLayoutBase {
    public LinearLayout topLayout;
    public TextView titleText;
    /** 搜索 */
    public LinearLayout searchLayout;
    public TextView tabOneText;
    public TextView tabTwoText;
    public TextView tabThreeText;
    public ImageView tabIcon;
    public NoScrollViewPager viewPager;
    public RelativeLayout bottomLayout;
    public ImageView bottomIcon;
    public SideBar sideBar;
    public RelativeLayout menuLayout;
    public ImageView menuIcon;
    public Button submitButton;
    public BeanClientFragmentLayout(Object target) {
        super(target);
        // Each cast checks the runtime type: a view of another class under that id throws
        // ClassCastException here, while a null result passes the cast and leaves the field null.
        topLayout = ((LinearLayout) findView(R.id.top_layout));
        titleText = ((TextView) findView(R.id.title_text));
        searchLayout = ((LinearLayout) findView(R.id.search_layout));

        tabOneText = ((TextView) findView(R.id.tab_one_text));
        tabTwoText = ((TextView) findView(R.id.tab_two_text));
        tabThreeText = ((TextView) findView(R.id.tab_three_text));
        tabIcon = ((ImageView)findView(R.id.tab_icon));
        viewPager = ((NoScrollViewPager) findView(R.id.viewPager));

        bottomLayout = ((RelativeLayout) findView(R.id.bottom_layout));
        bottomIcon = ((ImageView) findView(R.id.bottom_icon));
        // The side bar is read from R.id.sidBar, the same id BeanContactsImportLayout uses for its
        // own SideBar field.
        sideBar = ((SideBar) findView(R.id.sidBar));
        menuLayout = ((RelativeLayout) findView(R.id.menu_layout));
        menuIcon = ((ImageView) findView(R.id.menu_icon));
        submitButton = ((Button) findView(R.id.submit_button));
    }
}
