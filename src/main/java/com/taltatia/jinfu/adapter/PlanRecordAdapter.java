/*
 * Binds plan records to swipeable list rows and keeps track of which rows are swiped open. getView
 * stores the position, and each convert call copies it into callbacks. When a row starts opening,
 * every other open row is closed. Opened rows are tracked by position and by view, and a touch
 * scroll on the owning ListView clears that tracking. A date header is shown only on the first row
 * of each createTime, using a position map that setData resets. Taps open a web or native detail
 * screen depending on planType. Reaching the list bottom while idle notifies a load-more listener.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.activity.PlanRecordItemActivity;
import com.taltatia.jinfu.activity.WebPlanActivity;
import com.taltatia.jinfu.bean.PlanRecordBean.DataEntity.RecordListEntity;
import com.taltatia.jinfu.view.SwipeLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlanRecordAdapter extends CommonAdapter<RecordListEntity> {

    OnDeleteClickListener deleteClickListener;

    OnScrollerBottomListener scrollerBottomListener;

    /**
     * Maps each createTime to the row position that first showed it, so the header stays on that
     * row when rows are rebound.
     */
    private Map<String, Integer> positionByCreateTime = new HashMap<>();
    private ListView listView;

    /**
     * Positions of swiped-open rows, so a reused row view can be reopened or closed to match its
     * own position.
     */
    ArrayList<Integer> openPositions = new ArrayList<>();
    /**
     * Open row views, used to close them all at once.
     */
    ArrayList<SwipeLayout> openLayouts = new ArrayList<>();
    /**
     * Written by getView before each bind, and read at the start of convert.
     */
    int position;

    public PlanRecordAdapter(Context context, ArrayList<RecordListEntity> data, int layout, ListView listView) {
        super(context, data, layout);
        this.listView = listView;
    }

    public interface OnDeleteClickListener {
        public void onDelete(RecordListEntity data, int position);
    }

    public interface OnScrollerBottomListener {
        public void onScrollToBottom();
    }

    public void setOnDeleteClickListener(OnDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public void setOnScrollerBottomListener(OnScrollerBottomListener scrollerBottomListener) {
        this.scrollerBottomListener = scrollerBottomListener;
    }

    @Override
    public void convert(ViewHolder viewHolder, final RecordListEntity entity) {
        // Copied to a final local so the callbacks keep this row's position after later getView
        // calls change the field.
        final int itemPosition = position;
        if (openPositions.contains(position)) {
            ((SwipeLayout) viewHolder.getView(R.id.att_swipeLayout)).openImmediately();
        } else {
            ((SwipeLayout) viewHolder.getView(R.id.att_swipeLayout)).closeImmediately();
        }
        ((SwipeLayout) viewHolder.getView(R.id.att_swipeLayout)).setOnClickListener(new SwipeLayout.OnClickListener() {
            private Intent intent;

            @Override
            public void onClick() {
                // Plan types "3", "6" and "7" open the web screen with the plan URL. All other
                // types pass the whole entity to the native detail screen. A null planType throws
                // NullPointerException at trim.
                switch (entity.planType.trim()) {
                    case "3":
                    case "6":
                    case "7":
                        intent = new Intent(context, WebPlanActivity.class);
                        intent.putExtra("planUrl", entity.planUrl);
                        intent.putExtra("planType", entity.planType);
                        break;
                    default:
                        intent = new Intent(context, PlanRecordItemActivity.class);
                        intent.putExtra("PlanRecordItem", entity);
                        break;
                }
                context.startActivity(intent);
            }

        });
        ((SwipeLayout) viewHolder.getView(R.id.att_swipeLayout)).setOnSwipeStateChangeListener(new SwipeLayout.OnSwipeStateChangeListener() {
            @Override
            public void onClose(final SwipeLayout view) {
                // The Integer cast selects remove(Object), so the position value is removed.
                // Without it, remove(int) would treat the position as a list index.
                openPositions.remove((Integer) itemPosition);
                openLayouts.remove(view);
            }

            @Override
            public void onStartClose(SwipeLayout view) {
            }

            @Override
            public void onOpen(final SwipeLayout view) {
                openPositions.add(itemPosition);
                openLayouts.add(view);
            }

            @Override
            public void onStartOpen(SwipeLayout view) {
                // Starting to open one row closes every other open row, so at most one stays open.
                for (SwipeLayout swipeLayout : openLayouts) {
                    swipeLayout.close();
                }
            }
        });
        // Each bind installs a new scroll listener on the shared ListView, replacing the previous
        // one. All of them behave the same way.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // As soon as the user drags the list, the position record is cleared and every
                // open row closes.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    openPositions.clear();
                    for (SwipeLayout swipeLayout : openLayouts) {
                        swipeLayout.close();
                    }
                }
                // The bottom callback fires only when scrolling has stopped with the last item
                // visible. For example, with 20 rows, the last visible position must be 19.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (scrollerBottomListener != null) {
                        scrollerBottomListener.onScrollToBottom();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // the date header is shown only on the first row of each createTime
        String createTime = entity.createTime;
        // For example, rows 0 and 1 share createTime T. Row 0 binds first, stores 0 and shows the
        // header. Row 1 finds 0 stored, so its header is hidden. A later rebind of row 0 matches
        // the stored 0 and shows the header again.
        if (!positionByCreateTime.containsKey(createTime)) {
            positionByCreateTime.put(createTime, viewHolder.getPosition());
            viewHolder.getView(R.id.section).setVisibility(View.VISIBLE);
        } else if (positionByCreateTime.containsKey(createTime) && Integer.valueOf(viewHolder.getPosition()).equals(positionByCreateTime.get(createTime))) {
            viewHolder.getView(R.id.section).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getView(R.id.section).setVisibility(View.GONE);
        }
        viewHolder.setText(R.id.section, entity.createTime);
        // Plan types "7" and "8" use the short layout with only a client name and a title. Every
        // other type shows the risk-preference line.
        if (!"7".equals(entity.planType.trim()) && !"8".equals(entity.planType.trim())) {
            viewHolder.setVisibility(R.id.ll_plan_type, View.VISIBLE);
            viewHolder.setVisibility(R.id.id_no_detail, View.GONE);
            viewHolder.setText(R.id.tv_shebei_leixing, "家庭投资风险偏好" + entity.investhobby + "(" + entity.investhobbyStr + ")");
            viewHolder.setText(R.id.tv_kehuxing_shuxing, "(" + entity.clientName + ")");
            viewHolder.setText(R.id.tv_lx_type_token, entity.planTypeName);
        } else {
            viewHolder.setVisibility(R.id.id_no_detail, View.VISIBLE);
            viewHolder.setVisibility(R.id.ll_plan_type, View.GONE);
            viewHolder.setText(R.id.tv_kehuxing_shuxing2, "(" + entity.clientName + ")");
            viewHolder.setText(R.id.tv_title, entity.planTypeName);
        }
        // The icon is loaded from the plan's URL into the row's image view.
        ImageLoader.getInstance().displayImage(entity.planIcon, (ImageView) viewHolder.getView(R.id.iv_image));
        // true shows the "成功" text with the bsxq image, and false shows "失败" with wsxq.
        if (entity.quickPlanStatus) {
            viewHolder.setImageResource(R.id.tv_digest_finished_img, R.drawable.bsxq);
            viewHolder.setText(R.id.quickplan_status, "成功");
        } else {
            viewHolder.setImageResource(R.id.tv_digest_finished_img, R.drawable.wsxq);
            viewHolder.setText(R.id.quickplan_status, "失败");
        }
        viewHolder.getView(R.id.tv_list_item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteClickListener != null) {
                    // This uses the position captured when this row was bound.
                    deleteClickListener.onDelete(entity, itemPosition);
                }
            }
        });
    }

    @Override
    public void setData(ArrayList<RecordListEntity> data) {
        // A new list can put a createTime at a different position, so the old header positions are
        // cleared before the data is replaced.
        positionByCreateTime.clear();
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stored first, because convert reads this field for the open state and for the position
        // its callbacks report.
        this.position = position;
        return super.getView(position, convertView, parent);
    }
}
