/*
 * Shows a customer's model report. onCreate reads the "customerId" extra, then initView builds the
 * pie chart, the two plan grids and the insurance list over empty backing lists, and requestReport
 * posts userId and customerId to the report service. onSucceed parses the JSON into a
 * ClientModelReport, sets icons and texts, appends tags and plan items to the lists the adapters
 * already hold, and redraws the pie with the returned down, middle and up rates. Slice changes
 * from the pie reach chartHandler after a 500 ms delay and recolor and relabel the two summary
 * texts. The title bar's right button passes the stored report to ClientModelActivity.
 */
package com.taltatia.jinfu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.CareerTypeAdapter;
import com.taltatia.jinfu.adapter.InsuranceConfigAdapter;
import com.taltatia.jinfu.bean.ClientModelReport;
import com.taltatia.jinfu.bean.ClientModelReportOutData;
import com.taltatia.jinfu.bean.InsuranceImportance;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanClientModelReportLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.ChartProp;
import com.taltatia.jinfu.widget.ChartPropChangeListener;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * ClientModelReport
 * 客户模型报告
 */
public class ClientModelReportActivity extends BaseActivity implements
		View.OnClickListener, NetResultListener {
	BeanClientModelReportLayout layout;
	private Intent intent;
	private String customerId;

	private ArrayList<String> firstPlanItems;
	private ArrayList<String> lastPlanItems;

	private CareerTypeAdapter firstPlanAdapter;
	private CareerTypeAdapter lastPlanAdapter;

	private InsuranceConfigAdapter insuranceAdapter;
	private ArrayList<InsuranceImportance> insureList;
	private ClientModelReport report;

	private WaitProgressDialog progressDialog;
	private String downRateText;
	private String middleRateText;
	private String upRateText;
	/**
	 * colors, rateValues and rateLabels are parallel arrays: index 0, 1 and 2 hold the down,
	 * middle and up rate's slice.
	 */
	private int[] colors;
	private float[] rateValues;
	private String[] rateLabels;
	/**
	 * Counts chart messages the handler has dropped; only the third and later messages update the
	 * texts.
	 */
	int initCount = 0;
	/**
	 * Two fixed decimals, so a fraction of 0.4 is shown as "40.00".
	 */
	DecimalFormat percentFormat = new DecimalFormat("0.00");
	@SuppressLint("HandlerLeak")
	Handler chartHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (initCount < 2) {
				initCount++;
			} else {
				ChartProp chartProp = (ChartProp) msg.obj;
				// The selected slice's color int, as the chart setup stored it.
				layout.textOne.setTextColor(chartProp.getColor());
				layout.textTwo.setTextColor(chartProp.getColor());
				layout.textOne.setText(chartProp.getName());
				// The percent is a fraction, so 0.35 is shown as "35.00%".
				layout.textTwo.setText(percentFormat.format(chartProp.getPercent()*100)+"%");
			}
		}
	};
	/**
	 * Redraws the pie from three fractions and points the summary texts at the first nonzero
	 * slice. Colors and labels are made once; rateValues is made on the first call and overwritten
	 * in place afterwards.
	 */
	private void updateRates(float downRate, float middleRate, float upRate) {
		downRateText = downRate + "";
		middleRateText = middleRate + "";
		upRateText = upRate + "";
		if (colors == null) {
			colors = new int[] { Color.rgb(0x06, 0x9e, 0xea),
					Color.rgb(0xff, 0xa9, 0x44), Color.rgb(0xea, 0x55, 0x13) };
			rateLabels = new String[] { "保守", "平衡", "进取" };
		}
		if (rateValues == null) {
			rateValues = new float[] { downRate,
					middleRate, upRate, };
		} else {
			rateValues[0] = downRate;
			rateValues[1] = middleRate;
			rateValues[2] = upRate;
		}

		// 刷新
		ArrayList<ChartProp> dataPro = layout.pieView.createChartProps(3);

		for (int i = 0; i < dataPro.size(); i++) {
			ChartProp chartProp = dataPro.get(i);
			chartProp.setColor(colors[i]);
			chartProp.setPercent(rateValues[i]);
			chartProp.setName(rateLabels[i]);
		}
		layout.pieView.refreshChart();
		// 文字
		int selectedIndex = 0;
		if (downRate == 0) {
			if (middleRate != 0) {
				selectedIndex = 1;
			} else {
				selectedIndex = 2;
			}
		}
		layout.textOne.setText(rateLabels[selectedIndex]);
		layout.textTwo.setText(percentFormat.format(rateValues[selectedIndex]*100)+"%");
		
		layout.textOne.setTextColor(colors[selectedIndex]);
		layout.textTwo.setTextColor(colors[selectedIndex]);
		
	}

	/**
	 * Draws placeholder rates of 0.35, 0.25 and 0.4 before any data arrives. The slice listener is
	 * registered only after that first draw.
	 */
	public void initView() {
		initTitleBar();
		titleBar.setLeftIcon(R.drawable.ic_back).setMiddleText("客户模型报告").setRightText("编辑");

		layout = new BeanClientModelReportLayout(this);
		layout.pieView.startChart();
		updateRates(0.35f, 0.25f, 0.4f);
		/** 注册监听器 ,选定区域发生变化时 */
		layout.pieView
				.setChartPropChangeListener(new ChartPropChangeListener() {
					@Override
					public void onChartPropChanged(ChartProp chartProp) {
						Message msg = Message.obtain();
						msg.obj = chartProp;
						// The message carries the ChartProp itself, and the handler reads it 500
						// ms later.
						chartHandler.sendMessageDelayed(msg, 500L);
					}
				});
		
		layout.pieView.resetChart();

		firstPlanItems = new ArrayList<String>();
		firstPlanAdapter = new CareerTypeAdapter(this, firstPlanItems,
				R.layout.item_report_career_type);
		layout.gridOne.setAdapter(firstPlanAdapter);

		lastPlanItems = new ArrayList<>();
		lastPlanAdapter = new CareerTypeAdapter(this, lastPlanItems,
				R.layout.item_report_career_type);
		layout.gridTwo.setAdapter(lastPlanAdapter);

		insureList = new ArrayList<>();
			// The list starts with one blank InsuranceImportance, and server items are appended
			// after it.
			InsuranceImportance insurance = new InsuranceImportance();
			insureList.add(insurance);
			
		insuranceAdapter = new InsuranceConfigAdapter(this, insureList,
				R.layout.item_insurance_config);
		layout.listView.setAdapter(insuranceAdapter);
	}

	/**
	 * Does not check methodName, so any success response is parsed as a report. Nothing changes if
	 * parsing returns null.
	 */
	@Override
	public void onSucceed(String methodName, String response) {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
			ClientModelReportOutData modelData = GsonUtils.fromJson(response,
					ClientModelReportOutData.class);
			if (modelData != null) {
				/*** 客户数据模型 ***/
				report = modelData.data;
				// 投资资产 ICON
				switch (report.investAsset) {
				// Codes "1" to "4" choose an icon; any other code leaves the icon as it was.
				case "1":
					layout.rightIcon.setImageResource(R.drawable.ic_invest_asset_1);
					break;
				case "2":
					layout.rightIcon.setImageResource(R.drawable.ic_invest_asset_2);
					break;
				case "3":
					layout.rightIcon.setImageResource(R.drawable.ic_invest_asset_3);
					break;
				case "4":
					layout.rightIcon.setImageResource(R.drawable.ic_invest_asset_4);
					break;

				default:
					break;
				}
				// 家庭情况 ICON
				switch (report.familyPeriod) {
				case "1":
					layout.iconTwo.setImageResource(R.drawable.ic_family_period_1);
					break;
				case "2":
					layout.iconTwo.setImageResource(R.drawable.ic_family_period_2);
					break;
				case "3":
					layout.iconTwo.setImageResource(R.drawable.ic_family_period_3);
					break;
				case "4":
					layout.iconTwo.setImageResource(R.drawable.ic_family_period_4);
					break;

				default:
					break;
				}
				// 理财喜好
				if (!TextUtils.isEmpty(report.investProperty)) {
					// Each comma-separated tag gets its own inflated view. It is inflated
					// unattached so the flow layout's params apply, then added.
					String[] tags = report.investProperty.split(",");
					LayoutInflater inflater = LayoutInflater.from(this);
					for (int i = 0; i < tags.length; i++) {
						TextView tag = (TextView) inflater.inflate(
								R.layout.item_report_tag, layout.flowLayout, false);
						tag.setText(tags[i]);
						layout.flowLayout.addView(tag);
					}
				}

				// 家庭理财计划
				if (!TextUtils.isEmpty(report.firstPlan)) {
					// Plan items are appended to the lists the grid adapters already hold, then
					// both adapters are notified.
					String[] firstPlans = report.firstPlan.split(",");
					for (int i = 0; i < firstPlans.length; i++) {
						firstPlanItems.add(firstPlans[i]);
					}

				}
				if (!TextUtils.isEmpty(report.lastPlan)) {
					String[] lastPlans = report.lastPlan.split(",");
					for (int i = 0; i < lastPlans.length; i++) {
						lastPlanItems.add(lastPlans[i]);
					}
				}
				firstPlanAdapter.notifyDataSetChanged();
				lastPlanAdapter.notifyDataSetChanged();

				// 重要保险 ListView
				insureList.addAll(report.insureList);
				insuranceAdapter.notifyDataSetChanged();

				layout.titleText.setText(report.investAssetDes);
				layout.percentText.setText(report.investRisk);
				layout.valueText.setText(report.investRiskDes);

				layout.captionText.setText(report.familyDes);
				layout.nameText.setText(report.planDes);

				layout.textThree.setText(report.exfectInvestRate);

				layout.textFour.setText(report.exfectStdev);

				layout.footerText.setText(report.insureDes);
				layout.textFive.setText(report.investRateDes);
				layout.textSix.setText(report.propertyDes);
				// The rates arrive as strings; a non-numeric one makes Float.parseFloat throw.
				updateRates(Float.parseFloat(report.exfectDownRate),
						Float.parseFloat(report.exfectMiddleRate),
						Float.parseFloat(report.exfectUpRate));
				layout.pieView.resetChart();
				layout.pieView.startChart();
				// investRisk is read as a whole-number percentage and used as the bar's progress.
				layout.progressBar.setProgress(Integer
						.parseInt(report.investRisk));
				// 设置Tv的位移
				int[] location = new int[2];
				layout.progressBar.getLocationOnScreen(location);
				int x = location[0];
				int y = location[1];
				int width = layout.progressBar.getWidth();
				// 获取自身的坐标和宽度
				final int[] location2 = new int[2];
				layout.infoText.getLocationOnScreen(location2);
				final int x2 = location2[0];
				final int y2 = location2[1];
				final int width2 = layout.infoText.getWidth();

				// Moves infoText so that its center sits at the progress point: bar width × risk /
				// 100, shifted by the gap between the two left edges, minus half the text width.
				// With width 600, risk 40, x 30, x2 50 and width2 80, this is 240 − 20 − 40 = 180
				// px. The division is integer.
				float xOffSet = width * Integer.parseInt(report.investRisk)
						/ 100 + (x - x2) - width2 / 2;
				TranslateAnimation translateAnimation = new TranslateAnimation(
						0, xOffSet, 0, 0);
				// Keeps the text at its end position after the animation.
				translateAnimation.setFillAfter(true);
				layout.infoText.startAnimation(translateAnimation);
				layout.infoText.setText(report.investRiskValue);
			}

	}

	public void requestReport() {
		if (progressDialog == null) {
			progressDialog = new WaitProgressDialog(this, "玩命加载中...",
					R.anim.waitprogress_dialog_anim);
		}
		progressDialog.show();
		RequestParams params = new RequestParams("jsonStr");
		params.put("userId", JinFuPreference.getUserId());
		params.put("customerId", customerId);
		NetRequest.request("GetPFPS_Customer_ModelByApp", params, this,
				BaseContents.userCustomerServiceUrl);
	}

	@Override
	public void onFailed(String methodName, String cause) {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		SnackBarManager.showShort(this, cause);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_layout:
			finish();
			break;

		// report is null until a response has been parsed. This activity finishes after starting
		// the editor.
		case R.id.title_bar_right_layout:
			Intent intent = new Intent();
			intent.setClass(this, ClientModelActivity.class);
			intent.putExtra("ClientModelReport", report);
			startActivity(intent);
			finish();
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_model_report);
		intent = getIntent();
		customerId = intent.getStringExtra("customerId");
		initView();
		requestReport();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the chart started in initView.
		layout.pieView.releaseChart();
	}
}
