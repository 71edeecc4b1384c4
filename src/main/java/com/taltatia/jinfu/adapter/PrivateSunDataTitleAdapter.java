/*
 * Shows each fund's trustSName in a title column, with content_bg on even positions and white on
 * odd ones. convert receives no position, so it reads the field that getView sets just before
 * CommonAdapter binds the row. A row's stripe therefore matches the position passed to the most
 * recent getView call.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.PrivateSunContentBean;

import java.util.ArrayList;

public class PrivateSunDataTitleAdapter extends CommonAdapter<PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity> {
    private int position;
    public PrivateSunDataTitleAdapter(Context context, ArrayList<PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity entity) {
        if (position % 2 == 0) {
            holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.content_bg));
        } else {
            holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.color_white));
        }
        holder.setText(R.id.title_tv,entity.trustSName);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Saved before super.getView so convert can stripe rows by position.
        this.position = position;
        return super.getView(position, convertView, parent);
    }
}
