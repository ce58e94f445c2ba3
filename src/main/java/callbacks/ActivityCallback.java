package callbacks;

import android.view.View;
import android.content.Intent;
import android.widget.Toast;

import app.auth2.AuthError;
import app.network.LoginCallback;
import app.auth2.TokenResult;
import app.logging.ZennonixLogger;

import com.zoho.people.kiosk.activities.HomeActivity;
import com.zoho.people.kiosk.activities.PortalInputActivity;

import zennonix.ui.binding.FormBinding;

/**
 * Sign-in callback of a screen; kind says which (24: the portal input). A received token means
 * the kiosk is signed in, so the home screen opens in a new task; an error hides the sign-in cover
 * and the progress and shows what went wrong, so the portal can be entered again.
 */
public final class ActivityCallback implements LoginCallback {
    public final int kind;
    public final Object target;

    public ActivityCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onTokenReceived(TokenResult token) {
        PortalInputActivity activity = (PortalInputActivity) target;
        ZennonixLogger.log("Sign-in complete PortalInput");
        // The token exchange reports from its background thread; the screens change on the main one.
        activity.runOnUiThread(() -> {
            Intent intent = new Intent(activity, HomeActivity.class);
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK: onboarding and portal input are gone
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        });
    }

    @Override
    public void onError(AuthError error) {
        PortalInputActivity activity = (PortalInputActivity) target;
        ZennonixLogger.log("Sign-in failed PortalInput: " + error);
        activity.runOnUiThread(() -> {
            FormBinding binding = activity.getBinding();
            binding.clearButton.setVisibility(View.GONE);
            binding.progress.setVisibility(View.GONE);
            if (error != null && error != AuthError.user_cancelled) {
                Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
