/*
 * Drives the planning screens end to end under Robolectric against the shared stub server from
 * JobTestSupport. Each test logs in, puts a client into the server's store, builds a planning
 * activity from an intent carrying that client, fills its fields through views or private fields,
 * submits, and then polls the server's "plans" store until a plan of the expected type holds a new
 * figure. A second submit with one input changed must update that same plan and move its figure
 * the expected way. Refusal cases compare the server's call count before and after a submit, so no
 * request may go out. Server handlers swapped for a case are put back, because the one server
 * serves every test in the JVM.
 */
package com.taltatia.jinfu;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltatia.jinfu.activity.BuyCarPlanningActivity;
import com.taltatia.jinfu.activity.BuyHousePlanActivity;
import com.taltatia.jinfu.activity.EducationAddStageActivity;
import com.taltatia.jinfu.activity.EducationEditSchoolStageActivity;
import com.taltatia.jinfu.activity.EducationPlanActivity;
import com.taltatia.jinfu.activity.EducationPlanningActivity;
import com.taltatia.jinfu.activity.PensionPlanActivity;
import com.taltatia.jinfu.activity.PlanChooseWebActicity;
import com.taltatia.jinfu.activity.PlanningLectureActivity;
import com.taltatia.jinfu.bean.ClientInformation;
import com.taltatia.jinfu.bean.EducationStage;
import com.taltatia.jinfu.bean.PlanningRecordItem;
import com.taltatia.jinfu.fragment.PlanResultFragment;
import com.taltatia.jinfu.jsinterface.WebPlanJsInterface;
import com.taltatia.jinfu.mbean.BeanEducationAddStageLayout;
import com.taltatia.jinfu.stubserver.Data;
import com.taltatia.jinfu.stubserver.Handler;
import com.taltatia.jinfu.stubserver.Reply;
import com.taltatia.jinfu.widget.JinFuNomarlDistributionView;
import com.taltatia.jinfu.widget.JinFuSchoolStageLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a plan; pension, education, house and car plans for a client. */
@RunWith(RobolectricTestRunner.class)
public class PlanJobTest extends JobTestSupport {

    /**
     * Follows the path from the client screen: the choose page's JavaScript bridge, registered
     * under "android", gets startPlan with type "1", and the activity answers by starting
     * PensionPlanActivity. That activity is then built from the captured intent, so it receives
     * the extras exactly as they were sent.
     */
    @Test
    public void choosingPensionPlanForClientOpensItsPlanningScreen() {
        ClientInformation client = newClient(login());
        Intent fromClient = new Intent().setClassName(APP, PlanChooseWebActicity.class.getName())
                .putExtra("isClient", true).putExtra("SELECTED_CLIENT_ID", client.customerId)
                .putExtra("clientData", client);
        PlanChooseWebActicity choose = Robolectric.buildActivity(PlanChooseWebActicity.class, fromClient).setup().get();
        WebPlanJsInterface page = (WebPlanJsInterface) shadowOf((WebView) choose.findViewById(R.id.wv_plan_choose))
                .getJavascriptInterface("android");
        // getClientData must carry the client passed in "clientData"; the client's generated name
        // is what is looked for.
        assertTrue(page.getClientData().contains(client.customerName));
        page.startPlan("1", "");

        // getNextStartedActivity takes the recorded start off the queue, so it can be read only
        // once for each start.
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(PensionPlanActivity.class.getName(), next.getComponent().getClassName());
        PensionPlanActivity pension = Robolectric.buildActivity(PensionPlanActivity.class, next).setup().get();
        // The rows are read only after the click on rl_weituixiu and an advance that lets the
        // looper run what the click posted.
        pension.findViewById(R.id.rl_weituixiu).performClick();
        advance(100);
        assertEquals(client.customerName, rowText(pension, R.id.name_row, R.id.text_content_name));
        // "45岁" comes from the age "45" that newClient stores.
        assertEquals("45岁", rowText(pension, R.id.age_row, R.id.text_content_age));
    }

    /**
     * Saves a pension plan, then returns to the form, raises the yearly saving and saves again.
     * The server must still hold one plan of type "1", now with a larger fundAtRetire.
     */
    @Test
    public void pensionPlanFiguresFollowInputsAndPlanIsSaved() {
        ClientInformation client = newClient(login());
        PensionPlanActivity pension = Robolectric.buildActivity(PensionPlanActivity.class,
                new Intent().setClassName(APP, PensionPlanActivity.class.getName()).putExtra("clientData", client)).setup().get();
        pension.findViewById(R.id.rl_weituixiu).performClick();
        advance(100);

        // the risk step: the value line at 70 gives "70（中高）" and 10.7% back on the form
        pension.findViewById(R.id.risk_preference_row).performClick();
        advance(100);
        // The risk fragment is reached by its private field name, so renaming
        // planningInvistRiskFragment makes this line fail through reflection.
        Fragment risk = ReflectionHelpers.getField(pension, "planningInvistRiskFragment");
        ((JinFuNomarlDistributionView) risk.getView().findViewById(R.id.nd_asset_allocation_nomarl_distribution)).setValueLinePosition(70);
        assertEquals("中高", ((TextView) risk.getView().findViewById(R.id.tv_invest_risk_description)).getText().toString());
        risk.getView().findViewById(R.id.tv_planning_select_complete).performClick();
        advance(100);
        // Both rows use text_content_age as their value view; rowText finds it inside the given
        // row, so the shared id causes no clash. Both expected values follow from the value line
        // set at 70.
        assertEquals("70（中高）", rowText(pension, R.id.risk_preference_row, R.id.text_content_age));
        assertEquals("10.7", rowText(pension, R.id.return_rate_row, R.id.text_content_age));

        pension.findViewById(R.id.submit_button).performClick();
        // The result page can appear before the store holds the plan, so the store is polled on
        // its own; null as the earlier value accepts any fundAtRetire that is not empty.
        waitFor("the plan page", () -> field(pension, "currentFragment") instanceof PlanResultFragment, 20000);
        JsonObject plan = waitForPlan(client, "1", "fundAtRetire", null);
        assertEquals("70", Data.str(plan.getAsJsonObject("inputs"), "Investhobby"));
        String fundAtRetire = Data.str(plan.getAsJsonObject("figures"), "fundAtRetire");

        // back to the form, a larger yearly saving: the same plan, a larger fund at retirement
        pension.findViewById(R.id.title).findViewById(R.id.title_bar_left_layout).performClick();
        advance(100);
        type(pension, R.id.contribution_row, "5");
        pension.findViewById(R.id.submit_button).performClick();
        // Passing the first figure keeps the wait going until the stored value differs from it, so
        // a read that still sees the first save cannot pass. The size check then shows that the
        // second submit updated the plan instead of adding one.
        plan = waitForPlan(client, "1", "fundAtRetire", fundAtRetire);
        assertEquals(1, plans(client, "1").size());
        assertTrue(Double.parseDouble(Data.str(plan.getAsJsonObject("figures"), "fundAtRetire")) > Double.parseDouble(fundAtRetire));

        // the report of the plan, which the title bar then offers to share
        waitFor("the new plan page", () -> field(pension, "currentFragment") instanceof PlanResultFragment, 20000);
        // The report button is on the result fragment; after the click, reportReady on the
        // activity must be true and the report prompt row must be gone.
        Fragment result = field(pension, "planResultFragment");
        result.getView().findViewById(R.id.bt_plan_generate_report).performClick();
        assertTrue(this.<Boolean>field(pension, "reportReady"));
        assertEquals(View.GONE, result.getView().findViewById(R.id.rl_plan_generate_report).getVisibility());
    }

    /**
     * A lone "." must be stopped on the device: the error message shows and the server's call
     * count stays what it was before the submit.
     */
    @Test
    public void pensionPlanRefusesALoneDecimalPointAsReturnRate() {
        ClientInformation client = newClient(login());
        PensionPlanActivity pension = Robolectric.buildActivity(PensionPlanActivity.class,
                new Intent().setClassName(APP, PensionPlanActivity.class.getName()).putExtra("clientData", client)).setup().get();
        pension.findViewById(R.id.rl_weituixiu).performClick();
        advance(100);
        type(pension, R.id.return_rate_row, ".");
        int calls = server.calls().size();
        pension.findViewById(R.id.submit_button).performClick();
        // With no request to wait on, a fixed advance of 500 ms stands in for waitFor and gives a
        // posted message time to show.
        advance(500);
        assertTrue(shown(pension, "年投资收益率:请输入0~50之间的数字"));
        assertEquals(calls, server.calls().size());
    }

    /**
     * The form fragment's experienceList starts with five usual stages, so the wait for five must
     * come first; the count of six after the add depends on it.
     */
    @Test
    public void educationPlanFiguresFollowInputsAndPlanIsSaved() {
        ClientInformation client = newClient(login());
        EducationPlanActivity edu = Robolectric.buildActivity(EducationPlanActivity.class,
                new Intent().setClassName(APP, EducationPlanActivity.class.getName()).putExtra("clientData", client)).setup().get();
        Fragment form = ReflectionHelpers.getField(edu, "planFragment");
        waitFor("the usual school stages", () -> this.<List<?>>field(form, "experienceList").size() == 5, 20000);

        // one more stage through the add form
        edu.findViewById(R.id.add).performClick();
        advance(100);
        ((EditText) edu.findViewById(R.id.rl_edu_stage_name).findViewById(R.id.et_userinfo_common_data)).setText("留学");
        ((TextView) edu.findViewById(R.id.rl_start_school_year).findViewById(R.id.tv_common_data)).setText((YEAR + 18) + "年");
        ((TextView) edu.findViewById(R.id.rl_years).findViewById(R.id.tv_common_data)).setText("2年");
        ((EditText) edu.findViewById(R.id.rl_yearly_expense).findViewById(R.id.et_current_income)).setText("30");
        // The filled add form is confirmed here. The list grows from five to six, and the saved
        // plan's periodData must then hold all six periods.
        edu.findViewById(R.id.tv_edu_experience_add).performClick();
        advance(100);
        assertEquals(6, this.<List<?>>field(form, "experienceList").size());

        edu.findViewById(R.id.submit).performClick();
        waitFor("the plan page", () -> field(edu, "currentFragment") instanceof PlanResultFragment, 20000);
        // Education plans carry type "4" in the store, the same type the record in the next test
        // uses.
        JsonObject plan = waitForPlan(client, "4", "gap", null);
        assertEquals(6, plan.getAsJsonObject("inputs").getAsJsonArray("periodData").size());
        String gap = Data.str(plan.getAsJsonObject("figures"), "gap");

        // a larger reserve now: the same plan, a smaller gap
        edu.findViewById(R.id.title).findViewById(R.id.title_bar_left_layout).performClick();
        advance(100);
        ((EditText) edu.findViewById(R.id.reserve_layout).findViewById(R.id.item_edit)).setText("60");
        edu.findViewById(R.id.submit).performClick();
        // As in the pension test, the wait holds until gap differs from the first save. A larger
        // reserve must lower it, with still one plan of this type.
        plan = waitForPlan(client, "4", "gap", gap);
        assertEquals(1, plans(client, "4").size());
        assertTrue(Double.parseDouble(Data.str(plan.getAsJsonObject("figures"), "gap")) < Double.parseDouble(gap));

        ((EditText) edu.findViewById(R.id.saving_layout).findViewById(R.id.item_edit)).setText("");
        // Emptying the saving field and submitting must bring up the empty-field message; shown
        // looks both at toasts and at text in the view tree.
        edu.findViewById(R.id.submit).performClick();
        advance(500);
        assertTrue(shown(edu, "教育全年储蓄金额不能为空"));

        // the sixth period's swipe-out button says what it does, and does it
        ViewGroup rows = edu.findViewById(R.id.experienceList);
        // Child 5 is the sixth row, the stage added above; the first child of its right-side
        // layout holds the button's label.
        ViewGroup button = rows.getChildAt(5).findViewById(R.id.layout_item_education_experience_right);
        assertEquals("删除", ((TextView) button.getChildAt(0)).getText().toString());
        button.performClick();
        advance(100);
        // The backing list and the row views must both drop to five, so a delete that updates only
        // one of them fails here.
        assertEquals(5, this.<List<?>>field(form, "experienceList").size());
        assertEquals(5, rows.getChildCount());
    }

    @Test
    public void educationPlanRefusesALoneDecimalPointAsReturnRate() {
        ClientInformation client = newClient(login());
        EducationPlanActivity edu = Robolectric.buildActivity(EducationPlanActivity.class,
                new Intent().setClassName(APP, EducationPlanActivity.class.getName()).putExtra("clientData", client)).setup().get();
        Fragment form = ReflectionHelpers.getField(edu, "planFragment");
        waitFor("the usual school stages", () -> this.<List<?>>field(form, "experienceList").size() == 5, 20000);
        ((EditText) edu.findViewById(R.id.return_layout).findViewById(R.id.item_edit)).setText(".");
        int calls = server.calls().size();
        edu.findViewById(R.id.submit).performClick();
        advance(500);
        assertTrue(shown(edu, "年投资收益率:请输入0~50之间的数字"));
        assertEquals(calls, server.calls().size());
    }

    /**
     * Starts from a saved record through the lecture screen's right button into
     * EducationPlanningActivity. It then checks the guard against reading results too early, the
     * chart and conclusion, a recomputation after a stage is added, and the shared report.
     */
    @Test
    public void educationPlanningFromRecordFollowsEditedStages() {
        ClientInformation client = newClient(login());
        PlanningRecordItem record = new PlanningRecordItem();
        record.planType = "4";
        record.planName = "子女教育规划";
        record.planUrl = "http://www.finplan.example/QuickPlan/plan.html?planId=0";
        PlanningLectureActivity lecture = Robolectric.buildActivity(PlanningLectureActivity.class, new Intent()
                .setClassName(APP, PlanningLectureActivity.class.getName()).putExtra("PlanningRecordItem", record)
                .putExtra("customerId", client.customerId)).setup().get();
        lecture.findViewById(R.id.ivBtn_right_user).performClick();
        Intent again = shadowOf(lecture).getNextStartedActivity();
        assertEquals(EducationPlanningActivity.class.getName(), again.getComponent().getClassName());

        // a slow stage save: 查看结果 before its answer asks for no result
        Handler save = server.registry().asmxHandler("SaveALLPFPS_Quick_Phase");
        // The wrapper sleeps 1.5 s on the server side before answering through the kept handler,
        // which leaves the stage save unanswered while the result button is pressed.
        server.registry().asmx("SaveALLPFPS_Quick_Phase", c -> { Thread.sleep(1500); return save.handle(c); });
        EducationPlanningActivity planning = Robolectric.buildActivity(EducationPlanningActivity.class, again).setup().get();
        ViewGroup table = (ViewGroup) planning.findViewById(R.id.lv_education_planning_planning_analysis_school_state_table);
        waitFor("the usual stages", () -> table.getChildCount() == 5, 20000);
        planning.findViewById(R.id.tv_education_planning_planning_analysis_check_result).performClick();
        advance(100);
        // While the save is still pending, the result button must answer with the not-yet-created
        // message rather than ask for a result.
        assertTrue(shown(planning, "规划尚未创建，请稍候"));
        // Putting the kept handler back changes only later calls; the delayed call still finishes
        // through the wrapper, which answers with the kept handler.
        server.registry().asmx("SaveALLPFPS_Quick_Phase", save);
        // stageSaveAnswered, a private field, turns true once the delayed save has been answered;
        // only then may the result be asked for.
        waitFor("the usual stages saved with the plan", () -> this.<Boolean>field(planning, "stageSaveAnswered"), 20000);
        planning.findViewById(R.id.tv_education_planning_planning_analysis_check_result).performClick();
        waitFor("the chart", () -> planning.findViewById(R.id.rl_education_planning_chart_layout).getVisibility() == View.VISIBLE, 20000);
        JsonObject plan = waitForPlan(client, "4", "totalTuition", null);
        String total = Data.str(plan.getAsJsonObject("figures"), "totalTuition");
        // The conclusion text on screen must match the one the server stored with the plan.
        assertEquals(Data.str(plan.getAsJsonObject("figures"), "conclusion"),
                ((TextView) planning.findViewById(R.id.tv_education_planning_planning_analysis_result_content)).getText().toString());

        // a stage added in the stage list, saved: the plan is worked out again with it
        planning.findViewById(R.id.tv_education_planning_planning_analysis_edit_school_state_table).performClick();
        // delivered sends the intent through a Parcel, so the edit screen gets its own copy of the
        // stage list, as it would on a device, instead of the planning screen's objects.
        Intent editIntent = delivered(shadowOf(planning).getNextStartedActivity());
        EducationEditSchoolStageActivity edit = Robolectric.buildActivity(EducationEditSchoolStageActivity.class, editIntent).setup().get();
        edit.findViewById(R.id.add_new_stage).performClick();
        Intent addIntent = delivered(shadowOf(edit).getNextStartedActivity());
        EducationAddStageActivity add = Robolectric.buildActivity(EducationAddStageActivity.class, addIntent).setup().get();
        // The add screen's form is read from its private field "layout"; its four inputs take the
        // stage name, start year, years and yearly cost.
        BeanEducationAddStageLayout form = ReflectionHelpers.getField(add, "layout");
        form.inputOne.setText("研究生");
        form.inputTwo.setText(String.valueOf(YEAR + 20));
        form.inputThree.setText("3");
        form.inputFour.setText("8");
        form.titleBar.findViewById(R.id.title_bar_right_layout).performClick();
        waitFor("the added stage", () -> add.isFinishing(), 20000);
        // The two screens are built separately, so the add screen's result is passed back by hand
        // with receiveResult, after it has gone through a parcel.
        shadowOf(edit).receiveResult(addIntent, 0, delivered(shadowOf(add).getResultIntent()));
        edit.findViewById(R.id.title).findViewById(R.id.title_bar_right_layout).performClick();
        // Saving the edited list shows in the planning table growing from five to six rows.
        waitFor("the plan worked out again", () -> table.getChildCount() == 6, 20000);
        plan = plans(client, "4").get(0);
        // The new stage lasts 3 years at 8 a year, so totalTuition must rise by 3 × 8 = 24; the
        // 0.001 delta allows for floating point.
        assertEquals(Double.parseDouble(total) + 24, Double.parseDouble(Data.str(plan.getAsJsonObject("figures"), "totalTuition")), 0.001);

        // the report, shared: the share task is reported
        View right = planning.findViewById(R.id.title).findViewById(R.id.title_bar_right_layout);
        // The first click on the right title button shows the report web view; the second, once
        // the report is visible, shares it.
        right.performClick();
        waitFor("the report", () -> planning.findViewById(R.id.wv_education_planning_report).getVisibility() == View.VISIBLE, 20000);
        right.performClick();
        waitFor("the share task reported", () -> shown(planning, "分享规划成功"), 20000);
    }

    /**
     * Checks how the stage list keeps rows and stages matched across deletes: a delete whose save
     * fails, one that succeeds, then a stage added, renamed and deleted, and last an edit in a row
     * below the removed ones.
     */
    @Test
    public void deletingAStageAddedAfterAnEarlierDeleteKeepsTheOtherStages() {
        login();
        JsonObject saved = new JsonObject();
        saved.addProperty("planType", "4");
        // insert gives back the stored object with a generated id under "planId", which the edit
        // screen then receives.
        String planId = Data.str(server.store().insert("plans", "planId", saved), "planId");
        ArrayList<EducationStage> stages = new ArrayList<>();
        // The list starts with one usual stage, flag "0", under phaseId "11"; the two stages added
        // next carry flag "1".
        stages.add(stage("11", "大学", "0"));
        EducationEditSchoolStageActivity edit = Robolectric.buildActivity(EducationEditSchoolStageActivity.class, new Intent()
                .setClassName(APP, EducationEditSchoolStageActivity.class.getName()).putExtra("EDUCATION_STAGE_PLANID", planId)
                .putParcelableArrayListExtra("SCHOOL_STAGE_LIST", stages)).setup().get();
        JinFuSchoolStageLayout rows = edit.findViewById(R.id.stages_layout);
        addStage(edit, "研究生");
        addStage(edit, "博士");

        // a delete whose save fails keeps the stage in the list, as on screen
        Handler save = server.registry().asmxHandler("SaveALLPFPS_Quick_Phase");
        // Every stage save fails with this message while the handler is in place. finally restores
        // the kept one even if the wait times out, because later tests share the server.
        server.registry().asmx("SaveALLPFPS_Quick_Phase", c -> Reply.fail("保存失败"));
        try {
            rows.getChildAt(1).findViewById(R.id.btn_school_delete).performClick();
            waitFor("the failed save", () -> shown(edit, "保存失败"), 20000);
        } finally {
            server.registry().asmx("SaveALLPFPS_Quick_Phase", save);
        }
        // After the failed save the list still has three rows, and row 1 is still the stage that
        // was to be deleted.
        assertEquals(3, rows.getChildCount());
        assertEquals("研究生", rows.getEducationStageList().get(1).learmPhase);

        // The same delete, now with the working handler.
        rows.getChildAt(1).findViewById(R.id.btn_school_delete).performClick();
        waitFor("研究生 deleted", () -> rows.getChildCount() == 2, 20000);

        // one more stage, renamed, then deleted: only that one goes
        addStage(edit, "留学");
        // Row 2 is the newly added stage, after 大学 and 博士.
        EditText name = rows.getChildAt(2).findViewById(R.id.et_school_phase);
        // The text is changed while the field has focus, then focus moves to R.id.input, as when a
        // user finishes typing and leaves the field.
        name.requestFocus();
        name.setText("游学");
        edit.findViewById(R.id.input).requestFocus();
        advance(100);
        rows.getChildAt(2).findViewById(R.id.btn_school_delete).performClick();
        waitFor("游学 deleted", () -> rows.getChildCount() == 2, 20000);
        // This list is read again after the cost edit below, so the test relies on its stage
        // objects being the ones the rows update.
        List<EducationStage> left = rows.getEducationStageList();
        assertEquals(2, left.size());
        assertEquals("博士", left.get(1).learmPhase);
        assertEquals("博士", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_school_phase)).getText().toString());

        // an edit in a row below the deleted ones goes to that row's own stage
        EditText cost = rows.getChildAt(1).findViewById(R.id.et_school_phase_annual_cost);
        cost.requestFocus();
        cost.setText("9");
        edit.findViewById(R.id.input).requestFocus();
        advance(100);
        // The edit made in row 1 must reach 博士's stage, not a removed one, and the list must keep
        // two stages.
        assertEquals("9", left.get(1).learmYearExpend);
        assertEquals(2, left.size());
    }

    /**
     * Sets the purchase year five years ahead and risk 30, which must show "30（低）" and save
     * InvestIncome "6.0". More available funds must raise fundAtPurchase, and an empty house price
     * must be refused without a request.
     */
    @Test
    public void housePlanFiguresFollowInputsAndPlanIsSaved() {
        ClientInformation client = newClient(login());
        BuyHousePlanActivity house = Robolectric.buildActivity(BuyHousePlanActivity.class,
                new Intent().setClassName(APP, BuyHousePlanActivity.class.getName()).putExtra("clientData", client)).setup().get();
        ((TextView) house.findViewById(R.id.rl_purchase_year).findViewById(R.id.tv_one_col_input)).setText(String.valueOf(YEAR + 5));
        house.findViewById(R.id.rl_family_invest_risk_preference).performClick();
        advance(100);
        Fragment risk = ReflectionHelpers.getField(house, "invistRiskFragment");
        ((JinFuNomarlDistributionView) risk.getView().findViewById(R.id.nd_asset_allocation_nomarl_distribution)).setValueLinePosition(30);
        risk.getView().findViewById(R.id.tv_planning_select_complete).performClick();
        advance(100);
        assertEquals("30（低）", rowText(house, R.id.rl_family_invest_risk_preference, R.id.tv_one_col_input));

        house.findViewById(R.id.tv_submit).performClick();
        JsonObject plan = waitForPlan(client, "2", "fundAtPurchase", null);
        assertEquals("30", Data.str(plan.getAsJsonObject("inputs"), "Investhobby"));
        // The return rate stored for risk 30 is "6.0", as the pension form shows 10.7 for risk 70.
        assertEquals("6.0", Data.str(plan.getAsJsonObject("inputs"), "InvestIncome"));
        String fund = Data.str(plan.getAsJsonObject("figures"), "fundAtPurchase");

        house.findViewById(R.id.titlebar).findViewById(R.id.title_bar_left_layout).performClick();
        advance(100);
        ((EditText) house.findViewById(R.id.rl_available_funds).findViewById(R.id.et_two_col_input)).setText("60");
        house.findViewById(R.id.tv_submit).performClick();
        // 60 in available funds must give a fundAtPurchase larger than the first save's.
        plan = waitForPlan(client, "2", "fundAtPurchase", fund);
        assertTrue(Double.parseDouble(Data.str(plan.getAsJsonObject("figures"), "fundAtPurchase")) > Double.parseDouble(fund));

        house.findViewById(R.id.titlebar).findViewById(R.id.title_bar_left_layout).performClick();
        ((EditText) house.findViewById(R.id.rl_house_price).findViewById(R.id.et_two_col_input)).setText("");
        // The call count is taken just before the submit, so any request it sends would raise it.
        int calls = server.calls().size();
        house.findViewById(R.id.tv_submit).performClick();
        advance(500);
        assertTrue(shown(house, "目前房价不能为空"));
        assertEquals(calls, server.calls().size());
    }

    /**
     * The car screen takes only the client id. The name must load from the server before the right
     * title button creates a plan, which shows once the private planId is set.
     */
    @Test
    public void carPlanFiguresFollowInputsAndPlanIsSaved() {
        ClientInformation client = newClient(login());
        BuyCarPlanningActivity car = Robolectric.buildActivity(BuyCarPlanningActivity.class, new Intent()
                .setClassName(APP, BuyCarPlanningActivity.class.getName()).putExtra("SELECTED_CLIENT_ID", client.customerId)).setup().get();
        // The report web view must already have the "android" bridge registered when the screen is
        // built.
        assertTrue(shadowOf(this.<WebView>field(car, "reportWebView")).getJavascriptInterface("android") != null); // the report's initShare() reaches it
        waitFor("the client", () -> client.customerName.equals(this.<EditText>field(car, "nameEdit").getText().toString()), 20000);
        car.findViewById(R.id.title).findViewById(R.id.title_bar_right_layout).performClick();
        waitFor("the new plan", () -> field(car, "planId") != null, 20000);

        // The inputs are private fields of the activity, set by name through field.
        this.<EditText>field(car, "carPriceEdit").setText("30");
        this.<EditText>field(car, "ownMoneyEdit").setText("5");
        this.<EditText>field(car, "buyYearEdit").setText(String.valueOf(YEAR + 3));
        this.<EditText>field(car, "yearlySavingEdit").setText("4");
        this.<EditText>field(car, "returnRateEdit").setText("5");
        this.<EditText>field(car, "loanAmountEdit").setText("10");
        this.<EditText>field(car, "loanYearsEdit").setText("3");
        TextView analysis = field(car, "analysisButton");
        analysis.performClick();
        JsonObject plan = waitForPlan(client, "3", "gap", null);
        waitFor("the conclusion", () -> this.<TextView>field(car, "conclusionText").getText().length() > 0, 20000);
        assertEquals(Data.str(plan.getAsJsonObject("figures"), "conclusion"), this.<TextView>field(car, "conclusionText").getText().toString());
        String gap = Data.str(plan.getAsJsonObject("figures"), "gap");

        // Each later change is made between two clicks of the analysis button, the same button
        // that ran the first analysis.
        analysis.performClick();
        this.<EditText>field(car, "ownMoneyEdit").setText("1");
        analysis.performClick();
        plan = waitForPlan(client, "3", "gap", gap);
        // Still one car plan of type "3" for this client: the second analysis updated the stored
        // plan.
        assertEquals(1, plans(client, "3").size());
        // Less own money must leave a larger gap than the first analysis.
        assertTrue(Double.parseDouble(Data.str(plan.getAsJsonObject("figures"), "gap")) > Double.parseDouble(gap));

        analysis.performClick();
        this.<EditText>field(car, "carPriceEdit").setText("");
        analysis.performClick();
        advance(500);
        // An empty car price must bring up its empty-field message.
        assertTrue(shown(car, "所需购车金额不能为空"));
    }

    // ------------------------------------------------------------------ helpers

    private static final String APP = "com.taltatia.jinfu";
    /**
     * Read once when the class loads; every year typed into a form is an offset from it, so the
     * inputs stay in the future whatever the current year.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * Reads a private field by name through ReflectionHelpers. The cast to T is unchecked, so a
     * wrong type shows up as a ClassCastException only where the result is used.
     */
    @SuppressWarnings("unchecked")
    private <T> T field(Object o, String name) {
        return (T) ReflectionHelpers.getField(o, name);
    }

    /**
     * Every test logs in with the same mobile number and password; the returned user id owns the
     * clients that newClient creates.
     */
    private static String login() {
        return logIn("13800000000", "123456");
    }

    /** A new client of the adviser (male, 45, married, children under 18), as the client screens pass it. */
    private static ClientInformation newClient(String userId) {
        // The client goes into the server's "customers" store, which fills in customerId. The
        // suffix is nanoTime mod 1000, so 0 to 999, and it varies the name between clients;
        // plans() later finds a client's plans by this name.
        JsonObject c = new JsonObject();
        c.addProperty("userId", userId);
        c.addProperty("customerName", "规" + (System.nanoTime() % 1000));
        c.addProperty("sex", "1");
        c.addProperty("age", "45");
        c.addProperty("isMarry", "1");
        c.addProperty("childrenStatus", "1");
        c.addProperty("mobilePhone", "13700000000");
        c = server.store().insert("customers", "customerId", c);
        // Copies the stored id and name and the same profile values; the mobile phone exists only
        // on the server.
        ClientInformation info = new ClientInformation();
        info.customerId = Data.str(c, "customerId");
        info.customerName = Data.str(c, "customerName");
        info.sex = "1";
        info.age = "45";
        info.isMarry = "1";
        info.childrenStatus = "1";
        return info;
    }

    /** A school stage as the plan holds it: flag "0" for a usual stage, "1" for one the user added. */
    private static EducationStage stage(String phaseId, String name, String flag) {
        // Each stage starts 18 years from now and lasts 3 years at a cost of 8 a year, the same
        // figures the education test enters by hand.
        EducationStage stage = new EducationStage();
        stage.phaseId = phaseId;
        stage.learmPhase = name;
        stage.learmStartYear = String.valueOf(YEAR + 18);
        stage.learmYear = "3";
        stage.learmYearExpend = "8";
        stage.learmFlag = flag;
        return stage;
    }

    /** A stage added through the stage list's add button, as the add screen hands it back. */
    private static void addStage(EducationEditSchoolStageActivity edit, String name) {
        // The add screen is never built here: receiveResult returns the stage as that screen
        // would, with phaseId "0" and flag "1".
        edit.findViewById(R.id.add_new_stage).performClick();
        Intent add = shadowOf(edit).getNextStartedActivity();
        shadowOf(edit).receiveResult(add, 0, new Intent().putExtra("EDUCATION_STAGE_BEAN", stage("0", name, "1")));
        advance(100);
    }

    /**
     * Filters the shared store first by client name, then by planType.
     */
    private static List<JsonObject> plans(ClientInformation client, String type) {
        return Data.where(server.store().where("plans", "clientName", client.customerName), "planType", type);
    }

    /** Waits for the client's plan of a type whose figure differs from before (null: any computed plan). */
    private static JsonObject waitForPlan(ClientInformation client, String type, String figure, String before) {
        // The one-element array lets the lambda hand out the match, since it cannot assign a local
        // variable.
        JsonObject[] found = new JsonObject[1];
        waitFor("the saved plan", () -> {
            for (JsonObject p : plans(client, type)) {
                String now = Data.str(p.getAsJsonObject("figures"), figure);
                // An empty figure means the plan is not computed yet. Example: with before
                // "120.5", a store still holding "120.5" keeps the wait going, and "131.2" ends
                // it.
                if (!now.isEmpty() && !now.equals(before)) {
                    found[0] = p;
                    return true;
                }
            }
            return false;
        }, 20000);
        // The extra 300 ms lets the screen handle the answer that came with the save before the
        // caller goes on.
        advance(300);
        return found[0];
    }

    /** The intent as the other screen gets it: through a parcel, not sharing the sender's lists. */
    private static Intent delivered(Intent sent) {
        // The intent is written, the position is reset to 0 so the read starts at the beginning,
        // and a fresh Intent is read back; recycle returns the parcel even if the read throws.
        Parcel parcel = Parcel.obtain();
        try {
            sent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * The field is looked up inside the row, so an id used by several rows resolves to that row's
     * view.
     */
    private static String rowText(Activity a, int row, int field) {
        return ((TextView) a.findViewById(row).findViewById(field)).getText().toString();
    }

    /**
     * Always writes into text_content_age in the row, the id the pension form uses for the value
     * in each row.
     */
    private static void type(Activity a, int row, String text) {
        ((EditText) a.findViewById(row).findViewById(R.id.text_content_age)).setText(text);
    }

    /** The message was shown as a toast or a snackbar on the activity. */
    private static boolean shown(Activity activity, String text) {
        // Toasts are checked through ShadowToast; any other message must appear as the full text
        // of some TextView under the window's decor view.
        return ShadowToast.showedToast(text) || findText(activity.getWindow().getDecorView(), text);
    }

    /**
     * Walks the tree depth first and stops at the first TextView whose whole text equals the
     * message; a partial match does not count.
     */
    private static boolean findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (findText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
