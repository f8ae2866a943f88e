/*
 * Receives the outcome of the consent dialog from PermissionHelper.requestPrivacy.
 */
package f.p.a.a.imaging;

/**
 * Start and finish notifications with no result passed to either.
 */
public interface PrivacyListener {

    void onStart();
    void onFinish();
}
