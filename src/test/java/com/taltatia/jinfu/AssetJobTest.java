/*
 * Robolectric tests that drive the asset wizard, the loan screen, the asset chart and the
 * financial target screens, checking both what the screens show and what lands in the server's
 * store. Each test logs in, inserts a fresh client straight into the store, and then builds every
 * next activity from the intent the previous screen started, because the shadow only records those
 * starts. Private widget fields are read through ReflectionHelpers, and waitFor holds each step
 * until an asynchronous load has finished. The helpers at the end wrap the repeated steps:
 * pressing the title bar's right button, adding a loan through its result, opening a target kind,
 * saving a target and reading list rows.
 */
package com.taltatia.jinfu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltatia.jinfu.activity.AddFinancialTargetActivity;
import com.taltatia.jinfu.activity.AssetsChartActivity;
import com.taltatia.jinfu.activity.BuyHouseTargetActivity;
import com.taltatia.jinfu.activity.DifferentAssetsActivity;
import com.taltatia.jinfu.activity.FinancialTargetListActivity;
import com.taltatia.jinfu.activity.FreeDreamTargetActivity;
import com.taltatia.jinfu.activity.NewLoanActivity;
import com.taltatia.jinfu.activity.PensionTargetActiivty;
import com.taltatia.jinfu.bean.LoanInformation;
import com.taltatia.jinfu.mbean.BeanAssetChartLayout;
import com.taltatia.jinfu.mbean.BeanBalancesLayout;
import com.taltatia.jinfu.mbean.BeanEasyToRealizationAssetsLayout;
import com.taltatia.jinfu.mbean.BeanExpenseLayout;
import com.taltatia.jinfu.mbean.BeanHardToRealizationAssetsLayout;
import com.taltatia.jinfu.mbean.BeanIncomeLayout;
import com.taltatia.jinfu.stubserver.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A client's assets, loans and asset chart; the client's financial targets. */
@RunWith(RobolectricTestRunner.class)
public class AssetJobTest extends JobTestSupport {

    /**
     * The current calendar year, read once per class load. Loan and target years are built
     * relative to it, so the tests do not age: a loan repaid from YEAR is current, and YEAR - 1 is
     * always in the past.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    @Test
    public void assetsAndTwoLoansGiveChartTotalsAndDebtRate() {
        // A fresh client per test keeps the stored assets, loans and targets of one test out of
        // the others' lookups by customerId.
        String customerId = newClient(login());
        Intent start = new Intent().setClassName(app(), DifferentAssetsActivity.class.getName())
                .putExtra("customerId", customerId).putExtra("isMarry", "0");
        DifferentAssetsActivity assets = Robolectric.buildActivity(DifferentAssetsActivity.class, start).setup().get();
        // The activity shows this dialog while it fetches the client's loans, so typing starts
        // only after it closes. Otherwise a late reply could overwrite the loan list the test is
        // about to grow.
        Dialog loading = ReflectionHelpers.getField(assets, "progressDialog");
        waitFor("the loan list", () -> !loading.isShowing(), 20000);

        BeanHardToRealizationAssetsLayout hard = ReflectionHelpers.getField(assets, "hardAssetsLayout");
        type(hard.notSellHouseValueInput, "100");
        type(hard.carValueInput, "20");
        type(hard.collectionValueInput, "5");
        next(assets);
        BeanEasyToRealizationAssetsLayout easy = ReflectionHelpers.getField(assets, "easyAssetsLayout");
        type(easy.cashInput, "10");
        type(easy.guardInvestmentInput, "20");
        type(easy.balanceInvestmentInput, "30");
        type(easy.upInvestmentInput, "40");
        easy.haveLoanCheckBox.setChecked(true);
        // Worked case: 50 owed at 5 a year from YEAR takes ten yearly payments, YEAR through YEAR
        // + 9. That is the endYear the first stored loan is expected to carry.
        addLoan(assets, easy, "50", true, "5", String.valueOf(YEAR));
        // The second loan is repaid in one payment in YEAR + 3, so it adds 30 to the debt but
        // nothing to the yearly repayment.
        addLoan(assets, easy, "30", false, null, String.valueOf(YEAR + 3));
        List<LoanInformation> loans = ReflectionHelpers.getField(assets, "loanList");
        assertEquals(2, loans.size());
        assertEquals(String.valueOf(YEAR + 9), loans.get(0).endYear);

        next(assets);
        BeanIncomeLayout income = ReflectionHelpers.getField(assets, "incomeLayout");
        type(income.annualIncomeInput, "60");
        type(income.annualOtherIncomeInput, "10");
        next(assets);
        type(((BeanExpenseLayout) ReflectionHelpers.getField(assets, "expenseLayout")).annualExpendInput, "30");
        next(assets);
        BeanBalancesLayout balances = ReflectionHelpers.getField(assets, "balancesLayout");
        // Worked case: income 60 + 10 = 70, minus expense 30, minus the first loan's 5 a year
        // gives 35.00. The one-time loan does not enter this yearly balance.
        assertEquals("35.00", balances.totalAmountText.getText().toString());
        type(balances.maxAddSurplusInput, "40");
        ShadowActivity shadow = shadowOf(assets);
        while (shadow.getNextStartedActivity() != null) {
            // the loan screens' starts, already handled through their results
        }
        // The started-activity queue was drained just above, so the next start the shadow records
        // after this press can only come from the balances step.
        next(assets);

        // The chart is started only after the save reply arrives, so its appearance also means the
        // assets are in the store. The stored cash is then checked in its two-decimal form.
        waitFor("the asset chart", () -> shadow.peekNextStartedActivity() != null, 20000);
        Intent chartIntent = shadow.getNextStartedActivity();
        assertEquals(AssetsChartActivity.class.getName(), chartIntent.getComponent().getClassName());
        assertEquals("10.00", Data.str(server.store().get("assets", "customerId", customerId), "cash"));

        // Worked figures: easy assets 10 + 20 + 30 + 40 = 100; hard assets 100 + 20 + 5 = 125;
        // debt 50 + 30 = 80; net 100 + 125 - 80 = 145. The debt rate is 80 / 225 = 35.555…%, shown
        // rounded to 35.56%.
        AssetsChartActivity chart = Robolectric.buildActivity(AssetsChartActivity.class, chartIntent).setup().get();
        BeanAssetChartLayout layout = ReflectionHelpers.getField(chart, "layout");
        waitFor("the chart figures", () -> layout.easyAssetsText.getText().length() > 0, 20000);
        assertEquals("100.00", layout.easyAssetsText.getText().toString());
        assertEquals("125.00", layout.notEasyAssetsText.getText().toString());
        assertEquals("80.00", layout.totalDebtText.getText().toString());
        assertEquals("145.00", layout.netAssetsText.getText().toString());
        assertEquals("您的财务数据：35.56%", layout.debtRateText.getText().toString());
        assertEquals("40.00万元", layout.assetsListLayout.annualMaxAddSurplusText.getText().toString());
        // The second right button of the title bar is pressed, and afterwards the surplus row must
        // still be on screen.
        chart.findViewById(R.id.title).findViewById(R.id.title_bar_second_right_layout).performClick();
        assertTrue(layout.assetsListLayout.annualMaxAddSurplusText.isShown());
    }

    @Test
    public void assetsSaveUnderACommaDecimalLocale() {
        String customerId = newClient(login());
        // The default locale is process-wide, so it is saved here and restored in the finally
        // block. Otherwise later tests in the same JVM would format numbers with commas.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Intent start = new Intent().setClassName(app(), DifferentAssetsActivity.class.getName())
                    .putExtra("customerId", customerId).putExtra("isMarry", "0");
            DifferentAssetsActivity assets = Robolectric.buildActivity(DifferentAssetsActivity.class, start).setup().get();
            Dialog loading = ReflectionHelpers.getField(assets, "progressDialog");
            waitFor("the loan list", () -> !loading.isShowing(), 20000);

            type(((BeanHardToRealizationAssetsLayout) ReflectionHelpers.getField(assets, "hardAssetsLayout")).notSellHouseValueInput, "100");
            next(assets);
            // Under the German locale 10.5 would format as "10,5". The store must still receive
            // "10.50", so the save path must not format or parse the number with the default
            // locale.
            type(((BeanEasyToRealizationAssetsLayout) ReflectionHelpers.getField(assets, "easyAssetsLayout")).cashInput, "10.5");
            next(assets);
            type(((BeanIncomeLayout) ReflectionHelpers.getField(assets, "incomeLayout")).annualIncomeInput, "60");
            next(assets);
            type(((BeanExpenseLayout) ReflectionHelpers.getField(assets, "expenseLayout")).annualExpendInput, "30");
            next(assets);
            BeanBalancesLayout balances = ReflectionHelpers.getField(assets, "balancesLayout");
            // No loans here, so the balance is 60 - 30 = 30.00.
            assertEquals("30.00", balances.totalAmountText.getText().toString());
            type(balances.maxAddSurplusInput, "40");
            next(assets);

            ShadowActivity shadow = shadowOf(assets);
            waitFor("the assets saved", () -> shadow.peekNextStartedActivity() != null, 20000);
            assertEquals("10.50", Data.str(server.store().get("assets", "customerId", customerId), "cash"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void targetsAddedShowInListThenEditAndDelete() {
        String customerId = newClient(login());
        Intent start = new Intent().setClassName(app(), FinancialTargetListActivity.class.getName())
                .putExtra("customerId", customerId).putExtra("isMarry", "0").putExtra("age", "40")
                .putExtra("client_gender", "1");
        FinancialTargetListActivity list = Robolectric.buildActivity(FinancialTargetListActivity.class, start).setup().get();

        // Position 0 in the kind list opens the pension screen. The first wait below holds until
        // the family data has filled the money field, so later typing is not overwritten.
        PensionTargetActiivty pension = Robolectric.buildActivity(PensionTargetActiivty.class, addTarget(list, 0)).setup().get();
        waitFor("the family", () -> text(pension, R.id.lay_choose_data_et_money).length() > 0, 20000);
        type((EditText) pension.findViewById(R.id.tv_startyear), String.valueOf(YEAR + 20));
        type((EditText) pension.findViewById(R.id.layout_pension_target_et_name), "3");
        type((EditText) pension.findViewById(R.id.layout_pension_target_et_money), "1");
        type((EditText) pension.findViewById(R.id.tv_total), "10");
        type((EditText) pension.findViewById(R.id.tv_low), "6");
        pickLevel(pension.findViewById(R.id.layout_pension_tar_et_yx));
        list = saved(pension);
        // rowText skips the list's hidden header, so position 0 is the first saved target.
        assertEquals("10.00", rowText(list, 0, R.id.tv_planPuy));
        assertEquals("3.00", rowText(list, 0, R.id.tv_totalAmount));

        BuyHouseTargetActivity house = Robolectric.buildActivity(BuyHouseTargetActivity.class, addTarget(list, 1)).setup().get();
        // The credit rate field stays hidden until a loan is involved. Only the total price and
        // the accepted price are filled here.
        assertTrue(!house.findViewById(R.id.et_credit_rate).isShown());
        type((EditText) house.findViewById(R.id.et_buy_year), String.valueOf(YEAR + 3));
        type((EditText) house.findViewById(R.id.et_tatal_price), "300");
        type((EditText) house.findViewById(R.id.et_accept_price), "250");
        pickLevel(house.findViewById(R.id.ponser_layout));
        list = saved(house);
        assertEquals(2, plans(list));
        assertEquals("购房目标", rowText(list, 1, R.id.field_type_name));
        assertEquals("300.00", rowText(list, 1, R.id.tv_planPuy));
        assertEquals("250.00", rowText(list, 1, R.id.tv_planLowPuy));

        // Adapter position 2 is the second target, the house, because the header takes position 0.
        // The click starts the house screen in edit mode.
        listView(list).performItemClick(null, 2, 0);
        Intent edit = shadowOf(list).getNextStartedActivity();
        // The edit intent carries "what" = 1. The fallback of 0 would mean the extra was missing.
        assertEquals(1, edit.getIntExtra("what", 0));
        house = Robolectric.buildActivity(BuyHouseTargetActivity.class, edit).setup().get();
        assertEquals("300.00", text(house, R.id.et_tatal_price));
        type((EditText) house.findViewById(R.id.et_accept_price), "200");
        list = saved(house);
        assertEquals("200.00", rowText(list, 1, R.id.tv_planLowPuy));

        View houseRow = listView(list).getAdapter().getView(2, null, listView(list));
        houseRow.findViewById(R.id.tv_delete).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // list is reassigned above, so it is not effectively final and cannot be captured by the
        // lambda. This final copy can.
        FinancialTargetListActivity shown = list;
        waitFor("the delete", () -> plans(shown) == 1, 20000);
        // Only the pension target must remain in the store after the house row is deleted.
        List<JsonObject> stored = server.store().where("targets", "customerId", customerId);
        assertEquals(1, stored.size());
        assertEquals("1", Data.str(stored.get(0), "tType"));
    }

    @Test
    public void loanScreenRefusesRepaymentOverTheLoanAndPastYears() {
        String customerId = newClient(login());
        Intent start = new Intent().setClassName(app(), NewLoanActivity.class.getName()).putExtra("customerId", customerId);
        NewLoanActivity loan = Robolectric.buildActivity(NewLoanActivity.class, start).setup().get();
        // Yearly repayment of 25 on a remaining 20 is refused. The one-time mode below is then
        // refused because its year YEAR - 1 is already past.
        type((EditText) loan.findViewById(R.id.et_loan_left_money), "20");
        type((EditText) loan.findViewById(R.id.et_repay_money), "25");
        type((EditText) loan.findViewById(R.id.et_start_repay_year), String.valueOf(YEAR));
        next(loan);
        assertTrue(shows(loan, loan.getString(R.string.new_loan_repay_too_big)));
        loan.findViewById(R.id.rel_one_time_repay).performClick();
        type((EditText) loan.findViewById(R.id.et_repay_year), String.valueOf(YEAR - 1));
        next(loan);
        assertTrue(shows(loan, loan.getString(R.string.new_loan_year_past)));
        // advance gives any delayed finish or save a chance to run. The screen must still be open
        // and no loan stored.
        advance(1000);
        assertTrue(!loan.isFinishing() && server.store().where("loans", "customerId", customerId).isEmpty());
    }

    @Test
    public void freeDreamSaveRefusesALoneDotAsFrequency() {
        String customerId = newClient(login());
        Intent start = new Intent().setClassName(app(), FinancialTargetListActivity.class.getName())
                .putExtra("customerId", customerId).putExtra("isMarry", "0").putExtra("age", "40")
                .putExtra("client_gender", "1");
        FinancialTargetListActivity list = Robolectric.buildActivity(FinancialTargetListActivity.class, start).setup().get();

        // Position 6 in the kind list opens the free dream screen.
        FreeDreamTargetActivity dream = Robolectric.buildActivity(FreeDreamTargetActivity.class, addTarget(list, 6)).setup().get();
        type((EditText) dream.findViewById(R.id.edt_dream_name), "环游世界");
        type((EditText) dream.findViewById(R.id.start_year_et), String.valueOf(YEAR + 1));
        type((EditText) dream.findViewById(R.id.latest_year_et), String.valueOf(YEAR + 2));
        // A lone "." is not a number and must trigger the format message instead of a save.
        type((EditText) dream.findViewById(R.id.free_rate_et), ".");
        next(dream);
        assertTrue(shows(dream, "输入数据格式不合法！"));
        advance(1000);
        assertTrue(!dream.isFinishing() && server.store().where("targets", "customerId", customerId).isEmpty());
    }

    /** A new client of the logged-in adviser, single, aged 40. */
    private static String newClient(String userId) {
        JsonObject c = new JsonObject();
        c.addProperty("userId", userId);
        // The nanoTime suffix keeps each run's client name distinct in a store shared across
        // tests.
        c.addProperty("customerName", "资产客户" + System.nanoTime());
        c.addProperty("sex", "1");
        c.addProperty("age", "40");
        c.addProperty("isMarry", "0");
        // insert assigns the customerId key and returns the stored object, from which the id is
        // read back.
        return Data.str(server.store().insert("customers", "customerId", c), "customerId");
    }

    private static String login() {
        return logIn("13800000000", "123456");
    }

    /**
     * The application package, used as the component package of the hand-built start intents.
     */
    private static String app() {
        return "com.taltatia.jinfu";
    }

    private static void type(EditText input, String text) {
        input.setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The title bar's right button (next / save / add). */
    private static void next(Activity a) {
        // The right layout of the title bar is the next, save or add button on every screen used
        // here. advance(300) then lets work posted by the click run before the caller looks at the
        // screen.
        a.findViewById(R.id.title).findViewById(R.id.title_bar_right_layout).performClick();
        advance(300);
    }

    /**
     * Adds one loan through the easy-assets step. yearly picks regular repayments (repay and start
     * year); otherwise the one-time mode is chosen and year is the repayment year. The method
     * returns only after the asset screen has reloaded its loan list with one more entry.
     */
    private static void addLoan(DifferentAssetsActivity assets, BeanEasyToRealizationAssetsLayout easy,
                                String money, boolean yearly, String repay, String year) {
        easy.addLoanButton.performClick();
        // The add button starts the loan screen for a result. The recorded request is kept so the
        // result can be delivered against the same intent later.
        ShadowActivity.IntentForResult request = shadowOf(assets).getNextStartedActivityForResult();
        assertEquals(NewLoanActivity.class.getName(), request.intent.getComponent().getClassName());
        NewLoanActivity loan = Robolectric.buildActivity(NewLoanActivity.class, request.intent).setup().get();
        type((EditText) loan.findViewById(R.id.et_loan_left_money), money);
        if (yearly) {
            type((EditText) loan.findViewById(R.id.et_repay_money), repay);
            type((EditText) loan.findViewById(R.id.et_start_repay_year), year);
        } else {
            loan.findViewById(R.id.rel_one_time_repay).performClick();
            type((EditText) loan.findViewById(R.id.et_repay_year), year);
        }
        next(loan);
        waitFor("the loan saved", loan::isFinishing, 20000);
        assertEquals(Activity.RESULT_OK, shadowOf(loan).getResultCode());
        // The size is taken before the result is delivered, so the wait below detects exactly one
        // new loan from the reload.
        int before = ((List<?>) ReflectionHelpers.getField(assets, "loanList")).size();
        // Robolectric does not route the finished loan screen's result on its own. It is delivered
        // here by hand with no data, so the asset screen must reload the loans itself.
        shadowOf(assets).receiveResult(request.intent, Activity.RESULT_OK, null);
        waitFor("the loans reloaded",
                () -> ((List<?>) ReflectionHelpers.getField(assets, "loanList")).size() == before + 1, 20000);
    }

    /** "+" on the list, then the kind of target at position; returns the target screen's intent. */
    private static Intent addTarget(FinancialTargetListActivity list, int position) {
        // The "+" is pressed only after the list has its adapter, that is, after the first load.
        waitFor("the target list", () -> listView(list).getAdapter() != null, 20000);
        next(list);
        Intent add = shadowOf(list).getNextStartedActivity();
        AddFinancialTargetActivity kinds = Robolectric.buildActivity(AddFinancialTargetActivity.class, add).setup().get();
        ListView types = (ListView) kinds.findViewById(R.id.lv_add_financial_target);
        types.performItemClick(null, position, 0);
        // Picking a kind must close the kind screen. The intent it started is the target screen to
        // build next.
        assertTrue(kinds.isFinishing());
        return shadowOf(kinds).getNextStartedActivity();
    }

    /** Opens the level picker from its row and confirms the first level. */
    private static void pickLevel(View row) {
        row.performClick();
        // The right text button of the latest dialog confirms the level that is preselected.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_text_button).performClick();
    }

    /** Saves a target screen; returns the list it reopens, loaded. */
    private static FinancialTargetListActivity saved(Activity target) {
        next(target);
        ShadowActivity shadow = shadowOf(target);
        // A saved target screen starts a fresh list screen instead of returning a result. Its
        // start therefore signals that the save completed.
        waitFor("the target saved", () -> shadow.peekNextStartedActivity() != null, 20000);
        Intent reopen = shadow.getNextStartedActivity();
        assertEquals(FinancialTargetListActivity.class.getName(), reopen.getComponent().getClassName());
        FinancialTargetListActivity list = Robolectric.buildActivity(FinancialTargetListActivity.class, reopen).setup().get();
        waitFor("the target list", () -> listView(list).getAdapter() != null, 20000);
        return list;
    }

    private static int plans(FinancialTargetListActivity list) {
        ListView lv = listView(list);
        // Header and footer rows are subtracted, so an empty list counts 0 and each saved target
        // counts 1.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static ListView listView(FinancialTargetListActivity list) {
        return (ListView) list.findViewById(R.id.lv_plans);
    }

    /** A text of the target at position (the hidden header takes row 0). */
    private static String rowText(FinancialTargetListActivity list, int position, int id) {
        ListAdapter adapter = listView(list).getAdapter();
        // position + 1 skips the header. A new row view is inflated each time, so its text
        // reflects the adapter's current data.
        View row = adapter.getView(position + 1, null, listView(list));
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The text was shown as a snackbar on the activity or as a toast. */
    private static boolean shows(Activity activity, String text) {
        // advance(100) lets a posted snackbar or toast appear first. A snackbar is found as a
        // TextView in the activity's decor view.
        advance(100);
        return ShadowToast.showedToast(text) || find(activity.getWindow().getDecorView(), text) != null;
    }

    private static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull("no " + text, v);
        v.performClick();
    }

    /**
     * Depth-first search in child order. It returns the first TextView whose whole text equals the
     * given text, or null when none matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
