/*
 * Robolectric tests that drive the app's planning screens end to end against a stub server. Each
 * test seeds clients, policies or plans straight into the server's store, then presses views or
 * calls listeners directly, waits with waitFor for background loads, and checks both the screen
 * and the rows the server kept. Activities opened by another screen are built by hand from the
 * recorded intent, and activity results are fed back through receiveResult. Web plan pages are
 * checked by fetching their HTML with get and calling the JavaScript bridge the way the page's
 * script would. A static counter gives clients distinct names within a run, and YEAR fixes the
 * five-year horizon that the dream figures depend on.
 */
package com.taltatia.jinfu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.DataSet;
import com.google.gson.JsonObject;
import com.taltatia.jinfu.activity.FreeDreamPlanningActivity;
import com.taltatia.jinfu.activity.InsuracePlanningActivity;
import com.taltatia.jinfu.activity.InsuranceStatusListActivity;
import com.taltatia.jinfu.activity.PlanRecordActivity;
import com.taltatia.jinfu.activity.PlanRecordItemActivity;
import com.taltatia.jinfu.activity.PlanRecordSearchActivity;
import com.taltatia.jinfu.activity.PlanWebParamSettingActivity;
import com.taltatia.jinfu.activity.PlanWebParamsConfirmActivity;
import com.taltatia.jinfu.activity.PlanningInsuranceStatusListActivity;
import com.taltatia.jinfu.activity.PlanningLectureActivity;
import com.taltatia.jinfu.activity.PlanningNewAddInsuranceActivity;
import com.taltatia.jinfu.activity.PlanningRecordActivity;
import com.taltatia.jinfu.activity.WealthPlanningActivity;
import com.taltatia.jinfu.activity.WebPlanActivity;
import com.taltatia.jinfu.bean.PlanRecordBean.DataEntity.RecordListEntity;
import com.taltatia.jinfu.bean.PlanningRecordItem;
import com.taltatia.jinfu.jsinterface.WebPlanJsInterface;
import com.taltatia.jinfu.stubserver.Data;
import com.taltatia.jinfu.stubserver.Handler;
import com.taltatia.jinfu.stubserver.Reply;
import com.taltatia.jinfu.view.PullRefreshAndLoadMoreListView;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.JinFuNomarlDistributionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import cn.sharesdk.framework.ShareSDK;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Free-dream plan, wealth-inheritance plan, insurance plan with the client's policies,
 * plan records, web plans.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanRecordJobTest extends JobTestSupport {
    /**
     * Read once when the class loads. dreamPlan sets the dream year to YEAR + 5, so the plan spans
     * five years whenever the tests run, and the expected 57.96, 40.39 and 68.02 figures depend on
     * that.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * System.nanoTime() % 900 lies in -899..899, so the abs gives a start of 0..899. newName
     * advances it from there, so names in one run repeat only after 900 calls.
     */
    private static int serial = (int) Math.abs(System.nanoTime() % 900);

    /**
     * Runs the dream wizard twice on one plan. With 5 a year, the chart shows 40.39 reached
     * against a 17.57 gap. After the saving rises to 10, the gap bar and the stored gap drop to
     * zero. The report tab then loads the stored report URL and records the risk slider position.
     */
    @Test
    public void dreamPlanFiguresFollowTwoSetsOfInputsAndEndInAReport() {
        String name = newName("梦");
        String customerId = newClient(login(), name);
        FreeDreamPlanningActivity dream = dreamPlan(customerId, name);
        // 50 now is 57.96 in five years; 10 plus 5 a year at 5% give 40.39.
        assertTrue(text(dream, R.id.conclusionText), text(dream, R.id.conclusionText).contains("资金缺口17.57万元，建议每年储蓄8.18万元"));
        // Data set 0 holds the amount reached and set 1 the gap, so 40.39 + 17.57 = 57.96, the
        // dream's cost at the target year.
        assertBars(dream.findViewById(R.id.chart), 40.39f, 17.57f);

        dream.findViewById(R.id.submitButton).performClick();
        input(dream, R.id.yearlySavingLayout, "10");
        // Only the yearly saving changes between the two submits, so the rest of dreamPlan's
        // inputs stand: 12.76 + 10 × 5.5256 = 68.02. That is above 57.96, so the text turns to
        // 足以实现 and the gap bar is 0.
        dream.findViewById(R.id.submitButton).performClick();
        waitFor("the second chart", () -> text(dream, R.id.conclusionText).contains("足以实现"), 20000);
        assertBars(dream.findViewById(R.id.chart), 68.02f, 0f);
        // The server keeps the gap as a two-decimal string, so a zero gap reads "0.00".
        assertEquals("0.00", Data.str(plan(customerId).getAsJsonObject("figures"), "gap"));

        ((JinFuNomarlDistributionView) dream.findViewById(R.id.risk_view)).setValueLinePosition(65);
        dream.findViewById(R.id.report_tab_layout).performClick();
        WebView report = ReflectionHelpers.getField(dream, "reportWebView");
        // Waits only for some URL to load; the URL is compared with the stored plan afterwards.
        waitFor("the report", () -> shadowOf(report).getLastLoadedUrl() != null, 20000);
        JsonObject plan = plan(customerId);
        // The loaded URL is the stored reportUrl followed by "&v=" and a value that is not fixed,
        // hence startsWith and not equals.
        assertTrue(shadowOf(report).getLastLoadedUrl().startsWith(Data.str(plan, "reportUrl") + "&v="));
        assertEquals("true", Data.str(plan, "quickPlanStatus"));
        assertEquals("65", Data.str(plan, "investhobby"));
    }

    /**
     * Builds a wealth plan in two passes over the property steps. Each pass checks how the stored
     * figures file every chosen property under a key and how the purposes are listed.
     */
    @Test
    public void wealthPlanFollowsTheChosenPropertiesAndPurposes() {
        String name = newName("传");
        String customerId = newClient(login(), name);
        WealthPlanningActivity wealth = start(WealthPlanningActivity.class, new Intent().putExtra("SELECTED_CLIENT_ID", customerId));
        // The name field is filled from SELECTED_CLIENT_ID only after a load, so nothing is
        // clicked before it shows the name.
        waitFor("the client", () -> name.equals(edit(wealth, R.id.name_layout, R.id.edittext_content)), 20000);
        wealth.findViewById(R.id.step_2_layout).performClick();
        ListView movable = ReflectionHelpers.getField(wealth, "movableList");
        // Both conditions are needed: the adapter arrives with the server load, and step 2 moves
        // the pager to page 1.
        waitFor("the plan and the property types", () -> movable.getAdapter() != null
                && ((ViewPager) wealth.findViewById(R.id.stepPager)).getCurrentItem() == 1, 20000);

        // Picks the first two rows of movableList, passing position and id alike and no row view.
        movable.performItemClick(null, 0, 0);
        movable.performItemClick(null, 1, 1);
        wealth.findViewById(R.id.button_1).performClick();
        wealth.findViewById(R.id.step_3_layout).performClick();
        // Of the two picked properties, one shows in type1_list on step 3.
        assertEquals(1, ((ListView) wealth.findViewById(R.id.type1_list)).getAdapter().getCount());
        wealth.findViewById(R.id.step_4_layout).performClick();
        // quickPlanStatus turns true once step 4 has produced the report, and the figures are read
        // only after that.
        waitFor("the report", () -> Data.bool(plan(customerId), "quickPlanStatus"), 20000);
        JsonObject figures = plan(customerId).getAsJsonObject("figures");
        // Each picked property comes back as the value of its own key in figures: 汽车 under 遗嘱继承
        // and 现金存款 under 信托传承.
        assertEquals("汽车", Data.str(figures, "遗嘱继承"));
        assertEquals("现金存款", Data.str(figures, "信托传承"));
        assertEquals("财产分配", Data.str(figures, "purposes"));

        // Second pass: back to step 2, add a row from the third block's financeList, and produce
        // the report again.
        wealth.findViewById(R.id.step_2_layout).performClick();
        wealth.findViewById(R.id.block_tab_3).performClick();
        ((ListView) ReflectionHelpers.getField(wealth, "financeList")).performItemClick(null, 1, 1);
        wealth.findViewById(R.id.button_2).performClick();
        wealth.findViewById(R.id.step_3_layout).performClick();
        wealth.findViewById(R.id.step_4_layout).performClick();
        // quickPlanStatus is already true from the first report, so this wait keys on
        // propertyCount reaching 3, the two earlier properties plus this one.
        waitFor("the second report", () -> "3".equals(Data.str(plan(customerId).getAsJsonObject("figures"), "propertyCount")), 20000);
        figures = plan(customerId).getAsJsonObject("figures");
        assertEquals("人寿保单", Data.str(figures, "保险传承"));
        // Several purposes are joined with 、 into one string.
        assertEquals("财产分配、税务筹划", Data.str(figures, "purposes"));
    }

    /**
     * Adds a life policy and a health policy to a new client. It then checks that the insurance
     * plan's chart counts them as held cover and that the plan's own policy list shows both.
     */
    @Test
    public void twoPoliciesAddedToAClientFeedTheInsurancePlan() {
        String name = newName("保");
        String customerId = newClient(login(), name);
        InsuranceStatusListActivity list = start(InsuranceStatusListActivity.class,
                new Intent().putExtra("customerId", customerId).putExtra("isMarry", "1"));
        // The empty view shows once the first load has finished, so the items start from zero
        // before policies are added.
        waitFor("the empty list", () -> list.findViewById(R.id.empty).getVisibility() == View.VISIBLE, 20000);
        // Kind 0 fills the two-field life form; kind 2 fills the four-field form, whose amounts
        // are 50 and 30 with 70 as each period.
        addPolicy(list, 0, R.id.life_form_layout, "100", "60");
        addPolicy(list, 2, R.id.death_form_layout, "50", "70", "30", "70");
        // Waits until the list's own items hold both added policies.
        waitFor("both policies", () -> ((List<?>) ReflectionHelpers.getField(list, "items")).size() == 2, 20000);

        InsuracePlanningActivity planning = start(InsuracePlanningActivity.class, new Intent().putExtra("SELECTED_CLIENT_ID", customerId));
        waitFor("the client", () -> name.equals(edit(planning, R.id.layout_name, R.id.edit_text)), 20000);
        planning.findViewById(R.id.tab_2).performClick();
        // Clicking tab_2 moves the pager to page 1, the new plan form.
        waitFor("the new plan", () -> ((ViewPager) planning.findViewById(R.id.main_pager)).getCurrentItem() == 1, 20000);
        form(planning, R.id.evaluator, "20");
        form(planning, R.id.discharge_time, "10");
        form(planning, R.id.city_level, "50");
        form(planning, R.id.bank_account_balance, "35");
        form(planning, R.id.bank_account_review, "6");
        // Once the chart is built, the layout_level label reads 编辑数据, and the wait keys on that.
        planning.findViewById(R.id.layout_level).performClick();
        waitFor("the chart", () -> "编辑数据".equals(text(planning, R.id.layout_level)), 20000);
        // needed: 10 a year for 25 years + 50 debts + 30 for a child; accident +20; illness 30 + 3 x 20.
        // held: the life policy's 100 and the health policy's 50 death cover, its 30 illness cover.
        Chart<?> bars = ReflectionHelpers.getField(planning, "barChart");
        // Data set 0 holds the needs, x 0 to 2 in the order of the comment above: 10 × 25 + 50 +
        // 30 = 330, then 330 + 20 = 350, and 30 + 3 × 20 = 90.
        assertEquals(330f, value(bars, 0, 0), 0.01f);
        assertEquals(350f, value(bars, 0, 1), 0.01f);
        assertEquals(90f, value(bars, 0, 2), 0.01f);
        // Set 1 holds cover held: death cover 100 + 50 = 150, and illness cover 30.
        assertEquals(150f, value(bars, 1, 1), 0.01f);
        assertEquals(30f, value(bars, 1, 2), 0.01f);
        assertEquals("家庭保障缺口共440.00万元", text(planning, R.id.text_summary));

        planning.findViewById(R.id.notify_members).performClick();
        // Robolectric records started intents without launching them, so the next screen is built
        // here from the recorded intent.
        Intent open = shadowOf(planning).getNextStartedActivity();
        assertEquals(PlanningInsuranceStatusListActivity.class.getName(), open.getComponent().getClassName());
        PlanningInsuranceStatusListActivity planPolicies = Robolectric.buildActivity(PlanningInsuranceStatusListActivity.class, open).setup().get();
        // Two insureItems show that the policies added through the client's list reached the plan.
        waitFor("the plan's policies", () -> ((List<?>) ReflectionHelpers.getField(planPolicies, "insureItems")).size() == 2, 20000);
    }

    /**
     * Checks that a failed delete leaves the policy on screen, in the list's items and in the
     * server store.
     */
    @Test
    public void policyStaysListedWhenItsDeleteFails() {
        String customerId = newClient(login(), newName("删"));
        JsonObject policy = new JsonObject();
        policy.addProperty("customerId", customerId);
        policy.addProperty("insureName", "寿险类(终身寿险)");
        policy.addProperty("typeCode", "1");
        // The policy goes straight into the store; insert returns the row with its assigned
        // insureId.
        String insureId = Data.str(server.store().insert("insures", "insureId", policy), "insureId");
        InsuranceStatusListActivity list = start(InsuranceStatusListActivity.class,
                new Intent().putExtra("customerId", customerId).putExtra("isMarry", "1"));
        waitFor("the policy", () -> ((List<?>) ReflectionHelpers.getField(list, "items")).size() == 1, 20000);

        ListView rows = list.findViewById(R.id.pullToRefreshListView);
        // Keeps the normal handler so the finally block can put it back, even when an assertion
        // inside fails, and later requests are then answered normally.
        Handler delete = server.registry().asmxHandler("DeletePFPS_Plan_InsureByApp");
        server.registry().asmx("DeletePFPS_Plan_InsureByApp", c -> Reply.fail("删除失败"));
        try {
            // The adapter counts header rows too, so position getHeaderViewsCount() is the first
            // policy row.
            rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.tv_sd_delete).performClick();
            TwoButtonDialog dialog = ReflectionHelpers.getField(list, "deleteDialog");
            assertTrue(dialog.isShowing());
            ((View) ReflectionHelpers.getField(dialog, "saveButton")).performClick();
            Dialog progress = ReflectionHelpers.getField(list, "progressDialog");
            // Both parts are needed: the call log shows the request went out, and the closed
            // progress dialog shows the failure reply was handled.
            waitFor("the failed delete", () -> server.calls().toString().contains("DeletePFPS_Plan_InsureByApp") && !progress.isShowing(), 20000);
        } finally {
            server.registry().asmx("DeletePFPS_Plan_InsureByApp", delete);
        }
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(list, "items")).size());
        // Counts adapter rows without headers and footers, so the screen is checked as well as the
        // items field.
        assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        assertEquals(customerId, Data.str(server.store().get("insures", "insureId", insureId), "customerId"));
    }

    /**
     * Makes one dream plan and then finds it three ways: as the newest of all plan records, by
     * searching the client's name, and in the client's own records.
     */
    @Test
    public void savedPlansListSearchByClientNameAndReopen() {
        String name = newName("录");
        String customerId = newClient(login(), name);
        dreamPlan(customerId, name);

        PlanRecordActivity records = start(PlanRecordActivity.class, new Intent());
        ListView rows = records.findViewById(R.id.lv_news);
        waitFor("the records", () -> rows.getAdapter() != null, 20000);
        // Row 0 is taken as the newest record, and the check is that it carries this test's client
        // name.
        RecordListEntity newest = (RecordListEntity) rows.getAdapter().getItem(0);
        assertEquals(name, newest.clientName);
        assertEquals("自由梦想规划", newest.planTypeName);
        // att_swipeLayout sits in a swipe row, so it gets a raw down/up pair through tap rather
        // than performClick.
        tap(rows.getAdapter().getView(0, null, rows).findViewById(R.id.att_swipeLayout));
        Intent open = shadowOf(records).getNextStartedActivity();
        assertEquals(WebPlanActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(newest.planUrl, open.getStringExtra("planUrl"));

        PlanRecordSearchActivity search = start(PlanRecordSearchActivity.class, new Intent());
        EditText box = search.findViewById(R.id.et_select_and_serach_client);
        // The search runs on the IME search action. A single hit depends on newName giving this
        // client a name that no other client in the run has.
        box.setText(name);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.findViewById(R.id.id_lv_plan_record);
        waitFor("the search", () -> found.getAdapter() != null, 20000);
        assertEquals(1, found.getAdapter().getCount());
        assertEquals(newest.planId, ((RecordListEntity) found.getAdapter().getItem(0)).planId);

        PlanningRecordActivity clientRecords = start(PlanningRecordActivity.class, new Intent().putExtra("customerId", customerId));
        waitFor("the client's records", () -> ((List<?>) ReflectionHelpers.getField(clientRecords, "records")).size() == 1, 20000);
        ListView clientRows = clientRecords.findViewById(R.id.lv_planning_record);
        // Position getHeaderViewsCount() is the first record row.
        View row = clientRows.getAdapter().getView(clientRows.getHeaderViewsCount(), null, clientRows);
        // The row's minus control opens the lecture screen, which carries the whole
        // PlanningRecordItem as a serializable extra.
        row.findViewById(R.id.minus).performClick();
        Intent lecture = shadowOf(clientRecords).getNextStartedActivity();
        assertEquals(PlanningLectureActivity.class.getName(), lecture.getComponent().getClassName());
        assertEquals(Data.str(plan(customerId), "planUrl"), ((PlanningRecordItem) lecture.getSerializableExtra("PlanningRecordItem")).planUrl);
    }

    /**
     * Runs without the server. The record is built in memory and passed to the item screen, which
     * is recreated as on rotation before the report and share buttons are used.
     */
    @Test
    public void planRecordTurnedSidewaysStillMakesAndSharesItsReport() {
        RecordListEntity record = new RecordListEntity();
        record.planType = "1";
        record.planTypeName = "养老规划";
        record.planUrl = "http://127.0.0.1/QuickPlan/plan.html?planId=1";
        record.reportUrl = "http://127.0.0.1/QuickPlan/report.html?planId=1";
        ActivityController<PlanRecordItemActivity> controller = Robolectric.buildActivity(PlanRecordItemActivity.class,
                new Intent().putExtra("PlanRecordItem", record)).setup();
        // recreate destroys the activity and builds a new one from the same intent, so everything
        // below runs on the rebuilt instance.
        controller.recreate();
        PlanRecordItemActivity item = controller.get();
        item.findViewById(R.id.bt_plan_generate_report).performClick();
        View titleBar = item.findViewById(R.id.titleBar);
        // The report title is planTypeName with 报告 appended: 养老规划 + 报告.
        assertEquals("养老规划报告", ((TextView) titleBar.findViewById(R.id.title_bar_middle_text)).getText().toString());
        // Records are cleared first, so the count of one belongs to this click.
        ShareSDK.clearShareRecords();
        titleBar.findViewById(R.id.title_bar_right_layout).performClick();
        assertEquals(1, ShareSDK.getShareRecords().size());
        // The shared link is the report URL, not planUrl.
        assertEquals(record.reportUrl, ShareSDK.getShareRecords().get(0).params.url);
    }

    /**
     * Inserts eleven plans and pages through them. It then pauses and resumes the screen and
     * checks that the reloaded list holds no record twice.
     */
    @Test
    public void clientRecordsShownAgainAfterASecondPageListEachRecordOnce() {
        String userId = login();
        String name = newName("页");
        String customerId = newClient(userId, name);
        // day runs from 10 to 20, giving eleven plans, each with its own createTime day. A first
        // page of 10 leaves one plan for the second page.
        for (int day = 10; day < 21; day++) {
            JsonObject plan = new JsonObject();
            plan.addProperty("userId", userId);
            plan.addProperty("clientId", customerId);
            plan.addProperty("clientName", name);
            plan.addProperty("planType", "6");
            plan.addProperty("planTypeName", "自由梦想规划");
            plan.addProperty("planUrl", "http://127.0.0.1/QuickPlan/plan.html");
            plan.addProperty("quickPlanStatus", false);
            plan.addProperty("createTime", "2016-03-" + day + "T10:00:00");
            server.store().insert("plans", "planId", plan);
        }
        ActivityController<PlanningRecordActivity> controller = Robolectric.buildActivity(PlanningRecordActivity.class,
                new Intent().putExtra("customerId", customerId)).setup();
        PlanningRecordActivity clientRecords = controller.get();
        waitFor("the first page", () -> ((List<?>) ReflectionHelpers.getField(clientRecords, "records")).size() == 10, 20000);
        ((PullRefreshAndLoadMoreListView) clientRecords.findViewById(R.id.lv_planning_record)).startLoadMore();
        waitFor("the second page", () -> ((List<?>) ReflectionHelpers.getField(clientRecords, "records")).size() == 11, 20000);

        // back from a record, the list is loaded again
        controller.pause().resume();
        // Any size other than 11 means the list was rebuilt. A reload that appended onto the old
        // rows would pass this wait and then fail the check below.
        waitFor("the reload", () -> ((List<?>) ReflectionHelpers.getField(clientRecords, "records")).size() != 11, 20000);
        List<PlanningRecordItem> records = ReflectionHelpers.getField(clientRecords, "records");
        Set<String> dates = new HashSet<>();
        for (PlanningRecordItem record : records) {
            // Each plan was inserted on a different day, so a repeated planDate points to a record
            // listed twice.
            assertTrue(record.planDate + " twice", dates.add(record.planDate));
        }
    }

    /**
     * Follows a saved plan's web pages: the plan, its parameter settings, and the confirm page.
     * Each page's script is played by direct calls, and the test ends by checking the stored
     * saving and the plan page's new text.
     */
    @Test
    public void webPlanParametersSetAndConfirmedReachThePage() throws Exception {
        String name = newName("网");
        String customerId = newClient(login(), name);
        dreamPlan(customerId, name);
        PlanRecordActivity records = start(PlanRecordActivity.class, new Intent());
        ListView rows = records.findViewById(R.id.lv_news);
        waitFor("the records", () -> rows.getAdapter() != null, 20000);
        tap(rows.getAdapter().getView(0, null, rows).findViewById(R.id.att_swipeLayout));
        Intent open = shadowOf(records).getNextStartedActivity();

        // the plan page hands its parameter page to the title bar's "参数设置"
        WebPlanActivity webPlan = Robolectric.buildActivity(WebPlanActivity.class, open).setup().get();
        WebView planView = webPlan.findViewById(R.id.wv_plan);
        // Robolectric's WebView runs no page script, so each page is fetched with get and the
        // bridge calls its script would make are made here.
        String planUrl = shadowOf(planView).getLastLoadedUrl();
        assertTrue(get(planUrl).contains("function goBack(){android.finishPage('2');}")); // the title bar's back leaves
        // Captures the third argument of the page's bridge call; it must equal the url extra that
        // the title bar's button sends.
        Matcher bridge = Pattern.compile("setLeftAndRightItemTitle\\('1','2','([^']+)','2'\\)").matcher(get(planUrl));
        assertTrue(bridge.find());
        ((WebPlanJsInterface) shadowOf(planView).getJavascriptInterface("android")).setLeftAndRightItemTitle("1", "2", bridge.group(1), "2");
        advance(100);
        webPlan.findViewById(R.id.title_bar).findViewById(R.id.title_bar_right_layout).performClick();
        Intent settingIntent = shadowOf(webPlan).getNextStartedActivity();
        assertEquals(bridge.group(1), settingIntent.getStringExtra("url"));

        // the parameter form is sent with a new yearly saving; its confirm page opens on its own screen
        PlanWebParamSettingActivity setting = Robolectric.buildActivity(PlanWebParamSettingActivity.class, settingIntent).setup().get();
        WebView settingView = setting.findViewById(R.id.wv_plan_params_setting);
        // The settings page closes with finishPage('3'), where the plan page uses '2'.
        assertTrue(get(shadowOf(settingView).getLastLoadedUrl()).contains("function goBack(){android.finishPage('3');}"));
        Matcher action = Pattern.compile("<form action=\"([^\"]+)\"").matcher(get(shadowOf(settingView).getLastLoadedUrl()));
        assertTrue(action.find());
        String planId = Data.str(plan(customerId), "planId");
        // Builds the request the form would submit: its action plus planId and a depositByYear of
        // 10.
        String sent = action.group(1) + "?planId=" + planId + "&depositByYear=10";
        // Handing the URL to the WebViewClient, as a navigation would, is what makes the settings
        // screen start the confirm screen.
        shadowOf(settingView).getWebViewClient().shouldOverrideUrlLoading(settingView, sent);
        Intent confirmIntent = shadowOf(setting).getNextStartedActivity();
        assertEquals(PlanWebParamsConfirmActivity.class.getName(), confirmIntent.getComponent().getClassName());

        // confirming saves them; the page then closes the confirm screen
        PlanWebParamsConfirmActivity confirm = Robolectric.buildActivity(PlanWebParamsConfirmActivity.class, confirmIntent).setup().get();
        WebView confirmView = confirm.findViewById(R.id.wv_plan_params_confirm);
        // The 确认 link is followed the same way, and the page it leads to calls finishPage('4').
        Matcher ok = Pattern.compile("<a href=\"([^\"]+)\">确认</a>").matcher(get(shadowOf(confirmView).getLastLoadedUrl()));
        assertTrue(ok.find());
        shadowOf(confirmView).getWebViewClient().shouldOverrideUrlLoading(confirmView, ok.group(1));
        String saved = get(shadowOf(confirmView).getLastLoadedUrl());
        assertTrue(saved.contains("android.finishPage('4')"));
        ((WebPlanJsInterface) shadowOf(confirmView).getJavascriptInterface("android")).finishPage("4");
        // Calling finishPage("4") through the bridge ends the confirm screen.
        assertTrue(confirm.isFinishing());

        assertEquals("10", Data.str(plan(customerId).getAsJsonObject("inputs"), "depositByYear"));
        // With 10 a year the saving closes the gap, as in the dream test, so the refetched plan
        // page now reports 足以实现.
        assertTrue(get(planUrl).contains("足以实现"));
    }

    // ------------------------------------------------------------------ helpers

    /** The free-dream wizard for a stored client up to its chart: 10 now, 50 in five years, 5% and 5 a year. */
    private static FreeDreamPlanningActivity dreamPlan(String customerId, String name) {
        FreeDreamPlanningActivity dream = start(FreeDreamPlanningActivity.class, new Intent().putExtra("SELECTED_CLIENT_ID", customerId));
        // The client name fills only after a load, so the plan tab is clicked only once it shows.
        waitFor("the client", () -> name.equals(edit(dream, R.id.nameLayout, R.id.jinfu_input_value_edit)), 20000);
        dream.findViewById(R.id.plan_tab_layout).performClick();
        waitFor("the new plan", () -> ((ViewPager) dream.findViewById(R.id.contentPager)).getCurrentItem() == 1, 20000);
        input(dream, R.id.dreamNameLayout, "环游世界");
        input(dream, R.id.existingMoneyLayout, "10");
        // YEAR + 5 keeps the horizon at five years whatever year the tests run in.
        input(dream, R.id.expectYearLayout, String.valueOf(YEAR + 5));
        input(dream, R.id.dreamCostLayout, "50");
        input(dream, R.id.returnRateLayout, "5");
        input(dream, R.id.yearlySavingLayout, "5");
        dream.findViewById(R.id.submitButton).performClick();
        // Seeing 资金缺口 shows the chart text is in place; callers check the figures themselves.
        waitFor("the chart", () -> text(dream, R.id.conclusionText).contains("资金缺口"), 20000);
        return dream;
    }

    /** Adds one policy of the kind at listPosition through the add screen, its amounts in form order. */
    private static void addPolicy(InsuranceStatusListActivity list, int listPosition, int formId, String... amounts) {
        // The add screen is reached through the list's title-bar button and is built by hand from
        // the recorded intent.
        list.findViewById(R.id.title).findViewById(R.id.title_bar_right_layout).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(PlanningNewAddInsuranceActivity.class.getName(), open.getComponent().getClassName());
        PlanningNewAddInsuranceActivity add = Robolectric.buildActivity(PlanningNewAddInsuranceActivity.class, open).setup().get();
        ListView kinds = add.findViewById(R.id.insurance_list_lv);
        // The policy classes load from the server, so no row is clicked before the list has any.
        waitFor("the policy classes", () -> kinds.getAdapter().getCount() > 0, 20000);
        kinds.performItemClick(null, listPosition, listPosition);
        next(add);
        View form = add.findViewById(formId);
        // amounts must hold at least as many values as the form has inputs (two for the life form,
        // four otherwise), or the loop throws ArrayIndexOutOfBoundsException. Any extra values are
        // ignored.
        int[] inputs = formId == R.id.life_form_layout ? new int[]{R.id.amount_et, R.id.period_et}
                : new int[]{R.id.death_amount_et, R.id.death_period_et, R.id.survival_insure_amount_et, R.id.survive_insurance_period_et};
        for (int i = 0; i < inputs.length; i++) {
            ((EditText) form.findViewById(inputs[i])).setText(amounts[i]);
        }
        // Each person field opens a picker, whose result comes straight back as RESULT_OK with
        // memberName 本人.
        for (int person : formId == R.id.life_form_layout ? new int[]{R.id.life_layout_protect, R.id.life_layout_beneficiary}
                : new int[]{R.id.death_layout_protect, R.id.death_layout_beneficiary}) {
            form.findViewById(person).performClick();
            Intent pick = shadowOf(add).getNextStartedActivity();
            shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("memberName", "本人"));
        }
        next(add);
        ((EditText) add.findViewById(R.id.yearly_payment_et)).setText("1");
        ((EditText) add.findViewById(R.id.pay_years_et)).setText("20");
        // This third step ends the wizard. The add screen finishes, and its result is delivered to
        // the list against the intent that opened it.
        next(add);
        assertTrue(add.isFinishing());
        shadowOf(list).receiveResult(open, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    private static String login() {
        // The returned id is the userId under which clients and plans are stored.
        return logIn("13800000000", "123456");
    }

    /** A married man of 35 with a child under 18 and social security. */
    private static String newClient(String userId, String name) {
        // The row goes straight into the customers table; insert returns it with the customerId
        // the store assigned.
        JsonObject c = new JsonObject();
        c.addProperty("userId", userId);
        c.addProperty("customerName", name);
        c.addProperty("sex", "1");
        c.addProperty("age", "35");
        c.addProperty("mobilePhone", "");
        c.addProperty("isMarry", "1");
        c.addProperty("childrenStatus", "1");
        c.addProperty("isSocial", "1");
        return Data.str(server.store().insert("customers", "customerId", c), "customerId");
    }

    /** A client name of four characters (the planning forms take no more). */
    private static String newName(String first) {
        // serial++ % 900 binds before + 100, so the suffix runs from 100 to 999 and the name
        // always has four characters. For example, serial 899 gives 999, and the next call gives
        // 100.
        return first + (100 + serial++ % 900);
    }

    /** The client's newest plan as the server stores it. */
    private static JsonObject plan(String customerId) {
        // After Data.sort on planId with the flag true, the first entry is taken as newest. get(0)
        // throws when the client has no plan yet.
        List<JsonObject> plans = Data.sort(server.store().where("plans", "clientId", customerId), "planId", true);
        return plans.get(0);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClassName gives the bare intent its component. setup() takes the activity through
        // create, start and resume before it is returned.
        return Robolectric.buildActivity(type, intent.setClassName("com.taltatia.jinfu", type.getName())).setup().get();
    }

    private static void next(Activity a) {
        // Every step of the add wizard goes through this same title-bar button.
        a.findViewById(R.id.title).findViewById(R.id.title_bar_right_layout).performClick();
        advance(100);
    }

    /**
     * Each field layout contains its own jinfu_value_edit, so the layout id picks which one is
     * set.
     */
    private static void input(Activity a, int layoutId, String value) {
        ((EditText) a.findViewById(layoutId).findViewById(R.id.jinfu_value_edit)).setText(value);
    }

    private static void form(Activity a, int layoutId, String value) {
        ((EditText) a.findViewById(layoutId).findViewById(R.id.form_edit)).setText(value);
    }

    private static String edit(Activity a, int layoutId, int editId) {
        // The child id repeats across layouts, so the layout id narrows the lookup first.
        return ((TextView) a.findViewById(layoutId).findViewById(editId)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static float value(Chart<?> chart, int set, int x) {
        // Reads entry x of data set number set as its y value.
        return ((DataSet<?>) chart.getData().getDataSets().get(set)).getYVals().get(x).getVal();
    }

    private static void assertBars(View chart, float fund, float gap) {
        // The tolerance of 0.01 matches figures shown to two decimals.
        assertEquals(fund, value((Chart<?>) chart, 0, 0), 0.01f);
        assertEquals(gap, value((Chart<?>) chart, 1, 0), 0.01f);
    }

    /** A touch without movement, as a tap on a swipe row. */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Both events share downTime t, so they form one gesture. The up follows 10 ms later at
        // the same point (1, 1) with no move between, which a swipe row sees as a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** What the WebView would load from the server. */
    private static String get(String url) throws Exception {
        // Reads the page over HTTP the way the WebView would request it, decoding it as UTF-8.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // \A matches only at the start of input, so the single token is the whole body. An
            // empty body gives "" because hasNext is false.
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
