package ratings;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.AppContextHolder;
import kotlin.jvm.functions.Function0;

/** What the rating module makes on first use. */
public final class RatingsProviders {
    /** The rating module's preferences: criteria, progress and the popup's history. */
    public static final Function0<SharedPreferences> PREFERENCES =
            () -> AppContextHolder.getContext().getSharedPreferences("zennonix_in_app_rating", Context.MODE_PRIVATE);
    /** The tag of the rating popup's fragment. */
    public static final Function0<String> SHOWN_RATING_FRAGMENT = () -> "appticsrateus";

    private RatingsProviders() {
    }
}
