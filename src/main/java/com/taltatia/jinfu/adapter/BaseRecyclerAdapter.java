/*
 * Generic RecyclerView adapter for rows that share one layout. Subclasses implement convert to
 * fill a RecyclerHolder from an item. onBindItem calls convert with the current scrolling flag,
 * then attaches a click listener that forwards to OnItemClickListener. The constructor takes the
 * context from the RecyclerView and registers a scroll listener that updates isScrolling and
 * rebinds every row once scrolling stops, so convert can put off heavy work while the flag is
 * true.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected List<T> items;
    protected final int layoutId;
    protected boolean isScrolling;

    /**
     * A null collection becomes an empty list, and a List is kept as the caller's own instance.
     * Any other collection is copied: a Set of three items becomes an ArrayList of three, in
     * iteration order.
     */
    public BaseRecyclerAdapter(RecyclerView recyclerView, Collection<T> items, int layoutId) {
        if (items == null) {
            this.items = new ArrayList<T>();
        } else {
            if (items instanceof List) {
                this.items = (List<T>) items;
            } else {
                this.items = new ArrayList<T>(items);
            }
        }

        this.layoutId = layoutId;
        this.context = recyclerView.getContext();

        // 滚动停止后刷新列表
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Dragging and settling both count as scrolling; only the idle state clears the
                // flag.
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;

                if (!isScrolling) {
                    // A full rebind lets convert redo, with isScrolling false, the rows it skimped
                    // on during the scroll.
                    notifyDataSetChanged();
                }

            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder builds a RecyclerHolder; a subclass overriding
        // createHolder must keep that type.
        onBindItem((RecyclerHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Follows the same null, List and copy rules as the constructor. It does not notify the
     * RecyclerView and returns this so calls can be chained.
     */
    public BaseRecyclerAdapter<T> setItems(Collection<T> items) {
        if (items == null) {
            this.items = new ArrayList<T>();
        } else {
            if (items instanceof List) {
                this.items = (List<T>) items;
            } else {
               this.items = new ArrayList<T>(items);
            }
        }

        return this;
    }

    protected Context context;

    public abstract void convert(final RecyclerHolder holder, final T item,final int position,boolean isScrolling);

    BaseRecyclerAdapter.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void onBindItem(RecyclerHolder holder, final int position) {
        convert(holder, items.get(position),position, isScrolling);
        // The listener is replaced on every bind so that it carries this row's position.
        holder.itemView.setOnClickListener(createClickListener(position));
    }

    /**
     * The item is looked up in items when the click happens, using the position captured at bind
     * time.
     */
    public View.OnClickListener createClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(@Nullable View v) {
                if (itemClickListener != null && v != null) {
                    itemClickListener.onItemClick(v, items.get(position), position);
                }
            }
        };
    }

    public RecyclerHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself. Passing parent
        // still applies the layout's own layout params.
        return  new RecyclerHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Object item, int pos);
    }


}
