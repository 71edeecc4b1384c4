/*
 * convert only sets each row's text to the property's remark; the adapter keeps no state of its
 * own.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.WealthPropertyInfo;

import java.util.ArrayList;

/**
 * Result page of the wealth-inheritance plan: the chosen properties that pass by one inheritance
 * type, one name per row.
 */
public class WealthInheritTypeAdapter extends CommonAdapter<WealthPropertyInfo> {

    public WealthInheritTypeAdapter(Context context, ArrayList<WealthPropertyInfo> data) {
        super(context, data, R.layout.item_wealth_inherit_type);
    }

    @Override
    public void convert(ViewHolder holder, WealthPropertyInfo item) {
        // The fixed item_wealth_inherit_type layout must contain this text view.
        holder.setText(R.id.tv_wealth_planning_result_item_text, item.remark);
    }
}
