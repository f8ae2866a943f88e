package com.wz7.txr1.bqw;

import static com.wz7.txr1.bqw.AppTestSupport.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.bfy.adlibrary.BFYAdMethod;
import com.wz7.txr1.bqw.bean.ScannerDoc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import g.b.p;

/** The reward-video gate (J20), as a non-VIP user meets it when importing a Word file. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {


    /** No ad: loading, then the timeout toast and no import; a completed video grants code 16 and the import runs. */
    @Test
    public void rewardVideoUnlocksImport() throws Exception {
        AppTestSupport.fresh();
        AppTestSupport.device();
        File docs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        docs.mkdirs();
        Files.copy(Paths.get("src/main/assets/template.doc"), new File(docs, "letter.doc").toPath());
        ImportFileActivity screen = AppTestSupport.start(ImportFileActivity.class, null);
        screen.findViewById(R.id.tvWordTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.rvContent.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivSelectState).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.llImport).performClick();
        assertNotNull("loading", dialog().findViewById(R.id.ivLoading));
        AppTestSupport.idle(6500);
        assertEquals("加载失败，请重试！", AppTestSupport.toast());
        assertNull(dialog());
        assertFalse(screen.isFinishing());

        BFYAdMethod.setNextRewardVideoCompletes(true);
        screen.findViewById(R.id.llImport).performClick();
        assertTrue(AppTestSupport.await(screen::isFinishing, 20));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ScannerDoc doc = p.i0().p0(ScannerDoc.class).l();
        assertEquals("WORD", doc.realmGet$fileType());
    }
}
