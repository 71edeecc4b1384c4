/*
 * Shows insurance categories with their importance in a two-column table whose first row acts as a
 * header.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.InsuranceImportance;

import java.util.ArrayList;

public class InsuranceConfigAdapter extends CommonAdapter<InsuranceImportance> {

	public InsuranceConfigAdapter(Context context,
			ArrayList<InsuranceImportance> datas, int layoutId) {
		super(context, datas, layoutId);

	
	}

	@Override
	public void convert(ViewHolder holder, InsuranceImportance t) {
		// Row 0 ignores its data item and shows fixed header labels (insurance category,
		// importance) on black_three; every other row shows the item's insure and importance on
		// green.
		if(holder.getPosition() == 0){
			
			holder.setText(R.id.insure_text,"险种类别");
			holder.setText(R.id.importance_text,"重要性");
			holder.setBackgroundRes(R.id.item_layout,R.color.black_three);
		}else{

			holder.setText(R.id.insure_text,t.insure);
			holder.setText(R.id.importance_text,t.importance);
			holder.setBackgroundRes(R.id.item_layout,R.color.green);
		}
		
	}

}
