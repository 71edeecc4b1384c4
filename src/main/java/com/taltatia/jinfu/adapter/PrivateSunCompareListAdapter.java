/*
 * Binds private funds into comparison table rows. Each row gets a striped background, the trust
 * name, and the invest type and risk level with "--" fallbacks. Three NAV figures are colored red
 * when positive, green when negative and dark gray otherwise. getView stores the position before
 * delegating so convert can choose the stripe. Each bound row's view is registered in
 * GlobalContents.privateFundCompareRowViews under its trustName, and the delete button reports the
 * entity to the listener set through setOnDeleteClickListener.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.PrivateSunContentBean;
import com.taltatia.jinfu.contents.GlobalContents;

import java.util.ArrayList;

public class PrivateSunCompareListAdapter extends CommonAdapter<PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity> {
    /**
     * Null until setOnDeleteClickListener is called. While it is null, delete taps do nothing.
     */
    OnDeleteClickListener deleteClickListener;

    /**
     * Copied from getView just before binding. convert has no position argument, so the stripe
     * color depends on this field.
     */
    private int position;

    public PrivateSunCompareListAdapter(Context context, ArrayList<PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity> data, int layoutId) {
        super(context, data, layoutId);
    }

    /**
     * Scrolls only the given view back to its origin and leaves the adapter's state alone.
     */
    public void resetScroll(View parent) {
        parent.scrollTo(0, 0);
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener){
        this.deleteClickListener = listener;
    }
    @Override
    public void convert(final ViewHolder holder, final PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity entity) {
        holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteClickListener != null) {
                    // Delete is reported only for entities with a non-empty trustName. That name
                    // is also the key used in GlobalContents.privateFundCompareRowViews.
                    if(!TextUtils.isEmpty(entity.trustName)) {
                        // The action string passed is always "delete".
                        deleteClickListener.onDeleteClick(entity, "delete");
                    }
                }
            }
        });

        // Even positions get content_bg and odd positions get white, so rows 0, 2 and 4 are
        // shaded.
        if (position % 2 == 0) {
            holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.content_bg));
        } else {
            holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.color_white));
        }
        holder.setText(R.id.p_code_name_tv,entity.trustName);
        if(!TextUtils.isEmpty(entity.investTypeStr)){
            holder.setText(R.id.p_type_tv,entity.investTypeStr);
        }else{
            holder.setText(R.id.p_type_tv,"--");
        }
        if(!TextUtils.isEmpty(entity.riskLevel)){
            holder.setText(R.id.p_risk_tv,entity.riskLevel);
        }else{
            holder.setText(R.id.p_risk_tv,"--");
        }
        // A null or non-numeric unitNav, navGrid or navGRL1Y is treated as zero for coloring.
        Double unitNavGrid =  parseOrZero(entity.unitNav);
        if(unitNavGrid > 0){
            holder.setTextColor(R.id.p_jz_tv,context.getResources().getColor(R.color.china_red));
        }else if(unitNavGrid < 0){
            holder.setTextColor(R.id.p_jz_tv,context.getResources().getColor(R.color.color_green));
        }else{
            holder.setTextColor(R.id.p_jz_tv,context.getResources().getColor(R.color.color_333333));
        }
        // String concatenation turns a null unitNav into the text "null".
        holder.setText(R.id.p_jz_tv,""+entity.unitNav);

        Double navGrid =  parseOrZero(entity.navGrid);
        if(navGrid > 0){
            holder.setTextColor(R.id.p_zzl_tv,context.getResources().getColor(R.color.china_red));
        }else if(navGrid < 0){
            holder.setTextColor(R.id.p_zzl_tv,context.getResources().getColor(R.color.color_green));
        }else{
            holder.setTextColor(R.id.p_zzl_tv,context.getResources().getColor(R.color.color_333333));
        }

        // The percent sign is appended to the raw string, so "2.1" shows as "2.1%" and a null
        // shows as "null%".
        holder.setText(R.id.p_zzl_tv,entity.navGrid+"%");

        Double navGrl =  parseOrZero(entity.navGRL1Y);
        if(navGrl > 0){
            holder.setTextColor(R.id.pnl_tv,context.getResources().getColor(R.color.china_red));
        }else if(navGrl < 0){
            holder.setTextColor(R.id.pnl_tv,context.getResources().getColor(R.color.color_green));
        }else{
            holder.setTextColor(R.id.pnl_tv,context.getResources().getColor(R.color.color_333333));
        }
        holder.setText(R.id.pnl_tv,entity.navGRL1Y+"%");

        // The entry for a trustName is replaced on every bind. It ends up pointing at the view
        // that most recently bound a row with that name.
        GlobalContents.privateFundCompareRowViews.put(entity.trustName, holder.getConvertView());
    }

    /**
     * Returns 0 for null or for any string Double.parseDouble rejects, such as "--". For example,
     * "1e2" gives 100.
     */
    private static double parseOrZero(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Must be set before super.getView, which calls convert for the current row.
        this.position = position;
        return super.getView(position, convertView, parent);
    }

    public interface OnDeleteClickListener{
        void onDeleteClick( PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity info, String action);
    }
}
