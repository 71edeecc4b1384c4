/*
 * Each bind sets the name from remark and picks the enabled or disabled check drawable from
 * isSelected.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.WealthPropertyInfo;

import java.util.ArrayList;

/**
 * Property items of one asset group in the wealth-inheritance plan; a row is ticked while its
 * isSelected is set (the activity toggles it on item click).
 */
public class WealthPlanProertyAdapter extends CommonAdapter<WealthPropertyInfo> {

    /**
     * The caller chooses the layout, which must contain tv_proerty_name and iv_proerty.
     */
    public WealthPlanProertyAdapter(Context context, ArrayList<WealthPropertyInfo> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, WealthPropertyInfo item) {
        holder.setText(R.id.tv_proerty_name, item.remark);
        // Set on every bind, so a recycled row never keeps another row's tick.
        holder.setImageResource(R.id.iv_proerty, item.isSelected ? R.drawable.icon_check_enable : R.drawable.icon_check_disable);
    }
}
