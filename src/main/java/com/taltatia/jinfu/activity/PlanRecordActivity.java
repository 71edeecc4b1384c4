/*
 * Lists the user's saved plan records page by page from the quick-plan service, with deletion and
 * a link to a search screen. loadRecords sends the list request for the current pageIndex, and
 * onSucceed either replaces records (page 1) or appends to them (later pages). It then hands the
 * list to a single adapter, which reports delete clicks and scrolling to the bottom back to this
 * activity. The list and delete requests both report to the same onSucceed and onFailed, told
 * apart by request name, and they share one progress dialog.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.PlanRecordAdapter;
import com.taltatia.jinfu.bean.PlanRecordBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.TitleBar;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PlanRecordActivity extends BaseActivity implements View.OnClickListener,PlanRecordAdapter.OnDeleteClickListener,PlanRecordAdapter.OnScrollerBottomListener,NetResultListener {

    @Bind(R.id.lv_news)
    ListView lvNews;
    @Bind(R.id.titleBar)
    TitleBar titleBar;

    /**
     * Backing list for the adapter: set from the first page's response and grown by later pages,
     * so it stays null until page 1 returns records.
     */
    ArrayList<PlanRecordBean.DataEntity.RecordListEntity> records;
    private ArrayList<PlanRecordBean.DataEntity.RecordListEntity> pendingRecords;

    @Bind(R.id.il_client_search)
    LinearLayout idLlClientSearch;

    @Bind(R.id.rel_empty_search_client)
    RelativeLayout relEmptySearchClient;

    @Bind(R.id.rel_retry)
    RelativeLayout relRetry;
    @Bind(R.id.btn_retry)
    Button btnRetry;

    /**
     * Total pages from the last list response; loadNextPage stops requesting once pageIndex
     * reaches it.
     */
    private int pageCount;
    private WaitProgressDialog progressDialog;
    /**
     * Kept as strings because they are sent as request parameters; pageIndex is parsed back to an
     * int for paging.
     */
    private String pageIndex = "1";
    private String pageSize="50";
    PlanRecordAdapter adapter;
    TwoButtonDialog deleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_record);
        ButterKnife.bind(this);
        loadRecords();
        initViews();
    }

    private void initViews() {
        titleBar= (TitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftIcon(R.drawable.ic_back).setMiddleText("规划记录");
        titleBar.setOnClickListener(this);
        idLlClientSearch.setOnClickListener(this);
        btnRetry.setOnClickListener(this);
    }

    private void loadRecords() {
        // One dialog is created lazily and reused by both the list and delete requests; onSucceed
        // and onFailed cancel it.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "");
            progressDialog.setTextColor(Color.BLACK);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize );
        // The stored user id is decrypted before it is sent.
        params.put("userId", NetUtil.decrypt(JinFuPreference.getUserId()));
        params.put("clientName", "" );//默认为空
        NetRequest.request("GetQuickPlanHistoryRecordPageList", params, this, BaseContents.hejfQuickPlanServiceUrl);
    }

    @Override
    public void onClick(View v) {
        int viewId=v.getId();
        switch (viewId){
            case R.id.btn_retry:
                // Resetting to page 1 makes the reply replace the list instead of appending to it.
                pageIndex = "1";
                loadRecords();
                break;
            case R.id.title_bar_left_layout:
                this.finish();
                break;
            case R.id.il_client_search:
                Intent searchIntent=new Intent(this,PlanRecordSearchActivity.class);
                startActivity(searchIntent);
                MobclickAgent.onEvent(this,"click_new_plan_record_search");
                break;
        }
    }



    @Override
    public void onDelete(final PlanRecordBean.DataEntity.RecordListEntity record, int position) {
        deleteDialog=TwoButtonDialog.getInstance(this);
        deleteDialog.setMessage("删除本条规划记录").setCancelText("取消").setSaveText("确定");
        deleteDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
            @Override
            public void onCancel() {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
            @Override
            public void onSave() {
                MobclickAgent.onEvent(PlanRecordActivity.this,"click_new_plan_record_delete");
                deleteRecord(record);
                // The record is removed locally and the adapter refreshed as soon as the delete
                // request is sent, without waiting for its reply; the delete branch in onSucceed
                // does nothing more.
                records.remove(record);
                adapter.setData(records);
                adapter.notifyDataSetChanged();
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    private void deleteRecord(PlanRecordBean.DataEntity.RecordListEntity record) {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "");
            progressDialog.setTextColor(Color.BLACK);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("planType", record.planType );
        params.put("planId", record.planId);
        NetRequest.request("DeleteQuickPlanHistoryRecord", params, this, BaseContents.hejfQuickPlanServiceUrl);
    }

    @Override
    public void onScrollToBottom() {
        loadNextPage();
    }


    private void loadNextPage() {
        // Advances only while pages remain: with pageIndex "2" and pageCount 3 it requests page 3,
        // and at "3" no request is sent.
        if (Integer.parseInt(pageIndex) < pageCount) {
            pageIndex = String.valueOf(Integer.valueOf(pageIndex) + 1);
            loadRecords();
        }
        // This method is reached through the listener registered on the adapter in onSucceed, so
        // the adapter already exists here.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onSucceed(String requestName, String sucmsg) {
        relRetry.setVisibility(View.GONE);
        if (progressDialog != null)
            progressDialog.cancel();
        PlanRecordBean mPlanRecordBean;
        switch (requestName) {
            case "GetQuickPlanHistoryRecordPageList":
                mPlanRecordBean = GsonUtils.fromJson(sucmsg, PlanRecordBean.class);
                pageCount = mPlanRecordBean.data.pageCount;
                // An empty page shows the empty panel and leaves records and the adapter as they
                // were.
                if (mPlanRecordBean.data.recordList.size() == 0)//记录为空时显示空视图
                {
                    relEmptySearchClient.setVisibility(View.VISIBLE);
                } else {
                    relEmptySearchClient.setVisibility(View.GONE);
                    // Page 1 replaces the list, while later pages are formatted on their own and
                    // then appended. Each record is formatted only once because a rewritten
                    // createTime no longer begins with a date.
                    if (Integer.valueOf(pageIndex) == 1) {
                        records = mPlanRecordBean.data.recordList;
                        formatCreateTimes(records);
                    } else {
                        pendingRecords = mPlanRecordBean.data.recordList;
                        formatCreateTimes(pendingRecords);
                        records.addAll(pendingRecords);//加载下一页
                    }
                    if (adapter == null) {
                        adapter = new PlanRecordAdapter(this, records, R.layout.item_plan_record,lvNews);
                        lvNews.setAdapter(adapter);
                    } else {
                        adapter.setData(records);
                        adapter.notifyDataSetChanged();
                    }
                    adapter.setOnDeleteClickListener(this);
                    adapter.setOnScrollerBottomListener(this);
                }
                break;
            case "DeleteQuickPlanHistoryRecord":
                break;
        }

    }

    /**
     * Rewrites each createTime in place by comparing its first ten characters with today's and
     * yesterday's dates in yyyy-MM-dd form, taken from the device clock, with yesterday as now
     * minus 86,400,000 ms. Yesterday becomes "昨天", today keeps characters 11 to 15 (the HH:mm
     * part), and any other day keeps just the date. Today's entries must be at least 16 characters
     * long.
     */
    private void formatCreateTimes(ArrayList<PlanRecordBean.DataEntity.RecordListEntity> records) {
        long timeStamp = System.currentTimeMillis();
        Date date = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentTime = sdf.format(date);
        String yesterTime = sdf.format(timeStamp - 1000 * 60 * 60 * 24);
        for (PlanRecordBean.DataEntity.RecordListEntity record : records) {
            String time = record.createTime;
            String createTime = time.substring(0, 10);
            if (createTime.equals(yesterTime)) {
                record.createTime = "昨天";
            } else if (createTime.equals(currentTime)) {
                record.createTime = time.substring(11, 16);
            } else {
                record.createTime = createTime;
            }
        }
    }

    @Override
    public void onFailed(String requestName, String errormsg) {
        if (progressDialog != null)
            progressDialog.cancel();
        // Both request types end up here; the retry panel shown now is hidden again by the next
        // successful reply.
        SnackBarManager.showShort(this,errormsg);
        relRetry.setVisibility(View.VISIBLE);
    }
}
