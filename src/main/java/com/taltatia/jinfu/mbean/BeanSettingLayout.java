/*
 * Binds a settings screen. It has a title bar and five clickable RelativeLayout rows: change
 * password, help, check version, about and log out.
 */
package com.taltatia.jinfu.mbean;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

public class BeanSettingLayout extends AutoLayoutBase {
    public TitleBar titleBar = (TitleBar) findView(R.id.title_bar);
    public RelativeLayout relativeLayout = (RelativeLayout) findView(R.id.rel_change_password);
    public RelativeLayout relativeLayout2 = (RelativeLayout) findView(R.id.rel_help);
    public RelativeLayout relativeLayout3 = (RelativeLayout) findView(R.id.rel_check_version);
    /**
     * The only TextView here is the version label inside the check-version row area. The rows
     * themselves carry no text fields in this binding.
     */
    public TextView textView = (TextView) findView(R.id.tv_show_version);
    public RelativeLayout relativeLayout4 = (RelativeLayout) findView(R.id.rel_about);
    public RelativeLayout relativeLayout5 = (RelativeLayout) findView(R.id.rel_log_out);

    public BeanSettingLayout(Object contentView) {
        super(contentView);
    }
}
