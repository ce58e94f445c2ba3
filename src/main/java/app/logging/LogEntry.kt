package app.logging

import org.json.JSONObject

/** One remote log entry: when, tag and message, and where it was logged from. */
class LogEntry(val timestamp: Long, val tag: String, val message: String) {
    var fileName: String = "-"
    var methodName: String = "-"
    var lineNumber: String = "0"
    var threadInfo: String = ""

    fun toJson(): JSONObject = JSONObject()
        .put("time", timestamp)
        .put("tag", tag)
        .put("message", message)
        .put("filename", fileName)
        .put("methodname", methodName)
        .put("linenumber", lineNumber)
        .put("threadinfo", threadInfo)
}
