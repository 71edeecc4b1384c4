/*
 * Each row is filled by convert. It sets the time column first, then shows exactly one of two
 * blocks, the link block or the module block, and fills only the visible one. The helpers
 * setTextOrHide and setPicture hide empty text and put a placeholder where a picture url is empty.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.MineIdeaBean;

import java.util.ArrayList;

/**
 * The work room's list of ideas as a time line: date and time on the left (the date only on the
 * first row of a day, see MineIdeaBean.isSameDay), the idea on the right. A type "1" idea is a
 * linked page and shows its small image and title; the others show title (or type name), content
 * and up to three pictures.
 */
public class IdeaAdapter extends CommonAdapter<MineIdeaBean> {

    /**
     * Slot order is display order, so a fourth or later entry in picData is never shown.
     */
    private static final int[] PICTURE_IDS = {R.id.moudle_pic1, R.id.moudle_pic2, R.id.moudle_pic3};

    public IdeaAdapter(Context context, ArrayList<MineIdeaBean> data) {
        super(context, data, R.layout.item_work_room_idea);
    }

    @Override
    public void convert(ViewHolder holder, MineIdeaBean item) {
        holder.setText(R.id.show_date, item.date);
        // INVISIBLE, not GONE, keeps the date's space, so the time column stays in place on rows
        // that repeat the day.
        holder.setVisibility(R.id.show_date, item.isSameDay ? View.INVISIBLE : View.VISIBLE);
        holder.setText(R.id.show_time, item.time);

        boolean isLink = "1".equals(item.type);
        // Both blocks get a visibility on every bind, since a recycled row may still show the
        // other block.
        holder.setVisibility(R.id.rl_url, isLink ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.rl_moudle, isLink ? View.GONE : View.VISIBLE);
        if (isLink) {
            holder.setText(R.id.tv_url_title, item.title);
            setPicture(holder, R.id.iv_url_pic, item.smallImage);
            return;
        }
        setTextOrHide(holder, R.id.moudle_name, TextUtils.isEmpty(item.title) ? item.typeName : item.title);
        setTextOrHide(holder, R.id.moudle_content, item.content);
        // A null picData counts as no pictures. For example, two urls show slots 1 and 2 and hide
        // slot 3, and zero urls also hide ll_pic.
        int pictureCount = item.picData == null ? 0 : item.picData.size();
        holder.setVisibility(R.id.ll_pic, pictureCount == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < PICTURE_IDS.length; i++) {
            if (i < pictureCount) {
                holder.setVisibility(PICTURE_IDS[i], View.VISIBLE);
                setPicture(holder, PICTURE_IDS[i], item.picData.get(i));
            } else {
                holder.setVisibility(PICTURE_IDS[i], View.GONE);
            }
        }
    }

    private void setTextOrHide(ViewHolder holder, int viewId, String text) {
        holder.setText(viewId, text);
        // The text is set even when the view is hidden, so a recycled view holds no old text.
        holder.setVisibility(viewId, TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void setPicture(ViewHolder holder, int viewId, String url) {
        if (TextUtils.isEmpty(url)) {
            holder.setImageResource(viewId, R.mipmap.ic_laliu_place);
        } else {
            holder.setImageByUrl(viewId, url);
        }
    }
}
