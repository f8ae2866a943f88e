// Stand-in for RenderScript's Allocation (androidx.renderscript.Allocation): a copy of a bitmap's pixels.
package androidx.renderscript;

import android.graphics.Bitmap;

public class Allocation {

    final int width;
    final int height;
    /** ARGB colours, row by row, as Bitmap.getPixels gives them. */
    final int[] pixels;

    private Allocation(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /** An allocation of the bitmap's size holding its pixels. */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        // The RenderScript context is unused, and this class has no destroy(), which
        // RenderScript's Allocation has.
        Allocation allocation = new Allocation(bitmap.getWidth(), bitmap.getHeight());
        bitmap.getPixels(allocation.pixels, 0, allocation.width, 0, 0, allocation.width, allocation.height);
        return allocation;
    }

    /** Writes the pixels into the bitmap, which has this allocation's size. */
    public void copyTo(Bitmap bitmap) {
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
