/*
 * Shows trust products as a two-part table: a left list of product rows and a right, horizontally
 * scrolling grid whose columns come from a server dictionary, with paged loading, per-column
 * sorting and picking products to compare. Startup reads the cached compare list and requests the
 * column titles. Only after those arrive does it build the header cells and request the first page
 * sorted by exptYield descending. Each product-list reply fills trustItems for both adapters and
 * rightBeans, which holds one cell string per column, and scroll listeners bound once the header
 * widths are measured keep the two lists aligned. Sort state lives in pageIndex, sortField,
 * sortType and the tags of the header cells, while loadingMore lets only one next-page request
 * wait for its reply at a time.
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
import com.taltatia.jinfu.adapter.TrustDataCompareAdapter;
import com.taltatia.jinfu.adapter.TrustDataContentAdapter;
import com.taltatia.jinfu.bean.ProductDataBean;
import com.taltatia.jinfu.bean.TrustCompareListBean;
import com.taltatia.jinfu.bean.TrustContentBean;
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

/**
 * Acts as its own listener for the title bar and compare button clicks, for NetRequest replies
 * (told apart by request name in onSucceed and onFailed) and for horizontal scroll changes of the
 * column area.
 */
public class TrustDataCompareActivity extends BaseActivity implements View.OnClickListener, NetResultListener,
                                                                      JinFuHorizontalScrollView.ScrollViewListener {
    /**
     * Arrow, header cell and label of the column sorted now (Now) and of the one sorted before it
     * (Prev); a click resets Prev's look before styling Now, and buildTitleViews seeds both on the
     * default column.
     */
    ImageView sortArrowNow;
    ImageView sortArrowPrev;
    RelativeLayout sortLayoutNow;
    RelativeLayout sortLayoutPrev;
    /**
     * Total page count from the latest product-list reply; loadNextPage sends a request only while
     * pageIndex is below it.
     */
    private int pageCount;
    /**
     * Set true by every reply in onSucceed and cleared by every loadNextPage call, so reaching the
     * list end triggers at most one pending page request; onFailed restores it after rolling a
     * page back.
     */
    private boolean loadingMore;
    private ProductDataBean productData;
    private Intent intent;
    private TrustCompareListBean compareList;


    private boolean paused;
    private TrustCompareListBean selectedCompareList;
    public ListView headerList;
    public ListView contentList;
    public JinFuHorizontalScrollView horizontalScroll;
    public TrustDataCompareAdapter titleAdapter;
    public TrustDataContentAdapter contentAdapter;
    private WaitProgressDialog progressDialog;
    private LinearLayout titleContainer;
    private TextView confirmButton;
    private RelativeLayout searchButton;
    private ImageView backButton;
    private TrustTitleBean titleBean;
    private TrustContentBean contentBean;
    private RelativeLayout titleRoot;
    private ImageView scrollTopButton;
    /**
     * Set by any header click and never cleared in this class; with pageIndex 1 it makes
     * parseProductList clear rightBeans and the old rows before taking the new ones.
     */
    boolean sortChanged;
    /**
     * 2 means descending, 1 ascending and any other value no order; loadNextPage uses it with
     * sortField so later pages follow the same order.
     */
    int sortType;
    String sortField;
    TextView sortTextNow;
    TextView sortTextPrev;
    //产品信托 列表项
    private ArrayList<TrustContentBean.DataEntity.TrustListEntity> trustItems = new ArrayList<>();
    //信托 标题列表项
    ArrayList<String> titleTexts = new ArrayList<>();
    /**
     * Measured width of each header cell, added by pre-draw listeners; this same list object is
     * handed to TrustDataContentAdapter, so widths recorded after the adapter is built still land
     * in the list it was given.
     */
    final ArrayList<Integer> titleWidths = new ArrayList<>();



    /**
     * One entry per loaded product row, in trustItems order, each holding one cell string per
     * column of titleBean.data, read from the raw JSON in parseProductList.
     */
    private ArrayList<InsuranceRightBean> rightBeans = new ArrayList<>();

    /**
     * 1-based page number sent with each product request; header clicks reset it to 1,
     * loadNextPage raises it and onFailed lowers it again.
     */
    int pageIndex = 1;
    private int pageSize = 30;

    /**
     * Products cached for comparison, passed to TrustDataCompareAdapter for the left rows; it
     * stays an empty list if the preference yields no bean.
     */
    private ArrayList<TrustContentBean.DataEntity.TrustListEntity> compareDatas = new ArrayList<>();
    /**
     * Reads the compare cache, stored as JSON under trustProductCompareKey; when parsing gives
     * null, compareDatas keeps its empty list.
     */
    private void loadCompareList() {
        compareList = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.trustProductCompareKey),TrustCompareListBean.class);
        if (compareList != null) {
            compareDatas = compareList.datas;
        }
    }

    /**
     * Shows the shared wait dialog, created on first use, and asks for page pageIndex of pageSize
     * rows of product type 4, ordered by sortField, which is a column key optionally followed by "
     * desc". The reply reaches onSucceed or onFailed under the name GetProuctList.
     */
    final void requestProductList(String sortField){
        if (progressDialog == null){
            progressDialog = new WaitProgressDialog(this, "");
            progressDialog.setTextColor(Color.BLACK);
        }
        progressDialog.show();

        RequestParams params = new RequestParams("jsonStr");
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("bigType","4");
        params.put("searchStr","");
        params.put("sortField",sortField);
        params.put("smallType","");
        params.put("incomeType","");
        params.put("trustType","");
        params.put("appField","");
        params.put("exptYield","");
        params.put("investCycle","");
        params.put("minSubamt","");
        params.put("compName","");
        params.put("truststatus","");
        NetRequest.request("GetProuctList",params,this,BaseContents.businessServiceUrl);
    }

    /**
     * Keeps the launch intent in the intent field; onClick later points this same object at other
     * activities, so the launch extras travel along.
     */
    private void readIntent() {
        intent = getIntent();
        productData = (ProductDataBean) intent.getExtras().getSerializable(BaseContents.productLibraryPopKey);
    }

    /**
     * Merges one page into trustItems: page 1 replaces the rows and a later page appends them. On
     * a page-1 reply after a header click, rightBeans and the old rows are cleared first, so the
     * grid restarts in the new order.
     */
    private void parseProductList(String content) {
        contentBean = GsonUtils.fromJson(content, TrustContentBean.class);
        pageCount = contentBean.data.pageCount;
        if (Integer.valueOf(pageIndex) == 1 && !sortChanged) {
            trustItems = contentBean.data.trustList;
        } else if(Integer.valueOf(pageIndex)==1&&sortChanged){
            rightBeans.clear();
            trustItems.clear();
            trustItems = contentBean.data.trustList;
        }else {
            trustItems.addAll(contentBean.data.trustList);
        }

        // The same reply is read again with org.json to pull each row's values by the dictionary
        // keys in titleBean.data, giving a string table that does not depend on the bean's fields.
        // Example: 30 rows and 8 columns add 30 beans of 8 cells each.
        try {
            JSONObject obj = new JSONObject(content);
            JSONArray arr = obj.getJSONObject("data").getJSONArray("trustList");
            //右侧的表格内容
            for (int j=0; j < arr.length(); j++) {
                InsuranceRightBean rightBean = new InsuranceRightBean();
                rightBean.children = new ArrayList<>();
                JSONObject object = (JSONObject) arr.get(j);
                for (int i=0; i < titleBean.data.size();i++) {
                    // JSONObject.get throws JSONException when a row lacks a column key, which
                    // ends the whole loop; rows added before that keep their cells and later rows
                    // get none.
                    Object value = object.get((titleBean.data.get(i).itemValue));
                    InsuranceRightBean.ChildItem child = new InsuranceRightBean().new ChildItem();
                    child.title = value.toString();
                    child.value = titleBean.data.get(i).floatType;
                    rightBean.children.add(child);
                }
                rightBeans.add(rightBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Adapters are built on the first reply; later replies hand them the new lists and refresh
        // them instead of setting new adapters on the ListViews.
        if (titleAdapter == null) {
            titleAdapter = new TrustDataCompareAdapter(this, trustItems, R.layout.layout_trustdata_compare_leftitem,compareDatas);
            headerList.setAdapter(titleAdapter);
        } else {
            titleAdapter.setData(trustItems);
            titleAdapter.notifyDataSetChanged();
        }
        if (contentAdapter == null) {
            contentAdapter = new TrustDataContentAdapter(this,trustItems,titleWidths,titleTexts,rightBeans);
            contentList.setAdapter(contentAdapter);
        } else {
            contentAdapter.updateData(trustItems,rightBeans);
            contentAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Builds one header cell per remaining title inside titleContainer and wires up sorting. It
     * needs titleBean and titleTexts from showTitles and the views found by bindViews.
     */
    private void buildTitleViews(){
        titleWidths.clear();
        // The first title is dropped from titleTexts and titleBean.data together, so index i names
        // the same column in both lists and in the rightBeans cells built later.
        if (titleTexts.size()!=0){
            titleTexts.remove(0);
            titleBean.data.remove(0);
        }
        for (int i = 0; i < titleTexts.size(); i++) {
            final TextView titleView = new TextView(this);
            final ImageView imgArrow = new ImageView(this);
            final RelativeLayout layout =new RelativeLayout(this);
            //标题item列表
            final TrustTitleBean.DataEntity titleItem = this.titleBean.data.get(i);
            // The cell's tag holds its sort state: 0 never sorted, -1 reset by another column's
            // click, 2 last sorted descending, 1 last sorted ascending.
            layout.setTag(0);
            layout.setPadding(JinFuUtils.dpToPx(this,15),0,JinFuUtils.dpToPx(this,15),0);
            layout.setGravity(Gravity.CENTER);
            //是否点击item排序
            if (titleItem.isSort==1) {
                imgArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_arrow));
                // The label gets a fixed id so the arrow can sit to its right, bottom-aligned; the
                // id only needs to be unique among this cell's own children for the RelativeLayout
                // rules.
                titleView.setId(R.id.tv_data_item);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.RIGHT_OF,R.id.tv_data_item);
                params.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.tv_data_item);
                imgArrow.setLayoutParams(params);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sortField =titleItem.itemValue;
                        pageIndex =1;
                        // On a click with nothing tracked yet, Now is seeded with this cell, so
                        // the shift below leaves Prev equal to Now instead of null.
                        if (sortTextNow==null){
                            sortTextPrev = titleView;
                            sortTextNow = titleView;
                        }
                        sortTextPrev = sortTextNow;
                        sortTextNow = titleView;
                        // Prev is greyed before Now is highlighted, so clicking the same column
                        // again leaves it highlighted.
                        sortTextPrev.setTextColor(getResources().getColor(R.color.product_itemtext));
                        sortTextNow.setTextColor(getResources().getColor(R.color.common_tab));

                        if(sortArrowNow==null){
                            sortArrowPrev = imgArrow;
                            sortArrowNow = imgArrow;
                        }
                        sortArrowPrev = sortArrowNow;
                        sortArrowNow=imgArrow;
                        sortArrowPrev.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_arrow));
                        if (sortLayoutNow ==null){
                            sortLayoutPrev =layout;
                            sortLayoutNow =layout;
                        }
                        sortLayoutPrev =sortLayoutNow;
                        sortLayoutNow =layout;
                        // Only a different previous column is set to -1, so its next click starts
                        // again from descending; the clicked column keeps its tag so it can
                        // toggle.
                        if (sortLayoutNow!=sortLayoutPrev){
                            sortLayoutPrev.setTag(-1);
                        }
                        // Toggle: tag 1 goes to descending, tag 2 goes to ascending, and 0 or -1
                        // start with descending. Example: a fresh column clicked three times asks
                        // for desc, then asc, then desc.
                        if ((int)layout.getTag()==1){
                            imgArrow.setImageResource(R.drawable.ic_sort_up);
                            layout.setTag(2);
                            sortChanged=true;
                            sortType= 2;
                            requestProductList(titleItem.itemValue+" desc");
                        }else if ((int)layout.getTag()==2){
                            imgArrow.setImageResource(R.drawable.ic_sort_down);
                            layout.setTag(1);
                            sortChanged=true;
                            sortType= 1;
                            requestProductList(titleItem.itemValue);
                        }else {
                            imgArrow.setImageResource(R.drawable.ic_sort_up);
                            layout.setTag(2);
                            sortChanged=true;
                            sortType= 2;
                            requestProductList(titleItem.itemValue+" desc");
                        }
                    }

                });
            }
            titleView.setText(titleTexts.get(i));
            titleView.setTextSize(12);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(getResources().getColor(R.color.product_itemtext));
            titleView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            layout.addView(titleView);
            // The column labelled 预计年化收益% starts highlighted with tag 2 and seeds all Now and Prev
            // pointers, so its first click asks for ascending order.
            if ("预计年化收益%".equals(titleItem.itemText)){
                imgArrow.setImageResource(R.drawable.ic_sort_up);
                titleView.setTextColor(getResources().getColor(R.color.common_tab));
                layout.setTag(2);
                sortTextPrev = titleView;
                sortTextNow = titleView;
                sortLayoutNow =layout;
                sortLayoutPrev =layout;
                sortArrowPrev = imgArrow;
                sortArrowNow = imgArrow;
            }
            layout.addView(imgArrow);
            titleContainer.addView(layout);
            //记录每个标题的宽度
            layout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                boolean isFirst =false;
                @Override
                public boolean onPreDraw() {
                    if (!isFirst){
                        titleWidths.add(layout.getMeasuredWidth());
                    }
                    isFirst=true;
                    // Binding happens on any pre-draw pass where there is one width fewer than
                    // titles: with N titles, that is first true after N-1 cells are measured, and
                    // it can repeat while the count stays there.
                    if (titleWidths.size() == titleTexts.size()-1){
                        bindScrollListeners();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Keeps headerList (left rows) and contentList (right grid) vertically aligned by copying the
     * first visible position and its pixel offset from one list to the other. It also loads the
     * next page when the grid comes to rest at its last row.
     */
    final void bindScrollListeners() {
        headerList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the left list are also fed to the grid, and returning false lets the
                // left list handle them as well, so a drag on either side moves both.
                contentList.dispatchTouchEvent(event);
                return false;
            }
        });
        // Dividers are removed from both lists alike, so neither list has divider height the other
        // lacks.
        headerList.setDivider(null);
        contentList.setDivider(null);

        // From KitKat on, the grid pushes its position to the left list on every scroll callback,
        // while the left list pushes its position to the grid only when its scroll state changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            contentList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE||scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
                        View firstChild = view.getChildAt(0);
                        if(firstChild != null) {
                            int childTop = firstChild.getTop();
                            // childTop is measured inside the list, while getTop is the list's
                            // place in its parent, so the re-alignment runs whenever the two
                            // differ; for example, a list at top 0 with a first row at -20 is
                            // re-aligned.
                            int listTop = headerList.getTop();
                            int firstPosition = view.getFirstVisiblePosition();
                            if(childTop != listTop) {
                                headerList.setSelectionFromTop(firstPosition,childTop);
                            }
                        }
                    }
                    // Coming to rest with the last row visible calls loadNextPage; loadingMore and
                    // pageCount then decide whether a request is sent.
                    if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1)
                        loadNextPage();
                }

                @Override
                public void onScroll(AbsListView view,int firstVisibleItem,int visibleItemCount,int totalItemCount){
                    View firstChild = view.getChildAt(0);
                    if(firstChild != null) {
                        int childTop = firstChild.getTop();
                        headerList.setSelectionFromTop(firstVisibleItem,childTop);
                    }
                }
            });
            headerList.setOnScrollListener(new AbsListView.OnScrollListener() {
                public void onScrollStateChanged(AbsListView view,int scrollState){
                    if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        View firstChild = view.getChildAt(0);
                        if(firstChild != null) {
                            int childTop = firstChild.getTop();
                            int listTop = contentList.getTop();
                            int firstPosition = view.getFirstVisiblePosition();
                            if(childTop != listTop) {
                                contentList.setSelectionFromTop(firstPosition,childTop);
                            }
                        }
                    }
                }
                public void onScroll(AbsListView view,int firstVisibleItem,int visibleItemCount,int totalItemCount){
                }
            });
        } else{

            //主体内容表格滚动
            contentList.setOnScrollListener(new AbsListView.OnScrollListener() {
                // Before KitKat, the grid's onScroll sets both lists to its own offset, but only
                // when the left list is off by the tolerance noted below.
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE||scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
                        View firstChild = view.getChildAt(0);
                        if(firstChild != null) {
                            int childTop = firstChild.getTop();
                            int listTop = headerList.getTop();
                            int firstPosition = view.getFirstVisiblePosition();
                            if(childTop != listTop) {
                                headerList.setSelectionFromTop(firstPosition,childTop);
                            }
                        }
                    }
                    if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1)
                        loadNextPage();

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    View firstChild = view.getChildAt(0);
                    if(firstChild != null) {
                        int childTop = firstChild.getTop();
                        int headerTop = headerList.getChildAt(0).getTop();
                        // A 7 px tolerance on either side prevents the two lists from resetting
                        // each other on every tiny offset difference. Both lists then take the
                        // table's offset.
                        if(headerTop - 7 >= childTop || childTop >= headerTop + 7) {
                            headerList.setSelectionFromTop(firstVisibleItem,childTop);
                            contentList.setSelectionFromTop(firstVisibleItem,childTop);
                        }
                    }
                }
            });

            //标题滚动
            headerList.setOnScrollListener(new AbsListView.OnScrollListener() {
                // Here a state change of the left list sets both lists to its first position and
                // offset, not only the grid.
                public void onScrollStateChanged(AbsListView view,int scrollState){
                    if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE||scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        View firstChild = view.getChildAt(0);
                        if (firstChild != null) {
                            int childTop = firstChild.getTop();
                            int listTop = contentList.getTop();
                            int firstPosition = view.getFirstVisiblePosition();
                            if (childTop != listTop) {
                                headerList.setSelectionFromTop(firstPosition, childTop);
                                contentList.setSelectionFromTop(firstPosition, childTop);
                            }
                        }
                    }
                }

                // Both lists take the left list's position; headerTop comes from the same first
                // child as childTop, because the view passed in is headerList.
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    View firstChild = view.getChildAt(0);
                    if(firstChild != null) {
                        int childTop = firstChild.getTop();
                        int headerTop = headerList.getChildAt(0).getTop();
                        headerList.setSelectionFromTop(firstVisibleItem,childTop);
                        contentList.setSelectionFromTop(firstVisibleItem,headerTop);
                    }
                }
            });
        }
    }

    /**
     * Moves on one page when the last reply has arrived and pages remain, re-sending the current
     * order. Example: pageIndex 2 of pageCount 3 with sortType 2 on exptYield asks for page 3 with
     * "exptYield desc".
     */
    final void loadNextPage() {
        if(loadingMore && pageIndex < pageCount) {
            ++pageIndex;
            if (sortType== 2) {
                requestProductList(sortField + " desc");
            } else if (sortType ==1) {
                requestProductList(sortField);
            } else {
                requestProductList("");
            }
        }
        // Cleared on every call, so later end-of-list events do nothing until onSucceed or
        // onFailed sets it again; the refreshes below rely on parseProductList having already
        // built both adapters.
        loadingMore = false;
        titleAdapter.notifyDataSetChanged();
        contentAdapter.notifyDataSetChanged();
    }
    /**
     * Asks the settings service for the TrustTitle dictionary that defines the grid columns; its
     * reply starts the rest of the setup in onSucceed.
     */
    public void requestTitles(){
        if (progressDialog == null){
            progressDialog = new WaitProgressDialog(this, "");
            progressDialog.setTextColor(Color.BLACK);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("kindValue","TrustTitle");
        NetRequest.request("GetPFPS_Sys_DictionaryByProductType",params,this,BaseContents.settingServiceUrl);
    }

    @Override
    public void onScrollChanged(JinFuHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
        // scrollTopButton shows only while the column area is scrolled right of its start.
        if (x>0){
            scrollTopButton.setVisibility(View.VISIBLE);
        }else {
            scrollTopButton.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the dictionary reply into titleBean and one label per entry in titleTexts, in the same
     * order, then calls bindViews, which builds the header cells from those two lists.
     */
    public void showTitles(String result){
        titleTexts.clear();
        titleBean = GsonUtils.fromJson(result,TrustTitleBean.class);
        for (int i = 0; i < titleBean.data.size(); i++) {
            titleTexts.add(titleBean.data.get(i).itemText);
        }
        bindViews();
        titleRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Every reply cancels the wait dialog before dispatch. The title reply must come first: it
     * builds the header that parseProductList reads through titleBean. It then asks for page 1 by
     * exptYield descending, storing that order in sortField and sortType for later pages.
     */
    @Override
    public void onSucceed(String requestName, String content) {
        JinFuLog.logInfo("GetPFPS_Sys_DictionaryByProductType",content);

        if (progressDialog != null) {
            progressDialog.cancel();
        }

        switch (requestName) {
            case "GetPFPS_Sys_DictionaryByProductType":
                loadingMore = true;
                showTitles(content);

                sortField = "exptYield";
                sortType = 2;
                requestProductList("exptYield desc");
                break;
            case "GetProuctList":
                loadingMore = true;
                JinFuLog.logInfo("GetProuctList", content);
                parseProductList(content);
                break;

        }
    }

    /**
     * Runs only once the title reply is in, so header cells and button listeners are built with
     * the column list known; it also sets headerList and contentList, which parseProductList needs
     * before the first product reply.
     */
    public void bindViews(){
        titleRoot = (RelativeLayout) findViewById(R.id.layout_titlebar);
        headerList = (ListView) findViewById(R.id.lv_header);
        contentList = (ListView) findViewById(R.id.lv_content);
        titleContainer = (LinearLayout) findViewById(R.id.linearlayout_data_title);
        horizontalScroll = (JinFuHorizontalScrollView) findViewById(R.id.scroll_horizontal);
        searchButton = (RelativeLayout) findViewById(R.id.btn_title_rightbtn);
        confirmButton = (TextView) findViewById(R.id.tv_compare);
        backButton = (ImageView) findViewById(R.id.btn_title_leftbtn);
        scrollTopButton = (ImageView) findViewById(R.id.iv_scroll_head);
        horizontalScroll.setScrollViewListener(this);

        confirmButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        titleContainer.setVisibility(View.VISIBLE);
        buildTitleViews();

    }


    /**
     * A failed load of a page after page 1 undoes loadNextPage's step and allows loading again, so
     * the next scroll to the end retries that page. Example: a failing pageIndex 3 goes back to 2.
     */
    @Override
    public void onFailed(String requestName, String result) {
        if(progressDialog != null){
            progressDialog.cancel();
        }
        if ("GetProuctList".equals(requestName) && pageIndex > 1) {
            pageIndex--;
            loadingMore = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_title_leftbtn:
                finish();
                break;
            case R.id.tv_compare:
                // Only entries marked isChoosed are kept, and that list is written back under
                // trustProductCompareKey, so unchosen entries leave the cache even when no screen
                // is opened.
                ArrayList<TrustContentBean.DataEntity.TrustListEntity> tempList = new ArrayList<>();
                selectedCompareList = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.trustProductCompareKey),TrustCompareListBean.class);
                if(selectedCompareList == null||selectedCompareList.datas==null) {
                    selectedCompareList = new TrustCompareListBean();
                }
                for(int i = 0; i< selectedCompareList.datas.size(); i++){
                    if(selectedCompareList.datas.get(i).isChoosed){
                        tempList.add(selectedCompareList.datas.get(i));
                    }
                }
                TrustCompareListBean tempCompareList = new TrustCompareListBean();
                tempCompareList.datas = tempList;
                //更新compare缓存
                JinFuPreference.putString(BaseContents.trustProductCompareKey, GsonUtils.toJson(tempCompareList));
                // With nothing chosen the user is asked to add products and the activity stays
                // open. Otherwise it finishes, first starting the comparison only if the launch
                // intent carried TRUST_COMPARE_DETAIL as its own value.
                if (tempCompareList.datas.size() == 0) {
                    SnackBarManager.showShort(this,"请先添加信托产品");
                    break;
                } else if ("TRUST_COMPARE_DETAIL".equals(intent.getStringExtra("TRUST_COMPARE_DETAIL"))){
                    StringBuilder sb = new StringBuilder();

                    // Joins the chosen seCode values with commas and no trailing comma; for
                    // example, codes A, B and C give A,B,C.
                    for (int i = 0; i < tempCompareList.datas.size(); i++) {
                        if (i != tempCompareList.datas.size()-1) {
                            sb.append(tempCompareList.datas.get(i).seCode+",");
                        } else {
                            sb.append(tempCompareList.datas.get(i).seCode);
                        }
                    }
                    //对比列表
                    intent.setClass(this, ProductDataCompareListActivity.class);
                    // Because the launch intent is reused, its earlier extras reach the comparison
                    // screen together with the code list and product type 4.
                    intent.putExtra(BaseContents.insuranceProductAnalysisKey, sb.toString());
                    intent.putExtra(BaseContents.productLibraryTypeKey,"4");
                    startActivity(intent);
                }

                finish();
                break;
            case R.id.btn_title_rightbtn:
                // Search also reuses the launch intent, adding the search type before changing its
                // target.
                intent.putExtra(BaseContents.searchTypeKey,"信托");
                intent.setClass(this,SearchProductActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * loadCompareList runs first, so compareDatas is filled before the title request that
     * eventually leads to building TrustDataCompareAdapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trustdata_compare);
        loadCompareList();
        requestTitles();
        readIntent();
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
