/*
 * Vertical layout that asks its adapter for every row and keeps them all as children, with no view
 * recycling. setAdapter registers a DataSetObserver, and both a change and an invalidation clear
 * every child and rebuild from scratch. Each row that has no click handler of its own gets one
 * that passes the row view and its index to the item listener.
 */
package com.taltatia.jinfu.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Vertical LinearLayout filled with all rows of an adapter (no scrolling, no recycling).
 * Rebuilt when the adapter's data changes.
 */
public class LinearLayoutForListView extends LinearLayout {

    /** Called for taps on rows that have no click listener of their own. */
    public interface OnItemClickListener {
        /**
         * Because the only method has a default body, the interface has no abstract method and
         * cannot be written as a lambda. An implementing class overrides it.
         */
        default void onItemClick(View view, int position) {
        }
    }

    private BaseAdapter adapter;
    private OnItemClickListener onItemClickListener;
    /**
     * One observer instance, so setAdapter can unregister exactly what it registered.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindRows();
        }

        @Override
        public void onInvalidated() {
            bindRows();
        }
    };

    public LinearLayoutForListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Unregisters from the old adapter so its later changes no longer rebuild this layout.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        bindRows();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private void bindRows() {
        // Every row is thrown away and created again, so any state held in old row views is lost.
        // The cost grows with the number of rows.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // A null convertView means the adapter must build a new view for every row.
            View row = adapter.getView(i, null, this);
            // Rows that already handle clicks keep their own handler, and their taps never reach
            // onItemClickListener.
            if (!row.hasOnClickListeners()) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at tap time, so setting it after the rows are bound
                        // still works.
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    }
                });
            }
            addView(row);
        }
    }
}
