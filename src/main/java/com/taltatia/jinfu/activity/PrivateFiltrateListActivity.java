/*
 * Reads the six filter values passed in as extras, posts a paged product-list query to the
 * business service, and shows the results or an empty-state image and text. Scrolling to the last
 * row while idle calls loadNextPage, which moves to the next page only if a response has arrived
 * and the current page is below the pageCount reported by the server. onSucceed replaces the list
 * for page 1 and appends for later pages. onFailed steps the page index back. onCreate sends the
 * first request before initView attaches the listeners. Tapping a product opens its detail screen
 * and closes this one.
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
import com.taltatia.jinfu.adapter.PrivateFiltrateListAdapter;
import com.taltatia.jinfu.bean.PrivateSunContentBean;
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

public class PrivateFiltrateListActivity extends BaseActivity implements NetResultListener {
    @Bind(R.id.titleBar)
    TitleBar titleBar;

    private RelativeLayout backLayout;
    private WaitProgressDialog progressDialog;
    private PrivateFiltrateListAdapter adapter;

    @Bind(R.id.lv_insurance_list)
    ListView lvInsuranceList;

    /**
     * Kept as a string because it goes straight into the request params. It is parsed whenever
     * page arithmetic is needed.
     */
    private String pageIndex = "1";
    /**
     * Total number of pages reported by the latest response. It stays 0 until the first success,
     * so loadNextPage cannot advance before then.
     */
    private int pageCount;
    private String pageSize = "20";
    /**
     * True only after a response or a failure arrives, so a scroll cannot start a second request
     * while one is pending.
     */
    private boolean loading;
    /**
     * Replaced by the response list on page 1. Later pages are appended to it. The adapter is
     * built on this same list reference on the first success.
     */
    ArrayList<PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity> productList = new ArrayList<>();
    @Bind(R.id.iv_kong)
    ImageView ivKong;
    @Bind(R.id.tv_empty_info)
    TextView tvEmptyInfo;

    private void initView(){
        backLayout= (RelativeLayout) findViewById(R.id.back_layout);
        titleBar.setMiddleText("筛选结果");
        titleBar.setLeftIcon(R.mipmap.ic_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lvInsuranceList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling stops with the final row visible. For example, with 20
                // rows loaded, the last visible position must be 19.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    loadNextPage();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        lvInsuranceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(PrivateFiltrateListActivity.this, ProductLibraryDetailActivity.class);
                // Passes the item's detail URL and the whole item to the detail screen. The type
                // "5" matches the bigType used in the query.
                intent.putExtra(BaseContents.productDetailInfoKey, productList.get(position).detailedUrl);
                Bundle bundle = new Bundle();
                bundle.putSerializable(BaseContents.productChooseItemKey, (Serializable) productList.get(position));
                intent.putExtra(BaseContents.productTypeItemKey, "5");
                intent.putExtras(bundle);
                startActivity(intent);
                // Closes the results list, so going back from the detail screen skips this screen.
                finish();
            }
        });
    }

    private void requestData(){
        Intent intent = getIntent();
        String companyName = intent.getStringExtra("privateCompanyName");//基金公司
        String productState = intent.getStringExtra("productStateValue");//产品状态
        String invertState = intent.getStringExtra("invertStartValue");//投资起点
        String exptIssSize = intent.getStringExtra("exptIssSizeValue");//基金规模
        String fundType = intent.getStringExtra("privateFundType");//基金类别
        String investType = intent.getStringExtra("PrivateFundInvestType");//投资策略
        // The dialog is created once and reused for every page request.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "");
            progressDialog.setTextColor(Color.BLACK);
        }
        progressDialog.show();

        String companyValue,stateValue,invertValue,issSizeValue,fundTypeValue,investTypeValue;

        // Turns a missing extra into "", so every filter key is still sent and an unset filter
        // goes out as an empty string.
        companyValue = TextUtils.isEmpty(companyName)? "":companyName;
        stateValue = TextUtils.isEmpty(productState)? "":productState;
        invertValue = TextUtils.isEmpty(invertState)? "":invertState;
        fundTypeValue = TextUtils.isEmpty(fundType)? "":fundType;
        investTypeValue = TextUtils.isEmpty(investType)? "":investType;
        issSizeValue = TextUtils.isEmpty(exptIssSize)? "":exptIssSize;

        RequestParams params = new RequestParams("jsonStr");
        params.put("bigType", "5");
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("searchStr", "");
        params.put("smallType", "");
        params.put("sortField", "");
        params.put("trustSName", "");
        params.put("privateCompName", companyValue);
        // The param keys do not follow the extra names. The productStateValue extra goes out as
        // privateFundType, while the privateFundType extra goes out as privateType.
        params.put("privateFundType", stateValue);
        params.put("privateInvestmentStar", invertValue);
        params.put("privateScale", issSizeValue);
        params.put("privateType", fundTypeValue);
        params.put("privateStrategy",investTypeValue);

        // The response comes back through onSucceed or onFailed with flag "GetProuctList", which
        // onSucceed matches to pick its branch.
        NetRequest.request("GetProuctList", params, this, BaseContents.businessServiceUrl);
    }
    public void loadNextPage() {
        // Example: after page 1 returns with pageCount 3, loading is true, so the first scroll to
        // the end requests page 2. If pageIndex is already 3, or the page 2 request is still
        // pending, the toast shows instead.
        if (loading && Integer.parseInt(pageIndex) < pageCount) {
            pageIndex = String.valueOf(Integer.valueOf(pageIndex) + 1);
            requestData();
        } else {
            ToastManager.showToastSafely("没有更多数据了");
        }
        // Cleared on every call, including the toast branch, so no further page is requested until
        // onSucceed or onFailed sets it again.
        loading = false;
    }
    @Override
    public void onSucceed(String flag, String msg)
    {
        if (progressDialog != null)
        {
            progressDialog.cancel();
        }
        // Re-enables paging once any response arrives; onFailed also re-enables it and steps the
        // page index back, so a failed page is requested again on the next scroll.
        loading = true;
        switch (flag) {
            case "GetProuctList":
                JinFuLog.logInfo(flag,msg);
                PrivateSunContentBean sunContentBean = GsonUtils.fromJson(msg,PrivateSunContentBean.class);
                pageCount = sunContentBean.data.pageCount;
                // Page 1 replaces the list, and any later page adds its entries to what is already
                // loaded.
                if (Integer.valueOf(pageIndex) == 1) {
                    productList = sunContentBean.data.privateFoundBasicinfoList;
                } else {
                    productList.addAll(sunContentBean.data.privateFoundBasicinfoList);
                }
                // Tests the accumulated list, so the empty state can appear only when page 1
                // returned nothing.
                if (productList.size() == 0) {
                    SnackBarManager.showShort(this, "没有搜索到相关的产品数据");
                    lvInsuranceList.setVisibility(View.GONE);
                    ivKong.setVisibility(View.VISIBLE);
                    tvEmptyInfo.setVisibility(View.VISIBLE);
                } else {
                    lvInsuranceList.setVisibility(View.VISIBLE);
                    ivKong.setVisibility(View.GONE);
                    tvEmptyInfo.setVisibility(View.GONE);
                }
                // The adapter is created on the first success. After that only a refresh is
                // needed, because appended pages go into the same list object.
                if (adapter == null) {
                    adapter = new PrivateFiltrateListAdapter(PrivateFiltrateListActivity.this, productList, R.layout.item_insurance_filtrate_list);
                    lvInsuranceList.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onFailed(String flag, String msg)
    {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // Undoes the increment made by loadNextPage, so the next scroll asks for the same page
        // again. Page 1 is never stepped below 1.
        if (Integer.parseInt(pageIndex) > 1) {
            pageIndex = String.valueOf(Integer.parseInt(pageIndex) - 1);
        }
        loading = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_filtrate_result);
        ButterKnife.bind(this);

        requestData();
        initView();
    }
}
