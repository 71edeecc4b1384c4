/*
 * Shows each private fund entry's trustName as the only text of a filter list row. The constructor
 * also keeps the context and the data list in its own fields, besides handing them to
 * CommonAdapter.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.PrivateSunContentBean;

import java.util.ArrayList;

public class PrivateFiltrateListAdapter extends CommonAdapter<PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity> {
    private Context mContext;
    private ArrayList<PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity> entities;
    public PrivateFiltrateListAdapter(Context context, ArrayList<PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity> data, int layoutId) {
        super(context, data, layoutId);
        this.mContext = context;
        this.entities = data;
    }


    @Override
    public void convert(ViewHolder holder, PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity item) {
        holder.setText(R.id.filtrate_title_tv,item.trustName);
    }
}
