/*
 * Robolectric tests drive the product library screens of the app and check what they show: the
 * product tab's kinds, search, the per-kind filters, the compare lists, the side-by-side
 * comparison table and the bank yield calculator. Most tests start from openKindFromProductTab,
 * which logs in as a VIP and taps a kind on the main screen's product tab. The intent that tap
 * starts is then reused, sometimes retargeted, to build the next screens by hand, because
 * Robolectric only records started activities and does not launch them. Each test hands the intent
 * one screen started on to the next, with getNextStartedActivity, and waits with await for data to
 * arrive from the shared server. The static helpers lay lists out at a fixed size and collect
 * their texts, so assertions can match on visible names.
 */
package com.taltatia.jinfu;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltatia.jinfu.activity.BankConductActivity;
import com.taltatia.jinfu.activity.BankConductDetailCaculaterActivity;
import com.taltatia.jinfu.activity.BankConductFilterActivity;
import com.taltatia.jinfu.activity.BrokerageCompareListActivity;
import com.taltatia.jinfu.activity.BrokerageManagementActivity;
import com.taltatia.jinfu.activity.BrokerageManagementCompareActivity;
import com.taltatia.jinfu.activity.ExptYieldActivity;
import com.taltatia.jinfu.activity.FundCompareListActivity;
import com.taltatia.jinfu.activity.FundsActivity;
import com.taltatia.jinfu.activity.FundsProductCompareActivity;
import com.taltatia.jinfu.activity.InsuranceActivity;
import com.taltatia.jinfu.activity.InsuranceAgeActivity;
import com.taltatia.jinfu.activity.InsuranceCompanyActivity;
import com.taltatia.jinfu.activity.InsuranceCompanyTypeActivity;
import com.taltatia.jinfu.activity.InsuranceCompareListActivity;
import com.taltatia.jinfu.activity.InsuranceDataActivity;
import com.taltatia.jinfu.activity.InsuranceDataCompareActivity;
import com.taltatia.jinfu.activity.InsuranceFiltrateActivity;
import com.taltatia.jinfu.activity.InsuranceFiltrateListActivity;
import com.taltatia.jinfu.activity.PrivateCompanyActivity;
import com.taltatia.jinfu.activity.PrivateCompareListActivity;
import com.taltatia.jinfu.activity.PrivateSunDataCompareActivity;
import com.taltatia.jinfu.activity.PrivateFiltrateActivity;
import com.taltatia.jinfu.activity.PrivateFiltrateListActivity;
import com.taltatia.jinfu.activity.PrivateSunStateActivity;
import com.taltatia.jinfu.activity.ProductDataCompareListActivity;
import com.taltatia.jinfu.activity.ProductLibraryDetailActivity;
import com.taltatia.jinfu.activity.LoginActivity;
import com.taltatia.jinfu.activity.MainActivity;
import com.taltatia.jinfu.activity.SearchProductActivity;
import com.taltatia.jinfu.activity.TrustCompanyActivity;
import com.taltatia.jinfu.activity.TrustCompareListActivity;
import com.taltatia.jinfu.activity.TrustDataCompareActivity;
import com.taltatia.jinfu.activity.TrustDefaultActivity;
import com.taltatia.jinfu.activity.TrustFilterActivity;
import com.taltatia.jinfu.activity.TrustFiltrateActivity;
import com.taltatia.jinfu.activity.TrustFiltrateListActivity;
import com.taltatia.jinfu.api.UserApi;
import com.taltatia.jinfu.bean.BankConductBean;
import com.taltatia.jinfu.bean.ProductDataBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.fragment.ProductLibraryFragment;
import com.taltatia.jinfu.stubserver.Handler;
import com.taltatia.jinfu.stubserver.Reply;
import com.taltatia.jinfu.event.RefreshFromLoginEvent;
import com.taltatia.jinfu.utils.JinFuUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.ResponseBody;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product library, its lists, filters and comparisons. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobTest extends JobTestSupport {

    /** The product tab lists the kinds; a word searched under two kinds lists each kind's matches. */
    @Test
    public void productTabThenSearchListsMatchesOfTwoKinds() {
        // Opens the fund kind as a logged-in VIP; the returned intent must exist and target the
        // fund list, or the tap started nothing.
        Intent fundsIntent = openKindFromProductTab("基金");
        assertNotNull(fundsIntent);
        assertEquals(FundsActivity.class.getName(), fundsIntent.getComponent().getClassName());
        // The kind row passes its product data as a serializable extra, and the screens opened
        // later with this intent read it from there.
        ProductDataBean kinds = (ProductDataBean) fundsIntent.getSerializableExtra(BaseContents.productLibraryPopKey);
        assertNotNull(kinds);

        // FundsActivity's search box opens the search with its own intent plus the kind name
        FundsActivity fundList = Robolectric.buildActivity(FundsActivity.class, fundsIntent).setup().get();
        // Clicking before the listener is attached would start nothing, and getNextStartedActivity
        // would then return null.
        await("the fund tabs", fundList.findViewById(R.id.ll_jump_search)::hasOnClickListeners);
        fundList.findViewById(R.id.ll_jump_search).performClick();
        Intent searchIntent = shadowOf(fundList).getNextStartedActivity();
        assertEquals("基金", searchIntent.getStringExtra(BaseContents.searchTypeKey));
        SearchProductActivity search = Robolectric.buildActivity(SearchProductActivity.class, searchIntent).setup().get();
        List<String> funds = search(search, "稳");
        assertTrue(funds.toString(), funds.contains("金福稳健增长混合"));
        // Exactly one name containing 金福 proves the fund search returns the fund alone and not
        // other products sharing the word.
        assertEquals(funds.toString(), 1, count(funds, "金福"));

        // switch the kind in the title popup to 信托 and search the same word
        search.findViewById(R.id.tv_middle_text_pop).performClick();
        // The kind choices live in a popup window rather than the activity's view tree, so
        // viewWithId searches every window root, and onClick is called directly with the found
        // view.
        search.onClick(viewWithId(search, R.id.tv_middle_text_trust));
        List<String> trusts = search(search, "稳");
        assertTrue(trusts.toString(), trusts.contains("平安信托·稳盈12期"));
        // After the switch to 信托, none of the fund names may remain, so the list was replaced by
        // the trust results rather than appended to.
        assertEquals(trusts.toString(), 0, count(trusts, "金福"));
    }

    /** A word typed in the search box and the 搜索 button beside it list the word's matches. */
    @Test
    public void searchButtonListsMatches() {
        // The insurance intent is only a source of extras here; copying it and changing its class
        // keeps the product data extra and adds the kind name the search screen expects.
        Intent insuranceIntent = openKindFromProductTab("保险");
        SearchProductActivity search = Robolectric.buildActivity(SearchProductActivity.class,
                new Intent(insuranceIntent).setClass(RuntimeEnvironment.getApplication(), SearchProductActivity.class)
                        .putExtra(BaseContents.searchTypeKey, "保险")).setup().get();
        EditText box = (EditText) search.findViewById(R.id.et_insurance_search);
        box.setText("平安");
        TextView button = (TextView) search.findViewById(R.id.tv_search_right);
        assertEquals("搜索", button.getText().toString());
        button.performClick();
        final ListView list = (ListView) search.findViewById(R.id.lv_search_result);
        // All three conditions matter: the adapter set, the result panel made visible and at least
        // one name read after layout; any one alone can be true before the answer arrives.
        await("search results", () -> list.getAdapter() != null && search.findViewById(R.id.rl_search_product).getVisibility() == View.VISIBLE
                && namesIn(list).size() > 0);
        // Two matches for 平安 among the insurances; the box keeps the typed word after searching.
        assertEquals(namesIn(list).toString(), 2, namesIn(list).size());
        assertEquals("平安", box.getText().toString());
    }

    /** Rule: a kind of the product tab opens only for a VIP; others are offered VIP. */
    @Test
    public void productTabOffersVipInsteadOfTheKindToOthers() {
        // A number whose account is not a VIP; login waits for the user id and the adviser's card,
        // so isVip reads settled data.
        login("13900000000");
        assertTrue(!JinFuUtils.isVip());
        // tapKind returns the next started intent, and null means the tap opened no screen at all.
        assertEquals(null, tapKind("信托"));
        // ShadowDialog tracks the most recent dialog shown, which here is the VIP offer the tap
        // raised instead of the kind.
        android.app.Dialog offer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertTrue(texts(offer.getWindow().getDecorView()).contains("是否要开通VIP?"));
    }

    /** Two insurances added to compare on their detail pages show side by side in the table. */
    @Test
    public void twoProductsAddedOnDetailPagesShowSideBySide() {
        Intent insuranceIntent = openKindFromProductTab("保险");
        SearchProductActivity search = Robolectric.buildActivity(SearchProductActivity.class,
                new Intent(insuranceIntent).setClass(RuntimeEnvironment.getApplication(), SearchProductActivity.class)
                        .putExtra(BaseContents.searchTypeKey, "保险")).setup().get();
        // The two names found here are reused below, in this order, to check which column each
        // product lands in.
        List<String> found = search(search, "平安");
        assertEquals(found.toString(), 2, found.size());
        for (String name : found) {
            // The list is looked up again on each pass, and rowWithText lays it out so the row
            // exists as a child before its position is asked for.
            ListView list = (ListView) search.findViewById(R.id.lv_search_result);
            View row = rowWithText(list, name);
            list.performItemClick(row, list.getPositionForView(row), 0);
            Intent detailIntent = shadowOf(search).getNextStartedActivity();
            assertEquals(ProductLibraryDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
            ProductLibraryDetailActivity detail = Robolectric.buildActivity(ProductLibraryDetailActivity.class, detailIntent).setup().get();
            TextView add = (TextView) detail.findViewById(R.id.btnAddCompare);
            assertEquals("加入对比", add.getText().toString());
            add.performClick();
            // The button's text toggles to the cancel wording, which is the only visible sign that
            // the product was stored for comparison.
            assertEquals("取消加入对比", add.getText().toString());
        }

        // the insurance compare list (started with the list screen's intent) opens the table
        InsuranceCompareListActivity compare = Robolectric.buildActivity(InsuranceCompareListActivity.class, insuranceIntent).setup().get();
        compare.findViewById(R.id.tv_analysis_compare).performClick();
        Intent tableIntent = shadowOf(compare).getNextStartedActivity();
        assertEquals(ProductDataCompareListActivity.class.getName(), tableIntent.getComponent().getClassName());
        ProductDataCompareListActivity table = Robolectric.buildActivity(ProductDataCompareListActivity.class, tableIntent).setup().get();
        // The second column fills only after the table's data arrives, so waiting on it covers the
        // first column too.
        await("two columns", () -> ((ViewGroup) table.findViewById(R.id.ll_list2)).getChildCount() > 0);
        List<String> first = texts(table.findViewById(R.id.ll_list1));
        List<String> second = texts(table.findViewById(R.id.ll_list2));
        // The first name found goes to the first column and the second to the second, so the table
        // keeps the order in which products were added.
        assertTrue(first + " / " + second, first.contains(found.get(0)) && second.contains(found.get(1)));
        assertTrue(first.toString(), first.contains("中国平安人寿"));
        // The left column holds the row labels, such as the company label whose value 中国平安人寿 was
        // checked in the first column.
        assertTrue(texts(table.findViewById(R.id.ll_compare_list_left)).contains("保险公司"));
    }

    /** The insurance list filter by company, then by company and insured age, narrows the list. */
    @Test
    public void insuranceFilterByCompanyAndAgeNarrowsTheList() {
        Intent insuranceIntent = openKindFromProductTab("保险");
        SearchProductActivity search = Robolectric.buildActivity(SearchProductActivity.class,
                new Intent(insuranceIntent).setClass(RuntimeEnvironment.getApplication(), SearchProductActivity.class)
                        .putExtra(BaseContents.searchTypeKey, "保险")).setup().get();
        // The filter icon on the search screen opens the kind's filter screen, here the insurance
        // filtrate.
        search.findViewById(R.id.iv_filter).performClick();
        Intent filterIntent = shadowOf(search).getNextStartedActivity();
        assertEquals(InsuranceFiltrateActivity.class.getName(), filterIntent.getComponent().getClassName());
        InsuranceFiltrateActivity filter = Robolectric.buildActivity(InsuranceFiltrateActivity.class, filterIntent).setup().get();
        ListView rows = (ListView) filter.findViewById(R.id.lv_insurance_filtrate);

        // row 0: the company picker
        clickRow(rows, "保险公司");
        pick(filter, InsuranceCompanyActivity.class, R.id.list, "中国平安人寿", R.id.id_right_company_ok);
        assertTrue(texts(rows).contains("中国平安")); // the whole 中国平安 group of the server's subCompanies was picked
        List<String> byCompany = filtrateList(filter);
        // Filtering by the picked company leaves two insurances, and the age added next narrows
        // them to one.
        assertEquals(byCompany.toString(), 2, byCompany.size());

        // row 2: the insured-age picker
        clickRow(rows, "投保年龄");
        pick(filter, InsuranceAgeActivity.class, R.id.lv_insurance_time, "50岁以上", R.id.btn_year_ok);
        List<String> byCompanyAndAge = filtrateList(filter);
        // Company and the 50岁以上 age together match only 平安福终身寿险.
        assertEquals(byCompanyAndAge.toString(), 1, byCompanyAndAge.size());
        assertEquals("平安福终身寿险", byCompanyAndAge.get(0));

        // row 1: the type picker hands back the tapped type
        clickRow(rows, "保险类型");
        // The type picker shares the list and confirm ids of the age picker; the tapped type must
        // show in the filter's row after the result is delivered.
        pick(filter, InsuranceCompanyTypeActivity.class, R.id.lv_insurance_time, "少儿教育金", R.id.btn_year_ok);
        assertTrue(texts(rows).toString(), texts(rows).contains("少儿教育金"));
    }

    /** From the insurance list's data table, products ticked on the compare table land in the insurance compare list; a delete removes one. */
    @Test
    public void insuranceCompareListHoldsTickedProductsAndDeletes() {
        Intent insuranceIntent = openKindFromProductTab("保险");
        // the insurance list's 对比 opens the insurance data table, whose 对比 opens the compare list
        InsuranceActivity insurance = Robolectric.buildActivity(InsuranceActivity.class, insuranceIntent).setup().get();
        // The title bar's right button gets its listener only once the list has loaded, so
        // clicking earlier would start nothing.
        await("the insurance titles", insurance.findViewById(R.id.title_bar_right_layout)::hasOnClickListeners);
        insurance.findViewById(R.id.title_bar_right_layout).performClick();
        InsuranceDataActivity data = Robolectric.buildActivity(InsuranceDataActivity.class, shadowOf(insurance).getNextStartedActivity()).setup().get();
        await("the data table's titles", data.findViewById(R.id.tv_product_library_compare)::hasOnClickListeners);
        data.findViewById(R.id.tv_product_library_compare).performClick();
        // The controller is kept so the list's lifecycle can be driven later, as when the user
        // comes back from the table.
        ActivityController<InsuranceCompareListActivity> listController =
                Robolectric.buildActivity(InsuranceCompareListActivity.class, shadowOf(data).getNextStartedActivity()).setup();
        InsuranceCompareListActivity list = listController.get();
        ListView rows = (ListView) list.findViewById(R.id.splv_insurance_compare);
        // The compare list starts empty; textsOf counts only rows having a product name view.
        assertEquals(0, textsOf(rows, R.id.insurance_product_name_text).size());

        // the title bar's add button opens the insurance table in tick mode
        list.findViewById(R.id.title_bar_right_layout).performClick();
        Intent tableIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(InsuranceDataCompareActivity.class.getName(), tableIntent.getComponent().getClassName());
        InsuranceDataCompareActivity table = Robolectric.buildActivity(InsuranceDataCompareActivity.class, tableIntent).setup().get();
        final ListView names = (ListView) table.findViewById(R.id.leftListView);
        await("the insurance table", () -> texts(names).contains("国寿鑫享年金"));
        for (String name : new String[]{"国寿鑫享年金", "泰康健康尊享"}) {
            // Each tick is a click on the row's check icon, found by the product name in the same
            // row.
            rowWithText(names, name).findViewById(R.id.check_icon).performClick();
        }
        // Confirming must finish the table; the ticked products are then read by the list when it
        // comes back to the front.
        table.findViewById(R.id.tv_compareconfirm).performClick();
        assertTrue(table.isFinishing());

        // back on the list: it reloads what was ticked
        listController.pause().stop().restart().start().resume();
        List<String> held = textsOf(rows, R.id.insurance_product_name_text);
        assertEquals(held.toString(), 2, held.size());
        assertTrue(held.contains("国寿鑫享年金") && held.contains("泰康健康尊享"));

        // Deleting asks for confirmation in a dialog; clickDialogButton presses the button
        // labelled 确定 in the latest dialog.
        rowWithText(rows, "泰康健康尊享").findViewById(R.id.delete_button).performClick();
        clickDialogButton("确定");
        held = textsOf(rows, R.id.insurance_product_name_text);
        assertEquals(held.toString(), Collections.singletonList("国寿鑫享年金"), held);
        // The stored compare string under the insurance key keeps I000002 and drops I000004 after
        // the delete, so the removal is persisted, not only shown.
        assertTrue(JinFuPreference.readString(BaseContents.insuranceProductCompareKey).contains("I000002"));
        assertTrue(!JinFuPreference.readString(BaseContents.insuranceProductCompareKey).contains("I000004"));
    }

    /** A bank product from the bank list; the calculator its detail page opens follows the amount and the days. */
    @Test
    public void bankCalculatorYieldFollowsAmountAndDays() {
        Intent bankIntent = openKindFromProductTab("银行理财");
        // A controller, so new intents can be delivered to the same list instance, as onNewIntent
        // does when another screen restarts it.
        ActivityController<BankConductActivity> bankController = Robolectric.buildActivity(BankConductActivity.class, bankIntent).setup();
        BankConductActivity bank = bankController.get();
        final ListView names = (ListView) bank.findViewById(R.id.idLeftListView);
        await("the bank products", () -> texts(names).contains("招银朝招金180天"));
        // a search (as the search screen restarts the list), then a filter alone: the searched word is dropped
        bankController.newIntent(new Intent().putExtra("BANK_SEARCH_CONTENT", "工银"));
        await("the search", () -> texts(names).contains("工银稳利90天") && !texts(names).contains("招银朝招金180天"));
        // The bank filter is built without an intent; tapping 非保本 and OK starts the bank list with
        // the choice, and that intent is passed to the existing list.
        BankConductFilterActivity filter = Robolectric.buildActivity(BankConductFilterActivity.class).setup().get();
        filter.findViewById(R.id.id_bank_capital_no).performClick();
        filter.findViewById(R.id.id_btn_ok).performClick();
        bankController.newIntent(shadowOf(filter).getNextStartedActivity());
        // Waiting for 招银朝招金180天 to come back proves the filter result does not keep the earlier 工银
        // search word.
        await("the filter 非保本", () -> texts(names).contains("招银朝招金180天"));
        // The left list holds names and the right list the data columns, with rows at the same
        // indexes, so the name's index picks the matching right-hand row.
        int row = textsOf(names, R.id.fundName).indexOf("招银朝招金180天");
        ListView rows = (ListView) bank.findViewById(R.id.idRightListView);
        // Called only to lay the right list out, so that getChildAt(row) returns a child and not
        // null.
        texts(rows);
        rows.performItemClick(rows.getChildAt(row), row, 0);
        Intent detail = shadowOf(bank).getNextStartedActivity();
        // The detail intent carries the product type as a string; bank products are sent as 2.
        assertEquals("2", detail.getStringExtra(BaseContents.productTypeItemKey));

        // the detail page's 收益计算 opens the calculator with the product
        ProductLibraryDetailActivity page = Robolectric.buildActivity(ProductLibraryDetailActivity.class, detail).setup().get();
        // On a bank product's detail page the same button reads 收益计算 and opens the calculator
        // instead of adding to a comparison.
        TextView calc = (TextView) page.findViewById(R.id.btnAddCompare);
        assertEquals("收益计算", calc.getText().toString());
        calc.performClick();
        BankConductDetailCaculaterActivity calculator = Robolectric.buildActivity(BankConductDetailCaculaterActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("招银朝招金180天", ((TextView) calculator.findViewById(R.id.id_bank_caculater_name)).getText().toString());
        EditText amount = (EditText) calculator.findViewById(R.id.id_et_bank_caculater_invest_money_value);
        EditText days = (EditText) calculator.findViewById(R.id.id_et_bank_caculater_invest_term_value);
        TextView yield = (TextView) calculator.findViewById(R.id.id_bank_detail_tv_pro_value);
        amount.setText("10000");
        days.setText("90");
        // The yield follows the text fields as they change; 10000 over 90 days gives 1109.59.
        assertEquals("1109.59", yield.getText().toString());
        days.setText("180");
        // Doubling the days from 90 to 180 doubles 1109.59 to 2219.18.
        assertEquals("2219.18", yield.getText().toString());
        amount.setText("20000");
        // Doubling the amount from 10000 to 20000 doubles 2219.18 to 4438.36, so the yield is
        // proportional to both inputs.
        assertEquals("4438.36", yield.getText().toString());
        // the title bar's back arrow closes the calculator
        calculator.findViewById(R.id.id_bank_caculater_titlebar).findViewById(R.id.title_bar_left_layout).performClick();
        assertTrue(calculator.isFinishing());
    }

    /** The bank list opens sorted by 预计年化收益% descending, as its header shows. */
    @Test
    public void bankListOpensSortedByYieldDescending() {
        Intent bankIntent = openKindFromProductTab("银行理财");
        BankConductActivity bank = Robolectric.buildActivity(BankConductActivity.class, bankIntent).setup().get();
        final ListView names = (ListView) bank.findViewById(R.id.idLeftListView);
        // Waits for exactly three names, so the order is checked only after the whole list has
        // arrived.
        await("the bank products", () -> textsOf(names, R.id.fundName).size() == 3);
        // The expected order is the list's opening order, highest expected yield first, with no
        // sort tapped.
        assertEquals(Arrays.asList("招银朝招金180天", "工银稳利90天", "中银日积月累"), textsOf(names, R.id.fundName));
    }

    /** A lone "." typed as the amount does not stop the calculator; it shows 0.00 until a number follows. */
    @Test
    public void bankCalculatorTakesALoneDecimalPoint() {
        // A bean made here with only the name set, so the calculator can be tested without the
        // bank list or the server.
        BankConductBean.DataBean.BasicinfoListBean product = new BankConductBean.DataBean.BasicinfoListBean();
        product.fpName = "招银朝招金180天";
        android.os.Bundle bundle = new android.os.Bundle();
        // The calculator expects the bean inside a bundle, and the bundle inside the intent, under
        // these two keys.
        bundle.putSerializable("CACULATER_BEAN", product);
        BankConductDetailCaculaterActivity calculator = Robolectric.buildActivity(BankConductDetailCaculaterActivity.class,
                new Intent().putExtra("CACULATER_BUNDLE", bundle)).setup().get();
        EditText amount = (EditText) calculator.findViewById(R.id.id_et_bank_caculater_invest_money_value);
        EditText days = (EditText) calculator.findViewById(R.id.id_et_bank_caculater_invest_term_value);
        TextView yield = (TextView) calculator.findViewById(R.id.id_bank_detail_tv_pro_value);
        days.setText("90");
        // A lone point as the amount must neither throw nor show a stale value; it shows 0.00.
        amount.setText(".");
        assertEquals("0.00", yield.getText().toString());
        amount.setText(".5");
        days.setText("730");
        // A leading point reads as half a unit: .5 over 730 days yields 0.45.
        assertEquals("0.45", yield.getText().toString());
    }

    /** Two funds ticked on the fund compare table show side by side in the comparison. */
    @Test
    public void twoFundsAddedToCompareShowSideBySide() {
        Intent fundsIntent = openKindFromProductTab("基金");
        FundsActivity funds = Robolectric.buildActivity(FundsActivity.class, fundsIntent).setup().get();
        final android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) funds.findViewById(R.id.tb_funds);
        // Three fund type tabs; the selected one on opening is 混合型.
        await("the fund tabs", () -> tabs.getTabCount() == 3);
        assertEquals("混合型", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());

        // The 对比 button opens the fund compare list, and its title bar button opens the fund table
        // in tick mode.
        funds.findViewById(R.id.tv_compare).performClick();
        Intent listIntent = shadowOf(funds).getNextStartedActivity();
        assertEquals(FundCompareListActivity.class.getName(), listIntent.getComponent().getClassName());
        ActivityController<FundCompareListActivity> listController = Robolectric.buildActivity(FundCompareListActivity.class, listIntent).setup();
        FundCompareListActivity list = listController.get();
        list.findViewById(R.id.title_bar_right_layout).performClick();
        Intent tableIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(FundsProductCompareActivity.class.getName(), tableIntent.getComponent().getClassName());
        FundsProductCompareActivity table = Robolectric.buildActivity(FundsProductCompareActivity.class, tableIntent).setup().get();
        final ListView names = (ListView) table.findViewById(R.id.finance_product_listview_left);
        await("the mixed funds", () -> texts(names).contains("金福成长精选混合"));
        // The table shows only the selected tab's type, so a money fund such as 金福货币A is absent.
        assertTrue(!texts(names).contains("金福货币A"));
        for (String name : new String[]{"金福稳健增长混合", "金福成长精选混合"}) {
            // Each row's compare view toggles the tick for that fund.
            rowWithText(names, name).findViewById(R.id.funds_productCompare).performClick();
        }
        table.findViewById(R.id.confirmAddText).performClick();
        assertTrue(table.isFinishing());

        listController.pause().stop().restart().start().resume();
        ListView held = (ListView) list.findViewById(R.id.lv_product_conpare_list);
        // After the replayed return, the held list shows both ticked funds.
        assertEquals(2, textsOf(held, R.id.tv_fds_name).size());
        list.findViewById(R.id.tv_analysis_compare).performClick();
        // The compare list's 对比 opens the table; assertTwoColumns checks the two funds and the
        // layout.
        assertTwoColumns(shadowOf(list).getNextStartedActivity(), "金福稳健增长混合", "金福成长精选混合");
    }

    /** Two brokerage products ticked on the brokerage compare table show side by side. */
    @Test
    public void twoBrokerageProductsAddedToCompareShowSideBySide() {
        Intent brokerageIntent = openKindFromProductTab("券商资管");
        BrokerageManagementActivity brokerage = Robolectric.buildActivity(BrokerageManagementActivity.class, brokerageIntent).setup().get();
        final android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) brokerage.findViewById(R.id.tb_brokerage_management);
        // Two style tabs must load before 对比 is tapped.
        await("the style tabs", () -> tabs.getTabCount() == 2);

        brokerage.findViewById(R.id.tv_compare).performClick();
        Intent listIntent = shadowOf(brokerage).getNextStartedActivity();
        assertEquals(BrokerageCompareListActivity.class.getName(), listIntent.getComponent().getClassName());
        ActivityController<BrokerageCompareListActivity> listController = Robolectric.buildActivity(BrokerageCompareListActivity.class, listIntent).setup();
        BrokerageCompareListActivity list = listController.get();
        list.findViewById(R.id.title_bar_right_layout).performClick();
        Intent tableIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(BrokerageManagementCompareActivity.class.getName(), tableIntent.getComponent().getClassName());
        BrokerageManagementCompareActivity table = Robolectric.buildActivity(BrokerageManagementCompareActivity.class, tableIntent).setup().get();
        final ListView names = (ListView) table.findViewById(R.id.finance_product_listview_left);
        await("the mixed products", () -> texts(names).contains("中信证券积极配置"));
        // As with funds, the table lists only the selected style, so 国泰君安现金管家 is missing.
        assertTrue(!texts(names).contains("国泰君安现金管家"));
        for (String name : new String[]{"华泰紫金月月发", "中信证券积极配置"}) {
            rowWithText(names, name).findViewById(R.id.iv_compare_button).performClick();
        }
        table.findViewById(R.id.confirmAddText).performClick();
        assertTrue(table.isFinishing());

        listController.pause().stop().restart().start().resume();
        ListView held = (ListView) list.findViewById(R.id.lv_brokerage_compare_list);
        assertEquals(2, textsOf(held, R.id.tv_fpname).size());
        list.findViewById(R.id.tv_analysis_compare).performClick();
        assertTwoColumns(shadowOf(list).getNextStartedActivity(), "华泰紫金月月发", "中信证券积极配置");
    }

    /** The trust filter by company, then by company and expected yield, narrows the list. */
    @Test
    public void trustFilterByCompanyAndYieldNarrowsTheList() {
        Intent trustIntent = openKindFromProductTab("信托");
        // the trust list the tab opened: a row after the header opens the product's detail
        TrustDefaultActivity trusts = Robolectric.buildActivity(TrustDefaultActivity.class, trustIntent).setup().get();
        RecyclerView trustRows = (RecyclerView) trusts.findViewById(R.id.mRecyclerView);
        // More than two items are needed, since position 0 is not a product row and position 1 is
        // bound below.
        await("the trust rows", () -> trustRows.getAdapter() != null && trustRows.getAdapter().getItemCount() > 2);
        RecyclerView.Adapter trustAdapter = trustRows.getAdapter();
        // The row is created and bound by hand through the adapter, so the click reaches the
        // listener set during binding, whether or not the list has laid out children.
        RecyclerView.ViewHolder trustRow = trustAdapter.createViewHolder(trustRows, trustAdapter.getItemViewType(1));
        trustAdapter.bindViewHolder(trustRow, 1);
        trustRow.itemView.performClick();
        assertEquals(ProductLibraryDetailActivity.class.getName(), shadowOf(trusts).getNextStartedActivity().getComponent().getClassName());
        // The trust filter is reached from the search screen, built from the trust intent with 信托
        // as its kind.
        SearchProductActivity search = Robolectric.buildActivity(SearchProductActivity.class,
                new Intent(trustIntent).setClass(RuntimeEnvironment.getApplication(), SearchProductActivity.class)
                        .putExtra(BaseContents.searchTypeKey, "信托")).setup().get();
        search.findViewById(R.id.iv_filter).performClick();
        Intent filterIntent = shadowOf(search).getNextStartedActivity();
        assertEquals(TrustFiltrateActivity.class.getName(), filterIntent.getComponent().getClassName());
        TrustFiltrateActivity filter = Robolectric.buildActivity(TrustFiltrateActivity.class, filterIntent).setup().get();
        ListView rows = (ListView) filter.findViewById(R.id.lv_insurance_filtrate);

        clickRow(rows, "信托公司");
        // The trust company picker confirms with its own button id, not the OK id the other
        // pickers use.
        pick(filter, TrustCompanyActivity.class, R.id.choose_trust_company_list, "中信信托", R.id.btn_filter);
        assertTrue(texts(rows).contains("中信信托"));
        // resultList waits for a non-empty list, so a filter that matched nothing would fail by
        // timing out rather than return an empty list.
        List<String> byCompany = resultList(filter, R.id.btn_insurance_filtrate_confirm, TrustFiltrateListActivity.class,
                R.id.lv_insurance_list, R.id.trust_filtrate_list_title_text);
        assertEquals(byCompany.toString(), 2, byCompany.size());

        clickRow(rows, "预期收益");
        pick(filter, ExptYieldActivity.class, R.id.lv_insurance_time, "8%以上", R.id.btn_year_ok);
        List<String> byCompanyAndYield = resultList(filter, R.id.btn_insurance_filtrate_confirm, TrustFiltrateListActivity.class,
                R.id.lv_insurance_list, R.id.trust_filtrate_list_title_text);
        // The yield band 8%以上 together with 中信信托 leaves a single trust.
        assertEquals(Collections.singletonList("中信信托·工商企业3号"), byCompanyAndYield);

        // the trust list's filter: a company chip inside its row, and 更多>> opens the company list
        TrustDefaultActivity trustList = Robolectric.buildActivity(TrustDefaultActivity.class).setup().get();
        trustList.findViewById(R.id.id_iv_filter).performClick();
        TrustFilterActivity chips = Robolectric.buildActivity(TrustFilterActivity.class, shadowOf(trustList).getNextStartedActivity()).setup().get();
        chips.findViewById(R.id.id_trust_zx).performClick();
        // Tapping the 中信 chip writes the full company name into the filter's company value.
        assertEquals("中信信托", ((TextView) chips.findViewById(R.id.id_tv_company_value)).getText().toString());
        // 更多>> leads to the full company list, checked only by the class of the started activity.
        chips.findViewById(R.id.id_trust_company_more).performClick();
        assertEquals(TrustCompanyActivity.class.getName(), shadowOf(chips).getNextStartedActivity().getComponent().getClassName());
    }

    /** A new filter on the trust list drops a group whose values are no longer picked. */
    @Test
    public void trustListRefilterDropsTheGroupNoLongerPicked() {
        Intent trustIntent = openKindFromProductTab("信托");
        ActivityController<TrustDefaultActivity> controller = Robolectric.buildActivity(TrustDefaultActivity.class, trustIntent).setup();
        TrustDefaultActivity trusts = controller.get();
        RecyclerView rows = (RecyclerView) trusts.findViewById(R.id.mRecyclerView);
        // The unfiltered list holds four trusts, read by binding each adapter item after position
        // 0.
        await("the trust rows", () -> trustNames(rows).size() == 4);
        // 5%以下 alone: the 5.80% trust
        trusts.findViewById(R.id.id_iv_filter).performClick();
        TrustFilterActivity filter = Robolectric.buildActivity(TrustFilterActivity.class, shadowOf(trusts).getNextStartedActivity()).setup().get();
        filter.findViewById(R.id.id_trust_under_five).performClick();
        filter.findViewById(R.id.id_btn_ok).performClick();
        // The filter's started intent is delivered to the existing list, as when it comes back to
        // the front with the choice.
        controller.newIntent(shadowOf(filter).getNextStartedActivity());
        // With only the yield band 5%以下, one trust remains.
        await("the yield filter", () -> trustNames(rows).equals(Collections.singletonList("华润信托·证券投资5号")));
        // reset, then 固定收益 alone: the yield no longer filters
        trusts.findViewById(R.id.id_iv_filter).performClick();
        filter = Robolectric.buildActivity(TrustFilterActivity.class, shadowOf(trusts).getNextStartedActivity()).setup().get();
        // Reset clears the earlier yield choice before the fixed-income type alone is picked.
        filter.findViewById(R.id.id_btn_reset).performClick();
        filter.findViewById(R.id.id_trust_id_tv_trust_fix_income).performClick();
        filter.findViewById(R.id.id_btn_ok).performClick();
        controller.newIntent(shadowOf(filter).getNextStartedActivity());
        // Only the two fixed-income trusts remain; the earlier yield band no longer applies to the
        // list.
        await("the income filter", () -> trustNames(rows).equals(Arrays.asList("中信信托·城投1号", "平安信托·稳盈12期")));
    }

    /** Two trusts ticked on the trust compare table show side by side. */
    @Test
    public void twoTrustsAddedToCompareShowSideBySide() {
        Intent trustIntent = openKindFromProductTab("信托");
        // TrustDataActivity opens the compare list with its own intent
        ActivityController<TrustCompareListActivity> listController =
                Robolectric.buildActivity(TrustCompareListActivity.class, trustIntent).setup();
        TrustCompareListActivity list = listController.get();
        list.findViewById(R.id.title_bar_right_layout).performClick();
        Intent tableIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(TrustDataCompareActivity.class.getName(), tableIntent.getComponent().getClassName());
        TrustDataCompareActivity table = Robolectric.buildActivity(TrustDataCompareActivity.class, tableIntent).setup().get();
        final ListView names = (ListView) table.findViewById(R.id.lv_header);
        await("the trust table", () -> texts(names).contains("平安信托·稳盈12期"));
        for (String name : new String[]{"中信信托·城投1号", "平安信托·稳盈12期"}) {
            // Each row's checkbox adds that trust to the comparison.
            rowWithText(names, name).findViewById(R.id.trust_data_compare_adapter_checkBox).performClick();
        }
        table.findViewById(R.id.tv_compare).performClick();
        // The table closes on 对比; the replayed return below lets the list pick up both trusts.
        assertTrue(table.isFinishing());

        listController.pause().stop().restart().start().resume();
        ListView held = (ListView) list.findViewById(R.id.lv_trust_compare_list);
        assertEquals(2, textsOf(held, R.id.tv_product_name).size());
        list.findViewById(R.id.tv_analysis_compare).performClick();
        assertTwoColumns(shadowOf(list).getNextStartedActivity(), "中信信托·城投1号", "平安信托·稳盈12期");
    }

    /** The private-fund filter by state, then by state and company, narrows the list. */
    @Test
    public void privateFundFilterNarrowsTheList() {
        Intent privateIntent = openKindFromProductTab("私募");
        SearchProductActivity search = Robolectric.buildActivity(SearchProductActivity.class,
                new Intent(privateIntent).setClass(RuntimeEnvironment.getApplication(), SearchProductActivity.class)
                        .putExtra(BaseContents.searchTypeKey, "阳光私募")).setup().get();
        search.findViewById(R.id.iv_filter).performClick();
        Intent filterIntent = shadowOf(search).getNextStartedActivity();
        assertEquals(PrivateFiltrateActivity.class.getName(), filterIntent.getComponent().getClassName());
        PrivateFiltrateActivity filter = Robolectric.buildActivity(PrivateFiltrateActivity.class, filterIntent).setup().get();
        ListView rows = (ListView) filter.findViewById(R.id.lv_insurance_filtrate);

        clickRow(rows, "产品状态");
        // The state picker confirms with the shared year-OK button id.
        pick(filter, PrivateSunStateActivity.class, R.id.lv_insurance_time, "运行中", R.id.btn_year_ok);
        List<String> byState = resultList(filter, R.id.confirm, PrivateFiltrateListActivity.class,
                R.id.lv_insurance_list, R.id.filtrate_title_tv);
        assertEquals(byState.toString(), 2, byState.size());
        // A fund not running, 明汯稳健增长, drops out under 运行中.
        assertTrue(!byState.contains("明汯稳健增长"));

        clickRow(rows, "基金公司");
        // The company picker confirms with its own button id.
        pick(filter, PrivateCompanyActivity.class, R.id.list_view, "景林资产", R.id.confirm_button);
        List<String> byStateAndCompany = resultList(filter, R.id.confirm, PrivateFiltrateListActivity.class,
                R.id.lv_insurance_list, R.id.filtrate_title_tv);
        assertEquals(Collections.singletonList("景林价值成长"), byStateAndCompany);
        View back = filter.findViewById(R.id.back_layout);
        // A height above zero shows the back control was laid out with a touchable size, not only
        // attached.
        assertTrue("a back control a finger can find", back.getHeight() > 0);
        back.performClick();
        assertTrue(filter.isFinishing());
    }

    /** Two private funds ticked on the private-fund compare table show side by side. */
    @Test
    public void twoPrivateFundsAddedToCompareShowSideBySide() {
        Intent privateIntent = openKindFromProductTab("私募");
        // PrivateSunDataActivity opens the compare list with its own intent
        ActivityController<PrivateCompareListActivity> listController =
                Robolectric.buildActivity(PrivateCompareListActivity.class, privateIntent).setup();
        PrivateCompareListActivity list = listController.get();
        list.findViewById(R.id.title_bar_right_layout).performClick();
        Intent tableIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(PrivateSunDataCompareActivity.class.getName(), tableIntent.getComponent().getClassName());
        PrivateSunDataCompareActivity table = Robolectric.buildActivity(PrivateSunDataCompareActivity.class, tableIntent).setup().get();
        // The private-fund table's names sit in a list whose rows each hold an add button.
        final ListView names = (ListView) table.findViewById(R.id.android_list_view01);
        await("the private-fund table", () -> texts(names).contains("高毅邻山1号"));
        for (String name : new String[]{"景林价值成长", "高毅邻山1号"}) {
            rowWithText(names, name).findViewById(R.id.add_to_cart).performClick();
        }
        table.findViewById(R.id.data_compare_button).performClick();
        assertTrue(table.isFinishing());

        listController.pause().stop().restart().start().resume();
        ListView held = (ListView) list.findViewById(R.id.lvPrivateCompareList);
        // Both ticked funds show in the held list after the replayed return.
        assertEquals(2, textsOf(held, R.id.p_code_name_tv).size());
        list.findViewById(R.id.tvAnalysisCompare).performClick();
        assertTwoColumns(shadowOf(list).getNextStartedActivity(), "景林价值成长", "高毅邻山1号");
    }

    /** A rating row in a private-fund comparison leaves the row before it alone, and may come first. */
    @Test
    public void ratingRowKeepsThePreviousRowAndMayComeFirst() {
        Intent privateIntent = openKindFromProductTab("私募");
        // the two funds as the private-fund compare table saves its ticks
        JinFuPreference.putString(BaseContents.privateSunProductCompareKey,
                "{\"datas\":[{\"seCode\":\"P000001\",\"trustSName\":\"景林价值成长\"},{\"seCode\":\"P000002\",\"trustSName\":\"高毅邻山1号\"}]}");
        // The current handler for the title request is kept so the finally block can put it back
        // for later tests.
        Handler titles = server.registry().asmxHandler("GetPFPS_Sys_DictionaryByProductType");
        try {
            // Three title rows: name, company and a rating whose value is drawn as an image.
            serveTitles("基金名称", "trustSName", "管理公司", "trustCompName", "评级", "riskLevel");
            // The column is read once it has exactly three children, one for each title row.
            ViewGroup column = compareColumn(privateIntent, 3);
            assertEquals(Arrays.asList("景林价值成长", "景林资产"), texts(column));
            // The rating row is an ImageView, so texts skips it and only the name and company show
            // as texts.
            assertTrue(column.getChildAt(2) instanceof ImageView);

            serveTitles("评级", "riskLevel", "基金名称", "trustSName");
            column = compareColumn(privateIntent, 2);
            // A rating first is drawn at position 0 as an image, and the name after it is
            // unaffected.
            assertTrue(column.getChildAt(0) instanceof ImageView);
            assertEquals(Collections.singletonList("景林价值成长"), texts(column));
        } finally {
            // Restored in finally so that a failing assertion cannot leave the custom titles
            // served to other tests.
            server.registry().asmx("GetPFPS_Sys_DictionaryByProductType", titles);
        }
    }

    /**
     * A fund page asked twice for its first page (the login refresh came first) lists each fund
     * once; a page whose view is made again still lists its funds, and a row opens the fund's
     * detail.
     */
    @Test
    public void recreatedFundPageListsAndOpensItsFunds() throws Exception {
        Intent fundsIntent = openKindFromProductTab("基金");
        // The original product list handler, kept so that it can be wrapped and later restored.
        Handler products = server.registry().routeHandler(PRODUCTS);
        CountDownLatch refreshed = new CountDownLatch(1);
        AtomicInteger answered = new AtomicInteger();
        // Each product list request blocks on the latch for up to 20 seconds, then gets the
        // original answer and counts it; both first page requests are answered only after the
        // refresh event is posted.
        server.registry().route(PRODUCTS, c -> {
            refreshed.await(20, TimeUnit.SECONDS);
            Reply reply = products.handle(c);
            answered.incrementAndGet();
            return reply;
        });
        FundsActivity funds;
        android.support.v4.app.Fragment page;
        try {
            funds = Robolectric.buildActivity(FundsActivity.class, fundsIntent).setup().get();
            final ViewPager pages = (ViewPager) funds.findViewById(R.id.vp_funds);
            // The pager must have its three pages before a fragment can be asked for.
            await("the fund tabs", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
            page = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
            // The refresh event is posted while the page's first request is still held, so a
            // second first-page request is made.
            EventBus.getDefault().post(new RefreshFromLoginEvent());
            // Releasing the latch lets both held requests be answered, in whatever order they
            // finish.
            refreshed.countDown();
            await("both first-page answers", () -> answered.get() >= 2);
            // The await is used as a one-second wait, so both answers have time to reach the page
            // after being counted.
            long end = System.currentTimeMillis() + 1000;
            await("the answers to reach the page", () -> System.currentTimeMillis() > end);
        } finally {
            // Restores the original handler whether or not the waits above succeed.
            server.registry().route(PRODUCTS, products);
        }
        // The page's product list, read by reflection, must match the rows shown; a duplicated
        // first page would list each fund twice in the data.
        assertEquals(((List<?>) ReflectionHelpers.getField(page, "productList")).size(), fundRows(page));

        View oldView = page.getView();
        // Detach then attach with commitNow, so the fragment's view is destroyed and made again at
        // once, while the fragment and its data live on.
        funds.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        funds.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        // A different view object proves the view was recreated and not reused.
        assertTrue(page.getView() != oldView);
        await("the fund rows in the new view", () -> fundRows(page) > 0);

        ListView rows = (ListView) page.getView().findViewById(R.id.lv_fund_container);
        // The first row's item id is passed so the page's item click listener receives the same
        // arguments as from a real tap.
        rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
        Intent detail = shadowOf(funds).getNextStartedActivity();
        assertNotNull("a row click opens the fund's detail", detail);
        assertEquals(ProductLibraryDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    // ---------------------------------------------------------------- helpers

    private static final String PRODUCTS = "apiproxy/product/GetProuctList";

    /** Rows in the data column of a fund page's current view. */
    static int fundRows(android.support.v4.app.Fragment page) {
        // Zero when the page has no view or its list has no adapter yet, so awaits can poll it
        // safely.
        if (page.getView() == null) return 0;
        ListView rows = (ListView) page.getView().findViewById(R.id.lv_fund_container);
        // The adapter count covers rows not laid out, unlike the list's child count.
        return rows.getAdapter() == null ? 0 : rows.getAdapter().getCount();
    }

    /** The stand-in answers every comparison's title request with these (itemText, itemValue) rows. */
    static void serveTitles(String... textsAndValues) {
        // Replaces the handler for the title request; later requests from any comparison get these
        // rows until it is replaced again.
        server.registry().asmx("GetPFPS_Sys_DictionaryByProductType", c -> {
            JsonArray rows = new JsonArray();
            // Reads the arguments in pairs of text then value, so their number must be even; an
            // odd count throws on the last pair when a request is answered.
            for (int i = 0; i < textsAndValues.length; i += 2) {
                JsonObject row = new JsonObject();
                row.addProperty("itemText", textsAndValues[i]);
                row.addProperty("itemValue", textsAndValues[i + 1]);
                // Every row gets floatType 0.
                row.addProperty("floatType", 0);
                rows.add(row);
            }
            return Reply.ok(rows);
        });
    }

    /** The private compare list's 对比 → the comparison; answers its first product's column once it has all its rows. */
    static ViewGroup compareColumn(Intent privateIntent, int rowCount) {
        // A fresh compare list each call, built from the kind intent, so the comparison reads the
        // funds saved in the preference.
        PrivateCompareListActivity list = Robolectric.buildActivity(PrivateCompareListActivity.class, privateIntent).setup().get();
        list.findViewById(R.id.tvAnalysisCompare).performClick();
        Intent tableIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductDataCompareListActivity.class.getName(), tableIntent.getComponent().getClassName());
        ProductDataCompareListActivity table = Robolectric.buildActivity(ProductDataCompareListActivity.class, tableIntent).setup().get();
        final ViewGroup column = (ViewGroup) table.findViewById(R.id.ll_list1);
        // Waits for an exact row count, so a column short of rows or with extra rows fails by
        // timing out.
        await("the first product's rows", () -> column.getChildCount() == rowCount);
        return column;
    }

    /** A filter's confirm button → its result list; answers the product names listed. */
    static <T extends Activity> List<String> resultList(Activity filter, int confirmId, Class<T> listClass, int listId, int nameId) {
        // The confirm button starts the result list with the chosen filters.
        filter.findViewById(confirmId).performClick();
        Intent in = shadowOf(filter).getNextStartedActivity();
        // Checks the started class before building it, so a wrong screen fails here rather than at
        // a missing view id.
        assertEquals(listClass.getName(), in.getComponent().getClassName());
        T list = Robolectric.buildActivity(listClass, in).setup().get();
        final ListView lv = (ListView) list.findViewById(listId);
        await("the filtered list", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        // Only rows holding a view with the name id contribute names.
        return textsOf(lv, nameId);
    }

    /** Runs the comparison table of this intent; the two products fill the first two columns. */
    static void assertTwoColumns(Intent tableIntent, String first, String second) {
        // The intent must target the comparison table.
        assertEquals(ProductDataCompareListActivity.class.getName(), tableIntent.getComponent().getClassName());
        ProductDataCompareListActivity table = Robolectric.buildActivity(ProductDataCompareListActivity.class, tableIntent).setup().get();
        // The second column fills only after the data arrives, and the first fills in the same
        // pass.
        await("two columns", () -> ((ViewGroup) table.findViewById(R.id.ll_list2)).getChildCount() > 0);
        List<String> one = texts(table.findViewById(R.id.ll_list1));
        List<String> two = texts(table.findViewById(R.id.ll_list2));
        assertTrue(one + " / " + two, one.contains(first) && two.contains(second));
        // Exactly two products are compared, so the third column stays empty.
        assertEquals(0, ((ViewGroup) table.findViewById(R.id.ll_list3)).getChildCount());
        // the values' columns are laid out beside the labels, and 暂无数据 stays hidden
        advance(100);
        // Both value columns must have a height, that is, be laid out beside the labels rather
        // than collapsed.
        assertTrue(table.findViewById(R.id.ll_list1).getHeight() > 0 && table.findViewById(R.id.ll_list2).getHeight() > 0);
        // 暂无数据 must not be shown once the columns hold data.
        assertTrue(!table.findViewById(R.id.tv_empty_info).isShown());
    }

    /** waitFor with the server's calls in the failure message. */
    static void await(String what, java.util.function.BooleanSupplier condition) {
        try {
            // Passes a limit of 20000 to waitFor; the condition is polled until it holds.
            waitFor(what, condition, 20000);
        } catch (AssertionError e) {
            List<String> calls = server.calls();
            // At most the last eight server calls are added: 5 calls give subList(0, 5) and 12
            // calls give subList(4, 12), and Math.max keeps the start from going below zero.
            throw new AssertionError(what + "; last calls " + calls.subList(Math.max(0, calls.size() - 8), calls.size()), e);
        }
    }

    static void clickDialogButton(String text) {
        // Takes whichever dialog was shown last, so it must be called right after the action that
        // raised it.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The button is found by its exact text anywhere under the dialog's decor view.
        View button = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
    }

    static View findText(View v, String text) {
        // Depth first in child order; the first view whose whole text equals the argument wins, so
        // a partial match is never returned.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        // Null when nothing under the view matches; callers assert on it.
        return null;
    }

    /** Opens the picker the last row click started, taps the row with this text and confirms. */
    static <T extends Activity> void pick(Activity caller, Class<T> picker, int listId, String text, int okId) {
        // The picker must have been started for a result by the last row click; a plain start
        // leaves nothing in this queue.
        Intent in = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), in.getComponent().getClassName());
        T p = Robolectric.buildActivity(picker, in).setup().get();
        // Gives the picker the caller's component, so its result code and intent are kept as under
        // startActivityForResult.
        shadowOf(p).setCallingActivity(caller.getComponentName()); // as startActivityForResult leaves it
        final ListView list = (ListView) p.findViewById(listId);
        // The picker's rows can arrive from the server, so the tap waits for the text to be
        // listed.
        await(text, () -> texts(list).contains(text));
        clickRow(list, text);
        p.findViewById(okId).performClick();
        // Confirming must finish the picker; an unfinished picker means the choice was refused.
        assertTrue(p.isFinishing());
        // Delivers the picker's result to the caller as onActivityResult would, matched to the
        // request by the intent it was started with.
        shadowOf(caller).receiveResult(in, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    static void clickRow(ListView list, String text) {
        // The row is the child view, and its adapter position and item id are looked up from it,
        // since child indexes and positions can differ.
        View row = rowWithText(list, text);
        list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)));
    }

    /** The filter's search button → the result list; answers the product names listed. */
    static List<String> filtrateList(InsuranceFiltrateActivity filter) {
        // The insurance filter confirms with its search button and opens the insurance result
        // list.
        filter.findViewById(R.id.btn_insurance_search).performClick();
        Intent in = shadowOf(filter).getNextStartedActivity();
        assertEquals(InsuranceFiltrateListActivity.class.getName(), in.getComponent().getClassName());
        InsuranceFiltrateListActivity list = Robolectric.buildActivity(InsuranceFiltrateListActivity.class, in).setup().get();
        final ListView lv = (ListView) list.findViewById(R.id.lv_insurance_list);
        // A filter matching nothing would time out here instead of returning an empty list.
        await("the filtered list", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        return textsOf(lv, R.id.filtrate_product_name_text);
    }

    /** The product names of the trust list's rows; its adapter's position 0 is the footer. */
    static List<String> trustNames(RecyclerView rows) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter adapter = rows.getAdapter();
        // Starts at 1, skipping position 0, and stops quietly if there is no adapter.
        for (int i = 1; adapter != null && i < adapter.getItemCount(); i++) {
            // Each row is created and bound fresh through the adapter, so every item is read
            // whether or not it is on screen.
            RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            out.add(((TextView) row.itemView.findViewById(R.id.item_trust_recycler_product_name)).getText().toString());
        }
        return out;
    }

    /** The texts of one view id in each row of a list. */
    static List<String> textsOf(ListView list, int id) {
        // Called only for its layout side effect, so that every row exists as a child.
        texts(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            // Rows without a TextView under this id are skipped, so the list can be shorter than
            // the row count.
            if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        }
        return out;
    }


    /** Logs in as the VIP demo adviser through the login screen. */
    static void loginDemo() {
        // Logs in only when not already a VIP, so repeated calls in one test cost no extra login.
        if (!JinFuUtils.isVip()) {
            login("13800000000");
            // The VIP flag is read from the adviser's card, which login fetches and stores; the
            // wait covers that card arriving.
            await("the VIP flag", JinFuUtils::isVip);
        }
    }

    /** Logs in through the login screen and keeps the adviser's card as the home tab does. */
    static void login(String mobile) {
        // The real login screen is used, so the user id is stored the same way the app stores it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_login_psw)).setText("123456");
        // Logging in is asynchronous; the user id showing up in preferences marks its end.
        login.findViewById(R.id.btn_login).performClick();
        await("login", () -> !android.text.TextUtils.isEmpty(JinFuPreference.getUserId()));
        // the adviser's card (it holds the VIP flag), fetched and kept as the home tab does
        UserApi.getFinancerInfo(new rx.Subscriber<ResponseBody>() {
            @Override public void onNext(ResponseBody body) {
                try {
                    // The raw response body is stored unparsed; reading it can throw, which fails
                    // the test.
                    JinFuPreference.setUserData(body.string());
                } catch (java.io.IOException e) {
                    throw new AssertionError(e);
                }
            }
            @Override public void onCompleted() { }
            // A failed request fails the test.
            @Override public void onError(Throwable e) { throw new AssertionError(e); }
        }, "");
        // Callers can rely on the card being stored once login returns.
        await("the adviser's card", () -> JinFuPreference.getUserData() != null);
    }

    /** Main screen → product tab → the kind's row; answers the started activity's intent. */
    static Intent openKindFromProductTab(String kindName) {
        // A kind opens only for a VIP, so the login must come before the tap.
        loginDemo();
        return tapKind(kindName);
    }

    static Intent tapKind(String kindName) {
        // not made visible: only the tabs' loading is needed, not a drawn home page
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        main.findViewById(R.id.fm_productLibrary).performClick();
        // Runs the tab switch at once, so the fragment is in the manager below.
        main.getFragmentManager().executePendingTransactions();
        ProductLibraryFragment tab = null;
        // The last ProductLibraryFragment found is used; the loop does not stop at the first.
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof ProductLibraryFragment) tab = (ProductLibraryFragment) f;
        }
        assertNotNull(tab);
        final View root = tab.getView();
        // The kinds come from the server, so the tap waits until the wanted kind is shown.
        await("the product kinds", () -> texts(root).contains(kindName));
        List<String> shown = texts(root);
        // The kind list must include 保险 and must not include P2P.
        assertTrue(shown.toString(), !shown.contains("P2P") && shown.contains("保险"));
        View row = rowWithText((ViewGroup) root.findViewById(R.id.gridview_product_data), kindName);
        // The row's root is tapped with raw touch events, down then up, rather than with
        // performClick.
        touch(row.findViewById(R.id.ll_data_root));
        // Null when the tap started no activity, as for a user offered VIP instead.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Types the word and presses the keyboard's search key; answers the names listed. */
    static List<String> search(SearchProductActivity search, String word) {
        EditText box = (EditText) search.findViewById(R.id.et_insurance_search);
        box.setText(word);
        // The activity's editor action handler is called directly with the search action and no
        // key event, as the keyboard's search key would do.
        search.onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null);
        final ListView list = (ListView) search.findViewById(R.id.lv_search_result);
        await("search results", () -> list.getAdapter() != null && search.findViewById(R.id.rl_search_product).getVisibility() == View.VISIBLE
                && namesIn(list).size() > 0);
        // Names are read once more after the wait, giving the list as it stands when the wait
        // succeeded.
        return namesIn(list);
    }

    static List<String> namesIn(ListView list) {
        // Lays the list out at 1080 by 4000 pixels, so rows beyond the small test window become
        // children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Result rows of the different kinds show their names under different ids; each id
            // found with non-empty text adds one name, so a row can add more than one.
            for (int id : new int[]{R.id.tv_name, R.id.insure_name_text, R.id.item_trust_fund_year_text, R.id.wds}) {
                View v = list.getChildAt(i).findViewById(id);
                if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                    out.add(((TextView) v).getText().toString());
                }
            }
        }
        return out;
    }

    static int count(List<String> names, String part) {
        int n = 0;
        // Counts names containing the part anywhere, not only names equal to it.
        for (String s : names) if (s.contains(part)) n++;
        return n;
    }

    /** All texts under a view. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A view's own text comes before its children's, in child order, depth first.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Only lists with an adapter are laid out; a list without one contributes no rows.
            if (g instanceof ListView && ((ListView) g).getAdapter() != null) {
                // lay the whole list out, not just the rows the small test window shows
                g.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                g.layout(0, 0, 1080, 4000);
            }
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(texts(g.getChildAt(i)));
        }
        return out;
    }

    static View rowWithText(ViewGroup list, String text) {
        // Laying the list out first means rows off the small test window can be found.
        texts(list); // lays the whole list out
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns the first child whose texts, its own or any descendant's, include exactly
            // this string.
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // Fails with the list's texts, showing what was there instead.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** A view with this id in the activity's windows (popups included). */
    static View viewWithId(Activity a, int id) {
        // The activity's own views are searched first; windows such as popups come after.
        View v = a.findViewById(id);
        if (v != null) return v;
        // Each window's root view is searched in the order the window manager lists them, and the
        // first view with the id wins.
        for (View root : rootViews()) {
            View found = root.findViewById(id);
            if (found != null) return found;
        }
        throw new AssertionError("no view " + id);
    }

    @SuppressWarnings("unchecked")
    static List<View> rootViews() {
        try {
            // The framework's window manager singleton, reached by reflection because its class
            // and instance are hidden from app code.
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field f = global.getClass().getDeclaredField("mViews");
            f.setAccessible(true);
            // Copied into a new list, so windows added or removed later do not change what the
            // caller iterates.
            return new ArrayList<>((List<View>) f.get(global));
        } catch (Exception e) {
            // Any reflection failure, such as a missing field, fails the test.
            throw new AssertionError(e);
        }
    }

    static void touch(View v) {
        // Both events share the same down time, which ties the release to the press as one
        // gesture.
        long t = SystemClock.uptimeMillis();
        // A press at (1, 1) inside the view, followed by a release 50 ms later at the same point,
        // reaches the view's touch handling as a finger tap would.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
