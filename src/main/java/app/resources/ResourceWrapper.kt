/*
 * Bundles three untyped slots that different constructors fill for unrelated jobs. These jobs are
 * a keyed ViewModel lookup over a store, factory and default extras; styled-attribute reads from a
 * Context and TypedArray; header and bitmap reads over one rewindable stream; layout measurement
 * passes; and future-completion callbacks. Each method casts the slots back to the types its own
 * constructor stored, so calling it on an instance built by another constructor fails at the cast.
 * An attribute reader owns its TypedArray until recycleArray, after which the array must not be
 * read.
 */
package app.resources

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup

import app.callbacks.c0_2

import androidx.biometric.t_2
import androidx.lifecycle.a1_2
import androidx.lifecycle.j_2
import androidx.lifecycle.o0_2
import androidx.lifecycle.s0_2
import androidx.lifecycle.v0_2
import androidx.lifecycle.w0_2
import androidx.lifecycle.y0_2
import androidx.lifecycle.z0_2

import app.auth2.TaskDispatcher
import app.callbacks.HashUtil

import c5.v_2
import c5.x_2

import com.bumptech.glide.load.ImageHeaderParser.ImageType

import j0.k_2

import java.io.IOException
import java.io.InputStream
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException

import l.q_2

import l1.i_2

import x1.n_2

import z.l1_2
import androidx.camera.core.impl.utils.executor.CameraXExecutors

class ResourceWrapper : f2.g, v_2, i_2, j0.c_2 {
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    /**
     * The layout methods can only get their widget list, measure object and root layout from this
     * constructor, since no other one stores those types.
     */
    constructor(first: Any?, second: Any?, third: Any?) {
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * The third slot stays null here until getTypefaceFromResource first needs a TypedValue.
     */
    constructor(context: Context, typedArray: TypedArray?) {
        this.first = context
        this.second = typedArray
    }

    constructor(t: t_2?) {
        this.third = t
    }

    /**
     * Owners that are also j_2 supply their own factory and extras. All other owners share the
     * w0_2.U factory and the x2.a_2.U extras.
     */
    constructor(owner: a1_2) {
        val store = owner.g()
        val factory: y0_2?
        val extras: c0_2?
        if (owner is j_2) {
            factory = owner.c()
            extras = owner.d()
        } else if (w0_2.U == null) {
            // Created on first use and reused by every later owner that is not a j_2.
            w0_2.U = w0_2()
            factory = w0_2.U
            extras = x2.a_2.U
        } else {
            factory = w0_2.U
            extras = x2.a_2.U
        }
        this.first = store
        this.second = factory
        this.third = extras
    }

    /**
     * The factory may be null, but getViewModelFromStore casts it to a non-null type, so a null
     * factory makes that call fail.
     */
    constructor(owner: a1_2, factory: y0_2?) {
        val store = owner.g()
        val extras = if (owner is j_2) {
            owner.d()
        } else {
            x2.a_2.U
        }
        this.first = store
        this.second = factory
        this.third = extras
    }

    constructor(store: z0_2, factory: y0_2) {
        this.first = store
        this.second = factory
        this.third = x2.a_2.U
    }

    constructor(store: z0_2, factory: y0_2, defaultCreationExtras: c0_2) {
        this.first = store
        this.second = factory
        this.third = defaultCreationExtras
    }

    /**
     * Keys the instance by canonical name, so one store holds one default instance per class. For
     * example, com.x.MainVm maps to
     * "androidx.lifecycle.ViewModelProvider.DefaultKey:com.x.MainVm". Local and anonymous classes
     * have no canonical name and are rejected.
     */
    fun <T : v0_2> getViewModel(c: Class<T>): T {
        val canonicalName = c.canonicalName
        if (canonicalName != null) {
            return getViewModelFromStore("androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName", c)
        }
        throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
    }

    /**
     * Returns the cached value only when it is an instance of c. A value of another type under the
     * same key falls through, so a new instance is created and replaces it.
     */
    fun <T : v0_2> getViewModelFromStore(key: String, c: Class<T>): T {
        val factory = this.second as y0_2
        val map = (this.first as z0_2).a

        val viewModel = map[key]
        if (c.isInstance(viewModel)) {
            // A saved-state aware factory re-attaches its state to the cached instance
            if (factory is s0_2) {
                val existingInstance = viewModel as v0_2
                val reg = factory.V
                if (reg != null) {
                    // W is read only when V is set, and is asserted non-null here.
                    val registry = factory.W!!
                    o0_2.a(existingInstance, registry, reg)
                }
            }
            @Suppress("UNCHECKED_CAST")
            return viewModel as T
        }

        // Not cached yet: create it with the key added to the default extras and store it
        val mutableExtras = x2.c_2(this.third as c0_2)
        // Adds the key to a copy of the default extras under w0_2.T, so the factory sees the key
        // while the extras in the third slot stay unchanged.
        val defaultKey = w0_2.T
        @Suppress("UNCHECKED_CAST")
        (mutableExtras.T as LinkedHashMap<Any?, Any?>)[defaultKey] = key
        // Falls back to the one-argument a(c) when the factory's class has no implementation of
        // the two-argument c, which the JVM reports as AbstractMethodError.
        val created = try {
            factory.c(c, mutableExtras)
        } catch (e: AbstractMethodError) {
            factory.a(c)
        }
        // put returns any value it displaced, such as one of the wrong type, and e() is called on
        // that displaced value.
        map.put(key, created)?.e()
        return created
    }

    public override fun a(options: BitmapFactory.Options?): Bitmap? {
        val stream = (this.first as com.bumptech.glide.load.data.i_2).T as x_2
        // Rewinds first, so bytes already consumed by header checks in e() or f() are decoded
        // again from the start.
        stream.reset()
        return BitmapFactory.decodeStream(stream, null, options)
    }

    public override fun c() {
        val stream = (this.first as com.bumptech.glide.load.data.i_2).T as x_2
        // Sets U to the current length of S while holding the stream's monitor.
        synchronized(stream) {
            stream.U = stream.S.size
        }
    }

    public override fun d(o: Any?) {
        k_2.f(this.first as v7.a_2, this.second as l1.h)
    }

    /**
     * Rewinds before reading, so e() and f() can run in any order on the same stream, each with
     * the type list and pool from the stream constructor.
     */
    @Throws(IOException::class)
    public override fun e(): Int {
        val list = this.third as List<*>
        val stream = (this.first as com.bumptech.glide.load.data.i_2).T as x_2
        stream.reset()
        return com.bumptech.glide.c_2.r(list, stream, this.second as w4.f_2)
    }

    @Throws(IOException::class)
    public override fun f(): ImageType {
        val list = this.third as List<*>
        val stream = (this.first as com.bumptech.glide.load.data.i_2).T as x_2
        stream.reset()
        return com.bumptech.glide.c_2.y(list, stream, this.second as w4.f_2)
    }

    /**
     * Attaches an action to the completer on CameraX's direct executor, so it runs on whichever
     * thread completes it. The completer is then stored in the third slot's S, and a label built
     * from the Callable's toString is returned.
     */
    public override fun g(completer: l1.h): Any {
        completer.a(androidx.activity.h(12, this), CameraXExecutors.directExecutor())
        (this.third as i0.b_2).S.set(completer)
        return "HandlerScheduledFuture-" + (this.second as Callable<*>).toString()
    }

    /**
     * Returns null when the attribute has no resource id or the Context is restricted. The
     * TypedValue is made once and reused by later calls.
     */
    fun getTypefaceFromResource(index: Int, style: Int, callback: l.o0_2?): Typeface? {
        var typeface: Typeface? = null
        val resourceId = (this.second as TypedArray).getResourceId(index, 0)
        if (resourceId != 0) {
            if (this.third == null) {
                this.third = TypedValue()
            }
            val context = this.first as Context
            if (!context.isRestricted) {
                typeface = n_2.b(context, resourceId, this.third as TypedValue, style, callback, true, false)
            }
        }
        return typeface
    }

    /**
     * Attributes with no value, or with a resource id of 0 such as an inline color, are read
     * straight from the TypedArray. Referenced resources go through i0.g.j with the Context.
     */
    fun getDrawable(index: Int): Drawable? {
        val typedArray = this.second as TypedArray
        var value = 0
        if (!typedArray.hasValue(index) ||
            (typedArray.getResourceId(index, 0).also { value = it }) == 0) {
            return typedArray.getDrawable(index)
        }
        return i0.g.j(this.first as Context, value)
    }

    /**
     * Same routing as getDrawable, and the TypedArray is also used when w1.f_2.c returns null for
     * a referenced resource.
     */
    fun getColorStateList(index: Int): ColorStateList? {
        val typedArray = this.second as TypedArray
        var value = 0
        if (!typedArray.hasValue(index) ||
            (typedArray.getResourceId(index, 0).also { value = it }) == 0) {
            return typedArray.getColorStateList(index)
        }

        return w1.f_2.c(this.first as Context, value) ?: typedArray.getColorStateList(index)
    }

    /**
     * Unlike getDrawable, this returns null instead of reading the TypedArray when there is no
     * resource id. The lookup holds the monitor of q_2.a()'s result while it calls manager.a.d.
     */
    fun getCachedDrawable(index: Int): Drawable? {
        if ((this.second as TypedArray).hasValue(index)) {
            (this.second as TypedArray).getResourceId(index, 0).also {
                if (it != 0) {
                    val manager = q_2.a()
                    val context = this.first as Context
                    synchronized(manager) {
                        return manager.a.d(context, it, true)
                    }
                }
            }
        }
        return null
    }

    companion object {
        @JvmStatic
        fun obtainStyledAttributes(context: Context, attrs: AttributeSet?, attrsStyleable: IntArray, defStyleAttr: Int): ResourceWrapper {
            return ResourceWrapper(context, context.obtainStyledAttributes(attrs, attrsStyleable, defStyleAttr, 0))
        }
    }

    fun recycleArray() {
        (second as TypedArray).recycle()
    }

    /**
     * Saves b0 and c0 and zeroes them while O and L apply the new size. It then restores them with
     * negatives clamped to 0, so a saved -5 returns as 0 and 12 stays 12. Finally it sets t0 on
     * the root in the third slot and runs U() on it.
     */
    fun layoutWidget(layout: o1.e_2, optimization: Int, layoutWidth: Int, layoutHeight: Int) {
        val layoutDuration: Int = layout.b0
        val layoutCallback: Int = layout.c0
        layout.b0 = 0
        layout.c0 = 0
        layout.O(layoutWidth)
        layout.L(layoutHeight)
        if (layoutDuration < 0) {
            layout.b0 = 0
        } else {
            layout.b0 = layoutDuration
        }
        if (layoutCallback < 0) {
            layout.c0 = 0
        } else {
            layout.c0 = layoutCallback
        }
        val root = this.third as o1.e_2
        root.t0 = optimization
        root.U()
    }

    /**
     * Loads both behaviours and the current size into the shared measure object, lets widgets.b
     * fill it, then copies e, f, h and g back to the widget. A side with behaviour 3, W above 0
     * and match default 4 is sent as 1. For example, behaviours [3,2] with W=1.5 and t[0]=4 give
     * a=1.
     */
    fun measureWidget(optimization: Int, widget: o1.d, widgets: r1.e_2): Boolean {
        val measure = this.second as p1.b_2
        val behaviours = widget.p0
        val matchDefaults = widget.t
        measure.a = behaviours[0]
        measure.b = behaviours[1]
        measure.c = widget.q()
        measure.d = widget.k()
        measure.i = false
        measure.j = optimization
        val horizontalMatch = measure.a == 3
        val verticalMatch = measure.b == 3
        val horizontalUsesRatio = horizontalMatch && widget.W > 0.0f
        val verticalUsesRatio = verticalMatch && widget.W > 0.0f
        // Ratio-constrained sides are measured with a different behaviour
        if (horizontalUsesRatio && matchDefaults[0] == 4) {
            measure.a = 1
        }
        if (verticalUsesRatio && matchDefaults[1] == 4) {
            measure.b = 1
        }
        widgets.b(widget, measure)
        widget.O(measure.e)
        widget.L(measure.f)
        widget.E = measure.h
        widget.I(measure.g)
        // Resets j so the shared measure object carries no optimization flags into the next call;
        // i is whatever widgets.b reported.
        measure.j = 0
        return measure.i
    }

    /**
     * Clears the list first so repeated passes do not duplicate widgets, then adds each child in
     * q0 with behaviour 3 on either axis, and finally sets s0.b.
     */
    fun collectWrapped(layout: o1.e_2) {
        (this.first as ArrayList<*>).clear()
        val size: Int = layout.q0.size
        for (i in 0 until size) {
            val widget = layout.q0[i] as o1.d
            val size1 = widget.p0
            if (size1[0] == 3 || size1[1] == 3) {
                @Suppress("UNCHECKED_CAST")
                (this.first as ArrayList<Any?>).add(widget)
            }
        }
        layout.s0.b = true
    }

    /**
     * Ends the parent's pending transition for the view after clearing its animation, then calls
     * d() on the third slot.
     */
    override fun onCancel() {
        val view = this.first as View
        view.clearAnimation()
        (this.second as ViewGroup).endViewTransition(view)
        (this.third as androidx.fragment.app.e_2).d()
    }

    /**
     * A non-cancellation failure calls b(null). A cancellation is passed to d with a message built
     * from the text in the third slot, for example "load cancelled.", and the result goes to
     * i2.h.f.
     */
    override fun w(error: Throwable) {
        val completer = this.second as l1.h
        if (error !is CancellationException) {
            completer.b(null)
        } else {
            val str = this.third as String
            val cancel = completer.d(l1_2(HashUtil.concat(StringBuilder(), str, " cancelled."), error))
            i2.h.f(null, cancel)
        }
    }

    constructor()

    constructor(dispatcher: TaskDispatcher) {
        this.first = dispatcher
        // Choreographer.getInstance returns the calling thread's Choreographer, so this
        // constructor must run on a thread with a Looper.
        this.second = Choreographer.getInstance()
        this.third = r2.a_2(this)
    }

    /**
     * Checks the pool and the type list for null before wrapping the stream with that pool; a, c,
     * e and f later read the wrapper.
     */
    constructor(stream: InputStream, types: ArrayList<*>, byteArrayPool: w4.f_2) {
        p5.f_2.c(byteArrayPool, "Argument must not be null")
        this.second = byteArrayPool
        p5.f_2.c(types, "Argument must not be null")
        this.third = types
        this.first = com.bumptech.glide.load.data.i_2(stream, byteArrayPool)
    }
}
