/*
 * Shows the signed-in user's clients in three sorted tabs, by name, by meeting and by recent time,
 * and adds a fourth filter page; all four are pages of one ViewPager. Tab clicks, swipe refresh,
 * the submit button and load-more all set sortType and pageIndex, then call loadClients to send
 * one list request. onSucceed hands each answer to the tab that asked, using the requestedTabs
 * queue, and updates that tab's list, page counter and load-more state. The filter page edits the
 * selected* lists, and applyFilter turns them into request strings, saves them as the saved*
 * backup, clears every tab and reloads; any other way of closing the filter restores that backup.
 * Tags for the filter page come from a separate request, and two broadcast receivers registered on
 * the first resume trigger reloads.
 */
package com.taltatia.jinfu.fragment;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.activity.ClientDetailActivity;
import com.taltatia.jinfu.activity.SelectAndSerachClientActivity;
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
import com.taltatia.jinfu.view.BaseDialog;
import com.taltatia.jinfu.view.FlowLayout;
import com.taltatia.jinfu.view.TwoButtonDialog.OnCancelClickListener;
import com.taltatia.jinfu.view.TwoButtonDialog.OnSaveClickListener;
import com.taltatia.jinfu.view.NoScrollGridView;
import com.taltatia.jinfu.view.SwipePullRefreshListView;
import com.taltatia.jinfu.view.SwipePullRefreshListView.PullRefreshListViewListener;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.CustomSwitchButton;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for swipe refresh, clicks, list scrolling, filter grid taps,
 * row operations, network results and pull-to-load.
 */
public class ClientFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener, AbsListView.OnScrollListener, CareerTypeAdapter.IGradviewClickListener,
		ClientAllAdapter.OnOperationClickListener, NetResultListener, PullRefreshListViewListener {
	/**
	 * Holds the views of this screen's layout that the code reads later: the pager, filter icon,
	 * title field, menu and top bars, bottom layout and submit button.
	 */
	private BeanClientFragmentLayout layout;
	/**
	 * The three lists and their SwipeRefreshLayouts belong to tabs 0, 1 and 2 in this order, which
	 * matches the pager pages and the selectedTab values.
	 */
	private SwipePullRefreshListView nameList;
	private SwipePullRefreshListView meetingList;
	private SwipePullRefreshListView timeList;
	private SwipeRefreshLayout nameSortRefresh;
	private SwipeRefreshLayout meetingSortRefresh;
	private SwipeRefreshLayout timeSortRefresh;
	private RelativeLayout filterView;
	private ClientAllAdapter nameAdapter;
	private ClientAllAdapter meetingAdapter;
	private ClientAllAdapter timeAdapter;
	private CareerTypeAdapter assetAdapter;
	private CareerTypeAdapter familyAdapter;
	private CareerTypeAdapter careerAdapter;
	private CareerTypeAdapter ageAdapter;
	private FlowLayout tagLayout;
	private Animation pageAnimation;
	private TextView headerText;
	TwoButtonDialog deleteDialog;
	TwoButtonDialog importDialog;
	private GridView assetGrid;
	private GridView familyGrid;
	private GridView careerGrid;
	private GridView ageGrid;
	private RelativeLayout nameTab;
	private TextView nameLabel;
	private View nameIndicator;
	private RelativeLayout meetingTab;
	private TextView meetingLabel;
	private View meetingIndicator;
	private RelativeLayout timeTab;
	private TextView timeLabel;
	private View timeIndicator;
	private CustomSwitchButton bargainSwitch;
	private CustomSwitchButton planSwitch;
	/**
	 * One field serves both the detail launch and the search launch; each use creates a new Intent
	 * first.
	 */
	private Intent intent;
	/**
	 * User id sent with the last tag request; opening the filter fetches tags again when the
	 * current user id differs from it.
	 */
	private String lastTagUserId;
	/**
	 * Tab whose label is highlighted; selectTab reads it to remove the old highlight before it is
	 * overwritten.
	 */
	private int currentTab;
	/**
	 * Tab that list requests are made for, from 0 to 2; loadClients queues it, and onRefresh,
	 * onLoadMore and onScrollStateChanged pick their tab through it.
	 */
	private int selectedTab;
	/**
	 * Each adapter is built with these lists, but a first-page response replaces the list object,
	 * so onSucceed passes the new list to the adapter through setData.
	 */
	private ArrayList<ClientContacts> nameClients = new ArrayList<ClientContacts>();// 姓名client
	private ArrayList<ClientContacts> meetingClients = new ArrayList<ClientContacts>();// 约访client
	private ArrayList<ClientContacts> timeClients = new ArrayList<ClientContacts>();// 近约访client
	/**
	 * Client chosen for deletion; the delete response and a delete failure read it again, so it
	 * must stay set until that response arrives.
	 */
	ClientContacts selectedClient;
	private List<View> tabIndicators = new ArrayList<View>();
	private List<TextView> tabLabels = new ArrayList<TextView>();
	/**
	 * Last tag response; applyFilter looks up tag ids in it by tag name, so it must be loaded
	 * before any tag can be selected.
	 */
	private ClientTagsOutData tagData;
	protected int colorSelected;
	protected int colorNormal;
	private WaitProgressDialog progressDialog;
	/**
	 * The request fields hold comma-joined 1-based option numbers, where an empty string means no
	 * filter, and isBargain and isPlan hold "0" or "1".
	 */
	private String investAsset = "";
	private String investRisk = "";
	private String familyStructure = "";
	private String familyPeriod = "";
	private String professionType = "";
	private String sortType = "1";// 1姓名 2约访 3近期
	private String tags = "";
	private String searchKeyword = "";
	private String isBargain = "0";
	private String isPlan = "0";
	private String age = "";
	/**
	 * Page number sent with the next list request; tab clicks, onRefresh and onLoadMore copy it
	 * from the page counter of the selected tab.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Per-tab page counters, so each tab resumes paging from its own position after a tab switch.
	 */
	private int nameTabPage = 1;
	private int meetingTabPage = 1;
	private int timeTabPage = 1;
	/**
	 * Page count of the latest list response; it is also stored per tab in tabTotalPages, which
	 * onLoadMore reads.
	 */
	private int totalPages = 0;
	private final int[] tabTotalPages = new int[3];
	// The tab of each list request in flight, oldest first; NetRequest answers them in that order.
	private final ArrayDeque<Integer> requestedTabs = new ArrayDeque<>();
	/**
	 * Cleared when a load-more request is sent and set again by any success or failure, so only
	 * one load-more is pending at a time.
	 */
	private boolean canLoadMore = true;
	/**
	 * True while the filter page, pager item 3, is shown; the back key and the top bar close it
	 * when set.
	 */
	private boolean filterOpen;
	/**
	 * Set only by updateFilterIcon; onResume reapplies the filter after a tag change only when
	 * this is true.
	 */
	private boolean hasFilter;
	/**
	 * A tab click loads its list only while its flag is false; a successful non-empty response
	 * sets it and applyFilter clears all three.
	 */
	private boolean timeListLoaded;
	private boolean meetingListLoaded;
	private boolean nameListLoaded;
	/**
	 * Set by the tag-change broadcast; it makes the next tag response keep the selected tags that
	 * still exist, and it makes onResume reapply the filter.
	 */
	boolean needReapplyFilter = false;
	private boolean receiversRegistered;
	private String[] emptyStrings = new String[0];
	/**
	 * Selected filter options as grid position plus one, e.g. the third asset option is stored as
	 * 3; these change on every tap, before the filter is applied.
	 */
	private List<Integer> selectedAssets = new ArrayList<Integer>();
	private List<Integer> selectedFamilies = new ArrayList<Integer>();
	private List<Integer> selectedCareers = new ArrayList<Integer>();
	private List<Integer> selectedAges = new ArrayList<Integer>();
	/**
	 * Backup of the last applied filter, written by applyFilter and copied back when the filter
	 * page closes without applying, so unapplied edits are dropped.
	 */
	private List<Integer> savedAssets = new ArrayList<Integer>();
	private List<Integer> savedFamilies = new ArrayList<Integer>();
	private List<Integer> savedCareers = new ArrayList<Integer>();
	private List<Integer> savedAges = new ArrayList<Integer>();
	private String savedInvestAsset = "";
	private String savedInvestRisk = "";
	private String savedFamilyStructure = "";
	private String savedFamilyPeriod = "";
	private String savedProfessionType = "";
	private String savedKeyword = "";
	private String savedIsBargain = "0";
	private String savedIsPlan = "0";
	private String savedAge = "";
	/**
	 * Tag views are kept as references to the views in tagLayout; they lose meaning once a tag
	 * response rebuilds the layout, which is why that handler clears selectedTagViews.
	 */
	private List<TextView> savedTagViews = new ArrayList<TextView>();
	private List<String> savedTagNames = new ArrayList<String>();
	private List<TextView> selectedTagViews = new ArrayList<TextView>();
	private List<String> selectedTagNames = new ArrayList<String>();
	/**
	 * Names of the tags now shown; an empty list makes opening the filter fetch tags.
	 */
	private List<String> tagNames = new ArrayList<String>();
	/**
	 * Option labels for the four grids; a label's index plus one is the number sent to the server.
	 */
	private ArrayList<String> assetOptions = new ArrayList<String>();
	private ArrayList<String> familyOptions = new ArrayList<String>();
	private ArrayList<String> careerOptions = new ArrayList<String>();
	private ArrayList<String> ageOptions = new ArrayList<String>();
	/**
	 * On a tag change, marks the filter for reapplying and reloads the current tab with the
	 * current request fields.
	 */
	private BroadcastReceiver changeTagReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			needReapplyFilter = true;
			loadClients();
		}
	};
	/**
	 * Set when the add-client broadcast arrives; onResume only clears it.
	 */
	boolean addClientPending = false;
	/**
	 * Reloads the current tab with the current page and filters when a client is added elsewhere.
	 */
	private BroadcastReceiver addClientReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			addClientPending = true;
			loadClients();
		}
	};
	/**
	 * Setting a background drawable can replace a view's padding, so each tag view gets these
	 * paddings again after every background change.
	 */
	private int tagPaddingH;
	private int tagPaddingV;

	/**
	 * Empty selections give the empty string the server reads as no filter; otherwise the numbers
	 * are joined by JinFuUtils.joinWithComma.
	 */
	private String joinItems(List<Integer> items) {
		return items.size() > 0 ? JinFuUtils.joinWithComma(items) : "";
	}

	/**
	 * All three spinners are stopped so none keeps spinning on a page that is no longer shown. The
	 * old highlight is removed only when the tab changes, since with equal indexes it would undo
	 * the highlight just set.
	 */
	private void selectTab(int index) {
		nameSortRefresh.setRefreshing(false);
		meetingSortRefresh.setRefreshing(false);
		timeSortRefresh.setRefreshing(false);
		layout.viewPager.setCurrentItem(index, true);
		tabLabels.get(index).setTextColor(colorSelected);
		tabIndicators.get(index).setVisibility(View.VISIBLE);
		if (currentTab != index) {
			tabLabels.get(currentTab).setTextColor(colorNormal);
			tabIndicators.get(currentTab).setVisibility(View.GONE);
		}
		currentTab = index;
	}

	/**
	 * With restore true the backup is copied into the live selection and request fields, otherwise
	 * the live state goes into the backup. Lists are copied element by element, so the two sides
	 * stay separate lists, while the tag view objects are shared. The tags string, searchKeyword
	 * and sortType are not part of the copy.
	 */
	private void backupOrRestoreFilter(boolean restore) {
		if (restore) {
			selectedAssets.clear();
			selectedAssets.addAll(savedAssets);
			selectedFamilies.clear();
			selectedFamilies.addAll(savedFamilies);
			selectedCareers.clear();
			selectedCareers.addAll(savedCareers);
			selectedAges.clear();
			selectedAges.addAll(savedAges);
			selectedTagViews.clear();
			selectedTagViews.addAll(savedTagViews);
			selectedTagNames.clear();
			selectedTagNames.addAll(savedTagNames);
			age = savedAge;
			familyPeriod = savedFamilyPeriod;
			familyStructure = savedFamilyStructure;
			investAsset = savedInvestAsset;
			investRisk = savedInvestRisk;
			isBargain = savedIsBargain;
			isPlan = savedIsPlan;
			professionType = savedProfessionType;
		} else {
			savedAssets.clear();
			savedAssets.addAll(selectedAssets);
			savedFamilies.clear();
			savedFamilies.addAll(selectedFamilies);
			savedCareers.clear();
			savedCareers.addAll(selectedCareers);
			savedAges.clear();
			savedAges.addAll(selectedAges);
			savedTagViews.clear();
			savedTagViews.addAll(selectedTagViews);
			savedTagNames.clear();
			savedTagNames.addAll(selectedTagNames);
			savedAge = age;
			savedFamilyPeriod = familyPeriod;
			savedFamilyStructure = familyStructure;
			savedInvestAsset = investAsset;
			savedInvestRisk = investRisk;
			savedIsBargain = isBargain;
			savedIsPlan = isPlan;
			savedProfessionType = professionType;
		}
	}

	/**
	 * The dialog is built on first use and reused; pressing either button runs no code here.
	 * onSucceed shows it after each list response while the contacts-dialog preference is false.
	 */
	private void showImportDialog() {
		if (importDialog == null) {
			importDialog = TwoButtonDialog.getInstance(getActivity()).setMessage("是否通过\n通讯录导入客户？").setCancelText("稍后")
					.setSaveText("现在");
			importDialog.setOnCancelClickListener(new OnCancelClickListener() {
				@Override
				public void onCancel() {
				}
			});
			importDialog.setOnSaveClickListener(new OnSaveClickListener() {
				@Override
				public void onSave() {
				}
			});
		}
		importDialog.show();
	}

	/**
	 * Builds the three list pages from the same swipe_refresh layout and the filter page, then
	 * fills the pager. The tab headers are found through the activity's view, not this fragment's,
	 * so this must run once the activity view exists, as onActivityCreated ensures.
	 */
	private void initViews() {
		this.layout = new BeanClientFragmentLayout(activity);
		ArrayList<View> pageContents = new ArrayList<View>();
		nameSortRefresh = (SwipeRefreshLayout) LayoutInflater.from(getActivity()).inflate(R.layout.swipe_refresh, null);
		nameList = (SwipePullRefreshListView) nameSortRefresh.findViewById(R.id.swipe_target);
		meetingSortRefresh = (SwipeRefreshLayout) LayoutInflater.from(getActivity()).inflate(R.layout.swipe_refresh,
				null);
		meetingList = (SwipePullRefreshListView) meetingSortRefresh.findViewById(R.id.swipe_target);
		timeSortRefresh = (SwipeRefreshLayout) LayoutInflater.from(getActivity()).inflate(R.layout.swipe_refresh, null);
		timeList = (SwipePullRefreshListView) timeSortRefresh.findViewById(R.id.swipe_target);
		filterView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.relative_client_filter, null);
		colorSelected = getResources().getColor(R.color.colorBlue);
		colorNormal = getResources().getColor(R.color.colorTextTips);
		nameTab = (RelativeLayout) getActivity().findViewById(R.id.relative_name);
		nameLabel = (TextView) nameTab.findViewById(R.id.text_tab_name);
		nameLabel.setText("全部");
		nameLabel.setTextColor(colorSelected);
		nameIndicator = nameTab.findViewById(R.id.view_tab_indicator);
		nameIndicator.setVisibility(View.VISIBLE);
		nameTab.setOnClickListener(this);
		// Tab 0 starts selected, matching the highlight and indicator set just above.
		currentTab = 0;
		selectedTab = 0;
		meetingTab = (RelativeLayout) getActivity().findViewById(R.id.relative_nearMeeting);
		meetingLabel = (TextView) meetingTab.findViewById(R.id.text_tab_name);
		meetingLabel.setText("约访排序");
		meetingIndicator = meetingTab.findViewById(R.id.view_tab_indicator);
		meetingIndicator.setVisibility(View.GONE);
		meetingTab.setOnClickListener(this);
		timeTab = (RelativeLayout) getActivity().findViewById(R.id.relative_recentlyMeeting);
		timeLabel = (TextView) timeTab.findViewById(R.id.text_tab_name);
		timeLabel.setText("最近排序");
		timeIndicator = timeTab.findViewById(R.id.view_tab_indicator);
		timeIndicator.setVisibility(View.GONE);
		timeTab.setOnClickListener(this);
		tabLabels.add(nameLabel);
		tabLabels.add(meetingLabel);
		tabLabels.add(timeLabel);
		tabIndicators.add(nameIndicator);
		tabIndicators.add(meetingIndicator);
		tabIndicators.add(timeIndicator);
		// Pull-to-load starts off and is turned on only after a response shows more pages;
		// pull-down on the list is off, and the surrounding SwipeRefreshLayout calls onRefresh.
		nameList.setPullRefreshListViewListener(this);
		nameList.setmPullRefreshing(false);
		nameList.setPullLoadEnable(false);
		nameList.setOnScrollListener(this);
		nameList.setCanPullDown(false);
		nameSortRefresh.setOnRefreshListener(this);
		meetingList.setPullRefreshListViewListener(this);
		meetingList.setmPullRefreshing(false);
		meetingList.setPullLoadEnable(false);
		meetingList.setOnScrollListener(this);
		meetingList.setCanPullDown(false);
		meetingSortRefresh.setOnRefreshListener(this);
		timeList.setPullRefreshListViewListener(this);
		timeList.setmPullRefreshing(false);
		timeList.setPullLoadEnable(false);
		timeList.setOnScrollListener(this);
		timeList.setCanPullDown(false);
		timeSortRefresh.setOnRefreshListener(this);
		nameList.setRightViewWidth(JinFuUtils.dpToPx(getActivity(), 100));
		meetingList.setRightViewWidth(JinFuUtils.dpToPx(getActivity(), 100));
		timeList.setRightViewWidth(JinFuUtils.dpToPx(getActivity(), 100));
		nameAdapter = new ClientAllAdapter(activity, nameClients, R.layout.list_client_left);
		meetingAdapter = new ClientAllAdapter(activity, meetingClients, R.layout.list_client_left);
		timeAdapter = new ClientAllAdapter(activity, timeClients, R.layout.list_client_left);
		nameAdapter.setOperationListener(this);
		meetingAdapter.setOperationListener(this);
		timeAdapter.setOperationListener(this);
		nameAdapter.setMode(0);
		nameList.setAdapter(nameAdapter);
		meetingList.setAdapter(meetingAdapter);
		timeList.setAdapter(timeAdapter);
		this.pageAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.client_page_in);
		// Page order sets the pager indexes: 0 name, 1 meeting, 2 time, 3 filter; the code opens
		// the filter with setCurrentItem(3) and returns with setCurrentItem(selectedTab).
		pageContents.add(nameSortRefresh);
		pageContents.add(meetingSortRefresh);
		pageContents.add(timeSortRefresh);
		pageContents.add(filterView);
		BasePagerAdapter pageAdapter = new BasePagerAdapter(pageContents);
		layout.viewPager.setAdapter(pageAdapter);
		layout.tabIcon.setOnClickListener(this);
		// Keeps searchKeyword in step with the title field; it reaches the server only with the
		// next list request. While text is present menuLayout is shown with no click listener, and
		// when the field is empty it is hidden and this fragment handles its clicks again.
		layout.titleText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				searchKeyword = s.toString();
				if (!s.toString().equals("")) {
					layout.menuLayout.setVisibility(View.VISIBLE);
					layout.menuLayout.setOnClickListener(null);
				} else {
					layout.menuLayout.setVisibility(View.GONE);
					layout.menuLayout.setOnClickListener(ClientFragment.this);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Each grid's option positions become the numbers 1 to n sent to the server, so reordering
		// these labels changes what each number filters on.
		assetGrid = (GridView) filterView.findViewById(R.id.grid_filter_asset);
		assetOptions.add("0-50");
		assetOptions.add("50-200");
		assetOptions.add("200-1000");
		assetOptions.add("1000以上");
		assetAdapter = new CareerTypeAdapter(getActivity(), assetOptions, R.layout.item_career_type);
		assetGrid.setAdapter(assetAdapter);
		assetAdapter.setListener(this);
		familyGrid = (GridView) filterView.findViewById(R.id.grid_filter_family);
		familyOptions.add("单身贵族");
		familyOptions.add("二人世界");
		familyOptions.add("单亲家庭");
		familyOptions.add("标准家庭A");
		familyOptions.add("标准家庭B");
		familyOptions.add("三代同堂A");
		familyOptions.add("三代同堂B");
		familyAdapter = new CareerTypeAdapter(getActivity(), familyOptions, R.layout.item_career_type);
		familyGrid.setAdapter(familyAdapter);
		familyAdapter.setListener(this);
		careerGrid = (GridView) filterView.findViewById(R.id.grid_filter_career);
		careerOptions.add("企业职工");
		careerOptions.add("企业主");
		careerOptions.add("公务员");
		careerOptions.add("专业人士");
		careerOptions.add("自由职业");
		careerOptions.add("家庭主妇");
		careerOptions.add("其他");
		careerAdapter = new CareerTypeAdapter(getActivity(), careerOptions, R.layout.item_career_type);
		careerGrid.setAdapter(careerAdapter);
		careerAdapter.setListener(this);
		ageGrid = (GridView) filterView.findViewById(R.id.grid_filter_age);
		ageOptions.add("0-18");
		ageOptions.add("18-55");
		ageOptions.add("55以上");
		ageAdapter = new CareerTypeAdapter(getActivity(), ageOptions, R.layout.item_career_type);
		ageGrid.setAdapter(ageAdapter);
		ageAdapter.setListener(this);
		// Filled only by the tag response handler; refreshFilterUi and the clear button restyle
		// its children.
		tagLayout = (FlowLayout) filterView.findViewById(R.id.flowLayout_client_label);
		filterView.findViewById(R.id.text_clear).setOnClickListener(this);
		filterView.findViewById(R.id.text_complete).setOnClickListener(this);
		bargainSwitch = (CustomSwitchButton) filterView.findViewById(R.id.customSwitchButton_bargain);
		planSwitch = (CustomSwitchButton) filterView.findViewById(R.id.customSwitchButton_plan);
		bargainSwitch.setChecked(false);
		planSwitch.setChecked(false);
		layout.topLayout.setOnClickListener(this);
		tagPaddingH = JinFuUtils.dpToPx(getActivity(), 10);
		tagPaddingV = JinFuUtils.dpToPx(getActivity(), 5);
		layout.menuLayout.setOnClickListener(this);
		layout.submitButton.setOnClickListener(this);
	}

	/**
	 * Only the first load, onRefresh or applyFilter page 1 skips the progress dialog; later pages
	 * show it. The selected tab is queued before the request goes out so that the success or
	 * failure handler can take it off in the same order. The dialog is created lazily and shared
	 * with delete and tag requests.
	 */
	private void loadClients() {
		if (progressDialog == null) {
			progressDialog = new WaitProgressDialog(getActivity(), "玩命加载中...", R.anim.progress_customer);
		}
		if (pageIndex != 1) {
			progressDialog.show();
		}
		RequestParams params = new RequestParams("jsonStr");
		params.put("userId", JinFuPreference.getUserId());
		params.put("investAsset", investAsset);
		params.put("investRisk", investRisk);
		params.put("familyStructures", familyStructure);
		params.put("familyPeriod", familyPeriod);
		params.put("professionType", professionType);
		params.put("sortType", sortType);
		params.put("tags", tags);
		params.put("searchKeyword", searchKeyword);
		params.put("isBargain", isBargain);
		params.put("isPlan", isPlan);
		params.put("age", age);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		requestedTabs.add(selectedTab);
		NetRequest.request("GetPFPS_Customer_InfoListByConditionByApp", params, this,
				BaseContents.userCustomerServiceUrl);
	}

	/**
	 * Builds request fields from the selections, backs them up, turns selected tag names into tag
	 * ids, then empties all tabs and reloads only the selected one. Other tabs are marked unloaded
	 * with page 1, so a later tab click loads them with the new filter.
	 */
	private void applyFilter() {
		investAsset = joinItems(selectedAssets);
		familyStructure = joinItems(selectedFamilies);
		professionType = joinItems(selectedCareers);
		// Same result as joinItems: empty selection gives "", otherwise comma-joined numbers.
		if (selectedAges.size() > 0) {
			age = JinFuUtils.joinWithComma(selectedAges);
		} else {
			age = "";
		}
		if (planSwitch.isChecked()) {
			isPlan = "1";
		} else
			isPlan = "0";
		if (bargainSwitch.isChecked()) {
			isBargain = "1";
		} else
			isBargain = "0";
		// The backup is taken here so that closing the filter later restores exactly this applied
		// state.
		backupOrRestoreFilter(false);
		// Each selected name is checked against every server tag, so a name shared by two tags
		// adds both ids.
		if (selectedTagNames.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < selectedTagNames.size(); i++) {
				for (int j = 0; j < tagData.data.size(); j++) {
					if (tagData.data.get(j).tagMsg.equals(selectedTagNames.get(i))) {
						sb.append(",").append(tagData.data.get(j).tagId);
					}
				}
			}
			// Every match is prefixed with a comma and the first character is cut off. Example:
			// ids 4 and 9 give ",4,9", which becomes "4,9". If no selected name matches a server
			// tag, sb stays empty and tags is left empty.
			tags = sb.length() > 0 ? sb.substring(1).toString() : "";
		} else {
			tags = "";
		}
		// The lists are cleared and the adapters notified first, so the old rows vanish before the
		// new request answers.
		nameClients.clear();
		meetingClients.clear();
		timeClients.clear();
		nameAdapter.notifyDataSetChanged();
		meetingAdapter.notifyDataSetChanged();
		timeAdapter.notifyDataSetChanged();
		nameListLoaded = false;
		timeListLoaded = false;
		meetingListLoaded = false;
		nameTabPage = 1;
		meetingTabPage = 1;
		timeTabPage = 1;
		// onRefresh resets the page of the selected tab to 1 and sends the request.
		this.onRefresh();
		updateFilterIcon();
		layout.viewPager.setCurrentItem(selectedTab);
		activity.setBottomBarVisible(true);
		layout.viewPager.startAnimation(pageAnimation);
		filterOpen = false;
	}

	/**
	 * Puts the request fields back to their no-filter values; selections, searchKeyword and
	 * sortType are untouched, so callers clear the selections themselves.
	 */
	private void resetFilterFields() {
		investAsset = "";
		investRisk = "";
		familyStructure = "";
		familyPeriod = "";
		professionType = "";
		tags = "";
		isBargain = "0";
		isPlan = "0";
		age = "";
	}

	/**
	 * The icon turns orange and hasFilter becomes true when any request field differs from its
	 * default; searchKeyword does not count as a filter.
	 */
	private void updateFilterIcon() {
		if (investAsset.equals("") && investRisk.equals("") && familyStructure.equals("") && familyPeriod.equals("")
				&& professionType.equals("") && tags.equals("") && isBargain.equals("0") && isPlan.equals("0")
				&& age.equals("")) {
			layout.tabIcon.setImageResource(R.drawable.filter);
			hasFilter = false;
		} else {
			layout.tabIcon.setImageResource(R.drawable.filter_orange);
			hasFilter = true;
		}
	}

	/**
	 * A dialog is fetched through getInstance each time; confirming deletes selectedClient,
	 * cancelling does nothing.
	 */
	private void showDeleteDialog() {
		deleteDialog = TwoButtonDialog.getInstance(getActivity());
		deleteDialog.setMessage("删除该客户后，系统将不再显示与此客户有关的任何信息").setCancelText("取消").setSaveText("确定");
		deleteDialog.setOnCancelClickListener(new OnCancelClickListener() {
			@Override
			public void onCancel() {
			}
		});
		deleteDialog.setOnSaveClickListener(new OnSaveClickListener() {
			@Override
			public void onSave() {
				deleteClient(selectedClient.customerId);
			}
		});
		deleteDialog.show();
	}

	/**
	 * Redraws the filter page from the live selection: grid selections are cleared and set again,
	 * the switches follow isBargain and isPlan, and every tag is drawn plain before the selected
	 * ones are drawn orange.
	 */
	private void refreshFilterUi() {
		assetAdapter.clearSelections();
		familyAdapter.clearSelections();
		careerAdapter.clearSelections();
		ageAdapter.clearSelections();
		for (int i = 0; i < selectedAssets.size(); i++) {
			// Stored numbers are 1-based, so subtracting one gives the grid position; number 3
			// selects position 2.
			int index = selectedAssets.get(i) - 1;
			assetAdapter.setSelected("INVESTMENT_ASSETS", index, true);
		}
		for (int i = 0; i < selectedFamilies.size(); i++) {
			int index = selectedFamilies.get(i) - 1;
			familyAdapter.setSelected("FAMILY_STRUCTURE", index, true);
		}
		for (int i = 0; i < selectedCareers.size(); i++) {
			int index = selectedCareers.get(i) - 1;
			careerAdapter.setSelected("CAREER_TYPE", index, true);
		}
		for (int i = 0; i < selectedAges.size(); i++) {
			int index = selectedAges.get(i) - 1;
			ageAdapter.setSelected("AGE_GROUP", index, true);
		}
		assetAdapter.notifyDataSetChanged();
		familyAdapter.notifyDataSetChanged();
		careerAdapter.notifyDataSetChanged();
		ageAdapter.notifyDataSetChanged();
		if ("1".equals(isBargain)) {
			bargainSwitch.setChecked(true);
		} else
			bargainSwitch.setChecked(false);
		if ("1".equals(isPlan)) {
			planSwitch.setChecked(true);
		} else
			planSwitch.setChecked(false);
		for (int i = 0; i < tagLayout.getChildCount(); i++) {
			tagLayout.getChildAt(i).setBackgroundResource(R.drawable.gray_btn_selector);
			tagLayout.getChildAt(i).setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
			((TextView) tagLayout.getChildAt(i)).setTextColor(getResources().getColor(R.color.colorTextMain));
		}
		for (int j = 0; j < selectedTagViews.size(); j++) {
			selectedTagViews.get(j).setBackgroundResource(R.drawable.orange_btn_selector);
			selectedTagViews.get(j).setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
			selectedTagViews.get(j).setTextColor(getResources().getColor(R.color.colorBlue));
		}
	}

	/**
	 * Resets the page counter of the selected tab only; the other tabs keep theirs. Called by
	 * swipe refresh, the submit button and applyFilter.
	 */
	@Override
	public void onRefresh() {
		pageIndex = 1;
		switch (selectedTab) {
		case 0:
			nameTabPage = 1;
			break;
		case 1:
			meetingTabPage = 1;
			break;
		case 2:
			timeTabPage = 1;
			break;
		default:
			break;
		}
		loadClients();
	}

	/**
	 * Finds the grid through the tapped view's parent id, so each option view must sit directly in
	 * a NoScrollGridView. Each tap toggles position plus one in that grid's list and restyles the
	 * view; request fields change only in applyFilter.
	 */
	@Override
	public void onItemClick(TextView view, int position) {
		switch (((NoScrollGridView) view.getParent()).getId()) {
		case R.id.grid_filter_asset:
			MobclickAgent.onEvent(getActivity(), "click_screened_by_assets");
			if (selectedAssets.contains(position + 1)) {
				// Integer.valueOf makes remove drop the value rather than the element at that
				// index; tapping the third option removes the number 3, not the fourth entry.
				selectedAssets.remove(Integer.valueOf(position + 1));
				view.setBackgroundResource(R.drawable.gray_btn_selector);
				view.setTextColor(getResources().getColor(R.color.colorTextMain));
				assetAdapter.setSelected("INVESTMENT_ASSETS", position, false);
			} else {
				selectedAssets.add(position + 1);
				view.setBackgroundResource(R.drawable.orange_btn_selector);
				view.setTextColor(getResources().getColor(R.color.colorBlue));
				assetAdapter.setSelected("INVESTMENT_ASSETS", position, true);
			}
			break;
		case R.id.grid_filter_family:
			MobclickAgent.onEvent(getActivity(), "click_screened_by_assets");
			if (selectedFamilies.contains(position + 1)) {
				selectedFamilies.remove(Integer.valueOf(position + 1));
				view.setBackgroundResource(R.drawable.gray_btn_selector);
				view.setTextColor(getResources().getColor(R.color.colorTextMain));
				familyAdapter.setSelected("FAMILY_STRUCTURE", position, false);
			} else {
				selectedFamilies.add(position + 1);
				view.setBackgroundResource(R.drawable.orange_btn_selector);
				view.setTextColor(getResources().getColor(R.color.colorBlue));
				familyAdapter.setSelected("FAMILY_STRUCTURE", position, true);
			}
			break;
		case R.id.grid_filter_career:
			MobclickAgent.onEvent(getActivity(), "click_screened_by_occupations");
			if (selectedCareers.contains(position + 1)) {
				selectedCareers.remove(Integer.valueOf(position + 1));
				view.setBackgroundResource(R.drawable.gray_btn_selector);
				view.setTextColor(getResources().getColor(R.color.colorTextMain));
				careerAdapter.setSelected("CAREER_TYPE", position, false);
			} else {
				selectedCareers.add(position + 1);
				view.setBackgroundResource(R.drawable.orange_btn_selector);
				view.setTextColor(getResources().getColor(R.color.colorBlue));
				careerAdapter.setSelected("CAREER_TYPE", position, true);
			}
			break;
		case R.id.grid_filter_age:
			MobclickAgent.onEvent(getActivity(), "click_screened_by_age");
			if (selectedAges.contains(position + 1)) {
				selectedAges.remove(Integer.valueOf(position + 1));
				view.setBackgroundResource(R.drawable.gray_btn_selector);
				view.setTextColor(getResources().getColor(R.color.colorTextMain));
				ageAdapter.setSelected("AGE_GROUP", position, false);
			} else {
				selectedAges.add(position + 1);
				view.setBackgroundResource(R.drawable.orange_btn_selector);
				view.setTextColor(getResources().getColor(R.color.colorBlue));
				ageAdapter.setSelected("AGE_GROUP", position, true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Type 11 opens the client's detail for result with request code 123, which onActivityResult
	 * checks; type 22 stores the client and asks for delete confirmation.
	 */
	@Override
	public void onOperationClick(ClientContacts client, int operationType) {
		switch (operationType) {
		case 11:
			intent = new Intent(getActivity(), ClientDetailActivity.class);
			intent.putExtra("customerId", client.customerId);
			startActivityForResult(intent, 123);
			break;
		case 22:
			selectedClient = client;
			showDeleteDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Only sends the request; the rows are removed when the success response arrives, using
	 * selectedClient.
	 */
	public void deleteClient(String clientId) {
		if (progressDialog == null) {
			progressDialog = new WaitProgressDialog(getActivity(), "删除中...", R.anim.progress_customer);
		}
		progressDialog.show();
		RequestParams params = new RequestParams("jsonStr");
		params.put("userId", JinFuPreference.getUserId());
		params.put("customerId", clientId);
		NetRequest.request("DeletePFPS_Customer_InfoByApp", params, this, BaseContents.userCustomerServiceUrl);
	}

	/**
	 * Every response cancels the shared dialog and hides menuLayout, then the operation name picks
	 * the handler.
	 */
	@Override
	public void onSucceed(String operationName, String content) {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		layout.menuLayout.setVisibility(View.GONE);
		switch (operationName) {
		case "GetPFPS_Customer_InfoListByConditionByApp":
			// The answer goes to the tab that asked for it, which may no longer be the one shown.
			int tab = requestedTabs.poll();
			// The page count is rounded up: a total of 25 with page size 10 gives 25 % 10 = 5, so
			// 25 / 10 + 1 = 3 pages; a total of 20 gives exactly 2.
			ClientListData result = GsonUtils.fromJson(content, ClientListData.class);
			totalPages = Integer.parseInt(result.totalCount.trim());
			if (totalPages % pageSize == 0) {
				totalPages = Integer.parseInt(result.totalCount.trim()) / pageSize;
			} else {
				totalPages = Integer.parseInt(result.totalCount.trim()) / pageSize + 1;
			}
			// A page-1 response replaces the tab's list and later pages append to it; an empty
			// response turns off pull-to-load for that tab and sets the page count to 0.
			if (result != null && result.data.size() > 0) {
				if (tab == 0) {
					if (nameTabPage == 1) {
						nameClients = result.data;
					} else {
						nameClients.addAll(result.data);
					}
					nameListLoaded = true;
					nameAdapter.setData(nameClients);
					nameAdapter.notifyDataSetChanged();
				} else if (1 == tab) {
					if (meetingTabPage == 1) {
						meetingClients = result.data;
					} else {
						meetingClients.addAll(result.data);
					}
					meetingListLoaded = true;
					meetingAdapter.setData(meetingClients);
					meetingAdapter.notifyDataSetChanged();
				} else if (2 == tab) {
					if (timeTabPage == 1) {
						timeClients = result.data;
					} else {
						timeClients.addAll(result.data);
					}
					timeListLoaded = true;
					timeAdapter.setData(timeClients);
					timeAdapter.notifyDataSetChanged();
				}
				layout.bottomLayout.setVisibility(View.GONE);
			} else {
				if (tab == 0) {
					nameList.setPullLoadEnable(false);
				} else if (1 == tab) {
					meetingList.setPullLoadEnable(false);
				} else if (2 == tab) {
					timeList.setPullLoadEnable(false);
				}
				totalPages = 0;
			}
			// Stored per tab so onLoadMore compares with the count of the tab shown, not the
			// latest response of another tab.
			tabTotalPages[tab] = totalPages;
			// 判断上拉加载与下拉刷新开启与关闭
			if (totalPages == 0) {
				layout.bottomLayout.setVisibility(View.VISIBLE);
			}
			// Ends the pull and swipe states of the tab that asked. Pull-to-load stays on only
			// while the count exceeds one and the tab's counter has not reached it: with 3 pages,
			// page 2 keeps it on and page 3 turns it off.
			if (tab == 0) {
				nameList.setNoMoreData();
				nameList.stopRefresh();
				nameSortRefresh.setRefreshing(false);
				if (totalPages > 1 && totalPages != nameTabPage) {
					nameList.setPullLoadEnable(true);
				} else {
					nameList.setPullLoadEnable(false);
				}
			} else if (1 == tab) {
				meetingList.setNoMoreData();
				meetingList.stopRefresh();
				meetingSortRefresh.setRefreshing(false);
				if (totalPages > 1 && totalPages != meetingTabPage) {
					meetingList.setPullLoadEnable(true);
				} else {
					meetingList.setPullLoadEnable(false);
				}
			} else if (2 == tab) {
				timeList.setNoMoreData();
				timeList.stopRefresh();
				timeSortRefresh.setRefreshing(false);
				if (totalPages > 1 && totalPages != timeTabPage) {
					timeList.setPullLoadEnable(true);
				} else {
					timeList.setPullLoadEnable(false);
				}
			}
			// Lets the next load-more request through now that this one has answered.
			canLoadMore = true;
			System.out.println(content);
			if (!JinFuPreference.isContactsDialog()) {
				showImportDialog();
			}
			break;
		// Removes the deleted client from each of the three lists, asking each adapter to scroll
		// back the row view stored under that id in GlobalContents.clientRowViews.
		case "DeletePFPS_Customer_InfoByApp":
			MobclickAgent.onEvent(getActivity(), "click_delete_ustomer");
			String deleteClientId = selectedClient.customerId;
			for (int i = 0; i < nameClients.size(); i++) {
				if (deleteClientId.equals(nameClients.get(i).customerId)) {
					nameAdapter.scrollToTop(GlobalContents.clientRowViews.get(selectedClient.customerId));
					nameClients.remove(i);
					nameAdapter.notifyDataSetChanged();
				}
			}
			for (int j = 0; j < meetingClients.size(); j++) {
				if (deleteClientId.equals(meetingClients.get(j).customerId)) {
					meetingAdapter.scrollToTop(GlobalContents.clientRowViews.get(selectedClient.customerId));
					meetingClients.remove(j);
					meetingAdapter.notifyDataSetChanged();
				}
			}
			for (int k = 0; k < timeClients.size(); k++) {
				if (deleteClientId.equals(timeClients.get(k).customerId)) {
					timeAdapter.scrollToTop(GlobalContents.clientRowViews.get(selectedClient.customerId));
					timeClients.remove(k);
					timeAdapter.notifyDataSetChanged();
				}
			}
			break;
		// Rebuilds every tag view from the response; selectedTagViews is cleared because the old
		// views are discarded.
		case "GetPFPS_Customer_TagListByApp":
			tagData = GsonUtils.fromJson(content, ClientTagsOutData.class);
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			tagLayout.removeAllViews();
			tagNames.clear();
			selectedTagViews.clear();
			// 渲染标签列表
			if (tagData != null && tagData.data.size() > 0) {
				// Without a pending reapply all tags are drawn plain; with one, tags whose names
				// are still selected are drawn orange and kept, e.g. selected A and C with server
				// tags A and B give orange A, plain B, and selected names reduced to A.
				if (!needReapplyFilter) {
					for (int i = 0; i < tagData.data.size(); i++) {
						TextView view = (TextView) inflater.inflate(R.layout.item_label, tagLayout, false);
						view.setText(tagData.data.get(i).tagMsg);
						tagLayout.addView(view);
						view.setOnClickListener(this);
						tagNames.add(tagData.data.get(i).tagMsg);
					}
				} else {
					if (selectedTagNames.size() > 0) {
						ArrayList<String> temp = new ArrayList<String>();
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < tagData.data.size(); i++) {
							for (int j = 0; j < selectedTagNames.size(); j++) {
								if (tagData.data.get(i).tagMsg.equals(selectedTagNames.get(j))) {
									temp.add(selectedTagNames.get(j));
									TextView view = (TextView) inflater.inflate(R.layout.item_label, tagLayout, false);
									view.setText(tagData.data.get(i).tagMsg);
									tagLayout.addView(view);
									view.setOnClickListener(this);
									view.setBackgroundResource(R.drawable.orange_btn_selector);
									view.setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
									view.setTextColor(getResources().getColor(R.color.colorBlue));
									selectedTagViews.add(view);
									tagNames.add(tagData.data.get(i).tagMsg);
									break;
								} else {
									// A plain view is added only after the last selected name has
									// been compared, so each server tag gets exactly one view.
									if (j == selectedTagNames.size() - 1) {
										TextView view = (TextView) inflater.inflate(R.layout.item_label, tagLayout,
												false);
										view.setText(tagData.data.get(i).tagMsg);
										tagLayout.addView(view);
										view.setOnClickListener(this);
										tagNames.add(tagData.data.get(i).tagMsg);
									}
								}
							}
						}
						// The selected names are narrowed to those still on the server, so
						// applyFilter later finds an id for each of them.
						selectedTagNames.clear();
						if (temp.size() > 0) {
							selectedTagNames.addAll(temp);
						}
					} else {
						for (int i = 0; i < tagData.data.size(); i++) {
							TextView view = (TextView) inflater.inflate(R.layout.item_label, tagLayout, false);
							view.setText(tagData.data.get(i).tagMsg);
							tagLayout.addView(view);
							view.setOnClickListener(this);
							tagNames.add(tagData.data.get(i).tagMsg);
						}
					}
				}
				filterView.findViewById(R.id.text_label).setVisibility(View.VISIBLE);
				tagLayout.setVisibility(View.VISIBLE);
			} else {
				filterView.findViewById(R.id.text_label).setVisibility(View.GONE);
				tagLayout.setVisibility(View.GONE);
				selectedTagNames.clear();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * With the filter open, back returns to the tab page and restores the backup, dropping
	 * unapplied edits; otherwise the activity handles back. Returns false for back and menu keys
	 * and true for any other key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (filterOpen) {
				layout.viewPager.setCurrentItem(selectedTab);
				backupOrRestoreFilter(true);
				filterOpen = false;
				refreshFilterUi();
				layout.viewPager.startAnimation(pageAnimation);
				activity.setBottomBarVisible(true);
			} else {
				activity.handleBackPressed();
			}
		} else if (keyCode != KeyEvent.KEYCODE_MENU) {
			result = true;
		}
		return result;
	}

	/**
	 * Records the user id sent, which the filter-open check compares with the current one.
	 */
	public void loadTags() {
		if (progressDialog == null) {
			progressDialog = new WaitProgressDialog(getActivity(), "获取中...", R.anim.progress_customer);
		}
		progressDialog.show();
		lastTagUserId = JinFuPreference.getUserId();
		RequestParams params = new RequestParams("jsonStr");
		params.put("userId", JinFuPreference.getUserId());
		NetRequest.request("GetPFPS_Customer_TagListByApp", params, this, BaseContents.userCustomerServiceUrl);
	}

	/**
	 * The headerText branch does nothing; every other view is dispatched by its id.
	 */
	@Override
	public void onClick(final View v) {
		if (v.equals(headerText)) {
		} else {
			switch (v.getId()) {
			case R.id.text_complete:
				MobclickAgent.onEvent(getActivity(), "click_screened");
				applyFilter();
				break;
			case R.id.relative_name:
				MobclickAgent.onEvent(getActivity(), "click_sort_by_name");
				// Each tab click sets the tab, its own page counter and its sortType of "1", "2"
				// or "3", closes the filter and restores the backup, and loads only if that tab
				// has no data yet.
				selectedTab = 0;
				pageIndex = nameTabPage;
				sortType = "1";
				selectTab(selectedTab);
				backupOrRestoreFilter(true);
				filterOpen = false;
				refreshFilterUi();
				layout.viewPager.startAnimation(pageAnimation);
				activity.setBottomBarVisible(true);
				if (!nameListLoaded) {
					loadClients();
				}
				break;
			case R.id.relative_nearMeeting:
				MobclickAgent.onEvent(getActivity(), "click_sort_by_ meeting");
				selectedTab = 1;
				pageIndex = meetingTabPage;
				sortType = "2";
				selectTab(selectedTab);
				filterOpen = false;
				backupOrRestoreFilter(true);
				refreshFilterUi();
				layout.viewPager.startAnimation(pageAnimation);
				activity.setBottomBarVisible(true);
				if (!meetingListLoaded) {
					loadClients();
				}
				break;
			case R.id.relative_recentlyMeeting:
				MobclickAgent.onEvent(getActivity(), "click_sort_by_time");
				selectedTab = 2;
				pageIndex = timeTabPage;
				sortType = "3";
				selectTab(selectedTab);
				filterOpen = false;
				backupOrRestoreFilter(true);
				refreshFilterUi();
				layout.viewPager.startAnimation(pageAnimation);
				activity.setBottomBarVisible(true);
				if (!timeListLoaded) {
					loadClients();
				}
				break;
			case R.id.liner_client_top:
				// Tags are fetched when none are shown or the signed-in user changed since the
				// last tag request.
				if (tagNames.size() == 0 || !lastTagUserId.equals(JinFuPreference.getUserId())) {
					loadTags();
				}
				// Closing through the top bar restores the backup and shows bottomLayout again
				// when the selected tab's list is empty; opening moves to page 3 and hides the
				// bottom bar and bottomLayout.
				if (filterOpen) {
					backupOrRestoreFilter(true);
					layout.viewPager.setCurrentItem(selectedTab);
					activity.setBottomBarVisible(true);
					layout.viewPager.startAnimation(pageAnimation);
					filterOpen = false;
					if (selectedTab == 0 && nameClients.size() == 0) {
						layout.bottomLayout.setVisibility(View.VISIBLE);
					} else if (1 == selectedTab && meetingClients.size() == 0) {
						layout.bottomLayout.setVisibility(View.VISIBLE);
					} else if (2 == selectedTab && timeClients.size() == 0) {
						layout.bottomLayout.setVisibility(View.VISIBLE);
					}
				} else {
					layout.viewPager.setCurrentItem(3);
					activity.setBottomBarVisible(false);
					layout.viewPager.startAnimation(pageAnimation);
					filterOpen = true;
					if (layout.bottomLayout.getVisibility() == View.VISIBLE) {
						layout.bottomLayout.setVisibility(View.GONE);
					}
				}
				// Runs on both open and close so the filter page always shows the live selection.
				refreshFilterUi();
				break;
			case R.id.text_menu_other:
				intent = new Intent(getActivity(), SelectAndSerachClientActivity.class);
				intent.putExtra("fromClient", true);
				startActivity(intent);
				break;
			case R.id.submit_btn:
				// Reloads page 1 of the selected tab with the current fields.
				this.onRefresh();
				break;
			// Toggles a tag: the view is kept in selectedTagViews and its text in
			// selectedTagNames; removing by text drops the first equal name.
			case R.id.text_label_clientLabel:
				if (selectedTagViews.contains(v)) {
					v.setBackgroundResource(R.drawable.gray_btn_selector);
					v.setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
					((TextView) v).setTextColor(getResources().getColor(R.color.colorTextMain));
					selectedTagViews.remove(v);
					selectedTagNames.remove(((TextView) v).getText().toString());
				} else {
					v.setBackgroundResource(R.drawable.orange_btn_selector);
					v.setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
					((TextView) v).setTextColor(getResources().getColor(R.color.colorBlue));
					selectedTagViews.add((TextView) v);
					selectedTagNames.add(((TextView) v).getText().toString());
				}
				break;
			// Clears selections, switches, tag highlights and request fields and updates the icon,
			// but neither reloads nor changes the backup; closing the filter before applying
			// brings the saved filter back.
			case R.id.text_clear:
				selectedCareers.clear();
				selectedFamilies.clear();
				selectedAssets.clear();
				selectedAges.clear();
				bargainSwitch.setChecked(false);
				planSwitch.setChecked(false);
				for (int j = 0; j < selectedTagViews.size(); j++) {
					selectedTagViews.get(j).setBackgroundResource(R.drawable.gray_btn_selector);
					selectedTagViews.get(j).setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
					selectedTagViews.get(j).setTextColor(getResources().getColor(R.color.colorTextMain));
				}
				resetFilterFields();
				updateFilterIcon();
				selectedTagViews.clear();
				selectedTagNames.clear();
				assetAdapter.clearSelections();
				familyAdapter.clearSelections();
				careerAdapter.clearSelections();
				ageAdapter.clearSelections();
				assetAdapter.notifyDataSetChanged();
				familyAdapter.notifyDataSetChanged();
				careerAdapter.notifyDataSetChanged();
				ageAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without a parent; the views it holds are read later through
		// BeanClientFragmentLayout and the activity.
		return inflater.inflate(R.layout.client_sidebar, null);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume so the analytics page time covers only the visible
		// span.
		MobclickAgent.onPageEnd("ClientFragment");

	}

	/**
	 * The CHANGETAG receiver and the ADD_CLIENT receiver are both registered on the first resume
	 * and the flag is set after both. A tag change received while away reapplies the filter on
	 * return only if a filter is active; the add-client flag is just cleared.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ClientFragment");
		// Receivers are registered on the first resume and unregistered in onDestroy.
		IntentFilter intentFilter = new IntentFilter("CHANGETAG");
		intentFilter.setPriority(1000);
		if (!receiversRegistered) {
			getActivity().registerReceiver(changeTagReceiver, intentFilter);
		}
		if (needReapplyFilter && hasFilter) {
			applyFilter();
			needReapplyFilter = false;
		}
		IntentFilter intentFilter2 = new IntentFilter("ADD_CLIENT");
		intentFilter2.setPriority(1000);
		if (!receiversRegistered) {
			getActivity().registerReceiver(addClientReceiver, intentFilter2);
			receiversRegistered = true;
		}
		if (addClientPending) {
			addClientPending = false;
		}
	}

	@Override
	public void onDestroy() {
		// Both receivers are unregistered only when registered, since unregistering a receiver
		// that was never registered throws IllegalArgumentException.
		if (receiversRegistered) {
			getActivity().unregisterReceiver(changeTagReceiver);
			getActivity().unregisterReceiver(addClientReceiver);
			receiversRegistered = false;
		}
		super.onDestroy();
	}

	/**
	 * initViews needs the activity's views for the tab headers, so it runs here, followed by the
	 * first load of tab 0, page 1.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		loadClients();
	}

	/**
	 * When the detail activity returns RESULT_OK for request code 123, the first row with the
	 * returned customerId is removed from each list; data must carry that id.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 123) {
				String cId = data.getStringExtra("customerId");
				for (int i = 0; i < nameClients.size(); i++) {
					if (nameClients.get(i).customerId.equals(cId)) {
						nameClients.remove(i);
						break;
					}
				}
				for (int j = 0; j < meetingClients.size(); j++) {
					if (meetingClients.get(j).customerId.equals(cId)) {
						meetingClients.remove(j);
						break;
					}
				}
				for (int k = 0; k < timeClients.size(); k++) {
					if (timeClients.get(k).customerId.equals(cId)) {
						timeClients.remove(k);
						break;
					}
				}
				nameAdapter.notifyDataSetChanged();
				meetingAdapter.notifyDataSetChanged();
				timeAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Any failure cancels the dialog and ends the pull and swipe states of all three lists, since
	 * the failing tab is not looked up here.
	 */
	@Override
	public void onFailed(String operationName, String errMsg) {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		nameList.setNoMoreData();
		nameList.stopRefresh();
		nameSortRefresh.setRefreshing(false);
		meetingList.setNoMoreData();
		meetingList.stopRefresh();
		meetingSortRefresh.setRefreshing(false);
		timeList.setNoMoreData();
		timeList.stopRefresh();
		timeSortRefresh.setRefreshing(false);
		canLoadMore = true;
		switch (operationName) {
		// The queued tab is taken off so later list answers still match their tabs.
		case "GetPFPS_Customer_InfoListByConditionByApp":
			requestedTabs.poll();
			SnackBarManager.showShort(getActivity(), errMsg);
			break;
		case "DeletePFPS_Customer_InfoByApp":
			// The deleted row stays, so the name adapter scrolls its row view back.
			SnackBarManager.showShort(getActivity(), errMsg);
			nameAdapter.scrollToTop(GlobalContents.clientRowViews.get(selectedClient.customerId));
			break;
		default:
			break;
		}
		// When the error text equals the no_result string, menuLayout is shown again.
		if (getResources().getString(R.string.no_result).equals(errMsg)) {
			layout.menuLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Example: with tabTotalPages[0] = 3 and pageIndex 2 on tab 0, nameTabPage becomes 3 and page
	 * 3 is requested; after that the count is reached and the toast is shown instead.
	 */
	@Override
	public void onLoadMore() {
		// pageIndex is compared against the page total of the tab shown. canLoadMore blocks a
		// second request until that response arrives.
		if (canLoadMore && pageIndex < tabTotalPages[selectedTab]) {
			switch (selectedTab) {
			case 0:
				pageIndex = ++nameTabPage;
				break;
			case 1:
				pageIndex = ++meetingTabPage;
				break;
			case 2:
				pageIndex = ++timeTabPage;
				break;
			default:
				break;
			}
			loadClients();
			canLoadMore = false;
		} else {
			ToastManager.showToastSafely("哎呀！已经到最后一页了！");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Uses the list of the selected tab whatever view scrolled. When scrolling stops with the last
	 * row visible, pull-to-load on and no load running, that list starts loading more.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		SwipePullRefreshListView list = null;
		switch (selectedTab) {
		case 0:
			list = nameList;
			break;
		case 1:
			list = meetingList;
			break;
		case 2:
			list = timeList;
			break;
		default:
			break;
		}
		if (list != null) {
			if (list.pullLoadEnable && !list.loading) {
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
					list.startLoadMore();
				}
			} else if (list.loading) {

			}
		}
	}
}
