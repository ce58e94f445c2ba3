/*
 * Starts the analytics engine once per instance. After the base init, it creates the network stack
 * and builds the user-agent string, then starts a single-thread executor that runs
 * LPRunner.INIT_APP and creates a second executor for sync work. It installs ZAExceptionHandler as
 * the default uncaught exception handler. When the engine value zanal_config_sync_adapter is true,
 * it schedules a periodic WorkManager job. The initialized flag makes repeated init calls return
 * right after super.init. setAnalyticsEnabled sets analyticsActive and enabled to the same value.
 */
package com.zoho.zanalytics;

import android.app.Application;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.zoho.zanalytics.corePackage.Engine;
import com.zoho.zanalytics.corePackage.EngineFailure;
import com.zoho.zanalytics.corePackage.Gasoline;
import com.zoho.zanalytics.corePackage.Valves;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class EngineImpl extends Engine {

    public boolean initialized = false;
    public boolean enabled = true;
    public boolean analyticsActive = true;
    public boolean crashReportingEnabled = true;
    public boolean syncConfigEnabled = true;
    public NetworkStack urlStack;
    public boolean replaceDefaultHandler = true;
    public Thread.UncaughtExceptionHandler previousExceptionHandler;
    public String appUserAgent = "";
    public ExecutorService singleExecutor = null;
    public Future<?> initFuture = null;
    public ExecutorService syncExecutor = null;
    public int lastStatus = -1;
    public int retryCount = -1;
    public int pendingCount = -1;
    public int maxCount = -1;
    public ZAExceptionHandler exceptionHandler = new ZAExceptionHandler();
    @Override
    public void init(Application app, Valves valves)
            throws EngineFailure {
        // super.init runs on every call, and only the steps below are guarded by initialized.
        super.init(app,valves);
        if(initialized){
            return;
        }
        urlStack = new HUrlStack();
        Gasoline engine = Singleton.engine;
        String appName = (String)engine.getValue("app_name");
        // For example, app name "Notes", version "2.0", OS "13" and model "X1" give "Notes/2.0
        // (Android 13; X1)".
        appUserAgent = appName+"/"+Utils.getAppVersion()+" (Android "+ Utils.getOsVersion()+"; "+Utils.getDeviceModel()+")";

        if (singleExecutor == null) {
            singleExecutor = Executors.newSingleThreadExecutor();
            // INIT_APP is submitted only when the executor is first created, so it runs once per
            // executor.
            singleExecutor.submit(LPRunner.INIT_APP);
        }
        if (syncExecutor == null) {
            syncExecutor = Executors.newSingleThreadExecutor();
        }

        // The handler that was installed before is kept in previousExceptionHandler. Replacement
        // is skipped when that handler is already a ZAExceptionHandler or when
        // replaceDefaultHandler is false.
        previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (!(previousExceptionHandler instanceof ZAExceptionHandler) && replaceDefaultHandler) {
            Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
        }

        Utils.printLog("Sync Enabled.");
        try {
            // The cast unboxes the value. A missing value throws, the exception is caught and
            // logged below, and init still completes.
            if ((Boolean) Singleton.engine.getValue("zanal_config_sync_adapter")) {
                // The job runs every 12 hours, and only while the device is connected to a network
                // and charging.
                Constraints myConstraints = new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .setRequiresCharging(true)
                        .build();
                // Settings for the adapter-sync request
                PeriodicWorkRequest.Builder syncWorkRequestBuilder = new PeriodicWorkRequest.Builder(SyncWork.class, 12, TimeUnit.HOURS)
                        .setConstraints(myConstraints)
                        .addTag("syncWorkTag");

                PeriodicWorkRequest syncWorkRequest = syncWorkRequestBuilder.build();
                WorkManager workManager = WorkManager.getInstance();
                workManager.cancelUniqueWork("syncWork");
                // KEEP leaves an already enqueued job with this unique name in place instead of
                // replacing it.
                workManager.enqueueUniquePeriodicWork("syncWorker", ExistingPeriodicWorkPolicy.KEEP, syncWorkRequest);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
        // This is set only at the end, so an EngineFailure from super.init leaves it false and a
        // later init runs every step again.
        initialized = true;
    }

    public void setAnalyticsEnabled(boolean enabled) {
        if (!enabled) {
            try {
                analyticsActive = false;
                Utils.printLog("ZAnalytics Disabled.");

            } catch (Exception e) {
                Utils.logException(e);
            }
        } else {
            try {
                analyticsActive = true;
                Utils.printLog("ZAnalytics Enabled.");
            } catch (Exception e) {
                Utils.logException(e);
            }
        }
        this.enabled = enabled;
    }
}
