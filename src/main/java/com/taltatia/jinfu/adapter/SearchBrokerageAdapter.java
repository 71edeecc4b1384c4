/*
 * Binds brokerage search results: each product's fpsName, its fpsn number and its styleStr type,
 * with "--" in place of an empty number or type.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.BrokerageSearchBean;

import java.util.ArrayList;

public class SearchBrokerageAdapter extends CommonAdapter<BrokerageSearchBean.DataEntity.ProductListEntity>{

    public SearchBrokerageAdapter(Context context, ArrayList<BrokerageSearchBean.DataEntity.ProductListEntity> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final BrokerageSearchBean.DataEntity.ProductListEntity entity) {
        holder.setText(R.id.tv_name, entity.fpsName);
        // The name colour is set on every bind because the holder is reused.
        holder.setTextColor(R.id.tv_name, context.getResources().getColor(R.color.color_222222));

        if(!TextUtils.isEmpty(entity.fpsn)) {
            holder.setText(R.id.tv_number, entity.fpsn);
        } else {
            holder.setText(R.id.tv_number, "--");
        }
        // The type colour is set only together with real text; the "--" branch leaves the colour
        // unchanged.
        if(!TextUtils.isEmpty(entity.styleStr)) {
            holder.setTextColor(R.id.tv_product_type, context.getResources().getColor(R.color.color_222222));
            holder.setText(R.id.tv_product_type, entity.styleStr);
        } else {
            holder.setText(R.id.tv_product_type, "--");
        }
    }
}
