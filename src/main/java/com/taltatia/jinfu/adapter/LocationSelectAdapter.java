/*
 * Fills a province list row with the province name, and shows a selected tag on rows whose id
 * appears in the adapter's selected-id string.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.view.View;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.ProvinceInfo;

import java.util.ArrayList;

public class LocationSelectAdapter extends CommonAdapter<ProvinceInfo> {
    /**
     * Must be set through setSelectedProvinceId before any row is bound, or convert throws
     * NullPointerException.
     */
    String selectedProvinceId;

    public LocationSelectAdapter(Context context, ArrayList<ProvinceInfo> data, int layout) {
        super(context, data, layout);
    }

    @Override
    public void convert(ViewHolder viewHolder, ProvinceInfo provinceInfo) {
        viewHolder.setText(R.id.dialog_locationcity_locationcity, provinceInfo.provinceName);
        // This is a substring test, not an equality test. With "11,32" selected, the rows for 11
        // and 32 show the tag, and so does a row whose id is "1".
        viewHolder.setVisibility(R.id.dialog_locationcity_ivSelectedTag, selectedProvinceId.contains(provinceInfo.provinceId) ? View.VISIBLE : View.GONE);
    }

    public void setSelectedProvinceId(String selectedProvinceId) {
        this.selectedProvinceId = selectedProvinceId;
    }
}
