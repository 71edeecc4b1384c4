/*
 * Exercises the adviser's card hub, studio, certification and shortcut screens end to end against
 * the inherited stub server. Each test creates a fresh adviser in the server's store and logs in,
 * builds activities with Robolectric, clicks their views, carries every launched intent into the
 * next activity, and hands each child's result back to its parent through receiveResult, since
 * Robolectric does not deliver results by itself. Assertions check both what the screens show and
 * what the server's store holds. Some tests replace a stub handler in the server's registry with
 * one that blocks, fails or answers null, and put the saved handler back in a finally block.
 */
package com.taltatia.jinfu;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.taltatia.jinfu.activity.AddChannelToMainActivity;
import com.taltatia.jinfu.activity.CertificationWebViewActivity;
import com.taltatia.jinfu.activity.ChfpCertificationActivity;
import com.taltatia.jinfu.activity.ChoosePlanForHomeActivity;
import com.taltatia.jinfu.activity.ClientActivity;
import com.taltatia.jinfu.activity.ChangeCertificateNumActivity;
import com.taltatia.jinfu.activity.ChangeIntroduceMyselfActivity;
import com.taltatia.jinfu.activity.ChangeNameActivity;
import com.taltatia.jinfu.activity.ChangePersonalIdActivity;
import com.taltatia.jinfu.activity.ChangeTerritoryActivity;
import com.taltatia.jinfu.activity.IdeaDetailPageActivity;
import com.taltatia.jinfu.activity.ImageLoaderActivity;
import com.taltatia.jinfu.activity.MainActivity;
import com.taltatia.jinfu.activity.MicroBusinessCardSettingActivity;
import com.taltatia.jinfu.activity.MyProductActivity;
import com.taltatia.jinfu.activity.NameCertificationActivity;
import com.taltatia.jinfu.activity.PersonalTagActivity;
import com.taltatia.jinfu.activity.PlanRecordActivity;
import com.taltatia.jinfu.activity.ProductCategoryActivity;
import com.taltatia.jinfu.activity.PublishActivity;
import com.taltatia.jinfu.activity.PublishIdeaActivity;
import com.taltatia.jinfu.activity.UserFuActivity;
import com.taltatia.jinfu.activity.VisitDiaryActivity;
import com.taltatia.jinfu.activity.WorkRoomActivity;
import com.taltatia.jinfu.activity.WorkRoomInFoSettingActivity;
import com.taltatia.jinfu.activity.WorkRoomWebActivity;
import com.taltatia.jinfu.bean.MicroCardItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanPersonalTagLayout;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.stubserver.Data;
import com.taltatia.jinfu.stubserver.Handler;
import com.taltatia.jinfu.stubserver.Reply;

import cn.sharesdk.framework.ShareSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The adviser's card and studio. */
@RunWith(RobolectricTestRunner.class)
public class StudioJobTest extends JobTestSupport {

    /** The card hub's name and territory editors save the card; a reopened hub shows it from the server. */
    @Test
    public void cardHubSavesNameAndTerritoryAndShowsThemWhenReopened() {
        // Every test starts from its own adviser so records in the shared store from other tests
        // cannot change the counts asserted here.
        String id = newAdviser();
        MicroBusinessCardSettingActivity hub = Robolectric.buildActivity(MicroBusinessCardSettingActivity.class).setup().get();
        // The name is read from the store so the wait below can tell when the hub has shown the
        // server's card.
        String oldName = Data.str(server.store().user(id), "userName");
        waitFor("the card", () -> oldName.equals(text(hub, R.id.tv_micro_name)), 10000);

        hub.findViewById(R.id.rel_change_name).performClick();
        Intent toName = shadowOf(hub).getNextStartedActivity();
        // The hub marks its request to the name editor with 1 under this extra; -1 would mean the
        // extra is missing.
        assertEquals(1, toName.getIntExtra("MICRO_SEND_TO_CHANGE_NAME", -1));
        ChangeNameActivity name = Robolectric.buildActivity(ChangeNameActivity.class, toName).setup().get();
        ((EditText) name.findViewById(R.id.changename_et)).setText("新名字" + id);
        name.findViewById(R.id.title_bar_right_layout).performClick();
        // The editor finishes only after its save, so waiting on isFinishing waits for the
        // server's answer.
        waitFor("the name saved", name::isFinishing, 10000);
        // The same intent that launched the editor is passed back so the hub matches the result to
        // its request.
        shadowOf(hub).receiveResult(toName, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        assertEquals("新名字" + id, text(hub, R.id.tv_micro_name));

        hub.findViewById(R.id.rel_change_territory).performClick();
        Intent toTerritory = shadowOf(hub).getNextStartedActivity();
        ChangeTerritoryActivity territory = Robolectric.buildActivity(ChangeTerritoryActivity.class, toTerritory).setup().get();
        ListView domains = (ListView) territory.findViewById(R.id.changeterritory_listView);
        // The list is filled asynchronously, so the clicks wait for all six domains to be present.
        waitFor("the domains", () -> domains.getAdapter().getCount() == 6, 10000);
        click(domains, 3); // 投资理财
        click(domains, 5); // 税务筹划
        territory.findViewById(R.id.title_bar_right_layout).performClick();
        waitFor("the domains saved", territory::isFinishing, 10000);
        shadowOf(hub).receiveResult(toTerritory, Activity.RESULT_OK, shadowOf(territory).getResultIntent());
        // The hub shows the two picked names joined by a comma, while the store keeps the ids of
        // rows 3 and 5, here 4 and 6.
        assertEquals("投资理财,税务筹划", text(hub, R.id.tv_territory));
        assertEquals("4,6", Data.str(server.store().user(id), "goodAtdomain"));

        // approved by the server while the hub is open: the whole card re-sent by the introduction editor keeps it
        JsonObject approval = new JsonObject();
        approval.addProperty("idCardStatus", "2");
        // The approval is written straight into the store after the hub loaded its card, so the
        // hub's copy still holds the earlier status.
        server.store().update("users", "userId", id, approval);
        hub.findViewById(R.id.rel_introduce_myself).performClick();
        ChangeIntroduceMyselfActivity intro = Robolectric.buildActivity(ChangeIntroduceMyselfActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        ((EditText) intro.findViewById(R.id.self_introduction_et)).setText("十年理财经验");
        intro.findViewById(R.id.title_bar_right_layout).performClick();
        waitFor("the introduction saved", intro::isFinishing, 10000);
        // Had the introduction editor re-sent the hub's stale card with its earlier status, this
        // would not read 2.
        assertEquals("2", Data.str(server.store().user(id), "idCardStatus"));

        // Emptying the stored user data before reopening means the name and territory checked
        // below have to be loaded afresh.
        JinFuPreference.setUserData("");
        MicroBusinessCardSettingActivity reopened = Robolectric.buildActivity(MicroBusinessCardSettingActivity.class).setup().get();
        waitFor("the saved card", () -> ("新名字" + id).equals(text(reopened, R.id.tv_micro_name)), 10000);
        assertEquals("投资理财,税务筹划", text(reopened, R.id.tv_territory));
    }

    /** Studio settings → certification page → name certification; the request is stored and shown as pending. */
    @Test
    public void nameCertificationIsSubmittedAndShownAsPending() throws IOException {
        String id = newAdviser();
        WorkRoomInFoSettingActivity settings = Robolectric.buildActivity(WorkRoomInFoSettingActivity.class).setup().get();
        // A new adviser starts with the no-certification text, which also confirms the card has
        // loaded.
        waitFor("the card", () -> "暂无认证".equals(text(settings, R.id.workroom_tv)), 10000);
        settings.findViewById(R.id.workroom_second_layout).performClick();
        Intent toWeb = shadowOf(settings).getNextStartedActivity();
        // The settings screen asks the certification page for its 4 variant through the
        // webview_param extra.
        assertEquals("4", toWeb.getStringExtra("webview_param"));
        CertificationWebViewActivity web = Robolectric.buildActivity(CertificationWebViewActivity.class, toWeb).setup().get();
        web.startNameCertification(); // what the page's sendToActivity(0) does
        Intent toForm = shadowOf(web).getNextStartedActivity();
        // The form is built from the intent the web activity queued, so its result can later be
        // handed back to the web activity.
        NameCertificationActivity form = Robolectric.buildActivity(NameCertificationActivity.class, toForm).setup().get();

        form.findViewById(R.id.rel_name_certification_name).performClick();
        Intent toName = shadowOf(form).getNextStartedActivity();
        ChangeNameActivity name = Robolectric.buildActivity(ChangeNameActivity.class, toName).setup().get();
        ((EditText) name.findViewById(R.id.changename_et)).setText("李实名");
        name.findViewById(R.id.title_bar_right_layout).performClick();
        // Unlike the hub test, nothing waits for the name editor to finish: its result intent is
        // read at once after the click.
        shadowOf(form).receiveResult(toName, Activity.RESULT_OK, shadowOf(name).getResultIntent());

        form.findViewById(R.id.rel_name_certification_personal_id).performClick();
        Intent toId = shadowOf(form).getNextStartedActivity();
        ChangePersonalIdActivity personalId = Robolectric.buildActivity(ChangePersonalIdActivity.class, toId).setup().get();
        ((EditText) personalId.findViewById(R.id.changitem_et)).setText("11010119900101123X");
        personalId.findViewById(R.id.title_bar_right_layout).performClick();
        shadowOf(form).receiveResult(toId, Activity.RESULT_OK, shadowOf(personalId).getResultIntent());

        // One file path is reused for the front, back and hand-held slots.
        String photo = photo("idcard");
        // Each slot must open ImageLoaderActivity; the picker is not built, and its answer is
        // faked with an mSelImg list holding the one path.
        for (int slot : new int[]{R.id.rel_name_certification_personal_id_pic_front,
                R.id.rel_name_certification_personal_id_pic_back, R.id.rel_name_certification_personal_id_pic_hand}) {
            form.findViewById(slot).performClick();
            Intent toPicker = shadowOf(form).getNextStartedActivity();
            assertEquals(ImageLoaderActivity.class.getName(), toPicker.getComponent().getClassName());
            shadowOf(form).receiveResult(toPicker, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("mSelImg", new ArrayList<>(Collections.singletonList(photo))));
        }
        form.findViewById(R.id.bt_commit_name_certification).performClick();
        // A longer limit than the other saves, since this submit carries three pictures.
        waitFor("the certification", form::isFinishing, 20000);

        JsonObject request = server.store().get("certifications", "userId", id);
        assertEquals("李实名", Data.str(request, "realName"));
        assertEquals("11010119900101123X", Data.str(request, "personalId"));
        // Submitting stores the request and sets the user's status to 0, which the settings screen
        // shows as pending.
        assertEquals("0", Data.str(server.store().user(id), "idCardStatus"));
        // The form's result goes to the web activity, which finishes on receiving it and passes
        // its own code and intent up to the settings screen.
        shadowOf(web).receiveResult(toForm, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertTrue(web.isFinishing());
        shadowOf(settings).receiveResult(toWeb, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        // trim is used because the shown text may carry padding around the status.
        assertEquals("实名审核中", text(settings, R.id.workroom_tv).trim());
    }

    /** Rule: the server refuses a ChFP certification before the name certification; the form shows why and stays. */
    @Test
    public void chfpCertificationBeforeNameCertificationIsRefused() throws IOException {
        String id = newAdviser();
        ChfpCertificationActivity form = Robolectric.buildActivity(ChfpCertificationActivity.class).setup().get();
        form.findViewById(R.id.rl_card_number).performClick();
        Intent toNumber = shadowOf(form).getNextStartedActivity();
        ChangeCertificateNumActivity number = Robolectric.buildActivity(ChangeCertificateNumActivity.class, toNumber).setup().get();
        ((EditText) number.findViewById(R.id.changcertificatenum_et)).setText("1234567890123456");
        number.findViewById(R.id.title_bar_right_layout).performClick();
        shadowOf(form).receiveResult(toNumber, Activity.RESULT_OK, shadowOf(number).getResultIntent());
        // The number comes back from the editor's result and is shown on the form before the photo
        // is added.
        assertEquals("1234567890123456", text(form, R.id.tv_card_number_chfp));
        form.findViewById(R.id.iv_card_photo_chfp).performClick();
        // The picker is never built; the card photo result is faked with a single-path mSelImg
        // list.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("mSelImg", new ArrayList<>(Collections.singletonList(photo("chfp")))));

        form.findViewById(R.id.bt_commit_chfp).performClick();
        // shown() accepts either a toast or any TextView in the form's window carrying the refusal
        // text.
        waitFor("the refusal", () -> shown(form, "请先完成实名认证"), 20000);
        assertFalse(form.isFinishing());
        // Nothing is stored for a refused request, and the form stays open for another try.
        assertNull(server.store().get("certifications", "userId", id));
    }

    /** Two ideas published from the work room are listed; praise toggles the count; the studio is shared; back leaves. */
    @Test
    public void workRoomListsPublishedIdeasAndPraiseChangesTheCount() {
        String id = newAdviser();
        ActivityController<WorkRoomActivity> controller = Robolectric.buildActivity(WorkRoomActivity.class).setup();
        WorkRoomActivity room = controller.get();
        TextView praise = (TextView) room.findViewById(R.id.workroom_like);
        // The praise count starts at 0 for a new adviser; waiting on it also waits for the
        // studio's first load.
        waitFor("the studio", () -> "0".equals(praise.getText().toString().trim()), 10000);
        for (String title : new String[]{"养老先算缺口", "教育金要专款专用"}) {
            // Each idea is published through the work room's own button, so the intent used comes
            // from the room's queue.
            room.findViewById(R.id.btn_work_room_publish).performClick();
            PublishIdeaActivity publish = Robolectric.buildActivity(PublishIdeaActivity.class,
                    shadowOf(room).getNextStartedActivity()).setup().get();
            ((EditText) publish.findViewById(R.id.et_idea_title)).setText(title);
            ((EditText) publish.findViewById(R.id.et_idea_content)).setText(title + "，早做准备。");
            publish.findViewById(R.id.title_bar_right_layout).performClick();
            waitFor("the idea published", publish::isFinishing, 10000);
        }
        // Pausing and resuming lets the room reload after the publish screens, as when returning
        // from them.
        controller.pause().resume(); // back from the publish screen
        ListView list = (ListView) room.findViewById(R.id.lv_work_room_ideananlist);
        // The list's adapter is wrapped in HeaderViewListAdapter, so the wrapped adapter's count
        // gives the idea rows alone.
        waitFor("two ideas", () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2, 10000);
        // The item count label must also reach 2 once the second answer is in.
        waitFor("the count", () -> "观点数  2".equals(text(room, R.id.tv_work_room_itemcount)), 10000);
        list.performItemClick(null, 1, 1);
        Intent toDetail = shadowOf(room).getNextStartedActivity();
        // Clicking a row of the list opens the idea's detail page.
        assertEquals(IdeaDetailPageActivity.class.getName(), toDetail.getComponent().getClassName());

        room.findViewById(R.id.workroom_like).performClick();
        waitFor("the praise", () -> "1".equals(praise.getText().toString().trim()), 10000);
        // One praise record in the store for this adviser after the first click.
        assertEquals(1, server.store().where("praises", "userId", id).size());
        room.findViewById(R.id.workroom_like).performClick();
        // A second click takes the praise back, so the shown count returns to 0.
        waitFor("the praise taken back", () -> "0".equals(praise.getText().toString().trim()), 10000);

        // a praise answer without the card keeps the card shown, which the share reads
        Handler info = server.registry().asmxHandler("GetPFPS_User_FinancerInfoByApp");
        // Card requests now answer with JSON null, the case the share step depends on.
        server.registry().asmx("GetPFPS_User_FinancerInfoByApp", c -> Reply.ok(JsonNull.INSTANCE));
        try {
            room.findViewById(R.id.workroom_like).performClick();
            waitFor("the praise again", () -> "1".equals(praise.getText().toString().trim()), 10000);
            // A direct GetViewCount request is made through the app's request path before the real
            // card handler is restored.
            answerOf("GetViewCount", new RequestParams("jsonStr"), BaseContents.VIEW_SERVICE);
        } finally {
            // Restoring in finally keeps later steps and tests on the normal card handler even if
            // a wait above fails.
            server.registry().asmx("GetPFPS_User_FinancerInfoByApp", info);
        }

        // Clearing first means the single record checked below comes from this click alone.
        ShareSDK.clearShareRecords();
        room.findViewById(R.id.rl_work_room_edit).performClick();
        List<ShareSDK.ShareRecord> shares = ShareSDK.getShareRecords();
        assertEquals(1, shares.size());
        // The share title uses the stored user name, so the card shown before the null answer was
        // kept.
        assertEquals(Data.str(server.store().user(id), "userName") + "的工作室", shares.get(0).params.title);
        View back = room.findViewById(R.id.rl_work_room_back); // over the title bar's back icon
        // The back view must be visible and have height, otherwise the click below would land on
        // nothing a user could touch.
        assertTrue(back.isShown() && back.getHeight() > 0);
        back.performClick();
        assertTrue(room.isFinishing());
    }

    /** A product with a category and a picked picture is published and listed in the work room. */
    @Test
    public void publishedProductWithPickedImageShowsInTheStudio() throws IOException {
        String id = newAdviser();
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.et_product_name_pe)).setText("稳健信托一号");
        ((EditText) publish.findViewById(R.id.et_product_edit_pe)).setText("两年期，年化6%");

        publish.findViewById(R.id.tv_product_type_pe).performClick();
        Intent toCategory = shadowOf(publish).getNextStartedActivity();
        ProductCategoryActivity category = Robolectric.buildActivity(ProductCategoryActivity.class, toCategory).setup().get();
        ListView kinds = (ListView) category.findViewById(R.id.lv_product_category);
        // The adapter is set asynchronously, so the wait guards against a null adapter before
        // counting eight categories.
        waitFor("the categories", () -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 8, 10000);
        click(kinds, 3); // 信托
        // The category result is read without waiting, right after the row click.
        shadowOf(publish).receiveResult(toCategory, Activity.RESULT_OK, shadowOf(category).getResultIntent());
        assertEquals("信托", text(publish, R.id.tv_product_type_pe));

        ContentValues picture = new ContentValues(); // a picture in the phone's gallery
        picture.put(MediaStore.Images.Media.DISPLAY_NAME, "product" + id + ".png");
        picture.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The row is inserted through the content resolver so the picker's media query finds it.
        Uri pictureUri = publish.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
        // The DATA column gives the file path behind the new row; a real 60 by 40 PNG is written
        // there so the picker has an actual image to load, with mkdirs because the folder may not
        // exist yet.
        try (Cursor c = publish.getContentResolver().query(pictureUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", file);
        }
        GridView images = (GridView) publish.findViewById(R.id.gv_image);
        images.performItemClick(null, 0, 0); // the add cell
        Intent toPicker = shadowOf(publish).getNextStartedActivity();
        // The picker is opened with a limit of three pictures.
        assertEquals(3, toPicker.getIntExtra("mDefaultCount", 0));
        ImageLoaderActivity picker = Robolectric.buildActivity(ImageLoaderActivity.class, toPicker).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.gv_image);
        // getView builds a fresh cell for position 1 and its check box is clicked directly,
        // without the cell being on screen.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.imageCheck).performClick(); // tick the picture
        picker.findViewById(R.id.title_bar_right_layout).performClick();
        shadowOf(publish).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        publish.findViewById(R.id.title_bar_right_layout).performClick();
        // A longer limit than the other saves, since the publish carries the picked picture.
        waitFor("the product published", publish::isFinishing, 20000);
        Intent next = shadowOf(publish).getNextStartedActivity();
        assertEquals(WorkRoomWebActivity.class.getName(), next.getComponent().getClassName());
        // After publishing, the screen opens WorkRoomWebActivity with update set to 2.
        assertEquals("2", next.getStringExtra("update"));

        List<JsonObject> posts = server.store().where("studioViews", "userId", id);
        assertEquals(1, posts.size());
        assertEquals("信托", Data.str(posts.get(0), "typeName"));
        // The stored post keeps the category name and exactly the one picked image.
        assertEquals(1, posts.get(0).getAsJsonArray("images").size());
        WorkRoomActivity room = Robolectric.buildActivity(WorkRoomActivity.class).setup().get();
        ListView list = (ListView) room.findViewById(R.id.lv_work_room_ideananlist);
        waitFor("the product in the studio", () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1, 10000);
        // A fresh row view is built from the wrapped adapter to read the product's name as shown.
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        assertEquals("稳健信托一号", ((TextView) row.findViewById(R.id.moudle_name)).getText().toString());
    }

    /** Shortcuts added in AddChannelToMainActivity are saved and show on the home tab; each opens its screen. */
    @Test
    public void addedShortcutIsSavedAndShowsOnTheHomeTab() {
        String id = newAdviser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shortcut bar is shown only after the shortcuts have loaded, so visibility is what
        // the test waits on.
        waitFor("the shortcuts", () -> main.findViewById(R.id.ll_home_channels).getVisibility() == View.VISIBLE, 10000);
        // A new adviser starts with three default shortcuts.
        assertEquals("客户列表|规划|工作室", shortcuts(main));

        main.findViewById(R.id.tv_home_channel_add).performClick();
        Intent toAdd = shadowOf(main).getNextStartedActivity();
        AddChannelToMainActivity add = Robolectric.buildActivity(AddChannelToMainActivity.class, toAdd).setup().get();
        ListView items = (ListView) add.findViewById(R.id.listView);
        // All nine selectable items must be listed before rows are clicked by position.
        waitFor("the items", () -> items.getAdapter().getCount() == 9, 10000);
        click(items, 2); // 拜访日记
        click(items, 5); // 规划记录
        click(items, 8); // 我的福
        add.findViewById(R.id.title_bar_right_layout).performClick();
        waitFor("the shortcuts saved", add::isFinishing, 10000);
        // The store keeps the three defaults ahead of the three new picks, while the home tab
        // below shows the six in a different, interleaved order.
        assertEquals("11,13,15,12,14,16", Data.str(server.store().get("operationSelections", "userId", id), "operationItemIds"));

        // Passing the add screen's result back makes the home tab rebuild its shortcut row.
        shadowOf(main).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals("客户列表|拜访日记|规划|规划记录|工作室|我的福", shortcuts(main));
        // each shortcut opens the screen it names
        Class<?>[] screens = {ClientActivity.class, VisitDiaryActivity.class, ChoosePlanForHomeActivity.class, PlanRecordActivity.class, WorkRoomActivity.class, UserFuActivity.class};
        // Child i of the row must open screens[i]; each click's intent is taken off the queue, so
        // the next check sees only its own.
        for (int i = 0; i < screens.length; i++) {
            ((android.view.ViewGroup) main.findViewById(R.id.ll_home_channel_items)).getChildAt(i).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** A delete prompt closed with back, then another personal tag long-pressed and confirmed: that tag is deleted, not the first. */
    @Test
    public void personalTagDeletedIsTheOnePressedLast() {
        String id = newAdviser();
        JsonObject tags = new JsonObject();
        tags.addProperty("personTags", "稳健,专业");
        // The adviser is given two tags in the store before the hub loads, so the editor opens
        // with both.
        server.store().update("users", "userId", id, tags);
        MicroBusinessCardSettingActivity hub = Robolectric.buildActivity(MicroBusinessCardSettingActivity.class).setup().get();
        waitFor("the card", () -> "稳健,专业".equals(text(hub, R.id.tv_personal_tag)), 10000);

        hub.findViewById(R.id.rel_personal_tag).performClick();
        PersonalTagActivity editor = Robolectric.buildActivity(PersonalTagActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        // The layout is a private field of the editor, read reflectively to reach its tag views.
        BeanPersonalTagLayout layout = ReflectionHelpers.getField(editor, "layout");
        layout.flowLayout.getChildAt(0).performLongClick();
        // The first prompt is closed with back, so nothing is deleted by it.
        ShadowDialog.getLatestDialog().onBackPressed();
        layout.flowLayout.getChildAt(1).performLongClick();
        ((TextView) ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "saveButton")).performClick();
        waitFor("the tag deleted", () -> !"稳健,专业".equals(Data.str(server.store().user(id), "personTags")), 10000);
        // Only the first tag remains, so the second, long-pressed last, was deleted; had the
        // prompt kept the first tag, the second would be left instead.
        assertEquals("稳健", Data.str(server.store().user(id), "personTags"));
    }

    /** The product pages' bridge, called from the page's own thread: 置顶 shows its notice, 关于我们 the adviser's card; 删除 asks, then deletes the product. */
    @Test
    public void productPageBridgeCallsOpenTheirDialogs() {
        String id = newAdviser();
        JsonObject product = new JsonObject();
        product.addProperty("userId", id);
        product.addProperty("viewType", "2");
        product.addProperty("title", "稳健信托二号");
        product.addProperty("content", "三年期");
        product.add("images", new JsonArray());
        product.addProperty("createTime", "2017-04-01 10:00:00");
        // The store assigns the viewId on insert; it is read back so the delete can name this
        // product.
        String viewId = Data.str(server.store().insert("studioViews", "viewId", product), "viewId");
        WorkRoomActivity room = Robolectric.buildActivity(WorkRoomActivity.class).setup().get();
        ListView list = (ListView) room.findViewById(R.id.lv_work_room_ideananlist);
        waitFor("the product in the studio", () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1, 10000);

        // Clicking the row queues the detail page's intent, which the next line builds.
        list.performItemClick(null, 1, 1);
        IdeaDetailPageActivity detail = Robolectric.buildActivity(IdeaDetailPageActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        // The bridge object is the one the WebView registered under the name android.
        IdeaDetailPageActivity.jsInterface detailPage = (IdeaDetailPageActivity.jsInterface)
                shadowOf((WebView) detail.findViewById(R.id.wv_signin)).getJavascriptInterface("android");
        // null means the call threw nothing while running off the main thread.
        assertNull(onBridgeThread(detailPage::shai));
        // Time is advanced so the UI work the bridge posted gets run before the dialog is checked.
        advance(100);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已经成功置顶并发布到观点中了"));

        room.findViewById(R.id.btn_work_room_product).performClick();
        MyProductActivity products = Robolectric.buildActivity(MyProductActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        MyProductActivity.jsInterface productPage = (MyProductActivity.jsInterface)
                shadowOf((WebView) products.findViewById(R.id.wv_signin)).getJavascriptInterface("android");
        assertNull(onBridgeThread(() -> productPage.aboutUsDialog("林一", "13800000000", "理财师", "金服", "上海", "021-12345678")));
        advance(100);
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "林一"));
        // Dismissing this dialog first means the latest dialog checked after the delete call is
        // the delete prompt.
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(onBridgeThread(() -> productPage.deleteProduct(viewId)));
        advance(100);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "要删除该产品吗？"));
        // Clicking the text inside the prompt confirms, and the product's row must then leave the
        // store.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        waitFor("the product deleted", () -> server.store().get("studioViews", "viewId", viewId) == null, 10000);
    }

    /** The work room listens for card changes once however often it resumes, and stops when closed; a resume before the first page came shows that page once; a failed second page is asked for again. */
    @Test
    public void workRoomListensForCardChangesOnceAndAsksAgainForAFailedPage() {
        String id = newAdviser();
        // Sixteen ideas are one more than the 15 that fill the first page, so a second page
        // exists; %02d keeps each create time distinct, for example minute 07 for the seventh
        // idea.
        for (int i = 1; i <= 16; i++) {
            JsonObject idea = new JsonObject();
            idea.addProperty("userId", id);
            idea.addProperty("viewType", "0");
            idea.addProperty("title", "观点" + i);
            idea.addProperty("content", "内容" + i);
            idea.add("images", new JsonArray());
            idea.addProperty("createTime", String.format("2017-04-01 10:%02d:00", i));
            server.store().insert("studioViews", "viewId", idea);
        }
        // The normal list handler is kept so it can be wrapped below and put back.
        Handler pages = server.registry().asmxHandler("GetViewList");
        CountDownLatch resumed = new CountDownLatch(1);
        // Each list request waits up to 10 seconds on the latch, holding the first page until the
        // room has resumed.
        server.registry().asmx("GetViewList", c -> {
            resumed.await(10, TimeUnit.SECONDS);
            return pages.handle(c);
        });
        ActivityController<WorkRoomActivity> controller = Robolectric.buildActivity(WorkRoomActivity.class).setup();
        WorkRoomActivity room = controller.get();
        ListView list = (ListView) room.findViewById(R.id.lv_work_room_ideananlist);
        controller.pause().resume(); // back from another screen before the first page came
        // Releasing the latch lets the held first request go through only after the resume.
        resumed.countDown();
        // Later list requests reach the normal handler without waiting.
        server.registry().asmx("GetViewList", pages);
        // Two resumes have run, yet only one receiver for card changes is registered.
        assertEquals(1, cardChangeReceivers());
        answerOf("GetViewCount", new RequestParams("jsonStr"), BaseContents.VIEW_SERVICE); // after both answers for page 1
        // The 15 rows of the first page, shown once though the resume came before that page
        // arrived.
        assertEquals(15, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

        // The handler runs on the server's thread while the test reads the list, so it is
        // synchronized.
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        server.registry().asmx("GetViewList", c -> {
            asked.add(c.str("pageIndex"));
            // Only the first request of this handler fails; every later one gets the normal
            // answer.
            return asked.size() == 1 ? Reply.fail("服务器忙") : pages.handle(c);
        });
        try {
            loadMore(room, list);
            // The failed page is shown to the user as a toast.
            waitFor("the failed page", () -> ShadowToast.showedToast("网络不好哦~"), 10000);
            loadMore(room, list);
            // 16 rows means the second page loaded on the second try.
            waitFor("the second page asked again", () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 16, 10000);
        } finally {
            server.registry().asmx("GetViewList", pages);
        }
        // Both requests asked for page 2, so the failed page was not skipped.
        assertEquals(Arrays.asList("2", "2"), asked);

        // The card is given no certificate level and an empty tag string, the case the room must
        // still show.
        MicroCardItem card = new MicroCardItem(); // an edited card with no certificate level
        card.userName = "周六";
        card.personTags = "";
        // The card is sent under the action the room's receiver listens for.
        room.sendBroadcast(new Intent("broadcast.change_headimage").putExtra("SEND_TO_MICROCARD_SETTING", card));
        // Time is advanced so the broadcast is delivered before the name is checked.
        advance(50);
        assertEquals("周六", text(room, R.id.userName));

        // Pausing, stopping and destroying the room must leave no receiver for card changes
        // behind.
        controller.pause().stop().destroy();
        assertEquals(0, cardChangeReceivers());
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** Runs a page's bridge call on a thread of its own, as the WebView does; what it threw, or null. */
    private static Throwable onBridgeThread(Runnable call) {
        // A one-element array lets the thread's lambda hand back what it caught, since locals it
        // captures must stay unchanged.
        Throwable[] thrown = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        bridge.start();
        try {
            // Waits up to 10000 ms; if the call is still running then, whatever has been caught so
            // far, possibly null, is returned.
            bridge.join(10000);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so callers can still see the interrupt.
            Thread.currentThread().interrupt();
        }
        return thrown[0];
    }

    /** The list scrolled to its end and the scroll stopped there. */
    private static void loadMore(WorkRoomActivity room, ListView list) {
        // The selection moves near the list's end and 50 ms are advanced so the move is laid out.
        list.setSelection(list.getCount() - 2); // the last row
        advance(50);
        // The idle scroll state is reported directly to the room, which is what makes it ask for
        // the next page.
        room.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Counts the application's registered receivers whose filter has the card change action; 1 and
     * 0 are the expected values above.
     */
    private static int cardChangeReceivers() {
        int count = 0;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction("broadcast.change_headimage")) {
                count++;
            }
        }
        return count;
    }

    /**
     * Walks the whole view tree depth first and clicks every TextView whose text matches exactly,
     * not only the first.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** A fresh adviser in the server, logged in through the login screen; the plain id. */
    private static String newAdviser() {
        // The mobile number is 145 followed by eight digits taken from the clock, so each run gets
        // a new one; for example a microsecond count ending in 67890123 gives 14567890123.
        String mobile = String.format("145%08d", (System.nanoTime() / 1000) % 100000000L);
        JsonObject user = new JsonObject();
        user.addProperty("mobile", mobile);
        user.addProperty("password", "123456");
        // substring(7) keeps the last four digits, 0123 in that example, for the user's name.
        user.addProperty("userName", "工作室" + mobile.substring(7));
        user.addProperty("isVip", false);
        String id = Data.str(server.store().insert("users", "userId", user), "userId");
        // The stored user data is emptied first so the login runs without an earlier adviser's
        // data.
        JinFuPreference.setUserData("");
        // The login must return the same id the store assigned on insert.
        assertEquals(id, logIn(mobile, "123456"));
        return id;
    }

    /** A small real PNG on disk, as the phone's gallery holds it. */
    private static String photo(String name) throws IOException {
        // A temp file gives every call its own path, so tests never share a picture file.
        File file = File.createTempFile(name, ".png");
        BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xFF8800);
        ImageIO.write(image, "png", file);
        return file.getAbsolutePath();
    }

    private static void click(ListView list, int position) {
        AdapterView<?> view = list;
        // The row's view, position and the adapter's own item id are passed so the listener
        // receives what a tap on that row would give.
        view.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** The text was shown as a snackbar on the activity or as a toast. */
    private static boolean shown(Activity activity, String text) {
        // True if a toast with this text was shown or any TextView in the activity's window shows
        // it.
        return ShadowToast.showedToast(text) || find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given one exactly.
     */
    private static boolean find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (find(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(Activity activity, int id) {
        // Throws a ClassCastException if the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Joins the shown texts of the shortcut row's children with a bar, for example three children
     * give 客户列表|规划|工作室; each child is read as a TextView.
     */
    private static String shortcuts(Activity activity) {
        android.widget.LinearLayout row = (android.widget.LinearLayout) activity.findViewById(R.id.ll_home_channel_items);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            names.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return String.join("|", names);
    }
}
