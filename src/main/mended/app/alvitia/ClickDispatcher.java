// The mended copy of src/main/java/app/alvitia/ClickDispatcher.java: R8 merged Material's date
// picker and TextInputLayout end-icon internals (kinds 1, 4, 5 and 6) into it; those kinds are
// dropped here and the first-commit file keeps them.
package app.alvitia;

import android.view.View;

import com.zoho.zennonix.alvitia.ZennonixAlviTiaActivity;
import com.zoho.apptics.feedback.ui.IZAFeedbackDiagnosticsActivity;
import com.zoho.apptics.feedback.ui.IZAImageAnnotationActivity;
import com.zoho.zennonix.ui.ZennonixAnalyticsSettingsActivity;
import com.zoho.people.kiosk.activities.ZennonixWidgetActivity;
import com.zoho.people.kiosk.activities.ResultActivity;
import com.zoho.people.kiosk.activities.ScreenSaverActivity;

import kotlin.jvm.internal.Intrinsics;


/**
 * Routes a view click to one action chosen by kind, on a target fixed at construction. Kinds 0, 2,
 * 3, 7 and 8 finish the target activity, and kind 9 calls hideLowBattery. Every other kind,
 * including unlisted ones, finishes a screen-saver activity.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    /**
     * Each branch casts this to its own class, so a target of the wrong type throws
     * ClassCastException only when the click arrives.
     */
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ZennonixAlviTiaActivity activity = (ZennonixAlviTiaActivity) this.target;
                // Reading the static field makes sure the activity class is initialised before the
                // target is used.
                int defaultRequestCode = ZennonixAlviTiaActivity.defaultRequestCode;
                // Throws, naming the parameter this$0, when target is null, so finish is never
                // reached with a null target.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();}
                break;
            case 2: {
                IZAFeedbackDiagnosticsActivity activity2 = (IZAFeedbackDiagnosticsActivity) this.target;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                activity2.finish();
                break;
            }
            case 3: {
                IZAImageAnnotationActivity activity3 = (IZAImageAnnotationActivity) this.target;
                Intrinsics.checkNotNullParameter(activity3, "this$0");
                activity3.finish();
                break;
            }
            case 7: {
                ZennonixAnalyticsSettingsActivity settingsActivity = (ZennonixAnalyticsSettingsActivity) this.target;
                int defaultFlag = ZennonixAnalyticsSettingsActivity.defaultFlag;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                settingsActivity.finish();
                break;
            }
            case 8: {
                // This branch, kind 9 and the default branch have no null check, so a null target
                // fails with NullPointerException at the call itself.
                ZennonixWidgetActivity widgetActivity = (ZennonixWidgetActivity) this.target;
                int DEFAULT_VALUE = ZennonixWidgetActivity.DEFAULT_VALUE;
                widgetActivity.finish();
                break;
            }
            case 9: {
                ResultActivity resultActivity = (ResultActivity) this.target;
                int DEFAULT_FLAG = ResultActivity.DEFAULT_FLAG;
                resultActivity.hideLowBattery();
                break;
            }
            // Any kind outside 0, 2, 3, 7, 8 and 9 lands here, for example kind 4, so its target
            // must be a screen-saver activity.
            default: {
                ScreenSaverActivity screenSaverActivity = (ScreenSaverActivity) this.target;
                screenSaverActivity.finish();
                break;
            }
        }
    }
}
