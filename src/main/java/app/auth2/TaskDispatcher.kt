/*
 * Adapts many unrelated callback interfaces through one class: each instance is a pair of an
 * integer kind and an untyped target, and every callback casts target to the type it needs before
 * forwarding to it. The roles include the preview surface request handler, the location request
 * sender, a form POST helper that parses JSON, the fragment IntentSender result hook, the
 * swipe-dismiss handler, menu and popup callbacks, the future completer hook and the camera
 * feature-group resolver. Only a few methods branch on kind. The rest trust that the target
 * matches, so calling a method on an instance built for another role fails at the cast. The
 * companion lazily builds one shared kind-0 instance around an HTTP client, which postFormForJson
 * then uses.
 */
package app.auth2

import app.callbacks.s_2
import app.callbacks.v_2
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
import androidx.fragment.app.b0_2
import androidx.fragment.app.p0_2
import androidx.fragment.app.p_2
import com.google.android.gms.location.LocationResult
import com.google.android.material.behavior.SwipeDismissBehavior
import d1.d0_2
import d1.h0_2
import d1.l_2
import d1.n_2
import d1.q_2
import d1.r_2
import f0.f0_2
import fb.t_2
import fb.u_2
import g6.e0_2
import g6.o_2
import i5.k_2
import j2.v0_2
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import k.m_2
import k2.z_2
import l.d2
import l.e1_2
import l.j3_2
import org.json.JSONObject
import s.y1_2
import z.c1_2
import z.n1_2
import z.w0_2
import androidx.camera.core.impl.utils.Threads

class TaskDispatcher : androidx.activity.result.c_2, f2.g, c1_2, e1_2, j3_2, v5.j_2, v5.h, k_2, l1.i_2, d2,
    k.k_2, z_2 {

    /**
     * Role selector. Only toString (13), m and t (19) and g (14) read it. Other methods depend on
     * the target's type alone.
     */
    @JvmField
    val kind: Int

    /**
     * Untyped payload that each callback casts to its own expected type. It must be set and of the
     * matching type before any callback runs, or the cast throws.
     */
    @JvmField
    var target: Any? = null

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Pairs kind 21 with a fresh l6.k_2.
     */
    constructor() : this(21, l6.k_2())
    /**
     * Kind 4 keeps a read-only copy of the options map. Because of the HashMap copy, later changes
     * to glideOptions.a do not show up here.
     */
    constructor(glideOptions: com.bumptech.glide.g) : this(4, Collections.unmodifiableMap(HashMap(glideOptions.a)))
    /**
     * Kind 28. On API 28 and above it wraps the session with t.g and ignores the handler. Below
     * that it uses y3.b_2 with t.h applied to the handler.
     */
    constructor(cameraCaptureSession: CameraCaptureSession, handler: Handler) : this(28, if (Build.VERSION.SDK_INT >= 28) t.g(cameraCaptureSession, null) else y3.b_2(cameraCaptureSession, t.h(handler)))
    /**
     * Kind 16. Passing a null Handler makes the GestureDetector use the constructing thread's
     * looper.
     */
    constructor(context: Context, gestureListener: e1.c_2) : this(16, GestureDetector(context, gestureListener, null as Handler?))

    override fun a(surfaceRequest: n1_2) {
        // Off the main thread, the request is re-posted to the view's main executor (tag 15) and
        // this call returns. All the view work below therefore runs on the main thread only.
        if (!Threads.isMainThread()) {
            w1.f_2.d((this.target as PreviewView).context).execute(
                s_2(
                    this,
                    15,
                    surfaceRequest
                )
            )
            return
        }
        a.a_2.m("PreviewView", "Surface requested by Preview.")
        val camera: f0_2 = surfaceRequest.e
        (this.target as PreviewView).f0 = camera.o()
        val meteringPointFactory: r_2 = (this.target as PreviewView).d0
        val sensorRect: Rect = camera.o().t()
        // The ratio comes straight from the sensor rect, so a 4000×3000 rect gives 4000/3000. Only
        // the rect write below is done under the factory's monitor.
        meteringPointFactory.a = Rational(sensorRect.width(), sensorRect.height())
        synchronized(meteringPointFactory) {
            meteringPointFactory.c = sensorRect
        }
        surfaceRequest.c(
            w1.f_2.d((this.target as PreviewView).context),
            l_2(
                this,
                camera,
                surfaceRequest,
                0
            )
        )
        val previewView: PreviewView = this.target as PreviewView
        val currentImplementation: q_2? = previewView.T
        val implementationMode: n_2 = previewView.S
        // A current d0_2 is kept unless PreviewView.c asks for the other path. When c is true, a
        // new h0_2 is built with i cleared and an empty AtomicReference. Otherwise a new d0_2
        // replaces whatever was there.
        if (currentImplementation !is d0_2 || PreviewView.c(surfaceRequest, implementationMode)) {
            val previewView1: PreviewView = this.target as PreviewView
            val newImplementation: q_2
            if (PreviewView.c(surfaceRequest, previewView1.S)) {
                val previewView2: PreviewView = this.target as PreviewView
                val textureImplementation = h0_2(previewView2, previewView2.V)
                newImplementation = textureImplementation
                textureImplementation.i = false
                textureImplementation.k = AtomicReference()
            } else {
                val previewView3: PreviewView = this.target as PreviewView
                newImplementation = d0_2(previewView3, previewView3.V)
            }
            previewView1.T = newImplementation
        }
        val observerView: PreviewView = this.target as PreviewView
        // The observer must be built after T is chosen because it captures T. It is then stored in
        // b0 and registered on camera.b() with the main executor.
        val streamStateObserver: d1.i_2 =
            d1.i_2(
                camera.o(),
                observerView.a0,
                observerView.T
            )
        (this.target as PreviewView).b0.set(streamStateObserver)
        camera.b().h(w1.f_2.d((this.target as PreviewView).context), streamStateObserver)
        (this.target as PreviewView).T.e(
            surfaceRequest,
            l_2(
                this,
                streamStateObserver,
                camera,
                1,
                false
            )
        )
        val previewView4: PreviewView = this.target as PreviewView
        // indexOfChild returns -1 only when U is not yet a child, so repeated surface requests do
        // not add it twice.
        if (previewView4.indexOfChild(previewView4.U) == -1) {
            val previewView5: PreviewView = this.target as PreviewView
            previewView5.addView(previewView5.U)
        }
    }

    /**
     * Writes the request, then a callback wrapping the task source, then a null string into a
     * parcel from the service, and sends it with code 63. The receiver reads these values in write
     * order, so their sequence must not change.
     */
    override fun accept(obj: Any?, obj2: Any?) {
        val locationRequest: i6.f_2 = this.target as i6.f_2
        val client: com.google.android.gms.common.internal.a_2 = obj as o_2
        val taskSource: l6.h = obj2 as l6.h
        val service: e6.a_2 = client.q() as e0_2
        val callback = g6.i_2(1, taskSource)
        val parcel: Parcel = service.c()
        g6.f_2.c(parcel, locationRequest)
        g6.f_2.d(parcel, callback)
        parcel.writeString(null)
        service.f(parcel, 63)
    }

    /**
     * Both keys and values are percent-encoded with the same character set before they form the
     * body. Any non-String key or value throws ClassCastException before a request is built.
     */
    fun postFormForJson(url: String, hashMap: HashMap<*, *>): t9.a_2 {
        val result = t9.a_2(21, false)
        val names = ArrayList<String?>()
        val values = ArrayList<String?>()
        for (entry in hashMap.entries) {
            val key = entry.key as String
            val value = entry.value as String
            names.add(fb.b_2.b(key, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", 91))
            values.add(fb.b_2.b(value, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", 91))
        }
        val headerNamesAndValues = ArrayList<String>(20)
        val formBody = fb.k_2(names, values)
        val requestBuilder = a9.u_2()
        var finalUrl = url
        // Web socket schemes are sent over plain HTTP(S)
        if (finalUrl.startsWith("ws:", ignoreCase = true)) {
            finalUrl = "http:" + finalUrl.substring(3)
        } else if (finalUrl.startsWith("wss:", ignoreCase = true)) {
            finalUrl = "https:" + finalUrl.substring(4)
        }
        val urlBuilder = fb.n_2()
        urlBuilder.c(null, finalUrl)
        requestBuilder.a_3 = urlBuilder.a()
        val headerArray: Array<String> = headerNamesAndValues.toTypedArray()
        requestBuilder.c = fb.m_2(headerArray).c()
        requestBuilder.h("POST", formBody)
        val request: y1_2 = requestBuilder.a()
        try {
            val client = this.target as u_2
            // Runs the call on the client held in target and reads the body. Any failure,
            // including a body that is not JSON, leaves result.T unassigned.
            val body = jb.i_2(client, request).e().Y.p()
            result.T = JSONObject(body)
        } catch (e: Exception) {
            // The result is returned without a JSON body on failure
        }
        return result
    }

    /**
     * Hands the LocationResult in target to the listener passed in.
     */
    override fun j(obj: Any?) {
        (obj as i6.c_2).a(this.target as LocationResult)
    }

    override fun e(obj: Any?) {
        val activityResult = obj as androidx.activity.result.b_2
        val fragmentManager = this.target as androidx.fragment.app.e0_2
        // pollFirst takes the oldest launched record and gives null on an empty deque. In that
        // case the result is logged and dropped.
        val launchedInfo: b0_2? = fragmentManager.y.pollFirst() as b0_2?
        if (launchedInfo == null) {
            Log.w("FragmentManager", "No IntentSenders were started for $this")
            return
        }
        val who: String = launchedInfo.S
        val requestCode: Int = launchedInfo.T
        val fragment: p_2? =
            fragmentManager.c.l(who)
        // The fragment is looked up by the saved who key, so a fragment removed since the launch
        // only produces a warning.
        if (fragment == null) {
            Log.w(
                "FragmentManager",
                "Intent Sender result delivered for unknown Fragment $who"
            )
            return
        }
        fragment.t(
            requestCode,
            activityResult.S,
            activityResult.T
        )
    }

    override fun toString(): String {
        // Only kind 13 appends the fragment held in target.
        if (this.kind != 13) {
            return super.toString()
        }
        return super.toString() + "{fragment=" + (this.target as i5.l_2?) + "}"
    }

    /**
     * Cancels callbacks that b posted with this menu as their token.
     */
    override fun d(
        menu: m_2,
        menuItem: MenuItem
    ) {
        (this.target as k.g).X.removeCallbacksAndMessages(menu)
    }

    override fun c(view: View): Boolean {
        val behavior = this.target as SwipeDismissBehavior<*>
        // A view that behavior.r rejects is left unchanged and reported as not handled.
        if (!behavior.r(view)) {
            return false
        }
        v0_2.a
        val isRtl: Boolean = j2.f0_2.d(view) == 1
        val swipeDirection = behavior.d_2
        // Slides the view a full width away and hides it. Direction 0 in RTL or direction 1 in LTR
        // moves it left. For example, direction 0 in LTR with width 300 moves it 300 px right.
        view.offsetLeftAndRight(
            if (swipeDirection == 0 && isRtl || swipeDirection == 1 && !isRtl) -view.width else view.width
        )
        view.alpha = 0.0f
        return true
    }

    override fun m(
        menu: m_2,
        menuItem: MenuItem
    ): Boolean {
        // Only kind 19 can report an item as handled. Every other kind returns false.
        when (this.kind) {
            19 -> {
                val listener: l.n_2? = (this.target as ActionMenuView).v0
                var handled = false
                if (listener != null) {
                    val toolbar: Toolbar = (listener as m4.e_2).T as Toolbar
                    val iterator = (toolbar.B0.U as CopyOnWriteArrayList<*>).iterator()
                    // A non-empty B0.U list ends the call with the exception v_2.i builds from its
                    // iterator.
                    if (iterator.hasNext()) {
                        throw v_2.i(iterator)
                    }
                    val itemListener: j3_2? = toolbar.D0
                    // The toolbar's D0 listener is cast to TaskDispatcher with an f.f0_2 target.
                    // Its onMenuItemSelected(0, item) result decides whether the item counts as
                    // handled.
                    if (if (itemListener != null) ((itemListener as TaskDispatcher).target as f.f0_2).b.onMenuItemSelected(0, menuItem) else false) {
                        handled = true
                    }
                }
                return handled
            }
            else -> return false
        }
    }

    override fun t(menu: m_2) {
        when (this.kind) {
            19 -> {
                // Kind 19 just forwards to the view's q0 callback, if one is set.
                val callback: k.k_2? = (this.target as ActionMenuView).q0
                callback?.t(menu)
            }
            else -> {
                val toolbar: Toolbar = (this.target as Toolbar)
                val presenter: l.k_2? = toolbar.S.o0
                // The B0.U check runs only when there is no presenter or presenter.h() is false.
                // The J0 callback is reached afterwards either way.
                if (presenter == null || !presenter.h()) {
                    val iterator = (toolbar.B0.U as CopyOnWriteArrayList<*>).iterator()
                    if (iterator.hasNext()) {
                        throw v_2.i(iterator)
                    }
                }
                val menuCallback: m4.d? = toolbar.J0
                menuCallback?.t(menu)
            }
        }
    }

    /**
     * Forwards the cancel to the p0_2 held in target.
     */
    override fun onCancel() {
        (this.target as p0_2).a()
    }

    override fun b(menu: m_2, menuItem: k.o_2) {
        val popup = this.target as k.g
        val handler: Handler = popup.X
        // A null token clears every pending callback on X, not just those for this menu.
        handler.removeCallbacksAndMessages(null)
        val items = popup.Z
        val size: Int = items.size
        var i = 0
        // Linear scan for the item whose b is this exact menu. If no item matches, i becomes -1
        // and nothing is scheduled.
        while (true) {
            if (i >= size) {
                i = -1
                break
            }
            if (menu === (items[i] as k.f_2).b) {
                break
            }
            i++
        }
        if (i == -1) {
            return
        }
        i++
        val nextItem: k.f_2? = if (i < items.size) items[i] as k.f_2 else null
        // The callback runs 200 ms later with the menu as its token, so d can still cancel it
        // before then.
        handler.postAtTime(k.e_2(this, nextItem, menuItem, menu), menu, SystemClock.uptimeMillis() + 200L)
    }

    override fun g(completer: l1.h): Any {
        // Any kind other than 14 treats target as a list future. Each path lets a completer be
        // attached once, since a second call fails the null check passed to i2.h.f. The returned
        // string is only a label.
        if (kind != 14) {
            val listFuture: j0.n_2 = this.target as j0.n_2
            i2.h.f("The result can only set once!", listFuture.X == null)
            listFuture.X = completer
            return "ListFuture[$this]"
        }
        val futureChain: j0.d = this.target as j0.d
        i2.h.f("The result can only set once!", futureChain.T == null)
        futureChain.T = completer
        return "FutureChain[" + futureChain + "]"
    }

    // Tries the remaining optional features first with, then without the current one
    fun resolveFeatureGroup(
        useCaseConfig: w0_2,
        list: ArrayList<*>,
        i: Int,
        resolvedFeatures: List<*>
    ): d0.e_2 {
        // Base case: every optional entry has been kept or skipped, so the always-included d_2 set
        // is merged with the chosen ones. Set union drops duplicates.
        if (i >= list.size) {
            val features: Set<Any?> = useCaseConfig.d_2 + resolvedFeatures
            a.a_2.m(
                "DefaultFeatureGroupResolver",
                "getFeatureListResolvedByPriority: features = $features, useCases = " + useCaseConfig.f
            )
            val cameraInfo = this.target as f0.d0_2
            val featureGroup = b0.c_2(features)
            for (feature in features) {
                val groupFeature = feature as a0.b_2
                // The first feature the camera rejects ends the attempt with d0.b_2.a.
                if (!groupFeature.b(cameraInfo, useCaseConfig)) {
                    a.a_2.m("CameraInfoInternal", "$groupFeature is not supported.")
                    return d0.b_2.a
                }
            }
            // Each listed exception from the combined check is logged and turned into the same
            // unsupported result.
            try {
                com.bumptech.glide.c_2.H(cameraInfo, useCaseConfig, featureGroup)
            } catch (e2: IllegalArgumentException) {
                a.a_2.n("CameraInfoInternal", "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e2)
                return d0.b_2.a
            } catch (e3: k0.e_2) {
                a.a_2.n("CameraInfoInternal", "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e3)
                return d0.b_2.a
            }
            return d0.a_2(b0.c_2(features))
        }
        val nextIndex = i + 1
        // Keeping list[i] is tried before skipping it, so for [A, B] the order is {A,B}, {A}, {B},
        // then {}. The first d0.a_2 wins, and the worst case makes 2^n attempts with recursion
        // depth n.
        val resolveFeatureGroup =
            resolveFeatureGroup(
                useCaseConfig,
                list,
                nextIndex,
                resolvedFeatures + list[i]
            )
        return if (resolveFeatureGroup is d0.a_2) resolveFeatureGroup else resolveFeatureGroup(
            useCaseConfig,
            list,
            nextIndex,
            resolvedFeatures
        )
    }

    companion object {
        /**
         * Publicly writable, so a value set here bypasses the getter's lazy build.
         */
        @JvmField
        var cachedInstance: TaskDispatcher? = null

        /**
         * The synchronized getter builds the kind-0 instance once, around a u_2 client made from a
         * builder with h and i set. postFormForJson then casts that client from target.
         */
        @JvmStatic
        @get:Synchronized
        val instance: TaskDispatcher
            get() {
                if (cachedInstance == null) {
                    val dispatcher = TaskDispatcher(0)
                    val builder = t_2()
                    builder.h = true
                    builder.i = true
                    dispatcher.target = u_2(builder)
                    cachedInstance = dispatcher
                }
                return cachedInstance!!
            }
    }
}
