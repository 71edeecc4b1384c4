/*
 * Binds one row per InsuranceRightBean and takes each row's title by position from a separate
 * titles list, so titles needs at least as many entries as rightBeans. Row fields come from fixed
 * indexes of the bean's children list: 8 subtitle, 1 period, 2 pay detail, 3 benefit, 7 image URL
 * loaded with Glide, 5 status tag and 6 action. Empty text is shown as "--". updateData swaps the
 * data and the divider flag, and clicks go to an optional listener with the row view and position.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.taltatia.jinfu.R;
import com.taltatia.jinfu.activity.InsuranceRightBean;
import com.taltatia.jinfu.bean.InsuranceDefaultList;

import java.util.ArrayList;

public class InsuranceAdapter extends RecyclerView.Adapter {
    OnItemClickListener itemClickListener;
    /**
     * When false, bindItem hides the container of the first row and shows it on every other row.
     * When true, the container's visibility is left as inflated or as last set.
     */
    private boolean showDivider = true;
    private Context context;
    private ArrayList<String> titles;
    private ArrayList<InsuranceDefaultList.DataEntity.InsBasicinfoListEntity> basicInfoList;
    private ArrayList<InsuranceRightBean> rightBeans;

    public InsuranceAdapter(Context context, ArrayList<String> titles, ArrayList<String> data, ArrayList<InsuranceDefaultList.DataEntity.InsBasicinfoListEntity> basicInfoList, ArrayList<InsuranceRightBean> rightBeans) {
        this.context = context;
        this.titles = titles;
        this.basicInfoList = basicInfoList;
        this.rightBeans = rightBeans;
    }

    @Override
    public int getItemCount() {
        // The row count follows rightBeans alone; titles is only indexed by it.
        return rightBeans == null ? 0 : rightBeans.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return newViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindItem((InsuranceViewHolder) holder, i);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public void bindItem(final InsuranceViewHolder holder, final int position) {
        if (!showDivider) {
            if (position == 0) {
                holder.layoutContainer.setVisibility(View.GONE);
            } else {
                holder.layoutContainer.setVisibility(View.VISIBLE);
            }
        }
        InsuranceRightBean rightBean = rightBeans.get(position);
        holder.tvTitle.setText(titles.get(position));
        // With an empty children list no field view is set for the row.
        if (rightBean.children.size() != 0) {
            // Index 8 is read as soon as children is nonempty, so a nonempty list must hold at
            // least nine entries.
            if (TextUtils.isEmpty(rightBean.children.get(8).title)) {
                holder.tvSubtitle.setText("--");
            } else {
                holder.tvSubtitle.setText(rightBean.children.get(8).title);
            }

            if (TextUtils.isEmpty(rightBean.children.get(1).title)) {
                holder.tvPeriod.setText("--");
            } else {
                holder.tvPeriod.setText(rightBean.children.get(1).title);
            }

            if (TextUtils.isEmpty(rightBean.children.get(2).title)) {
                holder.tvPayDetail.setText("--");
            } else {
                holder.tvPayDetail.setText(rightBean.children.get(2).title);
            }

            if (TextUtils.isEmpty(rightBean.children.get(3).title)) {
                holder.tvBenefit.setText("--");
            } else {
                holder.tvBenefit.setText(rightBean.children.get(3).title);
            }

            // The entry at index 7 is used as an image source and center-cropped into the icon.
            Glide.with(context)
                    .load(rightBean.children.get(7).title)
                    .centerCrop()
                    .into(holder.ivIcon);

            // The status "在售" is shown in green on the s2 background, and any other value in red
            // on s3. If reading index 5 throws, the tag falls back to "--" in the neutral color.
            try {
                holder.tvTag.setText(rightBean.children.get(5).title);
                if ("在售".equals(rightBean.children.get(5).title)) {
                    holder.tvTag.setTextColor(context.getResources().getColor(R.color.common_green));
                    holder.tvTag.setBackgroundResource(R.drawable.bg_radius_thin_s2);
                } else {
                    holder.tvTag.setTextColor(context.getResources().getColor(R.color.red_text));
                    holder.tvTag.setBackgroundResource(R.drawable.bg_radius_thin_s3);
                }
            } catch (Exception e) {
                holder.tvTag.setText("--");
                holder.tvTag.setTextColor(context.getResources().getColor(R.color.color_313131));
            }

            if (TextUtils.isEmpty(rightBean.children.get(6).title)) {
                holder.tvAction.setText("--");
            } else {
                holder.tvAction.setText(rightBean.children.get(6).title);
            }
        }
        // Handlers are attached only when a listener is set at bind time, and they capture this
        // bind's position.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press so the ordinary click does not also
                    // fire.
                    itemClickListener.onItemLongClick(holder.itemView, position);
                    return true;
                }
            });
        }
    }

    /**
     * Replaces the data lists and the divider flag but sends no change notification. The titles
     * list stays as given to the constructor.
     */
    public void updateData(ArrayList<InsuranceDefaultList.DataEntity.InsBasicinfoListEntity> basicInfoList, ArrayList<InsuranceRightBean> rightBeans, boolean showDivider) {
        this.basicInfoList = basicInfoList;
        this.rightBeans = rightBeans;
        this.showDivider = showDivider;

    }

    public InsuranceViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
        View view = View.inflate(context, R.layout.insurance_detail_item, null);
        return new InsuranceViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
