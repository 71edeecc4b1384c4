/*
 * Lists a customer's saved planning records page by page and opens the chosen one in
 * PlanningLectureActivity. Every load goes through loadRecords, which sends pageIndex, pageSize
 * and customerId to the plan-record service. The answer comes back through onSucceed or onFailed,
 * which stop all refresh indicators and reset canLoadMore. Swipe refresh, pull refresh and
 * onResume restart at page 1 and replace the list, while onLoadMore advances pageIndex and
 * appends. pageIndex, pageCount and canLoadMore are shared by these callbacks and decide whether
 * another page may be requested.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.PlanningRecordAdapter;
import com.taltatia.jinfu.bean.PlanningRecordItem;
import com.taltatia.jinfu.bean.PlanningRecordOutData;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.mbean.BeanPlanningRecordLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.PullRefreshAndLoadMoreListView;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PlanningRecordActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, PlanningRecordAdapter.IOnItemClickListener,
        NetResultListener, PullRefreshAndLoadMoreListView.PullRefreshListViewListener {
    private ArrayList<PlanningRecordItem> records = new ArrayList<PlanningRecordItem>();
    private PlanningRecordAdapter adapter;
    private BeanPlanningRecordLayout layoutBean;
    /**
     * pageCount stays 0 until the first successful answer, so onLoadMore requests nothing before
     * then.
     */
    private int pageIndex = 1, pageSize = 10, pageCount;
    /**
     * Cleared by onLoadMore when it sends a request and set again by either result callback, so
     * only one load-more is in flight at a time.
     */
    private boolean canLoadMore = true;
    private SwipeRefreshLayout refreshLayout;
    private String customerId;

    @Override
    public void reLoad(View v) {
        // Hides the network-error layout and retries whatever pageIndex currently holds.
        errorLayout.setVisibility(View.GONE);
        loadRecords();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planning_record);
        MobclickAgent.onEvent(PlanningRecordActivity.this, "click_planning_records");
        customerId = this.getIntent().getStringExtra("customerId");
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page on every resume, so returning from a detail screen refreshes the list.
        pageIndex = 1;
        loadRecords();
    }

    public void initView() {
        this.initTitleBar();
        this.showErrorLayout();
        this.titleBar.setLeftIcon(R.drawable.back_nor).setMiddleText("规划记录");
        layoutBean = new BeanPlanningRecordLayout(this);
        adapter = new PlanningRecordAdapter(this, records,
                R.layout.item_listview_planning_record);
        layoutBean.pullRefreshAndLoadMoreListView.setAdapter(adapter);
        // Pulling down on the list itself is off; refreshing from the top goes through
        // refreshLayout instead.
        layoutBean.pullRefreshAndLoadMoreListView.setCanPullDown(false);
        layoutBean.pullRefreshAndLoadMoreListView.setmPullRefreshing(false);
        // Load-more starts enabled; onSucceed then turns it on or off from pageCount.
        layoutBean.pullRefreshAndLoadMoreListView.setPullLoadEnable(true);
        layoutBean.pullRefreshAndLoadMoreListView.setPullLoadding(false);
        layoutBean.pullRefreshAndLoadMoreListView
                .setPullRefreshListViewListener(this);
        adapter.setOnItemClickListener(this);
        refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // 刷新
        pageIndex = 1;
        loadRecords();
    }

    @Override
    public void onItemClick(PlanningRecordItem item, int position) {
        // Reads the record at position from records rather than the passed item. A record with an
        // empty planUrl is refused, because the detail screen builds its page address from that
        // field.
        if(TextUtils.isEmpty(records.get(position).planUrl)){
            SnackBarManager.showShort(PlanningRecordActivity.this, "哎呀，该规划数据有问题，请选择其他规划");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("PlanningRecordItem", item);
        intent.putExtra("customerId", customerId);
        intent.setClass(this, PlanningLectureActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSucceed(String operation, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        layoutBean.pullRefreshAndLoadMoreListView.stopRefresh();
        layoutBean.pullRefreshAndLoadMoreListView.stopLoadMore();
        refreshLayout.setRefreshing(false);
        PlanningRecordOutData outData = GsonUtils.fromJson(result, PlanningRecordOutData.class);
        if (null != outData && outData.data.size() > 0) {
            // Page 1 replaces the list with the response's list, and later pages append to it;
            // setData below hands the adapter whichever list is current.
            if(pageIndex == 1){
                records = outData.data;
            }else{
                records.addAll(outData.data);
            }
            // Ceiling division of totalCount by pageSize: "25" gives 25 % 10 = 5, so pageCount =
            // 25 / 10 + 1 = 3, while "20" gives exactly 2.
            if (Integer.parseInt(outData.totalCount.trim()) % pageSize == 0) {
                pageCount = Integer.parseInt(outData.totalCount.trim()) / pageSize;
            } else {
                pageCount = Integer.parseInt(outData.totalCount.trim()) / pageSize + 1;
            }
            // Load-more stays on only while pages remain: pageCount 3 at pageIndex 1 keeps it on,
            // while pageCount 3 at pageIndex 3, or pageCount 1, turns it off.
            if(pageCount>1&&pageCount!=pageIndex){
                layoutBean.pullRefreshAndLoadMoreListView.setPullLoadEnable(true);
            }else{
                layoutBean.pullRefreshAndLoadMoreListView.setPullLoadEnable(false);
            }
            adapter.setData(records);
            adapter.notifyDataSetChanged();
            layoutBean.relativeLayout.setVisibility(View.GONE);
        } else {
            // An empty or unparsable answer shows relativeLayout and leaves any rows already shown
            // untouched.
            layoutBean.relativeLayout.setVisibility(View.VISIBLE);
        }
        canLoadMore = true;
    }

    @Override
    public void onFailed(String operation, String error) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        layoutBean.pullRefreshAndLoadMoreListView.stopRefresh();
        layoutBean.pullRefreshAndLoadMoreListView.stopLoadMore();
        // After a failure, load-more is off until a later success; the empty-state layout appears
        // only when nothing has been loaded yet.
        layoutBean.pullRefreshAndLoadMoreListView.setPullLoadEnable(false);
        refreshLayout.setRefreshing(false);
        canLoadMore = true;
        if (records.size() == 0) {
            layoutBean.relativeLayout.setVisibility(View.VISIBLE);
        }
        // The error text is compared with the net_not_connected string to choose between the full
        // error layout, whose reLoad retries, and a short snackbar.
        if (getResources().getString(R.string.net_not_connected).equals(error)) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            SnackBarManager.showShort(this, error);
        }
    }

    @Override
    public void onRefresh(ListView lv) {
        // 下拉刷新
        pageIndex = 1;
        loadRecords();
    }

    @Override
    public void onLoadMore(ListView lv) {
        // 上拉加载
        if (canLoadMore && pageIndex < pageCount) {
            pageIndex++;
            loadRecords();
            canLoadMore = false;
        }
    }

    private WaitProgressDialog progressDialog;

    public void loadRecords() {
        // The dialog is created once and reused by every later load.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(PlanningRecordActivity.this, "玩命加载中...", R.style.Dialog_Style);
        }
        // The dialog is skipped while the swipe spinner is already showing, so only one loading
        // indicator appears.
        if (!refreshLayout.isRefreshing()) {
            progressDialog.show();
        }
        RequestParams params = new RequestParams("jsonStr");
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("customerId", customerId);
        // The outcome arrives at this activity's onSucceed or onFailed.
        NetRequest.request("GetPFPS_Customer_PlanRecordListByApp", params, this, BaseContents.quickPlanServiceUrl);
    }
}
