/*
 * Shows a two-pane product table: a fixed left list of product names, and a horizontally
 * scrollable right list of per-column values under a header row that is built at run time from
 * titleNames and titleBean. Once the view exists and the page is visible, initTitleViews builds
 * the header and binds the list listeners once. After every header cell has been measured, it
 * starts a page-1 request sorted descending. Each response goes through parseProductList, which
 * refills fundTitles and fundItems, the lists that the two adapters display. Header clicks and
 * scrolling to the end of the right list send more requests, and these share pageIndex, sortField
 * and sortOrder.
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
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.activity.ProductLibraryDetailActivity;
import com.taltatia.jinfu.adapter.BrokerageLeftNameAdapter;
import com.taltatia.jinfu.adapter.FundRightDataAdapter;
import com.taltatia.jinfu.api.ProductApi;
import com.taltatia.jinfu.bean.BrokerageBean;
import com.taltatia.jinfu.bean.FundBean;
import com.taltatia.jinfu.bean.FundTitleBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.event.RefreshFromLoginEvent;
import com.taltatia.jinfu.http.FixProgressSubscriber;
import com.taltatia.jinfu.interfaces.SubscriberOnNextListener;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.view.JinFuHorizontalScrollView;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives network results through onSucceed and onFailed, and horizontal scroll changes of
 * scBrokerage through onScrollChanged.
 */
public class BrokerageManagementFragment extends Fragment implements NetResultListener, JinFuHorizontalScrollView.ScrollViewListener {
    private View rootView;
    private WaitProgressDialog progressDialog;
    /**
     * The adapters are built with these two list objects, so parseProductList clears and refills
     * them in place and never reassigns them.
     */
    ArrayList<FundBean.FundTitle> fundTitles = new ArrayList<>();
    ArrayList<FundBean.FundItem> fundItems = new ArrayList<>();
    /**
     * Measured pixel width of each header cell, filled by the pre-draw callbacks. It is cleared on
     * each header rebuild, and the same list object is passed to the right adapter when that
     * adapter is created.
     */
    final ArrayList<Integer> titleWidths = new ArrayList<>();
    private FundRightDataAdapter rightAdapter;
    private BrokerageLeftNameAdapter leftAdapter;
    /**
     * Rows of the latest response only, used to read each row's name by index.
     */
    private ArrayList<BrokerageBean.DataEntity.FinanceListEntity> financeEntities = new ArrayList<>();
    /**
     * All rows loaded so far across pages. An item click on row n opens financeList.get(n), which
     * matches because fundItems is built from the same response arrays in the same order.
     */
    ArrayList<BrokerageBean.DataEntity.FinanceListEntity> financeList = new ArrayList<>();
    @Bind(R.id.lvBrokerageLeft)
    ListView lvBrokerageLeft;
    @Bind(R.id.llBrokerageLeft)
    LinearLayout llBrokerageLeft;
    @Bind(R.id.ivShadeLine)
    ImageView ivShadeLine;
    @Bind(R.id.llBrokerageRightTitle)
    LinearLayout llBrokerageRightTitle;
    @Bind(R.id.lvBrokerageRight)
    ListView lvBrokerageRight;
    @Bind(R.id.llBrokerageRightHsvContent)
    RelativeLayout llBrokerageRightHsvContent;
    @Bind(R.id.scBrokerage)
    JinFuHorizontalScrollView scBrokerage;
    @Bind(R.id.llBrokerageRight)
    LinearLayout llBrokerageRight;
    @Bind(R.id.pbLoadingProduct)
    ProgressBar pbLoadingProduct;
    /**
     * parseProductList reads this when the response arrives, to choose between replacing and
     * appending, so it must be set before a request is sent.
     */
    String pageIndex = "1";
    private String pageSize = "30";
    /**
     * Total page count from the last response. It is 0 until then, so loadNextPage only shows its
     * toast before the first response.
     */
    private int pageCount = 0;
    /**
     * The header is built only when both flags are true. They are set from onCreateView and
     * setUserVisibleHint, which may run in either order.
     */
    private boolean viewCreated;
    private boolean visibleToUser;
    String sortField;//排序字段
    /**
     * Stays 0 until a sort is chosen; with 0, loadNextPage sends an empty sort string.
     */
    int sortOrder; //排序方式：1 升序 2 降序
    String productType;
    ArrayList<String> titleNames;
    String sourceTag;
    private FundTitleBean titleBean;

    public BrokerageManagementFragment() {

    }

    /**
     * Reads its setup from the bundle and also keeps it as the arguments, so onCreate can restore
     * these fields if the platform recreates the fragment through the no-arg constructor.
     */
    @SuppressLint("ValidFragment")
    public BrokerageManagementFragment(Bundle bundle) {
        setArguments(bundle);
        titleNames = bundle.getStringArrayList(BaseContents.dataSortKey);
        productType = bundle.getString(BaseContents.productTypeKey);
        sourceTag = bundle.getString(BaseContents.fundTitleKey);
        titleBean = (FundTitleBean) bundle.getSerializable(BaseContents.titleBeanKey);
    }

    /**
     * The header column now highlighted and the one before it, with their title and arrow views; a
     * click uses them to reset the old column's colour and arrow.
     */
    RelativeLayout currentTitleLayout, previousTitleLayout;
    TextView currentTitleView, previousTitleView;
    ImageView currentArrowView, previousArrowView;
    /**
     * Set by every header click and not cleared in this class; parseProductList checks it together
     * with pageIndex.
     */
    boolean sortChanged;

    /**
     * Rebuilds the header row from titleNames. Index i of titleNames must match
     * titleBean.data.get(i), whose itemValue is the sort key sent for that column, and
     * titleBean.data needs at least as many entries as titleNames. It is called from onCreateView,
     * from setUserVisibleHint and from the login-refresh event.
     */
    private void initTitleViews() {
        if (viewCreated && visibleToUser) {
            ivShadeLine = (ImageView) rootView.findViewById(R.id.ivShadeLine);
            pbLoadingProduct = (ProgressBar) rootView.findViewById(R.id.pbLoadingProduct);

            scBrokerage.setScrollViewListener(this);
            initListeners();

            // Clearing both first keeps a rebuild from stacking duplicate cells, and keeps the
            // titleWidths size check in onPreDraw matched to this build.
            llBrokerageRightTitle.removeAllViews();
            titleWidths.clear();

            for (int i = 0; i < titleNames.size(); i++) {
                final TextView view = new TextView(getActivity());
                String name = titleNames.get(i);
                final String title = name;
                final String itemValue = titleBean.data.get(i).itemValue;
                final ImageView iconView = new ImageView(getActivity());
                final RelativeLayout layout = new RelativeLayout(getActivity());
                // The tag holds the column's sort state: 0 untouched, 1 ascending, 2 descending,
                // and -1 once another column has taken the highlight.
                layout.setTag(0);
                layout.setGravity(Gravity.CENTER);
                // Only the column whose title equals this literal gets 30dp of horizontal padding;
                // every other column gets 15dp.
                if (name.equals("日期")) {
                    layout.setPadding(JinFuUtils.dpToPx(getActivity(), 30.0F), 0, JinFuUtils.dpToPx(getActivity(), 30.0F), 0);
                } else {
                    layout.setPadding(JinFuUtils.dpToPx(getActivity(), 15.0F), 0, JinFuUtils.dpToPx(getActivity(), 15.0F), 0);
                }
                if (name.contains(" ")) {//标题带空格的列可以排序
                    title.trim();
                    iconView.setImageDrawable(getResources().getDrawable(R.mipmap.finance_product_sort_initial));
                    // Every sortable title uses this same id. The RIGHT_OF and ALIGN_BOTTOM rules
                    // resolve inside each cell's own RelativeLayout, so each arrow sits next to
                    // its own title.
                    view.setId(R.id.relativeLayoutTitle);
                    RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT);
                    r.addRule(RelativeLayout.RIGHT_OF, R.id.relativeLayoutTitle);
                    r.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.relativeLayoutTitle);

                    iconView.setLayoutParams(r);
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Resetting pageIndex to 1 makes parseProductList replace the rows
                            // instead of appending to them.
                            sortField = itemValue;
                            pageIndex = "1";
                            // On the first click with no default column set, both references are
                            // seeded with this column, so the reset below touches only this
                            // column.
                            if (currentTitleView == null) {
                                previousTitleView = view;
                                currentTitleView = view;
                            }
                            previousTitleView = currentTitleView;
                            currentTitleView = view;
                            previousTitleView.setTextColor(getResources().getColor(R.color.text_normal));
                            currentTitleView.setTextColor(getResources().getColor(R.color.colorAccent));

                            if (currentArrowView == null) {
                                previousArrowView = iconView;
                                currentArrowView = iconView;
                            }
                            previousArrowView = currentArrowView;
                            currentArrowView = iconView;
                            // Resets the old arrow. When the same column is clicked again this is
                            // the same icon, and the branch below sets its new image.
                            previousArrowView.setImageDrawable(getResources().getDrawable(R.mipmap.finance_product_sort_initial));

                            if (currentTitleLayout == null) {
                                previousTitleLayout = layout;
                                currentTitleLayout = layout;
                            }
                            previousTitleLayout = currentTitleLayout;
                            currentTitleLayout = layout;
                            // The column that lost the highlight is marked -1, so a later click on
                            // it starts again at descending.
                            if (currentTitleLayout != previousTitleLayout) {
                                previousTitleLayout.setTag(-1);
                            }
                            // Toggle: 1 goes to 2 (descending), 2 goes to 1 (ascending), and 0 or
                            // -1 goes to 2. For example, three clicks on an untouched column give
                            // descending, then ascending, then descending.
                            if ((int) layout.getTag() == 1) {
                                iconView.setImageResource(R.mipmap.finance_product_sort_desc);
                                layout.setTag(2);
                                sortChanged = true;
                                sortOrder = 2;
                                loadSortedProducts(itemValue + " desc");
                            } else if ((int) layout.getTag() == 2) {
                                iconView.setImageResource(R.mipmap.finance_product_sort_alc);
                                layout.setTag(1);
                                sortChanged = true;
                                sortOrder = 1;
                                loadSortedProducts(itemValue);
                            } else {
                                iconView.setImageResource(R.mipmap.finance_product_sort_desc);
                                layout.setTag(2);
                                sortChanged = true;
                                sortOrder = 2;
                                loadSortedProducts(itemValue + " desc");
                            }
                        }
                    });
                }
                view.setText(name);
                view.setTextColor(getResources().getColor(R.color.text_normal));
                view.setTextSize(12);
                view.setGravity(Gravity.CENTER);
                view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Pre-marks the default column as descending and seeds the current/previous
                // references with it, matching the request that the pre-draw callback sends first.
                // Which column is marked depends on productType.
                if (productType.equals("201") || productType.equals("209")) {
                    if (name.equals("预期年化收益率% ")) {
                        iconView.setImageResource(R.mipmap.finance_product_sort_desc);
                        view.setTextColor(getResources().getColor(R.color.colorAccent));
                        layout.setTag(2);
                        previousTitleView = view;
                        currentTitleView = view;
                        currentTitleLayout = layout;
                        previousTitleLayout = layout;
                        previousArrowView = iconView;
                        currentArrowView = iconView;
                    }
                } else if (name.equals("近1周% ")) {
                    iconView.setImageResource(R.mipmap.finance_product_sort_desc);
                    view.setTextColor(getResources().getColor(R.color.colorAccent));
                    layout.setTag(2);
                    previousTitleView = view;
                    currentTitleView = view;
                    currentTitleLayout = layout;
                    previousTitleLayout = layout;
                    previousArrowView = iconView;
                    currentArrowView = iconView;
                }
                layout.addView(view);
                layout.addView(iconView);
                llBrokerageRightTitle.addView(layout);
                // Each cell records its measured width once, on its first pre-draw; returning true
                // lets that draw go ahead.
                layout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    private boolean drawn;

                    @Override
                    public boolean onPreDraw() {
                        if (!drawn) {
                            titleWidths.add(layout.getMeasuredWidth());
                            // When the last cell has reported, the first page-1 request goes out,
                            // sorted descending on the default column. sortField is stored without
                            // the suffix because loadNextPage adds it back from sortOrder.
                            if (titleWidths.size() == titleNames.size()) {
                                pbLoadingProduct.setVisibility(View.VISIBLE);
                                if (productType.equals("201") || productType.equals("209")) {
                                    loadSortedProducts("exptannualYield desc");
                                    sortField = "exptannualYield";
                                } else {
                                    loadSortedProducts("sevenDayYield desc");
                                    sortField = "sevenDayYield";
                                }
                                sortOrder = 2;
                            }
                        }
                        drawn = true;
                        return true;
                    }
                });
            }
        }
    }

    private boolean listenersBound;

    /**
     * listenersBound makes this run once per fragment instance, although initTitleViews may be
     * called several times.
     */
    private void initListeners() {
        if (!listenersBound) {
            lvBrokerageRight.setDivider(null);
            lvBrokerageLeft.setDivider(null);
            // Touches on the names list are also sent to the right list. Returning false lets the
            // left list handle them too, so one gesture scrolls both lists.
            lvBrokerageLeft.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    lvBrokerageRight.dispatchTouchEvent(event);
                    return false;
                }
            });

            lvBrokerageRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), ProductLibraryDetailActivity.class);
                    intent.putExtra(BaseContents.productDetailInfoKey, financeList.get(position).detailedUrl);
                    intent.putExtra(BaseContents.productTypeItemKey, "3");
                    intent.putExtra(BaseContents.fundTitleKey, sourceTag);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(BaseContents.productChooseItemKey, (Serializable) financeList.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // Two scroll-sync schemes, chosen by platform level. Both keep row n of the left list
            // level with row n of the right list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // While the right list scrolls, the left list is placed so that its first visible
                // row has the same index and top offset.
                lvBrokerageRight.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        //监听滚动窗口的当前视图，获取最上方的子控件
                        View s_top = view.getChildAt(0);
                        if (s_top != null) {  //最上方的控件的top值
                            int s_top_top = s_top.getTop();
                            //一定要用这个方法将子view的top和listview的top对应上
                            lvBrokerageLeft.setSelectionFromTop(firstVisibleItem, s_top_top);
                        }
                    }

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        //判断如果当前滚动为静止或者手指滑动时，将滚动窗口最上方的子View进行偏移量判断
                        if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_IDLE) {
                            View s_top = view.getChildAt(0);
                            if (s_top != null) {
                                //最上方的控件top值
                                int s_top_top = s_top.getTop();
                                // This compares the right list's first-row offset with the left
                                // list's own top inside its parent, not with the left list's
                                // first-row offset.
                                int s_right_top = lvBrokerageLeft.getTop();
                                int firstVisiblePosition = view.getFirstVisiblePosition();
                                //如果两个top值不相同，就设置
                                if (s_top_top != s_right_top) {
                                    lvBrokerageLeft.setSelectionFromTop(firstVisiblePosition, s_top_top);
                                }
                            }
                        }
                        // Reaching the idle state with the last row visible asks for the next
                        // page.
                        if (scrollState == SCROLL_STATE_IDLE &&
                                (view.getLastVisiblePosition() == view.getCount() - 1)) {
                            loadNextPage();
                            //加载更多数据的行为
                        }
                    }
                });

                // When the left list's scroll state changes, the right list is pulled to the same
                // first row and offset.
                lvBrokerageLeft.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_IDLE) {
                            View s_top = view.getChildAt(0);
                            if (s_top != null) {
                                int s_top_top = s_top.getTop();
                                int s_right_top = lvBrokerageRight.getTop();
                                int firstVisiblePosition = view.getFirstVisiblePosition();
                                if (s_top_top != s_right_top) {
                                    lvBrokerageRight.setSelectionFromTop(firstVisiblePosition, s_top_top);
                                }
                            }
                        }
                    }
                });
            } else {
                lvBrokerageRight.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        View s_top = view.getChildAt(0);

                        if (s_top != null) {  //最上方的控件的top值
                            int s_top_top = s_top.getTop();
                            //一定要用这个方法将子view的top和listview的top对应上
                            int s_top_top1 = lvBrokerageLeft.getChildAt(0).getTop();
                            // A gap under 7 px between the two first-row tops is ignored. For
                            // example, a right top of -20 and a left top of -15 give -22 < -20 <
                            // -8, so nothing moves; a right top of -30 would move both lists to
                            // -30.
                            if (s_top_top1 - 7 < s_top_top && s_top_top < s_top_top1 + 7) {

                            } else {
                                lvBrokerageLeft.setSelectionFromTop(firstVisibleItem, s_top_top);
                                lvBrokerageRight.setSelectionFromTop(firstVisibleItem, s_top_top);
                            }
                        }
                    }

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_IDLE) {
                            View s_top = view.getChildAt(0);
                            if (s_top != null) {
                                int s_top_top = s_top.getTop();
                                int s_right_top = lvBrokerageLeft.getTop();
                                int firstVisiblePosition = view.getFirstVisiblePosition();
                                if (s_top_top != s_right_top) {
                                    lvBrokerageLeft.setSelectionFromTop(firstVisiblePosition, s_top_top);
                                }
                            }
                        }
                        if (scrollState == SCROLL_STATE_IDLE &&
                                (view.getLastVisiblePosition() == view.getCount() - 1)) {
                            //加载更多数据的行为
                            loadNextPage();
                        }
                    }
                });

                lvBrokerageLeft.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        //监听滚动窗口的当前视图，获取最上方的子控件
                        View s_top = view.getChildAt(0);
                        if (s_top != null) {  //最上方的控件的top值
                            int s_top_top = s_top.getTop();
                            //一定要用这个方法将子view的top和listview的top对应上
                            int s_top_top1 = lvBrokerageLeft.getChildAt(0).getTop();
                            lvBrokerageLeft.setSelectionFromTop(firstVisibleItem, s_top_top);
                            lvBrokerageRight.setSelectionFromTop(firstVisibleItem, s_top_top1);
                        }
                    }

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        //判断如果当前滚动为静止或者手指滑动时，将滚动窗口最上方的子View进行偏移量判断
                        if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_IDLE) {
                            View s_top = view.getChildAt(0);
                            if (s_top != null) {
                                //最上方的控件top值
                                int s_top_top = s_top.getTop();
                                int s_right_top = lvBrokerageRight.getTop();
                                int firstVisiblePosition = view.getFirstVisiblePosition();
                                //如果两个top值不相同，就设置
                                if (s_top_top != s_right_top) {
                                    lvBrokerageLeft.setSelectionFromTop(firstVisiblePosition, s_top_top);
                                    lvBrokerageRight.setSelectionFromTop(firstVisiblePosition, s_top_top);
                                }
                            }
                        }
                    }
                });
            }
            listenersBound = true;
        }
    }

    /**
     * 获取下一页内容
     */
    final void loadNextPage() {
        // For example, pageIndex "2" with pageCount 5 becomes "3" and is requested with the stored
        // sort; at pageIndex "5" only the toast shows. The sort string is rebuilt from sortField
        // and sortOrder because sortField holds the bare key.
        if (Integer.parseInt(pageIndex) < pageCount) {
            pageIndex = String.valueOf(Integer.parseInt(pageIndex) + 1);
            if (sortOrder == 2) {
                loadProducts(sortField + " desc", true);
            } else if (sortOrder == 1) {
                loadProducts(sortField, true);
            } else {
                loadProducts("", true);
            }
        } else {
            ToastManager.showToastSafely("没有更多数据了");
        }
    }

    /**
     * Page 1 replaces financeList. A new sort on page 1 also clears the display rows. Any later
     * page appends. On a fresh page-1 load with no sort change, fundItems and fundTitles are also
     * cleared.
     */
    private void parseProductList(String success) {
        // The response is read twice: Gson turns it into beans for names, row objects and
        // pageCount, and org.json reads each column's raw value by its itemValue key.
        BrokerageBean brokerageBean = GsonUtils.fromJson(success, BrokerageBean.class);
        financeEntities = brokerageBean.data.getFinanceList();
        // Both page-1 branches replace financeList and clear the display lists, so any page-1
        // response replaces the rows; every later page appends.
        if (Integer.valueOf(pageIndex) == 1 && !sortChanged) {
            financeList = brokerageBean.data.financeList;
            fundItems.clear();
            fundTitles.clear();

        } else if (sortChanged && Integer.valueOf(pageIndex) == 1) {
            financeList = brokerageBean.data.financeList;
            fundItems.clear();
            fundTitles.clear();
        } else {
            financeList.addAll(brokerageBean.data.financeList);
        }
        // Refreshed from every response; it bounds loadNextPage.
        pageCount = brokerageBean.data.pageCount;

        try {
            JSONObject test = new JSONObject(success);
            JSONArray data = test.getJSONObject("data").getJSONArray("financeList");

            // Adds one name row and one value row per entry. After page 2, the lists hold page 1's
            // rows followed by page 2's, at the same indexes as financeList.
            for (int i = 0; i < data.length(); i++) {
                FundBean.FundTitle fundTitle = new FundBean().new FundTitle();
                // The name is taken from the Gson copy at the same index, so both parses rely on
                // the same array order.
                fundTitle.fundName = financeEntities.get(i).fpsName;
                fundTitles.add(fundTitle);

                FundBean.FundItem l = new FundBean().new FundItem();
                // 这里添加数据
                l.values = new ArrayList<>();
                final JSONObject sign = (JSONObject) data.get(i);
                for (int j = 0; j < titleBean.data.size(); j++) {
                    // JSONObject.get throws JSONException when the key is absent. The catch then
                    // ends the loop, keeps the rows added so far and skips the adapter update. A
                    // JSON null becomes JSONObject.NULL and is shown as the text "null".
                    Object item = sign.get(titleBean.data.get(j).itemValue);
                    FundBean.FundItem.ChildItem ite = new FundBean().new FundItem().new ChildItem();
                    ite.value = item.toString();
                    ite.floatType = titleBean.data.get(j).floatType;
                    l.values.add(ite);
                }
                fundItems.add(l);
            }
            // After onDestroyView the bound views are null, so the rows are kept but no view is
            // touched.
            if (pbLoadingProduct == null) {
                return;
            }
            pbLoadingProduct.setVisibility(View.GONE);
            // The adapters are created once with the shared lists and afterwards only notified.
            // The right adapter also receives the column count and the measured widths.
            if (rightAdapter == null) {
                rightAdapter = new FundRightDataAdapter(getActivity(), fundItems, titleNames.size(), titleWidths);//右边Listview的adapter
                lvBrokerageRight.setAdapter(rightAdapter);
            } else {
                rightAdapter.notifyDataSetChanged();
            }
            if (leftAdapter == null) {
                leftAdapter = new BrokerageLeftNameAdapter(getActivity(), fundTitles);//左边基金名称ListView的Adapter
                lvBrokerageLeft.setAdapter(leftAdapter);
            } else {
                leftAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. viewCreated is set before initTitleViews, so the header is
        // built here if the page is already visible.
        rootView = View.inflate(getActivity(), R.layout.fragment_brokerage_management, null);
        ButterKnife.bind(this, rootView);
        viewCreated = true;
        initTitleViews();
        return rootView;
    }

    @Override
    public void onScrollChanged(JinFuHorizontalScrollView scrollView, int x, int y, int oldX, int oldY) {
        // The shade line shows only while the right pane is scrolled away from its left edge.
        if (x > 0) {
            ivShadeLine.setVisibility(View.VISIBLE);
        } else {
            ivShadeLine.setVisibility(View.GONE);
        }
    }


    @Override
    public void onSucceed(String what, String success) {
        // Results are ignored while BaseContents.isFlagDisabled is set.
        if (!BaseContents.isFlagDisabled) {

            if (progressDialog != null) {
                progressDialog.cancel();
            }
            // Only the product-list key is handled, and it goes to the same parser as the
            // subscriber path.
            switch (what) {
                case "GetProuctList":
                    parseProductList(success);
                    break;
            }
        }
    }

    /**
     * Sends the current pageIndex, pageSize and productType with the given sort string; the
     * response returns through onNext to parseProductList. isFooter is passed on to
     * FixProgressSubscriber and is true for next-page loads.
     */
    public void loadProducts(String sortField, boolean isFooter) {//加载产品列表
        SubscriberOnNextListener<String> progruduct = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String result) {
                BrokerageManagementFragment.this.parseProductList(result);
            }
        };
        ProductApi.getFundProducts(new FixProgressSubscriber(progruduct, getActivity(), isFooter), pageIndex, pageSize, "3", "", sortField, productType, "");

    }

    /**
     * Sends the same request as loadProducts, with isFooter fixed to false; used for header clicks
     * and for the first load.
     */
    public void loadSortedProducts(String sortField) {//加载产品列表
        SubscriberOnNextListener<String> progruduct = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String result) {
                BrokerageManagementFragment.this.parseProductList(result);
            }
        };
        ProductApi.getFundProducts(new FixProgressSubscriber(progruduct, getActivity(), false), pageIndex, pageSize, "3", "", sortField, productType, "");

    }


    @Override
    public void onFailed(String what, String error) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        pbLoadingProduct.setVisibility(View.GONE);
        SnackBarManager.showShort(getActivity(), error);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If the view does not exist yet, initTitleViews returns without doing anything and
        // onCreateView builds the header later. Once rows exist, becoming visible again keeps them
        // and does not rebuild.
        if (getUserVisibleHint()) {
            visibleToUser = true;
        } else {
            visibleToUser = false;
        }
        if (getUserVisibleHint() && fundItems.size() == 0) {
            initTitleViews();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A non-null titleNames means the Bundle constructor has already filled these fields.
        if (titleNames == null && bundle != null) {
            titleNames = bundle.getStringArrayList(BaseContents.dataSortKey);
            productType = bundle.getString(BaseContents.productTypeKey);
            sourceTag = bundle.getString(BaseContents.fundTitleKey);
            titleBean = (FundTitleBean) bundle.getSerializable(BaseContents.titleBeanKey);
        }
        // Registered here and removed in onDestroy, so login-refresh events arrive for the
        // fragment's whole life, including while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null through the binder's unbind.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because it may rebuild views. The header is rebuilt only while
     * no rows have been loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshFromLoginEvent refresh) {
        if (fundItems.size() == 0) {
            initTitleViews();
        }
    }
}
