package com.zoho.apptics.feedback.annotation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.feedback.MultiCaseCallback
import com.zoho.people.kiosk.R
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * The image of the annotation screen with the marks drawn on it: rectangles, arrows, scribbles and
 * blurred areas, plus the smart mask (blurred text and faces the detectors found). Marks are kept in
 * the image's own pixels and drawn scaled to fit the view.
 */
class IZAImageAnnotation @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /** The tool in use and the smart mask, as the screen's bottom bar shows them. */
    val viewModel = ViewModel()

    /** The marks and the smart mask drawn over the image. */
    @JvmField
    val annotationState = AnnotationState()

    /** Changes the marks and the smart mask; the screen's clear button and smart-mask button use it. */
    @JvmField
    val annotationLayer = AnnotationLayer()

    private var source: Bitmap? = null
    private var pixelated: Bitmap? = null
    private var onBitmapError: (() -> Unit)? = null
    private val toView = Matrix()
    private val toImage = Matrix()
    private var current: Mark? = null

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 8f
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        color = Color.RED
    }
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)

    /** Called when the image cannot be read from the given uri. */
    fun setBitmapFromUriError(onError: () -> Unit) {
        onBitmapError = onError
    }

    /** Reads the image to annotate; on failure the error callback runs and nothing is shown. */
    fun setImageUri(uri: Uri) {
        val bitmap = try {
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        }
        if (bitmap == null) {
            onBitmapError?.invoke()
            return
        }
        source = bitmap.copy(Bitmap.Config.ARGB_8888, false)
        // The blur is a coarse mosaic: the image scaled down to 1/24 and drawn back at full size.
        val small = Bitmap.createScaledBitmap(bitmap, max(1, bitmap.width / 24), max(1, bitmap.height / 24), false)
        pixelated = Bitmap.createScaledBitmap(small, bitmap.width, bitmap.height, false)
        annotationState.marks.clear()
        requestLayout()
        invalidate()
    }

    /** The view as shown, the image with every mark and the smart mask drawn in. */
    val bitmapOfZAImageAnnotation: Bitmap
        get() {
            val result = Bitmap.createBitmap(max(1, width), max(1, height), Bitmap.Config.ARGB_8888)
            MultiCaseCallback(1, this).invoke(Canvas(result))
            return result
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateMatrix()
    }

    private fun updateMatrix() {
        val image = source ?: return
        toView.setRectToRect(
            RectF(0f, 0f, image.width.toFloat(), image.height.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER
        )
        toView.invert(toImage)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        updateMatrix()
        canvas.save()
        canvas.concat(toView)
        drawImage(canvas)
        canvas.restore()
    }

    private fun drawImage(canvas: Canvas) {
        val image = source ?: return
        canvas.drawBitmap(image, 0f, 0f, bitmapPaint)
        if (annotationState.maskEnabled) {
            annotationState.maskPaths.forEach { blur(canvas, it) }
        }
        annotationState.marks.forEach { drawMark(canvas, it) }
        current?.let { drawMark(canvas, it) }
    }

    private fun blur(canvas: Canvas, path: Path) {
        val mosaic = pixelated ?: return
        canvas.save()
        canvas.clipPath(path)
        canvas.drawBitmap(mosaic, 0f, 0f, bitmapPaint)
        canvas.restore()
    }

    private fun drawMark(canvas: Canvas, mark: Mark) {
        val s = mark.start
        val e = mark.end
        val rect = RectF(min(s.x, e.x), min(s.y, e.y), max(s.x, e.x), max(s.y, e.y))
        when (mark.tool) {
            TOOL_RECTANGLE -> canvas.drawRect(rect, strokePaint)
            TOOL_BLUR -> blur(canvas, Path().apply { addRect(rect, Path.Direction.CW) })
            TOOL_ARROW -> {
                canvas.drawLine(s.x, s.y, e.x, e.y, strokePaint)
                val angle = atan2((e.y - s.y).toDouble(), (e.x - s.x).toDouble())
                val head = 40.0
                for (side in listOf(-0.5, 0.5)) {
                    val a = angle + Math.PI + side
                    canvas.drawLine(e.x, e.y, (e.x + head * cos(a)).toFloat(), (e.y + head * sin(a)).toFloat(), strokePaint)
                }
            }
            else -> canvas.drawPath(mark.path, strokePaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (source == null) return false
        val point = floatArrayOf(event.x, event.y)
        toImage.mapPoints(point)
        val p = PointF(point[0], point[1])
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> current = Mark(viewModel.tool, PointF(p.x, p.y), p).apply { path.moveTo(p.x, p.y) }
            MotionEvent.ACTION_MOVE -> current?.let { it.end = p; it.path.lineTo(p.x, p.y) }
            MotionEvent.ACTION_UP -> {
                current?.let { it.end = p; it.path.lineTo(p.x, p.y); annotationState.marks.add(it) }
                current = null
                performClick()
            }
            MotionEvent.ACTION_CANCEL -> current = null
        }
        invalidate()
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    /** One mark in image pixels: the tool, where it started and ended, and the scribbled path. */
    class Mark(val tool: Int, val start: PointF, var end: PointF) {
        val path = Path()
    }

    /** The marks, and the smart mask's areas and whether it is shown. */
    class AnnotationState {
        val marks = ArrayList<Mark>()
        val maskPaths = ArrayList<Path>()
        val undoneMaskPaths = ArrayList<Path>()
        var maskEnabled = false
    }

    inner class AnnotationLayer {
        /** Removes every mark and turns the smart mask off. */
        fun clear() {
            annotationState.marks.clear()
            update(false, annotationState)
        }

        /** Shows or hides the smart mask of the given state. */
        fun update(enabled: Boolean, state: AnnotationState) {
            state.maskEnabled = enabled
            viewModel.smartMaskSelected = enabled
            invalidate()
        }
    }

    inner class ViewModel {
        /** The tag of the tool in use (the bottom bar's icons carry these tags). */
        var tool = TOOL_RECTANGLE
            private set
        internal var smartMaskSelected = false
        private val selectedTool = MutableLiveData<Int?>(TOOL_RECTANGLE)

        /** The tag of the selected tool, for the bottom bar's colours. */
        fun getSmartMaskState(): LiveData<Int?> = selectedTool

        /** Picks the tool of a bottom-bar icon (its tag; the layout gives each icon its tool's number). */
        fun selectTool(view: View) {
            tool = view.tag?.toString()?.toIntOrNull() ?: when (view.id) {
                R.id.arrow -> TOOL_ARROW
                R.id.blur -> TOOL_BLUR
                R.id.scribble -> TOOL_SCRIBBLE
                else -> TOOL_RECTANGLE
            }
            selectedTool.value = tool
        }

        fun isSmartMaskSelected(): Boolean = smartMaskSelected

        /** The image as read, for the text and face detectors. */
        fun currentBitmap(): Bitmap? = source

        /** Takes the smart mask's areas (image pixels) and the ones undone. */
        fun setUndoPath(paths: List<*>, undoPaths: List<*>) {
            annotationState.maskPaths.clear()
            annotationState.maskPaths.addAll(paths.filterIsInstance<Path>())
            annotationState.undoneMaskPaths.clear()
            annotationState.undoneMaskPaths.addAll(undoPaths.filterIsInstance<Path>())
        }
    }

    companion object {
        const val TOOL_RECTANGLE = 0
        const val TOOL_ARROW = 1
        const val TOOL_BLUR = 2
        const val TOOL_SCRIBBLE = 3
    }
}
