/*
 * Checks ShareHelper's VIP and OCR quota rules directly against SPUtils, which is cleared before
 * each test. needsVipForOcr combines the stored values. A non-VIP needs VIP at free_ocr 0 but not
 * at 1. A VIP needs it only once vip_ocr_count reaches the monthly quota, and that count starts
 * again when saveMonth is not the current month.
 */
package f.p.a.a.imaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The VIP and OCR-quota rules the paid jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    private SPUtils prefs;

    @Before
    public void freshPreferences() {
        prefs = SPUtils.getInstance();
        prefs.clear();
    }

    /** With ads on, only the stored flag makes a VIP, and a non-VIP needs VIP once free_ocr is used up. */
    @Test
    public void nonVipNeedsVipWithoutFreeOcr() {
        assertFalse(ShareHelper.isVip());
        assertTrue(ShareHelper.needsVipForOcr());
        prefs.put("free_ocr", 1);
        assertFalse(ShareHelper.needsVipForOcr());
        ShareHelper.setVip(true);
        assertTrue(ShareHelper.isVip());
    }

    /** A VIP may run OCR until the monthly count reaches vip_free_ocr_count (default 1), whatever free_ocr says. */
    @Test
    public void vipBlockedAtMonthlyQuota() {
        ShareHelper.setVip(true);
        // A negative free_ocr has no effect on a VIP, who is limited only by the monthly count.
        prefs.put("free_ocr", -3);
        assertFalse(ShareHelper.needsVipForOcr());
        // 0 + 1 = 1, the default quota, so the next run needs VIP.
        ShareHelper.setOcrCountThisMonth(ShareHelper.getOcrCountThisMonth() + 1);
        assertTrue(ShareHelper.needsVipForOcr());
    }

    /** A new month starts a VIP's count again; a non-VIP's stored month and count stay. */
    @Test
    public void monthChangeResetsVipCountOnly() {
        String month = TimeUtils.millis2String(System.currentTimeMillis(), "MM");
        // Picks a month that is never the current one: 02 in January, 01 otherwise.
        String other = month.equals("01") ? "02" : "01";
        prefs.put("saveMonth", other);
        prefs.put("vip_ocr_count", 5);
        // A non-VIP read returns the stored 5 and leaves the old month in place.
        assertEquals(5, ShareHelper.getOcrCountThisMonth());
        assertEquals(other, prefs.getString("saveMonth"));

        ShareHelper.setVip(true);
        // After setVip, the count reads 0 and saveMonth holds the current month.
        assertEquals(0, ShareHelper.getOcrCountThisMonth());
        assertEquals(month, prefs.getString("saveMonth"));
        assertFalse(ShareHelper.needsVipForOcr());
    }

    /** copyFile leaves an existing target alone unless asked to overwrite it. */
    @Test
    public void copyFileOverwritesOnlyWhenAsked() throws Exception {
        File from = File.createTempFile("source", ".jpg");
        File to = File.createTempFile("target", ".jpg");
        Files.write(from.toPath(), "new".getBytes());
        Files.write(to.toPath(), "kept".getBytes());
        // Both temp files exist, so without overwrite the target keeps its content.
        ShareHelper.copyFile(from, to, false);
        assertEquals("kept", new String(Files.readAllBytes(to.toPath())));
        ShareHelper.copyFile(from, to, true);
        assertEquals("new", new String(Files.readAllBytes(to.toPath())));
    }
}
