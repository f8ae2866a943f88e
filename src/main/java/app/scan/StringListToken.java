/*
 * Captures List<String> for Gson so JSON string arrays deserialize with their element type kept.
 */
package app.scan;

import com.google.gson.reflect.TypeToken;
import com.wz7.txr1.bqw.CameraActivity;

import java.util.List;

// TypeToken for List<String> for Gson
public class StringListToken extends TypeToken<List<String>> {
    public StringListToken(CameraActivity cameraActivity) {
    }
}
