/*
 * convert builds each row's title from the date, the time and optional content. It binds a delete
 * listener that captures that row's entry and records the row view in the global map.
 * resetItemView later takes such a stored view and clears its scroll to close the row.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.VisitDiaryItem;
import com.taltatia.jinfu.contents.GlobalContents;

import java.util.ArrayList;

/**
 * Visit diary rows of one client. A row slides left to reveal its delete area; tapping it hands
 * the entry to the OnOperationClickListener. Each row view is kept in GlobalContents.visitDiaryRowViews
 * under its subscribeVisitId so the activity can slide it back with resetItemView.
 */
public class VisitDiaryAdapter extends CommonAdapter<VisitDiaryItem> {

    /**
     * May stay null, in which case taps on delete do nothing.
     */
    private OnOperationClickListener operationListener;

    public VisitDiaryAdapter(Context context, ArrayList<VisitDiaryItem> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setOnOperationClickListener(OnOperationClickListener operationListener) {
        this.operationListener = operationListener;
    }

    /** Slides a row back to its closed position; a null view (row not cached) is ignored. */
    public void resetItemView(View view) {
        if (view != null) {
            view.scrollTo(0, 0);
        }
    }

    @Override
    public void convert(ViewHolder holder, final VisitDiaryItem item) {
        String when = item.subscribeDate + " " + item.subscribeTime;
        // For example, date D and time T give "D T", and with content C they give "D T  C" with
        // two spaces.
        holder.setText(R.id.tv_visit_diary_title, TextUtils.isEmpty(item.subscribeContent) ? when : when + "  " + item.subscribeContent);
        // A new listener is bound on each call, so a recycled row deletes the entry it shows now.
        holder.setOnClickListener(R.id.rel_visit_diary_item_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationListener != null) {
                    operationListener.onOperationClick(item);
                }
            }
        });
        // Runs on every bind, so the view stored under an id is the one last bound to that entry.
        GlobalContents.visitDiaryRowViews.put(item.subscribeVisitId, holder.getConvertView());
    }

    public interface OnOperationClickListener {
        void onOperationClick(VisitDiaryItem item);
    }
}
