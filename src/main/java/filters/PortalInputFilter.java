package filters;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps the portal name fit for a URL path: letters, digits, '-', '_' and '.' pass, anything else
 * (spaces, slashes, ...) is dropped as it is typed or pasted.
 */
public final class PortalInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean allowed = Character.isLetterOrDigit(c) || c == '-' || c == '_' || c == '.';
            if (!allowed && kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (allowed && kept != null) {
                kept.append(c);
            }
        }
        // null keeps the input as it is
        return kept;
    }
}
