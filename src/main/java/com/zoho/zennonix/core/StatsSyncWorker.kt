/*
 * Runs as a WorkManager coroutine worker that pushes the ledger's stats and turns the boolean
 * outcome into a worker result.
 */
package com.zoho.zennonix.core

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import app.config.AppticsModule
import app.config.AppticsUtils
import app.context.AppContextHolder

import kotlinx.coroutines.withContext

class StatsSyncWorker(val appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): ListenableWorker.Result {
        // When the shared context is not set yet, it is filled from this worker's context together
        // with the module context info, before the ledger is read.
        if (AppContextHolder.context == null) {
            AppContextHolder.context = appContext
            AppticsModule.contextInfo = AppticsUtils.getContextInfo(appContext)
        }

        val ledger = AppContextHolder.ledger.value
        // pushStats runs on the dispatcher passed to withContext, and doWork suspends until it
        // returns.
        val success = withContext(wa.g0_2.b) {
            ledger.pushStats()
        }

        // The success flag chooses which of the two p3 results WorkManager receives.
        return if (success) {

            p3.k_2(p3.d.c)

        } else {
            p3.j_2()
        }
    }
}
