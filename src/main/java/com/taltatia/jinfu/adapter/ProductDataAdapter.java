/*
 * Binds product statistic cells. Each entity's itemValue picks an icon, and the cell shows
 * itemText and itemCount. A touch listener highlights the cell during a press and reports the
 * itemValue to an ItemClickListener on release. getView records the requested index in a field
 * before delegating to the parent adapter, and convert reads that field to hide the divider of the
 * fifth cell, so binding depends on that call order. Highlight state lives only in the cell's
 * background drawable, which is reset on every bind.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.ProductDataBean;

import java.util.ArrayList;

public class ProductDataAdapter extends CommonAdapter<ProductDataBean.DataEntity> {


    /**
     * Index most recently requested in getView, read by convert to tell which cell is being
     * bound.
     */
    private int position;
    /**
     * Optional; when it is null, a release still clears the highlight but no click is reported.
     */
    public ProductDataAdapter.ItemClickListener itemClickListener;

    public void setItemClickListener(ProductDataAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ProductDataAdapter(Context context, ArrayList<ProductDataBean.DataEntity> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(final ViewHolder holder, final ProductDataBean.DataEntity entity) {
        // Holders are reused for other entities, so the background is reset before binding;
        // otherwise a reused cell could keep a highlight left by an earlier touch.
        setItemHighlight(holder, false); //先设为未选中状态

        String itemValue = entity.itemValue;

        // Depends on getView having stored the index just before super.getView calls convert.
        if (position == 4) { //第5个位置不显示分隔线
            holder.setVisibility(R.id.iv_line, View.GONE);
        } else {
            holder.setVisibility(R.id.iv_line, View.VISIBLE);
        }

        // An empty or null itemValue skips the switch, and so do values other than "1" to "8" and
        // "-1". In those cases the icon and texts stay as the layout or a reused cell had them.
        // itemCount + "" turns the count into its string form.
        if (!TextUtils.isEmpty(itemValue)) {
            switch ((entity.itemValue)) {
                case "1":
                    holder.setImageResource(R.id.iv_icon, R.drawable.ic_data_shouyi_rate);
                    holder.setText(R.id.tv_item_name, entity.itemText);
                    holder.setText(R.id.tv_item_value, entity.itemCount + "");
                    break;

                case "2":
                    holder.setImageResource(R.id.iv_icon, R.drawable.ic_data_income_week);
                    holder.setText(R.id.tv_item_name, entity.itemText);
                    holder.setText(R.id.tv_item_value, entity.itemCount + "");
                    break;

                case "3":
                    holder.setImageResource(R.id.iv_icon, R.drawable.ic_data_onway_money);
                    holder.setText(R.id.tv_item_name, entity.itemText);
                    holder.setText(R.id.tv_item_value, entity.itemCount + "");
                    break;

                case "4":
                    holder.setImageResource(R.id.iv_icon, R.drawable.ic_data_start_money);
                    holder.setText(R.id.tv_item_name, entity.itemText);
                    holder.setText(R.id.tv_item_value, entity.itemCount + "");
                    break;

                case "5":
                    holder.setImageResource(R.id.iv_icon, R.drawable.ic_data_history_rate);
                    holder.setText(R.id.tv_item_name, entity.itemText);
                    holder.setText(R.id.tv_item_value, entity.itemCount + "");
                    break;

                // Cases "6" and "7" set the name and value texts only; no icon resource is
                // assigned.
                case "6":
                    holder.setText(R.id.tv_item_name, entity.itemText);
                    holder.setText(R.id.tv_item_value, entity.itemCount + "");
                    break;

                case "7":
                    holder.setText(R.id.tv_item_name, entity.itemText);
                    holder.setText(R.id.tv_item_value, entity.itemCount + "");
                    break;

                case "8":
                    holder.setImageResource(R.id.iv_icon, R.drawable.ic_data_year);
                    holder.setText(R.id.tv_item_name, entity.itemText);
                    holder.setText(R.id.tv_item_value, entity.itemCount + "");
                    break;

                // Clears only the name text; the value text and icon are not touched.
                case "-1":
                    holder.setText(R.id.tv_item_name, "");
                    break;
            }
        }

        // A new listener replaces the previous one on each bind, so the closure refers to the
        // entity currently bound to this holder.
        holder.getView(R.id.ll_data_root).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every action consumes the gesture, so the view keeps
                // receiving later events after DOWN. A cancelled gesture only clears the highlight
                // and reports nothing.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setItemHighlight(holder, true);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        setItemHighlight(holder, false);
                        break;

                    case MotionEvent.ACTION_UP:
                        setItemHighlight(holder, false);

                        if (itemClickListener != null) {
                            itemClickListener.onItemClick((entity.itemValue));
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Swaps the whole convert view's background between the pressed drawable and the normal one.
     */
    public void setItemHighlight(ViewHolder holder, boolean isHighlight) {
        if (isHighlight) {
            holder.getConvertView().setBackgroundResource(R.drawable.selector_data_item_bg);
        } else {
            holder.getConvertView().setBackgroundResource(R.drawable.bg_product_data_item);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.position = position;
        return super.getView(position, convertView, parent);
    }


    /**
     * 项目点击监听
     */
    public interface ItemClickListener {
        /**
         * Receives the itemValue string of the released cell, such as "3", not its list position.
         */
        public void onItemClick(String dataId);
    }
}
