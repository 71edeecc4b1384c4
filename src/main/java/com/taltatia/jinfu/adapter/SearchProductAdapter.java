/*
 * Binds product search results: the fSymbol code, the fdsName name and the bigClassName category,
 * using "--" when the code or category is empty.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.SearchResultBean;

import java.util.ArrayList;

public class SearchProductAdapter extends CommonAdapter<SearchResultBean.DataEntity.ProductListEntity>{


    public SearchProductAdapter(Context context, ArrayList<SearchResultBean.DataEntity.ProductListEntity> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final SearchResultBean.DataEntity.ProductListEntity entity) {

        if(!TextUtils.isEmpty(entity.fSymbol)) {
            holder.setText(R.id.tv_number, entity.fSymbol);
        } else {
            holder.setText(R.id.tv_number, "--");
        }

        holder.setText(R.id.tv_name, entity.fdsName);
        holder.setText(R.id.tv_product_type, entity.bigClassName);

        // Overwrites the value set just above, so an empty or null bigClassName shows "--".
        if(!TextUtils.isEmpty(entity.bigClassName)) {
            holder.setText(R.id.tv_product_type, entity.bigClassName);
        } else {
            holder.setText(R.id.tv_product_type, "--");
        }
    }

}
