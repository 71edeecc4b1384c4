/*
 * Loads trust products matching the filters passed in the intent, one page at a time, and shows
 * them in a list, with an empty state when nothing matches. requestTrustList posts the filters
 * with the current pageIndex, and onSucceed or onFailed handle the answer as the
 * NetResultListener. Scrolling to the last row calls loadMore, which advances pageIndex only after
 * a response has arrived and while pages remain. Tapping a product opens its detail screen.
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
import com.taltatia.jinfu.adapter.TrustFiltrateListAdapter;
import com.taltatia.jinfu.bean.TrustContentBean;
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

import java.util.ArrayList;

public class TrustFiltrateListActivity extends BaseActivity implements NetResultListener {

    @Bind(R.id.lv_insurance_list)
    ListView lvInsuranceList;
    @Bind(R.id.title_bar16)
    TitleBar titleBar;
    @Bind(R.id.iv_kong)
    ImageView ivKong;
    @Bind(R.id.tv_empty_info)
    TextView tvEmptyInfo;
    private RelativeLayout backLayout;
    private TrustFiltrateListAdapter trustListAdapter;
    /**
     * Holds every loaded row; the adapter is built on this list object after the first page, and
     * later pages are appended to it.
     */
    ArrayList<TrustContentBean.DataEntity.TrustListEntity> trustList = new ArrayList<>();
    private WaitProgressDialog progressDialog;
    /**
     * Set by each response, success or failure, and cleared by loadMore, so loadMore can start at
     * most one request per response.
     */
    private boolean isLoading;
    /**
     * Paging state is kept as strings for the request parameters and parsed whenever arithmetic is
     * needed; paging starts at page 1 with 20 rows per page.
     */
    private String pageIndex = "1", pageSize = "20";
    /**
     * Page count from the latest successful response; it is zero before the first one, so loadMore
     * cannot advance until then.
     */
    private int totalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_list);
        ButterKnife.bind(this);
        // ButterKnife binding runs before the request, so the list and empty-state views exist
        // whenever onSucceed touches them.
        requestTrustList();
        initView();
    }

    private void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.fl_left);
        titleBar.setMiddleText("筛选结果");
        titleBar.setLeftIcon(R.mipmap.ic_return);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lvInsuranceList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only once scrolling stops with the final row visible; e.g. with 20
                // rows getCount() - 1 is 19, so the last visible position must be 19.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    loadMore();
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
                intent.setClass(TrustFiltrateListActivity.this, ProductLibraryDetailActivity.class);
                // The detail screen receives the product's detail URL, the whole row as a
                // serializable extra and the type "4", the same bigType the list request uses.
                // This screen then finishes, so going back skips the results.
                intent.putExtra(BaseContents.productDetailInfoKey, trustList.get(position).detailedUrl);
                Bundle bundle = new Bundle();
                bundle.putSerializable(BaseContents.productChooseItemKey, trustList.get(position));
                intent.putExtra(BaseContents.productTypeItemKey, "4");
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
    }

    private void requestTrustList() {
         // Reads the filters from the launching intent on every call, so each later page repeats
         // the first page's filters.
         Intent intent=getIntent();
        String trustCompanyName = intent.getStringExtra("trustCompanyName");
        String productStateValue = intent.getStringExtra("productStateValue");
        String invertStartValue = intent.getStringExtra("invertStartValue");
        String invertCycleValue = intent.getStringExtra("invertCycleValue");
        String exptYieldValue = intent.getStringExtra("ExptYieldValue");
        String appFieldValue = intent.getStringExtra("AppFieldValue");
        String trustTypeValue = intent.getStringExtra("TrustTypeValue");
        String incomeTypeValue = intent.getStringExtra("IncomeTypeValue");
        // The dialog is created once and reused for every page request.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "");
            progressDialog.setTextColor(Color.BLACK);
        }
        progressDialog.show();
        // Null or empty extras become empty strings, so every parameter is sent with a string
        // value.
        if (TextUtils.isEmpty(trustCompanyName) )
            trustCompanyName = "";
        if(TextUtils.isEmpty(productStateValue))
            productStateValue="";
        if(TextUtils.isEmpty(invertStartValue))
            invertStartValue="";
        if(TextUtils.isEmpty(exptYieldValue))
            exptYieldValue="";
        if(TextUtils.isEmpty(appFieldValue))
            appFieldValue="";
        if(TextUtils.isEmpty(trustTypeValue))
            trustTypeValue="";
        if(TextUtils.isEmpty(incomeTypeValue))
            incomeTypeValue="";
        if(TextUtils.isEmpty(invertCycleValue))
            invertCycleValue="";

        // bigType is fixed at 4, and search text, sub type and sort field are sent empty; only
        // paging and the eight filters vary.
        RequestParams params = new RequestParams("jsonStr");
        params.put("bigType", "4");
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("searchStr", "");
        params.put("smallType", "");
        params.put("sortField", "");
        params.put("compName", trustCompanyName);
        params.put("truststatus", productStateValue);
        params.put("minSubamt", invertStartValue);
        params.put("investCycle", invertCycleValue);
        params.put("exptYield", exptYieldValue);
        params.put("appField", appFieldValue);
        params.put("trustType", trustTypeValue);
        params.put("incomeType", incomeTypeValue);
        NetRequest.request("GetProuctList", params, TrustFiltrateListActivity.this, BaseContents.businessServiceUrl);
    }


    public void loadMore() {
        // Both conditions are needed: a response must have arrived and the current page must be
        // below totalPage. E.g. pageIndex "2" with totalPage 3 becomes "3"; at "3" the toast shows
        // instead.
        if (isLoading && Integer.parseInt(pageIndex) < totalPage) {// 还有数据可加载
            pageIndex = String.valueOf(Integer.valueOf((pageIndex)) + 1);
            requestTrustList();
        } else {
            ToastManager.showToastSafely("没有更多数据了");
        }
        // Cleared after either branch, so another call before the next response shows the toast.
        isLoading = false;
    }


    @Override
    public void onSucceed(String tag, String reponse) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // Set before parsing, which allows one more loadMore call.
        isLoading = true;
        switch (tag) {
            case "GetProuctList":
                JinFuLog.logInfo("GetProuctList", reponse);
                TrustContentBean trustContentBean = GsonUtils.fromJson(reponse, TrustContentBean.class);
                totalPage = trustContentBean.data.pageCount;
                // The first page replaces trustList with the parsed list; later pages append to
                // it, and this is the list the adapter holds once it exists.
                if (Integer.valueOf(pageIndex) == 1) {
                    trustList = trustContentBean.data.trustList;
                } else {
                    trustList.addAll(trustContentBean.data.trustList);
                }
                // Visibility follows the total loaded so far, so an empty later page leaves the
                // earlier rows shown.
                if (trustList.size() == 0) {
                   SnackBarManager.showShort(TrustFiltrateListActivity.this, "没有搜索到相关的产品数据");
                    lvInsuranceList.setVisibility(View.GONE);
                    ivKong.setVisibility(View.VISIBLE);
                    tvEmptyInfo.setVisibility(View.VISIBLE);
                } else {
                    lvInsuranceList.setVisibility(View.VISIBLE);
                    ivKong.setVisibility(View.GONE);
                    tvEmptyInfo.setVisibility(View.GONE);
                }
                // The adapter is created once, on the first response; after that
                // notifyDataSetChanged is enough because rows are appended in place.
                if (trustListAdapter == null) {
                    trustListAdapter = new TrustFiltrateListAdapter(this, trustList, R.layout.item_insurance_list);
                    lvInsuranceList.setAdapter(trustListAdapter);
                } else {
                    trustListAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * On failure the page index steps back and isLoading is set, so the next scroll to the bottom
     * requests the same page again.
     */
    @Override
    public void onFailed(String tag, String msg) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // The guard keeps pageIndex at 1 or above when the first page fails.
        if (Integer.parseInt(pageIndex) > 1) {
            pageIndex = String.valueOf(Integer.parseInt(pageIndex) - 1);
        }
        isLoading = true;
    }
}
