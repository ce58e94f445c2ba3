package app.network.request

import app.session.HttpRequest
import java.io.DataOutputStream
import java.io.IOException
import java.net.HttpURLConnection

/**
 * Sends requests to the SDK server: a POST of the body, or of the file part as
 * multipart/form-data, with the request's headers. The reply is read into an ApiResponse; a
 * server that cannot be reached gives error code 3.
 */
class ZennonixNetwork {
    fun invoke(request: HttpRequest): ApiResponse {
        return try {
            val connection = request.url.openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = 30000
            connection.readTimeout = 30000
            request.headers?.forEach { (key, value) -> connection.setRequestProperty(key.toString(), value.toString()) }
            val part = request.multipart
            if (part != null) {
                val boundary = "----zennonix" + System.currentTimeMillis()
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
                DataOutputStream(connection.outputStream).use { out ->
                    out.writeBytes("--$boundary\r\n")
                    out.writeBytes("Content-Disposition: form-data; name=\"${part.name}\"; filename=\"${part.fileName}\"\r\n")
                    out.writeBytes("Content-Type: ${part.contentType}\r\n\r\n")
                    part.file.inputStream().use { it.copyTo(out) }
                    out.writeBytes("\r\n--$boundary--\r\n")
                }
            } else {
                if (connection.getRequestProperty("Content-Type") == null) {
                    connection.setRequestProperty("Content-Type", "application/json")
                }
                // A gzip body (AppticsUtils.encodeBody) holds one byte per character.
                val gzip = request.headers?.get("Content-Encoding") == "application/gzip"
                connection.outputStream.use { it.write((request.body ?: "").toByteArray(if (gzip) Charsets.ISO_8859_1 else Charsets.UTF_8)) }
            }
            val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
            ApiResponse(stream?.bufferedReader()?.use { it.readText() })
        } catch (e: IOException) {
            ApiResponse(null).apply { errorCode = 3 }
        }
    }
}
