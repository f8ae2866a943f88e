// Stand-in for CameraX's androidx.camera.core.ImageCaptureException.
package androidx.camera.core;

public class ImageCaptureException extends Exception {
    /** {@code imageCaptureError} is one of the ImageCapture.ERROR_* codes. */
    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        // The error code is dropped here, whereas CameraX keeps it for getImageCaptureError.
        super(message, cause);
    }
}
