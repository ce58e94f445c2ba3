package app.kiosk.feedback

import android.content.Context
import android.net.Uri
import androidx.work.ListenableWorker
import app.config.AppticsUtils
import app.network.request.ApiResponse
import org.json.JSONArray
import org.json.JSONObject
import java.io.DataOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** A feedback send that did not reach the server or was refused; the row is kept. */
class FeedbackSendFailure(val errorCode: Int) {
    override fun toString() = "FeedbackSendFailure(errorCode=$errorCode)"
}

/**
 * The feedback store and sender. Each feedback is a row (filesDir/zennonix-feedback/<id>.json)
 * holding the payload, who sends it and its attachments until it is sent: feedback/add with the
 * payload, then feedback/addattachment for each attachment, the logs and the diagnostics.
 *
 * The form (ZennonixFeedbackViewModel.submitFeedback, through FeedbackUploader) passes, in order:
 * the payload; the chosen account's email (screenshotPath; null when anonymous or a guest); the
 * SDK user's id when that account is the SDK user (issueScreenshotPath); the guest account's email
 * (screenShotName); the system logs (feedbackNotes); the diagnostics (comments); and the
 * attachments' file uris.
 */
class FeedbackRepository(val context: Context) {
    private val dir: File get() = File(context.filesDir, "zennonix-feedback").apply { mkdirs() }

    @Synchronized
    fun insertFeedback(
        json: String, screenshotPath: String?, issueScreenshotPath: String?, screenShotName: String?,
        feedbackNotes: StringBuilder?, comments: StringBuilder?, attachment: ArrayList<String>
    ): Int {
        val id = (dir.listFiles()?.mapNotNull { it.nameWithoutExtension.toIntOrNull() }?.maxOrNull() ?: 0) + 1
        val row = JSONObject().put("feedinfo", json)
            .put("email", screenshotPath).put("userid", issueScreenshotPath).put("guest", screenShotName)
            .put("logs", feedbackNotes?.toString()).put("diagnostics", comments?.toString())
            .put("attachments", JSONArray(attachment))
        File(dir, "$id.json").writeText(row.toString())
        return id
    }

    fun deleteAfterSend(rowId: Int) {
        File(dir, "$rowId.json").delete()
    }

    /** Sends without storing; returns the feed id, or a FeedbackSendFailure. */
    fun sendFeedbackNow(
        feedbackInfo: String, screenshotPath: String?, issueScreenshotPath: String?, screenShotName: String?,
        feedbackNotes: StringBuilder?, comments: StringBuilder?, attachment: ArrayList<String>
    ): Any = send(feedbackInfo, issueScreenshotPath, screenShotName, files(attachment), feedbackNotes?.toString(), comments?.toString())

    /** The worker's send of a stored row: success deletes the row, a failure retries later. */
    suspend fun sendFeedback(rowId: Int): ListenableWorker.Result {
        val file = File(dir, "$rowId.json")
        if (!file.exists()) return ListenableWorker.Result.failure()
        val row = JSONObject(file.readText())
        val paths = row.optJSONArray("attachments") ?: JSONArray()
        val uris = ArrayList<String>()
        for (i in 0 until paths.length()) uris.add(paths.getString(i))
        val result = send(
            row.getString("feedinfo"), row.optString("userid", "").ifEmpty { null }, row.optString("guest", "").ifEmpty { null },
            files(uris), row.optString("logs", "").ifEmpty { null }, row.optString("diagnostics", "").ifEmpty { null }
        )
        if (result is FeedbackSendFailure) return ListenableWorker.Result.retry()
        deleteAfterSend(rowId)
        return ListenableWorker.Result.success()
    }

    /** The attachments' files (file:// uris of the copies in the cache directory). */
    private fun files(uris: List<String>): List<File> = uris.mapNotNull { Uri.parse(it).path }.map { File(it) }

    private fun send(feedInfo: String, userId: String?, guest: String?, files: List<File>, logs: String?, diagnostics: String?): Any {
        val query = LinkedHashMap<String, String>()
        query["feedinfo"] = feedInfo
        userId?.let { query["userid"] = it }
        val headers = if (guest != null) mapOf("guestmam" to guest) else emptyMap()
        val add = post("/feedback/add", query, headers, "application/json", feedInfo.toByteArray())
        if (!add.success) return FeedbackSendFailure(add.errorCode)
        val feedId = add.data?.optString("feedid").orEmpty()
        for (f in files) {
            if (!f.exists()) continue
            if (upload(feedId, "attachment", f.name, "image/png", f.readBytes()) >= 400) return FeedbackSendFailure(3)
        }
        if (logs != null && upload(feedId, "logfile_compressed", "logfile.txt", "text/plain", logs.toByteArray()) >= 400) {
            return FeedbackSendFailure(3)
        }
        if (diagnostics != null && upload(feedId, "dyninfo_compressed", "dyninfo.txt", "text/plain", diagnostics.toByteArray()) >= 400) {
            return FeedbackSendFailure(3)
        }
        return feedId
    }

    private fun url(path: String, query: Map<String, String>): URL {
        val q = if (query.isEmpty()) "" else query.entries.joinToString("&", "?") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }
        return URL(AppticsUtils.getInstance().baseUrl + "/sdk/v1/" + AppticsUtils.getPortalId() + "/" + AppticsUtils.getProjectId() + path + q)
    }

    /** One POST to the SDK server, read as its {"result", "data"} envelope; error code 3 when unreachable. */
    private fun post(path: String, query: Map<String, String>, headers: Map<String, String>, type: String, body: ByteArray): ApiResponse = try {
        val connection = url(path, query).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.connectTimeout = 15000
        connection.readTimeout = 15000
        connection.setRequestProperty("Content-Type", type)
        headers.forEach { (k, v) -> connection.setRequestProperty(k, v) }
        connection.outputStream.use { it.write(body) }
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        ApiResponse(stream?.bufferedReader()?.use { it.readText() })
    } catch (e: java.io.IOException) {
        ApiResponse(null).apply { errorCode = 3 }
    }

    /** One multipart part to feedback/addattachment; returns the HTTP status (599 when unreachable). */
    private fun upload(feedId: String, part: String, fileName: String, type: String, bytes: ByteArray): Int = try {
        val boundary = "zennonix" + System.currentTimeMillis()
        val connection = url("/feedback/addattachment", mapOf("feedid" to feedId)).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
        DataOutputStream(connection.outputStream).use { out ->
            out.writeBytes("--$boundary\r\nContent-Disposition: form-data; name=\"$part\"; filename=\"$fileName\"\r\n")
            out.writeBytes("Content-Type: $type\r\n\r\n")
            out.write(bytes)
            out.writeBytes("\r\n--$boundary--\r\n")
        }
        connection.responseCode
    } catch (e: java.io.IOException) {
        599
    }
}
