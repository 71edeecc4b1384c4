/*
 * Renders a security-planning table in which each row shows a data item's key, value and
 * applicable text in three columns.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.InsurancePlanningTableData;

import java.util.ArrayList;

public class InsurancePlanningSecurityTableAdatpter extends CommonAdapter<InsurancePlanningTableData> {

	/**
	 * The row layout is fixed here, so callers pass only the context and the data.
	 */
	public InsurancePlanningSecurityTableAdatpter(Context context, ArrayList<InsurancePlanningTableData> datas) {
		super(context, datas, R.layout.insurance_palnning_security_item);
	
	}

	@Override
	public void convert(ViewHolder holder, InsurancePlanningTableData t) {
		
		holder.setText(R.id.key_text, t.key);
		holder.setText(R.id.value_text, t.value);
		holder.setText(R.id.applicable_text, t.applicable);
		
	}

}
