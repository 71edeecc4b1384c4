/*
 * Shows each ChannelItem's operationItemName with an icon chosen by exact match against seven plan
 * names such as 保险规划 or 自由梦想. The stored itemClickListener's interface declares no methods, so
 * nothing here calls it.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.ChannelItem;

import java.util.ArrayList;

public class ChoosePlanAdapter extends CommonAdapter<ChannelItem> {

    public IOnItemClickListener itemClickListener;

    public ChoosePlanAdapter(Context context, ArrayList<ChannelItem> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
    }

    public void setItemClickListener(IOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void convert(ViewHolder holder, ChannelItem item) {
        holder.setText(R.id.tv_operation_item_name, item.operationItemName);
        // A switch on a String throws NullPointerException for a null name, and a name matching no
        // case sets no icon, so the image view keeps whatever it last showed.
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
