/*
 * Shows the channels a user can add as grid or list cells, each built from one ChannelItem through
 * the convert hook of CommonAdapter. An item whose operationItemId is empty is drawn as a blank
 * placeholder: no icon, no selection mark and a dark background. Any other item gets an icon
 * chosen from its id, and a selection mark when the id is in the list passed to setCheckedIds.
 * setCheckedIds must be called before the first item with a non-empty id is bound, because
 * checkedIds starts out null and the membership test would throw.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.ChannelItem;

import java.util.List;

public class AddChannelAdapter extends CommonAdapter<ChannelItem>
{

    private Context m_Context;
    /**
     * Ids of the channels currently selected. The caller's list is stored by reference, so changes
     * the caller makes later show up the next time rows are bound.
     */
    private List<String> checkedIds;

    public AddChannelAdapter(Context context )
    {
        super(context, R.layout.item_add_channel);
        this.m_Context = context;
    }

    @Override
    public void convert(ViewHolder holder, ChannelItem item)
    {
        // TextUtils.isEmpty treats both null and "" as empty, so both take the placeholder branch.
        if (TextUtils.isEmpty(item.operationItemId)) {

            holder.getView(R.id.iv).setVisibility(View.GONE);
            holder.getView(R.id.selected_img).setVisibility(View.GONE);
            holder.getConvertView().setBackgroundColor(m_Context.getResources().getColor(R.color.background_black));
        } else {
            holder.getView(R.id.iv).setVisibility(View.VISIBLE);
            // The mark is first made visible and then set again from membership, so every
            // non-placeholder row ends with an explicit state rather than whatever state the
            // reused holder last had.
            holder.getView(R.id.selected_img).setVisibility(View.VISIBLE);
            // Throws NullPointerException if setCheckedIds has not yet supplied a list.
            if (checkedIds.contains(item.operationItemId)) {
                holder.setVisibility(R.id.selected_img, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.selected_img, View.GONE);
            }
            holder.getConvertView().setBackgroundColor(m_Context.getResources().getColor(R.color.bg_line));
        }

        holder.setText(R.id.tv_item_name,item.operationItemName);
        //频道图标
        switch (item.operationItemId == null ? "" : item.operationItemId) {
            // Ids "0" through "13" each pick the icon with the same number. Null was mapped to ""
            // just above because switching on a null String throws NullPointerException.
            case "0":
                holder.setImageResource(R.id.iv, R.drawable.ic_channel_0);
                break;
            case "1":
                holder.setImageResource(R.id.iv, R.drawable.ic_channel_1);
                break;
            case "2":
                holder.setImageResource(R.id.iv, R.drawable.ic_channel_2);
                break;
            case "3":
                holder.setImageResource(R.id.iv, R.drawable.ic_channel_3);
                break;
            case "4":
                holder.setImageResource(R.id.iv, R.drawable.ic_channel_4);
                break;
            case "5":
                holder.setImageResource(R.id.iv, R.drawable.ic_channel_5);
                break;
            case "6":
                holder.setImageResource(R.id.iv, R.drawable.ic_channel_6);
                break;
            case "7":
                holder.setImageResource(R.id.iv, R.drawable.ic_channel_7);
                break;
            case "8":
                holder.setImageResource(R.id.iv, R.drawable.ic_channel_8);
                break;
            case "9":
                holder.setImageResource(R.id.iv, R.drawable.ic_channel_9);
                break;
            case "10":
                holder.setImageResource(R.id.iv, R.drawable.ic_channel_10);
                break;
            case "11":
                holder.setImageResource(R.id.iv, R.drawable.ic_channel_11);
                break;
            case "12":
                holder.setImageResource(R.id.iv, R.drawable.ic_channel_12);
                break;
            case "13":
                holder.setImageResource(R.id.iv, R.drawable.ic_channel_13);
                break;
            // Unknown ids, such as "14" or "", reuse the channel 1 icon. For placeholder items the
            // icon view is hidden anyway.
            default:
                holder.setImageResource(R.id.iv, R.drawable.ic_channel_1);
                break;
        }
    }

    /**
     * Stores the list by reference. Callers need to rebind the list afterwards for new selections
     * to appear.
     */
    public void setCheckedIds(List<String> checkedIds) {
        this.checkedIds = checkedIds;
    }

}
