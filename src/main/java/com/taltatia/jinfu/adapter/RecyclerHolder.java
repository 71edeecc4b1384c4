/*
 * Caches the child views of a RecyclerView row by id, so findViewById runs once per id per holder,
 * and setText returns the holder for chained calls.
 */
package com.taltatia.jinfu.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class RecyclerHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views;

    public RecyclerHolder(View convertView) {
        super(convertView);
        this.views = new SparseArray<>(20);
    }


    public RecyclerHolder setText(int textResId, String text) {
        TextView textView = findView(textResId);
        textView.setText(text);
        return this;
    }

    /**
     * The cast is unchecked: the caller's type must match the view, or a ClassCastException occurs
     * where the result is used. An id that is not found stores null and is searched again on the
     * next call.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);

        if (view == null) {
            view = itemView.findViewById(viewId);

            views.put(viewId, view);
        }

        return (T) view;
    }

}
