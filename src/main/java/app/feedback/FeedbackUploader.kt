/*
 * Stores a feedback submission and hands it to a background network job, sending it immediately if
 * that job cannot be scheduled; separately, it filters incoming device locations until one is good
 * enough to emit. The upload path writes the row first, saves its id in the controller's shared
 * lastRowId, then passes that id to the worker as input data. The location filter keeps its
 * attempt count and last fix in Ref holders owned by the caller, so the same holders must be
 * passed on every call.
 */
package app.feedback

import android.location.Location
import android.location.LocationManager
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Data
import app.kiosk.feedback.FeedbackSendFailure
import app.location.LocationTracker
import app.logging.ZennonixLogger
import app.feedback.FeedbackController.FEEDBACK_ROW_ID_KEY
import app.feedback.FeedbackController.feedbackModule
import app.feedback.FeedbackController.lastRowId
import com.zoho.zennonix.feedback.SendFeedbackWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class FeedbackUploader {
    suspend fun FeedbackController.uploadFeedback(
        feedInfo: JSONObject,
        screenShotPath: String?,
        issueScreenshotPath: String?,
        screenShotName: String?,
        feedbackNotes: StringBuilder?,
        issueType: StringBuilder?,
        attachment: ArrayList<String>,
        onFeedbackEnqueued: (Boolean) -> Unit
    ) {
        val feedbackInfo = feedInfo.toString()

        // insert feedback row to db and get the row id
        lastRowId = feedbackModule.repository().insertFeedback(
            json = feedbackInfo,
            screenshotPath = screenShotPath,
            issueScreenshotPath = issueScreenshotPath,
            screenShotName = screenShotName,
            feedbackNotes = feedbackNotes,
            comments = issueType,
            attachment = attachment
        )
        ZennonixLogger.d("ZennonixFeedback - Feedback Row ID: $lastRowId")
        // Local copy of the new row id, so the delete after a direct send targets this row even if
        // the shared lastRowId is overwritten while sendFeedbackNow suspends.
        val rowId = lastRowId

        // enqueue the workmanager
        val enqueueError: Throwable? = try {
            // Prepare the worker work data
            val data = Data.Builder().putInt(FEEDBACK_ROW_ID_KEY, lastRowId).build()

            // Set the constraints
            val requirements = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .build()

            // Create work requested to store the data
            val myWork = OneTimeWorkRequest.Builder(SendFeedbackWorker::class.java)
                .setInputData(data)
                .setConstraints(requirements)
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    30,
                    TimeUnit.MINUTES
                )
                .build()

            // The worker runs only while connected and with battery not low; on retry the
            // exponential policy doubles the 30-minute initial delay, giving roughly 30, 60, then
            // 120 minutes.
            WorkManager.getInstance(feedbackModule.context()).enqueue(myWork)

            ZennonixLogger.d("ZennonixFeedback - Enqueue the WorkManager.")
            null
        } catch (e: IllegalStateException) {
            // Only IllegalStateException and Error become the failure value; any other exception
            // thrown while building or enqueueing propagates out of uploadFeedback.
            e
        } catch (e: Error) {
            e
        }
        if (enqueueError == null) {
            onFeedbackEnqueued(true)
            return
        }
        // Scheduling failed, but the row inserted above stays in the database.
        ZennonixLogger.d("ZennonixFeedback - Failed to enqueue the WorkManager.")
        ZennonixLogger.e("ZennonixFeedback:\n" + enqueueError.stackTraceToString())

        // enqueueing failed, send feedback request to backend right away
        val result = feedbackModule.repository().sendFeedbackNow(
            feedbackInfo = feedInfo.toString(),
            screenshotPath = screenShotPath,
            issueScreenshotPath = issueScreenshotPath,
            screenShotName = screenShotName,
            feedbackNotes = feedbackNotes,
            comments = issueType,
            attachment = attachment
        )
        // On failure the stored row is kept and the caller is told false.
        if (result is FeedbackSendFailure) {
            ZennonixLogger.d("ZennonixFeedback - Failed to send feedback instantly.")
            ZennonixLogger.e("ZennonixFeedback - $result")
            onFeedbackEnqueued(false)
            return
        }

        // delete feedback json from db if success
        ZennonixLogger.d("ZennonixFeedback - Feedback sent successfully.")
        // The callback fires before the row is deleted; on the queued path the row is never
        // deleted here, since the worker only receives its id.
        onFeedbackEnqueued(true)
        feedbackModule.repository().deleteAfterSend(rowId)
    }

    suspend fun CoroutineScope.trackLocation(
        attemptCount: Ref.IntRef,
        lastLocation: Ref.ObjectRef<Location?>,
        location: Location,
        locationTracker: LocationTracker,
        locationCollector: FlowCollector<Location?>,
        locationManager: LocationManager,
        locationListener: Ref.ObjectRef<Any?>,
        handler: Ref.ObjectRef<Any?>
    ) {
        // the collecting coroutine is no longer active, so stop listening
        if (this.coroutineContext[Job]?.isActive == false) {
            // A context with no Job yields null, which is not false, so the call carries on; only
            // an inactive Job stops updates and returns without emitting.
            @Suppress("UNCHECKED_CAST") LocationTracker.stopUpdates(attemptCount, locationTracker, locationManager, locationListener as Ref.ObjectRef<android.location.LocationListener?>, handler as Ref.ObjectRef<Job?>)
            return
        }

        // count how many time the given location checked
        attemptCount.element += 1
        lastLocation.element = location

        // until the attempt limit is reached, only accept an accurate and recent location
        if (attemptCount.element < 10) {
            // Accuracy is in metres. Example: on call 3 a fix with accuracy 150 is rejected; from
            // call 10 on this check is skipped and any fix is emitted.
            val acceptable = if (location.accuracy <= 100) {
                // The conversion truncates, so a fix 10 min 59 s old counts as 10 and passes.
                val toMinutes = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - location.time)
                ZennonixLogger.logWithTag("Location", "difference: $toMinutes, acceptableMinutesDifference: 10")
                toMinutes <= 10
            } else {
                false
            }
            if (!acceptable) {
                return
            }
        }

        // in all other cases, stop the updates and emit the location
        @Suppress("UNCHECKED_CAST") LocationTracker.stopUpdates(attemptCount, locationTracker, locationManager, locationListener as Ref.ObjectRef<android.location.LocationListener?>, handler as Ref.ObjectRef<Job?>)
        // lastLocation was set to this location above, so the emitted value is the accepted fix.
        locationCollector.emit(lastLocation.element)
    }
}
