/*
 * Shows a table of private fund products as a fixed left ListView beside a horizontally scrollable
 * right ListView, with header columns supplied by the server. onCreate loads the saved comparison
 * list and requests the column titles. When the titles arrive, handleTitleList, bindViews and
 * buildTitleViews build the header row, and the first product page is requested sorted by navGRL1M
 * descending. Each product response goes through handleProductList, which merges the page into
 * contentItems, builds one rightItems row per product from the title keys, and feeds both
 * adapters. A click on a sortable header restarts at page one with the new order, and reaching the
 * bottom of the right list calls loadNextPage, while scroll listeners keep the two lists
 * vertically aligned.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.PrivateSunDataCompareAdapter;
import com.taltatia.jinfu.adapter.PrivateSunDataContentAdapter;
import com.taltatia.jinfu.bean.PrivateSunCompareListBean;
import com.taltatia.jinfu.bean.PrivateSunContentBean;
import com.taltatia.jinfu.bean.ProductDataBean;
import com.taltatia.jinfu.bean.TrustTitleBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuLog;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.JinFuHorizontalScrollView;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 阳光私募业绩对比--列表页
 */
public class PrivateSunDataCompareActivity extends BaseActivity implements View.OnClickListener, NetResultListener, JinFuHorizontalScrollView.ScrollViewListener {

    /**
     * Left column list; its touch events are also replayed on contentListView, and
     * setupScrollListeners keeps its scroll position in line with that list.
     */
    public ListView fixedListView;
    /**
     * Right list with one cell per header column; when it comes to rest with its last row visible,
     * loadNextPage is called.
     */
    public ListView contentListView;
    /**
     * 右侧内容的横向滚动控件
     */
    public JinFuHorizontalScrollView scrollView;
    /**
     * 阳光私募产品固定栏列表适配器
     */
    public PrivateSunDataCompareAdapter compareAdapter;
    /**
     * 阳光私募产品内容栏列表适配器
     */
    public PrivateSunDataContentAdapter contentAdapter;
    /**
     * 返回上一级页面按键
     */
    private ImageView backButton;
    /**
     * 右侧滚动列表的标题栏
     */
    private LinearLayout titleContainer;
    /**
     * 头部栏
     */
    private RelativeLayout headerLayout;
    /**
     * 查询按键
     */
    private RelativeLayout searchLayout;
    /**
     * 对比按键
     */
    private TextView compareButton;
    /**
     * 等待小窗口
     */
    private WaitProgressDialog progressDialog;
    /**
     * Edge shadow that onScrollChanged shows only while the horizontal scroll view is scrolled
     * away from x = 0.
     */
    private ImageView scrollShadow;
    /**
     * Header column holding the current sort; together with lastSortLayout it lets a click tag the
     * previous column so that column starts over at descending.
     */
    RelativeLayout sortLayout;
    RelativeLayout lastSortLayout;
    /**
     * Arrow of the current sort column; when another header is clicked, the previous arrow goes
     * back to the neutral sort arrow.
     */
    ImageView sortArrow;
    ImageView lastSortArrow;
    /**
     * Every header click sets this and nothing here clears it, so after the first sort each
     * first-page response empties rightItems and contentItems before refilling them.
     */
    boolean sortChanged;
    TextView sortText;
    TextView lastSortText;
    /**
     * Server field name of the current sort column; loadNextPage reuses it so later pages keep the
     * same order.
     */
    String sortField;
    /**
     * 2 means descending and 1 means ascending; for any other value loadNextPage sends an empty
     * sort expression.
     */
    int sortType;
    /**
     * Set on every successful response or failed next page and cleared by loadNextPage, so at
     * most one next-page request goes out per response.
     */
    private boolean loadingMore;
    /**
     * Total page count from the last product response; loadNextPage sends no request once
     * pageIndex reaches it.
     */
    private int pageCount;
    /**
     * Product passed in by the previous screen under productLibraryPopKey.
     */
    private ProductDataBean product;
    /*表头名称*/
    ArrayList<String> titles = new ArrayList<String>();
    /**
     * Products shown in both lists; the first page replaces the list and later pages are appended,
     * so its order matches rightItems row for row.
     */
    private ArrayList<PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity> contentItems = new ArrayList<>();

    /*已保存的对比产品*/
    private ArrayList<PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity> compareDatas = new ArrayList<>();
    /**
     * 1-based page number sent with each product request; a header click resets it to 1, and
     * onFailed rolls it back after a failed later page.
     */
    int pageIndex = 1;
    /**
     * Rows requested per page.
     */
    private int pageSize = 30;
    /**
     * Intent received from the previous screen; onClick reuses it as the outgoing intent, so its
     * extras travel on to the search and compare screens.
     */
    private Intent intent;

    /*表头各列的宽度*/
    final ArrayList<Integer> titleWidths = new ArrayList<>();
    /*内容栏各行的数据*/
    private ArrayList<InsuranceRightBean> rightItems = new ArrayList<>();
    /**
     * Column definitions from the title request; buildTitleViews drops the first entry so that
     * index k matches titles and the cells built in handleProductList.
     */
    private TrustTitleBean titleBean;
    /**
     * Last parsed product page; only its page count and product list are read.
     */
    private PrivateSunContentBean contentBean;

    /**
     * Saved comparison list read at start; its datas list becomes compareDatas, which is handed to
     * the left adapter.
     */
    private PrivateSunCompareListBean compareList;
    private boolean paused;
    /**
     * Comparison list read again from preferences when the compare button is clicked, so the
     * latest stored state is used rather than the copy loaded in onCreate.
     */
    private PrivateSunCompareListBean selectedCompareList;


    /*读取已保存的对比产品数据*/
    private void loadCompareData(){
        // If the stored value yields no bean, compareDatas keeps the empty list it was created
        // with.
        compareList = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.privateSunProductCompareKey),PrivateSunCompareListBean.class);
        if(compareList != null){
            compareDatas = compareList.datas;
        }
    }
    /**
     * 获取产品列表
     */
    final void requestProducts(String sortExpression) {

        // The dialog is created once and shared with requestTitles; the matching response cancels
        // it in onSucceed or onFailed.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "");
            progressDialog.setTextColor(Color.BLACK);
        }
        progressDialog.show();

        // Only paging and sort vary between calls; bigType is always 5 and the search and filter
        // fields are always sent empty. An empty sortExpression sends an empty sortField.
        RequestParams params = new RequestParams("jsonStr");
        params.put("pageIndex",pageIndex);
        params.put("pageSize",pageSize);
        params.put("bigType", "5");
        params.put("searchStr","");
        params.put("sortField",sortExpression);
        params.put("smallType","");
        params.put("trustSName", "");
        params.put("privateCompName", "");
        params.put("privateFundType", "");
        params.put("privateInvestmentStar", "");
        params.put("privateScale", "");
        params.put("privateType", "");
        params.put("privateStrategy", "");
        // The reply comes back to onSucceed or onFailed with the request code GetProuctList, which
        // is how they tell it apart from the title request.
        NetRequest.request("GetProuctList", params, this, BaseContents.businessServiceUrl);
    }

    /**
     * 读取从上一页传入的值
     */
    private void readIntentData() {
        // The intent is kept because onClick later reuses it to start the search and compare
        // screens.
        intent = getIntent();
        // Expects the previous screen to pass a Serializable ProductDataBean under
        // productLibraryPopKey.
        product = (ProductDataBean) intent.getExtras().getSerializable(BaseContents.productLibraryPopKey);
    }

    /**
     * 处理从后台返回的产品列表
     */
    @SuppressWarnings("MagicConstant")
    private void handleProductList(String result) {

        // The response is parsed twice: first into beans for the left list and paging, then again
        // as raw JSON below so each cell can be looked up by a server field name.
        contentBean = GsonUtils.fromJson(result,PrivateSunContentBean.class);
        pageCount = contentBean.data.pageCount;

        /*第一页替换列表（重新排序时先清空），之后的页追加到列表*/
        if (Integer.valueOf(pageIndex) == 1 && !sortChanged) {
            // First page before any header click: contentItems is replaced by the page, while
            // rightItems keeps its rows and the new cells are appended after them.
            contentItems = contentBean.data.privateFoundBasicinfoList;
        } else if (Integer.valueOf(pageIndex) == 1 && sortChanged) {
            // After a re-sort both row lists are emptied first, so page 1 of the new order does
            // not follow rows of the old order.
            rightItems.clear();
            contentItems.clear();
            contentItems = contentBean.data.privateFoundBasicinfoList;

        } else {
            // Later pages are appended; for example, with pageSize 30 the second page fills rows
            // 30 to 59.
            contentItems.addAll(contentBean.data.privateFoundBasicinfoList);
        }

        /*重新解析返回的数据，用于DataContentAdapter*/
        try {
            // Each product object is read again as JSON so its cells can be picked by titleBean's
            // itemValue keys in header order.
            JSONObject json = new JSONObject(result);
            JSONArray dataBean = json.getJSONObject("data")
                    .getJSONArray("privateFoundBasicinfoList");
            for (int j = 0; j < dataBean.length(); j++) {
                InsuranceRightBean insuranceRightBean = new InsuranceRightBean();
                insuranceRightBean.children = new ArrayList<>();
                JSONObject childrenData = (JSONObject) dataBean.get(j);
                // One cell per header column; k follows titleBean.data, which buildTitleViews has
                // already trimmed to match the right-hand titles.
                for (int k = 0; k < titleBean.data.size(); k++) {
                    // If a product lacks a key, a JSONException is thrown, and no cells are built
                    // for the remaining products on this page.
                    Object o = childrenData.get(titleBean.data.get(k).itemValue);
                    final InsuranceRightBean.ChildItem item = new InsuranceRightBean().new ChildItem();
                    // The cell text is the raw JSON value turned into a string, and value carries
                    // the column's floatType.
                    item.title = o.toString();
                    item.value = titleBean.data.get(k).floatType;
                    insuranceRightBean.children.add(item);
                }
                rightItems.add(insuranceRightBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Adapters are created on the first response and only refreshed after that; the left
        // adapter also receives compareDatas.
        if (compareAdapter == null) {
            compareAdapter = new PrivateSunDataCompareAdapter(this, contentItems,
                    R.layout.private_sun_data_compare_layout,compareDatas);
            fixedListView.setAdapter(compareAdapter);
        } else {
            compareAdapter.setData(contentItems);
            compareAdapter.notifyDataSetChanged();
        }

        if (contentAdapter == null) {
            // The right adapter receives the same titleWidths and titles lists that
            // buildTitleViews fills, plus the per-row cells in rightItems.
            contentAdapter = new PrivateSunDataContentAdapter(this, contentItems, titleWidths, titles, rightItems);
            contentListView.setAdapter(contentAdapter);
        } else {
            contentAdapter.updateData(contentItems, rightItems);
            contentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 生成右侧表头布局
     */
    private void buildTitleViews() {
        // Column widths are measured again for each build.
        titleWidths.clear();
        /*去掉第一列表头*/
        if(titles.size() != 0){
            // The first title belongs to the fixed left column; removing it from both titles and
            // titleBean.data keeps index i the same in each.
            titles.remove(0);
            titleBean.data.remove(0);
        }
        for (int i = 0; i < titles.size(); i++) {

            final TextView titleView = new TextView(this);
            final TrustTitleBean.DataEntity entity = titleBean.data.get(i);
            titleView.setText(titles.get(i));

            final ImageView arrowView = new ImageView(this);

            final RelativeLayout columnLayout = new RelativeLayout(this);
            // The tag holds the column's sort state: 0 never clicked, 2 descending, 1 ascending,
            // and -1 for the former sort column after another column was clicked.
            columnLayout.setTag(0);
            /*设置左右数据中间的间隔*/
            if (titles.get(i).equals("日期")) {
                // A column titled 日期 gets 30 dp of padding on each side; every other column gets
                // 15 dp.
                columnLayout.setPadding(JinFuUtils.dpToPx(this, 30), 0, JinFuUtils.dpToPx(this, 30), 0);
            } else {
                columnLayout.setPadding(JinFuUtils.dpToPx(this, 15), 0, JinFuUtils.dpToPx(this, 15), 0);
            }
            columnLayout.setGravity(Gravity.CENTER);
            /*表头标题按键
            * itemValue:"用于查询的字段
            * itemText：”表头名称“
            * isSort：“是否可以排序”
            * */
            if (entity.isSort == 1) {
                // Only sortable columns get an arrow image and click handling; the others keep an
                // empty ImageView.
                arrowView.setImageDrawable(getResources().getDrawable(R.drawable.private_sun_sort_arrow));
                // The title needs an id so the arrow can be placed to its right and aligned with
                // its bottom edge.
                titleView.setId(R.id.private_column_title_textView);
                RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                titleParams.addRule(RelativeLayout.RIGHT_OF, R.id.private_column_title_textView);
                titleParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.private_column_title_textView);
                arrowView.setLayoutParams(titleParams);

                // A header click starts over at page 1 with the new order; because sortChanged is
                // set, the response replaces both lists.
                columnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sortField = entity.itemValue;
                        pageIndex = 1;
                        // If no column was marked yet, the current and previous markers both point
                        // at this column, so the recolouring below acts on it alone.
                        if (sortText == null) {
                            sortText = lastSortText = titleView;
                        }
                        // The old current column becomes the previous one and is greyed before
                        // this one is darkened; clicking the same column twice greys and then
                        // darkens the same view.
                        lastSortText = sortText;
                        sortText = titleView;
                        lastSortText.setTextColor(getResources().getColor(R.color.light_gray));
                        sortText.setTextColor(getResources().getColor(R.color.dark_gray));
                        if (sortArrow == null) {
                            sortArrow = lastSortArrow = arrowView;
                        }
                        lastSortArrow = sortArrow;
                        sortArrow = arrowView;
                        // The previous column's arrow is reset to the neutral arrow before this
                        // column's arrow is set below.
                        lastSortArrow.setImageDrawable(getResources().getDrawable(R.drawable.private_sun_sort_arrow));

                        if (sortLayout == null) {
                            sortLayout = lastSortLayout = columnLayout;
                        }

                        lastSortLayout = sortLayout;
                        sortLayout = columnLayout;
                        // Tagging the old column -1 makes its next click start at descending
                        // instead of continuing its old cycle.
                        if(sortLayout != lastSortLayout){
                            lastSortLayout.setTag(-1);
                        }

                        // Tag cycle: 1 goes to descending, 2 to ascending, and anything else (0 or
                        // -1) to descending. For example, a fresh column clicked three times sends
                        // "field desc", then "field", then "field desc".
                        if ((int) columnLayout.getTag() == 1) {
                            arrowView.setImageResource(R.drawable.private_sun_arrow_down);
                            columnLayout.setTag(2);
                            sortChanged = true;
                            sortType = 2;
                            // Descending order is requested by appending " desc" to the field
                            // name.
                            requestProducts(entity.itemValue + " desc");
                        } else if ((int) columnLayout.getTag() == 2) {
                            arrowView.setImageResource(R.drawable.private_sun_arrow_up);
                            columnLayout.setTag(1);
                            sortChanged = true;
                            sortType = 1;
                            requestProducts(entity.itemValue);
                        } else {
                            arrowView.setImageResource(R.drawable.private_sun_arrow_down);
                            columnLayout.setTag(2);
                            sortChanged = true;
                            sortType = 2;
                            requestProducts(entity.itemValue + " desc");
                        }

                    }
                });

            }

            titleView.setTextSize(12);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(getResources().getColor(R.color.light_gray));

            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleView.setLayoutParams(textParams);

            /*未进行排序之前默认按照”近一月%“排序*/
            if ("近1月%".equals(entity.itemText)) {
                // The column titled 近1月% starts as the sort column in the descending state, so the
                // first click on it switches to ascending.
                arrowView.setImageResource(R.drawable.private_sun_arrow_down);
                titleView.setTextColor(getResources().getColor(R.color.dark_gray));
                columnLayout.setTag(2);
                // The current and previous markers all point at this column, so the first click on
                // another header greys it and tags it -1.
                lastSortText = sortText = titleView;
                lastSortLayout = sortLayout = columnLayout;
                lastSortArrow = sortArrow = arrowView;
            }

            columnLayout.addView(titleView);
            columnLayout.addView(arrowView);
            titleContainer.addView(columnLayout);

            // Widths are known only after layout, so each column records its measured width on its
            // first pre-draw pass; the drawn flag stops later passes from adding it again.
            columnLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                private boolean drawn = false;

                @Override
                public boolean onPreDraw() {
                    if (!drawn) {
                        titleWidths.add(columnLayout.getMeasuredWidth());
                    }
                    drawn = true;
                    // Scroll syncing is installed once titles.size() - 1 widths are stored, for
                    // example 7 for 8 right-hand columns; the listener stays registered, so this
                    // repeats on every pre-draw while the count stays at that value.
                    if (titleWidths.size() == titles.size() - 1) {
                        setupScrollListeners();
                    }
                    // Returning true lets the draw go ahead.
                    return true;
                }

            });

        }

    }

    /**
     * 同步左右两个列表的滚动位置
     */
    @SuppressWarnings("deprecation")
    final void setupScrollListeners() {

        // Touches on the left list are replayed on the right list, and returning false lets the
        // left list handle them too, so a drag on either side moves the right list.
        fixedListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                contentListView.dispatchTouchEvent(event);
                return false;
            }

        });

        fixedListView.setDivider(null);
        contentListView.setDivider(null);

        // Before KitKat the two lists drive each other; from KitKat on, only the right list drives
        // the left one while scrolling.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

            contentListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // When scrolling starts or stops, the left list is moved to the right list's
                    // first visible position and pixel offset.
                    if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        View v = view.getChildAt(0);
                        if (v != null) {
                            int top = v.getTop();
                            // top1 is the left ListView's own top within its parent, not the
                            // offset of its first row.
                            int top1 = fixedListView.getTop();
                            int position = view.getFirstVisiblePosition();
                            if (top != top1) {
                                fixedListView.setSelectionFromTop(position, top);
                            }
                        }
                    }
                    if (scrollState == SCROLL_STATE_IDLE) {
                        // At rest with the last row visible, the next page is requested through
                        // loadNextPage.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            loadNextPage();
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {

                    View v = view.getChildAt(0);
                    if (v != null) {
                        int scrollTop = v.getTop();

                        View fixV = fixedListView.getChildAt(0);
                        int scrollTop1 = fixV.getTop();
                        // Both lists are only set to this list's offset when they differ by at least
                        // 7 pixels, which keeps small jitter from bouncing between them.
                        if (scrollTop1 - 7 >= scrollTop) {
                            fixedListView.setSelectionFromTop(firstVisibleItem, scrollTop);
                            contentListView.setSelectionFromTop(firstVisibleItem, scrollTop);
                        } else if (scrollTop >= scrollTop1 + 7) {
                            fixedListView.setSelectionFromTop(firstVisibleItem, scrollTop);
                            contentListView.setSelectionFromTop(firstVisibleItem, scrollTop);
                        }
                    }

                }
            });

            fixedListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    View v = view.getChildAt(0);
                    if (v != null) {
                        int top = v.getTop();
                        int top1 = fixedListView.getChildAt(0).getTop();

                        // The left list keeps its own offset, while the right list takes the left
                        // list's first-row offset at the same position.
                        fixedListView.setSelectionFromTop(firstVisibleItem, top);
                        contentListView.setSelectionFromTop(firstVisibleItem, top1);
                    }
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        View v = view.getChildAt(0);
                        if (v != null) {
                            int top = v.getTop();
                            int top1 = contentListView.getTop();
                            int position = view.getFirstVisiblePosition();
                            if (top != top1) {
                                fixedListView.setSelectionFromTop(position, top);
                                contentListView.setSelectionFromTop(position, top);
                            }
                        }
                    }
                }
            });

            // The pre-KitKat listeners are in place, so the KitKat-and-later setup below is
            // skipped.
            return;
        }

        contentListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    View v = view.getChildAt(0);
                    if (v != null) {
                        int top = v.getTop();
                        int top1 = fixedListView.getTop();
                        int position = view.getFirstVisiblePosition();
                        if (top != top1) {
                            fixedListView.setSelectionFromTop(position, top);
                        }
                    }
                }
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        loadNextPage();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View v = view.getChildAt(0);
                if (v != null) {
                    int top = v.getTop();
                    // Every scroll step of the right list moves the left list to the same first
                    // visible position and pixel offset.
                    fixedListView.setSelectionFromTop(firstVisibleItem, top);
                }
            }
        });

        // The left list does no per-step syncing here; it aligns the right list only when its own
        // scroll starts or stops.
        fixedListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    View v = view.getChildAt(0);
                    if (v != null) {
                        int top = v.getTop();
                        int top1 = contentListView.getTop();
                        int position = view.getFirstVisiblePosition();
                        if (top != top1) {
                            contentListView.setSelectionFromTop(position, top);
                        }
                    }
                }
            }
        });
    }

    /**
     * 继续滚动页面，获更多的产品内容，该产品信息的标题栏无变化
     */
    final void loadNextPage() {
        // loadingMore is true only after a response has been handled, so repeated bottom-reached
        // events between requests send nothing. For example, with pageCount 3 and pageIndex 3, no
        // request goes out.
        if (loadingMore) {
            if (pageIndex < pageCount) {
                pageIndex++;
                // The next page repeats the current sort so the appended rows follow the same
                // order.
                if (sortType == 2) {
                    requestProducts(sortField + " desc");
                } else if (sortType == 1) {
                    requestProducts(sortField);
                } else {
                    requestProducts("");
                }
            }
        }
        // This is cleared whether or not a request was sent; the next onSucceed, or onFailed for a
        // later page, sets it again.
        loadingMore = false;
        compareAdapter.notifyDataSetChanged();
        contentAdapter.notifyDataSetChanged();
    }

    /*从后台获取页面展示的标题的内容*/
    public void requestTitles() {
        // Shares the lazily created dialog with requestProducts.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "");
            progressDialog.setTextColor(Color.BLACK);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        // Asks the setting service for the PrivateFundTitle dictionary; the reply comes back to
        // onSucceed under this request name.
        params.put("kindValue", "PrivateFundTitle");
        NetRequest.request("GetPFPS_Sys_DictionaryByProductType", params, this, BaseContents.settingServiceUrl);
    }

    @Override
    public void onScrollChanged(JinFuHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (x > 0) {
            scrollShadow.setVisibility(View.VISIBLE);
        } else {
            scrollShadow.setVisibility(View.GONE);
        }
    }

    /*添加标题中信息*/
    public void handleTitleList(String result) {
        // Titles are rebuilt from each item's itemText in server order before the views are bound
        // and the header is built.
        titles.clear();

        titleBean = GsonUtils.fromJson(result, TrustTitleBean.class);
        int size = titleBean.data.size();

        for (int i = 0; i < size; i++) {
            titles.add(titleBean.data.get(i).itemText);
        }
        // bindViews must run after titles and titleBean are filled, because it calls
        // buildTitleViews.
        bindViews();
        headerLayout.setVisibility(View.VISIBLE);
    }

    /*网络请求成功*/
    @Override
    public void onSucceed(String requestCode, String result) {
        // Every response is logged under the title request's tag.
        JinFuLog.logInfo("GetPFPS_Sys_DictionaryByProductType", result);
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (requestCode) {
            case "GetPFPS_Sys_DictionaryByProductType":
                // Setting loadingMore here and on each product response lets loadNextPage send one
                // more page after each reply.
                loadingMore = true;
                handleTitleList(result);
                // The initial sort is navGRL1M descending; storing it in sortField and sortType
                // lets loadNextPage repeat it.
                sortField = "navGRL1M";
                sortType = 2;
                requestProducts("navGRL1M desc");
                break;
            case "GetProuctList":
                loadingMore = true;
                JinFuLog.logInfo("GetProuctList",result);
                handleProductList(result);
                break;
        }
    }

    /**
     * 绑定控件
     */
    public void bindViews() {
        /**头部栏*/
        headerLayout = (RelativeLayout) findViewById(R.id.data_compare_header_layout);
        /**左侧固定列*/
        fixedListView = (ListView) findViewById(R.id.android_list_view01);
        /**右侧滚动列表*/
        contentListView = (ListView) findViewById(R.id.android_list_view02);
        /**右侧滚动列表的标题栏*/
        titleContainer = (LinearLayout) findViewById(R.id.content_horizontal_title);
        scrollView = (JinFuHorizontalScrollView) findViewById(R.id.horizontal_scroll_view);
        searchLayout = (RelativeLayout) findViewById(R.id.customer_details_search_layout);
        /**对比按键*/
        compareButton = (TextView) findViewById(R.id.data_compare_button);
        /**顶部返回按钮*/
        backButton = (ImageView) findViewById(R.id.search_back_button);
        scrollShadow = (ImageView) findViewById(R.id.content_horizontal_shadow);

        // Horizontal scroll changes come back to onScrollChanged, which toggles the shadow.
        scrollView.setScrollViewListener(this);

        compareButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        titleContainer.setVisibility(View.VISIBLE);
        // Building the header needs titleContainer, so it runs after the view lookups.
        buildTitleViews();
    }

    @Override
    public void onFailed(String requestCode, String message) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // Only a failed later page is rolled back: pageIndex goes back one and loadingMore is
        // re-enabled, so the next bottom-reached event retries the same page. A failed first page
        // or title request only closes the dialog.
        if ("GetProuctList".equals(requestCode) && pageIndex > 1) {
            pageIndex--;
            loadingMore = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back_button:
                finish();
                break;
            case R.id.customer_details_search_layout:
                // The intent from the previous screen is reused, so its original extras go to the
                // search screen along with the search type.
                intent.putExtra(BaseContents.searchTypeKey, "阳光私募");
                intent.setClass(this, SearchProductActivity.class);
                startActivity(intent);
                break;
            case R.id.data_compare_button:
                ArrayList<PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity> arrayList = new ArrayList<PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity>();
                // Stored comparisons are read fresh; if no bean or no list comes back, a new bean
                // is used instead.
                selectedCompareList = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.privateSunProductCompareKey),PrivateSunCompareListBean.class);
                if(selectedCompareList == null || selectedCompareList.datas == null){
                    selectedCompareList = new PrivateSunCompareListBean();
                }
                for (int i = 0; i < selectedCompareList.datas.size(); i++) {
                    if(selectedCompareList.datas.get(i).isChoosed){
                        arrayList.add(selectedCompareList.datas.get(i));
                    }
                }

                // Only chosen entries are written back, so unchosen ones are dropped from storage
                // before the screen is left.
                PrivateSunCompareListBean bean = new PrivateSunCompareListBean();
                bean.datas = arrayList;
                JinFuPreference.putString(BaseContents.privateSunProductCompareKey, GsonUtils.toJson(bean));
                // With nothing chosen, the user is told to add products and the screen stays open.
                if(bean.datas.size() == 0) {
                    SnackBarManager.showShort(PrivateSunDataCompareActivity.this,"请先添加阳光私募产品");
                }else{
                    /**
                     * 从对比详情界面进来时，带上所选产品代码跳转到对比列表页
                     */
                    String Yangguang_Compare_Key = intent.getStringExtra("PROATSUN_COMPARE_DETAIL");
                    // The compare list screen opens only when the incoming intent carried
                    // PROATSUN_COMPARE_DETAIL with that same value; otherwise the screen just
                    // closes.
                    if("PROATSUN_COMPARE_DETAIL".equals(Yangguang_Compare_Key)){
                        StringBuilder builder = new StringBuilder();

                        // Codes are joined with commas and no trailing comma; for example, three
                        // products give "c1,c2,c3".
                        for (int i = 0; i < bean.datas.size(); i++) {
                            if(i != bean.datas.size()-1){
                                builder.append(bean.datas.get(i).seCode+",");
                            }else{
                                builder.append(bean.datas.get(i).seCode);
                            }
                        }

                        intent.setClass(this,ProductDataCompareListActivity.class);
                        intent.putExtra(BaseContents.insuranceProductAnalysisKey,builder.toString());
                        intent.putExtra(BaseContents.productLibraryTypeKey,"5");
                        startActivity(intent);
                    }
                    // The screen closes whether or not the compare list was started.
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_compare_layout);
        // The saved comparison list is loaded before any request, so compareDatas is ready when
        // handleProductList creates the left adapter.
        loadCompareData();
        // Products are requested only after the titles arrive, because each row's cells are looked
        // up by title keys.
        requestTitles();
        readIntentData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
