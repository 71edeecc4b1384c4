/*
 * Shows the user's push messages as a paged list with swipe-to-refresh, load-more at the bottom,
 * swipe-revealed delete and a detail screen opened for result. loadMessages requests page
 * pageIndex of pageSize rows. onSucceed replaces the list on page 1 and appends on later pages,
 * and onLoadMore advances only while canLoadMore is set and pages remain. Deletion goes through a
 * confirm dialog and DeletePushMessageInfo, then removes the row and lowers the stored unread
 * count for an unread message. Closing or going back either finishes or restarts the app at
 * SplashActivity, and a receiver registered in onStart finishes the screen on a broadcast.
 */
package com.taltatia.jinfu.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.NewsNoticeAdapter;
import com.taltatia.jinfu.bean.NewsListBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.GlobalContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.view.SwipePullRefreshListView;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.TitleBar;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.util.ArrayList;

/**
 * 消息提醒列表
 */
public class NewsNoticeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        NewsNoticeAdapter.OnDeleteClickListener, NetResultListener, SwipePullRefreshListView.PullRefreshListViewListener {
    private SwipePullRefreshListView listView;
    private RelativeLayout emptyView;
    private SwipeRefreshLayout refreshLayout;
    private TitleBar titleBar;
    private NewsNoticeAdapter adapter;
    /**
     * One-based. onRefresh resets it to 1, onLoadMore raises it and a failed later page lowers it
     * again.
     */
    private int pageIndex = 1;// 页码
    private int pageSize = 30;// 页容量
    private ArrayList<NewsListBean.DataEntity.MsgListEntity> msgList = new ArrayList<>();
    /**
     * Copied from the server's pageCount only when a page has rows. It stays 0 until then, so
     * onLoadMore refuses to advance before the first non-empty page.
     */
    private int totalPages;
    /**
     * Gate against overlapping loads: onLoadMore clears it on every call, and only a page
     * response, success or failure, sets it again.
     */
    private boolean canLoadMore;
    private WaitProgressDialog progressDialog;
    /**
     * An index into msgList, which is the list position minus one (position 1 is msgList index 0).
     * onActivityResult uses it for the row last opened.
     */
    private int selectedPosition;
    /**
     * Set by onDelete and read when the delete request returns, so it names the message whose
     * delete is pending.
     */
    NewsListBean.DataEntity.MsgListEntity selectedMsg;
    /**
     * Built once. Its save listener reads selectedMsg at click time, so reusing it deletes
     * whichever message was chosen last.
     */
    TwoButtonDialog deleteDialog;
    private FinishActivityReceiver finishReceiver;

    /**
     * The custom list's own pull-down and pull-load are switched off. Refresh comes from the
     * SwipeRefreshLayout, and load-more is started from onScrollStateChanged.
     */
    public void initViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        listView = (SwipePullRefreshListView) findViewById(R.id.mListView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        titleBar.setLeftIcon(R.drawable.img_close).setMiddleText("消息提醒");
        titleBar.setOnClickListener(this);
        emptyView = (RelativeLayout) findViewById(R.id.emptyView);
        // The adapter starts with this same list object. onSucceed later swaps the field to the
        // response's list, which is why it also calls setData.
        adapter = new NewsNoticeAdapter(this, msgList, R.layout.item_news_notice);
        listView.setAdapter(adapter);
        listView.setCanPullDown(false);
        listView.setOnItemClickListener(this);
        listView.setRightViewWidth(JinFuUtils.dpToPx(this, 100));
        adapter.setOnDeleteClickListener(this);
        listView.setPullRefreshEnable(false);
        listView.getmHeaderView().reset();
        listView.setPullLoadEnable(false);
        listView.setPullRefreshListViewListener(this);
        listView.setOnScrollListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_notice);
        initViews();
        loadMessages();
    }

    public void loadMessages() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "加载中...", R.anim.waitprogress_dialog_anim);
        }
        // While the swipe spinner is already showing a refresh, the wait dialog is skipped so only
        // one indicator appears.
        if (!refreshLayout.isRefreshing()) {
            progressDialog.show();
        }
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        NetRequest.request("GetPushMessagePageList", params, this, BaseContents.integralServiceUrl);
    }

    @Override
    public void onSucceed(String method, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        String msgCount;
        int count;
        // Both requests report through this one listener, so the method name tells which response
        // this is.
        switch (method) {
            case "GetPushMessagePageList":
                listView.setNoMoreData();
                NewsListBean newsListBean = GsonUtils.fromJson(result, NewsListBean.class);
                // An empty or null page leaves totalPages unchanged; on page 1 it empties msgList,
                // and on a later page it leaves msgList as it is.
                if (newsListBean.data.msgList != null && newsListBean.data.msgList.size() > 0) {
                    if (pageIndex == 1) {
                        msgList.clear();
                        // From here the field refers to the response's list rather than the one
                        // the adapter was built with, and setData below hands it the new
                        // reference.
                        msgList = newsListBean.data.msgList;
                    } else {
                        msgList.addAll(newsListBean.data.msgList);
                    }
                    totalPages = newsListBean.data.pageCount;
                    adapter.setData(msgList);
                    adapter.notifyDataSetChanged();
                } else if (pageIndex == 1) {
                    msgList.clear();
                    adapter.notifyDataSetChanged();
                }
                refreshLayout.setRefreshing(false);
                if (msgList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Reopens loading for the next onLoadMore, even when the page was empty.
                canLoadMore = true;
                break;
            case "DeletePushMessageInfo":
                // Closes the swiped-open row, found by the message id as a string key, before its
                // message is removed.
                adapter.resetScroll(GlobalContents.newsNoticeRowViews.get("" + selectedMsg.msgId));
                msgList.remove(selectedMsg);
                adapter.notifyDataSetChanged();
                if (msgList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Only an unread message lowers the count. A stored "5" becomes "4", while "1"
                // drops to 0 and is stored as an empty string, which NewsActivity reads as no
                // unread messages.
                if (selectedMsg.isRead == 0) {
                    msgCount = JinFuPreference.getMsgCount();
                    if (!TextUtils.isEmpty(msgCount)) {
                        count = Integer.parseInt(msgCount) - 1;
                        if (count <= 0) {
                            JinFuPreference.setMsgCount("");
                        } else {
                            JinFuPreference.setMsgCount(String.valueOf(count));
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onFailed(String method, String msg) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (method) {
            case "GetPushMessagePageList":
                // Reopens loading after a failed page so the user can retry; pageIndex steps back
                // so that the retry asks for the failed page again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                canLoadMore = true;
                refreshLayout.setRefreshing(false);
                if (msgList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
            // A failed delete leaves the list and the stored count unchanged and only shows the
            // message below.
            case "DeletePushMessageInfo":
                break;
        }
        SnackBarManager.showShort(this, msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                restartApp();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on the result code, not the request code. Result 1 with isRead true marks the
        // last opened row read, and result 2 removes that row. Both depend on selectedPosition
        // from the latest item click.
        switch (resultCode) {
            case 1:
                if (data != null) {
                    if (data.getBooleanExtra("isRead", false)){
                        msgList.get(selectedPosition).isRead = 1;
                        adapter.setData(msgList);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 2:
                msgList.remove(selectedPosition);
                adapter.setData(msgList);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the next success replace the whole list instead of appending.
        pageIndex = 1;
        loadMessages();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listView != null) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Load-more starts only once scrolling stops with the list's last position in
                // view.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    listView.startLoadMore();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           // Back goes through restartApp instead of super, so the default back handling never
           // runs for this key.
           restartApp();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart, which the null check limits to once per activity
        // instance.
        unregisterReceiver(finishReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (finishReceiver == null) {
            IntentFilter filter = new IntentFilter(
                    "com.taltatia.sendbroadcast.finishNews");
            // Priority only changes delivery order when the broadcast is sent as an ordered
            // broadcast.
            filter.setPriority(1000);
            finishReceiver = new FinishActivityReceiver(this);
            registerReceiver(finishReceiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows on every return, for example after the detail screen.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, NewsNoticeDetailActivity.class);
        Bundle bundle = new Bundle();
        // The list position is one ahead of the msgList index, so position 1 opens msgList index
        // 0. The entity travels as a Serializable extra under "msgListEntity".
        bundle.putSerializable("msgListEntity", msgList.get((position-1)));
        intent.putExtras(bundle);
        selectedPosition=position-1;
        // Started for result so onActivityResult can mark the row read or drop it.
        startActivityForResult(intent, 0);
    }

    public void deleteMessage(int msgId){
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(NewsNoticeActivity.this, "加载中...", R.anim.waitprogress_dialog_anim);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("msgId", msgId);
        NetRequest.request("DeletePushMessageInfo", params, NewsNoticeActivity.this, BaseContents.integralServiceUrl);
    }

    @Override
    public void onDelete(NewsListBean.DataEntity.MsgListEntity msgEntity, String key) {
        // Stored before the dialog shows because the dialog's save listener reads it when the user
        // confirms.
        selectedMsg = msgEntity;
        if (deleteDialog == null) {
            deleteDialog = TwoButtonDialog.getInstance(this).setMessage("是否删除此消息？");
            deleteDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
                @Override
                public void onCancel() {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
                @Override
                public void onSave() {
                    deleteDialog.dismiss();
                    deleteMessage(selectedMsg.msgId);
                }
            });
        }
        deleteDialog.show();

    }

    @Override
    public void onLoadMore() {
        // With totalPages 3, calls at pageIndex 1 and 2 fetch pages 2 and 3. At pageIndex 3, or
        // while a load is still pending, only the toast appears.
        if (canLoadMore && (pageIndex < totalPages)) {
            pageIndex++;
            loadMessages();
        } else {
            ToastManager.showEnabledToast(NewsNoticeActivity.this, "没有更多数据了");
        }
        // Cleared in both branches, so repeated calls before a response cannot request the same
        // page twice.
        canLoadMore = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public void restartApp() {
        // When JinFuUtils.hasMultipleActivities reports true, this screen just finishes. Otherwise
        // it schedules SplashActivity through AlarmManager and ends the process.
        if (JinFuUtils.hasMultipleActivities(this)) {
            finish();
        } else {
            Intent intent = new Intent(this, SplashActivity.class);
            // FLAG_CANCEL_CURRENT cancels any existing matching pending intent first, so only this
            // new one is scheduled.
            PendingIntent restartIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent); // 100毫秒后重启应用
            System.exit(0);
        }
    }

    /**
     * 广播接收者，收到广播后关闭页面
     */
    private class FinishActivityReceiver extends BroadcastReceiver {
        /**
         * Holds the activity so that any broadcast matching the registered action finishes it.
         */
        private final NewsNoticeActivity activity;

        public FinishActivityReceiver(NewsNoticeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            activity.finish();
        }
    }
}
