/*
 * Shows the products that match the filters from its starting intent, loading them page by page
 * from the product service. requestList reads the four filter extras each time and sends them with
 * the current pageIndex and a page size of 20. The reply arrives in onSucceed or onFailed. When
 * scrolling stops on the last row, loadMore moves to the next page, but only after the last reply
 * has arrived and while pages remain. onSucceed replaces the list on page 1, appends on later
 * pages and switches between the list and the empty-state views.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.InsuranceFiltrateListAdapter;
import com.taltatia.jinfu.bean.InsuranceDefaultList;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuLog;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.widget.TitleBar;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 保险筛选结果
 */
public class InsuranceFiltrateListActivity extends BaseActivity implements NetResultListener {


    @Bind(R.id.lv_insurance_list)
    ListView lvInsuranceList;
    @Bind(R.id.titleBar)
    TitleBar titleBar;
    @Bind(R.id.iv_kong)
    ImageView ivKong;
    @Bind(R.id.tv_empty_info)
    TextView tvEmptyInfo;
    /**
     * Backing list shared with the adapter; page 1 replaces the reference, and later pages append
     * to it in place so the adapter sees them.
     */
    ArrayList<InsuranceDefaultList.DataEntity.InsBasicinfoListEntity> insuranceList = new ArrayList<>();
    private InsuranceFiltrateListAdapter adapter;
    private WaitProgressDialog progressDialog;
    /**
     * False until a reply arrives, so no further page can be requested before the first one
     * finishes.
     */
    private boolean canLoadMore;
    /**
     * Page count from the latest reply; loadMore compares pageIndex against it.
     */
    private int totalPages;
    /**
     * Kept as strings because they go straight into the request params; loadMore and onFailed
     * parse pageIndex to step it.
     */
    private String pageIndex = "1";
    private String pageSize = "20";
    private RelativeLayout backLayout;


    private void requestList() {
        // Filters are read again from the starting intent for every page, so each page uses the
        // same query.
        Intent intent = getIntent();
        String companyName = intent.getStringExtra("companyName");
        String insuranceTypeValue = intent.getStringExtra("insuranceTypeValue");
        String insuranceTimeValue = intent.getStringExtra("insuranceTimeValue");
        String productStateValue = intent.getStringExtra("productStateValue");
        // The dialog is created once and reused for every page request.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "");
            progressDialog.setTextColor(Color.BLACK);
        }
        progressDialog.show();
        // Missing filters become "", so every parameter is always sent.
        if (TextUtils.isEmpty(companyName)) {
            companyName = "";
        }
        if (TextUtils.isEmpty(insuranceTimeValue)) {
            insuranceTimeValue = "";
        }
        if (TextUtils.isEmpty(productStateValue)) {
            productStateValue = "";
        }
        if (TextUtils.isEmpty(insuranceTypeValue)) {
            insuranceTypeValue = "";
        }
        RequestParams params = new RequestParams("jsonStr");
        params.put("bigType", "8");
        params.put("pageIndex", this.pageIndex);
        params.put("pageSize", this.pageSize);
        params.put("searchStr", "");
        params.put("smallType", "");
        params.put("sortField", "");

        params.put("companyName", companyName);
        params.put("insureType", insuranceTypeValue);
        params.put("insureAge", insuranceTimeValue);
        params.put("insureStatus", productStateValue);
        // The reply comes back through this activity's onSucceed or onFailed, under the method
        // name GetProuctList.
        NetRequest.request("GetProuctList", params, this, BaseContents.PRODUCT_SERVICE_URL);
    }

    private void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        titleBar.setMiddleText("筛选结果");
        titleBar.setLeftIcon(R.mipmap.return_btn);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lvInsuranceList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        int lastVisiblePosition = view.getLastVisiblePosition();
                        // Only a stop with the last row visible starts paging; e.g. with 20 rows
                        // loaded, getCount is 20 and the last visible position must be 19.
                        if (lastVisiblePosition == view.getCount() - 1) {
                            loadMore();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

        lvInsuranceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                intent = new Intent();
                intent.setClass(InsuranceFiltrateListActivity.this, ProductLibraryDetailActivity.class);
                // position indexes insuranceList directly, which holds only while the list has no
                // header rows.
                intent.putExtra(BaseContents.productDetailInfoKey, insuranceList.get(position).detailedUrl);

                Bundle bundle = new Bundle();
                bundle.putSerializable(BaseContents.productChooseItemKey,
                        (Serializable) insuranceList.get(position));
                intent.putExtra(BaseContents.productTypeItemKey, "8");
                intent.putExtras(bundle);
                startActivity(intent);
                // This screen closes itself, so going back from the detail screen returns to the
                // filter screen.
                finish();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_insurance_filtrate_list);
        ButterKnife.bind(this);
        // 请求数据
        requestList();
        initView();

    }

    public void loadMore() {
        // e.g. with pageIndex "2" and totalPages 3, pageIndex becomes "3" and a request is sent;
        // at "3" the toast is shown instead.
        if (canLoadMore && Integer.parseInt(pageIndex) < totalPages) {
            pageIndex = String.valueOf(Integer.valueOf(pageIndex) + 1);
            requestList();
        } else {
            ToastManager.showToastSafely("没有更多数据了");
        }
        // Cleared on both branches, so one scroll stop starts at most one request until a reply
        // sets it again.
        canLoadMore = false;
    }

    @Override
    public void onSucceed(String method, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // Paging is allowed again for the next scroll stop whatever method replied.
        canLoadMore = true;
        switch (method) {
            case "GetProuctList":
                JinFuLog.logInfo("GetProuctList", result);
                InsuranceDefaultList defaultList = GsonUtils.fromJson(result, InsuranceDefaultList.class);
                // totalPages is refreshed from every reply, not just the first.
                totalPages = defaultList.data.pageCount;
                // Page 1 takes the list from the reply itself as the backing list; later pages
                // append to it.
                if (Integer.valueOf(pageIndex) == 1) {
                    insuranceList = defaultList.data.insBasicinfoList;
                } else {
                    insuranceList.addAll(defaultList.data.insBasicinfoList);
                }
                // The empty check runs on the whole accumulated list, so the empty state appears
                // only when nothing at all was found.
                if (insuranceList.size() == 0) {
                    SnackBarManager.showShort(this, "没有搜索到相关的保险数据");
                    lvInsuranceList.setVisibility(View.GONE);
                    ivKong.setVisibility(View.VISIBLE);
                    tvEmptyInfo.setVisibility(View.VISIBLE);
                } else {
                    lvInsuranceList.setVisibility(View.VISIBLE);
                    ivKong.setVisibility(View.GONE);
                    tvEmptyInfo.setVisibility(View.GONE);
                }
                // The adapter is built on the first reply with the current list; later replies
                // only notify, which relies on pages being appended to that same list.
                if (adapter == null) {
                    adapter = new InsuranceFiltrateListAdapter(this, insuranceList, R.layout.i_insurance_list);
                    lvInsuranceList.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }


    @Override
    public void onFailed(String method, String result) {
        // The dialog is closed, pageIndex steps back to the last loaded page, and a later scroll
        // may request that page again.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        if (Integer.parseInt(pageIndex) > 1) {
            pageIndex = String.valueOf(Integer.parseInt(pageIndex) - 1);
        }
        canLoadMore = true;
    }
}
