/*
 * Shows an insurance product comparison table with a fixed left list of first-column values and a
 * horizontally scrollable right list of the other columns, kept vertically aligned. onCreate loads
 * the stored compare selection and requests the column dictionary. When the dictionary arrives,
 * parseTitles fills titles, initViews binds the views and builds the header cells, and the first
 * product page is requested. parseProductList splits each product's JSON by the dictionary keys
 * into firstColumnValues and rows, which back the two adapters. The header pre-draw callback
 * installs the scroll listeners that mirror scrolling between the lists and page in more products;
 * canLoadMore and pageIndex gate that paging.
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
import com.taltatia.jinfu.adapter.InsuranceDataCompareAdapter;
import com.taltatia.jinfu.adapter.InsuranceDataContentAdapter;
import com.taltatia.jinfu.bean.InsuranceCompareListBean;
import com.taltatia.jinfu.bean.InsuranceDefaultList;
import com.taltatia.jinfu.bean.InsuranceDefaultList.DataEntity.InsBasicinfoListEntity;
import com.taltatia.jinfu.bean.InsureTitleBean;
import com.taltatia.jinfu.bean.ProductDataBean;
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
import com.taltatia.jinfu.view.JinFuHorizontalScrollView.ScrollViewListener;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceDataCompareActivity extends BaseActivity implements
        View.OnClickListener, NetResultListener, ScrollViewListener {
    /**
     * Created lazily by whichever request runs first and shared by both requests; onSucceed and
     * onFailed cancel it for either tag.
     */
    private WaitProgressDialog progressDialog;
    public JinFuHorizontalScrollView horizontalScrollView;
    public ListView titleListView;
    public ListView contentListView;
    public InsuranceDataCompareAdapter compareAdapter;
    public InsuranceDataContentAdapter contentAdapter;

    private LinearLayout productContainer;
    private TextView confirmButton;
    private RelativeLayout searchLayout;
    private RelativeLayout titleLayout;
    private ImageView backButton;
    private ImageView shadowImage;

    private InsuranceDefaultList productList;

    private ProductDataBean productData;// 传过来的数据
    private InsureTitleBean titleBean;
    private ArrayList<InsBasicinfoListEntity> infoList = new ArrayList<>(); // 产品名对应的详情数据列表,List<InsuranceDefaultList.DataEntity.InsBasicinfoListEntity>
    /**
     * Holds each dictionary itemText in order. addColumnHeaders drops the first entry, which
     * belongs to the left column, so after the headers are built it holds only the right-hand
     * column titles.
     */
    ArrayList<String> titles = new ArrayList<>();
    /**
     * Header cell widths, appended in the order their pre-draw callbacks first fire, and handed to
     * the content adapter.
     */
    final ArrayList<Integer> columnWidths = new ArrayList<>();

    /**
     * One bean per product across all loaded pages; its children are the cells for dictionary
     * columns 1 to n-1. This list and firstColumnValues only grow; nothing here clears them.
     */
    private ArrayList<InsuranceRightBean> rows = new ArrayList<>();
    private ArrayList<String> firstColumnValues = new ArrayList<>();
    private Intent intent;

    /**
     * Page count reported by the latest product response; loadNextPage stops requesting once
     * pageIndex reaches it.
     */
    private int totalPages;
    private boolean paused;
    /**
     * Set true by every successful response and cleared by loadNextPage, so only one page request
     * is issued per successful reply.
     */
    private boolean canLoadMore;
    /**
     * One-based page number sent to the server; onFailed rolls it back after a failed later page.
     */
    private int pageIndex = 1;
    private int pageSize = 30;
    private InsuranceCompareListBean compareList;
    private InsuranceCompareListBean freshCompareList;

    /**
     * Stored compare selection, passed to the left adapter when it is first created.
     */
    private ArrayList<InsBasicinfoListEntity> compareItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurancedatacompare);

        // Runs before any adapter exists because the left adapter takes compareItems in its
        // constructor.
        loadCompareList();
        requestTitles();
        readIntentExtras();

    }

    /**
     * Reads the compare selection saved as JSON in preferences. When parsing yields null,
     * compareItems keeps its initial empty list; otherwise it is replaced by the stored datas
     * list.
     */
    private void loadCompareList() {
        compareList = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.insuranceProductCompareKey),
                InsuranceCompareListBean.class);
        if (compareList != null) {
            compareItems = compareList.datas;
        }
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

    private void readIntentExtras() {
        // The launching intent is kept and reused in onClick as the base for starting other
        // screens, so its extras travel on to them.
        intent = getIntent();
        productData = (ProductDataBean) intent.getExtras().getSerializable(
                BaseContents.productLibraryPopKey);
    }

    /**
     * Requests one page of category "8" products with every filter left empty. The reply comes
     * back through onSucceed or onFailed under the tag "GetProuctList".
     */
    private void requestProductList() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "");
            progressDialog.setTextColor(Color.BLACK);
        }
        progressDialog.show();

        RequestParams params = new RequestParams("jsonStr");
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("bigType", "8");
        params.put("searchStr", "");
        params.put("sortField", "");
        params.put("smallType", "");
        params.put("companyName", "");
        params.put("insureType", "");
        params.put("insureAge", "");
        params.put("insureStatus", "");
        NetRequest.request("GetProuctList", params, this, BaseContents.businessServiceUrl);
    }

    /**
     * Parses one page twice: Gson gives the typed product list, and a raw JSONObject pass reads
     * each product's cell values by the dictionary keys in titleBean. It relies on parseTitles
     * having already run, which onSucceed guarantees by requesting products only after the titles
     * arrive.
     */
    private void parseProductList(String rsp) {
        productList = GsonUtils.fromJson(rsp, InsuranceDefaultList.class);
        totalPages = productList.data.pageCount;
        // Page 1 replaces infoList; later pages append to the same list, which the adapters
        // already hold.
        if (Integer.valueOf(pageIndex) == 1) {
            infoList = productList.data.insBasicinfoList;
        } else {
            infoList.addAll(productList.data.insBasicinfoList);
        }
        try {
            JSONObject object = new JSONObject(rsp);
            JSONArray itemArray = object.getJSONObject("data")
                    .getJSONArray("insBasicinfoList");
            for (int i = 0; i < itemArray.length(); i++) {
                InsuranceRightBean rightBean = new InsuranceRightBean();
                ArrayList<InsuranceRightBean.ChildItem> children = new ArrayList<>();
                rightBean.children = children;
                JSONObject item = (JSONObject) itemArray.get(i);
                // 第一列的值单独收集，其余列作为右侧的子项
                for (int j = 0; j < titleBean.data.size(); j++) {
                    if (j != 0) {
                        Object content = item.get(titleBean.data.get(j).itemValue);
                        InsuranceRightBean.ChildItem childItem = new InsuranceRightBean().new ChildItem();
                        childItem.title = content.toString();
                        children.add(childItem);

                    } else {
                        Object first = item.get(titleBean.data.get(0).itemValue);
                        firstColumnValues.add(first.toString());
                    }
                }
                rows.add(rightBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Adapters are created only on the first parsed page. Later pages mutate the shared lists
        // in place, so a notify is enough.
        if (compareAdapter == null) {
            compareAdapter = new InsuranceDataCompareAdapter(this, infoList, R.layout.item_insuranceleft, compareItems, firstColumnValues);
            titleListView.setAdapter(compareAdapter);
        } else {
            compareAdapter.notifyDataSetChanged();
        }

        if (contentAdapter == null) {
            contentAdapter = new InsuranceDataContentAdapter(this, infoList, columnWidths, titles, rows);
            contentListView.setAdapter(contentAdapter);
        } else {
            contentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds one header cell per right-hand column inside productContainer and records each cell's
     * measured width.
     */
    private void addColumnHeaders() {
        columnWidths.clear();
        // The first title names the left column, so it gets no header cell here.
        if (titles.size() != 0) {
            titles.remove(0);
        }
        for (int i = 0; i < titles.size(); i++) {
            TextView textView = new TextView(this);
            textView.setText(titles.get(i));
            ImageView imageView = new ImageView(this);

            final RelativeLayout layout = new RelativeLayout(this);
            layout.setTag(0);
            layout.setPadding(JinFuUtils.dpToPx(this, 15), 0,
                    JinFuUtils.dpToPx(this, 15), 0);
            layout.setGravity(Gravity.CENTER);
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.text_three));
            textView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            layout.addView(textView);
            layout.addView(imageView);
            productContainer.addView(layout);

            // 记录每列表头测量后的宽度，全部得到后再同步两个列表的滚动
            layout.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        boolean measured = false;

                        @Override
                        public boolean onPreDraw() {
                            if (!measured) {
                                columnWidths.add(layout.getMeasuredWidth());
                            }
                            measured = true;
                            // Example: with 5 dictionary titles, 4 header cells remain, and
                            // setScrollListeners runs once 3 widths are recorded. Any later
                            // pre-draw that sees the same count runs it again, which only replaces
                            // the listeners.
                            if (columnWidths.size() == titles.size() - 1) {
                                setScrollListeners();
                            }
                            return true;
                        }
                    });
        }

    }

    /**
     * Links the two lists so they scroll together vertically and triggers paging at the bottom.
     * Setting scroll listeners replaces any earlier ones, so repeated calls leave one set.
     */
    final void setScrollListeners() {
        // Touches on the left list are also dispatched to the right list. Returning false lets the
        // left list handle the same event itself.
        titleListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                contentListView.dispatchTouchEvent(event);
                return false;
            }
        });

        // From KitKat on, the right list drives continuous syncing, and the left list only resyncs
        // the right one when its scroll state changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            contentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    View firstVisibleView = view.getChildAt(0);
                    if (firstVisibleView != null) {
                        int top = firstVisibleView.getTop();
                        // Pins the left list to the same first item and the same pixel offset as
                        // the right list.
                        titleListView.setSelectionFromTop(firstVisibleItem, top);
                    }
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE
                            || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        View firstVisibleView = view.getChildAt(0);
                        if (firstVisibleView != null) {
                            int top = firstVisibleView.getTop();
                            // getTop is the left list's own position in its parent. A mismatch
                            // with the first child's top triggers a resync.
                            int oppositeTop = titleListView.getTop();
                            int firstVisibleItem = view.getFirstVisiblePosition();
                            if (top != oppositeTop) {
                                titleListView.setSelectionFromTop(firstVisibleItem,
                                        top);
                            }
                        }
                    }
                    if (scrollState == SCROLL_STATE_IDLE) {
                        // Fires only when the scroll has settled with the last adapter item
                        // visible.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            // 加载下一页
                            loadNextPage();
                        }
                    }
                }
            });
            titleListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE
                            || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        View firstVisibleView = view.getChildAt(0);
                        if (firstVisibleView != null) {
                            int top = firstVisibleView.getTop();
                            int oppositeTop = contentListView.getTop();
                            int firstVisibleItem = view.getFirstVisiblePosition();
                            if (top != oppositeTop) {
                                contentListView.setSelectionFromTop(
                                        firstVisibleItem, top);
                            }
                        }
                    }
                }
            });
        } else {
            // Before KitKat, each listener repositions both lists itself.
            contentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    View firstVisibleView = view.getChildAt(0);
                    if (firstVisibleView != null) {
                        int top = firstVisibleView.getTop();
                        View firstLeftView = titleListView.getChildAt(0);
                        int leftTop = firstLeftView.getTop();
                        // Skips the resync when the two first children are within 6 pixels of each
                        // other. Example: leftTop 10 ignores any top from 4 to 16. This assumes
                        // the left list has at least one child, since firstLeftView is
                        // dereferenced without a check.
                        if (leftTop - 7 < top && top < leftTop + 7) {
                            return;
                        }
                        titleListView.setSelectionFromTop(firstVisibleItem, top);
                        contentListView.setSelectionFromTop(firstVisibleItem, top);
                    }
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE
                            || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        View firstVisibleView = view.getChildAt(0);
                        if (firstVisibleView != null) {
                            int top = firstVisibleView.getTop();
                            int oppositeTop = titleListView.getTop();
                            int firstVisibleItem = view.getFirstVisiblePosition();
                            if (top != oppositeTop) {
                                titleListView.setSelectionFromTop(firstVisibleItem,
                                        top);
                            }
                        }
                    }
                    if (scrollState == SCROLL_STATE_IDLE) {
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            // 加载下一页
                            loadNextPage();
                        }
                    }
                }

            });
            titleListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    View firstVisibleView = view.getChildAt(0);
                    if (firstVisibleView != null) {

                        int top = firstVisibleView.getTop();
                        View firstLeftView = titleListView.getChildAt(0);
                        int leftTop = firstLeftView.getTop();
                        // firstLeftView is the same child as firstVisibleView here, so both lists
                        // are placed at the left list's own offset.
                        titleListView.setSelectionFromTop(firstVisibleItem, top);
                        contentListView.setSelectionFromTop(firstVisibleItem,
                                leftTop);

                    }

                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                    if (scrollState == SCROLL_STATE_IDLE
                            || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        View firstVisibleView = view.getChildAt(0);
                        if (firstVisibleView != null) {
                            int top = firstVisibleView.getTop();
                            int oppositeTop = contentListView.getTop();
                            int firstVisibleItem = view.getFirstVisiblePosition();
                            if (top != oppositeTop) {
                                titleListView.setSelectionFromTop(firstVisibleItem,
                                        top);
                                contentListView.setSelectionFromTop(
                                        firstVisibleItem, top);
                            }
                        }
                    }

                }

            });
        }
    }

    /**
     * Requests the next page only when a previous response re-armed canLoadMore and pages remain.
     * Example: pageIndex 3 with totalPages 3 sends nothing. The flag is cleared in every case, so
     * another request waits for the next successful response.
     */
    final void loadNextPage() {
        // listview加载Data数据
        if (canLoadMore) {
            // 更新pageIndex，再次请求
            if (pageIndex < totalPages) {
                pageIndex++;
                requestProductList();
            }
        }
        canLoadMore = false;
        // adapter重新分配数据
        compareAdapter.notifyDataSetChanged();
        contentAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the column dictionary (kindValue InsureTitle). Its reply, handled in onSucceed,
     * builds the views and then starts product loading, so it must run before any product request.
     */
    public void requestTitles() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "");
            progressDialog.setTextColor(Color.BLACK);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("kindValue", "InsureTitle");
        NetRequest.request("GetPFPS_Sys_DictionaryByProductType", params, this, BaseContents.settingServiceUrl);
    }

    @Override
    public void onScrollChanged(JinFuHorizontalScrollView jinFuScrollView, int l, int t,
                                int oldl, int oldt) {
        // l is the horizontal offset, so the shadow shows whenever the table is scrolled away from
        // its left edge.
        if (l > 0) {
            shadowImage.setVisibility(View.VISIBLE);
        } else {
            shadowImage.setVisibility(View.GONE);
        }
    }

    /**
     * Runs before initViews, so the view fields stay null until the dictionary reply arrives.
     * titles is cleared first so a repeated reply does not duplicate entries.
     */
    public void parseTitles(String rsp) {
        titles.clear();
        titleBean = GsonUtils.fromJson(rsp, InsureTitleBean.class);
        int len = titleBean.data.size();
        for (int i = 0; i < len; i++) {
            titles.add(titleBean.data.get(i).itemText);
        }
        initViews();
        titleLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSucceed(String tag, final String rsp) {
        // Logs every reply under the dictionary tag name, whatever the actual tag is.
        JinFuLog.logInfo("GetPFPS_Sys_DictionaryByProductType", rsp);
        if (progressDialog != null)
            progressDialog.cancel();
        // Any other tag is ignored apart from closing the dialog.
        switch (tag) {
            case "GetPFPS_Sys_DictionaryByProductType":
                canLoadMore = true;
                parseTitles(rsp);
                // Chaining the first product request here ensures titleBean is set before
                // parseProductList reads it.
                requestProductList();
                break;
            case "GetProuctList":
                canLoadMore = true;
                JinFuLog.logInfo("GetProuctList", rsp);
                parseProductList(rsp);
                break;
        }
    }

    /**
     * Binds the views, registers this activity for clicks and horizontal scroll, then builds the
     * header cells. It is called from parseTitles, not from onCreate.
     */
    public void initViews() {

        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        titleListView = (ListView) findViewById(R.id.leftListView);
        contentListView = (ListView) findViewById(R.id.rightListView);
        productContainer = (LinearLayout) findViewById(R.id.productContainer);
        horizontalScrollView = (JinFuHorizontalScrollView) findViewById(R.id.horizontalScrollview);

        searchLayout = (RelativeLayout) findViewById(R.id.searchRelativeLayout);
        confirmButton = (TextView) findViewById(R.id.tv_compareconfirm);
        backButton = (ImageView) findViewById(R.id.backImageView);
        shadowImage = (ImageView) findViewById(R.id.shadowView);

        horizontalScrollView.setScrollViewListener(this);
        confirmButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        productContainer.setVisibility(View.VISIBLE);
        addColumnHeaders();
    }

    @Override
    public void onFailed(String tag, String rsp) {
        if (progressDialog != null)
            progressDialog.cancel();
        // Rolls back a failed later page so the next bottom-reach asks for the same page again.
        // Example: page 3 fails, pageIndex goes back to 2, canLoadMore is re-armed, and
        // loadNextPage requests 3 again. A failed first page or dictionary request leaves the
        // state unchanged.
        if ("GetProuctList".equals(tag) && pageIndex > 1) {
            pageIndex--;
            canLoadMore = true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImageView:
                finish();
                break;
            case R.id.searchRelativeLayout:
                MobclickAgent.onEvent(this, "Data_information_insure_Compare_Search_box");
                // Reuses the stored launch intent, so its original extras are passed along with
                // the search type.
                intent.putExtra(BaseContents.searchTypeKey, "保险");
                intent.setClass(InsuranceDataCompareActivity.this,
                        SearchProductActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_compareconfirm:
                MobclickAgent.onEvent(this, "Data_information_insure_Compare_add_product_confirm");
                // 只保留已选中的产品
                ArrayList<InsBasicinfoListEntity> newAddCompareItems = new ArrayList<>();
                // Rereads the stored selection instead of using compareList from onCreate, so the
                // most recently stored state is filtered.
                freshCompareList = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.insuranceProductCompareKey), InsuranceCompareListBean.class);

                if (freshCompareList == null || freshCompareList.datas == null) {
                    freshCompareList = new InsuranceCompareListBean();
                }
                for (int i = 0; i < freshCompareList.datas.size(); i++) {
                    if (freshCompareList.datas.get(i).isChoosed) {
                        newAddCompareItems.add(freshCompareList.datas.get(i));
                    }
                }
                InsuranceCompareListBean temp = new InsuranceCompareListBean();
                temp.datas = newAddCompareItems;
                // The stored list is overwritten with only the chosen items before the empty
                // check, so unchosen entries are dropped even when nothing is left to compare.
                JinFuPreference.putString(BaseContents.insuranceProductCompareKey, GsonUtils.toJson(temp));

                if (temp.datas.size() == 0) {
                    String msg = "请先添加保险产品！";
                    SnackBarManager.showShort(InsuranceDataCompareActivity.this, msg);
                    return;
                }
                // Only a launch intent whose extra of that name holds the same string opens the
                // comparison list. Any other launch just finishes.
                if ("INSURECE_COMPARE_DETAIL".equals(intent.getStringExtra("INSURECE_COMPARE_DETAIL"))) {

                    // 多个seCode以逗号分隔传递
                    StringBuilder buffer = new StringBuilder();
                    // Joins the codes with commas and no trailing separator. Example: A1, B2, C3
                    // becomes "A1,B2,C3".
                    for (int i = 0; i < temp.datas.size(); i++) {
                        if (i != temp.datas.size() - 1) {
                            buffer.append(temp.datas.get(i).seCode + ",");
                        } else {
                            buffer.append(temp.datas.get(i).seCode);
                        }
                    }
                    intent.setClass(InsuranceDataCompareActivity.this, ProductDataCompareListActivity.class);
                    intent.putExtra(BaseContents.insuranceProductAnalysisKey, buffer.toString());
                    // "8" is the same category sent as bigType in requestProductList.
                    intent.putExtra(BaseContents.productLibraryTypeKey, "8");
                    startActivity(intent);
                }
                finish();
                break;
        }
    }

}
