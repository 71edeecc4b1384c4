/*
 * Binds a visit-diary detail screen. It has date and time label pairs, an alert setting and a
 * remark, each with a label and an EditText.
 */
package com.taltatia.jinfu.mbean;

import android.widget.EditText;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanVisitDiaryDetailLayout extends AutoLayoutBase {
    public TitleBar titleBar = (TitleBar) findView(R.id.title_bar);
    public TextView textView = (TextView) findView(R.id.tv_visit_diary_date);
    /**
     * Each label is followed by a second TextView holding the real value, so there are two views
     * for each of date and time.
     */
    public TextView textView2 = (TextView) findView(R.id.tv_visit_diary_real_date);
    public TextView textView3 = (TextView) findView(R.id.tv_visit_diary_time);
    public TextView textView4 = (TextView) findView(R.id.tv_visit_diary_real_time);
    public TextView textView5 = (TextView) findView(R.id.tv_setting_alert);
    public EditText editText = (EditText) findView(R.id.et_setting_alert);
    public TextView textView6 = (TextView) findView(R.id.tv_visit_diary_remark);
    public EditText editText2 = (EditText) findView(R.id.et_visit_diary_remark);

    public BeanVisitDiaryDetailLayout(Object contentView) {
        super(contentView);
    }
}
