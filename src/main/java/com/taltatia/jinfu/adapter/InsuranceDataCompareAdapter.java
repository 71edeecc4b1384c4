/*
 * Lists insurance products, each with a check icon that adds the product to, or removes it from, a
 * comparison set of at most four. The set is the selectedList passed in by the caller, matched by
 * seCode. After every change it is wrapped in an InsuranceCompareListBean and saved as JSON under
 * insuranceProductCompareKey in JinFuPreference. convert restores each row's checked state from
 * that list, and a tap on the icon runs toggleSelection, which updates the flag, the icon, the
 * list, analytics events and a short toast.
 */
package com.taltatia.jinfu.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.InsuranceCompareListBean;
import com.taltatia.jinfu.bean.InsuranceDefaultList;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.view.CustomToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class InsuranceDataCompareAdapter extends CommonAdapter<InsuranceDefaultList.DataEntity.InsBasicinfoListEntity> {

	private int position;
	/**
	 * Shared with the caller; this adapter adds to it and removes from it directly.
	 */
	private ArrayList<InsuranceDefaultList.DataEntity.InsBasicinfoListEntity> selectedList;
	/**
	 * Display names read by row index, so this list needs at least as many entries as there are
	 * rows.
	 */
	private ArrayList<String> values ;
	public InsuranceDataCompareAdapter(Context context,
			ArrayList<InsuranceDefaultList.DataEntity.InsBasicinfoListEntity> datas, int layoutId,
			ArrayList<InsuranceDefaultList.DataEntity.InsBasicinfoListEntity> selectdList,ArrayList<String> values) {
		super(context, datas, layoutId);
		
		this.selectedList = selectdList;
		this.values = values;
	}
	
	/**
	 * 最多加四个弹框
	 */
	private void showMaxDialog() {

		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.quit_dialog_layout);
		dialog.getWindow().setLayout(JinFuUtils.dpToPx(context,280), ViewGroup.LayoutParams.WRAP_CONTENT); 
		Button sureButton = ((Button)dialog.getWindow().findViewById(R.id.ok_button));
		sureButton.setText("确定");
		TextView textView = (TextView) dialog.getWindow().findViewById(R.id.message_text);
		textView.setText("最多添加4种产品对比哦!");
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View paramView) {
				dialog.dismiss();
			}
		});
		
	}

	void toggleSelection(InsuranceDefaultList.DataEntity.InsBasicinfoListEntity entity, ViewHolder holder){
		InsuranceCompareListBean bean = new InsuranceCompareListBean();
		CustomToast toast = new CustomToast(context);
	
		// Removing: each selected entry with the same seCode is dropped, and the saved JSON is
		// rewritten after each removal.
		if(entity.isChoosed){
			holder.setImageResource(R.id.check_icon, R.drawable.icon_check_disable);
			MobclickAgent.onEvent(context, "Data_information_insure_Compare_delect");
			for(int i = 0;i<selectedList.size();i++){
				if(selectedList.get(i).seCode.equals(entity.seCode)){
					selectedList.remove(i);
					toast.setText("取消对比");
					toast.show(500L);
					bean.datas = selectedList;
					JinFuPreference.putString(BaseContents.insuranceProductCompareKey, GsonUtils.toJson(bean));
					
				}
			}
			entity.isChoosed = false;

		}else{
			if(!entity.isChoosed){
				// Adding is silently refused while four products are already selected; the check
				// below then shows the limit dialog.
				if(selectedList.size()<4){

					entity.isChoosed = true;
					holder.setImageResource(R.id.check_icon, R.drawable.icon_check_enable);
					MobclickAgent.onEvent(context, "Data_information_insure_Compare_add");
					selectedList.add(entity);
					// With 3 already selected, adding makes 4, so the "added" toast is skipped and
					// the limit dialog is shown instead.
					if(selectedList.size()<4){
						toast.setText("加入对比");
						toast.show(500L);
					}
					//将集合转换为json的
					bean.datas = selectedList;
					JinFuPreference.putString(BaseContents.insuranceProductCompareKey, GsonUtils.toJson(bean));

				}
			}
		}
		// Runs whenever the list holds 4 after the steps above: on the fourth add and on a refused
		// fifth add. It does not run after a removal that takes the list from 4 to 3.
		if(selectedList.size()>3){
			toast.cancel();
			showMaxDialog();
		}
		
	}
	
	@Override
	public void convert(final ViewHolder holder, final InsuranceDefaultList.DataEntity.InsBasicinfoListEntity t) {
		if(position % 2 == 0){
			holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.black_three));
		}else{
			holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.black_two));
		}
		// Only turns the flag on; an entity that is already flagged stays checked even if it is no
		// longer in selectedList.
		for(int i = 0;i<selectedList.size();i++){
			if(selectedList.get(i).seCode.equals(t.seCode)){
				t.isChoosed =true;
			}
		}
		if(t.isChoosed){
			holder.setImageResource(R.id.check_icon, R.drawable.icon_check_enable);
		}else{
			holder.setImageResource(R.id.check_icon, R.drawable.icon_check_disable);
		}
		// The name comes from values at the row index stored by getView, not from the entity
		// itself.
		holder.setText(R.id.product_name_text, values.get(position));
		holder.setOnClickListener(R.id.check_icon, new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				toggleSelection(t, holder);
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		this.position = position;

		return super.getView(position, convertView, parent);
	}
}
