/*
 * Shows one customer's asset analysis as a bar chart, six rate gauges, three pie charts and a
 * detail list. onCreate reads the customer id and marriage flag from the launching Intent, builds
 * the layout, draws placeholder charts and then requests the data. The network listener callbacks
 * parse the JSON reply and push the figures into every chart and text view. Each pie view reports
 * selection changes through a listener, which posts a delayed message to the shared handler; the
 * handler rewrites that chart's centre label. Title bar buttons switch between chart and list
 * views, or open the asset editing screen.
 */
package com.taltatia.jinfu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.AddAssetsSendBean;
import com.taltatia.jinfu.bean.AssetsChartAndDetailData;
import com.taltatia.jinfu.bean.AssetsChartInformation;
import com.taltatia.jinfu.bean.AssetsChartOutData;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanAssetChartLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.ChartMarkerView;
import com.taltatia.jinfu.widget.ChartProp;
import com.taltatia.jinfu.widget.ChartPropChangeListener;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.YAxisLabelPosition;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as its own click handler and network listener, so loadData passes this to NetRequest and
 * onSucceed or onFailed receive the reply.
 */
public class AssetsChartActivity extends BaseActivity implements View.OnClickListener, NetResultListener {
	/**
	 * Detail record from the last successful load; it stays null until onSucceed accepts a reply,
	 * and onClick forwards it unchanged to the editing screen.
	 */
	private AddAssetsSendBean detailBean;
	private AssetsChartInformation chartInfo;
	/**
	 * Holds every view this screen touches; it is created in initView, so all methods that use it
	 * must run after initView.
	 */
	BeanAssetChartLayout layout;
	// 当前显示图表（true）还是列表（false）
	private boolean isChartShowing = true;
	/**
	 * One Intent reused for the navigation in onClick; extras are written again before each start.
	 */
	private Intent intent = new Intent();
	private String customerId;
	private String isMarry;

	/**
	 * String forms of the latest values passed to the three pie update methods, written on every
	 * update.
	 */
	private String outcomeText;
	private String incomeText;
	private String insureText;
	private String livingText;
	private String loanText;
	private String salaryText;
	private String otherIncomeText;
	/**
	 * Colour, value and label arrays for each pie are index-aligned, so position i of each array
	 * describes one slice; colours and labels are created on the first update, and later updates
	 * overwrite the values in place.
	 */
	private int[] outcomeColors;
	private float[] outcomeValues;
	private String[] outcomeLabels;
	private int[] incomeColors;
	private float[] incomeValues;
	private String[] incomeLabels;
	private int[] expenseColors;
	private float[] expenseValues;
	private String[] expenseLabels;
	/**
	 * Created lazily by loadData and reused; both network callbacks cancel it.
	 */
	private WaitProgressDialog progressDialog;

	/**
	 * 更新饼状图数据 刷新饼状图
	 * 
	 * @param outcome
	 * @param income
	 */
	private void updateOutcomeChart(float outcome, float income) {

		outcomeText = outcome + "";
		incomeText = income + "";

		// Labels are created in the same branch as the colours, so both are non-null after the
		// first call.
		if (outcomeColors == null) {
			outcomeColors = new int[] { Color.rgb(6, 158, 234), Color.rgb(255, 169, 68) };
			outcomeLabels = new String[] { "年度支出", "年度收入" };

		}

		if (outcomeValues == null) {
			outcomeValues = new float[] { outcome, income };
		} else {
			outcomeValues[0] = outcome;
			outcomeValues[1] = income;
		}
		// 获取属性集合
		ArrayList<ChartProp> props = layout.pieView.createChartProps(2);
		for (int i = 0; i < props.size(); i++) {
			ChartProp p = props.get(i);
			p.setColor(outcomeColors[i]);
			p.setPercent(outcomeValues[i]);
			p.setName(outcomeLabels[i]);
		}
		// 更新饼图数据
		layout.pieView.refreshChart();
		// 支出为0时显示收入项，否则显示支出项
		int colorDisplayIndex = outcome == 0 ? 1 : 0;
		layout.outcomeNameText.setText(outcomeLabels[colorDisplayIndex]);
		// Values are treated as fractions and multiplied by 100; 0.375 is formatted as "37.50%".
		layout.outcomePercentText.setText(outcomeFormat.format(outcomeValues[colorDisplayIndex] * 100) + "%");
		layout.outcomeNameText.setTextColor(outcomeColors[colorDisplayIndex]);
		layout.outcomePercentText.setTextColor(outcomeColors[colorDisplayIndex]);

	}

	// 支出扇形图周边文字已跳过的更新次数
	int outcomeReady = 0;
	// 收入扇形图周边文字已跳过的更新次数
	int incomeReady = 0;
	// 支出构成扇形图周边文字已跳过的更新次数
	int expenseReady = 0;

	/**
	 * Pattern "0.00" always prints two decimals, so 12.3456 becomes "12.35".
	 */
	DecimalFormat outcomeFormat = new DecimalFormat("0.00");
	DecimalFormat incomeFormat = new DecimalFormat("0.00");
	DecimalFormat expenseFormat = new DecimalFormat("0.00");
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// 年度支出收入扇形图周边文字
				if (outcomeReady < 2) {
					outcomeReady++;
					return;
				}
				// The pie listener stores the changed ChartProp in msg.obj, so the cast matches
				// what initCharts sends.
				ChartProp p = (ChartProp) msg.obj;
				layout.outcomeNameText.setTextColor(p.getColor());
				layout.outcomePercentText.setTextColor(p.getColor());
				layout.outcomeNameText.setText(p.getName());
				layout.outcomePercentText.setText(outcomeFormat.format(p.getPercent() * 100) + "%");
				break;
			}
			case 2: {
				// 收入构成扇形图周边文字
				if (incomeReady < 2) {
					incomeReady++;
					return;
				}
				ChartProp p = (ChartProp) msg.obj;
				layout.incomeNameText.setTextColor(p.getColor());
				layout.incomePercentText.setTextColor(p.getColor());
				layout.incomeNameText.setText(p.getName());
				layout.incomePercentText.setText(incomeFormat.format(p.getPercent() * 100) + "%");
				break;
			}
			case 3: {
				// 支出构成扇形图周边文字
				if (expenseReady < 2) {
					expenseReady++;
					return;
				}
				ChartProp p = (ChartProp) msg.obj;
				layout.expenseNameText.setTextColor(p.getColor());
				layout.expensePercentText.setTextColor(p.getColor());
				layout.expenseNameText.setText(p.getName());
				layout.expensePercentText.setText(expenseFormat.format(p.getPercent() * 100) + "%");
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * 更新饼状图数据 刷新饼状图
	 * 
	 * @param insure
	 * @param living
	 * @param loan
	 */
	private void updateExpenseChart(float insure, float living, float loan) {
		insureText = insure + "";
		livingText = living + "";
		loanText = loan + "";
		if (expenseColors == null) {
			expenseColors = new int[] { Color.rgb(0, 91, 172), Color.rgb(6, 158, 234), Color.rgb(145, 209, 216) };
			expenseLabels = new String[] { "保险支出", "生活支出", "贷款支出" };
		}
		if (expenseValues == null) {
			expenseValues = new float[] { insure, living, loan };
		} else {
			expenseValues[0] = insure;
			expenseValues[1] = living;
			expenseValues[2] = loan;
		}
		ArrayList<ChartProp> props = layout.pieViewThird.createChartProps(3);
		for (int i = 0; i < props.size(); i++) {
			ChartProp p = props.get(i);
			p.setColor(expenseColors[i]);
			p.setPercent(expenseValues[i]);
			p.setName(expenseLabels[i]);
		}
		layout.pieViewThird.refreshChart();
		int channelIndex = 0;
		// Worked case: insure 0, living 0, loan 0.4 gives index 2, so the label reads "贷款支出" and
		// "40.00%".
		if (insure == 0) {
			if (living != 0) {
				channelIndex = 1;
			} else {
				channelIndex = 2;
			}
		} else {
			channelIndex = 0;
		}
		layout.expenseNameText.setText(expenseLabels[channelIndex]);
		layout.expensePercentText.setText(expenseFormat.format(expenseValues[channelIndex] * 100) + "%");
		layout.expenseNameText.setTextColor(expenseColors[channelIndex]);
		layout.expensePercentText.setTextColor(expenseColors[channelIndex]);
	}

	/**
	 * Rebuilds the four-bar chart from scratch on each call; entry index i matches label i and
	 * colour i.
	 */
	private void updateBarChart(float easyAssets, float notEasyAssets, float totalDebt, float netAssets) {

		// If any bar is negative, the left axis is not forced to start at zero, so the negative
		// bar can extend below the baseline. All zero or positive values pin the axis at zero.
		if (easyAssets < 0 || notEasyAssets < 0 || totalDebt < 0 || netAssets <0) {
			layout.barChart.getAxisLeft().setStartAtZero(false);
		} else {
			layout.barChart.getAxisLeft().setStartAtZero(true);
		}
		Random r = new Random();
		ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
		yVals.add(new BarEntry(easyAssets, 0));

		yVals.add(new BarEntry(notEasyAssets, 1));

		yVals.add(new BarEntry(totalDebt, 2));

		yVals.add(new BarEntry(netAssets, 3));

		ArrayList<String> xVals = new ArrayList<String>();
		xVals.add("易变现");
		xVals.add("不易变现");
		xVals.add("负债总额");
		xVals.add("净产总额");

		BarDataSet set1 = new BarDataSet(yVals, "Data Set");
		set1.setColors(new int[] { getResources().getColor(R.color.client_detail_dark_purple), getResources().getColor(R.color.client_detail_blue),
				getResources().getColor(R.color.client_detail_dark_red), getResources().getColor(R.color.font_color_orange) });
		set1.setBarShadowColor(getResources().getColor(R.color.asset_bar_bg_gray));
		// The 45% bar spacing leaves gaps between the bars, and the grey shadow colour fills the
		// space behind each bar.
		set1.setBarSpacePercent(45f);
		set1.setDrawValues(false);
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(set1);
		BarData data = new BarData(xVals, dataSets);

		layout.barChart.setData(data);
		layout.barChart.invalidate();

	}

	/**
	 * Same pattern as updateOutcomeChart for the salary and other-income pie; the centre label
	 * shows salary unless salary is exactly zero.
	 */
	private void updateIncomeChart(float salary, float otherIncome) {
		salaryText = salary + "";
		otherIncomeText = otherIncome + "";
		if (incomeColors == null) {
			incomeColors = new int[] { Color.rgb(255, 169, 68), Color.rgb(234, 85, 20) };
			incomeLabels = new String[] { "工资收入", "其他收入" };

		}

		if (incomeValues == null) {
			incomeValues = new float[] { salary, otherIncome };
		} else {
			incomeValues[0] = salary;
			incomeValues[1] = otherIncome;
		}
		// 获取属性集合
		ArrayList<ChartProp> props = layout.pieViewSecond.createChartProps(2);
		for (int i = 0; i < props.size(); i++) {
			ChartProp p = props.get(i);
			p.setColor(incomeColors[i]);
			p.setPercent(incomeValues[i]);
			p.setName(incomeLabels[i]);
		}
		// 更新饼图数据
		layout.pieViewSecond.refreshChart();
		int colorDisplayIndex = salary == 0 ? 1 : 0;
		layout.incomeNameText.setText(incomeLabels[colorDisplayIndex]);
		layout.incomePercentText.setText(incomeFormat.format(incomeValues[colorDisplayIndex] * 100) + "%");
		layout.incomeNameText.setTextColor(incomeColors[colorDisplayIndex]);
		layout.incomePercentText.setTextColor(incomeColors[colorDisplayIndex]);

	}

	/**
	 * Puts every chart into a neutral starting state before any data arrives: the gauges are set
	 * to 0 and the pies get placeholder splits of 0.5/0.5 and 0.3/0.3/0.4.
	 */
	private void initCharts() {

		layout.debtRateChart.setCurrentStatus(0);
		layout.debtRateChart.invalidate();
		layout.assetStructRateChart.setCurrentStatus(0);
		layout.assetStructRateChart.invalidate();
		layout.bearRateChart.setCurrentStatus(0);
		layout.bearRateChart.invalidate();
		layout.flowRateChart.setCurrentStatus(0);
		layout.flowRateChart.invalidate();
		layout.savingRateChart.setCurrentStatus(0);
		layout.savingRateChart.invalidate();
		layout.financeFreeChart.setCurrentStatus(0);
		layout.financeFreeChart.invalidate();
		// 初始化年度收入支出图
		layout.pieView.resetChart();
		updateOutcomeChart(0.5f, 0.5f);
		layout.pieView.setChartPropChangeListener(new ChartPropChangeListener() {
			@Override
			public void onChartPropChanged(ChartProp obj) {
				Message msg = Message.obtain();
				msg.obj = obj;
				msg.what = 1;
				// The 500 ms delay means the label changes half a second after the slice change is
				// reported.
				handler.sendMessageDelayed(msg, 500);
			}
		});
		layout.pieView.startChart();
		// 初始化收入构成图
		layout.pieViewSecond.resetChart();
		updateIncomeChart(0.5f, 0.5f);
		layout.pieViewSecond.setChartPropChangeListener(new ChartPropChangeListener() {
			@Override
			public void onChartPropChanged(ChartProp obj) {
				Message msg = Message.obtain();
				msg.obj = obj;
				msg.what = 2;
				handler.sendMessageDelayed(msg, 500);
			}
		});
		layout.pieViewSecond.startChart();
		// 初始化支出构成图
		layout.pieViewThird.resetChart();
		updateExpenseChart(0.3f, 0.3f, 0.4f);
		layout.pieViewThird.setChartPropChangeListener(new ChartPropChangeListener() {

			@Override
			public void onChartPropChanged(ChartProp obj) {
				Message msg = Message.obtain();
				msg.obj = obj;
				msg.what = 3;
				handler.sendMessageDelayed(msg, 500);
			}
		});
		layout.pieViewThird.startChart();

		// Runs last, after the pies, so the bar chart is styled and gets its all-zero data.
		setupBarChart();

	}

	/**
	 * Must run before loadData, because onSucceed writes into the views that this method creates
	 * through layout.
	 */
	public void initView() {
		initTitleBar();
		titleBar.setLeftIcon(R.drawable.ic_back).setMiddleText("资产状况").setSecondRightIcon(R.drawable.ic_assets_toggle_chart).setRightIcon(R.drawable.ic_assets_update);
		layout = new BeanAssetChartLayout(this);
		// The spouse rows in the list are shown only when the flag is exactly "1"; null or any
		// other value hides them.
		if ("1".equals(isMarry)) {
			layout.assetsListLayout.spouseLayout.setVisibility(View.VISIBLE);
		} else {
			layout.assetsListLayout.spouseLayout.setVisibility(View.GONE);
		}

		initCharts();

	}

	@Override
	public void onSucceed(String t, String result) {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		AssetsChartOutData outInformation = GsonUtils.fromJson(result, AssetsChartOutData.class);
		if (outInformation != null && outInformation.data != null && outInformation.data.chart != null
				&& outInformation.data.detail != null) {

			// The response is used only when it carries data, with both chart and detail present.
			AssetsChartAndDetailData mDetailData = outInformation.data;
			chartInfo = mDetailData.chart;
			detailBean = mDetailData.detail;

			// 解析图表数据
			float easy = parseChartValue(chartInfo.easyProperty);
			float notEasy = parseChartValue(chartInfo.unEasyProperty);
			float shouldAll = parseChartValue(chartInfo.totalDebt);
			float netAssets = parseChartValue(chartInfo.netProperty);

			// 填充数值文本
			layout.easyAssetsText.setText(chartInfo.easyProperty);
			layout.notEasyAssetsText.setText(chartInfo.unEasyProperty);
			layout.totalDebtText.setText(chartInfo.totalDebt);
			layout.netAssetsText.setText(chartInfo.netProperty);

			// 柱状图
			updateBarChart(easy, notEasy, shouldAll, netAssets);
			
			
			float debtRate = parseChartValue(chartInfo.debtRate);
			// Each gauge value is clamped to the range 0 to 1 before it is drawn; for example, 1.3
			// draws as 1.0 and -0.2 as 0.0. The label still prints the unclamped value, so 1.3
			// reads as "130.00%".
			if (debtRate > 1.0f) {
				layout.debtRateChart.setCurrentStatus(1.0f);
			} else if (debtRate < 0) {
				layout.debtRateChart.setCurrentStatus(0.0f);
			} else {
				layout.debtRateChart.setCurrentStatus(debtRate);
			}
			layout.debtRateChart.invalidate();

			// String.format uses the default locale, so the decimal separator follows the device
			// settings.
			layout.debtRateText.setText("您的财务数据：" + String.format("%.2f", debtRate * 100) + "%");
			layout.debtRateDescText.setText(chartInfo.debtRateDes);

			float assetStructRate = parseChartValue(chartInfo.assetStructRate);
			if (assetStructRate > 1.0f) {
				layout.assetStructRateChart.setCurrentStatus(1.0f);
			} else if (assetStructRate < 0) {
				layout.assetStructRateChart.setCurrentStatus(0.0f);
			} else {
				layout.assetStructRateChart.setCurrentStatus(assetStructRate);
			}
			layout.assetStructRateChart.invalidate();
			layout.assetStructRateText.setText("您的财务数据：" + String.format("%.2f", assetStructRate * 100) + "%");
			layout.assetStructRateDescText.setText(chartInfo.assetStructRateDes);
			
			float bearRate = parseChartValue(chartInfo.bearRate);
			if (bearRate > 1.0f) {
				layout.bearRateChart.setCurrentStatus(1.0f);
			} else if (bearRate < 0) {
				layout.bearRateChart.setCurrentStatus(0.0f);
			} else {
				layout.bearRateChart.setCurrentStatus(bearRate);
			}
			layout.bearRateChart.invalidate();
			layout.bearRateText.setText("您的财务数据：" + String.format("%.2f", bearRate * 100) + "%");
			layout.bearRateDescText.setText(chartInfo.bearRateDes);
			
			float flowRate = parseChartValue(chartInfo.flowRate);
			// The flow-rate gauge uses a scale of 0 to 6 instead of 0 to 1: a value of 3 draws at
			// 0.5, and anything above 6 draws full. Its label prints the raw number with no
			// percent sign, for example "3.00".
			if (flowRate > 6.0f) {
				layout.flowRateChart.setCurrentStatus(1.0f);
			} else if (flowRate < 0) {
				layout.flowRateChart.setCurrentStatus(0.0f);
			} else {
				layout.flowRateChart.setCurrentStatus(flowRate / 6);
			}
			layout.flowRateChart.invalidate();
			layout.flowRateText.setText("您的财务数据：" + String.format("%.2f", flowRate));
			layout.flowRateDescText.setText(chartInfo.flowRateDes);
			
			float savingRate = parseChartValue(chartInfo.savingRate);
			if (savingRate > 1.0f) {
				layout.savingRateChart.setCurrentStatus(1.0f);
			} else if (savingRate < 0) {
				layout.savingRateChart.setCurrentStatus(0.0f);
			} else {
				layout.savingRateChart.setCurrentStatus(savingRate);
			}
			layout.savingRateChart.invalidate();
			layout.savingRateText.setText("您的财务数据：" + String.format("%.2f", savingRate * 100) + "%");
			layout.savingRateDescText.setText(chartInfo.savingRateDes);
			
			float financeFree = parseChartValue(chartInfo.financeFree);
			if (financeFree > 1.0f) {
				layout.financeFreeChart.setCurrentStatus(1.0f);
			} else if (financeFree < 0) {
				layout.financeFreeChart.setCurrentStatus(0.0f);
			} else {
				layout.financeFreeChart.setCurrentStatus(financeFree);
			}

			layout.financeFreeChart.invalidate();
			// Unlike the other ratios, this label prints the raw value without multiplying by 100
			// or adding "%", while the gauge still clamps it to 0 to 1.
			layout.financeFreeText.setText("您的财务数据：" + String.format("%.2f", financeFree));
			layout.financeFreeDescText.setText(chartInfo.financeFreeDes);


			// Each pie gets its real values first; refreshChart and then resetChart are then
			// called on the same view, in that order.
			updateOutcomeChart(parseChartValue(chartInfo.outcomeTotal), parseChartValue(chartInfo.incomeTotal));
			layout.pieView.refreshChart();
			layout.pieView.resetChart();

			updateIncomeChart(parseChartValue(chartInfo.incomeSalary), parseChartValue(chartInfo.incomeOther));
			layout.pieViewSecond.refreshChart();
			layout.pieViewSecond.resetChart();

			updateExpenseChart(parseChartValue(chartInfo.outcomeInsure), parseChartValue(chartInfo.outcomeLiving),
					parseChartValue(chartInfo.outcomeLoan));
			layout.pieViewThird.refreshChart();
			layout.pieViewThird.resetChart();
			


			// The detail fields are concatenated directly with the unit "万元", so a null field
			// shows as "null万元".
			layout.assetsListLayout.notSellHouseValueText.setText(detailBean.notSellHouseValue+"万元");
			layout.assetsListLayout.oneselfCarValueText.setText(detailBean.oneselfCarValue+"万元");
			layout.assetsListLayout.sellHouseValueText.setText(detailBean.sellHouseValue+"万元");
			layout.assetsListLayout.collectionValueText.setText(detailBean.collectionValue+"万元");
			layout.assetsListLayout.cashText.setText(detailBean.cash+"万元");
			layout.assetsListLayout.guardInvestmentText.setText(detailBean.guardInvestment+"万元");
			layout.assetsListLayout.balanceInvestmentText.setText(detailBean.balanceInvestment+"万元");
			layout.assetsListLayout.upInvestmentText.setText(detailBean.upInvestment+"万元");
			layout.assetsListLayout.annualIncomeText.setText(detailBean.annualIncomeOnJob+"万元");
			layout.assetsListLayout.annualOtherIncomeText.setText(detailBean.annualOtherIncomeOnJob+"万元");
			layout.assetsListLayout.spouseAnnualIncomeText.setText(detailBean.spouseAnnualIncomeOnJob+"万元");
			layout.assetsListLayout.spouseAnnualOtherIncomeText.setText(detailBean.spouseAnnualOtherIncomeOnJob+"万元");
			layout.assetsListLayout.annualOtherExpendText.setText(detailBean.annualOtherExpendOnJob+"万元");
			layout.assetsListLayout.totalAmountText.setText(detailBean.totalAmount+"万元");
			layout.assetsListLayout.annualMaxAddSurplusText.setText(detailBean.annualMaxAddSurplus+"万元");


		}
	}

	/**
	 * Converts a reply string to a float, returning 0 for null or unparsable input; for example,
	 * "12.5" gives 12.5 and "abc" gives 0. Float.parseFloat also accepts "NaN", and a NaN value
	 * fails every comparison in the gauge clamps, so it reaches setCurrentStatus unchanged.
	 */
	private float parseChartValue(String value) {
		if (value == null) {
			return 0f;
		}
		try {
			return Float.parseFloat(value);
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	/**
	 * Sets the bar chart's fixed style: touch highlight and drag stay on, while zooming is off. A
	 * marker view is attached to show the tapped value.
	 */
	public void setupBarChart() {
		layout.barChart.setDescription("");
		layout.barChart.setNoDataTextDescription("你需要提供图标数据！");
		layout.barChart.setHighlightEnabled(true);
		layout.barChart.setTouchEnabled(true);
		layout.barChart.setDragEnabled(true);
		layout.barChart.setScaleEnabled(false);
		layout.barChart.setDrawGridBackground(false);

		layout.barChart.setHighlightPerDragEnabled(true);
		layout.barChart.setPinchZoom(false);
		layout.barChart.setDoubleTapToZoomEnabled(false);
		layout.barChart.getLegend().setEnabled(false);
		layout.barChart.setBackgroundColor(getResources().getColor(R.color.background_white));
		layout.barChart.setDrawBarShadow(true);

		ChartMarkerView mv = new ChartMarkerView(this, R.layout.assets_chart_marker_view);
		mv.setMarkerViewBackground(R.drawable.bg_assets_chart_marker);
		mv.setTextViewColor(getResources().getColor(R.color.font_color_light_graya0));
		mv.setChart(layout.barChart);
		layout.barChart.setMarkerView(mv);

		XAxis xl = layout.barChart.getXAxis();
		xl.setPosition(XAxisPosition.BOTTOM);
		xl.setTextColor(Color.WHITE);
		xl.setSpaceBetweenLabels(2);
		xl.setDrawGridLines(true);
		xl.setGridColor(getResources().getColor(R.color.cut_line_grayba));
		// This second setTextColor call replaces the white set a few lines above, so the axis
		// labels end up grey. The same happens for the left axis.
		xl.setTextColor(getResources().getColor(R.color.font_color_light_graya0));

		YAxis leftAxis = layout.barChart.getAxisLeft();
		leftAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);
		leftAxis.setTextColor(Color.WHITE);
		leftAxis.setDrawGridLines(true);
		leftAxis.setGridColor(getResources().getColor(R.color.cut_line_gray));
		leftAxis.setSpaceTop(25f);
		// This setting is only a default; updateBarChart sets it again on every data update,
		// depending on the sign of the values.
		leftAxis.setStartAtZero(false);
		leftAxis.setTextColor(getResources().getColor(R.color.font_color_light_graya0));

		YAxis rightAxis = layout.barChart.getAxisRight();
		rightAxis.setAxisLineColor(getResources().getColor(R.color.cut_line_grayba));
		rightAxis.setDrawGridLines(false);
		rightAxis.setTextColor(getResources().getColor(R.color.background_white));

		// Gives the chart four zero-height bars, so it draws empty bars instead of its no-data
		// text until the reply arrives.
		updateBarChart(0.0f, 0.0f, 0.0f, 0.0f);
	}

	@Override
	public void onFailed(String t, String result) {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		SnackBarManager.showShort(this, result);
	}

	/**
	 * Shows the wait dialog and sends the request with the stored user id and the customer id
	 * taken from the Intent. The reply arrives in onSucceed or onFailed.
	 */
	public void loadData() {
		if (progressDialog == null) {
			progressDialog = new WaitProgressDialog(this, "玩命加载中...", R.anim.waitprogress_dialog_anim);
		}
		progressDialog.show();
		RequestParams params = new RequestParams("jsonStr");
		params.put("userId", JinFuPreference.getUserId());
		params.put("customerId", customerId);
		NetRequest.request("GetPFPS_Customer_PropertyChartDataByApp", params, this, BaseContents.userCustomerServiceUrl);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before initView, because initView uses isMarry to show or hide the
		// spouse rows.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assets_chart);
		Intent intent = getIntent();
		customerId = intent.getStringExtra("customerId");
		isMarry = intent.getStringExtra("isMarry");
		initView();
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the editing screen with the current ids and the detail record, then finishes this
		// activity. The detail record is null if no load has succeeded yet.
		case R.id.title_rightImage:
		case R.id.title_bar_right_layout: {
			MobclickAgent.onEvent(this, "click_asset_update");
			intent.setClass(this, DifferentAssetsActivity.class);
			intent.putExtra("customerId", customerId);
			intent.putExtra("isMarry", isMarry);
			intent.putExtra("detailInformation", detailBean);
			startActivity(intent);
			finish();
			break;
		}
		case R.id.title_back:
		case R.id.title_bar_left_layout: {
			AssetsChartActivity.this.finish();
			break;
		}
		case R.id.title_leftImage:
		case R.id.title_bar_second_right_layout:
			// isChartShowing flips after each tap, so repeated taps alternate between the chart
			// scroll view and the list. The icon shows the view a tap would switch to.
			if (isChartShowing) {
				MobclickAgent.onEvent(this, "click_image_or_list");
				layout.assetsListView.setVisibility(View.VISIBLE);
				layout.scrollView.setVisibility(View.GONE);
				titleBar.setSecondRightIcon(R.drawable.ic_assets_toggle_list);
			} else {
				layout.assetsListView.setVisibility(View.GONE);
				layout.scrollView.setVisibility(View.VISIBLE);
				titleBar.setSecondRightIcon(R.drawable.ic_assets_toggle_chart);
			}
			isChartShowing = !isChartShowing;
			break;

		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// All three pie views are stopped first and then released, after the superclass call.
		layout.pieView.stopChart();
		layout.pieViewSecond.stopChart();
		layout.pieViewThird.stopChart();
		layout.pieViewThird.releaseChart();
		layout.pieView.releaseChart();
		layout.pieViewSecond.releaseChart();

	}
}
