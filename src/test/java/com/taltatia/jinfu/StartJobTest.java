/*
 * Drives the app's launch under Robolectric by building each activity with the intent that the
 * previous one queued on its shadow, so each screen's output becomes the next screen's input. The
 * guide flag and stored version code are left unset when the test expects the guide, and set when
 * it expects the main screen; the inherited stub server answers the startup request and records
 * the calls it receives.
 */
package com.taltatia.jinfu;

import android.app.Fragment;
import android.content.Intent;
import android.view.KeyEvent;

import com.taltatia.jinfu.activity.GuideActivity;
import com.taltatia.jinfu.activity.MainActivity;
import com.taltatia.jinfu.activity.SplashActivity;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.fragment.InformationFragment;
import com.taltatia.jinfu.fragment.JinFuFragment2;
import com.taltatia.jinfu.fragment.ProductLibraryFragment;
import com.taltatia.jinfu.fragment.UserCenterFragment;
import com.taltatia.jinfu.utils.JinFuUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start, Splash → Guide → Main with its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest extends JobTestSupport {

    @Test
    public void firstRunOpensGuideWhichSetsGuideFlag() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // getNextStartedActivity removes the queued intent from the shadow, so a second call here
        // would return null.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it has started the guide, so back cannot return to it.
        assertTrue(splash.isFinishing());

        // Only setup() runs here, with no click, so the GUIDE flag asserted next is written while
        // the guide is created or resumed.
        Robolectric.buildActivity(GuideActivity.class, next).setup();
        assertTrue(JinFuPreference.readBoolean("GUIDE"));
    }

    @Test
    public void withGuideSetSplashShowsServerAdThenMainTabsSwitch() {
        // Both preferences are set so the splash treats this run as a returning one with the
        // current version code.
        JinFuPreference.putBoolean("GUIDE", true);
        JinFuPreference.putInt("versionCode", JinFuUtils.getVersionCode());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final ShadowActivity shadow = shadowOf(splash);
        // peek leaves the intent in the queue for getNextStartedActivity below; the 20000 ms limit
        // covers the splash's request to the stub server.
        waitFor("the main screen", () -> shadow.peekNextStartedActivity() != null, 20000);

        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.calls().toString().contains("GetCurrentAppStartupInfo"));
        // The stored ad URL starting with the stub server's base URL shows that it came from the
        // server's answer.
        assertTrue(JinFuPreference.readString("adImageUrl").startsWith(server.baseUrl()));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(shown(main) instanceof JinFuFragment2);
        main.findViewById(R.id.fm_productLibrary).performClick();
        assertTrue(shown(main) instanceof ProductLibraryFragment);
        main.findViewById(R.id.fm_user_center).performClick();
        assertTrue(shown(main) instanceof UserCenterFragment);
        // Called directly rather than through a view, this switches the shown fragment to
        // InformationFragment.
        main.onFragmentAction();
        assertTrue(shown(main) instanceof InformationFragment);
    }

    @Test
    public void backOnTheSplashLeavesWithoutOpeningMain() {
        JinFuPreference.putBoolean("GUIDE", true);
        JinFuPreference.putInt("versionCode", JinFuUtils.getVersionCode());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The back key is sent right after setup, before the ad image has loaded.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(splash.isFinishing());

        // imageLoaded is private, so it is read reflectively; the 4000 ms advanced afterwards give
        // the splash time to open Main if back had not stopped it.
        waitFor("the ad image", () -> ReflectionHelpers.<Boolean>getField(splash, "imageLoaded"), 20000);
        advance(4000);
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    /**
     * Applies pending fragment commits first so a tab click just made is reflected, then returns
     * the last fragment in the manager's list that is not hidden, or null when every fragment is
     * hidden or there are none.
     */
    private static Fragment shown(MainActivity main) {
        main.getFragmentManager().executePendingTransactions();
        Fragment visible = null;
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (!f.isHidden()) visible = f;
        }
        return visible;
    }
}
