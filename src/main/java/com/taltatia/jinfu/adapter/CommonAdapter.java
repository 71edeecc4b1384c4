/*
 * Generic list adapter base that leaves only row binding to subclasses. getView asks
 * ViewHolder.get for a holder built from the recycled view, parent, layout id and position. It
 * passes that holder, with the item at the same position, to the subclass's convert, then returns
 * the holder's view. Item count and lookup both read the list in data, which either the second
 * constructor or setData supplies.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 一个直接通用的基本适配器
 *         重写CommonAdapter中的convert方法为每一个item赋值
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    // 获取上下文信息
    protected Context context;
    // 获取一个布局填充器
    protected LayoutInflater inflater;
    // 数据列表
    protected ArrayList<T> data;
    protected int layoutId;

    /**
     * Leaves data null, so getCount reports 0 rows and no row is requested until setData is
     * called.
     */
    public CommonAdapter(Context context, int layoutId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    public CommonAdapter(Context context,ArrayList<T> data, int layoutId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.layoutId = layoutId;
    }

    // 将item布局中的控件赋值放在ViewHolder中传给外界用
    public abstract void convert(ViewHolder viewHolder, T item);

    /**
     * Only swaps the list reference; notifyDataSetChanged is not called here, so the caller must
     * trigger the redraw.
     */
    public void setData(ArrayList<T> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convert runs after the holder is obtained, so subclasses always bind into the view that
        // is returned.
        ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, layoutId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }
}
