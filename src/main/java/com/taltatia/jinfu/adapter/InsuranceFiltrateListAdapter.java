/*
 * Shows the products of a filter result, one row per product, displaying only its fpName.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.InsuranceDefaultList;

import java.util.ArrayList;

public class InsuranceFiltrateListAdapter extends CommonAdapter<InsuranceDefaultList.DataEntity.InsBasicinfoListEntity> {
	private ArrayList<InsuranceDefaultList.DataEntity.InsBasicinfoListEntity> datas;
	public InsuranceFiltrateListAdapter(Context context,
										ArrayList<InsuranceDefaultList.DataEntity.InsBasicinfoListEntity> datas, int layoutId) {
		super(context, datas, layoutId);
		// Keeps its own reference to the list also given to the super constructor.
		this.datas = datas;
	}

	/**
	 * Only the name is bound; the entity's other fields are not shown.
	 */
	@Override
	public void convert(ViewHolder holder, InsuranceDefaultList.DataEntity.InsBasicinfoListEntity t) {
		holder.setText(R.id.filtrate_product_name_text, t.fpName);
	}

}
