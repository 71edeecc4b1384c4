/*
 * Robolectric tests that drive the app's information, message, settings, invitation, points, VIP
 * payment and sharing screens against the test server held in `server`, then check both what the
 * screens show and what the server's store recorded. Most tests first create a fresh account with
 * newUser and sign in through the real login screen with login, so each starts from known server
 * rows. Screens are chained by taking the intent each click starts and building the next activity
 * from it, and waitFor polls until a network reply has changed a view or a stored value. SEQ, the
 * BCPay test answer and JinFuPreference values are shared across tests, which is why
 * restoreUnpaidBilling runs after each one.
 */
package com.taltatia.jinfu;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltatia.jinfu.activity.AboutActivity;
import com.taltatia.jinfu.activity.AccountManagerActivity;
import com.taltatia.jinfu.activity.BeeCloudActivity;
import com.taltatia.jinfu.activity.FinancialInforDetailsActivity;
import com.taltatia.jinfu.activity.HomeAdvDetailActivity;
import com.taltatia.jinfu.activity.InviteFriendsActivity;
import com.taltatia.jinfu.activity.LoginActivity;
import com.taltatia.jinfu.activity.MainActivity;
import com.taltatia.jinfu.activity.MoreFunctionActivity;
import com.taltatia.jinfu.activity.MyInviteNumberActivity;
import com.taltatia.jinfu.activity.MyInviterActivity;
import com.taltatia.jinfu.activity.NewsActivity;
import com.taltatia.jinfu.activity.NewsNoticeActivity;
import com.taltatia.jinfu.activity.NewsNoticeDetailActivity;
import com.taltatia.jinfu.activity.SettingActivity;
import com.taltatia.jinfu.activity.TeachActivity;
import com.taltatia.jinfu.activity.UserFuActivity;
import com.taltatia.jinfu.bean.HomeBean;
import com.taltatia.jinfu.bean.NewsListBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.fragment.InformationFragment;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.stubserver.Data;
import com.taltatia.jinfu.stubserver.Handler;
import com.taltatia.jinfu.stubserver.Reply;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.view.SwipePullRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import cn.beecloud.BCPay;
import cn.beecloud.entity.BCPayResult;
import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Information, messages and the user centre. */
@RunWith(RobolectricTestRunner.class)
public class InfoJobTest extends JobTestSupport {
    /**
     * Counter behind newUser's mobiles; its start comes from the clock, so repeated runs against
     * the same store tend to begin at different numbers, and newUser still loops past any number
     * already taken.
     */
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 100000));

    /**
     * Runs after every test, so a paid answer set in the VIP test cannot leak into later tests
     * that expect the unpaid default.
     */
    @After
    public void restoreUnpaidBilling() {
        BCPay.setTestAnswer(null);
    }

    /** The home tab lists the articles (top first, then newest); a banner and an article open their pages, back returns to main. */
    @Test
    public void homeArticleListShowsArticlesAndOneOpensItsPage() {
        // setup() takes the activity through create, start and resume, so the home request is
        // already sent when the wait begins.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.rcv_information);
        // More than two items are needed so that adapter positions 1 and 2 exist; position 0 holds
        // the banner row clicked below.
        waitFor("the home articles", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2, 20000);
        // Position 1 must be the top article and position 2 the next one, which checks the
        // ordering the method name describes.
        assertEquals("养老规划要趁早：三十岁开始的准备", articleTitle(list, 1));
        assertEquals("子女教育金怎么存", articleTitle(list, 2));

        // a banner opens its page in HomeAdvDetailActivity, titled with the banner
        clickable(row(list, 0).findViewById(R.id.image_ad)).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so the later row
        // click is read as its own next intent.
        Intent adv = shadowOf(main).getNextStartedActivity();
        HomeBean.DataEntity.DataArrEntity banner = (HomeBean.DataEntity.DataArrEntity) adv.getSerializableExtra("homeBean");
        assertEquals(banner.targetUrl, adv.getStringExtra("advUrl"));
        // The banner's target must be a page under the server's own /App_Wap/activity/ path, not
        // an outside address.
        assertTrue(banner.targetUrl.startsWith(server.baseUrl() + "/App_Wap/activity/"));
        HomeAdvDetailActivity page = Robolectric.buildActivity(HomeAdvDetailActivity.class, adv).setup().get();
        assertEquals(banner.targetUrl, shadowOf((WebView) page.findViewById(R.id.wv_home_adv_detail)).getLastLoadedUrl());
        assertNotNull(findText(page.findViewById(R.id.title_bar), banner.title));

        // Adapter position 2 is the second article; its detail link must carry articleId=102.
        row(list, 2).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FinancialInforDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/App_Wap/article/detail.html?articleId=102", open.getStringExtra("shareurl"));

        FinancialInforDetailsActivity detail = Robolectric.buildActivity(FinancialInforDetailsActivity.class, open).setup().get();
        assertEquals(open.getStringExtra("shareurl"), shadowOf((WebView) detail.findViewById(R.id.wv_info)).getLastLoadedUrl());
        detail.findViewById(R.id.title_bar).findViewById(R.id.title_bar_left_layout).performClick();
        // Going back starts MainActivity explicitly, tagged with a "from" extra naming the detail
        // screen.
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("FinancialInforDetailsActivity", back.getStringExtra("from"));
    }

    /** The information tab, recreated with its saved state (a rotation), loads its page again. */
    @Test
    public void informationTabLoadsItsPageAgainAfterRecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Switches to the information tab and flushes the fragment transaction, so the fragment
        // exists and is saved before the recreate.
        controller.get().onFragmentAction();
        controller.get().getFragmentManager().executePendingTransactions();
        // recreate destroys the activity and builds a new one from its saved state, the way a
        // rotation does.
        controller.recreate();
        MainActivity main = controller.get();
        main.getFragmentManager().executePendingTransactions();
        InformationFragment info = null;
        // Scans every fragment the manager holds and keeps the last InformationFragment found;
        // null means the tab was not restored.
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof InformationFragment) info = (InformationFragment) f;
        }
        assertNotNull(info);
        String loaded = shadowOf((WebView) info.getView().findViewById(R.id.wv_info)).getLastLoadedUrl();
        assertNotNull(loaded);
        // The restored fragment must have loaded INFORMATION_URL again, with a "?v=" query
        // appended.
        assertTrue(loaded.startsWith(BaseContents.INFORMATION_URL + "?v="));
    }

    /** The user centre's 消息 row opens the messages; opening a message reads it on the server and lowers the stored unread count; "mark all read" clears the rest. */
    @Test
    public void openingAMessageMarksItReadAndLowersTheUnreadCount() {
        String userId = login(newUser());
        JinFuPreference.setMsgCount("3"); // what the push receiver stores; this build has none

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.fm_user_center).performClick();
        // Lets the queued work of the tab switch run, so the user centre rows are on screen before
        // one is clicked.
        advance(100);
        home.findViewById(R.id.rel_message).performClick(); // the user centre's 消息 row
        Intent toNews = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), toNews.getComponent().getClassName());
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, toNews).setup().get();
        news.findViewById(R.id.rl_system_news).performClick();
        Intent listIntent = shadowOf(news).getNextStartedActivity();
        NewsNoticeActivity notices = Robolectric.buildActivity(NewsNoticeActivity.class, listIntent).setup().get();
        final ListView listView = (ListView) notices.findViewById(R.id.mListView);
        // At least four adapter items: the list header plus the three messages the new account
        // gets.
        waitFor("the messages", () -> listView.getAdapter() != null && listView.getAdapter().getCount() >= 4, 20000);

        listView.performItemClick(null, 1, 0); // row 0 sits under the list's header
        // The detail screen is started for a result, so its intent is read from the for-result
        // queue instead.
        Intent open = shadowOf(notices).getNextStartedActivityForResult().intent;
        NewsListBean.DataEntity.MsgListEntity msg = (NewsListBean.DataEntity.MsgListEntity) open.getSerializableExtra("msgListEntity");
        assertEquals("产品库新增信托产品", msg.title); // newest first
        NewsNoticeDetailActivity detail = Robolectric.buildActivity(NewsNoticeDetailActivity.class, open).setup().get();
        // Opening the message must lower the stored count from the "3" set above to "2"; this is
        // the signal that the read request came back.
        waitFor("the message read", () -> "2".equals(JinFuPreference.getMsgCount()), 20000);
        assertEquals(msg.contents, ((TextView) detail.findViewById(R.id.item_detail_content)).getText().toString());
        // The server row of the opened message is now marked read ("1"), and the user's unread
        // rows fall from three to two.
        assertEquals("1", Data.str(server.store().get("messages", "msgId", String.valueOf(msg.msgId)), "isRead"));
        assertEquals(2, unread(userId));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new MainActivity shows the stored count in the user centre badge, which checks that
        // the lowered value was saved.
        assertEquals("2", ((TextView) main.findViewById(R.id.fm_user_center).findViewById(R.id.tv_news_count)).getText().toString());

        news.findViewById(R.id.title_bar).findViewById(R.id.title_bar_right_layout).performClick();
        // Confirms the mark-all dialog through its confirm button; afterwards the stored count
        // becomes an empty string and no row stays unread.
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.login_redircet).performClick();
        waitFor("all read", () -> "".equals(JinFuPreference.getMsgCount()), 20000);
        assertEquals(0, unread(userId));
    }

    /** The setting rows open help and about; logout clears the user and returns to main. */
    @Test
    public void settingRowsOpenTheirScreensAndLogoutClearsTheUser() {
        // Relies on the store already holding this mobile with password 123456, since login waits
        // until a user id is stored.
        login("13900000000");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rel_help).performClick();
        assertEquals(TeachActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        setting.findViewById(R.id.rel_about).performClick();
        Intent about = shadowOf(setting).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The about screen is told which page to show through webview_param, here "1".
        assertEquals("1", about.getStringExtra("webview_param"));

        setting.findViewById(R.id.rel_log_out).performClick();
        // After logout the user id may be null or empty; both count as cleared.
        assertEquals("", JinFuPreference.getUserId() == null ? "" : JinFuPreference.getUserId());
        assertEquals("", JinFuPreference.getToken());
        assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // Logout starts MainActivity and finishes the settings screen so it does not stay on the
        // back stack.
        assertTrue(setting.isFinishing());
    }

    /** From the account screen, a wrong inviter code is refused with the server's text; a good one is kept and pays the inviter; the invited count opens the invited list. */
    @Test
    public void goodInviterCodeIsKeptAndWrongOneRefused() {
        String userId = login(newUser());
        // Reads the current points of user 10002, whose inviter code is "JF10002" by the same
        // JF+userId pattern newUser uses.
        int inviterPoints = Data.num(server.store().user("10002"), "totalIntegral", 0);
        AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        // Waits for the account screen's reply, which must show the add-code prompt because a new
        // account has no inviter.
        waitFor("the inviter line", () -> "添加邀请码".equals(((TextView) account.findViewById(R.id.tv_invite_code)).getText().toString()), 20000);
        account.findViewById(R.id.rel_account_manager_my_inviter).performClick();
        Intent toInviter = shadowOf(account).getNextStartedActivity();
        assertEquals(MyInviterActivity.class.getName(), toInviter.getComponent().getClassName());
        MyInviterActivity inviter = Robolectric.buildActivity(MyInviterActivity.class, toInviter).setup().get();
        EditText input = (EditText) inviter.findViewById(R.id.inviter_input);
        View save = inviter.findViewById(R.id.title).findViewById(R.id.title_bar_right_layout);

        // No account uses this code, so the server refuses it; the refusal text must appear,
        // "recommended" stays the empty string newUser stored, and the screen stays open.
        input.setText("JF99999999");
        save.performClick();
        waitFor("the refusal", () -> shows(inviter, "邀请码不存在，请核对后重新输入"), 20000);
        assertEquals("", Data.str(server.store().user(userId), "recommended"));
        assertFalse(inviter.isFinishing());

        // A valid code is saved on the new user, the screen finishes, and the inviter gains 50
        // points, e.g. 120 before gives 170 after.
        input.setText("JF10002");
        save.performClick();
        waitFor("the inviter saved", inviter::isFinishing, 20000);
        assertEquals("JF10002", Data.str(server.store().user(userId), "recommended"));
        assertEquals(inviterPoints + 50, Data.num(server.store().user("10002"), "totalIntegral", 0));

        // the invited count on the invite screen opens the invited list
        InviteFriendsActivity friends = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        View count = friends.findViewById(R.id.title).findViewById(R.id.title_bar_right_layout);
        // The new account has invited nobody, so the title bar's right side must read a count of
        // zero before it is clicked.
        waitFor("the invited count", () -> findText(count, "已邀请0人") != null, 20000);
        count.performClick();
        assertEquals(MyInviteNumberActivity.class.getName(), shadowOf(friends).getNextStartedActivity().getComponent().getClassName());
    }

    /** A task finished elsewhere (as ContactsImportActivity reports it) raises the balance and marks the task. */
    @Test
    public void finishingATaskRaisesThePoints() {
        login(newUser());
        ActivityController<UserFuActivity> controller = Robolectric.buildActivity(UserFuActivity.class).setup();
        UserFuActivity fu = controller.get();
        // The balance and task buttons are only read after the task list has loaded.
        waitForTasks(fu);
        // A new account has totalIntegral 0, so the balance text starts with a zero; the text
        // itself is the failure message.
        assertTrue(balance(fu), balance(fu).startsWith("我的余额 0"));
        GridView gifts = (GridView) fu.findViewById(R.id.gridView_userfu_merchandis);
        assertEquals(2, gifts.getAdapter().getCount());
        assertEquals("现在就去", taskButton(fu, "首次导入通讯录客户"));

        // Builds the same request the contacts import sends: the stored user id, the contacts task
        // tag and empty task data, sent to the points service.
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        params.put("taskTag", "contacts");
        params.put("taskData", "");
        answerOf("FinishUserDailyTask", params, BaseContents.integralServiceUrl);

        // Runs the screen through pause, stop, restart and resume as if the user came back to it,
        // which makes it load the balance and tasks again.
        controller.pause().stop().restart().start().resume();
        // The contacts task is worth 20 points, so the balance goes from 0 to 20 and the task's
        // button changes to the claimed text.
        waitFor("the raised balance", () -> balance(fu).contains("20"), 20000);
        assertTrue(balance(fu), balance(fu).contains("我的余额 20"));
        assertEquals("已领取", taskButton(fu, "首次导入通讯录客户"));
    }

    /** From the user centre a non-VIP opens the payment; the billing stand-in answers unpaid and nothing turns VIP. */
    @Test
    public void vipPaymentAnswersUnpaidAndTheCardStaysNonVip() {
        String userId = login(newUser());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the user's card has been cached, since the user centre uses it to decide
        // that this user is not a VIP and opens the payment screen.
        waitFor("the cached card", () -> JinFuPreference.getUserData() != null, 20000);
        main.findViewById(R.id.fm_user_center).performClick();
        advance(100);
        main.findViewById(R.id.rel_more_funciton).performClick();
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(BeeCloudActivity.class.getName(), pay.getComponent().getClassName());

        BeeCloudActivity bee = Robolectric.buildActivity(BeeCloudActivity.class, pay).setup().get();
        // Gets the object the page registered under the name "android", so the test calls it as
        // the page's script would.
        BeeCloudActivity.jsInterface page = (BeeCloudActivity.jsInterface) shadowOf((WebView) bee.findViewById(R.id.wv_more_function)).getJavascriptInterface("android");
        page.openUpVip("开通VIP", "98");
        advance(100);
        // Picks a payment channel from the dialog that openUpVip shows.
        clickText(ShadowDialog.getLatestDialog(), "微信支付");
        advance(200);
        // With no test answer set the payment reports failure: a failure toast, no OpeningVip call
        // reaching the server, and neither the app nor the server treating the user as VIP.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付失败"));
        assertFalse(server.calls().contains("asmx OpeningVip"));
        assertFalse(JinFuUtils.isVip());
        assertFalse(Data.bool(server.store().user(userId), "isVip"));

        // Only a test may make the billing answer paid: then OpeningVip records the order and the card turns VIP.
        BCPay.setTestAnswer(new BCPayResult(BCPayResult.RESULT_SUCCESS, 0, "", "", null));
        page.openUpVip("开通VIP", "98");
        advance(100);
        clickText(ShadowDialog.getLatestDialog(), "支付宝");
        // Waits until the app itself sees the user as VIP, which happens only after OpeningVip has
        // answered.
        waitFor("the VIP card", JinFuUtils::isVip, 20000);
        assertTrue(Data.bool(server.store().user(userId), "isVip"));
        JsonObject order = server.store().get("vipOrders", "userId", userId);
        assertEquals("1", Data.str(order, "pSource"));
        // The price is passed as "98" and stored as a number, so it reads back as "98.0"; pSource
        // "1" is the value stored for this payment.
        assertEquals("98.0", Data.str(order, "price"));
        // Waits, with a shorter limit, for the payment screen to go on to the VIP functions
        // screen.
        waitFor("the VIP functions", () -> shadowOf(bee).peekNextStartedActivity() != null, 5000);
        assertEquals(MoreFunctionActivity.class.getName(), shadowOf(bee).getNextStartedActivity().getComponent().getClassName());
    }

    /** An article shared from its page reaches ShareSDK, and the completion is reported to the server. */
    @Test
    public void sharingAnArticleReportsCompletion() {
        String userId = login(newUser());
        String url = server.baseUrl() + "/App_Wap/article/detail.html?articleId=103";
        FinancialInforDetailsActivity detail = Robolectric.buildActivity(FinancialInforDetailsActivity.class,
                new Intent().putExtra("shareurl", url)).setup().get();
        FinancialInforDetailsActivity.JsMethod page = (FinancialInforDetailsActivity.JsMethod)
                shadowOf((WebView) detail.findViewById(R.id.wv_info)).getJavascriptInterface("android");
        // ShareSDK keeps records across tests, so the count before this share is noted and only
        // the new record is checked.
        int before = ShareSDK.getShareRecords().size();
        page.jsInterface("信托产品的风险与收益", "金福研究", url, "", "103");
        // The share is reported to the server after it completes, so a row in articleShares for
        // this user marks the end of the flow.
        waitFor("the share report", () -> !server.store().where("articleShares", "userId", userId).isEmpty(), 20000);

        List<ShareSDK.ShareRecord> records = ShareSDK.getShareRecords();
        assertEquals(before + 1, records.size());
        // The shared link is the article's url with the sharer's id appended as "&userId=".
        assertEquals(url + "&userId=" + userId, records.get(before).params.url);
        assertEquals("103", Data.str(server.store().where("articleShares", "userId", userId).get(0), "articleId"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /** A later page of 消息提醒 that fails is asked for again by the next load-more, and its rows then appear. */
    @Test
    public void failedLaterMessagePageIsAskedForAgain() {
        String userId = login(newUser());
        // 32 inserted plus 3 seeded gives 35 messages: a first page of 30 and a second page of 5.
        for (int i = 1; i <= 32; i++) { // with the 3 seeded messages: one full page of 30 and a second of 5
            JsonObject m = new JsonObject();
            m.addProperty("userId", userId);
            m.addProperty("title", "旧消息" + i);
            m.addProperty("description", "旧消息" + i);
            m.addProperty("contents", "旧消息" + i);
            // Times run from 09:01 to 09:32, two digits each, and all sort after the seeded
            // messages in a newest-first list.
            m.addProperty("date", String.format("2017-02-01 09:%02d", i)); // older than the seeded ones
            m.addProperty("isRead", 1);
            server.store().insert("messages", "msgId", m);
        }
        NewsNoticeActivity notices = openMessageList();
        SwipePullRefreshListView listView = (SwipePullRefreshListView) notices.findViewById(R.id.mListView);
        // The first page must hold exactly 30 rows, so the second load-more is the one that asks
        // for page two.
        waitFor("the first page", () -> rows(listView) == 30, 20000);

        // Keeps the normal handler so it can be put back once the failing page has been seen.
        Handler pages = server.registry().asmxHandler("GetPushMessagePageList");
        // From here every request for a message page fails with this text until the handler is
        // restored.
        server.registry().asmx("GetPushMessagePageList", c -> Reply.fail("网络繁忙，请稍后重试"));
        try {
            listView.startLoadMore(); // what scrolling to the last row does
            waitFor("the failed page", () -> shows(notices, "网络繁忙，请稍后重试"), 20000);
        } finally {
            // Restores the handler even when the wait fails, so later requests and tests get real
            // pages.
            server.registry().asmx("GetPushMessagePageList", pages);
        }
        // The page that failed must be asked for again; all 35 rows then appear.
        listView.startLoadMore();
        waitFor("the second page", () -> rows(listView) == 35, 20000);
        // Row positions start at 1 because the header sits at 0, so position 35 is the last row,
        // the oldest message.
        assertEquals("旧消息1", ((NewsListBean.DataEntity.MsgListEntity) listView.getItemAtPosition(35)).title); // the oldest
    }

    /** Pulling 消息提醒 to refresh when the server has no messages left empties the list and stops the spinner. */
    @Test
    public void refreshFindingNoMessagesEmptiesTheListAndStopsTheSpinner() {
        String userId = login(newUser());
        NewsNoticeActivity notices = openMessageList();
        SwipePullRefreshListView listView = (SwipePullRefreshListView) notices.findViewById(R.id.mListView);
        // A new account sees exactly its three seeded messages.
        waitFor("the messages", () -> rows(listView) == 3, 20000);

        // Removes every message of the user, so the refresh gets an empty first page.
        server.store().delete("messages", "userId", userId);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) notices.findViewById(R.id.swipe_refresh);
        refresh.setRefreshing(true); // as the pull gesture leaves it before calling the listener
        // Calls the refresh listener the way the pull gesture does.
        notices.onRefresh();
        // The spinner must stop even though the reply holds no rows; the list then has no message
        // rows and the empty view is shown.
        waitFor("the spinner to stop", () -> !refresh.isRefreshing(), 20000);
        assertEquals(0, rows(listView));
        assertEquals(View.VISIBLE, notices.findViewById(R.id.emptyView).getVisibility());
    }

    // ---- helpers

    /** A fresh adviser account on the server (no inviter, no points); returns its mobile. */
    private static String newUser() {
        String mobile;
        do {
            // "178" plus eight digits, e.g. a counter of 12346 gives 17800012346; the loop skips
            // numbers the store already uses.
            mobile = "178" + String.format("%08d", SEQ.incrementAndGet() % 100000000);
        } while (server.store().userByMobile(mobile) != null);
        JsonObject u = new JsonObject();
        u.addProperty("mobile", mobile);
        u.addProperty("password", "123456");
        u.addProperty("userName", "");
        u.addProperty("certificateLevel", "0");
        u.addProperty("certificateStatus", "-1");
        u.addProperty("idCardStatus", "-1");
        u.addProperty("isVip", false);
        u.addProperty("recommended", "");
        u.addProperty("totalIntegral", 0);
        u.addProperty("createDate", "2017-03-20 10:00:00");
        // The store assigns the userId on insert, so the recommend code can only be built from the
        // stored row afterwards.
        JsonObject stored = server.store().insert("users", "userId", u);
        JsonObject code = new JsonObject();
        // Gives the account its own code, JF followed by its id, the same pattern the inviter test
        // types for user 10002.
        code.addProperty("recommendCode", "JF" + Data.str(stored, "userId"));
        server.store().update("users", "userId", Data.str(stored, "userId"), code);
        return mobile;
    }

    /** Logs in through the login screen; returns the plain user id. */
    private static String login(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_login_psw)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // Login is complete once a non-empty user id has been stored.
        waitFor("the login", () -> JinFuPreference.getUserId() != null && !JinFuPreference.getUserId().isEmpty(), 20000);
        // The stored user id is encrypted; decrypting it gives the id that keys the server store's
        // rows.
        return NetUtil.decrypt(JinFuPreference.getUserId());
    }

    /** Opens 消息提醒 the way the 消息 screen's 系统消息 row does. */
    private static NewsNoticeActivity openMessageList() {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        news.findViewById(R.id.rl_system_news).performClick();
        return Robolectric.buildActivity(NewsNoticeActivity.class, shadowOf(news).getNextStartedActivity()).setup().get();
    }

    /** The message rows shown, without the list's header and footer. */
    private static int rows(ListView list) {
        // Adapter count minus header and footer views, e.g. 32 items with one header and one
        // footer gives 30 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Counts the user's messages that the server store still holds as unread ("0").
     */
    private static int unread(String userId) {
        return Data.where(server.store().where("messages", "userId", userId), "isRead", "0").size();
    }

    private static String articleTitle(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.article_title)).getText().toString();
    }

    /** The list's row at an adapter position, laid out on a tall screen. */
    private static View row(RecyclerView list, int position) {
        // Measures and lays out the list at 1080 by 4000 so enough rows are bound; a row not laid
        // out has no view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void waitForTasks(UserFuActivity fu) {
        final ListView tasks = (ListView) fu.findViewById(R.id.lv_userfu_task);
        // At least five task rows mark the task list as loaded.
        waitFor("the task list", () -> tasks.getAdapter() != null && tasks.getAdapter().getCount() >= 5, 20000);
    }

    private static String balance(UserFuActivity fu) {
        return ((TextView) fu.findViewById(R.id.tv_user_fu_balance_num)).getText().toString();
    }

    /** The button text of the task row with the given name. */
    private static String taskButton(UserFuActivity fu, String taskName) {
        ListView tasks = (ListView) fu.findViewById(R.id.lv_userfu_task);
        for (int i = 0; i < tasks.getAdapter().getCount(); i++) {
            View row = tasks.getAdapter().getView(i, null, tasks);
            if (taskName.equals(((TextView) row.findViewById(R.id.user_fu_task_title)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.user_fu_task_btn)).getText().toString();
            }
        }
        throw new AssertionError("no task " + taskName);
    }

    /** The message was shown as a toast or a snackbar on the activity. */
    private static boolean shows(Activity activity, String text) {
        // True if the text ever appeared in a toast, or if a TextView showing exactly this text is
        // now in the activity's window.
        return ShadowToast.showedToast(text) || findText(activity.getWindow().getDecorView(), text) != null;
    }

    /** The first view under v that has a click listener. */
    private static View clickable(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = clickable(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Fails with a message when there is no dialog or no view with the exact text; otherwise
     * clicks that view.
     */
    private static void clickText(Dialog dialog, String text) {
        assertNotNull("no dialog", dialog);
        View item = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no item " + text, item);
        item.performClick();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string; partial
     * matches do not count, and null means none.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
