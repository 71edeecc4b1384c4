/*
 * Shows a two-pane, paged list of products with a fixed first column, horizontally scrolling data
 * columns and sortable column headers. onCreate requests the header dictionary; its response fills
 * the header row through parseTitles and initViews and starts the first product request, sorted by
 * navGRL1M descending. Each product response goes through parseProducts, which fills contentItems
 * for the fixed-column adapter and rows for the data adapter. Once the header columns have been
 * measured, bindScrollListeners keeps the two ListViews vertically in step and calls loadMore at
 * the bottom of the list. The fields pageIndex, sortField, sortType, sortChanged and canLoadMore
 * carry the paging and sorting state between these callbacks.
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
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.PrivateSunDataContentAdapter;
import com.taltatia.jinfu.adapter.PrivateSunDataTitleAdapter;
import com.taltatia.jinfu.bean.PrivateSunContentBean;
import com.taltatia.jinfu.bean.ProductDataBean;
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
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivateSunDataActivity extends BaseActivity implements View.OnClickListener, NetResultListener, JinFuHorizontalScrollView.ScrollViewListener {
    private ImageView backButton;
    private LinearLayout searchLayout;
    private TextView filterText;
    private TextView searchText;
    private TextView compareText;
    public ListView titleListView;
    public ListView contentListView;
    private LinearLayout titleContainer;
    private TextView firstTitleText;
    private WaitProgressDialog progressDialog;
    private ImageView shadowImage;
    public JinFuHorizontalScrollView horizontalScrollView;
    public PrivateSunDataTitleAdapter titleAdapter;
    public PrivateSunDataContentAdapter contentAdapter;
    private Intent intent;
    private TextView searchHintText;
    private ProductDataBean productBean;
    /**
     * Total page count from the latest product response; loadMore asks for a further page only
     * while pageIndex is below it.
     */
    private int pageCount;
    /**
     * Set to true by every successful response and by a failed later page; cleared by every
     * loadMore call.
     */
    private boolean canLoadMore;
    private TrustTitleBean titleBean;
    private PrivateSunContentBean contentBean;
    /**
     * Product entries for the current sort order, shared by both adapters; a new first page
     * replaces it and later pages are appended.
     */
    ArrayList<PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity> contentItems = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    /**
     * Measured widths of the scrolling header columns, in header order; the data adapter gets this
     * same list object.
     */
    final ArrayList<Integer> columnWidths = new ArrayList<>();
    /**
     * One-based page number kept as a string because it goes straight into the request parameters.
     */
    String pageIndex = "1";
    private String pageSize = "30";
    /**
     * Becomes true on the first header click and is never reset here, so every later first page
     * clears rows and contentItems before refilling.
     */
    boolean sortChanged;
    /**
     * 2 means descending, 1 means ascending and any other value means unsorted; loadMore uses it
     * to rebuild the sort parameter.
     */
    int sortType;
    String sortField;
    /**
     * Each current/previous pair tracks the active sort header and the one active before it, so a
     * click can grey the old header and reset its arrow.
     */
    TextView currentSortText;
    TextView previousSortText;
    ImageView currentSortArrow;
    ImageView previousSortArrow;
    RelativeLayout currentSortLayout;
    RelativeLayout previousSortLayout;
    private int titleHeight;
    /**
     * One entry per product, each holding one child per scrolling column in header order; it runs
     * parallel to contentItems.
     */
    private ArrayList<InsuranceRightBean> rows = new ArrayList<>();

    private void setTitleDrawable(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // setCompoundDrawables draws nothing for a drawable with empty bounds, so the bounds are
        // set to its own minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        filterText.setCompoundDrawablePadding(5);
        filterText.setCompoundDrawables(null, null, drawable, null);
    }

    private void initData() {
        intent = getIntent();
        // The launch intent has to carry a ProductDataBean under this key; onClick later passes
        // productBean.data to the category popup.
        productBean = (ProductDataBean) intent.getExtras().getSerializable(BaseContents.productLibraryPopKey);
        // When the category popup closes, the arrow on the filter text goes back to pointing down.
        PopupUtils.setDismissListener(new DialogPopupwindow.DismissListener() {
            @Override
            public void onDismiss() {
                setTitleDrawable(R.mipmap.trigle_down);
            }
        });
    }

    /**
     * The sortField argument is a column key, optionally with a " desc" suffix, or an empty string
     * for no sorting. The search and filter parameters are always sent as empty strings, and
     * bigType is fixed at "5". The response arrives in onSucceed or onFailed under the action name
     * "GetProuctList".
     */
    final void requestProducts(String sortField) {
        // This wait dialog is created lazily and shared with requestTitles; onSucceed and onFailed
        // cancel it.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "");
            progressDialog.setTextColor(Color.BLACK);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("bigType", "5");
        params.put("searchStr", "");
        params.put("sortField", sortField);
        params.put("smallType", "");
        params.put("trustSName", "");
        params.put("privateCompName", "");
        params.put("privateFundType", "");
        params.put("privateInvestmentStar", "");
        params.put("privateScale", "");
        params.put("privateType", "");
        params.put("privateStrategy", "");
        NetRequest.request("GetProuctList", params, this, BaseContents.businessServiceUrl);
    }

    /**
     * Asks for the next page with the same sort order as the current list. Example: pageIndex "2",
     * pageCount 5, sortType 2 and sortField "navGRL1M" give pageIndex "3" and the parameter
     * "navGRL1M desc".
     */
    final void loadMore() {
        // On the last page (pageIndex equal to pageCount) nothing is requested, and the flag below
        // still turns paging off.
        if (canLoadMore && Integer.parseInt(pageIndex) < pageCount) {
            pageIndex = String.valueOf(Integer.valueOf(pageIndex) + 1);
            if (sortType == 2) {
                requestProducts(sortField + " desc");
            } else if (sortType == 1) {
                requestProducts(sortField);
            } else {
                requestProducts("");
            }
        }
        // Paging stays off until the next successful response, or a failed next page, sets it
        // back to true. Repeated idle events at the list bottom therefore cannot request the same
        // page twice.
        canLoadMore = false;
        titleAdapter.notifyDataSetChanged();
        contentAdapter.notifyDataSetChanged();
    }

    /**
     * Builds both data sets from one response: Gson gives the product entries, and a second pass
     * with org.json reads the column values by key.
     */
    private void parseProducts(String result) {
        contentBean = GsonUtils.fromJson(result, PrivateSunContentBean.class);
        pageCount = contentBean.data.pageCount;
        // A first page with no header click yet only happens for the initial load, so the list is
        // replaced without clearing rows. After any header click, a first page clears rows and the
        // old list. Any later page is appended.
        if (Integer.valueOf(pageIndex) == 1 && !sortChanged) {
            contentItems = contentBean.data.privateFoundBasicinfoList;
        } else if (Integer.valueOf(pageIndex) == 1 && sortChanged) {
            rows.clear();
            contentItems.clear();
            contentItems = contentBean.data.privateFoundBasicinfoList;
        } else {
            contentItems.addAll(contentBean.data.privateFoundBasicinfoList);
        }

        try {
            //返回业绩展示
            JSONObject object1 = new JSONObject(result);
            JSONObject data = object1.getJSONObject("data");
            JSONArray jsonArray = data.getJSONArray("privateFoundBasicinfoList");

            for (int i = 0; i < jsonArray.length(); i++) {
                InsuranceRightBean bean = new InsuranceRightBean();
                bean.children = new ArrayList<>();

                JSONObject object = (JSONObject) jsonArray.get(i);

                for (int j = 0; j < titleBean.data.size(); j++) {
                    // A product that lacks a column key makes get throw JSONException, which ends
                    // the whole loop, so the remaining products get no row.
                    Object mObj = object.get(titleBean.data.get(j).itemValue);
                    InsuranceRightBean.ChildItem childItem = new InsuranceRightBean().new ChildItem();
                    childItem.title = mObj.toString();
                    // The floatType flag travels with each cell so the data adapter can see how
                    // the column is typed.
                    childItem.value = titleBean.data.get(j).floatType;
                    bean.children.add(childItem);
                }
                rows.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The adapters are built on the first response and refreshed in place after that, which
        // keeps each ListView bound to the same adapter.
        if (titleAdapter == null) {
            titleAdapter = new PrivateSunDataTitleAdapter(this, contentItems, R.layout.item_product_content_title);
            titleListView.setAdapter(titleAdapter);
        } else {
            titleAdapter.setData(contentItems);
            titleAdapter.notifyDataSetChanged();
        }
        if (contentAdapter == null) {
            // titles and columnWidths are passed as the same list objects, so later changes to
            // them are visible here.
            contentAdapter = new PrivateSunDataContentAdapter(this, contentItems, columnWidths, titles,rows);
            contentListView.setAdapter(contentAdapter);
        } else {
            contentAdapter.updateData(contentItems,rows);
            contentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called from the header pre-draw listener once the column widths have been collected, so the
     * lists exist and are laid out when the listeners are attached.
     */
    final void bindScrollListeners() {

        titleListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the fixed column are also fed to the data list; returning false lets
                // the fixed column handle the same event, so a drag on either side moves both.
                contentListView.dispatchTouchEvent(event);
                return false;
            }
        });

        contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                intent.setClass(PrivateSunDataActivity.this, ProductLibraryDetailActivity.class);
                // contentItems is indexed by the clicked position, so it has to stay in the same
                // order as the list the adapter shows.
                intent.putExtra(BaseContents.productDetailInfoKey, contentItems.get(position).detailedUrl);
                Bundle bundle = new Bundle();
                bundle.putSerializable(BaseContents.productChooseItemKey, contentItems.get(position));
                intent.putExtra(BaseContents.productTypeItemKey, "5");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // From KitKat on, the data list drives the fixed column and the fixed column only corrects
        // on scroll-state changes. Below KitKat, both listeners reposition both lists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            contentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    // The first visible child's top is its offset from the list's top edge (zero
                    // or negative mid-row), so setSelectionFromTop puts the fixed column at the
                    // same item and pixel offset.
                    View child = view.getChildAt(0);
                    if (child != null) {
                        int position2 = child.getTop();
                        titleListView.setSelectionFromTop(firstVisibleItem, position2);
                    }
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        View child = view.getChildAt(0);
                        if (child != null) {
                            int position2 = child.getTop();
                            // getTop here is the fixed list's own position in its parent, not its
                            // first row's offset. Any difference from the data list's first-row
                            // offset triggers a realignment.
                            int position1 = titleListView.getTop();
                            int firstVisiblePosition = view.getFirstVisiblePosition();
                            if ((position2 != position1)) {
                                titleListView.setSelectionFromTop(firstVisiblePosition, position2);
                            }
                        }
                    }
                    // Paging starts only when scrolling has stopped and the last adapter item is
                    // on screen, for example item 29 of 30 after the first page of 30.
                    if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                        loadMore();
                    }
                }
            });
            titleListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Mirror of the handler above: when the fixed column settles or starts a drag,
                    // the data list is moved to its first visible item and offset.
                    if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        View child = view.getChildAt(0);
                        if (child != null) {
                            int position2 = child.getTop();
                            int position1 = contentListView.getTop();
                            int firstVisiblePosition = view.getFirstVisiblePosition();
                            if ((position2 != position1)) {
                                contentListView.setSelectionFromTop(firstVisiblePosition, position2);
                            }
                        }
                    }
                }
            });
        } else {
            contentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    View child = view.getChildAt(0);
                    if (child != null) {
                        int position2 = child.getTop();
                        int position1 = titleListView.getChildAt(0).getTop();
                        // Offsets within 7 pixels of the fixed column's first row count as already
                        // aligned, which avoids calling setSelectionFromTop on every small scroll
                        // step.
                        if (position1 - 7 < position2 && position2 < position1 + 7) {
                            return;
                        }
                        titleListView.setSelectionFromTop(firstVisibleItem, position2);
                        contentListView.setSelectionFromTop(firstVisibleItem, position2);
                    }
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        View child = view.getChildAt(0);
                        if (child != null) {
                            int position2 = child.getTop();
                            int position1 = titleListView.getTop();
                            int firstVisiblePosition = view.getFirstVisiblePosition();
                            if ((position2 != position1)) {
                                titleListView.setSelectionFromTop(firstVisiblePosition, position2);
                            }
                        }
                    }
                    if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                        loadMore();
                    }
                }
            });
            titleListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    View child = view.getChildAt(0);
                    if (child != null) {
                        int position2 = child.getTop();
                        // view is the fixed list itself, so position1 and position2 both come from
                        // its first child and both lists get the same offset.
                        int position1 = titleListView.getChildAt(0).getTop();
                        titleListView.setSelectionFromTop(firstVisibleItem, position2);
                        contentListView.setSelectionFromTop(firstVisibleItem, position1);
                    }
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        View child = view.getChildAt(0);
                        if (child != null) {
                            int position2 = child.getTop();
                            int position1 = contentListView.getTop();
                            int firstVisiblePosition = view.getFirstVisiblePosition();
                            // Both lists are set to the fixed column's first visible item whenever
                            // that row's offset differs from the data list's position in its
                            // parent.
                            if (position2 != position1) {
                                titleListView.setSelectionFromTop(firstVisiblePosition, position2);
                                contentListView.setSelectionFromTop(firstVisiblePosition, position2);
                            }
                        }
                    }

                }
            });
        }
    }

    //请求标题
    public void requestTitles() {
        // Uses the same lazily created dialog as requestProducts; onSucceed handles the header
        // response under the action name "GetPFPS_Sys_DictionaryByProductType".
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "");
            progressDialog.setTextColor(Color.BLACK);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("kindValue", "PrivateFundTitle");
        NetRequest.request("GetPFPS_Sys_DictionaryByProductType", params, this, BaseContents.settingServiceUrl);
    }

    @Override
    public void onScrollChanged(JinFuHorizontalScrollView scrollView, int x, int y,
                                int oldx, int oldy) {
        // x is the horizontal scroll offset of the data columns; the shadow appears only once they
        // have moved left from their starting position, that is when x is greater than zero.
        if (x > 0) {
            shadowImage.setVisibility(View.VISIBLE);
        } else {
            shadowImage.setVisibility(View.GONE);
        }
    }

    /**
     * 解析标题
     */
    public void parseTitles(String result) {
        // titleBean.data and titles stay index-aligned here; initViews then removes index 0 from
        // both so the remaining indices match the scrolling columns.
        titleBean = GsonUtils.fromJson(result, TrustTitleBean.class);
        int size = titleBean.data.size();
        for (int i = 0; i < size; i++) {
            titles.add(titleBean.data.get(i).itemText);
        }
        // initViews needs titles and titleBean filled, and parseProducts needs the trimmed
        // titleBean, so this runs before the first product request.
        initViews();
        firstTitleText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSucceed(String action, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (action) {
            case "GetPFPS_Sys_DictionaryByProductType":/*阳光私募表头接口*/
                JinFuLog.logInfo("GetPFPS_Sys_DictionaryByProductType", result);
                // Enables paging for the first page before its request is even sent.
                canLoadMore = true;
                parseTitles(result);
                // The initial sort state matches the header that initViews marks as active, so
                // loadMore keeps the navGRL1M descending order for later pages.
                sortField = "navGRL1M";
                sortType = 2;
                requestProducts("navGRL1M desc");
                break;
            case "GetProuctList":/*列表*/
                canLoadMore = true;
                JinFuLog.logInfo("GetProuctList", result);
                parseProducts(result);
                break;
            default:
                break;
        }
    }

    public void initViews() {
        // Views are looked up here, not in onCreate, so the header and list listeners are only set
        // up once the header data exists.
        firstTitleText = (TextView) findViewById(R.id.tv_first_title);

        titleListView = (ListView) findViewById(R.id.lv_data_title);
        contentListView = (ListView) findViewById(R.id.lv_content);
        titleContainer = (LinearLayout) findViewById(R.id.ll_title_container);
        horizontalScrollView = (JinFuHorizontalScrollView) findViewById(R.id.hsv);
        backButton = (ImageView) findViewById(R.id.iv_product_left);
        filterText = (TextView) findViewById(R.id.tv_product_right);
        searchText = (TextView) findViewById(R.id.tv_product_search);
        searchText.setHint("请输入私募基金名称和简称");

        searchLayout = (LinearLayout) findViewById(R.id.ll_search_layout);
        compareText = (TextView) findViewById(R.id.tv_product_compare);
        shadowImage=(ImageView)findViewById(R.id.iv_shadow);

        filterText.setText("阳光私募");
        compareText.setOnClickListener(this);
        filterText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);

        // measure(0, 0) passes UNSPECIFIED specs, giving the text's natural height before any
        // layout pass.
        firstTitleText.measure(0, 0);
        titleHeight = firstTitleText.getMeasuredHeight();
        setTitleDrawable(R.mipmap.trigle_down);

        horizontalScrollView.setScrollViewListener(this);
        titleListView.setDivider(null);
        contentListView.setDivider(null);
        searchHintText = (TextView) findViewById(R.id.tv_product_search);

        // Widths are collected again from scratch by the pre-draw listeners below.
        columnWidths.clear();

        // The first title is the fixed column; removing it from titles and titleBean.data keeps
        // index i matching scrolling column i and the cells that parseProducts builds for it.
        if(titles.size() != 0){
            firstTitleText.setText(titles.get(0));
            firstTitleText.setVisibility(View.VISIBLE);
            titles.remove(0);
            titleBean.data.remove(0);
        }

        for (int i = 0; i < titles.size(); i++) {
            final TextView titleView = new TextView(PrivateSunDataActivity.this);
            final RelativeLayout layout = new RelativeLayout(PrivateSunDataActivity.this);
            final TrustTitleBean.DataEntity entity = titleBean.data.get(i);
            // The tag is the column's sort state: 0 means never sorted, 2 means descending, 1
            // means ascending and -1 means it was active before the last switch.
            layout.setTag(0);
            if (titles.get(i).equals("日期")) {
                layout.setPadding(JinFuUtils.dpToPx(PrivateSunDataActivity.this, 30), 0, JinFuUtils.dpToPx(PrivateSunDataActivity.this, 30), 0);
            } else {
                layout.setPadding(JinFuUtils.dpToPx(PrivateSunDataActivity.this, 15), 0, JinFuUtils.dpToPx(PrivateSunDataActivity.this, 15), 0);
            }
            layout.setGravity(Gravity.CENTER);
            final ImageView iconView = new ImageView(this);
            // Only sortable columns get the arrow icon, the layout rule next to the title and a
            // click handler; other columns still get an empty ImageView.
            if (entity.isSort == 1) {
                iconView.setImageDrawable(getResources().getDrawable(R.mipmap.normal_sort_icon));
                titleView.setId(R.id.title_view_id);
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                iconParams.addRule(RelativeLayout.RIGHT_OF, R.id.title_view_id);
                iconParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.title_view_id);
                iconView.setLayoutParams(iconParams);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click restarts paging at the first page with this column's key as the
                        // sort field.
                        sortField = entity.itemValue;
                        pageIndex = "1";
                        // On the first click with nothing active yet, current and previous both
                        // start as this header, so the greying below has no earlier header to
                        // reset.
                        if (currentSortText == null) {
                            currentSortText = titleView;
                            previousSortText = titleView;
                        }
                        previousSortText = currentSortText;
                        currentSortText = titleView;
                        previousSortText.setTextColor(getResources().getColor(R.color.data_title_gray));
                        currentSortText.setTextColor(getResources().getColor(R.color.data_title_orange));
                        if (currentSortArrow == null) {
                            currentSortArrow = iconView;
                            previousSortArrow = iconView;
                        }
                        previousSortArrow = currentSortArrow;
                        currentSortArrow = iconView;
                        previousSortArrow.setImageDrawable(getResources().getDrawable(R.mipmap.normal_sort_icon));

                        if (currentSortLayout == null) {
                            currentSortLayout = layout;
                            previousSortLayout = layout;
                        }
                        previousSortLayout = currentSortLayout;
                        currentSortLayout = layout;
                        // When a different column becomes active, the old one is tagged -1, so
                        // returning to it later starts again with descending order.
                        if (currentSortLayout != previousSortLayout) {
                            previousSortLayout.setTag(-1);
                        }
                        // Clicks cycle through the states: tag 1 becomes descending, tag 2 becomes
                        // ascending, and 0 or -1 becomes descending. Example: three clicks on a
                        // fresh column give desc, asc, desc.
                        if ((int) layout.getTag() == 1) {
                            iconView.setImageResource(R.mipmap.icon_down);
                            layout.setTag(2);
                            sortChanged = true;
                            sortType = 2;
                            requestProducts(entity.itemValue + " desc");
                        } else if ((int) layout.getTag() == 2) {
                            iconView.setImageResource(R.mipmap.icon_up);
                            layout.setTag(1);
                            sortChanged = true;
                            sortType = 1;
                            requestProducts(entity.itemValue);
                        } else {
                            iconView.setImageResource(R.mipmap.icon_down);
                            layout.setTag(2);
                            sortChanged = true;
                            sortType = 2;
                            requestProducts(entity.itemValue + " desc");
                        }
                    }
                });
            }

            titleView.setTextSize(12);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(getResources().getColor(R.color.data_title_gray));
            titleView.setText(titles.get(i));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleView.setLayoutParams(params);
            // The column with this text starts out active and descending (tag 2), so a first click
            // on it switches to ascending.
            if ("近1月%".equals(entity.itemText)) {
                iconView.setImageResource(R.mipmap.icon_down);
                titleView.setTextColor(getResources().getColor(R.color.data_title_orange));
                layout.setTag(2);
                currentSortText = titleView;
                previousSortText = titleView;
                currentSortLayout = layout;
                previousSortLayout = layout;
                currentSortArrow = iconView;
                previousSortArrow = iconView;
            }
            layout.addView(iconView);
            layout.addView(titleView);
            titleContainer.addView(layout);
            // The listener records each column's measured width once, on its first pre-draw, and
            // stays registered because it always returns true.
            layout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                boolean drawn = false;

                @Override
                public boolean onPreDraw() {
                    if (!drawn) {
                        columnWidths.add(layout.getMeasuredWidth());
                    }
                    drawn = true;
                    // With N scrolling columns, binding happens on the pass where the (N-1)th
                    // width is added; once the list holds N widths the check stays false on later
                    // frames.
                    if (columnWidths.size() == titles.size() - 1) {
                        bindScrollListeners();
                    }
                    return true;
                }
            });
        }
    }


    @Override
    public void onFailed(String action, String result) {
        // Logged under the product-list tag whatever the action was.
        JinFuLog.logInfo("GetProuctList", result);
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // A failed later page rolls pageIndex back and turns paging on again, so the same page can
        // be retried. Example: a failed page 3 sets pageIndex back to "2".
        if ("GetProuctList".equals(action) && Integer.parseInt(pageIndex) > 1) {
            pageIndex = String.valueOf(Integer.parseInt(pageIndex) - 1);
            canLoadMore = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_product_left:
                finish();
                break;
            // Each category entry reuses the launch intent, including the ProductDataBean extra,
            // to start that category's activity and then finishes this one.
            case R.id.tv_product_right_item2:
                filterText.setText("保险");
                PopupUtils.dismiss();
                setTitleDrawable(R.mipmap.trigle_down);
                intent.setClass(PrivateSunDataActivity.this, InsuranceActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_product_right_item1:
                filterText.setText("基金");
                PopupUtils.dismiss();
                setTitleDrawable(R.mipmap.trigle_down);
                intent.setClass(PrivateSunDataActivity.this, FundsActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_product_right_item3:
                filterText.setText("券商资管");
                intent.putExtra(BaseContents.searchTypeKey, "券商资管");
                PopupUtils.dismiss();
                setTitleDrawable(R.mipmap.trigle_down);
                intent.setClass(PrivateSunDataActivity.this, BrokerageManagementActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_product_right_item5:
                filterText.setText("信托");
                intent.putExtra(BaseContents.searchTypeKey, "信托");
                PopupUtils.dismiss();
                setTitleDrawable(R.mipmap.trigle_down);
                intent.setClass(PrivateSunDataActivity.this, TrustDataActivity.class);
                startActivity(intent);
                finish();
                break;
            // This entry is the category already shown, so it only closes the popup.
            case R.id.tv_product_right_item6:
                filterText.setText("阳光私募");
                intent.putExtra(BaseContents.searchTypeKey, "阳光私募");
                PopupUtils.dismiss();
                setTitleDrawable(R.mipmap.trigle_down);
                break;
            case R.id.tv_product_right:
                // Product code "5" matches the bigType sent in requestProducts; the filter arrow
                // points up while the popup is open.
                PopupUtils.show(v, this, productBean.data, "5");
                setTitleDrawable(R.mipmap.trigle_up);
                break;
            case R.id.tv_product_compare:
                // Compare and search open on top of this activity with the same intent and do not
                // finish it.
                intent.setClass(PrivateSunDataActivity.this, PrivateCompareListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_search_layout:
                intent.putExtra(BaseContents.searchTypeKey, "阳光私募");
                intent.setClass(PrivateSunDataActivity.this, SearchProductActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_sun_data);

        // The header request has to come first, because the list views, the adapters and the
        // product request all follow from its response.
        requestTitles();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dismiss listener is registered again on every resume, with the same arrow reset as
        // in initData.
        PopupUtils.setDismissListener(new DialogPopupwindow.DismissListener() {
            @Override
            public void onDismiss() {
                setTitleDrawable(R.mipmap.trigle_down);
            }
        });
    }
}
