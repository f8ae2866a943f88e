// Stand-in for RenderScript's Element (androidx.renderscript.Element): only the 4 x 8-bit pixel element.
package androidx.renderscript;

public class Element {

    private Element() {
    }

    /** Four unsigned bytes per cell (an ARGB_8888 pixel). */
    public static Element U8_4(RenderScript rs) {
        // A new element is made on each call, whereas RenderScript caches one element per context.
        return new Element();
    }
}
