/*
 * Runs a four-step car-purchase planning flow. Step one collects or loads a client. Step two posts
 * savings and loan inputs to get a chart and a conclusion. Step three maps a risk slider to a
 * pie-chart asset mix. Step four shows the generated report in a web view. Navigation goes through
 * switchToStep, which lets the user into a step only once a flag is set (chartReviewed,
 * assetConfigured, reportReady), and network success callbacks set those flags. Every request uses
 * this activity as its listener, and onSucceed dispatches on the request method name, often
 * chaining a follow-up request: adding a client leads to inserting a plan, updating plan info
 * leads to the allocation request, and altering a client leads to submitting the plan. The input
 * fields are the working state: validation, change detection and request building all read their
 * text at call time.
 */
package com.taltatia.jinfu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.taltatia.jinfu.bean.BuyCarPlanningUpdateData;
import com.taltatia.jinfu.bean.PlanningClientInfo;
import com.taltatia.jinfu.bean.PlanningOfBuyCarRequestParams;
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
import com.taltatia.jinfu.view.DfheWebView;
import com.taltatia.jinfu.view.NoScrollViewPager;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.view.TwoButtonDialog.OnCancelClickListener;
import com.taltatia.jinfu.view.TwoButtonDialog.OnSaveClickListener;
import com.taltatia.jinfu.widget.ChartMarkerView;
import com.taltatia.jinfu.widget.ChartProp;
import com.taltatia.jinfu.widget.ChartPropChangeListener;
import com.taltatia.jinfu.widget.ChildrenStateSelectorDialogBuilder;
import com.taltatia.jinfu.widget.ChildrenStateSelectorDialogBuilder.OnSaveSelectChildrenState;
import com.taltatia.jinfu.widget.CustomSwitchButton;
import com.taltatia.jinfu.widget.GenderSelectorDialogBuilder;
import com.taltatia.jinfu.widget.GenderSelectorDialogBuilder.OnSaveSelectedGenderListener;
import com.taltatia.jinfu.widget.JinFuNomarlDistributionView;
import com.taltatia.jinfu.widget.JinFuTextWatcher;
import com.taltatia.jinfu.widget.MarkViewWithXAxisValue;
import com.taltatia.jinfu.widget.MarriageStateSelectorDialogBuilder;
import com.taltatia.jinfu.widget.MarriageStateSelectorDialogBuilder.OnSavaSelectMarriageState;
import com.taltatia.jinfu.widget.NotifyMessageDialogBuilder;
import com.taltatia.jinfu.widget.PieView;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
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
 * The same instance is passed as the click, checked-change, share, network-result, slider and
 * notify-dialog listener, so each callback below tells its sources apart by view id, request
 * method name or button index.
 */
public class BuyCarPlanningActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, BaseActivity.SharePlanListener,
        NetResultListener, JinFuNomarlDistributionView.OnValueChagedListener,
        NotifyMessageDialogBuilder.OnButtonClickListener {

    private TextView titleView; // 标题
    private JinFuNomarlDistributionView distributionView; // 风险偏好滑动条
    private PieView pieView; // 资产配置饼图
    private TextView rateView; // 滑动条当前的值
    private TextView levelView; // 滑动条对应的风险等级(低)
    TextView riskLabel; // 饼图中间的标签（保守）
    TextView riskPercentView; // 饼图中间的比率
    private TextView lowRateView; // 饼图下方的第一个百分比
    private TextView highRateView; // 饼图下方的第二个百分比

    private TextView selectClientView; // 选择现有客户按钮

    private EditText carPriceEdit; // 按目前车价所需购车金额（内容为float型）
    private EditText ownMoneyEdit; // 现有购车资金（内容为float型）
    private EditText yearlySavingEdit; // 年购车资金储备金额（内容为float型）
    private EditText returnRateEdit; // 平均年投资收益率（内容为float型）

    private LinearLayout loanLayout; // 与贷款买车有关的输入布局
    private EditText loanAmountEdit; // 购车能够贷款金额（内容为float型）
    private EditText loanYearsEdit; // 预计商业还贷年限（内容为int型）

    private CustomSwitchButton loanSwitch; // 是否贷款买车（选中为开，否则为关）
    private TextView interestTab; // 按钮（等额本息）
    private TextView principalTab; // 按钮（等额本金）

    private TextView analysisButton; // 查看图表分析按钮
    private EditText buyYearEdit; // 预计购车年份（内容为int型）
    private NoScrollViewPager pager; // 切换线条图与柱状图的ViewPager

    private BarChart barChart; // 全款买车时显示的图表
    private LineChart lineChart; // 贷款买车时显示的图表
    private TextView conclusionText; // 图表下方的结论文本

    private RelativeLayout editLayout; // 图表分析结果布局
    private ScrollView inputScroll; // 规划数据输入布局

    protected RelativeLayout step1Layout; // 第一步按钮布局
    protected RelativeLayout step2Layout; // 第二步按钮布局
    protected RelativeLayout step3Layout; // 第三步按钮布局
    protected RelativeLayout step4Layout; // 第四步按钮布局
    protected TextView step1Label; // 第一步按钮布局中的文本
    protected TextView step2Label; // 第二步按钮布局中的文本
    protected TextView step3Label; // 第三步按钮布局中的文本
    protected TextView step4Label; // 第四步按钮布局中的文本
    private View step1Indicator; // 第一步按钮布局中显示在下方的线
    private View step2Indicator; // 第二步按钮布局中显示在下方的线
    private View step3Indicator; // 第三步按钮布局中显示在下方的线
    private View step4Indicator; // 第四步按钮布局中显示在下方的线
    protected ViewPager stepPager; // 四个步骤的页面

    private LayoutInflater inflater; // xml文件转view用的

    protected ArrayList<View> pages; // 存储四个界面的view的List
    protected int normalColor; // labels普通的颜色
    protected int selectedColor; // labels选中的颜色
    private List<View> indicators = new ArrayList<View>(); // 存放四步的下方横线的list
    private List<TextView> stepLabels = new ArrayList<TextView>(); // 存放四步的标签label的list
    /**
     * Index of the step tab that is currently highlighted; each switch uses it to un-highlight the
     * old tab before it is overwritten with the new step.
     */
    private int currentStep;// 当前的步骤
    /**
     * Step whose page is showing; the title bar's right button reads it to either advance to
     * selectedStep + 1 or, on step 3, trigger sharing from the report page.
     */
    private int selectedStep;// 选中的步骤
    /**
     * Becomes true when a client id arrives by intent or picker, or after a new client is added;
     * together with clientInfo it makes switchToStep choose between inserting a plan for the
     * existing client and adding a new client first.
     */
    private boolean clientSelected = false; // 当前是否已选择客户
    /**
     * Starts true so that the first delayed pie message is dropped, keeping the centre label that
     * updatePie set directly during initAllocationPage; every later message repaints the label.
     */
    boolean skipNextMessage = true; // 饼图第一次回调时不更新中间的标签

    private ArrayList<Entry> balanceEntries; // 线条图数据源 （余额）
    private ArrayList<Entry> paymentEntries; // 线条图数据源 （贷款支出）
    private ArrayList<BarEntry> buyFundEntries; // 柱状图数据源（到购车年份时的购车资金）
    private ArrayList<BarEntry> fundGapEntries; // 柱状图数据源（资金缺口金额）
    private ArrayList<BarDataSet> barDataSets; // 柱状图数据源
    private MarkViewWithXAxisValue lineMarkerView; // 点击线条图的气泡
    private ArrayList<String> xLabels; // x坐标轴上的年份

    /**
     * Set when the plan info request succeeds and required before step 2 can open; only a change
     * to a different client clears it.
     */
    private boolean chartReviewed = false; // 是否已查看图表分析
    /**
     * Set by the first slider change in onValueChanged and required before step 3 can open.
     */
    private boolean assetConfigured = false; // 是否已进行资产配置
    private boolean conclusionLoaded = false; // 是否已拉取规划结论
    /**
     * Two fixed decimals, so a share of 0.884 shows as 88.40 before the percent sign is appended.
     */
    DecimalFormat percentFormat = new DecimalFormat("0.00");

    /**
     * Mirrors the loan switch; it decides which loan fields are validated and sent, and whether
     * the line chart (loan) or the bar chart (full payment) is drawn from the response.
     */
    private boolean loanEnabled = true; // 是否贷款买车

    private String loanType = "1"; // 贷款方式（1：等额本息，2：等额本金，0：不贷款）
    private NotifyMessageDialogBuilder syncMessageDialog; // 进入规划报告前客户信息被修改时提示同步到客户信息的dialog
    private GenderSelectorDialogBuilder genderDialog; // 更改性别对话框
    private MarriageStateSelectorDialogBuilder marriageDialog; // 更改婚姻状况的对话框
    private ChildrenStateSelectorDialogBuilder childrenDialog; // 更改客户子女状况的对话框
    /**
     * Replaced by the current year in onCreate before initViews copies it into the buy-year field;
     * resetForm reuses it.
     */
    private String defaultYear = "2016"; // 预计购车年份的初始值
    private EditText ageEdit; // 年龄编辑文本框
    private EditText nameEdit; // 姓名编辑文本框
    private EditText phoneEdit; // 手机号编辑文本框
    TextView genderView; // 性别文本视图
    TextView marriageStatusView; // 婚姻状况视图
    TextView childrenStatusView; // 子女状况视图
    /**
     * Id of the client on screen, set by loadClientInfo and after a client is added;
     * onActivityResult compares it with a newly picked id to decide whether the plan must start
     * over.
     */
    String customerId; // 当前客户id
    /**
     * Server codes for the chosen options rather than their labels, for example sex "1" for male
     * and "0" for female as written by the gender dialog; isClientChanged compares them with
     * clientInfo, and the client requests send them.
     */
    String sex, marriageStatus, childrenStatus;

    /**
     * Snapshot of the plan inputs the server last accepted; fillRequestParams writes it and
     * isPlanChanged compares the form against it field by field.
     */
    private PlanningOfBuyCarRequestParams requestParams = new PlanningOfBuyCarRequestParams(); // 存储上一次请求提交的参数

    /**
     * True once an allocation response has loaded a report URL; on step 3 it decides between a
     * first report generation and a resubmission that checks for client and plan edits.
     */
    private boolean reportReady = false; // 报告是否准备好了
    private WaitProgressDialog progressDialog;// 提示进度的进度条对话框
    private DfheWebView reportWebView; // 显示规划报告页面的webView
    private String reportUrl; // 规划报告页面的url
    private String lowRateValue, highRateValue; // 饼图下方显示的两个百分比
    private PlanningClientInfo clientInfo; // 客户信息实体类

    // 三种风险的颜色
    private int colors[];
    // 三种风险的比率
    private float values[];
    // 风险等级标签
    private String riskLevels[];
    // 输入校验产生的错误信息
    private String errorMessage;

    private TwoButtonDialog syncDialog; // 同步客户信息到客户管理的弹窗

    TwoButtonDialog exitDialog; // 放弃当前规划的确认弹窗

    private WaitProgressDialog shareProgressDialog; // 分享成功后完成每日任务时显示进度的弹窗
    /**
     * Stays null until an InsertQuickPlan response is parsed; several branches insert a plan only
     * while it is null, and picking a different client sets it back to null.
     */
    String planId; // 当前规划的id

    /**
     * The handler is created while the activity is built on the UI thread, so handleMessage may
     * touch views. Each message carries the ChartProp that the pie reported 500 ms earlier; its
     * colour, name and percent repaint the centre label, so a percent of 0.411 shows as 41.10%.
     */
    @SuppressLint("HandlerLeak")
	Handler chartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(skipNextMessage){
                skipNextMessage = false;
                return;
            }
            ChartProp prop = (ChartProp) msg.obj;
            riskLabel.setTextColor(prop.getColor());
            riskPercentView.setTextColor(prop.getColor());
            riskLabel.setText(prop.getName());
            float scale = prop.getPercent();
            riskPercentView.setText(percentFormat.format((scale * 100)) + "%");
        }
    };
    
    

    /**
     * 更新饼图数据
     * @param conservative 保守风险
     * @param balanced 平衡风险
     * @param aggressive 进取风险
     */
    private void updatePie(float conservative,float balanced,float aggressive){
        // Colours and labels are built once. Index i means the same risk class in colors, values
        // and riskLevels: 0 conservative, 1 balanced, 2 aggressive.
        if(colors == null){
            colors = new int[]{Color.rgb(6, 158, 234),Color.rgb(255, 169, 68),Color.rgb(234, 85, 19)};
            riskLevels = new String[]{"保守","平衡","进取"};
        }
        // The values array is reused after the first call; only its three entries are overwritten.
        if(values == null){
            values = new float[]{conservative,balanced,aggressive};
        }else{
            values[0] = conservative;
            values[1] = balanced;
            values[2] = aggressive;
        }


        // One prop per risk class is taken from the pie and filled from the parallel arrays before
        // the pie is redrawn.
        ArrayList<ChartProp> props =  pieView.createChartProps(3);
        for(int i = 0;i < props.size();i++){
            ChartProp p = props.get(i);
            p.setColor(colors[i]);
            p.setPercent(values[i]);
            p.setName(riskLevels[i]);
        }
        pieView.refreshChart();

        // 显示第一个比率不为零的风险等级
        int index = 0;
        // Example: conservative 0 and balanced 0.884 give index 1, so the label reads the balanced
        // name with 88.40%; if both of the first two shares are 0, the aggressive class at index 2
        // is shown.
        if(conservative == 0f){
            if(balanced != 0f){
                index = 1;
            }else{
                index = 2;
            }
        }
        riskLabel.setText(riskLevels[index]);
        riskPercentView.setText(percentFormat.format(values[index] * 100)+"%");
        riskLabel.setTextColor(colors[index]);
        riskPercentView.setTextColor(colors[index]);
    }

    /**
     * 初始化规划报告页面所用webView
     * @param view
     */
    private void initWebView(View view) {
        // The report page's share button reaches this activity through the object registered under
        // the name "android".
        reportWebView = (DfheWebView) view.findViewById(R.id.buy_car_report);
        // the report page's initShare() (the share button) calls android.share
        reportWebView.addJavascriptInterface(new JavaScriptinterface(this), "android");
        // Each time a page finishes loading, a URL is built from planId, the decrypted user id,
        // plan type "3" and customerId, and that URL is loaded into a second WebView created here,
        // not into the visible report view.
        reportWebView.setWebViewClient(new WebViewClient() {
            private WebView mWebView;

            @Override
            public void onPageFinished(WebView view, String url) {
                String requestUrl = JinFuUtils.buildUrl(planId, NetUtil.decrypt(JinFuPreference
                        .getUserId()), "3", customerId);
                // The second view is created on the first finished page and reused for later ones.
                if (mWebView == null)
                    mWebView = new WebView(BuyCarPlanningActivity.this);
                mWebView.loadUrl(requestUrl);
            }
        });
    }

    /**
     * 显示当贷款选项为“全款买车”是显示的图表
     * @param data 服务器返回的图表数据
     */
    private void showBarChart(BuyCarPlanningUpdateData data) {
        try {
            // The top of the axis is maxY plus 10 so the tallest bar has headroom; for example
            // maxY "35" gives 45. A NumberFormatException from any parse in this method is caught
            // below and reported as a badly formatted conclusion.
            barChart.getAxisLeft().setAxisMaxValue(
                    Float.parseFloat(data.maxY) + 10f);
            // 0轴显示线
            if (Float.parseFloat(data.minY) < 0) {
                // A negative minY becomes the axis minimum so a negative bar shows below the zero
                // line; otherwise the axis is pinned to start at zero.
                barChart.getAxisLeft().setAxisMinValue(Float.parseFloat(data.minY));
                barChart.getAxisLeft().setStartAtZero(false);
            } else {
                barChart.getAxisLeft().setStartAtZero(true);
            }

            ArrayList<String> xVals = new ArrayList<String>();// X轴标签
            // There is one x slot with an empty label, so both data sets are drawn as a single
            // grouped pair of bars at index 0.
            xVals.add("");

            // 设置横坐标的值
            if (buyFundEntries == null || fundGapEntries == null) {
                // The entry lists are created once, then cleared on each call so that a repeated
                // analysis replaces the old bars instead of adding to them.
                buyFundEntries = new ArrayList<BarEntry>();
                fundGapEntries = new ArrayList<BarEntry>();
            }
            buyFundEntries.clear();
            fundGapEntries.clear();

            // Only the first element of each list is used, so both lists need at least one
            // element. yearLoanPayList[0] feeds the set labelled as purchase funds at the buy
            // year, and readyDepositList[0] feeds the set labelled as the funding gap.
            float buyFund = Float.parseFloat(data.yearLoanPayList.get(0));
            float purchaseFund = Float.parseFloat(data.readyDepositList
                    .get(0));
            buyFundEntries.add(new BarEntry(buyFund, 0));
            fundGapEntries.add(new BarEntry(purchaseFund, 0));

            BarDataSet buyFundBarDataSet = new BarDataSet(buyFundEntries,
                    "到购车年份时的购车资金");
            buyFundBarDataSet.setColor(Color.rgb(6, 158, 234));
            buyFundBarDataSet.setDrawValues(false);
            buyFundBarDataSet.setBarShadowColor(getResources()
                    .getColor(R.color.text_button));
            buyFundBarDataSet.setBarSpacePercent(65f);

            BarDataSet fundGapBarDataSet = new BarDataSet(fundGapEntries,
                    "资金缺口");
            fundGapBarDataSet.setColor(Color.rgb(255, 169, 67));
            fundGapBarDataSet.setBarShadowColor(getResources()
                    .getColor(R.color.text_button));
            fundGapBarDataSet.setDrawValues(false);
            fundGapBarDataSet.setBarSpacePercent(65f);


            // The data set list is reused and cleared so the chart always holds exactly these two
            // sets.
            if (barDataSets == null)
                barDataSets = new ArrayList<BarDataSet>();
            barDataSets.clear();
            barDataSets.add(buyFundBarDataSet);
            barDataSets.add(fundGapBarDataSet);

            BarData bardata = new BarData(xVals, barDataSets);
            bardata.setGroupSpace(100f);
            bardata.setValueTextColor(getResources().getColor(
                    R.color.white));
            bardata.setValueTextSize(60f);
            barChart.setData(bardata);
            barChart.invalidate();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            SnackBarManager.showShort(this, "请求服务器返回结论格式错误");
        }

    }

    /**
     * 用客户信息填充第一步的客户界面
     * @param clientInfo 客户信息
     */
    private void fillClientInfo(PlanningClientInfo clientInfo) {
        // The parameter shadows the field of the same name. A sex code of "0" shows female; any
        // other value, null included, shows male.
        nameEdit.setText(clientInfo.customerName);
        if ("0".equals(clientInfo.sex))
            genderView.setText("女");
        else
            genderView.setText("男");
        ageEdit.setText(clientInfo.age);
        phoneEdit.setText(clientInfo.mobilePhone);

        // Marriage codes other than "0" and "1" display the placeholder text that
        // checkClientComplete treats as empty, so the user must pick a status before leaving step
        // 1.
        if ("0".equals(clientInfo.isMarry)) {
            marriageStatusView.setText("未婚");
        } else if ("1".equals(clientInfo.isMarry)) {
            marriageStatusView.setText("已婚");
        } else {
            marriageStatusView.setText("必填项");
        }

        // Children codes "0", "1" and "2" map to none, under 18 and 18 or over; any other code
        // falls back to the placeholder, as for marriage.
        if ("0".equals(clientInfo.childrenStatus)) {
            childrenStatusView.setText("无");
        } else if ("1".equals(clientInfo.childrenStatus)) {
            childrenStatusView.setText("子女<18岁");
        } else if ("2".equals(clientInfo.childrenStatus)) {
            childrenStatusView.setText("子女>=18岁");
        } else {
            childrenStatusView.setText("必填项");
        }

        // The codes are kept in fields, not just the labels, because isClientChanged and the
        // client requests work with codes.
        sex = clientInfo.sex;
        marriageStatus = clientInfo.isMarry;
        childrenStatus = clientInfo.childrenStatus;
    }

    /**
     * 从客户信息接口中加载客户信息
     * @param id 客户id
     */
    private void loadClientInfo(String id) {
        // customerId is set before the request is sent, so the id is already current while the
        // response is pending.
        customerId = id;
        // One progress dialog is created lazily and shared by every request in this class;
        // onSucceed and onFailed dismiss it.
        if(progressDialog == null){
            progressDialog = new WaitProgressDialog(this);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        // The stored user id is sent as is, whereas the report URL built in initWebView passes it
        // through NetUtil.decrypt.
        params.put("userId",JinFuPreference.getUserId());
        params.put("customerId",id);
        NetRequest.request("GetPFPS_Customer_InfoPlanByApp", params, this,
                BaseContents.userCustomerServiceUrl);
    }

    /**
     * 初始化第三步（资产配置）所用界面
     * @param page
     */
    private void initAllocationPage(View page) {
        titleView = (TextView) page.findViewById(R.id.title_label);
        titleView.setText(getResources().getString(
                R.string.title_buy_car_planning));
        distributionView = (JinFuNomarlDistributionView) page
                .findViewById(R.id.graph_view);
        // The slider starts at 60 and this happens before the listener is attached, so
        // assetConfigured stays false until the user moves the slider.
        distributionView.setNomarlDistributionPosition(60);
        distributionView.setOnValueChagedListener(this);
        rateView = (TextView) page.findViewById(R.id.rate_view);
        levelView = (TextView) page.findViewById(R.id.level_view);
        riskLabel = (TextView) page.findViewById(R.id.risk_label);
        riskPercentView = (TextView) page.findViewById(R.id.risk_percent);
        pieView = (PieView) page.findViewById(R.id.pie);
        lowRateView = (TextView) page.findViewById(R.id.low_rate);
        highRateView = (TextView) page.findViewById(R.id.high_rate);

        // The pie starts at 35/25/40, which puts conservative at 35.00% in the centre label
        // through updatePie's index choice.
        pieView.resetChart();
        updatePie(0.35f,0.25f,0.4f);

        pieView.setChartPropChangeListener(new ChartPropChangeListener() {
            @Override
            public void onChartPropChanged(ChartProp prop) {
                // Each prop change reported by the pie is posted to chartHandler 500 ms later; the
                // first of these messages is skipped because of skipNextMessage.
                Message msg = Message.obtain();
                msg.obj = prop;
                chartHandler.sendMessageDelayed(msg, 500);
            }
        });
        pieView.startChart();
    }

    /**
     * 显示当贷款选项为“贷款买车”时显示的图表
     * @param data 服务器返回的图表数据
     */
    private void showLineChart(BuyCarPlanningUpdateData data) {
        // The top of the axis is maxY plus 20. Only NumberFormatException is caught, so the lists
        // read below must also have matching lengths.
        try {
            // 设置Y轴的最大值
            lineChart.getAxisLeft().setAxisMaxValue(
                    Float.parseFloat(data.maxY) + 20f);
            // 设置左Y轴的最小值
            if(Float.parseFloat(data.minY) > 0 && Float.parseFloat(data.minY) < 100){
                // Example: a minY of 50, strictly between 0 and 100, pins the axis bottom at 0.
                // Any other value is lowered by 20: 150 gives 130, -30 gives -50, and exactly 0
                // gives -20.
                lineChart.getAxisLeft().setAxisMinValue(0f);
            }else{
                lineChart.getAxisLeft().setAxisMinValue(
                        Float.parseFloat(data.minY) - 20f);
            }

            // 设置横坐标的值
            xLabels = data.yearList;


            // Both entry lists are created once and cleared here, so each response replaces the
            // previous lines.
            if (balanceEntries == null || paymentEntries == null) {
                balanceEntries = new ArrayList<Entry>();
                paymentEntries = new ArrayList<Entry>();
            }
            balanceEntries.clear();
            paymentEntries.clear();

            // 设置竖坐标的值
            for (int i = 0; i < data.yearLoanPayList
                    .size(); i++) {
                // Index i reads readyDepositList, yearLoanPayList and, through the x labels,
                // yearList, so the three lists must have at least the length of yearLoanPayList.
                float balance = Float.parseFloat(data.readyDepositList
                        .get(i));
                float payment = Float.parseFloat(data.yearLoanPayList
                        .get(i));

                balanceEntries.add(new Entry(balance, i));
                paymentEntries.add(new Entry(payment, i));
            }

            // The marker gets the same entry lists, so tapping a year shows the balance and
            // payment values for that x index together.
            lineMarkerView.setFirstLine(balanceEntries, "余额");
            lineMarkerView.setSecondLine(paymentEntries, "支出");


            // 创建（余额）线条图数据集
            LineDataSet residue = new LineDataSet(balanceEntries, "还款准备金余额");
            // Both lines use the left axis, so the min and max computed above scale them together;
            // circles have size 0 and values are not drawn on the line.
            residue.setAxisDependency(AxisDependency.LEFT);
            residue.setColor(Color.rgb(6, 158, 234));
            residue.setCircleColor(selectedColor);
            residue.setLineWidth(2f);
            residue.setDrawValues(false);
            residue.setDrawCubic(true);
            residue.setCircleSize(0f);
            residue.setHighLightColor(selectedColor);
            residue.setDrawCircles(true);
            residue.setDrawCircleHole(true);
            residue.setCircleColor(Color.rgb(6, 158, 234));


            // 创建（支出）线条图数据集
            LineDataSet deposit = new LineDataSet(paymentEntries, "贷款支出");
            deposit.setAxisDependency(AxisDependency.LEFT);
            deposit.setColor(Color.rgb(139, 71, 255));
            deposit.setCircleColor(selectedColor);
            deposit.setLineWidth(2f);
            deposit.setDrawValues(false);
            deposit.setDrawCubic(true);
            deposit.setCircleSize(0f);
            deposit.setHighLightColor(selectedColor);
            deposit.setDrawCircles(true);
            deposit.setDrawCircleHole(true);
            deposit.setCircleColor(Color.rgb(139, 71, 255));

            ArrayList<LineDataSet> residueAndDeposit = new ArrayList<LineDataSet>();

            residueAndDeposit.add(residue);
            residueAndDeposit.add(deposit);

            // 设置标签
            LineData lineData = new LineData(xLabels, residueAndDeposit);
            lineData.setValueTextColor(Color.WHITE);
            lineData.setValueTextSize(9f);
            lineChart.setData(lineData);
            lineChart.invalidate();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            SnackBarManager.showShort(this, "请求服务器返回结论格式错误");
        }
    }

    /**
     * 切换到四个界面中的其中一个
     * @param step 要切换到的界面的编号（0到3）
     */
    private void switchToStep(int step) {

        // Each case that changes page repeats one sequence, also used in onSucceed: set
        // selectedStep, scroll the pager, highlight the new tab, clear the old tab if it differs,
        // and store currentStep.
        switch (step) {
            case 0:
                // Step 0 needs no check and can always be reached.
                selectedStep = step; // 选择的步骤为其中第几步

                stepPager.setCurrentItem(selectedStep, true); // 转到第几步
                stepLabels.get(step).setTextColor(selectedColor); // 设置选中文本颜色
                indicators.get(step).setVisibility(View.VISIBLE); // 显示选中线条
                if (currentStep != step) {
                    stepLabels.get(currentStep).setTextColor(normalColor); // 设置未选中文本颜色
                    indicators.get(currentStep).setVisibility(View.INVISIBLE);// 隐藏没有
                    // 选中线条
                }
                currentStep = step;
                break;
            case 1:
                // 客户信息校验
                if (checkClientComplete()) {
                    // checkClientComplete returns true when a required field is missing and has
                    // already written errorMessage.
                    SnackBarManager.showShort(this, errorMessage);
                    return;
                }
                // This runs the completeness check again, then checks that age is 1 to 100 and
                // that a phone number, if given, has a valid format.
                if (validateClientInfo()) {
                    // For an existing client, any edit made on the form prompts the user to sync
                    // it back to the client record before the plan continues.
                    if (clientSelected && clientInfo != null) {
                        if (isClientChanged()) {
                            // The dialog and its listeners are created once; the listeners read
                            // planId when clicked, so they only insert a plan if none exists at
                            // that moment.
                            if(syncDialog == null){
                                syncDialog = TwoButtonDialog.getInstance(this);
                                syncDialog.setMessage("客户信息被更改，是否同步到客户信息中？");
                                syncDialog.setOnCancelClickListener(new OnCancelClickListener() {
                                    @Override
                                    public void onCancel() {
                                        if(planId == null){
                                            // Declining the sync still creates the plan from the
                                            // unsynced form values.
                                            insertPlan();
                                        }
                                    }
                                });
                                syncDialog.setOnSaveClickListener(new OnSaveClickListener() {
                                    @Override
                                    public void onSave() {
                                        // Syncing sends alterClient; its success branch in
                                        // onSucceed inserts the plan if none exists yet.
                                        alterClient();
                                    }
                                });

                            }
                            syncDialog.show();
                        }else{
                            // An unchanged client with an existing plan sends no request and goes
                            // straight to the page switch below.
                            if(planId == null){
                                insertPlan();
                            }
                        }
                    } else {
                        // A client that was never loaded or added is created first; its success
                        // branch inserts the plan, and the plan's success branch opens step 1.
                        addClient();
                    }


                     // The page only switches here when a plan already exists. On the first pass
                     // planId is still null, so the switch happens later in the InsertQuickPlan
                     // branch of onSucceed.
                     if (planId != null) {
                         titleBar.setRightText("下一步");
                         showLeftRightTitle();
                         selectedStep = step; // 选择的步骤为其中第几步
                         stepPager.setCurrentItem(selectedStep, true); // 转到第几步
                         stepLabels.get(1).setTextColor(selectedColor); // 设置选中文本颜色
                         indicators.get(1)
                                 .setVisibility(View.VISIBLE); // 显示选中线条
                         if (currentStep != step) {
                             stepLabels.get(currentStep).setTextColor(normalColor); // 设置未选中文本颜色
                             indicators.get(currentStep).setVisibility(View.INVISIBLE);// 隐藏没有
                             // 选中线条
                         }
                         currentStep = step;
                     }
                    // The analytics event fires for every attempt whose client data validates,
                    // even when the page switch is still waiting on a request.
                    MobclickAgent.onEvent(this, "planning_car_page_2");
                } else {
                    SnackBarManager.showShort(this,
                            errorMessage);
                    break;
                }
                break;
            case 2:
                // 资产配置
                if (chartReviewed) {
                    // chartReviewed must be true, meaning the plan info request has succeeded at
                    // least once.
                    titleBar.setRightText("下一步");
                    showLeftRightTitle();
                    selectedStep = step; // 选择的步骤为其中第几步
                    stepPager.setCurrentItem(selectedStep, true); // 转到第几步
                    stepLabels.get(step).setTextColor(selectedColor); // 设置选中文本颜色
                    indicators.get(step).setVisibility(View.VISIBLE); // 显示选中线条
                    if (currentStep != step) {
                        stepLabels.get(currentStep).setTextColor(normalColor); // 设置未选中文本颜色
                        indicators.get(currentStep).setVisibility(View.INVISIBLE);// 隐藏没有
                        // 选中线条
                    }
                    currentStep = step;
                } else {
                    SnackBarManager.showShort(this,
                            "请先查看图表分析");
                }
                break;
            case 3:
                // 规划报告
                if (assetConfigured) {
                    // assetConfigured only requires that the slider has been moved once.
                    if (reportReady) {
                        // isClientChanged reads clientInfo, so this relies on a client having been
                        // loaded or added earlier in the flow.
                        if(isClientChanged()){
                            if(syncMessageDialog == null){
                                // The dialog answers through onButtonClick: index 0 submits
                                // without syncing, and any other index syncs first.
                                syncMessageDialog = NotifyMessageDialogBuilder.getInstance((Context) this);
                                syncMessageDialog.setMessage("客户信息被更改，是否同步到客户信息中？");
                                syncMessageDialog.setOnButtonClickListener(this);
                            }
                            syncMessageDialog.show();
                        }else{
                            submitPlan();
                        }
                    } else {
                        // The first report only sends the slider value; the plan inputs were
                        // already stored on the server when the chart was requested.
                        updateAllocation();
                    }
                } else {
                    SnackBarManager.showShort(this,
                            "做完资产配置后才能进入规划报告页面");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化第二步（规划分析）所用界面
     * @param page
     */
    private void initPlanningPage(View page) {
        // The page opens in input mode: the chart result layout is hidden and the input form is
        // shown.
        editLayout = (RelativeLayout) page.findViewById(R.id.chart_result_layout);
        editLayout.setVisibility(View.GONE);
        inputScroll = (ScrollView) page.findViewById(R.id.input_scroll);
        inputScroll.setVisibility(View.VISIBLE);

        // Chart page order matters: index 0 is the line chart and index 1 is the bar chart, and
        // onCheckedChanged selects between them by these indices.
        ArrayList<View> chartPages = new ArrayList<View>();
        pager = (NoScrollViewPager) page.findViewById(R.id.chart_pager);
        conclusionText = (TextView) page.findViewById(R.id.conclusion_text);

        // 线条图
        View lineChartPage = inflater.inflate(R.layout.item_buy_car_line_chart, null);
        lineChart = (LineChart) lineChartPage.findViewById(R.id.line_chart);
        setupLineChart();
        chartPages.add(lineChartPage);

        // 柱状图
        View barChartPage = inflater.inflate(R.layout.item_buy_car_bar_chart, null);
        barChart = (BarChart) barChartPage.findViewById(R.id.bar_chart);
        setupBarChart();
        chartPages.add(barChartPage);

        BasePagerAdapter chartAdapter = new BasePagerAdapter(chartPages);
        pager.setAdapter(chartAdapter);

        // 按目前车价所需购车金额
        RelativeLayout carPriceLayout = (RelativeLayout) page.findViewById(R.id.car_price_layout);
        ((TextView) carPriceLayout.findViewById(R.id.item_label)).setText("按目前车价所需购车金额");
        carPriceEdit = (EditText) carPriceLayout.findViewById(R.id.item_edit);
        TextView carPriceUnit = (TextView) carPriceLayout.findViewById(R.id.item_unit);
        carPriceUnit.setText("（万元）");
        carPriceEdit.addTextChangedListener(new JinFuTextWatcher(this, carPriceEdit,
                carPriceUnit, "（万元）", true));
        // The default car price is 30.00, in the unit of ten thousand yuan shown beside the field.
        carPriceEdit.setText("30.00");
        carPriceLayout.setOnClickListener(this);

        // 现有购车资金
        RelativeLayout ownMoneyLayout = (RelativeLayout) page.findViewById(R.id.own_money_layout);
        ((TextView) ownMoneyLayout.findViewById(R.id.item_label)).setText("现有购车资金");
        ownMoneyEdit = (EditText) ownMoneyLayout.findViewById(R.id.item_edit);
        TextView ownMoneyUnit = (TextView) ownMoneyLayout.findViewById(R.id.item_unit);
        ownMoneyUnit.setText("（万元）");
        ownMoneyEdit.addTextChangedListener(new JinFuTextWatcher(this, ownMoneyEdit,
                ownMoneyUnit, "（万元）", true));
        ownMoneyLayout.setOnClickListener(this);

        // 预计购车年份
        RelativeLayout buyYearLayout = (RelativeLayout) page.findViewById(R.id.buy_year_layout);
        ((TextView) buyYearLayout.findViewById(R.id.item_label)).setText("预计购车年份");
        buyYearEdit = (EditText) buyYearLayout.findViewById(R.id.item_edit);
        // The buy year is limited to four characters and its watcher does no number formatting.
        buyYearEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        TextView buyYearUnit = (TextView) buyYearLayout.findViewById(R.id.item_unit);
        buyYearUnit.setText("（年）");
        JinFuTextWatcher buyYearWatcher = new JinFuTextWatcher(this, buyYearEdit,
                buyYearUnit, "（年）", false);
        buyYearWatcher.setFormatEnabled(false);
        buyYearEdit.addTextChangedListener(buyYearWatcher);
        buyYearEdit.setText(defaultYear);
        buyYearLayout.setOnClickListener(this);

        // 年购车资金储备金额
        RelativeLayout yearlySavingLayout = (RelativeLayout) page.findViewById(R.id.yearly_saving_layout);
        ((TextView) yearlySavingLayout.findViewById(R.id.item_label)).setText("年购车资金储备金额");
        yearlySavingEdit = (EditText) yearlySavingLayout.findViewById(R.id.item_edit);
        TextView yearlySavingUnit = (TextView) yearlySavingLayout.findViewById(R.id.item_unit);
        yearlySavingUnit.setText("（万元/年）");
        yearlySavingEdit.addTextChangedListener(new JinFuTextWatcher(this, yearlySavingEdit,
                yearlySavingUnit, "（万元/年）", true));
        yearlySavingLayout.setOnClickListener(this);

        // 平均年投资收益率
        RelativeLayout returnRateLayout = (RelativeLayout) page.findViewById(R.id.return_rate_layout);
        ((TextView) returnRateLayout.findViewById(R.id.item_label)).setText("平均年投资收益率");
        returnRateEdit = (EditText) returnRateLayout.findViewById(R.id.item_edit);
        TextView returnRateUnit = (TextView) returnRateLayout.findViewById(R.id.item_unit);
        returnRateUnit.setText("%");
        returnRateEdit.addTextChangedListener(new JinFuTextWatcher(this, returnRateEdit,
                returnRateUnit, "%", false));
        // Unsigned digits with a decimal point are accepted, so the return rate cannot be typed
        // negative; validateInputs still enforces 0 to 50.
        returnRateEdit.setKeyListener(new DigitsKeyListener(false, true));
        returnRateLayout.setOnClickListener(this);

        // 是否贷款买车
        loanLayout = (LinearLayout) page.findViewById(R.id.loan_layout);
        loanLayout.setVisibility(View.VISIBLE);
        loanSwitch = (CustomSwitchButton) page.findViewById(R.id.loan_switch_layout)
                .findViewById(R.id.switch_button);
        ((TextView) page.findViewById(R.id.loan_switch_layout).findViewById(R.id.switch_label))
                .setText("是否贷款买车");
        loanSwitch.setOnCheckedChangeListener(this);

        // 购车能够贷款金额
        RelativeLayout loanAmountLayout = (RelativeLayout) page.findViewById(R.id.loan_amount_layout);
        ((TextView) loanAmountLayout.findViewById(R.id.item_label)).setText("购车能够贷款金额");
        loanAmountEdit = (EditText) loanAmountLayout.findViewById(R.id.item_edit);
        TextView loanAmountUnit = (TextView) loanAmountLayout.findViewById(R.id.item_unit);
        loanAmountUnit.setText("（万元）");
        loanAmountEdit.addTextChangedListener(new JinFuTextWatcher(this, loanAmountEdit,
                loanAmountUnit, "（万元）", true));
        loanAmountLayout.setOnClickListener(this);

        // 预计商业还贷年限
        RelativeLayout loanYearsLayout = (RelativeLayout) page.findViewById(R.id.loan_years_layout);
        ((TextView) loanYearsLayout.findViewById(R.id.item_label)).setText("预计商业还贷年限");
        loanYearsEdit = (EditText) loanYearsLayout.findViewById(R.id.item_edit);
        // Only unsigned whole numbers of at most two digits can be typed, so the longest entry is
        // 99; validateInputs then caps the term at 30 years.
        loanYearsEdit.setKeyListener(new DigitsKeyListener(false, false));
        loanYearsEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        TextView loanYearsUnit = (TextView) loanYearsLayout.findViewById(R.id.item_unit);
        loanYearsUnit.setText("（年）");
        JinFuTextWatcher loanYearsWatcher = new JinFuTextWatcher(this, loanYearsEdit,
                loanYearsUnit, "（年）", false);
        loanYearsWatcher.setFormatEnabled(false);
        loanYearsEdit.addTextChangedListener(loanYearsWatcher);
        // The default loan term is 3 years, the same value resetForm restores.
        loanYearsEdit.setText("3");
        loanYearsLayout.setOnClickListener(this);

        // 还款方式
        LinearLayout loanTypeLayout = (LinearLayout) page.findViewById(R.id.loan_type_layout);
        interestTab = (TextView) loanTypeLayout.findViewById(R.id.interest_tab);
        interestTab.setOnClickListener(this);
        principalTab = (TextView) loanTypeLayout.findViewById(R.id.principal_tab);
        principalTab.setOnClickListener(this);
        // The loan switch is on at start. Its listener sets loanEnabled=true and loanType="1"; it is
        // checked once the tabs its listener updates exist (it ran before them and failed).
        loanSwitch.setChecked(true);

        // The button's label doubles as a mode flag: onClick compares it with the view-analysis
        // text to choose between requesting the chart and going back to editing.
        analysisButton = (TextView) page.findViewById(R.id.graph_button);
        analysisButton.setOnClickListener(this);
    }

    /**
     * 提交修改的客户信息
     */
    final void alterClient() {
        // The current form values are sent for the loaded client, tied to planId with plan type
        // "3" and the sync flag "1"; the success branch refills the form from the response and
        // then continues the plan.
        if(progressDialog == null){
            progressDialog = new WaitProgressDialog(this);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId",JinFuPreference.getUserId());
        params.put("customerId",clientInfo.customerId);
        params.put("customerName", nameEdit.getText().toString().trim());

        params.put("age", ageEdit.getText().toString().trim());
        // An empty phone is sent as an empty string rather than left out.
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            params.put("mobilePhone", "");
        } else {
            params.put("mobilePhone", phoneEdit.getText()
                    .toString().trim());
        }
        // The sex code comes from the gender label text, not from the sex field, so only the exact
        // male label sends "1".
        if ("男".equals(genderView.getText().toString().trim())) {
            params.put("sex", "1");
        } else {
            params.put("sex", "0");
        }
        // An empty marriage code is sent as "0"; addClient sends the code unchanged instead.
        if(TextUtils.isEmpty(marriageStatus)){
            params.put("isMarry", "0");
        }else{
            params.put("isMarry", marriageStatus);
        }
        
        params.put("investAsset", "1");
        params.put("childrenStatus", childrenStatus);
        
        params.put("isAsynCustomer", "1");
        params.put("planId", planId);
        params.put("planType", "3");

        NetRequest.request("AlterPFPS_Customer_InfoPlanByApp",
                params, this,
                BaseContents.userCustomerServiceUrl);
    }

    /**
     * 设置线条图（贷款买车时显示）的属性
     */
    private void setupLineChart() {
        // no description text
        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("你需要提供图表数据！");

        // enable touch gestures
        lineChart.setHighlightEnabled(true);
        // Touch, drag and highlight on drag are enabled while every kind of zoom is off, so
        // dragging moves the marker across the years without rescaling the chart.
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setPinchZoom(false);
        lineChart.setDoubleTapToZoomEnabled(false);

        lineChart.setBackgroundColor(getResources().getColor(R.color.lightgrey));

        lineChart.getLegend().setEnabled(false);

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        lineMarkerView = new MarkViewWithXAxisValue(this,
                R.layout.line_marker_view_with_x);
        // set the marker to the chart
        lineChart.setMarkerView(lineMarkerView);

        // The x axis sits at the bottom with an axis line and no grid lines, in the secondary text
        // colour.
        XAxis xl = lineChart.getXAxis();
        xl.setTextColor(getResources().getColor(R.color.text_secondary_level));
        xl.setAxisLineColor(getResources().getColor(R.color.text_secondary_level));
        xl.setDrawGridLines(false);
        xl.setDrawAxisLine(true);
        xl.setPosition(XAxisPosition.BOTTOM);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(getResources().getColor(R.color.text_secondary_level));
        // 250 is only the starting ceiling; showLineChart replaces it from the data, and resetForm
        // restores it by calling this method again.
        leftAxis.setAxisMaxValue(250f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setStartAtZero(false);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setTextColor(getResources().getColor(R.color.lightgrey));
        // The right axis labels use the background colour and no axis line is drawn, so only the
        // left axis is visible.
        rightAxis.setDrawAxisLine(false);
    }

    /**
     * 初始化第一步所用的客户信息界面
     * @param clientInfo
     */
    private void initClientPage(View clientInfo) {
        // 姓名输入框
        RelativeLayout nameLayout = (RelativeLayout) clientInfo
                .findViewById(R.id.name_layout);
        ((TextView)nameLayout.findViewById(R.id.filed_name)).setText("姓名");
        // Name input is capped at four characters and shown without number formatting.
        nameEdit = (EditText) nameLayout
                .findViewById(R.id.field_edit);
        nameEdit.setHint("必填项");
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        JinFuTextWatcher nameWatcher = new JinFuTextWatcher(this,
                nameEdit, null, "", false);
        nameWatcher.setFormatEnabled(false);
        nameEdit.addTextChangedListener(nameWatcher);
        // Focus starts on the name field when the page is built.
        nameEdit.requestFocus();
        nameLayout.setOnClickListener(this);

        // 性别输入框
        RelativeLayout genderLayout = (RelativeLayout) clientInfo
                .findViewById(R.id.sex_layout);
        ((TextView)genderLayout.findViewById(R.id.select_field_name)).setText("性别");

        // Gender is chosen in a dialog; this view shows its label, and the matching code goes into
        // the sex field.
        genderView = (TextView) genderLayout
                .findViewById(R.id.select_field_value);

        genderLayout.setOnClickListener(this);

        // 年龄输入框
        RelativeLayout ageLayout = (RelativeLayout) clientInfo
                .findViewById(R.id.age_layout);
        ((TextView)ageLayout.findViewById(R.id.filed_name)).setText("年龄");
        ageEdit = (EditText) ageLayout
                .findViewById(R.id.field_edit);
        ageEdit.setHint("必填项");
        // Age accepts unsigned digits, at most three of them; validateClientInfo then requires 1
        // to 100.
        ageEdit.setKeyListener(new DigitsKeyListener(false, false));
        ageEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        JinFuTextWatcher ageWatcher = new JinFuTextWatcher(this, ageEdit,
                null, "", false);
        ageWatcher.setFormatEnabled(false);
        ageEdit.addTextChangedListener(ageWatcher);
        ageLayout.setOnClickListener(this);


        // 手机号输入框
        RelativeLayout phoneLayout = (RelativeLayout) clientInfo
                .findViewById(R.id.phone_layout);
        ((TextView)phoneLayout.findViewById(R.id.filed_name)).setText("手机号");
        phoneEdit = (EditText) phoneLayout
                .findViewById(R.id.field_edit);
        phoneEdit.setHint("请输入手机号");
        phoneEdit.setKeyListener(new DigitsKeyListener(false, false));
        // The eleven-digit cap matches the length that validateClientInfo's phone pattern
        // requires.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        JinFuTextWatcher phoneWatcher = new JinFuTextWatcher(this, phoneEdit, null,
                "", false);
        phoneWatcher.setFormatEnabled(false);
        phoneEdit.addTextChangedListener(phoneWatcher);
        phoneLayout.setOnClickListener(this);

        // 婚姻状况
        RelativeLayout marriageLayout = (RelativeLayout) clientInfo.findViewById(R.id.ms_layout);
        marriageLayout.setVisibility(View.VISIBLE);
        ((TextView)marriageLayout.findViewById(R.id.select_field_name)).setText("婚姻状况");
        marriageStatusView = (TextView) marriageLayout.findViewById(R.id.select_field_value);
        marriageLayout.setOnClickListener(this);

        // 子女状况
        RelativeLayout childrenLayout = (RelativeLayout) clientInfo.findViewById(R.id.cs_layout);
        childrenLayout.setVisibility(View.VISIBLE);
        ((TextView)childrenLayout.findViewById(R.id.select_field_name)).setText("子女状况");
        childrenStatusView = (TextView) childrenLayout.findViewById(R.id.select_field_value);
        childrenLayout.setOnClickListener(this);

        RelativeLayout enableLayout = (RelativeLayout) clientInfo.findViewById(R.id.enable_layout);
        // The enable row in the shared client layout is hidden on this screen.
        enableLayout.setVisibility(View.GONE);

        selectClientView = (TextView) clientInfo
                .findViewById(R.id.select_button);
        // The button opens the client picker, whose result arrives in onActivityResult.
        selectClientView.setOnClickListener(this);
    }

    /**
     * 设置柱状图（全款买车时显示）的属性
     */
    private void setupBarChart() {
        // 图表底下的描述
        barChart.setDescription("");
        // Interaction is set up the same way as on the line chart: touch and drag highlighting
        // with no zoom.
        barChart.setNoDataTextDescription("你需要提供图表数据！");

        // 支持触摸
        barChart.setHighlightEnabled(true);
        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(true);
        barChart.setScaleEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setHighlightPerDragEnabled(true);
        barChart.setPinchZoom(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setBackgroundColor(getResources().getColor(R.color.lightgrey));
        // Bar shadows are drawn behind each bar in the shadow colour set on each data set in
        // showBarChart.
        barChart.setDrawBarShadow(true); // 内部阴影
        barChart.getLegend().setEnabled(false);

        // The marker is given the chart so it can keep itself within the chart's bounds.
        ChartMarkerView mv = new ChartMarkerView(this, R.layout.line_marker_view_with_x);
        mv.setChart(barChart); // For bounds control
        barChart.setMarkerView(mv); // Set the marker to the chart

        XAxis xAxis = barChart.getXAxis();
        xAxis.setAxisLineColor(getResources().getColor(R.color.text_secondary_level));
        xAxis.setTextColor(getResources().getColor(R.color.text_secondary_level));
        xAxis.setGridColor(getResources().getColor(R.color.text_minor_content));
        xAxis.setPosition(XAxisPosition.BOTTOM);
        // Grid lines are drawn on both axes of the bar chart, unlike the line chart.
        xAxis.setSpaceBetweenLabels(2);
        xAxis.setDrawGridLines(true);

        // 左侧纵坐标
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextColor(getResources().getColor(R.color.text_secondary_level));
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(getResources().getColor(R.color.text_minor_content));
        // 25 percent extra space is left above the highest value, on top of the maximum
        // showBarChart sets from the data.
        leftAxis.setSpaceTop(25f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setAxisLineColor(Color.argb(255, 255, 255, 255));
        leftAxis.setStartAtZero(false);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setTextColor(getResources().getColor(R.color.right_axis_label));
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
    }

    /**
     * 提交购车规划信息，获取图表分析数据
     */
    private void updatePlanInfo() {
        // Field to key mapping: own money is buyCarMoney, car price is carPrice, buy year is
        // buyCarYear, loan amount is needCarMoney, loan term is loanYear, return rate is
        // investIncome, yearly saving is depositByYear, and loanType is loanWay.
        if(progressDialog == null){
            progressDialog = new WaitProgressDialog(this);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("planId",planId);
        params.put("buyCarMoney", ownMoneyEdit.getText().toString().trim());
        params.put("carPrice", carPriceEdit.getText().toString().trim());
        params.put("buyCarYear", buyYearEdit.getText().toString().trim());
        // With the loan switched off, the amount and term are sent as "0" and loanType is already
        // "0", whatever the hidden loan fields still hold.
        if (loanEnabled) {
            params.put("needCarMoney", loanAmountEdit.getText()
                    .toString().trim());
            params.put("loanYear", loanYearsEdit.getText().toString().trim());
        } else {
            params.put("needCarMoney", "0");
            params.put("loanYear", "0");
        }
        params.put("investIncome", returnRateEdit.getText().toString().trim());
        params.put("depositByYear", yearlySavingEdit.getText().toString().trim());
        params.put("loanWay", loanType);
        NetRequest.request("UpdateQuickBuyCarPlanInfo", params,
                this, BaseContents.quickPlanServiceUrl);
    }

    /**
     * 提交当前计划：计划信息有更改时先更新规划信息，否则直接生成规划报告
     */
    private void submitPlan() {
        // When the inputs differ from the last accepted ones, plan info is updated first and the
        // flag makes its success branch send the allocation request, so the report reflects the
        // new inputs; otherwise only the allocation is re-sent.
        if (isPlanChanged()) {
            updatePlanInfo();
            pendingAllocationSave = true;
        } else {
            updateAllocation();
        }
    }

    /**
     * 计划信息是否有更改
     * @return 是否更改
     */
    private boolean isPlanChanged() {
        // Trimmed field text is compared with the snapshot, and any single difference counts:
        // changing the loan term from 3 to 5 makes payBackYear differ and returns true. The loan
        // fields are compared even while the loan is switched off.
        if(!requestParams.moneyNowHave.equals(ownMoneyEdit.getText().toString().trim())
        || !requestParams.moneyNeed.equals(carPriceEdit.getText().toString().trim())
        || !requestParams.yearBuyCar.equals(buyYearEdit.getText().toString().trim())
        || !requestParams.rateOfInvest.equals(returnRateEdit.getText().toString().trim())
        || !requestParams.storeEveryYear.equals(yearlySavingEdit.getText().toString().trim())
        || !requestParams.downPayMoney.equals(loanAmountEdit.getText().toString().trim())
        || !requestParams.payBackYear.equals(loanYearsEdit.getText().toString().trim())
        || !requestParams.loanTypeCode.equals(loanType)){
            return true;
        }else{
            return false;
        }
    }

    // 规划信息更新成功后是否继续生成规划报告
    private boolean pendingAllocationSave = false;
    // 客户信息同步成功后是否继续提交计划
    private boolean pendingReport = false;

    /**
     * 规划信息更新成功后记录本次提交的参数
     */
    private void fillRequestParams() {
        // This runs only in the plan info success branch and reads the fields when the response
        // arrives, not when the request was built. The loan amount is stored as typed, even if "0"
        // was sent because the loan was off.
        requestParams.moneyNowHave = ownMoneyEdit.getText().toString().trim();
        requestParams.moneyNeed = carPriceEdit.getText().toString().trim();
        requestParams.yearBuyCar = buyYearEdit.getText().toString().trim();
        requestParams.rateOfInvest = returnRateEdit.getText().toString().trim();
        requestParams.storeEveryYear = yearlySavingEdit.getText().toString().trim();
        requestParams.downPayMoney = loanAmountEdit.getText().toString().trim();
        requestParams.payBackYear = loanYearsEdit.getText().toString().trim();
        requestParams.loanTypeCode = loanType;

    }

    /**
     * 生成规划报告
     */
    private void updateAllocation() {
        // The slider value text that onValueChanged last wrote is sent as investhobby; the success
        // branch loads the returned report URL and opens step 3.
        if(progressDialog == null){
            progressDialog = new WaitProgressDialog(this);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("planId",planId);
        params.put("investhobby", rateView.getText().toString().trim());
        NetRequest.request("UpdateQuickBuyCarPlanAllocation", params,
                this, BaseContents.quickPlanServiceUrl);
    }

    /**
     * 创建新建计划
     */
    final void insertPlan() {
        // A plan is refused when the client's age exceeds the age JinFuUtils.getExpectAge returns
        // for their gender; if it returned 60, for example, an age of 61 would be refused and 60
        // accepted.
        boolean isAllow = false;
        // 按性别比较对应的退休年龄
        if ("男".equals(genderView.getText().toString().trim())) {
            // The age is parsed without a guard, so this relies on validateClientInfo having
            // accepted the age field earlier in every calling path.
            int maleAge = Integer.parseInt(ageEdit.getText().toString().trim());
            // MEXPECTAGE / WEXPECTAGE are stored nowhere; JinFuUtils falls back to its default.
            int menExpectAge = JinFuUtils.getExpectAge("男"); // 获得男性退休年龄
            if (maleAge <= menExpectAge)
                isAllow = true;
        } else {
            int femaleAge = Integer.parseInt(ageEdit.getText().toString()
                    .trim());
            int womenExpectAge = JinFuUtils.getExpectAge("女");// 获得女性退休年龄
            if (femaleAge <= womenExpectAge)
                isAllow = true;
        }
        if (isAllow) {
            if(progressDialog == null){
                progressDialog = new WaitProgressDialog(this);
            }
            progressDialog.show();
            RequestParams params = new RequestParams("jsonStr");
            // The keys are lower-case here, unlike the client requests. clientInfo must already be
            // set because its customerId is sent, and plantype "3" matches the plan type used in
            // alterClient and the report URL.
            params.put("userid",JinFuPreference.getUserId());
            params.put("plantype", "3");
            params.put("clientid",clientInfo.customerId);
            params.put("clientname",nameEdit.getText().toString().trim());
            params.put("clientAge",ageEdit.getText().toString().trim());
            if ("男".equals(genderView.getText().toString().trim())) {
                params.put("clientsex","1");
            } else {
                params.put("clientsex","0");
            }
            NetRequest.request("InsertQuickPlan", params, this,
                    BaseContents.quickPlanServiceUrl);
        } else {
            SnackBarManager.showShort(this,
                    "该客户年龄较大，不适合作购车规划，您可以选择其他规划！");
        }
    }

    /**
     * 添加客户
     */
    private void addClient() {
        // No customer id is sent; the success branch takes the new client from the response, marks
        // it selected and inserts the plan.
        if(progressDialog == null){
            progressDialog = new WaitProgressDialog(this);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId",JinFuPreference.getUserId());
        params.put("customerName", nameEdit.getText().toString().trim());
        params.put("age", ageEdit.getText().toString().trim());
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            params.put("mobilePhone","");
        } else {
            params.put("mobilePhone", phoneEdit.getText()
                    .toString().trim());
        }
        if ("男".equals(genderView.getText().toString().trim())) {
            params.put("sex", "1");
        } else {
            params.put("sex", "0");
        }
        params.put("investAsset","1");
        // The marriage code is sent as stored, with no "0" substitution for an empty value as
        // alterClient has.
        params.put("isMarry", marriageStatus);

        params.put("childrenStatus", childrenStatus);

        NetRequest.request("AddPFPS_Customer_InfoPlanByApp", params,
                this, BaseContents.userCustomerServiceUrl);
    }

    /**
     * 是否更改了客户信息
     * @return 是否改动
     */
    private boolean isClientChanged() {
        // The checks run in a fixed order and return at the first difference. A field whose text
        // is empty never counts as changed, so clearing the phone is not a change while editing
        // the age from "35" to "36" is. The gender, marriage and children checks compare the code
        // fields, which therefore must not be null once those views show text.
        boolean isChanged = false;
        if (!TextUtils.isEmpty(this.nameEdit.getText().toString())
                && !this.nameEdit.getText().toString()
                .trim().equals(clientInfo.customerName)) {
            isChanged = true;
            return isChanged;
        }
        if (!TextUtils.isEmpty(genderView.getText().toString())
                && !sex.equals(clientInfo.sex)) {
            isChanged = true;
            return isChanged;
        }
        if (!TextUtils.isEmpty(ageEdit.getText().toString())
                && !ageEdit.getText().toString()
                .trim().equals(clientInfo.age)) {
            isChanged = true;
            return isChanged;
        }
        if (!TextUtils.isEmpty(phoneEdit.getText().toString())
                && !phoneEdit.getText().toString()
                .trim().equals(clientInfo.mobilePhone)) {
            isChanged = true;
            return isChanged;
        }
        if (!TextUtils.isEmpty(marriageStatusView.getText().toString())
                && !marriageStatus.equals(clientInfo.isMarry)) {
            isChanged = true;
            return isChanged;
        }
        if (!TextUtils.isEmpty(childrenStatusView.getText().toString())
                && !childrenStatus.equals(clientInfo.childrenStatus)) {
            isChanged = true;
            return isChanged;
        }
        return isChanged;
    }

    /**
     * 检测各EditText内容是否合法
     * @return 是否合法
     */
    private boolean validateInputs() {

        // Checks run in this order and the first failure writes errorMessage and returns false.
        // Own money and yearly saving are only required to be non-empty.
        if (checkRequiredFields()) {
            return false;
        }

        try {
            // The car price must parse and be above 0: "0" and "abc" both fail with the same
            // message.
            if (Float.parseFloat(carPriceEdit.getText().toString().trim()) <= 0) {
                errorMessage = "所需购车金额：请输入>0的值";
                return false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            errorMessage = "所需购车金额：请输入>0的值";
            return false;
        }

        // The buy year must fall between the current year and the upper bound
        // JinFuUtils.calcGenderScore computes from gender and age. Catching Exception makes an
        // empty or non-numeric year fail with the same range message.
        int todayYear = Calendar.getInstance().get(Calendar.YEAR);
        int maxYear = JinFuUtils.calcGenderScore(todayYear, genderView.getText()
                .toString().trim(), ageEdit.getText().toString().trim());
        try {
            if (Integer.parseInt(buyYearEdit.getText().toString().trim()) < todayYear
                    || Integer.parseInt(buyYearEdit.getText().toString().trim()) > maxYear) {
                errorMessage = "预计购车年份：请输入" + todayYear
                        + "~" + maxYear + "之间的年份";
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = "预计购车年份：请输入" + todayYear + "~"
                    + maxYear + "之间的年份";
            return false;
        }

        // Loan figures are only checked while the loan switch is on.
        if (loanEnabled) {
            try {
                if (Float.parseFloat(loanAmountEdit.getText().toString()
                        .trim()) <= 0) {
                    errorMessage = "购车能够贷款金额：请输入>0的值";
                    return false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                errorMessage = "购车能够贷款金额：请输入>0的值";
                return false;
            }
            try {
                // A loan larger than the car price fails, for example 35 against a price of 30.00.
                // If either value fails to parse, this check is skipped because the exception is
                // only logged.
                if (Double.parseDouble(loanAmountEdit.getText().toString()
                        .trim()) > Double.parseDouble(carPriceEdit.getText().toString().trim())) {
                    errorMessage = "购车能够贷款金额不能大于按目前购车所需购车金额";
                    return false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            try {
                // The term must be above 0 and at most 30. When clientInfo.retireLastYear is
                // positive and after the buy year, the term may not exceed the gap: retirement
                // 2040 and buy year 2030 allow 10 years, so 12 fails.
                if (Float.parseFloat(loanYearsEdit.getText().toString().trim()) <= 0) {
                    errorMessage = "预计商业还贷年限：请输入>0的值";
                    return false;
                } else if (Float.parseFloat(loanYearsEdit.getText().toString().trim()) > 30) {
                    errorMessage = "预计商业还贷年限：不能超过30年";
                    return false;
                } else if (Float.parseFloat(clientInfo.retireLastYear) > 0
                        && Float.parseFloat(clientInfo.retireLastYear) > Float.parseFloat(buyYearEdit.getText().toString().trim())
                        && (Float.parseFloat(loanYearsEdit.getText().toString()
                        .trim()) > (Float.parseFloat(clientInfo.retireLastYear) - Float.parseFloat(buyYearEdit.getText().toString()
                        .trim())))) {
                    errorMessage = "预计商业还贷年限：不能超过退休年龄减去购车时年龄";
                    return false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                errorMessage = "预计商业还贷年限：请输入>0的值";
                return false;
            }


        }

        try {
            // The return rate must be from 0 to 50 inclusive: 5.5 passes and 60 fails.
            if (Float.parseFloat(returnRateEdit.getText().toString().trim()) < 0
                    || Float.parseFloat(returnRateEdit.getText().toString()
                    .trim()) > 50) {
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
     * 检测必填字段是否有未填写的
     * @return 是否有未填写的字段
     */
    private boolean checkRequiredFields() {
        // Returns true when a field is empty, and errorMessage names the first empty field in this
        // order. The loan fields are checked only while the loan is on. Text is not trimmed, so a
        // single space counts as filled.
        if (TextUtils.isEmpty(carPriceEdit.getText().toString())) {
            errorMessage = "所需购车金额不能为空";

        } else if (TextUtils.isEmpty(ownMoneyEdit.getText().toString())) {
            errorMessage = "现有购车资金不能为空";
        } else if (TextUtils.isEmpty(buyYearEdit.getText().toString())) {
            errorMessage = "预计购车年份不能为空";
        } else if (TextUtils.isEmpty(yearlySavingEdit.getText().toString())) {
            errorMessage = "年购车资金储备金额不能为空";
        } else if (TextUtils.isEmpty(returnRateEdit.getText().toString())) {
            errorMessage = "平均年投资收益率不能为空";
        } else if (loanEnabled) {
            if (TextUtils.isEmpty(loanAmountEdit.getText().toString())) {
                errorMessage = "购车所需首付金额不能为空";
            } else if (TextUtils.isEmpty(loanYearsEdit.getText().toString())) {
                errorMessage = "预计商业还贷年限不能为空";
            }else{
                return false;
            }
        }else{
            return false;
        }
        return true;
    }

    /**
     * 客户信息是否填写规范
     * @return 是否填写规范
     */
    private boolean validateClientInfo() {
        // Age must parse and lie from 1 to 100, so 0 and 101 both fail even though the message
        // says 0 to 100. Phone is optional, but if given it must match the pattern.
        if (!checkClientComplete()) {
            try {
                if (Integer.parseInt(ageEdit
                        .getText().toString().trim()) <= 0
                        || Integer.parseInt(ageEdit
                        .getText().toString().trim()) > 100) {
                    errorMessage = "年龄必须为0-100之间的数字！";
                    return false;
                }
            } catch (NumberFormatException e) {
                errorMessage = "年龄必须为0-100之间的数字！";
                e.printStackTrace();
                return false;
            }

            if (!TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                // The pattern requires exactly eleven digits, the first being 1 and the second one
                // of 3, 4, 5, 7 or 8.
                if (!(Pattern.matches("^1[34578][0-9]{9}$", phoneEdit.getText().toString().trim()))) {
                    errorMessage = "您输入的手机号格式不对，请核实！";
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 客户信息内容是否有未填写的，辅助validateClientInfo()方法
     * @return 是否有未填写的内容
     */
    private boolean checkClientComplete() {
        // Returns true when a field is missing. The placeholder text, used as the hint on the
        // edits and written by fillClientInfo for unknown codes, counts as empty. Name, gender and
        // age share one message, while marriage and children have their own. Phone is not
        // required.
        if (TextUtils.isEmpty(this.nameEdit.getText().toString())
                || "必填项".equals(this.nameEdit.getText().toString())) {
            errorMessage = "请完善客户信息或选择现有客户";
        } else if (TextUtils.isEmpty(genderView.getText()
                .toString())
                || "必填项".equals(genderView.getText().toString())) {
            errorMessage = "请完善客户信息或选择现有客户";
        } else if (TextUtils.isEmpty(ageEdit.getText()
                .toString())
                || "必填项".equals(ageEdit.getText().toString())) {
            errorMessage = "请完善客户信息或选择现有客户";
        } else if (TextUtils.isEmpty(marriageStatusView.getText()
                .toString()) || "必填项".equals(marriageStatusView.getText().toString())) {
            errorMessage = "婚姻状况为必填项，请选择";
        } else if (TextUtils.isEmpty(childrenStatusView.getText()
                .toString()) || "必填项".equals(childrenStatusView.getText().toString())) {
            errorMessage = "子女状况为必填项，请选择";
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutState is set on BaseActivity; onShareSuccess sends the same value as taskData.
        layoutState = 3;
        // The current year must be known before initViews puts it into the buy-year field.
        defaultYear = Calendar.getInstance().get(Calendar.YEAR)+"";
        setContentView(R.layout.activity_buy_car_planning);
        // If the launching intent names a client, that client counts as selected and its loading
        // starts before the views exist; the response branch then fills the views built by
        // initViews.
        String customerId = getIntent().getStringExtra("SELECTED_CLIENT_ID");
        if(customerId != null){
            clientSelected = true;
            loadClientInfo(customerId);
        }
        initViews();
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
    protected void onStart() {
        super.onStart();
    }

    public void initViews() {
        // The title bar starts with back, the planning title and a next button whose action
        // depends on selectedStep.
        initTitleBar();

        titleBar.setLeftIcon(R.drawable.ic_title_back).setMiddleText("购车规划").setRightText("下一步");

        selectedColor = getResources().getColor(
                R.color.text_selected);
        normalColor = getResources().getColor(R.color.text_normal);

        // Tab 1 starts highlighted with its underline shown, and the other tabs' underlines are
        // hidden, matching currentStep and selectedStep at 0.
        step1Layout = (RelativeLayout) findViewById(R.id.step_1);
        step1Label = (TextView) step1Layout.findViewById(R.id.label);
        step1Label.setText("客户选择");
        step1Label.setTextColor(selectedColor);

        step1Indicator = step1Layout.findViewById(R.id.bottom_line);
        step1Indicator.setVisibility(View.VISIBLE);

        step1Layout.setOnClickListener(this);

        currentStep = 0;
        selectedStep = 0;

        step2Layout = (RelativeLayout) findViewById(R.id.step_2);
        step2Label = (TextView) step2Layout.findViewById(R.id.label);
        step2Label.setText("规划分析");

        step2Indicator = step2Layout.findViewById(R.id.bottom_line);
        step2Indicator.setVisibility(View.INVISIBLE);
        step2Layout.setOnClickListener(this);

        step3Layout = (RelativeLayout) findViewById(R.id.step_3);
        step3Label = (TextView) step3Layout.findViewById(R.id.label);
        step3Label.setText("资产配置");

        step3Indicator = step3Layout.findViewById(R.id.bottom_line);
        step3Indicator.setVisibility(View.INVISIBLE);
        step3Layout.setOnClickListener(this);

        step4Layout = (RelativeLayout) findViewById(R.id.step_4);
        step4Label = (TextView) step4Layout.findViewById(R.id.label);
        step4Label.setText("规划报告");

        step4Indicator = step4Layout.findViewById(R.id.bottom_line);
        step4Indicator.setVisibility(View.INVISIBLE);
        step4Layout.setOnClickListener(this);

        // Both lists are indexed by step number, so their order must match the order of pages in
        // the pager.
        stepLabels.add(step1Label);
        stepLabels.add(step2Label);
        stepLabels.add(step3Label);
        stepLabels.add(step4Label);

        indicators.add(step1Indicator);
        indicators.add(step2Indicator);
        indicators.add(step3Indicator);
        indicators.add(step4Indicator);

        stepPager = (ViewPager) findViewById(R.id.step_pager);

        pages = new ArrayList<View>();
        inflater = getLayoutInflater();

        // Pages are added in step order (client, planning, allocation, report), and switchToStep
        // uses the step number directly as the pager index.
        View clientPage = inflater.inflate(R.layout.bound_select_client, null);
        initClientPage(clientPage);
        pages.add(clientPage);

        View planningPage = inflater.inflate(R.layout.activity_buy_car_planning_saving, null);
        initPlanningPage(planningPage);
        pages.add(planningPage);



        View allocationPage = inflater.inflate(
                R.layout.item_buy_home_planning_tools, null);
        initAllocationPage(allocationPage);
        pages.add(allocationPage);

        // The report page is only wired to its web view; it receives content when the allocation
        // request returns a URL.
        View reportPage = inflater.inflate(R.layout.item_auto_web_view, null);
        pages.add(reportPage);

        BasePagerAdapter adapter = new BasePagerAdapter(pages);
        initWebView(reportPage);
        stepPager.setAdapter(adapter);
        // Registers this activity with BaseActivity so a completed share calls onShareSuccess.
        setSharePlanListener(this);

    }

    @Override
    public void onButtonClick(int which) {
        // Index 0 skips syncing and submits directly. Any other index syncs the client first and
        // sets pendingReport, which the alter-client success branch reads to call submitPlan.
        if (which == 0) {
            submitPlan();
        } else {
            alterClient();
            pendingReport = true;
        }
    }

    /**
     * 网络请求成功后回调
     * @param requestMethod 请求方法
     * @param response 返回数据
     */
    @Override
    public void onSucceed(String requestMethod, String response) {
        // The shared progress dialog is dismissed for every response. The case labels must match
        // the method names passed to NetRequest.request.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        switch (requestMethod) {
            case "GetPFPS_Customer_InfoPlanByApp":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The client is read from the response's data field. If the JSON fails to
                    // parse, clientInfo and the form keep their previous contents.
                    clientInfo = GsonUtils.fromJson(jsonObject.optString("data"),
                            PlanningClientInfo.class);
                    fillClientInfo(clientInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "UpdateQuickBuyCarPlanInfo":
                // The snapshot is taken before the UI changes, so isPlanChanged compares against
                // exactly these field values.
                fillRequestParams();
                analysisButton.setText("编辑数据");

                editLayout.setVisibility(View.VISIBLE);
                inputScroll.setVisibility(View.GONE);

                conclusionText.setVisibility(View.VISIBLE);

                // The flag is set before parsing, so step 2 opens even if the response body cannot
                // be read.
                chartReviewed = true;
                // parse the response string
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    BuyCarPlanningUpdateData data = GsonUtils.fromJson(
                            jsonObject.optString("data"),
                            BuyCarPlanningUpdateData.class);
                    conclusionText.setText(data.conclusion);
                    conclusionLoaded = true;
                    // The chart type follows the loan switch at the time the response arrives.
                    if (!loanEnabled) {
                        showBarChart(data);
                    } else {
                        showLineChart(data);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This continues a submitPlan call that first had to update the plan info.
                if (pendingAllocationSave) {
                    updateAllocation();
                    pendingAllocationSave = false;
                }
                break;
            case "AddPFPS_Customer_InfoPlanByApp":
                // The added client becomes the selected client, and its id is taken from the
                // response when one is returned.
                clientSelected = true;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    clientInfo = GsonUtils.fromJson(jsonObject.optString("data"),
                            PlanningClientInfo.class);
                    if(clientInfo != null)
                        customerId = clientInfo.customerId;
                    fillClientInfo(clientInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The plan is inserted at once; insertPlan may still refuse it on the age limit
                // and show a message.
                insertPlan();
                break;
            case "InsertQuickPlan":
                // The id is cut out by position: it starts 9 characters after the start of the
                // planId key, skipping the key, its closing quote, the colon and the opening
                // quote, and ends 3 characters before the end. For a response ending in
                // planId":"42"}} the result is 42.
                planId = response.substring(
                        response.indexOf("planId") + 9, response.length() - 3);
                // This completes the move to step 1 that switchToStep left waiting until a plan
                // existed.
                titleBar.setRightText("下一步");
                showLeftRightTitle();
                int step = 1;
                selectedStep = step; // 选择的步骤为其中第几步
                stepPager.setCurrentItem(selectedStep, true); // 转到第几步
                stepLabels.get(step).setTextColor(selectedColor); // 设置选中文本颜色
                indicators.get(step).setVisibility(View.VISIBLE); // 显示选中线条
                if (currentStep != step) {
                    stepLabels.get(currentStep).setTextColor(normalColor); // 设置未选中文本颜色
                    indicators.get(currentStep).setVisibility(View.INVISIBLE);// 隐藏没有
                    // 选中线条
                }
                currentStep = step;
                break;
            case "AlterPFPS_Customer_InfoPlanByApp":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    clientInfo = GsonUtils.fromJson(jsonObject.optString("data"),
                            PlanningClientInfo.class);
                    // The form is refilled from the client the server returned, so the next
                    // isClientChanged compares against the synced values.
                    fillClientInfo(clientInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The plan is inserted here only if this is the first pass; pendingReport then
                // resumes a step 3 submission that was waiting for the sync.
                if(planId == null){
                    insertPlan();
                }
                if(pendingReport){
                    submitPlan();
                    pendingReport = false;
                }
                break;
            case "UpdateQuickBuyCarPlanAllocation":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String requestUrl = jsonObject.optString("reportUrl");
                    // The app version is appended as a v parameter to the returned report URL
                    // before loading it.
                    reportUrl = requestUrl + "&v="
                            + JinFuUtils.getVersionName();

                    if (reportUrl != null) {
                        reportWebView.loadUrl(reportUrl);
                        MobclickAgent.onEvent(this,
                                "planning_car_success");
                    }

                    // On the report step the right button shows the preview icon and a second icon
                    // is added, and onClick then makes the right button call the page's share
                    // function.
                    titleBar.setRightIcon(R.drawable.ic_preview).setSecondRightIcon(R.drawable.ic_more);
                    showLeftRightTitle();
                    showSecondRightTitle();

                    // Goes to step 3, the report page, and marks the report as ready so later
                    // visits check for client and plan edits.
                    int step3 = 3;
                    selectedStep = step3; // 选择的步骤为其中第几步
                    stepPager.setCurrentItem(selectedStep, true); // 转到第几步
                    stepLabels.get(step3).setTextColor(selectedColor); // 设置选中文本颜色
                    indicators.get(step3).setVisibility(View.VISIBLE); // 显示选中线条
                    if (currentStep != step3) {
                        stepLabels.get(currentStep).setTextColor(normalColor); // 设置未选中文本颜色
                        indicators.get(currentStep).setVisibility(View.INVISIBLE);// 隐藏没有
                        // 选中线条
                    }
                    currentStep = step3;
                    reportReady = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "FinishUserDailyTask":
                if (shareProgressDialog != null) {
                    shareProgressDialog.cancel();
                }
                // Storing "1" under the per-user key makes onShareSuccess skip the daily task
                // request for this user from now on; commit writes it synchronously.
                SharedPreferences jfpreferences = getSharedPreferences("task", Context.MODE_PRIVATE);

                jfpreferences.edit()
                        .putString("isFirtstSharePlan_" + JinFuPreference.getUserId(), "1")
                        .commit();
                SnackBarManager.showShort(this, "分享规划成功");
                break;
            default:
                break;
        }
    }

    @Override
    public void onShareSuccess() {
        // The analytics event is logged on every successful share. The daily task request is sent
        // only while the per-user flag is still empty.
        MobclickAgent.onEvent(this, "transmitted_car_planning_success");
        SharedPreferences jfpreferences = getSharedPreferences("task", Context.MODE_PRIVATE);
        String isFirstSharePlan = jfpreferences.getString("isFirtstSharePlan_" + JinFuPreference.getUserId(), "");
        if (TextUtils.isEmpty(isFirstSharePlan)) {
            if(shareProgressDialog == null){
                shareProgressDialog = new WaitProgressDialog(this, "分享规划任务完成中...", R.style.progress_dialog);
            }
            shareProgressDialog.show();
            RequestParams params = new RequestParams("jsonStr");
            params.put("userId",JinFuPreference.getUserId());
            params.put("taskTag", "shareplan");
            params.put("taskData",layoutState);
            NetRequest.request("FinishUserDailyTask", params, this,
                    BaseContents.integralServiceUrl);
        }
    }

    /**
     * 网络请求失败后回调
     * @param requestMethod 请求方法
     * @param message 错误信息
     */
    @Override
    public void onFailed(final String requestMethod, String message) {
        // The shared progress dialog is dismissed for every failure. A failed daily task also
        // closes its own dialog and shows a retry message, and every failure then shows the
        // message that was passed in.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        switch (requestMethod) {

            case "FinishUserDailyTask":
                if (shareProgressDialog != null) {
                    shareProgressDialog.cancel();
                }
                SnackBarManager.showShort(this, "分享规划失败，请重试。");
                break;
            default:
                break;
        }
        SnackBarManager.showShort(this, message);
    }

    @Override
    public void onValueChanged(int value) {
        // The first slider change opens step 3 for navigation.
        if(!assetConfigured){
            assetConfigured = true;
        }
        // This text is what updateAllocation later sends as investhobby.
        rateView.setText("" + value);

        // Bands are inclusive at their upper bound, so 20 is in the lowest band and 21 in the
        // next. For example, 60 falls in the band up to 66: the pie becomes 0/58.9/41.1, the level
        // reads medium, and the two figures below the pie are 9.5% and 13.0%.
        if (value <= 20) {
            updatePie(0.618f,0.355f,0.027f);
            levelView.setText("极低");
            lowRateValue = "4.8";
            highRateValue = "1.6";
        } else if (value <= 40) {
            updatePie(0.237f,0.715f,0.048f);
            levelView.setText("低");
            lowRateValue = "6.0";
            highRateValue = "2.6";

        } else if (value <= 49) {
            // From 41 up the conservative share is 0, so updatePie puts the balanced share in the
            // centre label.
            updatePie(0f,0.884f,0.116f);
            levelView.setText("较低");
            lowRateValue = "7.2";
            highRateValue = "4.1";

        } else if (value <= 57) {
            updatePie(0f,0.737f,0.263f);
            levelView.setText("中低");
            lowRateValue = "8.4";
            highRateValue = "8.3";

        } else if (value <= 66) {
            updatePie(0f,0.589f,0.411f);
            levelView.setText("中");
            lowRateValue = "9.5";
            highRateValue = "13.0";
        } else if (value <= 76) {
            updatePie(0f,0.442f,0.558f);
            levelView.setText("中高");
            lowRateValue = "10.7";
            highRateValue = "17.9";

        } else if (value <= 86) {
            updatePie(0f,0.295f,0.705f);
            levelView.setText("较高");
            lowRateValue = "11.9";
            highRateValue = "22.9";

        } else if (value <= 94) {
            updatePie(0f,0.147f,0.853f);
            levelView.setText("高");
            lowRateValue = "13.1";
            highRateValue = "27.8";

        } else {
            // Above 94 the pie is all aggressive, and the centre label shows the aggressive class
            // at 100.00%.
            updatePie(0f,0f,1.0f);
            levelView.setText("极高");
            lowRateValue = "14.3";
            highRateValue = "32.8";
        }
        lowRateView.setText(lowRateValue + "%");
        highRateView.setText(highRateValue + "%");
        // The pie animation is stopped and reset after the new props are in place.
        pieView.stopChart();
        pieView.resetChart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Any result that carries data is handled; the request code and result code are not
        // checked.
        if (data != null) {
            clientSelected = true;
            String customerId = data.getStringExtra("SELECTED_CLIENT_ID");
            // Only when a client was already shown and a different one is picked are the form, the
            // flags and planId reset, so the next step 1 creates a new plan. A first pick, or the
            // same client again, keeps the current plan.
            if(this.customerId != null && !this.customerId.equals(customerId)){
                analysisButton.setText("查看图表分析");

                editLayout.setVisibility(View.GONE);
                inputScroll.setVisibility(View.VISIBLE);
                resetForm();
                chartReviewed = false;
                assetConfigured = false;
                planId = null;
                reportReady = false;
            }
            // The picked client is loaded either way, which also updates customerId.
            loadClientInfo(customerId);
        }

    }

    public void resetForm() {
        // Restores the defaults set up in initPlanningPage. The loan switch and loanType are left
        // as they are, and the caller resets the step flags.
        carPriceEdit.setText("30.00");
        ownMoneyEdit.setText("0");
        loanYearsEdit.setText("3");
        yearlySavingEdit.setText("0");
        returnRateEdit.setText("0");
        loanAmountEdit.setText("0");
        buyYearEdit.setText(defaultYear);
        barChart.clear();
        lineChart.clear();
        // Clearing the line chart is followed by this call, which reapplies the line chart's
        // settings, including the starting axis maximum of 250.
        setupLineChart();
        conclusionText.setVisibility(View.GONE);
        // The slider goes back to position 0; the caller has already cleared assetConfigured.
        distributionView.setValueLinePosition(0);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the loan on shows the line chart at pager index 0 and always selects the
        // equal-payment tab with loanType "1", so an earlier choice of the principal tab is not
        // kept. Turning it off shows the bar chart at index 1, hides the loan inputs and sets
        // loanType "0".
        loanEnabled = isChecked;
        if (isChecked) {
            pager.setCurrentItem(0, true);
            loanLayout.setVisibility(View.VISIBLE);
            principalTab.setText("等额本金");
            principalTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            interestTab.setText("等额本息");
            interestTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_gou, 0);
            loanType = "1";
        } else {
            pager.setCurrentItem(1, true);
            loanLayout.setVisibility(View.GONE);
            loanType = "0";
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id, covering title bar buttons, step tabs, option rows and
        // input rows.
        switch (v.getId()) {
            case R.id.button_back1:
            case R.id.title_bar_left_layout:
                finish();
                break;
            case R.id.button_right1:
                // The exit dialog is created once: confirming finishes the activity and cancelling
                // only closes the dialog.
                if(exitDialog == null){
                    exitDialog = TwoButtonDialog.getInstance(this)
                            .setMessage("您确定要放弃当前的规划，返回上一页吗？");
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
            case R.id.button_share2:
            case R.id.title_bar_right_layout:
                // On steps 0 to 2 the right button asks switchToStep for the next step, which may
                // refuse with a message. On step 3 it calls the report page's initShare function.
                switch (selectedStep) {
                    case 0:
                        switchToStep(selectedStep + 1);
                        break;
                    case 1:
                        switchToStep(selectedStep + 1);
                        break;
                    case 2:
                        switchToStep(selectedStep + 1);
                        break;
                    case 3:
                        reportWebView.loadUrl("javascript:initShare()");
                        break;
                    default:
                        break;
                }

                break;
            case R.id.step_1:
                // The right button goes back to its text label, which the report step had replaced
                // with icons.
                switchToStep(0);
                titleBar.setRightText("下一步");
                showLeftRightTitle();
                break;
            case R.id.step_2:
                switchToStep(1);
                break;
            case R.id.step_3:
                switchToStep(2);
                break;
            case R.id.step_4:
                switchToStep(3);
                break;
            case R.id.select_button:
                // The picker result returns through onActivityResult, which does not check the
                // request code 113.
                Intent intent = new Intent(this, SelectAndSerachClientActivity.class);
                startActivityForResult(intent, 113);
                break;
            case R.id.principal_tab:
                // The check mark moves to the principal tab and loanType becomes "2"; the interest
                // tab below does the reverse and sets "1".
                interestTab.setText("等额本息");
                interestTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                principalTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_gou, 0);
                principalTab.setText("等额本金");
                loanType = "2";
                break;
            case R.id.interest_tab:
                principalTab.setText("等额本金");
                principalTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                interestTab.setText("等额本息");
                interestTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_gou, 0);
                loanType = "1";
                break;
            case R.id.name_layout:
                // Tapping a row anywhere opens the keyboard for that row's field.
                showSoftInput(BuyCarPlanningActivity.this, nameEdit);
                break;
            case R.id.sex_layout:
                // The gender dialog is created once; a choice sets the label and stores "1" for
                // the male label and "0" for anything else.
                if(genderDialog == null){
                    genderDialog = GenderSelectorDialogBuilder.getInstance((Context) this);
                    genderDialog.setOnSaveSelectedGenderListener(new OnSaveSelectedGenderListener() {

                        @Override
                        public void onGenderSelected(String gender, View view) {
                            genderView.setText(gender);
                            if ("男".equals(gender)) {
                                sex = "1";
                            } else {
                                sex = "0";
                            }
                        }
                    });
                }
                genderDialog.show();
                break;
            case R.id.age_layout:
                showSoftInput(BuyCarPlanningActivity.this, ageEdit);
                break;
            case R.id.phone_layout:
                showSoftInput(BuyCarPlanningActivity.this, phoneEdit);
                break;
            case R.id.ms_layout:
                if(marriageDialog == null){
                    // The marriage dialog supplies both a label for display and a code, which
                    // isClientChanged and the client requests use.
                    marriageDialog = MarriageStateSelectorDialogBuilder.getInstance((Context) this);

                    marriageDialog.setOnSaveSelectMarriageStateListener(new OnSavaSelectMarriageState() {

                        @Override
                        public void onMarriageStateSelected(String label, String value) {
                            marriageStatusView.setText(label);
                            marriageStatus = value;
                        }
                    });
                }
                marriageDialog.show();
                break;
            case R.id.cs_layout:
                if(childrenDialog == null){
                    // The children dialog works the same way, storing its code in childrenStatus.
                    childrenDialog = ChildrenStateSelectorDialogBuilder.getInstance((Context) this);

                    childrenDialog.setOnSaveSelectChildrenStateListener(new OnSaveSelectChildrenState() {

                        @Override
                        public void onChildrenStateSelected(String label, String value) {
                            childrenStatusView.setText(label);
                            childrenStatus = value;
                        }
                    });
                }
                childrenDialog.show();
                break;
            case R.id.graph_button:
                // In input mode the inputs are validated and the plan info is sent, and the
                // success branch switches the label to edit mode. In edit mode the inputs are
                // shown again while the chart and chartReviewed stay as they were.
                if ("查看图表分析".equals(analysisButton.getText().toString().trim())) {
                    // Focus moves to the buy-year field before the inputs are validated.
                    buyYearEdit.requestFocus();

                    if (validateInputs()) {
                        updatePlanInfo();
                    } else {
                        SnackBarManager.showShort(this,
                                errorMessage);
                    }

                } else {
                    analysisButton.setText("查看图表分析");

                    editLayout.setVisibility(View.GONE);
                    inputScroll.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.car_price_layout:
                showSoftInput(BuyCarPlanningActivity.this, carPriceEdit);
                break;
            case R.id.own_money_layout:
                showSoftInput(BuyCarPlanningActivity.this, ownMoneyEdit);
                break;
            case R.id.buy_year_layout:
                showSoftInput(BuyCarPlanningActivity.this, buyYearEdit);
                break;
            case R.id.yearly_saving_layout:
                showSoftInput(BuyCarPlanningActivity.this, yearlySavingEdit);
                break;
            case R.id.return_rate_layout:
                showSoftInput(BuyCarPlanningActivity.this, returnRateEdit);
                break;
            case R.id.loan_amount_layout:
                showSoftInput(BuyCarPlanningActivity.this, loanAmountEdit);
                break;
            case R.id.loan_years_layout:
                showSoftInput(BuyCarPlanningActivity.this, loanYearsEdit);
                break;
            default:
                break;
        }
    }
}
