/*
 * Shows brokerage asset-management products as a two-part table: a fixed left column of names with
 * compare ticks, and a right grid of values that scrolls sideways. onCreate reads the stored
 * compare list and requests the column titles. Once every header cell has been measured, the first
 * page of products loads, sorted by a default field. Each page response fills nameRows and
 * dataRows in step with each other. Scrolling the right list moves the left list; reaching the
 * bottom loads the next page; tapping a header reloads from page 1 with a new sort. The compare
 * list is kept in JinFuPreference and is read again on start and on confirm.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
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
import com.taltatia.jinfu.adapter.BrokerageLeftTitleCompareAdapter;
import com.taltatia.jinfu.adapter.FundRightDataAdapter;
import com.taltatia.jinfu.api.ProductApi;
import com.taltatia.jinfu.bean.BrokerageBean;
import com.taltatia.jinfu.bean.BrokerageCompareListBean;
import com.taltatia.jinfu.bean.FundBean;
import com.taltatia.jinfu.bean.FundTitleBean;
import com.taltatia.jinfu.bean.ProductDataBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.http.FixProgressSubscriber;
import com.taltatia.jinfu.http.ProgressSubscriber;
import com.taltatia.jinfu.interfaces.SubscriberOnNextListener;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.view.JinFuHorizontalScrollView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Brokerage asset-management products in "choose for comparison" mode, like
 * FundsProductCompareActivity for funds: a frozen name column with a tick per row, sortable data
 * columns, and "confirm" saving the ticked products into the brokerage compare list.
 * <p>
 * Extras (from BrokerageCompareListActivity, or ProductDataCompareListActivity's own intent):
 * fundTypeKey = the column dictionary (financeTitle, or CurrencyFinaceTitle for money products),
 * which also picks the compare list; fundTypeValueKey = the product style shown;
 * productLibraryPopKey = the product kinds; "BROKERAGE_COMPARE_DETAIL" = return to the table.
 */
public class BrokerageManagementCompareActivity extends BaseActivity implements View.OnClickListener,
        JinFuHorizontalScrollView.ScrollViewListener {
    /**
     * Column definitions with the name column removed. Index i matches titles, header cell i, and
     * cell i of every data row.
     */
    private FundTitleBean titleBean;
    private final ArrayList<String> titles = new ArrayList<>();
    /**
     * nameRows and dataRows hold the same product at the same index, which keeps the two lists
     * lined up as they scroll together.
     */
    private final ArrayList<FundBean.FundTitle> nameRows = new ArrayList<>();
    private final ArrayList<FundBean.FundItem> dataRows = new ArrayList<>();
    /**
     * Header widths in the order the cells were first drawn. They are passed to the right adapter
     * so that data cells line up under their titles.
     */
    private final ArrayList<Integer> columnWidths = new ArrayList<>();
    /**
     * Product objects from every page loaded since the last first-page load, passed to the left
     * adapter along with the compare list.
     */
    private ArrayList<BrokerageBean.DataEntity.FinanceListEntity> products = new ArrayList<>();
    /**
     * The stored compare list for the current dictionary, shared with the left adapter.
     */
    private ArrayList<BrokerageBean.DataEntity.FinanceListEntity> compareDatas = new ArrayList<>();
    private LinearLayout titleContainer;
    private ListView leftListView, rightListView;
    private ImageView scrollShadow;
    private ProgressBar progressBar;
    private BrokerageLeftTitleCompareAdapter leftAdapter;
    private FundRightDataAdapter rightAdapter;
    private Intent intent;
    private ProductDataBean productData;
    /**
     * Column dictionary key. It also chooses which stored compare list is read and which default
     * sort field is used.
     */
    private String compareType;
    private String style;
    /**
     * Sort expression sent to the server: a field name, or that name followed by " desc".
     */
    private String sortField = "";
    private String pageIndex = "1";
    private final String pageSize = "30";
    /**
     * Total page count from the latest response. It limits loading of further pages.
     */
    private int pageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_compare);
        intent = getIntent();
        compareType = intent.getStringExtra(BaseContents.fundTypeKey);
        style = intent.getStringExtra(BaseContents.fundTypeValueKey);
        if (intent.getExtras() != null) {
            productData = (ProductDataBean) intent.getExtras().getSerializable(BaseContents.productLibraryPopKey);
        }
        titleContainer = (LinearLayout) findViewById(R.id.productTitleLayout);
        leftListView = (ListView) findViewById(R.id.finance_product_listview_left);
        rightListView = (ListView) findViewById(R.id.finance_product_listview_right);
        scrollShadow = (ImageView) findViewById(R.id.scrollShadow);
        progressBar = (ProgressBar) findViewById(R.id.listProgress);
        ((TextView) findViewById(R.id.activityTitle)).setText("添加券商资管");
        ((JinFuHorizontalScrollView) findViewById(R.id.horizontalScrollView)).setScrollViewListener(this);
        findViewById(R.id.backButton).setOnClickListener(this);
        findViewById(R.id.productsSearchLayout).setOnClickListener(this);
        findViewById(R.id.confirmAddText).setOnClickListener(this);
        bindListViews();
        readCompareList();
        loadTitles();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Back from a detail page the list may have changed there.
        readCompareList();
        // The adapter is null until the first page of products arrives.
        if (leftAdapter != null) {
            leftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * True for the financeTitle dictionary. Then the brokerage compare key and a default sort of
     * navgrtd are used; otherwise the finance-variant key and sevenDayYield are used.
     */
    private boolean isMainList() {
        return BaseContents.financeTitleKey.equals(compareType);
    }

    private void readCompareList() {
        BrokerageCompareListBean stored = GsonUtils.fromJson(JinFuPreference.readString(isMainList()
                ? BaseContents.brokerageProductCompareKey : BaseContents.brokerageProductCompareFinanceKey), BrokerageCompareListBean.class);
        // The list is cleared in place rather than replaced, so the adapter, which holds this same
        // list, sees the new contents. A missing or unreadable stored value leaves it empty.
        compareDatas.clear();
        if (stored != null && stored.datas != null) {
            compareDatas.addAll(stored.datas);
        }
    }

    private void loadTitles() {
        ProductApi.getFundTitle(new ProgressSubscriber<FundTitleBean>(new SubscriberOnNextListener<FundTitleBean>() {
            @Override
            public void onNext(FundTitleBean bean) {
                titleBean = bean;
                // the first entry is the frozen name column
                if (titleBean.data.size() > 0) {
                    titleBean.data.remove(0);
                }
                titles.clear();
                for (FundTitleBean.DataEntity entity : titleBean.data) {
                    titles.add(entity.itemText);
                }
                // The header is built only after the titles have been trimmed and collected,
                // because buildTitleHeader reads titles and titleBean.data by the same index.
                buildTitleHeader();
            }
        }, this), compareType);
    }

    private void buildTitleHeader() {
        titleContainer.removeAllViews();
        columnWidths.clear();
        // One header cell per remaining title. Only titles with isSort equal to 1 get a tap
        // handler.
        for (int i = 0; i < titles.size(); i++) {
            final String itemValue = titleBean.data.get(i).itemValue;
            final boolean sortable = titleBean.data.get(i).isSort == 1;
            final RelativeLayout layout = new RelativeLayout(this);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(JinFuUtils.dpToPx(this, 15), 0, JinFuUtils.dpToPx(this, 15), 0);
            TextView textView = new TextView(this);
            textView.setText(titles.get(i));
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            layout.addView(textView);
            if (sortable) {
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // first tap sorts descending, the next ascending, and so on
                        sortField = (itemValue + " desc").equals(sortField) ? itemValue : itemValue + " desc";
                        // A new sort always restarts at page 1, and loadProducts(true) replaces
                        // every row.
                        pageIndex = "1";
                        loadProducts(true);
                    }
                });
            }
            titleContainer.addView(layout);
            // Widths are known only after layout, so each cell records its measured width on its
            // first pre-draw. The measured flag keeps later redraws from adding it again.
            layout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                boolean measured;

                @Override
                public boolean onPreDraw() {
                    if (!measured) {
                        measured = true;
                        columnWidths.add(layout.getMeasuredWidth());
                        // When the last cell reports, the widths are complete and the first page
                        // loads with the default descending sort. With no titles, no cell ever
                        // reports and no products load.
                        if (columnWidths.size() == titles.size()) {
                            progressBar.setVisibility(View.VISIBLE);
                            sortField = (isMainList() ? "navgrtd" : "sevenDayYield") + " desc";
                            loadProducts(true);
                        }
                    }
                    // Returning true lets the draw go ahead.
                    return true;
                }
            });
        }
    }

    private void loadProducts(final boolean firstPage) {
        // Sends the current pageIndex, a page size of 30, sortField and style. firstPage tells
        // handleProducts whether to replace the rows or add to them.
        ProductApi.getFundProducts(new FixProgressSubscriber(new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String response) {
                handleProducts(response, firstPage);
            }
        }, this, false), pageIndex, pageSize, "3", "", sortField, style, "");
    }

    private void handleProducts(String response, boolean firstPage) {
        BrokerageBean bean = GsonUtils.fromJson(response, BrokerageBean.class);
        // A response without data changes nothing, and the progress bar keeps its current state.
        if (bean == null || bean.data == null) {
            return;
        }
        // The first page replaces everything. Later pages are added at the end, so row numbers
        // continue from the pages before.
        if (firstPage) {
            products = new ArrayList<>();
            nameRows.clear();
            dataRows.clear();
        }
        pageCount = bean.data.pageCount;
        products.addAll(bean.data.financeList);
        try {
            // The response is parsed again as raw JSON so that each cell can be read by its
            // column's itemValue key, for whichever columns the title list holds.
            JSONArray rows = new JSONObject(response).getJSONObject("data").getJSONArray("financeList");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                FundBean.FundTitle name = new FundBean().new FundTitle();
                // The name and code come from the typed list at the same index i, so both parses
                // must list the products in the same order.
                name.fundName = bean.data.financeList.get(i).fpsName;
                name.fSymbol = bean.data.financeList.get(i).seCode;
                nameRows.add(name);
                FundBean.FundItem item = new FundBean().new FundItem();
                item.values = new ArrayList<>();
                for (FundTitleBean.DataEntity title : titleBean.data) {
                    FundBean.FundItem.ChildItem cell = new FundBean().new FundItem().new ChildItem();
                    // A key missing from the row gives an empty cell; otherwise the value's string
                    // form is used, so 1.23 becomes "1.23".
                    cell.value = row.opt(title.itemValue) == null ? "" : row.get(title.itemValue).toString();
                    // floatType travels with the value so the right adapter can format each column
                    // its own way.
                    cell.floatType = title.floatType;
                    item.values.add(cell);
                }
                dataRows.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progressBar.setVisibility(View.GONE);
        // The right adapter keeps the same dataRows list that is filled in place, so later pages
        // only need a refresh.
        if (rightAdapter == null) {
            rightAdapter = new FundRightDataAdapter(this, dataRows, titles.size(), columnWidths);
            rightListView.setAdapter(rightAdapter);
        } else {
            rightAdapter.notifyDataSetChanged();
        }
        // the adapter reads the product list it was given, so a new page needs a new adapter
        leftAdapter = new BrokerageLeftTitleCompareAdapter(this, nameRows, compareDatas,
                R.layout.item_brokerage_compare_left, products, compareType);
        leftListView.setAdapter(leftAdapter);
    }

    private void bindListViews() {
        leftListView.setDivider(null);
        rightListView.setDivider(null);
        // Touches on the name column are passed on to the data list. Returning false lets the name
        // list handle them too, so dragging on either side scrolls the data list.
        leftListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rightListView.dispatchTouchEvent(event);
                return false;
            }
        });
        rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops with the last row in view, the next page is requested while
                // pageIndex is below pageCount; for example, page 2 of 3 moves to 3. On the last
                // page a toast says there is no more.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (Integer.parseInt(pageIndex) < pageCount) {
                        pageIndex = String.valueOf(Integer.parseInt(pageIndex) + 1);
                        loadProducts(false);
                    } else {
                        ToastManager.showToastSafely("没有更多数据了");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Moves the left list to the same first row and pixel offset as the right list, so
                // each name stays level with its data.
                View first = view.getChildAt(0);
                if (first != null) {
                    leftListView.setSelectionFromTop(firstVisibleItem, first.getTop());
                }
            }
        });
    }

    @Override
    public void onScrollChanged(JinFuHorizontalScrollView scrollView, int x, int y, int oldX, int oldY) {
        // The shadow shows only while the grid is scrolled away from its left edge.
        scrollShadow.setVisibility(x > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.productsSearchLayout:
                Intent search = new Intent(this, SearchProductActivity.class);
                Bundle bundle = new Bundle();
                // The search screen gets the product kinds and the 券商资管 search type.
                bundle.putSerializable(BaseContents.productLibraryPopKey, productData);
                search.putExtras(bundle);
                search.putExtra(BaseContents.searchTypeKey, "券商资管");
                startActivity(search);
                break;
            case R.id.confirmAddText:
                // The adapter already saved each tick; read the saved list back.
                readCompareList();
                // Confirming with nothing ticked is refused and the screen stays open.
                if (compareDatas.isEmpty()) {
                    SnackBarManager.showShort(this, "请先添加券商资管产品");
                    return;
                }
                // Only when opened from the comparison table does it go back to that table with
                // the chosen codes. Otherwise the screen simply closes.
                if ("BROKERAGE_COMPARE_DETAIL".equals(intent.getStringExtra("BROKERAGE_COMPARE_DETAIL"))) {
                    StringBuilder codes = new StringBuilder();
                    for (int i = 0; i < compareDatas.size(); i++) {
                        // Codes are joined by commas with none at the end, so A, B and C give
                        // "A,B,C".
                        codes.append(i == 0 ? "" : ",").append(compareDatas.get(i).seCode);
                    }
                    // The incoming intent is reused, so all of its extras,
                    // BROKERAGE_COMPARE_DETAIL included, go along to
                    // ProductDataCompareListActivity.
                    intent.setClass(this, ProductDataCompareListActivity.class);
                    intent.putExtra(BaseContents.insuranceProductAnalysisKey, codes.toString());
                    intent.putExtra(BaseContents.productLibraryTypeKey, "3");
                    startActivity(intent);
                }
                finish();
                break;
        }
    }
}
