/*
 * Fills each row of the invitation list with the invited user's name, the creation date, and a
 * count label.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.MyInvitedContentBean;

import java.util.ArrayList;

//我的邀请页，元素适配器

public class MyInviteAdapter extends CommonAdapter<MyInvitedContentBean> {

    public MyInviteAdapter(Context context, ArrayList<MyInvitedContentBean> data, int layout) {
        super(context, data, layout);
    }

    /**
     * The count is wrapped in fixed text, for example inviteCount 3 gives "邀请人数:3人".
     */
    @Override
    //赋值
    public void convert(ViewHolder viewHolder, MyInvitedContentBean myInvitedContentBean) {
        //显示值
        viewHolder.setText(R.id.title_view_userNameStr,myInvitedContentBean.userNameStr);
        //时间
        viewHolder.setText(R.id.myinvite_createdate,myInvitedContentBean.createDateStr);
        //数量
        viewHolder.setText(R.id.tv_invite_count,("邀请人数:"+myInvitedContentBean.inviteCount+"人"));
    }
}
