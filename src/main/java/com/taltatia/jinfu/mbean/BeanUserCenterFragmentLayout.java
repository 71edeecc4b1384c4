package com.taltatia.jinfu.mbean;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.view.CircularImage;

/**
 * Binds the user-center fragment, which has no title bar. Its header holds a circular avatar
 * image.
 */
public class BeanUserCenterFragmentLayout extends AutoLayoutBase {
    public RelativeLayout relativeLayout = (RelativeLayout) findView(2131626088);
    /**
     * The cast requires this id to resolve to CircularImage.
     */
    public CircularImage circularImage = (CircularImage) findView(2131626089);
    public TextView textView = (TextView) findView(2131626090);
    public ImageView imageView = (ImageView) findView(2131626091);
    public ImageView imageView2 = (ImageView) findView(2131626092);
    public RelativeLayout relativeLayout2 = (RelativeLayout) findView(2131626093);
    public TextView textView2 = (TextView) findView(2131626094);
    public RelativeLayout relativeLayout3 = (RelativeLayout) findView(2131626095);
    public RelativeLayout relativeLayout4 = (RelativeLayout) findView(2131626099);
    /**
     * These two ids sit outside this layout's own id range, which means they may come from an
     * included row.
     */
    public RelativeLayout relativeLayout5 = (RelativeLayout) findView(2131624817);
    public TextView textView3 = (TextView) findView(2131624819);
    public RelativeLayout relativeLayout6 = (RelativeLayout) findView(2131626100);

    /**
     * A fragment passes its root view here. Lookups happen only after this call returns.
     */
    public BeanUserCenterFragmentLayout(Object contentView) {
        super(contentView);
    }
}
