// Stand-in for CameraX's androidx.camera.core.UseCase (the camera is a device; see ImageCapture).
package androidx.camera.core;

/** A use case that ProcessCameraProvider binds to the camera. */
public abstract class UseCase {
    /** Set while the use case is bound to the (stand-in) camera. */
    boolean bound;

    /** Called by the provider when the use case is bound or unbound. */
    public void setBound(boolean bound) {
        this.bound = bound;
    }
}
