/*
 * Paints the consent screen's tick and shield icons. Setting the model through setVariable marks
 * bit 0x1 and schedules a rebind; executeBindings then loads each icon from a resource id held in
 * Singleton.instance or falls back to a bundled drawable. No value is read from the model, so it
 * only decides whether icons are drawn, and with zero observable local fields nothing on it is
 * watched.
 */
package com.zoho.zanalytics.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zoho.people.kiosk.BR;
import com.zoho.people.kiosk.R;
import com.zoho.zanalytics.Singleton;
import com.zoho.zanalytics.Utils;

public class ZanalyticsUserConsentBindingImpl extends ZanalyticsUserConsentBinding {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Id-only views: title and description text at indexes 3 and 4, which receive no bindings
        // here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.user_consent_title, 3);
        sViewsWithIds.put(R.id.user_consent_description, 4);
    }
    @NonNull
    public final android.widget.ScrollView mboundView0;

    public ZanalyticsUserConsentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, r(bindingComponent, root, 5, sViewsWithIds));
    }
    private ZanalyticsUserConsentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields, so no model property is watched; the shield icon sits at
        // index 1 and the tick icon at index 2.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.tickIcon.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.shieldIcon.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                // Starts with only the full-rebind bit, matched by the 0x3 mask, so the first pass
                // loads both icons.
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
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Stores the model without registering it, so only calling this again triggers a repaint;
        // ids other than BR.model return false with nothing stored.
        if (BR.model == variableId) {
            this.mModel = (com.zoho.zanalytics.UserConsentModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            requestRebind();
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so every callback is reported as unhandled.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the bits under the lock so a change arriving mid-pass schedules
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable modelFalseToolTickIconModelDrawableIdGetDrawable = null;
        com.zoho.zanalytics.UserConsentModel model = mModel;
        android.graphics.drawable.Drawable modelFalseToolIconIdGetDrawable = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null model leaves both drawables null, which clears the two icons below; resources
            // come from Utils.getContext() rather than the context used by the dialog binding.
            if (model != null) {
                // an icon id of -1 means no custom icon was configured, so the bundled one is used
                modelFalseToolIconIdGetDrawable = Singleton.instance.shieldIconId != -1 ? Utils.getContext().getResources().getDrawable(Singleton.instance.shieldIconId)
                        : Utils.getContext().getResources().getDrawable(R.drawable.janalytics_ic_shield_line);
                modelFalseToolTickIconModelDrawableIdGetDrawable = Singleton.instance.tickIconId != -1 ? Utils.getContext().getResources().getDrawable(Singleton.instance.tickIconId)
                        : Utils.getContext().getResources().getDrawable(R.drawable.janalytics_ic_shield_tick);
            }
        }
        // Both icons update together under the model-or-full mask; e.g. after invalidateAll sets
        // 0x2 both are reloaded, picking up any change to the configured ids since the last pass.
        if ((dirtyFlags & 0x3L) != 0) {
            this.tickIcon.setImageDrawable(modelFalseToolTickIconModelDrawableIdGetDrawable);
            this.shieldIcon.setImageDrawable(modelFalseToolIconIdGetDrawable);
        }
    }
    // dirty flag bits: 0x1 model, 0x2 full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
