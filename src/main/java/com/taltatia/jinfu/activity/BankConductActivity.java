/*
 * Shows a two-pane list of bank products that can be sorted and paged, with a search entry, a
 * filter entry and a summary of the active filters. onCreate binds the views and calls
 * requestTitles. The title response builds a fixed left header and horizontally scrollable column
 * headers, then loads page one sorted by exptYield descending. Each product page is merged into
 * productList and turned into rowList cells by reading each column's itemValue field, and then
 * both adapters are refreshed. Header clicks, reaching the list end, onNewIntent and the
 * clear-filter dialog all reload through loadProducts, sharing pageIndex, sortType, sortField and
 * the filter fields.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.BankConductDataContentAdapter;
import com.taltatia.jinfu.adapter.BankConductDataTitleAdapter;
import com.taltatia.jinfu.api.ProductApi;
import com.taltatia.jinfu.bean.BankConductBean;
import com.taltatia.jinfu.bean.SingleChooseListBean;
import com.taltatia.jinfu.bean.TrustTitleBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.event.RefreshFromLoginEvent;
import com.taltatia.jinfu.http.FixProgressSubscriber;
import com.taltatia.jinfu.interfaces.SubscriberOnNextListener;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuLog;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.view.JinFuHorizontalScrollView;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.TitleBar;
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
 * 银行理财
 */

public class BankConductActivity extends BaseActivity implements View.OnClickListener,
        NetResultListener, JinFuHorizontalScrollView.ScrollViewListener {
    /**
     * Made visible when a product response has no rows and hidden otherwise; see
     * handleProductResponse.
     */
    @Bind(R.id.id_bank_default_empty)
    LinearLayout idBankDefaultEmpty;
    /**
     * Divider that is visible whenever the filter summary bar is hidden and hidden while the bar
     * shows.
     */
    @Bind(R.id.id_bank_default_top_line)
    View idBankDefaultTopLine;
    @Bind(R.id.id_bankConduct_titlebar)
    TitleBar idBankConductTitlebar;
    @Bind(R.id.id_iv_search)
    ImageView idIvSearch;
    @Bind(R.id.id_ins_main_search_content)
    TextView idInsMainSearchContent;
    @Bind(R.id.id_search_rl)
    RelativeLayout idSearchRl;
    @Bind(R.id.id_iv_filter)
    ImageView idIvFilter;
    @Bind(R.id.id_tv_now)
    TextView idTvNow;
    @Bind(R.id.id_btn_ins_result_clear)
    TextView idBtnInsResultClear;
    @Bind(R.id.id_tv_ins_result)
    TextView idTvInsResult;
    /**
     * Bar holding the active-filter summary and its clear button; it shows only while onNewIntent
     * finds at least one named filter.
     */
    @Bind(R.id.ll_ins_search_result_clear)
    RelativeLayout llInsSearchResultClear;


    /**
     * Filter names joined with ';' as last shown in the summary bar.
     */
    private String filterSummaryText;
    private BankConductBean productBean;
    private WaitProgressDialog progressDialog;
    /**
     * Last filter selection parsed from the stored preference in onNewIntent.
     */
    private SingleChooseListBean filterChooseList;
    /**
     * Created on first use by showClearFilterDialog and reused after that.
     */
    TwoButtonDialog clearFilterDialog;


    public JinFuHorizontalScrollView horizontalScrollView;
    /**
     * Natural height of the left header, measured in initTitleViews.
     */
    private int titleHeight;
    /**
     * Product rows behind both adapters. handleProductResponse either replaces this reference with
     * the page-one list or appends later pages, which is why the adapters are handed it again
     * after every response.
     */
    ArrayList<BankConductBean.DataBean.BasicinfoListBean> productList = new ArrayList<>();
    /**
     * Column captions in server order. buildTitleColumns removes the first one, leaving only the
     * scrollable columns.
     */
    ArrayList<String> titleList = new ArrayList<>();
    /**
     * Parsed title definitions. After buildTitleColumns its data list lines up index-for-index
     * with titleList, and it decides which JSON field fills each cell.
     */
    private TrustTitleBean trustTitleBean;
    private LinearLayout titleContainer;
    private TextView sortHeaderText;
    public ListView titleListView;
    public ListView contentListView;
    public BankConductDataTitleAdapter titleAdapter;
    public BankConductDataContentAdapter contentAdapter;
    /**
     * Shown while the header strip is scrolled horizontally away from its left edge.
     */
    private ImageView scrollTopButton;
    boolean isLoading;
    /**
     * Set once the user picks a sort column; it makes a page-one response clear the old rows
     * before replacing them.
     */
    boolean isSorting;
    /**
     * 1 means ascending and 2 descending; any other value requests the default order with an empty
     * order string.
     */
    int sortType;
    /**
     * Field name sent to the server as the order key, with " desc" appended when sortType is 2.
     */
    String sortField;
    /**
     * These current/previous pairs track the highlighted sort column, so a new choice can give the
     * old column back its grey text, neutral icon and tag.
     */
    TextView currentSortText;
    TextView previousSortText;
    ImageView previousSortIcon;
    ImageView currentSortIcon;
    RelativeLayout previousSortLayout;
    RelativeLayout currentSortLayout;

    /**
     * Puts the header controls into their unfiltered state and routes their clicks to onClick. It
     * uses the ButterKnife fields, so it must run after bind.
     */
    private void initView() {
        //显示section线
        idBankDefaultTopLine.setVisibility(View.VISIBLE);
        //筛选Layout隐藏
        llInsSearchResultClear.setVisibility(View.GONE);
        //筛选按钮设置无选中背景
        idIvFilter.setBackgroundResource(R.drawable.search_filter);
        //设置标题
        idBankConductTitlebar.setMiddleText("银行理财").setLeftIcon(R.drawable.back);
        //设置搜索框hint值
        idInsMainSearchContent.setText("请输入产品关键词");

        idBankConductTitlebar.setOnClickListener(this);
        idIvFilter.setOnClickListener(this);
        idSearchRl.setOnClickListener(this);
        idBtnInsResultClear.setOnClickListener(this);
        idTvInsResult.setSelected(true);
    }


    /**
     * Fetches the column definitions of kind "BankProductTitle". Products are requested only from
     * this callback, so the columns and trustTitleBean, which maps the cells, exist before the
     * first product response arrives.
     */
    public void requestTitles() {

        SubscriberOnNextListener listener = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String result) {
                // After the titles arrive, the first product page is requested with "exptYield"
                // and sortType 2 set, sorted descending by that field.
                isLoading = true;
                handleTitleResponse(result);
                sortField = "exptYield";
                sortType = 2;
                loadProducts(sortField + " desc");
            }
        };
        ProductApi.getProductDetailsByKind(new FixProgressSubscriber(listener, this), "BankProductTitle");
    }


    /**
     * Copies every title's itemText into titleList in order, then builds the header views.
     * Clearing titleList first keeps a repeated request from duplicating captions.
     */
    public void handleTitleResponse(String result) {
        trustTitleBean = GsonUtils.fromJson(result,
                TrustTitleBean.class);
        int titlaCount = trustTitleBean.data.size();
        titleList.clear();
        for (int i = 0; i < titlaCount; i++) {
            titleList.add(trustTitleBean.data.get(i).itemText);
        }
        initTitleViews();
        sortHeaderText.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the two list panes, the horizontal header strip and the scroll button, reads the
     * left header's height, then builds the columns.
     */
    public void initTitleViews() {
        sortHeaderText = (TextView) this.findViewById(R.id.idHeaderSortText);
        titleListView = (ListView) this.findViewById(R.id.idLeftListView);
        contentListView = (ListView) this.findViewById(R.id.idRightListView);
        titleContainer = (LinearLayout) this.findViewById(R.id.hs_ll);
        horizontalScrollView = (JinFuHorizontalScrollView) this.findViewById(R.id.hs);
        scrollTopButton = (ImageView) this.findViewById(R.id.scrollTopButton);
        // measure(0, 0) passes unspecified size specs, so the measured height is the header's
        // natural height.
        sortHeaderText.measure(0, 0);
        titleHeight = sortHeaderText.getMeasuredHeight();
        // The strip's horizontal scroll offsets reach this activity through onScrollChanged.
        horizontalScrollView.setScrollViewListener(this);
        //隐藏分割线
        titleListView.setDivider(null);
        contentListView.setDivider(null);
        buildTitleColumns();
    }

    /**
     * Measured pixel width of each scrollable header column, in column order. It is shared with
     * the content adapter so the cells can line up under their headers.
     */
    final ArrayList<Integer> columnWidths = new ArrayList<>();

    /**
     * Page number starting at 1, kept as a string because it is sent as is; every new query resets
     * it to "1".
     */
    String pageIndex = "1";
    /**
     * Total page count from the latest response; loadMore stops once pageIndex reaches it.
     */
    private int pageCount;
    private String pageSize = "20";
    /**
     * Per-row cell values for the scrollable columns, built from the raw JSON in
     * handleProductResponse.
     */
    ArrayList<InsuranceRightBean> rowList = new ArrayList<>();


    /**
     * Builds one header cell per remaining title: a RelativeLayout with 15dp side padding that
     * holds an optional sort icon and the caption. Its tag holds the sort state: 0 at creation, -1
     * once another column takes over, otherwise 1 or 2.
     */
    private void buildTitleColumns() {
        columnWidths.clear();
        // Clearing both lets a rebuild start from an empty width list and an empty strip.
        titleContainer.removeAllViews();
        // 第一列标题固定显示在左侧
        if (titleList.size() != 0) {
            sortHeaderText.setText(titleList.get(0));
            sortHeaderText.setVisibility(View.VISIBLE);
            // Removing the first entry from both lists keeps index i of titleList and of
            // trustTitleBean.data pointing at the same column.
            titleList.remove(0);
            trustTitleBean.data.remove(0);
        }
        for (int i = 0; i < titleList.size(); i++) {
            final TextView titleText = new TextView(this);
            final RelativeLayout layout = new RelativeLayout(this);
            final TrustTitleBean.DataEntity entity = trustTitleBean.data.get(i);
            layout.setTag(0);
            layout.setPadding(JinFuUtils.dpToPx(this, 15), 0, JinFuUtils.dpToPx(this, 15), 0);
            layout.setGravity(Gravity.CENTER);
            final ImageView iconView = new ImageView(this);
            // Only columns flagged isSort == 1 get an icon and a click handler; the other columns
            // show just the caption.
            if (entity.isSort == 1) {
                iconView.setImageDrawable(getResources().getDrawable(R.drawable.icon_sort));

                // Every caption gets this same id. That is enough because the icon's RIGHT_OF and
                // ALIGN_BOTTOM rules resolve only inside its own layout.
                titleText.setId(R.id.product_list_title_content);
                RelativeLayout.LayoutParams icParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                icParams.addRule(RelativeLayout.RIGHT_OF, R.id.product_list_title_content);
                icParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.product_list_title_content);
                iconView.setLayoutParams(icParams);

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Logs an analytics event for each known caption and nothing for the
                            // others. Any exception from logging is swallowed, so sorting still
                            // goes ahead.
                            switch (entity.itemText) {
                                case "起息日":
                                    MobclickAgent.onEvent(BankConductActivity.this, "click_dabf_rank_by_return_start_date");
                                    break;
                                case "预期收益率%":
                                    MobclickAgent.onEvent(BankConductActivity.this, "click_dabf_rank_by_growth");
                                    break;
                                case "起始(万)":
                                    MobclickAgent.onEvent(BankConductActivity.this, "click_dabf_rank_by_start_money");
                                    break;
                                case "期限":
                                    MobclickAgent.onEvent(BankConductActivity.this, "click_dabf_rank_by_entrust_period");
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {

                        }
                        // A new sort always restarts at page one.
                        sortField = entity.itemValue;
                        pageIndex = "1";
                        // On a first click with no preset column, previous and current both start
                        // as this column, so the shifts below leave them equal.
                        if (currentSortText == null) {
                            previousSortText = titleText;
                            currentSortText = titleText;
                        }
                        previousSortText = currentSortText;
                        currentSortText = titleText;
                        previousSortText.setTextColor(getResources().getColor(R.color.light_grey_ultra));
                        currentSortText.setTextColor(getResources().getColor(R.color.blue_normal));

                        if (currentSortIcon == null) {
                            previousSortIcon = iconView;
                            currentSortIcon = iconView;
                        }
                        // The old column's icon is reset to the neutral sort icon before this
                        // column's icon is set below.
                        previousSortIcon = currentSortIcon;
                        currentSortIcon = iconView;
                        previousSortIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_sort));

                        if (currentSortLayout == null) {
                            previousSortLayout = layout;
                            currentSortLayout = layout;
                        }
                        previousSortLayout = currentSortLayout;
                        currentSortLayout = layout;
                        // Marking the previous column -1 makes its next click start again at
                        // descending. Example: column A is descending with tag 2; clicking column
                        // B sets A to -1 and B to 2; clicking A later sorts it descending, not
                        // ascending.
                        if (currentSortLayout != previousSortLayout) {
                            previousSortLayout.setTag(-1);
                        }


                        // 标签: 1 升序, 2 降序, 其他为未排序
                        if (((int) layout.getTag()) == 1) {
                            // Trace for one column: tag 0 becomes 2 (descending); the next click
                            // gives 1 (ascending); the next gives 2 again.
                            iconView.setImageResource(R.drawable.icon_sort_down);
                            layout.setTag(2);
                            isSorting = true;
                            sortType = 2;
                            loadProducts(entity.itemValue + " desc");
                        } else if (((int) layout.getTag()) == 2) {
                            iconView.setImageResource(R.drawable.icon_sort_up);
                            layout.setTag(1);
                            isSorting = true;
                            sortType = 1;
                            loadProducts(entity.itemValue);
                        } else {
                            // Tags 0 and -1 land here, so a fresh or abandoned column always
                            // starts descending.
                            iconView.setImageResource(R.drawable.icon_sort_down);
                            layout.setTag(2);
                            isSorting = true;
                            sortType = 2;
                            loadProducts(entity.itemValue + " desc");
                        }

                    }
                });
            }
            titleText.setText(titleList.get(i));
            titleText.setTextSize(12);
            titleText.setGravity(Gravity.CENTER);
            titleText.setTextColor(getResources().getColor(R.color.light_grey_ultra));
            titleText.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The column captioned "预计年化收益%" starts out blue, with the descending icon and tag 2.
            // It is recorded as both the previous and current sort column, so the first click on
            // another column resets it.
            if ("预计年化收益%".equals(entity.itemText)) {
                iconView.setImageResource(R.drawable.icon_sort_down);
                titleText.setTextColor(getResources().getColor(R.color.blue_normal));
                layout.setTag(2);
                previousSortText = titleText;
                currentSortText = titleText;
                currentSortLayout = layout;
                previousSortLayout = layout;
                previousSortIcon = iconView;
                currentSortIcon = iconView;
            }

            // The icon is added before the caption, yet its RIGHT_OF rule still places it after
            // the caption.
            layout.addView(iconView);
            layout.addView(titleText);
            titleContainer.addView(layout);
            // 记录每列宽度, 全部测量完成后再绑定列表监听
            layout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                boolean drawn = false;

                @Override
                public boolean onPreDraw() {
                    if (!drawn) {
                        columnWidths.add(layout.getMeasuredWidth());
                    }
                    drawn = true;
                    // Listeners are bound once the number of recorded widths equals
                    // titleList.size() - 1. Returning true lets drawing continue.
                    if (columnWidths.size() == titleList.size() - 1) {
                        bindScrollListeners();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Links the two list panes. Touches and scrolls on one are mirrored on the other, an item
     * click opens the product detail, and reaching the end of the content pane while idle triggers
     * loadMore. API 19 and later mirror position and offset directly; older versions use a branch
     * with a 7-pixel tolerance.
     */
    final void bindScrollListeners() {

        //双边监听
        titleListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Every touch on the left pane is replayed on the content pane. Returning false
                // lets the left pane handle it too, so both move together.
                contentListView.dispatchTouchEvent(event);

                return false;
            }
        });

        contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The detail screen receives the product's bankUrl, the product object itself, the
                // type string "2" and a false IS__PAST_DUE flag.
                Intent intent = new Intent();
                intent.setClass(BankConductActivity.this, ProductLibraryDetailActivity.class);
                // position indexes productList, the same list that both adapters show.
                intent.putExtra(BaseContents.productDetailInfoKey, productList.get(position).bankUrl);
                Bundle bundle = new Bundle();
                bundle.putSerializable(BaseContents.productChooseItemKey, productList.get(position));
                intent.putExtra(BaseContents.productTypeItemKey, "2");
                intent.putExtra("IS__PAST_DUE", false);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            contentListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView absListView, int newState) {
                    // When scrolling stops or a touch scroll begins, the left pane jumps to the
                    // content pane's first visible row and offset, but only if the content pane's
                    // first row top differs from the left pane's top.
                    if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        View firstView = absListView.getChildAt(0);
                        if (firstView != null) {
                            int firstOffset = firstView.getTop();
                            int titleOffset = titleListView.getTop();
                            int titleIndex = absListView.getFirstVisiblePosition();
                            if (firstOffset != titleOffset) {
                                titleListView.setSelectionFromTop(titleIndex, firstOffset);
                            }
                        }
                    }
                    // Reaching the last row while idle asks for the next page; loadMore itself
                    // checks whether any pages remain.
                    if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                        loadMore();
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Every scroll frame copies the content pane's first visible position and
                    // pixel offset to the left pane.
                    View firstView = absListView.getChildAt(0);
                    if (firstView != null) {
                        int firstOffset = firstView.getTop();
                        titleListView.setSelectionFromTop(firstVisibleItem, firstOffset);
                    }
                }
            });


            titleListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView absListView, int newState) {
                    // The left pane realigns the content pane the same way when its scroll state
                    // changes. Its onScroll is empty, so frame-by-frame syncing runs only from the
                    // content pane.
                    if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        View firstView = absListView.getChildAt(0);
                        if (firstView != null) {
                            int firstOffset = firstView.getTop();
                            int titleOffset = contentListView.getTop();
                            int titleIndex = absListView.getFirstVisiblePosition();
                            if (firstOffset != titleOffset) {
                                contentListView.setSelectionFromTop(titleIndex, firstOffset);
                            }
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        } else {
            contentListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView absListView, int newState) {
                    if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        View firstView = absListView.getChildAt(0);
                        if (firstView != null) {
                            int firstOffset = firstView.getTop();
                            int titleOffset = titleListView.getTop();
                            int titleIndex = absListView.getFirstVisiblePosition();
                            if (firstOffset != titleOffset) {
                                titleListView.setSelectionFromTop(titleIndex, firstOffset);
                            }
                        }
                    }
                    if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                        loadMore();
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    View firstView = absListView.getChildAt(0);
                    if (firstView != null) {
                        int firstOffset = firstView.getTop();
                        int titleOffset = titleListView.getChildAt(0).getTop();
                        // Offsets within 7 pixels of the left pane's first row are left alone.
                        // Example: a left top of -20 and a content top of -25 fall inside
                        // -27..-13, so nothing moves; a content top of -30 moves both panes to
                        // -30.
                        if (titleOffset - 7 < firstOffset && firstOffset < titleOffset + 7) {

                        } else {
                            titleListView.setSelectionFromTop(firstVisibleItem, firstOffset);
                            contentListView.setSelectionFromTop(firstVisibleItem, firstOffset);
                        }
                    }
                }
            });


            titleListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView absListView, int newState) {
                    if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        View firstView = absListView.getChildAt(0);
                        if (firstView != null) {
                            int firstOffset = firstView.getTop();
                            int contentOffset = contentListView.getTop();

                            int titleIndex = absListView.getFirstVisiblePosition();
                            if (firstOffset != contentOffset) {
                                // Unlike the newer branch, both panes are moved to the left pane's
                                // row and offset.
                                titleListView.setSelectionFromTop(titleIndex, firstOffset);
                                contentListView.setSelectionFromTop(titleIndex, firstOffset);
                            }
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    View firstView = absListView.getChildAt(0);
                    if (firstView != null) {
                        int firstOffset = firstView.getTop();
                        int titleOffset = titleListView.getChildAt(0).getTop();
                        // firstView and titleListView.getChildAt(0) are the same view here, so
                        // both panes get the same row and offset.
                        titleListView.setSelectionFromTop(firstVisibleItem, firstOffset);
                        contentListView.setSelectionFromTop(firstVisibleItem, titleOffset);
                    }
                }
            });
        }
    }

    // 横向滚动后显示左侧阴影提示
    @Override
    public void onScrollChanged(JinFuHorizontalScrollView scrollView, int l, int t, int oldl, int oldt) {
        // l is the horizontal scroll offset. Any offset past the left edge shows scrollTopButton,
        // and zero hides it.
        if (l > 0) {
            scrollTopButton.setVisibility(View.VISIBLE);
        } else {
            scrollTopButton.setVisibility(View.GONE);
        }
    }


    /**
     * Callback for requests identified by tag. It dismisses the progress dialog if one exists, and
     * of the tags listed only the dictionary request logs its result.
     */
    @Override
    public void onSucceed(String tag, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (tag) {
            case "GetPFPS_Sys_DictionaryByProductType":
                JinFuLog.logInfo("GetPFPS_Sys_DictionaryByProductType", result);
                break;
            case "GetProuctList":

                break;
            default:
                break;
        }
    }

    /**
     * Any failure dismisses the dialog if present and shows the result text in a short snackbar;
     * the log tag is the same whatever request failed.
     */
    @Override
    public void onFailed(String tag, String result) {
        JinFuLog.logInfo("GetProuctList", result);
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        SnackBarManager.showShort(this, result);
    }

    /**
     * Requests the current pageIndex with the given order string ("field desc", "field" or empty)
     * and every current filter. The response is handled in onNext, and any exception thrown by
     * handleProductResponse is caught and dropped.
     */
    final void loadProducts(final String order) {

        SubscriberOnNextListener listener = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String result) {
                try {
                    isLoading = true;
                    handleProductResponse(result);
                } catch (Exception e) {
                }

            }
        };

        // Arguments in order: page index, page size "20", the fixed "2", the keyword, the order,
        // then the category, period, amount and principal filters.
        ProductApi.getBankProducts(new FixProgressSubscriber(listener, this), pageIndex, pageSize, "2", searchKeyword, order, categoryFilter, periodFilter, amountFilter, principalFilter);
    }

    /**
     * Merges one page into productList, builds the rowList cells for it and refreshes both panes.
     * It relies on trustTitleBean and the list views from the title step.
     */
    final void handleProductResponse(String result) {
        productBean = GsonUtils.fromJson(result,
                BankConductBean.class);
        if (productBean != null) {
            // A null or empty product list shows the empty view; a null productBean skips all of
            // the handling.
            if (productBean.data.basicinfoList == null || productBean.data.basicinfoList.size() == 0) {
                idBankDefaultEmpty.setVisibility(View.VISIBLE);
            } else {
                idBankDefaultEmpty.setVisibility(View.GONE);
            }
            pageCount = productBean.data.pageCount;
            // There are three cases. Page one without a user sort replaces the list reference;
            // page one after a user sort clears the old rows and products first; later pages
            // append. Example: with 20-row pages, productList holds 20 rows, then 40 after
            // loadMore.
            if (Integer.valueOf(pageIndex) == 1 && !isSorting) {
                productList = productBean.data.basicinfoList;
            } else if (Integer.valueOf(pageIndex) == 1 && isSorting) {
                // rowList is cleared here because the loop below appends to it. In the unsorted
                // page-one case, onNewIntent and the clear dialog clear it before they reload.
                rowList.clear();
                productList.clear();
                productList = productBean.data.basicinfoList;
            } else {
                productList.addAll(productBean.data.basicinfoList);
            }

            // 按标题列的字段取出每行的数据
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray basicinfoList = data.getJSONArray("basicinfoList");
                for (int i = 0; i < basicinfoList.length(); i++) {
                    InsuranceRightBean row = new InsuranceRightBean();
                    row.children = new ArrayList<>();
                    JSONObject dataChild = (JSONObject) basicinfoList.get(i);
                    // One cell per scrollable column: the JSON value under that column's itemValue
                    // as a string, paired with the column's floatType. Example: 20 products and 4
                    // columns give 20 rows of 4 cells. A missing field throws JSONException, which
                    // ends the loop and leaves the page's later rows without cells.
                    for (int j = 0; j < trustTitleBean.data.size(); j++) {
                        Object childValue = dataChild.get(trustTitleBean.data.get(j).itemValue);
                        InsuranceRightBean.ChildItem childItem = new InsuranceRightBean().new ChildItem();
                        childItem.title = childValue.toString();
                        childItem.value = trustTitleBean.data.get(j).floatType;
                        row.children.add(childItem);
                    }
                    rowList.add(row);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The first response creates the adapter. Later page-one responses set it on the list
            // view again, and later pages only notify it.
            if (titleAdapter == null) {
                titleAdapter = new BankConductDataTitleAdapter(this, productList, R.layout.bank_product_list_title);
                titleListView.setAdapter(titleAdapter);
            } else {
                titleAdapter.setData(productList);
                if (!"1".equals(pageIndex)) {
                    titleAdapter.notifyDataSetChanged();
                } else {
                    titleListView.setAdapter(titleAdapter);
                }
            }

            if (contentAdapter == null) {
                // The content adapter also receives columnWidths and titleList for its columns,
                // besides the products and rows.
                contentAdapter = new BankConductDataContentAdapter(this, productList, columnWidths, titleList, rowList);
                contentListView.setAdapter(contentAdapter);
            } else {
                contentAdapter.updateData(productList, rowList);
                if (!"1".equals(pageIndex)) {
                    contentAdapter.notifyDataSetChanged();
                } else {
                    contentListView.setAdapter(contentAdapter);
                }
            }

        }

    }

    /**
     * Requests the next page with the current sort while pageIndex is below pageCount, and shows a
     * no-more-data toast otherwise. Example: pageIndex "2" with pageCount 3 becomes "3"; at "3"
     * the toast appears. Both adapters must already exist, because they are notified
     * unconditionally.
     */
    final void loadMore() {

        if (Integer.parseInt(pageIndex) < pageCount) {
            pageIndex = String.valueOf(Integer.valueOf(pageIndex) + 1);
            if (sortType == 2) {
                loadProducts(sortField + " desc");
            } else if (sortType == 1) {
                loadProducts(sortField);
            } else {
                // Any sortType other than 1 or 2 also logs an analytics event and requests the
                // default order with an empty string.
                MobclickAgent.onEvent(this, "click_dabf_detail_form_default");
                loadProducts("");
            }

        } else {
            ToastManager.showToastSafely("没有更多数据");
        }
        isLoading = false;
        titleAdapter.notifyDataSetChanged();
        contentAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Leaving clears the stored filter selection that onNewIntent reads.
            case R.id.title_bar_left_layout:
                JinFuPreference.setBankChooseOkBean("");
                finish();
                break;
            case R.id.id_search_rl:
                MobclickAgent.onEvent(this, "click_dabf_searchbox");
                startActivity(new Intent(this, BankConductSearchActivity.class));
                break;
            case R.id.id_btn_ins_result_clear:
                MobclickAgent.onEvent(this, "click_dabf_filter_delect");
                showClearFilterDialog();
                break;
            case R.id.id_iv_filter:
                MobclickAgent.onEvent(this, "click_dabf_filter");
                Intent intent = new Intent(this, BankConductFilterActivity.class);
                if (!"请输入产品关键词".equals(idInsMainSearchContent.getText().toString().trim())) {
                }
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Order matters here: the layout must be set before ButterKnife binds the fields, initView
     * uses those fields, and the EventBus registration is paired with unregister in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_conduct_activity_main);//加载界面文件
        ButterKnife.bind(this);
        initView();

        EventBus.getDefault().register(this);
        requestTitles();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears the stored filter selection, unregisters from EventBus and nulls the bound view
        // fields through the generated binder.
        super.onDestroy();
        JinFuPreference.setBankChooseOkBean("");
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also clears the stored filter selection before the normal back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JinFuPreference.setBankChooseOkBean("");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * EventBus刷新信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(RefreshFromLoginEvent event) {
        // A refresh event reloads everything, starting from the titles, only while no rows have
        // been loaded.
        if (rowList.size() == 0) requestTitles();
    }

    /**
     * The current query: the keyword from the search text and the filter codes set in onNewIntent.
     * These initial values are what every reset restores.
     */
    String searchKeyword = "";
    String categoryFilter = "";
    String periodFilter = "0";
    String amountFilter = "0";
    String principalFilter = "0";

    /**
     * Rebuilds the query from the stored filter selection and the BANK_SEARCH_CONTENT extra,
     * updates the summary bar, clears the rows and reloads page one with the current sort.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pageIndex = "1";
        int periodSingleChooseNum = 0;
        int periodSingleChooseLineNum = 0;
        int periodSingleChooseRoundNum = 0;
        ArrayList<String> filterTitles = new ArrayList<>();
        StringBuilder singleChooseBuilder = new StringBuilder();
        // The stored selection is JSON for SingleChooseListBean. When it is absent or empty, every
        // filter and the keyword go back to their reset values.
        final String singleChoose = JinFuPreference.getBankChooseOkBean();
        if (!TextUtils.isEmpty(singleChoose)) {
            filterChooseList = GsonUtils.fromJson(singleChoose, SingleChooseListBean.class);
            if (filterChooseList != null) {
                for (int i = 0; i < filterChooseList.datas.size(); i++) {
                    if (!TextUtils.isEmpty(filterChooseList.datas.get(i).name))
                        filterTitles.add(filterChooseList.datas.get(i).name);
                    // type picks the filter group: 0 sets the category name, 1 the principal code,
                    // 2 the period code and 3 the amount code.
                    switch (filterChooseList.datas.get(i).type) {
                        case 0:
                            categoryFilter = filterChooseList.datas.get(i).name;
                            break;
                        case 1:
                            // A single-choose item sets its group's flag. After that, an
                            // unrecognized name later in the group no longer resets the code to
                            // "0". Example: in group 2, "3-6个月" sets periodFilter to "2", and a
                            // later unrecognized name resets it to "0" only if no single-choose
                            // item came before.
                            if (filterChooseList.datas.get(i).isSingleChoose) {
                                periodSingleChooseLineNum = 1;
                            }

                            if ("保本".equals(filterChooseList.datas.get(i).name)) {
                                principalFilter = "1";
                            } else if ("非保本".equals(filterChooseList.datas.get(i).name)) {
                                principalFilter = "2";
                            } else {
                                if (periodSingleChooseLineNum == 0) {
                                    principalFilter = "0";
                                }
                            }
                            break;
                        case 2:
                            if (filterChooseList.datas.get(i).isSingleChoose) {
                                periodSingleChooseNum = 1;
                            }

                            if ("3个月以内".equals(filterChooseList.datas.get(i).name)) {
                                periodFilter = "1";
                            } else if ("3-6个月".equals(filterChooseList.datas.get(i).name)) {
                                periodFilter = "2";
                            } else if ("6个月以上".equals(filterChooseList.datas.get(i).name)) {
                                periodFilter = "3";
                            } else {
                                if (periodSingleChooseNum == 0) {
                                    periodFilter = "0";
                                }
                            }
                            break;
                        case 3:
                                if (filterChooseList.datas.get(i).isSingleChoose) {
                                    periodSingleChooseRoundNum = 1;
                                }

                            if ("5-10万".equals(filterChooseList.datas.get(i).name)) {
                                amountFilter = "1";
                            } else if ("10-20万".equals(filterChooseList.datas.get(i).name)) {
                                amountFilter = "2";
                            } else if ("20万以上".equals(filterChooseList.datas.get(i).name)) {
                                amountFilter = "3";
                            } else {
                                if (periodSingleChooseRoundNum == 0) {
                                    amountFilter = "0";
                                }
                            }
                            break;
                        default:
                            break;
                    }


                }
            }

            // Names are joined with ';'; for example, names A and B give "A;B".
            for (int i = 0; i < filterTitles.size(); i++) {
                if (i == 0) singleChooseBuilder.append(filterTitles.get(i));
                else {
                    singleChooseBuilder.append(";");
                    singleChooseBuilder.append(filterTitles.get(i));
                }
            }

            // Any named filter shows the summary bar and the selected filter icon, and hides the
            // divider while the bar is shown.
            if (!TextUtils.isEmpty(singleChooseBuilder.toString())) {
                filterSummaryText = singleChooseBuilder.toString();
                llInsSearchResultClear.setVisibility(View.VISIBLE);
                idTvInsResult.setText(filterSummaryText);
                idIvFilter.setBackgroundResource(R.drawable.search_filter_select);
                //隐藏section线
                idBankDefaultTopLine.setVisibility(View.GONE);
            } else {
                llInsSearchResultClear.setVisibility(View.GONE);
                idIvFilter.setBackgroundResource(R.drawable.search_filter);
                //显示section线
                idBankDefaultTopLine.setVisibility(View.VISIBLE);
            }
        } else {
            searchKeyword = "";
            categoryFilter = "";
            periodFilter = "0";
            amountFilter = "0";
            principalFilter = "0";
            //筛选Layout隐藏
            llInsSearchResultClear.setVisibility(View.GONE);
            //筛选按钮设置无选中背景
            idIvFilter.setBackgroundResource(R.drawable.search_filter);
            //显示section线
            idBankDefaultTopLine.setVisibility(View.VISIBLE);
        }
        // The keyword comes only from this extra. An empty or missing extra resets the search box
        // to its hint and clears the keyword.
        String bankConductContent = intent.getStringExtra("BANK_SEARCH_CONTENT");
        if (!TextUtils.isEmpty(bankConductContent)) {
            idInsMainSearchContent.setText(bankConductContent);
            idInsMainSearchContent.setTextColor(getResources().getColor(R.color.light_grey_ultra));
            searchKeyword = bankConductContent;
        } else {
            idInsMainSearchContent.setText("请输入产品关键词");
            idInsMainSearchContent.setTextColor(getResources().getColor(R.color.default_hint));
            searchKeyword = "";
        }
        // Both lists are cleared before reloading, because an unsorted page-one response replaces
        // productList without clearing rowList.
        rowList.clear();
        productList.clear();
        // The reload keeps the user's current sort; pageIndex was already reset to "1" above.
        if (sortType == 2) {
            loadProducts(sortField + " desc");
        } else if (sortType == 1) {
            loadProducts(sortField);
        } else {
            MobclickAgent.onEvent(this, "click_dabf_detail_form_default");
            loadProducts("");
        }
    }


    /**
     * Builds the confirmation dialog once and reuses it. Confirming resets the stored search
     * record and filter selection, the header views and every query field, then reloads page one
     * with the current sort. Exceptions while building or showing the dialog are printed and
     * dropped.
     */
    public void showClearFilterDialog() {
        try {
            if (clearFilterDialog == null) {
                clearFilterDialog = TwoButtonDialog.getInstance(this)
                        .setMessage("确定要清空已筛选的\n信息吗？");
                clearFilterDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {

                    @Override
                    public void onCancel() {
                        clearFilterDialog.dismiss();
                    }
                });
                clearFilterDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
                    @Override
                    public void onSave() {

                        JinFuPreference.setBankSearchRecord("");
                        JinFuPreference.setBankChooseOkBean("");
                        //筛选Layout隐藏
                        llInsSearchResultClear.setVisibility(View.GONE);
                        //显示section线
                        idBankDefaultTopLine.setVisibility(View.VISIBLE);
                        //筛选按钮设置无选中背景
                        idIvFilter.setBackgroundResource(R.drawable.search_filter);
                        idInsMainSearchContent.setText("请输入产品关键词");
                        idInsMainSearchContent.setTextColor(getResources().getColor(R.color.default_hint));

                        pageIndex = "1";
                        searchKeyword = "";
                        categoryFilter = "";
                        periodFilter = "0";
                        amountFilter = "0";
                        principalFilter = "0";

                        // Clearing both lists first gives the page-one response an empty rowList
                        // to fill.
                        rowList.clear();
                        productList.clear();
                        if (sortType == 2) {
                            loadProducts(sortField + " desc");
                        } else if (sortType == 1) {
                            loadProducts(sortField);
                        } else {
                            MobclickAgent.onEvent(BankConductActivity.this, "click_dabf_detail_form_default");
                            loadProducts("");
                        }
                        clearFilterDialog.dismiss();

                    }
                });
            }
            clearFilterDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
