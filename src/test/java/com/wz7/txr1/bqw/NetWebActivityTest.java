/*
 * Checks the in-app web screen end to end. It confirms the activity is declared in the manifest,
 * starts it with a pageValue, and reads both the title and the URL the WebView was last asked to
 * load. It then taps the back control and expects the activity to finish.
 */
package com.wz7.txr1.bqw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** In-app web page (J23). */
@RunWith(RobolectricTestRunner.class)
public class NetWebActivityTest {

    /** Registered in the manifest, shows the page its pageValue names in the WebView, and closes from ivPageBack. */
    @Test
    public void opensPageOfItsValueAndCloses() throws Exception {
        // getActivityInfo throws NameNotFoundException when the component is not in the merged
        // manifest, so this line alone fails the test if the activity is not declared.
        RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), NetWebActivity.class), 0);
        // A pageValue of 2 is expected to select the privacy policy: the title must be that
        // string, and the loaded URL must contain that page path followed by an appId query.
        NetWebActivity web = AppTestSupport.start(NetWebActivity.class,
                new Intent().putExtra("pageValue", 2));
        assertEquals(web.getString(R.string.privacy_policy), web.tvPageTitle.getText().toString());
        // The WebView is read as the first child of lnWeb, so the activity must add it there
        // before any other view.
        WebView view = (WebView) web.lnWeb.getChildAt(0);
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("privacy/index-cn.html?appId="));
        AppTestSupport.click(web, R.id.ivPageBack);
        assertTrue(web.isFinishing());
    }
}
