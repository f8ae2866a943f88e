// Stand-in for CameraX's androidx.camera.core.Preview: while bound, the surface provider is handed the
// frame the camera "sees" (ImageCapture.getFrameFile()).
package androidx.camera.core;

import java.io.File;

public final class Preview extends UseCase {
    private SurfaceProvider surfaceProvider;

    /**
     * Where the preview goes (PreviewView.getSurfaceProvider()). Unlike CameraX, which hands a
     * SurfaceRequest, the stand-in hands the frame file, or null when there is none or when unbound.
     */
    public interface SurfaceProvider {
        void onSurfaceRequested(File frame);
    }

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
        setBound(bound);
    }

    @Override
    public void setBound(boolean bound) {
        super.setBound(bound);
        if (surfaceProvider != null) {
            // One still frame is handed per bind, whereas CameraX streams frames for as long as
            // the preview is bound.
            surfaceProvider.onSurfaceRequested(bound ? ImageCapture.getFrameFile() : null);
        }
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
