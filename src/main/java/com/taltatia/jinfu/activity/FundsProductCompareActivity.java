/*
 * Shows a two-pane, horizontally scrollable table of fund products so the user can pick funds to
 * compare, and saves the picks to preferences. onCreate reads the stored compare list and the
 * launch extras, then requests the column dictionary; its result strips the first entry, marks
 * sortable titles with a trailing space and builds one header cell per title. Each cell is
 * measured once before drawing, and when every width is known the first page is requested, sorted
 * descending on a default column. handleProductList turns each page into left-pane names and
 * right-pane values, and the scroll listeners keep the two lists aligned and fetch further pages.
 * Confirming merges the checked rows into the stored list and may open the comparison screen.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.FundLeftTitleCompareAdapter;
import com.taltatia.jinfu.adapter.FundRightDataAdapter;
import com.taltatia.jinfu.api.ProductApi;
import com.taltatia.jinfu.bean.FundBean;
import com.taltatia.jinfu.bean.FundCompareListBean;
import com.taltatia.jinfu.bean.FundProductListBean;
import com.taltatia.jinfu.bean.FundTitleBean;
import com.taltatia.jinfu.bean.ProductDataBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.event.FinishFromLoginEvent;
import com.taltatia.jinfu.event.RefreshFromLoginEvent;
import com.taltatia.jinfu.http.FixProgressSubscriber;
import com.taltatia.jinfu.http.ProgressSubscriber;
import com.taltatia.jinfu.interfaces.SubscriberOnNextListener;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.view.JinFuHorizontalScrollView;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the click listener for its header views, the network result listener and
 * the horizontal scroll listener, so each request and view it sets up reports back to methods
 * below.
 */
public class FundsProductCompareActivity extends BaseActivity implements View.OnClickListener, NetResultListener, JinFuHorizontalScrollView.ScrollViewListener {
    /**
     * The current and previous sort fields track the header cell of the active sort column and the
     * one before it, so a click can reset the old text colour and arrow before marking the new
     * one.
     */
    TextView currentSortText;
    TextView previousSortText;
    ImageView currentSortArrow;
    ImageView previousSortArrow;
    RelativeLayout currentSortLayout;
    RelativeLayout previousSortLayout;
    /**
     * Holds the column dictionary after its first entry is removed; entry i supplies the itemValue
     * key for title i and for value i of every right-pane row.
     */
    FundTitleBean titleBean;
    /**
     * Display text for each column; titles from entries with isSystem == 1 end in a space, which
     * is what marks a cell as sortable.
     */
    ArrayList<String> titles = new ArrayList<>();
    /**
     * Left-pane rows (name and symbol), shared with the left adapter; appended per page and
     * cleared only when a re-sort reloads page 1.
     */
    ArrayList<FundBean.FundTitle> titleList = new ArrayList<>();
    /**
     * sortField is the bare itemValue of the active column and sortOrder is 1 for ascending, 2 for
     * descending, 0 before any sort; loadNextPage rebuilds the sort string from both.
     */
    String sortField;
    int sortOrder;
    /**
     * Right-pane rows, shared with the right adapter, kept index-aligned with titleList because
     * both get one entry per product in the same loop.
     */
    ArrayList<FundBean.FundItem> itemList = new ArrayList<>();
    private LinearLayout titleContainer;
    private TextView confirmText;
    private ImageView backButton, scrollShadow;
    /**
     * paused is set in onPause and read in onStart to reload the stored compare list;
     * listenersBound stops the scroll listeners from being attached twice.
     */
    private boolean initialized, paused, listenersBound;
    private FundLeftTitleCompareAdapter leftAdapter;
    private FundRightDataAdapter rightAdapter;
    ListView leftListView, rightListView;
    private WaitProgressDialog progressDialog;
    private RelativeLayout searchLayout;
    private ProductDataBean productData;
    private TextView addFundText;
    String fundType;
    private FundCompareListBean compareList;
    private JinFuHorizontalScrollView scrollView;
    /**
     * Measured width of each header cell, in the order the cells are first drawn; handed to the
     * right adapter to size its columns.
     */
    final ArrayList<Integer> columnWidths = new ArrayList<>();
    private ArrayList<FundProductListBean.DataEntity.BasicinfoListEntity> basicInfoList = new ArrayList<>();
    private ArrayList<FundProductListBean.DataEntity.BasicinfoListEntity> fundList = new ArrayList<>();
    ProgressBar progressBar;
    /**
     * One-based page number kept as a string because it is passed straight to the request.
     */
    String pageIndex = "1";
    private String pageSize = "30";
    private String productCategory;
    /**
     * Total pages reported by the last response; loadNextPage stops asking once pageIndex reaches
     * it.
     */
    private int pageCount = 0;
    /**
     * Entries already saved for comparison, given to the left adapter; refreshed in onStart after
     * a pause.
     */
    private ArrayList<FundProductListBean.DataEntity.BasicinfoListEntity> compareDatas = new ArrayList<>();
    private String compareType;
    private Intent intent;
    /**
     * Becomes true on the first header click and is never reset, so from then on every page-1
     * response clears the existing rows before adding new ones.
     */
    boolean sortChanged = false;


    /**
     * Loads the saved compare list from one of two preference keys: fundsProductCompareKey when
     * compareType equals shareTitleKey, the currency key for any other value, including null. If
     * the stored text yields no bean, compareDatas keeps its previous value. It also caches the
     * launch intent in the field that readExtras and the confirm handler use, so it must run
     * before them.
     */
    private void readCompareList() {
        intent = getIntent();
        compareType = intent.getStringExtra(BaseContents.fundTypeKey);
        if (BaseContents.shareTitleKey.equals(compareType)) {
            compareList = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.fundsProductCompareKey), FundCompareListBean.class);
        } else {
            compareList = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.fundsProductCompareCurrencyKey), FundCompareListBean.class);
        }
        if (compareList != null) {
            compareDatas = compareList.datas;
        }
    }

    /**
     * Binds the screen's views and listeners and rebuilds the header from titles. titles and
     * titleBean.data must have the same length and order because itemValue is read at the same
     * index, and fundType must be non-null since equals is called on it. Clearing the container
     * and columnWidths first lets a second call, for example from refresh, start over so the
     * measured count again reaches titles.size().
     */
    final void buildTitleHeader() {
        titleContainer = (LinearLayout) findViewById(R.id.productTitleLayout);
        backButton = (ImageView) findViewById(R.id.backButton);
        searchLayout = (RelativeLayout) findViewById(R.id.productsSearchLayout);
        confirmText = (TextView) findViewById(R.id.confirmAddText);
        leftListView = (ListView) findViewById(R.id.finance_product_listview_left);
        rightListView = (ListView) findViewById(R.id.finance_product_listview_right);
        scrollView = (JinFuHorizontalScrollView) findViewById(R.id.horizontalScrollView);
        scrollShadow = (ImageView) findViewById(R.id.scrollShadow);
        progressBar = (ProgressBar) findViewById(R.id.listProgress);
        addFundText = (TextView) findViewById(R.id.activityTitle);
        addFundText.setText("添加基金");
        scrollView.setScrollViewListener(this);
        backButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        bindScrollListeners();
        titleContainer.removeAllViews();
        columnWidths.clear();

        for (int i = 0; i < titles.size(); i++) {
            TextView textView = new TextView(this);
            final String title = titles.get(i);
            final String itemValue = titleBean.data.get(i).itemValue;
            final ImageView imageView = new ImageView(this);
            final RelativeLayout layout = new RelativeLayout(this);
            // The tag holds the cell's sort state: 0 never sorted, 1 ascending, 2 descending, -1 a
            // cell that lost the sort. A click on a cell in state 1 goes to 2, in state 2 to 1,
            // and in any other state to 2. Example: a fresh cell (0) sorts descending, a second
            // click sees 2 and sorts ascending.
            layout.setTag(0);
            layout.setGravity(Gravity.CENTER);
            // The column titled 日期 gets 30dp of horizontal padding, every other column 15dp.
            if (title.equals("日期")) {
                layout.setPadding(JinFuUtils.dpToPx(this, 30), 0, JinFuUtils.dpToPx(this, 30), 0);
            } else {
                layout.setPadding(JinFuUtils.dpToPx(this, 15), 0, JinFuUtils.dpToPx(this, 15), 0);
            }
            // A trailing space marks a sortable column
            if (title.contains(" ")) {
                title.trim();
                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_pressed));
                // Every sortable cell gives its text view the same id; each rule still resolves
                // inside that cell's own RelativeLayout, which holds only one such view.
                textView.setId(R.id.namePressed);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.namePressed);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.namePressed);
                imageView.setLayoutParams(layoutParams);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new sort always restarts from the first page, which together with
                        // sortChanged makes handleProductList replace the rows instead of
                        // appending.
                        sortField = itemValue;
                        pageIndex = "1";
                        // When no column was selected yet, both current and previous are seeded
                        // with this cell so the swap below never works on null.
                        if (currentSortText == null) {
                            currentSortText = textView;
                            previousSortText = textView;
                        }
                        previousSortText = currentSortText;
                        currentSortText = textView;
                        // The previous text is set to the default colour before the current is set
                        // to pressed, so re-clicking the same column leaves it pressed.
                        previousSortText.setTextColor(getResources().getColor(R.color.fragment_tab_text_default));
                        currentSortText.setTextColor(getResources().getColor(R.color.fragment_tab_text_pressed));
                        if (currentSortArrow == null) {
                            currentSortArrow = imageView;
                            previousSortArrow = imageView;
                        }
                        previousSortArrow = currentSortArrow;
                        currentSortArrow = imageView;
                        // Only the old arrow is reset to the neutral icon here; the clicked cell's
                        // arrow is set below according to its new state.
                        previousSortArrow.setImageDrawable(getResources().getDrawable(R.mipmap.ic_pressed));
                        if (currentSortLayout == null) {
                            currentSortLayout = layout;
                            previousSortLayout = layout;
                        }
                        previousSortLayout = currentSortLayout;
                        currentSortLayout = layout;
                        // The old cell is marked -1 only when a different column was clicked, so
                        // clicking the same column again keeps its tag and flips the direction.
                        if (currentSortLayout != previousSortLayout) {
                            previousSortLayout.setTag(-1);
                        }
                        // A descending request appends " desc" to the column's itemValue; an
                        // ascending one sends the itemValue alone.
                        if ((int) layout.getTag() == 1) {
                            imageView.setImageResource(R.mipmap.ic_down);
                            layout.setTag(2);
                            sortChanged = true;
                            sortOrder = 2;
                            loadSortedPage(itemValue + " desc");
                        } else if ((int) layout.getTag() == 2) {
                            imageView.setImageResource(R.mipmap.ic_up);
                            layout.setTag(1);
                            sortChanged = true;
                            sortOrder = 1;
                            loadSortedPage(itemValue);

                        } else {
                            imageView.setImageResource(R.mipmap.ic_down);
                            layout.setTag(2);
                            sortChanged = true;
                            sortOrder = 2;
                            loadSortedPage(itemValue + " desc");

                        }
                    }
                });
            }
            // The text keeps its trailing space, so the title comparisons below must include it,
            // as in "日增长率% ".
            textView.setText(title);
            textView.setTextSize(12);
            textView.setTextColor(getResources().getColor(R.color.fragment_tab_text_default));
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

            // Preselects the default sort column as descending (tag 2, down arrow, pressed
            // colour): the "7日年化收益率% " column for the fund types "货币型" and "理财型", otherwise the
            // "日增长率% " column. This must match the first request made once all cells are measured.
            if (fundType.equals("货币型") || fundType.equals("理财型")) {
                if (title.equals("7日年化收益率% ")) {
                    imageView.setImageResource(R.mipmap.ic_down);
                    textView.setTextColor(getResources().getColor(R.color.fragment_tab_text_pressed));
                    layout.setTag(2);
                    currentSortText = textView;
                    previousSortText = textView;
                    previousSortLayout = layout;
                    currentSortLayout = layout;
                    previousSortArrow = imageView;
                    currentSortArrow = imageView;
                }
            } else {
                if (title.equals("日增长率% ")) {
                    imageView.setImageResource(R.mipmap.ic_down);
                    textView.setTextColor(getResources().getColor(R.color.fragment_tab_text_pressed));
                    layout.setTag(2);
                    currentSortText = textView;
                    previousSortText = textView;
                    previousSortLayout = layout;
                    currentSortLayout = layout;
                    previousSortArrow = imageView;
                    currentSortArrow = imageView;
                }
            }
            layout.addView(textView);
            layout.addView(imageView);
            titleContainer.addView(layout);
            // Each cell records its width on its first pre-draw only; the listener stays
            // registered but the measured flag stops later calls from adding again. Returning true
            // lets drawing go on.
            layout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                boolean measured;

                @Override
                public boolean onPreDraw() {
                    if (!measured) {
                        int measuredWidth = layout.getMeasuredWidth();
                        columnWidths.add(measuredWidth);
                        // Load the first page once every column has been measured
                        if (columnWidths.size() == titles.size()) {
                            progressBar.setVisibility(View.VISIBLE);
                            if (fundType.equals("货币型") || fundType.equals("理财型")) {
                                // The request string carries " desc" while sortField is set to the
                                // bare key, so loadNextPage can add " desc" back from sortOrder 2.
                                loadSortedPage("annualyieldl7D desc");
                                sortField = "annualyieldl7D";
                            } else {
                                loadSortedPage("navgrtd desc");
                                sortField = "navgrtd";
                            }
                            sortOrder = 2;
                        }
                    }
                    measured = true;
                    return true;
                }
            });
        }
    }

    /**
     * Requests the column dictionary for the given type and, on success, builds titles and the
     * header exactly as the dictionary case in onSucceed does.
     */
    private void loadTitles(String type) {
        ProductApi.getFundTitle(new ProgressSubscriber(new SubscriberOnNextListener<FundTitleBean>() {
            @Override
            public void onNext(FundTitleBean listBean) {
                titleBean = listBean;
                // The first dictionary entry is dropped so that titles, titleBean.data and the
                // right-pane columns all start from the second entry.
                titleBean.data.remove(0);
                titles.clear();
                for (int i = 0; i < titleBean.data.size(); i++) {
                    String itemText = titleBean.data.get(i).itemText;
                    String title;
                    // Example: itemText "X" with isSystem 1 becomes "X ", which buildTitleHeader
                    // treats as a sortable column.
                    if (titleBean.data.get(i).isSystem == 1) {
                        title = itemText + " ";
                    } else {
                        title = itemText;
                    }
                    titles.add(title);
                }
                buildTitleHeader();
            }
        }, this), type);
    }


    /**
     * Keeps the fixed left list and the right data list showing the same rows at the same vertical
     * offset. Touches on the left list are copied to the right list and the listener returns
     * false, so the left list still handles them too.
     */
    private void bindScrollListeners() {
        if (!listenersBound) {
            rightListView.setDivider(null);
            leftListView.setDivider(null);
            leftListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    rightListView.dispatchTouchEvent(event);
                    return false;
                }
            });
            // From KitKat on, the right list drives the left in every onScroll by copying its
            // first visible position and top offset; the left list resyncs the right only when
            // scrolling stops or a touch scroll begins.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // State 1 is SCROLL_STATE_TOUCH_SCROLL. The first child's top is compared
                        // with the other ListView's own top, not with its first child, before
                        // calling setSelectionFromTop.
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == 1) {
                            View c = view.getChildAt(0);
                            if (c != null) {
                                int offset = c.getTop();
                                int otherOffset = leftListView.getTop();
                                int position = view.getFirstVisiblePosition();
                                if (offset != otherOffset) {
                                    leftListView.setSelectionFromTop(position, offset);
                                }
                            }
                        }
                        // The next page is fetched only when scrolling settles with the last row
                        // visible, so a fling that passes the end triggers one request.
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                            loadNextPage();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        View c = view.getChildAt(0);
                        if (c != null) {
                            int offset = c.getTop();
                            leftListView.setSelectionFromTop(firstVisibleItem, offset);
                        }
                    }

                });
                leftListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ||
                                scrollState == 1) {
                            View c = view.getChildAt(0);
                            if (c != null) {
                                int offset = c.getTop();
                                int otherOffset = rightListView.getTop();
                                int position = view.getFirstVisiblePosition();
                                if (offset != otherOffset) {
                                    rightListView.setSelectionFromTop(position, offset);
                                }
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }

                });
            } else {
                rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ||
                                scrollState == 1) {
                            View c = view.getChildAt(0);
                            if (c != null) {
                                int offset = c.getTop();
                                int otherOffset = leftListView.getTop();
                                int position = view.getFirstVisiblePosition();
                                if (offset != otherOffset) {
                                    leftListView.setSelectionFromTop(position, offset);
                                }
                            }
                        }
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                            loadNextPage();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        View c = view.getChildAt(0);
                        if (c != null) {
                            int offset = c.getTop();
                            // On older versions the right list resyncs both lists only when its
                            // first child top differs from the left list's by 7 pixels or more.
                            // Example: right -20, left -15 gives no resync; right -30, left -15
                            // sets both to the right list's position and offset -30.
                            int otherOffset = leftListView.getChildAt(0).getTop();
                            // Only resync when the two lists drift apart by at least 7 pixels
                            if (otherOffset - 7 >= offset || offset >= otherOffset + 7) {
                                leftListView.setSelectionFromTop(firstVisibleItem, offset);
                                rightListView.setSelectionFromTop(firstVisibleItem, offset);
                            }
                        }
                    }

                });
                leftListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ||
                                scrollState == 1) {
                            View c = view.getChildAt(0);
                            if (c != null) {
                                int offset = c.getTop();
                                int otherOffset = rightListView.getTop();
                                int position = view.getFirstVisiblePosition();
                                if (offset != otherOffset) {
                                    leftListView.setSelectionFromTop(position, offset);
                                    rightListView.setSelectionFromTop(position, offset);
                                }
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        View c = view.getChildAt(0);
                        if (c != null) {
                            int offset = c.getTop();
                            int otherOffset = leftListView.getChildAt(0).getTop();
                            leftListView.setSelectionFromTop(firstVisibleItem, offset);
                            // Here view is the left list, so offset and otherOffset both read its
                            // first child's top, and both lists are set to that position and
                            // offset.
                            rightListView.setSelectionFromTop(firstVisibleItem, otherOffset);
                        }
                    }

                });
            }
            // Set after binding so the header rebuilds triggered by later title loads leave the
            // listeners in place.
            listenersBound = true;
        }
    }


    /**
     * Applies one page of results. Page 1 without a re-sort replaces fundList; page 1 after a
     * re-sort replaces fundList and clears the row lists; any other page appends to fundList.
     * Example: a header click sets pageIndex "1" with sortChanged true, so the second branch runs;
     * scrolling on then loads page 2 into the third branch.
     */
    final void handleProductList(String response) {
        FundProductListBean fundProductListBean = GsonUtils.fromJson(response, FundProductListBean.class);
        // basicInfoList always holds only the latest page; fundList holds every loaded page, and
        // the confirm handler checks isAdd on fundList.
        basicInfoList = fundProductListBean.data.basicinfoList;
        if (Integer.valueOf(pageIndex) == 1 && !sortChanged) {
            fundList = fundProductListBean.data.basicinfoList;
        } else if (sortChanged == true && Integer.valueOf(pageIndex) == 1) {
            fundList = fundProductListBean.data.basicinfoList;
            itemList.clear();
            titleList.clear();
        } else {
            fundList.addAll(fundProductListBean.data.basicinfoList);
        }
        // Stored for loadNextPage, which compares it with pageIndex before requesting more.
        pageCount = fundProductListBean.data.pageCount;
        // The response is parsed again as raw JSON so each column value can be looked up by the
        // dictionary's itemValue string.
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray basicinfoList = data.getJSONArray("basicinfoList");
            for (int i = 0; i < basicinfoList.length(); i++) {
                FundBean.FundTitle fundTitle = new FundBean().new FundTitle();
                // Name and symbol are read from the typed page list at the same index i as the raw
                // array, so both are taken to be in the same order.
                fundTitle.fundName = basicInfoList.get(i).fdsName;
                fundTitle.fSymbol = String.valueOf(basicInfoList.get(i).fSymbol);
                titleList.add(fundTitle);
                FundBean.FundItem fundItem = new FundBean().new FundItem();
                fundItem.values = new ArrayList<>();
                JSONObject jsonObject1 = (JSONObject) basicinfoList.get(i);
                // Adds one value per dictionary entry, stringified, with that entry's floatType.
                // If a row lacks a key, JSONObject.get throws JSONException, which the catch below
                // takes, so that row and the rest of the page are skipped and the progress bar
                // stays visible.
                for (int j = 0; j < titleBean.data.size(); j++) {
                    Object ob = jsonObject1.get(titleBean.data.get(j).itemValue);
                    FundBean.FundItem.ChildItem childItem = new FundBean().new FundItem().new ChildItem();
                    childItem.value = ob.toString();
                    childItem.floatType = titleBean.data.get(j).floatType;
                    fundItem.values.add(childItem);
                }
                itemList.add(fundItem);
            }
            progressBar.setVisibility(View.GONE);
            // Adapters are made on the first page; later pages only notify, since itemList and
            // titleList are the same instances the adapters hold. The left adapter also gets
            // fundList again because page 1 replaces it with a new list.
            if (rightAdapter == null) {
                rightAdapter = new FundRightDataAdapter(this, itemList, titles.size(), columnWidths);
                rightListView.setAdapter(rightAdapter);
            } else {
                rightAdapter.notifyDataSetChanged();
            }
            if (leftAdapter == null) {
                titleList.size();
                basicInfoList.size();
                leftAdapter = new FundLeftTitleCompareAdapter(this, titleList, compareDatas, R.layout.list_item_fund_left, fundList, compareType);
                leftListView.setAdapter(leftAdapter);
            } else {
                leftAdapter.setProducts(fundList);
                leftAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves to the next page and rebuilds the sort string from sortOrder: 2 gives sortField + "
     * desc", 1 gives sortField, anything else sends an empty string. Example: pageIndex "2" with
     * pageCount 5 becomes "3"; when pageIndex already equals pageCount a toast is shown and
     * nothing is requested.
     */
    final void loadNextPage() {
        if (Integer.parseInt(pageIndex) < pageCount) {
            pageIndex = String.valueOf(Integer.parseInt(pageIndex) + 1);
            if (sortOrder == 2) {
                loadPage(sortField + " desc", true);
            } else if (sortOrder == 1) {
                loadPage(sortField, true);
            } else {
                loadPage("", true);
            }
        } else {
            ToastManager.showToastSafely("没有更多数据了");
        }
    }


    /**
     * Relies on intent having been set by readCompareList; compareType doubles as the dictionary
     * type requested by loadTitles.
     */
    public void readExtras() {
        productData = (ProductDataBean) intent.getExtras().getSerializable(BaseContents.productLibraryPopKey);
        productCategory = intent.getStringExtra(BaseContents.fundTypeValueKey);
        fundType = intent.getStringExtra(BaseContents.fundTypeTextKey);
        loadTitles(compareType);
    }

    @Override
    public void onScrollChanged(JinFuHorizontalScrollView scrollView, int x, int y, int oldX, int oldY) {
        if (x > 0) {
            scrollShadow.setVisibility(View.VISIBLE);
        } else {
            scrollShadow.setVisibility(View.GONE);
        }
    }


    /**
     * Same request as loadPage with dismiss fixed to false; used for header clicks and the first
     * load, while loadNextPage passes true.
     */
    public void loadSortedPage(String sortBy) {
        ProductApi.searchFinanceProducts(new FixProgressSubscriber(new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String response) {
                handleProductList(response);
            }
        }, this, false), pageIndex, pageSize, "1", "", sortBy, productCategory);
    }

    @Override
    public void onSucceed(String method, String response) {
        if (!BaseContents.isFlagDisabled) {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            switch (method) {
                case "GetPFPS_Sys_DictionaryByProductType":
                    titleBean = GsonUtils.fromJson(response, FundTitleBean.class);
                    titleBean.data.remove(0);
                    titles.clear();
                    for (int i = 0; i < titleBean.data.size(); i++) {
                        String itemText = titleBean.data.get(i).itemText;
                        String title;
                        if (titleBean.data.get(i).isSystem == 1) {
                            title = itemText + " ";
                        } else {
                            title = itemText;
                        }
                        titles.add(title);
                    }
                    buildTitleHeader();
                    break;
                case "GetProuctList":
                    handleProductList(response);
                    break;
            }
        }
    }

    public void loadPage(String sortBy, final boolean dismiss) {
        ProductApi.searchFinanceProducts(new FixProgressSubscriber(new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String response) {
                handleProductList(response);
            }
        }, this, dismiss), pageIndex, pageSize, "1", "", sortBy, productCategory);
    }

    @Override
    public void onFailed(String method, String message) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        progressBar.setVisibility(View.GONE);
        SnackBarManager.showShort(this, message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closePage(FinishFromLoginEvent event) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.productsSearchLayout:
                // The search screen receives the same product data bundle this screen was started
                // with, plus a search type of "基金".
                Intent searchIntent = new Intent(this, SearchProductActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(BaseContents.productLibraryPopKey, productData);
                searchIntent.putExtras(bundle);
                searchIntent.putExtra(BaseContents.searchTypeKey, "基金");
                startActivity(searchIntent);
                break;
            case R.id.confirmAddText:
                MobclickAgent.onEvent(this, "Data_information_fund_Compare_add_product_confirm");
                // The stored list is read again at click time instead of using compareDatas, under
                // the key chosen by compareType.
                ArrayList<FundProductListBean.DataEntity.BasicinfoListEntity> compareListBeans = new ArrayList<>();
                FundCompareListBean fundCompareListBean1 = null;
                if (BaseContents.shareTitleKey.equals(compareType)) {
                    fundCompareListBean1 = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.fundsProductCompareKey), FundCompareListBean.class);
                } else {
                    fundCompareListBean1 = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.fundsProductCompareCurrencyKey), FundCompareListBean.class);
                }
                // Existing entries marked isAdd come first; rows from every loaded page are added
                // only when their seCode is not already present.
                if (fundCompareListBean1 != null && fundCompareListBean1.datas != null) {
                    for (int i = 0; i < fundCompareListBean1.datas.size(); i++) {
                        if (fundCompareListBean1.datas.get(i).isAdd) {
                            compareListBeans.add(fundCompareListBean1.datas.get(i));
                        }
                    }
                }
                // Only rows from fundList count, so checked rows from every page loaded since the
                // last page-1 reset are included.
                for (int i = 0; i < fundList.size(); i++) {
                    if (fundList.get(i).isAdd) {
                        boolean isExit = false;
                        for (int j = 0; j < compareListBeans.size(); j++) {
                            if (fundList.get(i).seCode.equals(compareListBeans.get(j).seCode)) {
                                isExit = true;
                            }
                        }
                        if (!isExit) {
                            compareListBeans.add(fundList.get(i));
                        }
                    }
                }
                // Removes an entry when a later entry has the same seCode. Example: [A, B, A2]
                // with A and A2 sharing a code: i = 0, j = 2 matches and index 0 is removed,
                // leaving [B, A2].
                for (int i = 0; i < compareListBeans.size(); i++) {
                    for (int j = i + 1; j < compareListBeans.size(); j++) {
                        if (compareListBeans.get(i).seCode.equals(compareListBeans.get(j).seCode)) {
                            compareListBeans.remove(i);
                        }
                    }
                }
                FundCompareListBean fundCompareListBean = new FundCompareListBean();
                fundCompareListBean.datas = compareListBeans;
                // The merged list is saved even when empty, so an emptied selection is stored
                // before the check below returns.
                if (BaseContents.shareTitleKey.equals(compareType)) {
                    JinFuPreference.putString(BaseContents.fundsProductCompareKey, GsonUtils.toJson(fundCompareListBean));
                } else {
                    JinFuPreference.putString(BaseContents.fundsProductCompareCurrencyKey, GsonUtils.toJson(fundCompareListBean));
                }
                // With nothing selected the screen stays open and only a message is shown.
                if (fundCompareListBean.datas.size() == 0) {
                    SnackBarManager.showShort(this, "请先添加基金产品");
                    return;
                }

                // The comparison screen opens only when the launch intent carried the extra
                // FUND_COMPARE_DETAIL with that same value. The seCodes are joined with commas,
                // e.g. A, B, C gives "A,B,C", and the incoming intent is reused through setClass,
                // so its original extras go along.
                String isfundCompare = intent.getStringExtra("FUND_COMPARE_DETAIL");
                if ("FUND_COMPARE_DETAIL".equals(isfundCompare)) {

                    StringBuilder sb = new StringBuilder();
                    for (int k = 0; k < fundCompareListBean.datas.size(); k++) {
                        if (k != fundCompareListBean.datas.size() - 1) {
                            sb.append(fundCompareListBean.datas.get(k).seCode + ",");
                        } else {
                            sb.append(fundCompareListBean.datas.get(k).seCode);
                        }
                    }
                    intent.setClass(this, ProductDataCompareListActivity.class);
                    intent.putExtra(BaseContents.insuranceProductAnalysisKey, sb.toString());
                    intent.putExtra(BaseContents.productLibraryTypeKey, "1");
                    startActivity(intent);
                }

                // Runs whether or not the comparison screen was started, closing this picker after
                // a non-empty confirm.
                finish();

                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_compare);
        EventBus.getDefault().register(this);
        readCompareList();
        readExtras();
        initialized = true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the screen went to the background, so the next onStart reloads the stored
        // compare list.
        this.paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After a pause the stored list is read again and pushed to the left adapter, so its
        // checked states match any changes saved while this screen was away.
        if (paused) {
            readCompareList();
            if (leftAdapter != null) {
                leftAdapter.setCompareList(compareDatas);
                leftAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshFromLoginEvent event) {
        // Titles are reloaded only if no rows were loaded yet; the rebuilt header is measured
        // again and so requests the first page.
        if (fundList.size() == 0) {
            loadTitles(compareType);
        }
    }
}
