/*
 * Dialog click handler that stores the popup as cancelled, a flag shouldShowPopup later reads,
 * then, if the engine exists, analytics is enabled and syncing is allowed, queues a rate-us report
 * with arguments (2, -1, -1) for the matched criteria on the sync executor.
 */
package com.zoho.zanalytics;

import android.content.DialogInterface;

import com.zoho.zanalytics.corePackage.Gasoline;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

public final class ZRateUs$5 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Fails with NullPointerException when no engine is set, so nothing is stored or sent
        // then.
        Objects.requireNonNull(Singleton.engine);
        PrefWrapper.putBoolean(Gasoline.appContext, "is_dynamic_popup_cancelled", true, "JProxyHandsetId");
        if (Singleton.engine != null && ZAnalytics.isAnalyticsEnabled()) {
            EngineImpl engineImpl = Singleton.engine;
            if (Utils.canSync()) {
                Runnable task = ZRateUs.createApiTask(2, -1, -1, ZRateUs.matchedCriteriaId);
                ExecutorService executorService = engineImpl.syncExecutor;
                if (executorService != null) {
                    executorService.submit(task);
                }
            }
        }
    }
}
