/*
 * Builds one row of the product comparison table for each entry in rights. Each row is a
 * LinearLayout that is cleared and then refilled with one TextView per child of that right, using
 * widths for the column sizes. A child whose value is 1 is parsed as a number and colored by its
 * sign. All other text uses the neutral color. getView also reads trustList at the same index, so
 * trustList must hold at least as many entries as rights. updateData swaps the lists without
 * notifying, so the caller must call notifyDataSetChanged.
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
import com.taltatia.jinfu.activity.InsuranceRightBean;
import com.taltatia.jinfu.bean.TrustContentBean;
import com.taltatia.jinfu.utils.JinFuUtils;

import java.util.ArrayList;

/**
 * 信托-产品对比-内容 adapter
 */

public class TrustDataContentAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<TrustContentBean.DataEntity.TrustListEntity> trustList;
    private ArrayList<String> values;
    private ArrayList<Integer> widths;
    private ArrayList<InsuranceRightBean> rights;
    private int position;
    /**
     * A field that keeps its value between cells: an empty title leaves it unchanged, so that cell
     * reuses the color last set, even one from an earlier row.
     */
    private int textColor;

    public TrustDataContentAdapter(Context context, ArrayList<TrustContentBean.DataEntity.TrustListEntity> trustList, ArrayList<Integer> widths, ArrayList<String> values, ArrayList<InsuranceRightBean> rights) {
        this.trustList = trustList;
        this.context = context;
        this.widths = widths;
        this.values = values;
        this.rights = rights;
    }

    public void updateData(ArrayList<TrustContentBean.DataEntity.TrustListEntity> trustList, ArrayList<InsuranceRightBean> rights) {
        this.trustList = trustList;
        this.rights = rights;
    }

    @Override
    public int getCount() {
        // The row count comes from rights, not trustList.
        return rights.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not a data object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        this.position = position;
        // Uses the same index as rights, so this throws if trustList is shorter than rights.
        TrustContentBean.DataEntity.TrustListEntity trustListEntity = trustList.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fragment_trust_data_content, null);
        }
        ((LinearLayout) convertView).removeAllViews();
        if (position % 2 == 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.color_custom_f6f9fa));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.color_custom_white));
        }
        InsuranceRightBean item = rights.get(position);
        // The number of children sets the number of columns, and widths.get(y) needs a width for
        // each of them.
        for (int y = 0; y < item.children.size(); y++) {
            TextView textView = new TextView(context);
            String rightsData = item.children.get(y).title;
            int rightsDataType = item.children.get(y).value;
            if (!TextUtils.isEmpty(rightsData)) {
                // Example: "2.5" gives fb584d, "-1.2" gives 26ca66, "0" gives 666666, and a value
                // that fails to parse also falls back to 666666.
                if (rightsDataType == 1) {
                    try {
                        double data = Double.parseDouble(rightsData);
                        if (data > 0d) {
                            textColor = context.getResources().getColor(R.color.color_custom_fb584d);
                        } else if (data < 0d) {
                            textColor = context.getResources().getColor(R.color.color_custom_26ca66);
                        } else {
                            textColor = context.getResources().getColor(R.color.color_custom_666666);
                        }
                    } catch (Exception e) {
                        textColor = context.getResources().getColor(R.color.color_custom_666666);
                    }
                } else {
                    textColor = context.getResources().getColor(R.color.color_custom_666666);
                }
            }
            if (y == 0) {
                //填充第一列数据
                fillCell(rightsData, (LinearLayout) convertView, textView, trustListEntity, widths.get(y), textColor);
            } else {
                fillCell(rightsData, (LinearLayout) convertView, textView, trustListEntity, widths.get(y), textColor);
            }
        }
        return convertView;
    }

    /**
     * An empty title or the literal text "null" shows as "--". Each cell is at most two lines,
     * ends with an ellipsis when cut, and gets a fixed pixel width.
     */
    private void fillCell(String text, LinearLayout linearLayout, TextView textView, TrustContentBean.DataEntity.TrustListEntity trustListEntity, int width, int color) {
        if (TextUtils.isEmpty(text) || "null".equals(text)) {
            textView.setText("--");
        } else {
            textView.setText(text);
        }
        textView.setTextColor(color);
        textView.setLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER);
        textView.setWidth(width);
        textView.setPadding(5, 0, 0, 0);
        // Uses AbsListView.LayoutParams because the row is the list's item view. The row is set to
        // 50dp tall on every cell, always with the same value.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, JinFuUtils.dpToPx(context, 50.0F));
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.addView(textView);
        linearLayout.setGravity(Gravity.CENTER);
    }
}
