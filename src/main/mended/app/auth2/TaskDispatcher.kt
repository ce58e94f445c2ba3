// The mended copy of src/main/java/app/auth2/TaskDispatcher.kt: R8 merged into it callbacks of
// CameraX, the activity-result API, AppCompat menus and Material internals, which no project code
// builds; they are dropped here and only the sign-in's postFormForJson stays, on the real OkHttp.
// The first-commit file keeps them all.
package app.auth2

import android.content.Context
import android.graphics.Rect
import android.hardware.camera2.CameraCaptureSession
import android.os.Build
import android.os.Handler
import android.os.Parcel
import android.os.SystemClock
import android.util.Log
import android.util.Rational
import android.view.GestureDetector
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.camera.view.PreviewView
import com.google.android.gms.location.LocationResult
import com.google.android.material.behavior.SwipeDismissBehavior
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import app.holders.TaggedValue
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

/**
 * One class serves many callback interfaces. kind picks the behaviour where a method branches on
 * it, and target holds the object that each method casts to its own expected type.
 */
class TaskDispatcher {

    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    fun postFormForJson(url: String, hashMap: HashMap<*, *>): TaggedValue {
        val result = TaggedValue(21, null)
        val formBuilder = FormBody.Builder()
        for (entry in hashMap.entries) {
            val key = entry.key as String
            val value = entry.value as String
            formBuilder.add(key, value)
        }
        // This list stays empty, so the request carries no extra headers.
        val headerNamesAndValues = ArrayList<String>(20)
        val formBody = formBuilder.build()
        val requestBuilder = Request.Builder()
        var finalUrl = url
        // Web socket schemes are sent over plain HTTP(S)
        if (finalUrl.startsWith("ws:", ignoreCase = true)) {
            finalUrl = "http:" + finalUrl.substring(3)
        } else if (finalUrl.startsWith("wss:", ignoreCase = true)) {
            finalUrl = "https:" + finalUrl.substring(4)
        }
        val urlBuilder = finalUrl.toHttpUrl().newBuilder()
        requestBuilder.url(urlBuilder.build())
        val headerArray: Array<String> = headerNamesAndValues.toTypedArray()
        requestBuilder.headers(Headers.headersOf(*headerArray))
        requestBuilder.method("POST", formBody)
        val request: Request = requestBuilder.build()
        // Any failure, including a body that is not JSON, leaves result.value unset, and the result is
        // still returned.
        try {
            val client = this.target as OkHttpClient
            val body = client.newCall(request).execute().body!!.string()
            result.value = JSONObject(body)
        } catch (e: Exception) {
            // The result is returned without a JSON body on failure
        }
        return result
    }

    override fun toString(): String {
        if (this.kind != 13) {
            return super.toString()
        }
        // The fragment is added to the string only for kind 13.
        return super.toString() + "{fragment=" + this.target + "}"
    }

    companion object {
        @JvmField
        var cachedInstance: TaskDispatcher? = null

        @JvmStatic
        @get:Synchronized
        val instance: TaskDispatcher
            get() {
                if (cachedInstance == null) {
                    val dispatcher = TaskDispatcher(0)
                    val builder = OkHttpClient.Builder()
                    builder.followRedirects(true)
                    builder.followSslRedirects(true)
                    dispatcher.target = builder.build()
                    cachedInstance = dispatcher
                }
                return cachedInstance!!
            }
    }
}
