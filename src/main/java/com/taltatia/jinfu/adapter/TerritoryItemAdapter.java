/*
 * Lists territory items by their value and shows a check icon on each item whose key is in the
 * selected key list.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.view.View;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.TerritoryItem;

import java.util.List;

/**
 * 地区选择适配器
 */
public class TerritoryItemAdapter extends CommonAdapter<TerritoryItem> {

    private List<String> selectedKeys;

    public TerritoryItemAdapter(Context context) {
        super(context, R.layout.territory_item);
    }

    @Override
    public void convert(ViewHolder holder, TerritoryItem item) {

        holder.setText(R.id.tv_territory_name, item.value);

        // setSelectedKeys must be called before any row binds, because a null list here throws;
        // keys are matched with List.contains, which compares by equals.
        holder.setVisibility(R.id.iv_checkbox, (selectedKeys.contains(item.key) ? View.VISIBLE : View.GONE));
    }


    public void setSelectedKeys(List<String> selected_keys) {
        this.selectedKeys = selected_keys;
    }
}
