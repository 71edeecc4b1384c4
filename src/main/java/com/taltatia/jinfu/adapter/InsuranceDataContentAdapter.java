/*
 * Builds the data cells of a comparison table in code, row by row. getCount follows rows. For each
 * position, getView clears the reused LinearLayout, paints an alternating background and adds one
 * TextView per child of rows[position], passing fillCell that child's title and the width from
 * widths at the same index. fillCell styles the cell, shows "--" for missing text and sets the row
 * height to 50dp.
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
import com.taltatia.jinfu.bean.InsuranceDefaultList;
import com.taltatia.jinfu.utils.JinFuUtils;

import java.util.ArrayList;

public class InsuranceDataContentAdapter extends BaseAdapter {
    private ArrayList<InsuranceDefaultList.DataEntity.InsBasicinfoListEntity> entities;
    private ArrayList<InsuranceRightBean> rows;
    private Context context;
    /**
     * Cell widths in pixels, indexed by column; there must be an entry for each child of every
     * row.
     */
    private ArrayList<Integer> widths;
    private ArrayList<String> values;
    private int position;

    public InsuranceDataContentAdapter(Context context, ArrayList<InsuranceDefaultList.DataEntity.InsBasicinfoListEntity> datas, ArrayList<Integer> widths, ArrayList<String> values, ArrayList<InsuranceRightBean> rows) {
        this.entities = datas;
        this.context = context;
        this.widths = widths;
        this.values = values;
        this.rows = rows;
    }

    /**
     * 填充单元格文本,空值显示为"--"
     *
     * @param s
     * @param parent
     */
    private void fillCell(String s, LinearLayout parent, TextView textView, InsuranceDefaultList.DataEntity.InsBasicinfoListEntity entity, int right) {
        // Example: null, "" and the literal text "null" all display as "--".
        if (!TextUtils.isEmpty(s) && !"null".equals(s)) {
            textView.setText(s);
        } else {
            textView.setText("--");
        }
        textView.setTextColor(context.getResources().getColor(R.color.grey_one));
        textView.setLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER);
        textView.setWidth(right);
        textView.setPadding(5, 0, 0, 0);
        // The row's layout params are set again for every cell, each time to wrap-content width
        // and 50dp height.
        parent.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, JinFuUtils.dpToPx(context, 50)));
        parent.addView(textView);
        parent.setGravity(Gravity.CENTER);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.position = position;
        // entities is indexed by the same position as rows, so it needs at least as many items as
        // rows.
        InsuranceDefaultList.DataEntity.InsBasicinfoListEntity insBasicinfoListEntity = entities.get(position);

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.insurance_data_content_list_item, null);
        }
        ((LinearLayout) convertView).removeAllViews();
        if (position % 2 == 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.black_three));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.black_two));
        }
        InsuranceRightBean bean = rows.get(position);
        for (int i = 0; i < bean.children.size(); i++) {
            TextView tv = new TextView(context);
            String s = bean.children.get(i).title;
            if (i == 0) {
                fillCell(s, (LinearLayout) convertView, tv, insBasicinfoListEntity, widths.get(i));
            } else {
                fillCell(s, (LinearLayout) convertView, tv, insBasicinfoListEntity, widths.get(i));
            }

        }

        return convertView;
    }
}
