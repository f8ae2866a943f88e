// Stand-in for CameraX's androidx.camera.view.PreviewView: a plain FrameLayout that shows the frame the
// (stand-in) camera sees while a Preview is bound to it.
package androidx.camera.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {
    private final ImageView frameView;

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        frameView = new ImageView(context);
        frameView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        // Each call gives a new provider that shows one still picture; a null or undecodable frame
        // clears it. CameraX's PreviewView shows the live camera stream instead.
        return frame -> post(() -> frameView.setImageBitmap(
                frame == null ? null : BitmapFactory.decodeFile(frame.getAbsolutePath())));
    }
}
