package app.serialization

import android.graphics.BitmapFactory
import android.net.Uri
import app.model.AppticsAppInfo
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * Reads one attachment as ZennonixFeedbackViewModel.saveState writes it ({"uri", "originalUri",
 * "imageSize", "imageName"}). The thumbnail is decoded again from the stored copy. Null when the
 * JSON is not such an object or the copy is gone.
 */
fun attachmentFromJson(json: String): AppticsAppInfo? {
    return try {
        val jsonObject = JSONObject(json)
        val uri = Uri.parse(jsonObject.getString("uri"))
        val path = uri.path
        if (path == null || !File(path).exists()) return null
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        // A thumbnail of at most about 400 px a side is enough for the list.
        var sample = 1
        while (options.outWidth / (sample * 2) >= 400 && options.outHeight / (sample * 2) >= 400) sample *= 2
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
        AppticsAppInfo(
            uri, jsonObject.getString("imageName"), jsonObject.getString("imageSize"), bitmap,
            Uri.parse(jsonObject.getString("originalUri"))
        )
    } catch (e: JSONException) {
        null
    }
}
