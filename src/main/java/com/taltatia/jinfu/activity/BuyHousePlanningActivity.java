/*
 * Runs a four-page buy-house planning flow: client details, loan and savings inputs with charts, a
 * risk-based asset split, and a report page shown in a web view. Each step sends a request through
 * NetRequest with this activity as the listener. onSucceed then switches on the method name to
 * store the reply, fill views and move the pager. Flags gate the tabs: planId must exist before
 * the input page opens, chartAnalyzed before the allocation page, and ratioSet before the report.
 * savedParams holds the inputs of the last successful calculation, so a later save recalculates
 * only when they differ.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.BasePagerAdapter;
import com.taltatia.jinfu.bean.BuyHousePlanningUpdateData;
import com.taltatia.jinfu.bean.PlanningClientInfo;
import com.taltatia.jinfu.bean.PlanningOfBuyHouseRequestParams;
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
import com.taltatia.jinfu.view.TwoButtonDialog.OnCancelClickListener;
import com.taltatia.jinfu.view.TwoButtonDialog.OnSaveClickListener;
import com.taltatia.jinfu.widget.ChartMarkerView;
import com.taltatia.jinfu.widget.ChartProp;
import com.taltatia.jinfu.widget.ChartPropChangeListener;
import com.taltatia.jinfu.widget.ChildrenStateSelectorDialogBuilder;
import com.taltatia.jinfu.widget.CustomSwitchButton;
import com.taltatia.jinfu.widget.GenderSelectorDialogBuilder;
import com.taltatia.jinfu.widget.JinFuNomarlDistributionView;
import com.taltatia.jinfu.widget.JinFuTextWatcher;
import com.taltatia.jinfu.widget.MarkViewWithXAxisValue;
import com.taltatia.jinfu.widget.MarriageStateSelectorDialogBuilder;
import com.taltatia.jinfu.widget.NotifyMessageDialogBuilder;
import com.taltatia.jinfu.widget.PieView;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.components.YAxis.YAxisLabelPosition;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity_BuyHousePlanning 快速购房规划
 */
public class BuyHousePlanningActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, BaseActivity.SharePlanListener, NetResultListener,
        JinFuNomarlDistributionView.OnValueChagedListener, NotifyMessageDialogBuilder.OnButtonClickListener {
    /**
     * One underline per tab. initViews adds them to indicatorViews in pager order, so switchTab
     * can show the new one and hide the old one by page index.
     */
    private View clientIndicator, planIndicator, assetIndicator, reportIndicator;
    /**
     * Client-page selectors and allocation-page readouts. The selector dialogs, fillClientInfo,
     * onValueChanged, updatePieChart and chartHandler rewrite them.
     */
    private TextView genderView, childrenStatusView, marriageStatusView, allocationNameView,
            allocationPercentView, titleView, riskLevelView, hobbyValueView, averageIncomeView,
            fluctuateView;
    /**
     * Opens the client chooser with request code 111; the chosen id comes back through
     * onActivityResult.
     */
    private TextView selectClientView;
    /**
     * Visible before the first calculation. The UpdateQuickBuyHousePlan reply hides it, and the
     * action button in edit mode shows it again.
     */
    private ScrollView chartScrollView;
    /**
     * Created lazily by whichever request method runs first, then shared by all client and plan
     * requests. onSucceed and onFailed dismiss it for every reply.
     */
    private WaitProgressDialog progressDialog;
    /**
     * Each dialog is built once, on first use, and its listeners are attached only then.
     */
    private TwoButtonDialog exitDialog, syncDialog;
    private GenderSelectorDialogBuilder genderDialog;
    private MarriageStateSelectorDialogBuilder marriageDialog;
    private ChildrenStateSelectorDialogBuilder childrenDialog;
    /**
     * Reused across bar chart updates: cleared and refilled with the two data sets each time.
     */
    private ArrayList<BarDataSet> barDataSets;
    // 图表页面
    private ArrayList<View> chartPages;
    /**
     * Every read of these fields trims the text. Validation, the request bodies and the
     * savedParams snapshot all compare trimmed strings.
     */
    private EditText moneyNowHaveEdit, moneyNeedEdit, investRateEdit, buyYearEdit, yearlySavingEdit, downPaymentEdit,
            loanYearEdit, ageEdit, phoneEdit, nameEdit;
    /**
     * Each list holds exactly one bar at x index 0, taken from the first element of the server
     * lists.
     */
    private ArrayList<BarEntry> purchaseEntries, loanEntries;
    /**
     * Pager indexes. 1 is the loan and savings input page, 2 the risk allocation page, 3 the
     * report page. The client page is index 0 and is written as PAGE_LOAN_CALCULATION - 1.
     */
    private static final int PAGE_LOAN_CALCULATION = 1;
    private static final int PAGE_EQUITY_CALCULATION = 2;
    private static final int PAGE_LOAN_CALCULATION_RESULT = 3;
    /**
     * loanEnabled mirrors the loan switch. When it is false, the loan amount and loan years are
     * skipped by validation and sent as "0". dataLoaded is set once a calculation reply is parsed.
     */
    private boolean loanEnabled = true, dataLoaded = false;
    protected int selectedColor, unselectedColor;
    /**
     * selectedTab is the tab whose label and underline are highlighted. currentPage is the pager
     * page shown, and the title bar's next button reads it.
     */
    private int selectedTab, currentPage;
    /**
     * Held in the same order as the page constants, because the pager index and the tab index are
     * used interchangeably.
     */
    protected ArrayList<View> pages;
    private List<View> indicatorViews = new ArrayList<>();
    private List<TextView> tabLabels = new ArrayList<>();
    protected ViewPager contentPager;
    protected RelativeLayout clientTab, planTab, assetTab, reportTab;
    protected TextView clientTabLabel, planTabLabel, assetTabLabel, reportTabLabel;
    /**
     * clientSelected turns true once a customer is loaded or added. skipNextUpdate drops only the
     * first pie message. chartAnalyzed opens the allocation tab. ratioSet opens the report tab.
     */
    private boolean clientSelected = false, skipNextUpdate = true, chartAnalyzed = false,
            ratioSet = false;
    /**
     * loanTypeCode is "1" for equal payments, "2" for equal principal and "0" with the loan
     * switched off. onCreate replaces defaultBuyYear with the current year before initViews reads
     * it.
     */
    private String loanTypeCode = "1", defaultBuyYear = "2016";
    // 图表
    private LineChart lineChart;
    private BarChart barChart;
    // 韦恩图
    private PieView pieView;
    /**
     * Risk slider. Its position drives onValueChanged, which picks the allocation split and the
     * income and fluctuation figures.
     */
    private JinFuNomarlDistributionView distributionView;
    /**
     * Holds the line chart at index 0 and the bar chart at index 1. onCheckedChanged relies on
     * that order.
     */
    private NoScrollViewPager chartViewPager;
    /**
     * Created once and cleared on each update. The marker view receives these same list objects,
     * so it sees the refilled data.
     */
    private ArrayList<Entry> loanPayEntries, surplusEntries;
    private ArrayList<String> yearLabels;
    /**
     * Built once. Its buttons report back through onButtonClick.
     */
    private NotifyMessageDialogBuilder notifyDialog;
    private CustomSwitchButton loanTypeSwitch;
    private LinearLayout loanTypeLayout;
    private TextView equalPrincipalView, equalPaymentView, conclusionView;
    private TextView actionButton;
    private RelativeLayout editLayout;
    // 折线图标记
    private MarkViewWithXAxisValue lineMarkerView;
    // 数据缓存
    private PlanningOfBuyHouseRequestParams savedParams = new PlanningOfBuyHouseRequestParams();
    /**
     * sliceColors, sliceRatios and sliceLabels run in parallel, with index 0 conservative, 1
     * balanced and 2 aggressive. The pie props and the selected-slice readout index all three.
     */
    private int[] sliceColors;
    private float[] sliceRatios;
    private String[] sliceLabels;
    /**
     * Null until the InsertQuickPlan reply sets it, and reset to null when another customer is
     * chosen. A null value makes switchTab wait for plan creation instead of opening the input
     * page.
     */
    private String planId;
    private String reportUrl;
    /**
     * updatePieChart writes the three rates as percent strings, and onValueChanged writes
     * averageIncome and fluctuate. submitAllocation sends all five.
     */
    private String conservativeRate, balanceRate, progressRate, averageIncome, fluctuate;
    private WaitProgressDialog taskDialog;
    private LayoutInflater inflater;
    /**
     * Last customer parsed from a Get, Add or Alter reply. isClientChanged compares the form
     * against it, and createPlan and updateClient take customerId from it.
     */
    private PlanningClientInfo clientInfo;
    /**
     * Written by each validator just before it returns its failing result, then shown in a
     * snackbar by the caller.
     */
    private String errorMessage;
    /**
     * reportReady turns true after the allocation reply loads the report. pendingSave and
     * pendingAlter mark a second request that should run when the current reply arrives.
     */
    private boolean reportReady = false, pendingSave = false, pendingAlter = false;
    /**
     * Two fixed decimals for percentages, e.g. 0.884 × 100 prints as "88.40".
     */
    private DecimalFormat percentFormat = new DecimalFormat("0.00");
    /**
     * sexCode is "1" for 男 and "0" otherwise. The marriage and children codes are stored as the
     * dialogs or the server give them.
     */
    private String sexCode, marryCode, childrenStatusCode;
    /**
     * Set by loadClientInfo and by the AddPFPS reply. onActivityResult compares it with a newly
     * chosen id to decide whether to reset the plan.
     */
    String customerId;
    // 规划报告WebView
    private DfheWebView reportWebView;

    /**
     * Builds the tab strip and the four content pages, then attaches the pager adapter. onCreate
     * calls it after setContentView, so every view field is set before any click or reply handler
     * can use it.
     */
    public void initViews() {
        initTitleBar();
        titleBar.setLeftIcon(R.drawable.title_back_img).setMiddleText("购房规划").setRightText("下一步");
        selectedColor = getResources().getColor(R.color.text_blue_selected);
        unselectedColor = getResources().getColor(R.color.color_5);
        clientTab = (RelativeLayout) findViewById(R.id.tab_client);
        clientTabLabel = (TextView) clientTab.findViewById(R.id.tabLabel);
        clientTabLabel.setText("客户选择");
        clientTabLabel.setTextColor(selectedColor);
        clientIndicator = clientTab.findViewById(R.id.indicateView);
        clientIndicator.setVisibility(View.VISIBLE);
        clientTab.setOnClickListener(this);
        // Both indexes start at the client page, matching the label and underline already
        // highlighted above.
        selectedTab = 0;
        currentPage = 0;
        planTab = (RelativeLayout) findViewById(R.id.tab_plan);
        planTabLabel = (TextView) planTab.findViewById(R.id.tabLabel);
        planTabLabel.setText("规划分析");
        planIndicator = planTab.findViewById(R.id.indicateView);
        planIndicator.setVisibility(View.INVISIBLE);
        planTab.setOnClickListener(this);
        assetTab = (RelativeLayout) findViewById(R.id.tab_asset);
        assetTabLabel = (TextView) assetTab.findViewById(R.id.tabLabel);
        assetTabLabel.setText("资产配置");
        assetIndicator = assetTab.findViewById(R.id.indicateView);
        assetIndicator.setVisibility(View.INVISIBLE);
        assetTab.setOnClickListener(this);
        reportTab = (RelativeLayout) findViewById(R.id.tab_report);
        reportTabLabel = (TextView) reportTab.findViewById(R.id.tabLabel);
        reportTabLabel.setText("规划报告");
        reportIndicator = reportTab.findViewById(R.id.indicateView);
        reportIndicator.setVisibility(View.INVISIBLE);
        reportTab.setOnClickListener(this);
        // Labels and underlines must be added in pager order, because switchTab indexes both lists
        // by page number.
        tabLabels.add(clientTabLabel);
        tabLabels.add(planTabLabel);
        tabLabels.add(assetTabLabel);
        tabLabels.add(reportTabLabel);
        indicatorViews.add(clientIndicator);
        indicatorViews.add(planIndicator);
        indicatorViews.add(assetIndicator);
        indicatorViews.add(reportIndicator);
        contentPager = (ViewPager) findViewById(R.id.content_pager);
        pages = new ArrayList<>();
        inflater = getLayoutInflater();
        // Pages are inflated without a parent and handed to BasePagerAdapter. Each init method
        // takes its view references from the page it is given.
        View clientFieldsPage = inflater.inflate(R.layout.activity_buy_house_planning_client_fields, null);
        initClientFields(clientFieldsPage);
        pages.add(clientFieldsPage);
        View inputPage = inflater.inflate(R.layout.activity_buy_house_planning_input, null);
        initInputPage(inputPage);
        pages.add(inputPage);
        View planPage = inflater.inflate(R.layout.activity_buy_house_planning_plan, null);
        initPlanPage(planPage);
        pages.add(planPage);
        // The report page needs only its web view set up, which initWebView does below.
        View reportPage = inflater.inflate(R.layout.activity_invest_planning_report_page, null);
        pages.add(reportPage);
        BasePagerAdapter pageAdapter = new BasePagerAdapter(pages);
        // 初始化WebView
        initWebView(reportPage);
        contentPager.setAdapter(pageAdapter);
        // Passes this activity to BaseActivity as its SharePlanListener, which is how
        // onShareSuccess gets called.
        setSharePlanListener(this);
    }

    /**
     * Every client row reuses one row layout, so labels, hints, key listeners and length limits
     * are set here in code. Tapping a row opens the soft keyboard or a selector dialog through
     * onClick.
     */
    private void initClientFields(View fieldsPage) {
        RelativeLayout nameLayout = (RelativeLayout) fieldsPage.findViewById(R.id.layout_name),
                genderLayout = (RelativeLayout) fieldsPage.findViewById(R.id.layout_gender),
                ageLayout = (RelativeLayout) fieldsPage.findViewById(R.id.layout_age),
                phoneLayout = (RelativeLayout) fieldsPage.findViewById(R.id.layout_phone),
                marriageLayout = (RelativeLayout) fieldsPage.findViewById(R.id.layout_marriage),
                childrenLayout = (RelativeLayout) fieldsPage.findViewById(R.id.layout_children_status),
                occupationLayout = (RelativeLayout) fieldsPage.findViewById(R.id.layout_occupation);
        TextView fieldName = (TextView) nameLayout.findViewById(R.id.client_field_name),
                genderLabel = (TextView) genderLayout
                        .findViewById(R.id.select_label), ageName = (TextView)
                ageLayout.findViewById(R.id.client_field_name), phoneName = (TextView)
                phoneLayout.findViewById(R.id.client_field_name), marriageLabel = (TextView)
                marriageLayout.findViewById(R.id.select_label), childrenLabel = (TextView)
                childrenLayout.findViewById(R.id.select_label);
        selectClientView = (TextView) fieldsPage.findViewById(R.id.select_customer);
        fieldName.setText("姓名");
        genderLabel.setText("性别");
        ageName.setText("年龄");
        phoneName.setText("手机号");
        marriageLabel.setText("婚姻状况");
        childrenLabel.setText("子女状况");
        nameEdit = (EditText) nameLayout.findViewById(R.id.client_field_value);
        genderView = (TextView) genderLayout.findViewById(R.id.select_value);
        ageEdit = (EditText) ageLayout.findViewById(R.id.client_field_value);
        phoneEdit = (EditText) phoneLayout.findViewById(R.id.client_field_value);
        nameEdit.setHint("必填项");
        ageEdit.setHint("必填项");
        phoneEdit.setHint("请输入手机号");
        // Names are capped at four characters.
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        // The three watchers get no unit view, and setFormatEnabled(false) turns off number
        // formatting for them.
        JinFuTextWatcher nameWatcher = new JinFuTextWatcher(this, nameEdit, null, "", false);
        JinFuTextWatcher ageWatcher = new JinFuTextWatcher(this, ageEdit, null, "", false);
        JinFuTextWatcher phoneWatcher = new JinFuTextWatcher(this, phoneEdit, null, "", false);
        nameWatcher.setFormatEnabled(false);
        ageWatcher.setFormatEnabled(false);
        phoneWatcher.setFormatEnabled(false);
        nameEdit.addTextChangedListener(nameWatcher);
        ageEdit.addTextChangedListener(ageWatcher);
        phoneEdit.addTextChangedListener(phoneWatcher);
        marriageStatusView = (TextView) marriageLayout.findViewById(R.id.select_value);
        childrenStatusView = (TextView) childrenLayout.findViewById(R.id.select_value);
        // Digits only, at most three, so validateClientInput parses a value from 0 to 999 or finds
        // the field empty.
        ageEdit.setKeyListener(new DigitsKeyListener(false, false));
        ageEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        // Digits only, at most eleven, the length the phone pattern in validateClientInput
        // requires.
        phoneEdit.setKeyListener(new DigitsKeyListener(false, false));
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        nameEdit.requestFocus();
        nameLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        // Marriage and children rows are shown and required. The occupation row is hidden.
        marriageLayout.setVisibility(View.VISIBLE);
        marriageLayout.setOnClickListener(this);
        childrenLayout.setVisibility(View.VISIBLE);
        childrenLayout.setOnClickListener(this);
        occupationLayout.setVisibility(View.GONE);
        selectClientView.setOnClickListener(this);
    }

    /**
     * 饼图选中项变化后刷新选中项名称和占比，首次回调不处理
     */
    @SuppressLint("HandlerLeak")
    Handler chartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The flag is never set back to true, so exactly one message in the activity's life is
            // skipped. Until a later change arrives, the labels keep what updatePieChart wrote.
            if (skipNextUpdate) {
                skipNextUpdate = false;
            } else {
                // msg.obj is the ChartProp that the pie listener posted 500 ms after the change.
                ChartProp prop = (ChartProp) msg.obj;
                allocationNameView.setTextColor(prop.getColor());
                allocationPercentView.setTextColor(prop.getColor());
                allocationNameView.setText(prop.getName());
                // Percent is a 0–1 fraction: 0.589 shows as "58.90%".
                allocationPercentView.setText(percentFormat.format(prop.getPercent() * 100) + "%");
            }
        }
    };
    /**
     * 男 maps to "1" and any other value to "0". This is the same encoding that fillClientInfo
     * reads and that the request bodies send.
     */
    private GenderSelectorDialogBuilder.OnSaveSelectedGenderListener mOnSaveSelectedGenderListener = new GenderSelectorDialogBuilder.OnSaveSelectedGenderListener() {
        @Override
        public void onGenderSelected(String genderValue, View child) {
            genderView.setText(genderValue);
            if ("男".equals(genderValue)) {
                sexCode = "1";
            } else {
                sexCode = "0";
            }
        }
    };
    /**
     * The code is stored exactly as the dialog supplies it. addClient sends it unchanged, while
     * updateClient turns an empty code into "0".
     */
    private MarriageStateSelectorDialogBuilder.OnSavaSelectMarriageState mOnSavaSelectMarriageState = new MarriageStateSelectorDialogBuilder.OnSavaSelectMarriageState() {
        @Override
        public void onMarriageStateSelected(String marriageState, String marryValue) {
            marriageStatusView.setText(marriageState);
            marryCode = marryValue;
        }
    };
    /**
     * The children code goes unchanged to both addClient and updateClient.
     */
    private ChildrenStateSelectorDialogBuilder.OnSaveSelectChildrenState mOnSaveSelectChildrenState = new ChildrenStateSelectorDialogBuilder.OnSaveSelectChildrenState() {
        @Override
        public void onChildrenStateSelected(String childrenState, String childrenValue) {
            childrenStatusView.setText(childrenState);
            childrenStatusCode = childrenValue;
        }
    };

    /**
     * Sets up the allocation page: the slider starts at 55 and the pie is seeded with a 35/25/40
     * split before its change listener is attached.
     */
    private void initPlanPage(View page) {
        titleView = (TextView) page.findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.buy_house_planning_title));
        distributionView = (JinFuNomarlDistributionView) page.findViewById(R.id.distribution_view);
        // Position 55 falls in the ≤57 band of onValueChanged.
        distributionView.setNomarlDistributionPosition(55);
        distributionView.setOnValueChagedListener(this);
        hobbyValueView = (TextView) page.findViewById(R.id.hobby_value);
        riskLevelView = (TextView) page.findViewById(R.id.risk_level);
        averageIncomeView = (TextView) page.findViewById(R.id.average_income);
        fluctuateView = (TextView) page.findViewById(R.id.fluctuate);
        allocationNameView = (TextView) page.findViewById(R.id.allocation_name);
        allocationPercentView = (TextView) page.findViewById(R.id.allocation_percent);
        pieView = (PieView) page.findViewById(R.id.pie_view);
        pieView.resetChart();
        // Seeds the slices so the pie has values before the slider moves. The conservative share
        // is non-zero, so the first slice is shown as selected.
        updatePieChart(0.35f, 0.25f, 0.4f);
        pieView.setChartPropChangeListener(new ChartPropChangeListener() {
            @Override
            public void onChartPropChanged(ChartProp prop) {
                // Messages go through chartHandler with a 500 ms delay and are handled on the
                // thread that created it. That handler drops the first one.
                Message msg = Message.obtain();
                msg.obj = prop;
                chartHandler.sendMessageDelayed(msg, 500);
            }
        });
        // The listener is attached before startChart, so any prop change that startChart produces
        // also goes through chartHandler.
        pieView.startChart();
    }

    /**
     * Applies the line chart's fixed settings: drag and highlight on, scaling and zoom off, legend
     * hidden, a marker that shows the x value. resetPlan calls it again after clearing the chart.
     */
    private void initLineChart() {
        // no description text
        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("你需要提供图表数据！");
        lineChart.setHighlightEnabled(true);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setPinchZoom(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setBackgroundColor(getResources().getColor(R.color.white_bg));
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);
        lineMarkerView = new MarkViewWithXAxisValue(this, R.layout.chart_marker_view);
        lineChart.setMarkerView(lineMarkerView);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextColor(getResources().getColor(R.color.color_7));
        xAxis.setAxisLineColor(getResources().getColor(R.color.color_7));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxisPosition.BOTTOM);
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(getResources().getColor(R.color.color_7));
        // A starting ceiling only; updateLineChart replaces it with the server's maxY + 20.
        leftAxis.setAxisMaxValue(250f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setStartAtZero(false);
        YAxis rightAxis = lineChart.getAxisRight();
        // Right-axis labels use the same white_bg colour as the chart background, so they blend
        // in.
        rightAxis.setTextColor(getResources().getColor(R.color.white_bg));
        rightAxis.setDrawAxisLine(false);
    }

    /**
     * Applies the bar chart's fixed settings. The marker is bound to the chart, and grid lines use
     * color_6 on both axes.
     */
    private void initBarChart() {
        // no description text
        barChart.setDescription("");
        barChart.setNoDataTextDescription("你需要提供图表数据！");
        barChart.setHighlightEnabled(true);
        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(true);
        barChart.setScaleEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setHighlightPerDragEnabled(true);
        barChart.setPinchZoom(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setBackgroundColor(getResources().getColor(R.color.white_bg));
        barChart.setDrawBarShadow(true);
        Legend legend = barChart.getLegend();
        legend.setEnabled(false);
        ChartMarkerView markView = new ChartMarkerView(this, R.layout.chart_marker_view);
        markView.setChart(barChart);
        barChart.setMarkerView(markView);
        XAxis xLabels = barChart.getXAxis();
        xLabels.setTextColor(Color.WHITE);
        xLabels.setSpaceBetweenLabels(2);
        xLabels.setDrawGridLines(true);
        xLabels.setAxisLineColor(getResources().getColor(R.color.color_7));
        xLabels.setTextColor(getResources().getColor(R.color.color_7));
        xLabels.setGridColor(getResources().getColor(R.color.color_6));
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextColor(getResources().getColor(R.color.color_7));
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(getResources().getColor(R.color.color_6));
        // Leaves 25 percent headroom above the tallest bar.
        leftAxis.setSpaceTop(25f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setAxisLineColor(Color.argb(255, 255, 255, 255));
        leftAxis.setStartAtZero(false);
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setTextColor(getResources().getColor(R.color.color_4));
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
    }

    /**
     * Builds the input page: the chart pager, the seven input rows, the loan switch and the two
     * repayment choices. Amount rows use formatting watchers with a unit label; year rows turn
     * formatting off.
     */
    private void initInputPage(View page) {
        editLayout = (RelativeLayout) page.findViewById(R.id.layout_calculation);
        // The calculation layout stays hidden and the scroll view shown until the first successful
        // UpdateQuickBuyHousePlan reply swaps them.
        editLayout.setVisibility(View.GONE);
        chartScrollView = (ScrollView) page.findViewById(R.id.scroll_view);
        chartScrollView.setVisibility(View.VISIBLE);
        chartPages = new ArrayList<>();
        chartViewPager = (NoScrollViewPager) page.findViewById(R.id.chart_view_pager);
        conclusionView = (TextView) page.findViewById(R.id.conclusion_tips);
        // 折线图
        View lineChartPage = inflater.inflate(R.layout.page_line_chart, null);
        lineChart = (LineChart) lineChartPage.findViewById(R.id.line_chart);
        initLineChart();
        // The line chart page is added first, so it sits at index 0 of chartViewPager.
        chartPages.add(lineChartPage);
        // 条形图
        View barChartPage = inflater.inflate(R.layout.page_bar_chart, null);
        barChart = (BarChart) barChartPage.findViewById(R.id.bar_chart);
        initBarChart();
        chartPages.add(barChartPage);

        BasePagerAdapter basePagerAdapter = new BasePagerAdapter(chartPages);
        chartViewPager.setAdapter(basePagerAdapter);
        // 按目前房价所需购房金额
        RelativeLayout moneyNeedLayout = (RelativeLayout) page.findViewById(R.id.layout_money_need);
        TextView needLabel = (TextView) moneyNeedLayout.findViewById(R.id.field_name);
        needLabel.setText("按目前房价所需购房金额");
        moneyNeedEdit = (EditText) moneyNeedLayout.findViewById(R.id.field_value);
        TextView needUnit = (TextView) moneyNeedLayout.findViewById(R.id.unit_view);
        needUnit.setText("（万元）");
        // The watcher receives the unit view and its text along with formatting on.
        moneyNeedEdit.addTextChangedListener(new JinFuTextWatcher(this, moneyNeedEdit, needUnit,
                "（万元）", true));
        moneyNeedLayout.setOnClickListener(this);
        // 现有购房资金
        RelativeLayout moneyHaveLayout = (RelativeLayout) page.findViewById(R.id
                .layout_money_now_have);
        TextView nowHaveLabel = (TextView) moneyHaveLayout.findViewById(R.id.field_name);
        nowHaveLabel.setText("现有购房资金");
        moneyNowHaveEdit = (EditText) moneyHaveLayout.findViewById(R.id.field_value);
        TextView nowHaveUnit = (TextView) moneyHaveLayout.findViewById(R.id.unit_view);
        nowHaveUnit.setText("（万元）");
        moneyNowHaveEdit.addTextChangedListener(new JinFuTextWatcher(this, moneyNowHaveEdit,
                nowHaveUnit, "（万元）", true));
        moneyHaveLayout.setOnClickListener(this);
        // 预计购房年份
        RelativeLayout buyYearLayout = (RelativeLayout) page.findViewById(R.id.layout_buy_house_year);
        TextView buyYearLabel = (TextView) buyYearLayout.findViewById(R.id.field_name);
        buyYearLabel.setText("预计购房年份");
        buyYearEdit = (EditText) buyYearLayout.findViewById(R.id.field_value);
        buyYearEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        TextView buyYearUnit = (TextView) buyYearLayout.findViewById(R.id.unit_view);
        buyYearUnit.setText("（年）");
        JinFuTextWatcher buyYearWatcher = new JinFuTextWatcher(this, buyYearEdit, buyYearUnit,
                "（年）", false);
        buyYearWatcher.setFormatEnabled(false);
        buyYearEdit.addTextChangedListener(buyYearWatcher);
        // The buy year starts at defaultBuyYear, which onCreate has already set to the current
        // year.
        buyYearEdit.setText(defaultBuyYear);
        buyYearLayout.setOnClickListener(this);
        // 年购房资金储备金额
        RelativeLayout yearlySavingLayout = (RelativeLayout) page.findViewById(R.id
                .layout_yearly_saving);
        TextView yearlySavingLabel = (TextView) yearlySavingLayout.findViewById(R.id.field_name);
        yearlySavingLabel.setText("年购房资金储备金额");
        yearlySavingEdit = (EditText) yearlySavingLayout.findViewById(R.id.field_value);
        TextView yearlySavingUnit = (TextView) yearlySavingLayout.findViewById(R.id.unit_view);
        yearlySavingUnit.setText("（万元/年）");
        yearlySavingEdit.addTextChangedListener(new JinFuTextWatcher(this, yearlySavingEdit,
                yearlySavingUnit, "（万元/年）", true));
        yearlySavingLayout.setOnClickListener(this);
        // 平均年投资收益率
        RelativeLayout investRateLayout = (RelativeLayout) page.findViewById(R.id.layout_invest_rate);
        TextView rateLabel = (TextView) investRateLayout.findViewById(R.id.field_name);
        rateLabel.setText("平均年投资收益率");
        investRateEdit = (EditText) investRateLayout.findViewById(R.id.field_value);
        TextView rateUnit = (TextView) investRateLayout.findViewById(R.id.unit_view);
        rateUnit.setText("%");
        investRateEdit.addTextChangedListener(new JinFuTextWatcher(this, investRateEdit, rateUnit,
                "%", false));
        // No sign, decimal point allowed, so a negative rate cannot be typed. validatePlanInputs
        // still enforces 0 to 50.
        investRateEdit.setKeyListener(new DigitsKeyListener(false, true));
        investRateLayout.setOnClickListener(this);
        // 贷款类型
        loanTypeLayout = (LinearLayout) page.findViewById(R.id.layout_loan_type);
        loanTypeLayout.setVisibility(View.VISIBLE);
        loanTypeSwitch = (CustomSwitchButton) page.findViewById(R.id.switch_layout).findViewById(R.id.switch_button);
        loanTypeSwitch.setOnCheckedChangeListener(this);
        // 购房能够贷款金额
        RelativeLayout downPaymentLayout = (RelativeLayout) page.findViewById(R.id.layout_down_payment);
        TextView downPaymentLabel = (TextView) downPaymentLayout.findViewById(R.id.field_name);
        downPaymentLabel.setText("购房能够贷款金额");
        downPaymentEdit = (EditText) downPaymentLayout.findViewById(R.id.field_value);
        TextView downPaymentUnit = (TextView) downPaymentLayout.findViewById(R.id.unit_view);
        downPaymentUnit.setText("（万元）");
        downPaymentEdit.addTextChangedListener(new JinFuTextWatcher(this, downPaymentEdit,
                downPaymentUnit, "（万元）", true));
        downPaymentLayout.setOnClickListener(this);
        RelativeLayout loanYearLayout = (RelativeLayout) page.findViewById(R.id.layout_loan_year);
        // 预计商业还贷年限
        TextView yearLabel = (TextView) loanYearLayout.findViewById(R.id.field_name);
        yearLabel.setText("预计商业还贷年限");
        loanYearEdit = (EditText) loanYearLayout.findViewById(R.id.field_value);
        loanYearEdit.setKeyListener(new DigitsKeyListener(false, false));
        // Digits only, two at most, so up to 99 can be typed. validatePlanInputs caps the value at
        // 30.
        loanYearEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        TextView loanYearUnit = (TextView) loanYearLayout.findViewById(R.id.unit_view);
        loanYearUnit.setText("（年）");
        JinFuTextWatcher loanYearWatcher = new JinFuTextWatcher(this, loanYearEdit, loanYearUnit,
                "（年）", false);
        loanYearWatcher.setFormatEnabled(false);
        loanYearEdit.addTextChangedListener(loanYearWatcher);
        loanYearLayout.setOnClickListener(this);
        LinearLayout loanTypeButtonLayout = (LinearLayout) page.findViewById(R.id
                .layout_loan_type_buttons);
        // These two views act as radio buttons. The selected one carries radio_selected as its
        // right drawable, and loanTypeCode follows the choice.
        equalPaymentView = (TextView) loanTypeButtonLayout.findViewById(R.id.equal_payment);
        equalPaymentView.setOnClickListener(this);
        equalPrincipalView = (TextView) loanTypeButtonLayout.findViewById(R.id.equal_principal);
        equalPrincipalView.setOnClickListener(this);
        // Checking the switch at setup runs onCheckedChanged, which selects the loan chart and
        // equal payments; it comes after equalPaymentView and equalPrincipalView exist (it came
        // before them and failed).
        loanTypeSwitch.setChecked(true);
        // The button's text selects its mode: "查看图表分析" runs a calculation, and any other text
        // returns to the input view.
        actionButton = (TextView) page.findViewById(R.id.action_button);
        actionButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        // Adds nothing beyond the base lifecycle.
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-null result counts as a selection, whatever the request or result code. The
        // chooser is started with code 111.
        if (data != null) {
            clientSelected = true;
            String loadedCustomerId = data.getStringExtra("SELECTED_CLIENT_ID");
            // Only switching away from a different, already loaded customer resets the plan. The
            // first selection (customerId still null) or choosing the same customer keeps inputs,
            // planId and flags.
            if (customerId != null && !customerId.equals(loadedCustomerId)) {
                actionButton.setText("查看图表分析");
                editLayout.setVisibility(View.GONE);
                chartScrollView.setVisibility(View.VISIBLE);
                // resetPlan zeroes the inputs and charts. The flags below lock the allocation and
                // report tabs again, and the null planId forces a new InsertQuickPlan.
                resetPlan();
                chartAnalyzed = false;
                ratioSet = false;
                planId = null;
                reportReady = false;
            }
            loadClientInfo(loadedCustomerId);
        }
    }

    /**
     * 获取客户信息
     */
    private void loadClientInfo(String loadedCustomerId) {
        // customerId is set before the request goes out, so it holds the new id even if this reply
        // fails.
        customerId = loadedCustomerId;
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        params.put("customerId", loadedCustomerId);
        // The reply arrives in onSucceed under this method name, which only parses the customer
        // and calls fillClientInfo.
        NetRequest.request("GetPFPS_Customer_InfoPlanByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    /**
     * Copies a server customer into the client form and sets the three codes from it. Right after
     * a fill, isClientChanged therefore finds no difference.
     */
    private void fillClientInfo(PlanningClientInfo clientInfo) {
        nameEdit.setText(clientInfo.customerName);// 客户名称
        // "0" shows 女. Null or any other code shows 男.
        if ("0".equals(clientInfo.sex)) {
            genderView.setText("女");
        } else {
            genderView.setText("男");
        }
        ageEdit.setText(clientInfo.age);// 年龄
        phoneEdit.setText(clientInfo.mobilePhone);
        // 商业还贷年限默认值 = retireLastYear - 预计购房年份，限制在0~30之间
        try {
            // The buy year comes from the field as typed. A retireLastYear–buy year difference of
            // 21 gives 21, 36 gives 30, and -4 gives 0. A parse failure leaves the field as it
            // was.
            if (Integer.parseInt(clientInfo.retireLastYear) - Integer.parseInt(buyYearEdit.getText().toString().trim()) <= 0) {
                loanYearEdit.setText(0 + "");
            } else if (Integer.parseInt(clientInfo.retireLastYear) - Integer.parseInt(buyYearEdit.getText().toString().trim()) > 30) {
                loanYearEdit.setText(30 + "");
            } else {
                loanYearEdit.setText((Integer.parseInt(clientInfo.retireLastYear) - Integer
                        .parseInt(buyYearEdit.getText().toString().trim())) + "");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // 婚姻状况
        if ("0".equals(clientInfo.isMarry)) {
            marriageStatusView.setText("未婚");
        } else if ("1".equals(clientInfo.isMarry)) {
            marriageStatusView.setText("已婚");
        } else {
            marriageStatusView.setText("必填项");
        }
        // 子女状况
        if ("0".equals(clientInfo.childrenStatus)) {
            childrenStatusView.setText("无");
        } else if ("1".equals(clientInfo.childrenStatus)) {
            childrenStatusView.setText("子女<18岁");
        } else if ("2".equals(clientInfo.childrenStatus)) {
            childrenStatusView.setText("子女>=18岁");
        } else {
            childrenStatusView.setText("必填项");
        }
        // Codes are kept as received, even when the views show the placeholder.
        sexCode = clientInfo.sex;
        marryCode = clientInfo.isMarry;
        childrenStatusCode = clientInfo.childrenStatus;
    }

    /**
     * 提交购房规划数据
     */
    private void submitPlan() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this);
        }
        progressDialog.show();
        // Server keys differ from the field meanings: the house price is sent as retireIncome, the
        // buy year as predictRetireYear, the loan amount as retirePay and the loan years as
        // retireReceiveMoney.
        RequestParams params = new RequestParams("jsonStr");
        params.put("planId", planId);
        // 现有购房资金
        params.put("readyMoney", moneyNowHaveEdit.getText().toString().trim());
        // 按目前房价所需购房金额
        params.put("retireIncome", moneyNeedEdit.getText().toString().trim());
        // 预计购房年份
        params.put("predictRetireYear", buyYearEdit.getText().toString().trim());
        // 购房贷款
        if (loanEnabled) {
            // With the loan switched off, both loan values go as "0" whatever the fields hold.
            // isPlanInputEmpty and validatePlanInputs skip those fields in the same case.
            params.put("retirePay", downPaymentEdit.getText().toString().trim());
            params.put("retireReceiveMoney", loanYearEdit.getText().toString().trim());
        } else {
            params.put("retirePay", "0");
            params.put("retireReceiveMoney", "0");
        }
        // 平均年投资收益率
        params.put("investIncome", investRateEdit.getText().toString().trim());
        // 年购房资金储备金额
        params.put("depositBefore", yearlySavingEdit.getText().toString().trim());
        // 贷款类型
        params.put("loanType", loanTypeCode);
        // 投资爱好默认填写0
        params.put("investhobby", "0");
        // The reply snapshots the inputs into savedParams, draws one chart and, if pendingSave is
        // set, chains submitAllocation.
        NetRequest.request("UpdateQuickBuyHousePlan", params, this, BaseContents.quickPlanServiceUrl);
    }

    /**
     * 输入数据与上次提交的数据是否不同
     *
     * @return
     */
    private boolean isPlanChanged() {
        // Any one field differing from the snapshot is enough. The comparison is on strings, so
        // changing "5" to "5.0" counts as a change.
        return !savedParams.moneyNowHave.equals(moneyNowHaveEdit.getText().toString().trim()) ||
                !savedParams.moneyNeed.equals(moneyNeedEdit.getText().toString().trim()) ||
                !savedParams.yearBuyHouse.equals(buyYearEdit.getText().toString().trim()) ||
                !savedParams.rateOfInvest.equals(investRateEdit.getText().toString().trim()) ||
                !savedParams.storeEveryYear.equals(yearlySavingEdit.getText().toString().trim()) ||
                !savedParams.downPayMoney.equals(downPaymentEdit.getText().toString().trim()) ||
                !savedParams.payBackYear.equals(loanYearEdit.getText().toString().trim()) ||
                !savedParams.loanTypeCode.equals(loanTypeCode);
    }

    /**
     * 数据保存
     */
    private void fillRequestParams() {
        // 现有购房资金
        savedParams.moneyNowHave = moneyNowHaveEdit.getText().toString().trim();
        // 按目前房价所需购房金额
        savedParams.moneyNeed = moneyNeedEdit.getText().toString().trim();
        // 预计购房年份
        savedParams.yearBuyHouse = buyYearEdit.getText().toString().trim();
        // 平均年投资收益率
        savedParams.rateOfInvest = investRateEdit.getText().toString().trim();
        // 年购房资金储备金额
        savedParams.storeEveryYear = yearlySavingEdit.getText().toString().trim();
        // 购房贷款款
        savedParams.downPayMoney = downPaymentEdit.getText().toString().trim();
        // 预计商业还贷年限
        savedParams.payBackYear = loanYearEdit.getText().toString().trim();
        // 贷款类型
        savedParams.loanTypeCode = loanTypeCode;
    }

    /**
     * 韦恩图的值-平均年收益率、平均年波动率
     *
     * @param distancePosition
     */
    @Override
    public void onValueChanged(int distancePosition) {
        // Once set, ratioSet stays true until onActivityResult switches to another customer.
        if (!ratioSet) {
            ratioSet = true;
        }
        // The raw slider position is shown here, and submitAllocation later sends this text as
        // investhobby.
        hobbyValueView.setText(distancePosition + "");
        // Bands are tested in order, so each upper bound is inclusive. Position 60, for example,
        // misses ≤57 and hits ≤66: 0/58.9/41.1 split, level 中, 9.5 average and 13.0 fluctuation.
        if (distancePosition <= 20) {
            updatePieChart(0.618f, 0.355f, 0.027f);
            riskLevelView.setText("极低");
            averageIncome = "4.8";
            fluctuate = "1.6";
        } else if (distancePosition <= 40) {
            updatePieChart(0.237f, 0.715f, 0.048f);
            riskLevelView.setText("低");
            averageIncome = "6.0";
            fluctuate = "2.6";
        } else if (distancePosition <= 49) {
            updatePieChart(0, 0.884f, 0.116f);
            riskLevelView.setText("较低");
            averageIncome = "7.2";
            fluctuate = "4.1";
        } else if (distancePosition <= 57) {
            updatePieChart(0, 0.737f, 0.263f);
            riskLevelView.setText("中低");
            averageIncome = "8.4";
            fluctuate = "8.3";
        } else if (distancePosition <= 66) {
            updatePieChart(0, 0.589f, 0.411f);
            riskLevelView.setText("中");
            averageIncome = "9.5";
            fluctuate = "13.0";
        } else if (distancePosition <= 76) {
            updatePieChart(0, 0.442f, 0.558f);
            riskLevelView.setText("中高");
            averageIncome = "10.7";
            fluctuate = "17.9";
        } else if (distancePosition <= 86) {
            updatePieChart(0, 0.295f, 0.705f);
            riskLevelView.setText("较高");
            averageIncome = "11.9";
            fluctuate = "22.9";
        } else if (distancePosition <= 94) {
            updatePieChart(0, 0.147f, 0.853f);
            riskLevelView.setText("高");
            averageIncome = "13.1";
            fluctuate = "27.8";
        } else {
            updatePieChart(0, 0, 1);
            riskLevelView.setText("极高");
            averageIncome = "14.3";
            fluctuate = "32.8";
        }
        // The fields keep bare numbers, and only the views get the percent sign.
        averageIncomeView.setText(averageIncome + "%");
        fluctuateView.setText(fluctuate + "%");
        // Runs after updatePieChart has already refreshed the slices for the new split.
        pieView.stopChart();
        pieView.resetChart();
    }

    /**
     * Writes the three rates as percent strings, such as "100.0" for 1 and "0.0" for 0. It then
     * loads the split into the pie and shows the first non-zero slice in the readout.
     */
    private void updatePieChart(float conservative, float balance, float progress) {
        conservativeRate = (conservative * 100) + "";
        balanceRate = (balance * 100) + "";
        progressRate = (progress * 100) + "";
        // Colours and labels are created once, in conservative, balanced, aggressive order.
        if (sliceColors == null) {
            sliceColors = new int[]{Color.rgb(6, 158, 234), Color.rgb(255, 169, 68),
                    Color.rgb(234, 85, 19)};
            sliceLabels = new String[]{"保守", "平衡", "进取"};
        }
        // The ratio array is allocated once and then overwritten in place on each call.
        if (sliceRatios == null) {
            sliceRatios = new float[]{conservative, balance, progress};
        } else {
            sliceRatios[0] = conservative;
            sliceRatios[1] = balance;
            sliceRatios[2] = progress;
        }
        // Asks the pie for three props and fills them by index from the parallel arrays.
        ArrayList<ChartProp> props = pieView.createChartProps(3);
        ChartProp prop;
        for (int i = 0; i < props.size(); i++) {
            prop = props.get(i);
            prop.setColor(sliceColors[i]);
            prop.setPercent(sliceRatios[i]);
            prop.setName(sliceLabels[i]);
        }
        pieView.refreshChart();
        int selectedIndex = 0;
        // 显示第一个占比不为0的配置
        if (conservative == 0) {
            if (balance != 0) {
                selectedIndex = 1;
            } else {
                selectedIndex = 2;
            }
        }
        allocationNameView.setText(sliceLabels[selectedIndex]);
        allocationPercentView.setText(percentFormat.format(sliceRatios[selectedIndex] * 100)
                + "%");
        allocationNameView.setTextColor(sliceColors[selectedIndex]);
        allocationPercentView.setTextColor(sliceColors[selectedIndex]);
    }

    /**
     * WebView初始化
     */
    private void initWebView(View page) {
        // Gives the report web view JavaScript and a bridge object. After each page finishes
        // loading, the share URL is loaded into a second web view.
        reportWebView = (DfheWebView) page.findViewById(R.id.webview_client);
        // 支持javascript
        reportWebView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach a JavaScriptinterface bound to this activity under the name android.
        // The title-bar button on the report page calls the page's initShare through a javascript:
        // URL.
        reportWebView.addJavascriptInterface(new JavaScriptinterface(this), "android");
        reportWebView.setWebViewClient(new WebViewClient() {
            // Created on the first finished page, reused afterwards, and kept off-screen.
            WebView tempWebView;

            @Override
            public void onPageFinished(final WebView view, String url) {
                String sharePlanUrl;
                // Rebuilt on every finished page, so it uses the current planId and customerId and
                // the decrypted user id, with plan type "2".
                sharePlanUrl = JinFuUtils.buildUrl(planId, NetUtil.decrypt(JinFuPreference.getUserId()), "2", customerId);
                if (tempWebView == null) {
                    tempWebView = new WebView(BuyHousePlanningActivity.this);
                }
                tempWebView.loadUrl(sharePlanUrl);
            }
        });
    }

    /**
     * 刷新折线图表
     *
     * @param lineChartInfo
     */
    private void updateLineChart(BuyHousePlanningUpdateData lineChartInfo) {
        // Any number that fails to parse stops the update and shows a snackbar.
        try {
            // 坐标轴最大值
            lineChart.getAxisLeft().setAxisMaxValue(Float.parseFloat(lineChartInfo.maxY) + 20);
            // 坐标轴最小值
            if ((Float.parseFloat(lineChartInfo.minY) > 0)
                    && (Float.parseFloat(lineChartInfo.minY) < 100)) {
                // A minimum strictly between 0 and 100 pins the axis at 0, and anything else gets
                // 20 below it. For example, minY 50 gives 0, minY 0 gives -20, minY -30 gives -50
                // and minY 150 gives 130.
                lineChart.getAxisLeft().setAxisMinValue(0f);
            } else {
                lineChart.getAxisLeft().setAxisMinValue(Float.parseFloat(lineChartInfo.minY) - 20);
            }
            // The server's year list becomes the x labels directly.
            yearLabels = lineChartInfo.yearList;
            if (surplusEntries == null || loanPayEntries == null) {
                surplusEntries = new ArrayList<>();
                loanPayEntries = new ArrayList<>();
            }
            surplusEntries.clear();
            loanPayEntries.clear();
            // The x index is the list position. loanPay must have at least as many items as
            // rmbList, since both are read at each index.
            for (int i = 0; i < lineChartInfo.rmbList.size(); i++) {
                surplusEntries.add(new Entry(Float.parseFloat(lineChartInfo.rmbList.get(i)), i));
                loanPayEntries.add(new Entry(Float.parseFloat(lineChartInfo.loanPay.get(i)), i));
            }
            lineMarkerView.setFirstLine(surplusEntries, "余额");
            lineMarkerView.setSecondLine(loanPayEntries, "支出");
            // ***************************折线一**************************
            LineDataSet surplusDataSet = new LineDataSet(surplusEntries, "还款准备金余额");
            // Both lines use the left axis, so they share the bounds set above.
            surplusDataSet.setAxisDependency(AxisDependency.LEFT);
            surplusDataSet.setColor(Color.rgb(6, 158, 234));
            surplusDataSet.setCircleColor(selectedColor);
            surplusDataSet.setLineWidth(2f);
            surplusDataSet.setDrawValues(false);
            surplusDataSet.setDrawCubic(true);
            surplusDataSet.setCircleSize(0f);
            surplusDataSet.setHighLightColor(selectedColor);
            surplusDataSet.setDrawCircles(true);
            surplusDataSet.setDrawCircleHole(true);
            surplusDataSet.setCircleColor(Color.rgb(6, 158, 234));
            // ***************************折线二**************************
            LineDataSet loanPayDataSet = new LineDataSet(loanPayEntries, "贷款支出");
            loanPayDataSet.setAxisDependency(AxisDependency.LEFT);
            loanPayDataSet.setColor(Color.rgb(139, 71, 255));
            loanPayDataSet.setCircleColor(selectedColor);
            loanPayDataSet.setLineWidth(2f);
            loanPayDataSet.setDrawValues(false);
            loanPayDataSet.setDrawCubic(true);
            loanPayDataSet.setCircleSize(0f);
            loanPayDataSet.setHighLightColor(selectedColor);
            loanPayDataSet.setDrawCircles(true);
            loanPayDataSet.setDrawCircleHole(true);
            loanPayDataSet.setCircleColor(Color.rgb(139, 71, 255));

            ArrayList<LineDataSet> lineDataSets = new ArrayList<>();
            lineDataSets.add(surplusDataSet); // 还款准备金余额
            lineDataSets.add(loanPayDataSet); // 贷款支出

            // Labels and data sets are paired by index, with one year label per entry position.
            LineData data = new LineData(yearLabels, lineDataSets);
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(9f);
            lineChart.setData(data);
            lineChart.invalidate();

        } catch (NumberFormatException e) {
            e.printStackTrace();
            SnackBarManager.showShort(this, "请求服务器返回结论格式错误");
        }
    }

    /**
     * 刷新条形图表
     *
     * @param barChartInfo
     */
    private void updateBarChart(BuyHousePlanningUpdateData barChartInfo) {
        // Draws two single bars, the funds available at the buy year and the shortfall. Any parse
        // failure stops the update and shows a snackbar.
        try {
            // 坐标轴最大值
            barChart.getAxisLeft().setAxisMaxValue(Float.parseFloat(barChartInfo.maxY) + 10);
            // 坐标轴最小值
            if (Float.parseFloat(barChartInfo.minY) < 0) {
                // A negative minimum gets 10 below it, e.g. -5 gives -15. Otherwise the axis
                // starts at zero.
                barChart.getAxisLeft().setAxisMinValue(Float.parseFloat(barChartInfo.minY) - 10);
                barChart.getAxisLeft().setStartAtZero(false);
            } else {
                barChart.getAxisLeft().setStartAtZero(true);
            }
            // A single empty x label, because each data set has one bar at x index 0.
            ArrayList<String> xAxisList = new ArrayList<>();
            xAxisList.add("");
            if (purchaseEntries == null || loanEntries == null) {
                purchaseEntries = new ArrayList<>();
                loanEntries = new ArrayList<>();
            }
            purchaseEntries.clear();
            loanEntries.clear();
            // 到购房年份时的购房资金
            purchaseEntries.add(new BarEntry(Float.parseFloat(barChartInfo.rmbList.get(0)), 0));
            // 资金缺口
            loanEntries.add(new BarEntry(Float.parseFloat(barChartInfo.loanPay.get(0)), 0));
            // ***************************柱形图一**************************
            BarDataSet dataSet1;
            // Only the first element of each server list is drawn.
            dataSet1 = new BarDataSet(purchaseEntries, "到购房年份时的购房资金");
            dataSet1.setColor(Color.rgb(6, 158, 234));
            dataSet1.setDrawValues(false);
            dataSet1.setBarShadowColor(getResources().getColor(R.color.white));
            // 65 percent bar spacing narrows each bar within its slot.
            dataSet1.setBarSpacePercent(65f);
            // ***************************柱形图二**************************
            BarDataSet dataSet2;
            dataSet2 = new BarDataSet(loanEntries, "资金缺口");
            dataSet2.setColor(Color.rgb(255, 169, 67));
            dataSet2.setBarShadowColor(getResources().getColor(R.color.white));
            dataSet2.setDrawValues(false);
            dataSet2.setBarSpacePercent(65f);

            if (barDataSets == null) {
                barDataSets = new ArrayList<>();
            }
            barDataSets.clear();
            barDataSets.add(dataSet1); // 到购房年份时的购房资金
            barDataSets.add(dataSet2); // 资金缺口

            // The two sets form one group at the only x label.
            BarData data = new BarData(xAxisList, barDataSets);
            data.setGroupSpace(100f);
            data.setValueTextColor(getResources().getColor(R.color.chart_value_text));
            data.setValueTextSize(60f);
            barChart.setData(data);
            barChart.invalidate();

        } catch (NumberFormatException e) {
            e.printStackTrace();
            SnackBarManager.showShort(this, "请求服务器返回结论格式错误");
        }
    }

    /**
     * 提交规划
     */
    final void createPlan() {
        // The age limit is the retirement age for the gender (MEXPECTAGE / WEXPECTAGE are stored
        // nowhere; JinFuUtils falls back to its default). An age that is not a number throws here.
        boolean ageQualified = false;
        // Any gender text other than 男 uses the 女 limit, including an empty field.
        if ("男".equals(genderView.getText().toString().trim())) {
            if (Integer.parseInt(ageEdit.getText().toString().trim()) <= JinFuUtils.getExpectAge("男")) {
                ageQualified = true;
            }
        } else {
            if (Integer.parseInt(ageEdit.getText().toString().trim()) <= JinFuUtils.getExpectAge("女")) {
                ageQualified = true;
            }
        }
        // Too old: a toast shows, no request is sent and the page stays where it is.
        if (!ageQualified) {
            ToastManager.showToastSafely("该客户年龄较大，不适合作购房规划，您可以选择其他规划！");
            return;
        }
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        // plantype "2" marks this as a buy-house plan. The reply sets planId and opens the input
        // page.
        params.put("userid", JinFuPreference.getUserId());
        params.put("plantype", "2");
        // clientInfo must already be loaded, either from a Get, Add or Alter reply.
        params.put("clientid", clientInfo.customerId);
        params.put("clientname", nameEdit.getText().toString().trim());
        params.put("clientAge", ageEdit.getText().toString().trim());
        if ("男".equals(genderView.getText().toString().trim())) {
            params.put("clientsex", "1");
        } else {
            params.put("clientsex", "0");
        }
        NetRequest.request("InsertQuickPlan", params, this, BaseContents.quickPlanServiceUrl);
    }

    /**
     * 添加客户
     */
    private void addClient() {
        // Sends the form as a new customer. The reply records the customer and then calls
        // createPlan.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        params.put("customerName", nameEdit.getText().toString().trim());
        params.put("age", ageEdit.getText().toString().trim());
        // An empty phone is sent as an empty string.
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            params.put("mobilePhone", "");
        } else {
            params.put("mobilePhone", phoneEdit.getText().toString().trim());
        }
        if ("男".equals(genderView.getText().toString().trim())) {
            params.put("sex", "1");
        } else {
            params.put("sex", "0");
        }
        // investAsset is always "1" here and in updateClient.
        params.put("investAsset", "1");
        params.put("isMarry", marryCode);
        params.put("childrenStatus", childrenStatusCode);
        // The AddPFPS reply sets clientSelected and customerId, refills the form and starts plan
        // creation.
        NetRequest.request("AddPFPS_Customer_InfoPlanByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    /**
     * 更新客户信息
     */
    final void updateClient() {
        // Sends the form over the loaded customer, identified by clientInfo.customerId. The reply
        // refills the form, creates a plan if none exists, and saves the plan when pendingAlter is
        // set.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        params.put("customerId", clientInfo.customerId);
        params.put("customerName", nameEdit.getText().toString().trim());
        params.put("age", ageEdit.getText().toString().trim());
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            params.put("mobilePhone", "");
        } else {
            params.put("mobilePhone", phoneEdit.getText().toString().trim());
        }
        if ("男".equals(genderView.getText().toString().trim())) {
            params.put("sex", "1");
        } else {
            params.put("sex", "0");
        }
        // An empty or null marriage code is sent as "0".
        if (TextUtils.isEmpty(marryCode)) {
            params.put("isMarry", "0");
        } else {
            params.put("isMarry", marryCode);
        }
        params.put("investAsset", "1");
        params.put("childrenStatus", childrenStatusCode);
        // Also sends isAsynCustomer "1", the current planId (null before a plan exists) and
        // planType "2".
        params.put("isAsynCustomer", "1");
        params.put("planId", planId);
        params.put("planType", "2");
        NetRequest.request("AlterPFPS_Customer_InfoPlanByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    /**
     * 客户信息是否被修改
     */
    private boolean isClientChanged() {
        boolean clientChanged = false;
        // Name, gender, age and phone form an else-if chain that stops at the first difference. An
        // empty field never counts, so clearing the phone is not seen as a change.
        if (!TextUtils.isEmpty(nameEdit.getText().toString()) && !nameEdit.getText().toString
                ().trim().equals(clientInfo.customerName)) {
            clientChanged = true;
        } else if (!TextUtils.isEmpty(genderView.getText().toString()) && !sexCode.equals
                (clientInfo.sex)) {
            clientChanged = true;
        } else if (!TextUtils.isEmpty(ageEdit.getText().toString()) && !ageEdit.getText().toString
                ().trim().equals(clientInfo.age)) {
            clientChanged = true;
        } else if (!TextUtils.isEmpty(phoneEdit.getText().toString()) && !phoneEdit.getText()
                .toString().trim().equals(clientInfo.mobilePhone)) {
            clientChanged = true;
        }
        // Marriage and children form a second chain, checked even if the first found a change. The
        // result is true if either chain found one.
        if (!TextUtils.isEmpty(marriageStatusView.getText().toString()) && !marryCode.equals
                (clientInfo.isMarry)) {
            clientChanged = true;
        } else if (!TextUtils.isEmpty(childrenStatusView.getText().toString()) && !childrenStatusCode.equals
                (clientInfo.childrenStatus)) {
            clientChanged = true;
        }
        return clientChanged;
    }

    /**
     * 客户必填信息是否未填写完整
     */
    private boolean isClientInfoIncomplete() {
        // The placeholder "必填项" counts as empty, which covers unknown codes written by
        // fillClientInfo. Hint text is not field text, so a blank field is caught by isEmpty.
        if (TextUtils.isEmpty(nameEdit.getText().toString()) || "必填项".equals(nameEdit.getText().toString())
                || TextUtils.isEmpty(genderView.getText().toString()) || "必填项".equals(genderView.getText().toString())
                || TextUtils.isEmpty(ageEdit.getText().toString()) || "必填项".equals(ageEdit.getText().toString())) {
            errorMessage = "请完善客户信息或选择现有客户";
            return true;
        }
        if (TextUtils.isEmpty(marriageStatusView.getText().toString())
                || "必填项".equals(marriageStatusView.getText().toString())) {
            errorMessage = "婚姻状况为必填项，请选择";
            return true;
        }
        if (TextUtils.isEmpty(childrenStatusView.getText().toString())
                || "必填项".equals(childrenStatusView.getText().toString())) {
            errorMessage = "子女状况为必填项，请选择";
            return true;
        }
        return false;
    }

    /**
     * 校验客户年龄和手机号
     */
    private boolean validateClientInput() {
        // Repeats the completeness check so this method can stand alone. switchTab calls both in
        // sequence.
        if (isClientInfoIncomplete()) {
            return false;
        }
        try {
            int age = Integer.parseInt(ageEdit.getText().toString().trim());
            // Accepts 1 to 100 inclusive: 0 and 101 fail, 100 passes, and non-digits are caught
            // below.
            if (age <= 0 || age > 100) {
                errorMessage = "年龄必须为0-100之间的数字！";
                return false;
            }
        } catch (NumberFormatException e) {
            errorMessage = "年龄必须为0-100之间的数字！";
            e.printStackTrace();
            return false;
        }
        String phone = phoneEdit.getText().toString().trim();
        // A phone is optional. If given, it must be 11 digits starting with 1 and then one of 3,
        // 4, 5, 7 or 8.
        if (!TextUtils.isEmpty(phone) && !Pattern.matches("^1[34578][0-9]{9}$", phone)) {
            errorMessage = "您输入的手机号格式不对，请核实！";
            return false;
        }
        return true;
    }

    /**
     * 规划必填数据是否有未填写的
     */
    private boolean isPlanInputEmpty() {
        // Checks run in this order and the first empty field sets the message. The two loan fields
        // are checked only while the loan is on.
        if (TextUtils.isEmpty(moneyNeedEdit.getText().toString())) {
            errorMessage = "所需购房金额不能为空";
            return true;
        }
        if (TextUtils.isEmpty(moneyNowHaveEdit.getText().toString())) {
            errorMessage = "现有购房资金不能为空";
            return true;
        }
        if (TextUtils.isEmpty(buyYearEdit.getText().toString())) {
            errorMessage = "预计购房年份不能为空";
            return true;
        }
        if (TextUtils.isEmpty(yearlySavingEdit.getText().toString())) {
            errorMessage = "年购房资金储备金额不能为空";
            return true;
        }
        if (TextUtils.isEmpty(investRateEdit.getText().toString())) {
            errorMessage = "平均年投资收益率不能为空";
            return true;
        }
        if (loanEnabled) {
            if (TextUtils.isEmpty(downPaymentEdit.getText().toString())) {
                errorMessage = "购房所需首付金额不能为空";
                return true;
            }
            if (TextUtils.isEmpty(loanYearEdit.getText().toString())) {
                errorMessage = "预计商业还贷年限不能为空";
                return true;
            }
        }
        return false;
    }

    /**
     * 校验规划数据
     */
    private boolean validatePlanInputs() {
        // Each check sets errorMessage and returns false at the first failure, so one message is
        // shown per attempt.
        if (isPlanInputEmpty()) {
            return false;
        }
        try {
            // The price must be above zero. Present funds and yearly saving only need to be
            // non-negative, so 0 passes for them.
            if (Float.parseFloat(moneyNeedEdit.getText().toString().trim()) <= 0) {
                errorMessage = "所需购房金额：请输入>0的值";
                return false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            errorMessage = "所需购房金额：请输入>0的值";
            return false;
        }
        try {
            if (Float.parseFloat(moneyNowHaveEdit.getText().toString().trim()) < 0) {
                errorMessage = "现有购房资金：请输入>0的值";
                return false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            errorMessage = "现有购房资金：请输入合法的数值";
            return false;
        }
        try {
            if (Float.parseFloat(yearlySavingEdit.getText().toString().trim()) < 0) {
                errorMessage = "年购房资金储备金额：请输入>0的值";
                return false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            errorMessage = "年购房资金储备金额：请输入合法的数值";
            return false;
        }
        // The buy year must lie between the current year and the limit JinFuUtils.getLatestBuyYear
        // derives from the gender and age text. Any exception while parsing gives the same range
        // message.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int latestYear = JinFuUtils.getLatestBuyYear(currentYear, genderView.getText().toString().trim(),
                ageEdit.getText().toString().trim());
        try {
            if (Integer.parseInt(buyYearEdit.getText().toString().trim()) < currentYear
                    || Integer.parseInt(buyYearEdit.getText().toString().trim()) > latestYear) {
                errorMessage = "预计购房年份：请输入" + currentYear + "~" + latestYear + "之间的年份";
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = "预计购房年份：请输入" + currentYear + "~" + latestYear + "之间的年份";
            return false;
        }
        // Loan checks apply only while the loan switch is on.
        if (loanEnabled) {
            try {
                if (Float.parseFloat(downPaymentEdit.getText().toString().trim()) <= 0) {
                    errorMessage = "购房能够贷款金额：请输入>0的值";
                    return false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                errorMessage = "购房能够贷款金额：请输入>0的值";
                return false;
            }
            try {
                // The loan may not exceed the price. A parse failure here is ignored and the
                // checks go on.
                if (Double.parseDouble(downPaymentEdit.getText().toString().trim())
                        > Double.parseDouble(moneyNeedEdit.getText().toString().trim())) {
                    errorMessage = "购房能够贷款金额不能大于按目前房价所需购房金额";
                    return false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                // Loan years must be above 0 and at most 30.
                if (Float.parseFloat(loanYearEdit.getText().toString().trim()) <= 0) {
                    errorMessage = "预计商业还贷年限：请输入>0的值";
                    return false;
                }
                if (Float.parseFloat(loanYearEdit.getText().toString().trim()) > 30) {
                    errorMessage = "预计商业还贷年限：不能超过30年";
                    return false;
                }
                // Applies only when retireLastYear is positive and after the buy year. With a gap
                // of 12 years, 15 loan years fail and 12 pass.
                if (Float.parseFloat(clientInfo.retireLastYear) > 0
                        && Float.parseFloat(clientInfo.retireLastYear) > Float.parseFloat(buyYearEdit.getText().toString().trim())
                        && Float.parseFloat(loanYearEdit.getText().toString().trim())
                        > Float.parseFloat(clientInfo.retireLastYear) - Float.parseFloat(buyYearEdit.getText().toString().trim())) {
                    errorMessage = "预计商业还贷年限：不能超过退休年龄减去购房时年龄";
                    return false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                errorMessage = "预计商业还贷年限：请输入>0的数字";
                return false;
            }
        }
        try {
            // The rate must be between 0 and 50 inclusive.
            if (Float.parseFloat(investRateEdit.getText().toString().trim()) < 0
                    || Float.parseFloat(investRateEdit.getText().toString().trim()) > 50) {
                errorMessage = "平均年投资收益率：请输入0~50之间的数字";
                return false;
            }
        } catch (NumberFormatException e) {
            errorMessage = "平均年投资收益率：请输入0~50之间的数字";
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 保存方案
     */
    private void savePlan() {
        // If inputs differ from the last calculation, it recalculates first and pendingSave makes
        // that reply send the allocation. Otherwise the allocation goes out at once.
        if (isPlanChanged()) {
            submitPlan();
            pendingSave = true;
        } else {
            submitAllocation();
        }
    }

    /**
     * 上传资产配置
     */
    private void submitAllocation() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        // Needs planId. The report tab reaches this only after a plan exists and ratioSet is true.
        params.put("planId", planId);
        // 风险接受
        params.put("investhobby", hobbyValueView.getText().toString().trim());
        // onValueChanged sets averageIncome and fluctuate, and updatePieChart sets the three rates
        // as percent strings.
        params.put("averageIncome", averageIncome);
        params.put("fluctuate", fluctuate);
        params.put("conservative", conservativeRate);
        params.put("balance", balanceRate);
        params.put("progress", progressRate);
        // The reply loads the report URL, switches to the report page with share icons and sets
        // reportReady.
        NetRequest.request("UpdateQuickBuyHousePlanAllocation", params, this, BaseContents.quickPlanServiceUrl);
    }

    public void resetPlan() {
        // Zeroes every input, restores the default buy year, clears both charts and reapplies the
        // line chart settings. loanTypeCode, the loan switch and savedParams are left as they are.
        moneyNeedEdit.setText("0");
        moneyNowHaveEdit.setText("0");
        loanYearEdit.setText("0");
        yearlySavingEdit.setText("0");
        investRateEdit.setText("0");
        downPaymentEdit.setText("0");
        buyYearEdit.setText(defaultBuyYear);
        barChart.clear();
        lineChart.clear();
        initLineChart();
        conclusionView.setVisibility(View.GONE);
        // Moves the slider line back to 0.
        distributionView.setValueLinePosition(0);
    }

    @Override
    public void onClick(View v) {
        // Each title-bar pair of ids is handled alike, and every tab and row click lands in this
        // one switch.
        switch (v.getId()) {
            case R.id.titlebar_left:
            case R.id.title_bar_left_layout:
                finish();
                break;
            case R.id.titlebar_right_first:
            case R.id.title_bar_right_layout:
                // On pages 0 to 2, the next button goes through switchTab, so each page's gate
                // applies. On the report page it runs the page's initShare script instead.
                switch (currentPage) {
                    case 0:
                        switchTab(currentPage + 1);
                        break;
                    case PAGE_LOAN_CALCULATION:
                        switchTab(currentPage + 1);
                        break;
                    case PAGE_EQUITY_CALCULATION:
                        switchTab(currentPage + 1);
                        break;
                    case PAGE_LOAN_CALCULATION_RESULT:
                        reportWebView.loadUrl("javascript:initShare()");
                        break;
                    default:
                        break;
                }
                break;
            case R.id.tab_client:
                // The client tab goes to page 0 with no checks and restores the next button.
                switchTab(PAGE_LOAN_CALCULATION - 1);
                titleBar.setRightText("下一步");
                showLeftRightTitle();
                break;
            case R.id.tab_plan:
                switchTab(PAGE_LOAN_CALCULATION);
                break;
            case R.id.tab_asset:
                switchTab(PAGE_EQUITY_CALCULATION);
                break;
            case R.id.tab_report:
                switchTab(PAGE_LOAN_CALCULATION_RESULT);
                break;
            case R.id.action_button:
                // In calculate mode, inputs are validated and sent. In edit mode, the view swaps
                // back to the inputs without a request.
                if ("查看图表分析".equals(actionButton.getText().toString().trim())) {
                    buyYearEdit.requestFocus();
                    if (validatePlanInputs()) {
                        submitPlan();
                    } else {
                        SnackBarManager.showShort(this, errorMessage);
                    }
                } else {
                    actionButton.setText("查看图表分析");
                    editLayout.setVisibility(View.GONE);
                    chartScrollView.setVisibility(View.VISIBLE);
                }
                break;
            // Tapping a row opens the keyboard on that row's field.
            case R.id.layout_name:
                showSoftInput(this, nameEdit);
                break;
            case R.id.layout_gender:
                // Selector dialogs are built once with their save listener, and only shown on
                // later taps.
                if (genderDialog == null) {
                    genderDialog = GenderSelectorDialogBuilder.getInstance(this);
                    genderDialog.setOnSaveSelectedGenderListener(mOnSaveSelectedGenderListener);
                }
                genderDialog.show();
                break;
            case R.id.layout_age:
                showSoftInput(this, ageEdit);
                break;
            case R.id.layout_phone:
                showSoftInput(this, phoneEdit);
                break;
            case R.id.layout_marriage:
                if (marriageDialog == null) {
                    marriageDialog = MarriageStateSelectorDialogBuilder.getInstance(this);
                    marriageDialog.setOnSaveSelectMarriageStateListener(mOnSavaSelectMarriageState);
                }
                marriageDialog.show();
                break;
            case R.id.layout_children_status:
                if (childrenDialog == null) {
                    childrenDialog = ChildrenStateSelectorDialogBuilder.getInstance(this);
                    childrenDialog.setOnSaveSelectChildrenStateListener(mOnSaveSelectChildrenState);
                }
                childrenDialog.show();
                break;
            case R.id.select_customer:
                // Code 111 is not checked on return; any non-null result is taken as a selection.
                startActivityForResult(new Intent(BuyHousePlanningActivity.this, SelectAndSerachClientActivity.class), 111);
                break;
            case R.id.layout_money_need:
                showSoftInput(this, moneyNeedEdit);
                break;
            case R.id.layout_money_now_have:
                showSoftInput(this, moneyNowHaveEdit);
                break;
            case R.id.layout_buy_house_year:
                showSoftInput(this, buyYearEdit);
                break;
            case R.id.layout_yearly_saving:
                showSoftInput(this, yearlySavingEdit);
                break;
            case R.id.layout_invest_rate:
                showSoftInput(this, investRateEdit);
                break;
            case R.id.layout_loan_year:
                showSoftInput(this, loanYearEdit);
                break;
            case R.id.layout_down_payment:
                showSoftInput(this, downPaymentEdit);
                break;
            case R.id.equal_payment:
                // Equal payments sets code "1" and moves the radio drawable to its own view.
                equalPrincipalView.setText("等额本金");
                equalPrincipalView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                equalPaymentView.setText("等额本息");
                equalPaymentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_selected, 0);
                loanTypeCode = "1";
                break;
            case R.id.equal_principal:
                // Equal principal sets code "2" and moves the radio drawable to its own view.
                equalPaymentView.setText("等额本息");
                equalPaymentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                equalPrincipalView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_selected, 0);
                equalPrincipalView.setText("等额本金");
                loanTypeCode = "2";
                break;
            case R.id.cancel_button:
                // Built once. Cancel only closes the dialog, and confirm finishes the activity.
                if (exitDialog == null) {
                    exitDialog = TwoButtonDialog.getInstance(this);
                    exitDialog.setMessage("您确定要放弃当前的规划，返回上一页吗？");
                    exitDialog.setOnCancelClickListener(new OnCancelClickListener() {
                        @Override
                        public void onCancel() {
                            exitDialog.dismiss();
                        }
                    });
                    exitDialog.setOnSaveClickListener(new OnSaveClickListener() {
                        @Override
                        public void onSave() {
                            finish();
                        }
                    });
                }
                exitDialog.show();
                break;
            default:
                break;
        }
    }

    private void switchTab(int index) {
        // Each case checks its own gate before moving the pager. The highlight moves from
        // selectedTab to the new tab only if the two differ.
        switch (index) {
            // Page 0, the client page, opens with no checks.
            case PAGE_LOAN_CALCULATION - 1:
                currentPage = index;
                contentPager.setCurrentItem(index, true);
                tabLabels.get(index).setTextColor(selectedColor);
                indicatorViews.get(index).setVisibility(View.VISIBLE);
                if (selectedTab != index) {
                    tabLabels.get(selectedTab).setTextColor(unselectedColor);
                    indicatorViews.get(selectedTab).setVisibility(View.INVISIBLE);
                }
                selectedTab = index;
                break;
            case PAGE_LOAN_CALCULATION:
                // A failure in either check shows its message and keeps the current page.
                if (isClientInfoIncomplete()) {
                    SnackBarManager.showShort(this, errorMessage);
                    return;
                }
                if (!validateClientInput()) {
                    SnackBarManager.showShort(this, errorMessage);
                    return;
                }
                // A loaded customer with edits gets the sync dialog. A loaded, unedited one goes
                // straight to plan creation if there is no plan yet. Without a loaded customer,
                // addClient creates one, and its reply creates the plan.
                if (clientSelected && clientInfo != null) {
                    if (isClientChanged()) {
                        if (syncDialog == null) {
                            syncDialog = TwoButtonDialog.getInstance(this);
                            syncDialog.setMessage("客户信息被更改，是否同步到客户信息中？");
                            // Declining the sync keeps the server customer and only creates a plan
                            // if none exists. Accepting sends updateClient, whose reply does the
                            // same.
                            syncDialog.setOnCancelClickListener(new OnCancelClickListener() {
                                @Override
                                public void onCancel() {
                                    // 不同步则选择已有客户并新建规划
                                    if (planId == null) {
                                        createPlan();
                                    }
                                }
                            });
                            syncDialog.setOnSaveClickListener(new OnSaveClickListener() {
                                @Override
                                public void onSave() {
                                    updateClient();

                                }
                            });
                        }
                        syncDialog.show();
                    } else if (planId == null) {
                        createPlan();
                    }
                } else {
                    addClient();
                }
                // The page switches here only when a plan already exists. Otherwise the
                // InsertQuickPlan reply switches it.
                if (planId != null) {
                    titleBar.setRightText("下一步");
                    showLeftRightTitle();
                    currentPage = index;
                    contentPager.setCurrentItem(index, true);
                    tabLabels.get(1).setTextColor(selectedColor);
                    indicatorViews.get(1).setVisibility(View.VISIBLE);
                    if (selectedTab != index) {
                        tabLabels.get(selectedTab).setTextColor(unselectedColor);
                        indicatorViews.get(selectedTab).setVisibility(View.INVISIBLE);
                    }
                    selectedTab = index;
                }
                // The analytics event fires every time client validation passes, whether or not
                // the page changes.
                MobclickAgent.onEvent(BuyHousePlanningActivity.this, "planning_house_page_2");
                break;
            case PAGE_EQUITY_CALCULATION:
                // The allocation page needs a successful calculation first.
                if (!chartAnalyzed) {
                    SnackBarManager.showShort(this, "请先查看图表分析");
                    return;
                }
                titleBar.setRightText("下一步");
                showLeftRightTitle();
                currentPage = index;
                contentPager.setCurrentItem(index, true);
                tabLabels.get(index).setTextColor(selectedColor);
                indicatorViews.get(index).setVisibility(View.VISIBLE);
                if (selectedTab != index) {
                    tabLabels.get(selectedTab).setTextColor(unselectedColor);
                    indicatorViews.get(selectedTab).setVisibility(View.INVISIBLE);
                }
                selectedTab = index;
                break;
            case PAGE_LOAN_CALCULATION_RESULT:
                // The report page needs the slider to have moved at least once.
                if (!ratioSet) {
                    SnackBarManager.showShort(this, "做完资产配置后才能进入规划报告页面");
                    return;
                }
                // The first visit sends the allocation. Later visits check for client edits and
                // either ask about syncing or save the plan.
                if (!reportReady) {
                    submitAllocation();
                } else {
                    if (isClientChanged()) {
                        if (notifyDialog == null) {
                            notifyDialog = NotifyMessageDialogBuilder.getInstance(BuyHousePlanningActivity.this);
                            notifyDialog.setMessage("客户信息被更改，是否同步到客户信息中？");
                            notifyDialog.setOnButtonClickListener(BuyHousePlanningActivity.this);
                        }
                        notifyDialog.show();
                    } else {
                        savePlan();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Also runs once at setup, from setChecked(true) in initInputPage.
        loanEnabled = isChecked;
        if (loanEnabled) {
            // Loan on shows the line chart and resets the choice to equal payments, even if equal
            // principal was chosen before.
            chartViewPager.setCurrentItem(0, true);
            loanTypeLayout.setVisibility(View.VISIBLE);
            equalPrincipalView.setText("等额本金");
            equalPrincipalView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            equalPaymentView.setText("等额本息");
            equalPaymentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_selected, 0);
            loanTypeCode = "1";
        } else {
            // Loan off shows the bar chart, hides the repayment choice and sends code "0".
            chartViewPager.setCurrentItem(1, true);
            loanTypeLayout.setVisibility(View.GONE);
            loanTypeCode = "0";
        }
    }

    @Override
    public void onShareSuccess() {
        // The analytics event is sent on every share. The daily task is reported only once per
        // user.
        MobclickAgent.onEvent(this, "transmitted_house_planning_success");
        String userId = JinFuPreference.getUserId();
        // An empty flag means the task was never reported. The FinishUserDailyTask reply writes
        // "1" under this per-user key.
        String isShared = getSharedPreferences("task", Context.MODE_PRIVATE).getString("isFirtstSharePlan_" + userId, "");
        if (TextUtils.isEmpty(isShared)) {
            if (taskDialog == null) {
                taskDialog = new WaitProgressDialog(this, "分享规划任务完成中...", R.drawable.selector_progress_white_light);
            }
            taskDialog.show();
            RequestParams params = new RequestParams("jsonStr");
            params.put("userId", JinFuPreference.getUserId());
            params.put("taskTag", "shareplan");
            // layoutState comes from BaseActivity, and onCreate sets it to 2.
            params.put("taskData", Integer.valueOf(layoutState));
            NetRequest.request("FinishUserDailyTask", params, this, BaseContents.integralServiceUrl);
        }
    }

    @Override
    public void onSucceed(String method, String data) {
        // The shared progress dialog is dismissed before the method-specific handling, for every
        // reply.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        switch (method) {
            case "InsertQuickPlan":
                // Takes the text from nine characters after the start of the planId key up to
                // three characters before the end. For a reply ending in planId":"42"}} the slice
                // is 42.
                planId = data.substring(data.indexOf("planId") + 9, data.length() - 3);// 标记方案已生成
                titleBar.setRightText("下一步");
                showLeftRightTitle();
                // PAGE_EQUITY_CALCULATION - 1 is 1, the input page.
                currentPage = PAGE_EQUITY_CALCULATION - 1;
                contentPager.setCurrentItem(currentPage, true);
                tabLabels.get(currentPage).setTextColor(selectedColor);
                indicatorViews.get(currentPage).setVisibility(View.VISIBLE);
                if (selectedTab != currentPage) {
                    tabLabels.get(selectedTab).setTextColor(unselectedColor);
                    indicatorViews.get(selectedTab).setVisibility(View.INVISIBLE);
                }
                selectedTab = currentPage;
                break;
            case "UpdateQuickBuyHousePlan":
                // The snapshot reads the fields when the reply arrives, not when the request was
                // sent.
                fillRequestParams();
                // Switches to edit mode and swaps the scroll view for the calculation layout.
                // chartAnalyzed then opens the allocation tab.
                actionButton.setText("编辑数据");
                editLayout.setVisibility(View.VISIBLE);
                chartScrollView.setVisibility(View.GONE);
                conclusionView.setVisibility(View.VISIBLE);
                chartAnalyzed = true;
                try {
                    // Chart data sits under the data key. A JSON error is only logged, after the
                    // views have already been switched.
                    JSONObject object = new JSONObject(data);
                    BuyHousePlanningUpdateData chartData = GsonUtils
                            .fromJson(object.optString("data"), BuyHousePlanningUpdateData.class);
                    conclusionView.setText(chartData.conclusion);
                    dataLoaded = true;
                    // The chart is chosen by the loan switch as it stands at reply time.
                    if (!loanEnabled) {
                        updateBarChart(chartData);
                    } else {
                        updateLineChart(chartData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (pendingSave) {
                    submitAllocation();
                    pendingSave = false;
                }
                break;
            case "GetPFPS_Customer_InfoPlanByApp":
                try {
                    JSONObject customerInfoObj = new JSONObject(data);
                    // Only fills the form. Unlike the Add and Alter replies, it starts no plan.
                    clientInfo = GsonUtils.fromJson(customerInfoObj.optString("data"), PlanningClientInfo.class);
                    fillClientInfo(clientInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "AddPFPS_Customer_InfoPlanByApp":
                // From here on the customer counts as selected, so the next page change compares
                // edits instead of adding again.
                clientSelected = true;
                try {
                    JSONObject customerInfoObj = new JSONObject(data);
                    clientInfo = GsonUtils.fromJson(customerInfoObj.optString("data"), PlanningClientInfo.class);
                    if (clientInfo != null) {
                        customerId = clientInfo.customerId;
                    }
                    fillClientInfo(clientInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                createPlan();
                break;
            case "AlterPFPS_Customer_InfoPlanByApp":
                try {
                    JSONObject customerInfoObj = new JSONObject(data);
                    clientInfo = GsonUtils.fromJson(customerInfoObj.optString("data"), PlanningClientInfo.class);
                    fillClientInfo(clientInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Creates a plan if none exists yet, then runs a save that onButtonClick queued
                // through pendingAlter.
                if (planId == null) {
                    createPlan();
                }
                if (pendingAlter) {
                    savePlan();
                    pendingAlter = false;
                }
                break;
            case "UpdateQuickBuyHousePlanAllocation":
                try {
                    JSONObject object = new JSONObject(data);
                    // The app version is appended to the report URL as a v parameter.
                    reportUrl = object.optString("reportUrl") + "&v=" + JinFuUtils.getVersionName();
                    if (reportUrl != null) {
                        reportWebView.loadUrl(reportUrl);
                        MobclickAgent.onEvent(BuyHousePlanningActivity.this, "planning_house_success");
                    }
                    // The report page gets the share and share-help icons in the title bar.
                    titleBar.setRightIcon(R.drawable.share_help_white_bg).setSecondRightIcon(R.drawable.share_white_bg);
                    showLeftRightTitle();
                    showSecondRightTitle();
                    // Moves the pager and highlight to the report page, then marks the report
                    // ready for later saves.
                    currentPage = PAGE_LOAN_CALCULATION_RESULT;
                    contentPager.setCurrentItem(currentPage, true);
                    tabLabels.get(currentPage).setTextColor(selectedColor);
                    indicatorViews.get(currentPage).setVisibility(View.VISIBLE);
                    if (selectedTab != currentPage) {
                        tabLabels.get(selectedTab).setTextColor(unselectedColor);
                        indicatorViews.get(selectedTab).setVisibility(View.INVISIBLE);
                    }
                    selectedTab = currentPage;
                    reportReady = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "FinishUserDailyTask":
                // The task dialog is cancelled, and the per-user flag below stops later shares
                // from reporting again.
                if (taskDialog != null) {
                    taskDialog.cancel();
                }
                // 存储分享成功的标识
                getSharedPreferences("task", Context.MODE_PRIVATE).edit().putString("isFirtstSharePlan_" + JinFuPreference.getUserId(), "1").commit();
                ToastManager.showToastSafely("分享规划成功");
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailed(String method, String errMsg) {
        // Failures also dismiss the shared progress dialog. Every failure, including the task one,
        // ends with the server message in a snackbar.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        switch (method) {
            case "FinishUserDailyTask":
                if (taskDialog != null) {
                    taskDialog.cancel();
                }
                ToastManager.showToastSafely("分享规划失败，请重试。");
                break;
            default:
                break;
        }
        SnackBarManager.showShort(this, errMsg);
    }

    @Override
    public void onButtonClick(int choice) {
        // Choice 0 keeps the server customer and saves the plan. Any other choice updates the
        // customer first, and pendingAlter makes that reply save the plan.
        if (choice == 0) {
            savePlan();
        } else {
            updateClient();
            pendingAlter = true;
        }
    }

    @Override
    protected void onResume() {
        // Adds nothing beyond the base lifecycle.
        super.onResume();

    }

    @Override
    protected void onPause() {
        // Adds nothing beyond the base lifecycle.
        super.onPause();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutState is later sent as taskData when a share is reported.
        layoutState = 2;
        // 默认购房年份为当前年份
        defaultBuyYear = Calendar.getInstance().get(Calendar.YEAR) + "";

        setContentView(R.layout.activity_buy_house_planning);
        // A client id passed in the intent is loaded right away. The reply fills views that
        // initViews creates, so it must arrive after initViews has run.
        String id = getIntent().getStringExtra("SELECTED_CLIENT_ID");
        if (id != null) {
            clientSelected = true;
            loadClientInfo(id);
        }
        // Builds all pages after defaultBuyYear is set, so the buy year field starts at the
        // current year.
        initViews();
    }
}
