package com.taltatia.jinfu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatia.jinfu.R;

/**
 * Holds the views of one insurance row, looked up once when the holder is created.
 */
class InsuranceViewHolder extends RecyclerView.ViewHolder{
    TextView tvTitle, tvSubtitle, tvAmount, tvPeriod, tvProtect, tvBenefit, tvTag, tvPayType, tvPayDetail, tvStatus, tvAction;
    View layoutContainer;
    ImageView ivIcon;

    public InsuranceViewHolder(View itemView) {
        super(itemView);
        // Each field is looked up once here; if an id is not in the inflated layout, that field
        // stays null.
        tvTitle = (TextView) itemView.findViewById(R.id.insurance_table_row_insurancetype);
        tvSubtitle = (TextView) itemView.findViewById(R.id.tv_liabilityAmountName);
        tvAmount = (TextView) itemView.findViewById(2131625848);
        tvPeriod = (TextView) itemView.findViewById(R.id.tv_outgive_80older_yearaccumoney);
        tvProtect = (TextView) itemView.findViewById(2131625850);
        tvBenefit = (TextView) itemView.findViewById(2131625851);
        tvTag = (TextView) itemView.findViewById(R.id.cb_sd_choice);
        tvPayType = (TextView) itemView.findViewById(2131625853);
        tvPayDetail = (TextView) itemView.findViewById(2131625854);
        tvStatus = (TextView) itemView.findViewById(R.id.tv_benefitInsuredName);
        tvAction = (TextView) itemView.findViewById(2131625856);
        layoutContainer = itemView.findViewById(R.id.settings_table_row);
        ivIcon = (ImageView) itemView.findViewById(R.id.iv_insurance_status);

    }
}
