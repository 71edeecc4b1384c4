package com.taltatia.jinfu;

import android.widget.EditText;

import com.taltatia.jinfu.activity.LoginActivity;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.stubserver.StubServer;
import com.taltatia.jinfu.utils.JinFuUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/**
 * Shared by the job tests: one stand-in server for the whole test JVM, the app pointed at it, and
 * a wait that runs the main looper while the app's network threads answer.
 */
public abstract class JobTestSupport {
    protected static StubServer server;

    @Before
    public void pointAppAtServer() throws IOException {
        if (server == null) {
            server = StubServer.startForApp();
        }
        JinFuUtils.applyServerSetting();
    }

    /** Logs in through the real login screen (oauth/token); returns the plain user id. */
    protected static String logIn(String mobile, String password) {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_login_psw)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor("the login of " + mobile, login::isFinishing, 20000);
        return NetUtil.decrypt(JinFuPreference.getUserId());
    }

    /**
     * Sends one request through the app's NetRequest and waits for its answer: the reply, or the
     * error message. The app's requests run one at a time, in order, so those sent before it are
     * answered first.
     */
    protected static String answerOf(String method, RequestParams params, String serviceUrl) {
        final String[] answer = new String[1];
        NetRequest.request(method, params, new NetResultListener() {
            @Override
            public void onSucceed(String method, String result) {
                answer[0] = result;
            }

            @Override
            public void onFailed(String method, String errorMsg) {
                answer[0] = errorMsg;
            }
        }, serviceUrl);
        waitFor("the answer to " + method, () -> answer[0] != null, 20000);
        return answer[0];
    }

    /** Runs the main looper until the condition holds; fails after timeoutMs of real time. */
    protected static void waitFor(String what, BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            advance(50);
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Runs the main looper's clock forward, running what falls due. */
    protected static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
