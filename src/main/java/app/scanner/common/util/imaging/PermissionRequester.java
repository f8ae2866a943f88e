/*
 * Asks for runtime permissions behind an explanation dialog that cannot be cancelled, and reports
 * through ResultCallback. The real grant only reaches the activity's own permission result
 * handler.
 */
package app.scanner.common.util.imaging;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.core.app.ActivityCompat;

import f.p.a.a.imaging.PermissionHelper;

/**
 * Asks for runtime permissions after showing why they are needed.
 */
public class PermissionRequester {

    /**
     * When every permission is already granted, {@code callback.onResult(true)} comes at once.
     * Otherwise the explanation is shown first: on OK the system request is made with
     * {@code requestCode}, and its answer arrives in the activity's onRequestPermissionsResult
     * (which acts on a grant or refusal); on cancel nothing is asked. Either way
     * {@code callback.onResult(false)} then reports that the permissions are not granted yet.
     */
    public static void request(Activity activity, int requestCode, String explanation, String[] permissions, ResultCallback callback) {
        // The dialog is skipped entirely when the helper finds every permission granted.
        if (PermissionHelper.hasPermissions(activity, permissions)) {
            callback.onResult(true);
            return;
        }
        // Because the dialog is not cancellable, it can only close through OK or Cancel, and each
        // of these calls the callback.
        new AlertDialog.Builder(activity)
                .setMessage(explanation)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The system request is made before onResult(false), so false here means the
                    // answer is still pending, not refused.
                    ActivityCompat.requestPermissions(activity, permissions, requestCode);
                    callback.onResult(false);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onResult(false))
                .show();
    }

    public interface ResultCallback {
        /**
         * @param isPass true when all the requested permissions are granted
         */
        void onResult(boolean isPass);
    }
}
