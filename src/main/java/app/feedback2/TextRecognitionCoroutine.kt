package app.feedback2

import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.zoho.apptics.feedback.ui.IZAImageAnnotationActivity
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Handles ML Kit text recognition
 */
object TextRecognitionCoroutine {
    /**
     * Detects text in the current bitmap using ML Kit
     */
    suspend fun recognizeText(activity: IZAImageAnnotationActivity) {
        // When a bitmap is present, the continuation is handed to TextRecognitionCallback; this
        // call returns only once that continuation is resumed.
        suspendCancellableCoroutine<Unit> { continuation ->
            val bitmap = activity.scribblingView.viewModel.currentBitmap()
            bitmap?.let {
                // Rotation 0: the bitmap is analysed as already upright.
                val image = InputImage.fromBitmap(it, 0)
                val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

                recognizer.process(image)
                    .addOnCompleteListener(
                        TextRecognitionCallback(continuation, activity)
                    )
                    .addOnCompleteListener { recognizer.close() }
            } ?: continuation.resume(Unit)
        }
    }
}
