// Stand-in for CameraX's androidx.camera.core.CameraControl.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Declares only enableTorch, unlike CameraX's CameraControl, which also has zoom and
 * focus-metering calls.
 */
public interface CameraControl {
    /** Turns the torch on or off; the future is already done. */
    ListenableFuture<Void> enableTorch(boolean torch);
}
