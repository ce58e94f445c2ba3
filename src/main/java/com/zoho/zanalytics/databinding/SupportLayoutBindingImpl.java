/*
 * Wires a SupportModel to the toolbar's back, share and help buttons. setModel, or setVariable
 * with id 7, stores the model and marks bit 0x1, and executeBindings later attaches three cached
 * listeners that forward clicks to the model's onBackClick, launchFeedbackTool and launchHelpPage.
 * Property changes on the model are ignored except the whole-model id 0, since only listeners are
 * bound here. The bits in mDirtyFlags are shared by these methods under the binding's lock.
 */
package com.zoho.zanalytics.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zoho.people.kiosk.R;

public class SupportLayoutBindingImpl extends SupportLayoutBinding {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps layout ids of views with no binding tag to their slots in the bindings array, e.g.
        // R.id.sentiment_frame to index 8; r() uses it to fill indexes 4 to 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sentiment_toolbar, 4);
        sViewsWithIds.put(R.id.main_toolbar_layout, 5);
        sViewsWithIds.put(R.id.main_toolbar_title, 6);
        sViewsWithIds.put(R.id.progressBar, 7);
        sViewsWithIds.put(R.id.sentiment_frame, 8);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @Nullable
    public OnClickListenerImpl mModelLaunchFeedbackToolAndroidViewViewOnClickListener;
    @Nullable
    public OnClickListenerImpl1 mModelLaunchHelpPageAndroidViewViewOnClickListener;
    @Nullable
    public OnClickListenerImpl2 mModelOnBackClickAndroidViewViewOnClickListener;

    public SupportLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: indexes 0 to 3 are tagged views whose tags are cleared below, 4 to 8 come
        // from sViewsWithIds.
        this(bindingComponent, root, r(bindingComponent, root, 9, sViewsWithIds));
    }
    private SupportLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index order differs from the parameter order: the toolbar at index 4 is passed last.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        this.backButton.setTag(null);
        this.shareButton.setTag(null);
        this.helpButton.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                // Starts with only the full-rebind bit, which the 0x3 mask matches, so the first
                // pass attaches the listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with the full-rebind bit, forcing the listeners to be
                // reattached on the next pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only variable id 7, casting the value to SupportModel; any other id returns
        // false with nothing stored, and a value of another type throws ClassCastException.
        if (7 == variableId) {
            setModel((com.zoho.zanalytics.SupportModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.zoho.zanalytics.SupportModel Model) {
        // Observes the new model at local field 0 before storing it and marking it dirty.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel(fieldId);
        }
        return false;
    }
    public final boolean onChangeModel(int fieldId) {
        // Only id 0, a change to the whole model, marks the binding dirty; other property ids
        // return false because no view here reads a model property.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reads and resets the bits atomically so changes arriving mid-pass schedule a new pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnClickListenerImpl1 modelLaunchHelpPageAndroidViewViewOnClickListener = null;
        com.zoho.zanalytics.SupportModel model = mModel;
        OnClickListenerImpl modelLaunchFeedbackToolAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 modelOnBackClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null model the listeners stay null, so the next block removes click
                // handling from all three buttons.
                if (model != null) {
                    // Reuses the cached listener if there is one and points it at the current
                    // model.
                    modelLaunchFeedbackToolAndroidViewViewOnClickListener = (mModelLaunchFeedbackToolAndroidViewViewOnClickListener == null) ? (mModelLaunchFeedbackToolAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelLaunchFeedbackToolAndroidViewViewOnClickListener;
                    modelLaunchFeedbackToolAndroidViewViewOnClickListener.value = model;
                    modelLaunchHelpPageAndroidViewViewOnClickListener = (mModelLaunchHelpPageAndroidViewViewOnClickListener == null) ? (mModelLaunchHelpPageAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mModelLaunchHelpPageAndroidViewViewOnClickListener;
                    modelLaunchHelpPageAndroidViewViewOnClickListener.value = model;
                    modelOnBackClickAndroidViewViewOnClickListener = (mModelOnBackClickAndroidViewViewOnClickListener == null) ? (mModelOnBackClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mModelOnBackClickAndroidViewViewOnClickListener;
                    modelOnBackClickAndroidViewViewOnClickListener.value = model;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.backButton.setOnClickListener(modelOnBackClickAndroidViewViewOnClickListener);
            this.shareButton.setOnClickListener(modelLaunchFeedbackToolAndroidViewViewOnClickListener);
            this.helpButton.setOnClickListener(modelLaunchHelpPageAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        /**
         * Set by executeBindings to a non-null model before the listener is attached.
         */
        public com.zoho.zanalytics.SupportModel value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onBackClick();
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        public com.zoho.zanalytics.SupportModel value;
        @Override
        public void onClick(android.view.View arg0) {
            // The help handler is the only one of the three that receives the clicked view.
            this.value.launchHelpPage(arg0);
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        public com.zoho.zanalytics.SupportModel value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.launchFeedbackTool();
        }
    }
    // dirty flag bits: 0x1 model, 0x2 full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
