/*
 * Shows a paged, sortable and filterable list of trust products. onCreate binds the views, wires
 * scrolling, registers with EventBus and calls loadTrustTitle. The title response fills titleBean
 * with the column keys and sets the default sort to exptYield descending, then loadTrustList
 * fetches a page; handleTrustResponse merges it into trustList and rightList, and setupAdapter
 * refreshes the list. Filter selections saved in JinFuPreference, plus search extras, are read in
 * onNewIntent; it turns them into per-group codes and display text, then reloads from page 1. Sort
 * headers and scroll-to-bottom paging share pageNum, sortField and sortType, and
 * handleTrustResponse needs titleBean loaded first.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.TrustDefaultAdapter;
import com.taltatia.jinfu.api.ProductApi;
import com.taltatia.jinfu.bean.TrustContentBean;
import com.taltatia.jinfu.bean.TrustFilterSaveBean;
import com.taltatia.jinfu.bean.TrustTitleBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.event.RefreshFromLoginEvent;
import com.taltatia.jinfu.http.FixProgressSubscriber;
import com.taltatia.jinfu.interfaces.SubscriberOnNextListener;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuLog;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.TitleBar;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrustDefaultActivity extends BaseActivity implements View.OnClickListener, NetResultListener, ObservableScrollViewCallbacks {

    /**
     * Bound fields are package-private so the generated binder in this package can assign them;
     * ButterKnife.unbind nulls them again in onDestroy.
     */
    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.id_iv_search)
    ImageView idIvSearch;
    @Bind(R.id.id_ins_main_search_content)
    TextView idInsMainSearchContent;//搜索关键字显示
    @Bind(R.id.id_search_rl)
    RelativeLayout idSearchRl;
    @Bind(R.id.id_iv_filter)
    ImageView idIvFilter;
    @Bind(R.id.id_btn_ins_result_clear)
    TextView idBtnInsResultClear;
    @Bind(R.id.ll_ins_search_result_clear)
    RelativeLayout llInsSearchResultClear;//清空筛选
    @Bind(R.id.id_tv_ins_result)
    TextView idTvInsResult;
    @Bind(R.id.mToolbarView)
    LinearLayout mToolbarView;
    @Bind(R.id.tv_year_income)
    TextView tvYearIncome;
    @Bind(R.id.iv_year_income)
    ImageView ivYearIncome;
    @Bind(R.id.rl_year_income)
    RelativeLayout rlYearIncome;
    @Bind(R.id.tv_invest_time)
    TextView tvInvestTime;
    @Bind(R.id.iv_invest_time)
    ImageView ivInvestTime;
    @Bind(R.id.rl_invest_time)
    RelativeLayout rlInvestTime;
    @Bind(R.id.tv_invest_start)
    TextView tvInvestStart;
    @Bind(R.id.iv_invest_start)
    ImageView ivInvestStart;
    @Bind(R.id.rl_invest_start)
    RelativeLayout rlInvestStart;
    @Bind(R.id.mRecyclerView)
    ObservableRecyclerView mRecyclerView;
    @Bind(R.id.mHeaderView)
    LinearLayout mHeaderView;
    private RelativeLayout backLayout;
    @Bind(R.id.tv_newest)
    TextView tvNewest;
    @Bind(R.id.rl_product_empty)
    RelativeLayout rlProductEmpty;
    private WaitProgressDialog progressDialog;
    @Bind(R.id.tv_sort)
    TextView tvSort;

    /**
     * Latest parsed list response; its data.pageCount also updates totalPages.
     */
    private TrustContentBean contentBean;

    LinearLayoutManager layoutManager;
    /**
     * Page count from the latest response; loadNextPage stops requesting once pageNum reaches it.
     */
    private int totalPages;
    /**
     * Kept as a string because it is passed straight to the request; it is parsed with Integer
     * each time it is compared or incremented, and reset to "1" for every new query.
     */
    private String pageNum="1";
    private String pageSize="20";
    TrustDefaultAdapter adapter;
    TrustTitleBean titleBean;
    /**
     * Rows shown by the adapter. handleTrustResponse may swap this reference for the response's
     * own list, which is why setupAdapter hands the lists to the adapter again on every refresh.
     */
    ArrayList<TrustContentBean.DataEntity.TrustListEntity> trustList=new ArrayList<>();
    /**
     * One entry per row, built alongside trustList; each entry's children hold one cell per column
     * of titleBean.
     */
    private ArrayList<InsuranceRightBean> rightList=new ArrayList<>();

    /**
     * Each of these arrays maps a flag bit (1, 2, 4, up to 32) to an option text for one filter
     * group; putFlagValues fills them and computeFilterCode reads them back.
     */
    private SparseArray<String> proStateArray=new SparseArray<>();  //项目状态
    private SparseArray<String> investStartArray=new SparseArray<>(); //投资起点
    private SparseArray<String> investTermArray=new SparseArray<>();  //投资期限
    private SparseArray<String> yieldArray=new SparseArray<>(); //预期年化
    private SparseArray<String> moneyDirArray=new SparseArray<>();//资金用途
    private SparseArray<String> trustTypeArray=new SparseArray<>();//信托类型
    private SparseArray<String> incomeTypeArray=new SparseArray<>();//收益类型
    /**
     * These strings go straight into the list request; an empty string means no restriction for
     * that part of the query.
     */
    String productKeyword="";
    String companyName="";
    String proStateCode="";  //项目状态
    String investStartCode=""; //投资起点
    String investTermCode="";  //投资期限
    String yieldCode=""; //预期年化
    String moneyDirCode="";//资金用途
    String trustTypeCode="";//信托类型
    String incomeTypeCode="";//收益类型
    /**
     * Holds the comma-joined company selection built in onNewIntent, or is empty when none is
     * chosen.
     */
    String selectedFilterText="";//需要传递的筛选项数据
    /**
     * Starts at 0, for which paging and reloads send an empty orderBy.
     */
    int sortType;//1表示升序，2表示降序
    String sortField;//当前排序的字段名称
    /**
     * Stays false until the first list response arrives. After that, page-1 responses clear both
     * lists before replacing them, and taps on the sort headers take effect.
     */
    boolean needClearList=false;
    /**
     * Created on first use in showClearFilterDialog and reused after that.
     */
    TwoButtonDialog clearDialog;

    /**
     * Gives the first six values, in list order, the keys 0x01, 0x02, 0x04, 0x08, 0x10 and 0x20;
     * any value past the sixth is ignored. Example: ["A","B","C"] gives {1:"A", 2:"B", 4:"C"}.
     * Existing entries under those keys are overwritten, and keys beyond the new list's length
     * keep their earlier text.
     */
    private void putFlagValues(SparseArray<String> sparseArray,List<String> filterValues){
        for (int i = 0; i < filterValues.size(); i++) {
            switch (i){
                case 0:
                    sparseArray.put(0x01,filterValues.get(i));
                    break;
                case 1:
                    sparseArray.put(0x02,filterValues.get(i));
                    break;
                case 2:
                    sparseArray.put(0x04,filterValues.get(i));
                    break;
                case 3:
                    sparseArray.put(0x08,filterValues.get(i));
                    break;
                case 4:
                    sparseArray.put(0x10,filterValues.get(i));
                    break;
                case 5:
                    sparseArray.put(0x20,filterValues.get(i));
                    break;
            }
        }
    }
    /**
     * Adds up the flags of the values picked in filterValues and stores the sum as the code string
     * for the filter group chosen by type (1 to 7). Example: with three flagged values and the
     * first and third picked, the code is 1+4=5. If nothing is picked the sum is 0 and the group's
     * code is cleared.
     */
    private void computeFilterCode(SparseArray<String> sparseArray,List<String> filterValues, int type){
        // Each case walks the keys 1, 2, 4 and so on while they stay below 2^size, and adds every
        // key whose option text is among the picked values.
        int filterCode=0;
        switch (type){
            case 1:
                if (sparseArray.size()==0){
                    proStateCode="";
                }else {
                    // Example: with three entries the loop tries i = 1, 2 and 4, and stops at 8
                    // because 8 is not below 2^3.
                    for (int i = 0x01;i< Math.pow(2,sparseArray.size());i*=0x02){
                        if (filterValues.contains(sparseArray.get(i))){
                            filterCode+=i;
                        }
                    }
                    // For this group a sum of exactly 4 is sent as "3", any other non-zero sum is
                    // sent as it is, and 0 becomes "" (no filter).
                    proStateCode=filterCode!=0?String.valueOf(filterCode==4?3:filterCode):"";
                }
                break;
            case 2:
                if (sparseArray.size()==0){
                    investStartCode="";
                }else {
                    for (int i = 0x01;i< Math.pow(2,sparseArray.size());i*=0x02){
                        if (filterValues.contains(sparseArray.get(i))){
                            filterCode+=i;
                        }
                    }
                    investStartCode=filterCode!=0?String.valueOf(filterCode):"";
                }
                break;
            case 3:
                if (sparseArray.size()==0){
                    investTermCode="";
                }else {
                    for (int i = 0x01;i< Math.pow(2,sparseArray.size());i*=0x02){
                        if (filterValues.contains(sparseArray.get(i))){
                            filterCode+=i;
                        }
                    }
                    investTermCode=filterCode!=0?String.valueOf(filterCode):"";
                }
                break;
            case 4:
                if (sparseArray.size()==0){
                    yieldCode="";
                }else {
                    for (int i = 0x01;i< Math.pow(2,sparseArray.size());i*=0x02){
                        if (filterValues.contains(sparseArray.get(i))){
                            filterCode+=i;
                        }
                    }
                    yieldCode=filterCode!=0?String.valueOf(filterCode):"";
                }
                break;
            case 5:
                if (sparseArray.size()==0){
                    moneyDirCode="";
                }else {
                    for (int i = 0x01;i< Math.pow(2,sparseArray.size());i*=0x02){
                        if (filterValues.contains(sparseArray.get(i))){
                            filterCode+=i;
                        }
                    }
                    moneyDirCode=filterCode!=0?String.valueOf(filterCode):"";
                }
                break;
            case 6:
                if (sparseArray.size()==0){
                    trustTypeCode="";
                }else {
                    for (int i = 0x01;i< Math.pow(2,sparseArray.size());i*=0x02){
                        if (filterValues.contains(sparseArray.get(i))){
                            filterCode+=i;
                        }
                    }
                    trustTypeCode=filterCode!=0?String.valueOf(filterCode):"";
                }
                break;
            case 7:
                if (sparseArray.size()==0){
                    incomeTypeCode="";
                }else {
                    for (int i = 0x01;i< Math.pow(2,sparseArray.size());i*=0x02){
                        if (filterValues.contains(sparseArray.get(i))){
                            filterCode+=i;
                        }
                    }
                    // The same rule as for the project-state group: a sum of 4 is sent as "3", and
                    // 0 becomes "".
                    incomeTypeCode=filterCode!=0?String.valueOf(filterCode==4?3:filterCode):"";
                }
                break;
        }

    }

    /**
     * The response is parsed twice. Gson produces the typed rows for trustList, and org.json reads
     * each row's cells by the column keys in titleBean, which are known only at runtime.
     */
    private void handleTrustResponse(String result) {
        contentBean = GsonUtils.fromJson(result, TrustContentBean.class);
        if (contentBean!=null){
            totalPages=contentBean.data.pageCount;
            // First page before any earlier load: adopt the response list as it is.
            if(Integer.valueOf(pageNum)==1 && !needClearList){
                this.trustList = contentBean.data.trustList;
            }else if(Integer.valueOf(pageNum)==1 && needClearList){
                rightList.clear();
                this.trustList.clear();
                this.trustList = contentBean.data.trustList;
            }
            else  {
                // Later pages are appended, so the list grows as the user scrolls.
                this.trustList.addAll(contentBean.data.trustList);
            }

            JSONObject dataJson;
            JSONArray trustJson;
            try {
                // Cells are read from the raw JSON because each column's key comes from
                // titleBean.data[j].itemValue rather than from a fixed field.
                dataJson = new JSONObject(result).getJSONObject("data");
                trustJson=dataJson.getJSONArray("trustList");

                for (int i = 0; i < trustJson.length(); i++) {
                    InsuranceRightBean dataHospatialBean = new InsuranceRightBean();
                    dataHospatialBean.children = new ArrayList<InsuranceRightBean.ChildItem>();
                    JSONObject itemJsonObj = (JSONObject) trustJson.get(i);
                    for (int j = 0; j < titleBean.data.size(); j++) {
                        // If a row lacks a column's key, get throws a JSONException. The catch
                        // below then stops building the remaining rows, so rightList can end up
                        // shorter than trustList.
                        Object object = itemJsonObj.get(titleBean.data.get(j).itemValue);
                        InsuranceRightBean.ChildItem childItem = new InsuranceRightBean().new ChildItem();
                        // The cell's text is the value's toString (a number shows as its JSON
                        // form), and its value is that column's floatType.
                        childItem.title = object.toString();
                        childItem.value = titleBean.data.get(j).floatType;
                        dataHospatialBean.children.add(childItem);

                    }
                    rightList.add(dataHospatialBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // An empty result shows the empty-state view instead of the list.
            if (trustList.size() == 0) {
                rlProductEmpty.setVisibility(View.VISIBLE);

            } else {
                rlProductEmpty.setVisibility(View.GONE);

            }
            // Creates the adapter on the first response and refreshes it with the current lists on
            // later ones.
            setupAdapter(mRecyclerView,footerView);
        }

    }
    /**
     * 是否是第一次添加筛选字段
     */
    private boolean separatorAdded;
    /**
     * builder holds one group's picks as ",a,b". substring(1) drops the leading comma, and the
     * text is appended to stringBuilder with a trailing ";". When a company selection exists, the
     * first non-empty group is also prefixed with ";" to separate it from the company names.
     * Example: company text "X", then groups ",A,B" and ",C", display "X;A,B;C;". Empty groups add
     * nothing. separatorAdded is reset in onNewIntent.
     */
    private void appendFilterText(StringBuilder stringBuilder, StringBuilder builder, String companyOkBean) {
        if (!TextUtils.isEmpty(builder.toString().trim())) {
            String filterText=builder.toString().trim().substring(1,builder.toString().trim().length());
            if ((!TextUtils.isEmpty(companyOkBean))&&(separatorAdded==false)) {
                separatorAdded=true;
                stringBuilder.append(";").append(filterText).append(";");
            } else {
                stringBuilder.append(filterText).append(";");
            }

        }
    }

    /**
     * 请求信托列表
     */
    final void loadTrustList(String orderBy){
        // orderBy is a field name, optionally followed by " desc". Every other parameter comes
        // from the current fields, so callers set pageNum and the filter codes before calling.
        SubscriberOnNextListener<String> getTopSubjectNextListener = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String data) {
                handleTrustResponse(data);
                // Set after the response is handled, so the very first page is adopted without
                // clearing; every later page-1 response clears the lists first.
                needClearList=true;
            }
        };
        ProductApi.getTrustProducts(
                new FixProgressSubscriber(getTopSubjectNextListener, this), pageNum, pageSize,
                "4",productKeyword, orderBy, "",
                incomeTypeCode, trustTypeCode, moneyDirCode, yieldCode, investTermCode,
                investStartCode,companyName,proStateCode,selectedFilterText);
    }


private void initViews(){


    idTvInsResult.setSelected(true);//设置筛选结果为选中状态，用于文字滚动
    titleBar.setLeftIcon(R.drawable.btn_title_back).setMiddleText("信托");

    // Not bound by ButterKnife, so it is looked up here; its click handler finishes the activity.
    backLayout = (RelativeLayout) findViewById(R.id.rl_ins_product);
    backLayout.setOnClickListener(this);
    idIvFilter.setBackgroundResource(R.drawable.iv_title_default_selected_filter);

    idInsMainSearchContent.setText("请输入产品关键词");
    idInsMainSearchContent.setTextColor(getResources().getColor(R.color.common_text_color_9));
    // Year income starts highlighted with the down arrow and the other headers neutral, matching
    // the default exptYield descending sort that loadTrustTitle requests.
    tvYearIncome.setTextColor(getResources().getColor(R.color.common_color_4));
    ivYearIncome.setImageResource(R.drawable.ic_insurance_down);
    tvInvestTime.setTextColor(getResources().getColor(R.color.title_bg_color));
    ivInvestTime.setImageResource(R.drawable.ic_insurance_both);
    tvInvestStart.setTextColor(getResources().getColor(R.color.title_bg_color));
    ivInvestStart.setImageResource(R.drawable.ic_insurance_both);
    // Tags hold each header's current direction, 2 for descending and 1 for ascending. Year income
    // starts at 2, so its first tap switches to ascending; the others start at 1, so their first
    // tap sorts descending.
    rlYearIncome.setTag(2);
    rlInvestTime.setTag(1);
    rlInvestStart.setTag(1);
    idSearchRl.setOnClickListener(this);


    tvNewest.setOnClickListener(this);
    tvSort.setOnClickListener(this);
    rlYearIncome.setOnClickListener(this);
    rlInvestTime.setOnClickListener(this);
    rlInvestStart.setOnClickListener(this);
    idBtnInsResultClear.setOnClickListener(this);
    idIvFilter.setOnClickListener(this);

    mRecyclerView.setScrollViewCallbacks(this);

    // Kept in a field because the scroll listener below asks it for the last visible position.
    layoutManager = new LinearLayoutManager(this);
    mRecyclerView.setLayoutManager(layoutManager);// 布局管理器。

    mRecyclerView.setHasFixedSize(false);// 如果Item够简单，高度是确定的，打开FixSize将提高性能。
    // Inflated without a parent and handed to the adapter in setupAdapter.
    footerView=LayoutInflater.from(this).inflate(R.layout.footer_default_load_more,null);

    mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
        private int lastVisiblePosition;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            try{
                // Sort headers are re-enabled once scrolling comes to rest.
                if (newState==RecyclerView.SCROLL_STATE_IDLE){
                    tvNewest.setClickable(true);
                    rlYearIncome.setClickable(true);
                    rlInvestTime.setClickable(true);
                    rlInvestStart.setClickable(true);
                }
                // Reaching the bottom is detected when the list is idle and the last visible
                // position is the adapter's final item. The surrounding catch discards any
                // exception, including one thrown when adapter is still null before the first
                // page.
                if(newState== RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition+1==adapter.getItemCount()){
                    //滑动到底部加载下一页
                    loadNextPage();
                }else if (RecyclerView.SCROLL_STATE_SETTLING==newState){
                    // While a fling settles, the sort headers ignore taps; they become clickable
                    // again when the state turns idle.
                    tvNewest.setClickable(false);
                    rlYearIncome.setClickable(false);
                    rlInvestTime.setClickable(false);
                    rlInvestStart.setClickable(false);

                }

            }catch (Exception e){

            }

        }
        // Records the last visible position on every scroll step, so the idle check above compares
        // against a current value.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // 更新最后一个可见item索引.
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

        }
    });


}
    private View footerView;
    /**
     * 加载下一页数据
     */
    final void loadNextPage(){
        // Advances only while pageNum is below totalPages. Example: with totalPages 3 and pageNum
        // "2", it requests page 3; at "3" it shows the no-more-data toast instead.
        if(Integer.parseInt(pageNum)<totalPages){
            pageNum = String.valueOf(Integer.valueOf(pageNum) + 1);
            // orderBy is rebuilt from sortField and sortType, so each further page follows the
            // current sort.
            if( sortType==2){
                loadTrustList(sortField+" desc");
            }else if (sortType==1 ){
                loadTrustList(sortField);
            }
            else {
                loadTrustList("");
            }

        }else {
            ToastManager.showToastSafely("没有更多数据");
        }
        // Runs right away, before the requested page arrives; the rows themselves are refreshed
        // later by setupAdapter.
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取信托index下的列表的标题栏数据
     */
    public void loadTrustTitle() {
        SubscriberOnNextListener<String> getTopSubjectNextListener = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String data) {
                // titleBean's column list supplies both the cell keys in handleTrustResponse and
                // the sort keys at fixed positions 2, 3, 4 and 9 used in onClick.
                titleBean = GsonUtils.fromJson(data, TrustTitleBean.class);
                //确定默认排序是预期收益率降序
                sortField="exptYield";
                sortType=2;
                loadTrustList("exptYield desc");

            }
        };
                // The list request is made only after this response, so titleBean is set before
                // the first page is parsed.
                ProductApi.getProductDetailsByKind(
                new FixProgressSubscriber(getTopSubjectNextListener, this), "TrustTitle");
    }
    private int scrollOffset;
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        int toolbarHeight = mToolbarView.getHeight();

        if (dragging || scrollY < toolbarHeight) {
            // When a new drag starts below the toolbar height while the header is not fully
            // hidden, the current scrollY is remembered, so the header moves relative to that
            // point instead of jumping.
            if (firstScroll && -toolbarHeight < ViewHelper.getTranslationY(mHeaderView) && toolbarHeight < scrollY) {
                scrollOffset = scrollY;
            }
            // The offset is clamped to the range from -toolbarHeight to 0. Example: toolbarHeight
            // 100 and scrollOffset 0 give -40 at scrollY 40, and -100 at scrollY 150.
            float headerTranslationY = ScrollUtils.getFloat(-(scrollY - scrollOffset), -toolbarHeight, 0);
            // A running show or hide animation is cancelled first so it does not overwrite the
            // position set here.
            ViewPropertyAnimator.animate(mHeaderView).cancel();
            ViewHelper.setTranslationY(mHeaderView, headerTranslationY);
        }
    }

    /**
     * 设置Adapter
     */
    protected void setupAdapter(RecyclerView rcv, View footerView) {
        // The first call creates the adapter. Later calls pass the lists again, because
        // handleTrustResponse may have swapped trustList for a new list object.
        if (adapter == null) {
            adapter = new TrustDefaultAdapter(this, trustList, rightList,footerView);
            rcv.setAdapter(adapter);

        } else {
            adapter.updateData(trustList, rightList);
            adapter.notifyDataSetChanged();

        }

        // The click listener is set on every call.
        adapter.setOnItemClickListener(new TrustDefaultAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(final View view, final int postion) {
                MobclickAgent.onEvent(TrustDefaultActivity.this,"Data_information_trust_inter_detail");
                Intent intent = new Intent();
                intent.setClass(TrustDefaultActivity.this, ProductLibraryDetailActivity.class);
                // The row is read from trustList at the clicked position and passed along with its
                // detail URL and the product type "4". The row is cast to Serializable to fit the
                // bundle, so the entity class must implement it.
                intent.putExtra(BaseContents.productDetailInfoKey, trustList.get(postion).detailedUrl);
                Bundle bundle = new Bundle();
                bundle.putSerializable(BaseContents.productChooseItemKey, (Serializable) trustList.get(postion));
                intent.putExtra(BaseContents.productTypeItemKey, "4");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(final View view, final int postion) {

            }
        });


    }
    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // Each gesture end clears the drag offset, so the next drag in onScrollChanged measures
        // from its own start.
        scrollOffset = 0;
        float headerTranslationY = ViewHelper.getTranslationY(mHeaderView);
        int toolbarHeight = mToolbarView.getHeight();
        // Beyond the toolbar height, an upward gesture hides the header and a downward one shows
        // it again, each over 200 ms. Nearer the top, onScrollChanged already places it.
        if (scrollState == ScrollState.UP) {
            if (toolbarHeight < mRecyclerView.getCurrentScrollY()) {
                if (headerTranslationY != -toolbarHeight) {
                    ViewPropertyAnimator.animate(mHeaderView).cancel();
                    ViewPropertyAnimator.animate(mHeaderView).translationY((float) -toolbarHeight).setDuration(200L).start();
                }
            }

        } else if (scrollState == ScrollState.DOWN) {
            if (toolbarHeight < mRecyclerView.getCurrentScrollY()) {
                if (headerTranslationY != 0) {
                    ViewPropertyAnimator.animate(mHeaderView).cancel();
                    ViewPropertyAnimator.animate(mHeaderView).translationY(0.0F).setDuration(200L).start();
                }
            }

        }

    }

    @Override
    public void onSucceed(String dateType, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }

        switch (dateType) {
            case "GetPFPS_Sys_DictionaryByProductType":
                JinFuLog.logInfo("GetPFPS_Sys_DictionaryByProductType", result);
                break;
            case "GetProuctList":
                JinFuLog.logInfo("GetProuctList", result);
                break;
        }
    }

    public void showClearFilterDialog() {
        try {
            if (clearDialog == null) {
                // Built once with its two listeners and reused on later calls.
                clearDialog = TwoButtonDialog.getInstance(TrustDefaultActivity.this).setMessage("确定要清空已筛选的\n信息吗？");
                clearDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancel() {
                        MobclickAgent.onEvent(TrustDefaultActivity.this,"Data_information_trust_screened_clear_cancel");
                        clearDialog.dismiss();
                    }
                });
                clearDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
                    @Override
                    public void onSave() {
                        MobclickAgent.onEvent(TrustDefaultActivity.this,"Data_information_trust_screened_clear_confirm");
                        // Confirming restores the list to full size with no top margin and hides
                        // the filter result bar.
                        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);//填满
                        flp.setMargins(0, 0, 0, 0);
                        mRecyclerView.setLayoutParams(flp);
                        llInsSearchResultClear.setVisibility(View.GONE);
                        idIvFilter.setBackgroundResource(R.drawable.iv_title_default_selected_filter);
                        idTvInsResult.setText("");
                        // Saved selections are cleared as well, so the next onNewIntent sees no
                        // filters.
                        JinFuPreference.setTrustChooseOkBean("");
                        JinFuPreference.setTrustChooseCompanyOkBean("");
                        idInsMainSearchContent.setText("请输入产品关键词");
                        idInsMainSearchContent.setTextColor(getResources().getColor(R.color.common_text_color_9));
                        productKeyword="";
                        companyName="";
                        trustTypeCode="";
                        moneyDirCode="";
                        yieldCode="";
                        proStateCode="";
                        incomeTypeCode="";
                        investTermCode="";
                        investStartCode="";
                        selectedFilterText="";
                        // The reload restarts at page 1 with the current sort.
                        pageNum="1";
                        if( sortType==2){
                            loadTrustList(sortField+" desc");
                        }else if (sortType==1 ){
                            loadTrustList(sortField);
                        }
                        else {
                            loadTrustList("");
                        }
                        clearDialog.dismiss();
                    }
                });
            }
            clearDialog.show();
        }catch (Exception e){
            // Any exception while building or showing the dialog closes the activity.
            finish();
            e.printStackTrace();
        }

    }



    @Override
    public void onFailed(String dateType, String message) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // Shows the failure message for the full long duration; the list is left as it was.
        SnackBarManager.showLong(this, message);
    }

    public void onRequestComplete() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_ins_product://返回
                finish();
                break;
            case R.id.id_search_rl://去搜索
                MobclickAgent.onEvent(this,"Data_information_trust_Search_box");
                intent = new Intent(this, TrustSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_newest:
                MobclickAgent.onEvent(this,"Data_information_trust_rank_trust_latest");
                // Sort taps do nothing until the first page has loaded. Each accepted tap clears
                // both lists and restarts at page 1.
                if (needClearList){
                    pageNum="1";
                    rightList.clear();
                    trustList.clear();
                    //点击后，恢复未点击的控件文字颜色和图片
                    tvNewest.setTextColor(getResources().getColor(R.color.common_color_4));
                    // The newest sort always uses column 9's key in descending order. Header tags
                    // are left unchanged.
                    sortField=titleBean.data.get(9).itemValue;
                    sortType=2;

                    loadTrustList(titleBean.data.get(9).itemValue+" desc");
                    // Sorting scrolls the header back into view.
                    ViewPropertyAnimator.animate(mHeaderView).cancel();
                    ViewPropertyAnimator.animate(mHeaderView).translationY(0.0F).setDuration(200L).start();

                    tvInvestStart.setTextColor(getResources().getColor(R.color.title_bg_color));
                    ivInvestStart.setImageResource(R.drawable.ic_insurance_both);
                    tvInvestTime.setTextColor(getResources().getColor(R.color.title_bg_color));
                    ivInvestTime.setImageResource(R.drawable.ic_insurance_both);
                    tvYearIncome.setTextColor(getResources().getColor(R.color.title_bg_color));
                    ivYearIncome.setImageResource(R.drawable.ic_insurance_both);
                }
                break;
            case R.id.rl_year_income://预期收益率排序
                MobclickAgent.onEvent(this,"Data_information_trust_rank_trust_expected_return");
                if (needClearList){
                    pageNum="1";
                    rightList.clear();
                    trustList.clear();
                    // A tag of 1 switches to descending and stores 2; any other value switches to
                    // ascending and stores 1.
                    if (((int) rlYearIncome.getTag())==1){
                        rlYearIncome.setTag(2);
                        //变为降序
                        tvYearIncome.setTextColor(getResources().getColor(R.color.common_color_4));
                        ivYearIncome.setImageResource(R.drawable.ic_insurance_down);
                        // sortField holds the fixed name exptYield, while this request uses column
                        // 2's key. Paging and reloads use sortField.
                        sortField="exptYield";
                        sortType=2;
                        loadTrustList(titleBean.data.get(2).itemValue+" desc");
                    }else{
                        rlYearIncome.setTag(1);
                        //变为升序
                        tvYearIncome.setTextColor(getResources().getColor(R.color.common_color_4));
                        ivYearIncome.setImageResource(R.drawable.ic_insurance_up);
                        sortField="exptYield";
                        sortType=1;
                        loadTrustList(titleBean.data.get(2).itemValue);
                    }
                    ViewPropertyAnimator.animate(mHeaderView).cancel();
                    ViewPropertyAnimator.animate(mHeaderView).translationY(0.0F).setDuration(200L).start();

                    tvInvestStart.setTextColor(getResources().getColor(R.color.title_bg_color));
                    ivInvestStart.setImageResource(R.drawable.ic_insurance_both);
                    tvInvestTime.setTextColor(getResources().getColor(R.color.title_bg_color));
                    ivInvestTime.setImageResource(R.drawable.ic_insurance_both);
                    tvNewest.setTextColor(getResources().getColor(R.color.title_bg_color));
                }

                break;
            case R.id.rl_invest_time://投资期限
                MobclickAgent.onEvent(this,"Data_information_trust_rank_trust_investment_period");
                if (needClearList){
                    pageNum="1";
                    rightList.clear();
                    trustList.clear();
                    // Same toggle as year income, using column 4's key for both the request and
                    // sortField.
                    if (((int) rlInvestTime.getTag())==1){
                        rlInvestTime.setTag(2);
                        //变为降序
                        tvInvestTime.setTextColor(getResources().getColor(R.color.common_color_4));
                        ivInvestTime.setImageResource(R.drawable.ic_insurance_down);
                        //当前列表排序的字段名称
                        sortField=titleBean.data.get(4).itemValue;
                        sortType=2;
                        loadTrustList(titleBean.data.get(4).itemValue+" desc");

                    }else{
                        rlInvestTime.setTag(1);
                        //变为升序
                        tvInvestTime.setTextColor(getResources().getColor(R.color.common_color_4));
                        ivInvestTime.setImageResource(R.drawable.ic_insurance_up);
                        //当前列表排序的字段名称
                        sortField=titleBean.data.get(4).itemValue;
                        sortType=1;
                        loadTrustList(titleBean.data.get(4).itemValue);
                    }

                    ViewPropertyAnimator.animate(mHeaderView).cancel();
                    ViewPropertyAnimator.animate(mHeaderView).translationY(0.0F).setDuration(200L).start();

                    tvInvestStart.setTextColor(getResources().getColor(R.color.title_bg_color));
                    ivInvestStart.setImageResource(R.drawable.ic_insurance_both);

                    tvYearIncome.setTextColor(getResources().getColor(R.color.title_bg_color));
                    ivYearIncome.setImageResource(R.drawable.ic_insurance_both);
                    tvNewest.setTextColor(getResources().getColor(R.color.title_bg_color));

                }
                break;
            case R.id.rl_invest_start://投资起点
                MobclickAgent.onEvent(this,"Data_information_trust_rank_trust_starting_point");
                if (needClearList){
                    pageNum="1";
                    rightList.clear();
                    trustList.clear();
                    // Same toggle, using column 3's key.
                    if (((int) rlInvestStart.getTag())==1){
                        rlInvestStart.setTag(2);
                        //变为降序
                        tvInvestStart.setTextColor(getResources().getColor(R.color.common_color_4));
                        ivInvestStart.setImageResource(R.drawable.ic_insurance_down);
                        //当前列表排序的字段名称
                        sortField=titleBean.data.get(3).itemValue;
                        sortType=2;
                        loadTrustList(titleBean.data.get(3).itemValue+" desc");

                    }else {
                        rlInvestStart.setTag(1);
                        //变为升序
                        tvInvestStart.setTextColor(getResources().getColor(R.color.common_color_4));
                        ivInvestStart.setImageResource(R.drawable.ic_insurance_up);
                        //当前列表排序的字段名称
                        sortField=titleBean.data.get(3).itemValue;
                        sortType=1;
                        loadTrustList(titleBean.data.get(3).itemValue);
                    }
                    ViewPropertyAnimator.animate(mHeaderView).cancel();
                    ViewPropertyAnimator.animate(mHeaderView).translationY(0.0F).setDuration(200L).start();

                    tvInvestTime.setTextColor(getResources().getColor(R.color.title_bg_color));
                    ivInvestTime.setImageResource(R.drawable.ic_insurance_both);
                    tvYearIncome.setTextColor(getResources().getColor(R.color.title_bg_color));
                    ivYearIncome.setImageResource(R.drawable.ic_insurance_both);
                    tvNewest.setTextColor(getResources().getColor(R.color.title_bg_color));
                }

                break;
            case R.id.id_btn_ins_result_clear://清除筛选项
                MobclickAgent.onEvent(this,"Data_information_trust_screened_clear");
                showClearFilterDialog();
                break;
            case R.id.id_iv_filter://去筛选
                MobclickAgent.onEvent(this,"Data_information_trust_screened");
                // Picks made on the filter screen are read back from JinFuPreference in
                // onNewIntent.
                intent = new Intent(this, TrustFilterActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Shared by the search and filter cases of onClick.
     */
    private Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trust_default);
        // Must run before initViews, which uses the bound fields.
        ButterKnife.bind(this);
        //之前先初始化ToolBar，然后注册EventBus事件
        initViews();
        EventBus.getDefault().register(this);
        // Starts the chain: the title response sets the default sort and then loads the first
        // page.
        loadTrustTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The saved filter selections are cleared so a later instance of this screen starts
        // unfiltered.
        MobclickAgent.onEvent(this,"Data_information_trust_back");
        //清除筛选条件
        JinFuPreference.setTrustChooseOkBean("");
        JinFuPreference.setTrustChooseCompanyOkBean("");
        EventBus.getDefault().unregister(this);
        // Nulls the bound fields.
        ButterKnife.unbind(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(RefreshFromLoginEvent event) {
        if (trustList.size() == 0) {
            loadTrustTitle();

        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Every new intent is a fresh query from page 1, and the separator state for the display
        // text is reset.
        pageNum="1";
        separatorAdded=false;

        String companyOkBean = JinFuPreference.getTrustChooseCompanyOkBean();
        String okBean = JinFuPreference.getTrustChooseOkBean();

        // With no saved selection at all, the result bar is hidden, the list fills the screen and
        // every filter code is cleared. productKeyword and companyName keep their values unless
        // the extras below change them.
        if (TextUtils.isEmpty(okBean)&&TextUtils.isEmpty(companyOkBean)){
            //不显示筛选出来的文字信息
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);//填满
            flp.setMargins(0, 0, 0, 0);
            mRecyclerView.setLayoutParams(flp);
            llInsSearchResultClear.setVisibility(View.GONE);
            //当前没有选中的选项
            idIvFilter.setBackgroundResource(R.drawable.iv_title_default_selected_filter);
            selectedFilterText="";
            trustTypeCode="";
            moneyDirCode="";
            yieldCode="";
            proStateCode="";
            incomeTypeCode="";
            investTermCode="";
            investStartCode="";

        }else{

            // stringBuilder collects the display text, companyBuilder the comma-joined companies
            // sent as selectedFilterText, and builder the grouped option text.
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder companyBuilder = new StringBuilder();
            StringBuilder builder = new StringBuilder();

            StringBuilder proStateBuilder=new StringBuilder();  //项目状态
            StringBuilder investStartBuilder=new StringBuilder(); //投资起点
            StringBuilder investTermBuilder=new StringBuilder();  //投资期限
            StringBuilder yieldBuilder=new StringBuilder(); //预期年化
            StringBuilder moneyDirBuilder=new StringBuilder();//资金用途
            StringBuilder trustTypeBuilder=new StringBuilder();//信托类型
            StringBuilder incomeTypeBuilder=new StringBuilder();//收益类型
            if (!TextUtils.isEmpty(companyOkBean)) {

                TrustFilterSaveBean gatherBean =   GsonUtils.fromJson(companyOkBean, TrustFilterSaveBean.class);
                // The first company is appended bare and each later one with a leading comma.
                // Example: [X, Y] gives "X,Y" in both builders.
                for (int i = 0; i < gatherBean.trustSaveList.size(); i++) {
                    if (i==0){
                        stringBuilder.append(gatherBean.trustSaveList.get(i));
                        companyBuilder.append(gatherBean.trustSaveList.get(i));
                    }else if (i==gatherBean.trustSaveList.size()){
                        stringBuilder.append(gatherBean.trustSaveList.get(i)).append(";");
                    }else {
                        stringBuilder.append(",").append(gatherBean.trustSaveList.get(i));
                        companyBuilder.append(",").append(gatherBean.trustSaveList.get(i));
                    }
                }

            }else {
                selectedFilterText="";
            }

            if (!TextUtils.isEmpty(okBean)) {

                TrustFilterSaveBean gatherBean =   GsonUtils.fromJson(okBean, TrustFilterSaveBean.class);
                // Each group's option list is turned into flag keys, then computeFilterCode sums
                // the keys of the picked texts in trustSaveList. Example: investTermList [a, b, c]
                // with picks [a, c] gives keys 1 and 4, so investTermCode "5".
                putFlagValues(proStateArray,gatherBean.proStateList);
                putFlagValues(investStartArray,gatherBean.investStartList);
                putFlagValues(investTermArray,gatherBean.investTermList);
                putFlagValues(yieldArray,gatherBean.yeildList);
                putFlagValues(moneyDirArray,gatherBean.moneyDirList);
                putFlagValues(trustTypeArray,gatherBean.trustTypeList);
                putFlagValues(incomeTypeArray,gatherBean.incomeTypeList);

                computeFilterCode(proStateArray,gatherBean.trustSaveList,1);
                computeFilterCode(investStartArray,gatherBean.trustSaveList,2);
                computeFilterCode(investTermArray,gatherBean.trustSaveList,3);
                computeFilterCode(yieldArray,gatherBean.trustSaveList,4);
                computeFilterCode(moneyDirArray,gatherBean.trustSaveList,5);
                computeFilterCode(trustTypeArray,gatherBean.trustSaveList,6);
                computeFilterCode(incomeTypeArray,gatherBean.trustSaveList,7);
                // Each picked text is appended as ",text" to every group whose option list
                // contains it, keeping the pick order.
                for (int i = 0; i < gatherBean.trustSaveList.size(); i++) {
                    if (gatherBean.proStateList.contains(gatherBean.trustSaveList.get(i))){
                        proStateBuilder.append(",").append(gatherBean.trustSaveList.get(i));
                    }

                    if (gatherBean.investStartList.contains(gatherBean.trustSaveList.get(i))){
                        investStartBuilder.append(",").append(gatherBean.trustSaveList.get(i));
                    }

                    if (gatherBean.investTermList.contains(gatherBean.trustSaveList.get(i))){
                        investTermBuilder.append(",").append(gatherBean.trustSaveList.get(i));
                    }
                    if (gatherBean.yeildList.contains(gatherBean.trustSaveList.get(i))){
                        yieldBuilder.append(",").append(gatherBean.trustSaveList.get(i));
                    }

                    if (gatherBean.moneyDirList.contains(gatherBean.trustSaveList.get(i))){
                        moneyDirBuilder.append(",").append(gatherBean.trustSaveList.get(i));
                    }

                    if (gatherBean.trustTypeList.contains(gatherBean.trustSaveList.get(i))){
                        trustTypeBuilder.append(",").append(gatherBean.trustSaveList.get(i));
                    }

                    if (gatherBean.incomeTypeList.contains(gatherBean.trustSaveList.get(i))){
                        incomeTypeBuilder.append(",").append(gatherBean.trustSaveList.get(i));
                    }
                }



            }else {
                trustTypeCode="";  //信托类型
                moneyDirCode=""; //资金用途
                yieldCode=""; //预期年化
                proStateCode="";  //项目状态
                incomeTypeCode="";//收益类型
                investTermCode="";  //投资期限
                investStartCode=""; //投资起点

            }
            // The groups are joined in a fixed order, with the company separator added before the
            // first non-empty group.
            appendFilterText(builder,proStateBuilder,companyOkBean);
            appendFilterText(builder,investStartBuilder,companyOkBean);
            appendFilterText(builder,investTermBuilder,companyOkBean);
            appendFilterText(builder,yieldBuilder,companyOkBean);
            appendFilterText(builder,moneyDirBuilder,companyOkBean);
            appendFilterText(builder,trustTypeBuilder,companyOkBean);
            appendFilterText(builder,incomeTypeBuilder,companyOkBean);

            selectedFilterText=companyBuilder.toString().trim();
            llInsSearchResultClear.setVisibility(View.VISIBLE);
            idTvInsResult.setText(stringBuilder.append(builder.toString()).toString());
            idIvFilter.setBackgroundResource(R.drawable.iv_title_default_filter);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);//填满
            // The top margin leaves room for the result bar made visible above.
            flp.setMargins(0, (int) getResources().getDimension(R.dimen.h_40), 0, 0);
            mRecyclerView.setLayoutParams(flp);


        }

        // This is the method's parameter, not the intent field. COMPANY sets companyName and
        // clears the keyword; PRODUCT does the reverse. With no search type, both keep their
        // earlier values.
        String searchType = intent.getStringExtra("TRUST_SEARCH_TYPE");
        if (!TextUtils.isEmpty(searchType)) {
            switch (searchType) {
                case "COMPANY":
                    companyName = intent.getStringExtra("TRUST_SEARCH_TYPE_VALUE");
                    idInsMainSearchContent.setText(companyName);
                    idInsMainSearchContent.setTextColor(getResources().getColor(R.color.title_bg_color));
                    productKeyword="";
                    break;
                case "PRODUCT":
                    //当前查询条件为名称
                    productKeyword = intent.getStringExtra("TRUST_SEARCH_PRO_VALUE");
                    idInsMainSearchContent.setText(productKeyword);
                    idInsMainSearchContent.setTextColor(getResources().getColor(R.color.title_bg_color));
                    companyName="";
                    break;

            }
        }
        // Reloads with the current sort. Because needClearList is already true by then, the page-1
        // response replaces the old rows.
        if( sortType==2){
            loadTrustList(sortField+" desc");
        }else if (sortType==1 ){
            loadTrustList(sortField);
        }
        else {
            loadTrustList("");
        }

    }


}
