package watchers;

import android.text.Editable;
import android.text.TextWatcher;

import com.zoho.people.kiosk.activities.PortalInputActivity;

/**
 * Text watcher of a screen's input; kind says which (2: the portal input, whose next button shows
 * only while the field has text).
 */
public final class TextChangeWatcher implements TextWatcher {
    public final Object target;
    public final int kind;

    public TextChangeWatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        PortalInputActivity activity = (PortalInputActivity) target;
        // INVISIBLE keeps the button's space, as onCreate does for an empty field
        activity.getBinding().label.setVisibility(s == null || s.length() == 0 ? 4 : 0);
    }
}
