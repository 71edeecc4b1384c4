/*
 * Renders a grid of string tags whose highlight comes from four lists of selected positions, one
 * per category flag accepted by setSelected. convert marks a tag as selected when its position
 * appears in any of the four lists, and it forwards taps to IGradviewClickListener with the tag's
 * TextView and position. Taps do not change selection by themselves. The listener has to call
 * setSelected, and the tags have to be bound again before the highlight changes.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taltatia.jinfu.R;

import java.util.ArrayList;

public class CareerTypeAdapter extends CommonAdapter<String> {
    private ArrayList<Integer> investmentAssetIds = new ArrayList<>();
    private ArrayList<Integer> familyStructureIds = new ArrayList<>();
    private ArrayList<Integer> careerTypeIds = new ArrayList<>();
    private ArrayList<Integer> ageGroupIds = new ArrayList<>();

    public IGradviewClickListener listener;

    public CareerTypeAdapter(Context context, ArrayList<String> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
    }

    /**
     * Empties all four position lists; visible tags keep their look until they are bound again.
     */
    public void clearSelections() {
        investmentAssetIds.clear();
        familyStructureIds.clear();
        careerTypeIds.clear();
        ageGroupIds.clear();
    }

    public void setListener(IGradviewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(final ViewHolder holder, String item) {
        holder.setText(R.id.tv_general_flag, item);
        TextView textView = (TextView) holder.getView(R.id.tv_general_flag);
        if (investmentAssetIds.contains(holder.getPosition()) || familyStructureIds.contains(holder.getPosition()) || careerTypeIds.contains(holder.getPosition()) || ageGroupIds.contains(holder.getPosition())) {
            textView.setBackgroundResource(R.drawable.bg_career_type_selected);
            textView.setTextColor(context.getResources().getColor(R.color.font_color_orange));
        } else {
            textView.setBackgroundResource(R.drawable.bg_career_type_normal);
            textView.setTextColor(context.getResources().getColor(R.color.fragment_default_text_color));
        }
        holder.getView(R.id.tv_general_flag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick((TextView) holder.getView(R.id.tv_general_flag), holder.getPosition());
                }
            }
        });
    }

    public void setSelected(String sFlag, int position, boolean bSelect) {
        // An unknown flag leaves ids as this fresh local list, so the call has no lasting effect.
        ArrayList<Integer> ids = new ArrayList<>();
        switch (sFlag) {
        case "INVESTMENT_ASSETS":
            ids = investmentAssetIds;
            break;
        case "FAMILY_STRUCTURE":
            ids = familyStructureIds;
            break;
        case "CAREER_TYPE":
            ids = careerTypeIds;
            break;
        case "AGE_GROUP":
            ids = ageGroupIds;
            break;
        }
        if (bSelect) {// 加入选中列表
            // Adding does not check for an existing entry, so selecting the same position twice
            // stores it twice.
            ids.add(position);
        } else {
            // Integer.valueOf makes Java call remove(Object), which deletes the first matching
            // value rather than the element at index position.
            ids.remove(Integer.valueOf(position));// 从选中列表除去
        }
    }

    public interface IGradviewClickListener {
        /**
         * 当条目被点击时触发
         * @param item
         * @param position
         */
        void onItemClick(TextView item, int position);
    }

}
