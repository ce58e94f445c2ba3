/*
 * Binds a SupportDialogModel to the dialog's views: four buttons, title and message text, an icon,
 * three inner layouts and the outer container. setModel registers the model for property
 * callbacks, and onFieldChange turns each changed property into a dirty bit. executeBindings later
 * reads and clears those bits and repaints only the views whose bits were set. Colour and drawable
 * resource ids from the model are resolved through SupportUtils.getContext(), and clicks go
 * through four reusable listener objects that forward to the model. The bits in mDirtyFlags are
 * shared by these methods and guarded by synchronizing on the binding.
 */
package com.zoho.zanalytics.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zoho.people.kiosk.R;
import com.zoho.zanalytics.SupportDialogModel;
import com.zoho.zanalytics.SupportUtils;

public class SupportDialogBindingImpl extends SupportDialogBinding  {

    /**
     * Inner layouts taken from binding indexes 4, 6 and 8; executeBindings gives all three the
     * same solid background colour.
     */
    @NonNull
    public final android.widget.LinearLayout mboundView1;
    @NonNull
    public final android.widget.LinearLayout mboundView6;
    @NonNull
    public final android.widget.LinearLayout mboundView8;
    /**
     * Listener caches are created on the first bind with a non-null model and reused afterwards,
     * with only their value field repointed, so the buttons keep the same listener objects across
     * rebinds.
     */
    @Nullable
    public OnClickListenerImpl mModelDismissAndroidViewViewOnClickListener;
    @Nullable
    public OnClickListenerImpl1 mModelGiveSuggestionAndroidViewViewOnClickListener;
    @Nullable
    public OnClickListenerImpl2 mModelContactUsAndroidViewViewOnClickListener;
    @Nullable
    public OnClickListenerImpl3 mModelSubmitRatingAndroidViewViewOnClickListener;

    public SupportDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the 11 tagged views of the layout into an array, with no map for untagged
        // id-only views, and hands it to the private constructor.
        this(bindingComponent, root, r(bindingComponent, root, 11, null));
    }
    private SupportDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields, matching the single model slot used by
        // updateRegistration(0, ...); array indexes map to views as listed, e.g. index 7 is the
        // first button and index 0 the container.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            );
        // Once each view is held in a field its tag is cleared.
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.fourthButton.setTag(null);
        this.titleText.setTag(null);
        this.messageText.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[4];
        this.mboundView1.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.container.setTag(null);
        this.iconView.setTag(null);
        // Tags the root with this binding so the binding can be looked up from the view.
        root.setTag(R.id.dataBinding, this);
        // The field initializer set every bit before this body runs; narrowing to 0x20 leaves only
        // the full-rebind bit, which every mask in executeBindings includes, so the first pass
        // paints all views.
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit is still waiting for executeBindings to clear it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setModel(@Nullable com.zoho.zanalytics.SupportDialogModel Model) {
        // Registers the model at local field 0 so its property-change callbacks arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces variable id 9 to this binding's own property listeners, then schedules a
        // rebind that reads the new model under bit 0x1.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the model, is observed; any other local id is reported as unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeModel(fieldId);
        }
        return false;
    }
    /**
     * Maps a model property id to its dirty bit and returns true when the binding draws from it;
     * for example id 14 sets 0x4, so the next executeBindings recomputes only the text colour
     * views. Unknown ids return false and set nothing.
     */
    public final boolean onChangeModel(int fieldId) {
        // Id 0 stands for a change to the whole model, so it sets the model bit, which every mask
        // in executeBindings includes.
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
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the bits under the lock, so a change arriving during this pass sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable modelBackgroundGetDrawable = null;
        int modelButtonTextColourGetColor = 0;
        int modelTextColourGetColor = 0;
        int modelBackgroundColourGetColor = 0;
        OnClickListenerImpl modelDismissAndroidViewViewOnClickListener = null;
        SupportDialogModel model = this.model;
        OnClickListenerImpl2 modelContactUsAndroidViewViewOnClickListener = null;
        OnClickListenerImpl3 modelSubmitRatingAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 modelGiveSuggestionAndroidViewViewOnClickListener = null;

        // 0x3f covers all six bits, so any pending change enters the computation block.
        if ((dirtyFlags & 0x3fL) != 0) {
                // Listeners depend only on which model is set, so they are rebuilt for the model
                // or full-rebind bit, not for single property changes.
                if ((dirtyFlags & 0x21L) != 0) {
                        if (model != null) {
                            // Reuses the cached listener if there is one and points it at the
                            // current model.
                            modelDismissAndroidViewViewOnClickListener = (mModelDismissAndroidViewViewOnClickListener == null) ? (mModelDismissAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelDismissAndroidViewViewOnClickListener;
                            modelDismissAndroidViewViewOnClickListener.value = model;
                            modelGiveSuggestionAndroidViewViewOnClickListener = (mModelGiveSuggestionAndroidViewViewOnClickListener == null) ? (mModelGiveSuggestionAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mModelGiveSuggestionAndroidViewViewOnClickListener;
                            modelGiveSuggestionAndroidViewViewOnClickListener.value = model;
                            modelContactUsAndroidViewViewOnClickListener = (mModelContactUsAndroidViewViewOnClickListener == null) ? (mModelContactUsAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mModelContactUsAndroidViewViewOnClickListener;
                            modelContactUsAndroidViewViewOnClickListener.value = model;
                            modelSubmitRatingAndroidViewViewOnClickListener = (mModelSubmitRatingAndroidViewViewOnClickListener == null) ? (mModelSubmitRatingAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mModelSubmitRatingAndroidViewViewOnClickListener;
                            modelSubmitRatingAndroidViewViewOnClickListener.value = model;
                        }
                }
                // Each mask pairs one property bit with the model and full bits: 0x23 adds
                // background, 0x25 text colour, 0x29 background colour, 0x31 button text colour.
                // E.g. dirtyFlags 0x8 matches only 0x29, so only the three layout backgrounds are
                // repainted.
                if ((dirtyFlags & 0x23L) != 0) {
                    if (model != null) {
                        // The model fields hold resource ids, turned into drawables and colours
                        // here against the shared context's resources.
                        modelBackgroundGetDrawable = SupportUtils.getContext().getResources().getDrawable(model.background);
                    }
                }
                if ((dirtyFlags & 0x25L) != 0) {
                    if (model != null) {
                        modelTextColourGetColor = SupportUtils.getContext().getResources().getColor(model.textColour);
                    }
                }
                if ((dirtyFlags & 0x29L) != 0) {
                    if (model != null) {
                        modelBackgroundColourGetColor = SupportUtils.getContext().getResources().getColor(model.backgroundColour);
                    }
                }
                if ((dirtyFlags & 0x31L) != 0) {
                    if (model != null) {
                        modelButtonTextColourGetColor = SupportUtils.getContext().getResources().getColor(model.buttonTextColour);
                    }
                }
        }
        // With a null model the locals keep their defaults, so the views below receive colour 0,
        // null listeners and a null container background.
        if ((dirtyFlags & 0x25L) != 0) {
                this.firstButton.setTextColor(modelTextColourGetColor);
                this.fourthButton.setTextColor(modelTextColourGetColor);
                this.titleText.setTextColor(modelTextColourGetColor);
                this.messageText.setTextColor(modelTextColourGetColor);
            // setImageTintList exists only from API 21, so older devices leave the icon untinted.
            if(SDK_INT >= 21) {

                    this.iconView.setImageTintList(android.content.res.ColorStateList.valueOf(modelTextColourGetColor));

            }
        }
        // First button submits a rating, second gives a suggestion, third contacts, fourth
        // dismisses.
        if ((dirtyFlags & 0x21L) != 0) {
            this.firstButton.setOnClickListener(modelSubmitRatingAndroidViewViewOnClickListener);
            this.secondButton.setOnClickListener(modelGiveSuggestionAndroidViewViewOnClickListener);
            this.thirdButton.setOnClickListener(modelContactUsAndroidViewViewOnClickListener);
            this.fourthButton.setOnClickListener(modelDismissAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {
                this.secondButton.setTextColor(modelButtonTextColourGetColor);
                this.thirdButton.setTextColor(modelButtonTextColourGetColor);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.mboundView1.setBackground(new android.graphics.drawable.ColorDrawable(modelBackgroundColourGetColor));
            this.mboundView6.setBackground(new android.graphics.drawable.ColorDrawable(modelBackgroundColourGetColor));
            this.mboundView8.setBackground(new android.graphics.drawable.ColorDrawable(modelBackgroundColourGetColor));
        }
        if ((dirtyFlags & 0x23L) != 0) {
            // The container takes the model's drawable resource, separate from the solid colour
            // used on the inner layouts.
            this.container.setBackground(modelBackgroundGetDrawable);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        /**
         * Must be non-null when clicked: executeBindings attaches a listener only after pointing
         * this at a non-null model.
         */
        public SupportDialogModel value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.submitRating();
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        public SupportDialogModel value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.contactUs();
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        public SupportDialogModel value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.giveSuggestion();
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        public SupportDialogModel value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.dismiss();
        }
    }
    // dirty flag bits: 0x1 model, 0x2 background, 0x4 textColour, 0x8 backgroundColour,
    // 0x10 buttonTextColour, 0x20 full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
