/*
 * Binds a SupportModel to the same toolbar of five image buttons, touch view and frame as
 * ReportBugLayoutBindingImpl, with the same logic: the same view slots, dirty bits, masks and
 * listener classes. Model property changes come in through s() and onChangeModel(), and a new
 * model through setModel(). Each of these ORs a bit into mDirtyFlags, and m() takes and clears the
 * flags under the lock before updating only the matching views. The constructor's bit 0x20 and the
 * model bit 0x1 are in every mask, so either one redraws the whole toolbar.
 */
package com.zoho.zanalytics.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.zoho.people.kiosk.R;
import com.zoho.zanalytics.SupportModel;

public class ReportBugLayoutBindingLandImpl extends ReportBugLayoutBinding  {

    /**
     * Only the touch view (slot 6) and the toolkit frame (slot 7) need an entry in this map; the
     * bound views take slots 0 to 5.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.touchview, 6);
        sViewsWithIds.put(R.id.toolkit, 7);
    }
    /**
     * Created lazily by m() when a non-null model is first bound; later rebinds reuse the same
     * object and only change its value field.
     */
    public OnClickListenerImpl mModelSelectArrowToolAndroidViewViewOnClickListener;
    public OnClickListenerImpl1 mModelSelectBlurToolAndroidViewViewOnClickListener;
    public OnClickListenerImpl3 mModelSelectScribbleToolAndroidViewViewOnClickListener;
    public OnClickListenerImpl2 mModelClearMaskAndroidViewViewOnClickListener;
    public OnClickListenerImpl4 mModelToggleMaskAndroidViewViewOnClickListener;
    // 0x1 model, 0x2-0x10 model properties, 0x20 initial full rebind
    public long mDirtyFlags = -1L;

    /**
     * Requests a bindings array of 8 slots from r(), matching slots 0 to 7 read by the private
     * constructor.
     */
    public ReportBugLayoutBindingLandImpl(f.o.d_2 bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.r(bindingComponent, root, 8, sViewsWithIds));
    }
    /**
     * The bindings array is unpacked by position: slot 0 is a LinearLayout, slots 1 to 5 are
     * ImageViews, slot 6 is the TouchView and slot 7 is the FrameLayout.
     */
    private ReportBugLayoutBindingLandImpl(f.o.d_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[7]
            , (com.zoho.zanalytics.TouchView) bindings[6]
            );
        // Gives each tool button a string tag; the clear-mask and toggle-mask buttons both carry
        // "delete", so that tag alone cannot tell them apart.
        this.arrowButton.setTag("arrow");
        this.blurButton.setTag("blur");
        this.scribbleButton.setTag("scribble");
        this.container.setTag(null);
        this.clearMaskButton.setTag("delete");
        this.toggleMaskButton.setTag("delete");
        // Registers this binding on the root view under R.id.dataBinding so it can be looked up
        // from the view.
        root.setTag(R.id.dataBinding, this);
        // Only the full-rebind bit 0x20 is left set; every mask in m() includes it, so the first
        // pass sets all icons and listeners, to null when no model has been given.
        synchronized(this) {
            mDirtyFlags = 0x20L;
        }
        v();
    }

    /**
     * True while any dirty bit is pending; the check runs under the lock that m() holds while
     * clearing the flags.
     */
    @Override
    public boolean o() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles only local field 0, the model; other field ids report no change.
     */
    @Override
    public boolean s(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                SupportModel Model = (SupportModel) variable;
                return onChangeModel(fieldId);
        }
        return false;
    }
    // maps a changed model property id to its dirty bit
    public final boolean onChangeModel(int fieldId) {
        // Id 0 is treated like a whole new model (0x1) and refreshes everything. Ids 11, 1, 5 and
        // 12 set 0x2, 0x4, 0x8 and 0x10, and each of those drives one button icon. Unknown ids
        // return false and leave the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Null is accepted; because 0x1 appears in every mask of m(), the next pass rebuilds all icons
     * and listeners from the new model, or clears them all when it is null.
     */
    @Override
    public void setModel(SupportModel Model) {
        x(0, Model);
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        l(7);
        super.v();
    }

    /**
     * The flags are copied and zeroed under the lock before any view work, so changes made during
     * this pass set fresh bits for the next one. Values are computed only for masks that match and
     * only with a non-null model, and then pushed with the same masks.
     */
    @Override
    public void m() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SupportModel Model = model;
        android.graphics.drawable.Drawable modelScribbleDrawable = null;
        OnClickListenerImpl modelSelectArrowToolAndroidViewViewOnClickListener = null;
        android.graphics.drawable.Drawable modelBlurDrawable = null;
        OnClickListenerImpl3 modelSelectScribbleToolAndroidViewViewOnClickListener = null;
        android.graphics.drawable.Drawable modelClearMaskDrawable = null;
        android.graphics.drawable.Drawable modelDeleteDrawable = null;
        android.graphics.drawable.Drawable modelArrowDrawable = null;
        OnClickListenerImpl1 modelSelectBlurToolAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 modelClearMaskAndroidViewViewOnClickListener = null;
        OnClickListenerImpl4 modelToggleMaskAndroidViewViewOnClickListener = null;

        // Example: onChangeModel(12) sets 0x10; the next pass matches only 0x3f and 0x31, so only
        // the scribble icon is reloaded and set.
        if ((dirtyFlags & 0x3fL) != 0) {

                if ((dirtyFlags & 0x31L) != 0) {
                        if (Model != null) {
                            modelScribbleDrawable = Model.activity.getResources().getDrawable(R.drawable.janalytics_ic_scribble);
                        }
                }
                // Mask 0x21 holds only the model and full-rebind bits: the listeners and the
                // clear-mask button's icon follow the model object, not its properties.
                if ((dirtyFlags & 0x21L) != 0) {

                        if (Model != null) {
                            if (mModelSelectArrowToolAndroidViewViewOnClickListener == null) {
                                mModelSelectArrowToolAndroidViewViewOnClickListener = new OnClickListenerImpl();
                            }
                            modelSelectArrowToolAndroidViewViewOnClickListener = mModelSelectArrowToolAndroidViewViewOnClickListener;
                            modelSelectArrowToolAndroidViewViewOnClickListener.value = Model;
                            if (mModelSelectBlurToolAndroidViewViewOnClickListener == null) {
                                mModelSelectBlurToolAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                            }
                            modelSelectBlurToolAndroidViewViewOnClickListener = mModelSelectBlurToolAndroidViewViewOnClickListener;
                            modelSelectBlurToolAndroidViewViewOnClickListener.value = Model;
                            if (mModelClearMaskAndroidViewViewOnClickListener == null) {
                                mModelClearMaskAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                            }
                            modelClearMaskAndroidViewViewOnClickListener = mModelClearMaskAndroidViewViewOnClickListener;
                            modelClearMaskAndroidViewViewOnClickListener.value = Model;
                            if (mModelSelectScribbleToolAndroidViewViewOnClickListener == null) {
                                mModelSelectScribbleToolAndroidViewViewOnClickListener = new OnClickListenerImpl3();
                            }
                            modelSelectScribbleToolAndroidViewViewOnClickListener = mModelSelectScribbleToolAndroidViewViewOnClickListener;
                            modelSelectScribbleToolAndroidViewViewOnClickListener.value = Model;
                            // The clear-mask button shows the brush drawable, loaded here together
                            // with the listeners.
                            modelDeleteDrawable = Model.activity.getResources().getDrawable(R.drawable.janalytics_ic_brush);
                            if (mModelToggleMaskAndroidViewViewOnClickListener == null) {
                                mModelToggleMaskAndroidViewViewOnClickListener = new OnClickListenerImpl4();
                            }
                            modelToggleMaskAndroidViewViewOnClickListener = mModelToggleMaskAndroidViewViewOnClickListener;
                            modelToggleMaskAndroidViewViewOnClickListener.value = Model;
                        }
                }
                if ((dirtyFlags & 0x29L) != 0) {
                        if (Model != null) {
                            modelBlurDrawable = Model.activity.getResources().getDrawable(R.drawable.janalytics_ic_blur);
                        }
                }
                // Property 11 (0x2) refreshes the toggle-mask icon, which comes from the model's
                // getMaskIcon() rather than a fixed drawable.
                if ((dirtyFlags & 0x23L) != 0) {
                        if (Model != null) {
                            modelClearMaskDrawable = Model.getMaskIcon();
                        }
                }
                if ((dirtyFlags & 0x25L) != 0) {
                        if (Model != null) {
                            modelArrowDrawable = Model.activity.getResources().getDrawable(R.drawable.janalytics_ic_arrow);
                        }
                }
        }
        // The view setters run outside the lock; when the model is null, they assign null
        // listeners and a null clear-mask icon.
        if ((dirtyFlags & 0x21L) != 0) {

            this.arrowButton.setOnClickListener(modelSelectArrowToolAndroidViewViewOnClickListener);
            this.blurButton.setOnClickListener(modelSelectBlurToolAndroidViewViewOnClickListener);
            this.scribbleButton.setOnClickListener(modelSelectScribbleToolAndroidViewViewOnClickListener);
            this.clearMaskButton.setOnClickListener(modelClearMaskAndroidViewViewOnClickListener);
            this.clearMaskButton.setImageDrawable(modelDeleteDrawable);
            this.toggleMaskButton.setOnClickListener(modelToggleMaskAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            this.arrowButton.setImageDrawable(modelArrowDrawable);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.blurButton.setImageDrawable(modelBlurDrawable);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.scribbleButton.setImageDrawable(modelScribbleDrawable);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            this.toggleMaskButton.setImageDrawable(modelClearMaskDrawable);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Set only from a non-null model in m(), and the listener is attached only in that case,
         * so an attached listener always has a model to call.
         */
        public SupportModel value;
        @Override
        public void onClick(android.view.View arg0) {
            // Sends the click to selectArrowTool() on the bound model; the clicked view is not
            // used.
            this.value.selectArrowTool();
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        public SupportModel value;
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to the blur button; calls selectBlurTool().
            this.value.selectBlurTool();
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        public SupportModel value;
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to the clear-mask button; calls clearMask() on the model.
            this.value.clearMask();
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        public SupportModel value;
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to the scribble button; calls selectScribbleTool().
            this.value.selectScribbleTool();
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        public SupportModel value;
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to the toggle-mask button; calls toggleMask() on the model.
            this.value.toggleMask();
        }
    }
}
