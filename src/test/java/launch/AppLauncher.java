/*
 * Walks the app's screens as a user would. It starts the launcher Intent and idles the looper in
 * 500 ms steps until the current screen starts another Activity, then starts that Intent next.
 * Along the way it accepts any showing privacy dialog. It calls save for that dialog and for each
 * screen once the screen stops waiting. The shots counter numbers the files in the order they are
 * taken.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.wz7.txr1.bqw.AppTestSupport;
import com.wz7.txr1.bqw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import stubs.host.MediaStoreRegistration;

/**
 * The README's start command: starts the app in Robolectric from the manifest's launcher Activity,
 * accepts the privacy dialog as a user would, follows each screen the app opens, saves a PNG of
 * each under target/screens/ and prints the screen it ended on. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    private final File dir = new File("target/screens");
    private int shots;

    @Test
    public void launch() throws Exception {
        dir.mkdirs();
        MediaStoreRegistration.register();
        Intent intent = AppTestSupport.launcher();
        Activity screen = null;
        // Visits at most 30 screens; the walk also stops when a screen starts nothing within its
        // wait.
        for (int step = 0; step < 30 && intent != null; step++) {
            screen = AppTestSupport.start(intent);
            intent = null;
            // Up to 30 ticks of 500 ms gives 15 s per screen, which covers the splash's 10 s ad
            // wait.
            for (int tick = 0; tick < 30 && intent == null; tick++) {
                ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
                Dialog dialog = ShadowDialog.getLatestDialog();
                // getLatestDialog can return a dialog that was already dismissed, so isShowing is
                // checked. Only a dialog holding tvAgree, the privacy one, is clicked.
                if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tvAgree) != null) {
                    save(screen.getClass().getSimpleName() + "-privacy", dialog.getWindow().getDecorView());
                    dialog.findViewById(R.id.tvAgree).performClick();
                }
                intent = shadowOf(screen).getNextStartedActivity();
            }
            save(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
        }
        System.out.println("Ended on: " + screen.getClass().getSimpleName());
    }

    private void save(String name, View view) throws Exception {
        // 720 x 1280 px is the configured 360 x 640 dp at xhdpi's factor of 2. The view is
        // measured and laid out at that size before it is drawn into a bitmap of the same size.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // For example, a third image taken of MainActivity is named 03-MainActivity.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + name + " -> " + file);
    }
}
