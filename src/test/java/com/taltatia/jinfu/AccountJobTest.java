/*
 * Runs Robolectric tests that drive the app's login, logout, registration, password-reset and
 * account-editing screens against the stub `server` inherited from `JobTestSupport`. Each test
 * builds real activities, types into their fields, clicks their buttons, and then polls with
 * `waitFor` until a screen is started, the activity finishes or a message appears. It then checks
 * three things: the intents started, the server's store, and what `JinFuPreference` holds. `SEQ`
 * is shared across tests so each generated mobile number differs. The card route replaced by one
 * test is put back in a `finally` block so later tests see the normal reply.
 */
package com.taltatia.jinfu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltatia.jinfu.activity.AccountManagerActivity;
import com.taltatia.jinfu.activity.ChangeEmailActivity;
import com.taltatia.jinfu.activity.ChangeMobileActivity;
import com.taltatia.jinfu.activity.ChangePasswordActivity;
import com.taltatia.jinfu.activity.ForgetPassWordActivity;
import com.taltatia.jinfu.activity.LoginActivity;
import com.taltatia.jinfu.activity.MainActivity;
import com.taltatia.jinfu.activity.RegisterByCodeActivity;
import com.taltatia.jinfu.activity.RegisterByMobileActivity;
import com.taltatia.jinfu.activity.SettingActivity;
import com.taltatia.jinfu.bean.MicroCardItem;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.event.RefreshFromLoginEvent;
import com.taltatia.jinfu.fragment.UserCenterFragment;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.stubserver.Data;
import com.taltatia.jinfu.stubserver.Handler;
import com.taltatia.jinfu.stubserver.Reply;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in and out, register, reset and change the password, account and security. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest extends JobTestSupport {
    /**
     * Seeded from `System.nanoTime()` modulo 100000000 so runs start at different numbers.
     * `newMobile` increments it before formatting. With a seed of 12345678, the first number built
     * is "15812345679".
     */
    private static final AtomicLong SEQ = new AtomicLong(System.nanoTime() % 100000000L);

    /** From the user centre a wrong password is refused; the right one logs in and the main screen shows the user. */
    @Test
    public void wrongPasswordIsRefusedRightOneLogsInBackToMain() {
        // `setup()` creates, starts and resumes the activity. The controller is kept so the test
        // can call `pause().resume()` later and re-run the user centre's resume path after login.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        // Selecting the user-centre tab adds its fragment; `userCenter` needs that fragment to
        // exist.
        main.findViewById(R.id.fm_user_center).performClick();
        userCenter(main).findViewById(R.id.rel_usercenter).performClick();
        // `getNextStartedActivity` removes the intent from the queue. Its extras are reused to
        // build the login screen the same way the app would.
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // "13800000000" is an account already on the stub server, and its right password is the
        // "123456" typed later. "654321" is therefore refused.
        type(login, R.id.et_login_mobile, "13800000000");
        type(login, R.id.et_login_psw, "654321");
        login.findViewById(R.id.btn_login).performClick();
        // `shows` accepts the refusal either as a toast or as any `TextView` in the window, such
        // as a snackbar. The wait gives the network reply up to 20000 ms.
        waitFor("the refusal", () -> shows(login, "手机号或密码错误"), 20000);
        assertFalse(login.isFinishing());
        // A refused login must store no user id, so the user stays logged out.
        assertNull(JinFuPreference.getUserId());

        // The subscriber is registered only around the successful attempt. Registering it earlier
        // would also count anything posted by the refused one.
        LoginEvents events = new LoginEvents();
        EventBus.getDefault().register(events);
        try {
            type(login, R.id.et_login_psw, "123456");
            login.findViewById(R.id.btn_login).performClick();
            waitFor("the login", login::isFinishing, 20000);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // The one successful login posts exactly one `RefreshFromLoginEvent`.
        assertEquals(1, events.refreshes);
        // The stored user id is encrypted, so it is compared after `NetUtil.decrypt`.
        assertEquals("10001", NetUtil.decrypt(JinFuPreference.getUserId()));
        // The expiry is stored in milliseconds: 7200 seconds × 1000 gives 7200000.
        assertEquals(7200 * 1000L, JinFuPreference.getTokenExpires());
        assertTrue(JinFuPreference.getToken().length() > 20);
        assertEquals("13800000000", JinFuPreference.getPhone());
        // Both the phone and the plain password typed on the login screen are kept in preferences.
        assertEquals("123456", JinFuPreference.getPassWord());

        // back on the main screen: the user centre shows the user and its card row opens the account screen
        mainController.pause().resume();
        final TextView name = (TextView) userCenter(main).findViewById(R.id.tv_username_usercenter);
        // The expected name is read from the server's user record, so the test does not depend on
        // the seeded value.
        final String stored = Data.str(server.store().user("10001"), "userName");
        waitFor("the user's name", () -> stored.equals(name.getText().toString()), 20000);
        // Now that a session exists, the same card row opens the account screen instead of the
        // login screen.
        userCenter(main).findViewById(R.id.rel_usercenter).performClick();
        assertEquals(AccountManagerActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logging out in the settings clears the session and opens main; the account screen then gets the "401" and asks for login. */
    @Test
    public void logoutClearsSessionThenAccountScreenAsksForLogin() {
        // The returned user id is not needed here; only the session that `logIn` leaves behind
        // matters.
        logIn("13900000000", "123456");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rel_log_out).performClick();
        assertNull(JinFuPreference.getUserId());
        // Logout leaves the token as an empty string rather than null.
        assertEquals("", JinFuPreference.getToken());
        assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // The settings screen starts main and finishes itself in the same click, so no wait is
        // needed.
        assertTrue(setting.isFinishing());

        // Built after logout, the account screen requests the card with no session. The server's
        // refusal makes it open the login screen.
        AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(account);
        // `peekNextStartedActivity` leaves the intent queued, so the assertion below can still
        // take it.
        waitFor("the login screen", () -> shadow.peekNextStartedActivity() != null, 20000);
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录再尝试", ShadowToast.getTextOfLatestToast());
    }

    /** A new number is registered with the texted code (a wrong code and a registered number are refused), logged in and on main; it logs in again. */
    @Test
    public void registerNewNumberThenLogInWithIt() {
        RegisterByMobileActivity first = Robolectric.buildActivity(RegisterByMobileActivity.class).setup().get();
        type(first, R.id.et_registerbymobile_mobile, "13800000000");
        type(first, R.id.et_registerbymobile_set_password, "secret77");
        first.findViewById(R.id.tv_registerbymobile_get_code).performClick();
        // The seeded number is already registered, so asking for a code is refused and no code
        // screen is started.
        waitFor("the refusal", () -> shows(first, "该手机号已注册，请直接登录"), 20000);
        assertNull(shadowOf(first).getNextStartedActivity());

        String mobile = newMobile();
        type(first, R.id.et_registerbymobile_mobile, mobile);
        first.findViewById(R.id.tv_registerbymobile_get_code).performClick();
        ShadowActivity firstShadow = shadowOf(first);
        waitFor("the code screen", () -> firstShadow.peekNextStartedActivity() != null, 20000);
        Intent toCode = firstShadow.getNextStartedActivity();
        assertEquals(RegisterByCodeActivity.class.getName(), toCode.getComponent().getClassName());
        // The mobile reaches the code screen only through this extra.
        assertEquals(mobile, toCode.getStringExtra("REGISTER_PWD_MOBILE"));

        RegisterByCodeActivity second = Robolectric.buildActivity(RegisterByCodeActivity.class, toCode).setup().get();
        String code = sentCode(mobile);
        // Typing whichever of "000000" and "111111" differs from the texted code makes sure the
        // code is wrong. If the server texted "000000", the test types "111111".
        type(second, R.id.et_register_code, code.equals("000000") ? "111111" : "000000");
        second.findViewById(R.id.btn_regist_next).performClick();
        waitFor("the wrong code refused", () -> shows(second, "验证码错误"), 20000);
        // A refused code must not create the account.
        assertNull(server.store().userByMobile(mobile));

        type(second, R.id.et_register_code, code);
        second.findViewById(R.id.btn_regist_next).performClick();
        ShadowActivity secondShadow = shadowOf(second);
        waitFor("the main screen", () -> secondShadow.peekNextStartedActivity() != null, 20000);
        assertEquals(MainActivity.class.getName(), secondShadow.getNextStartedActivity().getComponent().getClassName());
        // The code screen also sets `RESULT_OK` for whichever screen started it.
        assertEquals(Activity.RESULT_OK, secondShadow.getResultCode());
        JsonObject user = server.store().userByMobile(mobile);
        // The password typed on the first screen reaches the server through the second.
        assertEquals("secret77", Data.str(user, "password"));
        assertEquals(Data.str(user, "userId"), NetUtil.decrypt(JinFuPreference.getUserId()));

        // Clearing the user id makes `logIn` act on a logged-out app; it returns the plain id,
        // which must match the new account.
        JinFuPreference.setUserId(null);
        assertEquals(Data.str(user, "userId"), logIn(mobile, "secret77"));
    }

    /** Forgot password → texted code (a wrong one refused) → new password: logged in on main, the new password works next time, then it is changed again. */
    @Test
    public void resetPasswordWorksOnNextLoginAndCanBeChanged() {
        // The account is inserted straight into the store, so this test does not depend on the
        // registration screens.
        String mobile = newAccount("oldpass1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_mobile, mobile);
        // The forgot-password button reads the mobile already typed in the login field and opens a
        // dialog asking for the texted code.
        login.findViewById(R.id.btn_go_forget_psw).performClick();
        waitFor("the code dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000);
        AlertDialog wrong = ShadowAlertDialog.getLatestAlertDialog();
        // This uses the same trick as registration: the value typed is whichever of "000000" and
        // "111111" is not the texted code.
        findEditText(wrong.getWindow().getDecorView()).setText(sentCode(mobile).equals("000000") ? "111111" : "000000");
        wrong.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the wrong code refused", () -> shows(login, "验证码错误"), 20000);
        // After a wrong code the reset screen must not have been started; peeking keeps the queue
        // untouched.
        assertNull(shadowOf(login).peekNextStartedActivity());
        login.findViewById(R.id.btn_go_forget_psw).performClick();
        // The wait compares dialog instances, because the previous dialog is still the latest
        // until the new one is shown.
        waitFor("a new code dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != wrong, 20000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(sentCode(mobile));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowActivity loginShadow = shadowOf(login);
        waitFor("the reset screen", () -> loginShadow.peekNextStartedActivity() != null, 20000);
        Intent toReset = loginShadow.getNextStartedActivity();
        assertEquals(ForgetPassWordActivity.class.getName(), toReset.getComponent().getClassName());

        ForgetPassWordActivity reset = Robolectric.buildActivity(ForgetPassWordActivity.class, toReset).setup().get();
        type(reset, R.id.et_forget_input_password, "newpass22");
        type(reset, R.id.et_forget_input_confirm_password, "newpass22");
        reset.findViewById(R.id.title_bar_right_layout).performClick();
        ShadowActivity resetShadow = shadowOf(reset);
        // The reset screen both starts main and finishes. Waiting for only one could check the
        // state before the other has happened.
        waitFor("the main screen", () -> resetShadow.peekNextStartedActivity() != null && reset.isFinishing(), 20000);
        assertEquals(MainActivity.class.getName(), resetShadow.getNextStartedActivity().getComponent().getClassName());
        String userId = Data.str(server.store().userByMobile(mobile), "userId");
        assertEquals(userId, NetUtil.decrypt(JinFuPreference.getUserId()));

        JinFuPreference.setUserId(null);
        // The new password must work against the server, not just in the local preference.
        assertEquals(userId, logIn(mobile, "newpass22"));

        // The change screen acts on the session just created by `logIn`.
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change, R.id.input_old_password, "newpass22");
        type(change, R.id.input_new_password, "third333");
        type(change, R.id.input_confirm_password, "third333");
        change.findViewById(R.id.title_bar_right_layout).performClick();
        waitFor("the change", change::isFinishing, 20000);
        assertEquals("third333", Data.str(server.store().userByMobile(mobile), "password"));
        // The change is checked in both places: the server's record and the locally remembered
        // password.
        assertEquals("third333", JinFuPreference.getPassWord());
    }

    /** The account screen shows the card; a changed mobile (texted code) and a changed email are stored and shown. */
    @Test
    public void changedMobileAndEmailShowOnAccountScreen() {
        String mobile = newAccount("123456");
        String userId = logIn(mobile, "123456");
        AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        final TextView mobileText = (TextView) account.findViewById(R.id.tv_account_manager_mobile);
        final TextView emailText = (TextView) account.findViewById(R.id.tv_account_manager_email);
        // The card has loaded once the mobile label shows the account's number.
        waitFor("the card", () -> mobile.equals(mobileText.getText().toString()), 20000);
        // `newAccount` stores an empty email, which the screen shows as its not-set placeholder.
        assertEquals("未设置", emailText.getText().toString());

        account.findViewById(R.id.rel_account_manager_change_mobile_again).performClick();
        Intent toMobile = shadowOf(account).getNextStartedActivity();
        ChangeMobileActivity changeMobile = Robolectric.buildActivity(ChangeMobileActivity.class, toMobile).setup().get();
        String newMobile = newMobile();
        type(changeMobile, R.id.et_change_mobile, newMobile);
        changeMobile.findViewById(R.id.tv_change_mobile_getcode).performClick();
        // `sentCode` reads the store's record. The test waits until the get-code request has
        // created it for the new number.
        waitFor("the texted code", () -> server.store().get("smsCodes", "mobile", newMobile) != null, 20000);
        type(changeMobile, R.id.et_change_mobile_code, sentCode(newMobile));
        changeMobile.findViewById(R.id.btn_change_mobile).performClick();
        waitFor("the change", changeMobile::isFinishing, 20000);
        ShadowActivity mobileShadow = shadowOf(changeMobile);
        assertEquals(Activity.RESULT_OK, mobileShadow.getResultCode());
        // Activities built separately by Robolectric do not pass results to each other.
        // `receiveResult` hands the change screen's result to the account screen, which then
        // updates its label.
        shadowOf(account).receiveResult(toMobile, mobileShadow.getResultCode(), mobileShadow.getResultIntent());
        assertEquals(newMobile, mobileText.getText().toString());
        assertEquals(newMobile, Data.str(server.store().user(userId), "mobile"));

        account.findViewById(R.id.rel_account_manager_change_email_again).performClick();
        Intent toEmail = shadowOf(account).getNextStartedActivity();
        ChangeEmailActivity changeEmail = Robolectric.buildActivity(ChangeEmailActivity.class, toEmail).setup().get();
        // Building the address from the user id keeps it distinct for every account.
        type(changeEmail, R.id.changeemail_et, "adviser" + userId + "@example.com");
        changeEmail.findViewById(R.id.title_bar_right_layout).performClick();
        waitFor("the save", changeEmail::isFinishing, 20000);
        ShadowActivity emailShadow = shadowOf(changeEmail);
        shadowOf(account).receiveResult(toEmail, emailShadow.getResultCode(), emailShadow.getResultIntent());
        assertEquals("adviser" + userId + "@example.com", emailText.getText().toString());
        assertEquals("adviser" + userId + "@example.com", Data.str(server.store().user(userId), "email"));
        // Saving the email must leave the mobile changed earlier in place.
        assertEquals(newMobile, Data.str(server.store().user(userId), "mobile"));
    }

    /** The user centre keeps one card-change receiver however often it starts or gets the card, and drops it when closed. */
    @Test
    public void userCentreKeepsOneCardReceiverAndDropsItWhenClosed() {
        String userId = logIn(newAccount("123456"), "123456");
        // Renaming first lets the helper wait for a name that only this account has.
        ActivityController<MainActivity> mainController = userCentreShowing(userId, "林一");
        MainActivity main = mainController.get();
        TextView name = (TextView) userCenter(main).findViewById(R.id.tv_username_usercenter);
        // The full stop, restart and resume cycle makes the user centre fetch the card again; it
        // should then show the renamed user.
        rename(userId, "林二");
        mainController.pause().stop().restart().start().resume();
        waitFor("the card again", () -> "林二".equals(name.getText().toString()), 20000);
        // After that restart exactly one receiver for the card-change action is registered, so
        // starting again does not add a second one.
        assertEquals(1, cardReceivers());

        MicroCardItem card = new MicroCardItem();
        card.userName = "林三";
        card.certificateLevel = "1";
        // The app's card-change broadcast carries a `MicroCardItem`. The user centre copies its
        // name onto the screen.
        main.sendBroadcast(new Intent("broadcast.change_headimage").putExtra("SEND_TO_MICROCARD_SETTING", card));
        advance(50);
        assertEquals("林三", name.getText().toString());
        card.userName = "林四";
        card.certificateLevel = null; // a card with no certificate level
        main.sendBroadcast(new Intent("broadcast.change_headimage").putExtra("SEND_TO_MICROCARD_SETTING", card));
        advance(50);
        assertEquals("林四", name.getText().toString());

        // Destroying the activity must unregister the receiver, which brings the count to zero.
        mainController.pause().stop().destroy();
        assertEquals(0, cardReceivers());
    }

    /** A pull to refresh that is refused or fails stops the spinner with a message; a failure that comes after the user centre closed is dropped. */
    @Test
    public void userCentreRefreshStopsOnAFailureAndALateFailureIsDropped() {
        ActivityController<MainActivity> mainController = userCentreShowing(logIn(newAccount("123456"), "123456"), "林一");
        MainActivity main = mainController.get();
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) userCenter(main).findViewById(R.id.swipe_usercenter_container);

        Handler card = server.registry().routeHandler(OWN_CARD);
        try {
            // Every card request is now answered with a failure carrying this message.
            server.registry().route(OWN_CARD, c -> Reply.fail("服务器忙"));
            // `onRefresh` is called directly, not by swiping, so the spinner is set first to match
            // what a pull would show.
            spinner.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) userCenterFragment(main)).onRefresh();
            waitFor("the refusal shown", () -> shows(main, "服务器忙"), 20000);
            // The refused reply must stop the spinner.
            assertFalse(spinner.isRefreshing());

            // The latch counts requests that reach the slow handler: one for the timeout refresh
            // and one for the refresh made just before closing. Zero means both have arrived.
            CountDownLatch asked = new CountDownLatch(2);
            server.registry().route(OWN_CARD, c -> {
                asked.countDown();
                Thread.sleep(11000); // past the app's 10 s read timeout
                // After the delay the reply is the real card, so only the timing makes the request
                // fail.
                return card.handle(c);
            });
            spinner.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) userCenterFragment(main)).onRefresh();
            // The app's own timeout message is expected, looked up by resource so the text is not
            // repeated here.
            waitFor("the failure shown", () -> shows(main, main.getString(R.string.network_conn_err_timeout)), 20000);
            assertFalse(spinner.isRefreshing());

            ((SwipeRefreshLayout.OnRefreshListener) userCenterFragment(main)).onRefresh();
            // The third request is in flight once the latch reaches zero. The activity is
            // destroyed before that request can time out.
            waitFor("the request", () -> asked.getCount() == 0, 20000);
            mainController.pause().stop().destroy();
            // A one-element array lets the lambda below record the exception it receives.
            Throwable[] crash = new Throwable[1];
            // The current handler is saved so it can be restored whatever happens during the wait.
            Thread.UncaughtExceptionHandler crashes = Thread.currentThread().getUncaughtExceptionHandler();
            Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e); // where rx sends what the app throws
            try {
                // The wait lasts 11 seconds, long enough for the late failure to arrive after the
                // user centre is gone.
                long end = System.currentTimeMillis() + 11000;
                waitFor("the time the failure would take", () -> System.currentTimeMillis() > end, 20000);
            } finally {
                Thread.currentThread().setUncaughtExceptionHandler(crashes);
            }
            // Nothing reached the handler, so the late failure was ignored.
            assertNull(crash[0]);
        } finally {
            // The real handler is put back even if an assertion above failed.
            server.registry().route(OWN_CARD, card);
        }
    }

    // ---- helpers

    /** Counts the login screen's RefreshFromLoginEvent. */
    public static class LoginEvents {
        /**
         * Incremented once per `RefreshFromLoginEvent` delivered while the instance is registered
         * on the default `EventBus`.
         */
        int refreshes;

        @Subscribe
        public void onRefresh(RefreshFromLoginEvent event) {
            refreshes++;
        }
    }

    /** Receivers registered for the card-change broadcast. */
    private static long cardReceivers() {
        // Counts entries in the application shadow's registered-receiver list whose filter
        // includes the card-change action.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction("broadcast.change_headimage")).count();
    }

    /**
     * Changes only `userName` on the server's `users` record with this `userId`; the app sees it
     * on its next card request.
     */
    private static void rename(String userId, String userName) {
        JsonObject changes = new JsonObject();
        changes.addProperty("userName", userName);
        server.store().update("users", "userId", userId, changes);
    }

    /** A number no account has. */
    private static String newMobile() {
        // Loops until the store has no user with the candidate number. "158" plus 8 zero-padded
        // digits always gives 11 digits, because the modulo keeps the counter below 100000000.
        while (true) {
            String mobile = "158" + String.format("%08d", SEQ.incrementAndGet() % 100000000L);
            if (server.store().userByMobile(mobile) == null) return mobile;
        }
    }

    /** A fresh adviser account on the server with the given password; returns its mobile. */
    private static String newAccount(String password) {
        // Only the fields listed are set; `insert` is given "userId" as the key field to assign.
        // The id is learned later from `logIn`.
        String mobile = newMobile();
        JsonObject u = new JsonObject();
        u.addProperty("mobile", mobile);
        u.addProperty("password", password);
        u.addProperty("email", "");
        u.addProperty("certificateLevel", "0");
        u.addProperty("certificateStatus", "-1");
        u.addProperty("idCardStatus", "-1");
        u.addProperty("isVip", false);
        server.store().insert("users", "userId", u);
        return mobile;
    }

    /** The code the server texted to the number (kept in its store). */
    private static String sentCode(String mobile) {
        // Reads the "code" field of the store's `smsCodes` record for this mobile; the record must
        // already exist.
        return Data.str(server.store().get("smsCodes", "mobile", mobile), "code");
    }

    /**
     * The route that serves the logged-in user's own card; one test replaces it and then restores
     * it.
     */
    private static final String OWN_CARD = "apiproxy/User/GetFinancerInfo";

    /** The main screen on its 我的 tab, once the user centre shows the user under this name. */
    private static ActivityController<MainActivity> userCentreShowing(String userId, String userName) {
        // The name is stored before main is built, so the first card load already carries it.
        rename(userId, userName);
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.fm_user_center).performClick();
        TextView name = (TextView) userCenter(main).findViewById(R.id.tv_username_usercenter);
        waitFor("the card", () -> userName.equals(name.getText().toString()), 20000);
        return mainController;
    }

    /**
     * Returns the root view of the user-centre fragment; `userCenterFragment` fails the test if
     * that fragment is missing.
     */
    private static View userCenter(MainActivity main) {
        return userCenterFragment(main).getView();
    }

    /**
     * Pending fragment transactions are run first, so a fragment added by a tab click just before
     * is found. If no fragment is a `UserCenterFragment`, an `AssertionError` is thrown.
     */
    private static Fragment userCenterFragment(MainActivity main) {
        main.getFragmentManager().executePendingTransactions();
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof UserCenterFragment) return f;
        }
        throw new AssertionError("no user centre");
    }

    /**
     * Sets the text directly, with no key events, and casts the view to `EditText`.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The message was shown as a toast or a snackbar on the activity. */
    private static boolean shows(Activity activity, String text) {
        // True if any toast with exactly this text was shown, or if a view in the window shows it
        // now.
        return ShadowToast.showedToast(text) || findText(activity.getWindow().getDecorView(), text);
    }

    /**
     * Searches depth-first from `v` and stops at the first `TextView` whose whole text equals
     * `text`; partial matches do not count.
     */
    private static boolean findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (findText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Returns the first `EditText` found depth-first, or null when the tree has none.
     */
    private static EditText findEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
