/*
 * Supplier that builds a label from the activity's simple class name, prefixed "out: " when the
 * mode field is 0 and "in: " for any other value.
 */
package app.biometric;

import android.app.Activity;

import app.coroutines.Supplier;

public final class ActivityLabelFunction implements Supplier {
    public final int $isFirst;
    public final Activity $this_viewingAnActivity;

    public ActivityLabelFunction(final int isFirst, final Activity es) {
        this.$isFirst = isFirst;
        this.$this_viewingAnActivity = es;
    }

    @Override
    public final Object get() {
        // Example: mode 0 with a HomeActivity gives "out: HomeActivity"; mode 1 gives "in:
        // HomeActivity".
        switch (this.$isFirst) {
            default: {
                return "in: ".concat(this.$this_viewingAnActivity.getClass().getSimpleName());
            }
            case 0: {
                return "out: ".concat(this.$this_viewingAnActivity.getClass().getSimpleName());
            }
        }
    }
}
