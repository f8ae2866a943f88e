// Stand-in for OpenCV's Android-only org.opencv.android.Utils: Bitmap <-> Mat over
// the real pixels, RGBA 8UC4 as in the Android build.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class Utils {

    /** {@code mat} becomes a rows x cols CV_8UC4 RGBA copy of the bitmap. */
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // getPixels hands back unpremultiplied colours, so a translucent pixel reaches the Mat
        // unpremultiplied; the Android native call copies the bitmap's premultiplied bytes unless
        // unPremultiplyAlpha is asked for.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rgba = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            rgba[i * 4] = (byte) (p >> 16);
            rgba[i * 4 + 1] = (byte) (p >> 8);
            rgba[i * 4 + 2] = (byte) p;
            rgba[i * 4 + 3] = (byte) (p >>> 24);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    /**
     * Writes a CV_8UC1 (gray), CV_8UC3 (RGB) or CV_8UC4 (RGBA) Mat of the bitmap's size
     * into the bitmap (ARGB_8888 or RGB_565) (as the native call, it writes an immutable one too).
     */
    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (mat.rows() != height || mat.cols() != width) {
            // A size mismatch or an unsupported Mat type throws IllegalArgumentException here,
            // where the Android call throws CvException. The bitmap's config is not checked here,
            // while the Android call rejects anything but ARGB_8888 and RGB_565.
            throw new IllegalArgumentException("Mat " + mat.cols() + "x" + mat.rows()
                    + " does not match Bitmap " + width + "x" + height);
        }
        Mat rgbaMat = mat;
        if (mat.type() == CvType.CV_8UC1) {
            rgbaMat = new Mat();
            Imgproc.cvtColor(mat, rgbaMat, Imgproc.COLOR_GRAY2RGBA);
        } else if (mat.type() == CvType.CV_8UC3) {
            rgbaMat = new Mat();
            Imgproc.cvtColor(mat, rgbaMat, Imgproc.COLOR_RGB2RGBA);
        } else if (mat.type() != CvType.CV_8UC4) {
            throw new IllegalArgumentException("Mat type " + CvType.typeToString(mat.type())
                    + " is not CV_8UC1, CV_8UC3 or CV_8UC4");
        }
        Mat pixelMat = rgbaMat;
        if (bitmap.getConfig() == Bitmap.Config.RGB_565) {
            // as the native call: RGBA to 565, two bytes a pixel
            pixelMat = new Mat();
            Imgproc.cvtColor(rgbaMat, pixelMat, Imgproc.COLOR_RGBA2BGR565);
        }
        // ARGB_8888 keeps its bytes in R, G, B, A order, the order of the Mat
        byte[] pixels = new byte[(int) (pixelMat.total() * pixelMat.elemSize())];
        pixelMat.get(0, 0, pixels);
        bitmap.copyPixelsFromBuffer(java.nio.ByteBuffer.wrap(pixels));
    }
}
