/*
 * Runs one debug-view job on its owner, chosen by kind. Kind 0 waits 500 ms. Then, if the owner is
 * enabled and pending, it cancels the sync job, starts a new engagement session and resets the
 * config flags and the module timestamp. Any other kind fetches updates in the foreground, then
 * syncs the ledger on the IO dispatcher.
 */
package app.debugview

import android.util.Log
import app.config.AppticsModule
import app.config.ConfigFlags
import app.engagement.EngagementTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DebugViewTask(val kind: Int, owner: DebugViewManager) {
    val owner = owner

    suspend fun run() {
        when (kind) {
            0 -> {
                delay(500L)

                if (owner.enabled) {
                    // A first run sets state 1 and marks the owner pending, so the block below
                    // runs at once and the state goes 1, then 2.
                    if (!owner.hasStarted) {
                        DebugViewManager.setDebugState(1)
                        owner.pending = true
                    }
                    if (owner.pending) {
                        owner.pending = false
                        DebugViewManager.setDebugState(2)

                        val syncTask = owner.syncTask
                        if (ConfigFlags.isDebugEnabled()) {
                            Log.d("Zennonix Debug", "Zennonix DebugView Sync cancelled", null)
                        }
                        syncTask.job?.cancel()
                        syncTask.job = null

                        (owner.sessionTracker as EngagementTracker).startNewSession()

                        ConfigFlags.resetFlags()
                        AppticsModule.lastTimestamp = 0L
                    }
                }
            }
            else -> {
                owner.updateManager.fetchUpdates(isBackground = false)
                val ledger = owner.ledger
                // run suspends until the ledger sync on the IO dispatcher finishes.
                withContext(Dispatchers.IO) {
                    ledger.sync()
                }
            }
        }
    }

}
