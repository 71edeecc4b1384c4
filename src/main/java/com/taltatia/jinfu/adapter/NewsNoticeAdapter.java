/*
 * Binds news and notice messages to list rows. Each row shows its title, description, date and a
 * read or unread icon. A tap on the row's read view is routed to an outside delete listener. Every
 * bound row view is stored in a global map keyed by the message id.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.view.View;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.NewsListBean;
import com.taltatia.jinfu.contents.GlobalContents;

import java.util.ArrayList;

/**
 * 新闻/通知列表适配器
 */
public class NewsNoticeAdapter extends CommonAdapter<NewsListBean.DataEntity.MsgListEntity> {

    /**
     * Receives the message and the fixed state string "delete".
     */
    public interface OnDeleteClickListener {
        public void onDelete(NewsListBean.DataEntity.MsgListEntity data, String state);
    }

    /**
     * While this is null, taps on the row's action view are ignored.
     */
    OnDeleteClickListener deleteClickListener;

    public NewsNoticeAdapter(Context context, ArrayList<NewsListBean.DataEntity.MsgListEntity> data, int layout) {
        super(context, data, layout);
    }

    /**
     * Puts a scrolled row view back at its origin, for a caller that holds the view.
     */
    public void resetScroll(View view) {
        view.scrollTo(0, 0);
    }

    public void setOnDeleteClickListener(OnDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void convert(ViewHolder viewHolder, final NewsListBean.DataEntity.MsgListEntity entity) {
        viewHolder.setText(R.id.tv_title, entity.title);
        viewHolder.setText(R.id.tv_description, entity.description);
        viewHolder.setText(R.id.tv_date, entity.date);
        // Only 0 counts as unread; any other value shows the read icon.
        if (entity.isRead==0) {
            viewHolder.setImageResource(R.id.iv_image, R.drawable.notread);
        } else {
            viewHolder.setImageResource(R.id.iv_image, R.drawable.readed);
        }
        // The tap target is the tv_list_item_news_read view, but it reports a "delete" event.
        viewHolder.getView(R.id.tv_list_item_news_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteClickListener != null) {
                    deleteClickListener.onDelete(entity, "delete");
                }
            }
        });
        // The numeric id is turned into a String key, for example msgId 42 becomes "42". A later
        // bind of the same id replaces the stored view.
        GlobalContents.newsNoticeRowViews.put(""+entity.msgId,viewHolder.getConvertView());
    }
}
