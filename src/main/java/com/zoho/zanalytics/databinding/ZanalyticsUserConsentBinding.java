/*
 * Holds the views of the user consent screen, tick and shield icons plus description and title
 * text, together with the model slot used by its binding implementation. The constructor passes
 * the binding component, root and observable-field count to ViewDataBinding and stores the four
 * views.
 */
package com.zoho.zanalytics.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.zanalytics.UserConsentModel;

public abstract class ZanalyticsUserConsentBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView tickIcon;
    @NonNull
    public final android.widget.ImageView shieldIcon;
    @NonNull
    public final android.widget.TextView descriptionView;
    @NonNull
    public final android.widget.TextView titleView;
    /**
     * Set through setVariable in the implementation; it is not registered for property callbacks.
     */
    public UserConsentModel mModel;

    public ZanalyticsUserConsentBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , @NonNull android.widget.ImageView tickIcon
        , @NonNull android.widget.ImageView shieldIcon
        , @NonNull android.widget.TextView descriptionView
        , @NonNull android.widget.TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tickIcon = tickIcon;
        this.shieldIcon = shieldIcon;
        this.descriptionView = descriptionView;
        this.titleView = titleView;
    }
}
