/*
 * Backs the feedback screen. It holds the account lists and attachments taken from a
 * SelectionState, the selected account index and two flags, and starts a DiagnosticJob when
 * created. saveState writes the draft as JSON to the feedback module's preferences, and
 * getSavedMessage loads a saved pair and caches it. submitFeedback combines the chosen account,
 * the switches and the collected diagnostics into a JSON payload that FeedbackUploader sends on
 * the IO dispatcher. The cached token is reused only if getSavedMessage ran first and its first
 * value matches the chosen account.
 */
package com.zoho.zennonix.feedback.ui;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.Dispatchers;

import app.zennonix.tasks.DiagnosticJob;
import app.feedback.DiagnosticsLogger;
import app.feedback.FeedbackController;
import app.feedback.FeedbackHost;
import app.feedback.FeedbackUploader;
import app.feedback.StartupTask;

import androidx.lifecycle.ViewModelKt;

import app.model.AppticsAppInfo;
import models.DiagnosticEntry;

import app.feedback2.DeviceMeta;
import app.feedback2.FeedbackAction;
import app.feedback2.SelectionState;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import app.config.AppticsModule;
import app.config.AppticsUtils;

import config.ConfigFlags;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlinx.coroutines.BuildersKt;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class ZennonixFeedbackViewModel extends ViewModel {
    /**
     * These are the SelectionState's own lists, assigned by reference, so changes made through
     * either side are shared.
     */
    public final ArrayList accounts;
    public final ArrayList guestAccounts;
    public final ArrayList attachments;
    /**
     * Set only by getSavedMessage; its first value is compared with the chosen account, and its
     * second is sent as the saved token.
     */
    private Pair cachedState;
    private int selectedIndex;
    /**
     * Set only by setSending; no method here clears it.
     */
    private boolean sendInProgress;
    /**
     * Starts true in the constructor and changes only through setReady.
     */
    private boolean ready;

    public ZennonixFeedbackViewModel(FeedbackAction zennonixFeedbackAction) {
        super();

        // Any FeedbackAction that is not a SelectionState fails this cast with ClassCastException.
        SelectionState state = (SelectionState) zennonixFeedbackAction;

        this.accounts = state.primaryItems;
        this.guestAccounts = state.secondaryItems;
        int index = state.selectedIndex;
        this.selectedIndex = index;
        this.attachments = state.history;
        this.ready = true;

        CoroutineScope scope = ViewModelKt.getViewModelScope(this);

        DiagnosticJob diagnosticJob = new DiagnosticJob(this, 2);

        // viewModelScope is cancelled when the ViewModel is cleared, which also cancels this job
        // if it is still running.
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (Function2) diagnosticJob);
    }

    public static void resetFeedbackSet() {
        LinkedHashSet modules = AppticsModule.modules;
    }

    /**
     * Formats a byte count given as a decimal string into B, KB or MB.
     */
    public String formatFileSize(String bytes) {
        try {
            Intrinsics.checkNotNullParameter(bytes, "size");
            String kb = " KB";
            String mb = " MB";
            String b = " B";
            String result = null;

            int defaultIndex = 0;
            int kbIndex = 3;

            // The unit is chosen by digit count alone: "512" gives "512 B", and an empty string
            // gives " B".
            if (bytes.length() <= kbIndex) {
                result = bytes.concat(b);
                return result;
            }

            int mbIndex = 6;

            if (bytes.length() <= mbIndex) {
                // Four to six digits drop the last three without rounding, so "12345" gives "12
                // KB" and "1999" gives "1 KB".
                String substr = bytes.substring(defaultIndex, bytes.length() - kbIndex);
                result = substr.concat(kb);
                return result;
            }
            int autoIndex = 7;

            if (bytes.length() == autoIndex) {
                // Seven digits drop the last six, so "2500000" gives "2 MB".
                String substr = bytes.substring(defaultIndex, bytes.length() - mbIndex);
                result = substr.concat(mb);
                return result;
            }

            if (bytes.length() == 8) {
                // Eight digits are accepted only for exactly 10000000; "10000001" and any longer
                // string throw.
                if (bytes.equals("10000000")) {
                    String tenMb = "10 MB";
                    return tenMb;
                }
                throw new Exception();
            }
            throw new Exception();
        } catch (Throwable thrown) {
            // The plain Exception escapes unchecked through sneakyThrow, so callers see no
            // declared exception.
            throw sneakyThrow(thrown);
        }
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final String getSavedMessage() {
        Pair saved;
        try {
            // runBlocking holds the calling thread until fetchUserIds finishes; an
            // InterruptedException is rethrown unchecked.
            saved = (Pair) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> StartupTask.INSTANCE.fetchUserIds(c));
        } catch (InterruptedException e) {
            throw sneakyThrow(e);
        }

        // A null result leaves any earlier cachedState in place.
        if (saved != null) {
            this.cachedState = saved;

            Object message = saved.getFirst();

            return (String) message;
        }
        return null;
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final boolean isSending() {
        return this.sendInProgress;
    }

    public final void saveState(String message, boolean isLogsEnabled, boolean isDiagnosticsEnabled) {
        try {
            int index = this.selectedIndex;
            ArrayList accounts = this.accounts;
            ArrayList guestAccounts = this.guestAccounts;
            ArrayList attachments = this.attachments;
            // The draft goes under the key feed_state in the preferences of
            // FeedbackController.feedbackModule, replacing the previous draft.
            SharedPreferences.Editor editor = FeedbackController.feedbackModule.getPreferences().edit();
            JSONObject state = new JSONObject();
            state.put("feedbackMessage", message);
            state.put("isLogsEnabled", isLogsEnabled);
            state.put("isDiagnosticsEnabled", isDiagnosticsEnabled);
            JSONArray accountsArray = new JSONArray();
            int accountCount = accounts.size();
            int attachmentIndex = 0;
            int accountIndex = 0;
            // Each account is cast to String; a non-String item throws, is rethrown unchecked, and
            // no preference is written.
            while (accountIndex < accountCount) {
                Object item = accounts.get(accountIndex);
                accountIndex++;
                accountsArray.put((String) item);
            }
            JSONArray guestArray = new JSONArray();
            int guestCount = guestAccounts.size();
            int guestIndex = 0;
            while (guestIndex < guestCount) {
                Object item = guestAccounts.get(guestIndex);
                guestIndex++;
                guestArray.put((String) item);
            }
            JSONArray attachmentsArray = new JSONArray();
            int attachmentCount = attachments.size();
            while (attachmentIndex < attachmentCount) {
                Object item = attachments.get(attachmentIndex);
                attachmentIndex++;
                AppticsAppInfo attachment = (AppticsAppInfo) item;
                // The cast runs before the check, so a null item is skipped here while an item of
                // another type throws.
                if (attachment instanceof AppticsAppInfo) {
                    JSONObject attachmentJson = new JSONObject();
                    attachmentJson.put("uri", attachment.uri.toString());
                    attachmentJson.put("originalUri", attachment.originalUri.toString());
                    attachmentJson.put("imageSize", attachment.imageSize);
                    attachmentJson.put("imageName", attachment.imageName);
                    // Each attachment is stored as its JSON text, so the array holds strings that
                    // a reader has to parse again.
                    attachmentsArray.put(attachmentJson.toString());
                }
            }
            state.put("attachments", attachmentsArray);
            state.put("accounts", accountsArray);
            state.put("guestAccounts", guestArray);
            state.put("selectedIndex", index);
            editor.putString("feed_state", state.toString());
            // apply writes in the background and reports no failure.
            editor.apply();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void submitFeedback(DeviceMeta deviceMeta, String message, AppCompatSpinner mailLayout, SwitchCompat systemLogsSwitch, SwitchCompat diagnosticInfoSwitch, String customId, Function1 callback) {
        try {
            int selectedPosition = mailLayout.getSelectedItemPosition();
            // The spinner position indexes accounts directly, so the spinner entries must follow
            // the same order; with no selection the position is -1 and get throws.
            String account = (String) this.accounts.get(selectedPosition);
            ArrayList attachmentUris = new ArrayList<>();
            ArrayList attachments = this.attachments;
            int attachmentCount = attachments.size();
            int attachmentIndex = 0;
            while (attachmentIndex < attachmentCount) {
                Object item = attachments.get(attachmentIndex);
                attachmentIndex++;
                AppticsAppInfo attachment = (AppticsAppInfo) item;
                if (attachment instanceof AppticsAppInfo) {
                    attachmentUris.add(attachment.uri.toString());
                }
            }
            boolean hasAnonymousOption = FeedbackController.allowAnonymous;
            ArrayList guestAccounts = this.guestAccounts;
            // userEmail is null when anonymous sending is allowed and the first entry is chosen,
            // or when the account is a guest; otherwise it is the account.
            String userEmail = (hasAnonymousOption && selectedPosition == 0) || guestAccounts.contains(account) ? null : account;
            Pair saved = this.cachedState;
            Pair savedAgain;
            String savedToken;
            // The token is sent only if getSavedMessage cached a pair whose first value equals the
            // chosen account; otherwise it is null.
            if (account.equals(saved != null ? (String) saved.getFirst() : null) && (savedAgain = this.cachedState) != null) {
                savedToken = (String) savedAgain.getSecond();
            } else {
                savedToken = null;
            }
            String guestEmail = guestAccounts.contains(account) ? account : null;
            // Logs count as present if pending entries exist or a diagnostics file is set; with
            // only the file, logsText becomes an empty builder but still counts as a log file.
            boolean includeLogs = systemLogsSwitch.isChecked()
                    && (!DiagnosticsLogger.pendingDiagnostics.isEmpty() || DiagnosticsLogger.diagnosticsFile != null);
            boolean includeDiagnostics = diagnosticInfoSwitch.isChecked() && !DiagnosticsLogger.diagnosticInfoMap.isEmpty();
            Ref.ObjectRef diagnosticsText = new Ref.ObjectRef();
            int logFileCount = 1;
            Ref.ObjectRef logsText = new Ref.ObjectRef();
            if (includeDiagnostics) {
                LinkedHashSet modules = AppticsModule.modules;
                if (ConfigFlags.isDebugMode()) {
                    Log.d("Zennonix Debug", "ZennonixFeedback - Include Diagnostics was enabled.", null);
                }
                // Each entry's text goes on its own line, and header entries get "------" before
                // the line break, e.g. "Device------\n" followed by "Model X\n".
                diagnosticsText.element = new StringBuilder();
                ArrayList entries = DiagnosticsLogger.getDiagnosticInfoEntries();
                int entryCount = entries.size();
                int entryIndex = 0;
                while (entryIndex < entryCount) {
                    Object item = entries.get(entryIndex);
                    entryIndex++;
                    DiagnosticEntry entry = (DiagnosticEntry) item;
                    ((StringBuilder) diagnosticsText.element).append(entry.text);
                    if (entry.isHeader) {
                        ((StringBuilder) diagnosticsText.element).append("------");
                    }
                    ((StringBuilder) diagnosticsText.element).append("\n");
                }
            }
            if (includeLogs) {
                LinkedHashSet modules = AppticsModule.modules;
                if (ConfigFlags.isDebugMode()) {
                    Log.d("Zennonix Debug", "ZennonixFeedback - Include Logs was enabled.", null);
                }
                logsText.element = new StringBuilder();
                ArrayList entries = DiagnosticsLogger.getPendingDiagnostics();
                int entryCount = entries.size();
                int entryIndex = 0;
                while (entryIndex < entryCount) {
                    Object item = entries.get(entryIndex);
                    entryIndex++;
                    DiagnosticEntry entry = (DiagnosticEntry) item;
                    ((StringBuilder) logsText.element).append(entry.text).append("\n");
                }
            }
            // logFileCount is 1 when logs were built and 0 otherwise, and a diagnostics text adds
            // one: both give 2, either one alone gives 1, neither gives 0.
            if (logsText.element == null) {
                logFileCount = 0;
            }
            int totalLogFiles = diagnosticsText.element != null ? logFileCount + 1 : logFileCount;
            JSONObject payload = new JSONObject();
            payload.put("report", message);
            FeedbackHost host = FeedbackController.feedbackModule;
            // getDeviceMetaInfo is called once for each of the four fields taken from it.
            payload.put("networkstatus", host.getDeviceMetaInfo().networkStatus);
            // networkbandwidth is always 0 and tag always empty.
            payload.put("networkbandwidth", 0);
            payload.put("orientation", deviceMeta.orientation);
            payload.put("battery", host.getDeviceMetaInfo().batteryLevel);
            payload.put("edge", host.getDeviceMetaInfo().edgeStatus);
            payload.put("ram", host.getDeviceMetaInfo().totalRam);
            payload.put("screenname", deviceMeta.screenName);
            payload.put("sessionstarttime", host.getDeviceMetaInfo().sessionStartTime);
            payload.put("attachmentcount", attachmentUris.size());
            payload.put("logfilecount", totalLogFiles);
            payload.put("tag", "");
            payload.put("type", deviceMeta.type);
            payload.put("source", deviceMeta.source);
            payload.put("happendat", System.currentTimeMillis());
            // quartzid is added only for a non-null customId.
            if (customId != null) {
                payload.put("quartzid", customId);
            }
            // The upload runs on the IO dispatcher in a new scope and this method returns at once;
            // errors raised inside the upload do not reach this catch, and callback is handed to
            // the uploader.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new FeedbackUploader().uploadFeedback(FeedbackController.INSTANCE, payload, userEmail, savedToken, guestEmail,
                    (StringBuilder) logsText.element, (StringBuilder) diagnosticsText.element, attachmentUris, callback, c));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    /**
     * No method here sets the flag back to false.
     */
    public final void setSending() {
        this.sendInProgress = true;
    }

    public final void setReady(boolean isReady) {
        this.ready = isReady;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call, and the erased cast lets the original
        // throwable propagate unchanged. The return type only lets callers write throw
        // sneakyThrow(...); the method never returns normally.
        throw (T) thrown;
    }
}
