package app.feedback2

import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.zoho.apptics.feedback.ui.IZAImageAnnotationActivity
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Handles ML Kit face detection
 */
object FaceDetectionCoroutine {

    /**
     * Detects faces in the current bitmap using ML Kit
     */
    suspend fun detectFaces(activity: IZAImageAnnotationActivity) {
        // When a bitmap is present, the continuation is handed to FaceDetectionCallback; this call
        // returns only once that continuation is resumed.
        suspendCancellableCoroutine<Unit> { continuation ->
            val bitmap = activity.scribblingView.viewModel.currentBitmap()
            bitmap?.let {
                // Rotation 0: the bitmap is analysed as already upright.
                val image = InputImage.fromBitmap(it, 0)
                val detector = FaceDetection.getClient()

                detector.process(image)
                    .addOnCompleteListener(
                        FaceDetectionCallback(continuation, activity)
                    )
                    .addOnCompleteListener { detector.close() }
            } ?: continuation.resume(Unit)
        }
    }
}
