/*
 * Binds the left-hand title column of a fund comparison table: each row shows a fund's name and
 * symbol plus a compare toggle, with the product at the same index in products. Tapping the toggle
 * adds or removes that product from the shared compareList, capped at four entries. After every
 * tap the whole list is stored as JSON under one of two preference keys, chosen by compareType.
 * getView records the row index in a field before delegating, and convert reads that field to pick
 * the product, so titles and products must line up index for index.
 */
package com.taltatia.jinfu.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.FundBean;
import com.taltatia.jinfu.bean.FundCompareListBean;
import com.taltatia.jinfu.bean.FundProductListBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.view.CustomToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 基金对比
 */
public class FundLeftTitleCompareAdapter extends CommonAdapter<FundBean.FundTitle> {
    /**
     * Indexed by row position, in parallel with the title list; it must have at least as many
     * entries as there are titles.
     */
    private ArrayList<FundProductListBean.DataEntity.BasicinfoListEntity> products;
    /**
     * Mutated in place by toggleCompare, so whoever passed this list in sees every add and remove.
     */
    private ArrayList<FundProductListBean.DataEntity.BasicinfoListEntity> compareList;
    private ArrayList<FundBean.FundTitle> titles;
    /**
     * Row index of the view being bound, written by getView just before delegating; convert gets
     * no position argument and reads this field instead.
     */
    private int position;
    /**
     * Compared with BaseContents.shareTitleKey to choose the preference key the compare list is
     * saved under.
     */
    private final String compareType;

    public void setCompareList(ArrayList<FundProductListBean.DataEntity.BasicinfoListEntity> compareList) {
        this.compareList = compareList;
    }
    public void setProducts(ArrayList<FundProductListBean.DataEntity.BasicinfoListEntity> products) {
        this.products = products;
    }

    public FundLeftTitleCompareAdapter(Context context, ArrayList<FundBean.FundTitle> datas,ArrayList<FundProductListBean.DataEntity.BasicinfoListEntity> compareList,int LayoutId, ArrayList<FundProductListBean.DataEntity.BasicinfoListEntity> products,String ComparType) {
        super(context, datas,LayoutId);
        this.compareList = compareList;
        this.titles = datas;
        this.products = products;
        this.compareType = ComparType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.position = position;
        return super.getView(position, convertView, parent);
    }

    @Override
    public void convert(final ViewHolder holder, FundBean.FundTitle t) {
        final FundProductListBean.DataEntity.BasicinfoListEntity entity = products.get(position);
        // Even rows get the tinted title color and odd rows white, giving a striped table.
        if(position%2==0){
            holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.FundDetailTitleColor));
        }else{
            holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // This loop only ever sets isAdd to true, so a product already flagged keeps its flag even
        // when it is absent from compareList.
        for (int i = 0; i < compareList.size(); i++) {
            if(compareList.get(i).fSymbol.equals(entity.fSymbol)){
                entity.isAdd = true;
            }
        }
        if(entity.isAdd){
            holder.setImageResource(R.id.funds_productCompare, R.mipmap.fund_select);
        }else{
            holder.setImageResource(R.id.funds_productCompare, R.mipmap.fund_unselect);
        }
        holder.setText(R.id.funds_productName,t.fundName);
        holder.setText(R.id.funds_productSymbol,t.fSymbol);
        // The listener captures this row's entity and holder rather than reading the position
        // field, which changes as other rows are bound.
        holder.setOnClickListener(R.id.funds_productCompare, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCompare(entity,holder);
            }
        });
    }


    /**
     * 对比选择
     * @param entity
     * @param holder
     */
    private void toggleCompare(FundProductListBean.DataEntity.BasicinfoListEntity entity,ViewHolder holder){
        FundCompareListBean beans = new FundCompareListBean();
        CustomToast toast = new CustomToast(context);
        // Already selected: show the unselected icon, drop every compareList entry whose fSymbol
        // matches, and clear the flag.
        if(entity.isAdd){
            MobclickAgent.onEvent(context, "Data_information_fund_Compare_delect");
            //选中有颜色  所以要取消，显示没颜色的图片
            holder.setImageResource(R.id.funds_productCompare, R.mipmap.fund_unselect);
            //遍历比较列表
            for (int i = 0; i < compareList.size(); i++) {
                if(compareList.get(i).fSymbol.equals(entity.fSymbol)){
                    //把取消的产品 从compareList 删除
                    compareList.remove(i);
                    toast.setText("取消对比");
                    toast.show(500);
                }
            }
            entity.isAdd = false;
        }else {
            //没加入对比，则选择加入 最多加四个
            if(!entity.isAdd && compareList.size()< 4){
                entity.isAdd = true;
                MobclickAgent.onEvent(context, "Data_information_fund_Compare_add");
                //显示选中图标
                holder.setImageResource(R.id.funds_productCompare, R.mipmap.fund_select);
                compareList.add(entity);
                // The add toast is skipped when this add fills the list; for example going from 3
                // to 4 shows the dialog instead of the toast.
                if(compareList.size()<4){
                    toast.setText("加入对比");
                    toast.show(500);
                }
            }
        }
        // The whole list is serialized and saved on every tap, including taps that change nothing.
        beans.datas = compareList;
        String value = GsonUtils.toJson(beans);
        // A matching compareType saves under fundsProductCompareKey; any other value, including
        // null, saves under fundsProductCompareCurrencyKey.
        if(BaseContents.shareTitleKey.equals(compareType)){
            JinFuPreference.putString(BaseContents.fundsProductCompareKey, value);
        }else{
            JinFuPreference.putString(BaseContents.fundsProductCompareCurrencyKey, value);
        }
		//达到4个产品，弹出提示对话框
        if(compareList.size()>3){
            toast.cancel();
            showMaxDialog();
        }
    }

    /**
     * The dialog's content is replaced after show(), because an AlertDialog builds its own layout
     * when first shown and that would overwrite an earlier content view.
     */
    private void showMaxDialog() {
        final AlertDialog dialog;
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.jinfu_dialog_comfirm);
        // Fixes the width at 280dp converted to pixels, with the height wrapping the content.
        dialog.getWindow().setLayout(JinFuUtils.dpToPx(context, 280), WindowManager.LayoutParams.WRAP_CONTENT);
        Button comfirm = (Button) dialog.getWindow().findViewById(R.id.dialog_btn_right);
        comfirm.setText("确定");
        TextView cancel = (TextView)dialog.getWindow().findViewById(R.id.tv_content);
        cancel.setText("最多添加4种产品对比哦!");
        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
