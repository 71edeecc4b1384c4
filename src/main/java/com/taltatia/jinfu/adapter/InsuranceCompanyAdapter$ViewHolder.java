package com.taltatia.jinfu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatia.jinfu.R;

class InsuranceCompanyAdapter$ViewHolder {
	TextView nameText;
	ImageView checkIcon;
	TextView initialText;
	
	public InsuranceCompanyAdapter$ViewHolder(View rootView){
		nameText = (TextView) rootView.findViewById(R.id.company_name_text);
		checkIcon = (ImageView) rootView.findViewById(R.id.company_check_icon);
		initialText = (TextView) rootView.findViewById(R.id.initial_text);
	}
	/**
	 * Returns the holder stored in the view's tag. On first use it creates one and tags the view,
	 * so the lookups run once per inflated row.
	 */
	public static InsuranceCompanyAdapter$ViewHolder getHolder(View rootView){
		InsuranceCompanyAdapter$ViewHolder holder = (InsuranceCompanyAdapter$ViewHolder) rootView.getTag();
		if(holder == null){
			holder = new InsuranceCompanyAdapter$ViewHolder(rootView);
			rootView.setTag(holder);
		}
		return holder;
	}
}
