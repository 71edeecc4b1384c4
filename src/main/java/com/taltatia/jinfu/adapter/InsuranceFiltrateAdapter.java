/*
 * Lists filter categories; each row shows the category name and, on its button, the option chosen
 * so far.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.InsuranceFiltrateBean;

import java.util.ArrayList;

public class InsuranceFiltrateAdapter extends CommonAdapter<InsuranceFiltrateBean> {

	public InsuranceFiltrateAdapter(Context context,
			ArrayList<InsuranceFiltrateBean> datas, int layoutId) {
		super(context, datas, layoutId);
		
	}

	@Override
	public void convert(ViewHolder holder, InsuranceFiltrateBean t) {
		holder.setText(R.id.filtrate_type_name, t.typeName);
		// TextUtils.isEmpty also treats null as empty, so a category with no choice shows blank
		// button text.
		if(TextUtils.isEmpty(t.chooseName)){

			holder.setText(R.id.filtrate_enter_button, "");
		}else{
			holder.setText(R.id.filtrate_enter_button, t.chooseName);
		}
	}

}
