/*
 * Declares the views and model slot for the support screen's toolbar binding: back, share and help
 * images, a title and the toolbar itself. The constructor receives eight views found in the
 * layout, keeps five of them as fields, and passes the binding component, root and
 * observable-field count up to ViewDataBinding; a subclass supplies setModel and the binding
 * logic.
 */
package com.zoho.zanalytics.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.zanalytics.SupportModel;

public abstract class SupportLayoutBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView backButton;
    @NonNull
    public final android.widget.ImageView shareButton;
    @NonNull
    public final android.widget.ImageView helpButton;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    /**
     * Current model, read by the implementation each time it rebuilds the click listeners.
     */
    public SupportModel mModel;

    public SupportLayoutBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , @NonNull android.widget.ImageView backButton
        , @NonNull android.widget.ImageView shareButton
        , @NonNull android.widget.ImageView helpButton
        , @NonNull android.widget.RelativeLayout mainToolbarLayout
        , @NonNull android.widget.TextView titleView
        , @NonNull android.widget.ProgressBar progressBar
        , @NonNull android.widget.FrameLayout sentimentFrame
        , @NonNull androidx.appcompat.widget.Toolbar toolbar
    ) {
        // _localFieldCount tells ViewDataBinding how many observable slots to reserve for
        // updateRegistration.
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.shareButton = shareButton;
        this.helpButton = helpButton;
        this.titleView = titleView;
        this.toolbar = toolbar;
    }
    /**
     * Implementations store the model and schedule a rebind; null is accepted.
     */
    public abstract void setModel(@Nullable com.zoho.zanalytics.SupportModel model);
}
