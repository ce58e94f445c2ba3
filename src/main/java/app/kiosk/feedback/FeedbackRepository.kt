package app.kiosk.feedback

import android.content.Context
import android.net.Uri
import androidx.work.ListenableWorker
import app.core.AppContextHolder
import app.network.request.ApiResponse
import app.network.request.ZennonixNetwork
import app.network.request.makeNetworkRequestWithAuth
import app.user.UserInfo
import app.zennonix.sync.UploadCoroutine
import com.zoho.zennonix.core.ZennonixDB
import device.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File

/** A feedback send that did not reach the server or was refused; the row is kept. */
class FeedbackSendFailure(val errorCode: Int) {
    override fun toString() = "FeedbackSendFailure(errorCode=$errorCode)"
}

/**
 * The feedback store and sender over the SDK's database (tables FeedbackEntity and
 * AttachmentEntity). FeedbackSubmitJob stores a feedback with its attachments: the images, and
 * the system logs and diagnostics as text files. A send, as the registered device with its bearer
 * token, is feedback/add (RequestBuilderJob kind 0), whose feed id the row keeps, then
 * feedback/addattachment for each attachment (UploadCoroutine kind 1 for an image, 2 for the logs
 * and the diagnostics). An attachment the server took is deleted, a refused one counts a failed
 * send; the feedback row goes once none is left.
 *
 * The form (ZennonixFeedbackViewModel.submitFeedback, through FeedbackUploader) passes, in order:
 * the payload; the chosen account's email (screenshotPath; null when anonymous or a guest); the
 * SDK user's id when that account is the SDK user (issueScreenshotPath); the guest account's email
 * (screenShotName); the system logs (feedbackNotes); the diagnostics (comments); and the
 * attachments' file uris.
 */
class FeedbackRepository(val context: Context) {
    val database: ZennonixDB
        get() = AppContextHolder.database()

    /** Where the logs and diagnostics of a feedback are kept as files until sent. */
    private val dir: File
        get() = File(context.cacheDir, "zennonix-feedback").apply { mkdirs() }

    /** Stores the feedback and its attachments; the row id, or -1 when it could not be stored. */
    suspend fun insertFeedback(
        json: String, screenshotPath: String?, issueScreenshotPath: String?, screenShotName: String?,
        feedbackNotes: StringBuilder?, comments: StringBuilder?, attachment: ArrayList<String>
    ): Int = withContext(Dispatchers.IO) {
        FeedbackSubmitJob(
            this@FeedbackRepository, screenshotPath.orEmpty(), issueScreenshotPath.orEmpty(), json, screenShotName.orEmpty(),
            feedbackNotes ?: StringBuilder(), comments ?: StringBuilder(), entries(attachment)
        ).run()
    }

    /**
     * The row of a feedback from the chosen account (email), sent as the SDK user when userId is
     * given, or as a guest (guestId); null when the payload is no JSON object.
     */
    @Suppress("UNUSED_PARAMETER")
    fun createFeedbackEntity(email: String, userId: String, feedInfo: String, guestId: String): FeedbackEntity? {
        try {
            JSONObject(feedInfo)
        } catch (e: org.json.JSONException) {
            return null
        }
        val userRowId = if (userId.isEmpty()) -1 else AppContextHolder.analyticsStore().getCurrentUser()?.rowId ?: -1
        return FeedbackEntity(AppContextHolder.zennonixClient().deviceManager.deviceRowId, userRowId, feedInfo, guestId)
    }

    /** The attachment rows of the feedback: its images, then the logs and the diagnostics when there are any. */
    fun createAttachmentEntities(
        rowId: Int, logs: StringBuilder, diagnostics: StringBuilder, entries: ArrayList<LinkedHashMap<String, FeedbackDBModel>>
    ): List<AttachmentEntity> {
        val attachments = ArrayList<AttachmentEntity>()
        for (entry in entries) {
            for (model in entry.values) {
                Uri.parse(model.uri).path?.let { attachments.add(AttachmentEntity(rowId, it, AttachmentEntity.IMAGE)) }
            }
        }
        if (logs.isNotEmpty()) attachments.add(AttachmentEntity(rowId, textFile("logfile", logs), AttachmentEntity.LOG_FILE))
        if (diagnostics.isNotEmpty()) attachments.add(AttachmentEntity(rowId, textFile("dyninfo", diagnostics), AttachmentEntity.DIAGNOSTICS))
        return attachments
    }

    /** Sends without storing; returns the feed id, or a FeedbackSendFailure. */
    suspend fun sendFeedbackNow(
        feedbackInfo: String, screenshotPath: String?, issueScreenshotPath: String?, screenShotName: String?,
        feedbackNotes: StringBuilder?, comments: StringBuilder?, attachment: ArrayList<String>
    ): Any {
        val feedback = createFeedbackEntity(screenshotPath.orEmpty(), issueScreenshotPath.orEmpty(), feedbackInfo, screenShotName.orEmpty())
            ?: return FeedbackSendFailure(4)
        val logs = feedbackNotes?.takeIf { it.isNotEmpty() }?.let { textFile("logfile", it) }
        val diagnostics = comments?.takeIf { it.isNotEmpty() }?.let { textFile("dyninfo", it) }
        return execute(this, feedback, logs, diagnostics, attachment.mapNotNull { Uri.parse(it).path })
    }

    /** Deletes the stored feedback and its attachments. */
    suspend fun deleteAfterSend(rowId: Int) {
        val feedback = withContext(Dispatchers.IO) { database.feedbackDao().getById(rowId) } ?: return
        db(FeedbackDbLambda(feedback, null, 1))
    }

    /** The worker's send of a stored row: once all of it is sent the row is gone; a failure retries later. */
    suspend fun sendFeedback(rowId: Int): ListenableWorker.Result = when (load(rowId)) {
        null -> ListenableWorker.Result.failure()
        is FeedbackSendFailure -> ListenableWorker.Result.retry()
        else -> ListenableWorker.Result.success()
    }

    /**
     * Sends the stored feedback: feedback/add unless the server has it already, then its
     * attachments. The feed id, a FeedbackSendFailure (the rest stays stored), or null for no row.
     */
    suspend fun load(rowId: Int): Any? {
        val feedback = withContext(Dispatchers.IO) { database.feedbackDao().getById(rowId) } ?: return null
        if (feedback.feedId == 0L) {
            val added = add(feedback)
            if (added !is Long) {
                feedback.syncFailedCounter++
                db(FeedbackDbLambda(feedback, null, 3))
                return added
            }
            feedback.feedId = added
            db(FeedbackDbLambda(feedback, null, 2))
        }
        return if (process(feedback)) feedback.feedId else FeedbackSendFailure(3)
    }

    /** Sends the stored attachments of a feedback the server has; true when none is left and the row is deleted. */
    suspend fun process(feedback: FeedbackEntity?): Boolean {
        if (feedback == null) return false
        @Suppress("UNCHECKED_CAST")
        val attachments = db(FeedbackDbLambda(feedback, null, 7)) as List<AttachmentEntity>
        var allSent = true
        for (attachment in attachments) {
            if (upload(feedback, feedback.feedId, attachment).success) {
                db(AttachmentDbLambda(attachment, null, 0))
            } else {
                attachment.thresholdCount++
                db(AttachmentDbLambda(attachment, null, 1))
                allSent = false
            }
        }
        if (allSent) db(FeedbackDbLambda(feedback, null, 5))
        return allSent
    }

    private fun entries(uris: List<String>): ArrayList<LinkedHashMap<String, FeedbackDBModel>> =
        uris.mapTo(ArrayList()) { linkedMapOf("attachment" to FeedbackDBModel(it)) }

    private fun textFile(name: String, text: CharSequence): String =
        File.createTempFile("$name-", ".txt", dir).apply { writeText(text.toString()) }.path

    /** Runs one of the database calls (FeedbackDbLambda, AttachmentDbLambda) off the main thread. */
    private suspend fun db(call: Any): Any? = withContext(Dispatchers.IO) {
        @Suppress("UNCHECKED_CAST")
        (call as suspend (ZennonixDB) -> Any?).invoke(database)
    }

    /** One request as the registered device, with its bearer token and the feedback's SDK user. */
    private suspend fun request(
        feedback: FeedbackEntity, send: suspend (ZennonixNetwork, String, AppConfig, UserInfo?) -> Any?
    ): ApiResponse {
        val client = AppContextHolder.zennonixClient()
        val device = client.deviceManager.getCurrentDevice() ?: return ApiResponse(null).apply { errorCode = 3 }
        return client.makeNetworkRequestWithAuth(device.rowId, feedback.userRowId) { sender, token, appConfig, user ->
            send(sender.network, token, appConfig, user) as ApiResponse?
        }
    }

    /** feedback/add; the feed id the server gave, or a FeedbackSendFailure. */
    private suspend fun add(feedback: FeedbackEntity): Any {
        val response = request(feedback) { network, token, appConfig, user -> RequestBuilderJob(feedback, this, 0)(network, token, appConfig, user) }
        val feedId = response.data.optString("feedid").toLongOrNull()
        return if (response.success && feedId != null) feedId else FeedbackSendFailure(response.errorCode)
    }

    /** feedback/addattachment of one attachment to the feed. */
    private suspend fun upload(feedback: FeedbackEntity, feedId: Long, attachment: AttachmentEntity): ApiResponse =
        request(feedback) { network, token, appConfig, user ->
            if (attachment.type == AttachmentEntity.IMAGE) {
                UploadCoroutine(1, AttachmentInfo(feedId), File(attachment.filePath))(network, token, appConfig, user)
            } else {
                UploadCoroutine(2, AttachmentInfo(feedId), LogInfo(attachment.filePath, attachment.type == AttachmentEntity.LOG_FILE))(network, token, appConfig, user)
            }
        }

    companion object {
        /**
         * Sends a feedback that is not stored: feedback/add, then the images, the logs and the
         * diagnostics (files). The feed id, or a FeedbackSendFailure.
         */
        @JvmStatic
        suspend fun execute(
            repository: FeedbackRepository, feedback: FeedbackEntity?, logPath: String?, diagnosticsPath: String?, images: List<String>?
        ): Any {
            if (feedback == null) return FeedbackSendFailure(4)
            val added = repository.add(feedback)
            if (added !is Long) return added
            val attachments = ArrayList<AttachmentEntity>()
            images?.forEach { attachments.add(AttachmentEntity(0, it, AttachmentEntity.IMAGE)) }
            logPath?.let { attachments.add(AttachmentEntity(0, it, AttachmentEntity.LOG_FILE)) }
            diagnosticsPath?.let { attachments.add(AttachmentEntity(0, it, AttachmentEntity.DIAGNOSTICS)) }
            for (attachment in attachments) {
                val response = repository.upload(feedback, added, attachment)
                if (!response.success) return FeedbackSendFailure(response.errorCode)
            }
            return added
        }
    }
}
