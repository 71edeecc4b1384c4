/*
 * get either inflates a new row, when there is no reusable view, or returns the holder kept in the
 * view's tag with its position updated. Setters reach views through getView, which calls
 * findViewById once per id and caches the result in a SparseArray. Each setter returns the holder,
 * so calls can be chained.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Row holder for CommonAdapter: inflates the row once, keeps itself as the row's tag and caches
 * child views by id, so each findViewById runs once per row view.
 */
public class ViewHolder {

    /**
     * Keyed by view id. An id missing from the row is stored as null, so it is searched again on
     * each call.
     */
    private final SparseArray<View> views;
    private final View convertView;
    /**
     * Not final, because get moves it to the row's new position when the view is recycled.
     */
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.views = new SparseArray<>();
        this.position = position;
        // Passing parent with attachToRoot false applies the parent's layout params without adding
        // the row; the list view adds the returned view itself.
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.convertView.setTag(this);
    }

    /**
     * Returns the holder kept on convertView, or a new one with a freshly inflated row when there
     * is nothing to reuse. A reused holder takes the new position.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A view tagged with anything else is not reused, so the cast below cannot fail.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked. Asking for the wrong type, such as setText on an ImageView id,
        // fails with ClassCastException in the caller. An id not in the layout gives null.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView textView = getView(viewId);
        textView.setTextColor(color);
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    /** Loads the picture at url into the ImageView through the app's Universal Image Loader. */
    public ViewHolder setImageByUrl(int viewId, String url) {
        ImageView imageView = getView(viewId);
        // Universal Image Loader must already be initialised with a configuration, or this call
        // throws.
        ImageLoader.getInstance().displayImage(url, imageView);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public ViewHolder setPadding(int viewId, int left, int top, int right, int bottom) {
        getView(viewId).setPadding(left, top, right, bottom);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
