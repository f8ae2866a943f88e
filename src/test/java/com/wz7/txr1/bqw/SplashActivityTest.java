/*
 * Starts the app from its launcher entry and checks SplashActivity's order of steps. First comes
 * privacy consent when the stored app_version differs from the running one, then a wait of up to
 * 10 s for the splash ad, then a single start of MainActivity. Time is moved forward by idling the
 * main looper. Each check pops Robolectric's queue of started Activities, so a second pop that
 * returns null shows there was no second start.
 */
package com.wz7.txr1.bqw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (J1): the manifest's launcher, the privacy consent, the splash-ad wait and the single
 * hand-over to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Starts the Activity the manifest names as launcher, as the home screen does. */
    private static SplashActivity launch() throws Exception {
        // The cast fails if the manifest's launcher is not SplashActivity.
        return (SplashActivity) AppTestSupport.start(AppTestSupport.launcher());
    }

    @Test
    public void firstLaunchAcceptsPrivacyThenOpensMainOnce() throws Exception {
        SplashActivity splash = launch();
        AppTestSupport.idle(500);
        assertNotNull("privacy dialog", AppTestSupport.dialog().findViewById(R.id.tvAgree));
        AppTestSupport.dialog().findViewById(R.id.tvAgree).performClick();
        assertEquals(AppUtils.getAppVersionName(), PreferenceUtil.getString("app_version", ""));
        // Guards against an empty version name, which would let the line above pass with nothing
        // stored.
        assertFalse(PreferenceUtil.getString("app_version", "").isEmpty());

        // No ad ever gets ready: the 10 s wait runs out and Main opens.
        AppTestSupport.idle(9000);
        // 500 + 9000 ms is 9.5 s, still inside the 10 s wait; 1500 ms more puts it past the limit.
        assertNull(shadowOf(splash).getNextStartedActivity());
        AppTestSupport.idle(1500);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Another 11 s to catch a second start from a leftover timer or ad callback.
        AppTestSupport.idle(11000);
        assertNull("Main opens once", shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterLaunchWithSameVersionSkipsPrivacy() throws Exception {
        PreferenceUtil.put("app_version", AppUtils.getAppVersionName());
        SplashActivity splash = launch();
        AppTestSupport.idle(10500);
        assertNull(AppTestSupport.dialog());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void olderStoredVersionAsksAgainAndDeclineClosesApp() throws Exception {
        // Any stored value other than the current version name makes the app ask again. Declining
        // finishes Splash and keeps the old value.
        PreferenceUtil.put("app_version", "0.0.1-old");
        SplashActivity splash = launch();
        AppTestSupport.idle(500);
        AppTestSupport.dialog().findViewById(R.id.tvDisagree).performClick();
        assertTrue(splash.isFinishing());
        assertEquals("0.0.1-old", PreferenceUtil.getString("app_version", ""));
        AppTestSupport.idle(11000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void goToMainFromSkipAndTimerStartsMainOnce() throws Exception {
        PreferenceUtil.put("app_version", AppUtils.getAppVersionName());
        SplashActivity splash = launch();
        AppTestSupport.idle(2000);
        // The splash ad's skip listener fires first; the 10 s timer's onFinish follows.
        f.p.a.a.imaging.SplashAdHelper.show(splash, splash.container, true, splash::goToMain);
        AppTestSupport.idle(10000);
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
