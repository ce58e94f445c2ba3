package app.config;

import android.content.Context;
import android.content.ContextWrapper;

/** The context of the SDK screens: the app's own context, so they use the app's language. */
public final class AppticsContextWrapper extends ContextWrapper {
    public AppticsContextWrapper(Context base) {
        super(base);
    }
}
