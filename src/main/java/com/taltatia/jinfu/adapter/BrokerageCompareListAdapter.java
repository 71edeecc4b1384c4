/*
 * Fills the rows of a list comparing financial products. Each row shows the product name, type and
 * risk level, three return figures and a delete button. Money funds, identified by style "201" or
 * "209", relabel the three headers and show milliongain, sevenDayYield and exptannualYield. All
 * other products show tunitaccnav, navgrtd and navgrl1y. Every figure is colored red when
 * positive, green when negative, and black when zero or unparsable. getView stores the position
 * before delegating, so convert can stripe rows. Each bound row view is recorded in
 * GlobalContents.brokerageCompareRowViews, keyed by fpsName.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.BrokerageBean;
import com.taltatia.jinfu.contents.GlobalContents;
import com.taltatia.jinfu.utils.JinFuUtils;

import java.util.ArrayList;

public class BrokerageCompareListAdapter extends CommonAdapter<BrokerageBean.DataEntity.FinanceListEntity> {
    private final String listType;
    /**
     * Holds the position of the row currently being bound. getView sets it and convert reads it
     * for striping.
     */
    private int position;

    public BrokerageCompareListAdapter(Context context, ArrayList<BrokerageBean.DataEntity.FinanceListEntity> datas, int layoutId, String listType) {
        super(context, datas, layoutId);
        this.listType = listType;
    }

    /**
     * Scrolls the given view back to its origin and reads no adapter state.
     */
    public void scrollToTop(View view) {
        view.scrollTo(0, 0);
    }

    BrokerageCompareListAdapter.OnDeleteClickListener deleteListener;

    public void setOnDeleteClickListener(BrokerageCompareListAdapter.OnDeleteClickListener listener) {
        this.deleteListener = listener;
    }


    @Override
    public void convert(ViewHolder holder, final BrokerageBean.DataEntity.FinanceListEntity entity) {

        holder.getView(R.id.del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete fires only when a listener is set and the product has a name. A
                // placeholder row with an empty fpsName ignores the tap.
                if (deleteListener != null && !TextUtils.isEmpty(entity.fpsName)) {
                    deleteListener.onDelete(entity, "delete");
                }
            }
        });
        // Even rows are white and odd rows are light gray.
        if (position % 2 == 0) {
            holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.gray_f9));
        }
        holder.setText(R.id.tv_fpname, entity.fpsName);
        // A missing type or risk label is shown as "--".
        if (!TextUtils.isEmpty(entity.cfTypeStr)) {
            holder.setText(R.id.tv_cftype, entity.cfTypeStr);
        } else {
            holder.setText(R.id.tv_cftype, "--");
        }
        if (!TextUtils.isEmpty(entity.riskLevelStr)) {
            holder.setText(R.id.tv_risk_level, entity.riskLevelStr);
        } else {
            holder.setText(R.id.tv_risk_level, "--");
        }

        // The same variable serves as the parse target for each of the three figures in turn.
        Double returnDouble = 0.0;
        if ("201".equals(entity.style) || "209".equals(entity.style)) {//货币基金
            // Only money funds set these header labels. The other branch leaves them as they are.
            holder.setText(R.id.fund_recent_income_money, "万分收益");
            holder.setText(R.id.fund_recent_income, "7日年化收益");
            holder.setText(R.id.fund_recent_expected, "预期年化收益");

            // The number is parsed only to choose the color. For example, "0.85" is red, "-0.1" is
            // green and "0" is black.
            try {
                returnDouble = Double.parseDouble(entity.milliongain);
                if (returnDouble > 0) {
                    holder.setTextColor(R.id.tv_income_money, context.getResources().getColor(R.color.c_red));
                } else if (returnDouble < 0) {
                    holder.setTextColor(R.id.tv_income_money, context.getResources().getColor(R.color.c_green));
                } else {
                    holder.setTextColor(R.id.tv_income_money, context.getResources().getColor(R.color.c_black));
                }
                holder.setText(R.id.tv_income_money, JinFuUtils.formatDecimal("" + entity.milliongain));
            } catch (NumberFormatException e) {
                holder.setTextColor(R.id.tv_income_money, context.getResources().getColor(R.color.c_black));
                holder.setText(R.id.tv_income_money, entity.milliongain);
            }
            try {
                // The seven-day yield uses the same color rule. The "%" sign is appended before
                // formatting, so formatDecimal receives text such as "2.35%".
                returnDouble = Double.parseDouble(entity.sevenDayYield);
                if (returnDouble > 0) {
                    holder.setTextColor(R.id.tv_income, context.getResources().getColor(R.color.c_red));
                } else if (returnDouble < 0) {
                    holder.setTextColor(R.id.tv_income, context.getResources().getColor(R.color.c_green));
                } else {
                    holder.setTextColor(R.id.tv_income, context.getResources().getColor(R.color.c_black));
                }
                holder.setText(R.id.tv_income, JinFuUtils.formatDecimal(entity.sevenDayYield + "%"));
            } catch (NumberFormatException e) {
                holder.setTextColor(R.id.tv_income, context.getResources().getColor(R.color.c_black));
                holder.setText(R.id.tv_income, entity.sevenDayYield);
            }
            try {
                // The expected annual yield is treated like the seven-day yield: colored by sign,
                // suffixed with "%" and then formatted.
                returnDouble = Double.parseDouble(entity.exptannualYield);
                if (returnDouble > 0) {
                    holder.setTextColor(R.id.tv_expect_income, context.getResources().getColor(R.color.c_red));
                } else if (returnDouble < 0) {
                    holder.setTextColor(R.id.tv_expect_income, context.getResources().getColor(R.color.c_green));
                } else {
                    holder.setTextColor(R.id.tv_expect_income, context.getResources().getColor(R.color.c_black));
                }
                holder.setText(R.id.tv_expect_income, JinFuUtils.formatDecimal(entity.exptannualYield+ "%"));
            } catch (NumberFormatException e) {
                holder.setTextColor(R.id.tv_expect_income, context.getResources().getColor(R.color.c_black));
                holder.setText(R.id.tv_expect_income, entity.exptannualYield);
            }

        } else {
            // For products that are not money funds, values are shown without formatDecimal. The
            // unit value is shown as given, and the two growth rates get a "%" sign.
            try {
                returnDouble = Double.parseDouble(entity.tunitaccnav);
                if (returnDouble > 0) {
                    holder.setTextColor(R.id.tv_income_money, context.getResources().getColor(R.color.c_red));
                } else if (returnDouble < 0) {
                    holder.setTextColor(R.id.tv_income_money, context.getResources().getColor(R.color.c_green));
                } else {
                    holder.setTextColor(R.id.tv_income_money, context.getResources().getColor(R.color.c_black));
                }
                holder.setText(R.id.tv_income_money, entity.tunitaccnav + "");
            } catch (NumberFormatException e) {
                holder.setTextColor(R.id.tv_income_money, context.getResources().getColor(R.color.c_black));
                holder.setText(R.id.tv_income_money, entity.tunitaccnav);
            }

            try {
                // Daily growth: "-0.5" is shown as "-0.5%" in green.
                returnDouble = Double.parseDouble(entity.navgrtd);
                if (returnDouble > 0) {
                    holder.setTextColor(R.id.tv_income, context.getResources().getColor(R.color.c_red));
                } else if (returnDouble < 0) {
                    holder.setTextColor(R.id.tv_income, context.getResources().getColor(R.color.c_green));
                } else {
                    holder.setTextColor(R.id.tv_income, context.getResources().getColor(R.color.c_black));
                }
                holder.setText(R.id.tv_income, entity.navgrtd +"%");
            } catch (NumberFormatException e) {
                holder.setTextColor(R.id.tv_income, context.getResources().getColor(R.color.c_black));
                holder.setText(R.id.tv_income, entity.navgrtd);
            }
            try {
                // One-year growth follows the same rule. Unparsable text is shown without "%", in
                // black.
                returnDouble = Double.parseDouble(entity.navgrl1y);
                if (returnDouble > 0) {
                    holder.setTextColor(R.id.tv_expect_income, context.getResources().getColor(R.color.c_red));
                } else if (returnDouble < 0) {
                    holder.setTextColor(R.id.tv_expect_income, context.getResources().getColor(R.color.c_green));
                } else {
                    holder.setTextColor(R.id.tv_expect_income, context.getResources().getColor(R.color.c_black));
                }
                holder.setText(R.id.tv_expect_income, entity.navgrl1y +"%");
            } catch (NumberFormatException e) {
                holder.setTextColor(R.id.tv_expect_income, context.getResources().getColor(R.color.c_black));
                holder.setText(R.id.tv_expect_income, entity.navgrl1y);
            }
        }
        // A later bind of the same fpsName overwrites the earlier entry in the shared map.
        GlobalContents.brokerageCompareRowViews.put(entity.fpsName, holder.getConvertView());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Must be assigned before super.getView, because convert reads the position to choose the
        // stripe color.
        this.position = position;
        return super.getView(position, convertView, parent);
    }

    /**
     * action is always "delete", passed from the row's delete button.
     */
    public interface OnDeleteClickListener {
        void onDelete(BrokerageBean.DataEntity.FinanceListEntity entity, String action);
    }
}
