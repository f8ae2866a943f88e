// Stand-in for OpenCV's org.opencv.core.CvType as the Android build's obfuscated m.c.b.a: only the two
// constants BitmapUtils uses, mapped to the real CvType of the openpnp jar. They are channel types
// (CV_xxCn are computed fields, so javac kept the field reads; plain depths would be inlined numbers).
package m.c.b;

import org.opencv.core.CvType;

public class a {
    /** Type of a Mat that bitmapToMat fills: RGBA, 8 bits a channel. */
    public static final int c = CvType.CV_8UC4;
    /** Type of the 3x3 sharpening kernel for filter2D: one float channel. */
    public static final int d = CvType.CV_32FC1;
}
