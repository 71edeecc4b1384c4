/*
 * Binds a list of insurance companies to rows that show the name, a check mark when the company's
 * isChoosed flag is set, and an initial-letter header. getView inflates a row or reuses one and
 * gets its cached views through ViewHolder.getHolder. It then compares the first character of this
 * item's pinyinKey with the previous item's, so each run of equal initials shows one header, at
 * its first row.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.InsuranceCompanyBean;

import java.util.ArrayList;

public class InsuranceCompanyAdapter extends BaseAdapter {

	private ArrayList<InsuranceCompanyBean> beans;
	private Context context;
	
	public InsuranceCompanyAdapter(Context context,ArrayList<InsuranceCompanyBean> companyBeans) {
		this.context = context;
		beans = companyBeans;
	}
	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}
	

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup arg2) {
		if(convertView == null){
			convertView = View.inflate(context, R.layout.insurance_company_item,null);
		}
		ViewHolder holder = ViewHolder.getHolder(convertView);
		InsuranceCompanyBean bean = beans.get(pos);
		
		holder.nameText.setText(bean.name);
		if(bean.isChoosed){
			holder.checkIcon.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the icon's space in the row, so names stay aligned
			// whether or not they are checked.
			holder.checkIcon.setVisibility(View.INVISIBLE);
		}
		
		// pinyinKey must be non-empty. Example: keys anbang, anxin, baoan give header "a" at 0, no
		// header at 1 and "b" at 2. The headers only act as section dividers when the list is
		// ordered by pinyinKey.
		String currentKey = ""+bean.pinyinKey.charAt(0);
		if(pos>0){
			String forwordKe = ""+beans.get(pos-1).pinyinKey.charAt(0);
			if(currentKey.equals(forwordKe)){
				holder.initialText.setVisibility(View.GONE);
			}else{
				holder.initialText.setVisibility(View.VISIBLE);
				holder.initialText.setText(currentKey);
			}
		}else{
			holder.initialText.setVisibility(View.VISIBLE);
			holder.initialText.setText(currentKey);
		}
		return convertView;
	}

	

	static class ViewHolder {
		TextView nameText;
		ImageView checkIcon;
		TextView initialText;

		public ViewHolder(View rootView){
			nameText = (TextView) rootView.findViewById(R.id.company_name_text);
			checkIcon = (ImageView) rootView.findViewById(R.id.company_check_icon);
			initialText = (TextView) rootView.findViewById(R.id.initial_text);
		}
		/**
		 * Caches the holder in the view's tag, so the three findViewById lookups run once per
		 * inflated row; a reused row gets the same holder back.
		 */
		public static ViewHolder getHolder(View rootView){
			ViewHolder holder = (ViewHolder) rootView.getTag();
			if(holder == null){
				holder = new ViewHolder(rootView);
				rootView.setTag(holder);
			}
			return holder;
		}
	}
}
