package com.taltatia.jinfu.mbean;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

/**
 * Binds the new-loan screen's views. Field initializers run only after super(contentView) returns,
 * so every findView call below searches the view the base class was given. Each cast throws
 * ClassCastException if the view found under that id has another type.
 */
public class BeanNewLoanLayout extends AutoLayoutBase {
    /**
     * The same id serves as the title bar in most layouts here, so one layout file can hold it for
     * many screens.
     */
    public TitleBar titleBar = (TitleBar) findView(2131624039);
    public EditText editText = (EditText) findView(2131625603);
    public RelativeLayout relativeLayout = (RelativeLayout) findView(2131625604);
    public TextView textView = (TextView) findView(2131625605);
    public ImageView imageView = (ImageView) findView(2131625606);
    public RelativeLayout relativeLayout2 = (RelativeLayout) findView(2131625607);
    public TextView textView2 = (TextView) findView(2131625608);
    public ImageView imageView2 = (ImageView) findView(2131625609);
    public LinearLayout linearLayout = (LinearLayout) findView(2131625610);
    public EditText editText2 = (EditText) findView(2131625611);
    public EditText editText3 = (EditText) findView(2131625612);
    public TextView textView3 = (TextView) findView(2131625613);
    public LinearLayout linearLayout2 = (LinearLayout) findView(2131625614);
    public EditText editText4 = (EditText) findView(2131625615);

    /**
     * contentView is handed straight to the base class, which must be ready to find views before
     * any field is assigned.
     */
    public BeanNewLoanLayout(Object contentView) {
        super(contentView);
    }
}
