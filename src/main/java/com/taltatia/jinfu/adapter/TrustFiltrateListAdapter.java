/*
 * Shows each trust product's trustName in a filter list row through CommonAdapter's convert
 * callback.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.TrustContentBean;

import java.util.ArrayList;

public class TrustFiltrateListAdapter extends CommonAdapter<TrustContentBean.DataEntity.TrustListEntity> {

    private ArrayList<TrustContentBean.DataEntity.TrustListEntity> trusts;
    private Context adapterContext;

    public TrustFiltrateListAdapter(Context context, ArrayList<TrustContentBean.DataEntity.TrustListEntity> items, int layout) {
        super(context, items, layout);
        this.adapterContext = context;
        // The same list reference is also handed to the superclass.
        this.trusts = items;
    }

    @Override
    public void convert(ViewHolder holder, TrustContentBean.DataEntity.TrustListEntity item) {
        holder.setText(R.id.trust_filtrate_list_title_text, item.trustName);
    }
}
