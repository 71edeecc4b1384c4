/*
 * Runs a four-step pension planning flow in one activity: client details, a pension balance chart
 * built from server data, an asset allocation chosen on a draggable distribution control, and a
 * report shown in a WebView. The steps are pages of a NoScrollViewPager. Pages change only in
 * switchTab, which gates each step on planId and the chartViewed, ratioSet and reportReady flags,
 * or in onSucceed after a request returns. Every server call here goes through NetRequest with
 * this activity as the listener. onSucceed dispatches on the method name and often starts the next
 * request: add client then insert plan, alter client then submit, update plan then update
 * allocation. planId, clientInfo and the pendingUpdate and pendingAlter flags carry state between
 * these callbacks.
 */
package com.taltatia.jinfu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.BasePagerAdapter;
import com.taltatia.jinfu.bean.LineChartData;
import com.taltatia.jinfu.bean.PlanningClientInfo;
import com.taltatia.jinfu.bean.PlanningOfPensionParams;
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
import com.taltatia.jinfu.view.DfheWebView;
import com.taltatia.jinfu.view.NoScrollViewPager;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.ChartMarkerView;
import com.taltatia.jinfu.widget.ChartProp;
import com.taltatia.jinfu.widget.ChartPropChangeListener;
import com.taltatia.jinfu.widget.ChartValueFormatter;
import com.taltatia.jinfu.widget.ChildrenStateSelectorDialogBuilder;
import com.taltatia.jinfu.widget.GenderSelectorDialogBuilder;
import com.taltatia.jinfu.widget.JinFuNomarlDistributionView;
import com.taltatia.jinfu.widget.JinFuTextWatcher;
import com.taltatia.jinfu.widget.MarriageStateSelectorDialogBuilder;
import com.taltatia.jinfu.widget.NotifyMessageDialogBuilder;
import com.taltatia.jinfu.widget.PieView;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/** 养老规划计算器 */
public class PensionPlanningActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
		BaseActivity.SharePlanListener, NetResultListener, JinFuNomarlDistributionView.OnValueChagedListener,
		NotifyMessageDialogBuilder.OnButtonClickListener, OnChartValueSelectedListener {
	/**
	 * Each tab has a layout, an indicator bar and a label. initViews fills these fields and copies
	 * the labels and indicators into labelViews and indicatorViews in tab order.
	 */
	private RelativeLayout tab1Layout;
	private View tab1Indicator;
	private TextView tab1Label;
	private RelativeLayout tab2Layout;
	private View tab2Indicator;
	private TextView tab2Label;
	private RelativeLayout tab3Layout;
	private View tab3Indicator;
	private TextView tab3Label;
	private RelativeLayout tab4Layout;
	private View tab4Indicator;
	private TextView tab4Label;

	/**
	 * Both lists are indexed by tab position 0 to 3. switchTab and onSucceed recolor
	 * labelViews.get(i) and show or hide indicatorViews.get(i), so the add order in initViews must
	 * match the page order in pageViews.
	 */
	private List<TextView> labelViews = new ArrayList<TextView>();
	private List<View> indicatorViews = new ArrayList<View>();

	private NoScrollViewPager contentPager;
	/**
	 * Holds the client info, chart, allocation and report pages in that order, so a pager index is
	 * the same as a tab index.
	 */
	private ArrayList<View> pageViews;

	/**
	 * Both colors are read from resources in initViews. selectedTabColor is also the highlight
	 * color of the chart line.
	 */
	private int selectedTabColor;
	private int unselectedTabColor;

	private View clientInfoPage;
	private View chartPage;
	private View allocationPage;

	// 客户信息页面
	private TextView selectClientText;
	private EditText customerNameEdit;
	/**
	 * Shows "男" or "女". insertPlan, addClient and alterClient send sex "1" when the text is "男"
	 * and "0" for any other text.
	 */
	TextView genderText;
	private EditText ageEdit;
	private EditText mobilePhoneEdit;
	// 婚姻状况和子女状态
	TextView marriageStateText;
	TextView childrenStatusText;
	private GenderSelectorDialogBuilder genderDialogBuilder;
	private MarriageStateSelectorDialogBuilder marriageStateDialogBuilder;
	private ChildrenStateSelectorDialogBuilder childrenStateDialogBuilder;

	// 图表页面
	private RelativeLayout chartLayout;
	private ScrollView chartScrollView;
	private LineChart lineChart;
	private XAxis xAxis;
	private YAxis yAxis;

	/**
	 * Shows the flag text from the chart response. It is hidden again by resetChart.
	 */
	private TextView chartFlagText;
	private EditText readyMoneyEdit;
	private TextView readyMoneyUnitText;
	private EditText retireIncomeEdit;
	private TextView retireIncomeUnitText;
	/**
	 * fillClientInfo and the gender dialog preset this to 60 for men and 55 for women. That
	 * overwrites any value the user typed.
	 */
	EditText ageOfRetireEdit;
	private TextView ageOfRetireUnitText;
	private EditText outputAfterRetireEdit;
	private TextView outputAfterRetireUnitText;
	private EditText storeBeforeRetireEdit;
	private TextView storeBeforeRetireUnitText;
	private EditText rateOfInvestEdit;
	private TextView rateOfInvestUnitText;
	/**
	 * Its text switches between "查看图表分析" and "编辑数据". onClick compares the text to decide whether
	 * to request a chart or go back to the input form.
	 */
	private TextView actionButton;

	// 数据分配页面
	private JinFuNomarlDistributionView normalDistributionView; // 风险测试可拖动正态分布控件
	private TextView investHobbyText; // 投资喜好数字显示所用TextView
	private TextView riskLevelText; // 风险级别所用TextView
	TextView allocationNameText; // 资产配置图下的配置名称
	TextView allocationRateText; // 资产配置图下的配置比率
	private PieView allocationPieView; // 资产配置PieView
	private TextView fluctuateRateText; // 预估平均年收益率
	private TextView balanceRateText; // 预估上下波动率
	/**
	 * Fractions from 0 to 1, indexed 0 conservative, 1 balance, 2 progress. Every row passed in by
	 * onValueChanged adds up to 1.0, for example 0.237 + 0.715 + 0.048.
	 */
	private float[] allocationRatios; // 记录各个扇形的大小
	private int[] allocationColors; // 资产配置图颜色组
	private String[] allocationLabels; // 资产配置图扇形类别名称

	TwoButtonDialog cancelDialog;

	/**
	 * Id of the client whose data was last fetched or added. onActivityResult compares a newly
	 * picked id with it to decide whether the current plan must be thrown away.
	 */
	String selectedClientId;
	// 用于判断客户信息是否有被更改，如果有，提示用户是否同步到客户信息中
	private PlanningClientInfo clientInfo;

	// 家庭婚姻状况，0-未婚，1-已婚
	String isMarry;
	// 性别：0-女，1-男
	String sex;
	// 子女状态：0-无，1-子女<18岁，2-子女>=18岁
	String childrenStatus;

	private TwoButtonDialog changeClientDialog;
	private NotifyMessageDialogBuilder syncClientDialog;
	private WaitProgressDialog progressDialog; // 等待框
	/**
	 * Null until an InsertQuickPlan response is parsed, and cleared again when a different client
	 * is picked. While it is null, switchTab(1) does not move the pager itself; the
	 * InsertQuickPlan branch of onSucceed does.
	 */
	String planId;
	private boolean planSaved = false;
	/**
	 * chartViewed is set by a successful chart update and gates tab 2. ratioSet is set on the
	 * first slider change and gates tab 3. reportReady is set once the allocation is saved.
	 * pendingUpdate and pendingAlter make onSucceed start the follow-up request.
	 */
	private boolean chartViewed = false;
	private boolean ratioSet = false;
	private boolean reportReady = false;
	private boolean pendingUpdate = false;
	private boolean pendingAlter = false;

	// 报告页面
	private String reportUrl;
	private DfheWebView reportWebView;

	// 传递给报告页面的参数
	private String averageIncome;
	private String fluctuateRate;
	private String conservativeRatio;
	private String balanceRatio;
	private String progressRatio;

	private WaitProgressDialog shareTaskDialog;

	/**
	 * Snapshot of the chart inputs taken by collectPlanParams after the last successful chart
	 * update. isPlanParamsChanged compares the current fields against it.
	 */
	private PlanningOfPensionParams planningParams = new PlanningOfPensionParams();
	private boolean chartReady = false;

	/**
	 * Closes the wait dialog and shows the server error for every failed call. Only the share-task
	 * call gets extra handling. No planning flag is changed, so the user can retry the same step.
	 */
	@Override
	public void onFailed(String url, String errString) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		switch (url) {
		case "FinishUserDailyTask":
			if (shareTaskDialog != null) {
				shareTaskDialog.cancel();
			}
			ToastManager.showToast("分享规划失败，请重试。");
			break;

		default:
			break;
		}

		SnackBarManager.showMessage(this, errString);
	}

	/**
	 * Delivers the ChartProp reported by the pie view and shows its name and percent in the
	 * slice's color. The very first message is dropped, so the text that updateAllocation wrote
	 * during initAllocationPage stays on screen.
	 */
	@SuppressLint("HandlerLeak")
	Handler chartMessageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (skipFirstMessage) {
				skipFirstMessage = false;
				return;
			}
			ChartProp data = (ChartProp) msg.obj;
			allocationNameText.setTextColor(data.getColor());
			allocationRateText.setTextColor(data.getColor());

			allocationNameText.setText(data.getName());
			// percentFormat keeps two decimals, so a percent of 0.355 shows as "35.50%".
			allocationRateText.setText(percentFormat.format(data.getPercent() * 100) + "%");
		};
	};

	boolean skipFirstMessage = true;

	/**
	 * Maps the slider value to one of nine risk bands: up to 20, 21–40, 41–49, 50–57, 58–66,
	 * 67–76, 77–86, 87–94, and above 94. Each band sets the pie ratios, the risk label, the
	 * expected yield and the fluctuation. For example, 45 falls in the third band, which gives 0 /
	 * 0.884 / 0.116, "较低", 7.2% and 4.1%.
	 */
	@Override
	public void onValueChanged(int progress) { // 正态分布控件取值变化
		// Once set, ratioSet stays true here. Only picking a different client in onActivityResult
		// clears it, which keeps tab 3 reachable after any slider move.
		if (!ratioSet) {
			ratioSet = true;
		}
		investHobbyText.setText(progress + "");
		if (progress <= 20) {
			updateAllocation(0.618f, 0.355f, 0.027f);
			riskLevelText.setText("极低");
			averageIncome = "4.8";
			fluctuateRate = "1.6";
		} else if (progress > 20 && progress <= 40) {
			updateAllocation(0.237f, 0.715f, 0.048f);
			riskLevelText.setText("低");
			averageIncome = "6.0";
			fluctuateRate = "2.6";
		} else if (progress > 40 && progress <= 49) {
			updateAllocation(0.0f, 0.884f, 0.116f);
			riskLevelText.setText("较低");
			averageIncome = "7.2";
			fluctuateRate = "4.1";
		} else if (progress > 49 && progress <= 57) {
			updateAllocation(0.0f, 0.737f, 0.263f);
			riskLevelText.setText("中低");
			averageIncome = "8.4";
			fluctuateRate = "8.3";
		} else if (progress > 57 && progress <= 66) {
			updateAllocation(0.0f, 0.589f, 0.411f);
			riskLevelText.setText("中");
			averageIncome = "9.5";
			fluctuateRate = "13.0";
		} else if (progress > 66 && progress <= 76) {
			updateAllocation(0.0f, 0.442f, 0.558f);
			riskLevelText.setText("中高");
			averageIncome = "10.7";
			fluctuateRate = "17.9";
		} else if (progress > 76 && progress <= 86) {
			updateAllocation(0.0f, 0.295f, 0.705f);
			riskLevelText.setText("较高");
			averageIncome = "11.9";
			fluctuateRate = "22.9";
		} else if (progress > 86 && progress <= 94) {
			updateAllocation(0.0f, 0.147f, 0.853f);
			riskLevelText.setText("高");
			averageIncome = "13.1";
			fluctuateRate = "27.8";
		} else {
			updateAllocation(0.0f, 0.0f, 1.0f);
			riskLevelText.setText("极高");
			averageIncome = "14.3";
			fluctuateRate = "32.8";
		}
		// The expected yield is shown in fluctuateRateText and the fluctuation in balanceRateText,
		// matching the captions in the layout.
		fluctuateRateText.setText(averageIncome + "%");
		balanceRateText.setText(fluctuateRate + "%");
		allocationPieView.refreshChart();
		allocationPieView.resetChart();
	}

	// 记录生成图表时的规划参数，用于判断之后是否被修改
	private void collectPlanParams() {
		planningParams.clientAge = ageEdit.getText().toString().trim();
		if (TextUtils.isEmpty(readyMoneyEdit.getText().toString().trim())) {
			planningParams.reserverFund = "0";
		} else {
			planningParams.reserverFund = readyMoneyEdit.getText().toString().trim();
		}
		if (TextUtils.isEmpty(retireIncomeEdit.getText().toString().trim())) {
			planningParams.incomeOfRetire = "0";
		} else {
			planningParams.incomeOfRetire = retireIncomeEdit.getText().toString().trim();
		}
		planningParams.ageOfRetire = ageOfRetireEdit.getText().toString().trim();
		planningParams.outputAfterRetire = outputAfterRetireEdit.getText().toString().trim();
		planningParams.storeBeforeRetire = storeBeforeRetireEdit.getText().toString().trim();
		planningParams.rateOfInvest = rateOfInvestEdit.getText().toString().trim();
	}

	// 动态更新PieView
	private void updateAllocation(float conservative, float balance, float progress) {
		int index = 0;
		conservativeRatio = conservative * 100 + "";
		balanceRatio = balance * 100 + "";
		progressRatio = progress * 100 + "";

		// The colors and labels are built once, on the first call, and then shared by every later
		// call.
		if (allocationColors == null) {
			allocationColors = new int[] { Color.rgb(6, 158, 234), Color.rgb(255, 169, 68), Color.rgb(234, 85, 19) };
			allocationLabels = new String[] { "保守", "平衡", "进取" };
		}
		if (allocationRatios == null) {
			allocationRatios = new float[] { conservative, balance, progress };
		} else {
			allocationRatios[0] = conservative;
			allocationRatios[1] = balance;
			allocationRatios[2] = progress;
		}
		// The loop indexes the three-element arrays by position, so the list from createChartProps
		// must not hold more than three items.
		ArrayList<ChartProp> _2ChartData = allocationPieView.createChartProps(3);
		for (int i = 0; i < _2ChartData.size(); i++) {
			ChartProp data = _2ChartData.get(i);
			data.setColor(allocationColors[i]);
			data.setPercent(allocationRatios[i]);
			data.setName(allocationLabels[i]);
		}

		allocationPieView.refreshChart();

		// Falls back to balance when conservative is 0, and to progress when balance is 0 as well.
		// Otherwise index stays 0 and the conservative slice is shown.
		if (conservative == 0) { // 保守为0
			if (balance != 0) { // 平衡不等于0
				index = 1;
			} else { // 平衡等于0
				index = 2;
			}
		}
		allocationNameText.setText(allocationLabels[index]);
		allocationRateText.setText(percentFormat.format(allocationRatios[index] * 100) + "%");
		allocationNameText.setTextColor(allocationColors[index]);
		allocationRateText.setTextColor(allocationColors[index]);
	}

	/**
	 * Exposes JavaScriptinterface to the report page under the name "android". Each time a page
	 * finishes loading, a share URL is built from planId, the encoded user id, plan type "1" and
	 * selectedClientId. That URL is loaded into a second WebView that is created once, reused, and
	 * never added to a layout.
	 */
	private void initReportWebView(View contentView) {
		reportWebView = (DfheWebView) contentView.findViewById(R.id.pension_planning_report_web_view);
		reportWebView.addJavascriptInterface(new JavaScriptinterface(this), "android");
		reportWebView.setWebViewClient(new WebViewClient() {
			private WebView webView;

			@Override
			public void onPageFinished(WebView view, String url) {
				String shareUrl = JinFuUtils.buildPlanUrl(planId, NetUtil.encode(JinFuPreference.getUserId()), "1", selectedClientId);
				if (webView == null) {
					webView = new WebView(PensionPlanningActivity.this);
				}
				webView.loadUrl(shareUrl);
			}
		});
	}

	/**
	 * Does nothing when data is null. Otherwise each rmbList entry becomes a point whose x index
	 * is its list position, and yearList gives the x labels. Every rmbList entry, maxX and minX
	 * must parse as floats.
	 */
	private void showChartData(LineChartData data) {
		ArrayList<Entry> yVals2 = new ArrayList<Entry>();

		if (data != null) {
			List<String> rmbList = data.rmbList;
			for (int i = 0; i < rmbList.size(); i++) {
				yVals2.add(new Entry(Float.parseFloat(rmbList.get(i).trim()), i));
			}

			// The Y axis is padded by 20 units. With maxX "300" the top is 320. A minX between 0
			// and 100 (both excluded) pins the bottom at 0. Any other minX, such as "-40", gives
			// minX − 20, here −60.
			yAxis.setAxisMaxValue(Float.parseFloat(data.maxX) + 20);
			if ((Float.parseFloat(data.minX) > 0) && (Float.parseFloat(data.minX) < 100)) {
				yAxis.setAxisMinValue(0f);
			} else {
				yAxis.setAxisMinValue(Float.parseFloat(data.minX) - 20);
			}
			yAxis.setLabelCount(10);

			// The line is drawn as a smooth filled curve with no point circles and no value
			// labels. Selected points are shown through the marker view set in setupChart.
			LineDataSet lineDataSet = new LineDataSet(yVals2, "养老金余额流量表");
			lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
			lineDataSet.setDrawCircles(false);
			lineDataSet.setDrawCubic(true);
			lineDataSet.setCircleSize(0f);
			lineDataSet.setFillAlpha(65);
			lineDataSet.setFillColor(Color.rgb(7, 159, 232));
			lineDataSet.setHighLightColor(selectedTabColor);
			lineDataSet.setDrawCircleHole(false);
			lineDataSet.setDrawValues(false);
			lineDataSet.setValueFormatter(new ChartValueFormatter());

			// 保存一个LineDataSet集合
			ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
			lineDataSets.add(lineDataSet); // add the datasets

			// 创建一个数据集的数据对象
			LineData lineData = new LineData(data.yearList, lineDataSets);
			lineData.setValueTextColor(Color.WHITE);
			lineData.setValueTextSize(9f);

			// 设置数据
			lineChart.setData(lineData);
			lineChart.invalidate();

			chartFlagText.setVisibility(View.VISIBLE);
			chartFlagText.setText(data.flag);

			chartReady = true;
		}

	}

	// 用客户信息填充客户选择页面
	private void fillClientInfo(PlanningClientInfo clientResult) {
		customerNameEdit.setText(clientResult.customerName);
		if ("0".equals(clientResult.sex)) { // 女
			genderText.setText("女");
			ageOfRetireEdit.setText("55");
		} else { // 男
			genderText.setText("男");
			ageOfRetireEdit.setText("60");
		}
		ageEdit.setText(clientResult.age);
		mobilePhoneEdit.setText(clientResult.mobilePhone);
		if ("0".equals(clientResult.isMarry)) { // 未婚
			marriageStateText.setText("未婚");
		} else if ("1".equals(clientResult.isMarry)) { // 已婚
			marriageStateText.setText("已婚");
		} else {
			marriageStateText.setText("必填项");
		}
		if ("0".equals(clientResult.childrenStatus)) { // 无
			childrenStatusText.setText("无");
		} else if ("1".equals(clientResult.childrenStatus)) { // 子女<18岁
			childrenStatusText.setText("子女<18岁");
		} else if ("2".equals(clientResult.childrenStatus)) { // 子女>=18岁
			childrenStatusText.setText("子女>=18岁");
		} else {
			childrenStatusText.setText("必填项");
		}
		retireIncomeEdit.setText(clientResult.retireIncome);
		rateOfInvestEdit.setText(clientResult.incomeRate);
		rateOfInvestEdit.setText(clientResult.incomeRate);

		// Copying the codes from the same object makes sex, isMarry and childrenStatus equal to
		// clientInfo right after a fetch. isClientInfoChanged then reports no change for them.
		sex = clientResult.sex;
		isMarry = clientResult.isMarry;
		childrenStatus = clientResult.childrenStatus;
	}

	/**
	 * The id is stored before the request so that the next onActivityResult can compare against
	 * it. The response is handled in the GetPFPS_Customer_InfoPlanByApp branch of onSucceed.
	 */
	private void fetchClientInfo(String selectedClientId) {
		this.selectedClientId = selectedClientId;
		if (progressDialog == null) {
			progressDialog = new WaitProgressDialog(this);
		}
		progressDialog.show();
		RequestParams requestParams = new RequestParams("jsonStr");
		requestParams.put("userId", JinFuPreference.getUserId());
		requestParams.put("customerId", selectedClientId);
		NetRequest.request("GetPFPS_Customer_InfoPlanByApp", requestParams, this, BaseContents.customerServiceUrl);
	}

	// 用于表示投资偏好的PieView的相关初始化
	private void initAllocationPage(View contentView) {
		normalDistributionView = (JinFuNomarlDistributionView) contentView.findViewById(R.id.risk_test_nomarl_distribution_layout);
		// 设置可拖动正态分布控件的初始位置
		normalDistributionView.setNomarlDistributionPosition(45);
		normalDistributionView.setOnValueChagedListener(this);

		investHobbyText = (TextView) contentView.findViewById(R.id.invest_hobby_text);
		riskLevelText = (TextView) contentView.findViewById(R.id.risk_level_text);
		allocationNameText = (TextView) contentView.findViewById(R.id.allocation_name_text);
		allocationRateText = (TextView) contentView.findViewById(R.id.allocation_rate_text);
		allocationPieView = (PieView) contentView.findViewById(R.id.allocation_pie_view);
		fluctuateRateText = (TextView) contentView.findViewById(R.id.fluctuate_rate_text);
		balanceRateText = (TextView) contentView.findViewById(R.id.balance_rate_text);
		allocationPieView.resetChart();
		updateAllocation(0.618f, 0.355f, 0.027f);
		allocationPieView.setChartPropChangeListener(new ChartPropChangeListener() {
			@Override
			public void onChartPropChanged(ChartProp data) {
				Message msg = Message.obtain();
				msg.obj = data;
				chartMessageHandler.sendMessageDelayed(msg, 500);
			}
		});
		allocationPieView.startChart();
	}

	/**
	 * Tab 0 can always be opened. Each other tab checks its precondition first and shows a
	 * snackbar message if it is not met. When it moves, it highlights the new tab, greys out
	 * lastTabIndex and records the new position.
	 */
	private void switchTab(int position) {
		switch (position) {
		case 0:
			currentTabIndex = position;
			contentPager.setCurrentItem(position, true);

			labelViews.get(position).setTextColor(selectedTabColor);
			indicatorViews.get(position).setVisibility(View.VISIBLE);

			if (lastTabIndex != position) {
				labelViews.get(lastTabIndex).setTextColor(unselectedTabColor);
				indicatorViews.get(lastTabIndex).setVisibility(View.INVISIBLE);
			}
			lastTabIndex = position;

			break;
		case 1:
			// 客户信息页面数据完整性检测
			if (isClientInfoIncomplete()) {
				SnackBarManager.showMessage(this, errorMessage);
			} else if (!validateClientInfo()) {
				SnackBarManager.showMessage(this, errorMessage);
			} else {
				// 同步客户信息内容
				if (clientSelected && clientInfo != null) { // 已关联现有客户
					// The dialog is built once. Cancel keeps the server record as it is and
					// inserts a plan if none exists yet. Save calls alterClient, whose response
					// inserts the plan when planId is still null.
					if (isClientInfoChanged()) {
						if (changeClientDialog == null) {
							changeClientDialog = TwoButtonDialog.getInstance(this);
							changeClientDialog.setMessage("客户信息被更改，是否同步到客户信息中？");
							changeClientDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
								@Override
								public void onCancel() {
									if (planId == null) {
										insertPlan();
									}
								}
							});

							changeClientDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
								@Override
								public void onSave() {
									alterClient();
								}
							});
						}
						changeClientDialog.show();
					} else {
						if (planId == null) {
							insertPlan();
						}
					}
				} else { // 新客户，先添加客户
					addClient();
				}

				// A plan that already exists lets the page move at once. On the first pass, planId
				// is still null because insertPlan has only just been sent, and the
				// InsertQuickPlan branch of onSucceed moves to page 1 instead.
				if (planId != null) {
					// 切换到下一页
					titleBar.setRightText("下一步");
					showLeftRightTitle();
					currentTabIndex = position;
					contentPager.setCurrentItem(position, true);

					labelViews.get(1).setTextColor(selectedTabColor);
					indicatorViews.get(1).setVisibility(View.VISIBLE);

					if (lastTabIndex != position) {
						labelViews.get(lastTabIndex).setTextColor(unselectedTabColor);
						indicatorViews.get(lastTabIndex).setVisibility(View.INVISIBLE);
					}
					lastTabIndex = position;

				}

				// The analytics event is logged for every attempt that passes validation, whether
				// or not the page moved.
				MobclickAgent.onEvent(this, "planning_Retirement_page_2");
			}
			break;
		case 2:
			// 需先生成图表
			if (!chartViewed) {
				SnackBarManager.showMessage(this, "请先查看图表分析");
			} else {
				// 切换到下一页
				titleBar.setRightText("下一步");
				showLeftRightTitle();
				currentTabIndex = position;
				contentPager.setCurrentItem(position, true);

				labelViews.get(position).setTextColor(selectedTabColor);
				indicatorViews.get(position).setVisibility(View.VISIBLE);

				if (lastTabIndex != position) {
					labelViews.get(lastTabIndex).setTextColor(unselectedTabColor);
					indicatorViews.get(lastTabIndex).setVisibility(View.INVISIBLE);
				}

				lastTabIndex = position;
			}
			break;
		case 3:
			// 进入报告页面需经过资产配置页面
			if (!ratioSet) {
				SnackBarManager.showMessage(this, "做完资产配置后才能进入规划报告页面");
			} else {
				if (!reportReady) {
					updateAllocationPlan();
				} else {
					if (isClientInfoChanged()) {
						if (syncClientDialog == null) {
							syncClientDialog = NotifyMessageDialogBuilder.getInstance(this);
							syncClientDialog.setMessage("客户信息被更改，是否同步到客户信息中？");
							syncClientDialog.setOnButtonClickListener(this);
						}
						syncClientDialog.show();
					} else {
						submitPlan();
					}
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Sets up the title bar and the four tabs with tab 0 selected, inflates the four pages in tab
	 * order, and fills each page's fields. It then attaches the pager adapter and registers this
	 * activity as the share listener.
	 */
	private void initViews() {
		initTitleBar();
		titleBar.setMiddleText("养老规划").setLeftIcon(R.drawable.root_plan_title_left_selector).setRightText("下一步");
		selectedTabColor = getResources().getColor(R.color.root_plan_tap_selected_color);
		unselectedTabColor = getResources().getColor(R.color.root_plan_tap_unselected_color);
		// 客户信息选择
		tab1Layout = (RelativeLayout) findViewById(R.id.root_plan_tab1_layout);
		tab1Label = (TextView) tab1Layout.findViewById(R.id.root_plan_tab_label_text);
		tab1Label.setText("客户选择");
		tab1Label.setTextColor(selectedTabColor);
		tab1Indicator = tab1Layout.findViewById(R.id.root_plan_tab_indicator_bar);
		tab1Indicator.setVisibility(View.VISIBLE);
		tab1Layout.setOnClickListener(this);
		lastTabIndex = 0;
		currentTabIndex = 0;

		// 规划分析
		tab2Layout = (RelativeLayout) findViewById(R.id.root_plan_tab2_layout);
		tab2Label = (TextView) tab2Layout.findViewById(R.id.root_plan_tab_label_text);
		tab2Label.setText("规划分析");
		tab2Indicator = tab2Layout.findViewById(R.id.root_plan_tab_indicator_bar);
		tab2Indicator.setVisibility(View.INVISIBLE);
		tab2Layout.setOnClickListener(this);

		// 资产配置
		tab3Layout = (RelativeLayout) findViewById(R.id.root_plan_tab3_layout);
		tab3Label = (TextView) tab3Layout.findViewById(R.id.root_plan_tab_label_text);
		tab3Label.setText("资产配置");
		tab3Indicator = tab3Layout.findViewById(R.id.root_plan_tab_indicator_bar);
		tab3Indicator.setVisibility(View.INVISIBLE);
		tab3Layout.setOnClickListener(this);

		// 规划报告
		tab4Layout = (RelativeLayout) findViewById(R.id.root_plan_tab4_layout);
		tab4Label = (TextView) tab4Layout.findViewById(R.id.root_plan_tab_label_text);
		tab4Label.setText("规划报告");
		tab4Indicator = tab4Layout.findViewById(R.id.root_plan_tab_indicator_bar);
		tab4Indicator.setVisibility(View.INVISIBLE);
		tab4Layout.setOnClickListener(this);

		labelViews.add(tab1Label);
		labelViews.add(tab2Label);
		labelViews.add(tab3Label);
		labelViews.add(tab4Label);

		indicatorViews.add(tab1Indicator);
		indicatorViews.add(tab2Indicator);
		indicatorViews.add(tab3Indicator);
		indicatorViews.add(tab4Indicator);

		contentPager = (NoScrollViewPager) findViewById(R.id.root_plan_content_pager);

		pageViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		clientInfoPage = inflater.inflate(R.layout.page_pension_planning_client_info, null);
		initClientInfoPage(clientInfoPage);
		pageViews.add(clientInfoPage);

		chartPage = inflater.inflate(R.layout.page_pension_planning_chart, null);
		initChartPage(chartPage);
		pageViews.add(chartPage);

		allocationPage = inflater.inflate(R.layout.page_risk_test_allocation, null);
		initAllocationPage(allocationPage);
		pageViews.add(allocationPage);

		View reportPage = inflater.inflate(R.layout.page_floating_plan_report, null);
		initReportWebView(reportPage);
		pageViews.add(reportPage);

		BasePagerAdapter pagerAdapter = new BasePagerAdapter(pageViews);
		contentPager.setAdapter(pagerAdapter);
		contentPager.setOnPageChangeListener(this);

		setSharePlanListener(this);
	}

	// 客户选择页面初始化
	private void initClientInfoPage(View contentView) {
		// 姓名
		RelativeLayout customerNameLayout = (RelativeLayout) contentView.findViewById(R.id.customer_name_layout);
		((TextView) customerNameLayout.findViewById(R.id.item_edit_label_text)).setText("姓名");
		customerNameEdit = (EditText) customerNameLayout.findViewById(R.id.item_edit_text);
		customerNameEdit.setHint("必填项");
		customerNameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		JinFuTextWatcher nameWatcher = new JinFuTextWatcher(PensionPlanningActivity.this, customerNameEdit, null, "", false);
		nameWatcher.setFormatEnabled(false);
		customerNameEdit.addTextChangedListener(nameWatcher);
		customerNameEdit.requestFocus();
		customerNameLayout.setOnClickListener(this);

		// 性别
		RelativeLayout genderLayout = (RelativeLayout) contentView.findViewById(R.id.gender_layout);
		((TextView) genderLayout.findViewById(R.id.item_select_label_text)).setText("性别");
		genderText = (TextView) genderLayout.findViewById(R.id.item_select_value_text);
		genderLayout.setOnClickListener(this);

		// 年龄
		RelativeLayout ageLayout = (RelativeLayout) contentView.findViewById(R.id.age_layout);
		((TextView) ageLayout.findViewById(R.id.item_edit_label_text)).setText("年龄");
		ageEdit = (EditText) ageLayout.findViewById(R.id.item_edit_text);
		ageEdit.setHint("必填项");
		ageEdit.setKeyListener(new DigitsKeyListener(false, false));
		ageEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
		JinFuTextWatcher ageWatcher = new JinFuTextWatcher(PensionPlanningActivity.this, ageEdit, null, "", false);
		ageWatcher.setFormatEnabled(false);
		ageEdit.addTextChangedListener(ageWatcher);
		ageLayout.setOnClickListener(this);

		// 手机号
		RelativeLayout mobilePhoneLayout = (RelativeLayout) contentView.findViewById(R.id.mobile_phone_layout);
		((TextView) mobilePhoneLayout.findViewById(R.id.item_edit_label_text)).setText("手机号");
		mobilePhoneEdit = (EditText) mobilePhoneLayout.findViewById(R.id.item_edit_text);
		mobilePhoneEdit.setHint("请输入手机号");
		mobilePhoneEdit.setKeyListener(new DigitsKeyListener(false, false));
		mobilePhoneEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		JinFuTextWatcher phoneWatcher = new JinFuTextWatcher(PensionPlanningActivity.this, mobilePhoneEdit, null, "", false);
		phoneWatcher.setFormatEnabled(false);
		mobilePhoneEdit.addTextChangedListener(phoneWatcher);
		mobilePhoneLayout.setOnClickListener(this);

		// 婚姻状况
		RelativeLayout marriageStateLayout = (RelativeLayout) contentView.findViewById(R.id.marriage_state_layout);
		marriageStateLayout.setVisibility(View.VISIBLE);
		((TextView) marriageStateLayout.findViewById(R.id.item_select_label_text)).setText("婚姻状况");
		marriageStateText = (TextView) marriageStateLayout.findViewById(R.id.item_select_value_text);
		marriageStateLayout.setOnClickListener(this);

		// 子女状况
		RelativeLayout childrenStatusLayout = (RelativeLayout) contentView.findViewById(R.id.children_status_layout);
		childrenStatusLayout.setVisibility(View.VISIBLE);
		((TextView) childrenStatusLayout.findViewById(R.id.item_select_label_text)).setText("子女状况");
		childrenStatusText = (TextView) childrenStatusLayout.findViewById(R.id.item_select_value_text);
		childrenStatusLayout.setOnClickListener(this);

		((RelativeLayout) contentView.findViewById(R.id.client_extra_layout)).setVisibility(View.GONE);

		selectClientText = (TextView) contentView.findViewById(R.id.select_client_text);
		selectClientText.setOnClickListener(this);
	}

	/**
	 * The page starts with the input form showing and the chart hidden; the
	 * UpdateQuickEndowmentPlan branch of onSucceed swaps them. Every input row also opens the
	 * keyboard for its field when tapped.
	 */
	private void initChartPage(View contentView) {
		chartLayout = (RelativeLayout) contentView.findViewById(R.id.chart_layout);
		chartLayout.setVisibility(View.GONE);
		chartScrollView = (ScrollView) contentView.findViewById(R.id.content_scroll_view);
		chartScrollView.setVisibility(View.VISIBLE);

		lineChart = (LineChart) contentView.findViewById(R.id.pension_planning_chart);
		lineChart.setOnChartValueSelectedListener(this);
		setupChart();
		chartFlagText = (TextView) contentView.findViewById(R.id.chart_flag_text);

		// 现有养老准备金
		RelativeLayout readyMoneyLayout = (RelativeLayout) contentView.findViewById(R.id.ready_money_layout);
		TextView textView = (TextView) readyMoneyLayout.findViewById(R.id.left_text);
		textView.setText("现有养老准备金");
		readyMoneyEdit = (EditText) readyMoneyLayout.findViewById(R.id.edit_text);

		readyMoneyUnitText = (TextView) readyMoneyLayout.findViewById(R.id.unit_text);
		readyMoneyUnitText.setText("（万元）");

		JinFuTextWatcher watcher = new JinFuTextWatcher(PensionPlanningActivity.this, readyMoneyEdit, readyMoneyUnitText, "（万元）", true);
		watcher.setFormatEnabled(false);
		readyMoneyEdit.addTextChangedListener(watcher);
		readyMoneyLayout.setOnClickListener(this);

		// 退休后年收入
		RelativeLayout retireIncomeLayout = (RelativeLayout) contentView.findViewById(R.id.retire_income_layout);
		TextView retireIncomeText = (TextView) retireIncomeLayout.findViewById(R.id.left_text);
		retireIncomeText.setText("退休后年收入");
		retireIncomeEdit = (EditText) retireIncomeLayout.findViewById(R.id.edit_text);
		retireIncomeUnitText = (TextView) retireIncomeLayout.findViewById(R.id.unit_text);
		retireIncomeUnitText.setText("（万元）");
		JinFuTextWatcher watcher02 = new JinFuTextWatcher(PensionPlanningActivity.this, retireIncomeEdit, retireIncomeUnitText, "（万元）", true);
		watcher02.setFormatEnabled(false);
		retireIncomeEdit.addTextChangedListener(watcher02);
		retireIncomeLayout.setOnClickListener(this);

		RelativeLayout ageOfRetireLayout = (RelativeLayout) contentView.findViewById(R.id.age_of_retire_layout);
		TextView ageOfRetireText = (TextView) ageOfRetireLayout.findViewById(R.id.left_text);
		ageOfRetireText.setText("预计退休年龄");
		ageOfRetireEdit = (EditText) ageOfRetireLayout.findViewById(R.id.edit_text);

		ageOfRetireUnitText = (TextView) ageOfRetireLayout.findViewById(R.id.unit_text);
		ageOfRetireUnitText.setText("（岁）");
		JinFuTextWatcher watcher03 = new JinFuTextWatcher(PensionPlanningActivity.this, ageOfRetireEdit, ageOfRetireUnitText, "（岁）", false);
		watcher03.setFormatEnabled(false);
		ageOfRetireEdit.addTextChangedListener(watcher03);
		ageOfRetireLayout.setOnClickListener(this);

		RelativeLayout outputAfterRetireLayout = (RelativeLayout) contentView.findViewById(R.id.output_after_retire_layout);
		TextView outputAfterRetireText = (TextView) outputAfterRetireLayout.findViewById(R.id.left_text);
		outputAfterRetireText.setText("退休后年支出现值");
		outputAfterRetireEdit = (EditText) outputAfterRetireLayout.findViewById(R.id.edit_text);
		outputAfterRetireUnitText = (TextView) outputAfterRetireLayout.findViewById(R.id.unit_text);
		outputAfterRetireUnitText.setText("（万元）");
		outputAfterRetireEdit.addTextChangedListener(new JinFuTextWatcher(PensionPlanningActivity.this, outputAfterRetireEdit,
				outputAfterRetireUnitText, "（万元）", true));
		outputAfterRetireLayout.setOnClickListener(this);

		RelativeLayout storeBeforeRetireLayout = (RelativeLayout) contentView.findViewById(R.id.store_before_retire_layout);
		TextView storeBeforeRetireText = (TextView) storeBeforeRetireLayout.findViewById(R.id.left_text);
		storeBeforeRetireText.setText("退休前养老金年储备金额");
		storeBeforeRetireEdit = (EditText) storeBeforeRetireLayout.findViewById(R.id.edit_text);

		storeBeforeRetireUnitText = (TextView) storeBeforeRetireLayout.findViewById(R.id.unit_text);
		storeBeforeRetireUnitText.setText("（万元）");
		JinFuTextWatcher watcher04 = new JinFuTextWatcher(PensionPlanningActivity.this, storeBeforeRetireEdit, storeBeforeRetireUnitText, "（万元）",
				true);
		watcher04.setFormatEnabled(false);
		storeBeforeRetireEdit.addTextChangedListener(watcher04);
		storeBeforeRetireLayout.setOnClickListener(this);

		RelativeLayout rateOfInvestLayout = (RelativeLayout) contentView.findViewById(R.id.rate_of_invest_layout);
		TextView rateOfInvestText = (TextView) rateOfInvestLayout.findViewById(R.id.left_text);
		rateOfInvestText.setText("平均年投资收益率");
		rateOfInvestEdit = (EditText) rateOfInvestLayout.findViewById(R.id.edit_text);

		rateOfInvestUnitText = (TextView) rateOfInvestLayout.findViewById(R.id.unit_text);
		rateOfInvestUnitText.setText("%");
		rateOfInvestEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Unlike the other digit fields on these pages, the rate accepts a decimal point, so "4.5"
		// can be typed; validateChartInput later limits it to 0–50.
		rateOfInvestEdit.setKeyListener(new DigitsKeyListener(false, true));
		JinFuTextWatcher watcher05 = new JinFuTextWatcher(PensionPlanningActivity.this, rateOfInvestEdit, rateOfInvestUnitText, "%", false);
		watcher05.setFormatEnabled(false);
		rateOfInvestEdit.addTextChangedListener(watcher05);
		rateOfInvestLayout.setOnClickListener(this);

		actionButton = (TextView) contentView.findViewById(R.id.show_or_edit_button);
		actionButton.setOnClickListener(this);
	}

	/**
	 * Applies the fixed chart styling: drag and highlight on, zoom off, no grid, no legend, white
	 * axis text and a marker bubble. The left axis is capped at 150 until data arrives. resetChart
	 * calls this again after clearing, to restore the same look.
	 */
	private void setupChart() {
		lineChart.setDescription(""); // 描述
		lineChart.setNoDataTextDescription("你需要提供图表数据！");
		lineChart.setHighlightEnabled(true); // 是否高亮显示
		// enable touch gestures
		lineChart.setTouchEnabled(true); // 是否触摸
		// enable scaling and dragging
		lineChart.setDragEnabled(true); // 是否可以拖动
		lineChart.setScaleEnabled(false); // 是否可以拉伸
		// 不绘制背景网格
		lineChart.setDrawGridBackground(false);
		lineChart.setHighlightPerDragEnabled(true);
		lineChart.setPinchZoom(false);
		lineChart.setDoubleTapToZoomEnabled(false);
		// 填充背景颜色
		lineChart.setBackgroundColor(getResources().getColor(R.color.background_color));

		lineChart.getLegend().setEnabled(false);
		// markerView
		ChartMarkerView chartMarkerView = new ChartMarkerView(this, R.layout.view_mark_bubble);
		lineChart.setMarkerView(chartMarkerView);

		xAxis = lineChart.getXAxis();
		xAxis.setTextColor(getResources().getColor(R.color.white));
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(true);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 标签在底部

		yAxis = lineChart.getAxisLeft();
		yAxis.setTextColor(getResources().getColor(R.color.white));
		yAxis.setAxisMaxValue(150f);

		yAxis.setStartAtZero(false);
		yAxis.setDrawGridLines(false);
		yAxis.setLabelCount(8);

		YAxis rightAxis = lineChart.getAxisRight();
		rightAxis.setDrawAxisLine(false);
		rightAxis.setTextColor(Color.WHITE);
		lineChart.invalidate();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private String errorMessage;

	// 人口基本信息检测
	private boolean validateClientInfo() {
		boolean isValidate = false;
		if (isClientInfoIncomplete()) {
			errorMessage = "您客户选择中有未填写的内容！";
		} else {
			try {
				int age = Integer.parseInt(ageEdit.getText().toString().trim());
				// Ages of 0 or less, above 100, or not a number all give the same range message.
				// Any gender text other than "男" is checked against the female expected age. If
				// getExpectAge returned 60, age 59 would be refused and 58 accepted.
				if (age > 0 && age <= 100) {
					if ("男".equals(genderText.getText().toString().trim())) {
						// The age limit is one year below the expected retirement age (MEXPECTAGE /
						// WEXPECTAGE are stored nowhere; JinFuUtils falls back to its default).
						if (age >= JinFuUtils.getExpectAge("男") - 1) {
							errorMessage = "此客户年龄过大，不适宜做养老规划，您可以选择其他规划！";
							return isValidate;
						}
					} else {
						if (age >= JinFuUtils.getExpectAge("女") - 1) {
							errorMessage = "此客户年龄过大，不适宜做养老规划，您可以选择其他规划！";
							return isValidate;
						}
					}
				} else {
					errorMessage = "年龄必须为0-100之间的数字！";
					return isValidate;
				}
			} catch (NumberFormatException e) {
				errorMessage = "年龄必须为0-100之间的数字！";
				e.printStackTrace();
				return isValidate;
			}

			if (!TextUtils.isEmpty(mobilePhoneEdit.getText().toString().trim())) {
				// 手机号格式 13.17.18.14.15 共11位
				if (Pattern.matches("^1[34578][0-9]{9}$", mobilePhoneEdit.getText().toString().trim())) {
					isValidate = true;
				} else {
					errorMessage = "您输入的手机号格式不对，请核实！";
				}
			} else { // 未作填写
				isValidate = true;
			}
		}
		return isValidate;
	}

	// 是否改变规划信息（除了客户信息）
	private boolean isPlanParamsChanged() {
		boolean isChanged = false;
		isChanged = !(planningParams.clientAge.equals(ageEdit.getText().toString().trim()))
				|| !(planningParams.reserverFund.equals(readyMoneyEdit.getText().toString().trim()))
				|| !(planningParams.incomeOfRetire.equals(retireIncomeEdit.getText().toString().trim()))
				|| !(planningParams.ageOfRetire.equals(ageOfRetireEdit.getText().toString().trim()))
				|| !(planningParams.outputAfterRetire.equals(outputAfterRetireEdit.getText().toString().trim()))
				|| !(planningParams.storeBeforeRetire.equals(storeBeforeRetireEdit.getText().toString().trim()))
				|| !(planningParams.rateOfInvest.equals(rateOfInvestEdit.getText().toString().trim()));

		return isChanged;
	}

	// 规划提交
	private void submitPlan() {
		if (isPlanParamsChanged()) {
			updatePlan();
			pendingUpdate = true;
		} else {
			updateAllocationPlan();
		}
	}

	// 提交资产配置
	private void updateAllocationPlan() {
		if (progressDialog == null) {
			progressDialog = new WaitProgressDialog(this);
		}
		progressDialog.show();
		RequestParams requestParams = new RequestParams("jsonStr");
		requestParams.put("planId", this.planId);
		requestParams.put("investhobby", investHobbyText.getText().toString().trim());
		requestParams.put("averageIncome", averageIncome);
		requestParams.put("fluctuate", fluctuateRate);
		requestParams.put("conservative", conservativeRatio);
		requestParams.put("balance", balanceRatio);
		requestParams.put("progress", progressRatio);
		NetRequest.request("UpdateQuickEndowmentPlanAllocation", requestParams, this, BaseContents.quickPlanServiceUrl);
	}

	// 生成新的规划
	final void insertPlan() {
		if (progressDialog == null) {
			progressDialog = new WaitProgressDialog(this);
		}
		progressDialog.show();
		RequestParams requestParams = new RequestParams("jsonStr");
		requestParams.put("userid", JinFuPreference.getUserId());
		requestParams.put("plantype", "1");
		requestParams.put("clientid", clientInfo.customerId);
		requestParams.put("clientname", customerNameEdit.getText().toString().trim());
		requestParams.put("clientAge", ageEdit.getText().toString().trim());
		if ("男".equals(genderText.getText().toString().trim())) {
			requestParams.put("clientsex", "1");
		} else {
			requestParams.put("clientsex", "0");
		}
		NetRequest.request("InsertQuickPlan", requestParams, this, BaseContents.quickPlanServiceUrl);
	}

	// 保存并更新图表数据
	private void updatePlan() {
		if (progressDialog == null) {
			progressDialog = new WaitProgressDialog(this);
		}
		progressDialog.show();
		RequestParams requestParams = new RequestParams("jsonStr");
		requestParams.put("planId", this.planId);
		requestParams.put("clientAge", ageEdit.getText().toString().trim());
		if (TextUtils.isEmpty(readyMoneyEdit.getText().toString())) {
			requestParams.put("readyMoney", "0");
		} else {
			requestParams.put("readyMoney", readyMoneyEdit.getText().toString().trim());
		}
		requestParams.put("retireIncome", retireIncomeEdit.getText().toString().trim());
		requestParams.put("predictRetireYear", ageOfRetireEdit.getText().toString().trim());
		requestParams.put("retirePay", outputAfterRetireEdit.getText().toString().trim());
		requestParams.put("investIncome", rateOfInvestEdit.getText().toString().trim());
		requestParams.put("depositBefore", storeBeforeRetireEdit.getText().toString().trim());
		requestParams.put("investhobby", "0");

		NetRequest.request("UpdateQuickEndowmentPlan", requestParams, this, BaseContents.quickPlanServiceUrl);
	}

	// 是否已关联现有客户
	private boolean clientSelected = false;

	// 检测客户是否填写完整
	private boolean isClientInfoIncomplete() {
		boolean isIncomplete = true;
		if (TextUtils.isEmpty(customerNameEdit.getText().toString()) || "必填项".equals(customerNameEdit.getText().toString())) {
			errorMessage = "请完善客户信息或选择现有客户";
		} else if (TextUtils.isEmpty(genderText.getText().toString()) || "必填项".equals(genderText.getText().toString())) {
			errorMessage = "请完善客户信息或选择现有客户";
		} else if (TextUtils.isEmpty(ageEdit.getText().toString()) || "必填项".equals(ageEdit.getText().toString())) {
			errorMessage = "请完善客户信息或选择现有客户";
		} else if (TextUtils.isEmpty(marriageStateText.getText().toString()) || "必填项".equals(marriageStateText.getText().toString())) {
			errorMessage = "婚姻状况为必填项，请选择";
		} else if (TextUtils.isEmpty(childrenStatusText.getText().toString()) || "必填项".equals(childrenStatusText.getText().toString())) {
			errorMessage = "子女状况为必填项，请选择";
		} else {
			isIncomplete = false;
		}
		return isIncomplete;
	}

	// 页面上的客户信息是否与已保存的客户信息不同
	private boolean isClientInfoChanged() {
		boolean isChanged = false;
		if (!TextUtils.isEmpty(customerNameEdit.getText().toString()) && !customerNameEdit.getText().toString().trim().equals(clientInfo.customerName)) {
			isChanged = true;
		} else if (!TextUtils.isEmpty(genderText.getText().toString()) && !sex.equals(clientInfo.sex)) {
			isChanged = true;
		} else if (!TextUtils.isEmpty(ageEdit.getText().toString()) && !ageEdit.getText().toString().trim().equals(clientInfo.age)) {
			isChanged = true;
		} else if (!TextUtils.isEmpty(mobilePhoneEdit.getText().toString()) && !mobilePhoneEdit.getText().toString().trim().equals(clientInfo.mobilePhone)) {
			isChanged = true;
		}
		if ((!TextUtils.isEmpty(marriageStateText.getText().toString()) && !isMarry.equals(clientInfo.isMarry))
				|| (!TextUtils.isEmpty(childrenStatusText.getText().toString()) && !childrenStatus.equals(clientInfo.childrenStatus))) {
			isChanged = true;
		}
		return isChanged;
	}

	// 新增一个客户
	private void addClient() {
		if (progressDialog == null) {
			progressDialog = new WaitProgressDialog(this);
		}
		progressDialog.show();
		RequestParams requestParams = new RequestParams("jsonStr");
		requestParams.put("userId", JinFuPreference.getUserId());
		requestParams.put("customerName", customerNameEdit.getText().toString().trim());
		requestParams.put("age", ageEdit.getText().toString().trim());
		if (TextUtils.isEmpty(mobilePhoneEdit.getText().toString().trim())) {
			requestParams.put("mobilePhone", "");
		} else {
			requestParams.put("mobilePhone", mobilePhoneEdit.getText().toString().trim());
		}
		if ("男".equals(genderText.getText().toString().trim())) {
			requestParams.put("sex", "1");
		} else {
			requestParams.put("sex", "0");
		}
		requestParams.put("isMarry", isMarry);
		requestParams.put("childrenStatus", childrenStatus);
		requestParams.put("investAsset", "1");

		NetRequest.request("AddPFPS_Customer_InfoPlanByApp", requestParams, this, BaseContents.customerServiceUrl);
	}

	// 更新客户信息
	final void alterClient() {
		if (progressDialog == null) {
			progressDialog = new WaitProgressDialog(this);
		}
		progressDialog.show();

		RequestParams requestParams = new RequestParams("jsonStr");
		requestParams.put("userId", JinFuPreference.getUserId());
		requestParams.put("customerId", clientInfo.customerId);
		requestParams.put("customerName", customerNameEdit.getText().toString().trim());
		requestParams.put("age", ageEdit.getText().toString().trim());
		if (TextUtils.isEmpty(mobilePhoneEdit.getText().toString().trim())) {
			requestParams.put("mobilePhone", "");
		} else {
			requestParams.put("mobilePhone", mobilePhoneEdit.getText().toString().trim());
		}
		if ("男".equals(genderText.getText().toString().trim())) {
			requestParams.put("sex", "1");
		} else {
			requestParams.put("sex", "0");
		}

		if (TextUtils.isEmpty(isMarry)) {
			requestParams.put("isMarry", "0");
		} else {
			requestParams.put("isMarry", isMarry);
		}

		requestParams.put("childrenStatus", childrenStatus);

		requestParams.put("investAsset", "1");
		requestParams.put("isAsynCustomer", "1");
		requestParams.put("planId", planId);
		requestParams.put("planType", "1");

		NetRequest.request("AlterPFPS_Customer_InfoPlanByApp", requestParams, this, BaseContents.customerServiceUrl);
	}

	/**
	 * Sets every chart input to "0", including retirement age. validateChartInput therefore
	 * refuses the next chart request until the user enters a retirement age above the client's age
	 * and below 100. It also clears the chart and moves the slider line back to 0.
	 */
	public void resetChart() {
		readyMoneyEdit.setText("0");
		retireIncomeEdit.setText("0");
		ageOfRetireEdit.setText("0");
		outputAfterRetireEdit.setText("0");
		storeBeforeRetireEdit.setText("0");
		rateOfInvestEdit.setText("0");
		lineChart.clear();
		setupChart();
		chartFlagText.setVisibility(View.GONE);
		normalDistributionView.setValueLinePosition(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			this.clientSelected = true;
			String selectedClientId = data.getStringExtra("SELECTED_CLIENT_ID");

			if (this.selectedClientId != null && !this.selectedClientId.equals(selectedClientId)) {
				chartLayout.setVisibility(View.GONE);
				chartScrollView.setVisibility(View.VISIBLE);
				actionButton.setText("查看图表分析");
				resetChart();
				chartViewed = false;
				ratioSet = false;
				reportReady = false;
				planId = null;
			}

			fetchClientInfo(selectedClientId);
		}
	}

	/** 点击监听 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.root_layout:
			finish();
			break;
		case R.id.root_plan_next_button:
		case R.id.title_bar_right_layout:
			switch (currentTabIndex) {
			case 0: // 到下一页
				switchTab(currentTabIndex + 1);
				break;
			case 1:
				switchTab(currentTabIndex + 1);
				break;
			case 2: // 到最后一页
				switchTab(currentTabIndex + 1);
				break;
			case 3:
				reportWebView.loadUrl("javascript:initShare()");
				break;

			default:
				break;
			}
			break;
		case R.id.root_plan_cancel_button:
		case R.id.title_bar_left_layout:
			// The dialog is built once. Cancel only closes it, and save leaves the activity
			// without saving anything more.
			if (cancelDialog == null) {
				cancelDialog = TwoButtonDialog.getInstance(this).setMessage("您确定要放弃当前的规划，返回上一页吗？");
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
			break;
		// Going back to the first tab is always allowed; the title bar is restored to its "下一步"
		// state.
		case R.id.root_plan_tab1_layout:
			switchTab(0);
			titleBar.setRightText("下一步");
			showLeftRightTitle();
			break;
		case R.id.root_plan_tab2_layout:
			switchTab(1);
			break;
		case R.id.root_plan_tab3_layout:
			switchTab(2);
			break;
		case R.id.root_plan_tab4_layout:
			switchTab(3);
			break;
		// 以下是客户选择页面
		case R.id.select_client_text:
			// Request code 0. onActivityResult reads SELECTED_CLIENT_ID from the returned intent.
			startActivityForResult(new Intent(this, SelectAndSerachClientActivity.class), 0);
			break;
		case R.id.customer_name_layout:
			showSoftInput(this, customerNameEdit);
			break;
		case R.id.gender_layout:
			if (genderDialogBuilder == null) {
				genderDialogBuilder = GenderSelectorDialogBuilder.getInstance(this);
				// Updates the text, the sex code and the preset retirement age together. Choosing
				// a gender therefore overwrites a retirement age the user had typed.
				genderDialogBuilder.setOnSaveSelectedGenderListener(new GenderSelectorDialogBuilder.OnSaveSelectedGenderListener() {
					@Override
					public void onGenderSelected(String genderText, View view) {
						PensionPlanningActivity.this.genderText.setText(genderText);
						if ("男".equals(genderText)) {
							PensionPlanningActivity.this.sex = "1";
							// 自动修改预计退休年龄
							ageOfRetireEdit.setText("60");
						} else {
							PensionPlanningActivity.this.sex = "0";
							// 自动修改预计退休年龄
							ageOfRetireEdit.setText("55");
						}
					}
				});
			}
			genderDialogBuilder.show();
			break;
		case R.id.age_layout:
			showSoftInput(this, ageEdit);
			break;
		case R.id.mobile_phone_layout:
			showSoftInput(this, mobilePhoneEdit);
			break;
		case R.id.marriage_state_layout:
			if (marriageStateDialogBuilder == null) {
				marriageStateDialogBuilder = MarriageStateSelectorDialogBuilder.getInstance(this);
				marriageStateDialogBuilder.setOnSaveSelectMarriageStateListener(new MarriageStateSelectorDialogBuilder.OnSavaSelectMarriageState() {
					@Override
					public void onMarriageStateSelected(String marriageState, String marryState) {
						marriageStateText.setText(marriageState);
						isMarry = marryState;
					}
				});
			}
			marriageStateDialogBuilder.show();
			break;
		case R.id.children_status_layout:
			if (childrenStateDialogBuilder == null) {
				childrenStateDialogBuilder = ChildrenStateSelectorDialogBuilder.getInstance(this);
				childrenStateDialogBuilder.setOnSaveSelectChildrenStateListener(new ChildrenStateSelectorDialogBuilder.OnSaveSelectChildrenState() {
					@Override
					public void onChildrenStateSelected(String state, String states) {
						childrenStatusText.setText(state);
						childrenStatus = states;
					}
				});
			}
			childrenStateDialogBuilder.show();
			break;

		// 以下是图表页面
		case R.id.show_or_edit_button:
			// In the input state, checks and fills the fields and requests a new chart. onSucceed
			// then shows the chart and relabels the button "编辑数据". In the chart state, it only
			// returns to the input form; no request is sent.
			if ("查看图表分析".equals(actionButton.getText().toString().trim())) {
				ageOfRetireEdit.requestFocus();
				if (validateChartInput()) {
					boolean missed = fillEmptyDefaults();
					if (!missed) {
						updatePlan();
					}else {
						SnackBarManager.showMessage(this, errorMessage);
					}
				} else {
					SnackBarManager.showMessage(this, errorMessage);
				}
			} else {
				chartLayout.setVisibility(View.GONE);
				chartScrollView.setVisibility(View.VISIBLE);
				actionButton.setText("查看图表分析");
			}
			break;
		case R.id.ready_money_layout:
			showSoftInput(this, readyMoneyEdit);
			break;
		case R.id.retire_income_layout:
			showSoftInput(this, retireIncomeEdit);
			break;
		case R.id.age_of_retire_layout:
			showSoftInput(this, ageOfRetireEdit);
			break;
		case R.id.output_after_retire_layout:
			showSoftInput(this, outputAfterRetireEdit);
			break;
		case R.id.store_before_retire_layout:
			showSoftInput(this, storeBeforeRetireEdit);
			break;
		case R.id.rate_of_invest_layout:
			showSoftInput(this, rateOfInvestEdit);
			break;
		default:
			break;
		}
	}

	/**
	 * First fills empty optional fields with "0". It then checks, in order: reserve ≥ 0,
	 * retirement income ≥ 0, retirement age above the client's age and below 100, spending ≥ 0,
	 * saving ≥ 0, and rate from 0 to 50. For example, client age 40 with retirement age 40 is
	 * refused, and rate "55" is refused.
	 */
	private boolean validateChartInput() {
		boolean isValidate = false;
		boolean missed = fillEmptyDefaults();
		try {
			// 空的养老准备金等已由fillEmptyDefaults填0
			if (!missed) {
				if (!(Float.parseFloat(readyMoneyEdit.getText().toString().trim()) < 0)) {
					if (!(Float.parseFloat(retireIncomeEdit.getText().toString().trim()) < 0)) {
						try {
							int age = Integer.parseInt(ageOfRetireEdit.getText().toString().trim());
							int belongAge = Integer.parseInt(ageEdit.getText().toString().trim());
							if (age >= 100 || age <= belongAge) {
								errorMessage = "预计退休年龄：请输入大于您年龄且小于100的数字";
								return isValidate;
							}
						} catch (NumberFormatException e) {
							errorMessage = "您输入的年龄不符合规范！";
							e.printStackTrace();
							return isValidate;
						}
						if (!(Float.parseFloat(outputAfterRetireEdit.getText().toString().trim()) < 0)) {
							if (!(Float.parseFloat(storeBeforeRetireEdit.getText().toString().trim()) < 0)) {
								if (Float.parseFloat(rateOfInvestEdit.getText().toString().trim()) < 0
										|| Float.parseFloat(rateOfInvestEdit.getText().toString().trim()) > 50) {
									errorMessage = "平均年投资收益率：请输入0~50之间的数字";
								} else {
									isValidate = true;
								}
							} else {
								errorMessage = "退休前养老金储备金额：请输入>=0的数字";
							}
						} else {
							errorMessage = "退休后年支出：请输入>=0的数字";
						}
					} else {
						errorMessage = "退休后年收入：请输入>=0的数字";
					}
				} else {
					errorMessage = "养老准备金：请输入>=0的数字";
				}
			}
		} catch (NumberFormatException e) {
			errorMessage = "请输入合法的数字";
			e.printStackTrace();
		}
		return isValidate;
	}

	// 将空的数据变为默认的0，返回必填项是否缺失
	private boolean fillEmptyDefaults() {
		boolean missed = false;
		if (TextUtils.isEmpty(readyMoneyEdit.getText().toString())) {
			readyMoneyEdit.setText("0");
		}
		if (TextUtils.isEmpty(retireIncomeEdit.getText().toString())) {
			retireIncomeEdit.setText("0");
		}
		if (TextUtils.isEmpty(storeBeforeRetireEdit.getText().toString())) {
			storeBeforeRetireEdit.setText("0");
		}
		if (TextUtils.isEmpty(rateOfInvestEdit.getText().toString())) {
			rateOfInvestEdit.setText("0");
		}
		if (TextUtils.isEmpty(ageOfRetireEdit.getText().toString())) {
			errorMessage = "预计退休年龄未填写";
			missed = true;
		} else if (TextUtils.isEmpty(outputAfterRetireEdit.getText().toString())) {
			errorMessage = "退休后年支出现值未填写";
			missed = true;
		}

		return missed;
	}

	/** Activity启动监听 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutState = 1;
		setContentView(R.layout.activity_pension_planning);

		String selectedClientId = getIntent().getStringExtra("SELECTED_CLIENT_ID");
		if (selectedClientId != null) {
			this.clientSelected = true;
			fetchClientInfo(selectedClientId);
		}
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * currentTabIndex is the page shown, and onClick uses it to route the next button.
	 * lastTabIndex is the tab still drawn as selected, which is greyed out on the next switch.
	 */
	private int lastTabIndex;
	private int currentTabIndex;

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	private DecimalFormat percentFormat = new DecimalFormat("0.00");

	@Override
	public void onNothingSelected() {
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Closes the wait dialog, then handles the response by method name. Several branches start the
	 * next request or move the pager, which links the steps of the flow.
	 */
	@Override
	public void onSucceed(String url, String string) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		switch (url) {
		case "UpdateQuickEndowmentPlan":
			// The snapshot is taken before the data is parsed, so it matches the inputs sent by
			// updatePlan. A parse failure still leaves the chart page marked as viewed.
			collectPlanParams();
			chartViewed = true;
			chartLayout.setVisibility(View.VISIBLE);
			chartScrollView.setVisibility(View.GONE);
			actionButton.setText("编辑数据");
			chartFlagText.setVisibility(View.VISIBLE);
			try {
				JSONObject obj = new JSONObject(string);
				LineChartData data = GsonUtils.fromJson(obj.optString("data"), LineChartData.class);
				showChartData(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (pendingUpdate) {
				updateAllocationPlan();
				pendingUpdate = false;
			}
			break;
		case "InsertQuickPlan":
			// Cuts planId out of the raw response text. It starts three characters after the end
			// of the first "planId" and stops three characters before the end of the string. The
			// pager then moves to page 1, completing the step that switchTab started.
			this.planId = string.substring(string.indexOf("planId") + "planId".length() + 3, string.length() - 3);
			planSaved = true;
			titleBar.setRightText("下一步");
			showLeftRightTitle();
			currentTabIndex = 1;
			contentPager.setCurrentItem(1, true);
			labelViews.get(1).setTextColor(selectedTabColor);
			indicatorViews.get(1).setVisibility(View.VISIBLE);
			if (lastTabIndex != 1) {
				labelViews.get(lastTabIndex).setTextColor(unselectedTabColor);
				indicatorViews.get(lastTabIndex).setVisibility(View.INVISIBLE);
			}
			lastTabIndex = 1;
			break;
		case "GetPFPS_Customer_InfoPlanByApp":
			try {
				JSONObject clientObj = new JSONObject(string);
				clientInfo = GsonUtils.fromJson(clientObj.optString("data"), PlanningClientInfo.class);
				fillClientInfo(clientInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// The new client becomes the linked client, and its server id is kept for later fetches
		// and for the share URL. A plan is then inserted for it.
		case "AddPFPS_Customer_InfoPlanByApp":
			this.clientSelected = true;
			try {
				JSONObject clientAddObj = new JSONObject(string);
				clientInfo = GsonUtils.fromJson(clientAddObj.optString("data"), PlanningClientInfo.class);
				if (clientInfo != null) {
					selectedClientId = clientInfo.customerId;
				}
				fillClientInfo(clientInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			insertPlan();
			break;

		case "AlterPFPS_Customer_InfoPlanByApp":
			try {
				JSONObject clientAlterObj = new JSONObject(string);
				clientInfo = GsonUtils.fromJson(clientAlterObj.optString("data"), PlanningClientInfo.class);
				fillClientInfo(clientInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (planId == null) {
				insertPlan();
			}
			if (pendingAlter) {
				submitPlan();
				pendingAlter = false;
			}

			break;

		// Appends the app version to the report URL before loading it. The title bar switches to
		// the submit and download icons, the pager moves to tab 3, and reportReady sends later
		// visits through the change checks.
		case "UpdateQuickEndowmentPlanAllocation":
			try {
				JSONObject obj2 = new JSONObject(string);
				reportUrl = obj2.optString("reportUrl") + "&v=" + JinFuUtils.getVersion();
				if (reportUrl != null) {
					reportWebView.loadUrl(reportUrl);
					MobclickAgent.onEvent(this, "planning_retire_success");// 养老规划计算器_提交规划成功
				}
				titleBar.setRightIcon(R.drawable.rootplan_submit).setSecondRightIcon(R.drawable.rootplan_download);
				showLeftRightTitle();
				showSecondRightTitle();
				currentTabIndex = 3;
				contentPager.setCurrentItem(3, true);

				labelViews.get(3).setTextColor(selectedTabColor);
				indicatorViews.get(3).setVisibility(View.VISIBLE);

				if (lastTabIndex != 3) {
					labelViews.get(lastTabIndex).setTextColor(unselectedTabColor);
					indicatorViews.get(lastTabIndex).setVisibility(View.INVISIBLE);
				}
				lastTabIndex = 3;
				reportReady = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case "FinishUserDailyTask":
			if (shareTaskDialog != null) {
				shareTaskDialog.cancel();
			}
			// Saves a per-user marker in the "task" preferences. onShareSuccess reads it and does
			// not send the daily share task again for this user.
			getSharedPreferences("task", Context.MODE_PRIVATE).edit().putString("isFirtstSharePlan_" + JinFuPreference.getUserId(), "1").commit();
			ToastManager.showToast("分享规划成功");
			break;
		default:
			break;
		}

	}

	/**
	 * writeType 0 submits the plan without syncing the client. Any other value first updates the
	 * client; onSucceed then runs submitPlan because pendingAlter is set.
	 */
	@Override
	public void onButtonClick(int writeType) {
		if (writeType == 0) {
			submitPlan();
		} else {
			alterClient();
			// Set after the request is started; this is safe only because the response arrives
			// later on the main thread and is read in onSucceed.
			pendingAlter = true;
		}
	}

	@Override
	public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {

	}

	/**
	 * Logs the share, then sends the daily share task with taskTag "shareplan" and taskData
	 * layoutState, but only while this user's marker is missing. The marker is written only on
	 * success, so a failed task request is sent again on the next share.
	 */
	@Override
	public void onShareSuccess() {
		MobclickAgent.onEvent(this, "transmitted_retire_planning_success");// 转发养老规划计划成功
		String isFirtstSharePlan = getSharedPreferences("task", Context.MODE_PRIVATE).getString("isFirtstSharePlan_" + JinFuPreference.getUserId(), "");
		if (TextUtils.isEmpty(isFirtstSharePlan)) {
			if (shareTaskDialog == null) {
				shareTaskDialog = new WaitProgressDialog(this, "分享规划任务完成中...", R.style.my_dialog);
			}
			shareTaskDialog.show();
			RequestParams requestParams = new RequestParams("jsonStr");
			requestParams.put("userId", JinFuPreference.getUserId());
			requestParams.put("taskTag", "shareplan");
			requestParams.put("taskData", layoutState);
			NetRequest.request("FinishUserDailyTask", requestParams, this, BaseContents.integralServiceUrl);
		}

	}

}
