/*
 * Builds each row of the right-hand data grid of a fund table. Each row view is reused but
 * emptied, then filled with one centered TextView per value of the FundItem at that position. Cell
 * widths come from columnWidths by column index. Text color depends on the value's floatType and,
 * for floatType 1, on the sign of the number. Rows use the same even/odd background colors as the
 * left title adapter, so the two columns line up visually.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.FundBean;
import com.taltatia.jinfu.utils.JinFuUtils;

import java.util.ArrayList;

/**
 * 基金右侧表格内容。
 */
public class FundRightDataAdapter extends BaseAdapter {
    private final ArrayList<FundBean.FundItem> items;
    /**
     * Pixel width per column; index i must exist for every value index of every item, or setWidth
     * below throws.
     */
    private final ArrayList<Integer> columnWidths;
    private final Context context;
    private final int columnCount;
    /**
     * Values longer than this many characters are wrapped to two lines and ellipsized at the end.
     */
    private int maxLength = 10;

    public FundRightDataAdapter(final Context context, final ArrayList<FundBean.FundItem> items, final int columnCount,
                                ArrayList<Integer> columnWidths) {
        this.context = context;
        this.columnCount = columnCount;
        this.items = items;
        this.columnWidths = columnWidths;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        // Returns the position itself, not the FundItem.
        return position;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A recycled row is emptied first because its cells are rebuilt on every bind; without
        // this, cells would pile up on each reuse.
        convertView = (convertView == null ? View.inflate(context, R.layout.item_details_price_content, null)
                : convertView);
        ((LinearLayout) convertView).removeAllViews();
        if (position % 2 == 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.FundDetailTitleColor));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        FundBean.FundItem fundItem = items.get(position);
        for (int i = 0; i < fundItem.values.size(); i++) {
            TextView textView = new TextView(context);
            String value = fundItem.values.get(i).value;
            // A null or empty value shows "--" in the hint color.
            if (!TextUtils.isEmpty(value)) {
                int floatType = fundItem.values.get(i).floatType;
                // Only floatType 1 colors by sign; 0, 2 and any other value all use the plain hint
                // color.
                if (floatType == 0) {
                    textView.setText(value);
                    textView.setTextColor(context.getResources().getColor(R.color.FundTextHintColor));
                } else if (1 == floatType) {
                    try {
                        if (!TextUtils.isEmpty(value)) {
                            textView.setText(value);
                            // For example "1.25" gets the up color, "-0.3" the down color, and "0"
                            // or "0.00" the hint color. A non-numeric string such as "N/A" throws
                            // NumberFormatException, which is caught below; the text is already
                            // set, so only the color falls back to hint.
                            double doublevalue = Double.valueOf(value);
                            if (doublevalue > 0) {
                                textView.setTextColor(context.getResources().getColor(R.color.FundValueUPColor));
                            } else if (doublevalue < 0) {
                                textView.setTextColor(context.getResources().getColor(R.color.FundValueDOWNColor));
                            } else {
                                textView.setTextColor(context.getResources().getColor(R.color.FundTextHintColor));
                            }
                        } else {
                            textView.setText(value);
                            textView.setTextColor(context.getResources().getColor(R.color.FundTextColor));
                        }
                    } catch (Exception e) {
                        textView.setTextColor(context.getResources().getColor(R.color.FundTextHintColor));
                    }
                } else if (2 == floatType) {
                    textView.setText(value);
                    textView.setTextColor(context.getResources().getColor(R.color.FundTextHintColor));

                } else {
                    textView.setText(value);
                    textView.setTextColor(context.getResources().getColor(R.color.FundTextHintColor));
                }
            } else {
                textView.setText("--");
                textView.setTextColor(context.getResources().getColor(R.color.FundTextHintColor));
            }
            textView.setTextSize(12);
            // Checks the raw value, so the "--" placeholder never triggers wrapping.
            if (value != null && value.length() > maxLength) {
                textView.setMaxLines(2);
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
            textView.setGravity(Gravity.CENTER);
            textView.setWidth(columnWidths.get(i));
            ((LinearLayout) convertView).addView(textView);
            ((LinearLayout) convertView).setGravity(Gravity.CENTER);
            // Every row is 50dp tall, with its width wrapping the cells.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, JinFuUtils.dpToPx(context,50)));
        }
        return convertView;
    }

}
