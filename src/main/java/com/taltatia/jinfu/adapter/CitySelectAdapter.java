/*
 * Lists cities by name and marks the ones matching selectedCityId; the divider view is made
 * invisible but keeps its space.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.view.View;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.CityInfoItem;

import java.util.ArrayList;

public class CitySelectAdapter extends CommonAdapter<CityInfoItem> {

    public String selectedCityId;

    public CitySelectAdapter(Context context, ArrayList<CityInfoItem> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, CityInfoItem item) {
        holder.setText(R.id.tv_city_name, item.cityName);
        // String.contains is a substring test, so the mark shows whenever cityId occurs inside
        // selectedCityId, which must be set before binding.
        holder.setVisibility(R.id.iv_city_selected_flag, selectedCityId.contains(item.cityId) ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.v_flag_line, View.INVISIBLE);
    }

    public void setSelectedCityId(String selectedCityId) {
        this.selectedCityId = selectedCityId;
    }
}
