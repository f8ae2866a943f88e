// Stand-in for the support RenderScript context (androidx.renderscript.RenderScript): the blur runs in plain Java, so there is nothing to hold.
package androidx.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /** Nothing to release. */
    public void destroy() {
    }
}
