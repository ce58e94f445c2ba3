/*
 * Binds a ReportDialogModel to the report dialog. The three buttons get click handlers that call
 * the model and an accent text colour, the title gets a dark colour, and the container gets a
 * background drawable, all loaded from resource ids held by the model. Property changes arrive
 * through s() and onChangeModel(), and setModel() marks the model itself. Each sets bits in
 * mDirtyFlags that m() later takes and clears under the lock. Bit 0x10 from the constructor and
 * bit 0x1 from setModel() are in every mask, so either refreshes all views.
 */
package com.zoho.zanalytics.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.zoho.people.kiosk.R;
import com.zoho.zanalytics.ReportDialogModel;
import com.zoho.zanalytics.SupportUtils;

public class ReportDialogBindingImpl extends ReportDialogBinding  {

    /**
     * Created on the first bind with a non-null model and reused afterwards; each rebind only
     * updates the value field.
     */
    public OnClickListenerImpl mModelOpenSupportScreenAndroidViewViewOnClickListener;
    public OnClickListenerImpl1 mModelDisableScreenshotFeedbackAndroidViewViewOnClickListener;
    public OnClickListenerImpl2 mModelShareImageAndroidViewViewOnClickListener;
    // 0x1 model, 0x2-0x8 model properties, 0x10 initial full rebind
    public long mDirtyFlags = -1L;

    /**
     * Unlike the toolbar bindings, no id map is passed here; the private constructor reads slots 0
     * to 4 of a five-slot array.
     */
    public ReportDialogBindingImpl(f.o.d_2 bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.r(bindingComponent, root, 5, null));
    }
    /**
     * Slot 0 is the container, slot 1 the title, and slots 3, 4 and 2 are the first, second and
     * third buttons, so the button slots are not in button order.
     */
    private ReportDialogBindingImpl(f.o.d_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.titleText.setTag(null);
        this.container.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // 0x10 is the full-rebind bit, so the first m() runs every branch; with no model yet, it
        // sets colour 0, null listeners and a null background.
        synchronized(this) {
            mDirtyFlags = 0x10L;
        }
        v();
    }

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
     * Only local field 0, the model, is observed; any other id reports no change.
     */
    @Override
    public boolean s(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                ReportDialogModel Model = (ReportDialogModel) variable;
                return onChangeModel(fieldId);
        }
        return false;
    }
    // maps a changed model property id to its dirty bit
    public final boolean onChangeModel(int fieldId) {
        // Property 0 acts like a new model (0x1). Ids 4, 14 and 6 set 0x2, 0x4 and 0x8, which
        // drive the container background, the title colour and the button text colour. Any other
        // id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Accepts null; since 0x1 is in every mask, the next m() resets all dependent views from this
     * model.
     */
    @Override
    public void setModel(ReportDialogModel Model) {
        x(0, Model);
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        l(9);
        super.v();
    }

    /**
     * Copies and zeroes the flags in one locked step, then loads resources through
     * SupportUtils.getContext() only for the masks that matched.
     */
    @Override
    public void m() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ReportDialogModel Model = model;
        int colorAccentRes = 0;
        android.graphics.drawable.Drawable colorLightRes = null;
        int colorDarkRes = 0;
        OnClickListenerImpl modelOpenSupportScreenAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 modelDisableScreenshotFeedbackAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 modelShareImageAndroidViewViewOnClickListener = null;

        // Example: onChangeModel(14) sets 0x4; the next pass matches only 0x1f and 0x15, so only
        // getColor(darkColorRes) runs and only the title is recoloured.
        if ((dirtyFlags & 0x1fL) != 0) {

                if ((dirtyFlags & 0x13L) != 0) {
                        if (Model != null) {
                            // lightColorRes is loaded as a drawable for the container background,
                            // while darkColorRes and accentColorRes below are loaded as colour
                            // ints.
                            colorLightRes = SupportUtils.getContext().getResources().getDrawable(Model.lightColorRes);
                        }
                }
                if ((dirtyFlags & 0x15L) != 0) {

                        if (Model != null) {
                            colorDarkRes = SupportUtils.getContext().getResources().getColor(Model.darkColorRes);
                        }
                }
                if ((dirtyFlags & 0x19L) != 0) {
                        if (Model != null) {
                            colorAccentRes = SupportUtils.getContext().getResources().getColor(Model.accentColorRes);
                        }
                }
                if ((dirtyFlags & 0x11L) != 0) {

                        if (Model != null) {
                            if (mModelOpenSupportScreenAndroidViewViewOnClickListener == null) {
                                mModelOpenSupportScreenAndroidViewViewOnClickListener = new OnClickListenerImpl();
                            }
                            modelOpenSupportScreenAndroidViewViewOnClickListener = mModelOpenSupportScreenAndroidViewViewOnClickListener;
                            modelOpenSupportScreenAndroidViewViewOnClickListener.value = Model;
                            if (mModelDisableScreenshotFeedbackAndroidViewViewOnClickListener == null) {
                                mModelDisableScreenshotFeedbackAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                            }
                            modelDisableScreenshotFeedbackAndroidViewViewOnClickListener = mModelDisableScreenshotFeedbackAndroidViewViewOnClickListener;
                            modelDisableScreenshotFeedbackAndroidViewViewOnClickListener.value = Model;
                            if (mModelShareImageAndroidViewViewOnClickListener == null) {
                                mModelShareImageAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                            }
                            modelShareImageAndroidViewViewOnClickListener = mModelShareImageAndroidViewViewOnClickListener;
                            modelShareImageAndroidViewViewOnClickListener.value = Model;
                        }
                }
        }
        // The listeners follow only the model object and the full rebind; with a null model, all
        // three buttons lose their click handler.
        if ((dirtyFlags & 0x11L) != 0) {

            this.firstButton.setOnClickListener(modelOpenSupportScreenAndroidViewViewOnClickListener);
            this.secondButton.setOnClickListener(modelDisableScreenshotFeedbackAndroidViewViewOnClickListener);
            this.thirdButton.setOnClickListener(modelShareImageAndroidViewViewOnClickListener);
        }
        // With a null model, colorAccentRes stays 0, which is a fully transparent colour int.
        if ((dirtyFlags & 0x19L) != 0) {

            this.firstButton.setTextColor(colorAccentRes);
            this.secondButton.setTextColor(colorAccentRes);
            this.thirdButton.setTextColor(colorAccentRes);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.titleText.setTextColor(colorDarkRes);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            this.container.setBackground(colorLightRes);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        public ReportDialogModel value;
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to the first button; forwards the click to openSupportScreen() on the bound
            // model.
            this.value.openSupportScreen();
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        public ReportDialogModel value;
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to the second button; calls disableScreenshotFeedback().
            this.value.disableScreenshotFeedback();
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        public ReportDialogModel value;
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to the third button; calls shareImage() on the model.
            this.value.shareImage();
        }
    }
}
