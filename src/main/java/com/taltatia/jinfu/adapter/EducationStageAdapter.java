/*
 * Binds each education stage to its row on the item_education_stage layout. The stage name is
 * shown as is, the start year and duration each get a year suffix, and the yearly spending gets a
 * ten-thousand-yuan suffix.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.EducationStage;

import java.util.ArrayList;

public class EducationStageAdapter extends CommonAdapter<EducationStage> {

	public EducationStageAdapter(Context context, ArrayList<EducationStage> data) {
		super(context, data, R.layout.item_education_stage);
	}

	@Override
	public void convert(ViewHolder viewHolder, EducationStage item) {
		viewHolder.setText(R.id.tv_item_education_stage_title, item.learmPhase);
		viewHolder.setText(R.id.tv_item_education_stage_start_year, item.learmStartYear
				+ "年");
		viewHolder.setText(R.id.tv_item_education_stage_time, item.learmYear
				+ "年");
		viewHolder.setText(R.id.tv_item_education_stage_money, item.learmYearExpend
				+ "万元");
	}

}
