/*
 * Turns raw device-orientation readings into the target rotation of CameraActivity's image
 * capture, so captured photos carry the current device rotation. Each reading falls into one of
 * four 90-degree sectors centred on 0, 90, 180 and 270 degrees.
 */
package app.scan;

import android.content.Context;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;

import com.wz7.txr1.bqw.CameraActivity;

// Custom OrientationEventListener to update image capture target rotation
public class CameraOrientationListener extends OrientationEventListener {
    public final CameraActivity activity;
    
    public CameraOrientationListener(CameraActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    
    @Override
    public void onOrientationChanged(int orientation) {
        Log.i("OrientationChanged", "onOrientationChanged: " + orientation);
        // Bounds are inclusive: 100 gives ROTATION_270, 180 gives ROTATION_180, 300 gives
        // ROTATION_90. A clockwise turn maps to the opposite Surface constant because those
        // constants count rotation the other way.
        if (orientation >= 45 && orientation <= 134) {
            CameraActivity.getImageCapture(activity).setTargetRotation(Surface.ROTATION_270);
        } else if (orientation >= 135 && orientation <= 224) {
            CameraActivity.getImageCapture(activity).setTargetRotation(Surface.ROTATION_180);
        } else if (orientation >= 225 && orientation <= 314) {
            CameraActivity.getImageCapture(activity).setTargetRotation(Surface.ROTATION_90);
        } else {
            CameraActivity.getImageCapture(activity).setTargetRotation(Surface.ROTATION_0);
        }
    }
}
