/*
 * Binds search results into the item layout shared with other lists, showing only the product
 * name, left aligned in 333333 text.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.TrustSearchBean;

import java.util.ArrayList;

public class TrustSearchAdapter extends CommonAdapter<TrustSearchBean.DataEntity.ProductListEntity> {

    public TrustSearchAdapter(Context context, ArrayList<TrustSearchBean.DataEntity.ProductListEntity> items, int layout) {
        super(context, items, layout);
    }

    @Override
    public void convert(ViewHolder viewHolder, TrustSearchBean.DataEntity.ProductListEntity item) {
        // Both sections are hidden on every bind, so a reused row always shows the name-only form.
        viewHolder.setVisibility(R.id.trust_search_item_pre, View.GONE);
        viewHolder.setVisibility(R.id.trust_search_item, View.GONE);
        viewHolder.setText(R.id.item_trust_fund_year_text, item.trustName);
        viewHolder.setTextColor(R.id.item_trust_fund_year_text, context.getResources().getColor(R.color.color_custom_333333));
        ((TextView) viewHolder.getView(R.id.item_trust_fund_year_text)).setGravity(Gravity.LEFT);
    }
}
