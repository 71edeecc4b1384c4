/*
 * getView reuses the holder tagged on a recycled row and redraws the text and tick from the entry
 * on every call. So after the activity flips isChoose, notifyDataSetChanged alone updates the
 * ticks.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.InsuranceStatesBean;

import java.util.List;

/**
 * Single-choice list over dictionary entries: each row shows kindText and a tick on the entries
 * whose isChoose is set. The activity owns the choice; it flips isChoose and calls
 * notifyDataSetChanged.
 */
public class InsuranceProductStateAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference and never copied, so changes the activity makes to entries show on the
     * next redraw.
     */
    private final List<InsuranceStatesBean.DataEntity> states;

    public InsuranceProductStateAdapter(Context context, List<InsuranceStatesBean.DataEntity> states) {
        this.context = context;
        this.states = states;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem is never reached with it.
        return states == null ? 0 : states.size();
    }

    @Override
    public InsuranceStatesBean.DataEntity getItem(int position) {
        // No range check is made; positions come from the list view and stay within getCount.
        return states.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_insurance_state_choose, position);
        InsuranceStatesBean.DataEntity state = getItem(position);
        holder.setText(R.id.tv_insurance_year, state.kindText);
        // Both states are set, since a recycled row may carry the other one.
        holder.setVisibility(R.id.iv_year_choosed, state.isChoose ? View.VISIBLE : View.INVISIBLE);
        return holder.getConvertView();
    }
}
