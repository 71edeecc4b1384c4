/*
 * Feeds an expandable list of insurance kinds. Each group is a DataEntity shown by its kindText,
 * and each child is an entry of that group's subDictionaryList shown by itemText. Group and child
 * rows both show a check icon driven by the entity's isGroupChoose or isChoose flag, so selection
 * state lives in the data objects; callers change those flags and refresh the list. Both view
 * methods share one ViewHolder type and fill only the fields for their own row kind.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.InsuraceCompanyTypeBean;


import java.util.ArrayList;
import java.util.LinkedHashSet;

public class InsuranceCompanyTypeAdapter extends BaseExpandableListAdapter {

	private ArrayList<InsuraceCompanyTypeBean.DataEntity> groups;
	private Context context;

	LinkedHashSet<String> selectedKinds = new LinkedHashSet<>();
	public InsuranceCompanyTypeAdapter(Context context, ArrayList<InsuraceCompanyTypeBean.DataEntity> datas) {
		groups = datas;
		this.context = context;
	}
	@Override
	public Object getChild(int groupPos, int childPos) {
		
		return groups.get(groupPos).subDictionaryList.get(childPos);
	}

	/**
	 * Ids are positions, so a child id is unique only within its group; this fits hasStableIds
	 * returning false.
	 */
	@Override
	public long getChildId(int groupPos, int childPos) {
		
		return childPos;
	}

	@Override
	public View getChildView(int groupPos, int childPos, boolean arg2,
			View convertView, ViewGroup arg4) {
		InsuraceCompanyTypeBean.DataEntity.SubDictionaryListEntity entity = groups.get(groupPos).subDictionaryList.get(childPos);
		ViewHolder holder;
		// The holder is stored in the tag only for new views, but its fields are still looked up
		// with findViewById on every bind below.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.insurance_company_type_child, null);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.childNameText = (TextView) convertView.findViewById(R.id.child_name_text);
		holder.childCheckIcon = (ImageView) convertView.findViewById(R.id.child_check_icon);
		holder.childNameText.setText(entity.itemText);
		if(groups.get(groupPos).subDictionaryList.get(childPos).isChoose){
			holder.childCheckIcon.setVisibility(View.VISIBLE);
		}else{
			holder.childCheckIcon.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int pos) {
		return groups.get(pos).subDictionaryList.size();
	}

	@Override
	public Object getGroup(int pos) {
		return groups.get(pos);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPos) {
		return groupPos;
	}

	@Override
	public View getGroupView(int pos, boolean arg1, View convertView, ViewGroup arg3) {
		InsuraceCompanyTypeBean.DataEntity entity = groups.get(pos);
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context,R.layout.insurance_company_type_group,null);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The group title lives in the view with id initial_text in the group layout.
		holder.groupNameText = (TextView) convertView.findViewById(R.id.initial_text);
		holder.groupNameText.setText(entity.kindText);
		holder.groupCheckIcon = (ImageView) convertView.findViewById(R.id.group_check_icon);
		if(groups.get(pos).isGroupChoose){
			holder.groupCheckIcon.setVisibility(View.VISIBLE);
		}else{
			holder.groupCheckIcon.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	static class ViewHolder{
		TextView groupNameText;
		ImageView groupCheckIcon;
		TextView childNameText;
		ImageView childCheckIcon;
	}
}
