/*
 * Handles the portal-ID lookup result on the portal input screen. A null response shows a generic
 * error toast, and a non-zero status logs the response and shows the server's message. A status of
 * 0 either starts the accounts sign-in for the returned account ID or, when no ID came back,
 * launches a KioskTask with code 5 in the activity's lifecycle scope. The progress indicator is
 * hidden in every case, and apply returns Unit.
 */
package app.kiosk.ui;

import android.view.View;
import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleKt;

import app.biometric.KioskUtils;
import app.callbacks.HashUtil;
import app.coroutines.Transform;
import app.logging.ZennonixLogger;
import app.network.LoginCallback;
import app.tasks.KioskTask;
import zennonix.ui.binding.FormBinding;

import com.zoho.accounts.clientframework.OAuthClient;
import com.zoho.people.kiosk.PeopleKioskApplication;
import com.zoho.people.kiosk.R;
import com.zoho.people.kiosk.activities.PortalInputActivity;
import com.zoho.people.kiosk.network.PortalIDAPIResponse;
import com.zoho.people.kiosk.network.PortalIDResultClass;

import java.util.HashMap;
import java.util.Objects;

import kotlin.Unit;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class PortalIdResponseHandler implements Transform {
    public final FormBinding binding;
    public final PortalInputActivity activity;
    /**
     * Handed to the accounts client when authorization starts, which reports the sign-in outcome
     * to it.
     */
    public final LoginCallback loginCallback;

    public PortalIdResponseHandler(FormBinding binding, PortalInputActivity activity, LoginCallback loginCallback) {
        this.binding = binding;
        this.activity = activity;
        this.loginCallback = loginCallback;
    }

    @Override
    public final Object apply(Object obj) {
        PortalIDAPIResponse portalIDAPIResponse = (PortalIDAPIResponse) obj;
        FormBinding binding = this.binding;
        // Hidden first so the spinner stops whatever branch follows.
        binding.progress.setVisibility(View.GONE);
        if (portalIDAPIResponse != null) {
            if (portalIDAPIResponse.status == 0) {
                PortalIDResultClass portalIDResultClass = portalIDAPIResponse.result;
                // A status of 0 must come with a result object; without one this throws
                // NullPointerException.
                Objects.requireNonNull(portalIDResultClass);
                String accountId = portalIDResultClass.zaid;
                binding.progress.setVisibility(View.GONE);
                portalIDAPIResponse.toString();
                if (accountId != null) {
                    // The kiosk name is the input field's text with surrounding whitespace
                    // trimmed.
                    KioskUtils.putStringPreference("PERM_KIOSK_NAME", StringsKt.trim((CharSequence) String.valueOf(binding.input.getText())).toString());
                    // The account ID is saved under TEMP_PORTAL_ID, and the accounts SDK is then
                    // set up for that same ID.
                    KioskUtils.putStringPreference("TEMP_PORTAL_ID", accountId);
                    OAuthClient accountsClient = KioskUtils.initAccountsSdk(accountId);

                    // Extra sign-in parameters as key/value pairs: hide_signup and flogout, both
                    // set to "true".
                    HashMap map = HashUtil.createParams("hide_signup", "true", "flogout", "true");
                    binding.clearButton.setVisibility(View.VISIBLE);
                    ZennonixLogger.log("Before presentLoginScreen PortalInput");
                    accountsClient.startAuthorization(
                            activity,
                            this.loginCallback,
                            map,
                            Color.parseColor("#FFFFFF")
                    );
                    ZennonixLogger.log("After presentLoginScreen PortalInput");
                } else {
                    Lifecycle lifecycle = activity.getLifecycle();
                    LifecycleCoroutineScope lifecycleCoroutineScope = LifecycleKt.getCoroutineScope(lifecycle);
                    // The lifecycle scope cancels the task when the activity's lifecycle is
                    // destroyed, and the main dispatcher runs it on the UI thread.
                    BuildersKt.launch(
                            lifecycleCoroutineScope,
                            Dispatchers.getMain(),
                            CoroutineStart.DEFAULT,
                            new KioskTask(activity, null, 5)
                    );
                }
            } else {
                String message = portalIDAPIResponse.toString();
                ZennonixLogger.logWithTag("", message);
                // Shows the message text the server returned with the failing status.
                Toast.makeText(
                        PeopleKioskApplication.instance,
                        portalIDAPIResponse.message,
                        Toast.LENGTH_LONG
                ).show();
            }
        } else {
            binding.progress.setVisibility(View.GONE);
            Context context = PeopleKioskApplication.instance;
            String string = PeopleKioskApplication.instance.getResources().getString(R.string.something_went_wrong);
            Toast.makeText(context, string, Toast.LENGTH_LONG).show();
        }
        return Unit.INSTANCE;
    }
}
