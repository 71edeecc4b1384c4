/*
 * Lists the products chosen for comparison. Each row shows the product and company name over
 * alternating background colours and has a delete button. getView records the row index before
 * delegating to CommonAdapter, and convert reads it for striping. A delete tap is passed to the
 * OnDeleteClickListener set through setDeleteListener, together with the action string "delete".
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.InsuranceDefaultList;
import com.taltatia.jinfu.contents.GlobalContents;

import java.util.ArrayList;

public class InsuranceCompareListAdapter extends CommonAdapter<InsuranceDefaultList.DataEntity.InsBasicinfoListEntity> {

	/**当前位置*/
	private int  position;
	/**删除监听*/
	OnDeleteClickListener deleteListener;
	public InsuranceCompareListAdapter(Context context,
			ArrayList<InsuranceDefaultList.DataEntity.InsBasicinfoListEntity> datas, int layoutId) {
		super(context, datas, layoutId);
	}
	
	/**
	 * 将条目滚回原位
	 * @param item 条目视图
	 */
	public void scrollToTop(View item){
		
		item.scrollTo(0, 0);
	}
	/**
	 * 设置删除按钮监听
	 * @param listener 监听器
	 */
	public void setDeleteListener(OnDeleteClickListener listener){
		
		this.deleteListener = listener;
	}

	@Override
	public void convert(ViewHolder holder, final InsuranceDefaultList.DataEntity.InsBasicinfoListEntity entity) {

		holder.getView(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg3) {
				// Nothing happens when no listener is set or when the product has no name.
				if (deleteListener != null && !TextUtils.isEmpty(entity.fpName)) {
					deleteListener.onDelete(entity, "delete");
				}
			}
		});

		if(position % 2 ==0){
			holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.black_three));
		}else{
			holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.black_two));
		}
		
		holder.setText(R.id.insurance_product_name_text, entity.fpName);
		holder.setText(R.id.insurance_company_name_text, entity.issCompName);
		// Each bound row view is recorded in the shared GlobalContents table under its product
		// name.
		GlobalContents.insuranceCompareRowViews.put(entity.fpName, holder.getConvertView());
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Stored before calling super because convert reads this field to choose the stripe
		// colour: even indices get black_three, odd ones black_two.
		this.position = position;
		return super.getView(position, convertView, parent);
		
	}

	public interface OnDeleteClickListener {
		void onDelete(InsuranceDefaultList.DataEntity.InsBasicinfoListEntity entity, String action);
	}
}
