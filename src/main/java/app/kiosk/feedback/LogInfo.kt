package app.kiosk.feedback

/** A text file of a feedback: the system logs (compressed, sent as logfile_compressed) or the diagnostics (dyninfo_compressed). */
class LogInfo(val path: String, val compressed: Boolean)
