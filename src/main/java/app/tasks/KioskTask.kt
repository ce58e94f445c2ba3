/*
 * Runs one of several small jobs chosen by an integer state against a single captured object,
 * exposed both as a two-argument function and as a BiTransform. A call enters through invoke or
 * combine, which builds a fresh task for the same state with create and then runs its body at once
 * with invokeSuspend. The jobs are: calling a Callable, resetting a feedback view model, reading
 * or clearing module preferences, adding a window flag, showing an error dialog, and looking up
 * the last known device location. The only shared state is captured and state, both fixed at
 * construction.
 */
package app.tasks

import android.location.Location
import android.location.LocationManager
import androidx.appcompat.app.AlertDialog
import app.analytics.engagement.ResourceStrings
import app.config.AppticsDatabase
import app.config.AppticsModule
import app.config.AppticsPrefsResetter
import app.coroutines.BiTransform
import app.kiosk.ui.LowBatteryActivity
import app.location.LocationTracker
import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel
import com.zoho.people.kiosk.PeopleKioskApplication
import com.zoho.people.kiosk.R
import com.zoho.people.kiosk.activities.PortalInputActivity
import java.util.concurrent.Callable
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Runs one of seven coroutine bodies chosen by state; captured must match the type that state's
 * branch casts to, or a ClassCastException is thrown. None of the bodies suspends, so the task is
 * launched as a plain (scope, continuation) function that returns its result.
 */
class KioskTask(val captured: Any, completion: Continuation<Any?>?, val state: Int) : (Any?, Any?) -> Any?, BiTransform {
    /**
     * The first argument is the coroutine scope and the second the continuation.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = combine(p1, p2)

    override fun combine(p1: Any?, p2: Any?) = when (state) {
        0 -> create(p2 as Continuation<Any?>, p1 as CoroutineScope).invokeSuspend(Unit)
        // State 1 accepts only a null first argument; any non-null value throws before a task is
        // built.
        1 -> create(p2 as Continuation<Any?>, if (p1 != null) throw ClassCastException() else null).invokeSuspend(Unit)
        2 -> create(p2 as Continuation<Any?>, p1 as CoroutineScope).invokeSuspend(Unit)
        3 -> create(p2 as Continuation<Any?>, p1 as CoroutineScope).invokeSuspend(Unit)
        4 -> create(p2 as Continuation<Any?>, p1 as CoroutineScope).invokeSuspend(Unit)
        5 -> create(p2 as Continuation<Any?>, p1 as CoroutineScope).invokeSuspend(Unit)
        else -> create(p2 as Continuation<Any?>, p1 as CoroutineScope).invokeSuspend(Unit)
    }

    /**
     * The value argument is ignored; captured is cast to the state's type here, so a mismatch
     * fails before the body runs.
     */
    fun create(completion: Continuation<Any?>?, value: Any?) = when (state) {
        0 -> KioskTask(captured as Callable<*>, completion, 0)
        1 -> KioskTask(captured as ZennonixFeedbackViewModel, completion, 1)
        2 -> KioskTask(captured as AppticsDatabase, completion, 2)
        3 -> KioskTask(captured as AppticsPrefsResetter, completion, 3)
        4 -> KioskTask(captured as LowBatteryActivity, completion, 4)
        5 -> KioskTask(captured as PortalInputActivity, completion, 5)
        else -> KioskTask(captured as LocationTracker, completion, 6)
    }

    /**
     * The result argument is ignored; every branch works only from captured.
     */
    fun invokeSuspend(result: Any?): Any? {
        val unit = Unit
        val location = captured
        return when (state) {
            0 -> {
                // Returns whatever the Callable yields, and any exception it throws reaches the
                // caller of invoke.
                return (location as Callable<*>).call()
            }
            1 -> {
                val zennonixFeedbackViewModel = location as ZennonixFeedbackViewModel
                // The view model is marked as sending and then set to not ready, in that order.
                zennonixFeedbackViewModel.setSending()
                zennonixFeedbackViewModel.setReady(false)
                unit
            }
            2 -> {
                // Only reads the module registry.
                AppticsModule.modules
                return unit
            }
            3 -> {
                // Clears this resetter's own preferences first, then each registered module's;
                // apply commits in the background, so the values may not yet be on disk when this
                // returns.
                val prefs = (location as AppticsPrefsResetter).prefs
                val edit = prefs.edit()
                edit.clear()
                edit.apply()
                AppticsModule.modules.forEach {
                    val prefs2 = it.prefs
                    val edit2 = prefs2.edit()
                    edit2.clear()
                    edit2.apply()
                }
                unit
            }
            4 -> {
                (location as LowBatteryActivity).window.addFlags(128)
                unit
            }
            5 -> {
                val builder = AlertDialog.Builder(location as PortalInputActivity, R.style.KioskAlertDialogStyle)
                builder.setMessage(ResourceStrings.getString(R.string.kiosk_name_wrong, "getString(...)"))
                // A null listener means tapping the button only dismisses the dialog.
                builder.setPositiveButton(R.string.ok, null)
                builder.show()
                unit
            }
            else -> {
                // Tries the GPS fix first, then the network fix. For example, if GPS is listed but
                // has no fix, location2 stays null and the network provider is asked. If neither
                // provider is listed, the result is null.
                var location2: Location? = null
                val systemService = PeopleKioskApplication.instance.getSystemService("location") as LocationManager
                val ctx = PeopleKioskApplication.instance
                val systemService2 = ctx.getSystemService("location") as LocationManager?
                val contains = systemService2?.allProviders?.contains("gps") ?: false
                if (contains) {
                    location2 = systemService.getLastKnownLocation("gps")
                }
                if (location2 != null) {
                    return location2
                }
                val ctx2 = PeopleKioskApplication.instance
                val systemService3 = ctx2.getSystemService("location") as LocationManager?
                val contains2 = systemService3?.allProviders?.contains("network") ?: false
                // The network result is returned as is, so it may also be null when that provider
                // has no last fix.
                return if (contains2) {
                    systemService.getLastKnownLocation("network")
                } else {
                    location2
                }
            }
        }
    }
}
