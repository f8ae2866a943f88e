/*
 * Exercises the Settings and About screens through their click handlers, reading each started
 * Intent from Robolectric's queue. The Activities are built with an ActivityController so the test
 * can pause and resume them later, which is when the VIP banner and the privacy red dot are
 * checked again. The last test ties About's update badge to the static
 * MyApplication.hasNewVersion, which starting MainActivity is expected to change.
 */
package com.wz7.txr1.bqw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bafenyi.zh.bafenyilib.activity.WebActivity;
import com.blankj.utilcode.util.SPUtils;
import com.wz7.txr1.bqw.app.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import f.p.a.a.imaging.ShareHelper;

/** Settings (J21) and About (J22). */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void freshPreferences() {
        AppTestSupport.fresh();
    }


    /** Clicks {@code id} as a user does and returns what the screen started. */
    private static Intent click(Activity screen, int id) {
        // Pops the next started Intent. It returns null when the click starts nothing, as with
        // ivClose and flUpdate, whose results are ignored.
        AppTestSupport.click(screen, id);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Each settings entry does what its handler says; the VIP banner hides once the user is VIP. */
    @Test
    public void settingsEntries() {
        // setup runs create, start and resume. The controller is kept so that pause().resume() can
        // give the screen another resume pass later.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity setting = controller.get();
        assertEquals(View.VISIBLE, setting.clOpenPro.getVisibility());
        assertEquals(View.VISIBLE, setting.viewTag.getVisibility());

        // Invite opens a system chooser whose wrapped EXTRA_INTENT is the ACTION_SEND share.
        Intent share = click(setting, R.id.flInvited);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        Intent feedback = click(setting, R.id.flFeedback);
        assertEquals(WebActivity.class.getName(), feedback.getComponent().getClassName());
        assertTrue(feedback.getStringExtra(WebActivity.EXTRA_URL).contains("feedback"));
        assertTrue(click(setting, R.id.flScore).getData().toString().startsWith("market://details?id="));
        assertEquals(AboutActivity.class.getName(), click(setting, R.id.flAboutUs).getComponent().getClassName());
        // Closing the more group both hides it and stores isCloseMore, so the choice outlasts the
        // screen.
        click(setting, R.id.ivClose);
        assertEquals(View.GONE, setting.groupMore.getVisibility());
        assertTrue(SPUtils.getInstance().getBoolean("isCloseMore"));

        ShareHelper.setVip(true);
        // The banner is expected gone only after this resume pass that follows setVip.
        controller.pause().resume();
        assertEquals(View.GONE, setting.clOpenPro.getVisibility());
    }

    /** About: latest-version toast, legal pages, contact and precautions, the privacy red dot, five taps. */
    @Test
    public void aboutEntries() throws Exception {
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity about = controller.get();
        assertEquals(View.VISIBLE, about.viewTag.getVisibility());

        click(about, R.id.flUpdate);
        assertEquals(about.getString(R.string.toast_latest_version), AppTestSupport.toast());
        assertEquals(CallUsActivity.class.getName(), click(about, R.id.flCallUs).getComponent().getClassName());
        assertEquals(PrecautionsActivity.class.getName(), click(about, R.id.flPrecautions).getComponent().getClassName());
        assertTrue(click(about, R.id.flTermsOfUse).getStringExtra(WebActivity.EXTRA_URL).contains("service-protocol"));
        assertTrue(click(about, R.id.flPrivacyPolicy).getStringExtra(WebActivity.EXTRA_URL).contains("privacy/index-cn"));
        // Once the privacy policy has been opened, the red dot viewTag is hidden on the next
        // resume.
        controller.pause().resume();
        assertEquals(View.GONE, about.viewTag.getVisibility());

        // Four taps leave the version hidden. The fifth tap shows it, prefixed by the version
        // string.
        for (int tap = 0; tap < 4; tap++) {
            about.cl_about.performClick();
        }
        assertEquals(View.INVISIBLE, about.tvVersion.getVisibility());
        about.cl_about.performClick();
        assertEquals(View.VISIBLE, about.tvVersion.getVisibility());
        assertTrue(about.tvVersion.getText().toString().startsWith(about.getString(R.string.version)));
    }

    /** The new-version badge shows what MainActivity found: the published version is the app's own. */
    @Test
    public void updateBadgeFollowsMain() throws Exception {
        MyApplication.hasNewVersion = true;
        // Starting home with the flag set is expected to clear it, because the published version
        // equals the app's own; About then hides the badge.
        AppTestSupport.start(MainActivity.class, null);
        AboutActivity about = AppTestSupport.start(AboutActivity.class, null);
        assertEquals(View.INVISIBLE, about.iv_new_update.getVisibility());
    }
}
