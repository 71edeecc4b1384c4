/*
 * Lists the visit diary entries for one customer, whose customerId comes from the launching
 * intent. The list has swipe-to-refresh and a delete action on each row, supplied by the adapter.
 * onCreate builds the views; onResume clears the list and reloads it each time the screen is
 * shown. The delete action stores selectedItem and sends a delete request. onSucceed and onFailed
 * stop the refresh indicators and update the rows, the empty-state layout and the swiped row view.
 * Tapping a row or the right title icon opens VisitDiaryDetailActivity.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.VisitDiaryAdapter;
import com.taltatia.jinfu.bean.VisitDiaryItem;
import com.taltatia.jinfu.bean.VisitDiaryOutData;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.GlobalContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanVisitDiaryLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.SwipePullRefreshListView;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.util.ArrayList;

public class VisitDiaryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener, NetResultListener, SwipePullRefreshListView.PullRefreshListViewListener {
    private BeanVisitDiaryLayout layout;
    private ArrayList<VisitDiaryItem> diaryList;
    private WaitProgressDialog progressDialog;
    private VisitDiaryAdapter diaryAdapter;
    private Intent intent;
    /**
     * Set by the adapter's operation click just before deleteVisit; both delete result handlers
     * read it, so it must still be the deleted row when the reply arrives.
     */
    VisitDiaryItem selectedItem;
    private String customerId;
    /**
     * Its refreshing state decides whether loadVisitDiaries shows the dialog.
     */
    private SwipeRefreshLayout refreshLayout;

    @Override
    public void onRefresh() {
        loadVisitDiaries();
    }

    /**
     * Shares a single dialog with loadVisitDiaries; whichever method creates it first sets its
     * text for both.
     */
    public void deleteVisit(VisitDiaryItem item) {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "删除中...", R.anim.waitprogress_dialog_anim);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("subscribeVisitId", item.subscribeVisitId);
        params.put("customerId", item.customerId);
        NetRequest.request("DeletePFPS_Customer_SubscribeVisitByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    @Override
    public void onSucceed(String method, String result) {
        // Both the custom list's refresh header and the swipe spinner are stopped, whichever
        // request succeeded.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        layout.swipePullRefreshListView.stopRefresh();
        refreshLayout.setRefreshing(false);
        System.out.println(result);
        switch (method) {
            case "GetPFPS_Customer_SubscribeVisitListByApp":
                VisitDiaryOutData list = GsonUtils.fromJson(result, VisitDiaryOutData.class);
                // The old list is cleared first; the adapter also held it. diaryList then points
                // at the new list, which is handed to the adapter. An empty reply shows the
                // empty-state layout instead.
                if (list != null && list.data.size() > 0) {
                    diaryList.clear();
                    diaryList = list.data;
                    diaryAdapter.setData(diaryList);
                    diaryAdapter.notifyDataSetChanged();
                    layout.relativeLayout.setVisibility(View.GONE);
                } else {
                    layout.relativeLayout.setVisibility(View.VISIBLE);
                }
                break;
            case "DeletePFPS_Customer_SubscribeVisitByApp":
                // The row view is looked up in visitDiaryRowViews by subscribeVisitId, the key
                // VisitDiaryAdapter stores it under.
                diaryAdapter.resetItemView(GlobalContents.visitDiaryRowViews.get(selectedItem.subscribeVisitId));
                // Removes the same object the adapter handed out, then shows the empty state if no
                // rows remain.
                diaryList.remove(selectedItem);
                diaryAdapter.notifyDataSetChanged();
                if (diaryList.size() == 0) {
                    layout.relativeLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Builds the adapter over an empty diaryList that onResume and the load reply fill later.
     * Delete clicks from the adapter go through selectedItem to deleteVisit.
     */
    public void initViews() {
        initTitleBar();
        showErrorLayout();
        titleBar.setLeftIcon(R.drawable.back).setMiddleText("约访日志").setRightIcon(R.drawable.ic_more_white_24dp);
        layout = new BeanVisitDiaryLayout(this);

        diaryList = new ArrayList<>();
        diaryAdapter = new VisitDiaryAdapter(this, diaryList, R.layout.list_item_self1_my1);
        layout.swipePullRefreshListView.setAdapter(diaryAdapter);
        layout.swipePullRefreshListView.setOnItemClickListener(this);
        diaryAdapter.setOnOperationClickListener(new VisitDiaryAdapter.OnOperationClickListener() {
            @Override
            public void onOperationClick(VisitDiaryItem item) {
                selectedItem = item;
                deleteVisit(selectedItem);
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        refreshLayout.setOnRefreshListener(this);

        // The custom list's own pull-down, pull-to-refresh and load-more are switched off, so
        // refreshing comes only through the SwipeRefreshLayout and onLoadMore is left empty. The
        // right view width is 100dp converted to pixels.
        layout.swipePullRefreshListView.setCanPullDown(false);
        layout.swipePullRefreshListView.setRightViewWidth(JinFuUtils.dpToPx(this, 100.0F));
        layout.swipePullRefreshListView.setPullRefreshEnable(false);
        layout.swipePullRefreshListView.setPullLoadEnable(false);
        layout.swipePullRefreshListView.setmPullRefreshing(false);
        layout.swipePullRefreshListView.setPullRefreshListViewListener(this);
    }

    @Override
    public void onFailed(String method, String error) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        layout.swipePullRefreshListView.stopRefresh();
        refreshLayout.setRefreshing(false);
        switch (method) {
            case "GetPFPS_Customer_SubscribeVisitListByApp":
                // Only an error text equal to loading_error_msg brings up the full error layout,
                // where reLoad retries; any other text goes to a snackbar.
                if (getResources().getString(R.string.loading_error_msg).equals(error)) {
                    errorLayout.setVisibility(View.VISIBLE);
                } else {
                    SnackBarManager.showShort(this, error);
                }
                break;
            case "DeletePFPS_Customer_SubscribeVisitByApp":
                // On a failed delete the row view is reset and the item stays in diaryList.
                diaryAdapter.resetItemView(GlobalContents.visitDiaryRowViews.get(selectedItem.subscribeVisitId));
                SnackBarManager.showShort(this, error);
                break;
        }
        // Runs after any failure, so an empty list always ends up showing the empty state.
        if (diaryList.size() == 0) {
            layout.relativeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Sends the user id and the customerId taken from the intent. The dialog is skipped while the
     * swipe spinner runs, so only one indicator is shown.
     */
    public void loadVisitDiaries() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "玩命加载中...", R.anim.waitprogress_dialog_anim);
        }
        if (!refreshLayout.isRefreshing()) {
            progressDialog.show();
        }
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        params.put("customerId", customerId);
        NetRequest.request("GetPFPS_Customer_SubscribeVisitListByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                finish();
                break;
            case R.id.title_bar_right_layout:
                // The title icon passes only customerId, with no subscribeVisitId.
                intent = new Intent(this, VisitDiaryDetailActivity.class);
                intent.putExtra("customerId", customerId);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_diary);
        intent = getIntent();
        // Read once here; every load and every detail launch uses this value.
        customerId = intent.getStringExtra("customerId");
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is shifted by one, so position 1 maps to diaryList index 0, because the
        // list view counts one row ahead of the entries.
        String subscribeVisitId = diaryList.get(position - 1).subscribeVisitId;
        intent = new Intent(this, VisitDiaryDetailActivity.class);
        intent.putExtra("subscribeVisitId", subscribeVisitId);
        intent.putExtra("customerId", customerId);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is emptied and reloaded every time the screen becomes visible, including on
        // return from the detail screen, so the rows come back from the server.
        if (diaryList != null) {
            diaryList.clear();
            diaryAdapter.notifyDataSetChanged();
        } else {
            diaryList = new ArrayList<>();
        }
        loadVisitDiaries();
    }

    @Override
    public void reLoad(View view) {
        // Hides the error layout before retrying; if the retry fails with the same error, onFailed
        // shows it again.
        errorLayout.setVisibility(View.GONE);
        loadVisitDiaries();
    }
}
