/*
 * Binds the user-center fragment. It has a header with an avatar, a name and two certification
 * icons, a row with a VIP label, and rows for statistics, feedback, messages with a message label,
 * and settings. There is no title bar. Lookups run after super(contentView).
 */
package com.taltatia.jinfu.mbean;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.CircularImage;

public class BeanUserCenterFragmentLayout extends AutoLayoutBase {
    public RelativeLayout relativeLayout = (RelativeLayout) findView(R.id.rel_usercenter);
    /**
     * The avatar uses the custom CircularImage view, so the layout must hold that type under this
     * id or the cast fails.
     */
    public CircularImage circularImage = (CircularImage) findView(R.id.iv_avatar_usercenter);
    public TextView textView = (TextView) findView(R.id.tv_username_usercenter);
    public ImageView imageView = (ImageView) findView(R.id.iv_name_certification_usercenter);
    /**
     * There are two separate certification icons; this class sets neither's visibility.
     */
    public ImageView imageView2 = (ImageView) findView(R.id.iv_chfp_certification_usercenter);
    public RelativeLayout relativeLayout2 = (RelativeLayout) findView(R.id.rel_more_funciton);
    public TextView textView2 = (TextView) findView(R.id.tv_vip);
    public RelativeLayout relativeLayout3 = (RelativeLayout) findView(R.id.rel_data_statistics);
    public RelativeLayout relativeLayout4 = (RelativeLayout) findView(R.id.rel_feedback);
    public RelativeLayout relativeLayout5 = (RelativeLayout) findView(R.id.rel_message);
    /**
     * The message TextView is bound apart from its rel_message row, so text can change without
     * touching the row.
     */
    public TextView textView3 = (TextView) findView(R.id.tv_message);
    public RelativeLayout relativeLayout6 = (RelativeLayout) findView(R.id.rel_setting);

    public BeanUserCenterFragmentLayout(Object contentView) {
        super(contentView);
    }
}
