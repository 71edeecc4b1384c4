/*
 * Builds each row of a fund comparison list from a fund entry. Each row gets a delete button, a
 * striped background by position, name, category and risk level, and three figures each coloured
 * by sign. The fourth column's caption and value depend on the fund's category. getView saves the
 * row index in the position field before calling the superclass, and convert reads it for the
 * stripe. Each row view is then stored in GlobalContents.fundCompareRowViews under the fund's
 * name.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.FundProductListBean;
import com.taltatia.jinfu.contents.GlobalContents;
import com.taltatia.jinfu.utils.JinFuUtils;

import java.util.ArrayList;

public class FundCompareListAdapter extends CommonAdapter<FundProductListBean.DataEntity.BasicinfoListEntity> {

    /**
     * Set by getView immediately before super.getView. convert uses it to alternate backgrounds,
     * so it must hold the current row's index when the row is built.
     */
    private int position;
    OnDeleteClickListener deleteListener;

    public FundCompareListAdapter(Context context, ArrayList<FundProductListBean.DataEntity.BasicinfoListEntity> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    public void resetScroll(View v) {
        v.scrollTo(0, 0);//重置listview的item位移
    }

    public interface OnDeleteClickListener {
        void onDelete(FundProductListBean.DataEntity.BasicinfoListEntity item, String method);
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        deleteListener = listener;
    }

    @Override
    public void convert(final ViewHolder holder, final FundProductListBean.DataEntity.BasicinfoListEntity item) {

        holder.getView(R.id.tv_fund_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fires only with a listener set and a non-empty fdsName, the same field used as
                // the registry key at the end of convert.
                if (FundCompareListAdapter.this.deleteListener != null && !TextUtils.isEmpty(item.fdsName)) {
                    deleteListener.onDelete(item, "delete");
                }
            }
        });

        // Even rows get background_ef and odd rows background_f3; for example, position 3 gives 3
        // % 2 == 1, so the row is background_f3.
        if (position % 2 == 0) {
            holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.background_ef));
        } else {
            holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.background_f3));
        }
        holder.setText(R.id.tv_current_nav_name, "最新净值");
        holder.setText(R.id.tv_current_nav_year, "今年以来");
        holder.setText(R.id.tv_fds_name, item.fdsName);
        holder.setText(R.id.tv_fund_type_name, item.bigClassName);
        // A null or empty riskLevel is shown as "--".
        holder.setText(R.id.tv_current_level_of_risk, TextUtils.isEmpty(item.riskLevel) ? "--" : item.riskLevel);
        // Reassigned by each parse below before it is compared.
        Double e = 0d;
        try {
            // Positive values are green, negative red, and zero grey. Text that fails to parse is
            // shown as it is, in grey. A null value takes the same grey path.
            e = Double.parseDouble(String.valueOf(item.unitaccnav));
            if (e > 0) {
                holder.setTextColor(R.id.tv_current_nav, context.getResources().getColor(R.color.green_e));
            } else if (e < 0) {
                holder.setTextColor(R.id.tv_current_nav, context.getResources().getColor(R.color.plus_red));
            } else {
                holder.setTextColor(R.id.tv_current_nav, context.getResources().getColor(R.color.dim_grey_99));
            }
            // Unlike the other figures, NAV gets no "%" suffix and is passed through
            // JinFuUtils.formatDecimal.
            holder.setText(R.id.tv_current_nav, JinFuUtils.formatDecimal(item.unitaccnav + ""));
        } catch (NumberFormatException exception) {
            holder.setTextColor(R.id.tv_current_nav, context.getResources().getColor(R.color.dim_grey_99));
            holder.setText(R.id.tv_current_nav, item.unitaccnav);
        }


        try {
            // The one-year figure follows the same colouring rule; for example, "12.5" turns green
            // and reads "12.5%", while "NaN" parses but is neither above nor below zero, so it
            // turns grey.
            e = Double.parseDouble(String.valueOf(item.navgrl1Y));
            if (e > 0) {
                holder.setTextColor(R.id.tv_current_year, context.getResources().getColor(R.color.green_e));
            } else if (e < 0) {
                holder.setTextColor(R.id.tv_current_year, context.getResources().getColor(R.color.plus_red));
            } else {
                holder.setTextColor(R.id.tv_current_year, context.getResources().getColor(R.color.dim_grey_99));
            }
            holder.setText(R.id.tv_current_year, item.navgrl1Y + "%");
        } catch (NumberFormatException exception) {
            holder.setTextColor(R.id.tv_current_year, context.getResources().getColor(R.color.dim_grey_99));
            holder.setText(R.id.tv_current_year, item.navgrl1Y);
        }
        // Funds in the 货币型 and 理财型 categories show annualyieldl7D under the 7-day caption. Every
        // other category, including a null bigClassName, shows navgrtd under 涨跌幅.
        if ("货币型".equals(item.bigClassName) || "理财型".equals(item.bigClassName)) {
            holder.setText(R.id.tv_fourth_earning_name, "7日年化收益率");
            try {
                e = Double.parseDouble(String.valueOf(item.annualyieldl7D));
                if (e > 0) {
                    holder.setTextColor(R.id.tv_fourth_earning, context.getResources().getColor(R.color.green_e));
                } else if (e < 0) {
                    holder.setTextColor(R.id.tv_fourth_earning, context.getResources().getColor(R.color.plus_red));
                } else {
                    holder.setTextColor(R.id.tv_fourth_earning, context.getResources().getColor(R.color.dim_grey_99));
                }
                holder.setText(R.id.tv_fourth_earning, item.annualyieldl7D + "%");
            } catch (NumberFormatException exception) {
                holder.setTextColor(R.id.tv_fourth_earning, context.getResources().getColor(R.color.dim_grey_99));
                holder.setText(R.id.tv_fourth_earning, item.annualyieldl7D);
            }

        } else {
            holder.setText(R.id.tv_fourth_earning_name, "涨跌幅");
            try {
                e = Double.parseDouble(String.valueOf(item.navgrtd));
                if (e > 0) {
                    holder.setTextColor(R.id.tv_fourth_earning, context.getResources().getColor(R.color.green_e));
                } else if (e < 0) {
                    holder.setTextColor(R.id.tv_fourth_earning, context.getResources().getColor(R.color.plus_red));
                } else {
                    holder.setTextColor(R.id.tv_fourth_earning, context.getResources().getColor(R.color.dim_grey_99));
                }
                holder.setText(R.id.tv_fourth_earning, item.navgrtd + "%");
            } catch (NumberFormatException exception) {
                holder.setTextColor(R.id.tv_fourth_earning, context.getResources().getColor(R.color.dim_grey_99));
                holder.setText(R.id.tv_fourth_earning, item.navgrtd);
            }

        }
        // Stores this row's view in the shared GlobalContents registry, keyed by fund name.
        GlobalContents.fundCompareRowViews.put(item.fdsName, holder.getConvertView());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        this.position = position;
        return super.getView(position, convertView, parent);
    }
}
