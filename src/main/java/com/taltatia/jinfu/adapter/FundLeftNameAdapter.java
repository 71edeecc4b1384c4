/*
 * Supplies list rows that each show one fund's name and symbol from a list of FundBean.FundTitle
 * entries. getView inflates layout_fund only when no view is recycled and keeps a
 * ButterKnife-bound ViewHolder in the view's tag for reuse. It then stripes the background by
 * position and fixes each row's height at 50dp.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.FundBean;
import com.taltatia.jinfu.utils.JinFuUtils;

import java.util.ArrayList;

import butterknife.Bind;
import butterknife.ButterKnife;

public class FundLeftNameAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<FundBean.FundTitle> items;

    public FundLeftNameAdapter(Context context, ArrayList<FundBean.FundTitle> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh view is inflated and bound; a recycled view brings its holder back through
        // the tag set below.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_fund, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Even positions get background_ef and odd ones background_f3, the same stripe rule as the
        // comparison list.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.background_ef));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.background_f3));
        }
        holder.tvFundId.setText(items.get(position).fSymbol);
        holder.tvFundName.setText(items.get(position).fundName);
        // View.inflate with a null parent leaves the row without list layout params, so they are
        // set here on every call, with the 50dp height converted to pixels.
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, JinFuUtils.dpToPx(context, 50f)));
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_fund_name)
        TextView tvFundName;
        @Bind(R.id.tv_fund_id)
        TextView tvFundId;
        private final View itemView;

        ViewHolder(View itemView) {
            // Fills the @Bind fields through the matching ViewBinder, so they stay null until this
            // runs.
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }
}
