/*
 * Shows one string per row in right_text, striping rows with black_three at even indices and
 * black_two at odd ones.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taltatia.jinfu.R;

import java.util.ArrayList;

public class InsuranceDataTitleAdapter extends CommonAdapter<String> {
	/**当前位置*/
	private int position;
	public InsuranceDataTitleAdapter(Context context,
			ArrayList<String> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, String s) {
		if(position % 2 == 0){
			holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.black_three));
		}else{
			holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.black_two));
		}
		holder.setText(R.id.right_text, s);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Stored before delegating so that convert, which does not receive the index, can read it
		// for striping.
		this.position = position;
		return super.getView(position, convertView, parent);
	}
}
