/*
 * Binds planning records to list rows and shows the date header only on the row that first claimed
 * each date. positionByDate maps a date string to the row position that shows its header. convert
 * fills this map lazily as rows are bound, and setData clears it so a new list starts with no
 * claims. Taps on a row's minus view go to the listener set through setOnItemClickListener, along
 * with the item and the holder's position.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.view.View;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.PlanningRecordItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlanningRecordAdapter extends CommonAdapter<PlanningRecordItem> {
    /**
     * Keyed by planDate. The first position bound for a date keeps that date's header until
     * setData clears the map.
     */
    private Map<String,Integer> positionByDate = new HashMap<>();
    IOnItemClickListener itemClickListener;
    public PlanningRecordAdapter(Context context, ArrayList<PlanningRecordItem> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setOnItemClickListener(IOnItemClickListener listener) {
        itemClickListener = listener;
    }
    @Override
    public void convert(final ViewHolder holder, final PlanningRecordItem item) {
        String date = item.planDate;
        // the date header is only shown on the first row of each date
        if (!positionByDate.containsKey(date)) {
            positionByDate.put(date, holder.getPosition());
            holder.getView(R.id.plan_date).setVisibility(View.VISIBLE);
        } else if (positionByDate.containsKey(date) && Integer.valueOf(holder.getPosition()).equals(positionByDate.get(date))) {
            holder.getView(R.id.plan_date).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.plan_date).setVisibility(View.GONE);
        }
        holder.setText(R.id.plan_date, item.planDate);
        holder.setText(R.id.plan_title, item.planName);
        holder.setText(R.id.plan_detail, item.planTime);
        holder.getView(R.id.minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read when the tap happens, not when the row was bound. A
                    // recycled holder therefore reports its current row.
                    itemClickListener.onItemClick(item, holder.getPosition());
                }
            }
        });
    }

    @Override
    public void setData(ArrayList<PlanningRecordItem> data) {
        positionByDate.clear();
        this.data = data;
    }
    public  interface IOnItemClickListener{
        void onItemClick(PlanningRecordItem item, int position);
    }
}
