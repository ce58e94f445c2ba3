/*
 * Returns one view of the given activity each time it is invoked, chosen by kind: 0 gives the
 * apps_list RecyclerView, 1 the progress bar and any other value the toolbar. Because it is a
 * no-argument function, it can back a lazily resolved view property.
 */
package app.alvitia;

import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.zennonix.alvitia.ZennonixAlviTiaActivity;
import com.zoho.people.kiosk.R;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ActivityViewFinder extends Lambda implements Function0 {
    public final int kind;
    public final ZennonixAlviTiaActivity activity;

    public ActivityViewFinder(ZennonixAlviTiaActivity activity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (RecyclerView) this.activity.findViewById(R.id.apps_list);
            case 1:
                return (ProgressBar) this.activity.findViewById(R.id.progress);
            // Any kind other than 0 or 1 lands here, so an unexpected value still returns the
            // toolbar instead of failing.
            default:
                return (Toolbar) this.activity.findViewById(R.id.toolbar);
        }
    }
}
