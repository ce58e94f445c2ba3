package app.analytics.engagement;

import analytics.ZennonixEventProtocol;
import app.analytics.EventLogger;
import app.util.StringConcat;
import com.zoho.people.kiosk.PeopleKioskApplication;

/**
 * Texts of the app's resources and paths, and the local log line of an event. The second
 * argument of getString and rawText names the call in the null check.
 */
public final class ResourceStrings {
    private ResourceStrings() {
    }

    /** The string resource, with its format arguments left as written. */
    public static String getString(int resId, String expression) {
        String text = PeopleKioskApplication.instance.getString(resId);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text, expression);
        return text;
    }

    /** The string resource with its styling (bold, links) kept. */
    public static CharSequence rawText(int resId, String expression) {
        CharSequence text = PeopleKioskApplication.instance.getText(resId);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text, expression);
        return text;
    }

    /** The pieces joined in order, e.g. "/" + kiosk name + "/cp/api/...". */
    public static String buildPath(String... parts) {
        return StringConcat.concat(parts);
    }

    /** Writes "Event:<enum>.<constant>" to the local log. */
    public static void logEvent(ZennonixEventProtocol event) {
        EventLogger.logEvent(event);
    }
}
