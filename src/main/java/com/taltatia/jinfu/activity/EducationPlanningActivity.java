/*
 * Runs a server chain that fires on its own. Client info leads to plan creation, which stores
 * planId. That leads to the default stages for the age field, which are saved under that planId.
 * Saving sets stageSaveAnswered, and validateInput refuses the calculation until then. After that,
 * the check-result button or the stage broadcast sends the inputs, and the answer refreshes both
 * the stage table and the chart. A tap on the title bar's right side then fetches the report URL;
 * once the report is shown, the same tap shares it. A share completes the daily task once for each
 * user.
 */
package com.taltatia.jinfu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.EducationStage;
import com.taltatia.jinfu.bean.EducationYearBean;
import com.taltatia.jinfu.bean.PlanningClientInfo;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.DfheWebView;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Education planning calculator for a chosen client (opened from a plan record with
 * "SELECTED_CLIENT_ID", like the other *PlanningActivity screens): the client is read, a plan is
 * created (plantype 4) with the usual school stages for the student's age, and "查看结果" charts the
 * education fund against the tuition. The stages are edited in EducationEditSchoolStageActivity,
 * whose SAVE_EDUCATION_STAGES broadcast brings the result up to date; "生成报告" shows the report.
 */
public class EducationPlanningActivity extends BaseActivity implements View.OnClickListener, NetResultListener,
        BaseActivity.SharePlanListener {

    /**
     * The action the stage receiver is registered for.
     */
    static final String SAVE_EDUCATION_STAGES = "SAVE_EDUCATION_STAGES";

    private EditText ageEdit;
    private EditText fundNowEdit;
    private EditText rateEdit;
    private EditText storeEdit;
    private LinearLayout stageTable;
    private View chartLayout;
    private LineChart lineChart;
    private TextView conclusionText;
    private DfheWebView reportView;

    private String customerId;
    private PlanningClientInfo clientInfo;
    private String planId;
    /**
     * Always replaced as a whole, never edited in place. The sources are the defaults, the save
     * answer and the result answer.
     */
    private ArrayList<EducationStage> stageList = new ArrayList<>();
    /**
     * Makes a tap on the title bar's right side request the report.
     */
    private boolean resultShown;
    private String reportUrl;
    /**
     * Written by validateInput for the caller to show. Only the first failing check is kept.
     */
    private String errorMessage;
    /**
     * Becomes true once the stage save has been answered. Until then validateInput fails, so no
     * result is asked for before the stages are stored.
     */
    private boolean stageSaveAnswered;
    /**
     * Created only in onShareSuccess, and cancelled only when FinishUserDailyTask is answered.
     */
    private WaitProgressDialog shareTaskDialog;

    private final BroadcastReceiver stagesSaved = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // the stages were replaced on the server: recompute with them
            if (validateInput()) {
                requestResult();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_planning);
        initTitleBar();
        titleBar.setMiddleText(getString(R.string.edu_planning_title)).setLeftIcon(R.mipmap.close);
        setSharePlanListener(this);
        ageEdit = (EditText) findViewById(R.id.et_education_planning_student_age);
        fundNowEdit = (EditText) findViewById(R.id.et_education_planning_fund_now);
        rateEdit = (EditText) findViewById(R.id.et_education_planning_rate_of_invest);
        storeEdit = (EditText) findViewById(R.id.et_education_planning_store_every_year);
        stageTable = (LinearLayout) findViewById(R.id.lv_education_planning_planning_analysis_school_state_table);
        chartLayout = findViewById(R.id.rl_education_planning_chart_layout);
        lineChart = (LineChart) findViewById(R.id.lc_education_planning_planning_analysis_line_chart);
        lineChart.setDescription("");
        conclusionText = (TextView) findViewById(R.id.tv_education_planning_planning_analysis_result_content);
        reportView = (DfheWebView) findViewById(R.id.wv_education_planning_report);
        findViewById(R.id.tv_education_planning_planning_analysis_edit_school_state_table).setOnClickListener(this);
        findViewById(R.id.tv_education_planning_planning_analysis_check_result).setOnClickListener(this);
        // Prefilled values. The age of 4 is also what the default stage request sends.
        ageEdit.setText("4");
        fundNowEdit.setText("5");
        rateEdit.setText("6");
        storeEdit.setText("2");

        IntentFilter filter = new IntentFilter(SAVE_EDUCATION_STAGES);
        // On API 33 and later the receiver is registered as not exported, so only broadcasts from
        // this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(stagesSaved, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(stagesSaved, filter);
        }

        // The receiver is registered before this early return, so the unregister in onDestroy
        // always has a matching register. Without a client id the chain never starts, so planId
        // stays null.
        customerId = getIntent().getStringExtra("SELECTED_CLIENT_ID");
        if (TextUtils.isEmpty(customerId)) {
            SnackBarManager.showShort(this, "请先选择客户");
            return;
        }
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        params.put("customerId", customerId);
        NetRequest.request("GetPFPS_Customer_InfoPlanByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(stagesSaved);
        super.onDestroy();
    }

    /**
     * Called only after the client info arrives, so clientInfo is set by then. Note that these
     * keys are all lower case, unlike the other requests.
     */
    private void insertPlan() {
        RequestParams params = new RequestParams("jsonStr");
        params.put("userid", JinFuPreference.getUserId());
        params.put("plantype", "4");
        params.put("clientid", clientInfo.customerId);
        params.put("clientname", clientInfo.customerName);
        params.put("clientAge", clientInfo.age);
        params.put("clientsex", clientInfo.sex);
        NetRequest.request("InsertQuickPlan", params, this, BaseContents.quickPlanServiceUrl);
    }

    private void requestDefaultStages() {
        RequestParams params = new RequestParams("jsonStr");
        // The stages depend on the age field at that moment, not on the client's age.
        params.put("nowAge", ageEdit.getText().toString().trim());
        NetRequest.request("GetEducationDefaultYearTuition", params, this, BaseContents.hejfQuickPlanServiceUrl);
    }

    private void saveStages() {
        RequestParams params = new RequestParams("jsonStr");
        // The whole list is sent, tied to the plan by educationId.
        params.put("data", stageList);
        params.put("educationId", planId);
        NetRequest.request("SaveALLPFPS_Quick_Phase", params, this, BaseContents.quickPlanServiceUrl);
    }

    private boolean validateInput() {
        // The checks run in order. For example, an empty age with no stages reports only the age.
        if (planId == null || !stageSaveAnswered) {
            errorMessage = "规划尚未创建，请稍候";
        } else if (TextUtils.isEmpty(ageEdit.getText().toString().trim())) {
            errorMessage = "上学人现年龄不能为空";
        } else if (TextUtils.isEmpty(fundNowEdit.getText().toString().trim())) {
            errorMessage = "现有教育金不能为空";
        } else if (TextUtils.isEmpty(rateEdit.getText().toString().trim())) {
            errorMessage = "年投资收益率不能为空";
        } else if (TextUtils.isEmpty(storeEdit.getText().toString().trim())) {
            errorMessage = "每年教育金储蓄不能为空";
        } else if (stageList.isEmpty()) {
            errorMessage = "请添加上学阶段";
        } else {
            return true;
        }
        return false;
    }

    private void requestResult() {
        RequestParams params = new RequestParams("jsonStr");
        params.put("planId", planId);
        params.put("nowAge", ageEdit.getText().toString().trim());
        params.put("readyMoney", fundNowEdit.getText().toString().trim());
        params.put("investIncome", rateEdit.getText().toString().trim());
        params.put("depositByYear", storeEdit.getText().toString().trim());
        // investhobby is always "0", both here and in the report request.
        params.put("investhobby", "0");
        NetRequest.request("UpdateQuickEducationPlan", params, this, BaseContents.quickPlanServiceUrl);
    }

    private void requestReport() {
        RequestParams params = new RequestParams("jsonStr");
        params.put("planId", planId);
        params.put("investhobby", "0");
        NetRequest.request("UpdateQuickEducationPlanAllocation", params, this, BaseContents.quickPlanServiceUrl);
    }

    private void showStages() {
        stageTable.removeAllViews();
        for (EducationStage stage : stageList) {
            TextView row = new TextView(this);
            row.setPadding(0, 8, 0, 8);
            // A start year of "0" marks a stage the student has already passed, and it is shown by
            // its phase name only.
            if ("0".equals(stage.learmStartYear)) {
                row.setText(getString(R.string.edu_planning_stage_past, stage.learmPhase));
            } else {
                row.setText(getString(R.string.edu_planning_stage_row, stage.learmPhase, stage.learmStartYear,
                        stage.learmYear, stage.learmYearExpend));
            }
            stageTable.addView(row);
        }
    }

    /**
     * The loop runs over yearList's length, and entry i of each series goes at x index i. A
     * missing key, or a balance or cost array shorter than yearList, throws a JSONException, which
     * onSucceed reports.
     */
    private void showChart(JSONObject data) throws JSONException {
        JSONArray years = data.getJSONArray("yearList");
        JSONArray balances = data.getJSONArray("rmbList");
        JSONArray costs = data.getJSONArray("costList");
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> balanceEntries = new ArrayList<>();
        ArrayList<Entry> costEntries = new ArrayList<>();
        for (int i = 0; i < years.length(); i++) {
            xVals.add(years.getString(i));
            balanceEntries.add(new Entry(Float.parseFloat(balances.getString(i)), i));
            costEntries.add(new Entry(Float.parseFloat(costs.getString(i)), i));
        }
        LineDataSet balanceSet = new LineDataSet(balanceEntries, getString(R.string.edu_planning_balance));
        balanceSet.setColor(Color.rgb(6, 158, 234));
        balanceSet.setDrawCircles(false);
        LineDataSet costSet = new LineDataSet(costEntries, getString(R.string.edu_planning_tuition));
        costSet.setColor(Color.rgb(255, 169, 68));
        costSet.setDrawCircles(false);
        ArrayList<LineDataSet> sets = new ArrayList<>();
        sets.add(balanceSet);
        sets.add(costSet);
        // Both lines share the year labels as their x values.
        lineChart.setData(new LineData(xVals, sets));
        lineChart.invalidate();
        conclusionText.setText(data.optString("conclusion"));
        chartLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSucceed(String method, String body) {
        try {
            switch (method) {
                case "GetPFPS_Customer_InfoPlanByApp":
                    // The client is read from the data field, and the plan is created straight
                    // away.
                    clientInfo = GsonUtils.fromJson(new JSONObject(body).optString("data"), PlanningClientInfo.class);
                    insertPlan();
                    break;
                case "InsertQuickPlan":
                    // cut from the raw answer as the sibling wizards do: ..."planId":"<id>"}}
                    planId = body.substring(body.indexOf("planId") + "planId".length() + 3, body.length() - 3);
                    requestDefaultStages();
                    break;
                case "GetEducationDefaultYearTuition":
                    // Each default stage gets phaseId "0" and learmFlag "1". The table is shown
                    // before the save, so the user sees the stages while the save is pending.
                    stageList = new ArrayList<>();
                    for (EducationYearBean.DataEntity d : GsonUtils.fromJson(body, EducationYearBean.class).getData()) {
                        EducationStage stage = new EducationStage();
                        stage.phaseId = "0";
                        stage.learmFlag = "1";
                        stage.learmPhase = d.getName();
                        stage.learmStartYear = d.getStartYear();
                        stage.learmYear = d.getYearCount();
                        stage.learmYearExpend = d.getYearTuition();
                        stageList.add(stage);
                    }
                    showStages();
                    saveStages();
                    break;
                case "SaveALLPFPS_Quick_Phase":
                    // Set even when data is not an array, because readStages then leaves the list
                    // as it is.
                    stageSaveAnswered = true;
                    readStages(new JSONObject(body).optString("data"));
                    break;
                case "UpdateQuickEducationPlan":
                    JSONObject data = new JSONObject(body).getJSONObject("data");
                    // The server's phases refresh the table before the chart is drawn from the
                    // same object.
                    readStages(data.optString("phases"));
                    showChart(data);
                    resultShown = true;
                    // From now on a tap on the title bar's right side requests the report.
                    titleBar.setRightText(getString(R.string.edu_planning_report));
                    break;
                case "UpdateQuickEducationPlanAllocation":
                    // The app's version name is appended as a v parameter to the URL the server
                    // returned. The same URL is both loaded and shared.
                    reportUrl = new JSONObject(body).optString("reportUrl") + "&v=" + JinFuUtils.getVersionName();
                    reportView.setVisibility(View.VISIBLE);
                    reportView.loadUrl(reportUrl);
                    // While the report is visible, the right-side tap now shares instead of
                    // requesting.
                    titleBar.setRightIcon(R.mipmap.share);
                    break;
                case "FinishUserDailyTask":
                    shareTaskDialog.cancel();
                    // Stores "1" under this user's key, so later shares skip the task request.
                    getSharedPreferences("task", MODE_PRIVATE).edit().putString("isFirtstSharePlan_" + JinFuPreference.getUserId(), "1").commit();
                    SnackBarManager.showShort(this, "分享规划成功");
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            SnackBarManager.showShort(this, "数据解析错误");
        }
    }

    private void readStages(String json) {
        // Empty or non-array text leaves stageList and the table as they were.
        if (TextUtils.isEmpty(json) || !json.startsWith("[")) {
            return;
        }
        EducationStage[] stages = GsonUtils.fromJson(json, EducationStage[].class);
        if (stages != null) {
            stageList = new ArrayList<>(Arrays.asList(stages));
            showStages();
        }
    }

    @Override
    public void onFailed(String method, String message) {
        // Only the task request has a dialog to close.
        if ("FinishUserDailyTask".equals(method)) {
            shareTaskDialog.cancel();
        }
        SnackBarManager.showShort(this, message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                // Back first hides an open report; a second back closes the screen.
                if (reportView.getVisibility() == View.VISIBLE) {
                    reportView.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.title_bar_right_layout:
                // Sharing needs both a loaded URL and a visible report. Once the report is hidden,
                // the tap asks for the report again.
                if (reportUrl != null && reportView.getVisibility() == View.VISIBLE) {
                    showShareDialog(getString(R.string.plan_result_share_title), getString(R.string.plan_result_share_text),
                            reportUrl, null);
                } else if (resultShown) {
                    requestReport();
                }
                break;
            case R.id.tv_education_planning_planning_analysis_edit_school_state_table:
                // The editor needs the plan id, so it cannot open before plan creation has been
                // answered.
                if (planId == null) {
                    SnackBarManager.showShort(this, "规划尚未创建，请稍候");
                    break;
                }
                Intent intent = new Intent(this, EducationEditSchoolStageActivity.class);
                // The editor gets the current stages, the plan id and the age as typed.
                intent.putParcelableArrayListExtra("SCHOOL_STAGE_LIST", stageList);
                intent.putExtra("EDUCATION_STAGE_PLANID", planId);
                intent.putExtra("student_age", ageEdit.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.tv_education_planning_planning_analysis_check_result:
                if (validateInput()) {
                    requestResult();
                } else {
                    SnackBarManager.showShort(this, errorMessage);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onShareSuccess() {
        MobclickAgent.onEvent(this, "transmitted_education_planning_success");
        // An empty flag means this user has not yet completed the share task.
        if (TextUtils.isEmpty(getSharedPreferences("task", MODE_PRIVATE).getString("isFirtstSharePlan_" + JinFuPreference.getUserId(), ""))) {
            shareTaskDialog = new WaitProgressDialog(this, "分享规划任务完成中...");
            shareTaskDialog.show();
            RequestParams params = new RequestParams("jsonStr");
            params.put("userId", JinFuPreference.getUserId());
            params.put("taskTag", "shareplan");
            params.put("taskData", "4");
            NetRequest.request("FinishUserDailyTask", params, this, BaseContents.integralServiceUrl);
        }
    }
}
