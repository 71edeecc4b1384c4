/*
 * Shows a paged table of insurance products as a frozen left column beside a horizontally
 * scrolling block of further columns, with headers built from a server dictionary. onCreate
 * requests that dictionary; its success handler parses the columns, builds the header views, then
 * asks for page one of products. Each page reply is split into left-column values and per-row
 * cells and given to two list adapters. The two ListViews show the same rows, so scroll and touch
 * listeners copy the first visible position and pixel offset from one list to the other, and
 * reaching the bottom of the right list while idle requests the next page.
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.InsuranceDataContentAdapter;
import com.taltatia.jinfu.adapter.InsuranceDataTitleAdapter;
import com.taltatia.jinfu.bean.InsuranceDefaultList;
import com.taltatia.jinfu.bean.InsureTitleBean;
import com.taltatia.jinfu.bean.ProductDataBean;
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
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceDataActivity extends BaseActivity implements View.OnClickListener, NetResultListener,
        com.taltatia.jinfu.view.JinFuHorizontalScrollView.ScrollViewListener {
    private Intent intent;
    public ListView titleListView;
    public ListView contentListView;
    public JinFuHorizontalScrollView scrollView;
    public InsuranceDataTitleAdapter titleAdapter;
    public InsuranceDataContentAdapter contentAdapter;
    /**
     * Product beans for the loaded pages in server order; row clicks use the clicked position as
     * an index into this list.
     */
    ArrayList<InsuranceDefaultList.DataEntity.InsBasicinfoListEntity> products = new ArrayList();
    /**
     * Column header texts from the dictionary; initViews moves the first entry into the left
     * header, so afterwards this holds only the right-hand column headers.
     */
    ArrayList<String> titles = new ArrayList();
    /**
     * Measured pixel width of each right-hand header cell, filled by pre-draw listeners; the same
     * list object is handed to the content adapter.
     */
    final ArrayList<Integer> widths = new ArrayList();
    private ImageView backButton;
    private LinearLayout searchLayout;
    private WaitProgressDialog progressDialog;
    private TextView tabText;
    private TextView filterText;
    private TextView compareText;
    private ProductDataBean productData;
    /**
     * Paging gate: set true by each successful reply and by a failed later-page request, cleared
     * by loadNextPage, so repeated bottom-of-list events start no new request until a reply
     * arrives.
     */
    private boolean loadMore;
    /**
     * Sent as a request parameter as is, and parsed to int wherever it is compared or changed.
     */
    private String pageIndex = "1";
    private String pageSize = "30";
    /**
     * Total page count from the latest product reply; loadNextPage stops advancing once pageIndex
     * reaches it.
     */
    private int pageCount;
    private LinearLayout tabContainer;
    private ImageView scrollShadow;
    private TextView firstTitleText = null;
    /**
     * Column dictionary: each entry's itemText is a header and its itemValue is the JSON key read
     * from every product object. It must be set before any product reply is parsed.
     */
    private InsureTitleBean titleBean;
    /**
     * Left-column cell text, one per parsed product, appended on every page.
     */
    private ArrayList<String> firstColumn = new ArrayList<>();

    private TextView filterTextView;
    private InsuranceDefaultList listBean;
    /**
     * Right-hand cells, one entry per parsed product, appended on every page.
     */
    private ArrayList<InsuranceRightBean> rows = new ArrayList<>();
    private int titleHeight = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_data);
        MobclickAgent.onEvent(this, "Data_information_insure");
        // Only the column dictionary is requested here; views are bound and the first product page
        // is requested from onSucceed once the dictionary reply arrives.
        fetchTitles();
        loadIntentData();

    }

    /**
     * Puts the given arrow drawable to the right of the tab label. setBounds is needed because
     * setCompoundDrawables uses the drawable's bounds as given and draws nothing with empty
     * bounds.
     */
    private void setTabDrawable(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tabText.setCompoundDrawablePadding(5);
        tabText.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * getExtras() is dereferenced directly, so the activity has to be started with extras holding
     * the ProductDataBean that the tab popup later shows.
     */
    private void loadIntentData() {
        intent = getIntent();
        productData = (ProductDataBean) intent.getExtras().getSerializable(BaseContents.productLibraryPopKey);

        PopupUtils.setDismissListener(new DialogPopupwindow.DismissListener() {
            @Override
            public void onDismiss() {
                setTabDrawable(R.drawable.product_library_jiantou_xia);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the same arrow reset on every resume as well as in loadIntentData.
        PopupUtils.setDismissListener(new DialogPopupwindow.DismissListener() {
            @Override
            public void onDismiss() {
                setTabDrawable(R.drawable.product_library_jiantou_xia);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Handles one page reply in two passes: Gson fills the product beans, then the raw JSON is
     * walked again to read each product's cells by the dictionary's itemValue keys.
     */
    private void parseProductList(String result) {
        listBean = GsonUtils.fromJson(result, InsuranceDefaultList.class);

        if (null == listBean) return;

        pageCount = listBean.data.pageCount;

        // Page one replaces the bean list and later pages append to it; firstColumn and rows below
        // are appended on every page, page one included.
        if (Integer.valueOf(pageIndex) == 1) {
            products = listBean.data.insBasicinfoList;
        } else {
            products.addAll(listBean.data.insBasicinfoList);
        }

        //解析数据
        try {
            JSONObject itemChild = new JSONObject(result).getJSONObject("data");
            JSONArray item = itemChild.getJSONArray("insBasicinfoList");

            // Worked example: with dictionary keys [k0, k1, k2] and a product {k0:"A", k1:"B",
            // k2:"C"}, "A" goes to firstColumn and a row with children "B" and "C" goes to rows,
            // matching the right-hand headers left in titles.
            for (int i = 0; i < item.length(); i++) {
                InsuranceRightBean insuranceRightBean = new InsuranceRightBean();
                ArrayList<InsuranceRightBean.ChildItem> childItemArr = new ArrayList<>();
                insuranceRightBean.children = childItemArr;

                JSONObject object = (JSONObject) item.get(i);
                for (int j = 0; j < titleBean.data.size(); j++) {
                    if (j != 0) {
                        // JSONObject.get throws JSONException when the key is absent; the catch
                        // below then ends the loop at that product, and rows parsed before it stay
                        // in place.
                        Object object1 = object.get(titleBean.data.get(j).itemValue);
                        // ChildItem is an inner class, so an enclosing InsuranceRightBean instance
                        // is needed to create one.
                        InsuranceRightBean insuranceRightBean1 = new InsuranceRightBean();
                        InsuranceRightBean.ChildItem childItem = insuranceRightBean1
                                .new ChildItem();
                        childItem.title = object1.toString();
                        childItemArr.add(childItem);
                    } else {
                        // 第一列数值
                        Object object1 = object.get(titleBean.data.get(0).itemValue);
                        firstColumn.add(object1.toString());
                    }
                }
                rows.add(insuranceRightBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Adapters are created on the first reply and only notified on later ones.
        if (titleAdapter == null) {
            titleAdapter = new InsuranceDataTitleAdapter(this, firstColumn,
                    R.layout.listview_insurance_left_item);
            titleListView.setAdapter(titleAdapter);
        } else {
            titleAdapter.notifyDataSetChanged();
        }

        if (this.contentAdapter == null) {
            this.contentAdapter = new InsuranceDataContentAdapter(
                    this, this.products, widths, titles, rows);
            this.contentListView.setAdapter(this.contentAdapter);
        } else {
            this.contentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Worked example: with pageIndex "2" and pageCount 3 the index becomes "3" and page three is
     * requested; at "3" nothing is requested. loadMore is cleared either way. Both adapters are
     * dereferenced, so this relies on the first page having been parsed.
     */
    final void loadNextPage() {
        if (loadMore && Integer.parseInt(pageIndex) < pageCount) {
            pageIndex = String.valueOf(Integer.valueOf(pageIndex) + 1);
            requestProductList();
        }
        loadMore = false;
        titleAdapter.notifyDataSetChanged();
        contentAdapter.notifyDataSetChanged();
    }

    /**
     * Shares one progress dialog with fetchTitles; onSucceed and onFailed cancel it. Only the page
     * fields vary between calls, the other filters go out empty, and bigType is the same "8"
     * passed as the product type elsewhere in this class.
     */
    private void requestProductList() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "");
            progressDialog.setTextColor(Color.BLACK);
        }
        progressDialog.show();

        RequestParams requestParams = new RequestParams("jsonStr");
        requestParams.put("pageIndex", pageIndex);
        requestParams.put("pageSize", pageSize);
        requestParams.put("bigType", "8");
        requestParams.put("searchStr", "");
        requestParams.put("sortField", "");
        requestParams.put("smallType", "");
        requestParams.put("companyName", "");
        requestParams.put("insureType", "");
        requestParams.put("insureAge", "");
        requestParams.put("insureStatus", "");

        NetRequest.request("GetProuctList", requestParams, this, BaseContents.businessServiceUrl);
    }

    /**
     * Keeps the two lists on the same row. Touches on the left list are also fed to the right
     * list, and returning false lets the left list handle them too. Offsets are mirrored with
     * setSelectionFromTop, which places a position at a pixel offset from the list top. KitKat and
     * later use one scheme; older versions use another with a tolerance check.
     */
    final void setScrollListeners() {
        titleListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                contentListView.dispatchTouchEvent(event);
                return false;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Intent intent = new Intent();
                    intent.setClass(InsuranceDataActivity.this, ProductLibraryDetailActivity.class);
                    // The chosen bean travels both as its detail URL and as a serialized extra,
                    // with the same type value used in the list request.
                    intent.putExtra(BaseContents.productDetailInfoKey, products.get(position).detailedUrl);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable(BaseContents.productChooseItemKey, (Serializable) products.get(position));

                    intent.putExtra(BaseContents.productTypeItemKey, "8");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            contentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // Copies the right list's first visible position and its pixel offset onto the
                    // left list on every scroll frame; with no children yet there is nothing to
                    // copy.
                    View c = view.getChildAt(0);
                    if (c == null) {
                        return;
                    }
                    int firstVisiblePosition = firstVisibleItem;
                    int top = c.getTop();
                    titleListView.setSelectionFromTop(firstVisiblePosition, top);
                }

                @Override
                public void onScrollStateChanged(AbsListView view,
                                                 int scrollState) {
                    // Compares the first child's top with the left list's own top inside its
                    // parent, not with its first child, and resyncs the left list when they
                    // differ.
                    if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        View c = view.getChildAt(0);
                        if (c != null) {
                            int top = c.getTop();
                            int titleTop = titleListView.getTop();
                            int firstVisiblePosition = view
                                    .getFirstVisiblePosition();
                            if (top != titleTop)
                                titleListView.setSelectionFromTop(firstVisiblePosition, top);
                        }
                    }

                    if (scrollState == SCROLL_STATE_IDLE) {
                        // Idle with the last item visible means the bottom was reached;
                        // loadNextPage decides whether another page exists and whether a request
                        // may start.
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            loadNextPage();
                        }
                    }
                }

            });

            // On these versions the left list only corrects the right list when its own scrolling
            // settles or starts by touch; per-frame syncing comes from the right list's listener.
            titleListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {

                }

                @Override
                public void onScrollStateChanged(AbsListView view,
                                                 int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        View c = view.getChildAt(0);
                        if (c == null) {
                            return;
                        }
                        int top = c.getTop();
                        int contentTop = contentListView.getTop();
                        int firstVisiblePosition = view
                                .getFirstVisiblePosition();
                        if (top != contentTop)
                            contentListView.setSelectionFromTop(firstVisiblePosition, top);
                    }
                }
            });
        } else {
            contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Intent intent = new Intent();
                    intent.setClass(InsuranceDataActivity.this, ProductLibraryDetailActivity.class);
                    intent.putExtra(BaseContents.productDetailInfoKey, products.get(position).detailedUrl);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable(BaseContents.productChooseItemKey, (Serializable) products.get(position));

                    intent.putExtra(BaseContents.productTypeItemKey, "8");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            contentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    View c = view.getChildAt(0);
                    if (c == null) {
                        return;
                    }
                    int top = c.getTop();
                    View titleChildAt = titleListView.getChildAt(0);
                    int titleTop = titleChildAt.getTop();
                    // Skips the update when the first children already sit within 7 pixels of each
                    // other; for example a left top of 10 and a right top of 14 gives 3 < 14 < 17,
                    // so nothing is changed.
                    if (titleTop - 7 < top && top < titleTop + 7)
                        return;
                    titleListView.setSelectionFromTop(firstVisibleItem, top);
                    // Keeps this list at the same offset it gave the left list, so both end on the
                    // same row.
                    contentListView.setSelectionFromTop(firstVisibleItem, top);
                }

                @Override
                public void onScrollStateChanged(AbsListView view,
                                                 int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        View c = view.getChildAt(0);
                        if (c != null) {
                            int top = c.getTop();
                            int titleTop = titleListView.getTop();
                            int firstVisiblePosition = view
                                    .getFirstVisiblePosition();
                            if (top != titleTop)
                                titleListView.setSelectionFromTop(firstVisiblePosition, top);
                        }
                    }

                    if (scrollState == SCROLL_STATE_IDLE) {
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            loadNextPage();
                        }
                    }
                }
            });
            titleListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    View c = view.getChildAt(0);
                    if (c == null) {
                        return;
                    }
                    int top = c.getTop();

                    // view is the left list here, so this child is the same one as c and titleTop
                    // equals top; both lists are set to that offset.
                    View titleChildAt = titleListView.getChildAt(0);
                    int titleTop = titleChildAt.getTop();

                    titleListView.setSelectionFromTop(firstVisibleItem, top);
                    contentListView.setSelectionFromTop(firstVisibleItem, titleTop);
                }

                @Override
                public void onScrollStateChanged(AbsListView view,
                                                 int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        View c = view.getChildAt(0);
                        if (c == null) {
                            return;
                        }
                        int top1 = c.getTop();
                        int top2 = contentListView.getTop();
                        int firstVisiblePosition = view.getFirstVisiblePosition();
                        // Both lists are set to the left list's offset when it differs from the
                        // right list's top inside its parent.
                        if (top1 != top2) {
                            titleListView.setSelectionFromTop(firstVisiblePosition, top1);
                            contentListView.setSelectionFromTop(firstVisiblePosition, top1);
                        }
                    }
                }
            });
        }
    }

    /**
     * First request of the screen; its reply starts view setup and the first product request in
     * onSucceed.
     */
    public void fetchTitles() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "");
            progressDialog.setTextColor(Color.BLACK);
        }
        progressDialog.show();

        RequestParams requestParams = new RequestParams("jsonStr");
        requestParams.put("kindValue", "InsureTitle");

        NetRequest.request("GetPFPS_Sys_DictionaryByProductType", requestParams, this, BaseContents.settingServiceUrl);
    }

    @Override
    public void onScrollChanged(JinFuHorizontalScrollView scrollView, int x,
                                int y, int oldx, int oldy) {
        if (x > 0) {
            scrollShadow.setVisibility(View.VISIBLE);
        } else {
            scrollShadow.setVisibility(View.GONE);
        }
    }

    /**
     * Copies each entry's itemText into titles in dictionary order, then builds the views; view
     * fields stay null until this has run.
     */
    public void parseTitles(String result) {
        this.titleBean = GsonUtils.fromJson(result, InsureTitleBean.class);
        int len = this.titleBean.data.size();
        for (int i = 0; i < len; i++) {
            this.titles.add(this.titleBean.data.get(i).itemText);
        }

        initViews();
        this.firstTitleText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSucceed(String method, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }

        // Dispatch is by the method name given to NetRequest.request. The dictionary case parses
        // titleBean before asking for products, which parseProductList needs, and starts with the
        // current pageIndex.
        switch (method) {
            case "GetPFPS_Sys_DictionaryByProductType":
                JinFuLog.logInfo("GetPFPS_Sys_DictionaryByProductType", result);
                loadMore = true;
                parseTitles(result);
                requestProductList();
                break;
            case "GetProuctList":
                loadMore = true;
                JinFuLog.logInfo("GetProuctList", result);
                parseProductList(result);
                break;
        }
    }

    public void initViews() {
        firstTitleText = (TextView) findViewById(R.id.tv_insurance_data_left_title);
        titleListView = (ListView) findViewById(R.id.lv_insurance_data_left_title);
        contentListView = (ListView) findViewById(R.id.lv_insurance_data_right_content);
        tabContainer = (LinearLayout) findViewById(R.id.ll_right_title_bar_content);
        scrollView = (JinFuHorizontalScrollView) findViewById(R.id.sv_insurance_data_right_title);
        backButton = (ImageView) findViewById(R.id.btn_product_library_back);
        tabText = (TextView) findViewById(R.id.tv_product_library_tab);
        filterText = (TextView) findViewById(R.id.tv_product_library_filter);
        searchLayout = (LinearLayout) findViewById(R.id.ll_product_library_search_bar);
        compareText = (TextView) findViewById(R.id.tv_product_library_compare);
        scrollShadow = (ImageView) findViewById(R.id.iv_insurance_right_shadow);

        tabText.setText("\u4fdd\u9669");

        compareText.setOnClickListener(this);
        tabText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        // measure(0, 0) passes an unspecified spec, which gives the header's natural height before
        // the first layout pass.
        firstTitleText.measure(0, 0);
        titleHeight = firstTitleText.getMeasuredHeight();

        setTabDrawable(R.drawable.product_library_jiantou_xia);
        scrollView.setScrollViewListener(this);

        titleListView.setDivider(null);
        contentListView.setDivider(null);

        filterTextView = (TextView) findViewById(R.id.tv_product_library_filter);

        widths.clear();
        // The first dictionary column becomes the frozen left header and is dropped from titles,
        // so titles and each row's children both cover only the remaining columns.
        if (titles.size() != 0) {
            firstTitleText.setText(titles.get(0));
            titles.remove(0);
        }

        // Builds one header cell per remaining column: a RelativeLayout with 15 dp horizontal
        // padding around centered 12 sp text, added to the horizontal header strip.
        for (int i = 0; i < titles.size(); i++) {
            TextView t = new TextView(this);
            t.setText(titles.get(i));
            final RelativeLayout layout = new RelativeLayout(this);
            layout.setTag(0);
            layout.setPadding(JinFuUtils.dpToPx(this, 15), 0, JinFuUtils.dpToPx(this, 15), 0);
            layout.setGravity(Gravity.CENTER);
            t.setTextSize(12);
            t.setGravity(Gravity.CENTER);
            t.setTextColor(getResources().getColor(R.color.insurance_left_tv));
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            t.setLayoutParams(layoutParams);
            layout.addView(t);
            tabContainer.addView(layout);

            // A cell's width is known only after measurement, so a pre-draw listener records it;
            // the drawn flag limits each cell to one entry, while the listener stays attached and
            // returns true so drawing goes on.
            layout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                boolean drawn = false;

                @Override
                public boolean onPreDraw() {
                    if (!drawn) {
                        widths.add(layout.getMeasuredWidth());
                    }

                    drawn = true;

                    // Scroll listeners are installed when the recorded widths reach titles.size()
                    // - 1; with five dictionary columns, four header cells exist and the check
                    // passes once three widths are recorded. The check runs on every pre-draw
                    // call, not only the call that adds a width.
                    if (widths.size() == titles.size() - 1) {
                        setScrollListeners();
                    }

                    return true;
                }
            });
        }
    }

    /**
     * A failed later-page request rolls pageIndex back and re-arms loadMore so the next scroll to
     * the bottom retries it; a failed page three leaves pageIndex at "2". A failed dictionary
     * request or page one only closes the dialog.
     */
    @Override
    public void onFailed(String method, String reason) {
        JinFuLog.logInfo("GetProuctList", reason);
        if ("GetProuctList".equals(method) && Integer.parseInt(pageIndex) > 1) {
            pageIndex = String.valueOf(Integer.parseInt(pageIndex) - 1);
            loadMore = true;
        }
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * intent is this activity's own launch intent, so each branch re-targets it with setClass and
     * forwards the extras it arrived with plus any search type added here. Branches that switch to
     * another product category finish this activity; search and compare keep it on the back stack.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_product_library_back:
                finish();
                break;
            case R.id.ll_product_library_search_bar:
                intent.putExtra(BaseContents.searchTypeKey, "\u4fdd\u9669");
                intent.setClass(this, SearchProductActivity.class);
                MobclickAgent.onEvent(this, "Data_information_insure_Search_box");
                startActivity(intent);
                break;
            case R.id.tv_product_library_tab:
                // Shows the category popup with the data passed in at launch and turns the arrow
                // up; the dismiss listener turns it back down.
                PopupUtils.show(v, this, productData.data, "8");
                setTabDrawable(R.drawable.product_library_shangla);//箭头向上
                break;
            // Choosing the current category only restores the label, closes the popup and turns
            // the arrow down.
            case R.id.tv_product_library_tab_item_insurance:
                tabText.setText("\u4fdd\u9669");
                PopupUtils.dismiss();
                setTabDrawable(R.drawable.product_library_jiantou_xia);//箭头向下
                break;
            case R.id.tv_product_library_tab_item_funds:
                tabText.setText("\u57fa\u91d1");
                PopupUtils.dismiss();
                setTabDrawable(R.drawable.product_library_jiantou_xia);
                intent.setClass(this, FundsActivity.class);
                MobclickAgent.onEvent(this, "Data_information_insure_Goto_fund");
                startActivity(intent);
                finish();
                break;
            case R.id.tv_product_library_tab_item_xintou:
                tabText.setText("\u4fe1\u6258");
                intent.putExtra(BaseContents.searchTypeKey, "\u4fe1\u6258");
                PopupUtils.dismiss();
                setTabDrawable(R.drawable.product_library_jiantou_xia);//箭头向下
                intent.setClass(this, TrustDataActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_product_library_tab_item_private_sun:
                tabText.setText("\u9633\u5149\u79c1\u52df");
                intent.putExtra(BaseContents.searchTypeKey, "\u9633\u5149\u79c1\u52df");
                PopupUtils.dismiss();
                setTabDrawable(R.drawable.product_library_jiantou_xia);//箭头向下
                intent.setClass(this, PrivateSunDataActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_product_library_tab_item_security:
                tabText.setText("\u5238\u5546\u8d44\u7ba1");
                intent.putExtra(BaseContents.searchTypeKey, "\u5238\u5546\u8d44\u7ba1");
                PopupUtils.dismiss();
                setTabDrawable(R.drawable.product_library_jiantou_xia);//箭头向下
                intent.setClass(this, BrokerageManagementActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_product_library_compare:
                intent.setClass(this, InsuranceCompareListActivity.class);
                startActivity(intent);
                break;
        }
    }
}
