// Stand-in for CameraX's androidx.camera.core.CameraSelector: there is one camera, the back one.
package androidx.camera.core;

public final class CameraSelector {
    /**
     * Only the back-camera constant exists here; CameraX's CameraSelector also has
     * DEFAULT_FRONT_CAMERA and a Builder with lens-facing filters.
     */
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();

    private CameraSelector() {
    }
}
