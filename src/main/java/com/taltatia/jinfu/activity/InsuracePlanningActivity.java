/*
 * Runs a four-step insurance planning wizard: client details, an analysis page with charts, a
 * coverage table and a web report. Each step is one page of mainPager, and the page changes only
 * through onStepSelected or through network replies. Every server call goes through NetRequest
 * with this activity as the listener, and onSucceed dispatches on the method name, so most steps
 * advance only once a reply arrives: adding a client leads to InsertQuickPlan, whose planId opens
 * step 1; UpdateQuickFinsurancePlan fills the charts and unlocks steps 2 and 3;
 * UpdateQuickFinsurancePlanAllocation loads the report URL. The flags clientSaved, analysisDone,
 * assetConfigDone, reportReady, pendingUpdate and pendingSave carry state between these separate
 * replies. requestParams keeps a snapshot of the last analysis inputs the server accepted, so
 * later edits can be detected.
 */
package com.taltatia.jinfu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.BasePagerAdapter;
import com.taltatia.jinfu.adapter.InsurancePlanningSecurityTableAdatpter;
import com.taltatia.jinfu.bean.InsurancePlanningTableData;
import com.taltatia.jinfu.bean.InsurancePlanningUpdateData;
import com.taltatia.jinfu.bean.PlanningClientInfo;
import com.taltatia.jinfu.bean.PlanningOfInsuranceRequestParams;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JavaScriptinterface;
import com.taltatia.jinfu.utils.JinFuLog;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.utils.Utility;
import com.taltatia.jinfu.view.DfheWebView;
import com.taltatia.jinfu.view.NoScrollViewPager;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.ChartMarkerView;
import com.taltatia.jinfu.widget.ChildrenStateSelectorDialogBuilder;
import com.taltatia.jinfu.widget.GenderSelectorDialogBuilder;
import com.taltatia.jinfu.widget.JinFuTextWatcher;
import com.taltatia.jinfu.widget.MarkViewWithXAxisValue;
import com.taltatia.jinfu.widget.MarriageStateSelectorDialogBuilder;
import com.taltatia.jinfu.widget.NotifyMessageDialogBuilder;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保险规划
 */
public class InsuracePlanningActivity extends BaseActivity implements View.OnClickListener, BaseActivity.SharePlanListener, NetResultListener, NotifyMessageDialogBuilder.OnButtonClickListener {

	/** 顶部步骤 */
	protected RelativeLayout clientTabLayout;
	protected TextView clientTabText;
	protected RelativeLayout analysisTabLayout;
	protected TextView analysisTabText;
	protected RelativeLayout guaranteeTabLayout;
	protected TextView guaranteeTabText;
	protected RelativeLayout reportTabLayout;
	protected TextView reportTabText;
	/** 主页 */
	protected  NoScrollViewPager mainPager;
	/**
	 * Holds the four pages in step order: client 0, analysis 1, table 2, report 3. The list index
	 * is the same number that onStepSelected, selectedStep and currentPage use.
	 */
	protected ArrayList<View> pages;
	private BasePagerAdapter pagerAdapter;

	private View clientIndicator;
	private View analysisIndicator;
	private View guaranteeIndicator;
	private View reportIndicator;

	/**
	 * Index of the tab that is currently highlighted. Every page switch reads it to clear the old
	 * tab and then overwrites it with the new step.
	 */
	private int currentPage;
	/**
	 * Step that the title bar's right button advances from. For steps 0 to 2 that button calls
	 * onStepSelected(selectedStep + 1); on step 3 it starts sharing instead.
	 */
	private int selectedStep;

	private LayoutInflater inflater;
	/**
	 * initViews fills both lists in step order, so indicators.get(step) and tabTexts.get(step)
	 * always address the same tab as pages.get(step).
	 */
	private List<View> indicators = new ArrayList<View>();
	private List<TextView> tabTexts = new ArrayList<TextView>();
	/** 顶部标题颜色 */
	protected  int selectedColor;
	protected int unselectedColor;

	/** 验证后错信息 */
	private String errorMessage = null;

	/** 是否保存过客户 */
	private boolean clientSaved = false;
	/** 是否做过规划分析 */
	private boolean analysisDone = false;
	/** 是否做过资产配置 */
	private boolean assetConfigDone = false;

	/** 客户信息页面 */
	private EditText nameEdit;											// 姓名
	/**
	 * The selector rows show their choice as text, while genderCode, maritalCode and
	 * childrenStatusCode hold the codes that requests and change checks use. The selector
	 * callbacks and fillClientInfo update the text and the code together.
	 */
	TextView genderText;											// 性别
	private EditText ageEdit;											// 年龄
	private EditText phoneEdit;										// 手机号
	TextView marriageText;											// 婚姻
	TextView childrenStatusText;										// 子女状况
	private EditText incomeEdit;										// 家庭年收入
	private EditText familyPayEdit;									// 家庭年支出
	private EditText loanEdit;											// 家庭目前总负债
	/**
	 * Shown, validated and sent only when maritalCode is "1". For any other marriage code,
	 * updatePlan sends the stored client age as the retire age.
	 */
	private EditText retireAgeEdit;									// 夫妻中较早退休者现年龄
	private EditText retireIncomeEdit;									// 家庭年退休金
	TextView socialText;											// 是否有社保
	/**
	 * Hidden for maritalCode "0" and shown for every other code, both in fillClientInfo and in the
	 * marriage selector callback.
	 */
	RelativeLayout retireAgeLayout;
	TextView socialLabel;
	private TextView selectClientText;
	/** 图表查看页面 */
	private NoScrollViewPager chartPager;
	private TextView chartTab;
	private TextView tableTab;
	private TextView reportTab;
	private BarChart barChart;

	private LineChart lineChart;
	private TextView summaryText;
	private ListView tableList;
	/**
	 * Backing list handed once to tableAdapter. showTable clears and refills this same instance
	 * instead of replacing it.
	 */
	private ArrayList<InsurancePlanningTableData> tableData;
	private InsurancePlanningSecurityTableAdatpter tableAdapter;

	private RelativeLayout resultLayout;
	private ScrollView formScroll;
	private TextView actionText;

	/**
	 * Id of the client being planned. loadClientInfo sets it, and so does a successful client add.
	 * onActivityResult compares it with a newly picked id to decide whether the earlier analysis
	 * must be discarded.
	 */
	String customerId;
	private WaitProgressDialog progressDialog;

	private NotifyMessageDialogBuilder notifyDialog;
	private WaitProgressDialog shareDialog;
	private MarriageStateSelectorDialogBuilder marriageDialog;
	private GenderSelectorDialogBuilder genderDialog;
	private ChildrenStateSelectorDialogBuilder childrenDialog;
	private GenderSelectorDialogBuilder socialDialog;

	/**
	 * Chart data lists are created on the first fillBarChart call and reused after that, being
	 * cleared before each refill.
	 */
	private List<String> barLabels;
	private List<BarEntry> expectedEntries;
	private List<BarEntry> currentEntries;
	private List<BarDataSet> barSets;
	/** 生命周期图片 */
	private List<ImageView> stepImages;
	/**
	 * Created the first time it is needed and reused after that. Its listeners are attached at
	 * creation, so they call insertClient or alterClient with whatever state the fields hold at
	 * click time.
	 */
	private TwoButtonDialog clientChangedDialog;
	TwoButtonDialog exitDialog;
	private MarkViewWithXAxisValue lineMarker;
	private ChartMarkerView barMarker;
	/**
	 * Stays null until the InsertQuickPlan reply parses it. onActivityResult sets it back to null
	 * when a different client is chosen, which makes step 1 create a new plan again.
	 */
	String planId;
	private PlanningClientInfo clientInfo;
	/**
	 * Marriage code. "1" means married throughout this class: the retire age row is shown and
	 * required, and the social security wording covers both spouses. It starts at "0" until a
	 * choice is made or a client is fetched.
	 */
	String maritalCode = "0";
	String childrenStatusCode;
	String genderCode;
	String socialCode;

	private boolean chartsShown = false;
	/**
	 * Filled only by fillRequestParams in the UpdateQuickFinsurancePlan reply, and read by
	 * isParamsChanged. savePlan runs only after reportReady is set, which in turn needs that
	 * reply, so the snapshot is filled before it is read.
	 */
	private PlanningOfInsuranceRequestParams requestParams = new PlanningOfInsuranceRequestParams();

	/** 规划报告webView */
	private DfheWebView reportWebView;
	/**
	 * Set once a report URL has been loaded. It decides whether step 3 requests the allocation
	 * directly or first checks for client and parameter changes.
	 */
	private boolean reportReady = false;
	private String reportUrl;
	/**
	 * Set by savePlan when the analysis is resent, so that the UpdateQuickFinsurancePlan reply
	 * goes on to call updatePlanAllocation; that reply then clears it.
	 */
	private boolean pendingUpdate = false;
	/**
	 * Set when the user chooses to sync a changed client before saving. The
	 * AlterPFPS_Customer_InfoPlanByApp reply then calls savePlan and clears it.
	 */
	private boolean pendingSave = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insuranceplanning);
		// layoutState is later sent as taskData when the share task is reported in onShareSuccess.
		layoutState = 7;
		// A client id passed in the intent means the client already exists, so clientSaved is set
		// and its details are requested. fillClientInfo runs from the reply and writes into views
		// that initViews creates.
		String id = getIntent().getStringExtra("SELECTED_CLIENT_ID");
		if (id != null) {
			// 从其他页面传过来的客户，已经保存过
			clientSaved = true;
			loadClientInfo(id);
		}
		initViews();
	}

	/**
	 * Builds the title bar, the four step tabs and the four pages. Tab texts and indicators are
	 * added to their lists in the same order as the pages, so one step index addresses all three.
	 */
	public void initViews(){
		initTitleBar();
		// The right button reads "next step" until the allocation reply swaps it for share and
		// edit icons on the report step.
		titleBar.setLeftIcon(R.drawable.back).setMiddleText("保险规划").setRightText("下一步");

		selectedColor = getResources().getColor(R.color.blue);
		unselectedColor = getResources().getColor(R.color.gray_6);
		/** 顶部4个步骤 */
		clientTabLayout = (RelativeLayout) findViewById(R.id.tab_1);
		clientTabText = (TextView) clientTabLayout.findViewById(R.id.basic_tab_text);
		clientTabText.setText("客户选择");
		// Step 0 starts highlighted, which matches currentPage and selectedStep being set to 0
		// just below.
		clientTabText.setTextColor(selectedColor);
		clientIndicator = clientTabLayout.findViewById(R.id.indicator);
		clientIndicator.setVisibility(View.VISIBLE);
		clientTabLayout.setOnClickListener(this);

		currentPage = 0;
		selectedStep = 0;

		analysisTabLayout = (RelativeLayout) findViewById(R.id.tab_2);
		analysisTabText = (TextView) analysisTabLayout.findViewById(R.id.basic_tab_text);
		analysisTabText.setText("规划分析");
		analysisIndicator = analysisTabLayout.findViewById(R.id.indicator);
		analysisIndicator.setVisibility(View.INVISIBLE);
		analysisTabLayout.setOnClickListener(this);

		guaranteeTabLayout = (RelativeLayout) findViewById(R.id.tab_3);
		guaranteeTabText = (TextView) guaranteeTabLayout.findViewById(R.id.basic_tab_text);
		guaranteeTabText.setText("保障方案");
		guaranteeIndicator = guaranteeTabLayout.findViewById(R.id.indicator);
		guaranteeIndicator.setVisibility(View.INVISIBLE);
		guaranteeTabLayout.setOnClickListener(this);

		reportTabLayout = (RelativeLayout) findViewById(R.id.tab_4);
		reportTabText = (TextView) reportTabLayout.findViewById(R.id.basic_tab_text);
		reportTabText.setText("规划报告");
		reportIndicator = reportTabLayout.findViewById(R.id.indicator);
		reportIndicator.setVisibility(View.INVISIBLE);
		reportTabLayout.setOnClickListener(this);

		//添加到列表中
		tabTexts.add(clientTabText);
		tabTexts.add(analysisTabText);
		tabTexts.add(guaranteeTabText);
		tabTexts.add(reportTabText);

		indicators.add(clientIndicator);
		indicators.add(analysisIndicator);
		indicators.add(guaranteeIndicator);
		indicators.add(reportIndicator);
		/** 主页面 */
		mainPager = (NoScrollViewPager) findViewById(R.id.main_pager);
		pages = new ArrayList<View>();
		inflater = getLayoutInflater();

		// 页面1为客户选择
		View pageClient = inflater.inflate(R.layout.layout_client_select_form, null);
		initClientPage(pageClient);
		// The order of the adds fixes the page index for each step. The pages must exist before
		// the first reply, because fillClientInfo writes to fields on both the client page and the
		// analysis page.
		pages.add(pageClient);

		// 页面2为规划分析
		View pageChart = inflater.inflate(R.layout.layout_insurance_planning_form, null);
		// initChartPage also creates the family finance inputs (income, spending, debt, retire
		// age, pension and social security), so those fields live on the analysis page rather than
		// the client page.
		initChartPage(pageChart);
		pages.add(pageChart);

		// 页面3为保障方案
		View pageTable = inflater.inflate(R.layout.layout_insurance_planning_table, null);
		initTable(pageTable);
		pages.add(pageTable);

		// 页面4为规划报告
		View pageReport = inflater.inflate(R.layout.layout_insurance_planning_report, null);
		initWebView(pageReport);
		pages.add(pageReport);

		pagerAdapter = new BasePagerAdapter(pages);
		mainPager.setAdapter(pagerAdapter);
		// Registers for the share-success callback, which reports the first-share task in
		// onShareSuccess.
		setSharePlanListener(this);
	}

	/**
	 * 设置点击步骤时的页面切换
	 * @param step
	 */
	private void onStepSelected(int step) {
		// Each case shows its page only if the step's precondition holds. When it does, the new
		// tab is highlighted before the old one is cleared, and the old one is cleared only if it
		// differs, so reselecting the current step leaves it highlighted.
		switch (step) {
			case 0:
				selectedStep = step;
				mainPager.setCurrentItem(step, true);

				tabTexts.get(step).setTextColor(selectedColor);
				indicators.get(step).setVisibility(View.VISIBLE);

				if (currentPage != step) {
					tabTexts.get(currentPage).setTextColor(unselectedColor);
					indicators.get(currentPage).setVisibility(View.INVISIBLE);
				}

				currentPage = step;
				break;
			case 1:

				// Step 1 needs a complete and valid client. Both checks leave their reason in
				// errorMessage, and the snackbar shows it.
				if (!hasEmptyClientFields()) {
					if (validateClientInfo()){
						// 已经保存过客户，判断客户信息是否有变化
						if (clientSaved && clientInfo != null) {
							// 发生变化，提示是否更新客户信息
							if (isClientChanged()) {
								// The dialog is built once. Declining it leaves the stored client
								// unchanged but still creates a plan if none exists. Accepting it
								// sends alterClient, whose reply also creates the plan when planId
								// is null.
								if (clientChangedDialog == null) {
									clientChangedDialog = TwoButtonDialog.getInstance(InsuracePlanningActivity.this);
									clientChangedDialog.setMessage("客户信息被更改，是否同步到客户信息中？");
									clientChangedDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
										@Override
										public void onCancel() {
											// 新建规划
											if (planId == null) {
												insertClient();
											}
										}
									});
									clientChangedDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
										@Override
										public void onSave() {
											alterClient();
										}
									});
								}
								clientChangedDialog.show();
							} else {
								// 新建规划
								if (planId == null) {
									insertClient();
								}
							}
						} else {
							// 客户没有保存过，则新增客户，保存客户信息
							addClient();
						}
						// 出现规划ID，表示两个客户请求全部成功，进入下一页
						if (planId != null) {
							// This branch runs only if planId already exists at click time, for
							// example when returning to step 1 of an existing plan. When planId is
							// still null, the InsertQuickPlan reply performs the same page and tab
							// update.
							titleBar.setRightText("下一步");
							showLeftRightTitle();
							selectedStep = step;
							mainPager.setCurrentItem(step, true);
							tabTexts.get(1).setTextColor(selectedColor);
							indicators.get(1).setVisibility(View.VISIBLE);

							if (currentPage != step) {
								tabTexts.get(currentPage).setTextColor(unselectedColor);
								indicators.get(currentPage).setVisibility(View.INVISIBLE);
							}

							currentPage = step;
						}
						// The analytics event is logged on every valid attempt, whether or not the
						// page actually changed.
						MobclickAgent.onEvent(this, "planning_Insurance_page_2");
					} else {
						SnackBarManager.showShort(InsuracePlanningActivity.this, errorMessage);
					}
				} else {
					SnackBarManager.showShort(InsuracePlanningActivity.this, errorMessage);
				}
				break;
			case 2:
				// Step 2 opens only after an UpdateQuickFinsurancePlan reply has set analysisDone.
				if (analysisDone) {
					titleBar.setRightText("下一步");
					showLeftRightTitle();
					selectedStep = step;
					mainPager.setCurrentItem(step, true);
					tabTexts.get(step).setTextColor(selectedColor);
					indicators.get(step).setVisibility(View.VISIBLE);

					if (currentPage != step) {
						tabTexts.get(currentPage).setTextColor(unselectedColor);
						indicators.get(currentPage).setVisibility(View.INVISIBLE);
					}

					currentPage = step;
				} else {
					SnackBarManager.showShort(this, "做完规划分析后才能进入保障方案页面");
				}
				break;
			case 3:
				if (assetConfigDone) {
					// With no report yet, the allocation is requested right away; its reply loads
					// the report and switches to step 3. Once a report exists, client changes are
					// first offered for syncing, and savePlan then decides whether the analysis
					// has to be resent.
					if (!reportReady) {
						updatePlanAllocation();
					} else {
						if (isClientChanged()) {
							// The dialog reports the user's choice to onButtonClick. Choice 0
							// saves without syncing, and any other choice syncs the client first.
							if (notifyDialog == null) {
								notifyDialog = NotifyMessageDialogBuilder.getInstance(this);
								notifyDialog.setMessage("客户信息被更改，是否同步到客户信息中？");
								notifyDialog.setOnButtonClickListener(this);
							}
							notifyDialog.show();
						} else {
							savePlan();
						}
					}
				} else {
					SnackBarManager.showShort(this, "做完资产配置后才能进入规划报告页面");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 初始化规划报告
	 * @param pageReport
	 */
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void initWebView(View pageReport) {
		// JavaScript is enabled and this activity is exposed to the page as the "android" object,
		// so the report page can call back into the app. The share button on step 3 runs the
		// page's initShare() function.
		reportWebView = (DfheWebView) pageReport.findViewById(R.id.wv_report);
		reportWebView.getSettings().setJavaScriptEnabled(true);
		reportWebView.addJavascriptInterface(new JavaScriptinterface(this), "android");
		reportWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void doUpdateVisitedHistory(WebView view, String url,
											   boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
			}
			private WebView webView;

			@Override
			public void onPageFinished(WebView view, String url) {
				// After each report page finishes loading, a URL built from planId, the decrypted
				// user id, plan type "7" and customerId is loaded into a second WebView. That
				// WebView is created once per client instance and is never added to the layout.
				String loginUrl = JinFuUtils.buildUrl(planId, NetUtil.decrypt(JinFuPreference.getUserId()), "7", customerId);
				if (webView == null) {
					webView = new WebView(InsuracePlanningActivity.this);
				}
				webView.loadUrl(loginUrl);
			}


			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the report WebView from following links on its own. Only
				// loadUrl calls from this class change its page.
				return true;
			}
		});
		reportWebView.setWebChromeClient(chromeClient);
	}

	/**
	 * Passes progress and title events straight through to the default handling.
	 */
	WebChromeClient chromeClient = new WebChromeClient(){
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

	};





	/**
	 * 初始化客户页面
	 * @param page1
	 */
	private void initClientPage(View page1) {
		// Every row uses a shared layout whose label, edit field and selector children are looked
		// up by id inside that row, so the same child ids repeat across rows.
		RelativeLayout nameLayout = (RelativeLayout) page1.findViewById(R.id.layout_name);

		TextView nameLabel = (TextView) nameLayout.findViewById(R.id.label);
		nameLabel.setText("姓名");
		nameEdit = (EditText) nameLayout.findViewById(R.id.edit_text);
		nameEdit.setHint("必填项");
		nameEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)}); // 最多输入4个字符
		// Formatting in the watcher is turned off for name, age and phone. The money fields on the
		// analysis page are created with formatting turned on.
		JinFuTextWatcher nameWatcher = new JinFuTextWatcher(InsuracePlanningActivity.this, nameEdit, null, "", false);
		nameWatcher.setFormatEnabled(false);
		nameEdit.addTextChangedListener(nameWatcher);
		nameEdit.requestFocus();
		// Tapping anywhere on a row goes through onClick, which focuses that row's field and opens
		// the keyboard.
		nameLayout.setOnClickListener(this);

		RelativeLayout genderLayout = (RelativeLayout) page1.findViewById(R.id.layout_gender);
		TextView genderLabel = (TextView) genderLayout.findViewById(R.id.label_text);
		genderLabel.setText("性别");
		genderText = (TextView) genderLayout.findViewById(R.id.selector_text);
		genderLayout.setOnClickListener(this);

		RelativeLayout ageLayout = (RelativeLayout) page1.findViewById(R.id.layout_age);

		TextView ageLabel = (TextView) ageLayout.findViewById(R.id.label);
		ageLabel.setText("年龄");
		ageEdit = (EditText) ageLayout.findViewById(R.id.edit_text);
		ageEdit.setHint("必填项");
		// DigitsKeyListener(false, false) accepts only unsigned whole numbers. Age parsing can
		// therefore fail only on empty input or on a number too large for an int.
		ageEdit.setKeyListener(new DigitsKeyListener(false, false));
		JinFuTextWatcher ageWatcher = new JinFuTextWatcher(InsuracePlanningActivity.this, ageEdit, null, "", false);
		ageWatcher.setFormatEnabled(false);
		ageEdit.addTextChangedListener(ageWatcher);
		ageLayout.setOnClickListener(this);

		RelativeLayout phoneLayout = (RelativeLayout) page1.findViewById(R.id.layout_phone);

		TextView phoneLabel = (TextView) phoneLayout.findViewById(R.id.label);
		phoneLabel.setText("手机号");
		phoneEdit = (EditText) phoneLayout.findViewById(R.id.edit_text);
		phoneEdit.setHint("请输入手机号");
		// Phone input takes digits only and at most 11 characters, which is the length the phone
		// pattern in validateClientInfo requires.
		phoneEdit.setKeyListener(new DigitsKeyListener(false, false));
		phoneEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)}); // 最多输入11个字符
		JinFuTextWatcher phoneWatcher = new JinFuTextWatcher(InsuracePlanningActivity.this, phoneEdit, null, "", false);
		phoneWatcher.setFormatEnabled(false);
		phoneEdit.addTextChangedListener(phoneWatcher);
		phoneLayout.setOnClickListener(this);

		RelativeLayout marriageLayout = (RelativeLayout) page1.findViewById(R.id.layout_marriage);
		marriageLayout.setVisibility(View.VISIBLE); // 保险规划页面要显示婚姻
		TextView marriageLabel = (TextView) marriageLayout.findViewById(R.id.label_text);
		marriageLabel.setText("婚姻状况");
		marriageText = (TextView) marriageLayout.findViewById(R.id.selector_text);
		marriageLayout.setOnClickListener(this);

		RelativeLayout childrenLayout = (RelativeLayout) page1.findViewById(R.id.layout_children);
		childrenLayout.setVisibility(View.VISIBLE); // 保险规划页面要显示子女状况
		TextView childrenLabel = (TextView) childrenLayout.findViewById(R.id.label_text);
		childrenLabel.setText("子女状况");
		childrenStatusText = (TextView) childrenLayout.findViewById(R.id.selector_text);
		childrenLayout.setOnClickListener(this);

		RelativeLayout actionLayout = (RelativeLayout) page1.findViewById(R.id.layout_action);
		// The action row on the shared client form is hidden here. Navigation uses the step tabs
		// and the title bar instead.
		actionLayout.setVisibility(View.GONE);

		// Opens the client picker. Its result comes back through onActivityResult with request
		// code 110.
		selectClientText = (TextView) page1.findViewById(R.id.select_client_text);
		selectClientText.setOnClickListener(this);
	}



	/**
	 * 初始化列表
	 * @param pageTable
	 */
	private void initTable(View pageTable) {
		summaryText = (TextView) pageTable.findViewById(R.id.text_summary);
		tableList = (ListView) pageTable.findViewById(R.id.list_table);
		tableData = new ArrayList<InsurancePlanningTableData>();
		// The adapter receives tableData once. showTable later refills that list and notifies the
		// adapter.
		tableAdapter = new InsurancePlanningSecurityTableAdatpter(this, tableData);
		tableList.setAdapter(tableAdapter);
	}
	/**
	 * 初始化统计图表
	 * @param page2
	 */
	private void initChartPage(View page2) {
		// The analysis page starts in form mode, with the result hidden and the input scroll view
		// shown. The UpdateQuickFinsurancePlan reply swaps the two, and the 编辑数据 action swaps them
		// back.
		resultLayout = (RelativeLayout) page2.findViewById(R.id.layout_chart);
		resultLayout.setVisibility(View.GONE);
		formScroll = (ScrollView) page2.findViewById(R.id.form_scroll_view);
		formScroll.setVisibility(View.VISIBLE);
		// The inner pager has three sub-pages in index order: bar chart 0, line chart 1 and the
		// lifecycle images 2. selectTab uses the same indexes.
		ArrayList<View> chartPages = new ArrayList<View>();
		chartPager = (NoScrollViewPager) page2.findViewById(R.id.chart_pager);

		View pageBar = inflater.inflate(R.layout.layout_chart_bar, null);
		barChart = (BarChart) pageBar.findViewById(R.id.bar_chart);
		setupBarChart();
		chartPages.add(pageBar);

		View pageLine = inflater.inflate(R.layout.layout_chart_line, null);
		lineChart = (LineChart) pageLine.findViewById(R.id.line_chart);
		setupLineChart();
		chartPages.add(pageLine);

		View layoutTable = inflater.inflate(R.layout.layout_chart_table, null);
		// Holds the four lifecycle images in order. updateStepImages shows the one at index
		// lifeCycle - 1.
		stepImages = new ArrayList<ImageView>();
		ImageView step1Image = (ImageView) layoutTable.findViewById(R.id.image_step_1);
		stepImages.add(step1Image);
		ImageView step2Image = (ImageView) layoutTable.findViewById(R.id.image_step_2);
		stepImages.add(step2Image);
		ImageView step3Image = (ImageView) layoutTable.findViewById(R.id.image_step_3);
		stepImages.add(step3Image);
		ImageView step4Image = (ImageView) layoutTable.findViewById(R.id.image_step_4);
		stepImages.add(step4Image);
		chartPages.add(layoutTable);

		BasePagerAdapter chartPagerAdapter = new BasePagerAdapter(chartPages);
		chartPager.setAdapter(chartPagerAdapter);
		// chartTab is found under table_text and tableTab under chart_text. onClick maps
		// table_text to selectTab(0) and chart_text to selectTab(1), so each field still colors
		// the tab for its pager index.
		chartTab = (TextView) page2.findViewById(R.id.table_text);
		chartTab.setTextColor(selectedColor);
		chartTab.setOnClickListener(this);

		tableTab = (TextView) page2.findViewById(R.id.chart_text);
		tableTab.setOnClickListener(this);

		reportTab = (TextView) page2.findViewById(R.id.report_text);
		reportTab.setOnClickListener(this);


		// The marriage row on this page is hidden, because marriage is chosen on the client page.
		RelativeLayout marryLayout = (RelativeLayout) page2.findViewById(R.id.ospital_level);

		TextView marryLabel = (TextView) marryLayout.findViewById(R.id.form_label);
		marryLabel.setText("婚姻状况");
		marryLayout.setVisibility(View.GONE);

		RelativeLayout incomeLayout = (RelativeLayout) page2.findViewById(R.id.evaluator);
		TextView incomeLabel = (TextView) incomeLayout.findViewById(R.id.form_label);
		incomeLabel.setText("家庭年收入");
		incomeEdit = (EditText) incomeLayout.findViewById(R.id.form_edit);
		TextView incomeUnit = (TextView) incomeLayout.findViewById(R.id.text_unit);
		incomeUnit.setText("（万元）");
		JinFuTextWatcher incomeWatcher = new JinFuTextWatcher(InsuracePlanningActivity.this, incomeEdit, incomeUnit, "（万元）", true);
		incomeEdit.addTextChangedListener(incomeWatcher);
		incomeLayout.setOnClickListener(this);

		RelativeLayout expLayout = (RelativeLayout) page2.findViewById(R.id.discharge_time);
		TextView expLabel = (TextView) expLayout.findViewById(R.id.form_label);
		expLabel.setText("家庭年生活基本支出");
		familyPayEdit = (EditText) expLayout.findViewById(R.id.form_edit);
		TextView payUnit = (TextView) expLayout.findViewById(R.id.text_unit);
		payUnit.setText("（万元）");
		JinFuTextWatcher payWatcher = new JinFuTextWatcher(InsuracePlanningActivity.this, familyPayEdit, payUnit, "（万元）", true);
		familyPayEdit.addTextChangedListener(payWatcher);
		expLayout.setOnClickListener(this);

		RelativeLayout debtLayout = (RelativeLayout) page2.findViewById(R.id.city_level);
		TextView debtLabel = (TextView) debtLayout.findViewById(R.id.form_label);
		debtLabel.setText("家庭目前总负债金额");
		loanEdit = (EditText) debtLayout.findViewById(R.id.form_edit);
		TextView debtUnit = (TextView) debtLayout.findViewById(R.id.text_unit);
		debtUnit.setText("（万元）");
		JinFuTextWatcher debtWatcher = new JinFuTextWatcher(InsuracePlanningActivity.this, loanEdit, debtUnit, "（万元）", true);
		loanEdit.addTextChangedListener(debtWatcher);
		debtLayout.setOnClickListener(this);

		// Kept as a field so that the marriage choice can show or hide it later.
		retireAgeLayout = (RelativeLayout) page2.findViewById(R.id.bank_account_balance);
		TextView retireAgeLabel = (TextView) retireAgeLayout.findViewById(R.id.form_label);
		retireAgeLabel.setText("夫妻中较早退休者现年龄");
		retireAgeEdit = (EditText) retireAgeLayout.findViewById(R.id.form_edit);
		TextView ageUnit = (TextView) retireAgeLayout.findViewById(R.id.text_unit);
		ageUnit.setText("（岁）");
		JinFuTextWatcher retireAgeWatcher = new JinFuTextWatcher(InsuracePlanningActivity.this, retireAgeEdit, ageUnit, "（岁）", false);
		retireAgeWatcher.setFormatEnabled(false);
		retireAgeEdit.addTextChangedListener(retireAgeWatcher);
		retireAgeLayout.setOnClickListener(this);

		RelativeLayout retireLayout = (RelativeLayout) page2.findViewById(R.id.bank_account_review);
		TextView retireLabel = (TextView) retireLayout.findViewById(R.id.form_label);
		retireLabel.setText("家庭年退休金收入");
		retireIncomeEdit = (EditText) retireLayout.findViewById(R.id.form_edit);
		// IME_ACTION_DONE on the pension field, the last input, ends keyboard entry instead of
		// moving to another field.
		retireIncomeEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		TextView retireUnit = (TextView) retireLayout.findViewById(R.id.text_unit);
		retireUnit.setText("（万元）");
		JinFuTextWatcher retireWatcher = new JinFuTextWatcher(InsuracePlanningActivity.this, retireIncomeEdit, retireUnit, "（万元）", true);
		retireIncomeEdit.addTextChangedListener(retireWatcher);
		retireLayout.setOnClickListener(this);

		RelativeLayout securityLayout = (RelativeLayout) page2.findViewById(R.id.city_level_layout);
		socialLabel = (TextView) securityLayout.findViewById(R.id.form_label);
		socialLabel.setText("夫妻是否有社保");
		// The social security row reuses the form layout, hides its edit box and shows the choice
		// in the unit label. It starts at the 必填项 placeholder, which validateFamilyFields treats
		// as unanswered.
		securityLayout.findViewById(R.id.form_edit).setVisibility(View.GONE);
		socialText = (TextView) securityLayout.findViewById(R.id.text_unit);
		socialText.setText("必填项");
		securityLayout.setOnClickListener(this);

		RelativeLayout statusLayout = (RelativeLayout) page2.findViewById(R.id.social_security);
		// The status row is hidden. The member list opens through notify_members instead.
		statusLayout.setVisibility(View.GONE);
		page2.findViewById(R.id.notify_members).setOnClickListener(this);

		// The text of this view also acts as its mode. 生成图表 submits the analysis; any other text,
		// such as 编辑数据 after a result, returns to the form.
		actionText = (TextView) page2.findViewById(R.id.layout_level);
		actionText.setOnClickListener(this);

	}

	/**
	 * 显示分析结果
	 * @param data
	 */
	private void showPlanResult(InsurancePlanningUpdateData data) {
		// Both charts are reconfigured before they are refilled, because the setup methods also
		// create fresh marker views. The table and the lifecycle image come from the same reply.
		setupLineChart();
		setupBarChart();
		fillBarChart(data);
		fillLineChart(data);
		showTable(data.flag, data.tableDate);
		updateStepImages(data.lifeCycle);
		chartsShown = true;

	}

	/**
	 * 根据返回的生命周期大小图片状态
	 * @param lifeCycle
	 */
	private void updateStepImages(String lifeCycle) {
		// 先将四张图片设置为隐藏
		for (ImageView stepImage : stepImages) {
			// All images are hidden first, so at most one is visible afterwards.
			stepImage.setVisibility(View.GONE);
		}
		// 然后再根据生命周期值显示相应的图片
		int cycle = Integer.parseInt(lifeCycle);
		// lifeCycle counts from 1: "3" shows stepImages.get(2), and "5" or more leaves every image
		// hidden.
		if (cycle <= stepImages.size()) {
			stepImages.get(cycle - 1).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置生命周期走势图
	 */
	private void setupLineChart() {
		// Configures interaction and styling only; fillLineChart supplies the data. Drag and
		// highlight stay on while scaling, pinch zoom and double-tap zoom are off. The right axis
		// labels use gray_1, the same color as the background.
		lineChart.setDescription("");

		lineChart.setNoDataTextDescription("你需要提供图标数据！");
		// enable / disable highlight indicators (the lines that indicate where the
		// user has tapped)
		lineChart.setHighlightEnabled(true);
		// enable touch gestures
		lineChart.setTouchEnabled(true);
		// enable scaling and dragging
		lineChart.setDragEnabled(true);
		lineChart.setScaleEnabled(false);
		lineChart.setDrawGridBackground(false);
		lineChart.setHighlightPerDragEnabled(true);
		lineChart.setPinchZoom(false);
		lineChart.setDoubleTapToZoomEnabled(false);
		lineChart.setBackgroundColor(getResources().getColor(R.color.gray_1));
		lineChart.getLegend().setEnabled(false);
		// A new marker is created on each call, so fillLineChart must run afterwards to give the
		// current marker its x-axis labels.
		lineMarker = new MarkViewWithXAxisValue(InsuracePlanningActivity.this, R.layout.marker_view_with_value);
		lineMarker.setUnit("岁");
		lineChart.setMarkerView(lineMarker);
		XAxis xAxis = lineChart.getXAxis();
		xAxis.setTextColor(getResources().getColor(R.color.gray_3));
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(true);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

		YAxis leftAxis = lineChart.getAxisLeft();
		leftAxis.setTextColor(getResources().getColor(R.color.gray_3));
		leftAxis.setDrawGridLines(true);
		leftAxis.setStartAtZero(false);

		YAxis rightAxis = lineChart.getAxisRight();
		rightAxis.setDrawGridLines(false);
		rightAxis.setDrawAxisLine(false);
		rightAxis.setTextColor(getResources().getColor(R.color.gray_1));
	}


	/**
	 * 填充生命周期走势图
	 * @param data
	 */
	private void fillLineChart(InsurancePlanningUpdateData data) {
		lineChart.getAxisLeft().setAxisMaxValue(Float.parseFloat(data.maxY) + 20);
		// The top of the y range is maxY + 20. If minY lies strictly between 0 and 100 the range
		// starts at 0; otherwise it starts 20 below minY. Examples: maxY "80" with minY "30" gives
		// 0 to 100; minY "-50" gives a start of -70; minY "0" takes the else branch and starts at
		// -20.
		if (Float.parseFloat(data.minY) > 0 && Float.parseFloat(data.minY) < 100) {
			// 如果最小值大于0，且小于100，则最小值用0表示，让y轴经过原点
			lineChart.getAxisLeft().setAxisMinValue(0f);
		} else {
			// 否则y轴最小值比数据最小值小20
			lineChart.getAxisLeft().setAxisMinValue(Float.parseFloat(data.minY) - 20);
		}
		ArrayList<String> xAxisValues = new ArrayList<String>();
		List<String> xList = data.yearList;
		// Each year is parsed and rewritten as text, so "045" becomes "45". A non-numeric year
		// throws NumberFormatException.
		for (int i = 0; i < xList.size(); i++) {
			xAxisValues.add(Integer.parseInt(xList.get(i)) + "");
		}
		lineMarker.setXAxisList(xAxisValues); // 设置Marker的x轴值对应表
		ArrayList<Entry> entries = new ArrayList<Entry>();
		List<String> yList = data.rmbList;
		// Each entry's x index is its position in rmbList, so the i-th amount is plotted at the
		// i-th year label that the marker also uses.
		for (int i = 0; i < yList.size(); i++) {
			entries.add(new Entry(Float.parseFloat(yList.get(i)), i));
		}
		// The legend is turned off in setupLineChart, so this label is never drawn.
		LineDataSet dataSet = new LineDataSet(entries, "养老金缺口"); // add entries to dataset
		dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
		dataSet.setColor(Color.rgb(7, 159, 232));
		dataSet.setLineWidth(2f);
		// Values and circles are turned off so only the line shows. A tapped point is described by
		// the marker instead.
		dataSet.setDrawValues(false);
		dataSet.setDrawCubic(false);
		dataSet.setCircleSize(0f);
		dataSet.setHighLightColor(selectedColor);
		dataSet.setDrawCircles(false);
		dataSet.setDrawCircleHole(false);
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(dataSet); // add the datasets
		LineData lineData = new LineData(xAxisValues, dataSets);
		// set data
		lineData.setValueTextColor(Color.WHITE);
		lineData.setValueTextSize(9f);
		lineChart.setData(lineData);
		lineChart.invalidate();
	}

	/**
	 * 初始化保障方案表格
	 * @param data
	 */
	private void showTable(String summary, List<InsurancePlanningTableData> data) {
		// summary is the reply's flag field, as passed in by showPlanResult.
		summaryText.setText(summary);
		tableData.clear();
		tableData.addAll(data);
		tableAdapter.setData(tableData);
		tableAdapter.notifyDataSetChanged();
		// The list height is recomputed from the new rows after every refill, so the list is sized
		// to match its current row count.
		Utility.setListViewHeightBasedOnChildren(tableList);
	}

	private void selectTab(int i) {
		// Colors the sub-tab for index i and moves chartPager to the same index: 0 is the bar
		// chart, 1 the line chart and 2 the lifecycle images.
		switch (i) {
			case 0:
				chartTab.setTextColor(selectedColor);
				tableTab.setTextColor(unselectedColor);
				reportTab.setTextColor(unselectedColor);
				break;
			case 1:
				chartTab.setTextColor(unselectedColor);
				tableTab.setTextColor(selectedColor);
				reportTab.setTextColor(unselectedColor);
				break;
			case 2:
				chartTab.setTextColor(unselectedColor);
				tableTab.setTextColor(unselectedColor);
				reportTab.setTextColor(selectedColor);
				break;
			default:
				break;
		}
		chartPager.setCurrentItem(i, true);
	}

	/**
	 * 填充缺口图表
	 * @param data
	 */
	private void fillBarChart(InsurancePlanningUpdateData data) {
		// 设置y轴最大值
		barChart.getAxisLeft().setAxisMaxValue(Float.parseFloat(data.postMax) + 10);
		// 根据最小值调整y轴起点
		if (Float.parseFloat(data.postMin) < 0) {
			// The top of the axis is postMax + 10, so postMax "200" gives 210. A negative postMin
			// moves the start to 10 below it, so "-30" starts at -40; otherwise the axis starts at
			// zero.
			barChart.getAxisLeft().setStartAtZero(false);
			barChart.getAxisLeft().setAxisMinValue(Float.parseFloat(data.postMin) - 10);
		} else {
			barChart.getAxisLeft().setStartAtZero(true);
		}

		// The labels are fixed as life, accident and critical illness at indexes 0, 1 and 2. The
		// BarEntry x indexes below follow this order.
		if (barLabels == null) {
			barLabels = new ArrayList<String>();
			barLabels.add("寿险");
			barLabels.add("意外险");
			barLabels.add("重疾险");
		}

		// Both entry lists are always created together, so checking one of them is enough.
		if (currentEntries == null) {
			expectedEntries = new ArrayList<BarEntry>();
			currentEntries = new ArrayList<BarEntry>();
		}

		// Required cover fills the first set (blue) and existing cover the second (orange). Each
		// label therefore shows a required bar next to an existing bar, and the gap between them
		// is visible.
		expectedEntries.clear();
		expectedEntries.add(new BarEntry(Float.parseFloat(data.lifeSpan), 0));
		expectedEntries.add(new BarEntry(Float.parseFloat(data.unexpected), 1));
		expectedEntries.add(new BarEntry(Float.parseFloat(data.disease), 2));

		currentEntries.clear();
		currentEntries.add(new BarEntry(Float.parseFloat(data.nowLifeSpan), 0));
		currentEntries.add(new BarEntry(Float.parseFloat(data.nowUnexpected), 1));
		currentEntries.add(new BarEntry(Float.parseFloat(data.nowDisease), 2));

		BarDataSet barDataSet1 = new BarDataSet(expectedEntries, "应有保额");
		barDataSet1.setColor(Color.rgb(6, 158, 234));
		barDataSet1.setDrawValues(false);
		barDataSet1.setBarShadowColor(getResources().getColor(R.color.white));
		barDataSet1.setBarSpacePercent(45f);

		BarDataSet barDataSet2 = new BarDataSet(currentEntries, "现有保额");
		barDataSet2.setColor(Color.rgb(255, 169, 67));
		barDataSet2.setBarShadowColor(getResources().getColor(R.color.white));
		barDataSet2.setDrawValues(false);
		barDataSet2.setBarSpacePercent(45f);
        /*
         * generate a list of the datasets to be drawn
         */
		if (barSets == null) {
			barSets = new ArrayList<BarDataSet>();
		}
		// barSets is cleared and refilled rather than recreated, so the same list is reused across
		// refills.
		barSets.clear();
		barSets.add(barDataSet1);
		barSets.add(barDataSet2);

		BarData barData = new BarData(barLabels, barSets);
		// set data
		barData.setGroupSpace(50f);
		barData.setValueTextColor(getResources().getColor(R.color.gray_3));
		barData.setValueTextSize(60f);
		barChart.setData(barData);
		barChart.invalidate();

	}

	/**
	 * 设置保障缺口图表
	 */
	private void setupBarChart() {
		barChart.setDescription("");

		barChart.setNoDataTextDescription("你需要提供图标数据！");
		// enable / disable highlight indicators (the lines that indicate where the
		// user has tapped)
		barChart.setHighlightEnabled(true);
		// enable touch gestures
		barChart.setTouchEnabled(true);
		// enable scaling and dragging
		barChart.setDragEnabled(true);
		barChart.setScaleEnabled(false);
		barChart.setDrawGridBackground(false);
		barChart.setHighlightPerDragEnabled(true);
		barChart.setPinchZoom(false);
		barChart.setDoubleTapToZoomEnabled(false);
		barChart.setBackgroundColor(getResources().getColor(R.color.gray_1));
		// Bar shadows are turned on here; each data set in fillBarChart paints its shadow white.
		barChart.setDrawBarShadow(true);
		barChart.getLegend().setEnabled(false);
		// A new marker is built on every setup call and bound to barChart before it is attached.
		barMarker = new ChartMarkerView(InsuracePlanningActivity.this, R.layout.marker_view_with_value);
		barMarker.setMarkerViewBackground(R.drawable.marker_bg);
		barMarker.setTextViewColor(Color.WHITE);
		barMarker.setChart(barChart);
		barChart.setMarkerView(barMarker);

		XAxis xAxis = barChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextColor(getResources().getColor(R.color.gray_3));
		xAxis.setSpaceBetweenLabels(2);
		xAxis.setDrawGridLines(true);
		xAxis.setGridColor(getResources().getColor(R.color.text_white));

		YAxis leftAxis = barChart.getAxisLeft();
		leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		leftAxis.setTextColor(getResources().getColor(R.color.gray_3));
		leftAxis.setDrawGridLines(true);
		leftAxis.setGridColor(getResources().getColor(R.color.text_white));
		leftAxis.setSpaceTop(25f);
		leftAxis.setStartAtZero(true);

		YAxis rightAxis = barChart.getAxisRight();
		rightAxis.setAxisLineColor(getResources().getColor(R.color.text_white));
		rightAxis.setDrawGridLines(false);
		rightAxis.setTextColor(getResources().getColor(R.color.gray_1));
	}

	/**
	 * 保存方案，生成报告
	 */
	private void savePlan() {
		// The analysis is resent only when some input differs from the last accepted snapshot. In
		// that case pendingUpdate makes the reply go on to request the report; otherwise the
		// report is requested right away.
		if (isParamsChanged()) {
			// 参数有变化，先更新规划，更新成功后再生成报告
			updatePlan();
			pendingUpdate = true;
		} else {
			// 参数没有变化，直接生成报告
			updatePlanAllocation();
		}
	}


	/**
	 * 更新规划分配，获取报告地址
	 */
	private void updatePlanAllocation() {
		// Each request method creates the shared progress dialog when first needed. onSucceed and
		// onFailed dismiss it on any reply.
		if (progressDialog == null) {
			progressDialog = new WaitProgressDialog(this);
		}
		progressDialog.show();
		// Only planId is sent. onSucceed reads reportUrl from the reply to this method.
		RequestParams requestParamsChart = new RequestParams("jsonStr");
		requestParamsChart.put("planId", planId);
		NetRequest.request("UpdateQuickFinsurancePlanAllocation", requestParamsChart, this, BaseContents.quickPlanServiceUrl);
	}


	/**
	 * 新建规划
	 */
	final void insertClient() {
		// Reads clientInfo.customerId, so clientInfo must be set first. The callers in
		// onStepSelected and onSucceed call it only after a client has been fetched, added or
		// altered.
		if (progressDialog == null) {
			progressDialog = new WaitProgressDialog(this);
		}
		progressDialog.show();
		RequestParams requestParamsClient = new RequestParams("jsonStr");
		requestParamsClient.put("userid", JinFuPreference.getUserId());
		requestParamsClient.put("plantype", "7"); // 规划类型：7保险
		requestParamsClient.put("clientid", clientInfo.customerId);// 规划客户id
		requestParamsClient.put("clientname", nameEdit.getText().toString().trim());// 规划客户名称
		requestParamsClient.put("clientAge", ageEdit.getText().toString().trim()); // 客户年龄
		// Gender is taken from the displayed text, not from genderCode. Anything other than 男 is
		// sent as "0".
		if ("男".equals(genderText.getText().toString().trim())) {
			requestParamsClient.put("clientsex", "1");// 客户性别：0：女 1：男
		} else {
			requestParamsClient.put("clientsex", "0");
		}
		NetRequest.request("InsertQuickPlan", requestParamsClient, this, BaseContents.quickPlanServiceUrl);
	}

	/**
	 * 新增客户
	 */
	private void addClient() {
		if (progressDialog == null) {
			progressDialog = new WaitProgressDialog(this);
		}
		progressDialog.show();
		RequestParams addRequestParams = new RequestParams("jsonStr");
		addRequestParams.put("userId", JinFuPreference.getUserId());
		addRequestParams.put("customerName", nameEdit.getText().toString().trim());
		addRequestParams.put("age", ageEdit.getText().toString().trim());
		if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {

			addRequestParams.put("mobilePhone", "");
		} else {
			addRequestParams.put("mobilePhone", phoneEdit.getText().toString().trim());
		}
		if ("男".equals(genderText.getText().toString().trim())) {
			addRequestParams.put("sex", "1");
		} else {
			addRequestParams.put("sex", "0");
		}
		// maritalCode defaults to "0". childrenStatusCode is set only by the selector or by a
		// fetched client, and hasEmptyClientFields has already required a children choice before
		// this point.
		addRequestParams.put("isMarry", maritalCode);
		addRequestParams.put("childrenStatus", childrenStatusCode);
		addRequestParams.put("investAsset", "1"); // 保险规划 传 1

		// The reply refreshes the form from the saved record and immediately calls insertClient to
		// create the plan.
		NetRequest.request("AddPFPS_Customer_InfoPlanByApp", addRequestParams, this, BaseContents.userCustomerServiceUrl);
	}

	/**
	 * 修改客户
	 */
	final void alterClient() {
		// Sends the edited client together with planId and planType, with isAsynCustomer set to
		// "1". The reply refreshes clientInfo, creates the plan if none exists yet, and then runs
		// savePlan when pendingSave is set.
		if (progressDialog == null) {
			progressDialog = new WaitProgressDialog(this);
		}
		progressDialog.show();
		RequestParams updateRequestParams = new RequestParams("jsonStr");
		updateRequestParams.put("userId", JinFuPreference.getUserId());
		updateRequestParams.put("customerId", clientInfo.customerId);
		updateRequestParams.put("customerName", nameEdit.getText().toString().trim());
		updateRequestParams.put("age", ageEdit.getText().toString().trim());
		if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {

			updateRequestParams.put("mobilePhone", "");
		} else {
			updateRequestParams.put("mobilePhone", phoneEdit.getText().toString().trim());
		}
		if ("男".equals(genderText.getText().toString().trim())) {
			updateRequestParams.put("sex", "1");
		} else {
			updateRequestParams.put("sex", "0");
		}

		// 婚姻状况为空时按未婚传
		if (TextUtils.isEmpty(maritalCode)) {
			updateRequestParams.put("isMarry", "0");
		} else {
			updateRequestParams.put("isMarry",  maritalCode);
		}
		updateRequestParams.put("childrenStatus", childrenStatusCode);
		updateRequestParams.put("investAsset", "1"); // 保险规划 传 1
		updateRequestParams.put("isAsynCustomer", "1"); // 同步客户
		updateRequestParams.put("planId", planId);
		updateRequestParams.put("planType", "7");

		NetRequest.request("AlterPFPS_Customer_InfoPlanByApp", updateRequestParams, this, BaseContents.userCustomerServiceUrl);

	}

	/**
	 * 加载客户信息
	 *
	 * @param id
	 */
	private void loadClientInfo(String id) {
		// customerId is set before the request is sent, so onActivityResult can compare a later
		// selection against it even if this fetch fails.
		customerId = id;
		if (progressDialog == null) {
			progressDialog = new WaitProgressDialog(this);
		}
		progressDialog.show();
		RequestParams requestParamsClientInfo = new RequestParams("jsonStr");
		requestParamsClientInfo.put("userId", JinFuPreference.getUserId());
		requestParamsClientInfo.put("customerId", id);
		NetRequest.request("GetPFPS_Customer_InfoPlanByApp", requestParamsClientInfo, this, BaseContents.userCustomerServiceUrl);
	}

	/**
	 * 填充客户信息
	 */
	private void fillClientInfo(PlanningClientInfo clientInfo) {

		// Turns server codes into display text and also sets the codes that requests use, so after
		// a fetch the displayed choices and their codes agree.
		nameEdit.setText(clientInfo.customerName);
		// isSocial "0" shows 否, and every other value shows 是.
		if ("0".equals(clientInfo.isSocial)) {
			socialText.setText("否");
		} else {
			socialText.setText("是");
		}
		if ("0".equals(clientInfo.sex)) {
			genderText.setText("女");
		} else {
			genderText.setText("男");
		}
		ageEdit.setText(clientInfo.age);
		phoneEdit.setText(clientInfo.mobilePhone);
		// A marriage code other than "0" or "1" shows the placeholder but keeps the married
		// layout, with the retire age row visible and the couple wording.
		if ("0".equals(clientInfo.isMarry)) {
			marriageText.setText("未婚");
			retireAgeLayout.setVisibility(View.GONE);
			socialLabel.setText("是否有社保");
		} else if ("1".equals(clientInfo.isMarry)) {
			marriageText.setText("已婚");
			retireAgeLayout.setVisibility(View.VISIBLE);
			socialLabel.setText("夫妻是否均有社保");
		} else {
			marriageText.setText("必填项");
			retireAgeLayout.setVisibility(View.VISIBLE);
			socialLabel.setText("夫妻是否均有社保");
		}
		if ("0".equals(clientInfo.isMarry)) {
			marriageText.setText("未婚");
		} else if ("1".equals(clientInfo.isMarry)) {
			marriageText.setText("已婚");
		} else {
			marriageText.setText("必填项");
		}
		// Children codes map as 0 none, 1 under 18 and 2 aged 18 or older. Any other code shows
		// the placeholder, which hasEmptyClientFields rejects.
		if ("0".equals(clientInfo.childrenStatus)) {
			childrenStatusText.setText("无");
		} else if ("1".equals(clientInfo.childrenStatus)) {
			childrenStatusText.setText("子女<18岁");
		} else if ("2".equals(clientInfo.childrenStatus)) {
			childrenStatusText.setText("子女>=18岁");
		} else {
			childrenStatusText.setText("必填项");
		}
		// The finance fields live on the analysis page but are filled from the same client record.
		incomeEdit.setText(clientInfo.yearsIncome);
		familyPayEdit.setText(clientInfo.yearsPay);
		loanEdit.setText(clientInfo.totalLoan);
		retireAgeEdit.setText(clientInfo.retireLastYear);
		retireIncomeEdit.setText(clientInfo.retireIncome);
		genderCode = clientInfo.sex;
		maritalCode = clientInfo.isMarry;
		childrenStatusCode = clientInfo.childrenStatus;
		// "-1" from the server is stored as socialCode "0"; every other value is kept as it is.
		if ("-1".equals(clientInfo.isSocial)) {
			socialCode = "0";
		} else {
			socialCode = clientInfo.isSocial;// 1为有社保 0 没社保
		}
	}

	/**
	 * 客户信息是否被修改
	 *
	 * @return
	 */
	private boolean isClientChanged() {
		// A field counts as changed only when its display is non-empty and its value differs from
		// clientInfo. For example, an age of "35" against a stored "34" returns true. Gender,
		// marriage and children compare their codes rather than their display text.
		return (!TextUtils.isEmpty(nameEdit.getText().toString())
				&& !nameEdit.getText().toString().trim().equals(clientInfo.customerName))
				|| (!TextUtils.isEmpty(genderText.getText().toString())
				&& !genderCode.equals(clientInfo.sex))
				|| (!TextUtils.isEmpty(ageEdit.getText().toString())
				&& !ageEdit.getText().toString().trim().equals(clientInfo.age))
				|| (!TextUtils.isEmpty(phoneEdit.getText().toString())
				&& !phoneEdit.getText().toString().trim().equals(clientInfo.mobilePhone))
				|| (!TextUtils.isEmpty(marriageText.getText().toString())
				&& !maritalCode.equals(clientInfo.isMarry))
				|| (!TextUtils.isEmpty(childrenStatusText.getText().toString())
				&& !childrenStatusCode.equals(clientInfo.childrenStatus));
	}

	/**
	 * 验证客户信息
	 *
	 * @return
	 */
	private boolean validateClientInfo() {
		// Returns true only when every field is filled, the age parses and lies between 1 and 100
		// and below the gender's expected age minus one, and the phone is empty or matches the
		// pattern. For example, "13812345678" passes and "12812345678" fails on its second digit.
		boolean validateSuccess = false;
		if (hasEmptyClientFields()) {
			errorMessage = "您客户选择中有未填写的内容！";
		} else {
			try {
				int age = Integer.parseInt(ageEdit.getText().toString().trim());
				// age <= 0 rejects 0, and age > 100 rejects 101.
				if (age <= 0 || age > 100) {
					errorMessage = "年龄必须为0-100之间的数字！";
					return validateSuccess;
				}
				// MEXPECTAGE / WEXPECTAGE are stored nowhere; JinFuUtils falls back to its default.
				if ("男".equals(genderText.getText().toString().trim())) {
					// An age equal to getExpectAge minus one is already refused. With an expected
					// age of 80, for example, 79 and above are rejected.
					if (age >= (JinFuUtils.getExpectAge("男") - 1)) {
						errorMessage = "此客户年龄过大，不适宜做养老规划，您可以选择其他规划！";
						return validateSuccess;
					}
				} else if (age >= (JinFuUtils.getExpectAge("女") - 1)) {
					errorMessage = "此客户年龄过大，不适宜做养老规划，您可以选择其他规划！";
					return validateSuccess;
				}
			} catch (NumberFormatException e) {
				// Ages that are empty or too large for an int end up here with the same message.
				errorMessage = "年龄必须为0-100之间的数字！";
				e.printStackTrace();
				return validateSuccess;
			}
			if (!TextUtils.isEmpty(phoneEdit.getText().toString().trim())
					&& !Pattern.matches("^1[34578][0-9]{9}$", phoneEdit.getText().toString().trim())) {
				errorMessage = "您输入的手机号格式不对，请核实！";
			} else {
				validateSuccess = true;
			}
		}
		return validateSuccess;
	}

	private boolean hasEmptyClientFields() {
		// Checks the fields in order and stops at the first empty one, leaving its message in
		// errorMessage. Text equal to the 必填项 placeholder counts as empty, and the phone is not
		// checked here.
		boolean hasEmpty = true;
		if (TextUtils.isEmpty(nameEdit.getText().toString()) || "必填项".equals(nameEdit.getText().toString())) {
			errorMessage = "请完善客户信息或选择现有客户";
			hasEmpty = true;
		} else if (TextUtils.isEmpty(genderText.getText().toString())
				|| "必填项".equals(genderText.getText().toString())) {
			errorMessage = "请完善客户信息或选择现有客户";
		} else if (TextUtils.isEmpty(ageEdit.getText().toString())|| "必填项".equals(ageEdit.getText().toString())) {
			errorMessage = "请完善客户信息或选择现有客户";
		} else if (TextUtils.isEmpty(marriageText.getText().toString())
				||"必填项".equals(marriageText.getText().toString())) {
			errorMessage = "婚姻状况为必填项，请选择";
		} else if (TextUtils.isEmpty(childrenStatusText.getText().toString())
				|| "必填项".equals(childrenStatusText.getText().toString())) {
			errorMessage = "子女状况为必填项，请选择";
		} else {
			hasEmpty = false;
		}
		return hasEmpty;
	}

	private boolean validateRetireAge() {
		// validateFamilyFields returns true when something is missing, so its negation means every
		// family field is present. The retire age range of 20 to 100 is then checked only for
		// married clients: 19 and 101 fail, 20 passes.
		boolean validateSuccess = false;
		if (!validateFamilyFields()) {
			if ("1".equals(maritalCode)) {
				try {
					int retireAge = Integer.parseInt(retireAgeEdit.getText().toString().trim());
					if (retireAge < 20 || retireAge > 100) {
						errorMessage = "请在夫妻中较早退休者现年龄项输入20-100的数字";
						return validateSuccess;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					errorMessage = "请在夫妻中较早退休者现年龄项输入20-100的数字";
					return validateSuccess;
				}
			}

			validateSuccess = true;
		}
		return validateSuccess;
	}

	private boolean validateFamilyFields() {
		// Returns true when a field is missing and stores the first missing field's message. The
		// order is income, spending, debt, retire age (married only), pension, then social
		// security.
		boolean hasEmpty = true;
		if (TextUtils.isEmpty(incomeEdit.getText().toString().trim())) {
			errorMessage = "家庭年收入未填写";
		} else if (TextUtils.isEmpty(familyPayEdit.getText().toString().trim())) {
			errorMessage = "家庭年生活基本支出未填写";
		} else if (TextUtils.isEmpty(loanEdit.getText().toString().trim())) {
			errorMessage = "家庭目前总负债金额未填写";
		} else if ("1".equals(maritalCode) && TextUtils.isEmpty(retireAgeEdit.getText().toString().trim())) {
			errorMessage = "夫妻中较早退休者现年龄未填写";
		} else if (TextUtils.isEmpty(retireIncomeEdit.getText().toString().trim())) {
			errorMessage = "家庭年退休金收入未填写";
		} else if ("必填项".equals(socialText.getText().toString().trim())
				|| TextUtils.isEmpty(socialText.getText().toString().trim())) {
			errorMessage = "是否有社保为必填项，请选择！";
		} else {
			hasEmpty = false;
		}
		return hasEmpty;
	}

	/**
	 * 更新规划
	 *
	 */
	private void updatePlan() {
		// Sends the analysis inputs. The reply snapshots them through fillRequestParams, shows the
		// result and unlocks steps 2 and 3.
		if (progressDialog == null) {
			progressDialog = new WaitProgressDialog(this);
		}
		progressDialog.show();

		RequestParams requestParamsChart = new RequestParams("jsonStr");
		requestParamsChart.put("planId", planId);

		requestParamsChart.put("clientId", clientInfo.customerId); // 规划客户id
		requestParamsChart.put("clientAge", ageEdit.getText().toString().trim()); // 规划客户年龄
		requestParamsChart.put("incomeByYear", incomeEdit.getText().toString().trim()); // 家庭年收入
		requestParamsChart.put("familyPay", familyPayEdit.getText().toString().trim()); // 家庭年生活基本支出
		requestParamsChart.put("loanMoney", loanEdit.getText().toString().trim()); // 家庭目前总负债金额
		// Unmarried clients send the stored client age as retireAge, not the edited age field.
		if ("1".equals(maritalCode)) {
			requestParamsChart.put("retireAge", retireAgeEdit.getText().toString().trim()); // 较早退休者年龄
		} else {
			requestParamsChart.put("retireAge", clientInfo.age); // 较早退休者年龄
		}

		requestParamsChart.put("fRetireMoney", retireIncomeEdit.getText().toString().trim()); // 退休金收入
		requestParamsChart.put("maritalStatus", maritalCode); // 婚姻状况
		requestParamsChart.put("childAge", childrenStatusCode); // 子女状况
		requestParamsChart.put("isInsurance", socialCode); // 是否有社保

		NetRequest.request("UpdateQuickFinsurancePlan", requestParamsChart, this, BaseContents.quickPlanServiceUrl);
	}

	/**
	 * 填充用于判断更新的参数
	 *
	 *
	 */
	private void fillRequestParams() {
		// Called from the UpdateQuickFinsurancePlan reply. It records the current field values and
		// codes that isParamsChanged later compares against.
		requestParams.clientAge = ageEdit.getText().toString().trim();
		requestParams.marryStatusCode = maritalCode;
		requestParams.childrenStatusCode = childrenStatusCode;
		if ("1".equals(maritalCode)) {
			requestParams.ageOfEarerRetire = retireAgeEdit.getText().toString().trim();
		} else {
			requestParams.ageOfEarerRetire = ageEdit.getText().toString().trim();
		}
		requestParams.socialSecurityCode = socialCode;

		requestParams.incomeByYear = incomeEdit.getText().toString().trim();
		requestParams.baseOutputByYear = familyPayEdit.getText().toString().trim();
		requestParams.totalLoanMoney = loanEdit.getText().toString().trim();
		requestParams.incomeRetireByYear = retireIncomeEdit.getText().toString().trim();
	}


	/**
	 * 参数是否发生变化
	 * @return
	 */
	private boolean isParamsChanged() {
		// The comparison is by text, so any differing string causes a resend; "10" and "10.0", for
		// example, count as different.
		return !requestParams.clientAge.equals(ageEdit.getText().toString().trim())
				|| !requestParams.marryStatusCode.equals(maritalCode)
				|| !requestParams.childrenStatusCode.equals(childrenStatusCode)
				|| !requestParams.ageOfEarerRetire.equals(retireAgeEdit.getText().toString().trim())
				|| !requestParams.socialSecurityCode.equals(socialCode)
				|| !requestParams.incomeByYear.equals(incomeEdit.getText().toString().trim())
				|| !requestParams.baseOutputByYear.equals(familyPayEdit.getText().toString().trim())
				|| !requestParams.totalLoanMoney.equals(loanEdit.getText().toString().trim())
				|| !requestParams.incomeRetireByYear.equals(retireIncomeEdit.getText().toString().trim());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
			// 110 is the request code used when the client picker is opened from
			// select_client_text.
			case 110:

				// A picker closed without data leaves everything unchanged.
				if (data != null) {
					clientSaved = true;
					String newId = data.getStringExtra("SELECTED_CLIENT_ID");

					// Picking a different client discards the earlier analysis: the fields and
					// charts are reset, every progress flag is cleared and planId is set to null
					// so that step 1 creates a new plan. Picking the same client, or picking when
					// none was loaded, only refetches the details.
					if (customerId != null && !customerId.equals(newId)) {
						actionText.setText("生成图表");
						resultLayout.setVisibility(View.GONE);
						formScroll.setVisibility(View.VISIBLE);
						resetFields();
						analysisDone = false;
						assetConfigDone = false;
						reportReady = false;
						planId = null;
					}
					loadClientInfo(newId);

				}
				break;

			default:
				break;
		}
	}

	public void resetFields() {
		// The inputs are reset to "0" rather than emptied, so they pass the emptiness checks in
		// validateFamilyFields. For a married client, a retire age of 0 still fails the 20 to 100
		// range.
		familyPayEdit.setText("0");
		retireAgeEdit.setText("0");
		retireIncomeEdit.setText("0");
		loanEdit.setText("0");
		incomeEdit.setText("0");
		lineChart.clear();
		barChart.clear();
		// Returns the lifecycle display to the first image.
		updateStepImages("1");
		chartsShown = false;
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		// Dispatches by view id across the step tabs, form rows, selector dialogs, chart sub-tabs
		// and title bar buttons.
		switch (view.getId()) {
			// Opens the member status list for the current plan. It reads clientInfo, so a client
			// must already be loaded.
			case R.id.notify_members:
				intent = new Intent(this,PlanningInsuranceStatusListActivity.class);
				intent.putExtra("insurance_status_planid", planId);
				intent.putExtra("customerId", clientInfo.customerId);
				intent.putExtra("isMarry", clientInfo.isMarry);
				startActivity(intent);
				break;
			case R.id.tab_1:
				onStepSelected(0);
				titleBar.setRightText("下一步");
				showLeftRightTitle();
				break;
			case R.id.tab_2:
				onStepSelected(1);
				break;
			case R.id.tab_3:
				onStepSelected(2);
				break;
			case R.id.tab_4:
				onStepSelected(3);
				break;
			case R.id.select_client_text:
				// 选择客户
				intent = new Intent(InsuracePlanningActivity.this, SelectAndSerachClientActivity.class);
				startActivityForResult(intent, 110);
				break;
			case R.id.layout_name:
				showSoftInput(InsuracePlanningActivity.this,nameEdit);
				break;
			case R.id.layout_gender:
				// 性别选择
				if (genderDialog == null) {
					// Built once. 男 gives genderCode "1", and any other choice gives "0".
					genderDialog = GenderSelectorDialogBuilder.getInstance(this);
					genderDialog.setOnSaveSelectedGenderListener(new GenderSelectorDialogBuilder.OnSaveSelectedGenderListener() {
						@Override
						public void onGenderSelected(String gender, View source) {
							genderText.setText(gender);
							if ("男".equals(gender)) {
								genderCode = "1";
							}else {
								genderCode = "0";
							}
						}
					});
				}
				genderDialog.show();
				break;
			case R.id.layout_age:
				showSoftInput(InsuracePlanningActivity.this,ageEdit);
				break;
			case R.id.layout_phone:
				showSoftInput(InsuracePlanningActivity.this,phoneEdit);
				break;
			case R.id.layout_marriage:
				// 婚姻状况选择
				if (marriageDialog == null) {
					marriageDialog = MarriageStateSelectorDialogBuilder.getInstance(this);
					marriageDialog.setOnSaveSelectMarriageStateListener(new MarriageStateSelectorDialogBuilder.OnSavaSelectMarriageState() {
						@Override
						public void onMarriageStateSelected(String marriage, String tag) {
							marriageText.setText(marriage);
							// The tag is stored as maritalCode unchanged. "1" switches the form to
							// the married layout, where retire age is required.
							maritalCode = tag;
							if ("1".equals(tag)) {
								retireAgeLayout.setVisibility(View.VISIBLE);
								socialLabel.setText("夫妻是否均有社保");
							} else {
								retireAgeLayout.setVisibility(View.GONE);
								socialLabel.setText("是否有社保");
							}
						}
					});
				}
				marriageDialog.show();
				break;
			case R.id.layout_children:
				// 子女状况选择
				if (childrenDialog == null) {
					childrenDialog = ChildrenStateSelectorDialogBuilder.getInstance(this);
					childrenDialog.setOnSaveSelectChildrenStateListener(new ChildrenStateSelectorDialogBuilder.OnSaveSelectChildrenState() {
						@Override
						public void onChildrenStateSelected(String childrenStatus, String tag) {
							childrenStatusText.setText(childrenStatus);
							childrenStatusCode = tag;
						}
					});
				}
				childrenDialog.show();
				break;
			case R.id.bank_account_review:
				showSoftInput(InsuracePlanningActivity.this,retireIncomeEdit);
				break;
			case R.id.discharge_time:
				showSoftInput(InsuracePlanningActivity.this,familyPayEdit);
				break;
			case R.id.evaluator:
				showSoftInput(InsuracePlanningActivity.this,incomeEdit);
				break;
			case R.id.city_level:
				showSoftInput(InsuracePlanningActivity.this,loanEdit);
				break;
			case R.id.bank_account_balance:
				showSoftInput(InsuracePlanningActivity.this,retireAgeEdit);
				break;
			case R.id.city_level_layout:
				// Reuses the gender selector with 是/否 options for social security. 是 gives
				// socialCode "1", and any other choice gives "0".
				if (socialDialog == null) {
					socialDialog = GenderSelectorDialogBuilder.getInstance(this);
					socialDialog.setTitle("是否有社保");
					socialDialog.setOptions("是", "否");
					socialDialog.setOnSaveSelectedGenderListener(new GenderSelectorDialogBuilder.OnSaveSelectedGenderListener() {
						@Override
						public void onGenderSelected(String gender, View source) {
							socialText.setText(gender);
							if ("是".equals(gender)) {
								socialCode = "1";
							}else {
								socialCode = "0";
							}
						}
					});
				}
				socialDialog.show();
				break;
			case R.id.chart_text:
				selectTab(1);
				break;
			case R.id.table_text:
				selectTab(0);
				break;
			case R.id.report_text:
				selectTab(2);
				break;
			case R.id.layout_level:
				// 更新规划及分配缺口
				if (actionText.getText().toString().trim().equals("生成图表")) {
					// The analysis is submitted only when the family fields pass
					// validateRetireAge; otherwise the reason is shown in the snackbar.
					if (validateRetireAge()) {
						retireAgeEdit.requestFocus();
						updatePlan();
					} else {
						SnackBarManager.showShort(this, errorMessage);
					}
				} else {
					// Returning to edit mode keeps analysisDone and assetConfigDone, so steps 2
					// and 3 stay reachable with the last result.
					actionText.setText("生成图表");
					resultLayout.setVisibility(View.GONE);
					formScroll.setVisibility(View.VISIBLE);

				}


				break;
			case R.id.title_bar_left_layout:
				finish();
				break;
			case R.id.title_bar_right_layout:
				// Steps 0 to 2 advance through onStepSelected, which applies that step's checks.
				// On step 3 the button runs the page's initShare() JavaScript instead.
				switch (selectedStep) {
					case 0:
					case 1:
					case 2:
						onStepSelected(selectedStep + 1);
						break;
					case 3:
						reportWebView.loadUrl("javascript:initShare()");
						break;
					default:
						break;
				}
				break;

			case R.id.title_bar_second_right_layout:
				// 退出对话框
				try {
					// Confirming finishes the activity. If building or showing the dialog throws,
					// the activity finishes anyway.
					if (exitDialog == null) {
						exitDialog = TwoButtonDialog.getInstance(this).setMessage("您确定要放弃当前的规划，返回上一页吗？");
						exitDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
							@Override
							public void onCancel() {
								exitDialog.dismiss();
							}
						});
						exitDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
							@Override
							public void onSave() {
								finish();
								exitDialog.dismiss();
							}
						});
					}
					exitDialog.show();
				} catch (Exception e) {
					finish();
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onStart() {
		
		super.onStart();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	public void onButtonClick(int which) {
		// Choice 0 saves without syncing. Any other choice sends alterClient, and pendingSave
		// makes its reply call savePlan.
		if (which == 0) {
			savePlan();
		} else {
			alterClient();
			pendingSave = true;
		}
	}

	@Override
	public void onShareSuccess() {
		MobclickAgent.onEvent(InsuracePlanningActivity.this, "transmitted_insure_planning_success");
		// A per-user key in the "task" preferences marks the first share. The task is reported
		// only while that key is empty, and the key is written in the FinishUserDailyTask reply,
		// so a failed report is tried again on the next share.
		String intergralString = getSharedPreferences("task", Context.MODE_PRIVATE).getString("isFirtstSharePlan_" + JinFuPreference.getUserId(), "");
		if (TextUtils.isEmpty(intergralString)) {
			// 首次分享规划时完成分享任务
			if (shareDialog == null) {
				shareDialog = new WaitProgressDialog(InsuracePlanningActivity.this,"分享规划任务完成中...", R.anim.progress_round);
			}
			shareDialog.show();
			RequestParams params = new RequestParams("jsonStr");
			params.put("userId", JinFuPreference.getUserId());
			params.put("taskTag", "shareplan");
			params.put("taskData", Integer.valueOf(layoutState));
			NetRequest.request("FinishUserDailyTask", params,this, BaseContents.integralServiceUrl);
		}
	}

	@Override
	public void onSucceed(String methodName, String data) {
		// The shared progress dialog is dismissed for every reply, including the share task, which
		// also cancels its own dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		switch (methodName) {
			case "GetPFPS_Customer_InfoPlanByApp":
				try {
					// A malformed reply throws here, before clientInfo is assigned, so the earlier
					// client and the form stay as they were.
					JSONObject jsonObject = new JSONObject(data);
					clientInfo = GsonUtils.fromJson(jsonObject.optString("data"), PlanningClientInfo.class);
					fillClientInfo(clientInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case "AddPFPS_Customer_InfoPlanByApp":
				try {
					JSONObject jsonObject = new JSONObject(data);
					clientInfo = GsonUtils.fromJson(jsonObject.optString("data"), PlanningClientInfo.class);
					// A null result means the add did not return a client. Otherwise the new id is
					// kept and the plan is created immediately.
					if (clientInfo != null) {
						clientSaved = true;
						customerId = clientInfo.customerId;
						fillClientInfo(clientInfo);
						insertClient();
					} else {
						SnackBarManager.showShort(this, "客户保存失败，请重试");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case "AlterPFPS_Customer_InfoPlanByApp":
				try {
					JSONObject jsonObject = new JSONObject(data);
					clientInfo = GsonUtils.fromJson(jsonObject.optString("data"), PlanningClientInfo.class);
					fillClientInfo(clientInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Syncing the client also creates the plan when none exists, so accepting the
				// change dialog on a first pass still reaches step 1.
				if (planId == null) {
					insertClient();
				}
				if (pendingSave) {
					savePlan();
					pendingSave = false;
				}
				break;
			case "InsertQuickPlan":
				// planId is cut out of the raw reply text: it starts 9 characters after the start
				// of "planId" and ends 3 characters before the end. For example,
				// {"data":{"planId":"123"}} yields 123.
				planId = data.substring(data.indexOf("planId") + 9, data.length() - 3);

				// Performs the same tab update that onStepSelected does for step 1, since this
				// reply is what completes that step on a first pass.
				titleBar.setRightText("下一步");
				showLeftRightTitle();
				selectedStep = 1;
				mainPager.setCurrentItem(selectedStep, true);

				// 更新顶部标签
				tabTexts.get(selectedStep).setTextColor(selectedColor);
				indicators.get(selectedStep).setVisibility(View.VISIBLE);
				if (currentPage != selectedStep) {
					tabTexts.get(currentPage).setTextColor(unselectedColor);
					indicators.get(currentPage).setVisibility(View.INVISIBLE);
				}

				currentPage = selectedStep;
				break;
			case "UpdateQuickFinsurancePlan":
				// The snapshot is taken first so later isParamsChanged calls compare against what
				// this reply accepted. This one reply unlocks both step 2 and step 3.
				fillRequestParams();
				analysisDone = true;
				assetConfigDone = true;
				actionText.setText("编辑数据");
				resultLayout.setVisibility(View.VISIBLE);
				formScroll.setVisibility(View.GONE);

				try {
					JSONObject jsonObject = new JSONObject(data);
					InsurancePlanningUpdateData insurancePlanningUpdateData = GsonUtils.fromJson(jsonObject.optString("data"), InsurancePlanningUpdateData.class);
					if (insurancePlanningUpdateData != null) {
						showPlanResult(insurancePlanningUpdateData);
					} else {
						JinFuLog.logInfo("UpdateQuickFinsurancePlan", "封装失败");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Set only by savePlan. This reply then moves on to generating the report.
				if (pendingUpdate) {
					updatePlanAllocation();
					pendingUpdate = false;
				}

				break;
			case "UpdateQuickFinsurancePlanAllocation":
				try {
					JSONObject jsonObject = new JSONObject(data);
					// The app version is appended as a v parameter, and cache and history are
					// cleared before loading so the report page is fetched fresh.
					reportUrl = jsonObject.optString("reportUrl") + "&v=" + JinFuUtils.getVersionName();
					if (reportUrl != null) {
						reportWebView.clearCache(true);
						reportWebView.clearHistory();
						reportWebView.loadUrl(reportUrl);
						MobclickAgent.onEvent(this, "planning_insure_success");
					}
					// On the report step the title bar shows share and edit icons. The right
					// button then shares, and the second right button opens the exit dialog.
					titleBar.setRightIcon(R.drawable.share).setSecondRightIcon(R.drawable.edit);
					showLeftRightTitle();
					showSecondRightTitle();
					selectedStep = 3;
					mainPager.setCurrentItem(selectedStep, true);
					tabTexts.get(selectedStep).setTextColor(selectedColor);
					indicators.get(selectedStep).setVisibility(View.VISIBLE);

					if (currentPage != selectedStep) {
						tabTexts.get(currentPage).setTextColor(unselectedColor);
						indicators.get(currentPage).setVisibility(View.INVISIBLE);
					}

					currentPage = selectedStep;
					reportReady = true;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case "FinishUserDailyTask":
				if (shareDialog != null) {
					shareDialog.cancel();
				}
				SharedPreferences preferences = getSharedPreferences("task", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				// Writes the first-share key so later shares skip the task request.
				editor.putString("isFirtstSharePlan_" + JinFuPreference.getUserId(), "1").commit();
				ToastManager.showToastSafely("分享规划成功");
				break;
			default:
				break;
		}
	}

	@Override
	public void onFailed(String methodName, String error) {
		// Any failure dismisses the progress dialog and shows the error. Step state and flags are
		// left untouched, so the user can repeat the same action.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		switch (methodName) {
			case "FinishUserDailyTask":
				if (shareDialog != null) {
					shareDialog.cancel();
				}
				ToastManager.showToastSafely("分享规划失败，请重试。");
				break;
			default:
				break;
		}
		SnackBarManager.showShort(this, error);
	}
}
