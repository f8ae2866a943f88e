// Stand-in for CameraX's androidx.camera.core.ImageCapture (the camera is a device). Taking a picture
// writes the frame the camera was handed - the picture file set with setFrameFile(File), or else named by
// the system property "camera.frame" - to the requested output file; with no frame it reports an error.
package androidx.camera.core;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int FLASH_MODE_AUTO = 0;
    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_OFF = 2;
    public static final int ERROR_FILE_IO = 1;
    public static final int ERROR_CAPTURE_FAILED = 2;
    public static final int ERROR_INVALID_CAMERA = 4;

    private static File frameFile;

    private int flashMode;

    private ImageCapture(Builder builder) {
        flashMode = builder.flashMode;
    }

    /** Hands the camera the picture it "sees" (tests and tries); null takes it away. */
    public static void setFrameFile(File file) {
        frameFile = file;
    }

    /** The frame set with setFrameFile, else the file named by the system property "camera.frame", or null. */
    public static File getFrameFile() {
        if (frameFile != null) {
            return frameFile;
        }
        String path = System.getProperty("camera.frame");
        return path == null || path.isEmpty() ? null : new File(path);
    }

    public int getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    /** The frame is stored as it was handed, so the rotation changes nothing. */
    public void setTargetRotation(int rotation) {
    }

    /** Writes the frame to the output file, then calls back on {@code executor}. */
    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        executor.execute(() -> {
            if (!bound) {
                callback.onError(new ImageCaptureException(ERROR_INVALID_CAMERA, "Not bound to a valid Camera", null));
                return;
            }
            File frame = getFrameFile();
            if (frame == null || !frame.isFile()) {
                callback.onError(new ImageCaptureException(ERROR_CAPTURE_FAILED, "No camera frame: " + frame, null));
                return;
            }
            try {
                // Only the handed frame is copied: the flash mode is never used here, whereas
                // CameraX fires or skips the flash as set.
                Files.copy(frame.toPath(), options.file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                callback.onError(new ImageCaptureException(ERROR_FILE_IO, "Failed to write " + options.file, e));
                return;
            }
            callback.onImageSaved(new OutputFileResults());
        });
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileOptions {
        final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    /**
     * This holds nothing, whereas CameraX's OutputFileResults gives the saved Uri through
     * getSavedUri.
     */
    public static final class OutputFileResults {
    }

    public static final class Builder {
        private int flashMode = FLASH_MODE_OFF;

        public Builder setFlashMode(int flashMode) {
            this.flashMode = flashMode;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(this);
        }
    }
}
