package app.biometric;

/**
 * Holder of the shared image downloader of the signed-in portal; emptied at sign-out so the next
 * portal starts with a new one.
 */
public final class PeopleDownloaderUtil {
    public static Object instance;

    private PeopleDownloaderUtil() {
    }
}
