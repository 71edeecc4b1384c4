/*
 * Fills the welfare-exchange rows: the goods image comes from smallImage, or a placeholder when it
 * is empty, and the price is shown with 福 after it.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.UserFuMerchandisItem;

//福利兑换适配器
public class UserFuMerchandisAdapter extends CommonAdapter<UserFuMerchandisItem> {

    public UserFuMerchandisAdapter(Context context) {
        super(context, R.layout.item_user_fu_merchandis);
    }

    @Override
    public void convert(ViewHolder holder, UserFuMerchandisItem item) {
        //商品图片
        if (TextUtils.isEmpty(item.smallImage)) {
            // TextUtils.isEmpty is true for both null and "", so either one shows the placeholder.
            holder.setImageResource(R.id.user_fu_merchandis_image, R.mipmap.ic_laliu_place);
        } else {
            holder.setImageByUrl(R.id.user_fu_merchandis_image, item.smallImage);
        }
        //价格
        holder.setText(R.id.user_fu_merchandis_notice, item.price + "福");
    }

}
