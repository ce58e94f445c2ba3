/*
 * Binds a SupportModel to a toolbar of five image buttons, a touch view and a frame, and keeps
 * each button's icon and click handler in step with the model. Change notices reach s(), which
 * passes them to onChangeModel(). That method and setModel() OR bits into mDirtyFlags, and m()
 * later takes the flags and clears them under the lock, then refreshes only the views whose mask
 * matches. Bit 0x20, set once in the constructor, and bit 0x1, set for each new model, are in
 * every mask, so either one refreshes everything. Click handlers are reused listener objects whose
 * value field is pointed at the current model.
 */
package com.zoho.zanalytics.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.zoho.people.kiosk.R;
import com.zoho.zanalytics.SupportModel;

public class ReportBugLayoutBindingImpl extends ReportBugLayoutBinding  {

    /**
     * Gives slots in the bindings array to the two views that have no binding logic: the touch
     * view gets slot 6 and the toolkit frame gets slot 7.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.touchview, 6);
        sViewsWithIds.put(R.id.toolkit, 7);
    }
    /**
     * These listener objects are created in m() the first time a non-null model is bound, and are
     * then reused; each later rebind only points their value field at the current model.
     */
    public OnClickListenerImpl mModelSelectArrowToolAndroidViewViewOnClickListener;
    public OnClickListenerImpl1 mModelSelectBlurToolAndroidViewViewOnClickListener;
    public OnClickListenerImpl3 mModelSelectScribbleToolAndroidViewViewOnClickListener;
    public OnClickListenerImpl2 mModelClearMaskAndroidViewViewOnClickListener;
    public OnClickListenerImpl4 mModelToggleMaskAndroidViewViewOnClickListener;
    // 0x1 model, 0x2-0x10 model properties, 0x20 initial full rebind
    public long mDirtyFlags = -1L;

    /**
     * Asks r() for the bindings array with a count of 8, which matches the highest slot the
     * private constructor reads, 7.
     */
    public ReportBugLayoutBindingImpl(f.o.d_2 bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.r(bindingComponent, root, 8, sViewsWithIds));
    }
    /**
     * Casts each slot to its view type in the order the superclass constructor takes them: slot 0
     * is a LinearLayout, slots 1 to 5 are ImageViews, slot 6 is the TouchView and slot 7 is the
     * FrameLayout.
     */
    private ReportBugLayoutBindingImpl(f.o.d_2 bindingComponent, View root, Object[] bindings) {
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
        // The tool buttons are tagged with strings, and both mask buttons get the same tag
        // "delete", so a lookup by that tag can match either one.
        this.arrowButton.setTag("arrow");
        this.blurButton.setTag("blur");
        this.scribbleButton.setTag("scribble");
        this.container.setTag(null);
        this.clearMaskButton.setTag("delete");
        this.toggleMaskButton.setTag("delete");
        // Stores this binding on the root view under R.id.dataBinding, so it can be found again
        // from the view.
        root.setTag(R.id.dataBinding, this);
        // Replaces the -1 start value with only the full-rebind bit 0x20, which every mask in m()
        // contains, so the first m() sets all icons and listeners; with no model yet, they are all
        // set to null.
        synchronized(this) {
            mDirtyFlags = 0x20L;
        }
        v();
    }

    /**
     * Returns true while any dirty bit is waiting for m(), and reads the flags under the same lock
     * that m() uses to clear them.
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
     * Only local field 0, the model, is handled; any other field id returns false, meaning nothing
     * was marked dirty.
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
        // Property id 0 sets the same 0x1 bit as a whole new model, so every view is refreshed.
        // Ids 11, 1, 5 and 12 set 0x2, 0x4, 0x8 and 0x10, and each of those feeds a single button
        // icon in m(). Any other id marks nothing and returns false.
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
     * Accepts null. Setting 0x1 makes the next m() rebuild every icon and listener from this
     * model, or clear them all when it is null, because 0x1 is in every mask.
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
     * Reads and zeroes the flags in one locked step, so bits set while this pass runs are kept for
     * the next pass. Each value is computed only when its mask matches and the model is non-null;
     * the setters below use the same masks, so a null model pushes null icons and listeners.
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

        // 0x3f covers all six bits. Example: onChangeModel(5) sets 0x8; the next pass matches only
        // 0x3f and 0x29, so only the blur icon is reloaded and set, and the listeners stay as they
        // are.
        if ((dirtyFlags & 0x3fL) != 0) {

                // 0x31 is the scribble icon's mask: a new model (0x1), property 12 (0x10) or the
                // full rebind (0x20).
                if ((dirtyFlags & 0x31L) != 0) {
                        if (Model != null) {
                            modelScribbleDrawable = Model.activity.getResources().getDrawable(R.drawable.janalytics_ic_scribble);
                        }
                }
                // The listeners and the clear-mask button's icon depend only on the model itself
                // (0x1) or the full rebind, not on any single property.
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
                            // The clear-mask button's icon is the brush drawable, and it is loaded
                            // together with the listeners under mask 0x21.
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
                // The toggle-mask button's icon comes from the model's getMaskIcon() rather than a
                // fixed resource, and property 11 (0x2) refreshes it.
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
        // Applied outside the lock using the locals computed above; with a null model, every
        // button gets a null listener and the clear-mask button gets a null icon.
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
         * Assigned in m() only from a non-null model, and the listener is attached only in that
         * case, so an attached listener has a model to call.
         */
        public SupportModel value;
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the model's selectArrowTool() and ignores the clicked view.
            this.value.selectArrowTool();
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        public SupportModel value;
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to the blur button and calls selectBlurTool() on the bound model.
            this.value.selectBlurTool();
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        public SupportModel value;
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to the clear-mask button and calls the model's clearMask().
            this.value.clearMask();
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        public SupportModel value;
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to the scribble button and calls selectScribbleTool().
            this.value.selectScribbleTool();
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        public SupportModel value;
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to the toggle-mask button and calls the model's toggleMask().
            this.value.toggleMask();
        }
    }
}
