/*
 * Reacts to account choices in the feedback screen's spinner. Choosing position 0 after an earlier
 * selection event can show an anonymous-feedback warning. Choosing the last position can open the
 * system account chooser instead of changing the selection. Any other choice is stored through the
 * view model's setSelectedIndex.
 */
package app.feedback2;

import android.accounts.AccountManager;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.feedback.FeedbackController;
import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel;
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;
import com.zoho.people.kiosk.R;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final IZAFeedbackActivity activity;
    /**
     * Starts false and becomes true at the end of the first onItemSelected call, so the first
     * selection event never shows the warning.
     */
    public boolean anonymousSelected;

    public FeedbackSpinnerListener(IZAFeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        // Besides position 0 and an earlier event, the warning needs the anonymousAlertPopup
        // preference to be true or unset, and the accounts list must contain the localized
        // anonymous label.
        if (i == 0 && this.anonymousSelected && FeedbackController.feedbackModule.getPreferences().getBoolean("anonymousAlertPopup", true)) {
            ZennonixFeedbackViewModel zennonixFeedbackViewModel = this.activity.viewModel;
            if (zennonixFeedbackViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            } else if (zennonixFeedbackViewModel.accounts.contains(this.activity.getString(R.string.zennonix_feedback_label_title_anonymous))) {
                this.activity.showAnonymousWarning();
            }
        }
        this.anonymousSelected = true;
        ZennonixFeedbackViewModel zennonixFeedbackViewModel2 = this.activity.viewModel;
        if (zennonixFeedbackViewModel2 != null) {
            // Example: with three accounts and showAccountChooser set, picking index 2 launches
            // the chooser for Google accounts with request code 502. It then returns without
            // calling setSelectedIndex.
            if (i == zennonixFeedbackViewModel2.accounts.size() - 1 && FeedbackController.showAccountChooser) {
                Intent newChooseAccountIntent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null);
                this.activity.startActivityForResult(newChooseAccountIntent, 502);
                return;
            }
            ZennonixFeedbackViewModel zennonixFeedbackViewModel3 = this.activity.viewModel;
            if (zennonixFeedbackViewModel3 != null) {
                zennonixFeedbackViewModel3.setSelectedIndex(i);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }
}
