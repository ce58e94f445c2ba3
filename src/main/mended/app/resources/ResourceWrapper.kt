// The mended copy of src/main/java/app/resources/ResourceWrapper.kt: R8 merged library internals
// into it that no project code builds; they are dropped here and what the project calls stays.
// The first-commit file keeps them.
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
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.load.data.InputStreamRewinder
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.util.Preconditions

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import app.auth2.TaskDispatcher
import app.callbacks.HashUtil


import com.bumptech.glide.load.ImageHeaderParser.ImageType


import java.io.IOException
import java.io.InputStream
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException





/**
 * Holds three untyped slots whose meaning depends on the constructor used. They carry either a
 * ViewModel store, factory and creation extras for getViewModel, or a Context, TypedArray and
 * cached TypedValue for the attribute readers, or a stream rewinder, byte pool and type list. Each
 * method casts the slots back to its own types, so calling a method on an instance built for
 * another path throws at the cast.
 */
class ResourceWrapper {
    /**
     * The ViewModelStore, the Context or the InputStreamRewinder, depending on which constructor
     * filled it.
     */
    @JvmField
    var first: Any? = null

    /**
     * The ViewModel factory, the TypedArray or the ArrayPool, depending on the constructor.
     */
    @JvmField
    var second: Any? = null

    /**
     * The default creation extras, the TypedValue that getTypefaceFromResource creates on first
     * use and then reuses, or the list of types.
     */
    @JvmField
    var third: Any? = null

    /** The accounts database's APPUSER access: the database, its insert adapter, its delete statement. */
    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    @JvmField
    var extra: Any? = null

    /**
     * Stores the three values as given, with no checks or casts until a method reads them.
     */
    constructor(first: Any?, second: Any?, third: Any?) {
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Leaves third null; the first font lookup fills it with a TypedValue.
     */
    constructor(context: Context, typedArray: TypedArray?) {
        this.first = context
        this.second = typedArray
    }

    /**
     * An owner that is a j_2 supplies its own factory and extras; any other owner gets the shared
     * w0_2 and the CreationExtras.Empty extras.
     */
    constructor(owner: ViewModelStoreOwner) {
        val store = owner.viewModelStore
        // An owner that provides defaults supplies both the factory and the extras; otherwise
        // NewInstanceFactory is used with empty extras.
        val factory: ViewModelProvider.Factory?
        val extras: CreationExtras?
        if (owner is HasDefaultViewModelProviderFactory) {
            factory = owner.defaultViewModelProviderFactory
            extras = owner.defaultViewModelCreationExtras
        } else {
            factory = ViewModelProvider.NewInstanceFactory.instance
            extras = CreationExtras.Empty
        }
        this.first = store
        this.second = factory
        this.third = extras
    }

    /**
     * The given factory replaces the owner's default, but the owner's default extras are still
     * used when it has them.
     */
    constructor(owner: ViewModelStoreOwner, factory: ViewModelProvider.Factory?) {
        val store = owner.viewModelStore
        val extras = if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
        this.first = store
        this.second = factory
        this.third = extras
    }

    /**
     * Without explicit extras, creation starts from CreationExtras.Empty.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory) {
        this.first = store
        this.second = factory
        this.third = CreationExtras.Empty
    }

    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, defaultCreationExtras: CreationExtras) {
        this.first = store
        this.second = factory
        this.third = defaultCreationExtras
    }

    /**
     * Keys the instance by the class's canonical name, so repeated calls for one class share a
     * single stored instance; for a class a.B the key is
     * "androidx.lifecycle.ViewModelProvider.DefaultKey:a.B". Local and anonymous classes have no
     * canonical name and are rejected.
     */
    fun <T : ViewModel> getViewModel(c: Class<T>): T {
        val canonicalName = c.canonicalName
        if (canonicalName != null) {
            return getViewModelFromStore("androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName", c)
        }
        throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
    }

    fun <T : ViewModel> getViewModelFromStore(key: String, c: Class<T>): T {
        val factory = this.second as ViewModelProvider.Factory
        val map = this.first as ViewModelStore

        // An entry of another class under the same key is not returned; it is replaced by the put
        // below.
        val viewModel = map[key]
        if (c.isInstance(viewModel)) {
            // A saved-state aware factory re-attaches its state to the cached instance
            if (factory is ViewModelProvider.OnRequeryFactory) {
                factory.onRequery(viewModel as ViewModel)
            }
            @Suppress("UNCHECKED_CAST")
            return viewModel as T
        }

        // Not cached yet: create it with the key added to the default extras and store it
        val mutableExtras = MutableCreationExtras(this.third as CreationExtras)
        // The store key is added to the extras so the factory can tell which key it is creating
        // for.
        val defaultKey = ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY
        mutableExtras[defaultKey] = key
        // A factory that lacks the extras overload raises AbstractMethodError, and the
        // one-argument create is used instead.
        val created = try {
            factory.create(c, mutableExtras)
        } catch (e: AbstractMethodError) {
            factory.create(c)
        }
        map.put(key, created)
        return created
    }

    /**
     * Returns null when the attribute has no resource id (0) or the context is restricted;
     * otherwise the font is resolved by ResourcesCompat, which is handed the callback and the
     * shared TypedValue.
     */
    fun getTypefaceFromResource(index: Int, style: Int, callback: ResourcesCompat.FontCallback?): Typeface? {
        var typeface: Typeface? = null
        val resourceId = (this.second as TypedArray).getResourceId(index, 0)
        if (resourceId != 0) {
            if (this.third == null) {
                this.third = TypedValue()
            }
            val context = this.first as Context
            if (!context.isRestricted) {
                typeface = ResourcesCompat.getFont(context, resourceId, this.third as TypedValue, style, callback)
            }
        }
        return typeface
    }

    /**
     * A missing attribute, or one whose resource id is 0, is read straight from the TypedArray.
     * Any other value goes through AppCompatResources by its id, and because of the short-circuit
     * getResourceId is only called when hasValue is true.
     */
    fun getDrawable(index: Int): Drawable? {
        val typedArray = this.second as TypedArray
        var value = 0
        if (!typedArray.hasValue(index) ||
            (typedArray.getResourceId(index, 0).also { value = it }) == 0) {
            return typedArray.getDrawable(index)
        }
        return AppCompatResources.getDrawable(this.first as Context, value)
    }

    /**
     * Follows the same split as getDrawable, and also falls back to the TypedArray's own lookup
     * when AppCompatResources returns null.
     */
    fun getColorStateList(index: Int): ColorStateList? {
        val typedArray = this.second as TypedArray
        var value = 0
        if (!typedArray.hasValue(index) ||
            (typedArray.getResourceId(index, 0).also { value = it }) == 0) {
            return typedArray.getColorStateList(index)
        }

        return AppCompatResources.getColorStateList(this.first as Context, value) ?: typedArray.getColorStateList(index)
    }

    companion object {
        /**
         * Uses defStyleRes 0; the caller must call recycleArray once it has finished reading.
         */
        @JvmStatic
        fun obtainStyledAttributes(context: Context, attrs: AttributeSet?, attrsStyleable: IntArray, defStyleAttr: Int): ResourceWrapper {
            return ResourceWrapper(context, context.obtainStyledAttributes(attrs, attrsStyleable, defStyleAttr, 0))
        }
    }

    /**
     * The attribute readers must not be called after this, because the TypedArray is recycled.
     */
    fun recycleArray() {
        (second as TypedArray).recycle()
    }

    /**
     * Every slot stays null.
     */
    constructor()


    /**
     * The pool and the type list are checked for null before the stream is wrapped; the stream
     * itself is not checked, and the same pool is shared by the rewinder and second.
     */
    constructor(stream: InputStream, types: ArrayList<*>, byteArrayPool: ArrayPool) {
        Preconditions.checkNotNull(byteArrayPool, "Argument must not be null")
        this.second = byteArrayPool
        Preconditions.checkNotNull(types, "Argument must not be null")
        this.third = types
        this.first = InputStreamRewinder(stream, byteArrayPool)
    }
}
