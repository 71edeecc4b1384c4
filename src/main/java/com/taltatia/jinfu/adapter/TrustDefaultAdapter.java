/*
 * RecyclerView adapter for trust product cards, with an optional header view placed first. Each
 * card is filled from one InsuranceRightBean, whose children list is read by position: 0 name, 1
 * code, 2 yield, 3 scale, 4 term, 5 minimum investment, 10 status and 11 logo URL. Glide loads the
 * logo. The click listener receives the index into rights, with the header left out. Any exception
 * during binding is swallowed, which leaves a card partly filled.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taltatia.jinfu.R;
import com.taltatia.jinfu.activity.InsuranceRightBean;
import com.taltatia.jinfu.bean.TrustContentBean;

import java.util.ArrayList;

/**
 * The optional header sits at adapter position 0, so each data row at position p reads
 * rights.get(p - 1), or rights.get(p) when there is no header.
 */
public class TrustDefaultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<TrustContentBean.DataEntity.TrustListEntity> items;
    private ArrayList<InsuranceRightBean> rights;
    /**
     * Package-private. It must be set before rows bind, because click handlers are attached only
     * when it is non-null at bind time.
     */
    TrustDefaultAdapter.OnItemClickListener itemClickListener;
    private LayoutInflater inflater;
    /**
     * Reassigned by every branch of the status switch on each bind, so no color carries over
     * between rows.
     */
    private int statusColor;
    private View headerView;

    public TrustDefaultAdapter(Context context, ArrayList<TrustContentBean.DataEntity.TrustListEntity> items, ArrayList<InsuranceRightBean> rights,View headerView) {
        this.inflater = LayoutInflater.from(context);
        this.headerView=headerView;
        this.items = items;
        this.rights = rights;
        this.context = context;
    }

    public void setOnItemClickListener(TrustDefaultAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: 5 rights plus a header gives 6 items; without a header, 5.
        return headerView==null?rights.size():rights.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header type only when a headerView exists.
        return (headerView!=null&&position==0)?0:1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 wraps the single headerView instance; every other type inflates a new card
        // layout.
        if(viewType==0) {
            return new HeaderViewHolder(headerView);
        }
        else
            return new ItemViewHolder(inflater.inflate(R.layout.item_trust_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Every exception in binding is dropped silently; the fields set before the failure stay
        // as they are.
        try {
            if(holder instanceof ItemViewHolder) {
                // Example: with a header, position 3 reads rights.get(2), and 2 is also the index
                // passed to the listener.
                final int index = headerView==null?position:position - 1;
                InsuranceRightBean insuranceRightBean = rights.get(index);
                // Children need at least 12 entries, since indexes up to 11 are read. A shorter
                // list throws part way, so the click listeners below are never attached.
                if (insuranceRightBean.children.size() != 0) {
                    ((ItemViewHolder) holder).productName.setText(insuranceRightBean.children.get(0).title);
                    ((ItemViewHolder) holder).code.setText(insuranceRightBean.children.get(1).title);

                    //期望收益率
                    if ("--".equals(insuranceRightBean.children.get(2).title)) {
                        ((ItemViewHolder) holder).yieldRate.setText(insuranceRightBean.children.get(2).title);
                        ((ItemViewHolder) holder).yieldRate.setTextColor(context.getResources().getColor(R.color.color_custom_666666));
                    }
                    else {
                        ((ItemViewHolder) holder).yieldRate.setText(insuranceRightBean.children.get(2).title + "%");
                        ((ItemViewHolder) holder).yieldRate.setTextColor(context.getResources().getColor(R.color.color_custom_ff5a78));
                    }
                    //募集规模
                    if ("--".equals(insuranceRightBean.children.get(3).title)) {
                        ((ItemViewHolder) holder).scale.setText(insuranceRightBean.children.get(3).title);
                    } else {
                        ((ItemViewHolder) holder).scale.setText(insuranceRightBean.children.get(3).title + "万");
                    }
                    ((ItemViewHolder) holder).term.setText(insuranceRightBean.children.get(4).title);
                    ((ItemViewHolder) holder).minInvest.setText(insuranceRightBean.children.get(5).title);

                    // A null title makes the String switch throw, and the catch then ends the
                    // bind.
                    String status = insuranceRightBean.children.get(10).title;

                    // Only these three exact texts get their own color and label. Any other text,
                    // including an empty one, falls to default.
                    switch (status) {
                        case "募集中":
                            statusColor = context.getResources().getColor(R.color.color_custom_26ca66);
                            ((ItemViewHolder) holder).statusLabel.setBackgroundResource(R.mipmap.ic_qianh_income_dim_hongse);
                            break;
                        case "运作中":
                            statusColor = context.getResources().getColor(R.color.color_custom_f2991b);
                            ((ItemViewHolder) holder).statusLabel.setBackgroundResource(R.mipmap.ic_qianh_income_bg_400);
                            break;
                        case "未披露":
                            statusColor = context.getResources().getColor(R.color.color_custom_999999);
                            ((ItemViewHolder) holder).statusLabel.setBackgroundResource(R.mipmap.ic_qianh_income_bg_0);
                            break;
                        default:
                            statusColor = context.getResources().getColor(R.color.color_custom_956363);
                            ((ItemViewHolder) holder).statusLabel.setBackgroundResource(R.mipmap.ic_qianh_income_bg_3);
                            break;
                    }
                    ((ItemViewHolder) holder).statusLabel.setText(insuranceRightBean.children.get(10).title);
                    ((ItemViewHolder) holder).statusLabel.setTextColor(statusColor);

                    //LOGO
                    Glide.with(context).load(insuranceRightBean.children.get(11).title).centerCrop().into(((ItemViewHolder) holder).logoImage);

                }

                // Listeners are attached again on every bind, each holding the index of this bind.
                if (itemClickListener != null) {
                    ((ItemViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onItemClick(((ItemViewHolder) holder).itemView, index);
                        }
                    });
                    ((ItemViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            itemClickListener.onItemLongClick(((ItemViewHolder) holder).itemView, index);
                            // Returning true consumes the long press, so no click follows it.
                            return true;
                        }
                    });
                }
            }
        }catch (Exception e){}
    }

    /**
     * Only swaps the references; the caller must call a notify method for the list to redraw.
     */
    public void updateData(ArrayList<TrustContentBean.DataEntity.TrustListEntity> items, ArrayList<InsuranceRightBean> rights) {
        this.items = items;
        this.rights = rights;
    }

    //点击事件接口
    public interface OnItemClickListener {
        /**
         * position is the index into rights, not the adapter position.
         */
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    //内容的Holder
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView code;           //产品代码
        TextView scale;          //募集规模
        TextView term;           //项目期限
        TextView minInvest;      //起投金额
        TextView yieldRate;      //产品收益
        TextView statusLabel;    //标签状态
        TextView productName;    //产品名称
        ImageView logoImage;     //Logo图

        /**
         * Views are looked up once per holder and reused on each bind.
         */
        public ItemViewHolder(View view) {
            super(view);
            code = (TextView) view.findViewById(R.id.item_trust_recycler_code);
            scale = (TextView) view.findViewById(R.id.item_trust_recycler_scale);
            term = (TextView) view.findViewById(R.id.item_trust_recycler_term);
            minInvest = (TextView) view.findViewById(R.id.item_trust_recycler_min_invest);
            yieldRate = (TextView) view.findViewById(R.id.item_trust_recycler_yieldRate);
            statusLabel = (TextView) view.findViewById(R.id.item_trust_recycler_status_label);
            productName = (TextView) view.findViewById(R.id.item_trust_recycler_product_name);
            logoImage = (ImageView) view.findViewById(R.id.item_trust_recycler_logo_image);
        }
    }

    //HEADER的Holder
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the header as is; onBindViewHolder does nothing for it.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

}
