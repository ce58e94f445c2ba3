package app.kiosk.feedback

import app.config.AppticsUtils as ApptixCallbacks

/**
 * Suspend job that stores a feedback entry together with its attachments.
 */
class FeedbackSubmitJob(
    private val repository: FeedbackRepository,
    private val portalId: String,
    private val projectId: String,
    private val feedbackPayload: String,
    private val appVersion: String,
    private val logBuilder: StringBuilder,
    private val feedbackBuilder: StringBuilder,
    private val entries: ArrayList<LinkedHashMap<String, FeedbackDBModel>>
) {

    /**
     * Saves the feedback and its attachments to the local database.
     *
     * @return the row id of the stored feedback, or -1 when it could not be stored
     */
    suspend fun run(): Int {
        val feedback = repository.createFeedbackEntity(
            portalId,
            projectId,
            feedbackPayload,
            appVersion
        ) ?: return -1

        // A null insert result returns -1 before any attachment is built, so attachments are never
        // stored without a feedback row.
        val rowId = ApptixCallbacks.runInTransaction(repository.database) { database ->
            database.feedbackDao().insert(feedback)
        } as Long? ?: return -1

        // toInt keeps only the low 32 bits of rowId; ids above Int.MAX_VALUE would wrap to
        // negative values.
        val attachments = repository.createAttachmentEntities(
            rowId.toInt(),
            logBuilder,
            feedbackBuilder,
            entries
        )

        // Store the attachments of the feedback
        ApptixCallbacks.runInTransaction(repository.database) { database ->
            database.attachmentDao().insertAll(attachments)
        }

        return rowId.toInt()
    }
}
