/*
 * Binds purchase records to rows: product name and type, redeemed and current amounts followed by
 * the 万元 unit, and first-purchase and last-operation dates, each with a fixed label prefix. The
 * constructor passes no data list to CommonAdapter. Striping uses the holder's position instead of
 * a field set in getView.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.ProductBuyItem;

public class ProductBuyAdapter extends CommonAdapter<ProductBuyItem.ProductBuyInfo> {
    public ProductBuyAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ProductBuyItem.ProductBuyInfo item) {
        holder.setText(R.id.product_name, item.pName); // 产品名称
        holder.setText(R.id.product_type_tv,item.productType);
        // Amounts are concatenated as they are, so a compensateAmount of 12.5 shows 12.5 before
        // the unit, and a null shows "null".
        holder.setText(R.id.compensated_amount, "已赎回金额：" + item.compensateAmount + "万元");
        holder.setText(R.id.money, "现存购买金额：" + item.buyAmount + "万元");
        holder.setText(R.id.buy_time, "首次购买时间：" + item.firstByDate); // 产品购买时间
        holder.setText(R.id.lastupdatetime_tv, "最后操作时间：" + item.lastUpdateDate);
        // Even positions get content_bg and odd positions get white, applied to the
        // product_buy_item view rather than the whole convert view.
        if (holder.getPosition() % 2 == 0) {
            holder.getView(R.id.product_buy_item).setBackgroundResource(R.color.content_bg);
        } else {
            holder.getView(R.id.product_buy_item).setBackgroundResource(R.color.color_white);
        }
    }
}
