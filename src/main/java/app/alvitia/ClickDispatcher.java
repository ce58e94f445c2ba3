/*
 * Handles a click by acting on target according to kind, and each kind pairs with one target type.
 * Kinds 0, 2, 3, 7 and 8 close an activity with finish, and kind 9 dismisses a ResultActivity.
 * Kind 4 clears a text field, kind 5 forwards to an icon delegate and kind 6 shows or hides a
 * password. A target of the wrong type for its kind fails with a ClassCastException at click time.
 * Kinds above 9, and negative ones, reach the default branch and close a ScreenSaverActivity.
 */
package app.alvitia;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.datepicker.m_2;
import com.zoho.zennonix.alvitia.ZennonixAlviTiaActivity;
import com.zoho.zennonix.feedback.ui.IZAFeedbackDiagnosticsActivity;
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity;
import com.zoho.zennonix.ui.ZennonixAnalyticsSettingsActivity;
import com.zoho.people.kiosk.activities.ZennonixWidgetActivity;
import com.zoho.people.kiosk.activities.ResultActivity;
import com.zoho.people.kiosk.activities.ScreenSaverActivity;

import internal.Intrinsics;

import textfield.ClearTextDelegate;
import textfield.IconClickDelegate;
import textfield.PasswordToggleDelegate;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Fixed at construction and chooses both the switch branch and the cast applied to target.
     */
    public final int kind;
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
                int defaultRequestCode = ZennonixAlviTiaActivity.defaultRequestCode;
                // A null target throws here, before finish is reached.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();}
                break;
            case 1:
                ((m_2) this.target).R();
                throw null;
            case 2: {
                IZAFeedbackDiagnosticsActivity activity2 = (IZAFeedbackDiagnosticsActivity) this.target;
                int defaultFlags = IZAFeedbackDiagnosticsActivity.defaultFlags;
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
            case 4: {
                // Nothing happens when the delegate has no edit text. Otherwise the text is
                // cleared, a null Editable is skipped, and refreshState then runs in either case.
                ClearTextDelegate delegate = (ClearTextDelegate) this.target;
                EditText editText = delegate.editText;
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    delegate.refreshState();
                    return;
                }
                break;
            }
            case 5:
                ((IconClickDelegate) this.target).onIconClicked();
                return;
            case 6: {
                PasswordToggleDelegate item2 = (PasswordToggleDelegate) this.target;
                TextView textView = item2.passwordField;
                if (textView != null) {
                    // The cursor end is saved before the transformation method is swapped, because
                    // the swap can move the cursor. It is put back only when it is non-negative,
                    // since getSelectionEnd returns -1 when the field has no selection.
                    int selection2 = textView.getSelectionEnd();
                    // A field masked by PasswordTransformationMethod is unmasked by clearing the
                    // method; any other state, including a different transformation, becomes
                    // masked.
                    if (item2.passwordField != null && item2.passwordField.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        item2.passwordField.setTransformationMethod(null);
                    } else {
                        item2.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selection2 >= 0) {
                        item2.passwordField.setSelection(selection2);
                    }
                    // Runs after the toggle, so the delegate sees the new masked or unmasked
                    // state.
                    item2.refreshState();
                    return;
                }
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
                ZennonixWidgetActivity widgetActivity = (ZennonixWidgetActivity) this.target;
                int DEFAULT_VALUE = ZennonixWidgetActivity.DEFAULT_VALUE;
                widgetActivity.finish();
                break;
            }
            case 9: {
                ResultActivity resultActivity = (ResultActivity) this.target;
                int DEFAULT_FLAG = ResultActivity.DEFAULT_FLAG;
                resultActivity.dismiss();
                break;
            }
            // Reached by every kind not matched above, so the target must then be a
            // ScreenSaverActivity.
            default: {
                ScreenSaverActivity screenSaverActivity = (ScreenSaverActivity) this.target;
                screenSaverActivity.finish();
                break;
            }
        }
    }
}
