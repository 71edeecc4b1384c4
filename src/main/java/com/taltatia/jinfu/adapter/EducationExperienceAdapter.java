/*
 * Builds rows for a list of education year entries, inflating a fresh view for every position
 * instead of reusing the recycled one. The first five rows use a plain layout whose tap reports a
 * delete. Later rows use a swipe layout whose surface tap reports a delete and whose right-hand
 * panel reports an edit. Both callbacks go through the listener given to setListener. Every row
 * then shows the entry's name, year range and yearly tuition.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.EducationYearBean;

import java.util.ArrayList;

public class EducationExperienceAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<EducationYearBean.DataEntity> data;
	/**
	 * Optional; each click handler checks it for null, so clicks are ignored until setListener is
	 * called.
	 */
	EducationExperienceAdapterListener listener;

	public EducationExperienceAdapter(Context context, ArrayList<EducationYearBean.DataEntity> data) {
		this.context = context;
		this.data = data;
	}

	// 计算结束年限
	public String calculateEndYear(String yearCount,String startYear)
	{
		// The end year counts the start year itself: a start of 2018 with a count of 3 gives
		// 2018+3-1 = 2020. Non-numeric text makes parseInt throw NumberFormatException.
		int startYearInt = Integer.parseInt(startYear);
		int yearCountInt = Integer.parseInt(yearCount);
		return String.valueOf((startYearInt+yearCountInt)-1);
	}

	public void setListener(EducationExperienceAdapterListener listener){
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		EducationYearBean.DataEntity bean = data.get(position);
		View contentView = null;
		// The layout depends only on position: indexes 0 to 4 get the left layout, and 5 onward
		// get the swipe layout.
		if (position < 5) {
			contentView = View.inflate(context, R.layout.item_left_education_experience, null);
			contentView.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(listener!=null){
						listener.onDeleteClick(v, position);
					}
				}
			});
		} else {
			// The swipe row pulls its hidden panel out from the right edge, and that panel is the
			// one wired to onEditClick.
			contentView = View.inflate(context, R.layout.item_education_experience, null);
			((SwipeLayout) contentView).setShowMode(SwipeLayout.ShowMode.PullOut);
			((SwipeLayout) contentView).setDragEdge(SwipeLayout.DragEdge.Right);
			((ViewGroup) ((SwipeLayout) contentView).getSurfaceView()).setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(listener!=null){
						listener.onDeleteClick(v, position);
					}
				}
			});
			((RelativeLayout)contentView.findViewById(R.id.layout_item_education_experience_right)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null){
						listener.onEditClick(v, position);
					}
				}
			});
		}
		((TextView) contentView.findViewById(R.id.tv_item_education_experience_name)).setText(bean.getName());
		// A start year of "0" shows dashes for both years and skips calculateEndYear, so no
		// parsing happens for that row.
		if ("0".equals(bean.getStartYear())) {
			((TextView) contentView.findViewById(R.id.tv_item_education_experience_start_year)).setText("-");
			((TextView) contentView.findViewById(R.id.tv_item_education_experience_end_year)).setText("-");
		} else {
			((TextView) contentView.findViewById(R.id.tv_item_education_experience_start_year)).setText(bean.getStartYear());
			((TextView) contentView.findViewById(R.id.tv_item_education_experience_end_year)).setText(calculateEndYear(bean.getYearCount(), bean.getStartYear()));
		}
		((TextView) contentView.findViewById(R.id.tv_item_education_experience_money))
				.setText(bean.getYearTuition());
		return contentView;
	}
	
	public interface EducationExperienceAdapterListener{
		/** 点击事件 */
		void onEditClick(View v,int pos);
		/** 删除事件 */
		void onDeleteClick(View v,int pos);
	}
	
}
