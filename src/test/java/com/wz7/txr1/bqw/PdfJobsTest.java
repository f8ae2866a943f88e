package com.wz7.txr1.bqw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bfy.adlibrary.BFYAdMethod;
import com.wz7.txr1.bqw.bean.ScannerDoc;
import com.wz7.txr1.bqw.fragment.GalleryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import f.p.a.a.imaging.ShareHelper;
import g.b.p;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfJobsTest {
    @Before
    public void setUp() {
        AppTestSupport.device();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void photosToPdf() throws Exception {
        AppTestSupport.page("a", "INVOICE", "HELLO");
        AppTestSupport.page("b", "SECOND PAGE");
        long t0 = System.currentTimeMillis();
        MainActivity main = AppTestSupport.start(MainActivity.class, null);
        AppTestSupport.idle(500);
        System.out.println("main at " + (System.currentTimeMillis() - t0));
        main.findViewById(R.id.ivCreateDoc).performClick();
        AppTestSupport.idle(500);
        AppTestSupport.dialog().findViewById(R.id.tvPhotoToPdf).performClick();
        GalleryActivity gallery = (GalleryActivity) AppTestSupport.follow(main);
        System.out.println("gallery at " + (System.currentTimeMillis() - t0) + " " + gallery.albumAdapter.getCursor());
        AppTestSupport.await(() -> gallery.getSupportFragmentManager().findFragmentByTag("GalleryFragment") != null, 5);
        assertTrue(AppTestSupport.await(() -> gallery.getSupportFragmentManager().findFragmentByTag("GalleryFragment") != null, 5));
        GalleryFragment fragment = (GalleryFragment) gallery.getSupportFragmentManager().findFragmentByTag("GalleryFragment");
        RecyclerView rv = fragment.getView().findViewById(R.id.rvGallery);
        assertTrue(AppTestSupport.await(() -> rv.getAdapter().getItemCount() == 2 && rv.findViewHolderForAdapterPosition(1) != null, 5));
        for (int i = 0; i < 2; i++) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ivSelect).performClick();
        System.out.println("import: " + ((TextView) gallery.findViewById(R.id.tvImport)).getText());
        gallery.findViewById(R.id.llImport).performClick();
        AppTestSupport.idle(7000);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        BFYAdMethod.setNextRewardVideoCompletes(true);
        gallery.findViewById(R.id.llImport).performClick();
        assertTrue(AppTestSupport.await(() -> shadowOf(gallery).peekNextStartedActivity() != null, 30));
        Activity created = AppTestSupport.follow(gallery);
        System.out.println("started: " + created + " " + ((TextView) created.findViewById(R.id.tvDocTitle)).getText());
        for (ScannerDoc d : p.i0().p0(ScannerDoc.class).j()) System.out.println(d.realmGet$fileName() + " " + d.realmGet$filePath() + " " + d.realmGet$pageCount());
        System.out.println("service: " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
