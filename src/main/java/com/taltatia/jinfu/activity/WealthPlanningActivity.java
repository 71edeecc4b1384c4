/*
 * Runs a four-step wizard for an inheritance wealth plan: a client form, a property picker, a
 * summary of the picked properties, and a web report. The steps sit in one ViewPager, and
 * switchStep gates every move between them by calling the steps' index. Most moves are finished by
 * network replies rather than by the tap itself. onSucceed chains the requests: adding or altering
 * a client inserts a plan, and submitting the plan info triggers the allocation update, whose
 * reply loads the report. Shared fields carry the state between steps and callbacks: planId,
 * clientInfo, the three selected-property buckets and the purpose flags. Because of this, the
 * order of requests matters.
 */
package com.taltatia.jinfu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.BasePagerAdapter;
import com.taltatia.jinfu.adapter.ProertyAdapter;
import com.taltatia.jinfu.adapter.WealthInheritTypeAdapter;
import com.taltatia.jinfu.adapter.WealthPlanProertyAdapter;
import com.taltatia.jinfu.bean.PlanningClientInfo;
import com.taltatia.jinfu.bean.WealthPropertyInfo;
import com.taltatia.jinfu.bean.WealthPropertyTypes;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JavaScriptinterface;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.utils.Utility;
import com.taltatia.jinfu.view.DfheWebView;
import com.taltatia.jinfu.view.NoScrollViewPager;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.ChildrenStateSelectorDialogBuilder;
import com.taltatia.jinfu.widget.GenderSelectorDialogBuilder;
import com.taltatia.jinfu.widget.JinFuTextWatcher;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance is the click, item-click, page-change, share and network listener for all of
 * its views and requests, so each callback branches on a view id, a pager index or an API name.
 */
public class WealthPlanningActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, AdapterView.OnItemClickListener,
		BaseActivity.SharePlanListener, NetResultListener {
	// 所有的Tab页卡
	protected ArrayList<View> pageViews;
	/**
	 * Resolved in initViews and used by the network callbacks to mark the active and inactive step
	 * tabs; switchStep re-reads the same colour resources directly.
	 */
	protected int selectedTabColor;
	protected int unselectedTabColor;
	private LayoutInflater layoutInflater;
	protected RelativeLayout step1Layout;
	protected RelativeLayout step2Layout;
	protected RelativeLayout step3Layout;
	protected RelativeLayout step4Layout;
	protected TextView step1Text;
	protected TextView step2Text;
	protected TextView step3Text;
	protected TextView step4Text;
	private View indicator1;
	private View indicator2;
	private View indicator3;
	private View indicator4;
	protected ViewPager stepPager;
	/**
	 * Indexed by step number 0 to 3, in the same order as the pages added to stepPager, so that
	 * switchStep can address a tab by position.
	 */
	private List<View> indicatorViews = new ArrayList<View>();
	private List<TextView> stepTexts = new ArrayList<TextView>();
	/**
	 * previousStep is the tab that is currently highlighted and gets cleared when another step is
	 * highlighted; currentStep is the step that the title bar's next button advances from.
	 */
	private int previousStep;
	private int currentStep;
	private EditText clientNameInput;
	TextView genderText;
	private EditText ageInput;
	TextView maritalStatusText;
	TextView childrenStateText;
	private EditText mobileInput;
	/**
	 * The three purpose toggles driven by button_1 to button_3. At least one must be on before
	 * step 2 opens, and each is sent as "1" or "0" by submitInheritPlan.
	 */
	private boolean isPropertyAllocate = false;
	private boolean isTaxEvasion = false;
	private boolean isDebtEvasion = false;
	private View conclusionView;
	private DfheWebView webView;
	private WealthPlanProertyAdapter movableAdapter;
	private WealthPlanProertyAdapter unMovableAdapter;
	private WealthPlanProertyAdapter financeAdapter;
	private WealthPlanProertyAdapter otherAdapter;
	/**
	 * Codes sent to the client service: sexCode and maritalCode hold "1" or "0", and childrenCode
	 * holds whatever the children dialog returns. They are set by the selector dialogs or by
	 * fillClientFields, and they stay null until one of those runs.
	 */
	String sexCode;
	String maritalCode;
	String childrenCode;
	private NoScrollViewPager propertyPager;
	private TextView propertyTabOne;
	private TextView propertyTabTwo;
	private TextView propertyTabThree;
	private TextView propertyTabFour;
	private TextView propertyTabFive;
	private TextView propertyTabSix;
	private TextView propertyTabSeven;
	private ListView movableList;
	private ListView unMovableList;
	private ListView financeList;
	private ListView otherList;
	private WealthPropertyTypes propertyTypes;
	/**
	 * The selected properties, grouped by their inheritType "1", "2" or "3". onItemClick fills
	 * them, refreshInheritLists shows them on step 2, and buildPropertyTypeIds joins their ids for
	 * the server.
	 */
	private ArrayList<WealthPropertyInfo> selectedInherit1;
	private ArrayList<WealthPropertyInfo> selectedInherit2;
	private ArrayList<WealthPropertyInfo> selectedInherit3;
	private ListView type1List;
	private ListView type2List;
	private ListView type3List;
	private WealthInheritTypeAdapter type1Adapter;
	private WealthInheritTypeAdapter type2Adapter;
	private WealthInheritTypeAdapter type3Adapter;
	private TextView type1Label;
	private TextView type2Label;
	private TextView type3Label;
	/**
	 * Written by the two validation methods and read right after by switchStep, so it only holds
	 * the message of the latest failed check.
	 */
	private String validationMessage;
	/**
	 * typesLoaded stops step 1 from re-fetching the property types. allocationDone is set only
	 * when step 2 is reached and is the gate for step 3. hasClientSelected decides whether step 1
	 * compares the form with clientInfo or adds a new client.
	 */
	private boolean typesLoaded = false;
	private boolean allocationDone = false;
	private boolean hasClientSelected = false;
	private TextView selectClientButton;
	private String reportUrl;
	private View propertyView;
	/**
	 * Null until an InsertQuickPlan reply is parsed, and reset to null when another client is
	 * picked. Step 1 uses it to decide whether a plan still has to be inserted.
	 */
	String planId;
	String customerId;
	private PlanningClientInfo clientInfo;
	/**
	 * The dialogs and selector builders are created lazily on first use and then reused, so their
	 * listeners are attached only once.
	 */
	private TwoButtonDialog syncClientDialog;
	private WaitProgressDialog waitDialog;
	private WaitProgressDialog shareDialog;
	private TwoButtonDialog cancelDialog;
	private GenderSelectorDialogBuilder genderBuilder;
	private GenderSelectorDialogBuilder maritalStatusBuilder;
	private ChildrenStateSelectorDialogBuilder childrenStateBuilder;
	private boolean planCreated = false;

	/**
	 * Builds the title bar, the four step tabs and the four wizard pages, with step 0 highlighted.
	 * Pages are added in the same order as stepTexts and indicatorViews, so one index means the
	 * same step in all three lists.
	 */
	public void initViews() {
		initTitleBar();
		titleBar.setLeftIcon(R.drawable.icon_back).setRightText("下一步").setMiddleText("财富传承");
		selectedTabColor = getResources().getColor(R.color.lc);
		unselectedTabColor = getResources().getColor(R.color.kb);
		step1Layout = (RelativeLayout) findViewById(R.id.step_1_layout);
		step1Text = (TextView) step1Layout.findViewById(R.id.step_text);
		step1Text.setText("客户选择");
		step1Text.setTextColor(selectedTabColor);
		indicator1 = step1Layout.findViewById(R.id.indicator);
		indicator1.setVisibility(View.VISIBLE);
		step1Layout.setOnClickListener(this);
		previousStep = 0;
		currentStep = 0;

		step2Layout = (RelativeLayout) findViewById(R.id.step_2_layout);
		step2Text = (TextView) step2Layout.findViewById(R.id.step_text);
		step2Text.setText("规划分析");
		indicator2 = step2Layout.findViewById(R.id.indicator);
		indicator2.setVisibility(View.INVISIBLE);
		step2Layout.setOnClickListener(this);

		step3Layout = (RelativeLayout) findViewById(R.id.step_3_layout);
		step3Text = (TextView) step3Layout.findViewById(R.id.step_text);
		step3Text.setText("分析结论");
		indicator3 = step3Layout.findViewById(R.id.indicator);
		indicator3.setVisibility(View.INVISIBLE);
		step3Layout.setOnClickListener(this);

		step4Layout = (RelativeLayout) findViewById(R.id.step_4_layout);
		step4Text = (TextView) step4Layout.findViewById(R.id.step_text);
		step4Text.setText("规划报告");
		indicator4 = step4Layout.findViewById(R.id.indicator);
		indicator4.setVisibility(View.INVISIBLE);
		step4Layout.setOnClickListener(this);
		stepTexts.add(step1Text);
		stepTexts.add(step2Text);
		stepTexts.add(step3Text);
		stepTexts.add(step4Text);
		indicatorViews.add(indicator1);
		indicatorViews.add(indicator2);
		indicatorViews.add(indicator3);
		indicatorViews.add(indicator4);
		// Page swipes reach switchStep through onPageSelected, so swiping is gated by the same
		// checks as tapping a tab.
		stepPager = (ViewPager) findViewById(R.id.stepPager);
		stepPager.setOnPageChangeListener(this);
		pageViews = new ArrayList<View>();
		layoutInflater = getLayoutInflater();
		View clientInfoView = layoutInflater.inflate(
				R.layout.plan_fragment_clientinfo, null);
		bindClientFormViews(clientInfoView);
		pageViews.add(clientInfoView);

		propertyView = layoutInflater.inflate(R.layout.plan_wealthproperty, null);
		bindPropertyViews(propertyView);
		pageViews.add(propertyView);

		conclusionView = layoutInflater.inflate(R.layout.plan_wealthconclusion,
				null);
		bindResultViews(conclusionView);
		pageViews.add(conclusionView);

		final View finallyPlanView = layoutInflater.inflate(R.layout.plan_loading, null);
		initWebView(finallyPlanView);

		pageViews.add(finallyPlanView);
		BasePagerAdapter pagerAdapter = new BasePagerAdapter(pageViews);
		stepPager.setAdapter(pagerAdapter);
		// Registers this activity with BaseActivity so that onShareSuccess is called after a plan
		// is shared.
		setSharePlanListener(this);
	}

	/**
	 * Sets up the report page's WebView with a JavaScript bridge named "android". Once any page
	 * finishes loading, it builds a second URL from the plan id, the decrypted user id, plan type
	 * "8" and the customer id. That URL is loaded into a separate WebView, which is created on the
	 * first call and reused after that.
	 */
	private void initWebView(final View finallyPlanView) {
		webView = (DfheWebView) finallyPlanView.findViewById(R.id.lianjie);
		webView.addJavascriptInterface(new JavaScriptinterface(this), "android");
		webView.setWebViewClient(new WebViewClient() {
			private WebView tempWebView;

			@Override
			public void onPageFinished(WebView view, String url) {
				String buildUrl = JinFuUtils.buildUrl(planId, NetUtil.decrypt(JinFuPreference.getUserId()), "8", customerId);
				if(tempWebView == null) {
					tempWebView = new WebView(WealthPlanningActivity.this);
				}
				tempWebView.loadUrl(buildUrl);
			}
		});
	}

	/**
	 * Caches the three labelled lists on the conclusion page; refreshInheritLists fills them from
	 * selectedInherit1 to selectedInherit3.
	 */
	private void bindResultViews(View resultView) {
		type1Label = (TextView) resultView.findViewById(R.id.type1_label);
		type2Label = (TextView) resultView.findViewById(R.id.type2_label);
		type3Label = (TextView) resultView.findViewById(R.id.type3_label);
		type1List = (ListView) resultView.findViewById(R.id.type1_list);
		type2List = (ListView) resultView.findViewById(R.id.type2_list);
		type3List = (ListView) resultView.findViewById(R.id.type3_list);
	}

	/**
	 * Wires the property page: button_1 to button_3 are the purpose toggles and block_tab_1 to
	 * block_tab_4 pick the category page. The four category pages are inflated from the same
	 * layout, so each ListView is looked up inside its own page. Their order (movable, unMovable,
	 * finance, other) is the pager index that onItemClick switches on. The first category tab
	 * starts highlighted because the pager opens on page 0.
	 */
	private void bindPropertyViews(View propertyInputView) {
		propertyTabOne = (TextView) propertyInputView.findViewById(R.id.button_1);
		propertyTabTwo = (TextView) propertyInputView.findViewById(R.id.button_2);
		propertyTabThree = (TextView) propertyInputView.findViewById(R.id.button_3);
		propertyTabFour = (TextView) propertyInputView.findViewById(R.id.block_tab_1);
		propertyTabFour.setTextColor(getResources().getColor(R.color.lc));
		propertyTabFive = (TextView) propertyInputView.findViewById(R.id.block_tab_2);
		propertyTabSix = (TextView) propertyInputView.findViewById(R.id.block_tab_3);
		propertyTabSeven = (TextView) propertyInputView.findViewById(R.id.block_tab_4);
		propertyTabOne.setOnClickListener(this);
		propertyTabTwo.setOnClickListener(this);
		propertyTabThree.setOnClickListener(this);
		propertyTabFour.setOnClickListener(this);
		propertyTabFive.setOnClickListener(this);
		propertyTabSix.setOnClickListener(this);
		propertyTabSeven.setOnClickListener(this);
		propertyPager = (NoScrollViewPager) propertyInputView.findViewById(R.id.property_pager);
		ArrayList<View> propertyViews = new ArrayList<View>();
		View movableView = View.inflate(this, R.layout.tabitem_blockdata, null);
		View unMovableView = View.inflate(this, R.layout.tabitem_blockdata, null);
		View financeView = View.inflate(this, R.layout.tabitem_blockdata, null);
		View otherView = View.inflate(this, R.layout.tabitem_blockdata, null);
		propertyViews.add(movableView);
		propertyViews.add(unMovableView);
		propertyViews.add(financeView);
		propertyViews.add(otherView);
		ProertyAdapter propertyAdapter = new ProertyAdapter(propertyViews);
		propertyPager.setAdapter(propertyAdapter);
		movableList = (ListView) movableView.findViewById(R.id.listview_blockdata);
		unMovableList = (ListView) unMovableView.findViewById(R.id.listview_blockdata);
		financeList = (ListView) financeView.findViewById(R.id.listview_blockdata);
		otherList = (ListView) otherView.findViewById(R.id.listview_blockdata);
		movableList.setOnItemClickListener(this);
		unMovableList.setOnItemClickListener(this);
		financeList.setOnItemClickListener(this);
		otherList.setOnItemClickListener(this);
		// The buckets are created here, so any code reading their size must run after initViews.
		selectedInherit1 = new ArrayList<WealthPropertyInfo>();
		selectedInherit2 = new ArrayList<WealthPropertyInfo>();
		selectedInherit3 = new ArrayList<WealthPropertyInfo>();
	}

	/**
	 * Binds the client form. The name is capped at 4 characters. Age accepts digits only, up to 3
	 * of them, so it parses to at most 999 before the range check. The mobile field accepts digits
	 * only, up to 11 of them. Tapping a row focuses its input or opens its selector, the
	 * child-gender row is hidden, and again_two opens the client picker.
	 */
	private void bindClientFormViews(View clientInfoView) {
		RelativeLayout nameLayout = (RelativeLayout) clientInfoView
				.findViewById(R.id.name_layout);
		TextView nameTitle = (TextView) nameLayout
				.findViewById(R.id.edittext_title);
		nameTitle.setText("姓名");
		clientNameInput = (EditText) nameLayout
				.findViewById(R.id.edittext_content);
		clientNameInput.setHint("必填项");
		clientNameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		JinFuTextWatcher nameTextWatcher = new JinFuTextWatcher(this, clientNameInput, null, "", false);
		nameTextWatcher.setFormatEnabled(false);
		clientNameInput.addTextChangedListener(nameTextWatcher);
		clientNameInput.requestFocus();
		nameLayout.setOnClickListener(this);
		final RelativeLayout genderLayout = (RelativeLayout) clientInfoView
				.findViewById(R.id.gender_layout);
		TextView genderTitle = (TextView) genderLayout
				.findViewById(R.id.listviewitem_title);
		genderTitle.setText("性别");
		genderText = (TextView) genderLayout
				.findViewById(R.id.listviewitem_content);
		genderLayout.setOnClickListener(this);
		RelativeLayout ageLayout = (RelativeLayout) clientInfoView
				.findViewById(R.id.age_layout);
		TextView ageTitle = (TextView) ageLayout.findViewById(R.id.edittext_title);
		ageTitle.setText("年龄");
		ageInput = (EditText) ageLayout.findViewById(R.id.edittext_content);
		ageInput.setHint("必填项");
		ageInput.setKeyListener(new DigitsKeyListener(false, false));
		ageInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
		JinFuTextWatcher ageTextWatcher = new JinFuTextWatcher(this, ageInput,
				null, "", false);
		ageTextWatcher.setFormatEnabled(false);
		ageInput.addTextChangedListener(ageTextWatcher);
		ageLayout.setOnClickListener(this);

		RelativeLayout mobileLayout = (RelativeLayout) clientInfoView
				.findViewById(R.id.mobile_layout);
		TextView mobileTitle = (TextView) mobileLayout
				.findViewById(R.id.edittext_title);
		mobileTitle.setText("手机号");
		mobileInput = (EditText) mobileLayout
				.findViewById(R.id.edittext_content);
		mobileInput.setHint("请输入手机号");
		mobileInput.setKeyListener(new DigitsKeyListener(false, false));
		mobileInput
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		JinFuTextWatcher mobileTextWatcher = new JinFuTextWatcher(this,
				mobileInput, null, "", false);
		mobileTextWatcher.setFormatEnabled(false);
		mobileInput.addTextChangedListener(mobileTextWatcher);
		mobileLayout.setOnClickListener(this);

		RelativeLayout maritalStatusLayout = (RelativeLayout) clientInfoView
				.findViewById(R.id.marital_status_layout);
		maritalStatusLayout.setVisibility(View.VISIBLE);
		TextView maritalStatusTitle = (TextView) maritalStatusLayout
				.findViewById(R.id.listviewitem_title);
		maritalStatusTitle.setText("婚姻状况");
		maritalStatusText = (TextView) maritalStatusLayout
				.findViewById(R.id.listviewitem_content);
		maritalStatusLayout.setOnClickListener(this);

		RelativeLayout childrenStateLayout = (RelativeLayout) clientInfoView
				.findViewById(R.id.children_state_layout);
		childrenStateLayout.setVisibility(View.VISIBLE);
		TextView childrenStateTitle = (TextView) childrenStateLayout
				.findViewById(R.id.listviewitem_title);
		childrenStateTitle.setText("子女状况");
		childrenStateText = (TextView) childrenStateLayout
				.findViewById(R.id.listviewitem_content);
		childrenStateLayout.setOnClickListener(this);

		RelativeLayout genderChildLayout = (RelativeLayout) clientInfoView
				.findViewById(R.id.gender_of_child_layout);
		genderChildLayout.setVisibility(View.GONE);
		selectClientButton = (TextView) clientInfoView.findViewById(R.id.again_two);
		selectClientButton.setOnClickListener(this);
	}

	/**
	 * Makes the field focusable before requesting focus, so the request can succeed, and then asks
	 * the input method to show the keyboard for it.
	 */
	@Override
	protected void showSoftInput(Context context, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
	}

	@Override
	protected void hideSoftInput(Context context, EditText editText) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Handles every click in the activity, branching on the view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_layout:
			showGiveUpDialog();
			break;
		case R.id.title_bar_right_layout:
			// Steps 0 to 2 treat the right title button as "next", subject to switchStep's checks.
			// On the report step the same button calls initShare() inside the loaded report page.
			switch (currentStep) {
			case 0:
				this.switchStep(currentStep + 1);
				break;// 规划分析
			case 1:
				this.switchStep(currentStep + 1);
				break;// 分析结论
			case 2:
				this.switchStep(currentStep + 1);
				break;// 规划报告
			case 3:
				webView.loadUrl("javascript:initShare()");
				break;
			default:
				break;
			}

			break;
		case R.id.step_1_layout:
			switchStep(0);
			// Going back to step 0 restores the "next" label, because the report step replaces the
			// right title with a share icon.
			titleBar.setRightText("下一步");
			showLeftRightTitle();
			break;
		case R.id.step_2_layout:
			switchStep(1);
			break;
		case R.id.step_3_layout:
			switchStep(2);
			break;
		case R.id.step_4_layout:
			switchStep(3);
			break;
		// The second right title button, which the report step shows with a refresh icon, closes
		// the activity.
		case R.id.title_bar_second_right_layout:
			finish();
			break;
		case R.id.name_layout:
			showSoftInput(WealthPlanningActivity.this, clientNameInput);
			break;
		case R.id.gender_layout:
			if(genderBuilder == null) {
				genderBuilder = GenderSelectorDialogBuilder.getInstance((Context) this);
				genderBuilder.setOnSaveSelectedGenderListener(new GenderSelectorDialogBuilder.OnSaveSelectedGenderListener() {
					@Override
					public void onGenderSelected(String gender, View sourceView) {
						genderText.setText(gender);
						// Any choice other than "男" (male) is stored as sex code "0".
						if("男".equals(gender)) {
							sexCode = "1";
						}else {
							sexCode = "0";
						}
					}
				});
			}
			genderBuilder.show();
			break;
		case R.id.age_layout:
			showSoftInput(WealthPlanningActivity.this, ageInput);
			break;
		case R.id.mobile_layout:
			showSoftInput(WealthPlanningActivity.this, mobileInput);
			break;
		case R.id.marital_status_layout:
			if(maritalStatusBuilder == null) {
				maritalStatusBuilder = GenderSelectorDialogBuilder.getInstance((Context) this);
				// The gender selector builder is reused as a two-option picker: "已婚" (married)
				// maps to code "1", and the other option maps to "0".
				maritalStatusBuilder.setOptions("已婚", "未婚");
				maritalStatusBuilder.setTitle("婚姻状况");
				maritalStatusBuilder.setOnSaveSelectedGenderListener(new GenderSelectorDialogBuilder.OnSaveSelectedGenderListener() {
					@Override
					public void onGenderSelected(String gender, View sourceView) {
						maritalStatusText.setText(gender);
						if("已婚".equals(gender)) {
							maritalCode = "1";
						}else {
							maritalCode = "0";
						}
					}

				});
			 }
			maritalStatusBuilder.show();
			break;
		case R.id.children_state_layout:
			if(childrenStateBuilder == null) {
				childrenStateBuilder = ChildrenStateSelectorDialogBuilder
						.getInstance((Context) this);
				childrenStateBuilder.setOnSaveSelectChildrenStateListener(new ChildrenStateSelectorDialogBuilder.OnSaveSelectChildrenState() {
					@Override
					public void onChildrenStateSelected(String gender, String code) {
						childrenStateText.setText(gender);
						childrenCode = code;
					}
				});
			}
			childrenStateBuilder.show();
			break;
		case R.id.again_two:
			// The picker's answer arrives in onActivityResult, which ignores the request code.
			startActivityForResult(new Intent(this, SelectAndSerachClientActivity.class), 0);
			break;
		case R.id.button_1:
			// Each purpose toggle flips its flag and swaps between the selected style (solid
			// background, lc colour) and the unselected style (outline, ky colour).
			if(isPropertyAllocate) {
				propertyTabOne.setBackgroundResource(R.drawable.corner_round_10_6_3);
				propertyTabOne.setTextColor(getResources().getColor(R.color.ky));
				isPropertyAllocate = false;
			}else {
				propertyTabOne.setBackgroundResource(R.drawable.corner_round_10_3_3_solidlc);
				propertyTabOne.setTextColor(getResources().getColor(R.color.lc));
				isPropertyAllocate = true;
			}
			break;
		case R.id.button_2:
			if(isTaxEvasion) {
				propertyTabTwo.setBackgroundResource(R.drawable.corner_round_10_6_3);
				propertyTabTwo.setTextColor(getResources().getColor(R.color.ky));
				isTaxEvasion = false;
			}else {
				propertyTabTwo.setBackgroundResource(R.drawable.corner_round_10_3_3_solidlc);
				propertyTabTwo.setTextColor(getResources().getColor(R.color.lc));
				isTaxEvasion = true;
			}
			break;
		case R.id.button_3:
			if(isDebtEvasion) {
				propertyTabThree.setBackgroundResource(R.drawable.corner_round_10_6_3);
				propertyTabThree.setTextColor(getResources().getColor(R.color.ky));
				isDebtEvasion = false;
			}else {
				propertyTabThree.setBackgroundResource(R.drawable.corner_round_10_3_3_solidlc);
				propertyTabThree.setTextColor(getResources().getColor(R.color.lc));
				isDebtEvasion = true;
			}
			break;
		// The category tabs move the property pager and highlight only the chosen tab. onItemClick
		// relies on the pager index to know which list was tapped.
		case R.id.block_tab_1:
			propertyPager.setCurrentItem(0);
			propertyTabFour.setTextColor(getResources().getColor(R.color.lc));
			propertyTabFive.setTextColor(getResources().getColor(R.color.ky));
			propertyTabSix.setTextColor(getResources().getColor(R.color.ky));
			propertyTabSeven.setTextColor(getResources().getColor(R.color.ky));
			break;
		case R.id.block_tab_2:
			propertyPager.setCurrentItem(1);
			propertyTabFive.setTextColor(getResources().getColor(R.color.lc));
			propertyTabFour.setTextColor(getResources().getColor(R.color.ky));
			propertyTabSix.setTextColor(getResources().getColor(R.color.ky));
			propertyTabSeven.setTextColor(getResources().getColor(R.color.ky));
			break;
		case R.id.block_tab_3:
			propertyTabSix.setTextColor(getResources().getColor(R.color.lc));
			propertyTabFour.setTextColor(getResources().getColor(R.color.ky));
			propertyTabFive.setTextColor(getResources().getColor(R.color.ky));
			propertyTabSeven.setTextColor(getResources().getColor(R.color.ky));
			propertyPager.setCurrentItem(2);
			break;
		case R.id.block_tab_4:
			propertyTabSeven.setTextColor(getResources().getColor(R.color.lc));
			propertyTabFour.setTextColor(getResources().getColor(R.color.ky));
			propertyTabFive.setTextColor(getResources().getColor(R.color.ky));
			propertyTabSix.setTextColor(getResources().getColor(R.color.ky));
			propertyPager.setCurrentItem(3);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the leave-confirmation dialog once: confirming finishes the activity, and cancelling
	 * only dismisses the dialog.
	 */
	private void showGiveUpDialog() {
		if(cancelDialog == null) {
			cancelDialog = TwoButtonDialog.getInstance(WealthPlanningActivity.this)
					.setMessage("您确定要放弃当前的规划，返回上一页吗？");
			cancelDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
				@Override
				public void onCancel() {
					cancelDialog.dismiss();
				}
			});
			cancelDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
				@Override
				public void onSave() {
					finish();
				}
			});
		}
		cancelDialog.show();
	}

	/**
	 * Central gate for moving between steps. Step 0 is always allowed. Step 1 validates the form
	 * and syncs or creates the client and plan. Step 2 needs at least one selected property and
	 * one purpose. Step 3 only submits the plan. A step whose work is a network call is left
	 * unhighlighted here, and its success callback in onSucceed moves the pager instead.
	 */
	private void switchStep(int position) {
		int color = 0;
		switch (position) {
		case 0:
			color = getResources().getColor(R.color.lc);
			currentStep = position;
			stepPager.setCurrentItem(position, true);
			stepTexts.get(position).setTextColor(color);
			indicatorViews.get(position).setVisibility(View.VISIBLE);
			// The old tab is cleared only when it differs from the new one, so re-selecting the
			// current step keeps its highlight.
			if (previousStep != position) {
				stepTexts.get(previousStep).setTextColor(
						getResources().getColor(R.color.kb));
				indicatorViews.get(previousStep).setVisibility(View.INVISIBLE);
			}
			previousStep = position;
			break;
		case 1:
			// isClientInfoIncomplete runs first for its specific messages. isClientInfoValid then
			// checks it again, together with the age range and the phone format.
			if(isClientInfoIncomplete()) {
				SnackBarManager.showShort(this, validationMessage);
				break;
			} else if(!isClientInfoValid()) {
				SnackBarManager.showShort(this, validationMessage);
				break;
			} else if(hasClientSelected && clientInfo != null) {
				if(isClientInfoChanged()) {
					if(syncClientDialog == null) {
						syncClientDialog = TwoButtonDialog.getInstance(this);
						syncClientDialog.setMessage("客户信息被更改，是否同步到客户信息中？");
						syncClientDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
							@Override
							public void onCancel() {
								// 插入规划
								if(planId == null) {
									insertQuickPlan();
								}
							}
						});
						syncClientDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
							@Override
							public void onSave() {
								// 同步客户信息并插入规划
								alterClient();
							}
						});
					}
					syncClientDialog.show();
				} else {
					if(planId == null) {
						// 插入规划
						insertQuickPlan();
					}
				}
			} else {
				// 新增客户信息
				addClient();
			}
			// Moves to step 1 at once only when a plan already exists. Otherwise the
			// InsertQuickPlan reply does the move after the request completes.
			if(planId != null) {
				color = getResources().getColor(R.color.lc);
				titleBar.setRightText("下一步");
				showLeftRightTitle();
				currentStep = position;
				stepPager.setCurrentItem(currentStep, true);
				stepTexts.get(position).setTextColor(color);
				indicatorViews.get(position).setVisibility(View.VISIBLE);
				if (previousStep != position) {
					stepTexts.get(previousStep).setTextColor(
							getResources().getColor(R.color.kb));
					indicatorViews.get(previousStep).setVisibility(View.INVISIBLE);
				}
				previousStep = position;
			}

			// The property types are requested only after the client checks pass, and only once
			// until another client is picked.
			if(!typesLoaded) {
				loadPropertyTypes();
			}
			MobclickAgent.onEvent(WealthPlanningActivity.this, "planning_money_page_2");
			break;
		case 2:
			// Example: one finance item in bucket 2 plus the tax toggle opens step 2. The same
			// item with no toggle on shows the purpose prompt instead.
			if(selectedInherit1.size() > 0 || selectedInherit2.size() > 0 || selectedInherit3.size() > 0) {
				if(isPropertyAllocate || isDebtEvasion || isTaxEvasion) {
					refreshInheritLists();
					color = getResources().getColor(R.color.lc);
					titleBar.setRightText("下一步");
					showLeftRightTitle();
					currentStep = position;
					stepPager.setCurrentItem(position, true);
					stepTexts.get(position).setTextColor(color);
					indicatorViews.get(position).setVisibility(View.VISIBLE);
					if (previousStep != position) {
						stepTexts.get(previousStep).setTextColor(
								getResources().getColor(R.color.kb));
						indicatorViews.get(previousStep).setVisibility(View.INVISIBLE);
					}
					previousStep = position;
					// Recorded so that step 3 can check that the summary was reached with a valid
					// selection.
					allocationDone = true;
					break;
				} else {
					SnackBarManager.showShort(WealthPlanningActivity.this, "请选择您的传承目的！");
					break;
				}
			} else {
				SnackBarManager.showShort(WealthPlanningActivity.this, "做完规划分析才能进入分析结论页面");
				break;
			}
		case 3:
			// Only starts the submit chain. The report step is shown by the
			// UpdateQuickPropertyInheritPlanAllocation reply.
			if (allocationDone) {
				submitInheritPlan();
			}else {
				SnackBarManager.showShort(WealthPlanningActivity.this, "做完规划分析才能进入规划报告页面");
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Treats an empty field and the placeholder "必填项" as missing. fillClientFields writes that
	 * placeholder for unknown codes, so those count as unfilled. Name, gender and age share a
	 * generic message, while marital and children status each get their own.
	 */
	private boolean isClientInfoIncomplete() {
			if(TextUtils.isEmpty(clientNameInput.getText().toString())
					|| "必填项".equals(clientNameInput.getText().toString())) {
				validationMessage = "请完善客户信息或选择现有客户";
				return true;
			} else if(TextUtils.isEmpty(genderText.getText().toString())
					|| "必填项".equals(genderText.getText().toString())) {
				validationMessage = "请完善客户信息或选择现有客户";
				return true;
			} else if(TextUtils.isEmpty(ageInput.getText().toString())
					|| "必填项".equals(ageInput.getText().toString())) {
				validationMessage = "请完善客户信息或选择现有客户";
				return true;
			} else if(TextUtils.isEmpty(maritalStatusText.getText().toString())
					|| "必填项".equals(maritalStatusText.getText().toString())) {
				validationMessage = "婚姻状况为必填项，请选择";
				return true;
			} else if(TextUtils.isEmpty(childrenStateText.getText().toString())
					|| "必填项".equals(childrenStateText.getText().toString())) {
				validationMessage = "子女状况为必填项，请选择";
				return true;
			}
		return false;
	}

	/**
	 * Returns true only when every required field is present, the trimmed age parses, and the
	 * mobile number is empty or matches the pattern. Every failure leaves its message in
	 * validationMessage.
	 */
	private boolean isClientInfoValid() {
		if(isClientInfoIncomplete()) {
			validationMessage = "您客户选择中有未填写的内容！";
		} else {
			int age = 0;
			try {
				age = Integer.parseInt(ageInput.getText().toString().trim());
				// Rejects 0 and anything over 100 before the gender-based limit is applied.
				if(age <= 0 || age > 100) {
					validationMessage = "年龄必须为0-100之间的数字！";
					return false;
				} else {
					int mExpectAge = 0;
					int wExpectAge = 0;
					if("男".equals(genderText.getText().toString().trim())) {
						// MEXPECTAGE / WEXPECTAGE are stored nowhere, so the retirement age comes
						// from JinFuUtils, which falls back to its default.
						mExpectAge = JinFuUtils.getExpectAge("男");
						// The client must be younger than the expected age minus one. For example,
						// if getExpectAge returns 60, age 59 fails (59 >= 59) and age 58 passes.
						if(age >= mExpectAge - 1) {
							validationMessage = "此客户年龄过大，不适宜做养老规划，您可以选择其他规划！";
							return false;
						}
					}else {
						wExpectAge = JinFuUtils.getExpectAge("女");
						if(age >= wExpectAge - 1) {
							validationMessage = "此客户年龄过大，不适宜做养老规划，您可以选择其他规划！";
							return false;
						}

					}
				}
			} catch (NumberFormatException e) {
				validationMessage = "年龄必须为0-100之间的数字！";
				e.printStackTrace();
				return false;
			}
			// The mobile number is optional. When given, it must be 11 digits starting with 1 and
			// then 3, 4, 5, 7 or 8: 13800000000 passes, while 12800000000 fails.
			if(!TextUtils.isEmpty(mobileInput.getText().toString().trim())
					&& !Pattern.matches("^1[34578][0-9]{9}$",
									mobileInput.getText().toString().trim())) {
				validationMessage = "您输入的手机号格式不对，请核实！";
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Compares the form with the loaded clientInfo. Text fields are compared as trimmed text, and
	 * gender, marital and children status are compared by their codes. The first chain stops at
	 * its first difference, and the second chain checks marital status and then children status.
	 * An empty field never counts as a change.
	 */
	private boolean isClientInfoChanged() {
		boolean isClientInfoChanged = false;
		if(!TextUtils.isEmpty(clientNameInput.getText().toString())
				&& !clientNameInput.getText().toString().trim().equals(clientInfo.customerName)) {
			isClientInfoChanged = true;
		} else if(!TextUtils.isEmpty(genderText.getText().toString())
				&& !sexCode.equals(clientInfo.sex)) {
			isClientInfoChanged = true;
		} else if(!TextUtils.isEmpty(ageInput.getText().toString())
				&& !ageInput.getText().toString().trim().equals(clientInfo.age)) {
			isClientInfoChanged = true;
		} else if(!TextUtils.isEmpty(mobileInput.getText().toString())
				&& !mobileInput.getText().toString().trim().equals(clientInfo.mobilePhone)) {
			isClientInfoChanged = true;
		}
		if(!TextUtils.isEmpty(maritalStatusText.getText().toString())
				&& !maritalCode.equals(clientInfo.isMarry)) {
			isClientInfoChanged = true;
		} else if(!TextUtils.isEmpty(childrenStateText.getText().toString())
				&& !childrenCode.equals(clientInfo.childrenStatus)) {
			isClientInfoChanged = true;
		}
		return isClientInfoChanged;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Called for swipes and also when switchStep itself moves the pager, so the same gating
	 * applies to every page change.
	 */
	@Override
	public void onPageSelected(int position) {
		currentStep = position;
		switchStep(position);
	}

	/**
	 * Routes each successful reply by API name. The shared wait dialog is dismissed first,
	 * whichever request was waiting.
	 */
	@Override
	public void onSucceed(String apiName, String responseResult) {
		if(waitDialog != null) {
			waitDialog.dismiss();
		}
		JSONObject jsonObject;
		switch (apiName) {
		// The reply's "data" string is parsed into the four category lists. Each adapter is
		// created on the first load and has its data replaced on later loads.
		case "GetQuickPropertyInheritPropertyTypes":
			typesLoaded = true;
			try {
				jsonObject = new JSONObject(responseResult);
				String responseData = jsonObject.optString("data");
				propertyTypes = GsonUtils.fromJson(responseData, WealthPropertyTypes.class);
				if(movableAdapter == null) {
					movableAdapter = new WealthPlanProertyAdapter(this, propertyTypes.movable, R.layout.item_proertyinherit);
					movableList.setAdapter(movableAdapter);
				}else {
					movableAdapter.setData(propertyTypes.movable);
					movableAdapter.notifyDataSetChanged();
				}
				if(unMovableAdapter == null) {
					unMovableAdapter = new WealthPlanProertyAdapter(this, propertyTypes.unMovable, R.layout.item_proertyinherit);
					unMovableList.setAdapter(unMovableAdapter);
				}else {
					unMovableAdapter.setData(propertyTypes.unMovable);
					unMovableAdapter.notifyDataSetChanged();
				}
				if(financeAdapter == null) {
					financeAdapter = new WealthPlanProertyAdapter(this, propertyTypes.finance, R.layout.item_proertyinherit);
					financeList.setAdapter(financeAdapter);
				}else {
					financeAdapter.setData(propertyTypes.finance);
					financeAdapter.notifyDataSetChanged();
				}
				if(otherAdapter == null) {
					otherAdapter = new WealthPlanProertyAdapter(this, propertyTypes.other, R.layout.item_proertyinherit);
					otherList.setAdapter(otherAdapter);
				}else {
					otherAdapter.setData(propertyTypes.other);
					otherAdapter.notifyDataSetChanged();
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// The first half of the submit chain: once the plan info is saved, the allocation update
		// is sent.
		case "UpdateQuickPropertyInheritPlanInfo":
			updateAllocation();
			break;
		case "UpdateQuickPropertyInheritPlanAllocation":
			try {
				jsonObject = new JSONObject(responseResult);
				// The app version is appended to the returned report address as a "v" query
				// parameter before loading it into the report WebView.
				reportUrl = jsonObject.optString("reportUrl") + "&v=" + JinFuUtils.getVersionName();
				if(reportUrl != null) {
					webView.loadUrl(reportUrl);
					MobclickAgent.onEvent(WealthPlanningActivity.this, "planning_inherited_success");
				}
				// The report step switches the title bar to share and refresh icons and highlights
				// tab 3. This bypasses switchStep, whose step-3 case only submits.
				titleBar.setRightIcon(R.drawable.icon_new_share).setSecondRightIcon(R.drawable.icon_refresh);
				showLeftRightTitle();
				showSecondRightTitle();
				currentStep = 3;
				stepPager.setCurrentItem(currentStep, true);
				stepTexts.get(3).setTextColor(selectedTabColor);
				indicatorViews.get(3).setVisibility(View.VISIBLE);
				if (previousStep != 3) {
					stepTexts.get(previousStep).setTextColor(unselectedTabColor);
					indicatorViews.get(previousStep).setVisibility(View.INVISIBLE);
				}
				previousStep = 3;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case "InsertQuickPlan":
			// Cuts the id out of the raw reply: it starts 9 characters after "planId" (skipping
			// planId":") and stops 3 characters before the end. For {"data":{"planId":"123"}} this
			// gives 123.
			planId = responseResult.substring(responseResult.indexOf("planId") + 9, responseResult.length() - 3);
			planCreated = true;
			titleBar.setRightText("下一步");
			showLeftRightTitle();
			currentStep = 1;
			stepPager.setCurrentItem(currentStep, true);
			stepTexts.get(1).setTextColor(selectedTabColor);
			indicatorViews.get(1).setVisibility(View.VISIBLE);
			if (previousStep != 1) {
				stepTexts.get(previousStep).setTextColor(unselectedTabColor);
				indicatorViews.get(previousStep).setVisibility(View.INVISIBLE);
			}
			previousStep = 1;
			break;
		// The picked client's record becomes clientInfo and is copied into the form; step 1 later
		// compares against it.
		case "GetPFPS_Customer_InfoPlanByApp":
			try {
				jsonObject = new JSONObject(responseResult);
				String responseData = jsonObject.optString("data");
				clientInfo = GsonUtils.fromJson(responseData, PlanningClientInfo.class);
				fillClientFields(clientInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case "AddPFPS_Customer_InfoPlanByApp":
			// Marked as selected so that later step 1 entries compare against this client instead
			// of adding it again. The plan is inserted even if the reply fails to parse.
			hasClientSelected = true;
			try {
				jsonObject = new JSONObject(responseResult);
				String responseData = jsonObject.optString("data");
				clientInfo = GsonUtils.fromJson(responseData, PlanningClientInfo.class);
				if(clientInfo != null) {
					customerId = clientInfo.customerId;
				}
				fillClientFields(clientInfo);
			}catch (JSONException e) {
				e.printStackTrace();
			}
			insertQuickPlan();
			break;
		case "AlterPFPS_Customer_InfoPlanByApp":
			try {
				jsonObject = new JSONObject(responseResult);
				String responseData = jsonObject.optString("data");
				clientInfo = GsonUtils.fromJson(responseData, PlanningClientInfo.class);
				fillClientFields(clientInfo);
			}catch (JSONException e) {
				e.printStackTrace();
			}
			// Saving the edited client also inserts the plan if there is none yet, which then
			// moves the wizard to step 1.
			if(planId == null) {
				//插入数据并进入下一步
				insertQuickPlan();
			}
			break;
		case "FinishUserDailyTask":
			if(shareDialog != null) {
				shareDialog.cancel();
			}
			// Records per user that the share task is done, so that onShareSuccess stops reporting
			// it.
			SharedPreferences sharedPreferences = getSharedPreferences("task", MODE_PRIVATE);
			sharedPreferences.edit().putString("isFirtstSharePlan_" + JinFuPreference.getUserId(), "1").commit();
			ToastManager.showToastSafely("分享规划成功");
			break;
	}
}

	/**
	 * Copies a client record into the form and sets the three codes from it. A sex other than "0"
	 * shows as male. Unknown marital or children codes show the placeholder, which
	 * isClientInfoIncomplete then reports as missing.
	 */
	private void fillClientFields(PlanningClientInfo clientInfo) {
		clientNameInput.setText(clientInfo.customerName);
		String gender = clientInfo.sex;
		if("0".equals(gender)) {
			genderText.setText("女");
		}else {
			genderText.setText("男");
		}
		ageInput.setText(clientInfo.age);
		mobileInput.setText(clientInfo.mobilePhone);
		String maritalStatus = clientInfo.isMarry;
		if("0".equals(maritalStatus)) {
			maritalStatusText.setText("未婚");
		}else if("1".equals(maritalStatus)) {
			maritalStatusText.setText("已婚");
		}else {
			maritalStatusText.setText("必填项");
		}
		String childrenStatus = clientInfo.childrenStatus;
		if("0".equals(childrenStatus)) {
			childrenStateText.setText("无");
		}else if("1".equals(childrenStatus)) {
			childrenStateText.setText("子女<18岁");
		}else if("2".equals(childrenStatus)) {
			childrenStateText.setText("子女>=18岁");
		}else {
			childrenStateText.setText("必填项");
		}
		sexCode = clientInfo.sex;
		maritalCode = clientInfo.isMarry;
		childrenCode = clientInfo.childrenStatus;
	}

	/**
	 * Every failed request dismisses the wait dialog and shows the server's text. A failed share
	 * task also closes its dialog and shows a retry toast.
	 */
	@Override
	public void onFailed(String apiName, String responseResult) {
		if(waitDialog != null) {
			waitDialog.dismiss();
		}
		switch (apiName) {
			case "FinishUserDailyTask":
				if(shareDialog != null) {
					shareDialog.cancel();
				}
				ToastManager.showToastSafely("分享规划失败，请重试。");
				break;
		}
		SnackBarManager.showShort(WealthPlanningActivity.this, responseResult);
	}

	/**
	 * Stores the id as customerId right away, before the reply arrives, and shows the wait dialog
	 * that onSucceed or onFailed dismisses.
	 */
	private void requestClientInfo(String clientId) {
		customerId = clientId;
		if(waitDialog == null) {
			waitDialog = new WaitProgressDialog(this);
		}
		waitDialog.show();
		RequestParams params = new RequestParams("jsonStr");
		params.put("userId", JinFuPreference.getUserId());
		params.put("customerId", clientId);
		NetRequest.request("GetPFPS_Customer_InfoPlanByApp", params, this, BaseContents.userCustomerServiceUrl);
	}

	/**
	 * Shows a bucket's label only when the bucket has items, then binds or refreshes each list.
	 * Each list is resized to fit its rows after its adapter changes.
	 */
	private void refreshInheritLists() {
		if(selectedInherit1 != null && selectedInherit1.size() != 0) {
			type1Label.setVisibility(View.VISIBLE);
		}else {
			type1Label.setVisibility(View.GONE);
		}
		if(selectedInherit2 != null && selectedInherit2.size() != 0) {
			type2Label.setVisibility(View.VISIBLE);
		}else {
			type2Label.setVisibility(View.GONE);
		}
		if(selectedInherit3 != null && selectedInherit3.size() != 0) {
			type3Label.setVisibility(View.VISIBLE);
		}else {
			type3Label.setVisibility(View.GONE);
		}
		if(type1Adapter == null) {
			type1Adapter = new WealthInheritTypeAdapter(this, selectedInherit1);
			type1List.setAdapter(type1Adapter);
		}else {
			type1Adapter.setData(selectedInherit1);
			type1Adapter.notifyDataSetChanged();
		}
		Utility.setListViewHeightBasedOnChildren(type1List);
		if(type2Adapter == null) {
			type2Adapter = new WealthInheritTypeAdapter(this, selectedInherit2);
			type2List.setAdapter(type2Adapter);
		}else {
			type2Adapter.setData(selectedInherit2);
			type2Adapter.notifyDataSetChanged();
		}
		Utility.setListViewHeightBasedOnChildren(type2List);
		if(type3Adapter == null) {
			type3Adapter = new WealthInheritTypeAdapter(this, selectedInherit3);
			type3List.setAdapter(type3Adapter);
		}else {
			type3Adapter.setData(selectedInherit3);
			type3Adapter.notifyDataSetChanged();
		}
		Utility.setListViewHeightBasedOnChildren(type3List);
	}

	private void loadPropertyTypes() {
		RequestParams params = new RequestParams("jsonStr");
		NetRequest.request("GetQuickPropertyInheritPropertyTypes", params, this, BaseContents.quickPlanServiceUrl);
	}

	/**
	 * Sends the plan id, the three purpose flags as "1" or "0", and the joined property ids. The
	 * reply continues with updateAllocation in onSucceed.
	 */
	private void submitInheritPlan() {
		RequestParams params = new RequestParams("jsonStr");
		params.put("planId", planId);
		if(isTaxEvasion) {
			params.put("isTaxEvasion", "1");
		}else {
			params.put("isTaxEvasion", "0");
		}
		if(isDebtEvasion) {
			params.put("isDebtEvasion", "1");
		}else {
			params.put("isDebtEvasion", "0");
		}
		if(isPropertyAllocate) {
			params.put("isPropertyAllocate", "1");
		}else {
			params.put("isPropertyAllocate", "0");
		}
		params.put("propertyTypeIDs", buildPropertyTypeIds());
		NetRequest.request("UpdateQuickPropertyInheritPlanInfo", params, this, BaseContents.quickPlanServiceUrl);
	}

	private void updateAllocation() {
		RequestParams params = new RequestParams("jsonStr");
		params.put("planId", planId);
		NetRequest.request("UpdateQuickPropertyInheritPlanAllocation", params, this, BaseContents.quickPlanServiceUrl);
	}

	/**
	 * Creates a new client from the form. An empty mobile is sent as an empty string, and sex
	 * comes from the displayed gender text, so anything other than "男" is sent as "0".
	 */
	private void addClient() {
		if(waitDialog == null) {
			waitDialog = new WaitProgressDialog(this);
		}
		waitDialog.show();
		RequestParams params = new RequestParams("jsonStr");
		params.put("userId", JinFuPreference.getUserId());
		params.put("customerName", clientNameInput.getText().toString().trim());
		params.put("age", ageInput.getText().toString().trim());
		if(TextUtils.isEmpty(mobileInput.getText().toString().trim())) {
			params.put("mobilePhone", "");
		} else {
			params.put("mobilePhone", mobileInput.getText().toString().trim());
		}
		if("男".equals(genderText.getText().toString().trim())) {
			params.put("sex", "1");
		}else {
			params.put("sex", "0");
		}
		params.put("isMarry", maritalCode);
		params.put("childrenStatus", childrenCode);
		params.put("investAsset", "1");
		NetRequest.request("AddPFPS_Customer_InfoPlanByApp", params, this, BaseContents.userCustomerServiceUrl);
	}

	/**
	 * Joins the ids of bucket 1, then bucket 2, then bucket 3, separated by commas, and drops the
	 * trailing comma. For example, ids 3 and 7 in bucket 1 plus 12 in bucket 3 give "3,7,12", and
	 * empty buckets give "".
	 */
	private String buildPropertyTypeIds() {
		StringBuilder propertyTypeIds = new StringBuilder();
		for (WealthPropertyInfo propertyTypeInfo : selectedInherit1) {
			propertyTypeIds.append(propertyTypeInfo.id + ",");
		}
		for (WealthPropertyInfo propertyTypeInfo : selectedInherit2) {
			propertyTypeIds.append(propertyTypeInfo.id + ",");
		}
		for (WealthPropertyInfo propertyTypeInfo : selectedInherit3) {
			propertyTypeIds.append(propertyTypeInfo.id + ",");
		}
		return propertyTypeIds.length() > 0 ? propertyTypeIds.toString().substring(0, propertyTypeIds.length() - 1) : "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// layoutState is later sent as the share task's data in onShareSuccess.
		layoutState = 8;
		setContentView(R.layout.plan_activity_wealth);
		// A client id passed in the launching intent preloads that client. fillClientFields, which
		// runs from the reply, writes into the views that initViews binds just after this.
		String clientId = getIntent().getStringExtra("SELECTED_CLIENT_ID");
		if(clientId != null) {
			hasClientSelected = true;
			requestClientInfo(clientId);
		}
		initViews();
	}

	/**
	 * All four category lists share this listener, so the property pager's current page tells
	 * which list was tapped. The position indexes the matching propertyTypes list. A tap flips the
	 * item's isSelected flag and adds it to, or removes it from, the bucket named by its
	 * inheritType. contains checks keep each bucket free of duplicates. An item whose inheritType
	 * is not "1", "2" or "3" still toggles its flag but joins no bucket.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (propertyPager.getCurrentItem()) {
		case 0:
			WealthPropertyInfo movableInfo = propertyTypes.movable.get(position);
			if(movableInfo.isSelected) {
				movableInfo.isSelected = false;
				if("1".equals(movableInfo.inheritType)) {
					if(selectedInherit1.contains(movableInfo)) {
						selectedInherit1.remove(movableInfo);
					}
				}else if("2".equals(movableInfo.inheritType)){
					if(selectedInherit2.contains(movableInfo)) {
						selectedInherit2.remove(movableInfo);
					}
				}else if("3".equals(movableInfo.inheritType)){
					if(selectedInherit3.contains(movableInfo)) {
						selectedInherit3.remove(movableInfo);
					}
				}
			}else {
				movableInfo.isSelected = true;
				if("1".equals(movableInfo.inheritType)) {
					if(!selectedInherit1.contains(movableInfo)) {
						selectedInherit1.add(movableInfo);
					}
				}else if("2".equals(movableInfo.inheritType)){
					if(!selectedInherit2.contains(movableInfo)) {
						selectedInherit2.add(movableInfo);
					}
				}else if("3".equals(movableInfo.inheritType)){
					if(!selectedInherit3.contains(movableInfo)) {
						selectedInherit3.add(movableInfo);
					}
				}
			}
			// The same list is passed back to the adapter and the list is redrawn, so the new
			// selection state shows at once.
			movableAdapter.setData(propertyTypes.movable);
			movableAdapter.notifyDataSetChanged();
			break;
		case 1:
			WealthPropertyInfo unMovableInfo = propertyTypes.unMovable.get(position);
			if(unMovableInfo.isSelected) {
				unMovableInfo.isSelected = false;
				if("1".equals(unMovableInfo.inheritType)) {
					if(selectedInherit1.contains(unMovableInfo)) {
						selectedInherit1.remove(unMovableInfo);
					}
				}else if("2".equals(unMovableInfo.inheritType)){
					if(selectedInherit2.contains(unMovableInfo)) {
						selectedInherit2.remove(unMovableInfo);
					}
				}else if("3".equals(unMovableInfo.inheritType)){
					if(selectedInherit3.contains(unMovableInfo)) {
						selectedInherit3.remove(unMovableInfo);
					}
				}
			}else {
				unMovableInfo.isSelected = true;
				if("1".equals(unMovableInfo.inheritType)) {
					if(!selectedInherit1.contains(unMovableInfo)) {
						selectedInherit1.add(unMovableInfo);
					}
				}else if("2".equals(unMovableInfo.inheritType)){
					if(!selectedInherit2.contains(unMovableInfo)) {
						selectedInherit2.add(unMovableInfo);
					}
				}else if("3".equals(unMovableInfo.inheritType)){
					if(!selectedInherit3.contains(unMovableInfo)) {
						selectedInherit3.add(unMovableInfo);
					}
				}
			}
			unMovableAdapter.setData(propertyTypes.unMovable);
			unMovableAdapter.notifyDataSetChanged();
			break;
		case 2:
			WealthPropertyInfo financeInfo = propertyTypes.finance.get(position);
			if(financeInfo.isSelected) {
				financeInfo.isSelected = false;
				if("1".equals(financeInfo.inheritType)) {
					if(selectedInherit1.contains(financeInfo)) {
						selectedInherit1.remove(financeInfo);
					}
				}else if("2".equals(financeInfo.inheritType)){
					if(selectedInherit2.contains(financeInfo)) {
						selectedInherit2.remove(financeInfo);
					}
				}else if("3".equals(financeInfo.inheritType)){
					if(selectedInherit3.contains(financeInfo)) {
						selectedInherit3.remove(financeInfo);
					}
				}
			}else {
				financeInfo.isSelected = true;
				if("1".equals(financeInfo.inheritType)) {
					if(!selectedInherit1.contains(financeInfo)) {
						selectedInherit1.add(financeInfo);
					}
				}else if("2".equals(financeInfo.inheritType)){
					if(!selectedInherit2.contains(financeInfo)) {
						selectedInherit2.add(financeInfo);
					}
				}else if("3".equals(financeInfo.inheritType)){
					if(!selectedInherit3.contains(financeInfo)) {
						selectedInherit3.add(financeInfo);
					}
				}
			}
			financeAdapter.setData(propertyTypes.finance);
			financeAdapter.notifyDataSetChanged();
			break;
		case 3:
			WealthPropertyInfo otherInfo = propertyTypes.other.get(position);
			if(otherInfo.isSelected) {
				otherInfo.isSelected = false;
				if("1".equals(otherInfo.inheritType)) {
					if(selectedInherit1.contains(otherInfo)) {
						selectedInherit1.remove(otherInfo);
					}
				}else if("2".equals(otherInfo.inheritType)){
					if(selectedInherit2.contains(otherInfo)) {
						selectedInherit2.remove(otherInfo);
					}
				}else if("3".equals(otherInfo.inheritType)){
					if(selectedInherit3.contains(otherInfo)) {
						selectedInherit3.remove(otherInfo);
					}
				}
			}else {
				otherInfo.isSelected = true;
				if("1".equals(otherInfo.inheritType)) {
					if(!selectedInherit1.contains(otherInfo)) {
						selectedInherit1.add(otherInfo);
					}
				}else if("2".equals(otherInfo.inheritType)){
					if(!selectedInherit2.contains(otherInfo)) {
						selectedInherit2.add(otherInfo);
					}
				}else if("3".equals(otherInfo.inheritType)){
					if(!selectedInherit3.contains(otherInfo)) {
						selectedInherit3.add(otherInfo);
					}
				}
			}
			otherAdapter.setData(propertyTypes.other);
			otherAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	/**
	 * Creates the plan record with plan type "8" for the client in clientInfo, using the name, age
	 * and gender currently on the form. The InsertQuickPlan reply stores planId and opens step 1.
	 */
	final void insertQuickPlan() {
		if(waitDialog == null) {
			waitDialog = new WaitProgressDialog(this);
		}
		waitDialog.show();
		RequestParams params = new RequestParams("jsonStr");
		params.put("userid", JinFuPreference.getUserId());
		params.put("plantype", "8");
		params.put("clientid", clientInfo.customerId);
		params.put("clientname", clientNameInput.getText().toString().trim());
		params.put("clientAge", ageInput.getText().toString().trim());
		if("男".equals(genderText.getText().toString().trim())) {
			params.put("clientsex", "1");
		}else {
			params.put("clientsex", "0");
		}
		NetRequest.request("InsertQuickPlan", params, this, BaseContents.quickPlanServiceUrl);
	}

	/**
	 * Saves the form back to the existing client record and sends the plan id and plan type with
	 * it. An empty marital code is sent as "0". The reply refills the form and inserts a plan if
	 * none exists.
	 */
	final void alterClient() {
		if(waitDialog == null) {
			waitDialog = new WaitProgressDialog(this);
		}
		waitDialog.show();
		RequestParams params = new RequestParams("jsonStr");
		params.put("userId", JinFuPreference.getUserId());
		params.put("customerId", clientInfo.customerId);
		params.put("customerName", clientNameInput.getText().toString().trim());
		params.put("age", ageInput.getText().toString().trim());
		if(TextUtils.isEmpty(mobileInput.getText().toString().trim())) {
			params.put("mobilePhone", "");
		} else {
			params.put("mobilePhone", mobileInput.getText().toString().trim());
		}
		if("男".equals(genderText.getText().toString().trim())) {
			params.put("sex", "1");
		}else {
			params.put("sex", "0");
		}
		if(TextUtils.isEmpty(maritalCode)) {
			params.put("isMarry", "0");
		}else {
			params.put("isMarry", maritalCode);
		}
		params.put("childrenStatus", childrenCode);
		params.put("investAsset", "1");
		params.put("isAsynCustomer", "1");
		params.put("planId", planId);
		params.put("planType", "8");
		NetRequest.request("AlterPFPS_Customer_InfoPlanByApp", params, this, BaseContents.userCustomerServiceUrl);
	}

	/**
	 * Reports the share task only while no flag is stored in the "task" preferences for this user.
	 * The FinishUserDailyTask reply stores that flag, so repeat shares skip the request.
	 */
	@Override
	public void onShareSuccess() {
		MobclickAgent.onEvent(WealthPlanningActivity.this, "transmitted_inherited_planning_success");
		SharedPreferences sharedPreferences = getSharedPreferences("task", MODE_PRIVATE);
		String isFirstShare = sharedPreferences.getString("isFirtstSharePlan_" + JinFuPreference.getUserId(), "");
		if(TextUtils.isEmpty(isFirstShare)) {
			if(shareDialog == null) {
				shareDialog = new WaitProgressDialog(this, "分享规划任务完成中...", R.style.LoadingDialog);
			}
			shareDialog.show();
			RequestParams params = new RequestParams("jsonStr");
			params.put("userId", JinFuPreference.getUserId());
			params.put("taskTag", "shareplan");
			params.put("taskData", Integer.valueOf(layoutState));
			NetRequest.request("FinishUserDailyTask", params, this, BaseContents.integralServiceUrl);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The back key opens the leave dialog instead of the default handling, so only confirming the
	 * dialog closes the wizard.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showGiveUpDialog();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Any returned intent counts as a client pick, whatever the request and result codes. If
	 * property types were already loaded, the step 1 and 2 state is reset: the plan id, the
	 * buckets, the purpose toggles and the category tab. Clearing typesLoaded makes the next entry
	 * to step 1 reload the types and replace the adapters' data. A new plan is then inserted for
	 * the newly picked client.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data != null) {
			hasClientSelected = true;
			String clientId = data.getStringExtra("SELECTED_CLIENT_ID");
			if(typesLoaded) {
				typesLoaded = false;
				allocationDone = false;
				planId = null;
				selectedInherit1.clear();
				selectedInherit2.clear();
				selectedInherit3.clear();
				propertyPager.setCurrentItem(0);
				propertyTabFour.setTextColor(getResources().getColor(R.color.lc));
				propertyTabFive.setTextColor(getResources().getColor(R.color.ky));
				propertyTabSix.setTextColor(getResources().getColor(R.color.ky));
				propertyTabSeven.setTextColor(getResources().getColor(R.color.ky));
				propertyTabThree.setBackgroundResource(R.drawable.corner_round_10_6_3);
				propertyTabThree.setTextColor(getResources().getColor(R.color.ky));
				isDebtEvasion = false;
				propertyTabTwo.setBackgroundResource(R.drawable.corner_round_10_6_3);
				propertyTabTwo.setTextColor(getResources().getColor(R.color.ky));
				isTaxEvasion = false;
				propertyTabOne.setBackgroundResource(R.drawable.corner_round_10_6_3);
				propertyTabOne.setTextColor(getResources().getColor(R.color.ky));
				isPropertyAllocate = false;
			}
			requestClientInfo(clientId);
		}
	}
}
