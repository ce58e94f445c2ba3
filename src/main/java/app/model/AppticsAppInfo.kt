package app.model

import android.graphics.Bitmap
import android.net.Uri

/**
 * One attachment of the feedback form: the copy the form sends (uri, in the cache directory), the
 * picked or captured source (originalUri), its file name, its size as shown ("12 KB") and the
 * thumbnail shown in the list.
 */
class AppticsAppInfo(
    @JvmField var uri: Uri,
    @JvmField var imageName: String,
    @JvmField var imageSize: String,
    @JvmField var bitmap: Bitmap?,
    @JvmField var originalUri: Uri,
)
