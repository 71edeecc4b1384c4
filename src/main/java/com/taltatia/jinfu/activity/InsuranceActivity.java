/*
 * Shows insurance products in a paged list whose columns are set by a title response. onCreate
 * binds views and calls requestTitles. Its reply fills the column headers, sets up listeners and
 * the scroll listener, and then asks for page 1 of products. handleProductList parses each product
 * reply twice: once through Gson into typed products, and once as raw JSON into a name per row
 * plus one cell per remaining column. It then builds or refreshes the adapter. Scrolling to the
 * end calls loadNextPage, which repeats the current search or filter with the next page number.
 * onNewIntent takes results back from the search and filter screens and restarts at page 1.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.InsuranceAdapter;
import com.taltatia.jinfu.api.ProductApi;
import com.taltatia.jinfu.bean.InsuranceDefaultList;
import com.taltatia.jinfu.bean.InsureTitleBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.event.RefreshFromLoginEvent;
import com.taltatia.jinfu.http.FixProgressSubscriber;
import com.taltatia.jinfu.interfaces.SubscriberOnNextListener;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuLog;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.TitleBar;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe：保险页
 */

public class InsuranceActivity extends BaseActivity implements View.OnClickListener, NetResultListener {
    /**
     * These views are filled by ButterKnife.bind in onCreate and nulled by unbind in onDestroy, so
     * they must not be used outside that span.
     */
    @Bind(R.id.id_ins_titlebar)
    TitleBar idInsTitlebar;
    @Bind(R.id.id_iv_filter)
    ImageView idIvFilter;
    @Bind(R.id.id_recycleview)
    RecyclerView idRecycleview;
    @Bind(R.id.id_search_rl)
    RelativeLayout idSearchRl;
    @Bind(R.id.id_tv_ins_result)
    TextView idTvInsResult;
    @Bind(R.id.id_btn_ins_result_clear)
    TextView idBtnInsResultClear;
    @Bind(R.id.id_ins_main_search_content)
    TextView idInsMainSearchContent;
    @Bind(R.id.id_rl_product_empty)
    RelativeLayout idRlProductEmpty;
    @Bind(R.id.ll_ins_search_result_clear)
    RelativeLayout llInsSearchResultClear;




    /**
     * First-column value of each row, kept in step with rightItems, which holds the other cells;
     * both lists are cleared together before a fresh page 1 is loaded.
     */
    private ArrayList<String> productNames = new ArrayList<>();
    InsuranceAdapter adapter;
    /**
     * Column headers taken from the title response; the adapter receives this same list object.
     */
    private ArrayList<String> titleTexts = new ArrayList<>();
    /**
     * Gson rows in display order; page 1 replaces the list object, while later pages append to it,
     * and click positions index into it.
     */
    ArrayList<InsuranceDefaultList.DataEntity.InsBasicinfoListEntity> products = new ArrayList<>();

    private WaitProgressDialog progressDialog;
    private InsuranceDefaultList defaultList;
    private InsureTitleBean titleBean;
    /**
     * One entry per product row, holding the cells for every title column after the first; these
     * entries grow across pages.
     */
    private ArrayList<InsuranceRightBean> rightItems = new ArrayList<>();
    /**
     * reloadList is handed to adapter.updateData on refreshes; filterPage records whether the last
     * new intent came from the filter screen, which decides how loadNextPage rebuilds the query.
     */
    private boolean reloadList = true, filterPage;

    /**
     * Page number is kept as a string and parsed on each use; the value "1" marks a first-page
     * load, and 20 rows are requested per page.
     */
    private String pageNo = "1";
    private String pageSize = "20";
    private String searchType = "";
    private String searchCompany = "";
    private String searchProduct = "";
    private String insType = "";
    private String insCompany = "";
    private String insAge = "";
    private String insIsSaling = "";
    private ArrayList<String> selectedLabels;

    LinearLayoutManager layoutManager;
    /**
     * Gate for paging: set true when a response arrives and false after each loadNextPage call, so
     * one response allows at most one next-page request.
     */
    boolean loadMore;

    /**
     * The last three blanks and the "8" type code are fixed; the callers pass the filter fields in
     * a shifted order. For example, requestProducts(searchCompany, searchProduct, insType, insAge,
     * insIsSaling, insCompany) sends insCompany as characteristic, insType as insUrpose, insAge as
     * applicableAge and insIsSaling as isOnSale.
     */
    final void requestProducts(String company, String product, String insUrpose,
                               String applicableAge, String isOnSale, String characteristic) {
        ProductApi.getInsuranceProducts(new FixProgressSubscriber(
                        new SubscriberOnNextListener<String>() {
                            @Override
                            public void onNext(String jsonStr) {
                                // Paging is reopened before parsing, so the next scroll to the end
                                // can request another page.
                                loadMore = true;
                                handleProductList(jsonStr);
                            }
                        }, this), pageNo, pageSize, "8", "", "", ""
                , characteristic, company, product, insUrpose, ""
                , applicableAge, isOnSale);
    }

    /**
     * Clears the saved filter choices and all search and filter fields, and puts the search bar
     * back to its hint text. With doClean it also clears the recorded search terms and fetches
     * page 1 again; because the fields were just emptied, that request is unfiltered.
     */
    private void resetFilters(boolean doClean) {
        JinFuPreference.setChooseInsIssaling("");
        JinFuPreference.setChooseInsAge("");
        JinFuPreference.setChooseInsCompany("");
        JinFuPreference.setChooseInsCompanyType("");
        JinFuPreference.setChooseInsCompanyBean("");
        searchType = "";
        searchCompany = "";
        searchProduct = "";
        insType = "";
        insCompany = "";
        insAge = "";
        insIsSaling = "";
        rightItems.clear();
        productNames.clear();
        idIvFilter.setBackgroundResource(R.drawable.search_ins_filter_btn);
        llInsSearchResultClear.setVisibility(View.GONE);
        pageNo = "1";
        idInsMainSearchContent.setText("搜索");
        idInsMainSearchContent.setTextColor(getResources().getColor(R.color.insurance_search_hint_color));
        if (doClean) {
            JinFuPreference.setInsSearchRecordCompany("");
            JinFuPreference.setInsSearchRecordProduct("");
            requestProducts(searchCompany, searchProduct, insType, insAge, insIsSaling, insCompany);
        }

    }

    /**
     * Does nothing if Gson yields null. Otherwise it updates totalPages from pageCount and merges
     * the page into the list state.
     */
    final void handleProductList(String jsonStr) {
        defaultList = GsonUtils.fromJson(jsonStr, InsuranceDefaultList.class);
        if (defaultList != null) {
            totalPages = defaultList.data.pageCount;
            // A value like "1" replaces products; a value like "3" appends to what pages 1 and 2
            // built.
            if (Integer.valueOf(pageNo) == 1) {
                products = defaultList.data.insBasicinfoList;
            } else {
                products.addAll(defaultList.data.insBasicinfoList);
            }

            // Builds the table rows from the raw JSON, using each title's itemValue as the key.
            // For titles [name, company, age], a product gives its name to productNames and the
            // cells [company, age] to its row. titleBean must already be loaded. A missing key
            // throws a JSONException, which is caught below, so only the rows built before it are
            // kept.
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONObject dataObj = jsonObject.getJSONObject("data");
                JSONArray datas = dataObj.getJSONArray("insBasicinfoList");
                for (int i = 0; i < datas.length(); i++) {

                    InsuranceRightBean item = new InsuranceRightBean();//主
                    item.children = new ArrayList<>();

                    JSONObject obj = (JSONObject) datas.get(i);
                    for (int j = 0; j < titleBean.data.size(); j++) {

                        if (j != 0) {
                            Object o = obj.get(titleBean.data.get(j).itemValue);
                            InsuranceRightBean.ChildItem child = new InsuranceRightBean().new ChildItem();// 子
                            child.title = o.toString();
                            item.children.add(child);

                        } else {
                            Object o = obj.get(titleBean.data.get(0).itemValue);//product名
                            productNames.add(o.toString());
                        }
                    }
                    rightItems.add(item);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

            // rightItems holds every loaded page, so the empty view shows only when no row has
            // been built since the last clear.
            if (rightItems.size() == 0) {
                idRlProductEmpty.setVisibility(View.VISIBLE);
            } else {
                idRlProductEmpty.setVisibility(View.GONE);
            }

            // The first reply creates the adapter and the layout manager; the scroll listener
            // reads layoutManager to find the last visible row.
            if (null == adapter) {
                adapter = new InsuranceAdapter(this, productNames, titleTexts, products, rightItems);
                layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                idRecycleview.setLayoutManager(layoutManager);
                idRecycleview.setAdapter(adapter);

            } else {
                adapter.updateData(products, rightItems, reloadList);
                // Later pages only notify the adapter, which keeps the scroll position; page 1
                // sets the adapter again so the list is rebuilt from the top.
                if (!"1".equals(pageNo)) {
                    adapter.notifyDataSetChanged();
                } else {
                    idRecycleview.setAdapter(adapter);
                }
            }


            // The listener is set again after each reply. It reads the products field when
            // clicked, so it sees the current list. It passes the detail URL, the product object
            // and the same "8" type code to the detail screen.
            adapter.setOnItemClickListener(new InsuranceAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    MobclickAgent.onEvent(InsuranceActivity.this, "click_data_information_insure_inter_detail");// 独立保险item的点击
                    Intent intent = new Intent();
                    intent.setClass(InsuranceActivity.this, ProductLibraryDetailActivity.class);
                    intent.putExtra(BaseContents.productDetailInfoKey, products.get(position).detailedUrl);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(BaseContents.productChooseItemKey, (Serializable) products.get(position));
                    intent.putExtra(BaseContents.productTypeItemKey, "8");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });

        }///不为空
    }


    /**
     * Joins the non-empty saved choices, in the order type, company, age, on-sale, with ";"
     * between them. For example, only a type "A" and an age "B" give "A;B", and no choices give an
     * empty label.
     */
    private void updateFilterText() {
        if (selectedLabels == null) {
            selectedLabels = new ArrayList<>();
        } else {
            selectedLabels.clear();
        }
        StringBuilder queryResult = new StringBuilder();
        if (!TextUtils.isEmpty(JinFuPreference.getChooseInsCompanyType())) {
            selectedLabels.add(JinFuPreference.getChooseInsCompanyType());
        }

        if (!TextUtils.isEmpty(JinFuPreference.getChooseInsCompany())) {
            selectedLabels.add(JinFuPreference.getChooseInsCompany());
        }
        if (!TextUtils.isEmpty(JinFuPreference.getChooseInsAge())) {
            selectedLabels.add(JinFuPreference.getChooseInsAge());
        }
        if (!TextUtils.isEmpty(JinFuPreference.getChooseInsIssaling())) {
            selectedLabels.add(JinFuPreference.getChooseInsIssaling());
        }

        for (int index = 0; index < selectedLabels.size(); index++) {
            if (index == 0) {
                queryResult.append(selectedLabels.get(index));
            } else {
                queryResult.append(";");
                queryResult.append(selectedLabels.get(index));
            }
        }

        idTvInsResult.setText(queryResult.toString());
    }

    /**
     * Page count from the latest product reply; it stays 0 until the first reply arrives.
     */
    private int totalPages;

    /**
     * load more
     */
    final void loadNextPage() {
        // Example: with pageNo "2" and totalPages 3, page "3" is requested; at "3" no request is
        // sent.
        if (loadMore) {
            if (Integer.parseInt(pageNo) < totalPages) {
                pageNo = String.valueOf(Integer.valueOf(pageNo) + 1);

                // A filter-screen state repeats every criterion. A COMPANY search drops the
                // product term, and a PRODUCT search drops the company term. No search type means
                // an unfiltered request, and any other type sends nothing.
                if (filterPage) {
                    requestProducts(searchCompany, searchProduct, insType, insAge, insIsSaling, insCompany);
                } else {
                    if (!TextUtils.isEmpty(searchType)) {
                        switch (searchType) {
                            case "COMPANY":
                                requestProducts(searchCompany, "", insType, insAge, insIsSaling, insCompany);
                                break;
                            case "PRODUCT":
                                requestProducts("", searchProduct, insType, insAge, insIsSaling, insCompany);
                                break;
                        }
                    } else {
                        requestProducts("", "", "", "", "", "");
                    }
                }
            }
        }
        // The gate closes even when no request was sent; only a new response opens it again.
        loadMore = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs each time titles are loaded. Clicks on the title bar, filter icon, search bar and clear
     * button all go to onClick, which handles the title bar's left and right layout ids.
     */
    public void initViews() {
        idIvFilter.setBackgroundResource(R.drawable.search_ins_filter_btn);
        idInsTitlebar.setMiddleText("保险").setLeftIcon(R.drawable.back).setRightText("对比");
        idInsTitlebar.setOnClickListener(this);
        idIvFilter.setOnClickListener(this);
        idSearchRl.setOnClickListener(this);
        idBtnInsResultClear.setOnClickListener(this);
        llInsSearchResultClear.setVisibility(View.GONE);
        idInsMainSearchContent.setText("搜索");
        idInsMainSearchContent.setTextColor(getResources().getColor(R.color.insurance_search_hint_color));

        idRecycleview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll and read when scrolling stops.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The next page loads only when the final row is visible at rest. For example,
                    // with 20 rows and the last visible position at 19, loadNextPage is called.
                    if (lastVisiblePosition + 1 == adapter.getItemCount()) {
                        loadNextPage();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Fixes the column order that handleProductList follows for each row's keys and cells, then
     * wires up the views.
     */
    public void handleTitleList(String jsonStr) {
        titleBean = GsonUtils.fromJson(jsonStr, InsureTitleBean.class);

        int size = titleBean.data.size();
        titleTexts.clear();
        for (int i = 0; i < size; i++) {
            titleTexts.add(titleBean.data.get(i).itemText);
        }
        initViews();
    }

    /**
     * Closes any progress dialog; the two keys are only logged or ignored.
     */
    @Override
    public void onSucceed(String execuKey, String jsonContent) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (execuKey) {
            case "GetPFPS_Sys_DictionaryByProductType":   // 暂未解析
                JinFuLog.logInfo("GetPFPS_Sys_DictionaryByProductType", jsonContent);
                break;
            case "GetProuctList":
                break;
        }
    }

    /**
     * Titles are fetched before products because handleProductList reads titleBean. Once they
     * arrive, an unfiltered page 1 is requested.
     */
    public void requestTitles() {
        ProductApi.getProductDetailsByKind(new FixProgressSubscriber(
        new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String jsonStr) {
                loadMore = true;
                handleTitleList(jsonStr);
                requestProducts("", "", "", "","", "");
            }
        }, this), "InsureTitle");
    }

    @Override
    public void onFailed(String execuKey, String errorContent) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * Created on first use and reused, so its listeners are attached once.
     */
    TwoButtonDialog clearDialog;

    /**
     * Confirming clears every filter and reloads unfiltered products. If building or showing the
     * dialog throws, the activity finishes.
     */
    public void showClearDialog() {
        try {
            if (clearDialog == null) {
                clearDialog = TwoButtonDialog.getInstance(this)
                        .setMessage("确定要清空已筛选的\n信息吗？");
                clearDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancel() {
                        clearDialog.dismiss();
                        MobclickAgent.onEvent(InsuranceActivity.this,"click_data_information_insure_screened_clear_cancel");
                    }
                });
                clearDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
                    @Override
                    public void onSave() {
                        resetFilters(true);
                        MobclickAgent.onEvent(InsuranceActivity.this,"click_data_information_insure_screened_clear_confirm");
                        clearDialog.dismiss();
                    }
                });
            }
            clearDialog.show();
        } catch (Exception e) {
            finish();
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout: {
                MobclickAgent.onEvent(this, "click_data_information_insure_back");// 点击返回
                finish();
            }
            break;
            case R.id.title_bar_right_layout:// 对比：保险数据表
                // The comparison screen receives a copy of this activity's launch intent, extras
                // included.
                startActivity(new Intent(getIntent()).setClass(this, InsuranceDataActivity.class));
                break;
            case R.id.id_search_rl: {
                MobclickAgent.onEvent(this, "click_data_information_insure_Search_box");// 点击搜索框
                Intent intent = new Intent(this, InsSearchActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.id_iv_filter: {
                MobclickAgent.onEvent(this, "click_data_information_insure_screened");// 点击筛选按钮
                Intent intent = new Intent(this, InsuranceFilterActivity.class);
                // Tells the filter screen whether a search term is active, judged by the bar text
                // differing from the hint "搜索".
                if (!"搜索".equals(idInsMainSearchContent.getText().toString().trim())) {//主页上面的搜索栏
                    intent.putExtra("SEARCH_CONDITION", true);
                } else {
                    intent.putExtra("SEARCH_CONDITION", false);
                }
                startActivity(intent);
            }
            break;
            case R.id.id_btn_ins_result_clear: {
                MobclickAgent.onEvent(this, "click_data_information_insure_screened_clear");// 清空筛选条件
                showClearDialog();
                // Set when the dialog opens, before the user confirms or cancels.
                reloadList = true;
            }
            break;
        }
    }

    /**
     * Views are bound before requestTitles because its callbacks update them; EventBus
     * registration enables the login refresh below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ins_main);
        ButterKnife.bind(this);
        requestTitles();
        EventBus.getDefault().register(this);
    }

    /**
     * Clears the saved filter choices without sending a request, then releases EventBus and the
     * view bindings.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetFilters(false);
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    /**
     * After login, titles and products are reloaded only when no rows have been loaded yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(RefreshFromLoginEvent event) {
        if (rightItems.size() == 0) {
            requestTitles();
        }
    }

    private boolean newIntentReceived;

    /**
     * Handles a return from the filter screen (INS_FILTER_PAGE true, with four criteria) or the
     * search screen (INS_SEARCH_TYPE and its value), restarting at page 1 each time.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        newIntentReceived = true;
        pageNo = "1";
        idTvInsResult.setText("");
        // Reads the choices the filter screen saved in preferences, so the label matches them.
        updateFilterText();
        productNames.clear();
        filterPage = intent.getBooleanExtra("INS_FILTER_PAGE", false);
        if (filterPage) {
            reloadList = false;
            insType = intent.getStringExtra("INS_TYPE");
            insCompany = intent.getStringExtra("INS_COMPANY");
            insAge = intent.getStringExtra("INS_AGE");
            insIsSaling = intent.getStringExtra("INS_ISSALING");

            // With all four criteria empty, the list is reloaded in full. getIntent() here returns
            // the stored launch intent, not the new one, because setIntent is never called.
            if (TextUtils.isEmpty(insType) && TextUtils.isEmpty(insCompany)
                    && TextUtils.isEmpty(insAge) && TextUtils.isEmpty(insIsSaling)) {
                reloadList = true;
                if (getIntent().getBooleanExtra("SEARCH_CONDITION_VALUE", false)) {
                    idInsMainSearchContent.setText("搜索");
                    idInsMainSearchContent.setTextColor(getResources().getColor(R.color.insurance_search_hint_color));
                }
            }
            rightItems.clear();
            productNames.clear();
            // Filter results keep any active company or product search term.
            requestProducts(searchCompany, searchProduct, insType, insAge, insIsSaling, insCompany);
        } else {
            reloadList = true;
            llInsSearchResultClear.setVisibility(View.VISIBLE);
            idIvFilter.setBackgroundResource(R.drawable.search_ins_filter_btn);
            searchType = intent.getStringExtra("INS_SEARCH_TYPE");
            if (!TextUtils.isEmpty(searchType)) {
                rightItems.clear();
                productNames.clear();
            }
            // A COMPANY or PRODUCT search keeps the current filter criteria, shows the term in
            // gray in the search bar, and requests page 1 for it.
            switch (searchType) {
                case "COMPANY":
                    searchCompany = intent.getStringExtra("INS_SEARCH_TYPE_VALUE");
                    idInsMainSearchContent.setText(searchCompany);
                    idInsMainSearchContent.setTextColor(getResources().getColor(R.color.text_color_light_gray));
                    requestProducts(searchCompany, "", insType, insAge, insIsSaling, insCompany);
                    break;
                case "PRODUCT":
                    searchProduct = intent.getStringExtra("INS_SEARCH_PRO_VALUE");
                    idInsMainSearchContent.setText(searchProduct);
                    idInsMainSearchContent.setTextColor(getResources().getColor(R.color.text_color_light_gray));
                    requestProducts("", searchProduct, insType, insAge, insIsSaling, insCompany);
                    break;
            }
        }

        // The highlighted filter icon and the clear row appear only while at least one filter
        // criterion is set, whichever branch ran.
        if (!TextUtils.isEmpty(insType) || !TextUtils.isEmpty(insCompany)
                || !TextUtils.isEmpty(insAge) || !TextUtils.isEmpty(insIsSaling)) {
            idIvFilter.setBackgroundResource(R.drawable.search_ins_filter_btn1);
            llInsSearchResultClear.setVisibility(View.VISIBLE);
        } else {
            idIvFilter.setBackgroundResource(R.drawable.search_ins_filter_btn);
            llInsSearchResultClear.setVisibility(View.GONE);
        }
        idTvInsResult.setSelected(true);
    }
}
