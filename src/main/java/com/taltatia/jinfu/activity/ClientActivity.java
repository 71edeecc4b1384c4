/*
 * Shows the signed-in user's clients in three tabs (all, by appointment, by recent contact), each
 * with its own list view, swipe-refresh layout, adapter, row list and page counter, plus a fourth
 * pager page that holds a filter form. Edits on the form are staged in working lists, turned into
 * request strings and snapshotted to backup fields by applyFilter, and rolled back from those
 * backups when the form is left any other way. requestClientList sends the shared filter strings
 * with pageIndex and queues tabIndex; onSucceed and onFailed poll that queue to route each list
 * answer to its tab, replacing rows on page 1 and appending on later pages. Tag-list and delete
 * requests come back through the same two callbacks, told apart by request ID. Two broadcast
 * receivers, registered on the first resume and removed in onDestroy, re-run the filter after tag
 * changes and reload after a client is added.
 */
package com.taltatia.jinfu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.BasePagerAdapter;
import com.taltatia.jinfu.adapter.CareerTypeAdapter;
import com.taltatia.jinfu.adapter.ClientAllAdapter;
import com.taltatia.jinfu.bean.ClientContacts;
import com.taltatia.jinfu.bean.ClientListData;
import com.taltatia.jinfu.bean.ClientTagsOutData;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.GlobalContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanClientFragmentLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.view.FlowLayout;
import com.taltatia.jinfu.view.NoScrollGridView;
import com.taltatia.jinfu.view.SwipePullRefreshListView;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.CustomSwitchButton;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the listener for every source it wires up (swipe refresh, clicks, list
 * scrolling, filter grid cells, row operations, network results and pull-to-load), so each
 * callback tells its source apart by view ID, request ID or the current tabIndex.
 */
public class ClientActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AbsListView.OnScrollListener, CareerTypeAdapter.IGradviewClickListener,
        ClientAllAdapter.OnOperationClickListener, NetResultListener,
        SwipePullRefreshListView.PullRefreshListViewListener {


    // 客户部件
    private BeanClientFragmentLayout layout;
    /**
     * Tab headers; each one is a copy of the same item layout, so its text and indicator are found
     * inside it by the shared IDs tv_item_tab and v_item_tab_indicator.
     */
    private RelativeLayout allTab;
    private RelativeLayout appointmentTab;
    private RelativeLayout recentTab;
    private View indicator1;
    private View indicator2;
    private View indicator3;
    private TextView allTabText;
    private TextView appointmentTabText;
    private TextView recentTabText;
    /**
     * Highlight and dim colours for the tab texts, read from resources in initViews before any tab
     * is styled.
     */
    protected int selectedColor;
    protected int normalColor;

    /**
     * Inflated on its own and added as page 3 of the view pager, after the three list pages.
     */
    private RelativeLayout filterView; // 筛选

    /**
     * One list per tab; the number in each name minus one is the tabIndex whose data it shows.
     */
    private SwipePullRefreshListView listView1; // 列表
    private SwipePullRefreshListView listView2; // 列表
    private SwipePullRefreshListView listView3; // 列表

    /**
     * Pages 0 to 2 of the pager; a swipe on any of them calls onRefresh, which reloads whichever
     * tab tabIndex names.
     */
    private SwipeRefreshLayout refreshLayout1;
    private SwipeRefreshLayout refreshLayout2;
    private SwipeRefreshLayout refreshLayout3;

    /**
     * Rows per tab; a page-1 answer replaces the field with the response's own list, so the
     * adapter must be given the new list through setData each time.
     */
    private ArrayList<ClientContacts> clientList1 = new ArrayList<ClientContacts>(); // 列表数据
    private ArrayList<ClientContacts> clientList2 = new ArrayList<ClientContacts>(); // 列表数据
    private ArrayList<ClientContacts> clientList3 = new ArrayList<ClientContacts>(); // 列表数据

    private ClientAllAdapter adapter1; // 列表适配器
    private ClientAllAdapter adapter2; // 列表适配器
    private ClientAllAdapter adapter3; // 列表适配器

    /**
     * The four option grids are filled from the option lists below; a cell's position plus one is
     * the id stored in the matching id list.
     */
    private GridView assetGrid; // 资产区间

    private GridView familyGrid; // 家庭结构
    private GridView careerGrid; // 职业类型
    private FlowLayout tagLayout; // 标签容器

    private CustomSwitchButton bargainSwitch; // 是否持有保单
    private CustomSwitchButton planSwitch; // 是否存在积存金计划

    private GridView ageGrid; // 年龄区间
    private TextView lastClicked;
    private CareerTypeAdapter assetAdapter;
    private CareerTypeAdapter familyAdapter;
    private CareerTypeAdapter careerAdapter;
    private CareerTypeAdapter ageAdapter;

    /**
     * Only the header highlight follows currentTab; requests, answers and returns from the filter
     * page follow tabIndex, and the tab clicks set both to the same value.
     */
    private int currentTab; // 当前选中的tab
    private int tabIndex; // tab对应的数据

    /**
     * Set only when a tab gets a non-empty answer; a tab click fetches only while its flag is
     * false, and applyFilter clears all three so every tab refetches under new conditions.
     */
    private boolean loaded1, loaded2, loaded3; // 是否加载过数据

    /**
     * Request conditions, sent exactly as stored; an empty string or "0" is the default that
     * updateFilterIcon treats as no filter.
     */
    private String investAsset = ""; // 投资资产
    private String investRisk = ""; // 投资风险
    private String familyStructures = ""; // 家庭结构
    private String familyPeriod = ""; // 家庭生命周期
    private String professionType = ""; // 职业类型
    /**
     * "1", "2" or "3", set by the all, appointment and recent tab clicks respectively.
     */
    private String sortType = "1"; // 排序方式
    private String tags = ""; // 标签
    private String searchKeyword = ""; // 搜索关键字
    /**
     * "1" when the matching switch was on at the last apply, otherwise "0".
     */
    private String isBargain = "0"; // 是否持有我的保单
    private String isPlan = "0"; // 是否存在积存金计划
    private String age = "";
    /**
     * Page number of the next list request; tab clicks, onLoadMore and onRefresh copy it from the
     * per-tab counters before a request is sent.
     */
    private int pageIndex = 1; // 页码
    /**
     * Rows per page, used both in the request and when turning the server's total count into a
     * page count.
     */
    private int pageSize = 10; // 分页大小

    /**
     * Last page loaded per tab, so switching tabs resumes paging where that tab stopped.
     */
    private int pageIndex1 = 1;//全部页数
    private int pageIndex2 = 1;//约访页数
    private int pageIndex3 = 1;//最近页数


    /**
     * Scratch page count of the latest list answer; tabTotalPages keeps the per-tab result.
     */
    private int totalPages = 0; // 总页数
    /**
     * Indexed by tab number and compared against pageIndex in onLoadMore.
     */
    private final int[] tabTotalPages = new int[3]; // 每个tab的总页数

    // The tab of each list request in flight, oldest first; NetRequest answers them in that order.
    private final ArrayDeque<Integer> requestedTabs = new ArrayDeque<>();

    /**
     * Cleared when a load-more request goes out and set again by any list answer or failure, so a
     * second load-more cannot start while one is pending.
     */
    private boolean canLoadMore = true; // 是否可以加载更多的标志位

    private String[] tagArray = new String[0]; // 标签组

    /**
     * Created lazily by whichever request runs first and reused afterwards, so its text stays the
     * one given at that first creation.
     */
    private WaitProgressDialog progressDialog; // 进度加载框

    /**
     * Indexed by tab number in selectTab, so they are filled in header order all, appointment,
     * recent.
     */
    private List<View> indicators = new ArrayList<View>();
    private List<TextView> tabTexts = new ArrayList<TextView>();

    /**
     * Played on the pager at each switch between a list page and the filter page.
     */
    private Animation slideAnimation; // 切换的动画
    /**
     * True while pager page 3 (the filter form) is shown; handleBack and the filter button read it
     * to decide which way to switch.
     */
    private boolean filterVisible; // 当前是否显示筛选页
    /**
     * Set only by updateFilterIcon: true when at least one condition differs from its default.
     */
    private boolean hasFilter; // 当前是否已执行过过滤

    /**
     * Working selection as 1-based option ids, for example tapping the second asset cell stores 2;
     * restoreFilterViews subtracts one to get the grid position back.
     */
    private List<Integer> assetIds = new ArrayList<Integer>();//回传的值（投资资产）
    private List<Integer> familyIds = new ArrayList<Integer>();//（家庭结构）
    private List<Integer> careerIds = new ArrayList<Integer>();//职业类型
    private List<Integer> ageIds = new ArrayList<Integer>();//年龄

    /**
     * Snapshot of the last applied selection; switchFilterState copies between these and the
     * working lists.
     */
    private List<Integer> assetIdsBackup = new ArrayList<Integer>();//回传的值（投资资产）备份
    private List<Integer> familyIdsBackup = new ArrayList<Integer>();//（家庭结构）备份
    private List<Integer> careerIdsBackup = new ArrayList<Integer>();//职业类型备份
    private List<Integer> ageIdsBackup = new ArrayList<Integer>();//年龄备份


    /**
     * Applied condition strings, restored over the working strings whenever the form is left
     * without applying.
     */
    private String investAssetBackup = ""; // 投资资产备份
    private String investRiskBackup = ""; // 投资风险备份
    private String familyStructuresBackup = ""; // 家庭结构备份
    private String familyPeriodBackup = ""; // 家庭生命周期备份
    private String professionTypeBackup= ""; // 职业类型备份
    private String unusedBackup = "";
    private String isBargainBackup = "0"; // 是否持有我的保单备份
    private String isPlanBackup = "0"; // 是否存在积存金计划备份
    private String ageBackup = ""; // 年龄备份

    //选中的标签
    private List<TextView> selectedTagViewsBackup = new ArrayList<TextView>();//备份选中的标签
    /**
     * Tag names of the last apply, kept alongside selectedTagViewsBackup so both are restored
     * together.
     */
    private List<String> selectedTagsBackup = new ArrayList<String>();//备份选中的标签

    /**
     * Tag label views currently highlighted on the form; they are views, so the tag response
     * clears them when it rebuilds the labels.
     */
    private List<TextView> selectedTagViews = new ArrayList<TextView>();//选中的标签
    /**
     * Names of highlighted tags; applyFilter maps them to ids through tagData, and the tag
     * response uses them to re-highlight labels that still exist.
     */
    private List<String> selectedTags = new ArrayList<String>();//选中的标签

    /**
     * Names of the labels currently shown; when it is empty, opening the filter form triggers a
     * tag reload.
     */
    private List<String> allTagNames = new ArrayList<String>();//所有标签

    /**
     * Option texts in grid order; the position of a text plus one is the id it contributes, for
     * example "200-1000" is asset id 3.
     */
    private ArrayList<String> assetOptions = new ArrayList<String>();
    private ArrayList<String> familyOptions = new ArrayList<String>();
    private ArrayList<String> careerOptions = new ArrayList<String>();
    private ArrayList<String> ageOptions = new ArrayList<String>();

    /**
     * Tag label padding in pixels, set again after every background change so selected and plain
     * labels keep the same inset.
     */
    private int tagPaddingH;
    private int tagPaddingV;


    /**
     * Set by the tag-change broadcast when no filter is active; onResume then applies the filter
     * if one has been set meanwhile, and the tag response uses it to keep matching tags
     * highlighted.
     */
    boolean applyOnResume = false;
    /**
     * Guards registration so resuming again does not register the receivers twice, and onDestroy
     * unregisters only what was registered.
     */
    private boolean receiversRegistered;
    /**
     * Row chosen for deletion; the delete answer and the delete failure read it, so it must be set
     * before deleteClient runs.
     */
    ClientContacts selectedClient;

    /**
     * Reused for each screen launched from here; only the latest assignment is kept.
     */
    private Intent intent;

    /**
     * 标签改变广播
     */
    private BroadcastReceiver changeTagReceiver = new BroadcastReceiver() {
        // Runs when a CHANGETAG broadcast arrives while registered.
        @Override
        public void onReceive(Context context, Intent intent) {
            // 执行过滤
            if (hasFilter) {
                // With a filter active the filter is re-applied at once, which clears all three
                // tabs and reloads the current one from page 1.
                applyFilter();
                applyOnResume = false;
            } else {
                // Without an active filter nothing is reloaded now; the flag is read later by
                // onResume and by the tag-list answer.
                applyOnResume = true;
            }
        }
    };

    /**
     * Returns "" for an empty list, otherwise whatever JinFuUtils.listToString builds from the
     * ids; the empty case keeps the condition at its no-filter default.
     */
    private String joinIds(List<Integer> ids) {
        String result = "";
        if (ids.size() > 0) {
            result = JinFuUtils.listToString(ids);
        }
        return result;
    }

    /**
     * Highlights the header and shows the list page for index, which must be 0 to 2 because only
     * three headers and indicators exist.
     */
    private void selectTab(int index) {

        // All three spinners are stopped because a refresh started on the tab being left would
        // otherwise keep spinning out of sight.
        refreshLayout1.setRefreshing(false);
        refreshLayout2.setRefreshing(false);
        refreshLayout3.setRefreshing(false);

        // 显示新tab内容
        layout.viewPager.setCurrentItem(index, true);
        // 改变tab颜色
        tabTexts.get(index).setTextColor(selectedColor);
        // 改变指示器
        indicators.get(index).setVisibility(View.VISIBLE);
        // 恢复上一个tab
        if (currentTab != index) {
            // The old tab is dimmed only when it differs; with the same index it would undo the
            // highlight just applied.
            tabTexts.get(currentTab).setTextColor(normalColor);
            indicators.get(currentTab).setVisibility(View.GONE);
        }
        // 更新当前tab
        currentTab = index;
    }

    /**
     * @param isClickTag true--复原过滤器的状态，false--备份过滤器的状态
     */
    private void switchFilterState(boolean isClickTag) {
        // Copies list contents and strings only; grid cells, switches and labels are not redrawn
        // here, so restoreFilterViews must follow a restore for the form to match.
        if(isClickTag) {//复原过滤器的状态

            assetIds.clear();
            assetIds.addAll(assetIdsBackup);

            familyIds.clear();
            familyIds.addAll(familyIdsBackup);

            careerIds.clear();
            careerIds.addAll(careerIdsBackup);

            ageIds.clear();
            ageIds.addAll(ageIdsBackup);

            selectedTagViews.clear();
            selectedTagViews.addAll(selectedTagViewsBackup);

            selectedTags.clear();
            selectedTags.addAll(selectedTagsBackup);

            familyPeriod = familyPeriodBackup;
            familyStructures = familyStructuresBackup;
            investRisk = investRiskBackup;
            investAsset = investAssetBackup;
            age = ageBackup;
            isBargain = isBargainBackup;
            isPlan = isPlanBackup;
            professionType = professionTypeBackup;
        }else {//备份过滤器的状态

            // Taken after applyFilter has rebuilt the strings, so the backup is the state that was
            // actually sent.
            assetIdsBackup.clear();
            assetIdsBackup.addAll(assetIds);

            familyIdsBackup.clear();
            familyIdsBackup.addAll(familyIds);

            careerIdsBackup.clear();
            careerIdsBackup.addAll(careerIds);

            ageIdsBackup.clear();
            ageIdsBackup.addAll(ageIds);

            selectedTagViewsBackup.clear();
            selectedTagViewsBackup.addAll(selectedTagViews);

            selectedTagsBackup.clear();
            selectedTagsBackup.addAll(selectedTags);

            ageBackup = age;
            familyPeriodBackup = familyPeriod;
            familyStructuresBackup = familyStructures;
            investRiskBackup = investRisk;
            investAssetBackup = investAsset;
            isBargainBackup = isBargain;
            isPlanBackup = isPlan;
            professionTypeBackup = professionType;
        }
    }

    /**
     * Built on first use in showImportDialog and kept, so its buttons are wired only once.
     */
    TwoButtonDialog importDialog;

    /**
     * 显示通讯录导入对话框
     */
    private void showImportDialog() {
        // Both buttons store the contacts-dialog flag, which onSucceed checks before showing this
        // prompt again.
        if (importDialog == null) {
            importDialog = TwoButtonDialog.getInstance(this).setMessage("是否通过\n通讯录导入客户？").setCancelText("稍后").setSaveText("现在");
            importDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
                @Override
                public void onCancel() {
                    JinFuPreference.setContactsDialog(true);
                    importDialog.dismiss();
                }
            });
            importDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
                @Override
                public void onSave() {
                    // The flag is set before leaving, so returning here after an import does not
                    // bring up the prompt again.
                    JinFuPreference.setContactsDialog(true);
                    importDialog.dismiss();
                    // 跳转导入客户页面
                    intent = new Intent(ClientActivity.this, ContactsImportActivity.class);
                    startActivity(intent);
                }
            });
        }
        importDialog.show();
    }

    /**
     * Must run after setContentView, because the tab headers are looked up in the activity layout
     * while the list and filter pages are inflated separately.
     */
    private void initViews() {
        layout = new BeanClientFragmentLayout(this);

        initTitleBar();
        titleBar.setMiddleText("客户").setLeftIcon(R.drawable.client_headimage).setRightIcon(R.drawable.jinfu_button_add);

        ArrayList<View> viewList = new ArrayList<View>();

        // Each tab inflates the same layout, giving three independent list views that share the ID
        // lv_clients_all inside their own refresh layout.
        refreshLayout1 = (SwipeRefreshLayout) LayoutInflater.from(this).inflate(R.layout.list_refresh_pullrefresh, null);
        listView1 = (SwipePullRefreshListView) refreshLayout1.findViewById(R.id.lv_clients_all);

        refreshLayout2 = (SwipeRefreshLayout) LayoutInflater.from(this).inflate(R.layout.list_refresh_pullrefresh, null);
        listView2 = (SwipePullRefreshListView) refreshLayout2.findViewById(R.id.lv_clients_all);

        refreshLayout3 = (SwipeRefreshLayout) LayoutInflater.from(this).inflate(R.layout.list_refresh_pullrefresh, null);
        listView3 = (SwipePullRefreshListView) refreshLayout3.findViewById(R.id.lv_clients_all);

        filterView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.view_client_filter, null);

        // Colours are read before the first header is styled below.
        selectedColor = getResources().getColor(R.color.tabSelected);
        normalColor = getResources().getColor(R.color.textColorHint);

        // 全部tab
        allTab = (RelativeLayout) findViewById(R.id.rltv_tab_all);
        allTabText = (TextView) allTab.findViewById(R.id.tv_item_tab);
        allTabText.setText("全部");
        allTabText.setTextColor(selectedColor);
        indicator1 = allTab.findViewById(R.id.v_item_tab_indicator);
        indicator1.setVisibility(View.VISIBLE);
        allTab.setOnClickListener(this);
        // Both start at 0 to match the all tab being highlighted and page 0 shown.
        currentTab = 0;
        tabIndex = 0;

        // 约访排序tab
        appointmentTab = (RelativeLayout) findViewById(R.id.rltv_tab_appointment);
        appointmentTabText = (TextView) appointmentTab.findViewById(R.id.tv_item_tab);
        appointmentTabText.setText("约访排序");
        indicator2 = appointmentTab.findViewById(R.id.v_item_tab_indicator);
        indicator2.setVisibility(View.GONE);
        appointmentTab.setOnClickListener(this);

        // 最近联系排序tab
        recentTab = (RelativeLayout) findViewById(R.id.rltv_tab_recent);
        recentTabText = (TextView) recentTab.findViewById(R.id.tv_item_tab);
        recentTabText.setText("最近排序");
        indicator3 = recentTab.findViewById(R.id.v_item_tab_indicator);
        indicator3.setVisibility(View.GONE);
        recentTab.setOnClickListener(this);

        tabTexts.add(allTabText);
        tabTexts.add(appointmentTabText);
        tabTexts.add(recentTabText);

        indicators.add(indicator1);
        indicators.add(indicator2);
        indicators.add(indicator3);

        // Pull-down on the list itself is off because the surrounding SwipeRefreshLayout handles
        // refresh, and pull-to-load stays off until an answer shows more pages exist.
        listView1.setPullRefreshListViewListener(this);
        listView1.setmPullRefreshing(false);
        listView1.setPullLoadEnable(false);
        listView1.setOnScrollListener(this);
        listView1.setCanPullDown(false);
        refreshLayout1.setOnRefreshListener(this);

        listView2.setPullRefreshListViewListener(this);
        listView2.setmPullRefreshing(false);
        listView2.setPullLoadEnable(false);
        listView2.setOnScrollListener(this);
        listView2.setCanPullDown(false);
        refreshLayout2.setOnRefreshListener(this);

        listView3.setPullRefreshListViewListener(this);
        listView3.setmPullRefreshing(false);
        listView3.setPullLoadEnable(false);
        listView3.setOnScrollListener(this);
        listView3.setCanPullDown(false);
        refreshLayout3.setOnRefreshListener(this);


        //设置菜单宽度
        listView1.setRightViewWidth(JinFuUtils.dip2px(this, 100.0F));
        listView2.setRightViewWidth(JinFuUtils.dip2px(this, 100.0F));

        listView3.setRightViewWidth(JinFuUtils.dip2px(this, 100.0F));

        // 实例化列表适配器
        adapter1 = new ClientAllAdapter(this, clientList1, R.layout.item_client_contact);
        adapter2 = new ClientAllAdapter(this, clientList2, R.layout.item_client_contact);
        adapter3 = new ClientAllAdapter(this, clientList3, R.layout.item_client_contact);

        adapter1.setOperationListener(this);
        adapter2.setOperationListener(this);
        adapter3.setOperationListener(this);

        adapter1.setMode(0);

        // Each list gets its own adapter over its own row list, so tabs never share rows.
        listView1.setAdapter(adapter1);
        listView2.setAdapter(adapter2);
        listView3.setAdapter(adapter3);


        // 滑动切换的动画
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.page_out_to_right);
        viewList.add(refreshLayout1);
        viewList.add(refreshLayout2);
        viewList.add(refreshLayout3);
        viewList.add(filterView);
        BasePagerAdapter adapter = new BasePagerAdapter(viewList);
        layout.viewPager.setAdapter(adapter);

        layout.tabIcon.setOnClickListener(this);
        // Every text change stores the keyword and reloads only the current tab from page 1; the
        // other tabs keep their rows until they are reloaded.
        layout.titleText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 发送网络搜索请求
                searchKeyword = s.toString();
                onRefresh();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 资产区间
        assetGrid = (GridView) filterView.findViewById(R.id.gv_client_filter_asset);
        // Order matters: the ids sent are positions plus one, so inserting an option would shift
        // the ids of all options after it.
        assetOptions.add("0-50");
        assetOptions.add("50-200");
        assetOptions.add("200-1000");
        assetOptions.add("1000以上");
        assetAdapter = new CareerTypeAdapter(this, assetOptions, R.layout.item_gv_career_type);
        assetGrid.setAdapter(assetAdapter);
        assetAdapter.setListener(this);

        // 家庭结构
        familyGrid = (GridView) filterView.findViewById(R.id.gv_client_filter_family);
        // Family ids 1 to 7 follow this order.
        familyOptions.add("单身贵族");
        familyOptions.add("二人世界");
        familyOptions.add("单亲家庭");
        familyOptions.add("标准家庭A");
        familyOptions.add("标准家庭B");
        familyOptions.add("三代同堂A");
        familyOptions.add("三代同堂B");
        familyAdapter = new CareerTypeAdapter(this, familyOptions, R.layout.item_gv_career_type);
        familyGrid.setAdapter(familyAdapter);
        familyAdapter.setListener(this);

        // 职业类型
        careerGrid = (GridView) filterView.findViewById(R.id.gv_client_filter_career);
        careerOptions.add("企业职工");
        careerOptions.add("企业主");
        careerOptions.add("公务员");
        careerOptions.add("专业人士");
        careerOptions.add("自由职业");
        careerOptions.add("家庭主妇");
        careerOptions.add("其他");
        careerAdapter = new CareerTypeAdapter(this, careerOptions, R.layout.item_gv_career_type);
        careerGrid.setAdapter(careerAdapter);
        careerAdapter.setListener(this);

        // 年龄区间
        ageGrid = (GridView) filterView.findViewById(R.id.gv_client_filter_age);
        // Age ids 1 to 3 follow this order.
        ageOptions.add("0-18");
        ageOptions.add("18-55");
        ageOptions.add("55以上");
        ageAdapter = new CareerTypeAdapter(this, ageOptions, R.layout.item_gv_career_type);
        ageGrid.setAdapter(ageAdapter);
        ageAdapter.setListener(this);

        // 标签容器
        tagLayout = (FlowLayout) filterView.findViewById(R.id.client_filter_tag_container);

        // 清除过滤条件和应用过滤条件点击事件
        filterView.findViewById(R.id.tv_clear_filter).setOnClickListener(this);
        filterView.findViewById(R.id.tv_apply_filter).setOnClickListener(this);

        // 持有我的保单开关
        bargainSwitch = (CustomSwitchButton) filterView.findViewById(R.id.sb_client_filter_bargain);
        // 存在积存金计划开关
        planSwitch = (CustomSwitchButton) filterView.findViewById(R.id.sb_client_filter_plan);

        // Both switches start off, matching the "0" defaults of isBargain and isPlan.
        bargainSwitch.setChecked(false);
        planSwitch.setChecked(false);

        layout.searchLayout.setOnClickListener(this);

        // Tag paddings are converted once here and reused by every label restyle.
        tagPaddingH = JinFuUtils.dip2px(this, 10.0F);
        tagPaddingV = JinFuUtils.dip2px(this, 5.0F);

        layout.menuLayout.setOnClickListener(this);

        layout.submitButton.setOnClickListener(this);

    }


    /**
     * 请求服务器获取客户列表数据
     */
    private void requestClientList() {

        // Only a dialog created here gets the loading text; one created earlier by loadTags or
        // deleteClient is reused with its own text.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "玩命加载中...", R.anim.ellipse);
        }

        // Page 1 loads (first load, refresh, search, filter) show no dialog; only load-more pages
        // do.
        if (1 != pageIndex) {
            progressDialog.show();
        }

        RequestParams params = new RequestParams("jsonStr");

        // Every condition is sent on every request, empty or default ones included, so the server
        // sees the full filter state each time.
        params.put("userId", JinFuPreference.getUserId());
        params.put("investAsset", investAsset);
        params.put("investRisk", investRisk);
        params.put("familyStructures", familyStructures);
        params.put("familyPeriod", familyPeriod);
        params.put("professionType", professionType);
        params.put("sortType", sortType);
        params.put("tags", tags);
        params.put("searchKeyword", searchKeyword);
        params.put("isBargain", isBargain);
        params.put("isPlan", isPlan);
        params.put("age", age);
        params.put("pageIndex", Integer.valueOf(pageIndex));
        params.put("pageSize", Integer.valueOf(pageSize));

        // Every list request enqueues exactly one tab and every list answer or failure polls
        // exactly one, which keeps later answers matched to the right tab.
        requestedTabs.add(tabIndex);
        NetRequest.request("GetPFPS_Customer_InfoListByConditionByApp", params, this,
                BaseContents.userCustomerServiceUrl);
    }

    /**
     * Turns the form's working selection into request strings, snapshots it as the new backup,
     * empties all three tabs and reloads the current one from page 1.
     */
    private void applyFilter() {
        investAsset = joinIds(assetIds);
        familyStructures = joinIds(familyIds);
        professionType = joinIds(careerIds);
        // Same rule as joinIds: no ages selected means an empty string.
        if (ageIds.size() > 0) {
            age = JinFuUtils.listToString(ageIds);
        }else {
            age = "";
        }

        // The switches are read only here; flipping one without applying changes nothing that is
        // sent.
        if (planSwitch.isChecked()) {
            isPlan = "1";
        }else {
            isPlan = "0";
        }

        if (bargainSwitch.isChecked()) {
            isBargain = "1";
        }else {
            isBargain = "0";
        }

        //切换过滤状态
        switchFilterState(false);

        // Each selected name is looked up in the last tag response and every matching tag
        // contributes its id; for names A and B with ids 7 and 9 this builds ",7,9", and the
        // leading comma is then dropped to give "7,9".
        if (selectedTags.size() > 0) {
            StringBuilder selectedTagIds = new StringBuilder();

            for (int i = 0; i < selectedTags.size(); i++) {
                for (int j = 0; j < tagData.data.size(); j++) {
                    if (tagData.data.get(j).tagMsg.equals(selectedTags.get(i))) {
                        selectedTagIds.append(",").append(tagData.data.get(j).tagId);
                    }
                }
            }

            // A selection that matches no tag in tagData leaves the builder empty, so tags falls
            // back to "".
            tags = selectedTagIds.length() > 0 ? selectedTagIds.substring(1).toString() : "";
        }else {
            tags = "";
        }

        // The rows are cleared on screen before the request goes out, so results of the old
        // conditions are not shown under the new ones.
        clientList1.clear();
        clientList2.clear();
        clientList3.clear();
        adapter1.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
        adapter3.notifyDataSetChanged();

        // With the flags cleared, the next click on any other tab fetches that tab under the new
        // conditions.
        loaded1 = false;
        loaded3 = false;
        loaded2 = false;
        pageIndex1 = 1;
        pageIndex2 = 1;
        pageIndex3 = 1;

        // 发送过滤请求
        onRefresh();

        // Called after tags has been rebuilt, so selected tags count toward the checked icon.
        updateFilterIcon();

        // Returns from the filter page (3) to the list of the tab that was shown before.
        layout.viewPager.setCurrentItem(tabIndex);

        layout.viewPager.startAnimation(slideAnimation);

        filterVisible = false;

    }

    /**
     * Resets only the request strings to their defaults; selections, switches, backups and the
     * icon are left to the caller.
     */
    private void resetFilters() {
        // 重置投资资产
        investAsset = "";
        // 重置投资风险
        investRisk = "";
        // 重置家庭结构
        familyStructures = "";
        // 重置家庭生命周期
        familyPeriod = "";
        // 重置职业类型
        professionType = "";
        // 重置标签
        tags = "";
        isBargain = "0";
        isPlan = "0";
        age = "";
    }

    /**
     * 根据当前过滤条件更新过滤按钮图标
     */
    private void updateFilterIcon() {
        // The plain icon and hasFilter false only when all nine conditions are at their defaults;
        // the search keyword and sortType are not counted.
        if (investAsset.equals("")
                && investRisk.equals("")
                && familyStructures.equals("")
                && familyPeriod.equals("")
                && professionType.equals("")
                && tags.equals("")
                && isBargain.equals("0")
                && isPlan.equals("0")
                && age.equals("")) {
            layout.tabIcon.setImageResource(R.drawable.jinfu_button_filter);
            hasFilter = false;
        }else {
            layout.tabIcon.setImageResource(R.drawable.jinfu_button_filter_checked);
            hasFilter = true;
        }


    }

    /**
     * Last tag-list answer; applyFilter maps selected names to ids through it, so it must be
     * loaded before any tag can be applied.
     */
    private ClientTagsOutData tagData;



    TwoButtonDialog deleteDialog;

    /**
     * Stores the user the tags were loaded for, so the filter button reloads them only when there
     * are none or the signed-in user has changed.
     */
    private void loadTags() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "获取中...", R.anim.ellipse);
        }

        progressDialog.show();

        tagUserId = JinFuPreference.getUserId();

        RequestParams params = new RequestParams("jsonStr");

        params.put("userId", JinFuPreference.getUserId());

        NetRequest.request("GetPFPS_Customer_TagListByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    /**
     * Confirming sends the delete for selectedClient, which onOperationClick sets just before
     * calling this.
     */
    private void showDeleteDialog() {
        deleteDialog = TwoButtonDialog.getInstance(this);
        deleteDialog.setMessage("删除该客户后，系统将不再显示与此客户有关的任何信息").setCancelText("取消").setSaveText("确定");
        deleteDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
            @Override
            public void onCancel() {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
            @Override
            public void onSave() {
                deleteDialog.dismiss();
                // 发送删除请求
                deleteClient(selectedClient.customerId);
            }
        });
        deleteDialog.show();
    }

    /**
     * Redraws the filter form from the working state: grid cells from the id lists, switches from
     * the "1"/"0" strings and tag labels from selectedTagViews.
     */
    private void restoreFilterViews() {
        assetAdapter.clearSelections();
        familyAdapter.clearSelections();
        careerAdapter.clearSelections();
        ageAdapter.clearSelections();
        // Ids are 1-based, so id 3 highlights grid position 2.
        for (int i = 0; i < assetIds.size(); i++) {
            int pos = assetIds.get(i) - 1;
            assetAdapter.setSelected("INVESTMENT_ASSETS", pos, true);
        }

        for (int i = 0; i < familyIds.size(); i++) {
            int pos = familyIds.get(i) - 1;
            familyAdapter.setSelected("FAMILY_STRUCTURE", pos, true);
        }

        for (int i = 0; i < careerIds.size(); i++) {
            int pos = careerIds.get(i) - 1;
            careerAdapter.setSelected("CAREER_TYPE", pos, true);
        }

        for (int i = 0; i < ageIds.size(); i++) {
            int pos = ageIds.get(i) - 1;
            ageAdapter.setSelected("AGE_GROUP", pos, true);
        }

        assetAdapter.notifyDataSetChanged();
        familyAdapter.notifyDataSetChanged();
        careerAdapter.notifyDataSetChanged();
        ageAdapter.notifyDataSetChanged();

        // Switches follow the strings, which after a restore are the last applied values.
        if ("1".equals(isBargain)) {
            bargainSwitch.setChecked(true);
        }else {
            bargainSwitch.setChecked(false);
        }

        if ("1".equals(isPlan)) {
            planSwitch.setChecked(true);
        }else {
            planSwitch.setChecked(false);
        }

        //标签的状态也要恢复
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            tagLayout.getChildAt(i).setBackgroundResource(R.drawable.labebk);
            tagLayout.getChildAt(i).setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
            ((TextView)(tagLayout.getChildAt(i))).setTextColor(getResources().getColor(R.color.regularColor));

        }
        for (int i = 0; i < selectedTagViews.size(); i++) {
            selectedTagViews.get(i).setBackgroundResource(R.drawable.searched_label_corner);
            selectedTagViews.get(i).setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
            selectedTagViews.get(i).setTextColor(getResources().getColor(R.color.tabSelected));
        }

    }

    /**
     * On the filter page, Back discards unapplied edits and returns to the current tab's list;
     * otherwise it closes the activity.
     */
    private void handleBack() {
        // 隐藏过滤页面
        if (filterVisible) {
            layout.viewPager.setCurrentItem(tabIndex);

            // Restored before the views are redrawn, so the form shows the last applied state.
            switchFilterState(true);

            filterVisible = false;

            restoreFilterViews();

            layout.viewPager.startAnimation(slideAnimation);
        }else {
            finish();
        }
    }

    /**
     * The filter button reads this only once allTagNames is non-empty, which needs an earlier
     * loadTags call that set it.
     */
    private String tagUserId;

    boolean addClientPending = false;

    /**
     * 添加客户广播
     */
    private BroadcastReceiver addClientReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the list, as ClientFragment does, so the new client shows.
            addClientPending = true;
            onRefresh();
        }
    };



    /**
     * All clicks from headers, title bar, filter form, tag labels and the retry button arrive here
     * and are dispatched by view ID.
     */
    @Override
    public void onClick(View v) {

        // lastClicked is only compared here; a click on that same view is ignored.
        if (v.equals(lastClicked)) {
            return;
        }

        switch (v.getId()) {
            case R.id.search_layout: // 搜索客户
                intent = new Intent(this, SelectAndSerachClientActivity.class);
                intent.putExtra("fromClient", true);
                startActivity(intent);
                break;
            case R.id.rltv_tab_all: // 客户全部标签
                MobclickAgent.onEvent(this, "click_sort_by_name");
                // Each tab case sets its tab number, resumes its own page counter and sets its
                // sort order before selecting the tab.
                tabIndex = 0;
                pageIndex = pageIndex1;
                sortType = "1";//排序方式
                // 切换显示tab页
                selectTab(tabIndex);

                //还原
                switchFilterState(true);

                filterVisible = false;

                restoreFilterViews();

                layout.viewPager.startAnimation(slideAnimation);

                // A tab is fetched once until applyFilter clears its flag; because the flag is set
                // only on a non-empty answer, an empty tab is re-requested on each click.
                if (!loaded1) {
                    requestClientList();
                }
                break;
            case R.id.rltv_tab_appointment: // 客户约访标签
                MobclickAgent.onEvent(this, "click_sort_by_ meeting");
                tabIndex = 1;
                pageIndex = pageIndex2;
                sortType = "2";
                // 切换显示tab页
                selectTab(tabIndex);

                filterVisible = false;

                //还原
                switchFilterState(true);

                restoreFilterViews();

                layout.viewPager.startAnimation(slideAnimation);

                if (!loaded2) {
                    requestClientList();
                }
                break;
            case R.id.rltv_tab_recent: // 客户最近标签
                MobclickAgent.onEvent(this, "click_sort_by_time");

                tabIndex = 2;
                pageIndex = pageIndex3;
                sortType = "3";//最近排序
                // 切换显示tab页
                selectTab(tabIndex);
                filterVisible = false;

                //还原
                switchFilterState(true);

                restoreFilterViews();

                layout.viewPager.startAnimation(slideAnimation);

                if (!loaded3) {
                    requestClientList();
                }
                break;

            // Toggles between the current list and the filter form; both directions end by
            // redrawing the form from the working state.
            case R.id.tab_icon: // 过滤按钮点击事件
                //判断是否刷新标签列表
                if (allTagNames.size() == 0 || !tagUserId.equals(JinFuPreference.getUserId())) {
                    loadTags();
                }

                // Closing with the button discards unapplied edits, just like Back.
                if (filterVisible) { // 切换会原来显示状态
                    //切换过滤状态
                    switchFilterState(true);

                    layout.viewPager.setCurrentItem(tabIndex);
                    layout.viewPager.startAnimation(slideAnimation);
                    filterVisible = false;

                    // The empty-state layout is hidden when the form opens, so it is shown again
                    // here if the tab being returned to has no rows.
                    if (0 == tabIndex && clientList1.size() == 0) {
                        layout.bottomLayout.setVisibility(View.VISIBLE);
                    } else if (1 == tabIndex && clientList2.size() == 0) {
                        layout.bottomLayout.setVisibility(View.VISIBLE);
                    } else if (2 == tabIndex && clientList3.size() == 0) {
                        layout.bottomLayout.setVisibility(View.VISIBLE);
                    }
                }else { // 显示过滤视图
                    // Page 3 is the filter form added last in initViews.
                    layout.viewPager.setCurrentItem(3);
                    layout.viewPager.startAnimation(slideAnimation);
                    filterVisible = true;
                    // 显示过滤页是隐藏缺省页
                    if (layout.bottomLayout.getVisibility() == View.VISIBLE) {
                        layout.bottomLayout.setVisibility(View.GONE);
                    }
                }
                // Runs in both branches so the form always matches the working selection when it
                // is next seen.
                restoreFilterViews();

                break;
            // Retry resends with the current tabIndex and pageIndex.
            case R.id.submit_button: // 重新加载
                requestClientList();
                break;
            // Clears the form and the request strings but leaves the backups and sends nothing, so
            // closing the form without applying restores the last applied conditions.
            case R.id.tv_clear_filter: // 过滤条件清除事件
                ageIds.clear();
                familyIds.clear();
                assetIds.clear();
                careerIds.clear();
                bargainSwitch.setChecked(false);
                planSwitch.setChecked(false);

                // Highlights are removed before selectedTagViews is cleared, while the views are
                // still reachable.
                for (int i = 0; i < selectedTagViews.size(); i++) {
                    selectedTagViews.get(i).setBackgroundResource(R.drawable.labebk);
                    selectedTagViews.get(i).setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
                    selectedTagViews.get(i).setTextColor(getResources().getColor(R.color.regularColor));
                }

                // Resetting the strings first lets updateFilterIcon show the plain icon at once.
                resetFilters();

                updateFilterIcon();

                selectedTagViews.clear();
                selectedTags.clear();

                assetAdapter.clearSelections();
                familyAdapter.clearSelections();
                careerAdapter.clearSelections();
                ageAdapter.clearSelections();

                assetAdapter.notifyDataSetChanged();
                familyAdapter.notifyDataSetChanged();
                careerAdapter.notifyDataSetChanged();
                ageAdapter.notifyDataSetChanged();

                break;
            // Applying is the only path that sends the form's selection to the server.
            case R.id.tv_apply_filter: // 使过滤条件生效
                MobclickAgent.onEvent(this, "click_screened");
                applyFilter();
                break;
            case R.id.title_bar_left_layout: // 返回按钮
                handleBack();
                break;
            case R.id.title_bar_right_layout: // 新增客户按钮
                startActivity(new Intent(this, AddClientActivity.class));
                break;
            // Toggles a tag label: its view and its name are added or removed together so the two
            // selected lists stay in step.
            case R.id.tv_tag_name: // 标签点击事件
                TextView t = (TextView) v;
                // Membership is checked on the view, so two labels with the same text are tracked
                // separately as views.
                if (selectedTagViews.contains(v)) {
                    t.setBackgroundResource(R.drawable.labebk);
                    t.setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
                    t.setTextColor(getResources().getColor(R.color.regularColor));
                    selectedTagViews.remove(v);

                    // Removes the first stored occurrence of the label's text.
                    selectedTags.remove(t.getText().toString());
                }else {
                    t.setBackgroundResource(R.drawable.searched_label_corner);
                    t.setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
                    t.setTextColor(getResources().getColor(R.color.tabSelected));
                    selectedTagViews.add(t);

                    selectedTags.add(t.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the next page only when no load-more is pending and the tab has more pages; with 25
     * clients and pageSize 10 the tab has 3 pages, so page 3 shows the last-page toast.
     */
    @Override
    public void onLoadMore() {
        // 加载更多
        if (canLoadMore && pageIndex < tabTotalPages[tabIndex]) {
            // The current tab's counter is advanced and copied into pageIndex, which
            // requestClientList sends.
            switch (tabIndex) {
                case 0:
                    pageIndex1++;
                    pageIndex = pageIndex1;
                    break;
                case 1:
                    pageIndex2++;
                    pageIndex = pageIndex2;
                    break;
                case 2:
                    pageIndex3++;
                    pageIndex = pageIndex3;
                    break;
                default:
                    break;
            }
            requestClientList();
            // Blocks further load-more calls until onSucceed or onFailed sets it back.
            canLoadMore = false;
        }else {
            // Also shown while a previous load-more is still pending, since both cases share this
            // branch.
            ToastManager.showToastSafely("哎呀！已经到最后一页了！");
        }
    }

    /**
     * 客户操作回调
     */
    @Override
    public void onOperationClick(ClientContacts client, int operation) {
        // 11--查看客户，22--删除客户
        switch (operation) {
            case 11:
                // 跳转客户详情
                intent = new Intent(this, ClientDetailActivity.class);
                intent.putExtra("customerId", client.customerId);
                // Request code 123 is matched in onActivityResult to drop a client deleted on the
                // details screen.
                startActivityForResult(intent, 123);
                break;
            case 22:
                // Stored before the dialog so the confirm button and the delete answer know which
                // row to remove.
                selectedClient = client;
                showDeleteDialog();
                break;
            default:
                break;
        }
    }



    /**
     * Sends the delete for customerId, but the answer removes rows by selectedClient, so callers
     * must set that field to the same client first.
     */
    public void deleteClient(String customerId) {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "删除中...", R.anim.ellipse);
        }

        progressDialog.show();

        RequestParams params = new RequestParams("jsonStr");

        params.put("userId", JinFuPreference.getUserId());
        params.put("customerId", customerId);

        NetRequest.request("DeletePFPS_Customer_InfoByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    /**
     * Closes any progress dialog and hides the retry layout, then handles the answer by request
     * ID.
     */
    @Override
    public void onSucceed(String requestID, String result) {

        if (progressDialog != null) {
            progressDialog.cancel();
        }

        // The retry layout is hidden on any success; onFailed shows it again only for the
        // no-internet message.
        layout.menuLayout.setVisibility(View.GONE);
        switch (requestID) {
            // 请求客户数据
            case "GetPFPS_Customer_InfoListByConditionByApp":
                // The answer goes to the tab that asked for it, which may no longer be the one
                // shown.
                int tab = requestedTabs.poll();
                // The total count arrives as text and is trimmed before parsing; text that is not
                // a whole number makes parseInt throw NumberFormatException.
                ClientListData clientListData = GsonUtils.fromJson(result, ClientListData.class);

                // 计算总页数
                totalPages = Integer.parseInt(clientListData.totalCount.trim());
                // Rounds the page count up: a total of 25 gives 25 / 10 + 1 = 3, a total of 20
                // gives 2, and 0 gives 0.
                if (totalPages%pageSize==0)
                    totalPages = Integer.parseInt(clientListData.totalCount.trim())/pageSize;
                else
                    totalPages = Integer.parseInt(clientListData.totalCount.trim())/pageSize+1;

                // A non-empty page goes to the tab that asked: page 1 replaces the rows, any later
                // page appends, judged by that tab's own counter.
                if (clientListData != null && clientListData.data.size() > 0) {
                    if (0 == tab) { // 列表1

                        if (pageIndex1 == 1) {
                            // The field now points at the response list, so setData below hands
                            // the same list to the adapter.
                            clientList1 = clientListData.data;
                        }else {
                            clientList1.addAll(clientListData.data);
                        }

                        // Only a non-empty answer marks the tab as loaded.
                        loaded1 = true;

                        adapter1.setData(clientList1);
                        adapter1.notifyDataSetChanged();
                    }else if (1 == tab) { // 列表2
                        if (pageIndex2 == 1) {
                            clientList2 = clientListData.data;
                        }else {
                            clientList2.addAll(clientListData.data);
                        }

                        loaded2 = true;

                        adapter2.setData(clientList2);
                        adapter2.notifyDataSetChanged();
                    }else if (2 == tab) { // 列表3
                        if (pageIndex3 == 1) {
                            clientList3 = clientListData.data;
                        }else {
                            clientList3.addAll(clientListData.data);
                        }

                        loaded3 = true;

                        adapter3.setData(clientList3);
                        adapter3.notifyDataSetChanged();
                    }
                    layout.bottomLayout.setVisibility(View.GONE);
                }else {

                    // An empty answer empties that tab, turns off pull-to-load and forces the page
                    // count to 0.
                    if (0 == tab) {
                        listView1.setPullLoadEnable(false);
                        clientList1.clear();
                        adapter1.notifyDataSetChanged();
                    }else if (1 == tab) {
                        listView2.setPullLoadEnable(false);
                        clientList2.clear();
                        adapter2.notifyDataSetChanged();
                    }else if (2 == tab) {
                        listView3.setPullLoadEnable(false);
                        clientList3.clear();
                        adapter3.setData(clientList3);
                        adapter3.notifyDataSetChanged();
                    }

                    totalPages = 0;
                }
                // Stored per tab so onLoadMore checks the page count of whichever tab is shown.
                tabTotalPages[tab] = totalPages;
                // Shown whenever the answering tab has no pages, even if that tab is not the one
                // on screen.
                if (totalPages == 0) {
                    layout.bottomLayout.setVisibility(View.VISIBLE);
                }
                // 正常加载数据
                if (0 == tab) {
                    // Only the answering tab's indicators stop; pull-to-load is enabled when more
                    // than one page exists and the tab has not reached the last, for example 3
                    // pages with counter 2 enables it and counter 3 disables it.
                    listView1.setNoMoreData();
                    listView1.stopRefresh();
                    refreshLayout1.setRefreshing(false);
                    // 开启加载功能
                    if (totalPages > 1 && totalPages!=pageIndex1) {
                        listView1.setPullLoadEnable(true);
                    } else {
                        listView1.setPullLoadEnable(false);
                    }

                }else if (1 == tab) {
                    listView2.setNoMoreData();
                    listView2.stopRefresh();
                    refreshLayout2.setRefreshing(false);
                    // 开启加载功能
                    if (totalPages > 1 && totalPages!=pageIndex2) {
                        listView2.setPullLoadEnable(true);
                    } else {
                        listView2.setPullLoadEnable(false);
                    }

                }else if (2 == tab) {
                    listView3.setNoMoreData();
                    listView3.stopRefresh();
                    refreshLayout3.setRefreshing(false);
                    // 开启加载功能
                    if (totalPages > 1 && totalPages!=pageIndex3) {
                        listView3.setPullLoadEnable(true);
                    } else {
                        listView3.setPullLoadEnable(false);
                    }
                }
                // Re-opens load-more for all tabs after any list answer.
                canLoadMore = true;
                //测试
                System.out.println(result);

                // The contacts prompt follows every successful list answer until one of its
                // buttons stores the flag.
                if (!JinFuPreference.isContactsDialog()) {
                    showImportDialog(); // 显示弹窗
                }

                break;
            // Rebuilds all tag labels from scratch; any old label views are discarded, so
            // references to them are dropped as well.
            case "GetPFPS_Customer_TagListByApp":
                tagData = GsonUtils.fromJson(result, ClientTagsOutData.class);

                LayoutInflater inflater = LayoutInflater.from(this);

                tagLayout.removeAllViews();
                allTagNames.clear();

                // The old label views are gone, so their references would match nothing; the
                // highlighted views are rebuilt below where needed.
                selectedTagViews.clear();

                if (tagData != null && tagData.data.size() > 0) {
                    // In the normal path every label starts plain, even though selectedTags keeps
                    // its names.
                    if (!applyOnResume) {//正常流程--初始化标签
                        for (int i = 0; i < tagData.data.size(); i++) {
                            TextView label = (TextView) inflater.inflate(R.layout.layout_tag, tagLayout, false);
                            label.setText(tagData.data.get(i).tagMsg);
                            tagLayout.addView(label);
                            label.setOnClickListener(this);

                            allTagNames.add(tagData.data.get(i).tagMsg);
                        }
                    }else {//修改标签或删除标签之后再显示标签
                        // For each server tag the selected names are scanned: a match gives a
                        // highlighted label and stops the scan, and reaching the last name without
                        // a match gives a plain label, so each server tag yields one label; with
                        // tags A, B, C and selection [B, X], A and C are plain, B is highlighted
                        // and X is dropped.
                        if (selectedTags.size() > 0) {
                            ArrayList<String> tempList = new ArrayList<String>();
                            StringBuilder tagIds = new StringBuilder();
                            for (int i = 0; i < tagData.data.size(); i++) {
                                for (int j = 0; j < selectedTags.size(); j++) {
                                    if (tagData.data.get(i).tagMsg.equals(selectedTags.get(j))) {
                                        tempList.add(selectedTags.get(j));

                                        TextView label = (TextView) inflater.inflate(R.layout.layout_tag, tagLayout, false);
                                        label.setText(tagData.data.get(i).tagMsg);
                                        tagLayout.addView(label);
                                        label.setOnClickListener(this);
                                        //是否是选中的标签
                                        label.setBackgroundResource(R.drawable.searched_label_corner);
                                        label.setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
                                        label.setTextColor(getResources().getColor(R.color.tabSelected));

                                        selectedTagViews.add(label);

                                        allTagNames.add(tagData.data.get(i).tagMsg);
                                        break;
                                    } else if (j == selectedTags.size() - 1) {
                                        // This branch runs only on the last selected name, so a
                                        // non-matching tag is added once rather than once per
                                        // name.
                                        TextView label = (TextView) inflater.inflate(R.layout.layout_tag, tagLayout, false);
                                        label.setText(tagData.data.get(i).tagMsg);
                                        tagLayout.addView(label);
                                        label.setOnClickListener(this);

                                        allTagNames.add(tagData.data.get(i).tagMsg);
                                    }
                                }
                            }

                            // Selected names are narrowed to those still on the server, so
                            // applyFilter maps only names that exist.
                            selectedTags.clear();
                            if (tempList.size() > 0) {
                                selectedTags.addAll(tempList);
                            }

                        } else {
                            // Tags changed but nothing was selected, so every label is plain.
                            for (int i = 0; i < tagData.data.size(); i++) {
                                TextView label = (TextView) inflater.inflate(R.layout.layout_tag, tagLayout, false);
                                label.setText(tagData.data.get(i).tagMsg);
                                tagLayout.addView(label);
                                label.setOnClickListener(this);
                                allTagNames.add(tagData.data.get(i).tagMsg);

                            }
                        }
                    }
                    filterView.findViewById(R.id.filter_user_tag).setVisibility(View.VISIBLE);
                    tagLayout.setVisibility(View.VISIBLE);

                }else {
                    // Without tags the section is hidden and the selected names are cleared, so
                    // applyFilter then sends an empty tags condition.
                    filterView.findViewById(R.id.filter_user_tag).setVisibility(View.GONE);
                    tagLayout.setVisibility(View.GONE);
                    selectedTags.clear();
                }

                break;
            // 删除客户成功的回调
            case "DeletePFPS_Customer_InfoByApp":
                MobclickAgent.onEvent(this, "click_delete_ustomer");

                // Rows are matched by the stored client's id, and the client is removed from each
                // tab that shows it.
                String custumerId = selectedClient.customerId;

                // Removing by index inside the loop shifts later rows down by one.
                for (int i = 0; i < clientList1.size(); i++) {
                    if (custumerId.equals(clientList1.get(i).customerId)) {
                        adapter1.scrollToTop(GlobalContents.clientRowViews.get(selectedClient.customerId));
                        clientList1.remove(i);
                        adapter1.notifyDataSetChanged();
                    }
                }

                for (int i = 0; i < clientList2.size(); i++) {
                    if (custumerId.equals(clientList2.get(i).customerId)) {
                        adapter2.scrollToTop(GlobalContents.clientRowViews.get(selectedClient.customerId));
                        clientList2.remove(i);
                        adapter2.notifyDataSetChanged();
                    }
                }

                for (int i = 0; i < clientList3.size(); i++) {
                    if (custumerId.equals(clientList3.get(i).customerId)) {
                        adapter3.scrollToTop(GlobalContents.clientRowViews.get(selectedClient.customerId));
                        clientList3.remove(i);
                        adapter3.notifyDataSetChanged();
                    }
                }

                break;
            default:
                break;
        }

    }

    /**
     * Failure handling stops the indicators of all three tabs, since the failing request is not
     * tied to one here, and re-opens load-more.
     */
    @Override
    public void onFailed(String requestID, String errorMsg) {

        if (progressDialog != null) {
            progressDialog.cancel();
        }

            // A failed load-more keeps the advanced page counter of its tab.
            listView1.setNoMoreData();
            listView1.stopRefresh();
            refreshLayout1.setRefreshing(false);

            listView2.setNoMoreData();
            listView2.stopRefresh();
            refreshLayout2.setRefreshing(false);

            listView3.setNoMoreData();
            listView3.stopRefresh();
            refreshLayout3.setRefreshing(false);
            canLoadMore = true;

        switch (requestID) {
            case "GetPFPS_Customer_InfoListByConditionByApp":
                // Dropped unread so the queue stays in step with the list requests still in
                // flight.
                requestedTabs.poll();
                // 提示错误信息
                SnackBarManager.showShort(this, errorMsg);
                break;
            case "DeletePFPS_Customer_InfoByApp":
                // 提示错误信息
                SnackBarManager.showShort(this, errorMsg);

                adapter1.scrollToTop(GlobalContents.clientRowViews.get(selectedClient.customerId));

            default:
                break;
        }
        // 无网络时，显示异常页面
        if (getResources().getString(R.string.no_internet_hint).equals(errorMsg)) {
            // The retry layout appears only when the error text equals the no_internet_hint
            // string; the next success hides it.
            layout.menuLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the details screen started with request code 123: on RESULT_OK the returned
     * customerId's first matching row is removed from each tab.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 客户详情页删除客户后返回，从列表中移除该客户
        if (resultCode == RESULT_OK && requestCode == 123) {
            // Reads the id from the returned intent, so a RESULT_OK for code 123 is expected to
            // carry the "customerId" extra.
            String customerId = data.getStringExtra("customerId");
            for (int i = 0; i < clientList1.size(); i++) {
                if (clientList1.get(i).customerId.equals(customerId)) {
                    clientList1.remove(i);
                    break;
                }
            }
            for (int i = 0; i < clientList2.size(); i++) {
                if (clientList2.get(i).customerId.equals(customerId)) {
                    clientList2.remove(i);
                    break;
                }
            }
            for (int i = 0; i < clientList3.size(); i++) {
                if (clientList3.get(i).customerId.equals(customerId)) {
                    clientList3.remove(i);
                    break;
                }
            }
            adapter1.notifyDataSetChanged();
            adapter2.notifyDataSetChanged();
            adapter3.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initViews, which looks up the tab headers in this layout.
        setContentView(R.layout.activity_client_all);

        initViews();

        // First load is tab 0, page 1, sort "1", with no conditions, so no progress dialog is
        // shown.
        requestClientList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Menu return false, so the system still handles them; every other key, such as
        // volume, gets the default handling.
        boolean consumed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                break;

            case KeyEvent.KEYCODE_BACK:
                handleBack();
                break;

            default:
                consumed = super.onKeyDown(keyCode, event);
                break;
        }
        return consumed;
    }

    /**
     * Records the page start for analytics, registers both receivers on the first resume and runs
     * a filter re-apply that a tag change left pending.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ClientFragment");

        // 注册标签改变接受器

        IntentFilter filter = new IntentFilter("CHANGETAG");

        // Registered on the first resume and unregistered in onDestroy.
        filter.setPriority(1000);

        // The guard flag is set only after the second registration below, so both receivers are
        // registered on the same first pass.
        if (!receiversRegistered) {
            registerReceiver(changeTagReceiver, filter);
        }


        // Applies only when a tag change was flagged and a filter is active, then clears the flag
        // so the next resume does not re-apply.
        if (applyOnResume && hasFilter) {
            applyFilter();
            applyOnResume = false;
        }

        IntentFilter filter1 = new IntentFilter("ADD_CLIENT");

        filter.setPriority(1000);

        if (!receiversRegistered) {
            this.registerReceiver(addClientReceiver, filter1);
            receiversRegistered = true;
        }

        if (addClientPending) {
            addClientPending = false;
        }

    }

    /**
     * Closes the analytics page opened in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ClientFragment");

    }

    /**
     * Unregisters both receivers only if onResume registered them, since unregistering a receiver
     * that was never registered throws IllegalArgumentException.
     */
    @Override
    protected void onDestroy() {
        // The flag is reset so a later check does not try to unregister twice.
        if (receiversRegistered) {
            unregisterReceiver(changeTagReceiver);
            unregisterReceiver(addClientReceiver);
            receiversRegistered = false;
        }
        super.onDestroy();
    }

    /**
     * Toggles one filter cell: the grid is found from the cell's parent, the 1-based id index + 1
     * is added to or removed from its list, and the cell and adapter are updated; tapping the
     * third asset cell (index 2) toggles id 3.
     */
    @Override
    public void onItemClick(TextView contentView, int index) {
        // The parent is cast to NoScrollGridView, so the filter grids in the layout must be of
        // that type.
        switch (((NoScrollGridView) contentView.getParent()).getId()) {
            case R.id.gv_client_filter_asset: //投资资产
                MobclickAgent.onEvent(this, "click_screened_by_assets");
                if (assetIds.contains(index + 1)) {
                    // Integer.valueOf makes this remove the id by value; a plain int would remove
                    // by list position instead.
                    assetIds.remove(Integer.valueOf(index + 1));
                    contentView.setBackgroundResource(R.drawable.labebk);
                    contentView.setTextColor(getResources().getColor(R.color.regularColor));
                    assetAdapter.setSelected("INVESTMENT_ASSETS", index, false);
                } else {
                    assetIds.add(Integer.valueOf(index + 1));
                    contentView.setBackgroundResource(R.drawable.searched_label_corner);
                    contentView.setTextColor(getResources().getColor(R.color.tabSelected));
                    assetAdapter.setSelected("INVESTMENT_ASSETS", index, true);
                }
                break;

            case R.id.gv_client_filter_family: //家庭结构
                MobclickAgent.onEvent(this, "click_screened_by_assets");
                if (familyIds.contains(index + 1)) {
                    familyIds.remove(Integer.valueOf(index + 1));
                    contentView.setBackgroundResource(R.drawable.labebk);
                    contentView.setTextColor(getResources().getColor(R.color.regularColor));
                    familyAdapter.setSelected("FAMILY_STRUCTURE", index, false);
                } else {
                    familyIds.add(Integer.valueOf(index + 1));
                    contentView.setBackgroundResource(R.drawable.searched_label_corner);
                    contentView.setTextColor(getResources().getColor(R.color.tabSelected));
                    familyAdapter.setSelected("FAMILY_STRUCTURE", index, true);
                }
                break;

            case R.id.gv_client_filter_career: // 职业类型
                MobclickAgent.onEvent(this, "click_screened_by_occupations");
                if (careerIds.contains(index + 1)) {
                    careerIds.remove(Integer.valueOf(index + 1));
                    contentView.setBackgroundResource(R.drawable.labebk);
                    contentView.setTextColor(getResources().getColor(R.color.regularColor));
                    careerAdapter.setSelected("CAREER_TYPE", index, false);
                } else {
                    careerIds.add(Integer.valueOf(index + 1));
                    contentView.setBackgroundResource(R.drawable.searched_label_corner);
                    contentView.setTextColor(getResources().getColor(R.color.tabSelected));
                    careerAdapter.setSelected("CAREER_TYPE", index, true);
                }
                break;

            case R.id.gv_client_filter_age: // 年龄区间
                MobclickAgent.onEvent(this, "click_screened_by_age");
                if (ageIds.contains(index + 1)) {
                    ageIds.remove(Integer.valueOf(index + 1));
                    contentView.setBackgroundResource(R.drawable.labebk);
                    contentView.setTextColor(getResources().getColor(R.color.regularColor));
                    ageAdapter.setSelected("AGE_GROUP", index, false);
                } else {
                    ageIds.add(Integer.valueOf(index + 1));
                    contentView.setBackgroundResource(R.drawable.searched_label_corner);
                    contentView.setTextColor(getResources().getColor(R.color.tabSelected));
                    ageAdapter.setSelected("AGE_GROUP", index, true);
                }
                break;

            default:
                break;
        }
    }

    /**
     * All three lists share this listener; the current tab's list is chosen by tabIndex, while
     * positions are read from the view that scrolled.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        SwipePullRefreshListView listView = null;

        // tabIndex outside 0 to 2 leaves listView null and nothing happens.
        switch (tabIndex) {
            case 0:
                listView = listView1;
                break;
            case 1:
                listView = listView2;
                break;
            case 2:
                listView = listView3;
                break;
        }

        if (listView != null) {
            if (!listView.pullLoadEnable || listView.loading) {
                if (listView.loading) {
                }
            }else {
                // 滑动到底部时自动加载更多
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // Starts loading only when scrolling has stopped on the last row, pull-to-load
                    // is enabled and no load is running.
                    listView.startLoadMore();
                }
            }
        }




    }

    /**
     * Required by the interface; scroll positions are only checked when scrolling stops.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    /**
     * Reloads the current tab from page 1; used by swipe refresh, search typing, the add-client
     * broadcast and applyFilter.
     */
    @Override
    public void onRefresh() {

        // 获取最新
        switch (tabIndex) {
            case 0:
                pageIndex1 = 1;
                break;
            case 1:
                pageIndex2 = 1;
                break;
            case 2:
                pageIndex3 = 1;
                break;
            default:
                break;
        }
        // pageIndex is 1, so requestClientList shows no dialog and the answer replaces the tab's
        // rows.
        pageIndex = 1;
        requestClientList();
    }
}
