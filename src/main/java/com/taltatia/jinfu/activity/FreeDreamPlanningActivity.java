/*
 * Runs a four-tab planning flow for a single savings goal: client details, goal inputs with a
 * server-computed bar chart, a risk slider that sets an asset-mix pie chart, and a web report
 * page. switchTab moves between tabs. It allows each step only when flags set by earlier steps
 * permit it: planId, chartAnalyzed, riskSelected and reportReady. Every server call goes through
 * NetRequest with this activity as listener. onSucceed dispatches on the task name, stores the
 * result and often fires the next request. Saving a new client therefore leads to plan creation,
 * and a goal update can chain into the allocation request. Shared fields such as clientInfo, the
 * code strings and savedParams carry state between these callbacks.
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
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.BasePagerAdapter;
import com.taltatia.jinfu.bean.FreeDreamOfPensionParams;
import com.taltatia.jinfu.bean.FreeDreamPlanningUpdateData;
import com.taltatia.jinfu.bean.PlanningClientInfo;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.view.DfheWebView;
import com.taltatia.jinfu.view.NoScrollViewPager;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.ChartMarkerView;
import com.taltatia.jinfu.widget.ChartProp;
import com.taltatia.jinfu.widget.ChartPropChangeListener;
import com.taltatia.jinfu.widget.ChildrenStateSelectorDialogBuilder;
import com.taltatia.jinfu.widget.GenderSelectorDialogBuilder;
import com.taltatia.jinfu.widget.JinFuNomarlDistributionView;
import com.taltatia.jinfu.widget.JinFuTextWatcher;
import com.taltatia.jinfu.widget.MarriageStateSelectorDialogBuilder;
import com.taltatia.jinfu.widget.NotifyMessageDialogBuilder;
import com.taltatia.jinfu.widget.PieView;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自由梦想
 */
public class FreeDreamPlanningActivity extends BaseActivity implements View.OnClickListener, BaseActivity.SharePlanListener, NetResultListener, JinFuNomarlDistributionView.OnValueChagedListener, NotifyMessageDialogBuilder.OnButtonClickListener {
    /**
     * 切换标签
     */
    protected RelativeLayout clientTab;
    protected TextView clientTabText;
    protected RelativeLayout planTab;
    protected TextView planTabText;
    protected RelativeLayout assetTab;
    protected TextView assetTabText;
    protected RelativeLayout reportTab;
    protected TextView reportTabText;
    /**
     * Both colours are read from resources in initViews; switchTab and the success handlers paint
     * the active tab title with selectedColor and the one being left with unselectedColor.
     */
    protected int selectedColor;
    protected int unselectedColor;
    /**
     * Tab标签绑定的ViewPager
     */
    protected ViewPager contentPager;
    /**
     * ViewPager的ItemView
     */
    protected ArrayList<View> pageViews;
    private View clientIndicator;
    private View planIndicator;
    private View assetIndicator;
    private View reportIndicator;
    /**
     * indicatorViews and tabTitles are filled in initViews in tab order, client, plan, asset,
     * report. Code indexes them by tab number, so that order must match the page order in
     * contentPager.
     */
    private List<View> indicatorViews = new ArrayList<>();
    private List<TextView> tabTitles = new ArrayList<>();
    /**
     * currentTab is what the title bar's right button reads to advance one step. lastTab is the
     * tab whose title colour and indicator must be cleared when another tab becomes active; both
     * start at 0 in initViews.
     */
    private int lastTab;
    private int currentTab;
    private LayoutInflater inflater;
    /**
     * 客户信息相关组件
     */
    private TextView selectClientButton;
    private EditText nameEdit;
    TextView genderText;
    private EditText ageEdit;
    private EditText phoneEdit;
    TextView marriageStatusText;
    TextView childrenStatusText;
    private TwoButtonDialog syncDialog;
    private WaitProgressDialog progressDialog;
    /**
     * Id of the client whose details were last requested or created. onActivityResult compares a
     * newly picked id against it to decide whether the plan state must be thrown away.
     */
    String customerId;
    /**
     * The three code strings hold what will be sent or compared, not what is displayed.
     * fillClientInfo sets them from the server record, and the selector dialogs in onClick
     * overwrite them. isClientInfoChanged compares them with clientInfo.
     */
    String sexCode;
    String marriageCode;
    String childrenStatusCode;
    /**
     * Set when a client comes from the launching intent, the picker or a successful add. switchTab
     * tab 1 uses it to choose between comparing against the existing record and creating a new
     * client.
     */
    private boolean hasClientSelected = false;
    /**
     * Last client record parsed from the server. It is the baseline for isClientInfoChanged and
     * the source of id, name and sex in insertQuickPlan.
     */
    private PlanningClientInfo clientInfo;
    private GenderSelectorDialogBuilder genderDialogBuilder;
    private MarriageStateSelectorDialogBuilder marriageDialogBuilder;
    private ChildrenStateSelectorDialogBuilder childrenDialogBuilder;
    /**
     * 梦想规划
     */
    private EditText dreamNameEdit;   //梦想名称
    private EditText existingMoneyEdit;    //现有梦想资金
    private EditText expectYearEdit;    //梦想实现年份
    private EditText dreamCostEdit;    //梦想总金额
    private EditText returnRateEdit;    //平均年投资收益率
    private EditText yearlySavingEdit;    //年梦想专储金额
    private TextView submitButton;   //提交按钮
    private NoScrollViewPager chartPager; //查看图表分析
    /**
     * The entry lists and chartDataSets are created on the first showPlanChart call and cleared on
     * each later call, so a new analysis replaces the old bars instead of adding to them.
     */
    private ArrayList<BarEntry> yearLoanEntries;
    private ArrayList<BarEntry> depositEntries;
    private ArrayList<BarDataSet> chartDataSets;
    private TextView conclusionText;   //分析结论
    private RelativeLayout resultLayout;
    private ScrollView inputScrollView;
    private BarChart barChart;
    private TextView titleText;
    /**
     * 风险评估
     */
    private JinFuNomarlDistributionView distributionView;  //正态分布视图
    private TextView riskScoreText;    //评分
    private TextView riskLevelText;    //等级
    private PieView pieView; //饼图
    TextView pieLabelText; //饼图按钮文本
    TextView pieValueText; //饼图数值文本
    private TextView lowRateText;        //左下角收益率文本
    private TextView highRateText;      //右下角收益率文本
    private String conservativePercent;      //保守型占比
    private String balancedPercent;      //平衡型占比
    private String aggressivePercent;      //进取型占比
    private String lowReturnRate;  //预期收益率 低
    private String highReturnRate; //预期收益率 高
    /**
     * The colour, label and value arrays share one index order: 0 conservative, 1 balanced, 2
     * aggressive. updatePieValues and the pie slices rely on the same position meaning the same
     * slice in all three.
     */
    private int[] pieColors;   //饼图颜色
    private String[] pieLabels;   //饼图按钮文本
    private float[] pieValues;   //饼图显示值
    /**
     * 规划报告
     */
    private DfheWebView reportWebView; //内容展示
    private String reportUrl;
    /**
     * Stays null until an InsertQuickPlan response is parsed, and onActivityResult sets it back to
     * null when a different client is picked. switchTab tab 1 checks it to decide whether to
     * create a plan or move on. Every plan update request sends it.
     */
    String planId;
    private WaitProgressDialog shareTaskDialog;
    /*错误提示消息*/
    private String errorMessage;
    /**
     * Created on first use at tab 3. Its buttons call back into onButtonClick, which decides
     * whether client edits are pushed before the plan is saved.
     */
    private NotifyMessageDialogBuilder notifyDialogBuilder;

    /**
     * 更新风险评估的饼图显示
     *
     * @param conservatismValue  保守型占比
     * @param balancedValue      平衡型占比
     * @param aggressivenessValue 进取型占比
     */
    private void updatePieValues(float conservatismValue, float balancedValue, float aggressivenessValue) {
        /*保守型占比*/
        conservativePercent = conservatismValue * 100 + "";
        /*平衡型占比*/
        balancedPercent = balancedValue * 100 + "";
        /*进取型占比*/
        aggressivePercent = aggressivenessValue * 100 + "";

        // Colours and labels do not depend on the arguments, so they are built once and kept.
        if (pieColors == null) {
            pieColors = new int[]{Color.rgb(6, 158, 234), Color.rgb(255, 169, 68), Color.rgb(234, 85, 19)};
            pieLabels = new String[]{"保守", "平衡", "进取"};
        }
        // The same float array is reused after the first call. Only its three entries are
        // overwritten.
        if (pieValues == null) {
            pieValues = new float[]{conservatismValue, balancedValue, aggressivenessValue};
        } else {
            pieValues[0] = conservatismValue;
            pieValues[1] = balancedValue;
            pieValues[2] = aggressivenessValue;
        }
        // createChartProps(3) supplies one prop per slice. The loop copies colour, share and label
        // by index before the chart is redrawn.
        ArrayList<ChartProp> chartData = pieView.createChartProps(3);
        ChartProp chartProp;
        for (int i = 0; i < chartData.size(); i++) {
            chartProp = chartData.get(i);
            chartProp.setColor(pieColors[i]);
            chartProp.setPercent(pieValues[i]);
            chartProp.setName(pieLabels[i]);
        }
        pieView.refreshChart();
        // The label under the pie shows the first non-zero slice: conservative if it is non-zero,
        // otherwise balanced, otherwise aggressive. For example, (0, 0.884, 0.116) selects index
        // 1, and the value text reads 88.40% in the balanced colour.
        int index = 0;
        if (conservatismValue == 0) {
            if (balancedValue != 0) {
                index = 1;
            } else {
                index = 2;
            }
        }
        pieLabelText.setText(pieLabels[index]);
        pieValueText.setText(percentFormat.format(pieValues[index] * 100) + "%");
        pieLabelText.setTextColor(pieColors[index]);
        pieValueText.setTextColor(pieColors[index]);
    }

    /**
     * After each report page finishes loading, a plan URL is built from planId, the URL-encoded
     * user id, plan type "6" and customerId. That URL is loaded into a second WebView, created
     * once on first use and not added to any layout here, so the request runs without being
     * displayed.
     */
    private void initWebView(View contentView) {
        reportWebView = (DfheWebView) contentView.findViewById(R.id.report_webView);
        reportWebView.setWebViewClient(new WebViewClient() {
            private WebView webView;

            @Override
            public void onPageFinished(WebView view, String url) {
                String planUrl = JinFuUtils.buildPlanUrl(planId, NetUtil.encodeParam(JinFuPreference.getUserId()), "6", customerId);
                if (webView == null) {
                    webView = new WebView(FreeDreamPlanningActivity.this);
                }
                webView.loadUrl(planUrl);
            }
        });
    }

    /**
     * Scales the left axis from the server's bounds: the top is maxY + 10. When minY is negative
     * the bottom is minY − 10, otherwise the axis starts at zero; for example, maxY "50" and minY
     * "-20" give a range of −30 to 60. Only the first element of each list is drawn, both at x
     * index 0 under a single blank label, so the two bars form one group. A NumberFormatException
     * from any of these strings shows a snackbar and leaves the previous chart data in place.
     */
    private void showPlanChart(FreeDreamPlanningUpdateData data) {
        try {
            barChart.getAxisLeft().setAxisMaxValue(Float.parseFloat(data.maxY) + 10);
            if (Float.parseFloat(data.minY) < 0) {
                barChart.getAxisLeft().setStartAtZero(false);
                barChart.getAxisLeft().setAxisMinValue(Float.parseFloat(data.minY) - 10);
            } else {
                barChart.getAxisLeft().setStartAtZero(true);
            }
            ArrayList<String> xVals = new ArrayList<>();
            xVals.add("");
            if (yearLoanEntries == null || depositEntries == null) {
                yearLoanEntries = new ArrayList<>();
                depositEntries = new ArrayList<>();
            }
            yearLoanEntries.clear();
            depositEntries.clear();
            yearLoanEntries.add(new BarEntry(Float.parseFloat(data.yearLoanPayList.get(0)), 0));
            depositEntries.add(new BarEntry(Float.parseFloat(data.readyDepositList.get(0)), 0));
            // The blue set is built from the first yearLoanPayList value and the orange set from
            // the first readyDepositList value. Values on bars are hidden, so figures appear only
            // through the marker view set up in initBarChart.
            BarDataSet yearLoanDataSet = new BarDataSet(yearLoanEntries, "梦想实现年份时储备金");
            yearLoanDataSet.setColor(Color.rgb(6, 158, 234));
            yearLoanDataSet.setDrawValues(false);
            yearLoanDataSet.setBarShadowColor(getResources().getColor(R.color.common_text_white));
            yearLoanDataSet.setBarSpacePercent(65f);
            BarDataSet depositDataSet = new BarDataSet(depositEntries, "资金缺口");
            depositDataSet.setColor(Color.rgb(255, 169, 67));
            depositDataSet.setBarShadowColor(getResources().getColor(R.color.common_text_white));
            depositDataSet.setDrawValues(false);
            depositDataSet.setBarSpacePercent(65f);
            if (chartDataSets == null) {
                chartDataSets = new ArrayList<>();
            }
            chartDataSets.clear();
            chartDataSets.add(yearLoanDataSet);
            chartDataSets.add(depositDataSet);
            // The wide group spacing and bar space percentage keep the single pair of bars narrow
            // within the chart width.
            BarData data1 = new BarData(xVals, chartDataSets);
            data1.setGroupSpace(100f);
            data1.setValueTextColor(getResources().getColor(R.color.text_color_hightlight));
            data1.setValueTextSize(60f);
            barChart.setData(data1);
            barChart.invalidate();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            SnackBarManager.showShort(this, "请求服务器返回结论格式错误");
        }
    }

    /**
     * Turns the server's codes into display text. Any sex other than "0" shows as male. Marriage
     * and children codes outside "0"/"1" and "0"/"1"/"2" show the required-field placeholder,
     * which hasIncompleteClientInfo treats as empty, so the user must choose again. The raw codes
     * are then copied into the code fields used for comparison and upload.
     */
    private void fillClientInfo(PlanningClientInfo clientInfo) {
        //姓名
        nameEdit.setText(clientInfo.customerName);
        //性别
        if ("0".equals(clientInfo.sex)) {
            genderText.setText("女");
        } else {
            genderText.setText("男");
        }
        //年龄
        ageEdit.setText(clientInfo.age);
        //手机
        phoneEdit.setText(clientInfo.mobilePhone);
        //婚姻
        if ("0".equals(clientInfo.isMarry)) {
            marriageStatusText.setText("未婚");
        } else if ("1".equals(clientInfo.isMarry)) {
            marriageStatusText.setText("已婚");
        } else {
            marriageStatusText.setText("必填项");
        }
        //子女
        if ("0".equals(clientInfo.childrenStatus)) {
            childrenStatusText.setText("无");
        } else if ("1".equals(clientInfo.childrenStatus)) {
            childrenStatusText.setText("子女<18岁");
        } else if ("2".equals(clientInfo.childrenStatus)) {
            childrenStatusText.setText("子女>=18岁");
        } else {
            childrenStatusText.setText("必填项");
        }
        sexCode = clientInfo.sex;
        marriageCode = clientInfo.isMarry;
        childrenStatusCode = clientInfo.childrenStatus;
    }

    /**
     * Stores the id before sending, so a later picker result can be compared with it. The response
     * is handled under GetPFPS_Customer_InfoPlanByApp in onSucceed, which parses clientInfo and
     * fills the form.
     */
    private void loadClientInfo(String customerId) {
        this.customerId = customerId;
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        params.put("customerId", customerId);
        NetRequest.request("GetPFPS_Customer_InfoPlanByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    /**
     * Builds the risk tab. The distribution view starts at position 65 and reports slider moves to
     * onValueChanged. The pie starts at 0.35 / 0.25 / 0.4 before any slider value exists, and
     * riskSelected stays false until the user moves the slider.
     */
    private void initRiskView(View riskView) {
        /*标题*/
        titleText = (TextView) riskView.findViewById(R.id.risk_title_text);
        titleText.setText(getResources().getString(R.string.title_risk_tab_text));
        /*正态分布图*/
        distributionView = (JinFuNomarlDistributionView) riskView.findViewById(R.id.risk_view);
        distributionView.setNomarlDistributionPosition(65);
        distributionView.setOnValueChagedListener(this);
        /*风险评分*/
        riskScoreText = (TextView) riskView.findViewById(R.id.riskScoreText);
        /*风险等级*/
        riskLevelText = (TextView) riskView.findViewById(R.id.riskLevelText);
        /*图表标签*/
        pieLabelText = (TextView) riskView.findViewById(R.id.pieLabelText);
        /*饼图百分比显示文本*/
        pieValueText = (TextView) riskView.findViewById(R.id.pieValueText);
        /*饼图*/
        pieView = (PieView) riskView.findViewById(R.id.pieView);
        /*收益率预估*/
        lowRateText = (TextView) riskView.findViewById(R.id.lowRateText);
        highRateText = (TextView) riskView.findViewById(R.id.highRateText);
        pieView.resetChart();
        updatePieValues(0.35f, 0.25f, 0.4f);
        pieView.setChartPropChangeListener(new ChartPropChangeListener() {
            @Override
            public void onChartPropChanged(ChartProp prop) {
                // Message.obtain takes a pooled message. The prop travels in obj and is delivered
                // to handler after 500 ms, where the first such message is skipped.
                Message message = Message.obtain();
                message.obj = prop;
                handler.sendMessageDelayed(message, 500);
            }
        });
        pieView.startChart();
    }

    /**
     * Gatekeeper for tab changes from both the tab strip and the title bar. Tab 0 is always
     * reachable. Tab 1 needs valid client fields and a plan id. Tab 2 needs a completed chart
     * analysis. Tab 3 needs a slider value, and its first visit sends the allocation request
     * instead of switching directly.
     */
    private void switchTab(int targetTab) {
        switch (targetTab) {
            case 0:
                currentTab = targetTab;
                contentPager.setCurrentItem(targetTab, true);
                tabTitles.get(targetTab).setTextColor(selectedColor);
                indicatorViews.get(targetTab).setVisibility(View.VISIBLE);
                if (lastTab != targetTab) {
                    tabTitles.get(lastTab).setTextColor(unselectedColor);
                    indicatorViews.get(lastTab).setVisibility(View.INVISIBLE);
                }
                lastTab = targetTab;
                break;
            case 1:
                // validateAgeAndPhone repeats this check itself. Both paths leave the reason in
                // errorMessage for the snackbar.
                if (hasIncompleteClientInfo()) {
                    SnackBarManager.showShort(this, errorMessage);
                } else if (!validateAgeAndPhone()) {
                    SnackBarManager.showShort(this, errorMessage);
                } else {
                    // An existing client is compared with the stored record. Otherwise the typed
                    // fields are sent as a new client, and that response chains into
                    // insertQuickPlan.
                    if (hasClientSelected && clientInfo != null) {
                        if (isClientInfoChanged()) {
                            // The dialog and its listeners are created once. The listeners read
                            // planId and the form fields when pressed, not when created.
                            if (syncDialog == null) {
                                syncDialog = TwoButtonDialog.getInstance(this);
                                syncDialog.setMessage("客户信息被更改，是否同步到客户信息中？");
                                syncDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
                                    @Override
                                    public void onCancel() {
                                        // Cancel keeps the server's client record as it is and
                                        // only creates the plan if none exists yet.
                                        if (planId == null) {
                                            insertQuickPlan();
                                        }
                                    }
                                });
                                syncDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
                                    @Override
                                    public void onSave() {
                                        // Save pushes the edited client. The AlterPFPS success
                                        // branch then creates the plan if planId is still null.
                                        alterClientInfo();
                                    }
                                });
                            }
                            syncDialog.show();
                        } else {
                            if (planId == null) {
                                insertQuickPlan();
                            }
                        }
                    } else {
                        addClientInfo();
                    }
                    // The requests above complete later through onSucceed, so this check sees
                    // planId as it was before them. On a first visit, the switch to tab 1 is done
                    // by the InsertQuickPlan success branch instead.
                    if (planId != null) {
                        titleBar.setRightText("下一步");
                        showLeftRightTitle();
                        currentTab = targetTab;
                        contentPager.setCurrentItem(targetTab, true);
                        tabTitles.get(1).setTextColor(selectedColor);
                        indicatorViews.get(1).setVisibility(View.VISIBLE);
                        if (lastTab != targetTab) {
                            tabTitles.get(lastTab).setTextColor(unselectedColor);
                            indicatorViews.get(lastTab).setVisibility(View.INVISIBLE);
                        }
                        lastTab = targetTab;
                    }
                    // Logged whenever client validation passes, whether or not the tab actually
                    // changes here.
                    MobclickAgent.onEvent(this, "planning_dream_page_2");
                }
                break;
            case 2:
                // chartAnalyzed becomes true only in the UpdateQuickFDreamPlanInfo success branch.
                if (!chartAnalyzed) {
                    SnackBarManager.showShort(this, "请先查看图表分析");
                } else {
                    titleBar.setRightText("下一步");
                    showLeftRightTitle();
                    currentTab = targetTab;
                    contentPager.setCurrentItem(targetTab, true);
                    tabTitles.get(targetTab).setTextColor(selectedColor);
                    indicatorViews.get(targetTab).setVisibility(View.VISIBLE);
                    if (lastTab != targetTab) {
                        tabTitles.get(lastTab).setTextColor(unselectedColor);
                        indicatorViews.get(lastTab).setVisibility(View.INVISIBLE);
                    }
                    lastTab = targetTab;
                }
                break;
            case 3:
                if (!riskSelected) {
                    SnackBarManager.showShort(this, "做完资产配置后才能进入规划报告页面");
                } else {
                    // Before a report exists, the allocation request is sent, and its success
                    // handler switches to tab 3 and sets reportReady.
                    if (!reportReady) {
                        updateAllocation();
                    } else {
                        // Once a report exists, client edits raise the notify dialog, whose answer
                        // is handled in onButtonClick. Without edits, savePlanInfo resends goal
                        // data only if it changed and then requests the allocation again.
                        if (isClientInfoChanged()) {
                            if (notifyDialogBuilder == null) {
                                notifyDialogBuilder = NotifyMessageDialogBuilder.getInstance((Context) this);
                                notifyDialogBuilder.setMessage("客户信息被更改，是否同步到客户信息中？");
                                notifyDialogBuilder.setOnButtonClickListener((NotifyMessageDialogBuilder.OnButtonClickListener) this);
                            }
                            notifyDialogBuilder.show();
                        } else {
                            savePlanInfo();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds the goal tab with inputs visible and results hidden. The chart pager holds a single
     * page containing the bar chart. Each input row reuses the same child ids, so every lookup is
     * made inside that row's own layout. Money fields get a watcher with the unit label and a true
     * flag. The year field has formatting turned off.
     */
    private void initDreamView(View dreamView) {
        inputScrollView = (ScrollView) dreamView.findViewById(R.id.input_scrollView);
        inputScrollView.setVisibility(View.VISIBLE);
        resultLayout = (RelativeLayout) dreamView.findViewById(R.id.resultLayout);
        resultLayout.setVisibility(View.GONE);
        ArrayList<View> chartViews = new ArrayList<>();
        chartPager = (NoScrollViewPager) dreamView.findViewById(R.id.chartPager);
        conclusionText = (TextView) dreamView.findViewById(R.id.conclusionText);
        View barChartView = inflater.inflate(R.layout.chart_inner_view, null);
        barChart = (BarChart) barChartView.findViewById(R.id.chart);
        initBarChart();
        chartViews.add(barChartView);
        BasePagerAdapter adapter = new BasePagerAdapter(chartViews);
        chartPager.setAdapter(adapter);
        RelativeLayout dreamNameLayout = (RelativeLayout) dreamView.findViewById(R.id.dreamNameLayout);
        TextView jinFuNameText = (TextView) dreamNameLayout.findViewById(R.id.jinfu_name_text);
        jinFuNameText.setText("梦想名称");
        dreamNameEdit = (EditText) dreamNameLayout.findViewById(R.id.jinfu_value_edit);
        dreamNameEdit.setText("");
        dreamNameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        dreamNameEdit.setHint("请输入梦想名称");
        // Input is capped at 10 characters, the same limit validateDreamInputs checks.
        dreamNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        dreamNameLayout.setOnClickListener(this);
        RelativeLayout existingMoneyLayout = (RelativeLayout) dreamView.findViewById(R.id.existingMoneyLayout);
        TextView jinFuNameText1 = (TextView) existingMoneyLayout.findViewById(R.id.jinfu_name_text);
        jinFuNameText1.setText("现有梦想资金");
        existingMoneyEdit = (EditText) existingMoneyLayout.findViewById(R.id.jinfu_value_edit);
        final TextView jinFuUnitText = (TextView) existingMoneyLayout.findViewById(R.id.jinfu_unit_text);
        jinFuUnitText.setText("（万元）");
        existingMoneyEdit.addTextChangedListener(new JinFuTextWatcher(this, existingMoneyEdit, jinFuUnitText, "（万元）", true));
        existingMoneyLayout.setOnClickListener(this);
        RelativeLayout expectYearLayout = (RelativeLayout) dreamView.findViewById(R.id.expectYearLayout);
        TextView jinFuNameText2 = (TextView) expectYearLayout.findViewById(R.id.jinfu_name_text);
        jinFuNameText2.setText("预计梦想实现年份");
        expectYearEdit = (EditText) expectYearLayout.findViewById(R.id.jinfu_value_edit);
        final TextView jinFuUnitText1 = (TextView) expectYearLayout.findViewById(R.id.jinfu_unit_text);
        jinFuUnitText1.setText("（年）");
        JinFuTextWatcher expectYearWatcher = new JinFuTextWatcher(this, expectYearEdit, jinFuUnitText1, "（年）", false);
        expectYearWatcher.setFormatEnabled(false);
        expectYearEdit.addTextChangedListener(expectYearWatcher);
        // defaultYear already holds the current calendar year here, because onCreate sets it
        // before calling initViews.
        expectYearEdit.setText(defaultYear);
        expectYearLayout.setOnClickListener(this);
        RelativeLayout dreamCostLayout = (RelativeLayout) dreamView.findViewById(R.id.dreamCostLayout);
        TextView jinFuNameText3 = (TextView) dreamCostLayout.findViewById(R.id.jinfu_name_text);
        jinFuNameText3.setText("当前物价梦想总支出金额");
        dreamCostEdit = (EditText) dreamCostLayout.findViewById(R.id.jinfu_value_edit);
        final TextView jinFuUnitText2 = (TextView) dreamCostLayout.findViewById(R.id.jinfu_unit_text);
        jinFuUnitText2.setText("（万元）");
        dreamCostEdit.addTextChangedListener(new JinFuTextWatcher(this, dreamCostEdit, jinFuUnitText2, "（万元）", true));
        dreamCostLayout.setOnClickListener(this);
        RelativeLayout returnRateLayout = (RelativeLayout) dreamView.findViewById(R.id.returnRateLayout);
        TextView jinFuNameText4 = (TextView) returnRateLayout.findViewById(R.id.jinfu_name_text);
        jinFuNameText4.setText("平均年投资收益率");
        returnRateEdit = (EditText) returnRateLayout.findViewById(R.id.jinfu_value_edit);
        final TextView jinFuUnitText3 = (TextView) returnRateLayout.findViewById(R.id.jinfu_unit_text);
        jinFuUnitText3.setText("%");
        returnRateEdit.addTextChangedListener(new JinFuTextWatcher(this, returnRateEdit, jinFuUnitText3, "%", false));
        // DigitsKeyListener(false, true) accepts digits and a decimal point but no sign, so a
        // negative rate cannot be typed.
        returnRateEdit.setKeyListener(new DigitsKeyListener(false, true));
        returnRateLayout.setOnClickListener(this);
        RelativeLayout yearlySavingLayout = (RelativeLayout) dreamView.findViewById(R.id.yearlySavingLayout);
        TextView jinFuNameText5 = (TextView) yearlySavingLayout.findViewById(R.id.jinfu_name_text);
        jinFuNameText5.setText("年梦想资金储备金额");
        yearlySavingEdit = (EditText) yearlySavingLayout.findViewById(R.id.jinfu_value_edit);
        final TextView jinFuUnitText4 = (TextView) yearlySavingLayout.findViewById(R.id.jinfu_unit_text);
        jinFuUnitText4.setText("（万元）");
        yearlySavingEdit.addTextChangedListener(new JinFuTextWatcher(this, yearlySavingEdit, jinFuUnitText4, "（万元）", true));
        yearlySavingLayout.setOnClickListener(this);
        submitButton = (TextView) dreamView.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);
    }

    /**
     * Touch and drag are enabled so bars can be highlighted and the marker view shows values.
     * Scaling, pinch and double-tap zoom are off, and the legend is hidden. The left axis text
     * colour is set twice, so the resource colour is the one in effect. The right axis text uses
     * the same colour as the chart background.
     */
    private void initBarChart() {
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
        barChart.setBackgroundColor(getResources().getColor(R.color.text_color_blue));
        barChart.setDrawBarShadow(true);
        Legend legend = barChart.getLegend();
        legend.setEnabled(false);
        ChartMarkerView mv = new ChartMarkerView(this, R.layout.custom_marker_view);
        mv.setChart(barChart);
        barChart.setMarkerView(mv);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(getResources().getColor(R.color.text_color_formatter));
        xAxis.setSpaceBetweenLabels(2);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(getResources().getColor(R.color.dashline_color));
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(getResources().getColor(R.color.text_color_formatter));
        leftAxis.setGridColor(getResources().getColor(R.color.dashline_color));
        leftAxis.setSpaceTop(25f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setAxisLineColor(Color.argb(255, 255, 255, 255));
        leftAxis.setStartAtZero(false);
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setTextColor(getResources().getColor(R.color.text_color_blue));
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
    }

    /**
     * Builds the client tab. The name is limited to 4 characters, age to 3 digits and phone to 11
     * digits. The gender, marriage and children rows share the gender_text id for their value
     * view. The tax row is hidden. The top-right text opens the client picker through onClick.
     */
    private void initClientView(View clientView) {
        /*姓名*/
        RelativeLayout nameLayout = (RelativeLayout) clientView.findViewById(R.id.nameLayout);
        final TextView jinFuNameText = (TextView) nameLayout.findViewById(R.id.jinfu_input_name_text);
        jinFuNameText.setText("姓名");
        nameEdit = (EditText) nameLayout.findViewById(R.id.jinfu_input_value_edit);
        nameEdit.setHint("必填项");
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        JinFuTextWatcher nameTextWatcher = new JinFuTextWatcher(this, nameEdit, null, "", false);
        nameTextWatcher.setFormatEnabled(false);
        nameEdit.addTextChangedListener(nameTextWatcher);
        nameEdit.requestFocus();
        nameLayout.setOnClickListener(this);
        /*性别*/
        RelativeLayout genderLayout = (RelativeLayout) clientView.findViewById(R.id.genderLayout);
        TextView jinFuNameText1 = (TextView) genderLayout.findViewById(R.id.jinfu_text_value);
        jinFuNameText1.setText("性别");
        genderText = (TextView) genderLayout.findViewById(R.id.gender_text);
        genderLayout.setOnClickListener(this);
        /*年龄*/
        RelativeLayout ageLayout = (RelativeLayout) clientView.findViewById(R.id.ageLayout);
        TextView jinFuNameText2 = (TextView) ageLayout.findViewById(R.id.jinfu_input_name_text);
        jinFuNameText2.setText("年龄");
        ageEdit = (EditText) ageLayout.findViewById(R.id.jinfu_input_value_edit);
        ageEdit.setHint("必填项");
        // DigitsKeyListener(false, false) restricts age to plain digits, so parseInt in
        // validateAgeAndPhone sees no sign or decimal point.
        ageEdit.setKeyListener(new DigitsKeyListener(false, false));
        ageEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        JinFuTextWatcher ageTextWatcher = new JinFuTextWatcher(this, ageEdit, null, "", false);
        ageTextWatcher.setFormatEnabled(false);
        ageEdit.addTextChangedListener(ageTextWatcher);
        ageLayout.setOnClickListener(this);
        /*手机号*/
        RelativeLayout phoneLayout = (RelativeLayout) clientView.findViewById(R.id.mobileLayout);
        TextView jinFuNameText3 = (TextView) phoneLayout.findViewById(R.id.jinfu_input_name_text);
        jinFuNameText3.setText("手机号");
        phoneEdit = (EditText) phoneLayout.findViewById(R.id.jinfu_input_value_edit);
        phoneEdit.setHint("请输入手机号");
        phoneEdit.setKeyListener(new DigitsKeyListener(false, false));
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        JinFuTextWatcher phoneTextWatcher = new JinFuTextWatcher(this, phoneEdit, null, "", false);
        phoneTextWatcher.setFormatEnabled(false);
        phoneEdit.addTextChangedListener(phoneTextWatcher);
        phoneLayout.setOnClickListener(this);
        /*婚姻状态*/
        RelativeLayout marriageStatusLayout = (RelativeLayout) clientView.findViewById(R.id.marriageStatusLayout);
        marriageStatusLayout.setVisibility(View.VISIBLE);
        TextView jinFuNameText4 = (TextView) marriageStatusLayout.findViewById(R.id.jinfu_text_value);
        jinFuNameText4.setText("婚姻状况");
        marriageStatusText = (TextView) marriageStatusLayout.findViewById(R.id.gender_text);
        marriageStatusLayout.setOnClickListener(this);
        /*小孩状态*/
        RelativeLayout childrenStatusLayout = (RelativeLayout) clientView.findViewById(R.id.childrenStatusLayout);
        childrenStatusLayout.setVisibility(View.VISIBLE);
        TextView jinFuNameText5 = (TextView) childrenStatusLayout.findViewById(R.id.jinfu_text_value);
        jinFuNameText5.setText("子女状况");
        childrenStatusText = (TextView) childrenStatusLayout.findViewById(R.id.gender_text);
        childrenStatusLayout.setOnClickListener(this);
        /*个税信息*/
        RelativeLayout taxInfoLayout = (RelativeLayout) clientView.findViewById(R.id.incomeTaxTypeLayout);
        taxInfoLayout.setVisibility(View.GONE);
        /*选择现有客户*/
        selectClientButton = (TextView) clientView.findViewById(R.id.top_title_right);
        selectClientButton.setOnClickListener(this);
    }

    //是否进入风险仿真
    private boolean riskSelected = false;
    //规划分析图表已查看
    private boolean chartAnalyzed = false;
    //规划报告已生成
    private boolean reportReady = false;
    //待更新
    private boolean pendingAllocation = false;
    /**
     * pendingAllocation, declared above, is set by savePlanInfo so the allocation request runs
     * after UpdateQuickFDreamPlanInfo succeeds. pendingUpdate is set by onButtonClick so
     * savePlanInfo runs after AlterPFPS_Customer_InfoPlanByApp succeeds. Each flag is cleared in
     * the handler that consumes it.
     */
    private boolean pendingUpdate = false;
    /**
     * Snapshot of the goal inputs as read when the last goal update succeeded. isDreamChanged
     * calls equals on each of its six fields, so each must be non-null whenever that runs.
     */
    private FreeDreamOfPensionParams savedParams = new FreeDreamOfPensionParams();

    /**
     * Sends the six trimmed input strings exactly as typed, together with planId. The submit
     * button validates them first; savePlanInfo calls this without validating again. The reply is
     * handled under UpdateQuickFDreamPlanInfo.
     */
    private void updateDreamInfo() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("planId", planId);
        params.put("dreamName", dreamNameEdit.getText().toString().trim());
        params.put("readyTMoney", existingMoneyEdit.getText().toString().trim());
        params.put("expectYear", expectYearEdit.getText().toString().trim());
        params.put("dreamPay", dreamCostEdit.getText().toString().trim());
        params.put("investIncome", returnRateEdit.getText().toString().trim());
        params.put("depositByYear", yearlySavingEdit.getText().toString().trim());
        NetRequest.request("UpdateQuickFDreamPlanInfo", params, this, BaseContents.quickPlanServiceUrl);
    }

    /**
     * The allocation must follow the goal update. When inputs differ, the flag defers the
     * allocation to the update's success branch instead of sending both requests at once.
     */
    private void savePlanInfo() {
        if (isDreamChanged()) {
            updateDreamInfo();
            pendingAllocation = true;
        } else {
            updateAllocation();
        }
    }

    /**
     * Compares trimmed strings, not numbers, so "5" against a saved "5.0" counts as a change and
     * triggers a resend.
     */
    private boolean isDreamChanged() {
        return !savedParams.dreamName.equals(dreamNameEdit.getText().toString().trim())
                || !savedParams.dreamMoneyNowHave.equals(existingMoneyEdit.getText().toString().trim())
                || !savedParams.yearDream.equals(expectYearEdit.getText().toString().trim())
                || !savedParams.expendDream.equals(dreamCostEdit.getText().toString().trim())
                || !savedParams.rateOfInvest.equals(returnRateEdit.getText().toString().trim())
                || !savedParams.yearStoreMoney.equals(yearlySavingEdit.getText().toString().trim());
    }

    /**
     * Reads the inputs at the moment the success reply arrives, so edits made while the request
     * was in flight also end up in the snapshot.
     */
    private void saveParamsFromInputs() {
        savedParams.dreamName = dreamNameEdit.getText().toString().trim();
        savedParams.dreamMoneyNowHave = existingMoneyEdit.getText().toString().trim();
        savedParams.yearDream = expectYearEdit.getText().toString().trim();
        savedParams.expendDream = dreamCostEdit.getText().toString().trim();
        savedParams.rateOfInvest = returnRateEdit.getText().toString().trim();
        savedParams.yearStoreMoney = yearlySavingEdit.getText().toString().trim();

    }

    /**
     * The score text sent here is written by onValueChanged. Tab 3 is reachable only after
     * riskSelected is set, and that happens in the same method.
     */
    private void updateAllocation() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("planId", planId);
        params.put("investhobby", riskScoreText.getText().toString().trim());
        NetRequest.request("UpdateQuickFDreamPlanAllocation", params, this, BaseContents.quickPlanServiceUrl);
    }

    /**
     * Reads id, name and sex from clientInfo, so clientInfo must be non-null, but takes age from
     * the edit box. Plan type "6" matches alterClientInfo, the web plan URL and the layoutState
     * set in onCreate.
     */
    final void insertQuickPlan() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("userid", JinFuPreference.getUserId());
        params.put("plantype", "6");
        params.put("clientid", clientInfo.customerId);
        params.put("clientname", clientInfo.customerName);
        params.put("clientAge", ageEdit.getText().toString().trim());
        params.put("clientsex", clientInfo.sex);
        NetRequest.request("InsertQuickPlan", params, this, BaseContents.quickPlanServiceUrl);
    }

    /**
     * Gender is derived from the displayed text: "男" maps to "1", and anything else, including an
     * empty label, maps to "0". An empty marriage code is sent as "0". The children code is sent
     * unchanged. Success marks the client as selected and chains insertQuickPlan.
     */
    private void addClientInfo() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        params.put("customerName", nameEdit.getText().toString().trim());
        params.put("age", ageEdit.getText().toString().trim());
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            params.put("mobilePhone", "");
        } else {
            params.put("mobilePhone", phoneEdit.getText().toString().trim());
        }
        if ("男".equals(genderText.getText().toString().trim())) {
            params.put("sex", "1");
        } else {
            params.put("sex", "0");
        }
        params.put("investAsset", "1");
        if (TextUtils.isEmpty(marriageCode)) {
            params.put("isMarry", "0");
        } else {
            params.put("isMarry", marriageCode);
        }
        params.put("childrenStatus", childrenStatusCode);
        NetRequest.request("AddPFPS_Customer_InfoPlanByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    /**
     * Uses the same field mapping as addClientInfo and also sends the stored customerId, a sync
     * flag of "1", the current planId (null before a plan exists) and plan type "6".
     */
    final void alterClientInfo() {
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
        if ("男".equals(genderText.getText().toString().trim())) {
            params.put("sex", "1");
        } else {
            params.put("sex", "0");
        }
        if (TextUtils.isEmpty(marriageCode)) {
            params.put("isMarry", "0");
        } else {
            params.put("isMarry", marriageCode);
        }
        params.put("investAsset", "1");
        params.put("childrenStatus", childrenStatusCode);
        params.put("isAsynCustomer", "1");
        params.put("planId", planId);
        params.put("planType", "6");
        NetRequest.request("AlterPFPS_Customer_InfoPlanByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    /**
     * The first four checks count a field only when it is non-empty, so clearing a field does not
     * count as a change; only the first differing field is evaluated. Marriage and children
     * override the result: if a label is non-empty and its code differs from the record, the
     * method returns true. For example, with the same name and marriageCode "1" against a stored
     * "0", the result is true. Both code fields must be non-null when their label has text.
     */
    private boolean isClientInfoChanged() {
        boolean hasChanged = false;
        if (!TextUtils.isEmpty(nameEdit.getText().toString()) && !nameEdit.getText().toString().trim().equals(clientInfo.customerName)) {
            hasChanged = true;
        } else if (!TextUtils.isEmpty(genderText.getText().toString()) && !sexCode.equals(clientInfo.sex)) {
            hasChanged = true;
        } else if (!TextUtils.isEmpty(ageEdit.getText().toString()) && !ageEdit.getText().toString().trim().equals(clientInfo.age)) {
            hasChanged = true;
        } else if (!TextUtils.isEmpty(phoneEdit.getText().toString()) && !phoneEdit.getText().toString().trim().equals(clientInfo.mobilePhone)) {
            hasChanged = true;
        }
        return (TextUtils.isEmpty(marriageStatusText.getText().toString()) || marriageCode.equals(clientInfo.isMarry))
                && (TextUtils.isEmpty(childrenStatusText.getText().toString()) || childrenStatusCode.equals(clientInfo.childrenStatus)) ? hasChanged : true;
    }

    /**
     * Checks run in a fixed order, and the first failure sets errorMessage. The year ceiling comes
     * from JinFuUtils.getMaxPlanYear using the current year and the displayed gender and age.
     * Example: a rate of "12.5" passes, "50.1" fails the upper bound, and "." fails to parse and
     * gets the same message.
     */
    private boolean validateDreamInputs() {
        if (hasEmptyDreamField())
            return false;
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int maxYear = JinFuUtils.getMaxPlanYear(currentYear, genderText.getText().toString().trim(), ageEdit.getText().toString().trim());

        if ((dreamNameEdit.getText().toString().trim()).length() > 10) {
            errorMessage = "梦想名称：请输入10字以内";
            return false;
        }

        try {
            if (Float.parseFloat(existingMoneyEdit.getText().toString().trim()) < 0) {
                errorMessage = "现有梦想资金：请输入>=0的值";
                return false;
            }
        } catch (NumberFormatException e) {
            errorMessage = "现有梦想资金：请输入>=0的值";
            e.printStackTrace();
            return false;
        }

        try {
            // parseInt accepts only a whole number, so text such as "2030.5" fails here. Both
            // bounds are inclusive. The broad catch reports any parse failure with the year range
            // message.
            if (Integer.parseInt(expectYearEdit.getText().toString().trim()) < currentYear || Integer.parseInt(expectYearEdit.getText().toString().trim()) > maxYear) {
                errorMessage = "预计梦想实现年份：请输入" + currentYear + "-" + maxYear + "之间的年份";
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = "预计梦想实现年份：请输入" + currentYear + "-" + maxYear + "之间的年份";
            return false;
        }

        try {
            // Cost must be strictly positive, while existing money and yearly saving may be zero.
            if (Float.parseFloat(dreamCostEdit.getText().toString().trim()) <= 0) {
                errorMessage = "当前物价梦想总支出金额：请输入>0的值";
                return false;
            }
        } catch (NumberFormatException e) {
            errorMessage = "当前物价梦想总支出金额：请输入>0的值";
            e.printStackTrace();
            return false;
        }

        try {
            // Both ends of the 0 to 50 range are accepted, and the value is a percentage, not a
            // fraction.
            if (Float.parseFloat(returnRateEdit.getText().toString().trim()) < 0 || Float.parseFloat(returnRateEdit.getText().toString().trim()) > 50) {
                errorMessage = "平均年投资收益率：请输入0~50之间的数字";
                return false;
            }
        } catch (NumberFormatException e) {
            errorMessage = "平均年投资收益率：请输入0~50之间的数字";
            e.printStackTrace();
            return false;
        }

        try {
            if (Float.parseFloat(yearlySavingEdit.getText().toString().trim()) < 0) {
                errorMessage = "年梦想资金储备金额：请输入>=0的值";
                return false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            errorMessage = "年梦想资金储备金额：请输入>=0的值";
            return false;
        }
        return true;
    }

    /**
     * Only the goal name is trimmed before its emptiness test. A blank-only number field passes
     * here and is rejected later when it fails to parse. The first empty field in display order
     * sets the message.
     */
    private boolean hasEmptyDreamField() {
        boolean isEmpty = false;
        if (TextUtils.isEmpty(dreamNameEdit.getText().toString().trim())) {
            errorMessage = "梦想名称不能为空";
            isEmpty = true;
        } else if (TextUtils.isEmpty(existingMoneyEdit.getText().toString())) {
            errorMessage = "现有梦想资金不能为空";
            isEmpty = true;
        } else if (TextUtils.isEmpty(expectYearEdit.getText().toString())) {
            errorMessage = "预计梦想实现年份不能为空";
            isEmpty = true;
        } else if (TextUtils.isEmpty(dreamCostEdit.getText().toString())) {
            errorMessage = "当前物价梦想总支出金额不能为空";
            isEmpty = true;
        } else if (TextUtils.isEmpty(returnRateEdit.getText().toString())) {
            errorMessage = "平均年投资收益率不能为空";
            isEmpty = true;
        } else if (TextUtils.isEmpty(yearlySavingEdit.getText().toString())) {
            errorMessage = "年梦想资金储备金额不能为空";
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * Accepts ages 1 through 100 inclusive, because 0 fails the <= 0 test. The phone is optional.
     * When present, it must be 11 digits starting with 1 followed by one of 3, 4, 5, 7 or 8.
     */
    private boolean validateAgeAndPhone() {
        if (hasIncompleteClientInfo())
            return false;

        try {
            if (Integer.parseInt(ageEdit.getText().toString().trim()) <= 0 || Integer.parseInt(ageEdit.getText().toString().trim()) > 100) {
                errorMessage = "年龄必须为0-100之间的数字！";
                return false;
            }
        } catch (NumberFormatException e) {
            errorMessage = "年龄必须为0-100之间的数字！";
            e.printStackTrace();
            return false;
        }

        if (!TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            if (!Pattern.matches("^1[34578][0-9]{9}$", phoneEdit.getText().toString().trim())) {
                errorMessage = "您输入的手机号格式不对，请核实！";
                return false;
            }
        }
        return true;
    }

    /**
     * Starts as true and becomes false only in the final branch, when name, gender, age, marriage
     * and children all hold real text. The "必填项" placeholder written by fillClientInfo counts as
     * empty. The phone field is not checked here.
     */
    private boolean hasIncompleteClientInfo() {
        boolean hasEmptyField = true;
        if (TextUtils.isEmpty(nameEdit.getText().toString()) || "必填项".equals(nameEdit.getText().toString())) {
            errorMessage = "请完善客户信息或选择现有客户";
            hasEmptyField = hasEmptyField || true;
        } else if (TextUtils.isEmpty(genderText.getText().toString()) || "必填项".equals(genderText.getText().toString())) {
            errorMessage = "请完善客户信息或选择现有客户";
            hasEmptyField = hasEmptyField || true;
        } else if (TextUtils.isEmpty(ageEdit.getText().toString()) || "必填项".equals(ageEdit.getText().toString())) {
            errorMessage = "请完善客户信息或选择现有客户";
            hasEmptyField = hasEmptyField || true;
        } else if (TextUtils.isEmpty(marriageStatusText.getText().toString()) || "必填项".equals(marriageStatusText.getText().toString())) {
            errorMessage = "婚姻状况为必填项，请选择";
            hasEmptyField = hasEmptyField || true;
        } else if (TextUtils.isEmpty(childrenStatusText.getText().toString()) || "必填项".equals(childrenStatusText.getText().toString())) {
            errorMessage = "子女状况为必填项，请选择";
            hasEmptyField = hasEmptyField || true;
        } else {
            hasEmptyField = false;
        }
        return hasEmptyField;
    }

    /**
     * Tab views and both lists are built before any page, because switchTab indexes them. Pages
     * are added in the order client, goal, risk, report, so each pager index equals its tab
     * number. The report page's WebView client is attached before the adapter is set.
     */
    public void initViews() {
        initTitleBar();
        titleBar.setLeftIcon(R.drawable.nav_back).setMiddleText("自由梦想").setRightText("下一步");
        selectedColor = getResources().getColor(R.color.title_color_white);
        unselectedColor = getResources().getColor(R.color.text_color_off);
        /*客户信息Tab标签*/
        clientTab = (RelativeLayout) findViewById(R.id.client_tab_layout);
        clientTabText = (TextView) clientTab.findViewById(R.id.plan_tab_text);
        clientTabText.setText("客户选择");
        clientTabText.setTextColor(selectedColor);
        clientIndicator = clientTab.findViewById(R.id.plan_tab_indicator);
        clientIndicator.setVisibility(View.VISIBLE);
        clientTab.setOnClickListener(this);
        lastTab = 0;
        currentTab = 0;
        /*规划分析Tab标签*/
        planTab = (RelativeLayout) findViewById(R.id.plan_tab_layout);
        planTabText = (TextView) planTab.findViewById(R.id.plan_tab_text);
        planTabText.setText("规划分析");
        planIndicator = planTab.findViewById(R.id.plan_tab_indicator);
        planIndicator.setVisibility(View.INVISIBLE);
        planTab.setOnClickListener(this);
        /*资产配置Tab标签*/
        assetTab = (RelativeLayout) findViewById(R.id.asset_tab_layout);
        assetTabText = (TextView) assetTab.findViewById(R.id.plan_tab_text);
        assetTabText.setText("资产配置");
        assetIndicator = assetTab.findViewById(R.id.plan_tab_indicator);
        assetIndicator.setVisibility(View.INVISIBLE);
        assetTab.setOnClickListener(this);
        /*规划报告Tab标签*/
        reportTab = (RelativeLayout) findViewById(R.id.report_tab_layout);
        reportTabText = (TextView) reportTab.findViewById(R.id.plan_tab_text);
        reportTabText.setText("规划报告");
        reportIndicator = reportTab.findViewById(R.id.plan_tab_indicator);
        reportIndicator.setVisibility(View.INVISIBLE);
        reportTab.setOnClickListener(this);
        // The insertion order of titles and indicators must stay aligned with the page order
        // below.
        tabTitles.add(clientTabText);
        tabTitles.add(planTabText);
        tabTitles.add(assetTabText);
        tabTitles.add(reportTabText);
        indicatorViews.add(clientIndicator);
        indicatorViews.add(planIndicator);
        indicatorViews.add(assetIndicator);
        indicatorViews.add(reportIndicator);
        /*主体内容*/
        contentPager = (ViewPager) findViewById(R.id.contentPager);
        pageViews = new ArrayList<>();
        inflater = getLayoutInflater();
        /*客户信息*/
        View clientView = inflater.inflate(R.layout.planning_client_input, null);
        initClientView(clientView);
        pageViews.add(clientView);
        /*规划分析*/
        View dreamView = inflater.inflate(R.layout.free_dream_planning_view, null);
        initDreamView(dreamView);
        pageViews.add(dreamView);
        /*加载风险评估页面*/
        View riskView = inflater.inflate(R.layout.risk_assessment_view, null);
        initRiskView(riskView);
        pageViews.add(riskView);
        /*规划报告*/
        View allocationView = inflater.inflate(R.layout.asset_allocation_view, null);
        pageViews.add(allocationView);
        BasePagerAdapter adapter = new BasePagerAdapter(pageViews);
        initWebView(allocationView);
        contentPager.setAdapter(adapter);
        setSharePlanListener(this);
    }

    /**
     * The first button saves the plan without touching the client record. Any other button pushes
     * the client edits first; pendingUpdate makes the AlterPFPS success branch run savePlanInfo
     * afterwards.
     */
    @Override
    public void onButtonClick(int which) {
        if (which == 0) {
            savePlanInfo();
        } else {
            alterClientInfo();
            pendingUpdate = true;
        }
    }

    /**
     * The shared progress dialog is dismissed for every task type before dispatching. Each case
     * parses its own reply shape from the string.
     */
    @Override
    public void onSucceed(String taskType, String jsonResult) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        switch (taskType) {
            case "GetPFPS_Customer_InfoPlanByApp"://客户信息
                try {
                    JSONObject object = new JSONObject(jsonResult);
                    // The client record sits as a JSON string under "data" and is parsed with
                    // Gson. A JSONException leaves the previous clientInfo in place.
                    clientInfo = GsonUtils.fromJson(object.optString("data"), PlanningClientInfo.class);

                    fillClientInfo(clientInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "AddPFPS_Customer_InfoPlanByApp"://新增客户信息
                // The flag is set before parsing, so later tab-1 attempts take the existing-client
                // branch even if this reply fails to parse.
                hasClientSelected = true;
                try {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    clientInfo = GsonUtils.fromJson(jsonObject.optString("data"), PlanningClientInfo.class);
                    if (clientInfo != null) {
                        customerId = clientInfo.customerId;
                    }
                    fillClientInfo(clientInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Plan creation follows directly after the add, and it reads the clientInfo just
                // parsed.
                insertQuickPlan();
                break;
            case "AlterPFPS_Customer_InfoPlanByApp": //更新客户信息
                try {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    clientInfo = GsonUtils.fromJson(jsonObject.optString("data"), PlanningClientInfo.class);
                    fillClientInfo(clientInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A plan is created only if none exists. When the notify dialog asked for a client
                // sync first, the deferred plan save runs now and its flag is cleared.
                if (planId == null) insertQuickPlan();
                if (pendingUpdate) {
                    savePlanInfo();
                    pendingUpdate = false;
                }
                break;
            case "InsertQuickPlan":
                // The plan id is cut out by position: from 9 characters past the start of "planId"
                // up to 3 characters before the end of the reply. For a body such as
                // {"data":{"planId":"abc"}} this yields abc. The tab-1 highlight steps below
                // repeat those in switchTab.
                planId = jsonResult.substring(jsonResult.indexOf("planId") + 9, jsonResult.length() - 3);
                titleBar.setRightText("下一步");
                showLeftRightTitle();
                currentTab = 1;
                contentPager.setCurrentItem(1, true);
                tabTitles.get(1).setTextColor(selectedColor);
                indicatorViews.get(1).setVisibility(View.VISIBLE);
                if (lastTab != 1) {
                    tabTitles.get(lastTab).setTextColor(unselectedColor);
                    indicatorViews.get(lastTab).setVisibility(View.INVISIBLE);
                }
                lastTab = 1;
                break;
            case "UpdateQuickFDreamPlanInfo":
                // The snapshot is taken, the button switches to edit mode and the results replace
                // the inputs. chartAnalyzed is set before parsing, so tab 2 unlocks even if the
                // reply fails to parse.
                saveParamsFromInputs();
                submitButton.setText("编辑数据");
                resultLayout.setVisibility(View.VISIBLE);
                inputScrollView.setVisibility(View.GONE);
                conclusionText.setVisibility(View.VISIBLE);
                chartAnalyzed = true;

                try {
                    JSONObject resultObject = new JSONObject(jsonResult);
                    String jsonData = resultObject.optString("data");
                    FreeDreamPlanningUpdateData updateData = GsonUtils.fromJson(jsonData, FreeDreamPlanningUpdateData.class);
                    conclusionText.setText(updateData.conclusion);
                    planDataLoaded = true;
                    showPlanChart(updateData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs the allocation that savePlanInfo deferred until the goal update was
                // accepted.
                if (pendingAllocation) {
                    updateAllocation();
                    pendingAllocation = false;
                }
                break;
            case "UpdateQuickFDreamPlanAllocation":
                try {
                    JSONObject plannignObject = new JSONObject(jsonResult);
                    // optString returns an empty string rather than null for a missing key, and a
                    // version parameter is appended, so reportUrl is non-null at this check.
                    reportUrl = plannignObject.optString("reportUrl") + "&v=" + JinFuUtils.getVersionName();
                    if (reportUrl != null) {
                        reportWebView.loadUrl(reportUrl);
                        MobclickAgent.onEvent(this, "planning_dream_success");
                    }
                    // The title bar switches to share and refresh icons for the report. The tab-3
                    // highlight follows, and reportReady makes later visits to tab 3 go through
                    // the change check.
                    titleBar.setRightIcon(R.drawable.ic_uncollect_share).setSecondRightIcon(R.drawable.ic_refresh);
                    showLeftRightTitle();
                    showSecondRightTitle();
                    currentTab = 3;
                    contentPager.setCurrentItem(3, true);
                    tabTitles.get(3).setTextColor(selectedColor);
                    indicatorViews.get(3).setVisibility(View.VISIBLE);
                    if (lastTab != 3) {
                        tabTitles.get(lastTab).setTextColor(unselectedColor);
                        indicatorViews.get(lastTab).setVisibility(View.INVISIBLE);
                    }
                    lastTab = 3;
                    reportReady = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "FinishUserDailyTask":
                if (shareTaskDialog != null) {
                    shareTaskDialog.cancel();
                }
                // A per-user "1" is stored in the "task" preferences, so onShareSuccess does not
                // report the share task again. commit writes it synchronously.
                SharedPreferences preferences = getSharedPreferences("task", Context.MODE_PRIVATE);
                preferences.edit().putString("isFirtstSharePlan_" + JinFuPreference.getUserId(), "1").commit();
                ToastManager.showToastSafely("分享规划成功");
                break;
        }
    }

    /**
     * Logs every successful share, but sends the daily-task request only while the per-user flag
     * is empty. layoutState, set to 6 in onCreate, goes in the task data.
     */
    @Override
    public void onShareSuccess() {
        MobclickAgent.onEvent(this, "transmitted_dream_planning_success");
        SharedPreferences preferences = getSharedPreferences("task", Context.MODE_PRIVATE);
        String isFirstSharePlan = preferences.getString("isFirtstSharePlan_" + JinFuPreference.getUserId(), "");
        if (TextUtils.isEmpty(isFirstSharePlan)) {
            if (shareTaskDialog == null) {
                shareTaskDialog = new WaitProgressDialog(this, "分享规划任务完成中...", R.style.shareTaskDialog);
            }
            shareTaskDialog.show();
            RequestParams taskparams = new RequestParams("jsonStr");
            taskparams.put("userId", JinFuPreference.getUserId());
            taskparams.put("taskTag", "shareplan");
            taskparams.put("taskData", Integer.valueOf(layoutState));
            NetRequest.request("FinishUserDailyTask", taskparams, this, BaseContents.integralServiceUrl);
        }
    }

    /**
     * The shared progress dialog is dismissed for any failure. A failed share task also shows a
     * toast, and the server message is shown as a snackbar in every case.
     */
    @Override
    public void onFailed(String taskType, String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        switch (taskType) {
            case "FinishUserDailyTask":
                if (shareTaskDialog != null) {
                    shareTaskDialog.cancel();
                }
                ToastManager.showToastSafely("分享规划失败，请重试。");
                break;
        }
        SnackBarManager.showShort(this, message);
    }

    /**
     * The first value unlocks tab 3 through riskSelected. The score picks one of nine bands by its
     * upper bound: 20, 40, 49, 57, 66, 76, 86, 94, or above. Each band sets the pie shares, the
     * level text and the two rate labels. Example: 60 falls in the ≤ 66 band, giving 0 / 0.589 /
     * 0.411 with the balanced slice labelled 58.90%.
     */
    @Override
    public void onValueChanged(int value) {
        if (!riskSelected) {
            riskSelected = true;
        }
        riskScoreText.setText("" + value);
        if (value <= 20) {
            updatePieValues(0.618f, 0.355f, 0.027f);
            riskLevelText.setText("极低");
            lowReturnRate = "4.8";
            highReturnRate = "1.6";
        } else if (value <= 40) {
            updatePieValues(0.237f, 0.715f, 0.048f);
            riskLevelText.setText("低");
            lowReturnRate = "6.0";
            highReturnRate = "2.6";
        } else if (value <= 49) {
            updatePieValues(0f, 0.884f, 0.116f);
            riskLevelText.setText("较低");
            lowReturnRate = "7.2";
            highReturnRate = "4.1";
        } else if (value <= 57) {
            updatePieValues(0f, 0.737f, 0.263f);
            riskLevelText.setText("中低");
            lowReturnRate = "8.4";
            highReturnRate = "8.3";
        } else if (value <= 66) {
            updatePieValues(0f, 0.589f, 0.411f);
            riskLevelText.setText("中");
            lowReturnRate = "9.5";
            highReturnRate = "13.0";
        } else if (value <= 76) {
            updatePieValues(0f, 0.442f, 0.558f);
            riskLevelText.setText("中高");
            lowReturnRate = "10.7";
            highReturnRate = "17.9";
        } else if (value <= 86) {
            updatePieValues(0f, 0.295f, 0.705f);
            riskLevelText.setText("较高");
            lowReturnRate = "11.9";
            highReturnRate = "22.9";
        } else if (value <= 94) {
            updatePieValues(0f, 0.147f, 0.853f);
            riskLevelText.setText("高");
            lowReturnRate = "13.1";
            highReturnRate = "27.8";
        } else {
            updatePieValues(0f, 0f, 1f);
            riskLevelText.setText("极高");
            lowReturnRate = "14.3";
            highReturnRate = "32.8";
        }
        // Both rate strings are shown with a percent sign, and the pie is refreshed and reset
        // after the new shares are in place.
        lowRateText.setText(lowReturnRate + "%");
        highRateText.setText(highReturnRate + "%");
        pieView.refreshChart();
        pieView.resetChart();
    }

    /**
     * onCreate overwrites this with the current calendar year before initViews reads it.
     */
    private String defaultYear = "2016";

    /**
     * Puts the goal inputs back to "0" and the current year, restores the name field's type, hint
     * and 10-character limit, clears the bar chart, hides the conclusion and moves the slider line
     * to 0.
     */
    public void resetForm() {
        dreamNameEdit.setText("");
        dreamNameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        dreamNameEdit.setHint("请输入梦想名称");
        dreamNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        existingMoneyEdit.setText("0");
        expectYearEdit.setText(defaultYear);
        dreamCostEdit.setText("0");
        returnRateEdit.setText("0");
        yearlySavingEdit.setText("0");
        barChart.clear();
        conclusionText.setVisibility(View.GONE);
        distributionView.setValueLinePosition(0);
    }

    /**
     * Any non-null result is handled as a picker result, whatever the request code. Picking a
     * different client than the one loaded returns the goal tab to input mode, resets the form and
     * clears planId, chartAnalyzed and riskSelected, so tabs 2 and 3 are locked again. The picked
     * client is then loaded in every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            hasClientSelected = true;
            String oldCustomerId = data.getStringExtra("SELECTED_CLIENT_ID");
            // A null customerId means no client was loaded yet, so there is no plan state to
            // discard.
            if (customerId != null && !customerId.equals(oldCustomerId)) {
                submitButton.setText("查看图表分析");
                resultLayout.setVisibility(View.GONE);
                inputScrollView.setVisibility(View.VISIBLE);
                resetForm();
                chartAnalyzed = false;
                riskSelected = false;
                planId = null;
            }
            loadClientInfo(oldCustomerId);
        }
    }

    /**
     * Cleared by the first handler message. That message is dropped, so the label written by
     * updatePieValues at start-up stays until a later slice change arrives.
     */
    boolean skipFirstChartProp = true;
    /**
     * Two fixed decimals: a share of 0.4 is shown as 40.00%.
     */
    DecimalFormat percentFormat = new DecimalFormat("0.00");

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (skipFirstChartProp) {
                skipFirstChartProp = false;
            } else {
                ChartProp prop = (ChartProp) msg.obj;
                pieLabelText.setTextColor(prop.getColor());
                pieValueText.setTextColor(prop.getColor());
                pieLabelText.setText(prop.getName());
                pieValueText.setText(percentFormat.format(prop.getPercent() * 100) + "%");
            }
        }
    };
    /**
     * Confirmation for the second title-bar icon, built once: cancel only dismisses it, and save
     * finishes the activity.
     */
    TwoButtonDialog giveUpDialog;
    private boolean planDataLoaded = false;

    /**
     * Routes clicks by view id. Tab headers go through switchTab. Input rows focus their field
     * with the soft keyboard. The title bar's right button advances one tab from tabs 0 to 2, and
     * on tab 3 it calls the report page's initShare script.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_title_right:
                // The picker's reply arrives in onActivityResult under request code 111.
                startActivityForResult(new Intent(this, SelectAndSerachClientActivity.class), 111);
                break;
            case R.id.client_tab_layout:
                switchTab(0);
                // Resets the right-hand title text and layout after returning to the client tab,
                // since later tabs change the title bar icons.
                titleBar.setRightText("下一步");
                showLeftRightTitle();
                break;
            case R.id.plan_tab_layout:
                switchTab(1);
                break;
            case R.id.asset_tab_layout:
                switchTab(2);
                break;
            case R.id.report_tab_layout:
                switchTab(3);
                break;
            case R.id.title_bar_left_layout:
                finish();
                break;
            case R.id.title_bar_right_layout:
                switch (currentTab) {
                    case 0://客户信息
                    case 1://规划分析
                    case 2://资产配置
                        switchTab(currentTab + 1);
                        break;
                    case 3://规划报告
                        // The javascript: URL runs initShare inside the loaded report page.
                        reportWebView.loadUrl("javascript:initShare()");
                        break;
                }
                break;
            case R.id.nameLayout:
                showSoftInput(this, nameEdit);
                break;
            case R.id.genderLayout:
                // The selected text is shown as is, and sexCode is derived from it so that
                // isClientInfoChanged and the upload see the new value.
                if (genderDialogBuilder == null) {
                    genderDialogBuilder = GenderSelectorDialogBuilder.getInstance((Context) this);
                    genderDialogBuilder.setOnSaveSelectedGenderListener(new GenderSelectorDialogBuilder.OnSaveSelectedGenderListener() {

                        @Override
                        public void onGenderSelected(String gender, View view) {
                            genderText.setText(gender);
                            if ("男".equals(gender)) {
                                sexCode = "1";
                            } else {
                                sexCode = "0";
                            }
                        }
                    });
                }
                genderDialogBuilder.show();
                break;
            case R.id.ageLayout:
                showSoftInput(this, ageEdit);
                break;
            case R.id.mobileLayout:
                showSoftInput(this, phoneEdit);
                break;
            case R.id.marriageStatusLayout:
                if (marriageDialogBuilder == null) {
                    marriageDialogBuilder = MarriageStateSelectorDialogBuilder.getInstance((Context) this);
                    marriageDialogBuilder.setOnSaveSelectMarriageStateListener(new MarriageStateSelectorDialogBuilder.OnSavaSelectMarriageState() {

                        @Override
                        public void onMarriageStateSelected(String marriageState, String staus) {
                            marriageStatusText.setText(marriageState);
                            // The dialog supplies both the display text and the code, and the code
                            // is stored unchanged for upload and comparison.
                            marriageCode = staus;
                        }
                    });
                }
                marriageDialogBuilder.show();
                break;
            case R.id.childrenStatusLayout:
                if (childrenDialogBuilder == null) {
                    childrenDialogBuilder = ChildrenStateSelectorDialogBuilder.getInstance((Context) this);
                    childrenDialogBuilder.setOnSaveSelectChildrenStateListener(new ChildrenStateSelectorDialogBuilder.OnSaveSelectChildrenState() {
                        @Override
                        public void onChildrenStateSelected(String childrenStatus, String status) {
                            childrenStatusText.setText(childrenStatus);
                            childrenStatusCode = status;

                        }
                    });
                }
                childrenDialogBuilder.show();
                break;
            case R.id.submitButton:
                // The button text doubles as the mode flag: "查看图表分析" means input mode and sends a
                // validated goal update. Any other text, such as the "编辑数据" set on success,
                // returns to the inputs without a request. Moving focus to the name field first
                // takes focus off whichever field was being edited.
                if ("查看图表分析".equals(submitButton.getText().toString().trim())) {//分析数据
                    dreamNameEdit.requestFocus();
                    if (validateDreamInputs())
                        updateDreamInfo();
                    else{
                        SnackBarManager.showShort(this, errorMessage);
                    }
                } else {
                    submitButton.setText("查看图表分析");
                    resultLayout.setVisibility(View.GONE);
                    inputScrollView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.dreamNameLayout:
                showSoftInput(this, dreamNameEdit);
                break;
            case R.id.existingMoneyLayout:
                showSoftInput(this, existingMoneyEdit);
                break;
            case R.id.expectYearLayout:
                showSoftInput(this, expectYearEdit);
                break;
            case R.id.dreamCostLayout:
                showSoftInput(this, dreamCostEdit);
                break;
            case R.id.returnRateLayout:
                showSoftInput(this, returnRateEdit);
                break;
            case R.id.yearlySavingLayout:
                showSoftInput(this, yearlySavingEdit);
                break;
            case R.id.title_bar_second_right_layout:
                // Built on first use for the second title-bar icon, which the report reply makes
                // visible.
                if (giveUpDialog == null) {
                    giveUpDialog = TwoButtonDialog.getInstance(this).setMessage("您确定要放弃当前的规划，返回上一页吗？");
                    giveUpDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
                        @Override
                        public void onCancel() {
                            giveUpDialog.dismiss();
                        }
                    });
                    giveUpDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
                        @Override
                        public void onSave() {
                            finish();
                        }
                    });
                }
                giveUpDialog.show();
                break;
        }
    }

    /**
     * The plan type is set to 6 and defaultYear is filled before initViews reads it. For a client
     * passed in the intent, the request starts before the views exist. fillClientInfo, run when
     * the reply arrives, writes into the fields that initViews creates right after.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutState = 6;
        Calendar cal = Calendar.getInstance();

        defaultYear = "" + cal.get(Calendar.YEAR);

        setContentView(R.layout.activity_main_free);
        String customerId = getIntent().getStringExtra("SELECTED_CLIENT_ID");
        if (customerId != null) {
            hasClientSelected = true;
            loadClientInfo(customerId);
        }
        initViews();
    }

    /**
     * The lifecycle overrides below only call through to the superclass.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
