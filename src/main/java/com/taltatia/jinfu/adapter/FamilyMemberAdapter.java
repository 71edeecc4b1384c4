/*
 * Binds family members into rows through CommonAdapter, treating the last list position as an
 * add-member entry rather than a person. getView stores the current position before delegating to
 * CommonAdapter.getView, which calls convert. convert reads that stored field, so it is only
 * correct when it is reached through getView. All other rows show the member name and a bracketed
 * relation label.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.FamilyInformationItem;

import java.util.ArrayList;

/**
 * 家庭成员适配器，最后一项为添加家庭成员
 */

public class FamilyMemberAdapter extends CommonAdapter<FamilyInformationItem> {

    private String label;
    /**
     * Set by getView just before convert runs, because convert receives no position of its own.
     */
    private int position;
    /**
     * Same list that was passed to the constructor; its size decides which position is the add
     * entry.
     */
    private ArrayList<FamilyInformationItem> items;// Item数据源
    private View convertView;

    public FamilyMemberAdapter(Context context, ArrayList<FamilyInformationItem> data, int layoutId,
                               String label) {
        super(context, data, layoutId);
        this.label = label;
        this.items = data;
    }

    @Override
    public void convert(ViewHolder viewHolder, final FamilyInformationItem item) {
        // With five items, position 4 is the add entry: its name reads as add family member and
        // its label is cleared with null.
        if (position == items.size() - 1) {
            viewHolder.setText(R.id.tv_family_member_name, "添加家庭成员");
            viewHolder.setText(R.id.tv_family_member_label, (String) null);
        } else {
            viewHolder.setText(R.id.tv_family_member_name, item.memberName);
            // Codes 0 to 7 map to self, spouse, father, mother, spouse's father, spouse's mother,
            // child and other. Other codes leave the label unchanged.
            switch (item.relation) {
                case "0":
                    viewHolder.setText(R.id.tv_family_member_label, "(本人)");
                    break;
                case "1":
                    viewHolder.setText(R.id.tv_family_member_label, "(配偶)");
                    break;
                case "2":
                    viewHolder.setText(R.id.tv_family_member_label, "(父亲)");
                    break;
                case "3":
                    viewHolder.setText(R.id.tv_family_member_label, "(母亲)");
                    break;
                case "4":
                    viewHolder.setText(R.id.tv_family_member_label, "(配偶父亲)");
                    break;
                case "5":
                    viewHolder.setText(R.id.tv_family_member_label, "(配偶母亲)");
                    break;
                case "6":
                    viewHolder.setText(R.id.tv_family_member_label, "(子女)");
                    break;
                case "7":
                    viewHolder.setText(R.id.tv_family_member_label, "(其他)");
                    break;
            }

        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.position = position;
        this.convertView=convertView;
        return super.getView(position, convertView, parent);
    }

}
