/*
 * Draws the body rows of a product table whose cells are built in code. basicInfoList fixes the
 * row count. For each row, getView clears the recycled LinearLayout and adds one TextView for
 * every child of rows.get(position), taking each cell's width from columnWidths by column index.
 * Cells whose type value is 1 are colored by the sign of their number; all other cells are colored
 * by a product-status word. rows has to be at least as long as basicInfoList, and columnWidths at
 * least as long as every row's children list. updateData replaces both lists but does not notify,
 * so the caller must also call notifyDataSetChanged.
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
import com.taltatia.jinfu.bean.BankConductBean;
import com.taltatia.jinfu.utils.JinFuUtils;

import java.util.ArrayList;

public class BankConductDataContentAdapter extends BaseAdapter {

    private int position;
    private Context context;
    /**
     * Sets the row count returned by getCount. The item at the same index in rows supplies that
     * row's cell contents.
     */
    private ArrayList<BankConductBean.DataBean.BasicinfoListBean> basicInfoList;
    private ArrayList<Integer> columnWidths;//列的宽度集合
    private ArrayList<String> titles;//表格标题集合
    private ArrayList<InsuranceRightBean> rows;//除第一列的行的数据集合


    private int textColor;//单元格字色

    public BankConductDataContentAdapter(Context context, ArrayList<BankConductBean.DataBean.BasicinfoListBean> datas,
                                         ArrayList<Integer> columnWidths, ArrayList<String> titles,
                                         ArrayList<InsuranceRightBean> rows) {
        this.basicInfoList = datas;
        this.context = context;
        this.columnWidths = columnWidths;
        this.titles = titles;
        this.rows = rows;
    }


    /**
     * Shows "--" for empty input or the literal text "null". Otherwise it formats the cell as at
     * most two ellipsized lines in 12sp, centered, with a pixel width taken from columnWidths.
     * Each call also resets the row's layout params to wrap-content width and 50dp height.
     */
    private void fillCell(String value, LinearLayout parent, TextView newView, BankConductBean.DataBean.BasicinfoListBean basicInfoListBean, int width, int textColor) {
        String text = "";
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            text = "--";
        } else {
            text = value;
        }
        newView.setText(text);
        newView.setTextColor(textColor);
        newView.setLines(2);
        newView.setEllipsize(TextUtils.TruncateAt.END);
        newView.setTextSize(12);
        newView.setGravity(Gravity.CENTER);
        newView.setWidth(width);
        newView.setPadding(5, 0, 0, 0);
        parent.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, JinFuUtils.dpToPx(context, 50)));
        parent.addView(newView);
        parent.setGravity(Gravity.CENTER);
    }

    /**
     * 刷新数据
     */
    public void updateData(ArrayList<BankConductBean.DataBean.BasicinfoListBean> datas, ArrayList<InsuranceRightBean> rows) {
        basicInfoList = datas;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return basicInfoList.size();
    }

    /**
     * Returns the position itself, not the bean, so callers cannot read row data through getItem.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        this.position = position;
        // Reading the bean first means an out-of-range position throws before any view work
        // starts.
        final BankConductBean.DataBean.BasicinfoListBean basicInfoListBean = basicInfoList.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.column_cell_item, null);
        }
        LinearLayout ll = (LinearLayout) convertView;
        // A recycled row still holds the previous row's cells. Without this clear, the new cells
        // would be appended after them.
        ll.removeAllViews();

        // Zebra striping: even positions are white and odd positions are light gray, matching the
        // title column adapter so the two lists line up visually.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.gray_f9));
        }

        InsuranceRightBean tmpList = rows.get(position);
        // Each child is one cell. Column i uses columnWidths.get(i), so a row with more children
        // than there are widths throws IndexOutOfBoundsException.
        for (int i = 0; i < tmpList.children.size(); i++) {
            TextView newView = new TextView(context);
            String tmp = tmpList.children.get(i).title;
            // value marks the cell type: 1 means a signed number, and anything else means a status
            // word.
            int type = tmpList.children.get(i).value;
            if (TextUtils.isEmpty(tmp)) {
            } else {
                // Numeric cells: "1.5" turns red, "-0.3" turns green, and "0" or unparsable text
                // such as "abc" turns black.
                if (type == 1) {
                    Double creditDouble = 0.0;
                    try {
                        creditDouble = Double.parseDouble(tmp);
                        if (creditDouble > 0) {
                            textColor = context.getResources().getColor(R.color.c_red);
                        } else if (creditDouble < 0) {
                            textColor = context.getResources().getColor(R.color.c_green);
                        } else {
                            textColor = context.getResources().getColor(R.color.c_black);
                        }
                    } catch (Exception e) {
                        textColor = context.getResources().getColor(R.color.c_black);
                    }
                } else {
                    //按产品状态着色
                    if ("在售".equals(tmp)) {
                        textColor = context.getResources().getColor(R.color.c_green);
                    } else if ("运行".equals(tmp)) {
                        textColor = context.getResources().getColor(R.color.bc_yellow);
                    } else if ("预售".equals(tmp)) {
                        textColor = context.getResources().getColor(R.color.c_red);
                    } else {
                        // Statuses other than the three listed above fall back to gray.
                        textColor = context.getResources().getColor(R.color.gray_54);
                    }
                }
            }
            if (i == 0) {
                fillCell(tmp, ll, newView, basicInfoListBean, columnWidths.get(i), textColor);
            } else {
                fillCell(tmp, ll, newView, basicInfoListBean, columnWidths.get(i), textColor);
            }
        }
        return convertView;
    }
}
