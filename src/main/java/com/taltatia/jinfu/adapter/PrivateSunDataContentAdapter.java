/*
 * Builds table rows without CommonAdapter. Each row is the inflated table_gridview_adapter
 * LinearLayout, cleared and refilled on every getView with one TextView per child of
 * rows.get(position). Each cell's width comes from widths by column index, its text from the
 * child's title, and its color from the child's value. The row count follows rows, while entities
 * is read at the same position, so entities must hold at least as many items as rows.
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
import com.taltatia.jinfu.bean.PrivateSunContentBean;
import com.taltatia.jinfu.utils.JinFuUtils;

import java.util.ArrayList;

public class PrivateSunDataContentAdapter extends BaseAdapter {
    private ArrayList<PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity> entities;
    /**
     * Pixel widths indexed by column. There must be at least as many entries as the widest row has
     * children.
     */
    private ArrayList<Integer> widths;
    private ArrayList<String> titles;
    private ArrayList<InsuranceRightBean> rows;
    private Context context;
    private int position;

    public PrivateSunDataContentAdapter(Context context, ArrayList<PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity> entities, ArrayList<Integer> widths, ArrayList<String> titles
            , ArrayList<InsuranceRightBean> rows) {
        this.entities = entities;
        this.context = context;
        this.widths = widths;
        this.titles = titles;
        this.rows = rows;
    }

    /**
     * An empty string or the literal "null" shows as "--". When value is 1, the sign sets the
     * color: "3.2" is red, "-1" is green, and "0" or unparsable text is dark gray. Any other value
     * keeps the new TextView's default color.
     */
    private void fillCell(String content, LinearLayout parent, TextView cell, int width, InsuranceRightBean.ChildItem childItem) {
        if (!TextUtils.isEmpty(content) && !("null".equals(content))) {
            cell.setText("" + content);
        } else {
            cell.setText("--");
        }
        //内容的样式
        switch (childItem.value) {
            case 0:
                cell.setTextColor(context.getResources().getColor(R.color.color_333333));
                break;
            case 1:
                if (!TextUtils.isEmpty(content)) {
                    double data;
                    try {
                        data = Double.valueOf(content);
                    } catch (NumberFormatException e) {
                        // placeholders such as "--" have no sign
                        cell.setTextColor(context.getResources().getColor(R.color.color_333333));
                        break;
                    }
                    if (data > 0) {
                        cell.setTextColor(context.getResources().getColor(R.color.china_red));
                    } else if (data < 0) {
                        cell.setTextColor(context.getResources().getColor(R.color.color_green));
                    } else {
                        cell.setTextColor(context.getResources().getColor(R.color.color_333333));
                    }
                }
                break;
        }
        cell.setLines(2);
        cell.setEllipsize(TextUtils.TruncateAt.END);
        cell.setTextSize(12);
        cell.setGravity(Gravity.CENTER);
        cell.setWidth(width);
        cell.setPadding(5, 0, 0, 0);
        //设置参数
        parent.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                JinFuUtils.dpToPx(context, 50)));
        parent.addView(cell);
        parent.setGravity(Gravity.CENTER);
    }

    public void updateData(ArrayList<PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity> entities, ArrayList<InsuranceRightBean>
            rows) {
        this.entities = entities;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not an entity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        this.position = position;
        PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity entity = entities.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.table_gridview_adapter, null);
        }
        LinearLayout content = (LinearLayout) convertView;
        // Recycled rows still hold the cells from their previous position, so without this the
        // cells would pile up.
        content.removeAllViews();
        if (position % 2 == 0) {
            content.setBackgroundColor(context.getResources().getColor(R.color.content_bg));
        } else {
            content.setBackgroundColor(context.getResources().getColor(R.color.color_white));
        }

        InsuranceRightBean right = rows.get(position);
        for (int i = 0; i < right.children.size(); i++) {
            TextView cell = new TextView(context);
            InsuranceRightBean.ChildItem item = right.children.get(i);
            String title = item.title;
            // Because empty titles become "--" here, case 1 in fillCell always has text to parse,
            // and "--" falls to dark gray.
            if (TextUtils.isEmpty(title)) {
                title = "--";
            }
            if (i == 0) {
                fillCell(title, content, cell, widths.get(i), item);
            } else {
                fillCell(title, content, cell, widths.get(i), item);
            }
        }
        return convertView;
    }
}
