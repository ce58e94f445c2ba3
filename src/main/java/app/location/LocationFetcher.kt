/*
 * Suspends until one location arrives by one of two paths chosen by variant, then appends it to
 * the shared collected array. If the fix has accuracy of 100 or less and is at most 10 minutes
 * old, it cancels the caller's job and onDone. Variant 0 runs a listener-update task on the main
 * thread under a RequestToken. Any other variant sends two equal requests to the location client,
 * one with a success handler and one with a completion listener. In both paths a timeout task runs
 * on Dispatchers.Default, and the handlers, timeout task and cancellation handler share one
 * AtomicBoolean, location reference and timeout job reference.
 */
package app.location

import android.location.Location
import app.adapters.ListenerAdapter
import app.common.RequestToken
import app.jobs.ClientTimeoutTask
import app.jobs.ListenerTimeoutTask
import app.listeners.ClientCompletionListener
import app.logging.Logger
import app.work.SyncWorkerParams
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * collected, jobRef and onDone are shared with the caller: fetch appends to the first and may
 * cancel the other two.
 */
class LocationFetcher(private val network: SyncWorkerParams, private val collected: Ref.ObjectRef<Array<Location?>>, private val jobRef: Ref.ObjectRef<Job?>, private val onDone: CompletableJob, private val variant: Int) {

    suspend fun fetch(scope: CoroutineScope) {
        // Zero selects the listener-update path; every other value selects the location-client
        // path.
        if (variant == 0) {
            // Resumes only through the continuation handed to the tasks and handlers below, which
            // all get the same flag, location reference and timeout job reference.
            val location: Location? = suspendCancellableCoroutine<Location?> { continuation ->
                val locationRef: Ref.ObjectRef<Any?> = Ref.ObjectRef()
                val accuracyReached: AtomicBoolean = AtomicBoolean(false)
                val timeoutJobRef: Ref.ObjectRef<Job?> = Ref.ObjectRef()
                val token = RequestToken(26)
                GlobalScope.launch(Dispatchers.Main) {
                    ListenerUpdatesTask(network, accuracyReached, token, locationRef, timeoutJobRef, continuation).run()
                }
                // The cancellation handler receives the same token, timeout job reference and flag
                // as the update and timeout tasks.
                continuation.invokeOnCancellation(ListenerCancellationHandler(token, timeoutJobRef, accuracyReached))
                // The job is stored in timeoutJobRef, the same reference the update task and
                // cancellation handler already hold.
                timeoutJobRef.element = GlobalScope.launch(Dispatchers.Default) {
                    ListenerTimeoutTask(network, accuracyReached, token, timeoutJobRef, locationRef, continuation).run()
                }
            }
            // A null result is appended as well, so the array grows by one on every fetch.
            collected.element = collected.element + location
            // An accurate enough fix that is at most 10 minutes old ends the search.
            location?.takeIf { it.accuracy <= 100 }?.let {
                // toMinutes truncates, so a fix 10 minutes 59 seconds old counts as 10 and passes.
                // For example, accuracy 40 at 7 minutes old cancels both jobs, while accuracy 150
                // cancels nothing.
                TimeUnit.MILLISECONDS.toMinutes(
                    (System.currentTimeMillis() - it.time)
                ).let {
                    Logger.debug("Location",
                        "difference: $it, acceptableMinutesDifference: 10"
                    )
                    if (it <= 10) {
                        jobRef.element?.cancel()
                        onDone.cancel()
                    } else Unit
                }
            }
            location?.accuracy
        } else {
            val location: Location? = suspendCancellableCoroutine<Location?> { continuation ->
                val locationRef: Ref.ObjectRef<Any?> = Ref.ObjectRef()
                val accuracyReached: AtomicBoolean = AtomicBoolean(false)
                val timeoutJobRef: Ref.ObjectRef<Job?> = Ref.ObjectRef()
                val client = network.locationClient as g6.e_2
                val firstRequest = j7.e_2()
                firstRequest.c = true
                val feature = g6.a_2.T
                firstRequest.d = feature
                firstRequest.b = 2414
                // Both requests are built with identical settings and differ only in the listener
                // attached to their task.
                val firstTask = client.c(0, firstRequest.a())
                // The success handler reaches the task through a ListenerAdapter, while the second
                // task's completion listener gets the same continuation, flag, timeout reference
                // and location reference.
                val onSuccess = LocationSuccessHandler(accuracyReached, locationRef, timeoutJobRef, continuation)
                val successListener = ListenerAdapter(10, onSuccess)
                val executor = l6.i_2.a
                firstTask.b.u(l6.j_2(executor, successListener))
                firstTask.k()
                val secondRequest = j7.e_2()
                secondRequest.c = true
                secondRequest.d = feature
                secondRequest.b = 2414
                val secondTask = client.c(0, secondRequest.a())
                val completionListener = ClientCompletionListener(continuation, accuracyReached, timeoutJobRef, locationRef)
                secondTask.b.u(l6.j_2(executor, completionListener))
                secondTask.k()
                // On cancellation, LocationFailureHandler receives the flag and the timeout job
                // reference.
                continuation.invokeOnCancellation(LocationFailureHandler(accuracyReached, timeoutJobRef))
                timeoutJobRef.element = GlobalScope.launch(Dispatchers.Default) {
                    ClientTimeoutTask(network, timeoutJobRef, continuation, accuracyReached, locationRef).run()
                }
            }
            // As in the other path, a null result is appended too.
            collected.element = collected.element + location
            location?.accuracy
            // An accurate enough fix that is at most 10 minutes old ends the search.
            location?.takeIf { it.accuracy <= 100 }?.let {
                // Same age rule as the variant 0 path: a fix at most 10 whole minutes old cancels
                // the caller's job and then onDone.
                TimeUnit.MILLISECONDS.toMinutes(
                    (System.currentTimeMillis() - it.time)
                ).let {
                    Logger.debug("Location",
                        "difference: $it, acceptableMinutesDifference: 10"
                    )
                    if (it <= 10) {
                        (jobRef.element as Job).cancel()
                        onDone.cancel()
                    } else Unit
                }
            }
        }
    }
}
