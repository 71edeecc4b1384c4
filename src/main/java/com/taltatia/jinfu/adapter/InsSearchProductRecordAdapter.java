/*
 * Shows a list of strings, one per row, through ComViewHolder's title view. onCreateViewHolder and
 * onBindViewHolder delegate to the public newViewHolder and bindItem. A tap reports the row's
 * string and a long press reports the row view and position. Click handlers go on the whole row
 * view and are attached only if a listener was set before the row was bound.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.taltatia.jinfu.R;

import java.util.ArrayList;

public class InsSearchProductRecordAdapter extends RecyclerView.Adapter {
    OnItemProClickListener itemClickListener;
    private Context context;
    /**
     * Held by reference, so the caller's later changes appear after a refresh. A null list yields
     * zero rows.
     */
    ArrayList<String> items;
    public InsSearchProductRecordAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return newViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindItem((ComViewHolder) holder, i);
    }


    public void bindItem(final ComViewHolder holder, final int position) {
        holder.titleView.setText(items.get(position));
        // Rows bound while no listener is set stay without handlers until they are bound again.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(items.get(position));
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press so no ordinary click follows it.
                    itemClickListener.onItemLongClick(holder.itemView, position);
                    return true;
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemProClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public ComViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
        View view = View.inflate(context, R.layout.item_com_recycler, null);
        return new ComViewHolder(view);
    }

    public interface OnItemProClickListener {
        void onItemClick(String proName);
        void onItemLongClick(View view, int position);
    }
}
