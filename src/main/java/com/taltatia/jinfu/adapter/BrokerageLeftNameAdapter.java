/*
 * Supplies the fixed left column of a fund table, with one ListView row per FundTitle showing its
 * fundName, alternating grey backgrounds and a fixed 50dp height. Rows are recycled through a
 * ViewHolder kept in the view's tag, and ButterKnife binds its TextView once at inflation. getItem
 * returns null and getItemId returns 0, so callers read fundTitles directly.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.FundBean.FundTitle;
import com.taltatia.jinfu.utils.JinFuUtils;

import java.util.ArrayList;

/**
 * 左边固定的基金名称
 * 
 */
public class BrokerageLeftNameAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<FundTitle> fundTitles;

	public BrokerageLeftNameAdapter(Context context, ArrayList<FundTitle> fundTitles) {
		this.context = context;
		this.fundTitles = fundTitles;
	}

	@Override
	public int getCount() {
		return fundTitles.size();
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
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.item_brokerage_left_name, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Even positions get bg_grayd6 and odd ones get bg_graycc, so rows 0, 1 and 2 go d6, cc,
		// d6; the color is set on every bind because a recycled view keeps its old one.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.bg_grayd6));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.bg_graycc));
		}
		holder.tvBrokerageName.setText(fundTitles.get(position).fundName);
		// Inflating with a null parent drops the layout's own size params, so the row height is
		// set here explicitly.
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, JinFuUtils.dpToPx(context, 50.0F)));
		return convertView;
	}

	static class ViewHolder {
		@Bind(R.id.tv_brokerage_name) TextView tvBrokerageName;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
