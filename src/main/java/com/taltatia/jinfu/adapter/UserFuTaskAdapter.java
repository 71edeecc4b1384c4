/*
 * Fills the points-task rows: the task name, a remark shown only when it is non-empty, and an
 * action button. A status of "0" gives the 现在就去 button with the pink background and fd4242 text.
 * Any other status, including null, gives 已领取 with the white background and b0b0b0 text.
 * Horizontal padding is set after the background on each bind.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.UserFuTaskItem;
import com.taltatia.jinfu.utils.JinFuUtils;

//积分获取适配器
public class UserFuTaskAdapter extends CommonAdapter<UserFuTaskItem> {

    /**
     * A second copy of the context, used here for color and dp lookups.
     */
    private Context adapterContext;

    public UserFuTaskAdapter(Context context) {
        super(context, R.layout.item_user_fu_task);
        this.adapterContext = context;
    }

    @Override
    public void convert(ViewHolder holder, UserFuTaskItem item) {
        //名称
        holder.setText(R.id.user_fu_task_title, item.taskName);
        //提示
        holder.setText(R.id.user_fu_task_notice, TextUtils.isEmpty(item.remark) ? "" : item.remark);
        //显示
        holder.setVisibility(R.id.user_fu_task_notice, TextUtils.isEmpty(item.remark) ? View.GONE : View.VISIBLE);
        //按钮
        holder.setText(R.id.user_fu_task_btn, "0".equals(item.status) ? "现在就去" : "已领取");
        //按钮颜色
        if ("0".equals(item.status)) {
            // The 5dp padding is applied after this branch, because setting a background resource
            // can replace the view's padding with the drawable's.
            holder.setBackgroundRes(R.id.user_fu_task_btn, R.mipmap.ic_laliu_dant_pink);
            holder.setTextColor(R.id.user_fu_task_btn, adapterContext.getResources().getColor(R.color.color_custom_fd4242));
        } else {
            holder.setBackgroundRes(R.id.user_fu_task_btn, R.mipmap.ic_laliu_dant_bg_white);
            holder.setTextColor(R.id.user_fu_task_btn, adapterContext.getResources().getColor(R.color.color_custom_b0b0b0));
        }
        //设置padding
        holder.setPadding(R.id.user_fu_task_btn, JinFuUtils.dpToPx(adapterContext, 5.0F), 0, JinFuUtils.dpToPx(adapterContext, 5.0F), 0);
    }
    
}
