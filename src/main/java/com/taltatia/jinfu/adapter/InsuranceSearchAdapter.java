/*
 * Shows search results as a list of product names, reusing a row layout whose extra label and
 * check icon are hidden.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.InsuranceSearchResultBean;

import java.util.ArrayList;

public class InsuranceSearchAdapter extends CommonAdapter<InsuranceSearchResultBean.DataEntity.ProductListEntity> {

	public InsuranceSearchAdapter(Context context,
			ArrayList<InsuranceSearchResultBean.DataEntity.ProductListEntity> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, InsuranceSearchResultBean.DataEntity.ProductListEntity t) {
		// Both views are hidden on every bind, which leaves only the product name, drawn in
		// grey_two and left-aligned.
		holder.setVisibility(R.id.search_insure_text, View.GONE);
		holder.setVisibility(R.id.search_check_icon, View.GONE);
		holder.setText(R.id.insure_name_text, t.fpName);
		holder.setTextColor(R.id.insure_name_text, context.getResources().getColor(R.color.grey_two));
		((TextView)holder.getView(R.id.insure_name_text)).setGravity(Gravity.LEFT);
	}
}
