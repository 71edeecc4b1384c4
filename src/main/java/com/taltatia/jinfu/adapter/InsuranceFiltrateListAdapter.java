package com.taltatia.jinfu.adapter;

import android.content.Context;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.InsuranceDefaultList;

import java.util.ArrayList;

/**
 * Shows only the product name of each filtered result.
 */
public class InsuranceFiltrateListAdapter extends CommonAdapter<InsuranceDefaultList.DataEntity.InsBasicinfoListEntity> {
	private Context context11;
	private ArrayList<InsuranceDefaultList.DataEntity.InsBasicinfoListEntity> datas;
	public InsuranceFiltrateListAdapter(Context context,
										ArrayList<InsuranceDefaultList.DataEntity.InsBasicinfoListEntity> datas, int layoutId) {
		super(context, datas, layoutId);
		// Keeps its own references to the context and list also given to the super constructor.
		this.context11 = context;
		this.datas = datas;
	}

	@Override
	public void convert(ViewHolder holder, InsuranceDefaultList.DataEntity.InsBasicinfoListEntity t) {
		holder.setText(R.id.filtrate_product_name_text, t.fpName);
	}

}
