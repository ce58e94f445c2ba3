/*
 * Writes the annotated bitmap to the cache directory and hands it to an upload task on the main
 * thread, and toggles the smart mask on the annotation screen. When the mask is switched on, a
 * loader dialog that cannot be cancelled is shown and the activity's history and redo history are
 * cleared. Text recognition and then face detection run on the main dispatcher, each suspending
 * until its callback resumes it. The emptied lists are then passed to the view model as undo
 * paths. Both branches end by tinting the smart-mask icon from the view model's state and
 * redrawing the view.
 */
package app.feedback2

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.util.Log
import android.util.TypedValue
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import config.ConfigFlags as DebugMode
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import com.zoho.apptics.feedback.ui.IZAImageAnnotationActivity
import com.zoho.people.kiosk.R
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutines of the annotation screen: saving and smart mask
 */
object AnnotationSaveCoroutine {
    /**
     * Saves the bitmap to file
     */
    suspend fun saveToFile(
        activity: IZAImageAnnotationActivity,
        dialog: AlertDialog
    ) {
        // The !! throws if the launching intent has no "fileName" extra; the same name is later
        // passed to the upload task along with the file.
        val fileName = activity.intent.getStringExtra("fileName")!!
        val file = File(activity.cacheDir, fileName)
        // Opening the stream creates the file or truncates an existing one of that name, so each
        // save overwrites the previous image.
        val fileOutputStream = FileOutputStream(file)

        // Get bitmap from scribbling view
        val bitmap = activity.scribblingView.bitmapOfZAImageAnnotation

        // PNG is lossless, so the quality value 100 does not change the output; the stream is
        // flushed and closed only after the whole bitmap is written.
        bitmap.compress(
            Bitmap.CompressFormat.PNG,
            100,
            fileOutputStream
        )

        fileOutputStream.flush()
        fileOutputStream.close()

        // Run upload task on main thread
        withContext(Dispatchers.Main) {
            (ImageUploadTask(activity, fileName, dialog, file, null) as suspend CoroutineScope.() -> Any?).invoke(this)
        }
    }

    /**
     * Toggles the smart mask; switching it on shows a loader while text and faces are detected
     */
    suspend fun showAnnotationLoader(
        activity: IZAImageAnnotationActivity
    ) {
        // These are references to the activity's own lists, so the clear calls below empty them,
        // and those same emptied lists are then given to setUndoPath.
        val path2 = activity.history
        val undoPath2 = activity.redoHistory

        // When the mask is already selected, the layer is updated with false and no detection
        // runs.
        if (activity.scribblingView.viewModel.isSmartMaskSelected()) {
            activity.scribblingView.annotationLayer.update(false, activity.scribblingView.annotationState)
        } else {
            // Show loader dialog
            val dialog = try {
                // The Material dialog with a CircularProgressIndicator is tried first; any
                // exception while inflating or styling it falls through to the AppCompat dialog
                // with a plain ProgressBar.
                val loadingAlert = activity.layoutInflater.inflate(R.layout.progress_loader, null)
                val loader = loadingAlert.findViewById<com.google.android.material.progressindicator.CircularProgressIndicator>(R.id.loader)!!
                val typedValue = TypedValue()
                // The track color comes from the theme attribute feedbackProgressTrackColor, and
                // typedValue.data is used directly as a color int.
                activity.theme.resolveAttribute(R.attr.feedbackProgressTrackColor, typedValue, true)
                loader.trackColor = typedValue.data
                val dialog = MaterialAlertDialogBuilder(activity).setCancelable(false).setView(loadingAlert).create()
                dialog
            } catch (e: Exception) {
                val message = "ZennonixFeedback:\n " + e.stackTraceToString()
                // The stack trace is logged only when the debug flag is on; otherwise the only
                // sign of the failure is the fallback dialog.
                if (DebugMode.isEnabled()) {
                    Log.e("Zennonix Debug", message, null)
                }
                val loadingAlert = activity.layoutInflater.inflate(R.layout.appcompat_progress_loader, null)
                val loader = loadingAlert.findViewById<ProgressBar>(R.id.loader)!!
                val typedValue = TypedValue()
                activity.theme.resolveAttribute(R.attr.feedbackProgressTrackColor, typedValue, true)
                // A ProgressBar has no track color, so the same theme color is applied as its
                // progress tint instead.
                loader.progressTintList = android.content.res.ColorStateList.valueOf(typedValue.data)
                androidx.appcompat.app.AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setView(loadingAlert)
                    .create()
            }
            dialog.show()

            // Clear paths
            path2.clear()
            undoPath2.clear()

            // Each detector runs only when the activity reports it as available; if neither is,
            // the loader opens and closes with no detection.
            if (IZAImageAnnotationActivity.isTextRecognitionAvailable()) {
                withContext(Dispatchers.Main) {
                    TextRecognitionCoroutine.recognizeText(activity)
                }
            }

            if (IZAImageAnnotationActivity.isFaceDetectionAvailable()) {
                withContext(Dispatchers.Main) {
                    FaceDetectionCoroutine.detectFaces(activity)
                }
            }

            // Set undo paths
            activity.scribblingView.viewModel.setUndoPath(path2, undoPath2)

            activity.scribblingView.annotationLayer.update(true, activity.scribblingView.annotationState)
            // The loader is dismissed only if it is still showing once both detection steps have
            // returned.
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }

        // Update icon color based on annotation state
        activity.smartMask.setColorFilter(
            if (activity.scribblingView.viewModel.isSmartMaskSelected()) {
                activity.getBottomBarIconColor(true)
            } else {
                activity.getBottomBarIconColor(false)
            },
            PorterDuff.Mode.SRC_ATOP
        )

        // Invalidating makes the scribbling view redraw with the new layer state.
        activity.scribblingView.invalidate()
    }
}
