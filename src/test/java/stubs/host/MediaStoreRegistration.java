package stubs.host;

import org.robolectric.Robolectric;

/**
 * Registers the media store stand-in (stubs.host.MediaStoreProvider) under the "media" authority, the way
 * the device has it. Robolectric forgets registered providers after each test, so call it in each test's
 * set-up (and in the launcher before the app starts).
 */
public final class MediaStoreRegistration {
    private MediaStoreRegistration() {
    }

    public static MediaStoreProvider register() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
    }
}
