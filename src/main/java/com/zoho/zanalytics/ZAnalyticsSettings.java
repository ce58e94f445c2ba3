/*
 * Settings screen with three switches bound to the stored tracking state: analytics enabled,
 * default opt-in, and the per-user opt-in. onCreate seeds the switches from the current user info,
 * or from preferences when there is none, and only then attaches listeners. Each listener writes
 * its change through ZAnalytics.updateOptStatus, so the write runs after user info loading, and
 * some listeners also queue the opt-in/out runner on the engine's executor. The screen requires
 * Singleton.engine in both onCreate and onResume.
 */
package com.zoho.zanalytics;

import android.app.Application;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.zoho.people.kiosk.R;
import com.zoho.zanalytics.databinding.ActivityZanalyticsSettingsBinding;

import java.util.Objects;

public class ZAnalyticsSettings extends AppCompatActivity {
    public ActivityZanalyticsSettingsBinding settingsBinding = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A theme id can be passed as the "theme" extra, where -1 means none. It is applied before
        // the content view is inflated so that the layout uses it.
        int rTheme = getIntent().getIntExtra("theme", -1);
        if (rTheme != -1) {
            setTheme(rTheme);
        }
        int layoutId = R.layout.activity_zanalytics_settings;
        settingsBinding = DataBindingUtil.setContentView(this, layoutId);
        if (u() != null) {
            u().s("Analytics"); //No I18N
            u().p(true);
            u().n(true);
        }

        UInfo userInfo = UInfoProcessor.getCurrentInfo();
        // Without user info the per-user switch is hidden, and both remaining switches come from
        // preferences.
        if (userInfo == null) {
            settingsBinding.userOptInLayout.setVisibility(View.GONE);
            settingsBinding.analyticsEnabledSwitch.setChecked(PrefWrapper.readBoolean("is_enabled"));
            settingsBinding.defaultOptInSwitch.setChecked(PrefWrapper.readDefaultOptIn());
        } else {
            String consentGiven = userInfo.consentGiven;
            String trackingDisabled = userInfo.trackingDisabled;
            // The per-user switch is hidden when consent is not "true" and tracking is disabled,
            // which is the same state in which both other switches start unchecked.
            if (!consentGiven.equals("true") && trackingDisabled.equals("true")) {
                settingsBinding.userOptInLayout.setVisibility(View.GONE);
            } else {
                settingsBinding.userOptInLayout.setVisibility(View.VISIBLE);
                // Checked unless userOptedOut is exactly "true".
                settingsBinding.userOptInSwitch.setChecked(!userInfo.userOptedOut.equals("true"));
            }

            settingsBinding.analyticsEnabledSwitch.setChecked(!trackingDisabled.equals("true"));
            settingsBinding.defaultOptInSwitch.setChecked(consentGiven.equals("true"));
        }

        // Listeners are attached after the initial setChecked calls so that seeding the switches
        // does not write the same values back.
        settingsBinding.defaultOptInSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking sets consentGiven to "true" on the current info, forcing defaultOptIn
                // to true and keeping the other flags, or sets the default_send_crash_alone
                // preference when there is no info. Without an app context nothing happens.
                if (isChecked) {
                    if (Utils.getAppContext() != null) {
                        ZAnalytics.UserTaskResult<Boolean> task = new ZAnalytics.UserTaskResult<Boolean>()
                        {
                        	@Override
                            public void onResult(Boolean performed)
                            {
                                if (UInfoProcessor.getCurrentInfo() != null) {
                                    UInfoProcessor.updateUserInfo(UInfoProcessor.getCurrentInfo().userId, true, UInfoProcessor.getCurrentInfo().userOptedOut, UInfoProcessor.getCurrentInfo().trackingDisabled, "true");
                                } else {
                                    PrefWrapper.writeBoolean(true, "default_send_crash_alone");
                                }
                            }
                        };
                        ZAnalytics.updateOptStatus(Utils.isAsyncEnabled(), task);
                    }
                } else {
                    if (Utils.getAppContext() != null) {
                        ZAnalytics.UserTaskResult<Boolean> task = new ZAnalytics.UserTaskResult<Boolean>()
                        {
                        	@Override
                            public void onResult(Boolean performed)
                            {
                                if (UInfoProcessor.getCurrentInfo() != null) {
                                    UInfoProcessor.updateUserInfo(UInfoProcessor.getCurrentInfo().userId, true, UInfoProcessor.getCurrentInfo().userOptedOut, UInfoProcessor.getCurrentInfo().trackingDisabled, "false");
                                } else {
                                    PrefWrapper.writeBoolean(false, "default_send_crash_alone");
                                }
                            }
                        };
                        ZAnalytics.updateOptStatus(Utils.isAsyncEnabled(), task);
                    }
                }
                // Respond to switch being checked/unchecked
                if (userInfo != null) {
                    // userInfo is the value captured in onCreate, so visibility follows these
                    // switches only if info existed then. The user switch is hidden when both this
                    // switch and the analytics switch are off.
                    if (!isChecked && !settingsBinding.analyticsEnabledSwitch.isChecked())
                        settingsBinding.userOptInLayout.setVisibility(View.GONE);
                    else
                        settingsBinding.userOptInLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        settingsBinding.analyticsEnabledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking clears a "true" trackingDisabled flag, or sets is_enabled when there is
                // no info, and then re-enables analytics in the engine.
                if (isChecked) {
                    Application application = ((Application) getApplicationContext());
                    if (Utils.getAppContext() != null) {
                        ZAnalytics.UserTaskResult<Boolean> task = new ZAnalytics.UserTaskResult<Boolean>()
                        {
                        	@Override
                            public void onResult(Boolean result)
                            {
                                if (UInfoProcessor.getCurrentInfo() != null) {
                                    if (UInfoProcessor.getCurrentInfo().trackingDisabled.equals("true")) {
                                        UInfoProcessor.updateUserInfo(UInfoProcessor.getCurrentInfo().userId, true, UInfoProcessor.getCurrentInfo().userOptedOut, "false", UInfoProcessor.getCurrentInfo().consentGiven);
                                    }
                                } else {
                                    PrefWrapper.writeBoolean(true, "is_enabled");
                                }

                                final EngineImpl engine = Singleton.engine;
                                if (engine != null) {
                                    engine.setAnalyticsEnabled(true);
                                }
                            }
                        };
                        ZAnalytics.updateOptStatus(Utils.isAsyncEnabled(), task);
                    }
                } else {
                    // Unchecking delegates to disableTracking, which mirrors the checked branch
                    // with disabled values.
                    ZAnalytics.disableTracking(((Application) getApplicationContext()));
                }

                // Respond to switch being checked/unchecked
                if (userInfo != null) {
                    // Same visibility rule as for the default opt-in switch, applied from the
                    // other side.
                    if (!isChecked && !settingsBinding.defaultOptInSwitch.isChecked())
                        settingsBinding.userOptInLayout.setVisibility(View.GONE);
                    else
                        settingsBinding.userOptInLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        settingsBinding.userOptInSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle replaces ZAnalytics.currentUser with a fresh User that has no id.
                // The opt-out flag is written only when current info exists, and the opt-in/out
                // runner is queued only when the engine and its executor exist.
                if (isChecked) {
                    ZAnalytics.User user = ZAnalytics.newUser();
                    if (Utils.getAppContext() != null) {
                        ZAnalytics.UserTaskResult<Boolean> task = new ZAnalytics.UserTaskResult<Boolean>()
                        {
                        	@Override
                            public void onResult(Boolean result)
                            {
                                if (UInfoProcessor.getCurrentInfo() != null) {
                                    UInfoProcessor.updateUserInfo(UInfoProcessor.getCurrentInfo().userId, true, "false", UInfoProcessor.getCurrentInfo().trackingDisabled, UInfoProcessor.getCurrentInfo().consentGiven);
                                    final EngineImpl engine = Singleton.engine;
                                    if (engine != null) {
                                        final Runnable runnable = LPRunner.USER_OPT_IN_OR_OUT;
                                        {
                                            if (engine.singleExecutor != null) {
                                                engine.initFuture = engine.singleExecutor.submit(runnable);
                                            }
                                        }
                                    }
                                }
                            }
                        };
                        ZAnalytics.updateOptStatus(Utils.isAsyncEnabled(), task);

                    }
                } else {
                    ZAnalytics.User user = ZAnalytics.newUser();
                    if (Utils.getAppContext() != null) {
                        ZAnalytics.UserTaskResult<Boolean> task = new ZAnalytics.UserTaskResult<Boolean>()
                        {
                        	@Override
                            public void onResult(Boolean result)
                            {
                                // Mirror of the checked branch, with userOptedOut set to "true".
                                if (UInfoProcessor.getCurrentInfo() != null) {
                                    UInfoProcessor.updateUserInfo(UInfoProcessor.getCurrentInfo().userId, true, "true", UInfoProcessor.getCurrentInfo().trackingDisabled, UInfoProcessor.getCurrentInfo().consentGiven);
                                    final EngineImpl engine2 = Singleton.engine;
                                    if (engine2 != null) {
                                        final Runnable r2 = LPRunner.USER_OPT_IN_OR_OUT;
                                        {
                                            if (engine2.singleExecutor != null) {
                                                engine2.initFuture = engine2.singleExecutor.submit(r2);
                                            }
                                        }
                                    }
                                }
                            }
                        };
                        ZAnalytics.updateOptStatus(Utils.isAsyncEnabled(), task);
                    }
                }
            }
        });

        Window window = getWindow();
        // The translucent flag is cleared and system bar background drawing is enabled because the
        // status bar color set below only takes effect with both.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        TypedValue statusBarColor = new TypedValue();
        // The status bar takes the theme's colorPrimaryDark, so it also matches a theme passed in
        // the extra.
        getTheme().resolveAttribute(R.attr.colorPrimaryDark, statusBarColor, true);
        window.setStatusBarColor(statusBarColor.data);

        // Throws NullPointerException when the engine was never set, so the screen cannot open
        // without it.
        Objects.requireNonNull(Singleton.engine);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button closes the screen, and every item, handled or not, is reported as
        // consumed.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }

    @Override
    public void onResume() {
        // The engine check is repeated on each resume, before the superclass runs.
        Objects.requireNonNull(Singleton.engine);
        super.onResume();
    }

}
