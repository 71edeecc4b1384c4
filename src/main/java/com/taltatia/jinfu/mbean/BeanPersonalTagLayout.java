/*
 * Binds a personal-tag screen: a hint label, two text inputs, a count label, an add button and a
 * FlowLayout for created tags. findView fills the fields in declaration order once
 * super(contentView) has run.
 */
package com.taltatia.jinfu.mbean;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.FlowLayout;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanPersonalTagLayout extends AutoLayoutBase {
    public TitleBar titleBar = (TitleBar) findView(R.id.title_bar);
    public TextView textView = (TextView) findView(R.id.tv_tag_alert);
    public EditText editText = (EditText) findView(R.id.et_tag_new_ten);
    public EditText editText2 = (EditText) findView(R.id.et_tag_new_six);
    public TextView textView2 = (TextView) findView(R.id.tv_most_tag_num);
    public Button button = (Button) findView(R.id.bt_add_tag);
    public TextView textView3 = (TextView) findView(R.id.tv_has_create_tag);
    /**
     * Only the container is bound here; this class adds no tag views to it and keeps no list of
     * tags.
     */
    public FlowLayout flowLayout = (FlowLayout) findView(R.id.flowlayout_add_personal_tag);

    public BeanPersonalTagLayout(Object contentView) {
        super(contentView);
    }
}
