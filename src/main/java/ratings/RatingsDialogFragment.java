package ratings;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zoho.people.kiosk.R;
import com.zoho.zennonix.rateus.ZennonixInAppRatings;

import app.feedback.FeedbackController;

/**
 * The rating popup that ZennonixInAppRatings.showPopup adds when a criteria is met (arguments
 * "criteriaid" and "theme", the SDK's dialog theme, 0 for the default). Rate opens the app's
 * store page; feedback opens the feedback form; later, or dismissing it, marks the popup cancelled,
 * so it may show again after DAYS_BETWEEN_POPUPS days.
 */
public final class RatingsDialogFragment extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        int theme = arguments != null ? arguments.getInt("theme") : 0;
        CharSequence appName = requireContext().getApplicationInfo().loadLabel(requireContext().getPackageManager());
        AlertDialog.Builder builder = theme != 0 ? new AlertDialog.Builder(requireContext(), theme) : new AlertDialog.Builder(requireContext());
        return builder.setTitle(getString(R.string.zennonix_rate_title, appName))
                .setMessage(R.string.zennonix_rate_message)
                .setPositiveButton(R.string.zennonix_rate_now, (dialog, which) -> rate())
                .setNeutralButton(R.string.zennonix_rate_feedback, (dialog, which) -> feedback())
                .setNegativeButton(R.string.zennonix_rate_later, (dialog, which) -> cancelled(true))
                .create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        cancelled(true);
    }

    private void rate() {
        cancelled(false);
        Intent store = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + requireContext().getPackageName()));
        store.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(store);
    }

    private void feedback() {
        cancelled(false);
        Activity activity = requireActivity();
        FeedbackController.startFeedbackActivity(FeedbackController.INSTANCE, activity, "0", 12);
    }

    private static void cancelled(boolean cancelled) {
        ZennonixInAppRatings.getPreferences().edit().putBoolean("isPopupCancelled", cancelled).apply();
    }
}
