/*
 * Shows one fund category as a ranking table: a left list of fund names, and a right list of data
 * columns that scrolls sideways under a row of column titles. The header is built only once the
 * view exists and the page is visible. Each header cell records its measured width on its first
 * pre-draw, and when every width is known the first page is requested, sorted descending on a
 * default field. Tapping a sortable title reloads page one with a new sort, and scrolling the
 * right list to its end loads the next page. Each response is parsed into the shared titles and
 * items lists that both adapters show, and the two lists are kept row-aligned by forwarding
 * touches and copying scroll positions between them.
 */
package com.taltatia.jinfu.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.activity.ProductLibraryDetailActivity;
import com.taltatia.jinfu.adapter.FundLeftNameAdapter;
import com.taltatia.jinfu.adapter.FundRightDataAdapter;
import com.taltatia.jinfu.api.ProductApi;
import com.taltatia.jinfu.bean.FundBean;
import com.taltatia.jinfu.bean.FundProductListBean;
import com.taltatia.jinfu.bean.FundTitleBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.event.RefreshFromLoginEvent;
import com.taltatia.jinfu.http.FixProgressSubscriber;
import com.taltatia.jinfu.http.OnSucceesAndFaultSub;
import com.taltatia.jinfu.interfaces.OnSucceesAndFaultListener;
import com.taltatia.jinfu.interfaces.SubscriberOnNextListener;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.view.JinFuHorizontalScrollView;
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
 * Implements NetResultListener for the tagged request callbacks and ScrollViewListener to show or
 * hide the scroll arrow. It is registered with EventBus from onCreate to onDestroy, so a login
 * event can rebuild a page that is still empty.
 */
@SuppressWarnings("unchecked")
public class FundsPageFragment extends Fragment implements NetResultListener, JinFuHorizontalScrollView.ScrollViewListener {
    private View rootView;
    private LinearLayout titleContainer;
    private JinFuHorizontalScrollView scrollView;
    private ImageView scrollArrow;
    private FundRightDataAdapter rightDataAdapter;
    private FundLeftNameAdapter leftNameAdapter;
    /**
     * Column definitions. Entry i gives the server field name (itemValue) for header title i and
     * the key and floatType for data column i, so it needs at least as many entries as titleNames.
     */
    private FundTitleBean titleBean;
    /**
     * Looked up again in buildHeader each time the header is built, so they always refer to the
     * current view's lists.
     */
    ListView leftListView;
    ListView rightListView;
    ProgressBar progressBar;
    /**
     * Highlighted header title, arrow and cell, with the ones highlighted before them; the tap
     * handler shifts selected into previous before recoloring.
     */
    TextView previousTitleView;
    TextView selectedTitleView;
    ImageView previousArrow;
    ImageView selectedArrow;
    RelativeLayout previousLayout;
    RelativeLayout selectedLayout;
    /**
     * Row data for the left list (name and symbol) and the right list (one value per column). Both
     * adapters hold these same list objects, so they are cleared and refilled, never reassigned.
     */
    ArrayList<FundBean.FundTitle> titles = new ArrayList<>();
    ArrayList<FundBean.FundItem> items = new ArrayList<>();
    ArrayList<String> titleNames;
    /**
     * Measured pixel width of each header cell, filled by the pre-draw listeners and handed to the
     * right adapter so data cells can match the header.
     */
    final ArrayList<Integer> columnWidths = new ArrayList<>();
    /**
     * Rows of the most recent response only, index-aligned with that response's JSON array;
     * productList is the list accumulated across pages, and row clicks index into it.
     */
    private ArrayList<FundProductListBean.DataEntity.BasicinfoListEntity> latestProducts = new ArrayList<>();
    ArrayList<FundProductListBean.DataEntity.BasicinfoListEntity> productList =new ArrayList<>();
    /**
     * One-based page number, kept as a string because it is sent as is. loadNextPage parses and
     * increments it, and header taps reset it to "1".
     */
    String pageIndex = "1";
    private String pageSize = "30";
    /**
     * Total pages reported by the last response; while it is 0, no next page is ever requested.
     */
    private int pageCount = 0;
    /**
     * category is sent with every request and picks the usage event, productType picks the default
     * sort column, and source is passed on to the detail screen.
     */
    private String category;//基金类型
    String source;//基金种类
    String productType;
    String sortField;
    /**
     * The header can only be built when both flags are true. onCreateView sets the first and
     * setUserVisibleHint the second, and each of them calls buildHeader, so the header appears
     * after whichever arrives second.
     */
    private boolean viewCreated;
    private boolean visibleToUser;
    private WaitProgressDialog waitDialog;
    /**
     * Set by bindListeners and cleared by onCreateView, so each new view's lists get their
     * listeners once.
     */
    private boolean listenersAttached = false;
    /**
     * Set on any header tap and never cleared in this class. sortType below holds the current
     * direction: 2 descending, 1 ascending, and 0 before a sort is chosen. loadNextPage turns it
     * into the sort string for later pages.
     */
    boolean sortChanged = false;
    //类型
    int  sortType;

    /**
     * Lets the platform recreate the fragment; the fields are then restored from the arguments in
     * onCreate.
     */
    public FundsPageFragment() {}

    @SuppressLint("ValidFragment")
    public FundsPageFragment(Bundle bundle) {
        // Everything comes from the bundle, which is also kept as the arguments, so onCreate can
        // restore these fields when the platform recreates the fragment with the no-argument
        // constructor.
        setArguments(bundle);
        ArrayList<String> titles = bundle.getStringArrayList(BaseContents.dataSortKey);
        category = bundle.getString(BaseContents.fundTypeKey);
        productType = bundle.getString(BaseContents.fundTypeStringKey);
        source = bundle.getString(BaseContents.fundTitleKey);
        titleNames = titles;
        titleBean = (FundTitleBean) bundle.getSerializable(BaseContents.titleBeanKey);

    }


    /**
     * Inflates the page layout with no parent and tries to build the header at once, which does
     * nothing unless the page is already visible.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.fragment_fund_detail_container, null);
        viewCreated = true;
        // A new view has new list views, which need their listeners and adapters again.
        listenersAttached = false;
        rightDataAdapter = null;
        leftNameAdapter = null;
        buildHeader();
        return rootView;
    }

    /**
     * Needs titleNames, titleBean and productType to be set. A rebuild throws away the header
     * cells and widths, so a full round of pre-draw callbacks must run before the first page is
     * requested again.
     */
    private void buildHeader() {
        if(viewCreated && visibleToUser) {
            titleContainer = (LinearLayout) rootView.findViewById(R.id.ll_selected_columns);
            leftListView = (ListView) rootView.findViewById(R.id.lv_fund_container_left);
            rightListView = (ListView) rootView.findViewById(R.id.lv_fund_container);
            scrollView = (JinFuHorizontalScrollView) rootView.findViewById(R.id.hs_container);
            scrollArrow = (ImageView) rootView.findViewById(R.id.iv_arrow_right_for_scroll);
            progressBar = (ProgressBar) rootView.findViewById(R.id.pb_data_list);
            // Horizontal scroll changes reach onScrollChanged, which toggles the scroll arrow.
            scrollView.setScrollViewListener(this);

            // Listeners are attached once per view, guarded by listenersAttached.
            bindListeners();

            // Clearing both keeps columnWidths in step with the new cells. With old widths still
            // in the list, its size would pass titleNames.size() and the first load below would
            // never start.
            titleContainer.removeAllViews();
            columnWidths.clear();
            for (int i = 0; i < titleNames.size(); i++) {
                final TextView titleView = new TextView(getActivity());
                final String title = titleNames.get(i);
                final String itemValue = titleBean.data.get(i).itemValue;
                final ImageView arrowView = new ImageView(getActivity());
                final RelativeLayout titleLayout = new RelativeLayout(getActivity());
                // The tag holds the cell's sort state: 0 untouched, 1 ascending, 2 descending, and
                // -1 once another column has been picked after it.
                titleLayout.setTag(0);
                titleLayout.setGravity(Gravity.CENTER);
                // The date column gets 30dp of side padding; every other column gets 15dp.
                if (title.equals("日期"))
                    titleLayout.setPadding(JinFuUtils.dip2px(getActivity(), 30.0F), 0, JinFuUtils.dip2px(getActivity(), 30.0F), 0);
                else
                    titleLayout.setPadding(JinFuUtils.dip2px(getActivity(), 15.0F), 0, JinFuUtils.dip2px(getActivity(), 15.0F), 0);
                // Only labels that contain a space get an arrow and a click handler, so only those
                // columns can be sorted; the others stay plain text.
                if (title.contains(" ")) {
                    title.trim();
                    // A label matching one of these cases sends a usage event for that column.
                    switch (title) {
                        case "日增长率%":
                            MobclickAgent.onEvent(getActivity(), "Data_information_fund_rank_by_1D_Growth");
                            break;
                        case "近1周%":
                            MobclickAgent.onEvent(getActivity(), "Data_information_fund_rank_by_1W_Growth");
                            break;
                        case "近1月%":
                            MobclickAgent.onEvent(getActivity(), "Data_information_fund_rank_by_1M_Growth");
                            break;
                        case "近3月%":
                            MobclickAgent.onEvent(getActivity(), "Data_information_fund_rank_by_3M_Growth");
                            break;
                        case "近6月%":
                            MobclickAgent.onEvent(getActivity(), "Data_information_fund_rank_by_6M_Growth");
                            break;
                        case "近1年%":
                            MobclickAgent.onEvent(getActivity(), "Data_information_fund_rank_by_1Y_Growth");
                            break;
                        case "近2年%":
                            MobclickAgent.onEvent(getActivity(), "Data_information_fund_rank_by_2Y_Growth");
                            break;
                        case "近3年%":
                            MobclickAgent.onEvent(getActivity(), "Data_information_fund_rank_by_3Y_Growth");
                            break;
                        case "今年来%":
                            MobclickAgent.onEvent(getActivity(), "Data_information_fund_rank_by_this_year_Growth");
                            break;
                        case "成立来%":
                            MobclickAgent.onEvent(getActivity(), "Data_information_fund_rank_by__since_founded_Growth");
                            break;
                        case "单位净值":
                            MobclickAgent.onEvent(getActivity(), "Data_information_fund_rank_by_Unit_Price_");
                            break;
                        case "累计净值":
                            MobclickAgent.onEvent(getActivity(), "Data_information_fund_rank_by_accumulated_price");
                            break;
                        case "万分收益":
                            MobclickAgent.onEvent(getActivity(), "Data_information_fund_rank_by_Million_revenue_Growth");
                            break;
                        case "7日年化收益率%":
                            MobclickAgent.onEvent(getActivity(), "Data_information_fund_rank_by_7th_year_yield__Growth");
                            break;
                    }
                    arrowView.setImageDrawable(getResources().getDrawable(R.mipmap.arrow_for_right_no_background));
                    // The arrow is placed right of the title and bottom-aligned with it through
                    // this id, which only has to be unique among the children of this one cell.
                    titleView.setId(R.id.tv_fund_name);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_fund_name);
                    params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_fund_name);
                    arrowView.setLayoutParams(params);
                    // Captures this cell's title, arrow and layout, so a tap can recolor the old
                    // and new selection and choose the next sort direction.
                    titleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sortField = itemValue;
                            pageIndex = "1";
                            // On the first tap with nothing highlighted, both references point at
                            // this cell, so the shift below greys and then reddens the same view.
                            if (selectedTitleView == null) {
                                previousTitleView = titleView;
                                selectedTitleView = titleView;
                            }
                            // Grey is applied before red, so tapping the column that is already
                            // selected leaves it red.
                            previousTitleView = selectedTitleView;
                            selectedTitleView = titleView;
                            previousTitleView.setTextColor(getResources().getColor(R.color.dfhe_data_center_subtitle));
                            selectedTitleView.setTextColor(getResources().getColor(R.color.dfhe_red));
                            if (selectedArrow == null) {
                                previousArrow = arrowView;
                                selectedArrow = arrowView;
                            }
                            previousArrow = selectedArrow;
                            selectedArrow = arrowView;
                            // Only the old arrow is reset to its plain image; the new one gets its
                            // direction icon below.
                            previousArrow.setImageDrawable(getResources().getDrawable(R.mipmap.arrow_for_right_no_background));
                            if (selectedLayout == null) {
                                previousLayout = titleLayout;
                                selectedLayout = titleLayout;
                            }
                            previousLayout = selectedLayout;
                            selectedLayout = titleLayout;
                            // Marking the old column -1 makes a later tap on it start descending,
                            // instead of carrying on from the direction it had.
                            if (selectedLayout != previousLayout) {
                                previousLayout.setTag(-1);
                            }
                            // Tag 1 becomes descending, tag 2 becomes ascending, and anything else
                            // (0 or -1) starts descending. For example, three taps on a fresh
                            // column give descending, then ascending, then descending. pageIndex
                            // was reset to "1" above, so each response replaces the list.
                            if ((int) v.getTag() == 1) {
                                arrowView.setImageResource(R.mipmap.arrow_down);
                                v.setTag(2);
                                sortChanged = true;
                                sortType = 2;
                                // The server sort string is the field name, with " desc" appended
                                // for descending.
                                loadSortedProducts(itemValue + " desc");
                            } else if ((int) v.getTag() == 2) {
                                arrowView.setImageResource(R.mipmap.arrow_up);
                                v.setTag(1);
                                sortChanged = true;
                                sortType = 1;
                                loadSortedProducts(itemValue);
                            } else {
                                arrowView.setImageResource(R.mipmap.arrow_down);
                                v.setTag(2);
                                sortChanged = true;
                                sortType = 2;
                                loadSortedProducts(itemValue + " desc");
                            }
                        }
                    });
                }
                titleView.setText(title);
                titleView.setTextColor(getResources().getColor(R.color.dfhe_data_center_subtitle));
                titleView.setTextSize(12);
                titleView.setGravity(Gravity.CENTER);
                titleView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                // Preselects the default sorted column. The two product types tested here use the
                // first label, every other type uses the second, and both labels end in a space.
                // The matching cell is shown red with a down arrow and tag 2, and all six
                // selection references point at it, so the first tap on another column greys it.
                if (productType.equals("理财型")||productType.equals("货币型")) {
                    if (title.equals("7日年化收益率% ")) {
                        arrowView.setImageResource(R.mipmap.arrow_down);
                        titleView.setTextColor(getResources().getColor(R.color.dfhe_red));
                        titleLayout.setTag(2);
                        previousTitleView = titleView;
                        selectedTitleView = titleView;
                        selectedLayout = titleLayout;
                        previousLayout = titleLayout;
                        previousArrow = arrowView;
                        selectedArrow = arrowView;
                    }
                } else {
                    if (title.equals("日增长率% ")) {
                        arrowView.setImageResource(R.mipmap.arrow_down);
                        titleView.setTextColor(getResources().getColor(R.color.dfhe_red));
                        titleLayout.setTag(2);
                        previousTitleView = titleView;
                        selectedTitleView = titleView;
                        selectedLayout = titleLayout;
                        previousLayout = titleLayout;
                        previousArrow = arrowView;
                        selectedArrow = arrowView;
                    }
                }
                titleLayout.addView(titleView);
                titleLayout.addView(arrowView);
                titleContainer.addView(titleLayout);
                // Pre-draw can run many times, so the drawn flag records each cell's width only
                // once. The listener is never removed, and it returns true so drawing goes on.
                titleLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    boolean drawn;

                    @Override
                    public boolean onPreDraw() {
                        if (!drawn) {
                            columnWidths.add(titleLayout.getMeasuredWidth());
                            // The last width to arrive shows the progress bar and requests page
                            // one, descending, on a field chosen by product type. With 5 titles,
                            // the fifth recorded width starts the load.
                            if (columnWidths.size() == titleNames.size()) {
                                progressBar.setVisibility(View.VISIBLE);
                                if(productType.equals("理财型")||productType.equals("货币型")){
                                    // sortField keeps the bare field name for loadNextPage.
                                    // Setting it after the request is enough, because loadNextPage
                                    // only fetches once a response has set pageCount.
                                    loadSortedProducts("annualyieldl7D desc");
                                    sortField = "annualyieldl7D";
                                }else {
                                    loadSortedProducts("navgrtd desc");
                                    sortField = "navgrtd";
                                }
                                //初始为降序
                                sortType = 2;
                            }
                        }
                        drawn = true;
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Wires the two lists so they scroll as one table. The KitKat-and-later branch and the older
     * branch differ only in how scroll positions are copied between the lists.
     */
    private void bindListeners() {
        if (!listenersAttached) {
            rightListView.setDivider(null);
            leftListView.setDivider(null);
            // Each touch on the names list is also sent to the data list. Returning false lets the
            // names list handle it as well, so a drag on either side moves both.
            leftListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    rightListView.dispatchTouchEvent(ev);
                    return false;
                }
            });
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // A row tap passes the row's detail url, the fund kind in source, the fixed type
                // "1" and the whole product entry as a Serializable extra.
                rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getActivity(), ProductLibraryDetailActivity.class);
                        intent.putExtra(BaseContents.productDetailInfoKey, productList.get(position).detailedUrl);
                        intent.putExtra(BaseContents.fundTitleKey, source);
                        intent.putExtra(BaseContents.productTypeItemKey, "1");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(BaseContents.productChooseItemKey,
                                (Serializable) productList.get(position));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // States 0 and 1 are the idle and touch-scroll states. In either, the
                        // names list is moved to the data list's first visible row and pixel
                        // offset, unless that offset equals the names list's top coordinate.
                        if (scrollState == 0 || scrollState == 1) {
                            View sView = view.getChildAt(0);
                            if (sView != null) {
                                int top = sView.getTop();
                                int heightTop = leftListView.getTop();

                                int currPosition = view.getFirstVisiblePosition();
                                if (top != heightTop) {
                                    leftListView.setSelectionFromTop(currPosition, top);
                                }
                            }
                        }
                        // When scrolling stops with the last row visible, the next page is
                        // requested; loadNextPage itself decides between loading and showing a
                        // toast.
                        if (scrollState == 0) {
                            //当前可见view的最后一个条目的下标
                            int lastItemPosition = view.getLastVisiblePosition();
                            //已经到底
                            if (lastItemPosition == view.getCount() - 1) {
                                loadNextPage();
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        View sView = view.getChildAt(0);
                        if (sView != null) {
                            final int top = sView.getTop();
                            leftListView.setSelectionFromTop(firstVisibleItem, top);
                        }
                    }
                });

                // Works the other way round: when the names list settles or is dragged, the data
                // list is moved to match it.
                leftListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == 0 || scrollState == 1) {
                            View sView = view.getChildAt(0);
                            if (sView != null) {
                                int top = sView.getTop();
                                int heightTop = rightListView.getTop();

                                int currPosition = view.getFirstVisiblePosition();
                                if (top != heightTop) {

                                    rightListView.setSelectionFromTop(currPosition, top);
                                }
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });
            } else {
                leftListView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent ev) {
                        rightListView.dispatchTouchEvent(ev);
                        return false;
                    }
                });
                rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getActivity(), ProductLibraryDetailActivity.class);
                        intent.putExtra(BaseContents.productDetailInfoKey, productList.get(position).detailedUrl);
                        intent.putExtra(BaseContents.fundTitleKey, source);
                        intent.putExtra(BaseContents.productTypeItemKey, "1");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(BaseContents.productChooseItemKey,
                                (Serializable) productList.get(position));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == 0 || scrollState == 1) {
                            View sView = view.getChildAt(0);
                            if (sView != null) {
                                int top = sView.getTop();
                                int heightTop = leftListView.getTop();

                                int currPosition = view.getFirstVisiblePosition();
                                if (top != heightTop) {
                                    leftListView.setSelectionFromTop(currPosition, top);
                                }
                            }
                        }
                        if (scrollState == 0) {
                            //当前可见view的最后一个条目的下标
                            int lastItemPosition = view.getLastVisiblePosition();
                            //已经到底
                            if (lastItemPosition == view.getCount() - 1) {
                                loadNextPage();
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        View sView = view.getChildAt(0);
                        if (sView != null) {
                            final int top = sView.getTop();
                            // Example: with a names top of -20 and a data top of -25, -27 >= -25
                            // and -25 >= -13 are both false, so nothing moves. A data top of -30
                            // makes -27 >= -30 true, and both lists jump to row firstVisibleItem
                            // at -30.
                            int heightTop = leftListView.getChildAt(0).getTop();
                            // resync only when the two lists drift apart by more than a few pixels
                            if (heightTop - 7 >= top || top >= heightTop + 7) {
                                leftListView.setSelectionFromTop(firstVisibleItem, top);
                                rightListView.setSelectionFromTop(firstVisibleItem, top);
                            }
                        }
                    }
                });

                leftListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == 0 || scrollState == 1) {
                            View sView = view.getChildAt(0);
                            if (sView != null) {
                                int top = sView.getTop();
                                int heightTop = rightListView.getTop();

                                int currPosition = view.getFirstVisiblePosition();
                                if (top != heightTop) {

                                    leftListView.setSelectionFromTop(currPosition, top);
                                    rightListView.setSelectionFromTop(currPosition, top);
                                }
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // Before KitKat the names list drives both lists on every scroll. view is
                        // the names list here, so both are set to row firstVisibleItem at the
                        // names list's first-row offset.
                        View sView = view.getChildAt(0);
                        if (sView != null) {
                            final int top = sView.getTop();
                            final int heightTop = leftListView.getChildAt(0).getTop();
                            leftListView.setSelectionFromTop(firstVisibleItem, top);
                            rightListView.setSelectionFromTop(firstVisibleItem, heightTop);
                        }
                    }
                });
            }
            listenersAttached = true;
        }
    }

    /**
     * Example: pageIndex "2" with pageCount 5 becomes "3", and page 3 is requested with the
     * current sort. On the last page, or before any response has set pageCount, only the toast is
     * shown.
     */
    final void loadNextPage() {
        //请求下一页
        if ((Integer.parseInt(FundsPageFragment.this.pageIndex)) < pageCount) {
            FundsPageFragment.this.pageIndex = String.valueOf(Integer.parseInt(FundsPageFragment.this.pageIndex) + 1);
            if(sortType==2){
                FundsPageFragment.this.loadProducts(sortField + " desc",true);
            }else if(sortType==1){
                FundsPageFragment.this.loadProducts(sortField,true);
            }else {
                FundsPageFragment.this.loadProducts("",true);
            }

        } else {
            ToastManager.showToastSafely("没有更多数据了");
        }
    }

    /**
     * Requests one page with the given sort string and passes isSub on to FixProgressSubscriber.
     * Only success is handled here, and the response goes to handleProductList. The page sent is
     * the current pageIndex, so callers set it first.
     */
    public void loadProducts(String sortField,boolean isSub) {
        SubscriberOnNextListener<String> onNext = new SubscriberOnNextListener<String>() {

            @Override
            public void onNext(String response) {
                handleProductList(response);
            }
        };
        ProductApi.searchFinanceProducts(new FixProgressSubscriber(onNext, getActivity(), isSub), pageIndex, pageSize, "1", "", sortField,category);
    }

    /**
     * Sends the same request as loadProducts, with a subscriber that also reports failure by
     * hiding the progress bar and showing the error in a snackbar. It serves the first load and
     * header taps, both of which rely on pageIndex being "1".
     */
    public void loadSortedProducts(String sortField) {
        OnSucceesAndFaultListener onNext = new OnSucceesAndFaultListener() {

            @Override
            public void onSuccess(String response) {
                handleProductList(response);
            }

            @Override
            public void onFault(String errorMsg) {
                progressBar.setVisibility(View.GONE);
                SnackBarManager.showShort(getActivity(), errorMsg);
            }
        };
        ProductApi.searchFinanceProducts(new OnSucceesAndFaultSub(onNext, getActivity(), false), pageIndex, pageSize, "1", "", sortField,category);
    }

    /**
     * A page-1 response, first load or re-sort, replaces productList and clears the row data, so a
     * second first-page answer does not list its rows twice. Later pages append. productList
     * positions must stay in step with the rows, because a row click reads
     * productList.get(position).
     */
    private void handleProductList(String response) {
        // The response is read twice: Gson gives the names, symbols and pageCount, and the raw
        // JSON is read again below to pick column values by key.
        FundProductListBean productListBean = GsonUtils.fromJson(response, FundProductListBean.class);
        latestProducts = productListBean.data.basicinfoList;
        if (Integer.valueOf(pageIndex) == 1&&!sortChanged) {
            productList = productListBean.data.basicinfoList;
            items.clear();
            titles.clear();
        } else {
            if (sortChanged && (Integer.valueOf(pageIndex)) == 1) {
                productList = productListBean.data.basicinfoList;
                items.clear();
                titles.clear();
            } else {
                productList.addAll(productListBean.data.basicinfoList);
            }
        }
        // pageCount is refreshed on every response, so the next scroll to the end sees any change
        // in the page total.
        pageCount = productListBean.data.pageCount;
        JSONArray array;
        try {
            JSONObject object = new JSONObject(response).getJSONObject("data");
            array = object.getJSONArray("basicinfoList");
            // Row i of the JSON array and latestProducts.get(i) come from the same response, so
            // the name, symbol and values all describe one fund.
            for (int i = 0; i < array.length(); i++) {
                FundBean.FundTitle titleItem = new FundBean().new FundTitle();
                titleItem.fundName = latestProducts.get(i).fdsName;
                titleItem.fSymbol = String.valueOf(latestProducts.get(i).fSymbol);
                titles.add(titleItem);
                FundBean.FundItem fundItem = new FundBean().new FundItem();
                fundItem.values = new ArrayList<>();
                JSONObject dataObject = (JSONObject) array.get(i);
                // Each row gets one value per titleBean.data entry, in column order, stored as a
                // string together with that column's floatType. A key missing from a row makes get
                // throw JSONException. The loop stops there, rows added before it remain, and the
                // progress bar and adapters are left as they were.
                for (int j = 0; j < titleBean.data.size(); j++) {
                    String key = titleBean.data.get(j).itemValue;
                    Object value = dataObject.get(key);
                    FundBean.FundItem.ChildItem childItem = new FundBean().new FundItem().new ChildItem();
                    childItem.value = value.toString();
                    childItem.floatType = titleBean.data.get(j).floatType;
                    fundItem.values.add(childItem);
                }
                items.add(fundItem);
            }
            progressBar.setVisibility(View.GONE);
            // Adapters are created on the first response for each view and then only notified.
            // They keep the same items, titles and columnWidths lists, which are cleared and
            // refilled rather than replaced.
            if (rightDataAdapter == null) {
                // The right adapter gets the column count from titleNames and the measured header
                // widths.
                rightDataAdapter = new FundRightDataAdapter(getActivity(), items, titleNames.size(), columnWidths);
                rightListView.setAdapter(rightDataAdapter);
            } else {
                rightDataAdapter.notifyDataSetChanged();
            }
            if (leftNameAdapter == null) {
                leftNameAdapter = new FundLeftNameAdapter(getActivity(), titles);
                leftListView.setAdapter(leftNameAdapter);
            } else {
                leftNameAdapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            // A parse failure is only printed; productList, latestProducts and pageCount were
            // already updated above.
            e.printStackTrace();
        }

    }

    /**
     * The arrow is shown whenever the table is scrolled away from its left edge (x greater than 0)
     * and hidden at the edge.
     */
    @Override
    public void onScrollChanged(JinFuHorizontalScrollView scrollView, int x, int y, int oldX, int oldY) {
        if(x>0){
            scrollArrow.setVisibility(View.VISIBLE);
        }else{
            scrollArrow.setVisibility(View.GONE);
        }
    }


    /**
     * Callback for tagged requests. It does nothing while BaseContents.isFlagDisabled is true, and
     * of the tags only "GetProuctList" reaches handleProductList.
     */
    @Override
    public void onSucceed(String tag, String response) {
        if(!BaseContents.isFlagDisabled) {
            if (waitDialog != null) {
                waitDialog.cancel();
            }
            switch (tag) {
                case "GetProuctList":

                    handleProductList(response);
                    break;
            }
        }
    }

    /**
     * Hides the wait dialog and the progress bar and shows the error, leaving the lists and
     * pageIndex unchanged.
     */
    @Override
    public void onFailed(String tag, String error) {
        if (waitDialog != null) {
            waitDialog.cancel();
        }
        progressBar.setVisibility(View.GONE);
        SnackBarManager.showShort(getActivity(), error);
    }
    /**
     * Maps "0" through "7" onto 0 through 7, and any other text onto -1, which matches no case in
     * setUserVisibleHint, so no event is sent. category must not be null, because a switch on a
     * null String throws NullPointerException.
     */
    private int getCategoryInt(String category) {
        int i;
        switch (category) {
            case "0":
                i = 0;
                break;
            case "1":
                i = 1;
                break;
            case "2":
                i = 2;
                break;
            case "3":
                i = 3;
                break;
            case "4":
                i = 4;
                break;
            case "5":
                i = 5;
                break;
            case "6":
                i = 6;
                break;
            case "7":
                i = 7;
                break;
            default:
                i = -1;
                break;
        }
        return i;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, a usage event is sent for its category.
        if (this.getUserVisibleHint()) {
            visibleToUser=true;
            switch (getCategoryInt(category)) {
                case 0:
                    MobclickAgent.onEvent(getActivity(), "Data_information_fund_Stock");
                    break;
                case 1:
                    MobclickAgent.onEvent(getActivity(), "Data_information_fund_Balanced");
                    break;
                case 2:
                    MobclickAgent.onEvent(getActivity(), "Data_information_fund_Bond");
                    break;
                case 3:
                    MobclickAgent.onEvent(getActivity(), "Data_information_fund_Currency");
                    break;
                case 4:
                    MobclickAgent.onEvent(getActivity(), "Data_information_fund_Capital_Preservation_");
                    break;
                case 5:
                    MobclickAgent.onEvent(getActivity(), "Data_information_fund_finance");
                    break;
                case 6:
                    MobclickAgent.onEvent(getActivity(), "Data_information_fund_QDII");
                    break;
                case 7:
                    MobclickAgent.onEvent(getActivity(), "Data_information_fund_Others");
                    break;
            }
        } else {
            visibleToUser=false;
        }
        // The header is built only while no rows are loaded, so returning to a filled page keeps
        // its data. buildHeader still does nothing until onCreateView has run.
        if (this.getUserVisibleHint() && items.size() == 0) {
            buildHeader();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        // titleNames is null only when the no-argument constructor was used. The fields are then
        // read from the same keys the bundle constructor uses.
        if (titleNames == null && args != null) {
            titleNames = args.getStringArrayList(BaseContents.dataSortKey);
            category = args.getString(BaseContents.fundTypeKey);
            productType = args.getString(BaseContents.fundTypeStringKey);
            source = args.getString(BaseContents.fundTitleKey);
            titleBean = (FundTitleBean) args.getSerializable(BaseContents.titleBeanKey);
        }
        // Registered here and unregistered in onDestroy, so login events arrive for as long as the
        // fragment is created.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread after a login. A page with no products yet rebuilds its header,
     * which starts the first load once the widths are measured; buildHeader still requires the
     * view to exist and the page to be visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshFromLoginEvent event){
        if(productList.size()==0){
            buildHeader();
        }
    }
}
