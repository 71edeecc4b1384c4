package com.taltatia.jinfu.mbean;

import android.widget.EditText;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;
import com.taltatia.jinfu.widget.TitleBar;

/**
 * Binds the pension-target screen. The EditText fields pair with the TextView that follows each
 * one. Every findView call runs after the base constructor has taken contentView. The name, fund,
 * spouse name, spouse start year and level fields use the ids PensionTargetActiivty reads when
 * saving, so what is checked is what is sent.
 */
public class BeanPensionTargetLayout extends AutoLayoutBase {
    public TitleBar titleBar = (TitleBar) findView(R.id.title_bar);
    public EditText editText = (EditText) findView(R.id.lay_choose_data_et_money);
    public TextView textView = (TextView) findView(R.id.tv_startyear);
    public EditText editText2 = (EditText) findView(R.id.layout_pension_target_et_name);
    public TextView textView2 = (TextView) findView(R.id.tv_shebao_unit);
    public EditText editText3 = (EditText) findView(R.id.layout_pension_target_et_money);
    public TextView textView3 = (TextView) findView(R.id.tv_other_unit);
    public EditText editText4 = (EditText) findView(R.id.layout_pension_target_et_customer);
    public TextView textView4 = (TextView) findView(R.id.layout_pension_target_et_lx);
    public EditText editText5 = (EditText) findView(R.id.tv_wife_shebao);
    public TextView textView5 = (TextView) findView(R.id.tv_wifeshebao_unit);
    public EditText editText6 = (EditText) findView(R.id.tv_wife_other);
    public TextView textView6 = (TextView) findView(R.id.tv_wifeother_unit);
    public EditText editText7 = (EditText) findView(R.id.tv_total);
    public TextView textView7 = (TextView) findView(R.id.tv_total_unit);
    public EditText editText8 = (EditText) findView(R.id.tv_low);
    public TextView textView8 = (TextView) findView(R.id.tv_low_unit);
    /**
     * These three ids are also bound in the support-target and wealth-target layouts, so changing
     * them affects all three screens.
     */
    public TextView textView9 = (TextView) findView(R.id.tv_dengji);
    public TextView textView10 = (TextView) findView(R.id.textView1);
    public TextView textView11 = (TextView) findView(R.id.layout_pension_tar_et_yx);

    /**
     * Fields are filled in declaration order right after this super call.
     */
    public BeanPensionTargetLayout(Object contentView) {
        super(contentView);
    }
}
