/*
 * Binds one insurance policy to a reused list row. The policy's typeCode picks which optional
 * fields are shown and how their text is built. getView stores the row position in a field before
 * delegating to the superclass, and convert reads that field to stripe rows in alternating
 * colours. convert hides every optional view first and then reveals only those its case fills in.
 * It wires the row's delete button to a listener set from outside, and records the row view in a
 * global map keyed by insureId.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.InsuranceItem;
import com.taltatia.jinfu.contents.GlobalContents;

import java.util.ArrayList;

public class InsuranceStatusAdapter extends CommonAdapter<InsuranceItem> {

    /**
     * Optional and set from outside; while it is null, delete taps do nothing.
     */
    OnDeleteClickListener deleteClickListener;

    /**
     * Written by getView just before the superclass builds the row, so convert sees the index of
     * the row it is binding.
     */
    private int position;

    /**
     * Receives the tapped item and the fixed state string "delete".
     */
    public interface OnDeleteClickListener {
        public void onDelete(InsuranceItem data, String state);
    }

    public InsuranceStatusAdapter(Context context, ArrayList<InsuranceItem> data, int layout) {
        super(context, data, layout);
    }

    /**
     * Puts a scrolled row view back at its origin, for a caller that holds the view.
     */
    public void resetScroll(View view) {
        view.scrollTo(0, 0);
    }

    public void setOnDeleteClickListener(OnDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void convert(ViewHolder viewHolder, final InsuranceItem item) {
        // Even positions get white and odd positions get b_7. For example, position 4 is white and
        // position 3 is b_7.
        if (position % 2 == 0) {
            viewHolder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.b_7));
        }
        // Row views are reused, so every optional field is hidden before each bind, and each case
        // below reveals only its own fields. INVISIBLE rather than GONE keeps their space, so the
        // layout does not shift between policy types.
        viewHolder.setVisibility(R.id.tv_insurance_account_time, View.INVISIBLE);
        viewHolder.setVisibility(R.id.tv_outgive_deadthmoney_unit, View.INVISIBLE);
        viewHolder.setVisibility(R.id.tv_dieInsurePeriodtx, View.INVISIBLE);
        viewHolder.setVisibility(R.id.tv_shu, View.INVISIBLE);
        viewHolder.setVisibility(R.id.tv_liveInsurePeriod, View.INVISIBLE);
        viewHolder.setVisibility(R.id.tv_livetx, View.INVISIBLE);
        viewHolder.setVisibility(R.id.tv_outgive_yearaccumoney_unit, View.INVISIBLE);
        viewHolder.setVisibility(R.id.tv_outgive_yearaccumoney, View.INVISIBLE);
        viewHolder.setVisibility(R.id.tv_paymentTypetx, View.INVISIBLE);
        viewHolder.setVisibility(R.id.tv_paymentType, View.INVISIBLE);
        viewHolder.setVisibility(R.id.tv_outgive_deadthmoney, View.INVISIBLE);
        viewHolder.setVisibility(R.id.tv_outgive_deadthmoney_unitname, View.INVISIBLE);
        viewHolder.setVisibility(R.id.tv_benefitInsuredValue, View.INVISIBLE);
        viewHolder.setVisibility(R.id.tv_sd_paytime_unit, View.INVISIBLE);
        viewHolder.setVisibility(R.id.tv_sd_paytime, View.INVISIBLE);


        // The listener is replaced on every bind, so a reused view always deletes the item it now
        // shows.
        viewHolder.getView(R.id.tv_sd_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items with a null or empty insureId are ignored, so the listener always gets an
                // item it can identify.
                if (deleteClickListener != null && !TextUtils.isEmpty(item.insureId)) {
                    deleteClickListener.onDelete(item, "delete");
                }
            }
        });
        // A switch on a String throws NullPointerException when typeCode is null. A code other
        // than "1" to "4" only gets the hidden fields and the delete wiring.
        switch (item.typeCode) {
            case "1":
                viewHolder.setVisibility(R.id.tv_insurance_account_time, View.VISIBLE);
                viewHolder.setVisibility(R.id.tv_outgive_yearaccumoney, View.VISIBLE);
                viewHolder.setVisibility(R.id.tv_outgive_yearaccumoney_unit, View.VISIBLE);
                viewHolder.setVisibility(R.id.tv_outgive_deadthmoney_unitname, View.VISIBLE);
                viewHolder.setVisibility(R.id.tv_benefitInsuredValue, View.VISIBLE);
                // Only this exact insureName gets the lifelong label. Any other name shows
                // insureDuring plus "岁", for example 70 gives "70岁".
                if ("寿险类(终身寿险)".equals(item.insureName)) {
                    viewHolder.setText(R.id.tv_insurance_account_time,"终身");
                } else {
                    viewHolder.setText(R.id.tv_insurance_account_time, item.insureDuring + "岁");
                }
                viewHolder.setText(R.id.tv_insurance_name, item.insureName);
                viewHolder.setText(R.id.tv_liabilityAmountValue, "保额： " + item.insureLimit + "万元");
                viewHolder.setText(R.id.tv_protected, item.protect);
                viewHolder.setText(R.id.tv_benefitInsuredValue, item.benefit);
                // A payType other than these two values leaves the payment text unset, and the
                // payment-period views stay hidden.
                if ("趸缴".equals(item.payType)) {
                    viewHolder.setText(R.id.tv_outgive_yearaccumoney_unit, "缴费方式：");
                    viewHolder.setText(R.id.tv_outgive_yearaccumoney, "已" + item.payType + "付清");
                } else if ("期缴".equals(item.payType)) {
                    viewHolder.setVisibility(R.id.tv_sd_paytime_unit, View.VISIBLE);
                    viewHolder.setVisibility(R.id.tv_sd_paytime, View.VISIBLE);
                    viewHolder.setText(R.id.tv_outgive_yearaccumoney_unit, "年缴保费：");
                    viewHolder.setText(R.id.tv_outgive_yearaccumoney, item.yearPayment + "万元/年");
                    viewHolder.setText(R.id.tv_sd_paytime, item.paymentYear + "年");
                }
                break;
            // Shows separate death and survival periods and amounts. The deadthmoney views carry
            // the survival amount here, and the unit view carries the death age.
            case "2":
                viewHolder.setVisibility(R.id.tv_outgive_deadthmoney_unit, View.VISIBLE);
                viewHolder.setVisibility(R.id.tv_dieInsurePeriodtx, View.VISIBLE);
                viewHolder.setVisibility(R.id.tv_shu, View.VISIBLE);
                viewHolder.setVisibility(R.id.tv_liveInsurePeriod, View.VISIBLE);
                viewHolder.setVisibility(R.id.tv_livetx, View.VISIBLE);
                viewHolder.setVisibility(R.id.tv_outgive_deadthmoney, View.VISIBLE);
                viewHolder.setVisibility(R.id.tv_outgive_yearaccumoney, View.VISIBLE);
                viewHolder.setVisibility(R.id.tv_outgive_yearaccumoney_unit, View.VISIBLE);
                viewHolder.setVisibility(R.id.tv_outgive_deadthmoney_unitname, View.VISIBLE);
                viewHolder.setVisibility(R.id.tv_benefitInsuredValue, View.VISIBLE);
                viewHolder.setText(R.id.tv_insurance_name, item.insureName);
                viewHolder.setText(R.id.tv_outgive_deadthmoney_unit, item.dieInsureDuring + "岁");
                viewHolder.setText(R.id.tv_liveInsurePeriod, item.liveInsureDuring + "岁");
                viewHolder.setText(R.id.tv_protected, item.protect);
                viewHolder.setText(R.id.tv_liabilityAmountValue, "身故：" + item.dieMoney + "万元");
                viewHolder.setText(R.id.tv_outgive_deadthmoney, "生存：" + item.liveMoney + "万元");
                viewHolder.setText(R.id.tv_benefitInsuredValue, item.benefit);
                viewHolder.setText(R.id.tv_outgive_deadthmoney_unitname, "身故受益人:");

                if ("趸缴".equals(item.payType)) {
                    viewHolder.setText(R.id.tv_outgive_yearaccumoney_unit, "缴费方式：");
                    viewHolder.setText(R.id.tv_outgive_yearaccumoney, "已" + item.payType + "付清");
                } else if ("期缴".equals(item.payType)) {
                    viewHolder.setVisibility(R.id.tv_sd_paytime_unit, View.VISIBLE);
                    viewHolder.setVisibility(R.id.tv_sd_paytime, View.VISIBLE);
                    viewHolder.setText(R.id.tv_outgive_yearaccumoney_unit, "年缴保费：");
                    viewHolder.setText(R.id.tv_outgive_yearaccumoney, item.yearPayment + "万元/年");
                    viewHolder.setText(R.id.tv_sd_paytime, item.paymentYear + "年");
                }
                break;
            // The lifelong check uses isLifelong, not the name, and the deadthmoney view shows the
            // returned amount.
            case "3":
                viewHolder.setVisibility(R.id.tv_insurance_account_time, View.VISIBLE);
                viewHolder.setVisibility(R.id.tv_outgive_yearaccumoney, View.VISIBLE);
                viewHolder.setVisibility(R.id.tv_outgive_yearaccumoney_unit, View.VISIBLE);
                viewHolder.setVisibility(R.id.tv_outgive_deadthmoney_unitname, View.VISIBLE);
                viewHolder.setVisibility(R.id.tv_benefitInsuredValue, View.VISIBLE);
                viewHolder.setVisibility(R.id.tv_outgive_deadthmoney, View.VISIBLE);
                // Only the exact string "1" counts as lifelong here; case "4" also accepts "True".
                if ("1".equals(item.isLifelong)) {
                    viewHolder.setText(R.id.tv_insurance_account_time,"终身");
                } else {
                    viewHolder.setText(R.id.tv_insurance_account_time, item.insureDuring + "岁");
                }
                viewHolder.setText(R.id.tv_insurance_name, item.insureName);
                viewHolder.setText(R.id.tv_liabilityAmountValue, "保额：" + item.insureLimit + "万元");
                viewHolder.setText(R.id.tv_outgive_deadthmoney, "返还：" + item.renturnInsureMoney + "万元");
                viewHolder.setText(R.id.tv_protected, item.protect);
                viewHolder.setText(R.id.tv_benefitInsuredValue, item.benefit);
                if ("趸缴".equals(item.payType)) {
                    viewHolder.setText(R.id.tv_outgive_yearaccumoney_unit, "缴费方式：");
                    viewHolder.setText(R.id.tv_outgive_yearaccumoney, "已" + item.payType + "付清");
                } else if ("期缴".equals(item.payType)) {
                    viewHolder.setVisibility(R.id.tv_sd_paytime_unit, View.VISIBLE);
                    viewHolder.setVisibility(R.id.tv_sd_paytime, View.VISIBLE);
                    viewHolder.setText(R.id.tv_outgive_yearaccumoney_unit, "年缴保费：");
                    viewHolder.setText(R.id.tv_outgive_yearaccumoney, item.yearPayment + "万元/年");
                    viewHolder.setText(R.id.tv_sd_paytime, item.paymentYear + "年");
                }
                break;
            // Shows a yearly payout and its age range instead of a sum insured. The deadthmoney
            // view stays hidden.
            case "4":
                viewHolder.setVisibility(R.id.tv_insurance_account_time, View.VISIBLE);
                viewHolder.setVisibility(R.id.tv_outgive_yearaccumoney, View.VISIBLE);
                viewHolder.setVisibility(R.id.tv_outgive_yearaccumoney_unit, View.VISIBLE);
                viewHolder.setVisibility(R.id.tv_outgive_deadthmoney_unitname, View.VISIBLE);
                viewHolder.setVisibility(R.id.tv_benefitInsuredValue, View.VISIBLE);
                viewHolder.setText(R.id.tv_protected, item.protect);
                viewHolder.setText(R.id.tv_benefitInsuredValue, item.benefit);
                viewHolder.setText(R.id.tv_liabilityAmountValue, "年领取：" + item.yearGetMoney + "万元/年");
                viewHolder.setText(R.id.tv_insurance_name, item.insureName);
                // For example, startGetAge 60 gives "60岁-终身" when lifelong, and with endGetAge 80
                // it gives "60-80岁" otherwise.
                if ("1".equals(item.isLifelong) || "True".equals(item.isLifelong)) {
                    viewHolder.setText(R.id.tv_insurance_account_time, item.startGetAge + "岁-终身");
                } else {
                    viewHolder.setText(R.id.tv_insurance_account_time, item.startGetAge + "-" + item.endGetAge + "岁");
                }
                if ("趸缴".equals(item.payType)) {
                    viewHolder.setText(R.id.tv_outgive_yearaccumoney_unit, "缴费方式：");
                    viewHolder.setText(R.id.tv_outgive_yearaccumoney, "已" + item.payType + "付清");
                } else if ("期缴".equals(item.payType)) {
                    viewHolder.setVisibility(R.id.tv_sd_paytime_unit, View.VISIBLE);
                    viewHolder.setVisibility(R.id.tv_sd_paytime, View.VISIBLE);
                    viewHolder.setText(R.id.tv_outgive_yearaccumoney_unit, "年缴保费：");
                    viewHolder.setText(R.id.tv_outgive_yearaccumoney, item.yearPayment + "万元/年");
                    viewHolder.setText(R.id.tv_sd_paytime, item.paymentYear + "年");
                }
                break;
        }
        // A later bind with the same insureId replaces the stored view. Because views are reused,
        // one view can end up stored under several ids.
        GlobalContents.insuranceStatusRowViews.put(item.insureId,viewHolder.getConvertView());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position must be stored before delegating, because convert reads it to choose the
        // stripe colour.
        this.position = position;
        return super.getView(position, convertView, parent);
    }
}
