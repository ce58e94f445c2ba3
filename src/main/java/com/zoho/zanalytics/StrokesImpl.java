/*
 * Reacts to activity lifecycle callbacks to run analytics sessions and a periodic task. Shared
 * state lives in the Singleton.engine flags and the AppFlags counters. The first resume starts a
 * session and the scheduler. A stop with no counted activities ends the session, shuts the
 * scheduler down and starts a background job. A start that brings the app back from the background
 * starts both again, which works because activityStopped clears scheduler so that startTimelyTask
 * can create a new one.
 */
package com.zoho.zanalytics;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zoho.people.kiosk.R;
import com.zoho.zanalytics.corePackage.AppFlags;
import com.zoho.zanalytics.corePackage.Valves;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * This is a StrokesImpl Class Implements the Valves Interface
 */

public class StrokesImpl implements Valves {

    /**
     * Null whenever no periodic task is running; startTimelyTask creates it, and activityStopped
     * shuts it down and sets it back to null.
     */
    public ScheduledExecutorService scheduler;

    @Override
    public void activityPaused(Activity activity) {
    }

    @Override
    public void activityResumed(final Activity activity) {
        try {
            // Activity starts are recorded for crash reporting even when analytics is inactive,
            // because this runs before the analyticsActive check.
            if(Singleton.engine.crashReportingEnabled)
                ScreenProcessor.recordActivityStart(activity);

            if (!Singleton.engine.analyticsActive) {
                return;
            }

            // The flag is cleared first, so later resumes skip this block unless something sets
            // the flag again.
            if(AppFlags.isFirstLaunch) {
                AppFlags.isFirstLaunch = false;
                if (Singleton.engine.syncConfigEnabled) {
                    SessionProcessor.startSession(activity);
                }
                ZAnalytics.isAnalyticsEnabled();
                startTimelyTask();
                // The Handler uses the calling thread's Looper; the mode toast is posted 500 ms
                // after the first resume.
                final Handler handler = new Handler();
                // Shows a toast naming the development or testing mode
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String mode = null;
                            // Mode 0 shows "Development Mode" and mode 2 shows "Testing Mode"; for
                            // any other mode no toast appears.
                            if(Singleton.engine.getMode() == 0){
                                mode = "Development Mode";
                            }
                            else if(Singleton.engine.getMode() == 2){
                                mode = "Testing Mode";
                            }
                            if(mode!=null) {
                                View layout = LayoutInflater.from(activity).inflate(R.layout.janal_mode_notifier, null);
                                TextView text = layout.findViewById(R.id.mode);
                                text.setText(mode);

                                Toast toast = new Toast(activity);
                                if(mode.equals("Development Mode")){
                                    layout.setBackgroundResource(R.drawable.notifier_red_bg);
                                    text.setTextColor(activity.getResources().getColor(R.color.janalytics_wite));
                                    toast.setDuration(Toast.LENGTH_SHORT);
                                    // The development toast is cancelled 1000 ms after it is
                                    // scheduled, while the testing toast runs for LENGTH_LONG.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            toast.cancel();
                                        }
                                    },1000);
                                }
                                else{
                                    layout.setBackgroundResource(R.drawable.notifier_yellow_bg);
                                    text.setTextColor(activity.getResources().getColor(R.color.janalytics_black));
                                    toast.setDuration(Toast.LENGTH_LONG);
                                }
                                toast.setView(layout);
                                toast.show();
                            }
                        }catch (Exception e){
                            Utils.printErrorLog(e);
                        }
                    }
                },500);
            }
        } catch (Exception e){Utils.printErrorLog(e);}
    }

    @Override
    public void activityStopped(Activity activity) {
        try {
            if (!Singleton.engine.analyticsActive) {
                return;
            }
            if(Singleton.engine.crashReportingEnabled)
                ScreenProcessor.recordActivityEnd(activity);

            // The background steps run only when activityCount is zero or less.
            if (AppFlags.activityCount <= 0) {
                AppFlags.isInBackground = true;
                if (scheduler != null) {
                    scheduler.shutdown();
                    scheduler = null;
                }
                if (Singleton.engine.syncConfigEnabled) {
                    SessionProcessor.endSession(activity);
                }
                AppBgJobThread appBgJobThread = new AppBgJobThread();
                appBgJobThread.start();
            }
        }catch (Exception e){Utils.printErrorLog(e);}
    }

    @Override
    public void activityStarted(Activity activity) {
        if (!Singleton.engine.analyticsActive) {
            return;
        }
        // Fires only when the app returns from the background with exactly one activity counted,
        // so starts while the app stays in the foreground do not restart the session.
        if(AppFlags.isInBackground && AppFlags.activityCount == 1) {
            AppFlags.isInBackground = false;
            if (Singleton.engine.syncConfigEnabled) {
                SessionProcessor.startSession(activity);
            }
            ZAnalytics.isAnalyticsEnabled();
            startTimelyTask();
        }
    }

    public void startTimelyTask(){

        // The null check keeps repeated calls from stacking schedulers. The first run comes after
        // 10 s, then one runs every inappsyncinterval ms, or every 30000 ms when that preference
        // is unset; with 60000 the task runs at 10 s, 70 s and 130 s.
        if(scheduler==null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleAtFixedRate(new TimelyTask(), 10*1000,
                    PrefWrapper.getPreferences().getLong("inappsyncinterval", 30*1000), TimeUnit.MILLISECONDS);
        }
    }
}
