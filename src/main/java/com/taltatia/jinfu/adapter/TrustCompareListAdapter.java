/*
 * Binds rows of a trust comparison list: name, type, income type, duration, expected yield and
 * minimum amount, with fixed titles and "--" for missing values. getView records the index before
 * delegating so that convert can alternate row colours. Each bound row is registered in
 * GlobalContents.trustCompareRowViews under its trustName. A delete tap is reported to an
 * OnDeleteClickListener only for rows with a non-empty name.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.TrustContentBean;
import com.taltatia.jinfu.contents.GlobalContents;
import com.taltatia.jinfu.utils.JinFuUtils;

import java.util.ArrayList;

/**
 * 信托比较列表适配器
 */
public class TrustCompareListAdapter extends CommonAdapter<TrustContentBean.DataEntity.TrustListEntity> {

    /**
     * Index set in getView just before convert; it decides the row colour.
     */
    private int position;
    OnDeleteClickListener deleteClickListener;

    public TrustCompareListAdapter(Context context, ArrayList<TrustContentBean.DataEntity.TrustListEntity> beans, int layoutId) {
        super(context, beans, layoutId);
    }

    /**
     * Scrolls the given view back to offset (0, 0).
     */
    public void resetScroll(View v){
        v.scrollTo(0, 0);
    }

    public void setDeleteClickListener(OnDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void convert(ViewHolder holder, final TrustContentBean.DataEntity.TrustListEntity entity) {

        // Reports the entity with the action string "delete"; nothing happens when no listener is
        // set or the name is empty.
        holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(deleteClickListener != null){

                    if(!TextUtils.isEmpty(entity.trustName)) {
                        deleteClickListener.onDeleteClick(entity, "delete");
                    }
                }
            }
        });

        if (position % 2 == 0) {
            holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.tendering_list_bg));
        } else {
            holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.tendering_bg));
        }

        holder.setText(R.id.tv_investment_time_title, "投资期限");
        holder.setText(R.id.tv_return_for_total_title, "预期收益");
        holder.setText(R.id.tv_start_money_title, "投资起点");
        holder.setText(R.id.tv_product_name, entity.trustName);
        holder.setText(R.id.tv_type, entity.trustTypeStr);
        holder.setText(R.id.tv_return_type, TextUtils.isEmpty(entity.incomeTypeStr) ? "--" : entity.incomeTypeStr);
        holder.setText(R.id.tv_investment_circle, TextUtils.isEmpty(entity.duration) ? "--" : entity.duration);

        // The colour follows the sign of the parsed value: positive and negative values get
        // different colours, while zero or text that parseDouble rejects falls back to the tips
        // colour. For example, "8.5" parses to 8.5 and takes color_fd4848.
        Double tempYield = 0.0;
        try {
            tempYield = Double.parseDouble(entity.exptYield);

            if (tempYield > 0) {
                holder.setTextColor(R.id.tv_return_for_total, context.getResources().getColor(R.color.color_fd4848));

            } else if (tempYield < 0) {
                holder.setTextColor(R.id.tv_return_for_total, context.getResources().getColor(R.color.color_1bd218));

            } else {
                holder.setTextColor(R.id.tv_return_for_total, context.getResources().getColor(R.color.tips));
            }

        } catch (Exception e) {
            holder.setTextColor(R.id.tv_return_for_total, context.getResources().getColor(R.color.tips));
        }

        // Any value containing "-" shows "--". Otherwise the value is formatted by
        // JinFuUtils.formatDecimal and followed by a percent sign, so "8.5" becomes its formatted
        // form plus "%".
        holder.setText(R.id.tv_return_for_total, entity.exptYield.contains("-") ? "--" : JinFuUtils.formatDecimal("" + entity.exptYield) + "%");
        holder.setText(R.id.tv_start_money, JinFuUtils.formatDecimal("" + entity.minSubamt));

        // The map is keyed by trustName, so a later row with the same name replaces the earlier
        // entry, and a reused view can end up stored under several names.
        GlobalContents.trustCompareRowViews.put(entity.trustName, holder.getConvertView());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.position = position;
        return super.getView(position, convertView, parent);
    }


    public interface OnDeleteClickListener {
        /**
         * proName carries the action string, which this adapter always sends as "delete".
         */
        void onDeleteClick(TrustContentBean.DataEntity.TrustListEntity trust, String proName);
    }
}
