// Stand-in for CameraX's androidx.camera.core.Camera (what bindToLifecycle returns).
package androidx.camera.core;

/**
 * Declares only getCameraControl, unlike CameraX's Camera, which also offers getCameraInfo.
 */
public interface Camera {
    CameraControl getCameraControl();
}
