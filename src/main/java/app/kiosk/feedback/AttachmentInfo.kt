package app.kiosk.feedback

/** The feed an attachment is added to: the feed id the server gave at feedback/add. */
class AttachmentInfo(val attachmentId: Long)
