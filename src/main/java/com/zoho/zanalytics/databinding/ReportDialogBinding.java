/*
 * Abstract binding for a report dialog with a title, three buttons and a LinearLayout container;
 * it holds the view references and the current ReportDialogModel, and subclasses supply setModel()
 * and the rebinding.
 */
package com.zoho.zanalytics.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zoho.zanalytics.ReportDialogModel;

public abstract class ReportDialogBinding extends ViewDataBinding {
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;
    public final TextView titleText;
    public ReportDialogModel model;
    public final LinearLayout container;

    /**
     * The view references are fixed at construction, while model stays mutable and is assigned by
     * the subclass's setModel().
     */
    public ReportDialogBinding(Object bindingComponent, View root, int localFieldCount,
                              Button firstButton, Button secondButton, Button thirdButton,
                              TextView titleText, LinearLayout container
    ) {
        super(bindingComponent, root, localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.titleText = titleText;
        this.container = container;
    }
    public abstract void setModel(ReportDialogModel Model);
}
