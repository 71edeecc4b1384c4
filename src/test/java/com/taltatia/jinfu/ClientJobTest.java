/*
 * Runs Robolectric tests that drive the adviser's client screens against the stub `server`: the
 * client list and its tabs, search, filter and delete, plus adding and editing clients, contact
 * import, family, client model, visit diary, bought products and statistics. Fixtures are written
 * straight into the server's store by `newAdviser`, `client` and `tag`. Screens are built with
 * explicit intents, and their private layout fields are read through `ReflectionHelpers`. Results
 * are checked both in the UI and in the store. `FakeContacts` stands in for the phone's contacts,
 * fed from its static `rows`. One test wraps the list handler and restores it in `finally`.
 */
package com.taltatia.jinfu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltatia.jinfu.activity.AddClientActivity;
import com.taltatia.jinfu.activity.ClientActivity;
import com.taltatia.jinfu.activity.ClientDetailActivity;
import com.taltatia.jinfu.activity.ClientInformationActivity;
import com.taltatia.jinfu.activity.ClientModelActivity;
import com.taltatia.jinfu.activity.ClientModelReportActivity;
import com.taltatia.jinfu.activity.ContactsImportActivity;
import com.taltatia.jinfu.activity.DataStatisticsActivity;
import com.taltatia.jinfu.activity.FamilyInformationListActivity;
import com.taltatia.jinfu.activity.LocationActivity;
import com.taltatia.jinfu.activity.ProductBuyListActivity;
import com.taltatia.jinfu.activity.ProuseInformationActivity;
import com.taltatia.jinfu.activity.SelectAndSerachClientActivity;
import com.taltatia.jinfu.activity.VisitDiaryActivity;
import com.taltatia.jinfu.activity.VisitDiaryDetailActivity;
import com.taltatia.jinfu.adapter.SortAdapter;
import com.taltatia.jinfu.mbean.BeanClientDetailLayout;
import com.taltatia.jinfu.mbean.BeanClientModelReportLayout;
import com.taltatia.jinfu.mbean.BeanContactsImportLayout;
import com.taltatia.jinfu.mbean.BeanDataStatistics;
import com.taltatia.jinfu.stubserver.Data;
import com.taltatia.jinfu.stubserver.Handler;
import com.taltatia.jinfu.view.NoScrollGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Clients, their tags, contacts import, family, model, visits, bought products, statistics. */
@RunWith(RobolectricTestRunner.class)
public class ClientJobTest extends JobTestSupport {

    /** Two clients added from the list show in it; a search narrows to one; a delete removes it. */
    @Test
    public void addedClientsListSearchNarrowsAndDeleteRemoves() {
        // A fresh, logged-in adviser makes the list start empty, so the counts below cover only
        // this test's clients.
        String adviser = newAdviser();
        ActivityController<ClientActivity> controller = Robolectric.buildActivity(ClientActivity.class).setup();
        ClientActivity clients = controller.get();
        // `importDialog` is a private field that the screen fills after its first load; it is read
        // by reflection.
        waitFor("the contacts prompt after the first load", () -> ReflectionHelpers.getField(clients, "importDialog") != null, 20000);
        Dialog prompt = ReflectionHelpers.getField(clients, "importDialog");
        clickText(prompt.getWindow().getDecorView(), "稍后"); // the contacts prompt, answered once

        addFrom(clients, "陈一鸣", "13711112222", "36");
        // The second client has no mobile, so a blank mobile is accepted when adding.
        addFrom(clients, "陈二娃", "", "8");
        waitFor("both clients listed", () -> names(clients).size() == 2, 20000);
        // Waiting out late replies first means the order checked below is not disturbed by an
        // earlier request answering last.
        settle();
        assertEquals("[陈二娃, 陈一鸣]", names(clients).toString());

        ((EditText) clients.findViewById(R.id.title_text)).setText("一鸣");
        waitFor("the search", () -> names(clients).size() == 1, 20000);
        assertEquals("陈一鸣", names(clients).get(0));
        // The age is shown with a suffix, so "36" becomes "36岁".
        assertEquals("36岁", rowText(clients, 0, R.id.tv_client_age));
        assertFalse(prompt.isShowing());

        // a planning screen's client picker: search, pick, and the pick comes back as RESULT_OK
        SelectAndSerachClientActivity picker = Robolectric.buildActivity(SelectAndSerachClientActivity.class).setup().get();
        EditText search = picker.findViewById(R.id.et_select_and_serach_client);
        ListView found = picker.findViewById(R.id.prlv_select_and_serache_client_infos);
        // `dataRows` leaves out header and footer rows, so 2 means both clients.
        waitFor("the picker list", () -> dataRows(found) == 2, 20000);
        search.setText("二娃");
        // The picker searches when the keyboard's search action is sent, not as text is typed.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the picker search", () -> dataRows(found) == 1, 20000);
        // The row view is built from the adapter at the first data position and clicked, which
        // fires the row's own listener.
        found.getAdapter().getView(found.getHeaderViewsCount(), null, found).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picked client's id is checked against the store, found by name under this adviser.
        assertEquals(customerId(adviser, "陈二娃"), shadowOf(picker).getResultIntent().getStringExtra("SELECTED_CLIENT_ID"));

        // The search for "一鸣" is still active, so row 0 is that client. Deleting it should leave
        // the other one.
        row(clients, 0).findViewById(R.id.ll_layout_innercheck).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The delete is confirmed in the store before the list is checked.
        waitFor("the delete", () -> server.store().where("customers", "userId", adviser).size() == 1, 20000);
        ((EditText) clients.findViewById(R.id.title_text)).setText("");
        waitFor("the list after the delete", () -> names(clients).equals(single("陈二娃")), 20000);
        ((EditText) clients.findViewById(R.id.title_text)).setText("无此人");
        waitFor("the empty search", () -> names(clients).isEmpty(), 20000);
        clients.findViewById(R.id.tab_icon).performClick(); // the filter page: an age option tapped
        advance(300);
        ((NoScrollGridView) clients.findViewById(R.id.gv_client_filter_age)).getChildAt(0).findViewById(R.id.tv_general_flag).performClick();

    }

    /** Refusals: a malformed mobile is refused on the add screen; a mobile already used is refused by the server. */
    @Test
    public void addClientRefusesBadAndDuplicateMobile() {
        String adviser = newAdviser();
        // The existing client owns the mobile that the second attempt reuses.
        client(adviser, "已有客户", "40", "0", "13755556666");
        AddClientActivity add = Robolectric.buildActivity(AddClientActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.addclient_et1)).setText("重复客户");
        ((EditText) add.findViewById(R.id.addclient_et3)).setText("33");
        ((EditText) add.findViewById(R.id.addclient_et2)).setText("1375555");
        add.findViewById(R.id.addclient_button2).performClick();
        TextView error = add.findViewById(R.id.addclient_tv3);
        // The error appears right after the click with no wait, which shows it comes from the add
        // screen and not from the server.
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("手机号格式不正确", error.getText().toString());

        ((EditText) add.findViewById(R.id.addclient_et2)).setText("13755556666");
        add.findViewById(R.id.addclient_button2).performClick();
        // The server's refusal may be shown in a view or as a toast, so either one passes.
        waitFor("the refusal", () -> findText(add.getWindow().getDecorView(), "手机号为13755556666的客户已存在") != null
                || ShadowToast.showedToast("手机号为13755556666的客户已存在"), 20000);
        assertFalse(add.isFinishing());
        // After both refusals the store still holds only the seeded client.
        assertEquals(1, server.store().where("customers", "userId", adviser).size());
    }

    /** A client edited from its detail (name, age, remark, a tag) shows the new values there. */
    @Test
    public void editedClientShowsInDetail() {
        String adviser = newAdviser();
        String tagId = tag(adviser, "高净值");
        String customerId = client(adviser, "林小雨", "30", "0");
        // The detail screen takes the client's id from the `customerId` extra.
        ActivityController<ClientDetailActivity> detailController = Robolectric.buildActivity(ClientDetailActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), ClientDetailActivity.class.getName())
                        .putExtra("customerId", customerId)).setup();
        ClientDetailActivity detail = detailController.get();
        // `layout` is the screen's private view holder, read by reflection.
        BeanClientDetailLayout layout = ReflectionHelpers.getField(detail, "layout");
        waitFor("the detail", () -> layout.textView1.getText().length() > 0, 20000);
        assertEquals("备注未设置", layout.textView4.getText().toString());
        // The `client` helper stores sex "1", which the detail shows with this icon resource.
        assertEquals(R.drawable.icon_boy_green, shadowOf(layout.imageView1.getDrawable()).getCreatedFromResId());

        layout.linearLayout1.performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddClientActivity.class.getName(), edit.getComponent().getClassName());
        AddClientActivity add = Robolectric.buildActivity(AddClientActivity.class, edit).setup().get();
        // The adviser has exactly one tag, so one child in the tag flow layout means the tags have
        // loaded.
        waitFor("the tags", () -> ((ViewGroup) add.findViewById(R.id.addclient_fl)).getChildCount() == 1, 20000);
        assertEquals("林小雨", ((EditText) add.findViewById(R.id.addclient_et1)).getText().toString());
        ((EditText) add.findViewById(R.id.addclient_et1)).setText("林雨");
        ((EditText) add.findViewById(R.id.addclient_et3)).setText("31");
        ((EditText) add.findViewById(R.id.addclient_et4)).setText("喜欢稳健理财");
        ((ViewGroup) add.findViewById(R.id.addclient_fl)).getChildAt(0).performClick();
        add.findViewById(R.id.addclient_button2).performClick();
        waitFor("the save", add::isFinishing, 20000);
        assertEquals(tagId, Data.str(server.store().get("customers", "customerId", customerId), "tagIds"));

        // Pausing and resuming the detail makes it reload the client from the server.
        detailController.pause().resume();
        waitFor("the reloaded detail", () -> "林雨".equals(layout.textView1.getText().toString()), 20000);
        assertEquals("31岁", layout.textView2.getText().toString());
        assertEquals("喜欢稳健理财", layout.textView4.getText().toString());
        assertEquals(1, layout.flowLayout.getChildCount());
        assertEquals("高净值", ((TextView) layout.flowLayout.getChildAt(0)).getText().toString());
    }

    /** Two phone contacts are imported; the one already a client is marked; all show in the list. */
    @Test
    public void contactsImportAndShowInList() {
        String adviser = newAdviser();
        client(adviser, "老客户", "40", "0", "13722223333");
        // Four contacts, one of them already a client by mobile; the other three are new.
        FakeContacts.rows = new String[][]{{"宋佳", "13722224444"}, {"孙浩", "13722225555"}, {"老客户", "13722223333"}, {"艾米", "13722226666"}};
        // The provider is registered under the contacts authority, so the screen's contact queries
        // reach `FakeContacts`.
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        // Without this permission the import screen does not read contacts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);

        ContactsImportActivity contacts = Robolectric.buildActivity(ContactsImportActivity.class).setup().get();
        BeanContactsImportLayout layout = ReflectionHelpers.getField(contacts, "layout");
        // The wait needs the marking request sent to the server, the list adapter set, and the
        // existing client's row marked as added.
        waitFor("the contacts marked", () -> server.calls().toString().contains("GetPhonesPFPS_Customer_InfoByApp")
                && layout.listView.getAdapter() != null && "已添加".equals(addButton(layout, "老客户").getText().toString()), 20000);
        // A contact not yet a client shows the add label.
        assertEquals("添 加", addButton(layout, "宋佳").getText().toString());

        layout.searchInput.setText("宋佳"); // added from a search: only that contact is marked
        addButton(layout, "宋佳").performClick();
        waitFor("the first import", () -> server.store().get("customers", "mobilePhone", "13722224444") != null, 20000);
        // Letting replies settle before clearing the search stops a late one from redrawing rows
        // after it.
        settle();
        layout.searchInput.setText("");
        // After the search is cleared, a contact never added still shows the add label.
        assertEquals("添 加", addButton(layout, "艾米").getText().toString());
        addButton(layout, "孙浩").performClick();
        waitFor("the second import", () -> server.store().get("customers", "mobilePhone", "13722225555") != null, 20000);
        settle();
        assertEquals("已添加", addButton(layout, "孙浩").getText().toString());
        JsonObject imported = server.store().get("customers", "mobilePhone", "13722225555");
        assertEquals("孙浩", Data.str(imported, "customerName"));
        // No age is typed on the import screen, yet the stored customer has age "25".
        assertEquals("25", Data.str(imported, "age"));

        ClientActivity clients = Robolectric.buildActivity(ClientActivity.class).setup().get();
        waitFor("the imported clients listed", () -> names(clients).size() == 3, 20000);
        // Listed here are the seeded client and the two imported ones; the contact never added is
        // not.
        assertEquals("[老客户, 宋佳, 孙浩]", names(clients).toString());
    }

    /** A contact whose phone is written with spaces, once imported, shows as added when the screen is opened again. */
    @Test
    public void contactWithSpacedPhoneShowsAddedWhenReopened() {
        newAdviser();
        // The number has spaces, as a phone's contacts may store it.
        FakeContacts.rows = new String[][]{{"周敏", "137 2222 8888"}};
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        ContactsImportActivity first = Robolectric.buildActivity(ContactsImportActivity.class).setup().get();
        BeanContactsImportLayout firstLayout = ReflectionHelpers.getField(first, "layout");
        // The screen's `singleButtonDialog` field is set once contacts are loaded; the test waits
        // for it.
        waitFor("the contacts", () -> ReflectionHelpers.getField(first, "singleButtonDialog") != null, 20000);
        addButton(firstLayout, "周敏").performClick();
        // The client is stored with the spaces removed.
        waitFor("the import", () -> server.store().get("customers", "mobilePhone", "13722228888") != null, 20000);

        ContactsImportActivity again = Robolectric.buildActivity(ContactsImportActivity.class).setup().get();
        BeanContactsImportLayout layout = ReflectionHelpers.getField(again, "layout");
        waitFor("the contacts marked", () -> ReflectionHelpers.getField(again, "singleButtonDialog") != null, 20000);
        // On reopening, the spaced contact number is matched to the stored plain one and marked as
        // added.
        assertEquals("已添加", addButton(layout, "周敏").getText().toString());
    }

    /** From the family list, the client's own page goes on to the spouse page; the spouse saved shows in the list. */
    @Test
    public void spouseAddedShowsInFamilyList() {
        String adviser = newAdviser();
        String customerId = client(adviser, "周强", "38", "0");
        ActivityController<FamilyInformationListActivity> listController = Robolectric.buildActivity(
                FamilyInformationListActivity.class, new Intent().setClassName(RuntimeEnvironment.getApplication(),
                        FamilyInformationListActivity.class.getName()).putExtra("customerId", customerId)).setup();
        FamilyInformationListActivity family = listController.get();
        ListView list = family.findViewById(R.id.family_listView);
        // Before a spouse exists, the client is the only data row.
        waitFor("the client row", () -> dataRows(list) == 1, 20000);

        // Clicks the item at position 1, which opens the client's own information page.
        list.performItemClick(null, 1, 0);
        Intent own = shadowOf(family).getNextStartedActivity();
        assertEquals(ClientInformationActivity.class.getName(), own.getComponent().getClassName());
        ClientInformationActivity info = Robolectric.buildActivity(ClientInformationActivity.class, own).setup().get();
        // the place of residence, picked province then city ("GetCityList ")
        info.findViewById(R.id.layout_five).performClick();
        Intent pickPlace = shadowOf(info).getNextStartedActivity();
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, pickPlace).setup().get();
        ListView provinces = location.findViewById(R.id.lv_province);
        // The stub server lists four provinces; index 3 and then the first city are picked.
        waitFor("the provinces", () -> provinces.getAdapter().getCount() == 4, 20000);
        provinces.performItemClick(null, 3, 0);
        ((ListView) location.findViewById(R.id.lv_city)).performItemClick(null, 0, 0);
        // The picked place is handed back by hand, because separately built activities do not
        // exchange results.
        shadowOf(info).receiveResult(pickPlace, Activity.RESULT_OK, shadowOf(location).getResultIntent());
        // The label joins the province and the city with five spaces.
        assertEquals("浙江     杭州", ((TextView) info.findViewById(R.id.label_five)).getText().toString());
        info.findViewById(R.id.confirm_button).performClick();
        // Saving finishes the client page and starts the spouse page, which is checked below.
        waitFor("the client saved", info::isFinishing, 20000);
        Intent spouseIntent = shadowOf(info).getNextStartedActivity();
        assertEquals(ProuseInformationActivity.class.getName(), spouseIntent.getComponent().getClassName());

        ProuseInformationActivity spouse = Robolectric.buildActivity(ProuseInformationActivity.class, spouseIntent).setup().get();
        // `server.calls()` records the requests made. At least two family loads means the spouse
        // page has fetched its data. `advance` then lets that reply be applied before the fields
        // are typed.
        waitFor("the family load", () -> server.calls().stream().filter(c -> c.contains("FamilyAllInfo")).count() >= 2, 20000);
        advance(300);
        ((EditText) spouse.findViewById(R.id.name_input)).setText("吴丽");
        ((EditText) spouse.findViewById(R.id.input_two)).setText("36");
        spouse.findViewById(R.id.title).findViewById(R.id.title_bar_right_layout).performClick();
        waitFor("the spouse saved", spouse::isFinishing, 20000);
        JsonObject stored = server.store().get("customers", "customerId", customerId);
        // Saving a spouse marks the client as married. The place picked earlier is stored as
        // province and city ids, "4" and "5".
        assertEquals("1", Data.str(stored, "isMarry"));
        assertEquals("4/5", Data.str(stored, "dwellProvinceId") + "/" + Data.str(stored, "dwellCityId"));

        listController.pause().resume();
        // Resuming the list reloads it; the spouse adds a second data row.
        waitFor("the spouse row", () -> dataRows(list) == 2, 20000);
        View spouseRow = list.getAdapter().getView(2, null, list);
        assertEquals("吴丽（配偶）", ((TextView) spouseRow.findViewById(R.id.tv_item_family_infomation_name)).getText().toString());
    }

    /** A model saved for a client opens the report computed from it. */
    @Test
    public void savedModelOpensComputedReport() {
        String customerId = client(newAdviser(), "郑凯", "29", "0");
        ClientModelActivity model = Robolectric.buildActivity(ClientModelActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), ClientModelActivity.class.getName())
                        .putExtra("customerId", customerId)).setup().get();
        // Each `pick` opens the row's option dialog, taps the option text and checks that the row
        // now shows it.
        pick(model, R.id.value_one, "企业主");
        pick(model, R.id.value_two, "二人世界");
        pick(model, R.id.value_three, "形成期");
        pick(model, R.id.value_four, "200—1000万");
        model.findViewById(R.id.title).findViewById(R.id.title_bar_right_layout).performClick();
        // The model is saved before the report screen starts, so the store can be checked once the
        // screen appears.
        waitFor("the report screen", () -> shadowOf(model).peekNextStartedActivity() != null, 20000);
        JsonObject stored = server.store().get("clientModels", "customerId", customerId);
        // The asset range picked is stored as "3", and the answers give a risk value of "50".
        assertEquals("3", Data.str(stored, "investAsset"));
        assertEquals("50", Data.str(stored, "investRisk"));

        ClientModelReportActivity report = Robolectric.buildActivity(ClientModelReportActivity.class,
                shadowOf(model).getNextStartedActivity()).setup().get();
        // The report's private view holder is read by reflection and the test waits for its
        // figures.
        BeanClientModelReportLayout layout = ReflectionHelpers.getField(report, "layout");
        waitFor("the report", () -> layout.textThree.getText().length() > 0, 20000);
        // risk 50, first family period: 40% conservative, 20% balanced, 40% aggressive
        assertEquals("6.60%", layout.textThree.getText().toString());
        assertEquals("10.40%", layout.textFour.getText().toString());
        assertEquals("保守", layout.textOne.getText().toString());
        assertEquals("40.00%", layout.textTwo.getText().toString());
        assertEquals("可投资资产200-1000万", layout.titleText.getText().toString());
        // The report shows two flow-layout items, "购房规划" as the first grid item and seven list
        // rows for this model.
        assertEquals(2, layout.flowLayout.getChildCount());
        assertEquals("购房规划", layout.gridOne.getAdapter().getItem(0));
        assertEquals(7, layout.listView.getAdapter().getCount());
    }

    /** A visit saved on the detail page shows in the client's diary and opens again for editing. */
    @Test
    public void visitSavedShowsInDiary() {
        String customerId = client(newAdviser(), "冯涛", "50", "1");
        ActivityController<VisitDiaryActivity> diaryController = Robolectric.buildActivity(VisitDiaryActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), VisitDiaryActivity.class.getName())
                        .putExtra("customerId", customerId)).setup();
        VisitDiaryActivity diary = diaryController.get();
        ListView list = diary.findViewById(R.id.lv_visit_diary);
        // An empty diary has no rows to wait for, so the test waits for the list request to reach
        // the server instead.
        waitFor("the empty diary", () -> server.calls().toString().contains("GetPFPS_Customer_SubscribeVisitListByApp"), 20000);

        diary.findViewById(R.id.title).findViewById(R.id.title_bar_right_layout).performClick();
        Intent add = shadowOf(diary).getNextStartedActivity();
        assertEquals(VisitDiaryDetailActivity.class.getName(), add.getComponent().getClassName());
        VisitDiaryDetailActivity detail = Robolectric.buildActivity(VisitDiaryDetailActivity.class, add).setup().get();
        // The new visit's prefilled date and time are read now so the listed title can be
        // predicted.
        String date = ((TextView) detail.findViewById(R.id.tv_visit_diary_real_date)).getText().toString();
        String time = ((TextView) detail.findViewById(R.id.tv_visit_diary_real_time)).getText().toString();
        ((EditText) detail.findViewById(R.id.et_setting_alert)).setText("带上保单");
        ((EditText) detail.findViewById(R.id.et_visit_diary_remark)).setText("讨论养老规划");
        detail.findViewById(R.id.title_bar).findViewById(R.id.title_bar_right_layout).performClick();
        waitFor("the visit saved", detail::isFinishing, 20000);

        diaryController.pause().resume();
        waitFor("the visit listed", () -> dataRows(list) == 1, 20000);
        View row = list.getAdapter().getView(1, null, list);
        // The listed title is the date, one space, the time, two spaces, then the remark.
        assertEquals(date + " " + time + "  讨论养老规划",
                ((TextView) row.findViewById(R.id.tv_visit_diary_title)).getText().toString());

        // Clicking the listed visit opens the detail screen again, this time loaded from the
        // server.
        list.performItemClick(null, 1, 0);
        VisitDiaryDetailActivity again = Robolectric.buildActivity(VisitDiaryDetailActivity.class,
                shadowOf(diary).getNextStartedActivity()).setup().get();
        EditText alert = again.findViewById(R.id.et_setting_alert);
        waitFor("the visit loaded", () -> "带上保单".equals(alert.getText().toString()), 20000);
    }

    /** The bought products of a client (seeded for the demo adviser) list from its detail. */
    @Test
    public void clientBoughtProductsList() {
        // The demo account's seeded data includes customer "501" with bought products.
        logIn("13800000000", "123456");
        ClientDetailActivity detail = Robolectric.buildActivity(ClientDetailActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), ClientDetailActivity.class.getName())
                        .putExtra("customerId", "501")).setup().get();
        BeanClientDetailLayout layout = ReflectionHelpers.getField(detail, "layout");
        waitFor("the detail", () -> layout.textView1.getText().length() > 0, 20000);
        // `textView14` in the detail layout opens the bought-products list.
        layout.textView14.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProductBuyListActivity.class.getName(), next.getComponent().getClassName());

        ProductBuyListActivity bought = Robolectric.buildActivity(ProductBuyListActivity.class, next).setup().get();
        ListView list = bought.findViewById(R.id.lv_product_buy);
        waitFor("the products", () -> dataRows(list) == 2, 20000);
        // The heading states the count of products bought.
        assertEquals("共购买2个产品", ((TextView) bought.findViewById(R.id.tv_product_buy_default)).getText().toString());
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("中信信托·城投1号", ((TextView) first.findViewById(R.id.product_name)).getText().toString());
        assertEquals("已赎回金额：50万元", ((TextView) first.findViewById(R.id.compensated_amount)).getText().toString());
    }

    /** The statistics page opens for the logged-in adviser with figures from the adviser's clients. */
    @Test
    public void statisticsPageLoadsForUser() throws Exception {
        String adviser = newAdviser();
        client(adviser, "统计甲", "30", "1");
        client(adviser, "统计乙", "60", "0");
        DataStatisticsActivity stats = Robolectric.buildActivity(DataStatisticsActivity.class).setup().get();
        BeanDataStatistics layout = ReflectionHelpers.getField(stats, "statisticsLayout");
        // The statistics are a web page loaded into a `WebView`. The URL is built from the server
        // base and carries the adviser in `userid`.
        String url = shadowOf(layout.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/app_wap/statistics_directory.html?userid="));

        // The page is fetched over HTTP directly and its rows checked. With the two clients above,
        // the total is 2 and one is married.
        String page = fetch(url);
        assertTrue(page, page.contains("<tr id=\"clients\"><td>客户总数</td><td>2</td></tr>"));
        assertTrue(page, page.contains("<tr id=\"married\"><td>已婚客户</td><td>1</td></tr>"));
    }

    /**
     * Each tab keeps the answers it asked for and its own page total; a filter or a search starts
     * the tab afresh, and a search finding no one empties the tab; keys other than back go on to
     * the system.
     */
    @Test
    public void clientTabsKeepTheirOwnAnswersPagesAndSearches() throws Exception {
        String adviser = newAdviser();
        // Twelve clients named 何01 to 何12, so a search for "何1" matches only 何10, 何11 and 何12.
        for (int i = 1; i <= 12; i++) client(adviser, String.format("何%02d", i), "30", "0");
        // The real list handler is kept so the wrapper can delegate to it and the `finally` block
        // can restore it.
        Handler list = server.registry().asmxHandler(LIST);
        CountDownLatch recentTabAsked = new CountDownLatch(1);
        // the name tab's first page waits until the recent tab has asked; the recent tab lists
        // only the clients under 何1, one page
        server.registry().asmx(LIST, c -> {
            // The name tab's first page is held until the test counts down after the recent-tab
            // click, for at most 20 seconds. This makes the two tabs' requests overlap.
            if ("1".equals(c.str("sortType")) && c.num("pageIndex", 1) == 1) recentTabAsked.await(20, TimeUnit.SECONDS);
            // A recent-tab request with no search is given the keyword "何1", so that tab gets 3
            // clients on one page.
            if ("3".equals(c.str("sortType")) && c.str("searchKeyword").isEmpty()) c.params.addProperty("searchKeyword", "何1");
            return list.handle(c);
        });
        try {
            ClientActivity clients = Robolectric.buildActivity(ClientActivity.class).setup().get();
            clients.findViewById(R.id.rltv_tab_recent).performClick();
            recentTabAsked.countDown();
            // The name tab's first page has 10 clients and the recent tab has 3. Each reply lands
            // in its own tab's list.
            waitFor("both tabs listed", () -> names(clients, "listView3").size() == 3 && names(clients, "listView1").size() == 10, 20000);
            assertEquals("[何10, 何11, 何12]", names(clients, "listView3").toString());

            clients.findViewById(R.id.rltv_tab_all).performClick();
            // Loading more on the name tab fetches its second page: 10 + 2 = 12 clients.
            clients.onLoadMore();
            waitFor("the name tab's second page", () -> names(clients, "listView1").size() == 12, 20000);

            ((EditText) clients.findViewById(R.id.title_text)).setText("何1");
            // A search starts the name tab afresh; its results are the three clients containing
            // "何1".
            waitFor("the search", () -> names(clients, "listView1").size() == 3, 20000);
            settle();
            assertEquals("[何10, 何11, 何12]", names(clients, "listView1").toString());
            ((EditText) clients.findViewById(R.id.title_text)).setText("");
            // Clearing the search returns the name tab to a fresh first page of 10.
            waitFor("the name tab again", () -> names(clients, "listView1").size() == 10, 20000);

            clients.findViewById(R.id.tab_icon).performClick();
            advance(300);
            // Applying the filter also starts the tab afresh; after the scroll the tab shows 10
            // clients again, not 12.
            clients.findViewById(R.id.tv_apply_filter).performClick();
            ((ListView) ReflectionHelpers.getField(clients, "listView1")).scrollListBy(300);
            waitFor("the name tab under the filter", () -> names(clients, "listView1").size() == 10, 20000);

            clients.findViewById(R.id.rltv_tab_recent).performClick();
            waitFor("the recent tab under the filter", () -> names(clients, "listView3").size() == 3, 20000);
            ((EditText) clients.findViewById(R.id.title_text)).setText("无此人");
            // The recent tab empties when a search finds no one.
            waitFor("the empty search", () -> names(clients, "listView3").isEmpty(), 20000);

            // A key other than back is passed on: `dispatchKeyEvent` returns false, so the screen
            // does not consume it.
            assertFalse(clients.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        } finally {
            // The real handler is restored even when the test fails.
            server.registry().asmx(LIST, list);
        }
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** A fresh adviser in the server (no clients yet), logged in through the login screen; the plain id. */
    private static String newAdviser() {
        // The mobile is "147" plus the current time in microseconds modulo 100000000, zero-padded
        // to 8 digits. For a time of 123456789012 µs this gives "14756789012", and the `userName`
        // ends in "9012".
        String mobile = String.format("147%08d", (System.nanoTime() / 1000) % 100000000L);
        JsonObject user = new JsonObject();
        user.addProperty("mobile", mobile);
        user.addProperty("password", "123456");
        user.addProperty("userName", "客户测试" + mobile.substring(7));
        user.addProperty("isVip", false);
        server.store().insert("users", "userId", user);
        // `logIn` returns the plain user id, which the other helpers store as the client's
        // `userId`.
        return logIn(mobile, "123456");
    }

    /** A client stored for the adviser (test data, as a plan wizard would leave it). */
    private static String client(String adviser, String name, String age, String isMarry, String... mobile) {
        // The mobile is optional: the varargs' first value, or an empty string. Sex is always "1".
        // `insert` returns the stored object, from which the generated `customerId` is read.
        JsonObject c = new JsonObject();
        c.addProperty("userId", adviser);
        c.addProperty("customerName", name);
        c.addProperty("mobilePhone", mobile.length > 0 ? mobile[0] : "");
        c.addProperty("sex", "1");
        c.addProperty("age", age);
        c.addProperty("isMarry", isMarry);
        c.addProperty("LastUpdateTime", "2017-01-01 00:00");
        return Data.str(server.store().insert("customers", "customerId", c), "customerId");
    }

    /**
     * Scans this adviser's customers for the first exact name match; returns null when none
     * matches.
     */
    private static String customerId(String adviser, String name) {
        for (JsonObject c : server.store().where("customers", "userId", adviser)) {
            if (name.equals(Data.str(c, "customerName"))) return Data.str(c, "customerId");
        }
        return null;
    }

    /**
     * Stores a tag owned by the adviser and returns the `tagId` that `insert` assigned.
     */
    private static String tag(String adviser, String msg) {
        JsonObject t = new JsonObject();
        t.addProperty("userId", adviser);
        t.addProperty("tagMsg", msg);
        return Data.str(server.store().insert("clientTags", "tagId", t), "tagId");
    }

    /** Adds a client through the list's "+" and the add screen. */
    private static void addFrom(ClientActivity clients, String name, String mobile, String age) {
        // The title bar's right button is the "+" that opens the add screen; the intent it starts
        // is checked and reused.
        clients.findViewById(R.id.title).findViewById(R.id.title_bar_right_layout).performClick();
        Intent intent = shadowOf(clients).getNextStartedActivity();
        assertEquals(AddClientActivity.class.getName(), intent.getComponent().getClassName());
        AddClientActivity add = Robolectric.buildActivity(AddClientActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.addclient_et1)).setText(name);
        ((EditText) add.findViewById(R.id.addclient_et2)).setText(mobile);
        ((EditText) add.findViewById(R.id.addclient_et3)).setText(age);
        add.findViewById(R.id.addclient_button2).performClick();
        // The add screen finishes once the server has accepted the client.
        waitFor("the client added", add::isFinishing, 20000);
    }

    /** Runs the main looper for half a second, so replies still in flight arrive. */
    private static void settle() {
        // The main looper keeps running until 500 ms of wall time have passed; the 5000 ms limit
        // is never reached.
        long end = System.currentTimeMillis() + 500;
        waitFor("replies in flight", () -> System.currentTimeMillis() > end, 5000);
    }

    /** The first tab's list (the pager's page 0). */
    private static ListView allTab(ClientActivity clients) {
        // Read by reflection from the activity's private field.
        return ReflectionHelpers.getField(clients, "listView1");
    }

    /**
     * `index` counts data rows only, so the list's header count is added before building the row
     * view.
     */
    private static View row(ClientActivity clients, int index) {
        ListView list = allTab(clients);
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    /**
     * Builds the data row at `index` in the first tab and returns the text of the child view with
     * this id.
     */
    private static String rowText(ClientActivity clients, int index, int id) {
        return ((TextView) row(clients, index).findViewById(id)).getText().toString();
    }

    /**
     * The list method that the tabs test wraps and then restores.
     */
    private static final String LIST = "GetPFPS_Customer_InfoListByConditionByApp";

    /** Names shown in one tab's list (listView1 to listView3). */
    private static List<String> names(ClientActivity clients, String listField) {
        // The list field is read by name, so `listView3` gives the recent tab.
        ListView list = ReflectionHelpers.getField(clients, listField);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < dataRows(list); i++) {
            View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
            out.add(((TextView) row.findViewById(R.id.tv_client_name)).getText().toString());
        }
        return out;
    }

    /** Names shown in the first tab of the client list. */
    private static List<String> names(ClientActivity clients) {
        // Returns an empty list when the list or its adapter is not there yet, so a wait condition
        // can be polled before the first load.
        ListView list = allTab(clients);
        List<String> out = new ArrayList<>();
        if (list == null || list.getAdapter() == null) return out;
        for (int i = 0; i < dataRows(list); i++) out.add(rowText(clients, i, R.id.tv_client_name));
        return out;
    }

    /**
     * A mutable one-element list, compared with `names` by `equals`.
     */
    private static List<String> single(String name) {
        List<String> out = new ArrayList<>();
        out.add(name);
        return out;
    }

    /**
     * Counts adapter rows minus headers and footers; 0 when no adapter is set.
     */
    private static int dataRows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The add button of the contact row with this name. */
    private static TextView addButton(BeanContactsImportLayout layout, String name) {
        // Builds each row view from the adapter and compares the name text exactly. Throws
        // `AssertionError` if no row has that name.
        SortAdapter adapter = (SortAdapter) layout.listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, layout.listView);
            if (name.equals(((TextView) row.findViewById(R.id.tv_contact_item_name)).getText().toString())) {
                return row.findViewById(R.id.bt_add_contact);
            }
        }
        throw new AssertionError("no contact " + name);
    }

    /** Opens a picker row and chooses the option with this text. */
    private static void pick(Activity a, int rowId, String option) {
        // The option dialog is taken as the latest dialog shown, and the row must then show the
        // chosen option.
        a.findViewById(rowId).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), option);
        assertEquals(option, ((TextView) a.findViewById(rowId)).getText().toString());
    }

    /**
     * Fails with the text in the message when no view shows it. After the click it runs
     * `advance(100)`.
     */
    private static void clickText(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no view showing " + text, v);
        v.performClick();
        advance(100);
    }

    /**
     * Depth-first exact match on the whole text; returns the first matching view, or null.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Reads the stream in 4096-byte chunks until `read` returns no more bytes, then decodes the
     * whole body as UTF-8.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The phone's contacts for the import screen: name and number rows of CommonDataKinds.Phone. */
    public static class FakeContacts extends ContentProvider {
        /**
         * Set by each test before the provider is registered. Each row is a display name and a
         * number.
         */
        static String[][] rows = new String[0][];

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, projection, selection and sort order, and returns every row with a
         * display-name and a number column.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String[] r : rows) c.addRow(new Object[]{r[0], r[1]});
            return c;
        }

        /**
         * Writes and type lookups are not used by the import screen; these return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
