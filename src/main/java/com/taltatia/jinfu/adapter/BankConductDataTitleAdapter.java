/*
 * Draws the fixed first column of the product table, showing one fpName per row. It uses the same
 * even/odd striping as the content adapter so both columns read as one table. getView records the
 * position before delegating to CommonAdapter, because convert receives no position and needs it
 * to pick the stripe color.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.BankConductBean;

import java.util.ArrayList;

public class BankConductDataTitleAdapter extends CommonAdapter<BankConductBean.DataBean.BasicinfoListBean>{
    /**
     * Holds the position of the row currently being built. It is only meaningful during a getView
     * call.
     */
    private int position;

    public BankConductDataTitleAdapter(Context context, ArrayList<BankConductBean.DataBean.BasicinfoListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, BankConductBean.DataBean.BasicinfoListBean basicInfoBean) {
        if (position % 2 == 0) {
            holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.gray_f9));
        }
        holder.setText(R.id.fundName,basicInfoBean.fpName);//产品名称
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Must be assigned before super.getView, because that call runs convert, which reads the
        // field.
        this.position = position;
        return super.getView(position, convertView, parent);
    }
}
