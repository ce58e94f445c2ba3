/*
 * Abstract binding for a support dialog with an icon, a title, a message, four buttons and a
 * LinearLayout container. It holds the view references and a mutable SupportDialogModel, and
 * leaves setModel() to subclasses.
 */
package com.zoho.zanalytics.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zoho.zanalytics.SupportDialogModel;

public abstract class SupportDialogBinding extends ViewDataBinding {
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;
    public final ImageView iconView;
    public final Button fourthButton;
    public final TextView titleText;
    public final LinearLayout container;
    public final TextView messageText;
    public SupportDialogModel model;

    /**
     * The parameters run firstButton to fourthButton, then titleText, messageText, container and
     * iconView, which is not the field declaration order, so callers must follow this list rather
     * than the fields.
     */
    public SupportDialogBinding(Object bindingComponent, View root, int localFieldCount
        , Button firstButton, Button secondButton, Button thirdButton, Button fourthButton, TextView titleText
        , TextView messageText, LinearLayout container, ImageView iconView) {
        super(bindingComponent, root, localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.titleText = titleText;
        this.messageText = messageText;
        this.container = container;
        this.iconView = iconView;
    }
    public abstract void setModel(SupportDialogModel Model);
}
