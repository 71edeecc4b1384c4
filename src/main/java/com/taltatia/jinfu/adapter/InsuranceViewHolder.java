/*
 * Looks up a row's eleven text views, its container view and its status image once, when the
 * holder is created, so a RecyclerView adapter can reuse them.
 */
package com.taltatia.jinfu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatia.jinfu.R;

class InsuranceViewHolder extends RecyclerView.ViewHolder{
    TextView tvTitle, tvSubtitle, tvAmount, tvPeriod, tvProtect, tvBenefit, tvTag, tvPayType, tvPayDetail, tvStatus, tvAction;
    View layoutContainer;
    ImageView ivIcon;

    /**
     * Each cast throws ClassCastException if the view found under that id has a different type. A
     * missing id leaves its field null.
     */
    public InsuranceViewHolder(View itemView) {
        super(itemView);
        tvTitle = (TextView) itemView.findViewById(R.id.insurance_table_row_insurancetype);
        tvSubtitle = (TextView) itemView.findViewById(R.id.tv_liabilityAmountName);
        tvAmount = (TextView) itemView.findViewById(R.id.id_ins_age);
        tvPeriod = (TextView) itemView.findViewById(R.id.tv_outgive_80older_yearaccumoney);
        tvProtect = (TextView) itemView.findViewById(R.id.id_ins_type);
        tvBenefit = (TextView) itemView.findViewById(R.id.id_ins_type_value);
        tvTag = (TextView) itemView.findViewById(R.id.cb_sd_choice);
        tvPayType = (TextView) itemView.findViewById(R.id.id_ins_term);
        tvPayDetail = (TextView) itemView.findViewById(R.id.id_ins_term_value);
        tvStatus = (TextView) itemView.findViewById(R.id.tv_benefitInsuredName);
        tvAction = (TextView) itemView.findViewById(R.id.id_ins_way_value);
        layoutContainer = itemView.findViewById(R.id.settings_table_row);
        ivIcon = (ImageView) itemView.findViewById(R.id.iv_insurance_status);

    }
}
