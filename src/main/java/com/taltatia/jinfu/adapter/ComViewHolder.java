/*
 * RecyclerView holder that looks up a row's title text and its content layout once by id when it
 * is built, so binding code can reach both views without searching the row again.
 */
package com.taltatia.jinfu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;

class ComViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    RelativeLayout contentLayout;
    public ComViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tag_cloud_item_tv);
        contentLayout = (RelativeLayout) itemView.findViewById(R.id.tag_cloud_item_view);
    }
}
