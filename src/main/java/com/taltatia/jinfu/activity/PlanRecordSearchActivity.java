/*
 * Searches a user's plan records by client name and shows them page by page in a list. A search
 * typed into the field resets to page 1 and calls loadRecords, whose server reply comes back
 * through onSucceed or onFailed keyed by method name. Page 1 replaces the shared recordList, and
 * later pages, requested when the adapter reports the list bottom, are appended to it. Deleting a
 * row asks for confirmation, sends the delete request and drops the record from recordList at
 * once. pageIndex, pageCount and clientName carry the paging state between these calls.
 */
package com.taltatia.jinfu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.PlanRecordAdapter;
import com.taltatia.jinfu.adapter.PlanRecordAdapter.OnDeleteClickListener;
import com.taltatia.jinfu.adapter.PlanRecordAdapter.OnScrollerBottomListener;
import com.taltatia.jinfu.bean.PlanRecordBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.TitleBar;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 规划记录查询界面
 */
public class PlanRecordSearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener,
        OnDeleteClickListener, OnScrollerBottomListener, NetResultListener {
    @Bind(R.id.titleBar)
    TitleBar titleBar;
    @Bind(R.id.diliverLineBelowTitleBar)
    View diliverLineBelowTitleBar;
    @Bind(R.id.et_select_and_serach_client)
    EditText etSelectAndSerachClient;
    @Bind(R.id.tv_select_and_serach_client_cancel)
    TextView tvSelectAndSerachClientCancel;
    @Bind(R.id.rl_select_and_serach_client_title)
    RelativeLayout rlSelectAndSerachClientTitle;
    @Bind(R.id.lv_news)
    ListView lvNews;
    PlanRecordAdapter adapter;
    @Bind(R.id.iv_empty_search_client)
    ImageView ivEmptySearchClient;
    @Bind(R.id.rel_empty_search_client)
    RelativeLayout relEmptySearchClient;
    @Bind(R.id.rl_select_and_search_client)
    RelativeLayout rlSelectAndSearchClient;

    /**
     * The page number is kept as a string because it is sent as a request parameter; it is parsed
     * back to an int whenever it is compared or incremented.
     */
    private String pageIndex = "1";
    private String pageSize = "50";
    //记录页面总数
    private int pageCount;
    //待加载的记录
    private ArrayList<PlanRecordBean.DataEntity.RecordListEntity> pendingRecords;
    /**
     * The list shown by the adapter: pages are appended to it and deleted records removed from it,
     * then it is handed back with setData.
     */
    ArrayList<PlanRecordBean.DataEntity.RecordListEntity> recordList;

    /**
     * The last searched name, reused unchanged for every following page request.
     */
    private String clientName;
    private WaitProgressDialog progressDialog;
    TwoButtonDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_record_search);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftIcon(R.drawable.icon_back_normal).setMiddleText("规划记录");
        titleBar.setOnClickListener(this);
        etSelectAndSerachClient.setOnEditorActionListener(this);
        tvSelectAndSerachClientCancel.setOnClickListener(this);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        //软键盘回车按键
        if (!TextUtils.isEmpty(textView.getText().toString().trim())) {
            clientName = textView.getText().toString().trim();
            pageIndex = "1";
            loadRecords();
        }
        return true;
    }

    private void loadRecords() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "");
            progressDialog.setTextColor(Color.BLACK);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // The stored user id is decrypted before being sent; the paging values go out as the
        // strings held in the fields.
        params.put("userId", NetUtil.decrypt(JinFuPreference.getUserId()));
        params.put("clientName", clientName);
        NetRequest.request("GetQuickPlanHistoryRecordPageList", params, this, BaseContents.hejfQuickPlanServiceUrl);
    }

    @Override
    public void onSucceed(String methodName, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (methodName) {
            case "GetQuickPlanHistoryRecordPageList":
                PlanRecordBean planRecordBean = GsonUtils.fromJson(result, PlanRecordBean.class);
                // pageCount is taken from every reply, so the latest response decides how far
                // loadNextPage may go.
                pageCount = planRecordBean.data.pageCount;
                // An empty page shows the empty view but leaves the adapter and recordList as they
                // were.
                if (planRecordBean.data.recordList.size() == 0) {
                    relEmptySearchClient.setVisibility(View.VISIBLE);
                } else {//数据非空
                    relEmptySearchClient.setVisibility(View.GONE);
                    // The adapter is built only on the first non-empty reply. The branch below
                    // then formats and sets the data, so this first assignment is replaced
                    // immediately.
                    if (adapter == null) {
                        recordList = planRecordBean.data.recordList;
                        adapter = new PlanRecordAdapter(this, recordList, R.layout.item_social_news, lvNews);
                        lvNews.setAdapter(adapter);
                    }
                    //这里还有一个分页功能,以50条为一页
                    if (Integer.valueOf(pageIndex) == 1) {
                        recordList = planRecordBean.data.recordList;
                        formatCreateTimes(recordList);
                        adapter.setData(recordList);
                        adapter.notifyDataSetChanged();
                    } else {
                        pendingRecords = planRecordBean.data.recordList;
                        formatCreateTimes(pendingRecords);
                        recordList.addAll(pendingRecords);
                        adapter.setData(recordList);
                        adapter.notifyDataSetChanged();
                    }
                    // Both listeners are registered after every non-empty reply, so they are in
                    // place as soon as the adapter exists.
                    adapter.setOnDeleteClickListener(this);
                    adapter.setOnScrollerBottomListener(this);
                }
                break;
            case "DeleteQuickPlanHistoryRecord":
                // Nothing is updated here: onSave already removed the record from recordList when
                // it sent this request.
                break;
        }
    }

    /**
     * 格式化记录时间
     */
    private void formatCreateTimes(ArrayList<PlanRecordBean.DataEntity.RecordListEntity> recordList) {
        // Today and yesterday are formatted with the same pattern as the first ten characters of
        // createTime, so plain string equality picks the label. Yesterday is now minus 86,400,000
        // ms.
        long currentTimeMillis = System.currentTimeMillis();
        Date curDate = new Date(currentTimeMillis);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String currentDateStr = format.format(curDate);
        String yesDateStr = format.format(currentTimeMillis - 1000 * 60 * 60 * 24);
        // Each record is rewritten in place, so a list must pass through here only once; each page
        // is formatted once, right after it arrives.
        for (PlanRecordBean.DataEntity.RecordListEntity record : recordList) {
            String createTime = record.createTime;
            // createTime must be at least 10 characters long, and at least 16 when it falls on
            // today, or substring throws. A record from today at 09:30 shows 09:30, one from
            // yesterday shows 昨天, and anything older keeps just its yyyy-MM-dd part.
            String recordDateStr = createTime.substring(0, 10);
            if (recordDateStr.equals(yesDateStr)) {
                record.createTime = "昨天";
            } else if (recordDateStr.equals(currentDateStr)) {
                record.createTime = createTime.substring(11, 16);
            } else {
                record.createTime = recordDateStr;
            }
        }
    }

    @Override
    public void onFailed(String methodName, String result) {
        // A failed request only closes the dialog; the list, the empty view and the paging fields
        // stay as they are.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_select_and_serach_record_cancel:
                hideKeyboard();
                etSelectAndSerachClient.clearFocus();
                finish();
                break;
            case R.id.title_bar_left_layout:
                finish();
                break;
        }
    }


    /**
     * 隐藏键盘
     */
    @Override
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onDelete(PlanRecordBean.DataEntity.RecordListEntity entry, int position) {
        // The dialog and its two listeners are set up anew for each delete, so onSave acts on the
        // entry that was tapped.
        confirmDialog = TwoButtonDialog.getInstance(this);
        confirmDialog.setMessage("删除本条规划记录").setCancelText("取消").setSaveText("确定");
        confirmDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
            @Override
            public void onSave() {
                // The request is only sent here; the row is removed locally right away, without
                // waiting for the server's answer.
                deleteRecord(entry);
                recordList.remove(entry);
                adapter.setData(recordList);
                adapter.notifyDataSetChanged();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * 删除一条规划记录
     */
    void deleteRecord(PlanRecordBean.DataEntity.RecordListEntity entry) {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "");
            progressDialog.setTextColor(Color.BLACK);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("planType", entry.planType);
        params.put("planId", entry.planId);
        NetRequest.request("DeleteQuickPlanHistoryRecord", params, this, BaseContents.hejfQuickPlanServiceUrl);
    }

    @Override
    public void onScrollToBottom() {
        loadNextPage();
    }

    private void loadNextPage() {
        // A next page is requested only while pageIndex is below pageCount. With pageCount 3, page
        // 2 moves to 3 and loads it; at page 3 nothing is requested.
        if (Integer.parseInt(pageIndex) < pageCount) {
            pageIndex = String.valueOf(Integer.valueOf(pageIndex) + 1);
            loadRecords();
        }
        adapter.notifyDataSetChanged();
    }
}
