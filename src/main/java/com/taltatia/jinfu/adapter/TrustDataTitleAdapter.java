/*
 * Shows each product's trustName as a row in the comparison title column. Rows alternate between
 * the f6f9fa and white backgrounds by index. getView saves the index before CommonAdapter binds
 * the row through convert.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.TrustContentBean;

import java.util.ArrayList;

/**
 * 信托-产品对比的title适配器
 */

public class TrustDataTitleAdapter extends CommonAdapter<TrustContentBean.DataEntity.TrustListEntity> {

    /**
     * Set in getView right before binding, so convert can alternate the background between even
     * and odd rows.
     */
    private int position;

    public TrustDataTitleAdapter(Context context, ArrayList<TrustContentBean.DataEntity.TrustListEntity> items, int layout) {
        super(context, items, layout);
    }

    @Override
    public void convert(final ViewHolder holder, TrustContentBean.DataEntity.TrustListEntity item) {
        if (position % 2 == 0) {
            holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.color_custom_f6f9fa));
        } else {
            holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.color_custom_white));
        }
        holder.setText(R.id.trust_data_compare_adapter_trust_name, item.trustName);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Must run before super.getView, because that call reaches convert, which reads this
        // field.
        this.position = position;
        return super.getView(position, convertView, parent);
    }

}
