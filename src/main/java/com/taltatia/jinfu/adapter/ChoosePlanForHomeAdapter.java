/*
 * Binds home-screen plan entries exactly as ChoosePlanAdapter does, showing operationItemName as
 * text and using it to choose one of seven plan icons. The itemClickListener is only stored, since
 * IOnItemClickListener has no methods to call.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.ChannelItem;

import java.util.ArrayList;

/**
 * 首页规划方案
 */
public class ChoosePlanForHomeAdapter extends CommonAdapter<ChannelItem> {

    public IOnItemClickListener itemClickListener;

    public ChoosePlanForHomeAdapter(Context context, ArrayList<ChannelItem> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
    }

    public void setItemClickListener(IOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void convert(ViewHolder holder, ChannelItem item) {
        holder.setText(R.id.tv_operation_item_name, item.operationItemName);
        // Matching uses String equality, so the name must equal one of these labels character for
        // character. A null name throws NullPointerException, and an unmatched name leaves the
        // previous image in place.
        switch (item.operationItemName) {
            case "保险规划":
                holder.setImageResource(R.id.iv_operation_item_img, R.drawable.ic_plan_insurance);
                break;
            case "养老规划":
                holder.setImageResource(R.id.iv_operation_item_img, R.drawable.ic_plan_pension);
                break;
            case "购房规划":
                holder.setImageResource(R.id.iv_operation_item_img, R.drawable.ic_plan_house);
                break;
            case "教育规划":
                holder.setImageResource(R.id.iv_operation_item_img, R.drawable.ic_plan_education);
                break;
            case "购车规划":
                holder.setImageResource(R.id.iv_operation_item_img, R.drawable.ic_plan_car);
                break;
            case "财富传承":
                holder.setImageResource(R.id.iv_operation_item_img, R.drawable.ic_plan_wealth);
                break;
            case "自由梦想":
                holder.setImageResource(R.id.iv_operation_item_img, R.drawable.ic_plan_dream);
                break;
        }
    }

    public interface IOnItemClickListener {

    }
}
