/*
 * Reuses a product row layout for private fund search results. The product name and type views are
 * hidden, and the wds view alone shows the trustName, left-aligned in the regist_info color. All
 * of this styling is applied on every bind, so a recycled row gets the same look whatever it
 * showed before.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.PrivateSunSearchBean;

import java.util.ArrayList;

public class PrivateSunAdapter extends CommonAdapter<PrivateSunSearchBean.DataEntity.ProductListEntity> {
    public PrivateSunAdapter(Context context, ArrayList<PrivateSunSearchBean.DataEntity.ProductListEntity> data, int layoutId) {
        super(context, data, layoutId);
    }


    @Override
    public void convert(ViewHolder holder, PrivateSunSearchBean.DataEntity.ProductListEntity item) {
        holder.setVisibility(R.id.product_name, View.GONE);
        holder.setVisibility(R.id.product_type_tv, View.GONE);
        holder.setText(R.id.wds,item.trustName);
        holder.setTextColor(R.id.wds,context.getResources().getColor(R.color.regist_info));
        TextView wds= (TextView) holder.getView(R.id.wds);
        wds.setGravity(Gravity.LEFT);
    }
}
