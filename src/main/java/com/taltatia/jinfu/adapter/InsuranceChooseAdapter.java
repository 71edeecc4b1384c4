/*
 * Fills item_insurance_choose rows from AllInsurance entries through CommonAdapter. Each row shows
 * the insurer name, and the selection icon appears only where insureName equals selectedInsurance.
 * A null or empty selection hides the icon everywhere. setSelectedInsurance does not refresh rows
 * itself.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.AllInsuranceItem;

public class InsuranceChooseAdapter extends CommonAdapter<AllInsuranceItem.AllInsurance> {
    private String selectedInsurance;

    public InsuranceChooseAdapter(Context context) {
        super(context, R.layout.item_insurance_choose);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, AllInsuranceItem.AllInsurance allInsurance) {
        holder.setText(R.id.companyName, allInsurance.insureName);
        holder.setVisibility(R.id.icon_select, TextUtils.isEmpty(selectedInsurance) || !selectedInsurance.equals(allInsurance.insureName) ? View.GONE : View.VISIBLE);
    }

    public void setSelectedInsurance(String selectedInsurance) {
        this.selectedInsurance = selectedInsurance;
    }
}
