/*
 * Dialog click handler that opens a type 2 support dialog, then, when the engine exists, analytics
 * is enabled and syncing is allowed, queues a rate-us report with arguments (2, 0, -1) for the
 * last matched criteria on the engine's sync executor.
 */
package com.zoho.zanalytics;

import android.content.DialogInterface;

import java.util.concurrent.ExecutorService;

public final class ZRateUs$4 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // A failure showing the support dialog is only logged, so the report below still runs.
        try {
            SupportDialogModel model = new SupportDialogModel();
            model.type = 2;
            model.show();
        } catch (Exception e) {
            Utils.logException(e);
        }
        if (Singleton.engine != null && ZAnalytics.isAnalyticsEnabled() && Utils.canSync()) {
            EngineImpl engineImpl = Singleton.engine;
            Runnable task = ZRateUs.createApiTask(2, 0, -1, ZRateUs.matchedCriteriaId);
            ExecutorService executorService = engineImpl.syncExecutor;
            if (executorService != null) {
                executorService.submit(task);
            }
        }
    }
}
