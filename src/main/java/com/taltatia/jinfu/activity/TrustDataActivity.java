/*
 * Shows trust products as a two-pane table: a fixed first column in titleListView and the
 * remaining columns in contentListView inside a horizontal scroll view, with header cells built
 * from a column dictionary fetched from the server. onCreate requests that dictionary, and its
 * response builds the header and starts the first product request, sorted descending by exptYield.
 * Each product page goes through parseProductList into trustList and rowBeans, which both adapters
 * share. Clicking a sortable header restarts at page 1, and scrolling the content list to its end
 * loads the next page, gated by pendingLoad. Scroll listeners keep the two vertical lists at the
 * same row and offset, and the title popup switches to other product categories.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.TrustDataContentAdapter;
import com.taltatia.jinfu.adapter.TrustDataTitleAdapter;
import com.taltatia.jinfu.bean.ProductDataBean;
import com.taltatia.jinfu.bean.TrustContentBean;
import com.taltatia.jinfu.bean.TrustTitleBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuLog;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.PopupUtils;
import com.taltatia.jinfu.view.DialogPopupwindow;
import com.taltatia.jinfu.view.JinFuHorizontalScrollView;
import com.taltatia.jinfu.view.JinFuHorizontalScrollView.ScrollViewListener;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener for the title bar, search and compare views, as network result listener
 * for both requests, and as horizontal scroll listener that toggles the edge shadow.
 */
public class TrustDataActivity extends BaseActivity implements OnClickListener, NetResultListener, ScrollViewListener {
    public ListView titleListView;
    public ListView contentListView;
    public JinFuHorizontalScrollView scrollView;
    public TrustDataTitleAdapter titleAdapter;
    public TrustDataContentAdapter contentAdapter;
    /**
     * Header texts from the dictionary; initViews removes index 0 into firstTitleText, so
     * afterwards entry i is header cell i and lines up with titleBean.data index i.
     */
    ArrayList<String> titleList = new ArrayList<>();
    /**
     * The last and selected sort fields hold the header cell, text and icon of the previous and
     * current sort column, so a click can reset the old column's colour and icon before marking
     * the new one.
     */
    RelativeLayout lastSortLayout;
    RelativeLayout selectedSortLayout;
    TextView lastSortText;
    TextView selectedSortText;
    ImageView lastSortIcon;
    ImageView selectedSortIcon;
    private ImageView scrollShadowImage;
    private ImageView backImage;
    private TextView titleText, searchHintText;
    private TextView compareText;
    private LinearLayout titleContainer;
    private TextView firstTitleText;
    private TextView searchView;
    private LinearLayout searchLayout;
    private ProductDataBean dataBean;
    private Intent intent;
    private int titleHeight;
    /**
     * Page count from the latest product response; loadNextPage never asks for a page above it.
     */
    private int totalPages;
    /**
     * itemValue of the column currently sorted; loadNextPage sends it again so later pages keep
     * the same order.
     */
    String sortField;
    /**
     * 2 means descending (the field is sent with " desc"), 1 means ascending, and any other value
     * sends an empty sort field.
     */
    int sortType;
    private TrustTitleBean titleBean;
    private TrustContentBean contentBean;
    private WaitProgressDialog progressDialog;
    /**
     * True only between a response arriving and the next call to loadNextPage, so one
     * bottom-of-list event starts at most one page request.
     */
    private boolean pendingLoad;
    /**
     * Set by every header sort click; on a page-1 response it makes parseProductList drop the old
     * rows before taking the new ones.
     */
    boolean sortChanged;
    /**
     * Kept as a String because it goes straight into the request parameters; it is parsed to int
     * whenever paging arithmetic is needed.
     */
    String pageIndex = "1";
    private String pageSize = "30";
    /**
     * One measured width per header cell, filled by pre-draw listeners in initViews and handed to
     * the content adapter.
     */
    final ArrayList<Integer> widthList = new ArrayList<>();
    /**
     * Item list shared with both adapters; replaced on page 1 and appended to on later pages.
     */
    ArrayList<TrustContentBean.DataEntity.TrustListEntity> trustList = new ArrayList<>();
    /**
     * One row of display cells per product, in the column order of titleBean.data, rebuilt
     * alongside trustList.
     */
    private ArrayList<InsuranceRightBean> rowBeans = new ArrayList<>();

    /**
     * Category entries retarget the activity's received intent, which still carries its original
     * extras, to another screen and finish this one, while the trust entry only closes the popup
     * because this screen already shows that category. Search and compare reuse the same intent
     * but keep this screen alive. Extras put here remain on the intent, so the search type set by
     * one branch is still present for later launches.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_middle_left:
                titleText.setText("阳光私募");
                intent.putExtra(BaseContents.searchTypeKey, "阳光私募");
                PopupUtils.dismiss();
                setTitleDrawable(R.drawable.ic_title_arrow_down);
                intent.setClass(this, PrivateSunDataActivity.class);
                startActivity(intent);
                this.finish();
                break;
            case R.id.tv_title_middle_right:
                titleText.setText("信托");
                intent.putExtra(BaseContents.searchTypeKey, "信托");
                PopupUtils.dismiss();
                setTitleDrawable(R.drawable.ic_title_arrow_down);
                break;
            case R.id.tv_title_middle_leftleft:
                titleText.setText("保险");
                PopupUtils.dismiss();
                setTitleDrawable(R.drawable.ic_title_arrow_down);
                intent.setClass(this, InsuranceActivity.class);
                startActivity(intent);
                this.finish();
                break;
            case R.id.tv_title_middle_leftright:
                titleText.setText("基金");
                PopupUtils.dismiss();
                setTitleDrawable(R.drawable.ic_title_arrow_down);
                intent.setClass(this, FundsActivity.class);
                startActivity(intent);
                this.finish();
                break;
            case R.id.tv_title_middle_rightleft:
                titleText.setText("券商资管");
                intent.putExtra(BaseContents.searchTypeKey, "券商资管");
                PopupUtils.dismiss();
                setTitleDrawable(R.drawable.ic_title_arrow_down);
                intent.setClass(this, BrokerageManagementActivity.class);
                startActivity(intent);
                this.finish();
                break;
            // Opens the category popup from the product data received in the intent, with "4"
            // matching the bigType sent in product requests, and turns the arrow up until the
            // popup is dismissed.
            case R.id.tv_title_middle:
                PopupUtils.show(v, this, dataBean.data, "4");
                setTitleDrawable(R.drawable.ic_title_arrow_up);
                break;
            case R.id.iv_title_left:
                this.finish();
                break;
            case R.id.ll_company_search:
                intent.putExtra(BaseContents.searchTypeKey, "信托");
                intent.setClass(TrustDataActivity.this, SearchProductActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_company_compare:
                intent.setClass(TrustDataActivity.this, TrustCompareListActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * The dictionary request starts before the intent is read; this is fine because its result is
     * only handled later in onSucceed, when dataBean and the dismiss listener are already set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trust_data);
        requestTitleDictionary();
        readIntentData();

    }

    /**
     * setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to the
     * minimum size first; without them the arrow would not appear at the correct size.
     */
    private void setTitleDrawable(int down_arrow) {
        Drawable drawable = getResources().getDrawable(
                down_arrow);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        titleText.setCompoundDrawablePadding(5);
        titleText.setCompoundDrawables(null, null, drawable, null);

    }

    /**
     * Requires the starting intent to have extras, since getExtras is dereferenced directly;
     * dataBean is needed later by the title popup.
     */
    private void readIntentData() {
        intent = getIntent();
        dataBean = (ProductDataBean) intent.getExtras().getSerializable(BaseContents.productLibraryPopKey);
        PopupUtils.setDismissListener(new DialogPopupwindow.DismissListener() {
            @Override
            public void onDismiss() {
                setTitleDrawable(R.drawable.ic_title_arrow_down);
            }
        });
    }

    /**
     * The progress dialog is created lazily and shared with requestTitleDictionary, then closed in
     * onSucceed or onFailed. searchValue goes into the sortField parameter, such as "exptYield
     * desc", while every other filter is sent empty. The response comes back under the name
     * "GetProuctList".
     */
    final void requestProductList(String searchValue) {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "");
            progressDialog.setTextColor(Color.BLACK);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("bigType", "4");
        params.put("searchStr", "");
        params.put("sortField", searchValue);
        params.put("smallType", "");
        params.put("incomeType", "");
        params.put("trustType", "");
        params.put("appField", "");
        params.put("exptYield", "");
        params.put("investCycle", "");
        params.put("minSubamt", "");
        params.put("compName", "");
        params.put("companyList", "");
        params.put("truststatus", "");
        NetRequest.request("GetProuctList", params, this, BaseContents.businessServiceUrl);
    }

    /**
     * Only one page request runs at a time: pendingLoad is set again when a response arrives in
     * onSucceed, or when a next page fails in onFailed. Example: pageIndex "2" with totalPages 5
     * moves to "3". On the last page nothing is requested.
     */
    final void loadNextPage() {
        // Example of the sort reuse: with sortField "exptYield" and sortType 2 the next page is
        // requested with "exptYield desc". pendingLoad is cleared whether or not a request was
        // sent. Both adapters must already exist, which parseProductList ensures after the first
        // page arrives.
        if (pendingLoad && Integer.parseInt(pageIndex) < totalPages) {
            pageIndex = String.valueOf(Integer.valueOf(pageIndex) + 1);
            if (sortType == 2) {
                requestProductList(sortField + " desc");
            } else if (sortType == 1) {
                requestProductList(sortField);
            } else {
                requestProductList("");
            }
        }
        pendingLoad = false;
        titleAdapter.notifyDataSetChanged();
        contentAdapter.notifyDataSetChanged();
    }

    /**
     * The response is read twice: Gson builds the typed list used for the first column and for
     * item clicks, and a raw JSONObject pass builds rowBeans. Example: pageIndex "1" with
     * sortChanged false replaces trustList, "1" after a sort click clears both lists first, and
     * "3" appends to both.
     */
    private void parseProductList(String result) {
        contentBean = GsonUtils.fromJson(result, TrustContentBean.class);
        if (contentBean != null) {
            // pageCount comes back as text and is parsed here; a non-numeric value would throw.
            totalPages = Integer.valueOf(contentBean.data.pageCount);
            if (Integer.valueOf(pageIndex) == 1 && !sortChanged) {
                trustList = contentBean.data.trustList;

            } else if (Integer.valueOf(pageIndex) == 1 && sortChanged) {
                rowBeans.clear();
                trustList.clear();
                trustList = contentBean.data.trustList;

            } else {
                trustList.addAll(contentBean.data.trustList);

            }
            try {
                JSONObject allObject = new JSONObject(result);
                JSONObject dataObject = allObject.getJSONObject("data");
                JSONArray memberArray = dataObject.getJSONArray("trustList");
                // For each product, each dictionary column's itemValue is looked up as a key in
                // the raw object. The value's text becomes the cell title, and the column's
                // floatType is stored with it. JSONObject.get throws on a missing key, so rows
                // built before that product are kept and the rest of the page gets no rows.
                for (int i = 0; i < memberArray.length(); i++) {
                    InsuranceRightBean insuranceRightBean = new InsuranceRightBean();
                    ArrayList<InsuranceRightBean.ChildItem> children = new ArrayList<>();
                    insuranceRightBean.children = children;
                    JSONObject memberObject = (JSONObject) memberArray.get(i);
                    for (int j = 0; j < titleBean.data.size(); j++) {
                        Object o = memberObject.get(titleBean.data.get(j).itemValue);
                        InsuranceRightBean.ChildItem childItem = Objects.requireNonNull(new InsuranceRightBean()).new ChildItem();
                        childItem.title = o.toString();
                        childItem.value = titleBean.data.get(j).floatType;
                        children.add(childItem);
                    }
                    rowBeans.add(insuranceRightBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Adapters are created on the first product response and only refreshed after that, so
            // the ListViews keep the same adapter instances.
            if (titleAdapter == null) {
                titleAdapter = new TrustDataTitleAdapter(this, trustList, R.layout.item_trust_data_title);
                titleListView.setAdapter(titleAdapter);
            } else {
                titleAdapter.setData(trustList);
                titleAdapter.notifyDataSetChanged();
            }

            if (contentAdapter == null) {
                contentAdapter = new TrustDataContentAdapter(this, trustList, widthList, titleList,rowBeans);
                contentListView.setAdapter(contentAdapter);
            } else {
                contentAdapter.updateData(trustList,rowBeans);
                contentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * ListView滚动监听
     */
    final void setScrollListeners() {
        // Touches on the first column are also sent to the content list, and returning false lets
        // titleListView handle them too, so dragging either column moves both.
        titleListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(android.view.View v, MotionEvent event) {
                contentListView.dispatchTouchEvent(event);
                return false;
            }
        });
        // Row positions match trustList indexes because both adapters are built from that list;
        // the detail screen receives the item's URL, the serialized item and type "4".
        contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(TrustDataActivity.this, ProductLibraryDetailActivity.class);
                intent.putExtra(BaseContents.productDetailInfoKey, trustList.get(position).detailedUrl);
                Bundle bundle = new Bundle();
                bundle.putSerializable(BaseContents.productChooseItemKey, trustList.get(position));
                intent.putExtra(BaseContents.productTypeItemKey, "4");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // From KitKat on, the content list drives the title list on every scroll callback; older
        // versions use a pixel tolerance and reposition both lists together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            contentListView.setOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        android.view.View c = view.getChildAt(0); //获取ListView可视范围内的第一个View
                        if (c != null) {
                            int left = c.getTop(); //获取顶部的偏移量
                            int height1 = titleListView.getTop();
                            int firstVisibleItemPosition = view.getFirstVisiblePosition(); //获取ListView可视范围内第一个View的Position
                            // Compares the first row's offset with titleListView's own top in its
                            // parent, not with its first row's offset, so the title list is
                            // repositioned whenever the two values differ.
                            if (left != height1) {
                                titleListView.setSelectionFromTop(firstVisibleItemPosition, left); //把titleListView定位到与contentListView一致的位置
                            }
                        }
                    }
                    if (scrollState == SCROLL_STATE_IDLE) {
                        //                        滑动到底部了
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            loadNextPage();
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    android.view.View c = view.getChildAt(0);  //获取ListView可视范围内的第一个View
                    if (c == null) {
                        return;
                    }
                    int left = c.getTop();
                    titleListView.setSelectionFromTop(firstVisibleItem, left);
                }
            });
            titleListView.setOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        android.view.View c = view.getChildAt(0);
                        if (c == null) {
                            return;
                        }
                        int height = c.getTop();
                        int height1 = contentListView.getTop();
                        int left_top = view.getFirstVisiblePosition();
                        if (height != height1) {
                            contentListView.setSelectionFromTop(left_top, height);
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        } else {
            contentListView.setOnScrollListener(new OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    android.view.View c = view.getChildAt(0); //获取ListView可视范围内的第一个View
                    if (c == null) {
                        return;
                    }
                    int left = c.getTop(); //获取顶部的偏移量
                    int height = titleListView.getChildAt(0)
                            .getTop(); //titleListView第一个View的顶部偏移量
                    // 两边偏移相差7像素以上时才重新定位
                    if (height - 7 >= left || left >= height + 7) {
                        titleListView.setSelectionFromTop(firstVisibleItem,
                                left); //把titleListView定位
                        contentListView.setSelectionFromTop(firstVisibleItem,
                                left); //把contentListView定位
                    }
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        android.view.View c = view.getChildAt(0); //获取ListView可视范围内的第一个View
                        if (c != null) {
                            int left = c.getTop(); //获取顶部的偏移量
                            int height = titleListView.getTop();
                            int left_top = view.getFirstVisiblePosition(); //获取ListView可视范围内第一个View的Position
                            if (left != height) {
                                titleListView.setSelectionFromTop(left_top, left); //把titleListView定位到与contentListView一致的位置
                            }
                        }
                    }
                    if (scrollState == SCROLL_STATE_IDLE) {
                        //        滑动到底部了
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            loadNextPage();
                        }
                    }
                }
            });
            titleListView.setOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        android.view.View c = view.getChildAt(0);
                        if (c == null) {
                            return;
                        }
                        // On older versions a settled title list repositions both lists to its own
                        // first position and offset.
                        int height = c.getTop();
                        int height1 = contentListView.getTop();
                        int left_top = view.getFirstVisiblePosition();
                        if (height != height1) {
                            titleListView.setSelectionFromTop(left_top, height);
                            contentListView.setSelectionFromTop(left_top, height);
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    android.view.View c = view.getChildAt(0); //获取ListView可视范围内的第一个View
                    if (c == null) {
                        return;
                    }
                    int left = c.getTop(); //获取顶部的偏移量
                    // Here view is titleListView, so height equals left and both lists are placed
                    // at the title list's offset.
                    int height = titleListView.getChildAt(0)
                            .getTop(); //titleListView第一个View的顶部偏移量
                    titleListView.setSelectionFromTop(firstVisibleItem,
                            left); //把titleListView定位
                    contentListView.setSelectionFromTop(firstVisibleItem,
                            height); //把contentListView定位
                }
            });
        }
    }

    /**
     * Asks the settings service for the column dictionary of kind "TrustTitle"; the answer arrives
     * in onSucceed and builds the header before any product request.
     */
    public void requestTitleDictionary() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "");
            progressDialog.setTextColor(Color.BLACK);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("kindValue", "TrustTitle");
        NetRequest.request("GetPFPS_Sys_DictionaryByProductType", params, this, BaseContents.settingServiceUrl);
    }

    @Override
    public void onScrollChanged(JinFuHorizontalScrollView scrollView, int l, int t, int oldl, int oldt) {
        // l is the horizontal scroll offset; the shadow shows only when the columns are scrolled
        // away from their left edge, and hides again at offset 0.
        if (l > 0) {
            scrollShadowImage.setVisibility(android.view.View.VISIBLE);
        } else {
            scrollShadowImage.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * titleList is filled in the dictionary's order before initViews runs, because initViews
     * splits off the first entry and builds one header cell per remaining entry.
     */
    public void parseTitleList(String result) {

        titleBean = GsonUtils.fromJson(result, TrustTitleBean.class);
        int titleSize = titleBean.data.size();
        for (int i = 0; i < titleSize; i++) {
            titleList.add(titleBean.data.get(i).itemText);
        }
        initViews();
        firstTitleText.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void onSucceed(String requestName, String result) {
        // The dialog is closed before the response is handled, so a product request started from
        // this callback shows it again.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (requestName) {
            case "GetPFPS_Sys_DictionaryByProductType":
                JinFuLog.logInfo("GetPFPS_Sys_DictionaryByProductType", result);
                // pendingLoad is set before the first product request, and the default sort
                // exptYield with type 2 gives "exptYield desc".
                pendingLoad = true;
                parseTitleList(result);
                sortField = "exptYield";
                sortType = 2;
                requestProductList(sortField + " desc");
                break;
            case "GetProuctList":
                pendingLoad = true;
                JinFuLog.logInfo("GetProuctList", result);
                parseProductList(result);
                break;
            default:
                break;
        }
    }

    /**
     * Runs once per dictionary response, after titles are parsed, and looks up the views only
     * then, so they are not available before the dictionary arrives.
     */
    public void initViews() {

        firstTitleText = (TextView) findViewById(R.id.tv_trust_first_title);
        titleListView = (ListView) findViewById(R.id.lv_trust_title);
        contentListView = (ListView) findViewById(R.id.lv_trust_content);
        titleContainer = (LinearLayout) findViewById(R.id.title_my_company_container);
        scrollView = (JinFuHorizontalScrollView) findViewById(R.id.horizon_trust_scroll);
        backImage = (ImageView) findViewById(R.id.iv_title_left);
        titleText = (TextView) findViewById(R.id.tv_title_middle);
        searchHintText = (TextView) findViewById(R.id.tv_search_hint);
        searchLayout = (LinearLayout) findViewById(R.id.ll_company_search);
        compareText = (TextView) findViewById(R.id.tv_company_compare);
        scrollShadowImage = (ImageView) findViewById(R.id.iv_scroll_shadow);
        titleText.setText("信托");
        searchHintText.setHint("请输入信托名称或简称");
        compareText.setOnClickListener(this);
        titleText.setOnClickListener(this);
        backImage.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        // measure(0, 0) uses unspecified size limits, so titleHeight is the text's natural height
        // even before layout.
        firstTitleText.measure(0, 0);
        titleHeight = firstTitleText.getMeasuredHeight();
        setTitleDrawable(R.drawable.ic_title_arrow_down);
        scrollView.setScrollViewListener(this);
        titleListView.setDivider(null);
        contentListView.setDivider(null);
        searchView = (TextView) findViewById(R.id.tv_search_hint);
        widthList.clear();
        // The first dictionary column becomes the fixed first column; removing it from both
        // titleList and titleBean.data keeps their indexes matched for the loop below and for row
        // building in parseProductList.
        if (titleList.size() != 0) {
            firstTitleText.setText(titleList.get(0));
            firstTitleText.setVisibility(android.view.View.VISIBLE);
            titleList.remove(0);
            titleBean.data.remove(0);
        }
        for (int i = 0; i < titleList.size(); i++) {
            TextView titleView = new TextView(this);
            final RelativeLayout cellLayout = new RelativeLayout(this);
            final TrustTitleBean.DataEntity entity = titleBean.data.get(i);
            // A cell's tag holds its sort state: 0 is unsorted, -1 means another column was chosen
            // later, 2 means descending and 1 means ascending.
            cellLayout.setTag(0);
            cellLayout.setPadding(JinFuUtils.dpToPx(this, 15), 0, JinFuUtils.dpToPx(this, 15), 0);

            cellLayout.setGravity(Gravity.CENTER);
            final ImageView sortIcon = new ImageView(this);
            if (entity.isSort == 1) {
                sortIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_trust_sort_normal));
                // The same id is given to every sortable cell's text; RIGHT_OF and ALIGN_BOTTOM
                // only look it up inside the cell's own RelativeLayout, so the icon sits to the
                // right of its own text.
                titleView.setId(R.id.tv_no);
                RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                iconLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_no);
                iconLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_no);
                sortIcon.setLayoutParams(iconLayoutParams);
                cellLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click restarts from page 1 with the new field. The previous
                        // column's text and icon are reset before the clicked one is marked.
                        sortField = entity.itemValue;
                        pageIndex = "1";
                        if (selectedSortText == null) {
                            selectedSortText = titleView;
                            lastSortText = titleView;
                        }
                        lastSortText = selectedSortText;
                        selectedSortText = titleView;
                        lastSortText.setTextColor(getResources().getColor(R.color.main_tab));
                        selectedSortText.setTextColor(getResources().getColor(R.color.font_color_orange));
                        if (selectedSortIcon == null) {
                            lastSortIcon = sortIcon;
                            selectedSortIcon = sortIcon;
                        }
                        lastSortIcon = selectedSortIcon;
                        selectedSortIcon = sortIcon;
                        lastSortIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_trust_sort_normal));
                        if (selectedSortLayout == null) {
                            selectedSortLayout = cellLayout;
                            lastSortLayout = cellLayout;
                        }
                        lastSortLayout = selectedSortLayout;
                        selectedSortLayout = cellLayout;
                        // When a different column is chosen, the old one gets tag -1, so clicking
                        // it again starts with descending.
                        if (selectedSortLayout != lastSortLayout) {
                            lastSortLayout.setTag(-1);
                        }
                        // The tag cycles 2 to 1 to 2; any other tag starts at descending. Example:
                        // first click on an unsorted cell (tag 0) requests "field desc" and sets
                        // tag 2, and a second click requests "field" with tag 1.
                        if ((Integer) cellLayout.getTag() == 1) {
                            sortIcon.setImageResource(R.drawable.ic_trust_sort_down);
                            cellLayout.setTag(2);
                            sortChanged = true;
                            sortType = 2;
                            requestProductList(entity.itemValue + " desc");
                        } else if ((Integer) cellLayout.getTag() == 2) {
                            sortIcon.setImageResource(R.drawable.ic_trust_sort_up);
                            cellLayout.setTag(1);
                            sortChanged = true;
                            sortType = 1;
                            requestProductList(entity.itemValue);
                        } else {
                            sortIcon.setImageResource(R.drawable.ic_trust_sort_down);
                            cellLayout.setTag(2);
                            sortChanged = true;
                            sortType = 2;
                            requestProductList(entity.itemValue + " desc");
                        }
                    }
                });
            }
            titleView.setText(titleList.get(i));
            titleView.setTextSize(12);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(getResources().getColor(R.color.main_tab));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            titleView.setLayoutParams(layoutParams);
            // The column with this header text is marked as the current sort, descending with tag
            // 2, matching the default exptYield request made in onSucceed.
            if ("预计年化收益%".equals(entity.itemText)) {
                sortIcon.setImageResource(R.drawable.ic_trust_sort_down);
                titleView.setTextColor(getResources().getColor(R.color.font_color_orange));
                cellLayout.setTag(2);
                lastSortText = titleView;
                selectedSortText = titleView;
                lastSortLayout = cellLayout;
                selectedSortLayout = cellLayout;
                lastSortIcon = sortIcon;
                selectedSortIcon = sortIcon;
            }
            cellLayout.addView(sortIcon);
            cellLayout.addView(titleView);
            titleContainer.addView(cellLayout);
//            测量cellLayout的宽度
            cellLayout.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {
                boolean measured = false;

                @Override
                public boolean onPreDraw() {
                    if (!measured) {
                        widthList.add(cellLayout.getMeasuredWidth());
                    }
                    measured = true;
                    // Scroll listeners are attached on pre-draw passes when the recorded count
                    // equals one less than the number of header cells.
                    if (widthList.size() == titleList.size() - 1) {
                        setScrollListeners();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Logs under the product-list tag for both request names. A failed page above 1 steps
     * pageIndex back and sets pendingLoad again, so reaching the bottom requests the same page;
     * for example, failing page "3" goes back to "2", and the next load asks for "3" again.
     */
    @Override
    public void onFailed(String requestName, String result) {
        JinFuLog.logInfo("GetProuctList", result);
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        if ("GetProuctList".equals(requestName)) {
            if (Integer.parseInt(pageIndex) > 1) {
                pageIndex = String.valueOf(Integer.parseInt(pageIndex) - 1);
                pendingLoad = true;
            }
        }
    }

    /**
     * Registers the dismiss callback again on each resume, the same callback as in readIntentData,
     * so closing the popup always turns the title arrow back down.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PopupUtils.setDismissListener(new DialogPopupwindow.DismissListener() {
            @Override
            public void onDismiss() {
                setTitleDrawable(R.drawable.ic_title_arrow_down);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
