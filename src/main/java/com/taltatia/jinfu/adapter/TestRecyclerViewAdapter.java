/*
 * Binds ChannelItem rows in a RecyclerView through BaseRecyclerAdapter, using the
 * item_recyclerview layout.
 */
package com.taltatia.jinfu.adapter;

import android.support.v7.widget.RecyclerView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.ChannelItem;

import java.util.Collection;

public class TestRecyclerViewAdapter extends BaseRecyclerAdapter<ChannelItem> {

    public TestRecyclerViewAdapter(RecyclerView recyclerView, Collection<ChannelItem> datas) {

        super(recyclerView, datas, R.layout.item_recyclerview);
    }

    @Override
    public void convert(RecyclerHolder holder, ChannelItem item, int position, boolean isScrolling) {

        // Writes the item's operationItemName into the title view through the holder's cached
        // lookup.
        holder.setText(R.id.item_squa_recyclerview_title_tv, item.operationItemName);
    }



}
