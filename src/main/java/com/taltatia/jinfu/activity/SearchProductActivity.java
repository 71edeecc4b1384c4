/*
 * Runs a product search screen for one product kind at a time. The launch intent gives the first
 * kind, and the kind then follows the title text. A search (keyboard action, the 搜索 button, a
 * recent-search tag or load-more) goes through searchProducts to ProductApi. The reply comes back
 * through onSucceed or onFailed. onSucceed parses the page with the bean and adapter that match
 * the title. All search paths share the paging fields pageNum, pageCount and canLoadMore, the
 * per-kind result lists, and the productType/previousProductType pair. Recent searches are kept as
 * one JSON list in preferences, tagged by type code, and are redrawn whenever the kind changes.
 * Callers must set pageNum before calling searchProducts, and the title text before anything that
 * calls getSearchType.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.InsuranceSearchAdapter;
import com.taltatia.jinfu.adapter.PrivateSunAdapter;
import com.taltatia.jinfu.adapter.SearchBrokerageAdapter;
import com.taltatia.jinfu.adapter.SearchProductAdapter;
import com.taltatia.jinfu.adapter.TrustSearchAdapter;
import com.taltatia.jinfu.api.ProductApi;
import com.taltatia.jinfu.bean.BrokerageBean;
import com.taltatia.jinfu.bean.BrokerageSearchBean;
import com.taltatia.jinfu.bean.FundProductListBean;
import com.taltatia.jinfu.bean.InsuranceDefaultList;
import com.taltatia.jinfu.bean.InsuranceSearchResultBean;
import com.taltatia.jinfu.bean.PrivateSunContentBean;
import com.taltatia.jinfu.bean.PrivateSunSearchBean;
import com.taltatia.jinfu.bean.ProductDataBean;
import com.taltatia.jinfu.bean.RecentlySearchBean;
import com.taltatia.jinfu.bean.SearchResultBean;
import com.taltatia.jinfu.bean.TrustContentBean;
import com.taltatia.jinfu.bean.TrustSearchBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.http.OnSucceesAndFaultSub;
import com.taltatia.jinfu.interfaces.OnSucceesAndFaultListener;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.PopupUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.view.PullRefreshAndLoadMoreListView;
import com.taltatia.jinfu.view.XCFlowLayout;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

//搜索页
public class SearchProductActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, NetResultListener,PullRefreshAndLoadMoreListView.PullRefreshListViewListener {
    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @Bind(R.id.et_insurance_search)
    EditText etInsuranceSearch;
    @Bind(R.id.lv_search_result)
    PullRefreshAndLoadMoreListView lvSearchResult;
    @Bind(R.id.tv_search_right)
    TextView tvSearchRight;
    @Bind(R.id.tv_clear_search)
    TextView tvClearSearch;
    @Bind(R.id.fl_recently_search)
    XCFlowLayout flRecentlySearch;
    @Bind(R.id.rl_recently_search)
    RelativeLayout rlRecentlySearch;
    @Bind(R.id.tv_recently_search)
    TextView tvRecentlySearch;
    @Bind(R.id.tv_middle_text_pop)
    TextView tvMiddleTextPop;
    @Bind(R.id.iv_filter)
    ImageView ivFilter;
    @Bind(R.id.iv_empty_search_product)
    ImageView ivEmptySearchProduct;
    @Bind(R.id.rel_empty_search_product)
    RelativeLayout relEmptySearchProduct;
    @Bind(R.id.rl_search_product)
    RelativeLayout rlSearchProduct;
    /**
     * Set to true only by the first call to searchProducts. Once it is true, the popup tab
     * handlers in onClick stop writing productType, and searchProducts alone decides the field
     * from then on.
     */
    private boolean filterChanged;
    /**
     * Type code for the current kind. initView sets it from the launch title, each search
     * overwrites it with the code it sends, and it is passed to PopupUtils.show. It stays null if
     * the launch title matches none of the five known titles.
     */
    private String productType;//商品类型
    /**
     * Null until the first search. After that it holds the type code in force before the latest
     * search, and isTypeChanged compares it with productType to decide whether the result list
     * needs its adapter swapped.
     */
    private String previousProductType;
    /**
     * Keyword of the most recent request, as passed to searchProducts (already trimmed by every
     * caller shown).
     */
    private String searchKeyword;
    /**
     * Title snapshot taken by updateFilterViews. The text watcher reads it to decide whether an
     * emptied field shows 取消 or the back arrow.
     */
    private String currentTitle;
    private Gson gson;
    /**
     * Cancelled at the start of both onSucceed and onFailed, but only when it is non-null.
     */
    private WaitProgressDialog progressDialog;
    /**
     * Created by showPopupWindow on each call. The popup's tab views are wired back to this
     * activity's onClick.
     */
    private PopupWindow filterPopup;
    private TextView fundTab, insuranceTab, brokerageTab, trustTab, privateSunTab;
    /**
     * Launch intent kept from onCreate so initView can read the title extra from it.
     */
    private Intent intent;
    /**
     * Passed to PopupUtils.show as the data for the kind-selection popup opened from the title.
     */
    private ProductDataBean productData;
    /**
     * Parse results and adapters for each kind. Each adapter is created on the first successful
     * reply for its kind and then reused, with only its data replaced.
     */
    SearchResultBean searchResult;
    SearchProductAdapter searchProductAdapter;
    BrokerageSearchBean brokerageSearchResult;
    SearchBrokerageAdapter brokerageAdapter;
    InsuranceSearchResultBean insuranceSearchResult;
    InsuranceSearchAdapter insuranceAdapter;
    TrustSearchAdapter trustAdapter;
    PrivateSunAdapter privateSunAdapter;
    /**
     * Set to true by every search that starts again at page 1.
     */
    boolean newSearch = true;
    /**
     * One result list per kind. A page-1 reply replaces the list reference with the server's list,
     * and each later page is appended to the list already held.
     */
    ArrayList<SearchResultBean.DataEntity.ProductListEntity> fundList = new ArrayList<>();
    ArrayList<BrokerageSearchBean.DataEntity.ProductListEntity> brokerageList = new ArrayList<>();
    ArrayList<InsuranceSearchResultBean.DataEntity.ProductListEntity> insuranceList = new ArrayList<>();
    ArrayList<TrustSearchBean.DataEntity.ProductListEntity> trustList = new ArrayList<>();
    ArrayList<PrivateSunSearchBean.DataEntity.ProductListEntity> privateSunList = new ArrayList<>();
    /**
     * Kept as a string because it is sent unchanged to ProductApi. It is parsed with
     * Integer.parseInt for every paging comparison. New searches reset it to "1" and onLoadMore
     * increments it.
     */
    String pageNum = "1";
    /**
     * Page size sent with every request.
     */
    private String pageSize = "30";
    /**
     * Cleared by onLoadMore when it sends a page request, and set back to true only by a
     * successful reply. While it is false, further load-more gestures show the no-more-data toast
     * instead of sending a request.
     */
    boolean canLoadMore = true;
    /**
     * Total page count reported by the last successful reply. onSucceed uses it to enable
     * load-more, and onLoadMore uses it as its upper bound.
     */
    int pageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);
        // Binding must come before initView, which touches every @Bind view.
        ButterKnife.bind(this);
        intent = getIntent();
        // Requires launch extras carrying productLibraryPopKey (as every starter sends it, with the
        // kind name under searchTypeKey); the title popup later reads
        // productData.data, so the product data must be present when the activity starts.
        productData = (ProductDataBean) intent.getExtras().getSerializable(BaseContents.productLibraryPopKey);
        // This Gson instance serialises the recent-search list each time the list is written back
        // to preferences.
        gson = new Gson();
        // One-time seeding of an empty recent-search list, guarded by the preference flag. It
        // ensures that later reads in loadRecentSearches, saveSearchHistory and the clear button
        // parse JSON whose data list exists and can be iterated.
        if (!JinFuPreference.readBoolean(BaseContents.HAS_INIT_RECENT_SEARCH)) {
            RecentlySearchBean recentlySearchBean = new RecentlySearchBean();
            recentlySearchBean.data = new ArrayList<>();
            JinFuPreference.setRecentlySearch(gson.toJson(recentlySearchBean));
            JinFuPreference.putBoolean(BaseContents.HAS_INIT_RECENT_SEARCH, true);
        }
        initView();
    }

    /**
     * Brings the screen into its starting state. The title, hint and type code come from the
     * intent's title extra. Then the text watcher, click listeners and list paging settings are
     * installed. The order matters: the title must be set before the calls to loadRecentSearches
     * and updateFilterViews, because both read it.
     */
    private void initView() {
        setTitleIcon(R.drawable.icon_down);
        // Registers a callback so that whenever the shared popup is dismissed, the title arrow
        // goes back to pointing down. onClick sets it to point up when the popup opens.
        PopupUtils.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setTitleIcon(R.drawable.icon_down);
            }
        });
        // The title text is the source of truth for getSearchType. It is therefore set before any
        // code that asks for the current kind.
        tvMiddleTextPop.setText(intent.getStringExtra(BaseContents.searchTypeKey));
        String text = intent.getStringExtra(BaseContents.searchTypeKey);
        // Maps each known title to its type code and input hint. For example, 信托 gives code "4".
        // With an unknown title, productType stays null and the hint is left unchanged.
        if ("保险".equals(text)) {
            etInsuranceSearch.setHint("请输入名称、简称");
            productType = "8";
        } else if ("基金".equals(text)) {
            productType = "1";
            etInsuranceSearch.setHint("请输入代码、名称或简称");
        } else if ("阳光私募".equals(text)) {
            productType = "5";
            etInsuranceSearch.setHint("请输入私募基金名称或简称");
        } else if ("信托".equals(text)) {
            productType = "4";
            etInsuranceSearch.setHint("请输入信托名称或简称");
        } else if ("券商资管".equals(text)) {
            productType = "3";
            etInsuranceSearch.setHint("请输入产品名称、代码或简称");
        }
        ivTitleLeft.setOnClickListener(this);
        // With an unknown title getSearchType returns "", so no stored entry matches and the tag
        // area stays empty.
        loadRecentSearches(getSearchType());
        // Switches the right-hand button and the panels whenever the text changes. Because onClick
        // decides the button's action by its label, this watcher controls what the button does.
        etInsuranceSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptied field: the back arrow returns, the results panel hides and recent
                // searches show. For 基金 and 券商资管, the 取消 button replaces the arrow, matching
                // updateFilterViews.
                if (TextUtils.isEmpty(etInsuranceSearch.getText().toString().trim())) {
                    ivTitleLeft.setVisibility(View.VISIBLE);
                    tvSearchRight.setVisibility(View.GONE);
                    rlSearchProduct.setVisibility(View.GONE);
                    if ("基金".equals(currentTitle) || "券商资管".equals(currentTitle)) {
                        ivTitleLeft.setVisibility(View.GONE);
                        tvSearchRight.setVisibility(View.VISIBLE);
                        tvSearchRight.setText("取消");
                    }
                    rlRecentlySearch.setVisibility(View.VISIBLE);
                } else {
                    // Non-empty field: the button reads 搜索, which onClick turns into the same path
                    // as the keyboard search action.
                    tvSearchRight.setVisibility(View.VISIBLE);
                    ivTitleLeft.setVisibility(View.GONE);
                    tvSearchRight.setText("搜索");
                }
            }
        });
        etInsuranceSearch.setOnEditorActionListener(this);
        tvClearSearch.setOnClickListener(this);
        tvSearchRight.setOnClickListener(this);
        tvMiddleTextPop.setOnClickListener(this);
        tvMiddleTextPop.getText().toString();
        ivFilter.setOnClickListener(this);
        // Run after the title is set, so the button and filter icon match the starting kind.
        updateFilterViews();
        lvSearchResult.setOnItemClickListener(this);
        // Pull-to-refresh stays off (onRefresh is empty). Load-more is also off until a reply
        // reports more than one page.
        lvSearchResult.setPullRefreshEnable(false);
        //上拉加载
        lvSearchResult.setPullLoadEnable(false);
        lvSearchResult.setmPullRefreshing(false);
        lvSearchResult.showFooter();
        lvSearchResult.setPullRefreshListViewListener(this);
    }

    /**
     * 设置标题icon
     */
    private void setTitleIcon(int icon) {
        Drawable drawable = getResources().getDrawable(icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvMiddleTextPop.setCompoundDrawablePadding(5);
        tvMiddleTextPop.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 加载最近搜索
     */
    private void loadRecentSearches(String searchType) {
        flRecentlySearch.removeAllViews();
        RecentlySearchBean recentlySearchBean = GsonUtils.fromJson(JinFuPreference.getRecentlySearch(), RecentlySearchBean.class);
        // Entries of other kinds are skipped but kept in storage, so switching back to a kind
        // restores its tags.
        for (int i = 0; i < recentlySearchBean.data.size(); ++i) {
            if (searchType.equals(recentlySearchBean.data.get(i).searchType)) {
                final TextView textView = new TextView(this);
                textView.setText(recentlySearchBean.data.get(i).searchStr);
                textView.setTextColor(getResources().getColor(R.color.redPrimary));
                textView.setTextSize(14);
                textView.setBackgroundResource(R.drawable.corners_insurance_recently_search);
                textView.setGravity(Gravity.CENTER);
                // Each tag gets a 10dp right and bottom margin and 10dp horizontal padding,
                // converted to pixels for the current screen density.
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, JinFuUtils.dpToPx(this, 10), JinFuUtils.dpToPx(this, 10));
                textView.setLayoutParams(layoutParams);
                textView.setPadding(JinFuUtils.dpToPx(this, 10), 0, JinFuUtils.dpToPx(this, 10), 0);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Filling the field fires the text watcher first, which shows 搜索 and hides
                        // the back arrow. A tag search does not call saveSearchHistory, so the
                        // history order is unchanged.
                        etInsuranceSearch.setText(textView.getText().toString());
                        newSearch = true;
                        // A tag always starts a fresh search at page 1, whatever page the previous
                        // results had reached.
                        pageNum = "1";
                        searchProducts(etInsuranceSearch.getText().toString().trim(), getSearchType());
                    }
                });
                flRecentlySearch.addView(textView);
            }
        }
    }

    /**
     * Derives the type code from the visible title, not from the productType field. The kind shown
     * when a reply arrives therefore decides how onSucceed parses it and how onItemClick reads the
     * lists. An unknown title returns "".
     */
    final String getSearchType() {
        // 基金，保险，信托，阳光私募，券商资管
        if ("基金".equals(tvMiddleTextPop.getText().toString())) {
            return "1";
        } else if ("保险".equals(tvMiddleTextPop.getText().toString())) {
            return "8";
        } else if ("券商资管".equals(tvMiddleTextPop.getText().toString())) {
            return "3";
        } else if ("信托".equals(tvMiddleTextPop.getText().toString())) {
            return "4";
        } else if ("阳光私募".equals(tvMiddleTextPop.getText().toString())) {
            return "5";
        }
        return "";
    }

    /**
     * Fund and brokerage titles get a 取消 button and no filter icon. Every other title hides the
     * button and shows the filter icon. It also caches the title in currentTitle for the text
     * watcher.
     */
    private void updateFilterViews() {
        currentTitle = tvMiddleTextPop.getText().toString();
        if ("基金".equals(currentTitle) || "券商资管".equals(currentTitle)) {
            tvSearchRight.setVisibility(View.VISIBLE);
            tvSearchRight.setText("取消");
            ivFilter.setVisibility(View.GONE);
        } else {
            tvSearchRight.setVisibility(View.GONE);
            //show filter icon
            ivFilter.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Records the type change for isTypeChanged, then sends the request for the page held in
     * pageNum. Example: the first search with "1" sets both previousProductType and productType to
     * "1", so isTypeChanged is false. After switching the title to 信托, productType is still "1"
     * because filterChanged blocks the tab handler. A search with "4" then sets previous to "1"
     * and current to "4", so isTypeChanged becomes true.
     */
    private void searchProducts(String searchStr, String searchType) {
        if (TextUtils.isEmpty(previousProductType)) {
            previousProductType = searchType;
            filterChanged = true;
        } else {
            previousProductType = productType;
        }
        productType = searchType;
        searchKeyword = searchStr;
        // Forwards server answers to onSucceed (result 1) or onFailed (errorMsg), which branch on
        // the current title type; the subscriber itself shows transport errors.
        OnSucceesAndFaultListener listener = new OnSucceesAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                SearchProductActivity.this.onSucceed("GetSearchProductList", result);
            }

            @Override
            public void onFault(String failReason) {
                SearchProductActivity.this.onFailed("GetSearchProductList", failReason);
            }
        };
        OnSucceesAndFaultSub subscriber = new OnSucceesAndFaultSub(listener, this, true);
        // The request always sends pageSize items per page and the current pageNum, so callers
        // update pageNum before calling.
        ProductApi.searchProducts(subscriber, searchStr, searchType, pageNum, pageSize);
    }

    /**
     * Needs productType to be non-null. onSucceed only calls it after searchProducts has set the
     * field.
     */
    final boolean isTypeChanged() {
        return !productType.equals(previousProductType);
    }

    /**
     * 保存搜索  存sharedPre里
     */
    private void saveSearchHistory() {
        RecentlySearchBean recentlySearchBean = GsonUtils.fromJson(JinFuPreference.getRecentlySearch(), RecentlySearchBean.class);
        for (int i = 0; i < recentlySearchBean.data.size(); ++i) {
            // The comparison uses the field text untrimmed, while the saved text below is trimmed.
            if (etInsuranceSearch.getText().toString().equals(recentlySearchBean.data.get(i).searchStr) && getSearchType().equals(recentlySearchBean.data.get(i).searchType)) {
                return;
            }
        }
        RecentlySearchBean.SearchBean recentlySearch = new RecentlySearchBean().new SearchBean();
        // Only the five known codes are copied into the entry. For any other title, searchType is
        // left unset.
        if ("1".equals(getSearchType())) {
            recentlySearch.searchType = "1";
        } else if ("8".equals(getSearchType())) {
            recentlySearch.searchType = "8";
        }else if ("3".equals(getSearchType())) {
            recentlySearch.searchType = "3";
        }
        else if ("4".equals(getSearchType())) {
            recentlySearch.searchType = "4";
        }
        else if ("5".equals(getSearchType())) {
            recentlySearch.searchType = "5";
        }

        recentlySearch.searchStr = etInsuranceSearch.getText().toString().trim();
        // Caps the combined history of all kinds at 30. At 30 entries, the last (oldest) entry is
        // removed before the new one goes in at index 0, so 30 becomes 29 and then 30 again.
        if (recentlySearchBean.data.size() >= 30) {
            recentlySearchBean.data.remove(recentlySearchBean.data.size() - 1);
            recentlySearchBean.data.add(0, recentlySearch);
        } else {
            recentlySearchBean.data.add(0, recentlySearch);
        }
        JinFuPreference.setRecentlySearch(gson.toJson(recentlySearchBean));
    }

    /**
     * Pull-to-refresh is disabled in initView, so nothing is done here.
     */
    @Override
    public void onRefresh(ListView listView) {
    }

    /**
     * Handles every search reply, both first pages and load-more pages. It first hides the dialog,
     * ends the list's loading state and swaps the recent-search panel for the results panel. It
     * then picks a branch by the current title. Each branch has the same steps: parse, reject a
     * null bean or null data with a 请求失败 snackbar, store pageCount, replace or append the list,
     * set load-more, attach or refresh the adapter, toggle the empty view, and re-arm canLoadMore.
     */
    @Override
    public void onSucceed(String type, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        lvSearchResult.stopLoading();
        rlRecentlySearch.setVisibility(View.GONE);
        rlSearchProduct.setVisibility(View.VISIBLE);
        if ("1".equals(getSearchType())) {
            searchResult = GsonUtils.fromJson(result, SearchResultBean.class);
            if (searchResult == null) {
                SnackBarManager.showShort(SearchProductActivity.this, "请求失败");
            } else {
                if (searchResult.data == null) {
                    SnackBarManager.showShort(SearchProductActivity.this, "请求失败");
                } else {
                    pageCount = searchResult.data.pageCount;
                    // Reports a search-success event to Umeng analytics. Only the fund, insurance
                    // and brokerage branches send one.
                    MobclickAgent.onEvent(SearchProductActivity.this, "Data_information_fund_Search_Success");
                    // Pages after the first are appended to the list the adapter already shows.
                    // Page 1 clears the old list and takes the server's list as the new reference.
                    if(Integer.parseInt(pageNum)!=1)
                    {
                        fundList.addAll(searchResult.data.productList);
                    }else {
                        fundList.clear();
                        fundList = searchResult.data.productList;
                    }
                    // Load-more stays on only while more pages remain. Example: with pageCount 3,
                    // page "1" enables it and page "3" disables it. With pageCount 1 it is always
                    // off.
                    if (pageCount > 1&&pageCount!=Integer.parseInt(pageNum)) {
                        lvSearchResult.setPullLoadEnable(true);
                    }else
                    {
                        lvSearchResult.setPullLoadEnable(false);
                    }
                    // The first reply for this kind creates and attaches the adapter. Later
                    // replies reuse it, and only reattach it when the type changed, because the
                    // list may be showing another kind's adapter. setData is required because page
                    // 1 replaces the list reference the adapter was built with.
                    if (searchProductAdapter == null) {
                        searchProductAdapter = new SearchProductAdapter(this, fundList, R.layout.item_product_list);
                        lvSearchResult.setAdapter(searchProductAdapter);
                    } else {
                        if (isTypeChanged()) {
                            lvSearchResult.setAdapter(searchProductAdapter);
                        }
                        searchProductAdapter.setData(fundList);
                        searchProductAdapter.notifyDataSetChanged();
                    }
                    // The empty-result view depends on the list size after merging, so an empty
                    // page 1 shows it and appended pages hide it again.
                    if (fundList.size() == 0) {
                        relEmptySearchProduct.setVisibility(View.VISIBLE);
                    } else {
                        relEmptySearchProduct.setVisibility(View.GONE);
                    }
                    // Re-arms load-more after a successful page. onLoadMore cleared the flag when
                    // it sent this request.
                    canLoadMore = true;
                }
            }
        } else if ("8".equals(getSearchType())) {
            // Insurance replies follow the same steps as fund replies, with insuranceList and
            // insuranceAdapter.
            insuranceSearchResult = GsonUtils.fromJson(result, InsuranceSearchResultBean.class);
            if (insuranceSearchResult == null) {
                SnackBarManager.showShort(SearchProductActivity.this, "请求失败");
            } else {
                if (insuranceSearchResult.data == null) {
                    SnackBarManager.showShort(SearchProductActivity.this, "请求失败");
                } else {
                    pageCount = insuranceSearchResult.data.pageCount;
                    MobclickAgent.onEvent(SearchProductActivity.this, "Data_information_insure_Search_success");
                    if(Integer.parseInt(pageNum)!=1)
                    {
                        insuranceList.addAll(insuranceSearchResult.data.productList);
                    }else {
                        insuranceList.clear();
                        insuranceList = insuranceSearchResult.data.productList;
                    }
                    if (pageCount > 1 &&pageCount!=Integer.parseInt(pageNum)) {
                        lvSearchResult.setPullLoadEnable(true);
                    }else
                    {
                        lvSearchResult.setPullLoadEnable(false);
                    }
                    if (insuranceAdapter == null) {
                        insuranceAdapter = new InsuranceSearchAdapter(this, insuranceList, R.layout.item_product_list);
                        lvSearchResult.setAdapter(insuranceAdapter);
                    } else {
                        if (isTypeChanged()) {
                            lvSearchResult.setAdapter(insuranceAdapter);
                        }
                        insuranceAdapter.setData(insuranceList);
                        insuranceAdapter.notifyDataSetChanged();
                    }
                    if (insuranceList.size() == 0) {
                        relEmptySearchProduct.setVisibility(View.VISIBLE);
                    } else {
                        relEmptySearchProduct.setVisibility(View.GONE);
                    }
                    canLoadMore = true;
                }
            }
        } else if ("3".equals(getSearchType())) {
            // Brokerage replies follow the same steps and log the same analytics event name as the
            // fund branch.
            brokerageSearchResult = GsonUtils.fromJson(result, BrokerageSearchBean.class);
            if (brokerageSearchResult == null) {
                SnackBarManager.showShort(SearchProductActivity.this, "请求失败");
            } else {
                if (brokerageSearchResult.data == null) {
                    SnackBarManager.showShort(SearchProductActivity.this, "请求失败");
                } else {
                    pageCount = brokerageSearchResult.data.pageCount;
                    MobclickAgent.onEvent(SearchProductActivity.this, "Data_information_fund_Search_Success");
                    if(Integer.parseInt(pageNum)!=1)
                    {
                        brokerageList.addAll(brokerageSearchResult.data.productList);
                    }else {
                        brokerageList.clear();
                        brokerageList = brokerageSearchResult.data.productList;
                    }
                    if (pageCount > 1&&pageCount!=Integer.parseInt(pageNum)) {
                        lvSearchResult.setPullLoadEnable(true);
                    }else
                    {
                        lvSearchResult.setPullLoadEnable(false);
                    }
                    if (brokerageAdapter == null) {
                        brokerageAdapter = new SearchBrokerageAdapter(this, brokerageList, R.layout.item_product_list);
                        lvSearchResult.setAdapter(brokerageAdapter);
                    } else {
                        if (isTypeChanged()) {
                            lvSearchResult.setAdapter(brokerageAdapter);
                        }
                        brokerageAdapter.setData(brokerageList);
                        brokerageAdapter.notifyDataSetChanged();
                    }
                    if (brokerageList.size() == 0) {
                        relEmptySearchProduct.setVisibility(View.VISIBLE);
                    } else {
                        relEmptySearchProduct.setVisibility(View.GONE);
                    }
                    canLoadMore = true;
                }
            }
        } else if("4".equals(getSearchType())){
            // Trust replies use a local parse result and send no analytics event. Otherwise the
            // steps match the other branches.
            TrustSearchBean trustSearchBean = GsonUtils.fromJson(result, TrustSearchBean.class);
            if (trustSearchBean == null) {
                SnackBarManager.showShort(SearchProductActivity.this, "请求失败");
            } else {
                if (trustSearchBean.data == null) {
                    SnackBarManager.showShort(SearchProductActivity.this, "请求失败");
                } else {
                    pageCount = trustSearchBean.data.pageCount;
                    if(Integer.parseInt(pageNum)!=1)
                    {
                        trustList.addAll(trustSearchBean.data.productList);
                    }else {
                        trustList.clear();
                        trustList = trustSearchBean.data.productList;
                    }
                    if (pageCount > 1&&pageCount!=Integer.parseInt(pageNum)) {
                        lvSearchResult.setPullLoadEnable(true);
                    }else
                    {
                        lvSearchResult.setPullLoadEnable(false);
                    }
                    if (trustAdapter == null) {
                        trustAdapter = new TrustSearchAdapter(this, trustList, R.layout.item_product_list);
                        lvSearchResult.setAdapter(trustAdapter);
                    } else {
                        if (isTypeChanged()) {
                            lvSearchResult.setAdapter(trustAdapter);
                        }
                        trustAdapter.setData(trustList);
                        trustAdapter.notifyDataSetChanged();
                    }
                    if (trustList.size() == 0) {
                        relEmptySearchProduct.setVisibility(View.VISIBLE);
                    } else {
                        relEmptySearchProduct.setVisibility(View.GONE);
                    }
                    canLoadMore = true;
                }
            }
        }else if("5".equals(getSearchType())){
            // Private-fund (阳光私募) replies follow the trust branch's pattern with privateSunList
            // and privateSunAdapter.
            PrivateSunSearchBean privateSunSearchBean = GsonUtils.fromJson(result, PrivateSunSearchBean.class);
            if (privateSunSearchBean == null) {
                SnackBarManager.showShort(SearchProductActivity.this, "请求失败");
            } else {
                if (privateSunSearchBean.data == null) {
                    SnackBarManager.showShort(SearchProductActivity.this, "请求失败");
                } else {
                    pageCount = privateSunSearchBean.data.pageCount;
                    if(Integer.parseInt(pageNum)!=1)
                    {
                        privateSunList.addAll(privateSunSearchBean.data.productList);
                    }else {
                        privateSunList.clear();
                        privateSunList = privateSunSearchBean.data.productList;
                    }
                    if (pageCount > 1&&pageCount!=Integer.parseInt(pageNum)) {
                        lvSearchResult.setPullLoadEnable(true);
                    }else
                    {
                        lvSearchResult.setPullLoadEnable(false);
                    }
                    if (privateSunAdapter == null) {
                        privateSunAdapter = new PrivateSunAdapter(this, privateSunList, R.layout.item_product_list);
                        lvSearchResult.setAdapter(privateSunAdapter);
                    } else {
                        if (isTypeChanged()) {
                            lvSearchResult.setAdapter(privateSunAdapter);
                        }
                        privateSunAdapter.setData(privateSunList);
                        privateSunAdapter.notifyDataSetChanged();
                    }
                    if (privateSunList.size() == 0) {
                        relEmptySearchProduct.setVisibility(View.VISIBLE);
                    } else {
                        relEmptySearchProduct.setVisibility(View.GONE);
                    }
                    canLoadMore = true;
                }
            }
        }
    }

    /**
     * Requests the next page when no page request is pending and the current page is below
     * pageCount. Example: page "2" of 3 with canLoadMore true moves to "3", sends the request and
     * blocks further loads until the reply. The keyword is read again from the field, so editing
     * the text between pages changes what the next page searches for.
     */
    @Override
    public void onLoadMore(ListView listView) {
        if(canLoadMore&&Integer.parseInt(pageNum)<pageCount){
            pageNum = String.valueOf(Integer.parseInt(pageNum)+1);
            searchProducts(etInsuranceSearch.getText().toString().trim(), getSearchType());
            canLoadMore = false;
        }else
        {
            ToastManager.showAppToast("没有更多数据了");
        }
    }

    /**
     * Hides the dialog and shows the failure reason. The lists, pageNum and canLoadMore are not
     * changed here.
     */
    @Override
    public void onFailed(String type, String failReason) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        SnackBarManager.showShort(SearchProductActivity.this, failReason);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            // Clears only the current kind's history. The other kinds' entries are kept, written
            // back to preferences and stay available when the title changes.
            case R.id.tv_clear_search:
                flRecentlySearch.removeAllViews();
                RecentlySearchBean recentlySearchBean = GsonUtils.fromJson(JinFuPreference.getRecentlySearch(), RecentlySearchBean.class);
                List<RecentlySearchBean.SearchBean> list = recentlySearchBean.data;
                // Removing through the ListIterator lets entries be deleted while the list is
                // being walked without a ConcurrentModificationException.
                ListIterator<RecentlySearchBean.SearchBean> iterator = list.listIterator();
                if ("1".equals(getSearchType())) {
                    while (iterator.hasNext()) {
                        RecentlySearchBean.SearchBean element = iterator.next();
                        if (element.searchType.equals("1")) {
                            iterator.remove();
                        }
                    }
                } else if ("8".equals(getSearchType())) {
                    while (iterator.hasNext()) {
                        RecentlySearchBean.SearchBean element = iterator.next();
                        if (element.searchType.equals("8")) {
                            iterator.remove();
                        }
                    }
                }else if ("3".equals(getSearchType())) {
                    while (iterator.hasNext()) {
                        RecentlySearchBean.SearchBean element = iterator.next();
                        if (element.searchType.equals("3")) {
                            iterator.remove();
                        }
                    }
                }else if ("4".equals(getSearchType())) {
                    while (iterator.hasNext()) {
                        RecentlySearchBean.SearchBean element = iterator.next();
                        if (element.searchType.equals("4")) {
                            iterator.remove();
                        }
                    }
                }else if ("5".equals(getSearchType())) {
                    while (iterator.hasNext()) {
                        RecentlySearchBean.SearchBean element = iterator.next();
                        if (element.searchType.equals("5")) {
                            iterator.remove();
                        }
                    }
                }
                // The stored JSON is written before the tags are rebuilt, because
                // loadRecentSearches reads from preferences rather than from this in-memory list.
                JinFuPreference.setRecentlySearch(gson.toJson(recentlySearchBean));
                loadRecentSearches(getSearchType());
                break;
            // Opens the kind-selection popup, passing productType so the popup knows the current
            // kind, and flips the arrow up. The dismiss listener from initView flips it back.
            case R.id.tv_middle_text_pop:
                PopupUtils.show(v, this, productData.data, productType);
                setTitleIcon(R.drawable.icon_up);
                break;
            case R.id.tv_search_right:
                // The label set by the text watcher or updateFilterViews decides the action. 搜索
                // runs the keyboard search path with a null key event. Any other label (取消)
                // empties the field, which the watcher turns back into the recent-search view.
                if ("搜索".equals(tvSearchRight.getText().toString())) {
                    onEditorAction(etInsuranceSearch, EditorInfo.IME_ACTION_SEARCH, null);
                    break;
                }
                etInsuranceSearch.setText(null);
                break;
            // Popup tab for 基金. It sets the title first because getSearchType, loadRecentSearches
            // and updateFilterViews all read it. productType is only written before the first
            // search. After that, searchProducts owns the field so that isTypeChanged can see the
            // switch.
            case R.id.tv_middle_text_product_library:
                tvMiddleTextPop.setText("基金");
                if (!filterChanged) {
                    productType = "1";
                }
                etInsuranceSearch.setHint("请输入代码、名称或简称");
                PopupUtils.dismiss();
                etInsuranceSearch.setText(null);
                loadRecentSearches(getSearchType());
                setTitleIcon(R.drawable.icon_down);
                updateFilterViews();
                break;
            // The insurance tab does not switch kinds in place. It starts InsSearchActivity and
            // closes this screen.
            case R.id.tv_middle_text_insurance:
                startActivity(new Intent(this, InsSearchActivity.class));
                finish();
                break;
            // Popup tab for 券商资管. It performs the same steps as the fund tab with code "3" and its
            // own hint.
            case R.id.tv_middle_text_bank:
                etInsuranceSearch.setHint("请输入产品名称、代码或简称");
                tvMiddleTextPop.setText("券商资管");
                if (!filterChanged) {
                    productType = "3";
                }
                PopupUtils.dismiss();
                loadRecentSearches(getSearchType());
                etInsuranceSearch.setText(null);
                setTitleIcon(R.drawable.icon_down);
                updateFilterViews();
                break;
            // Popup tab for 信托. It performs the same steps with code "4".
            case R.id.tv_middle_text_trust:
                etInsuranceSearch.setHint("请输入信托名称或简称");
                tvMiddleTextPop.setText("信托");
                if (!filterChanged) {
                    productType = "4";
                }
                PopupUtils.dismiss();
                etInsuranceSearch.setText(null);
                loadRecentSearches(getSearchType());
                setTitleIcon(R.drawable.icon_down);
                updateFilterViews();
                break;
            // Popup tab for 阳光私募. It performs the same steps with code "5".
            case R.id.tv_middle_text_Sunshine_SF:
                etInsuranceSearch.setHint("请输入私募基金名称或简称");
                tvMiddleTextPop.setText("阳光私募");
                if (!filterChanged) {
                    productType = "5";
                }
                PopupUtils.dismiss();
                etInsuranceSearch.setText(null);
                loadRecentSearches(getSearchType());
                setTitleIcon(R.drawable.icon_down);
                updateFilterViews();
                break;
            // Opens the filter screen for the titled kind. 基金 and 券商资管 hide this icon in
            // updateFilterViews, so they reach only the empty default.
            case R.id.iv_filter:
                switch (tvMiddleTextPop.getText().toString()) {
                    case "信托":
                        openActivity(TrustFiltrateActivity.class);
                        break;
                    case "阳光私募":
                        openActivity(PrivateFiltrateActivity.class);
                        break;
                    case "保险": // the filter icon shows for 保险 too; its filter screen had no starter
                        openActivity(InsuranceFiltrateActivity.class);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Handles only the search action. A blank trimmed query shows a snackbar and sends no request.
     * A valid one resets to page 1, sends the request, then saves it to history. Returning true
     * consumes the search action. Any other action returns false and is left to the default
     * handling. The 搜索 button also calls this with a null event.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!TextUtils.isEmpty(etInsuranceSearch.getText().toString().trim())) {
                newSearch = true;
                pageNum = "1";
                searchProducts(etInsuranceSearch.getText().toString().trim(), getSearchType());
                saveSearchHistory();
            } else {
                SnackBarManager.showShort(this, "搜索内容不能为空");
            }
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail screen for the tapped row. Each branch puts in the row's detail URL and
        // type code, then converts the search-result entity into the list-entity bean of that kind
        // and stores it under productChooseItemKey. When the title matches none of the five codes,
        // the intent starts with no extras.
        Intent intent = new Intent(SearchProductActivity.this, ProductLibraryDetailActivity.class);
        if ("1".equals(getSearchType())) {
            // The code subtracts one from the position, treating position 0 as a row that sits
            // before the data, so position 1 reads index 0 of the list.
            intent.putExtra(BaseContents.productDetailInfoKey, fundList.get(position - 1).detailedUrl);
            intent.putExtra(BaseContents.productTypeItemKey, "1");
            FundProductListBean.DataEntity.BasicinfoListEntity basicinfoListEntity = new FundProductListBean.DataEntity.BasicinfoListEntity();
            SearchResultBean.DataEntity.ProductListEntity productListEntity = fundList.get(position - 1);
            basicinfoListEntity.annualyieldl7D = productListEntity.annualyieldl7D;
            basicinfoListEntity.detailedUrl = productListEntity.detailedUrl;
            basicinfoListEntity.entryDate = productListEntity.entryDate;
            basicinfoListEntity.bigClassName = productListEntity.bigClassName;
            basicinfoListEntity.fdsName = productListEntity.fdsName;
            basicinfoListEntity.fSymbol = productListEntity.fSymbol;
            basicinfoListEntity.investStyle = productListEntity.investStyle;
            basicinfoListEntity.nav = productListEntity.nav;
            basicinfoListEntity.navgrl1M = productListEntity.navgrl1M;
            basicinfoListEntity.navgrl1Y = productListEntity.navgrl1Y;
            basicinfoListEntity.navgrl2Y = productListEntity.navgrl2Y;
            basicinfoListEntity.navgrl3M = productListEntity.navgrl3M;
            basicinfoListEntity.navgrl3Y = productListEntity.navgrl3Y;
            basicinfoListEntity.navgrl6M = productListEntity.navgrl6M;
            basicinfoListEntity.navgrlist = productListEntity.navgrlist;
            basicinfoListEntity.navgrt1Y = productListEntity.navgrt1Y;
            basicinfoListEntity.navgrtd = productListEntity.navgrtd;
            basicinfoListEntity.navyieldl7D = productListEntity.navyieldl7D;
            basicinfoListEntity.purchase = productListEntity.purchase;
            basicinfoListEntity.riskLevel = productListEntity.riskLevel;
            basicinfoListEntity.seCode = productListEntity.seCode;
            basicinfoListEntity.status = productListEntity.status;
            basicinfoListEntity.statusStr = productListEntity.statusStr;
            basicinfoListEntity.unitaccnav = productListEntity.unitaccnav;
            basicinfoListEntity.unitnav = productListEntity.unitnav;
            basicinfoListEntity.bigClassId = productListEntity.bigClassId;
            basicinfoListEntity.isAdd = productListEntity.isAdd;

            Bundle bundle = new Bundle();
            bundle.putSerializable(BaseContents.productChooseItemKey, basicinfoListEntity);
            // The fund detail title key depends on the class name: 理财型 and 货币型 get the currency
            // title key, and every other class gets the share title key.
            if ("理财型".equals(productListEntity.bigClassName) || "货币型".equals(productListEntity.bigClassName)) {
                intent.putExtra(BaseContents.fundTitleKey, BaseContents.currencyTitleKey);
            } else {
                intent.putExtra(BaseContents.fundTitleKey, BaseContents.shareTitleKey);
            }
            intent.putExtras(bundle);
        } else if ("8".equals(getSearchType())) {
            InsuranceSearchResultBean.DataEntity.ProductListEntity productListEntity = insuranceList.get(position - 1);
            intent.putExtra(BaseContents.productDetailInfoKey, productListEntity.detailedUrl);
            intent.putExtra(BaseContents.productTypeItemKey, "8");
            Bundle bundle = new Bundle();
            InsuranceDefaultList.DataEntity.InsBasicinfoListEntity insBasicinfoListEntity = new InsuranceDefaultList.DataEntity.InsBasicinfoListEntity();
            insBasicinfoListEntity.caseDesign = productListEntity.caseDesign;
            insBasicinfoListEntity.detailedUrl = productListEntity.detailedUrl;
            insBasicinfoListEntity.fType = productListEntity.fType;
            insBasicinfoListEntity.fTypeStr = productListEntity.fTypeStr;
            insBasicinfoListEntity.fee = productListEntity.fee;
            insBasicinfoListEntity.fpName = productListEntity.fpName;
            insBasicinfoListEntity.fpStatus = productListEntity.fpStatus;
            insBasicinfoListEntity.fpStatusStr = productListEntity.fpStatusStr;
            insBasicinfoListEntity.gracePeriod = productListEntity.gracePeriod;
            insBasicinfoListEntity.guaranteeIry = productListEntity.guaranteeIry;
            insBasicinfoListEntity.insuranceAmount = productListEntity.insuranceAmount;
            insBasicinfoListEntity.insuranceDuration = productListEntity.insuranceDuration;
            insBasicinfoListEntity.insuranceProfit = productListEntity.insuranceProfit;
            insBasicinfoListEntity.insureAge = productListEntity.insureAge;
            insBasicinfoListEntity.insuredLiability = productListEntity.insuredLiability;
            insBasicinfoListEntity.investPRange = productListEntity.investPRange;
            insBasicinfoListEntity.issCompName = productListEntity.issCompName;
            insBasicinfoListEntity.liabilityExemption = productListEntity.liabilityExemption;
            insBasicinfoListEntity.observePeriod = productListEntity.observePeriod;
            insBasicinfoListEntity.paymentMemo = productListEntity.paymentMemo;
            insBasicinfoListEntity.paymentType = productListEntity.paymentType;
            insBasicinfoListEntity.paymentTypeStr = productListEntity.paymentTypeStr;
            insBasicinfoListEntity.receiveType = productListEntity.receiveType;
            insBasicinfoListEntity.seCode = productListEntity.seCode;
            insBasicinfoListEntity.subTypeCode = productListEntity.subTypeCode;
            insBasicinfoListEntity.subTypeCodeStr = productListEntity.subTypeCodeStr;
            insBasicinfoListEntity.tmStamp = productListEntity.tmStamp;
            insBasicinfoListEntity.typeCode = productListEntity.typeCode;
            insBasicinfoListEntity.typeCodeStr = productListEntity.typeCodeStr;
            insBasicinfoListEntity.isChoosed = productListEntity.isChoosed;
            bundle.putSerializable(BaseContents.productChooseItemKey, insBasicinfoListEntity);
            intent.putExtras(bundle);
        } else if ("3".equals(getSearchType())) {
            BrokerageSearchBean.DataEntity.ProductListEntity productListEntity = brokerageList.get(position - 1);
            intent.putExtra(BaseContents.productDetailInfoKey, productListEntity.detailedUrl);
            intent.putExtra(BaseContents.productTypeItemKey, "3");
            Bundle bundle = new Bundle();
            BrokerageBean.DataEntity.FinanceListEntity financeListEntity = new BrokerageBean.DataEntity.FinanceListEntity();
            financeListEntity.cfType = productListEntity.cfType;
            financeListEntity.cfTypeStr = productListEntity.cfTypeStr;
            financeListEntity.duration = productListEntity.duration;
            financeListEntity.endDate = productListEntity.endDate;
            financeListEntity.exptannualYield = productListEntity.exptannualYield;
            financeListEntity.financeUrl = productListEntity.financeUrl;
            financeListEntity.foundDate = productListEntity.foundDate;
            financeListEntity.fpsName = productListEntity.fpsName;
            financeListEntity.investRange = productListEntity.investRange;
            financeListEntity.manacompName = productListEntity.manacompName;
            financeListEntity.milliongain = productListEntity.milliongain;
            financeListEntity.navgrl1y = productListEntity.navgrl1y;
            financeListEntity.navgrl3m = productListEntity.navgrl3m;
            financeListEntity.navgrl6m = productListEntity.navgrl6m;
            financeListEntity.navgrlist = productListEntity.navgrlist;
            financeListEntity.navgrlm = productListEntity.navgrlm;
            financeListEntity.navgrtd = productListEntity.navgrtd;
            financeListEntity.openperiod = productListEntity.openperiod;
            financeListEntity.partamtMin = productListEntity.partamtMin;
            financeListEntity.psName = productListEntity.psName;
            financeListEntity.riskLevel = productListEntity.riskLevel;
            financeListEntity.riskLevelMemo = productListEntity.riskLevelMemo;
            financeListEntity.riskLevelStr = productListEntity.riskLevelStr;
            financeListEntity.seCode = productListEntity.seCode;
            financeListEntity.sevenDayYield = productListEntity.sevenDayYield;
            financeListEntity.shyfp = productListEntity.shyfp;
            financeListEntity.style = productListEntity.style;
            financeListEntity.styleStr = productListEntity.styleStr;
            financeListEntity.targetSizeMin = productListEntity.targetSizeMin;
            financeListEntity.tunitaccnav = productListEntity.tunitaccnav;
            financeListEntity.isAdd = productListEntity.isAdd;

            bundle.putSerializable(BaseContents.productChooseItemKey, financeListEntity);
            intent.putExtras(bundle);
            // The brokerage detail title key depends on the style: 货币型 gets the currency finance
            // title and every other style gets the finance title.
            if ("货币型".equals(productListEntity.styleStr)) {
                intent.putExtra(BaseContents.fundTitleKey, BaseContents.currencyFinanceTitleKey);
            } else {
                intent.putExtra(BaseContents.fundTitleKey, BaseContents.financeTitleKey);
            }
        } else if("4".equals(getSearchType())){
            // Trust rows are copied field by field into the trust list entity, including both
            // comparison flags.
            TrustSearchBean.DataEntity.ProductListEntity productListEntity = trustList.get(position - 1);
            intent.putExtra(BaseContents.productDetailInfoKey, productListEntity.detailedUrl);
            intent.putExtra(BaseContents.productTypeItemKey, "4");
            Bundle bundle = new Bundle();
            TrustContentBean.DataEntity.TrustListEntity trustListEntity = new TrustContentBean.DataEntity.TrustListEntity();
            trustListEntity.trustCode = productListEntity.trustCode;
            trustListEntity.trustName = productListEntity.trustName;
            trustListEntity.seCode=productListEntity.seCode;
            trustListEntity.status=productListEntity.status;
            trustListEntity.statusStr=productListEntity.statusStr;
            trustListEntity.trustCompName = productListEntity.trustCompName;
            trustListEntity.minSubamt = productListEntity.minSubamt;
            trustListEntity.investCycle = productListEntity.investCycle;
            trustListEntity.exptYield = productListEntity.exptYield;
            trustListEntity.appField = productListEntity.appField;
            trustListEntity.appFieldStr=productListEntity.appFieldStr;
            trustListEntity.trustType = productListEntity.trustType;
            trustListEntity.trustTypeStr = productListEntity.trustTypeStr;
            trustListEntity.incomeType=productListEntity.incomeType;
            trustListEntity.incomeTypeStr=productListEntity.incomeTypeStr;
            trustListEntity.investRange=productListEntity.investRange;
            trustListEntity.payInTWay=productListEntity.payInTWay;
            trustListEntity.exptIssSize=productListEntity.exptIssSize;
            trustListEntity.mortRate=productListEntity.mortRate;
            trustListEntity.isMort=productListEntity.isMort;
            trustListEntity.isMortStr=productListEntity.isMortStr;
            trustListEntity.partyName = productListEntity.partyName;
            trustListEntity.seCode = productListEntity.seCode;
            trustListEntity.introBeginDate = productListEntity.introBeginDate;
            trustListEntity.introEndDate = productListEntity.introEndDate;
            trustListEntity.exptYieldMemo = productListEntity.exptYieldMemo;
            trustListEntity.detailedUrl = productListEntity.detailedUrl;
            trustListEntity.tmStamp = productListEntity.tmStamp;
            trustListEntity.isChoosed = productListEntity.isChoosed;
            trustListEntity.isChoosedCompare = productListEntity.isChoosedCompare;
            bundle.putSerializable(BaseContents.productChooseItemKey, trustListEntity);
            intent.putExtras(bundle);
        }else if("5".equals(getSearchType()))
        {
            // Private-fund rows are copied field by field into the private-fund list entity,
            // including both comparison flags.
            PrivateSunSearchBean.DataEntity.ProductListEntity productListEntity = privateSunList.get(position - 1);
            intent.putExtra(BaseContents.productDetailInfoKey, productListEntity.detailedUrl);
            intent.putExtra(BaseContents.productTypeItemKey, "5");
            Bundle bundle = new Bundle();
            PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity privateFoundBasicinfoListEntity = new PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity();
            privateFoundBasicinfoListEntity.seCode=productListEntity.seCode;
            privateFoundBasicinfoListEntity.detailedUrl=productListEntity.detailedUrl;
            privateFoundBasicinfoListEntity.trustCode=productListEntity.trustCode;
            privateFoundBasicinfoListEntity.trustName=productListEntity.trustName;
            privateFoundBasicinfoListEntity.trustSName=productListEntity.trustSName;
            privateFoundBasicinfoListEntity.unitNav=productListEntity.unitNav;
            privateFoundBasicinfoListEntity.navGrid=productListEntity.navGrid;
            privateFoundBasicinfoListEntity.entryDate=productListEntity.entryDate;
            privateFoundBasicinfoListEntity.stageIncome=productListEntity.stageIncome;
            privateFoundBasicinfoListEntity.navGRL1M=productListEntity.navGRL1M;
            privateFoundBasicinfoListEntity.navGRL3M=productListEntity.navGRL3M;
            privateFoundBasicinfoListEntity.navGRL6M=productListEntity.navGRL6M;
            privateFoundBasicinfoListEntity.navGRL1Y=productListEntity.navGRL1Y;
            privateFoundBasicinfoListEntity.navGRList=productListEntity.navGRList;
            privateFoundBasicinfoListEntity.yieldFound=productListEntity.yieldFound;
            privateFoundBasicinfoListEntity.bendmark=productListEntity.bendmark;
            privateFoundBasicinfoListEntity.foundDate=productListEntity.foundDate;
            privateFoundBasicinfoListEntity.trustCompName=productListEntity.trustCompName;
            privateFoundBasicinfoListEntity.psName=productListEntity.psName;
            privateFoundBasicinfoListEntity.trustType=productListEntity.trustType;
            privateFoundBasicinfoListEntity.riskLevel=productListEntity.riskLevel;
            privateFoundBasicinfoListEntity.status=productListEntity.status;
            privateFoundBasicinfoListEntity.statusStr=productListEntity.statusStr;
            privateFoundBasicinfoListEntity.biginDate=productListEntity.biginDate;
            privateFoundBasicinfoListEntity.issuePlatform=productListEntity.issuePlatform;
            privateFoundBasicinfoListEntity.partyName=productListEntity.partyName;
            privateFoundBasicinfoListEntity.investType=productListEntity.investType;
            privateFoundBasicinfoListEntity.investSubType=productListEntity.investSubType;
            privateFoundBasicinfoListEntity.duration=productListEntity.duration;
            privateFoundBasicinfoListEntity.closePeriod=productListEntity.closePeriod;
            privateFoundBasicinfoListEntity.rateMaxCost=productListEntity.rateMaxCost;
            privateFoundBasicinfoListEntity.ratePurchase=productListEntity.ratePurchase;
            privateFoundBasicinfoListEntity.rateRedemption=productListEntity.rateRedemption;
            privateFoundBasicinfoListEntity.rateManagement=productListEntity.rateManagement;
            privateFoundBasicinfoListEntity.tmStamp=productListEntity.tmStamp;
            privateFoundBasicinfoListEntity.isChoosed=productListEntity.isChoosed;
            privateFoundBasicinfoListEntity.isChoosedCompare=productListEntity.isChoosedCompare;

            bundle.putSerializable(BaseContents.productChooseItemKey, privateFoundBasicinfoListEntity);
            intent.putExtras(bundle);
        }

        startActivity(intent);
    }

    //产品类型选择popup
    public void showPopupWindow(View view) {
        View contentView = View.inflate(this, R.layout.popup_product_filter, null);
        filterPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that touches outside the popup dismiss it.
        filterPopup.setBackgroundDrawable(new ColorDrawable());
        filterPopup.showAsDropDown(view, -100, 20);
        fundTab = (TextView) contentView.findViewById(R.id.tv_middle_text_product_library);
        insuranceTab = (TextView) contentView.findViewById(R.id.tv_middle_text_insurance);
        brokerageTab = (TextView) contentView.findViewById(R.id.tv_middle_text_bank);
        trustTab = (TextView) contentView.findViewById(R.id.tv_middle_text_trust);
        privateSunTab = (TextView) contentView.findViewById(R.id.tv_middle_text_Sunshine_SF);
        fundTab.setOnClickListener(this);
        insuranceTab.setOnClickListener(this);
        brokerageTab.setOnClickListener(this);
        trustTab.setOnClickListener(this);
        privateSunTab.setOnClickListener(this);
    }
}
