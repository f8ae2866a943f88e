/*
 * Drives the VIP purchase and restore paths end to end under Robolectric. A screen starts
 * ProVipActivity for a result, and the test starts that request's intent itself, clicks the buy or
 * restore button, then hands the VIP screen's result back by hand. Each test first clicks with the
 * pay stub at its default and expects nothing stored. It then arms
 * PayUtil.setNextPaySucceeds(true) and clicks again. The state shared between steps is the stored
 * VIP flag, read through SPUtils and ShareHelper.isVip, so preferences are reset before every
 * test.
 */
package com.wz7.txr1.bqw;

import static com.wz7.txr1.bqw.AppTestSupport.click;
import static com.wz7.txr1.bqw.AppTestSupport.dialog;
import static com.wz7.txr1.bqw.AppTestSupport.idle;
import static com.wz7.txr1.bqw.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import f.p.a.a.imaging.ShareHelper;

/**
 * Buy VIP and restore (J18): the entries that open ProVipActivity, the billing gate, and the VIP
 * dialog the caller shows for the result.
 */
@RunWith(RobolectricTestRunner.class)
public class ProVipActivityTest {

    /** SPUtils keeps its SharedPreferences in a static map, which outlives a test. */
    @Before
    public void freshPreferences() {
        AppTestSupport.fresh();
    }

    /** The ProVipActivity request {@code from} sent last, checked for its request code. */
    private static IntentForResult vipRequest(Activity from, int requestCode) {
        // Pops the oldest pending for-result start, so two calls in a row check two different
        // requests. If the click started nothing, next is null and the following line throws
        // NullPointerException.
        IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(ProVipActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return next;
    }

    /** Home ivVip: unpaid, nothing changes; one paid purchase stores VIP and home shows the VIP dialog. */
    @Test
    public void buyFromHomeShowsVipDialog() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // Runs the main looper for 500 ms so work the home screen posts at start has run before
        // the check that no dialog is up.
        idle(500);
        assertNull("checkVipOrder finds no order", dialog());
        click(main, R.id.ivVip);
        IntentForResult request = vipRequest(main, 3);
        ProVipActivity vip = start(ProVipActivity.class, request.intent);

        // With the pay stub not armed, this purchase attempt fails: the screen stays open and
        // nothing is stored.
        click(vip, R.id.tvOpenProNow);
        assertFalse(vip.isFinishing());
        assertFalse(ShareHelper.isVip());

        PayUtil.setNextPaySucceeds(true);
        click(vip, R.id.tvOpenProNow);
        assertTrue(SPUtils.getInstance().getBoolean("isVip"));
        assertTrue(vip.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
        assertTrue(shadowOf(vip).getResultIntent().getBooleanExtra("isVip", false));

        // Robolectric does not pass results between Activities on its own. This feeds the VIP
        // screen's result code and intent into main's result handling under request 3.
        shadowOf(main).receiveResult(request.intent, shadowOf(vip).getResultCode(), shadowOf(vip).getResultIntent());
        assertNotNull("VIP dialog", dialog().findViewById(R.id.tvUseNow));
    }

    /** Settings tvOpenNow: restore fails unpaid; a restored purchase closes Settings OK and home shows the dialog. */
    @Test
    public void restoreFromSettingsReachesHome() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.ivSetting);
        IntentForResult toSetting = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, toSetting.requestCode);
        SettingActivity setting = start(SettingActivity.class, toSetting.intent);
        click(setting, R.id.tvOpenNow);
        IntentForResult request = vipRequest(setting, 16);
        ProVipActivity vip = start(ProVipActivity.class, request.intent);

        click(vip, R.id.tvRestore);
        assertFalse(vip.isFinishing());
        assertFalse(ShareHelper.isVip());

        PayUtil.setNextPaySucceeds(true);
        click(vip, R.id.tvRestore);
        assertTrue(ShareHelper.isVip());
        // The result takes two hops. First ProVipActivity reports to Settings under 16, which
        // finishes Settings. Then Settings' own result goes to home under 1.
        shadowOf(setting).receiveResult(request.intent, shadowOf(vip).getResultCode(), shadowOf(vip).getResultIntent());
        assertTrue(setting.isFinishing());
        shadowOf(main).receiveResult(toSetting.intent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        assertNotNull("VIP dialog", dialog().findViewById(R.id.tvUseNow));
    }

    /** A later launch of a non-VIP user offers the guide dialog, whose tvBuyVip opens ProVipActivity (145). */
    @Test
    public void guideDialogOpensProVip() throws Exception {
        // Marks this as a later launch so home offers the guide dialog on start; without it
        // dialog() would be null and the click would throw.
        SPUtils.getInstance().put("isFirstUse", false);
        MainActivity main = start(MainActivity.class, null);
        dialog().findViewById(R.id.tvBuyVip).performClick();
        vipRequest(main, 145);
    }
}
