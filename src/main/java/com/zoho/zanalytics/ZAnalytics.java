/*
 * Public entry points for user consent and tracking state. Most operations first call
 * updateOptStatus, which makes sure user info is loaded and then runs a callback, either directly
 * or on the main thread after loading on the engine's single executor. Per-user state lives in
 * UInfoProcessor as string flags ("true"/"false") for opt-out, tracking disabled and consent
 * given, and preferences are used when no current user info exists. Work that touches the engine
 * is submitted to its singleExecutor, and engine.initFuture is overwritten with each latest
 * submission.
 */
package com.zoho.zanalytics;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import com.zoho.people.kiosk.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ZAnalytics {
    /**
     * Last consent dialog shown by requestConsent; held statically so that a new request can
     * dismiss a dialog still on screen before showing its own.
     */
    public static AlertDialog consentDialog;
    /**
     * Replaced by every newUser() call, so it refers only to the most recently created User.
     */
    public static User currentUser;

    /**
     * Loads the user info if it is not loaded yet and then reports <code>true</code> to the task.
     *
     * @param async whether the user info is loaded on the engine's executor, with the result delivered on the main thread
     * @param task  represents a callback that'd be notified once the user info is loaded
     */
    public static void updateOptStatus(boolean async, UserTaskResult<Boolean> task) {
        // Fast path: when user info is already loaded, the task runs at once on the calling
        // thread, even when async is requested.
        if (UInfoProcessor.userInfoReady.get()) {
            task.onResult(true);
            return;
        }
        if (async) {
            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                	UInfoProcessor.loadUserInfo();
                	// Posting through a handler on the main looper makes the callback run on the
                	// main thread instead of the executor thread.
                	Handler returnOnMain = new UserResultsHandler<Boolean>(Looper.getMainLooper(), task);
                	Message message = new Message();
                	// Marks obj as carrying the result; without arg1 set to 1 the handler would
                	// deliver null instead of true.
                	message.arg1 = 1;
                	message.obj = true;
                	returnOnMain.sendMessage(message);
                }
            };
            {
                final EngineImpl engine = Singleton.engine;
                {
                    // When the engine or singleExecutor is null nothing is submitted, and the task
                    // is never notified.
                    if (engine != null && engine.singleExecutor != null) {
                        engine.initFuture = engine.singleExecutor.submit(runnable);
                    }
                }
            }
        } else {
            // Synchronous path: loads on the calling thread and then reports true there.
            UInfoProcessor.loadUserInfo();
            task.onResult(true);
        }
    }

    /**
     * Marks tracking as disabled for the current user, or in the is_enabled preference when no
     * user info exists, then turns analytics off in the engine if one exists. Without an app
     * context nothing happens and no callback is registered.
     */
    public static void disableTracking(Application application) {
        if (Utils.getAppContext() == null) {
            return;
        }
        updateOptStatus(Utils.isAsyncEnabled(), new UserTaskResult<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                if (UInfoProcessor.getCurrentInfo() != null) {
                    // Rewrites the info only when tracking is not already "true"; defaultOptIn is
                    // forced to true while the opt-out and consent flags are kept. The flag is
                    // compared with equals, so it must not be null.
                    if (!UInfoProcessor.getCurrentInfo().trackingDisabled.equals("true")) {
                        UInfoProcessor.updateUserInfo(UInfoProcessor.getCurrentInfo().userId, true, UInfoProcessor.getCurrentInfo().userOptedOut, "true", UInfoProcessor.getCurrentInfo().consentGiven);
                    }
                } else {
                    PrefWrapper.writeBoolean(false, "is_enabled");
                }
                final EngineImpl engine = Singleton.engine;
                if (engine != null) {
                    // Runs in both branches, so the engine is disabled even when the stored state
                    // already said disabled.
                    engine.setAnalyticsEnabled(false);
                }
            }
        });
    }

    /**
     * Reads consentGiven of the current user info as a "true" string, and any other value counts
     * as no consent. Without user info it falls back to the stored default opt-in preference.
     */
    public static boolean isConsentGiven() {
        JSONObject basicInfo = BasicInfo.info;
        if (UInfoProcessor.getCurrentInfo() != null) {
            return UInfoProcessor.getCurrentInfo().consentGiven.equals("true");
        }
        return PrefWrapper.readDefaultOptIn();
    }

    /**
     * Each call creates a fresh User with no id and defaultOptIn true, and overwrites currentUser
     * with it.
     */
    public static User newUser() {
        currentUser = new User();
        return currentUser;
    }

    /**
     * Per-user handle. An id must be set first, because removeUser and requestConsent both return
     * without effect while the id is null or blank.
     */
    public static class User {
        public String userId;
        /**
         * Passed through to updateUserInfo by the consent dialog buttons; starts as true.
         */
        public boolean defaultOptIn = true;

        public enum DefaultType {
            ANONYMOUS,
            WITH_ID,
            DONT_TRACK
        }

        /**
         * @param userId represent the user identifier
         * @throws Exception when userId is invalid
         */
        public User setUserId(String userId) throws Exception {
            // On success this returns this user.
            boolean valid = Validator.instance.isValid("mam", userId);
            

            // Validation is delegated to Validator with the "mam" key. On failure the exception is
            // thrown and any previously set id stays unchanged.
            if (valid) {
                this.userId = userId;
                return this;
            } else {
                throw new Exception("Invalid User ID");
            }
        }


        /**
         * Removes the stored info of this user.
         *
         */
        public void removeUser() {
            // Null or blank ids are ignored; for example "  " trims to an empty string and nothing
            // is removed.
            if (userId != null && !userId.trim().equals("")) {

                String userId = this.userId;
                Object UINFO_ACCESS_LOCK;
	
                UINFO_ACCESS_LOCK = UInfoProcessor.lock;
                // Holding the UInfoProcessor lock keeps the current-info check, the clear and the
                // list scan consistent with other code that uses the same lock.
                synchronized (UINFO_ACCESS_LOCK) {
                    if (Singleton.engine != null) {
                        UInfo currentInfo = UInfoProcessor.currentInfo;
                        if (currentInfo != null && currentInfo.userId != null && userId != null && currentInfo.userId.equals(userId)) {
                            // Removing the active user also clears the current info and its
                            // pending flag, so this user is no longer the current one.
                            UInfoProcessor.currentInfo = null;
                            UInfoProcessor.infoPending = false;
                        }
                        final UInfo info = new UInfo();
                        info.userId = userId;

                        // Copies the stored flags of any list entry equal to the new UInfo.
                        // Equality comes from UInfo.equals, and if several entries match, the last
                        // one wins.
                        for (UInfo userInfo : UInfoProcessor.userInfoList) {
                            if (userInfo.equals(info)) {
                                info.consentTime = userInfo.consentTime;
                                info.userOptedOut = userInfo.userOptedOut;
                                info.consentGiven = userInfo.consentGiven;
                                info.trackingDisabled = userInfo.trackingDisabled;
                            }
                        }
                        // REMOVE_USER is one shared runner, so its userInfo is set on the single
                        // executor just before it runs: each queued call removes its own user.
                        final LPRunner runnable = LPRunner.REMOVE_USER;
                        {
                            final EngineImpl engine = Singleton.engine;
                            {
                                // Without an executor nothing is queued; only the in-memory
                                // current info, if it matched, has been cleared.
                                if (engine.singleExecutor != null) {
                                    engine.initFuture = engine.singleExecutor.submit(new Runnable() {
                                        public void run() {
                                            runnable.userInfo = info;
                                            runnable.run();
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        }


        /**
         * Shows a three-choice consent dialog for this user unless a stored entry already exists
         * for the id. It returns at once when async mode is off or the id is blank. Otherwise the
         * dialog is built in the updateOptStatus callback, which runs immediately if user info is
         * already loaded, or else on the main thread after loading.
         */
        public void requestConsent(final Activity activity, final int theme, final UserConsentInterface uci) {
            if (!Utils.isAsyncEnabled())
                return;

            if (userId == null || userId.trim().equals(""))
                return;

            // A weak reference keeps a pending callback from holding the activity alive; if the
            // activity has been collected by callback time, no dialog is shown.
            final WeakReference<Activity> activityRef = new WeakReference<>(activity);

            updateOptStatus(Utils.isAsyncEnabled(), new UserTaskResult<Boolean>() {
                @Override
                public void onResult(Boolean sync) {
                    showDialog();
                }

                public void showDialog() {
                    // An existing info for this user is written back instead of asking again
                    for (UInfo userInfo : UInfoProcessor.userInfoList) {
                        // Matching is by plain userId equality, so any entry for the same id
                        // suppresses the dialog whatever its stored flags are.
                        if (userInfo.userId.equals(userId)) {
                            UInfoProcessor.updateUserInfo(userInfo.userId, userInfo.defaultOptIn, userInfo.userOptedOut, userInfo.trackingDisabled, userInfo.consentGiven);
                            return;
                        }
                    }

                    Activity unwrappedActivity = activityRef.get();
                    if (unwrappedActivity == null) {
                        return;
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(unwrappedActivity, theme);
                    builder.P.d = unwrappedActivity.getString(R.string.zanalytics_user_permission_title);
                    builder.P.m = false;

                    String desc = unwrappedActivity.getString(R.string.zanalytics_user_permission_desc);

                    builder.P.f = desc;

                    // Full accept: not opted out, tracking enabled and consent given. Then the
                    // opt-in/out runner is queued and onAccepted is called.
                    builder.f(unwrappedActivity.getString(R.string.zanalytics_user_permission_opt1), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            UInfoProcessor.updateUserInfo(userId, defaultOptIn, "false", "false", "true");

                            final EngineImpl engine = Singleton.engine;
                            {
                                final Runnable runnable = LPRunner.USER_OPT_IN_OR_OUT;
                                {
                                    if (engine.singleExecutor != null) {
                                        engine.initFuture = engine.singleExecutor.submit(runnable);
                                    }
                                }
                            }
                            if (uci != null) {
                                uci.onAccepted();
                            }
                        }
                    });

                    // Partial accept: marked opted out but with tracking enabled and consent
                    // given. Then the same runner is queued and onPartialAccept is called.
                    builder.c(unwrappedActivity.getString(R.string.zanalytics_user_permission_opt2), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            UInfoProcessor.updateUserInfo(userId, defaultOptIn, "true", "false", "true");

                            final EngineImpl engine = Singleton.engine;
                            {
                                final Runnable runnable = LPRunner.USER_OPT_IN_OR_OUT;
                                {
                                    if (engine.singleExecutor != null) {
                                        engine.initFuture = engine.singleExecutor.submit(runnable);
                                    }
                                }
                            }

                            if (uci != null) {
                                uci.onPartialAccept();
                            }
                        }
                    });

                    // Decline: opted out, tracking disabled and no consent. Unlike the other
                    // buttons, no runner is queued before onDeclined.
                    builder.d(unwrappedActivity.getString(R.string.zanalytics_user_permission_opt3), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            UInfoProcessor.updateUserInfo(userId, defaultOptIn, "true", "true", "false");

                            if (uci != null) {
                                uci.onDeclined();
                            }
                        }
                    });

                    // Only one consent dialog is kept on screen: a previous one still showing is
                    // dismissed before the new one replaces the static reference.
                    if (consentDialog != null && consentDialog.isShowing()) {
                        consentDialog.dismiss();
                    }
                    
                    consentDialog = builder.a();


                    consentDialog.show();
                }
            });
        }

        /**
         * Private, so outside code gets a User only through newUser(), which also records it as
         * currentUser.
         */
        private User() {
        }
    }


    public interface UserConsentReview
    {
    }

    /**
     * Receives the choice made in the consent dialog; each method matches one of its three buttons
     * and is called after the stored info has been updated.
     */
    public interface UserConsentInterface
    {

    	void onAccepted();

    	void onDeclined();

    	void onPartialAccept();

    }

    public interface CrashConsentInterface
    {
    }

    /**
     * Returns false without an app context or on any exception. With user info, only a
     * trackingDisabled value of exactly "false" counts as enabled; otherwise the is_enabled
     * preference decides.
     */
    public static boolean isAnalyticsEnabled() {

        try{
            if (Utils.getAppContext() == null) {
                return false;
            }

            if (UInfoProcessor.getCurrentInfo() != null) {
                return UInfoProcessor.getCurrentInfo().trackingDisabled.equals("false");
            } else {
                return PrefWrapper.readBoolean("is_enabled");
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Delivers a UserTaskResult on the looper it was built with; updateOptStatus passes the main
     * looper.
     */
    public static class UserResultsHandler<T> extends Handler {
        public UserTaskResult<T> callback;

        public UserResultsHandler(Looper looper, UserTaskResult<T> task) {
            super(looper);
            callback = task;


        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A handler built with a null callback drops every message.
            if (callback != null) {
                if (msg.arg1 == 1) {
                    // An arg1 of 1 means obj holds the result, which is cast to T without a
                    // runtime check; any other arg1 delivers null.
                    callback.onResult((T) msg.obj);
                } else {
                    callback.onResult(null);
                }
            }
        }
    }

    /**
     * Single-method callback that updateOptStatus and UserResultsHandler use to hand back a
     * result.
     */
    public interface UserTaskResult<T> {
        void onResult(T result);
    }
}
