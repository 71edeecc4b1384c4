/*
 * Binds family member records into rows through CommonAdapter. Rows whose relation code is neither
 * "1" nor null are compact: the detail block and phone are hidden, and the name is tagged with a
 * relation label. Spouse rows and rows with a null relation show phone, profession, education,
 * social security and household registration, each with a placeholder when empty. Every bound
 * row's view is also recorded in GlobalContents.familyMemberRowViews under the member id. Delete
 * taps go out through OnDeleteClickListener.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.FamilyInformationItem;
import com.taltatia.jinfu.contents.GlobalContents;

import java.util.ArrayList;

/**
 * 家庭信息列表适配器
 *
 */
public class FamilyInformationListAdapter extends CommonAdapter<FamilyInformationItem> {

	/**
	 * Optional; delete taps are dropped while it is null.
	 */
	OnDeleteClickListener listener;
	
	public FamilyInformationListAdapter(Context context,
			ArrayList<FamilyInformationItem> data, int layoutId) {
		super(context, data, layoutId);
	}

	@Override
	public void convert(ViewHolder viewHolder, final FamilyInformationItem item) {
		viewHolder.setText(R.id.tv_item_family_infomation_age, item.age+"岁");
		viewHolder.getView(R.id.layout_item_family_infomation_delete).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Rows without a memberId never report a delete, even when a listener is set. The
				// callback always passes the type string "delete".
				if (listener != null&&!TextUtils.isEmpty(item.memberId)) {
					listener.onDeleteClick(item, "delete");
				}
			}
		});
		
		if (TextUtils.isEmpty(item.remark)){
			viewHolder.setText(R.id.tv_item_family_infomation_title, "备注：未设置");
		}else{
			viewHolder.setText(R.id.tv_item_family_infomation_title, item.remark);
		}
		// A null relation skips this branch and is shown in full below, using customerName as the
		// name.
		if(item.relation != null && !"1".equals(item.relation)) {// 非配偶关系
			viewHolder.getView(R.id.layout_item_family_infomation_detail).setVisibility(View.GONE);
			viewHolder.getView(R.id.tv_item_family_infomation_phone).setVisibility(View.GONE);
			// Codes 2 to 7 map to father, mother, spouse's father, spouse's mother, child and
			// other. Any other code sets no name, so a reused view keeps its earlier text.
			switch (item.relation) {
                case "2":
                    viewHolder.setText(R.id.tv_item_family_infomation_name, item.memberName + "（父亲）");
					break;
                case "3":
                    viewHolder.setText(R.id.tv_item_family_infomation_name, item.memberName + "（母亲）");
					break;
                case "4":
                    viewHolder.setText(R.id.tv_item_family_infomation_name, item.memberName + "（配偶父亲）");
					break;
                case "5":
                    viewHolder.setText(R.id.tv_item_family_infomation_name, item.memberName + "（配偶母亲）");
					break;
                case "6":
                    viewHolder.setText(R.id.tv_item_family_infomation_name, item.memberName + "（子女）");
					break;
                case "7":
                    viewHolder.setText(R.id.tv_item_family_infomation_name, item.memberName + "（其他）");
					break;
			}
			viewHolder.setBackgroundRes(R.id.tv_item_family_infomation_name,R.drawable.bordernobg);
		}else{
			viewHolder.getView(R.id.layout_item_family_infomation_detail).setVisibility(View.VISIBLE);
			viewHolder.getView(R.id.tv_item_family_infomation_phone).setVisibility(View.VISIBLE);
			viewHolder.setText(R.id.tv_item_family_infomation_phone, item.mobilePhone);
			// With a non-null relation, only "1" reaches here and gets the spouse label on
			// memberName. A null relation falls through to customerName.
			if("1".equals(item.relation)){
				viewHolder.setText(R.id.tv_item_family_infomation_name, item.memberName + "（配偶）");
			}else{
				viewHolder.setText(R.id.tv_item_family_infomation_name, item.customerName);
			}
			viewHolder.setBackgroundRes(R.id.tv_item_family_infomation_name,R.drawable.bg_sexman);
			if(!TextUtils.isEmpty(item.profession)){
				viewHolder.setText(R.id.tv_item_family_infomation_profession, item.profession);
			}else{
				viewHolder.setText(R.id.tv_item_family_infomation_profession, "职业类型：未设置");
			}
			// 教育背景
			if (!TextUtils.isEmpty(item.eduBackgroundText)) {
				viewHolder.setText(R.id.tv_item_family_infomation_edudationGround, item.eduBackgroundText);
			} else {
				viewHolder.setText(R.id.tv_item_family_infomation_edudationGround, "教育背景：未设置");
			}
			// 社保类型
			if (!TextUtils.isEmpty(item.sbTypeText)) {
				viewHolder.setText(R.id.tv_item_family_infomation_socialSecurityType, "社保类型：" + item.sbTypeText);
			} else {
				viewHolder.setText(R.id.tv_item_family_infomation_socialSecurityType, "社保类型：未设置");
			}
			// 社保所在地
			if (!TextUtils.isEmpty(item.sbProvince)){
				// Only the province is checked for emptiness; the city is appended right after it
				// with no separator.
				viewHolder.setText(R.id.tv_item_family_infomation_sociallocation, "社保所在地："+item.sbProvince+item.sbCity);
			}else{
				viewHolder.setText(R.id.tv_item_family_infomation_sociallocation, "社保所在地：未设置");
			}

			// 户口所在地
			if (!TextUtils.isEmpty(item.hkProvince)){
				viewHolder.setText(R.id.tv_item_family_infomation_hukoulocation, "户口所在地："+item.hkProvince+item.hkCity);
			}else{
				viewHolder.setText(R.id.tv_item_family_infomation_hukoulocation, "户口所在地：未设置");
			}
		}

		// Runs on every bind, after the row's views are set, and records this row's view under the
		// member's id.
		GlobalContents.familyMemberRowViews.put(item.memberId, viewHolder.getConvertView());
	}

	/**
	 * Returns a row that was scrolled sideways to its resting offset at 0,0.
	 */
	public void resetScroll(View v) {
		v.scrollTo(0, 0);
	}

	public void setOnDeleteClickListener(OnDeleteClickListener listener) {
		this.listener = listener;
	}

	public interface OnDeleteClickListener {
		void onDeleteClick(FamilyInformationItem bean,String type);
	}
}
